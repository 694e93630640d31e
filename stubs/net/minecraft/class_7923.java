// Minecraft stand-in: Registries.
package net.minecraft;

public class class_7923 {
    public static final class_7922<class_1792> field_41178 = item -> new class_2960(item.name);
}
