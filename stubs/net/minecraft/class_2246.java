// Minecraft stand-in: Blocks.
package net.minecraft;

public class class_2246 {
    public static final class_2248 field_10443 = class_2248.byName("ender_chest");
    public static final class_2248 field_10034 = class_2248.byName("chest");
    public static final class_2248 field_10380 = class_2248.byName("trapped_chest");
}
