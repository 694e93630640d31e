// Minecraft stand-in: Screen (nothing is drawn).
package net.minecraft;

public class class_437 {
}
