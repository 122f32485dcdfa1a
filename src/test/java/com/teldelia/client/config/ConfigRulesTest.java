/*
 * Checks the config rules and the blacklist edits of ConfigManager against the real file at its
 * config path. Each test starts from a load of a missing file, which gives the defaults and writes
 * the file anew.
 */
package com.teldelia.client.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ConfigRulesTest {
	private final Path path = ConfigManager.getConfigPath();

	@BeforeEach
	void loadFromMissingFile() throws IOException {
		Files.deleteIfExists(path);
		ConfigManager.load();
	}

	@Test
	void blacklistMatchesNameOrAddressIgnoringCaseAndSkipsBlankEntries() {
		AutoReconnectConfig config = new AutoReconnectConfig();
		assertFalse(config.isBlacklisted("Test", "play.example.com"));
		// Null and blank entries are skipped; EXAMPLE is trimmed and found case-insensitively
		// inside either the name or the address.
		config.blacklist.addAll(Arrays.asList(null, "  ", " EXAMPLE "));
		assertTrue(config.isBlacklisted("Other", "play.example.com"));
		assertTrue(config.isBlacklisted("My Example Server", null));
		assertFalse(config.isBlacklisted("Test", "localhost"));
		assertFalse(config.isBlacklisted(null, null));
	}

	@Test
	void retryDelayIsAtLeastOneSecond() {
		AutoReconnectConfig config = new AutoReconnectConfig();
		assertEquals(4000L, config.retryDelayMs());
		// A delay of 0 seconds is raised to the 1 second minimum, 1000 ms.
		config.retryDelaySeconds = 0;
		assertEquals(1000L, config.retryDelayMs());
	}

	@Test
	void addModifyAndRemoveIgnoreCaseAndSave() {
		assertFalse(ConfigManager.addBlacklistEntry("  "));
		assertTrue(ConfigManager.addBlacklistEntry(" One "));
		assertFalse(ConfigManager.addBlacklistEntry("ONE"));
		assertTrue(ConfigManager.addBlacklistEntry("two"));
		// Renaming to a text already present under another entry, or to the same text in another
		// case, is refused.
		assertFalse(ConfigManager.modifyBlacklistEntry("one", "TWO"));
		assertFalse(ConfigManager.modifyBlacklistEntry("one", "One"));
		assertFalse(ConfigManager.modifyBlacklistEntry("missing", "three"));
		assertTrue(ConfigManager.modifyBlacklistEntry("ONE", " three "));
		assertFalse(ConfigManager.removeBlacklistEntry("missing"));
		// Reloading from the file proves each accepted change was saved; three took One's place in
		// the list.
		ConfigManager.load();
		assertEquals(List.of("three", "two"), ConfigManager.get().blacklist);
	}

	@Test
	void modifyReplacesTheFirstMatchAndRemoveEveryMatch() throws IOException {
		Files.writeString(path, "{\"blacklist\": [\"a\", \"A\", \"b\"]}");
		ConfigManager.load();
		// Only the first case-insensitive match, a, is replaced.
		assertTrue(ConfigManager.modifyBlacklistEntry("A", "c"));
		assertEquals(List.of("c", "A", "b"), ConfigManager.get().blacklist);
		ConfigManager.addBlacklistEntry("d");
		assertTrue(ConfigManager.removeBlacklistEntry(" C"));
		// Removing a drops A too, just as the trimmed C matched c.
		assertTrue(ConfigManager.removeBlacklistEntry("a"));
		ConfigManager.load();
		assertEquals(List.of("b", "d"), ConfigManager.get().blacklist);
	}

	@Test
	void missingEmptyOrMalformedFileGivesDefaults() throws IOException {
		assertTrue(Files.exists(path));
		for (String broken : List.of("", "{\"maxAttempts\": 5")) {
			// Loading a valid file first shows that a broken one replaces 3 with the default 0
			// instead of keeping it.
			Files.writeString(path, "{\"maxAttempts\": 3}");
			ConfigManager.load();
			assertEquals(3, ConfigManager.get().maxAttempts);
			Files.writeString(path, broken);
			ConfigManager.load();
			assertEquals(0, ConfigManager.get().maxAttempts);
		}
	}
}
