// Minecraft stand-in: PlayerScreenHandler: 9 crafting/armour slots, inventory 9-35, hotbar 36-44, offhand 45.
package net.minecraft;

public class class_1723 extends class_1703 {
    class_1723(class_1661 inventory) {
        super(0, class_1799.empty(9), inventory);
        field_7761.addAll(class_1735.of(class_1799.empty(1), 0, 1));
    }
}
