/*
 * Runs the server-side flows through the launcher: restocking ender chests through the order menu,
 * falling back to selling, and listing obsidian on the auction house. It also checks waiting when
 * the auction house or the listing cap is full, and listing the slots of an open menu.
 */
package com.fenvavia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ServerFlowTest {
    @TempDir
    Path game;

    @Test
    void outOfEnderChestsTheOrderMenuRestocksAndFarmingGoesOn() throws Exception {
        String out = Launch.run(game, "/give diamond_pickaxe", "/fenvavia smooth off", "/setblock -2 64 0 chest",
                "/orders 130", "/fenvavia order on", "/fenvavia on", "tick 100", "block -2 64 0", "inv", "tick 50", "inv");
        // 130 ordered: the stack of 2 is kept and farmed, the two full stacks go into the chest and refill from there.
        assertTrue(out.contains("[CHAT] Out of ender chests — restocking via /order...\n[CHAT] Restocked ender chests — resuming.\n"
                + "block -2 64 0: chest 0=ender_chest x64 1=ender_chest x64\ninventory: 0=diamond_pickaxe x1 1=obsidian x16\n"), out);
        // Later, 4 chests of the refilled stack have been used and obsidian reaches 40, which is
        // five chests' worth.
        assertTrue(out.endsWith("inventory: 0=diamond_pickaxe x1 1=obsidian x40 8=ender_chest x60\n"), out);
    }

    @Test
    void theOrderFlowFollowsItsSettingsAndExitsWithNoOrderReady() throws Exception {
        String out = Launch.run(game, "/give diamond_pickaxe", "/fenvavia order on", "/orders 0", "/fenvavia on", "tick 300",
                "/orders 5", "/fenvavia order openslot 0", "/fenvavia on", "tick 300",
                "/fenvavia order shop ender", "/fenvavia on", "tick 200",
                "/fenvavia order order", "/fenvavia order openslot -1", "/orders 0", "/fenvavia sell on", "/fenvavia on", "tick 300");
        // Splitting on the message with limit -1 and subtracting one counts its occurrences. The
        // run with 0 orders and the run with openslot 0 each exit this way.
        assertEquals(2, out.split("No ender chest orders ready — exited. Farm stopped.", -1).length - 1, out);
        assertTrue(out.contains("[CHAT] Unknown or incomplete command: shop ender\n"
                + "[CHAT] Order menu didn't open (/shop ender). Farm stopped."), out);
        // With sell on and no obsidian to sell, the fallback lists 0 stacks and stops.
        assertTrue(out.contains("[CHAT] No ender chest orders ready — selling obsidian instead...\n"
                + "[CHAT] Selling obsidian on the auction house...\n"
                + "[CHAT] Listed all obsidian — 0 stacks (0 sold). Farm stopped.\n"), out);
    }

    @Test
    void sellNowListsEveryObsidianStackThenWhatTheShulkerBoxesHold() throws Exception {
        String out = Launch.run(game, "/give diamond_pickaxe", "/give obsidian 100", "/fenvavia smooth off",
                "/fenvavia sell price 5", "/fenvavia sell delay 0", "/setblock 2 64 0 shulker_box", "/item 2 64 0 obsidian 70",
                "/fenvavia sell now", "tick 300", "listings", "inv", "block 2 64 0");
        // A price of 5 gives 64 × 5 = 320. The 100 in the inventory list as 64 and 36, and the
        // box's 70 as 6 and 64; both end empty.
        assertTrue(out.contains("[CHAT] Listed all obsidian — 4 stacks (0 sold). Farm stopped.\nlistings: 4\n"
                + "  obsidian x64 for 320\n  obsidian x36 for 180\n  obsidian x6 for 30\n  obsidian x64 for 320\n"
                + "inventory: 0=diamond_pickaxe x1\nblock 2 64 0: shulker_box\n"), out);
    }

    @Test
    void aFullAuctionHouseWaitsForASale() throws Exception {
        String out = Launch.run(game, "/give obsidian 256", "/ahcap 2", "/fenvavia sell delay 0", "/fenvavia sell now",
                "tick 200", "listings", "/buyer Alex", "tick 200", "listings", "inv");
        // With the auction house capped at 2, two of the four stacks list and the refusal is
        // shown.
        assertTrue(out.contains("[CHAT] You have too many listed items.\nlistings: 2\n"), out);
        // After Alex buys one stack, one more lists and fills the cap again, which leaves the last
        // 64 in slot 3. The price 6400 is 64 at the default of 100 each.
        assertTrue(out.contains("[CHAT] Alex bought your 64x obsidian for 6400\n[CHAT] You have too many listed items.\n"
                + "listings: 2\n  obsidian x64 for 6400\n  obsidian x64 for 6400\ninventory: 3=obsidian x64\n"), out);
    }

    @Test
    void theListingCapWaitsForASale() throws Exception {
        String out = Launch.run(game, "/give obsidian 256", "/fenvavia sell max 2", "/fenvavia sell now",
                "tick 200", "listings", "/buyer Alex", "tick 200", "inv");
        // The same outcome follows when sell max 2 sets the limit instead of an auction-house cap.
        assertTrue(out.contains("listings: 2\n  obsidian x64 for 6400\n  obsidian x64 for 6400\n"
                + "[CHAT] Alex bought your 64x obsidian for 6400\ninventory: 3=obsidian x64\n"), out);
    }

    @Test
    void slotsListsTheOpenMenuAndDebugPrintsEachNewMenuOnce() throws Exception {
        String out = Launch.run(game, "/give diamond_pickaxe", "/fenvavia slots", "/order", "/fenvavia slots",
                "/fenvavia debug on", "tick 3", "/order", "tick 3");
        // With no menu open the command refuses; once /order opens its 90-slot menu, it lists the
        // non-empty slots.
        assertTrue(out.contains("[CHAT] No container/GUI open. Open the /order menu first, then run this.\n"
                + "[CHAT] [FenvaVia] menu size=90, non-empty slots:\n[CHAT] 49=chestx1  81=diamond_pickaxex1"), out);
        // Debug prints one chat line for each newly opened menu, not one per tick: once over the
        // first 3 ticks and once after the second /order.
        assertEquals(2, out.split("\\[CHAT\\] \\[FenvaVia\\] menu size=90 : 49=chest 81=diamond_pickaxe", -1).length - 1, out);
        // The same line also goes to the log at INFO.
        assertTrue(out.contains("INFO fenvavia - [FenvaVia] menu size=90 : 49=chest 81=diamond_pickaxe"), out);
    }
}
