/*
 * Holds the reconnect settings that ConfigManager reads from and writes to JSON, and decides
 * whether a server matches the blacklist by a case-insensitive substring test.
 */
package com.teldelia.client.config;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class AutoReconnectConfig {
    public boolean enabled = true;
    public int retryDelaySeconds = 4;
    public int maxAttempts = 0;
    public boolean showChatMessages = true;
    public boolean reconnectOnKick = true;
    public List<String> blacklist = new ArrayList<>();

    /**
     * Clamps to at least one second, so 0 or a negative value gives 1000 ms and 4 gives 4000 ms;
     * the long literal keeps the product from overflowing int.
     */
    public long retryDelayMs() {
        return Math.max(1, retryDelaySeconds) * 1000L;
    }

    public boolean isBlacklisted(String serverName, String serverAddress) {
        if (blacklist == null || blacklist.isEmpty()) {
            return false;
        }
        // A null name or address becomes empty, so only the other value can match.
        String normalizedName = serverName != null ? serverName.toLowerCase(Locale.ROOT) : "";
        String normalizedAddress = serverAddress != null ? serverAddress.toLowerCase(Locale.ROOT) : "";
        for (String entry : blacklist) {
            if (entry == null || entry.isBlank()) {
                continue;
            }
            // Entries are trimmed and lowercased, so an entry " Lobby " matches the name "My lobby
            // server".
            String normalizedEntry = entry.trim().toLowerCase(Locale.ROOT);
            if (normalizedName.contains(normalizedEntry) || normalizedAddress.contains(normalizedEntry)) {
                return true;
            }
        }
        return false;
    }
}
