/*
 * Drives the launcher with typed commands and ticks, then checks its transcript for how the farm
 * reacts to another player and to losing the connection: it pauses inside the detection radius,
 * leaves automatically and reconnects automatically.
 */
package com.fenvavia;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConnectionTest {
    @TempDir
    Path game;

    @Test
    void aPlayerNearbyPausesTheFarmUntilOutOfTheRadius() throws Exception {
        String out = Launch.run(game, "/give diamond_pickaxe", "/give ender_chest 10", "/fenvavia smooth off",
                "/visitor Steve 5 64 5", "/fenvavia on", "tick 61", "inv", "/visitor Steve 30 64 30", "tick 20", "inv",
                "/fenvavia detect 50", "tick 20", "inv", "/fenvavia detect off", "tick 20", "inv");
        // While Steve is within 16 blocks, the 10 chests stay untouched. Once he moves to 30 64
        // 30, two chests have left the inventory, but only one has become 8 obsidian.
        assertTrue(out.contains("[CHAT] Paused — another player is within 16 blocks.\n"
                + "[CHAT] Paused — another player is within 16 blocks.\ninventory: 0=diamond_pickaxe x1 1=ender_chest x10\n"
                + "inventory: 0=diamond_pickaxe x1 1=ender_chest x8 2=obsidian x8\n"), out);
        // Raising the radius to 50 takes him in again, so the farm pauses and the inventory does
        // not change.
        assertTrue(out.contains("[CHAT] Paused — another player is within 50 blocks.\n"
                + "inventory: 0=diamond_pickaxe x1 1=ender_chest x8 2=obsidian x8\n"), out);
        // With detection off, farming resumes: 3 more chests are gone and obsidian reaches 3 × 8 =
        // 24.
        assertTrue(out.endsWith("inventory: 0=diamond_pickaxe x1 1=ender_chest x7 2=obsidian x24\n"), out);
    }

    @Test
    void autoLeaveDisconnectsWithItsReasonAndDoesNotReconnect() throws Exception {
        String out = Launch.run(game, "/give ender_chest 10", "/fenvavia leave on", "/fenvavia reconnect 1",
                "/fenvavia on", "tick 5", "/visitor Steve 3 64 3", "tick 1", "tick 100", "/fenvavia");
        // Reconnect is set to 1 second, yet the client is still out 100 ticks later, so an
        // auto-leave does not lead to a rejoin.
        assertTrue(out.contains("[DISCONNECTED] FenvaVia: player nearby — auto-leave\nNot connected.\n"), out);
    }

    @Test
    void afterAKickTheClientRejoinsAndFarmsOn() throws Exception {
        String out = Launch.run(game, "/give diamond_pickaxe", "/give ender_chest 10", "/fenvavia smooth off",
                "/fenvavia reconnect 2", "/fenvavia on", "tick 10", "/kick", "tick 40", "/fenvavia", "tick 1", "/fenvavia",
                "tick 60", "inv", "/fenvavia reconnect off", "/kick", "tick 100", "/fenvavia");
        assertTrue(out.contains("[DISCONNECTED] Kicked by an operator.\n"), out);
        // The client is still disconnected 40 ticks after the kick, and one tick later it is back
        // with the farm still on.
        assertTrue(out.contains("Disconnected — rejoining in 2s.\nNot connected.\n[CHAT] Ender Obsidian Farm — ON\n"), out);
        assertTrue(out.contains("inventory: 0=diamond_pickaxe x1 1=ender_chest x5 2=obsidian x32\n"), out);
        assertTrue(out.endsWith("[DISCONNECTED] Kicked by an operator.\nNot connected.\n"), out);
    }
}
