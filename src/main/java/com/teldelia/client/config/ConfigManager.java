/*
 * Keeps one shared AutoReconnectConfig in a static field, loads it with Gson from
 * autoreconnect.json in the Fabric config directory, and writes it back pretty-printed. The
 * blacklist helpers edit that shared list in place and save after each change that succeeds, so
 * the file follows the edits. get returns the live object, so callers see whatever load last
 * installed.
 */
package com.teldelia.client.config;

import com.teldelia.AutoReconnectMod;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_642;

@Environment(EnvType.CLIENT)
public final class ConfigManager {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("autoreconnect.json");

    /**
     * Replaced outright by load, so a reference taken from get before a reload keeps pointing at
     * the old object.
     */
    private static AutoReconnectConfig config = new AutoReconnectConfig();

    private ConfigManager() {
    }

    public static AutoReconnectConfig get() {
        return config;
    }

    /**
     * A missing file is written out with defaults so there is one to edit; a file that parses to
     * null, such as an empty one, or that does not parse also falls back to defaults.
     */
    public static void load() {
        if (!Files.exists(CONFIG_PATH)) {
            config = new AutoReconnectConfig();
            save();
            AutoReconnectMod.LOGGER.info("Created default Auto Reconnect config at {}", CONFIG_PATH);
            return;
        }

        try (Reader reader = Files.newBufferedReader(CONFIG_PATH)) {
            AutoReconnectConfig loaded = GSON.fromJson(reader, AutoReconnectConfig.class);
            config = loaded != null ? loaded : new AutoReconnectConfig();
            AutoReconnectMod.LOGGER.info("Loaded Auto Reconnect config from {}", CONFIG_PATH);
        } catch (IOException | JsonParseException exception) {
            AutoReconnectMod.LOGGER.error("Failed to load Auto Reconnect config, using defaults", exception);
            config = new AutoReconnectConfig();
        }
    }

    public static void save() {
        try {
            // Creates the config directory first so the writer does not fail when it is absent;
            // any IO failure is only logged and the in-memory config stays as it is.
            Files.createDirectories(CONFIG_PATH.getParent());
            try (Writer writer = Files.newBufferedWriter(CONFIG_PATH)) {
                GSON.toJson(config, writer);
            }
        } catch (IOException exception) {
            AutoReconnectMod.LOGGER.error("Failed to save Auto Reconnect config", exception);
        }
    }

    public static void reload() {
        load();
    }

    public static boolean isBlacklisted(class_642 serverData) {
        if (serverData == null) {
            return false;
        }
        // Passes field_3752 as the name and field_3761 as the address; null server data is never
        // blacklisted.
        return config.isBlacklisted(serverData.field_3752, serverData.field_3761);
    }

    public static Path getConfigPath() {
        return CONFIG_PATH;
    }

    public static boolean addBlacklistEntry(String entry) {
        if (entry == null || entry.isBlank()) {
            return false;
        }
        String trimmed = entry.trim();
        // Duplicates are found ignoring case after trimming, so adding " Lobby " when "lobby"
        // exists returns false and writes nothing.
        if (config.blacklist.stream().anyMatch(existing -> existing.equalsIgnoreCase(trimmed))) {
            return false;
        }
        config.blacklist.add(trimmed);
        save();
        return true;
    }

    public static boolean removeBlacklistEntry(String entry) {
        if (entry == null || entry.isBlank()) {
            return false;
        }
        // Removes every entry equal to the trimmed argument ignoring case, and saves only if at
        // least one went.
        boolean removed = config.blacklist.removeIf(existing -> existing.equalsIgnoreCase(entry.trim()));
        if (removed) {
            save();
        }
        return removed;
    }

    public static boolean modifyBlacklistEntry(String oldEntry, String newEntry) {
        if (oldEntry == null || oldEntry.isBlank() || newEntry == null || newEntry.isBlank()) {
            return false;
        }
        String trimmedNew = newEntry.trim();
        for (int i = 0; i < config.blacklist.size(); i++) {
            // Only the first case-insensitive match of the old entry is replaced.
            if (config.blacklist.get(i).equalsIgnoreCase(oldEntry.trim())) {
                // The duplicate check covers the whole list, including the entry being replaced,
                // so changing "lobby" to "Lobby" counts as a duplicate and fails.
                if (config.blacklist.stream().anyMatch(existing -> existing.equalsIgnoreCase(trimmedNew))) {
                    return false;
                }
                config.blacklist.set(i, trimmedNew);
                save();
                return true;
            }
        }
        return false;
    }
}
