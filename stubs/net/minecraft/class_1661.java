// Minecraft stand-in: PlayerInventory (0-8 hotbar, 9-35 main).
package net.minecraft;

import java.util.List;

public class class_1661 {
    public final class_1799[] main = class_1799.empty(36);
    public final List<class_1735> slots = class_1735.of(main, 0, 36);
    private int selected;

    public class_1799 method_5438(int slot) {
        return main[slot];
    }

    public int method_7376() {
        for (int i = 0; i < 36; i++) if (main[i].method_7960()) return i;
        return -1;
    }

    public int method_67532() {
        return selected;
    }

    public void method_61496(int slot) {
        selected = slot;
    }
}
