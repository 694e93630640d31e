// Minecraft stand-in: KeyBinding; the launcher's "key" line presses it.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_304 {
    public static final List<class_304> ALL = new ArrayList<>();
    private final int code;
    private int presses;

    public class_304(String translationKey, class_3675.class_307 type, int code, class_11900 category) {
        this.code = code;
    }

    public boolean method_1436() {
        if (presses == 0) return false;
        presses--;
        return true;
    }

    public static void press(int code) {
        for (class_304 key : ALL) if (key.code == code) key.presses++;
    }

    public static class class_11900 {
        public static final class_11900 field_62556 = new class_11900();
    }
}
