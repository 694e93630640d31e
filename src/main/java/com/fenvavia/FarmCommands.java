package com.fenvavia;

import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_7923;

import static net.fabricmc.fabric.api.client.command.v2.ClientCommandManager.literal;

/**
 * Client-side commands under /fenvavia for controlling and tuning the farm.
 */
public final class FarmCommands {

    private FarmCommands() {}

    public static void register() {
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) ->
            dispatcher.register(
                literal("fenvavia")
                    .executes(ctx -> status(ctx.getSource()))

                    .then(literal("on").executes(ctx -> {
                        // The same client instance from class_310.method_1551() is passed to the
                        // farm for on, off and toggle, so all three act on the one running client.
                        FenvaViaClient.farm.setActive(class_310.method_1551(), true);
                        return 1;
                    }))
                    .then(literal("off").executes(ctx -> {
                        FenvaViaClient.farm.setActive(class_310.method_1551(), false);
                        return 1;
                    }))
                    .then(literal("toggle").executes(ctx -> {
                        FenvaViaClient.farm.toggle(class_310.method_1551());
                        return 1;
                    }))

                    // Rotation / smoothness
                    .then(literal("smooth")
                        .then(literal("on").executes(ctx -> {
                            // Every setter saves right away, so a change made by command is still
                            // in place after a restart, not only for this session.
                            FarmConfig.smoothRotation = true; FarmConfig.save();
                            return feedback(ctx.getSource(), "Smooth rotation: §aon");
                        }))
                        .then(literal("off").executes(ctx -> {
                            FarmConfig.smoothRotation = false; FarmConfig.save();
                            return feedback(ctx.getSource(), "Smooth rotation: §coff §7(instant snap)");
                        }))
                        .then(ClientCommandManager.argument("factor", FloatArgumentType.floatArg(0.01f, 1.0f))
                            .executes(ctx -> {
                                FarmConfig.smoothFactor = FloatArgumentType.getFloat(ctx, "factor");
                                FarmConfig.save();
                                return feedback(ctx.getSource(), "Smooth factor = §e" + FarmConfig.smoothFactor
                                    + " §7(lower = slower/smoother)");
                            })))
                    .then(literal("maxstep")
                        .then(ClientCommandManager.argument("deg", FloatArgumentType.floatArg(1f, 90f))
                            .executes(ctx -> {
                                FarmConfig.maxStep = FloatArgumentType.getFloat(ctx, "deg");
                                FarmConfig.save();
                                return feedback(ctx.getSource(), "Max turn = §e" + FarmConfig.maxStep + "°/tick");
                            })))
                    .then(literal("tolerance")
                        .then(ClientCommandManager.argument("deg", FloatArgumentType.floatArg(0.1f, 10f))
                            .executes(ctx -> {
                                FarmConfig.aimTolerance = FloatArgumentType.getFloat(ctx, "deg");
                                FarmConfig.save();
                                return feedback(ctx.getSource(), "Aim tolerance = §e" + FarmConfig.aimTolerance + "°");
                            })))

                    // Interference detection
                    .then(literal("detect")
                        .then(literal("on").executes(ctx -> {
                            FarmConfig.interferenceDetection = true; FarmConfig.save();
                            return feedback(ctx.getSource(), "Interference detection: §aon §7(pauses when a player is within "
                                + (int) FarmConfig.interferenceRadius + " blocks)");
                        }))
                        .then(literal("off").executes(ctx -> {
                            FarmConfig.interferenceDetection = false; FarmConfig.save();
                            return feedback(ctx.getSource(), "Interference detection: §coff");
                        }))
                        .then(ClientCommandManager.argument("radius", FloatArgumentType.floatArg(1f, 128f))
                            .executes(ctx -> {
                                FarmConfig.interferenceRadius = FloatArgumentType.getFloat(ctx, "radius");
                                FarmConfig.interferenceDetection = true;
                                FarmConfig.save();
                                return feedback(ctx.getSource(), "Interference radius = §e"
                                    + (int) FarmConfig.interferenceRadius + " §7blocks (detection on)");
                            })))
                    // Auto-leave (disconnect) on nearby player
                    .then(literal("leave")
                        .then(literal("on").executes(ctx -> {
                            FarmConfig.autoLeave = true;
                            FarmConfig.interferenceDetection = true;
                            FarmConfig.save();
                            return feedback(ctx.getSource(), "Auto-leave: §aon §7(disconnects instantly when a player is near)");
                        }))
                        .then(literal("off").executes(ctx -> {
                            FarmConfig.autoLeave = false; FarmConfig.save();
                            return feedback(ctx.getSource(), "Auto-leave: §coff §7(will just pause instead)");
                        })))
                    // Auto-reconnect after a disconnect while farming
                    .then(literal("reconnect")
                        .then(literal("on").executes(ctx -> {
                            FarmConfig.autoReconnect = true; FarmConfig.save();
                            // reconnectDelay is stored in ticks and divided by 20 here with
                            // integer division. For example, 100 ticks is shown as 5s.
                            return feedback(ctx.getSource(), "Auto-reconnect: §aon §7(rejoins " + (FarmConfig.reconnectDelay / 20)
                                + "s after a disconnect while farming)");
                        }))
                        .then(literal("off").executes(ctx -> {
                            FarmConfig.autoReconnect = false; FarmConfig.save();
                            return feedback(ctx.getSource(), "Auto-reconnect: §coff");
                        }))
                        .then(ClientCommandManager.argument("seconds", IntegerArgumentType.integer(1, 120))
                            .executes(ctx -> {
                                // Seconds from 1 to 120 become ticks at 20 per second, so 30 s
                                // stores 600. Setting a delay also turns auto-reconnect on.
                                FarmConfig.reconnectDelay = IntegerArgumentType.getInteger(ctx, "seconds") * 20;
                                FarmConfig.autoReconnect = true; FarmConfig.save();
                                return feedback(ctx.getSource(), "Auto-reconnect: §aon §7after §e"
                                    + (FarmConfig.reconnectDelay / 20) + "s");
                            })))
                    // Ender chest restock order flow (order command, then click slots)
                    .then(literal("order")
                        .then(literal("on").executes(ctx -> {
                            FarmConfig.autoOrder = true; FarmConfig.save();
                            return feedback(ctx.getSource(), "Auto-order: §aon §7(restocks ender chests with /"
                                + FarmConfig.orderCommand + " when out)");
                        }))
                        .then(literal("off").executes(ctx -> {
                            FarmConfig.autoOrder = false; FarmConfig.save();
                            return feedback(ctx.getSource(), "Auto-order: §coff");
                        }))
                        .then(literal("openslot").then(ClientCommandManager.argument("n", IntegerArgumentType.integer(-1, 57))
                            .executes(ctx -> { FarmConfig.orderOpenSlot = IntegerArgumentType.getInteger(ctx, "n");
                                FarmConfig.save(); return feedback(ctx.getSource(), "Order open-slot = §e"
                                    + FarmConfig.orderOpenSlot + " §7(-1 = auto)"); })))
                        .then(literal("enderslot").then(ClientCommandManager.argument("n", IntegerArgumentType.integer(-1, 57))
                            .executes(ctx -> { FarmConfig.orderEnderSlot = IntegerArgumentType.getInteger(ctx, "n");
                                FarmConfig.save(); return feedback(ctx.getSource(), "Order ender-slot = §e"
                                    + FarmConfig.orderEnderSlot + " §7(-1 = auto)"); })))
                        .then(literal("confirmslot").then(ClientCommandManager.argument("n", IntegerArgumentType.integer(-1, 57))
                            .executes(ctx -> { FarmConfig.orderConfirmSlot = IntegerArgumentType.getInteger(ctx, "n");
                                FarmConfig.save(); return feedback(ctx.getSource(), "Order confirm-slot = §e"
                                    + FarmConfig.orderConfirmSlot); })))
                        .then(ClientCommandManager.argument("command", StringArgumentType.greedyString())
                            .executes(ctx -> { FarmConfig.orderCommand = StringArgumentType.getString(ctx, "command");
                                FarmConfig.autoOrder = true; FarmConfig.save();
                                return feedback(ctx.getSource(), "Order command = §e/" + FarmConfig.orderCommand
                                    + " §7(auto-order on)"); })))
                    // Auto-sell obsidian on the auction house.
                    .then(literal("sell")
                        .then(literal("on").executes(ctx -> {
                            FarmConfig.autoSell = true; FarmConfig.save();
                            return feedback(ctx.getSource(), "Auto-sell: §aon §7(lists obsidian via /"
                                + FarmConfig.sellCommand + " <price> at " + FarmConfig.sellPrice
                                + "/item when out of ender chests)");
                        }))
                        .then(literal("off").executes(ctx -> {
                            FarmConfig.autoSell = false; FarmConfig.save();
                            return feedback(ctx.getSource(), "Auto-sell: §coff");
                        }))
                        .then(literal("now").executes(ctx -> {
                            FenvaViaClient.farm.startSelling(class_310.method_1551());
                            return feedback(ctx.getSource(), "Selling obsidian now (inventory + shulkers)...");
                        }))
                        .then(literal("price").then(ClientCommandManager.argument("n", IntegerArgumentType.integer(1))
                            .executes(ctx -> { FarmConfig.sellPrice = IntegerArgumentType.getInteger(ctx, "n");
                                FarmConfig.save(); return feedback(ctx.getSource(), "Sell price = §e" + FarmConfig.sellPrice
                                    + "§7/item (a full stack lists for §e" + (FarmConfig.sellPrice * 64L) + "§7)"); })))
                        .then(literal("command").then(ClientCommandManager.argument("cmd", StringArgumentType.greedyString())
                            .executes(ctx -> { FarmConfig.sellCommand = StringArgumentType.getString(ctx, "cmd");
                                FarmConfig.save(); return feedback(ctx.getSource(), "Sell command = §e/"
                                    + FarmConfig.sellCommand + " <price>"); })))
                        .then(literal("confirmslot").then(ClientCommandManager.argument("n", IntegerArgumentType.integer(-1, 62))
                            .executes(ctx -> { FarmConfig.sellConfirmSlot = IntegerArgumentType.getInteger(ctx, "n");
                                FarmConfig.save(); return feedback(ctx.getSource(), "Sell confirm-slot = §e"
                                    + FarmConfig.sellConfirmSlot + " §7(-1 = auto green pane)"); })))
                        .then(literal("delay").then(ClientCommandManager.argument("ticks", IntegerArgumentType.integer(0, 200))
                            .executes(ctx -> { FarmConfig.sellDelay = IntegerArgumentType.getInteger(ctx, "ticks");
                                FarmConfig.save(); return feedback(ctx.getSource(), "Sell delay = §e"
                                    + FarmConfig.sellDelay + " ticks §7(" + String.format("%.1f", FarmConfig.sellDelay / 20.0)
                                    + "s between listings)"); })))
                        .then(literal("max").then(ClientCommandManager.argument("n", IntegerArgumentType.integer(1))
                            .executes(ctx -> { FarmConfig.sellMaxListings = IntegerArgumentType.getInteger(ctx, "n");
                                FarmConfig.save(); return feedback(ctx.getSource(), "Max AH listings per run = §e"
                                    + FarmConfig.sellMaxListings); })))
                    )

                    // Dump current open container/menu slots (to find slot numbers).
                    .then(literal("slots").executes(ctx -> dumpSlots(ctx.getSource())))
                    // Toggle the auto slot-dump-on-open-container debug.
                    .then(literal("debug")
                        .then(literal("on").executes(ctx -> {
                            FarmConfig.debugSlots = true; FarmConfig.save();
                            return feedback(ctx.getSource(), "Debug slot-dump: §aon §7— open the GUI; slots print to chat + log automatically.");
                        }))
                        .then(literal("off").executes(ctx -> {
                            FarmConfig.debugSlots = false; FarmConfig.save();
                            return feedback(ctx.getSource(), "Debug slot-dump: §coff");
                        }))
                    )
            )
        );
    }

    /**
     * Sends one multi-line message built with \n. It checks farm for null, so status works even if
     * it runs before the farm exists.
     */
    private static int status(FabricClientCommandSource source) {
        boolean on = FenvaViaClient.farm != null && FenvaViaClient.farm.isActive();
        source.sendFeedback(class_2561.method_43470(
            "§6Ender Obsidian Farm §7— " + (on ? "§aON" : "§cOFF")
            + "\n§7 smooth: " + (FarmConfig.smoothRotation ? "§aon" : "§coff")
            + " §7 factor: §e" + FarmConfig.smoothFactor
            + " §7 maxstep: §e" + FarmConfig.maxStep + "°"
            + " §7 tolerance: §e" + FarmConfig.aimTolerance + "°"
            + "\n§7 detect: " + (FarmConfig.interferenceDetection ? "§aon" : "§coff")
            + " §7 radius: §e" + (int) FarmConfig.interferenceRadius + " blocks"
            + " §7 auto-leave: " + (FarmConfig.autoLeave ? "§aon" : "§coff")
            + "\n§7 auto-order: " + (FarmConfig.autoOrder ? "§aon" : "§coff")
            + " §7 cmd: §e/" + FarmConfig.orderCommand
            + " §7 slots(open/ender/confirm): §e" + FarmConfig.orderOpenSlot + "/" + FarmConfig.orderEnderSlot + "/" + FarmConfig.orderConfirmSlot
            + "\n§7 auto-sell: " + (FarmConfig.autoSell ? "§aon" : "§coff")
            + " §7 cmd: §e/" + FarmConfig.sellCommand
            + " §7 price: §e" + FarmConfig.sellPrice + "/item"
            + " §7 delay: §e" + FarmConfig.sellDelay + "t"
            + " §7 reconnect: " + (FarmConfig.autoReconnect ? "§aon" : "§coff")
            + " §7 max: §e" + FarmConfig.sellMaxListings
            + "\n§7 Keybind toggle (default O). Commands: /fenvavia on|off|toggle, smooth, maxstep, tolerance, detect, leave, order"
        ));
        // Brigadier takes a positive return as success. The command-only error paths below return
        // 0.
        return 1;
    }

    /** Print every populated slot of the currently open container/menu to chat. */
    private static int dumpSlots(FabricClientCommandSource source) {
        class_310 mc = class_310.method_1551();
        // With no player, there is no menu to read.
        if (mc.field_1724 == null) return 0;
        class_1703 handler = mc.field_1724.field_7512;
        // When the open handler is the same object as field_7498, nothing but the player's own
        // menu is open, so there are no container slots to dump.
        if (handler == mc.field_1724.field_7498) {
            source.sendError(class_2561.method_43470("No container/GUI open. Open the /order menu first, then run this."));
            return 0;
        }
        // Iterates by slot index from 0 to size-1, so the printed numbers are the ones the slot
        // settings expect.
        int size = handler.field_7761.size();
        StringBuilder sb = new StringBuilder("§6[FenvaVia] menu size=" + size + ", non-empty slots:\n§7");
        for (int i = 0; i < size; i++) {
            class_1799 s = handler.method_7611(i).method_7677();
            // Empty stacks are skipped to keep the chat line short. Output is index=id path x
            // count.
            if (!s.method_7960()) {
                sb.append(i).append("=").append(class_7923.field_41178.method_10221(s.method_7909()).method_12832()).append("x").append(s.method_7947()).append("  ");
            }
        }
        source.sendFeedback(class_2561.method_43470(sb.toString()));
        return 1;
    }

    private static int feedback(FabricClientCommandSource source, String msg) {
        // §r resets the gold prefix colour, so the message's own formatting starts from plain.
        source.sendFeedback(class_2561.method_43470("§6[FenvaVia] §r" + msg));
        return 1;
    }
}
