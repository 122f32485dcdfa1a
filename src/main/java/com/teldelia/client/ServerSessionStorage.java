/*
 * Holds a single reconnect target in static fields; the join handler writes it and
 * ReconnectionManager reads it. save and clear set the address and the server entry as a pair.
 * hasSavedServer requires both, so tick makes no attempt with only half a target.
 */
package com.teldelia.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_639;
import net.minecraft.class_642;

@Environment(EnvType.CLIENT)
public final class ServerSessionStorage {
	private static class_639 savedAddress;
	private static class_642 savedServerData;

	private ServerSessionStorage() {
	}

	public static void save(class_639 address, class_642 serverInfo) {
		// Rejects the same entries that the join handler clears instead of saving. A rejected call
		// leaves any earlier target in place.
		if (address == null || serverInfo == null || serverInfo.method_2994() || serverInfo.method_52811()) {
			return;
		}

		savedAddress = address;
		savedServerData = copyServerData(serverInfo);
	}

	public static void saveFromJoin(class_642 serverInfo) {
		if (serverInfo == null || serverInfo.method_2994() || serverInfo.method_52811()) {
			return;
		}

		savedServerData = copyServerData(serverInfo);
		// An address saved earlier is kept; otherwise it is parsed from the server entry
		if (savedAddress == null) {
			// The address is parsed from field_3761 with class_639.method_2950 only when none is
			// stored yet.
			savedAddress = class_639.method_2950(serverInfo.field_3761);
		}
	}

	public static boolean hasSavedServer() {
		return savedAddress != null && savedServerData != null;
	}

	public static class_639 getServerAddress() {
		return savedAddress;
	}

	public static class_642 getServerData() {
		return savedServerData;
	}

	public static void clear() {
		savedAddress = null;
		savedServerData = null;
	}

	private static class_642 copyServerData(class_642 original) {
		// Builds a new class_642 from three values of the original, so the saved target is a
		// separate object from the caller's entry.
		return new class_642(original.field_3752, original.field_3761, original.method_55616());
	}
}
