/*
 * Starts the launcher on one game directory to check that settings persist across a restart, that
 * a refused command saves nothing, and that the key and the commands switch the farm.
 */
package com.fenvavia;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {
    @TempDir
    Path game;

    @Test
    void settingsAreSavedAndKeptAcrossARestart() throws Exception {
        String first = Launch.run(game, "/fenvavia smooth 0.5", "/fenvavia reconnect 30", "/fenvavia order shop ender");
        assertTrue(first.contains("[FenvaVia] Initialized."), first);
        assertTrue(first.contains("[CHAT] [FenvaVia] Smooth factor = 0.5"), first);
        assertTrue(first.contains("[CHAT] [FenvaVia] Auto-reconnect: on after 30s"), first);

        // A second launch on the same directory reads back the values the first one saved.
        String second = Launch.run(game, "/fenvavia");
        assertTrue(second.contains("factor: 0.5"), second);
        assertTrue(second.contains("reconnect: on"), second);
        assertTrue(second.contains("auto-order: on  cmd: /shop ender"), second);
    }

    @Test
    void anOutOfRangeValueIsRefusedAndChangesNothing() throws Exception {
        String out = Launch.run(game, "/fenvavia smooth 5", "/fenvavia detect", "/fenvavia");
        assertTrue(out.contains("[CHAT] Float must not be more than 1.0, found 5.0"), out);
        assertTrue(out.contains("[CHAT] Unknown or incomplete command: fenvavia detect"), out);
        assertTrue(out.contains("factor: 0.35"), out);
        // Both commands fail to parse, so no config directory is ever created.
        assertFalse(Files.exists(game.resolve("config")), "nothing was saved");
    }

    @Test
    void keyAndCommandsSwitchTheFarm() throws Exception {
        // A tick follows the key press before the commands run. The four messages show the key,
        // toggle, on and off switching the farm in turn.
        String out = Launch.run(game, "key o", "tick 1", "/fenvavia toggle", "/fenvavia on", "/fenvavia off");
        assertTrue(out.contains("[CHAT] Ender→Obsidian farm ON\n[CHAT] Ender→Obsidian farm OFF\n"
                + "[CHAT] Ender→Obsidian farm ON\n[CHAT] Ender→Obsidian farm OFF"), out);
    }
}
