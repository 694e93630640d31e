// Minecraft stand-in: ItemStack; a stack whose count is 0 is empty.
package net.minecraft;

import java.util.Arrays;

public class class_1799 {
    public static final class_1799 EMPTY = new class_1799(class_1792.byName("air"), 0);
    final class_1792 item;
    public int count;

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    public static class_1799[] empty(int size) {
        class_1799[] stacks = new class_1799[size];
        Arrays.fill(stacks, EMPTY);
        return stacks;
    }

    public boolean method_7960() {
        return count <= 0;
    }

    public class_1792 method_7909() {
        return method_7960() ? EMPTY.item : item;
    }

    public boolean method_31574(class_1792 other) {
        return method_7909() == other;
    }

    public int method_7947() {
        return method_7960() ? 0 : count;
    }

    @Override
    public String toString() {
        return item.name + " x" + count;
    }
}
