package com.fenvavia;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.class_1268;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1713;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1934;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2480;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2868;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_412;
import net.minecraft.class_746;
import net.minecraft.class_7923;

/**
 * The auto ender-chest -> obsidian farm, run as a simple client-tick state machine.
 * Toggled by a keybind, and watches for nearby players so it can pause or leave.
 */
public class EnderObsidianFarm {

    /**
     * The states run one step per counted tick. Handlers set the next state and a delay, and
     * returning without changing the state retries the same step.
     */
    private enum State {
        PLACE_CHEST, DO_PLACE, BREAK_CHEST,
        STASH_OPEN, STASH_DUMP, STASH_CLOSE,
        REFILL_OPEN, REFILL_PULL, REFILL_CLOSE,
        // Auto-order flow used to restock ender chests.
        ORDER_CMD, ORDER_CHEST1, ORDER_ENDER, ORDER_CHEST2, ORDER_COLLECT, ORDER_EXIT,
        ORDER_STORE_OPEN, ORDER_STORE_DEPOSIT, ORDER_STORE_CLOSE,
        // Auto-sell (auction house) flow.
        SELL_NEXT, SELL_HOLD, SELL_CMD, SELL_CONFIRM, SELL_WAIT, SELL_WAIT_SLOT,
        SELL_RETRIEVE_OPEN, SELL_RETRIEVE_PULL,
        // Generic: close whatever GUI is open, then run the deferred action (stop / sell).
        STOP_AFTER_CLOSE
    }

    /** Ticks to wait for an opened container to appear before giving up on that block. */
    private static final int OPEN_TIMEOUT_TICKS = 40;
    /** Container slots to scan for menu buttons. */
    private static final int ORDER_SCAN = 58;
    /** Smallest rotation step applied per tick while easing toward the target. */
    private static final float MIN_STEP = 0.6F;

    private boolean active = false;
    private State state = State.PLACE_CHEST;
    private int delay = 0;
    private int waited = 0;

    /** Direction to face when placing, locked in the moment automation is enabled. */
    private class_2350 placeFacing;
    private class_3965 placeHit;
    private class_2338 workPos;
    private boolean breaking = false;

    private Float targetYaw;
    private Float targetPitch;

    /**
     * Boxes that timed out or stayed full during stashing are recorded here so later searches skip
     * them.
     */
    private final Set<class_2338> fullShulkers = new HashSet<>();
    /**
     * Boxes already pulled from (or unopenable) during selling are recorded here. The set is
     * cleared at the start of each sell run.
     */
    private final Set<class_2338> emptiedShulkers = new HashSet<>();

    // --- auction sell state ---
    private int listedCount = 0;
    /**
     * A value of -1 means no hotbar slot has been chosen yet.
     */
    private int sellHoldSlot = -1;
    /**
     * Count of our own listings currently on the AH. Incremented every time a stack is
     * successfully posted, and decremented on each "bought your" message (see
     * {@link #onChatMessage}).
     */
    private int activeListings = 0;
    /** Count of "bought your" messages seen while auto-selling. */
    private int salesCount = 0;
    /** "Too many listed" heard while auto-selling — pause posting until it clears. */
    // (Set from the chat hook, read by the tick loop.)
    private volatile boolean ahFull = false;

    // --- auto-order state ---
    /** Set after a refill; tells PLACE_CHEST not to immediately refill again. */
    private boolean justRefilled = false;
    /** Wrapping up with no ender chests left — either auto-order/restock or off. */
    private boolean finishing = false;

    private int orderTotalTicks = 0;

    private int warnTicks = 0;
    private int breakTicks = 0;

    private boolean sellAfterClose = false;

    public boolean isActive() { return active; }

    /** Enable or disable the farm, anchoring on the current facing/spot. */
    public void setActive(class_310 mc, boolean on) {
        this.active = on;
        reset();
        if (mc.field_1724 != null) {
            if (active) placeFacing = mc.field_1724.method_5735();
            msg(mc.field_1724, active ? "§aEnder→Obsidian farm ON" : "§cEnder→Obsidian farm OFF");
        }
    }

    public void toggle(class_310 mc) { setActive(mc, !active); }

    /**
     * A value of -1 means no container menu is currently open.
     */
    private int lastDumpedId = -1;
    /** Ticks until we reconnect after a disconnect; negative = no reconnect pending. */
    private int reconnectTimer = -1;

    public void onClientTick(class_310 mc) {
        tickReconnect(mc);
        if (FarmConfig.debugSlots) maybeDumpContainer(mc);

        // Toggle with the keybind.
        while (FenvaViaClient.toggleKey.method_1436()) toggle(mc);
        // This drains every queued press. Two presses in one tick toggle twice and leave the state
        // unchanged.
        if (!active) return;

        class_746 player = mc.field_1724;
        // All automation needs a live player, world and interaction manager. Any of them missing
        // just skips the tick.
        if (player == null || mc.field_1687 == null || mc.field_1761 == null || !player.method_5805()) return;
        if (player.method_7325()) return;

        // --- interference check ---
        if (FarmConfig.interferenceDetection && playerNearby(mc, player)) {
            if (FarmConfig.autoLeave) {
                // The farm is switched off and reset before disconnecting.
                active = false;
                reset();
                leaveServer(mc);
                return;
            }
            if (warnTicks == 0) {
                msg(player, "§ePaused — another player is within " + (int) FarmConfig.interferenceRadius + " blocks.");
            }
            // The warning repeats once every 60 paused ticks (about 3 seconds). Leaving the pause
            // resets the counter below, so the next encounter warns at once.
            warnTicks = (warnTicks + 1) % 60;
            return;
        }
        warnTicks = 0;

        // Smoothly steer the head toward the current aim target every tick.
        stepRotation(player);

        // Wait out the delay between actions.
        if (delay > 0) { delay--; return; }

        // Safety valve: a stuck order flow (unexpected menu layout, server not reacting)
        // gives up and leaves the GUI.
        if (state.name().startsWith("ORDER_")) {
            // This counter only advances on ticks that get past the delay check above. Ticks spent
            // waiting out a delay are not counted, so 800 counted ticks is at least 40 seconds of
            // real time at 20 ticks per second, and usually longer.
            if (++orderTotalTicks > 800) {
                stopAfterClosing("Order flow took too long — exiting the GUI and stopping.");
                return;
            }
        } else {
            orderTotalTicks = 0;
        }

        // Any exception from a handler disables the farm and resets all state rather than leaving
        // it half-finished.
        try {
            switch (state) {
                case PLACE_CHEST -> tickPlaceChest(mc, player);
                case DO_PLACE -> tickDoPlace(mc, player);
                case BREAK_CHEST -> tickBreakChest(mc, player);
                case STASH_OPEN -> tickStashOpen(mc, player);
                case STASH_DUMP -> tickStashDump(mc, player);
                case STASH_CLOSE -> tickStashClose(mc, player);
                case REFILL_OPEN -> tickRefillOpen(mc, player);
                case REFILL_PULL -> tickRefillPull(mc, player);
                case REFILL_CLOSE -> tickRefillClose(mc, player);
                case ORDER_CMD -> tickOrderCmd(mc, player);
                case ORDER_CHEST1 -> tickOrderChest1(mc, player);
                case ORDER_ENDER -> tickOrderEnder(mc, player);
                case ORDER_CHEST2 -> tickOrderChest2(mc, player);
                case ORDER_COLLECT -> tickOrderCollect(mc, player);
                case ORDER_EXIT -> tickOrderExit(mc, player);
                case ORDER_STORE_OPEN -> tickOrderStoreOpen(mc, player);
                case ORDER_STORE_DEPOSIT -> tickOrderStoreDeposit(mc, player);
                case ORDER_STORE_CLOSE -> tickOrderStoreClose(mc, player);
                case SELL_NEXT -> tickSellNext(mc, player);
                case SELL_HOLD -> tickSellHold(mc, player);
                case SELL_CMD -> tickSellCmd(mc, player);
                case SELL_CONFIRM -> tickSellConfirm(mc, player);
                case SELL_WAIT -> tickSellWait(mc, player);
                case SELL_WAIT_SLOT -> tickSellWaitSlot(mc, player);
                case SELL_RETRIEVE_OPEN -> tickSellRetrieveOpen(mc, player);
                case SELL_RETRIEVE_PULL -> tickSellRetrievePull(mc, player);
                case STOP_AFTER_CLOSE -> tickStopAfterClose(mc, player);
            }
        } catch (Exception e) {
            // Log it, stop cleanly, warn the player.
            FenvaViaClient.LOGGER.error("[FenvaVia] Disabling after error", e);
            msg(player, "§cAutomation hit an error — stopping. (see log)");
            active = false;
            reset();
        }
    }

    // ---------------- state handlers ----------------

    private void tickPlaceChest(class_310 mc, class_746 player) {
        // A result of -1 here means the inventory has no free slot. Obsidian must be stashed in a
        // shulker box before more chests are broken.
        if (player.method_31548().method_7376() == -1) {
            workPos = null;
            state = State.STASH_OPEN;
            return;
        }

        // This falls back to the live facing if no anchor was set.
        class_2350 face = placeFacing != null ? placeFacing : player.method_5735();
        class_2338 front = player.method_24515().method_10093(face);

        // If an ender chest already sits ahead (skip-place, or a leftover), break it instead.
        if (player.method_73183().method_8320(front).method_27852(class_2246.field_10443)) {
            workPos = front;
            breaking = false;
            state = State.BREAK_CHEST;
            delay = 2;
            return;
        }

        int chestSlot = findHotbar(player, s -> s.method_31574(class_1802.field_8466));
        if (chestSlot < 0) {
            // Try to pull an ender chest back out of the inventory into the hotbar.
            if (ensureChestInHotbar(mc, player)) {
                delay = 2; // place it next tick
            } else if (justRefilled) {
                // A refill ran but yielded no chests — genuinely out.
                enterFinishing(player);
            } else {
                workPos = null;
                state = State.REFILL_OPEN;
            }
            return;
        }
        // The flag is cleared as soon as a chest is in hand, so a later shortage triggers a fresh
        // refill rather than finishing.
        justRefilled = false;

        placeHit = computePlacement(player);
        if (placeHit == null) {
            stop(player, "No clear floor in front to place on — face a flat surface and toggle again.");
            return;
        }
        aimAt(player, placeHit.method_17784());
        state = State.DO_PLACE;
    }

    private void tickDoPlace(class_310 mc, class_746 player) {
        if (placeHit == null) { state = State.PLACE_CHEST; return; }

        int chestSlot = findHotbar(player, s -> s.method_31574(class_1802.field_8466));
        if (chestSlot < 0) { state = State.PLACE_CHEST; return; }

        // This is the block on the hit face of the floor, i.e. the air block in front of the
        // player. It is what the chest will occupy.
        class_2338 spot = placeHit.method_17777().method_10093(placeHit.method_17780());
        if (!player.method_73183().method_8320(spot).method_45474()) {
            state = State.PLACE_CHEST; // spot got occupied; re-evaluate next tick
            delay = 2;
            return;
        }

        aimAt(player, placeHit.method_17784());
        // No delay is set here, so the aim is rechecked every tick until it is within tolerance.
        if (!aimed(player)) return; // wait until the head is actually on the target

        holdSlot(mc, player, chestSlot);
        mc.field_1761.method_2896(player, class_1268.field_5808, placeHit);
        player.method_6104(class_1268.field_5808);

        workPos = spot;
        breaking = false;
        state = State.BREAK_CHEST;
        delay = 2;
    }

    private void tickBreakChest(class_310 mc, class_746 player) {
        // Any state other than an ender chest at workPos counts as done, including air or a block
        // that replaced it.
        if (breakBlock(mc, player, s -> s.method_27852(class_2246.field_10443))) {
            // chest is gone — go place the next one
            state = State.PLACE_CHEST;
            delay = 2;
        }
    }

    // ---- shulker boxes (stash obsidian) ----

    private void tickStashOpen(class_310 mc, class_746 player) {
        // Don't interact while sneaking.
        if (player.method_5715()) { return; }

        if (workPos == null) {
            workPos = findNearby(player, s -> s.method_26204() instanceof class_2480, fullShulkers);
            if (workPos == null) {
                stop(player, finishing ? "Out of ender chests — stored what I could; remaining shulkers are full." : "All reachable shulker boxes are full (or none nearby).");
                return;
            }
            waited = 0;
        }

        // An open menu is checked before the timeout, so a box that opens late still gets used.
        if (isContainerOpen(player)) { state = State.STASH_DUMP; return; }

        // The waited counter goes up once per attempt, and attempts are about 3 ticks apart (delay
        // 2 plus the handler tick). So 40 attempts is roughly 120 ticks before the box is marked
        // full and skipped.
        if (++waited > OPEN_TIMEOUT_TICKS) {
            fullShulkers.add(workPos.method_10062());
            workPos = null;
            return;
        }

        aimAt(player, class_243.method_24953(workPos));
        if (aimed(player)) openContainer(mc, player);
        delay = 2;
    }

    private void tickStashDump(class_310 mc, class_746 player) {
        class_1703 h = player.field_7512;
        if (h != player.field_7498) {
            // The last 36 slots of an open container menu are taken to be the player's own
            // inventory, so this loop only touches the player's side. Each obsidian stack found
            // there is clicked so it moves into the box.
            int playerStart = h.field_7761.size() - 36;
            for (int i = playerStart; i < h.field_7761.size(); i++) {
                if (h.method_7611(i).method_7677().method_31574(class_1802.field_8281)) {
                    mc.field_1761.method_2906(h.field_7763, i, 0, class_1713.field_7794, player);
                }
            }
        }
        state = State.STASH_CLOSE;
        delay = 1;
    }

    private void tickStashClose(class_310 mc, class_746 player) {
        if (isContainerOpen(player)) player.method_7346();
        mc.method_1507(null);

        if (finishing) {
            // While finishing, the flow cycles through unfilled shulkers until no obsidian is
            // left. Then it either orders more chests or stops.
            if (!hasObsidian(player)) {
                if (FarmConfig.autoOrder) {
                    msg(player, "§eObsidian stored — restocking ender chests via /" + FarmConfig.orderCommand + "...");
                    waited = 0;
                    state = State.ORDER_CMD;
                } else {
                    stop(player, "Out of ender chests — all obsidian stored.");
                }
                return;
            }
            // Obsidian left over — try any other shulker we haven't filled.
            if (workPos != null) fullShulkers.add(workPos.method_10062());
            workPos = null;
            state = State.STASH_OPEN;
            delay = 3;
            return;
        }

        // Normal mode: if we freed up inventory room, try placing again.
        if (player.method_31548().method_7376() == -1) {
            if (workPos != null) fullShulkers.add(workPos.method_10062()); // still full, mark & retry
            workPos = null;
            state = State.STASH_OPEN;
            delay = 3;
            return;
        }

        workPos = null;
        state = State.PLACE_CHEST;
        delay = 3;
    }

    // ---- refilling ender chests from a nearby chest ----

    private void tickRefillOpen(class_310 mc, class_746 player) {
        if (isContainerOpen(player)) { state = State.REFILL_PULL; return; }
        if (player.method_5715()) { return; }

        if (workPos == null) {
            workPos = findNearby(player, s -> s.method_27852(class_2246.field_10034) || s.method_27852(class_2246.field_10380), null);
            if (workPos == null) { enterFinishing(player); return; }
            waited = 0;
        }

        aimAt(player, class_243.method_24953(workPos));
        if (!aimed(player)) return;
        openContainer(mc, player);

        if (++waited > OPEN_TIMEOUT_TICKS) stop(player, "Couldn't open the chest.");
        else delay = 2;
    }

    private void tickRefillPull(class_310 mc, class_746 player) {
        class_1703 h = player.field_7512;
        if (h != player.field_7498) {
            int containerEnd = h.field_7761.size() - 36;
            for (int i = 0; i < containerEnd; i++) {
                class_1799 st = h.method_7611(i).method_7677();
                if (st.method_31574(class_1802.field_8466)) {
                    mc.field_1761.method_2906(h.field_7763, i, 0, class_1713.field_7794, player);
                    // Only the first ender-chest stack is pulled per refill.
                    break;
                }
            }
        }
        state = State.REFILL_CLOSE;
        delay = 1;
    }

    private void tickRefillClose(class_310 mc, class_746 player) {
        if (isContainerOpen(player)) player.method_7346();
        mc.method_1507(null);
        // Back to the normal place -> break -> stash cycle with the restocked ender chests.
        justRefilled = true;
        workPos = null;
        state = State.PLACE_CHEST;
        delay = 3;
    }

    // ---- auto-order: FarmConfig.orderCommand to restock ender chests ----

    private void tickOrderCmd(class_310 mc, class_746 player) {
        if (isContainerOpen(player)) { // order menu came up
            waited = 0;
            state = State.ORDER_CHEST1;
            return;
        }
        // The command is sent only on the first attempt. Later attempts just wait for the menu,
        // giving up after 60 attempts (about 180 ticks).
        if (waited == 0) sendCommand(mc, FarmConfig.orderCommand);
        if (++waited > 60) { stop(player, "Order menu didn't open (/" + FarmConfig.orderCommand + ")."); return; }
        delay = 2;
    }

    private void tickOrderChest1(class_310 mc, class_746 player) {
        // Orders button: configured slot, else scan for one of the button items.
        if (isContainerOpen(player) && clickSlotOrItem(mc, player, FarmConfig.orderOpenSlot,
                class_1802.field_8106, class_1802.field_16307)) {
            waited = 0;
            state = State.ORDER_ENDER;
            delay = 8; // let the next GUI open
            return;
        }
        if (++waited > 80) { stop(player, "Order menu: 'orders' button not found (set /fenvavia order openslot <n>)."); return; }
        delay = 2;
    }

    private void tickOrderEnder(class_310 mc, class_746 player) {
        // Pick the ender chest order: configured slot, else the first ender chest shown.
        if (isContainerOpen(player) && enderAvailable(player, FarmConfig.orderEnderSlot)) {
            // The click result is not checked because enderAvailable has already confirmed an
            // ender chest in the menu.
            clickSlotOrItem(mc, player, FarmConfig.orderEnderSlot, class_1802.field_8466);
            waited = 0;
            state = State.ORDER_CHEST2;
            delay = 8; // let the confirmation GUI open
            return;
        }
        if (++waited > 80) {
            if (FarmConfig.autoSell) { // no ender orders up -> fall back to selling obsidian
                msg(player, "§eNo ender chest orders ready — selling obsidian instead...");
                sellAfterClosing();
            } else {
                stopAfterClosing("No ender chest orders ready — exited.");
            }
            return;
        }
        delay = 2;
    }

    private void tickOrderChest2(class_310 mc, class_746 player) {
        if (isContainerOpen(player) && clickConfirm(mc, player)) {
            waited = 0;
            state = State.ORDER_COLLECT;
            delay = 8; // let the items arrive
            return;
        }
        if (++waited > 80) { stop(player, "Order menu: confirm button not found (set /fenvavia order confirmslot <n>)."); return; }
        delay = 2;
    }

    /** Second GUI is a confirmation — accept via a candidate slot, else scan for the button. */
    private boolean clickConfirm(class_310 mc, class_746 player) {
        class_1703 h = player.field_7512;
        if (h == player.field_7498) return false;
        // The configured confirm slot is tried first, then slots 13 and 16. A candidate is clicked
        // only if it actually holds one of the button items. A negative or out-of-range configured
        // slot is just skipped.
        int[] candidates = {FarmConfig.orderConfirmSlot, 13, 16};
        for (int c : candidates) {
            if (c >= 0 && c < h.field_7761.size()) {
                class_1799 st = h.method_7611(c).method_7677();
                if (st.method_31574(class_1802.field_8106) || st.method_31574(class_1802.field_16307)) {
                    mc.field_1761.method_2906(h.field_7763, c, 0, class_1713.field_7790, player);
                    return true;
                }
            }
        }
        // Passing -1 forces a scan of the first ORDER_SCAN slots for either button item.
        return clickSlotOrItem(mc, player, -1, class_1802.field_8106, class_1802.field_16307);
    }

    private void tickOrderCollect(class_310 mc, class_746 player) {
        // Grab any ender chests sitting in the container.
        class_1703 h = player.field_7512;
        if (h != player.field_7498) {
            int containerEnd = h.field_7761.size() - 36;
            for (int i = 0; i < containerEnd; i++) {
                if (h.method_7611(i).method_7677().method_31574(class_1802.field_8466)) {
                    mc.field_1761.method_2906(h.field_7763, i, 0, class_1713.field_7794, player);
                }
            }
        }
        state = State.ORDER_EXIT;
        delay = 2;
    }

    private void tickOrderExit(class_310 mc, class_746 player) {
        // Close every open GUI until the world is free.
        if (anyGuiOpen(mc, player)) { closeGui(mc, player); delay = 2; return; }

        if (!hasEnderChests(player)) {
            if (FarmConfig.autoSell) {
                msg(player, "§eNo ender chests from the order — selling obsidian instead...");
                beginSell(player);
            } else {
                stop(player, "No ender chests from the order — stopping. (Set /fenvavia order enderslot to the order's slot.)");
            }
            return;
        }

        // Store collected ender chests in a nearby chest: keep ONE in the
        // inventory, store the spares.
        workPos = null;
        state = State.ORDER_STORE_OPEN;
        delay = 3;
    }

    private void tickOrderStoreOpen(class_310 mc, class_746 player) {
        if (isContainerOpen(player)) { state = State.ORDER_STORE_DEPOSIT; return; }
        if (player.method_5715()) return;

        if (workPos == null) {
            workPos = findNearby(player, s -> s.method_27852(class_2246.field_10034) || s.method_27852(class_2246.field_10380), null);
            if (workPos == null) { resumeAfterOrder(player, "Restocked, but no chest to store spares — keeping them."); return; }
            waited = 0;
        }
        aimAt(player, class_243.method_24953(workPos));
        if (!aimed(player)) return;
        openContainer(mc, player);

        if (++waited > OPEN_TIMEOUT_TICKS) resumeAfterOrder(player, "Couldn't open storage chest — keeping spares.");
        else delay = 2;
    }

    private void tickOrderStoreDeposit(class_310 mc, class_746 player) {
        class_1703 h = player.field_7512;
        if (h != player.field_7498) {
            int playerStart = h.field_7761.size() - 36;
            boolean keptOne = false;
            for (int i = playerStart; i < h.field_7761.size(); i++) {
                if (h.method_7611(i).method_7677().method_31574(class_1802.field_8466)) {
                    // The first ender-chest stack found in the player's slots is kept whole. Every
                    // later ender-chest stack is clicked into the storage chest.
                    if (!keptOne) { keptOne = true; continue; } // keep exactly one in the inventory
                    mc.field_1761.method_2906(h.field_7763, i, 0, class_1713.field_7794, player);
                }
            }
        }
        state = State.ORDER_STORE_CLOSE;
        delay = 1;
    }

    private void tickOrderStoreClose(class_310 mc, class_746 player) {
        closeGui(mc, player);
        resumeAfterOrder(player, "Restocked ender chests — resuming.");
    }

    /** Back to place -> break -> stash mode with the newly ordered ender chests. */
    private void resumeAfterOrder(class_746 player, String message) {
        msg(player, "§a" + message);
        // Both flags are cleared so the next chest shortage starts a fresh refill-or-finish
        // decision.
        finishing = false;
        justRefilled = false;
        workPos = null;
        state = State.PLACE_CHEST;
        delay = 5;
    }

    /** Server-chat hook. */
    public void onChatMessage(String text) {
        // The text is lowercased so matching ignores case. This runs from the chat hook while the
        // tick loop reads ahFull, which is why that field is volatile.
        String t = text.toLowerCase();
        if (t.contains("too many listed")) {
            ahFull = true;
        } else if (t.contains("bought your")) {
            salesCount++;
            // This floor keeps the listing count from going negative when sales of listings made
            // before this run are reported.
            if (activeListings > 0) activeListings--;
            ahFull = false; // a sale frees a slot
        }
    }

    // ---- auto-sell: post every obsidian stack on the auction house ----

    private void tickSellNext(class_310 mc, class_746 player) {
        if (!hasObsidian(player)) {
            workPos = null;
            state = State.SELL_RETRIEVE_OPEN;
            return;
        }
        // Posting pauses when the server has said the AH is full or when the configured listing
        // cap is reached.
        if (ahFull || activeListings >= FarmConfig.sellMaxListings) { waited = 0; state = State.SELL_WAIT_SLOT; return; }
        state = State.SELL_HOLD;
    }

    /** AH full (or our listing cap reached) -> just wait for a sale to free a slot, then retry. */
    private void tickSellWaitSlot(class_310 mc, class_746 player) {
        if (!ahFull && activeListings < FarmConfig.sellMaxListings) { state = State.SELL_NEXT; return; }
        // Each check here is about 11 ticks apart (delay 10 plus one). So 2400 checks is about
        // 26400 ticks, roughly 22 minutes, of waiting for a sale before giving up.
        if (++waited > 2400) { stop(player, "AH full — listed " + listedCount + " stacks (" + salesCount + " sold). Stopping."); return; }
        delay = 10;
    }

    private void tickSellHold(class_310 mc, class_746 player) {
        int slot = selectObsidianHotbar(mc, player);
        if (slot < 0) { // no obsidian reachable from the hotbar -> pull more from shulker boxes
            workPos = null;
            state = State.SELL_RETRIEVE_OPEN;
            return;
        }
        sellHoldSlot = slot;
        state = State.SELL_CMD;
        delay = 1; // let the hotbar change reach the server first
    }

    private void tickSellCmd(class_310 mc, class_746 player) {
        // sellHoldSlot is a hotbar index 0-8, which is also its index in the player inventory.
        class_1799 held = player.method_31548().method_5438(sellHoldSlot);
        if (!held.method_31574(class_1802.field_8281)) { state = State.SELL_NEXT; return; } // slot changed under us
        // The price is computed as a long so a large per-item price times a full stack cannot
        // overflow an int. For example, 50 per item times 64 items sends 3200. A per-item price
        // near the int limit times 64 still fits in a long.
        long price = (long) FarmConfig.sellPrice * held.method_7947(); // price is per item
        sendCommand(mc, FarmConfig.sellCommand + " " + price);
        waited = 0;
        state = State.SELL_CONFIRM;
        delay = 2;
    }

    private void tickSellConfirm(class_310 mc, class_746 player) {
        if (isContainerOpen(player)) {
            // the listing confirmation GUI — the button sits in a config-provided (or
            // discovered) slot.
            clickConfirmListing(mc, player);
            waited = 0;
            state = State.SELL_WAIT;
            delay = 2;
            return;
        }
        // If the held slot no longer holds obsidian without any menu appearing, the listing is
        // counted as posted.
        if (!player.method_31548().method_5438(sellHoldSlot).method_31574(class_1802.field_8281)) {
            listedCount++; activeListings++; ahFull = false; // listed straight from inventory
            state = State.SELL_NEXT;
            delay = 15;
            return;
        }
        if (ahFull) { waited = 0; state = State.SELL_WAIT_SLOT; return; }
        // After 40 unanswered attempts, about 80 ticks, the AH is assumed full instead of the
        // command being resent.
        if (++waited > 40) {
            // No listing and no "Too many listed" message seen: the obsidian is still
            // in hand, so treat the AH as full and wait instead of retrying forever.
            ahFull = true; waited = 0; state = State.SELL_WAIT_SLOT;
        }
        else delay = 1;
    }

    /** Click the confirm button in the listing GUI (config slot first, else scan). */
    private boolean clickConfirmListing(class_310 mc, class_746 player) {
        class_1703 h = player.field_7512;
        if (h == player.field_7498) return false;
        int slot = FarmConfig.sellConfirmSlot;
        // A configured slot is clicked without checking what it holds. The item scan below is only
        // reached when no valid slot is configured.
        if (slot >= 0 && slot < h.field_7761.size()) {
            mc.field_1761.method_2906(h.field_7763, slot, 0, class_1713.field_7790, player);
            return true;
        }
        int scanEnd = Math.min(h.field_7761.size(), ORDER_SCAN);
        for (int i = 0; i < scanEnd; i++) {
            class_1799 st = h.method_7611(i).method_7677();
            if (st.method_31574(class_1802.field_8581) || st.method_31574(class_1802.field_8656)) {
                mc.field_1761.method_2906(h.field_7763, i, 0, class_1713.field_7790, player);
                return true;
            }
        }
        return false;
    }

    private void tickSellWait(class_310 mc, class_746 player) {
        if (!player.method_31548().method_5438(sellHoldSlot).method_31574(class_1802.field_8281)) {
            if (isContainerOpen(player)) closeGui(mc, player);
            listedCount++; activeListings++; ahFull = false;
            state = State.SELL_NEXT;
            delay = FarmConfig.sellDelay;
            return;
        }
        if (ahFull) { waited = 0; state = State.SELL_WAIT_SLOT; return; }
        if (++waited > 60) { ahFull = true; waited = 0; state = State.SELL_WAIT_SLOT; return; } // message lost (see SELL_CONFIRM); treat as full
        delay = 5;
    }

    /** Out of loose obsidian: open nearby shulker boxes and pull their obsidian out. */
    private void tickSellRetrieveOpen(class_310 mc, class_746 player) {
        if (player.method_5715()) return;

        if (workPos == null) {
            // Any open menu is closed before searching, so the next box can be opened.
            if (isContainerOpen(player)) { closeGui(mc, player); delay = 2; return; } // reopen for the next box
            workPos = findNearby(player, s -> s.method_26204() instanceof class_2480, emptiedShulkers);
            if (workPos == null) {
                stop(player, "Listed all obsidian — " + listedCount + " stacks (" + salesCount + " sold).");
                return;
            }
            waited = 0;
        }

        if (isContainerOpen(player)) { state = State.SELL_RETRIEVE_PULL; return; }

        if (++waited > OPEN_TIMEOUT_TICKS) {
            emptiedShulkers.add(workPos.method_10062()); // couldn't open it — skip this box
            workPos = null;
            return;
        }
        aimAt(player, class_243.method_24953(workPos));
        if (aimed(player)) openContainer(mc, player);
        delay = 2;
    }

    private void tickSellRetrievePull(class_310 mc, class_746 player) {
        class_1703 h = player.field_7512;
        if (h != player.field_7498) {
            int containerEnd = h.field_7761.size() - 36;
            for (int i = 0; i < containerEnd; i++) {
                if (h.method_7611(i).method_7677().method_31574(class_1802.field_8281)) {
                    mc.field_1761.method_2906(h.field_7763, i, 0, class_1713.field_7794, player);
                }
            }
        }
        closeGui(mc, player);
        // The box is marked emptied even if obsidian stayed behind (for example, because the
        // inventory filled). It is never reopened this run.
        if (workPos != null) emptiedShulkers.add(workPos.method_10062());
        workPos = null;
        state = State.SELL_NEXT;
        delay = 3;
    }

    /**
     * Get loose obsidian into a hotbar slot and select it. Prefers existing hotbar
     * stacks; otherwise swaps one in from the main inventory.
     * @return the selected hotbar slot, or -1 if none could be selected.
     */
    private int selectObsidianHotbar(class_310 mc, class_746 player) {
        int slot = findHotbar(player, s -> s.method_31574(class_1802.field_8281));
        if (slot >= 0) { holdSlot(mc, player, slot); return slot; }
        // The swap below uses the player's own menu slot numbering, so it is only attempted with
        // no other menu open.
        if (player.field_7512 != player.field_7498) return -1;

        class_1661 inv = player.method_31548();
        int src = -1;
        // Slots 9-35 are the main inventory and slots 0-8 the hotbar.
        for (int i = 9; i < 36; i++) if (inv.method_5438(i).method_31574(class_1802.field_8281)) { src = i; break; }
        if (src < 0) return -1;
        int target = -1;
        for (int i = 0; i < 9; i++) if (inv.method_5438(i).method_7960()) { target = i; break; }
        if (target < 0) return -1; // no empty hotbar slot — can't swap safely
        // The click's button value is the hotbar index that the stack swaps with.
        mc.field_1761.method_2906(player.field_7498.field_7763, src, target, class_1713.field_7791, player);
        holdSlot(mc, player, target);
        return target;
    }

    // ---------------- automation helpers ----------------

    private void openContainer(class_310 mc, class_746 player) {
        int pick = findPickaxe(player);
        if (pick >= 0) holdSlot(mc, player, pick);

        class_3965 hr;
        // The crosshair hit is reused when it already points at workPos. Otherwise a hit on the
        // top face at the block's center is built.
        if (mc.field_1765 instanceof class_3965 bhr && bhr.method_17777().equals(workPos)) {
            hr = bhr;
        } else {
            hr = new class_3965(class_243.method_24953(workPos), class_2350.field_11036, workPos, false);
        }
        mc.field_1761.method_2896(player, class_1268.field_5808, hr);
        player.method_6104(class_1268.field_5808);
    }

    /**
     * Break {@link #workPos} with a pickaxe, only if it matches {@code expected}.
     * @return true once the block is confirmed gone (ready to move on).
     */
    private boolean breakBlock(class_310 mc, class_746 player, Predicate<class_2680> expected) {
        class_2680 cur = player.method_73183().method_8320(workPos);
        if (cur.method_26215() || !expected.test(cur)) {
            breaking = false;
            breakTicks = 0;
            return true;
        }
        // Watchdog: breaking can fail outright (gamemode, protection). Don't loop forever.
        if (++breakTicks > 200) {
            breaking = false;
            breakTicks = 0;
            stop(player, "Couldn't break the block (wrong gamemode or no permission here?).");
            return false;
        }
        int pick = findPickaxe(player);
        if (pick < 0) {
            stop(player, "No pickaxe in hotbar (needed to break blocks / drop obsidian).");
            return false;
        }
        holdSlot(mc, player, pick);
        aimAt(player, class_243.method_24953(workPos));
        // In one game mode the block is broken with a single call. Otherwise breaking starts once
        // and is continued on each later call until the block is gone.
        if (mc.field_1761.method_2920() == class_1934.field_9220) {
            mc.field_1761.method_2899(workPos);
            breaking = true;
        } else if (!breaking) {
            mc.field_1761.method_2910(workPos, class_2350.field_11036);
            breaking = true;
        } else {
            mc.field_1761.method_2902(workPos, class_2350.field_11036);
        }
        player.method_6104(class_1268.field_5808);
        return false;
    }

    /** Pull one ender chest from the main inventory into a free hotbar slot. */
    private boolean ensureChestInHotbar(class_310 mc, class_746 player) {
        // If an ender chest is already in the hotbar, this returns true without touching anything.
        if (findHotbar(player, s -> s.method_31574(class_1802.field_8466)) >= 0) return true;
        if (player.field_7512 != player.field_7498) return false;
        class_1661 inv = player.method_31548();
        int src = -1;
        for (int i = 9; i < 36; i++) if (inv.method_5438(i).method_31574(class_1802.field_8466)) { src = i; break; }
        if (src < 0) return false;
        // SWAP hotbar 0-8 numbering = an empty hotbar slot, else one holding obsidian (it goes to src).
        int hotbarTarget = -1;
        for (int i = 0; i < 9; i++) if (inv.method_5438(i).method_7960()) { hotbarTarget = i; break; }
        // With no empty hotbar slot, an obsidian slot is used. Its obsidian ends up in the source
        // slot the chest came from.
        if (hotbarTarget < 0) hotbarTarget = findHotbar(player, s -> s.method_31574(class_1802.field_8281));
        if (hotbarTarget < 0) return false;
        mc.field_1761.method_2906(player.field_7498.field_7763, src, hotbarTarget, class_1713.field_7791, player);
        return true;
    }

    /** Nearest block matching {@code match} within reach, skipping excluded positions. */
    private class_2338 findNearby(class_746 player, Predicate<class_2680> match, Set<class_2338> exclude) {
        class_1937 world = player.method_73183();
        // The search cube extends one block beyond the reach value. With a reach of 4.5, the
        // sphere radius is 5.5 and r is 6, so 13 × 13 × 13 = 2197 positions are tested per call.
        double reach = player.method_55754() + 1.0;
        double reachSqr = reach * reach;
        int r = (int) Math.ceil(reach);
        class_243 eye = player.method_33571();
        class_2338 origin = player.method_24515();

        class_2338 best = null;
        double bestDist = Double.MAX_VALUE;
        class_2338.class_2339 cursor = new class_2338.class_2339();
        for (int dx = -r; dx <= r; dx++)
            for (int dy = -r; dy <= r; dy++)
                for (int dz = -r; dz <= r; dz++) {
                    cursor.method_10103(origin.method_10263() + dx, origin.method_10264() + dy, origin.method_10260() + dz);
                    if (!match.test(world.method_8320(cursor))) continue;
                    class_2338 ip = cursor.method_10062();
                    if (exclude != null && exclude.contains(ip)) continue;
                    double d = eye.method_1025(class_243.method_24953(ip));
                    // Squared distances are compared throughout. A candidate that is not strictly
                    // closer is dropped here, before the raycast, so ties keep the first position
                    // found. The costly line-of-sight check runs only for improvements.
                    if (d > reachSqr || d >= bestDist) continue;
                    // Skip blocks that are behind a wall from the player.
                    if (!hasLineOfSight(player, ip)) continue;
                    bestDist = d;
                    best = ip;
                }
        return best;
    }

    /**
     * True if nothing blocks a straight ray from the eye to the block's center
     * (the ray either misses everything or hits the target itself).
     */
    private static boolean hasLineOfSight(class_746 player, class_2338 pos) {
        class_243 eye = player.method_33571();
        class_243 target = class_243.method_24953(pos);
        class_3965 hit = player.method_73183().method_17742(new class_3959(eye, target,
                class_3959.class_3960.field_17558, class_3959.class_242.field_1348, player));
        // A ray that misses every block counts as clear. So does a ray whose first hit is the
        // target block itself.
        return hit.method_17783() == class_239.class_240.field_1333 || hit.method_17777().equals(pos);
    }

    private class_3965 computePlacement(class_746 player) {
        class_2350 face = placeFacing != null ? placeFacing : player.method_5735();
        class_2338 front = player.method_24515().method_10093(face);
        class_2338 floor = front.method_10074();
        class_1937 world = player.method_73183();
        // The chest spot must be replaceable, and the block under it must not be.
        if (!world.method_8320(front).method_45474()) return null; // need air in front
        if (world.method_8320(floor).method_45474()) return null;  // need solid floor
        // The hit point is the center of the floor block's top face (y + 1.0). It matches the
        // upward face used below.
        class_243 hit = new class_243(floor.method_10263() + 0.5, floor.method_10264() + 1.0, floor.method_10260() + 0.5);
        return new class_3965(hit, class_2350.field_11036, floor, false);
    }

    /** Set where the camera should be aiming, in *vanilla* yaw/pitch. */
    private void aimAt(class_746 player, class_243 point) {
        class_243 eye = player.method_33571();
        double dx = point.field_1352 - eye.field_1352;
        double dy = point.field_1351 - eye.field_1351;
        double dz = point.field_1350 - eye.field_1350;
        double horiz = Math.sqrt(dx * dx + dz * dz);
        // This converts the offset to yaw, where 0 faces +Z. A target straight along +Z (dx 0, dz
        // > 0) gives 90 - 90 = 0. A target along +X gives 0 - 90 = -90. Pitch is negated, so a
        // target above the eye gives a negative pitch.
        targetYaw = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0);
        targetPitch = (float) -Math.toDegrees(Math.atan2(dy, horiz));
    }

    /** Nudge the camera toward the current target each tick — eased, not snapped. */
    private void stepRotation(class_746 player) {
        if (targetYaw == null || targetPitch == null) return;
        float newYaw, newPitch;
        if (!FarmConfig.smoothRotation) {
            newYaw = targetYaw;
            newPitch = targetPitch;
        } else {
            // Step by a FRACTION of the remaining error.
            newYaw = player.method_36454() + easedStep(class_3532.method_15393(targetYaw - player.method_36454()));
            newPitch = player.method_36455() + easedStep(targetPitch - player.method_36455());
        }
        player.method_36456(newYaw);
        player.method_36457(newPitch);
        player.field_6241 = newYaw;
        player.field_6283 = newYaw;
    }

    /**
     * One rotation step toward zero: proportional to the remaining error, capped at
     * FarmConfig.maxStep, and never below MIN_STEP so the camera doesn't stall short
     * of the target.
     */
    private static float easedStep(float delta) {
        // Once within tolerance, the whole remaining error is returned, so the last step lands
        // exactly on the target.
        if (Math.abs(delta) <= FarmConfig.aimTolerance) return delta;
        float step = delta * FarmConfig.smoothFactor;
        step = class_3532.method_15363(step, -FarmConfig.maxStep, FarmConfig.maxStep);
        // This keeps a minimum speed once the error is outside tolerance. With a factor of 0.3 and
        // a cap of 10, an error of 40 steps 10 (capped). An error of 1.5 would step 0.45, so it is
        // raised to 0.6 in the error's direction.
        if (Math.abs(step) < MIN_STEP) step = Math.copySign(MIN_STEP, delta);
        return step;
    }

    private boolean aimed(class_746 player) {
        // With no target set, aiming counts as done, so callers never wait on it.
        if (targetYaw == null || targetPitch == null) return true;
        return Math.abs(class_3532.method_15393(targetYaw - player.method_36454())) <= FarmConfig.aimTolerance
                && Math.abs(targetPitch - player.method_36455()) <= FarmConfig.aimTolerance;
    }

    private static boolean isContainerOpen(class_746 player) {
        return player.field_7512 != player.field_7498;
    }

    private static boolean anyGuiOpen(class_310 mc, class_746 player) {
        return mc.field_1755 != null || isContainerOpen(player);
    }

    /**
     * Close whatever GUI is open, then perform the deferred action (so the order
     * menu is fully dismissed before we stop or start selling).
     */
    private void stopAfterClosing(String msg) {
        this.pendingStopMsg = msg;
        this.sellAfterClose = false;
        closeTries = 0;
        this.state = State.STOP_AFTER_CLOSE;
        // A delay of 0 lets closing start on the very next counted tick.
        this.delay = 0;
    }

    /** Same, but launch the AH-selling phase once the screen is clear. */
    private void sellAfterClosing() {
        this.sellAfterClose = true;
        closeTries = 0;
        this.state = State.STOP_AFTER_CLOSE;
        this.delay = 0;
    }

    private int closeTries = 0;
    private String pendingStopMsg;

    private void tickStopAfterClose(class_310 mc, class_746 player) {
        if (anyGuiOpen(mc, player)) {
            closeGui(mc, player);
            // Never spin forever if the server traps us in a GUI — finish the action
            // anyway and let whatever follows handle the situation.
            if (++closeTries > 80) { finishCloseAction(player); return; }
            delay = 2;
            return;
        }
        finishCloseAction(player);
    }

    private void finishCloseAction(class_746 player) {
        if (sellAfterClose) {
            sellAfterClose = false;
            beginSell(player);
        } else {
            // This fallback is used when the close was started by sellAfterClosing or without a
            // message.
            stop(player, pendingStopMsg != null ? pendingStopMsg : "Stopped.");
        }
    }

    // ---- auto reconnect ----

    /** Called when the connection drops while the farm is running. */
    public void scheduleReconnect() {
        reconnectTimer = FarmConfig.reconnectDelay;
        // The delay is in ticks, and dividing by 20 gives whole seconds. 100 logs 5, and anything
        // under 20 logs 0.
        FenvaViaClient.LOGGER.info("[FenvaVia] Disconnected — rejoining in {}s.", FarmConfig.reconnectDelay / 20);
    }

    /** Called once we're actually in a world. New session → fresh anchor. */
    public void onJoin(class_310 mc) {
        reconnectTimer = -1;
        if (active && mc.field_1724 != null) {
            // A new session re-anchors placement on whatever direction the player faces at join.
            reset();
            placeFacing = mc.field_1724.method_5735();
            state = State.PLACE_CHEST;
        }
    }

    private void tickReconnect(class_310 mc) {
        if (reconnectTimer < 0) return;
        if (mc.field_1724 != null) { // somehow joined already
            reconnectTimer = -1;
            return;
        }
        // The countdown pauses while a connecting screen is shown, so a second connection is not
        // started.
        if (mc.field_1755 instanceof class_412) return; // already connecting
        if (reconnectTimer > 0) { reconnectTimer--; return; }
        reconnectTimer = -1;
        FenvaViaClient.reconnect(mc);
    }

    /**
     * Auto-sell the obsidian already in the inventory. Enables the farm (so
     * auto-leave still works) but skips the obsidian-farming loop.
     */
    public void startSelling(class_310 mc) {
        if (mc.field_1724 == null) return;
        reset();
        // The active flag is set after reset because reset never touches it.
        active = true;
        beginSell(mc.field_1724);
    }

    private void beginSell(class_746 player) {
        // The run is marked as wrapping up, and all sale counters and the emptied-box set start
        // fresh for this sell run.
        finishing = true;
        listedCount = 0;
        activeListings = 0;
        salesCount = 0;
        ahFull = false;
        emptiedShulkers.clear();
        workPos = null;
        msg(player, "§eSelling obsidian on the auction house...");
        state = State.SELL_NEXT;
    }

    /** Debug: when a container becomes the open menu, dump every slot's item id. */
    private void maybeDumpContainer(class_310 mc) {
        class_746 player = mc.field_1724;
        if (player == null) return;
        class_1703 h = player.field_7512;
        if (h == player.field_7498) {
            lastDumpedId = -1;
            return;
        }
        // Each menu is dumped once, keyed by its id. Closing the menu resets the id so reopening
        // dumps again.
        if (h.field_7763 == lastDumpedId) return;
        lastDumpedId = h.field_7763;
        int size = h.field_7761.size();
        StringBuilder sb = new StringBuilder("[FenvaVia] menu size=" + size + " :");
        for (int i = 0; i < size; i++) {
            class_1799 st = h.method_7611(i).method_7677();
            if (!st.method_7960()) sb.append(' ').append(i).append('=').append(class_7923.field_41178.method_10221(st.method_7909()).method_12832());
        }
        String out = sb.toString();
        FenvaViaClient.LOGGER.info(out);
        msg(player, "§6" + out);
    }

    private void enterFinishing(class_746 player) {
        finishing = true;
        workPos = null;
        // The branches run in order of preference: order more chests (stashing obsidian first if
        // any), then sell, then stop, then stash the remainder.
        if (FarmConfig.autoOrder) {
            if (hasObsidian(player)) {
                msg(player, "§eOut of ender chests — storing obsidian, then restocking...");
                state = State.STASH_OPEN;
            } else {
                msg(player, "§eOut of ender chests — restocking via /" + FarmConfig.orderCommand + "...");
                waited = 0;
                state = State.ORDER_CMD;
            }
        } else if (FarmConfig.autoSell) {
            beginSell(player);
        } else if (!hasObsidian(player)) {
            stop(player, "Out of ender chests."); // nothing left at all
        } else {
            msg(player, "§eOut of ender chests — storing remaining obsidian...");
            state = State.STASH_OPEN;
        }
    }

    private static boolean hasObsidian(class_746 player) {
        class_1661 inv = player.method_31548();
        // Only slots 0-35 (hotbar and main inventory) are checked.
        for (int i = 0; i < 36; i++) {
            if (inv.method_5438(i).method_31574(class_1802.field_8281)) return true;
        }
        return false;
    }

    private static boolean hasEnderChests(class_746 player) {
        class_1661 inv = player.method_31548();
        for (int i = 0; i < 36; i++) if (inv.method_5438(i).method_31574(class_1802.field_8466)) return true;
        return false;
    }

    private static boolean playerNearby(class_310 mc, class_746 self) {
        // With no world loaded, nobody counts as nearby.
        if (mc.field_1687 == null) return false;
        double r = FarmConfig.interferenceRadius;
        double r2 = r * r;
        for (class_1657 other : mc.field_1687.method_18456()) {
            // The player itself is skipped. Distances are compared squared against the radius
            // squared.
            if (other == self) continue;
            if (other.method_5858(self) <= r2) return true;
        }
        return false;
    }

    /** Click a slot, defaulting to an item search. */
    private boolean clickSlotOrItem(class_310 mc, class_746 player, int slot, class_1792... items) {
        class_1703 h = player.field_7512;
        if (h == player.field_7498) return false;
        if (slot >= 0) {
            // A configured slot past the end of the menu fails outright. It does not fall back to
            // the item scan.
            if (slot >= h.field_7761.size()) return false;
            mc.field_1761.method_2906(h.field_7763, slot, 0, class_1713.field_7790, player);
            return true;
        }
        int scanEnd = Math.min(h.field_7761.size(), ORDER_SCAN);
        for (int i = 0; i < scanEnd; i++) {
            class_1799 st = h.method_7611(i).method_7677();
            for (class_1792 item : items) {
                if (st.method_31574(item)) {
                    mc.field_1761.method_2906(h.field_7763, i, 0, class_1713.field_7790, player);
                    return true;
                }
            }
        }
        return false;
    }

    /** An ender chest is shown — in the configured slot, or anywhere in the scanned slots. */
    private static boolean enderAvailable(class_746 player, int slot) {
        class_1703 h = player.field_7512;
        if (h == player.field_7498) return false;
        if (slot >= 0) {
            return slot < h.field_7761.size() && h.method_7611(slot).method_7677().method_31574(class_1802.field_8466);
        }
        int scanEnd = Math.min(h.field_7761.size(), ORDER_SCAN);
        for (int i = 0; i < scanEnd; i++) {
            if (h.method_7611(i).method_7677().method_31574(class_1802.field_8466)) return true;
        }
        return false;
    }

    /** Run a slash command through the network handler. */
    private static void sendCommand(class_310 mc, String command) {
        // With no connection, the command is dropped without error.
        if (mc.method_1562() == null) return;
        mc.method_1562().method_45730(command);
    }

    /** Close the open container and any screen. */
    private static void closeGui(class_310 mc, class_746 player) {
        if (isContainerOpen(player)) player.method_7346();
        mc.method_1507(null);
    }

    private static void leaveServer(class_310 mc) {
        if (mc.method_1562() != null) {
            mc.method_1562().method_48296()
                    .method_10747(class_2561.method_43470("FenvaVia: player nearby — auto-leave"));
        }
    }

    /**
     * Put the given hotbar slot (0-8) in the player's hand. Only changes (and tells the
     * server) when the slot actually differs.
     */
    private void holdSlot(class_310 mc, class_746 player, int slot) {
        // Out-of-range slots are ignored. The caller still carries on as if the slot were held.
        if (slot < 0 || slot > 8) return;
        class_1661 inv = player.method_31548();
        // When the slot is already selected, no packet is sent.
        if (inv.method_67532() == slot) return;
        inv.method_61496(slot);
        if (mc.method_1562() != null) {
            mc.method_1562().method_52787(new class_2868(slot));
        }
    }

    private static int findHotbar(class_746 player, Predicate<class_1799> test) {
        class_1661 inv = player.method_31548();
        for (int i = 0; i < 9; i++) {
            class_1799 s = inv.method_5438(i);
            if (!s.method_7960() && test.test(s)) return i;
        }
        return -1;
    }

    private static int findPickaxe(class_746 player) {
        // Prefer a diamond pickaxe, else any pickaxe.
        int diamond = findHotbar(player, s -> s.method_31574(class_1802.field_8377));
        if (diamond >= 0) return diamond;
        return findHotbar(player, EnderObsidianFarm::isPickaxe);
    }

    private static boolean isPickaxe(class_1799 s) {
        // Any item whose registry path ends in "_pickaxe" counts as a pickaxe.
        return class_7923.field_41178.method_10221(s.method_7909()).method_12832().endsWith("_pickaxe");
    }

    private void stop(class_746 player, String reason) {
        msg(player, "§e" + reason + " §7Farm stopped.");
        active = false;
        reset();
    }

    /**
     * The active flag, placeFacing, warnTicks, reconnectTimer and lastDumpedId are not cleared
     * here.
     */
    private void reset() {
        state = State.PLACE_CHEST;
        delay = 0;
        waited = 0;
        breaking = false;
        breakTicks = 0;
        workPos = null;
        placeHit = null;
        targetYaw = null;
        targetPitch = null;
        justRefilled = false;
        finishing = false;
        fullShulkers.clear();
        emptiedShulkers.clear();
        listedCount = 0;
        sellHoldSlot = -1;
        activeListings = 0;
        salesCount = 0;
        ahFull = false;
        orderTotalTicks = 0;
        closeTries = 0;
        pendingStopMsg = null;
        sellAfterClose = false;
    }

    private static void msg(class_746 player, String text) {
        player.method_7353(class_2561.method_43470(text), false);
    }
}
