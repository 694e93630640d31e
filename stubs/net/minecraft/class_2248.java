// Minecraft stand-in: Block, one per path name; the names ending in shulker_box are shulker boxes.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_2248 {
    private static final Map<String, class_2248> BY_NAME = new HashMap<>();
    public final String name;
    final class_2680 state = new class_2680(this);

    class_2248(String name) {
        this.name = name;
    }

    public static class_2248 byName(String name) {
        return BY_NAME.computeIfAbsent(name, n -> n.endsWith("shulker_box") ? new class_2480(n) : new class_2248(n));
    }
}
