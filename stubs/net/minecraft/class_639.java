// Minecraft stand-in: ServerAddress.
package net.minecraft;

public class class_639 {
    final String address;

    private class_639(String address) {
        this.address = address;
    }

    public static class_639 method_2950(String address) {
        return new class_639(address.trim());
    }
}
