// Minecraft stand-in: Slot, a view of one index of a stack array.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1735 {
    private final class_1799[] stacks;
    private final int index;

    class_1735(class_1799[] stacks, int index) {
        this.stacks = stacks;
        this.index = index;
    }

    public class_1799 method_7677() {
        return stacks[index];
    }

    void set(class_1799 stack) {
        stacks[index] = stack;
    }

    public static List<class_1735> of(class_1799[] stacks, int from, int to) {
        List<class_1735> slots = new ArrayList<>();
        for (int i = from; i < to; i++) slots.add(new class_1735(stacks, i));
        return slots;
    }

    /** Moves what fits of the stack into the slots: onto stacks of its item first, then into empty slots. */
    public static void insert(class_1799 stack, List<class_1735> into) {
        for (boolean merge : new boolean[] {true, false}) {
            for (class_1735 slot : into) {
                class_1799 there = slot.method_7677();
                if (stack.method_7960()) return;
                if (merge ? !there.method_31574(stack.method_7909()) : !there.method_7960()) continue;
                if (!merge) slot.set(there = new class_1799(stack.item, 0));
                int moved = Math.min(stack.count, stack.item.maxCount - there.count);
                there.count += moved;
                stack.count -= moved;
            }
        }
    }
}
