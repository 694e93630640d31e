/*
 * Keeps the farm's settings as public static fields with their defaults, and copies them to and
 * from fenvavia.properties in the Fabric config directory. load and save find the settings by
 * reflection and key each one by its field name, so a new public field of type boolean, int, float
 * or String is stored with no other change. load overrides only the keys present in the file,
 * while save writes every field at once.
 */
package com.fenvavia;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.util.Properties;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Farm settings, kept in one plain properties file under the config directory.
 * Every public static field is a setting.
 */
public final class FarmConfig {

    // Rotation
    public static boolean smoothRotation = true;
    public static float smoothFactor = 0.35f;
    public static float maxStep = 20f;
    public static float aimTolerance = 1.5f;

    // Interference
    public static boolean interferenceDetection = true;
    public static float interferenceRadius = 16f;
    public static boolean autoLeave = false;
    public static boolean autoReconnect = false;
    /** Ticks to wait before reconnecting. */
    public static int reconnectDelay = 200;

    // Auto-order (-1 = find the slot by scanning)
    public static boolean autoOrder = false;
    public static String orderCommand = "order";
    public static int orderOpenSlot = -1;
    public static int orderEnderSlot = -1;
    public static int orderConfirmSlot = -1;

    // Auto-sell
    public static boolean autoSell = false;
    public static String sellCommand = "ah sell";
    /** Price per item. */
    public static int sellPrice = 100;
    public static int sellConfirmSlot = -1;
    /** Ticks between listings. */
    public static int sellDelay = 20;
    public static int sellMaxListings = 10;

    public static boolean debugSlots = false;

    private FarmConfig() {}

    /**
     * Resolved on each call, so load and save both use whatever config directory the loader
     * reports at that moment.
     */
    private static Path file() {
        return FabricLoader.getInstance().getConfigDir().resolve("fenvavia.properties");
    }

    /**
     * A key missing from the file, or a value that does not parse, leaves that field at its
     * current value while the other fields still load; for example, sellPrice=abc logs a warning
     * and sellPrice stays 100.
     */
    public static void load() {
        Properties props = new Properties();
        try (Reader in = Files.newBufferedReader(file())) {
            props.load(in);
        } catch (NoSuchFileException e) {
            // A missing file is caught ahead of the general IOException, so a first start stays
            // silent instead of logging a warning.
            return; // first start: keep the defaults
        } catch (IOException e) {
            FenvaViaClient.LOGGER.warn("[FenvaVia] Couldn't read the config, keeping defaults", e);
            return;
        }
        for (Field f : FarmConfig.class.getFields()) {
            String v = props.getProperty(f.getName());
            if (v == null) continue;
            try {
                Class<?> t = f.getType();
                // Boolean.valueOf never throws: any text but true, in any case, gives false.
                // Integer.valueOf and Float.valueOf throw NumberFormatException on bad text, such
                // as 1.5 for an int field.
                f.set(null, t == boolean.class ? Boolean.valueOf(v) : t == int.class ? Integer.valueOf(v)
                        : t == float.class ? (Object) Float.valueOf(v) : v);
            } catch (IllegalAccessException | NumberFormatException e) {
                FenvaViaClient.LOGGER.warn("[FenvaVia] Bad config value {}={}", f.getName(), v);
            }
        }
    }

    public static void save() {
        Properties props = new Properties();
        try {
            // Every field is read before the file is touched, so a failure here leaves the old
            // file as it was.
            for (Field f : FarmConfig.class.getFields()) props.setProperty(f.getName(), String.valueOf(f.get(null)));
            Files.createDirectories(file().getParent());
            // newBufferedWriter truncates an existing file, so the whole file is rewritten with
            // the current values plus the header and timestamp that store adds.
            try (Writer out = Files.newBufferedWriter(file())) {
                props.store(out, "FenvaVia farm settings");
            }
        } catch (IllegalAccessException | IOException e) {
            FenvaViaClient.LOGGER.warn("[FenvaVia] Couldn't save the config", e);
        }
    }
}
