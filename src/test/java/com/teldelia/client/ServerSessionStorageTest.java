/*
 * Exercises the static server storage directly; clear runs before each test because the saved
 * state would otherwise carry over between tests.
 */
package com.teldelia.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import net.minecraft.class_639;
import net.minecraft.class_642;
import net.minecraft.class_642.class_8678;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ServerSessionStorageTest {
	@BeforeEach
	void clear() {
		ServerSessionStorage.clear();
	}

	@Test
	void lanRealmsAndMissingEntriesAreNotSaved() {
		class_639 address = class_639.method_2950("localhost");
		// None of these saves: a LAN entry, a null entry, a null address, and a REALM entry passed
		// through saveFromJoin.
		ServerSessionStorage.save(address, new class_642("Lan", "localhost", class_8678.LAN));
		ServerSessionStorage.save(address, null);
		ServerSessionStorage.save(null, new class_642("Test", "localhost", class_8678.OTHER));
		ServerSessionStorage.saveFromJoin(new class_642("Realm", "localhost", class_8678.REALM));
		assertFalse(ServerSessionStorage.hasSavedServer());
	}

	@Test
	void joinSavesACopyAndKeepsAnEarlierAddress() {
		class_642 entry = new class_642("Test", "play.example.com:25570", class_8678.OTHER);
		ServerSessionStorage.saveFromJoin(entry);
		// Changing the original after the join leaves the stored copy's field_3752 as Test.
		entry.field_3752 = "Changed";
		assertEquals("Test", ServerSessionStorage.getServerData().field_3752);
		assertEquals(25570, ServerSessionStorage.getServerAddress().method_2954());
		// A second join replaces the stored entry but keeps the address parsed from the first,
		// play.example.com.
		ServerSessionStorage.saveFromJoin(new class_642("Other", "other.example.com", class_8678.OTHER));
		assertEquals("Other", ServerSessionStorage.getServerData().field_3752);
		assertEquals("play.example.com", ServerSessionStorage.getServerAddress().method_2952());
	}
}
