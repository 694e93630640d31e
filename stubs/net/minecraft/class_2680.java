// Minecraft stand-in: BlockState (one per block).
package net.minecraft;

public class class_2680 {
    private final class_2248 block;

    class_2680(class_2248 block) {
        this.block = block;
    }

    public boolean method_27852(class_2248 other) {
        return block == other;
    }

    public class_2248 method_26204() {
        return block;
    }

    public boolean method_26215() {
        return block.name.equals("air");
    }

    public boolean method_45474() {
        return method_26215();
    }
}
