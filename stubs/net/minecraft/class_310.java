// Minecraft stand-in: MinecraftClient: the connection to the stand-in server and the chat it prints.
package net.minecraft;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import standin.Server;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();
    public class_746 field_1724;
    public class_638 field_1687;
    public class_636 field_1761;
    public class_437 field_1755;
    public class_239 field_1765;
    private class_634 networkHandler;
    private class_642 serverEntry;

    public static class_310 method_1551() {
        return INSTANCE;
    }

    public void method_1507(class_437 screen) {
        if (screen == null && field_1724 != null) field_1724.method_7346();
        field_1755 = screen;
    }

    public class_634 method_1562() {
        return networkHandler;
    }

    public class_642 method_1558() {
        return serverEntry;
    }

    /** Prints a chat line as the player sees it (formatting codes are colours on screen). */
    public void chat(String text) {
        for (String line : text.split("\n")) System.out.println("[CHAT] " + line.replaceAll("§.", ""));
    }

    public void join(Server server, class_642 entry) {
        field_1724 = server.player;
        field_1687 = server.world;
        field_1761 = new class_636();
        networkHandler = new class_634(server);
        serverEntry = entry;
        field_1755 = null;
        ClientCommandRegistrationCallback.EVENT.invoker().register(networkHandler.commands, null);
        ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(networkHandler, null, this);
    }

    public void disconnect(class_2561 reason) {
        if (networkHandler == null) return;
        System.out.println("[DISCONNECTED] " + reason.getString());
        class_634 handler = networkHandler;
        field_1724.method_7346();
        field_1724 = null;
        field_1687 = null;
        field_1761 = null;
        networkHandler = null;
        serverEntry = null;
        field_1755 = new class_442();
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(handler, this);
    }
}
