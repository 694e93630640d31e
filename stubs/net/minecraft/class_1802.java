// Minecraft stand-in: Items.
package net.minecraft;

public class class_1802 {
    public static final class_1792 field_8466 = class_1792.byName("ender_chest");
    public static final class_1792 field_8281 = class_1792.byName("obsidian");
    public static final class_1792 field_8106 = class_1792.byName("chest");
    public static final class_1792 field_16307 = class_1792.byName("barrel");
    public static final class_1792 field_8581 = class_1792.byName("lime_stained_glass_pane");
    public static final class_1792 field_8656 = class_1792.byName("green_stained_glass_pane");
    public static final class_1792 field_8377 = class_1792.byName("diamond_pickaxe");
}
