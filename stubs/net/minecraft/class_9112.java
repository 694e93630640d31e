// Minecraft stand-in: CookieStorage.
package net.minecraft;

public class class_9112 {
}
