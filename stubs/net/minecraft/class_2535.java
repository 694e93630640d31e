// Minecraft stand-in: ClientConnection.
package net.minecraft;

public class class_2535 {
    public void method_10747(class_2561 reason) {
        class_310.method_1551().disconnect(reason);
    }
}
