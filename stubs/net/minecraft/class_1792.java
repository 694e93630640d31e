// Minecraft stand-in: Item, one per path name.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1792 {
    private static final Map<String, class_1792> BY_NAME = new HashMap<>();
    public final String name;
    final int maxCount;

    private class_1792(String name) {
        this.name = name;
        this.maxCount = name.endsWith("_pickaxe") ? 1 : 64;
    }

    public static class_1792 byName(String name) {
        return BY_NAME.computeIfAbsent(name, class_1792::new);
    }
}
