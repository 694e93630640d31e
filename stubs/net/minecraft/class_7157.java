// Minecraft stand-in: CommandRegistryAccess.
package net.minecraft;

public interface class_7157 {
}
