package com.fenvavia;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_412;
import net.minecraft.class_442;
import net.minecraft.class_639;
import net.minecraft.class_642;

import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Environment(EnvType.CLIENT)
public class FenvaViaClient implements ClientModInitializer {

    public static final String MOD_ID = "fenvavia";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    public static class_304 toggleKey;
    public static EnderObsidianFarm farm;

    /** Last server we joined, for auto-reconnect. */
    public static class_642 lastServer;

    @Override
    public void onInitializeClient() {
        // Config is loaded first, so the keybinding, farm and commands all see the saved values
        // from the start.
        FarmConfig.load();

        toggleKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.fenvavia.toggle",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_O,
                class_304.class_11900.field_62556));

        // The farm must exist before the next line. farm::onClientTick binds the current value of
        // farm, and a null there would throw at registration.
        farm = new EnderObsidianFarm();

        ClientTickEvents.END_CLIENT_TICK.register(farm::onClientTick);

        // Forward incoming game chat to the farm.
        ClientReceiveMessageEvents.GAME.register((message, overlay) -> {
            // Only the plain string of the message is passed on, without formatting.
            if (farm != null) farm.onChatMessage(message.getString());
        });

        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> {
            // A null entry does not overwrite lastServer, so reconnect still targets the last
            // server that had one.
            if (client.method_1558() != null) lastServer = client.method_1558();
            if (farm != null) farm.onJoin(client);
        });
        // On a disconnect while farming, schedule a reconnect if enabled.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            // A reconnect is scheduled only if the farm is still active when the disconnect event
            // runs.
            if (FarmConfig.autoReconnect && farm != null && farm.isActive()) {
                farm.scheduleReconnect();
            }
        });

        FarmCommands.register();

        LOGGER.info("[FenvaVia] Initialized. Toggle with the keybind (default O) or /fenvavia.");
    }

    /** Reconnect to the last server, starting from a fresh title screen. */
    public static void reconnect(class_310 mc) {
        if (lastServer == null) return;
        // The address is parsed again from the stored entry's field_3761 string each time.
        class_639 addr = class_639.method_2950(lastServer.field_3761);
        // A new class_442 is given as the parent screen, so the connection starts from a fresh
        // title screen and not from whatever screen was open.
        class_412.method_36877(new class_442(), mc, addr, lastServer, false, null);
    }
}
