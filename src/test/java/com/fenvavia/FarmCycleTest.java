/*
 * Checks the farming cycle end to end through the launcher. It places an ender chest on the floor
 * in front, mines it with the pickaxe into eight obsidian, and aims smoothly. It also makes room
 * in a full inventory, stores obsidian in shulker boxes, refills from a chest and stops for the
 * reasons it reports.
 */
package com.fenvavia;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FarmCycleTest {
    @TempDir
    Path game;

    @Test
    void eachEnderChestIsPlacedInFrontAndBrokenForEightObsidian() throws Exception {
        String out = Launch.run(game, "/give diamond_pickaxe", "/give ender_chest 3", "/fenvavia smooth off",
                "/fenvavia on", "tick 2", "block 0 64 1", "tick 100", "inv");
        // By the second tick the first chest stands at 0 64 1.
        assertTrue(out.contains("block 0 64 1: ender_chest"), out);
        // All 3 chests become 3 × 8 = 24 obsidian, and slot 1 ends empty.
        assertTrue(out.contains("inventory: 0=diamond_pickaxe x1 2=obsidian x24\n"), out);
    }

    @Test
    void smoothAimingPlacesOnlyOnTarget() throws Exception {
        // Looking straight ahead, the floor in front is 58 degrees down: at 1 degree a tick that takes 58 ticks.
        String out = Launch.run(game, "/give diamond_pickaxe", "/give ender_chest 3", "/fenvavia maxstep 1",
                "/fenvavia on", "tick 50", "block 0 64 1", "tick 10", "block 0 64 1",
                "/fenvavia smooth off", "/fenvavia on", "tick 2", "block 0 64 1");
        // After 50 ticks the view is still short of the 58 degrees, so nothing is placed; by 60
        // ticks it is on target and the chest stands.
        assertTrue(out.contains("block 0 64 1: air\nblock 0 64 1: ender_chest\n"), out);
        // With smoothing off, the chest stands again within 2 ticks.
        assertTrue(out.endsWith("block 0 64 1: ender_chest\n"), out);
    }

    @Test
    void obsidianGoesIntoTheNearestUsableShulkerBox() throws Exception {
        StringBuilder fullBox = new StringBuilder();
        // 27 stacks of 64 stone fill every slot of the first box.
        for (int i = 0; i < 27; i++) fullBox.append("/item 2 64 0 stone 64\n");
        String out = Launch.run(game, "/give diamond_pickaxe", "/give ender_chest 2", "/fenvavia smooth off",
                "/setblock 2 64 0 shulker_box", fullBox.toString(),
                "/setblock -3 64 0 stone", "/setblock -3 65 0 stone", "/setblock -4 64 0 shulker_box",
                "/fenvavia on", "tick 200", "block -4 64 0",
                "/setblock 0 64 -3 shulker_box", "/give ender_chest", "/fenvavia on", "tick 200", "block 0 64 -3");
        // The box at -4 64 0, behind stone at -3 64 0 and -3 65 0, stays empty, and the stop
        // message still calls the remaining shulkers full.
        assertTrue(out.contains("[CHAT] Out of ender chests — stored what I could; remaining shulkers are full. Farm stopped.\n"
                + "block -4 64 0: shulker_box\n"), out);
        // The new box at 0 64 -3 takes the 16 obsidian kept from the first run plus 8 from the one
        // new chest, for 24.
        assertTrue(out.contains("[CHAT] Out of ender chests — all obsidian stored. Farm stopped.\nblock 0 64 -3: shulker_box 0=obsidian x24"), out);
    }

    @Test
    void aFullInventoryIsStashedAndFarmingGoesOn() throws Exception {
        // Hotbar: pickaxe, obsidian and stone; the ender chests sit in the main inventory; no slot is free.
        String out = Launch.run(game, "/give diamond_pickaxe", "/give obsidian 64", "/give stone 448",
                "/give ender_chest 3", "/give stone 1664", "/setblock 2 64 0 shulker_box", "/fenvavia smooth off",
                "/fenvavia on", "tick 200", "block 2 64 0");
        // The hotbar and main inventory hold 9 + 27 stacks with no free slot. The box receives the
        // 64 given obsidian plus 3 × 8 = 24 farmed.
        assertTrue(out.contains("[CHAT] Out of ender chests — all obsidian stored. Farm stopped.\n"
                + "block 2 64 0: shulker_box 0=obsidian x64 1=obsidian x24"), out);
    }

    @Test
    void enderChestsAreSwappedIntoAHotbarFullOfObsidian() throws Exception {
        // Hotbar: pickaxe, stone and obsidian; the ender chests sit in the main inventory beside free slots.
        String out = Launch.run(game, "/give diamond_pickaxe", "/give stone 448", "/give obsidian 56",
                "/give ender_chest 3", "/fenvavia smooth off", "/fenvavia on", "tick 100", "inv");
        // Slots 1 to 7 keep their stone and slot 8 is emptied. The 56 obsidian plus 24 farmed make
        // 80, which sits as 64 in slot 9 and 16 in slot 10.
        assertTrue(out.contains("inventory: 0=diamond_pickaxe x1 1=stone x64 2=stone x64 3=stone x64 4=stone x64 "
                + "5=stone x64 6=stone x64 7=stone x64 9=obsidian x64 10=obsidian x16\n"), out);
    }

    @Test
    void enderChestsAreRefilledFromANearbyChest() throws Exception {
        String out = Launch.run(game, "/give diamond_pickaxe", "/give ender_chest", "/fenvavia smooth off",
                "/setblock -2 64 0 trapped_chest", "/item -2 64 0 ender_chest 2",
                "/fenvavia on", "tick 200", "inv", "block -2 64 0");
        // One chest given plus 2 taken from the trapped chest make 3 × 8 = 24 obsidian, and the
        // trapped chest ends empty.
        assertTrue(out.contains("[CHAT] Out of ender chests — storing remaining obsidian...\n"
                + "[CHAT] Out of ender chests — stored what I could; remaining shulkers are full. Farm stopped.\n"
                + "inventory: 0=diamond_pickaxe x1 1=obsidian x24\nblock -2 64 0: trapped_chest\n"), out);
    }

    @Test
    void farmingStopsWithoutPickaxeOrFloorAndBreaksAtOnceInCreative() throws Exception {
        String out = Launch.run(game, "/give ender_chest 3", "/fenvavia smooth off", "/fenvavia on", "tick 10",
                "/give diamond_pickaxe", "/setblock 0 64 1 air", "/setblock 0 63 1 air", "/fenvavia on", "tick 10",
                "/setblock 0 63 1 stone", "/gamemode creative", "/fenvavia on", "tick 6", "block 0 64 1", "inv");
        assertTrue(out.contains("[CHAT] No pickaxe in hotbar (needed to break blocks / drop obsidian). Farm stopped."), out);
        assertTrue(out.contains("[CHAT] No clear floor in front to place on — face a flat surface and toggle again. Farm stopped."), out);
        // Placed on the 2nd tick, broken on the first tick of breaking: no drop in creative.
        assertTrue(out.contains("block 0 64 1: air\ninventory: 0=ender_chest x1 1=diamond_pickaxe x1\n"), out);
    }
}
