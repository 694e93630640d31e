// Minecraft stand-in: ShulkerBoxBlock.
package net.minecraft;

public class class_2480 extends class_2248 {
    class_2480(String name) {
        super(name);
    }
}
