// Minecraft stand-in: HitResult.
package net.minecraft;

public class class_239 {
    class_240 type = class_240.field_1332;
    private final class_243 pos;

    class_239(class_243 pos) {
        this.pos = pos;
    }

    public class_240 method_17783() {
        return type;
    }

    public class_243 method_17784() {
        return pos;
    }

    public enum class_240 {
        field_1333, // MISS
        field_1332  // BLOCK
    }
}
