/*
 * Common entry point that provides the mod id and the shared logger the client classes write to,
 * and logs once when loaded.
 */
package com.teldelia;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AutoReconnectMod implements ModInitializer {
	public static final String MOD_ID = "autoreconnect";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	@Override
	public void onInitialize() {
		LOGGER.info("Auto Reconnect mod loaded.");
	}
}
