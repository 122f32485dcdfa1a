/*
 * Runs the retry loop as a process-wide singleton: disconnect handlers start it, the client tick
 * drives it, and a join or a detected live connection ends it. While the loop is active, each tick
 * waits for nextAttemptAtMs and skips while the current screen is a class_412. It then enforces
 * the attempt limit, launches one connection to the target held in ServerSessionStorage, and
 * schedules the next attempt. The enabled flag mirrors the config and is saved whenever it
 * changes; turning it off ends the loop. Manager messages go to the action bar or chat unless
 * showChatMessages is off.
 */
package com.teldelia.client;

import com.teldelia.AutoReconnectMod;
import com.teldelia.client.config.ConfigManager;

import java.util.concurrent.atomic.AtomicBoolean;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_412;
import net.minecraft.class_639;
import net.minecraft.class_642;

@Environment(EnvType.CLIENT)
public final class ReconnectionManager {
	private static final ReconnectionManager INSTANCE = new ReconnectionManager();

	/**
	 * compareAndSet on this flag lets only one of several disconnect callbacks start the loop.
	 * nextAttemptAtMs is a wall-clock deadline in milliseconds and is 0 while idle.
	 */
	private final AtomicBoolean loopActive = new AtomicBoolean(false);
	private volatile boolean enabled = true;
	private volatile long nextAttemptAtMs = 0L;
	/**
	 * Reset whenever a loop starts or a connection is confirmed. stopLoop leaves it alone, so
	 * status still shows the count after the limit stops a loop.
	 */
	private int attemptCount = 0;

	private ReconnectionManager() {
	}

	public static ReconnectionManager getInstance() {
		return INSTANCE;
	}

	public void applyConfigDefaults() {
		this.enabled = ConfigManager.get().enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public boolean isLoopActive() {
		return loopActive.get();
	}

	public int getAttemptCount() {
		return attemptCount;
	}

	/**
	 * Writes both this field and the shared config, then saves. Enabling does not start a loop by
	 * itself.
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		ConfigManager.get().enabled = enabled;
		ConfigManager.save();
		if (!enabled) {
			stopLoop();
		}
	}

	public boolean toggleEnabled() {
		setEnabled(!enabled);
		return enabled;
	}

	/**
	 * Same as manualStop without a client: the loop ends and the mod is disabled, but no message
	 * is sent.
	 */
	public void stop() {
		manualStop(null);
	}

	public void manualStart(class_310 client) {
		setEnabled(true);

		if (!ServerSessionStorage.hasSavedServer()) {
			if (client != null) {
				sendMessage(client, class_2561.method_43471("autoreconnect.no_saved_server"));
			}
			return;
		}

		class_642 serverInfo = ServerSessionStorage.getServerData();
		if (ConfigManager.isBlacklisted(serverInfo)) {
			if (client != null) {
				sendMessage(client, class_2561.method_43469("autoreconnect.blacklisted", serverInfo.field_3752));
			}
			return;
		}

		// With a null client this check is skipped. If a connection is in fact live, the next tick
		// reports success instead of attempting.
		if (client != null && isConnectedToMultiplayer(client)) {
			return;
		}

		forceStartLoop(client);
	}

	public void manualStop(class_310 client) {
		stopLoop();
		setEnabled(false);
		if (client != null) {
			sendMessage(client, class_2561.method_43471("autoreconnect.stopped"));
		}
	}

	public void onJoin(class_310 client) {
		// Only a live multiplayer connection counts; any other join leaves the loop state
		// unchanged.
		if (isConnectedToMultiplayer(client)) {
			// A join while the loop runs is its reconnect succeeding, reported before it stops.
			if (loopActive.get()) {
				onSuccessfulReconnect(client);
			}
			stopLoop();
			attemptCount = 0;
		}
	}

	public void handleDisconnectScreen(class_310 client, class_2561 title, class_2561 reason) {
		if (!shouldReconnect(client, reason)) {
			return;
		}

		// A null title or reason becomes an empty string, but only for the log line;
		// shouldReconnect already received the raw reason.
		String titleText = title != null ? title.getString() : "";
		String reasonText = reason != null ? reason.getString() : "";
		AutoReconnectMod.LOGGER.info("Disconnect detected (screen): {} / {}", titleText, reasonText);
		startLoop(client);
	}

	public void handleDisconnect(class_310 client, String source, class_2561 reason) {
		if (!shouldReconnect(client, reason)) {
			return;
		}

		// When there is no reason, the source label is logged in its place.
		String reasonText = reason != null ? reason.getString() : source;
		AutoReconnectMod.LOGGER.info("Disconnect detected ({}): {}", source, reasonText);
		startLoop(client);
	}

	public void tick(class_310 client) {
		// Also returns early, without ending the loop, once the saved server has been cleared.
		if (!loopActive.get() || !enabled || !ServerSessionStorage.hasSavedServer()) {
			return;
		}

		// Catches a connection that no join callback reported; onSuccessfulReconnect ends the
		// loop.
		if (isConnectedToMultiplayer(client)) {
			onSuccessfulReconnect(client);
			return;
		}

		long now = System.currentTimeMillis();
		// Example: an attempt launched at 10,000 ms with retryDelayMs of 5,000 sets the deadline
		// to 15,000, so any tick before then returns here.
		if (now < nextAttemptAtMs) {
			return;
		}

		// A connection attempt is still in progress
		if (client.field_1755 instanceof class_412) {
			return;
		}

		int maxAttempts = ConfigManager.get().maxAttempts;
		// Example: with maxAttempts 3, attempts 1 to 3 run. The next due tick sees attemptCount 3,
		// stops the loop and sends a message, so a fourth attempt is never made.
		if (maxAttempts > 0 && attemptCount >= maxAttempts) {
			stopLoop();
			sendMessage(client, class_2561.method_43469("autoreconnect.max_attempts_reached", maxAttempts));
			return;
		}

		attemptReconnect(client);
		// The deadline counts from when the attempt was launched, not from when it failed. If an
		// attempt's class_412 screen outlasts the delay, the next attempt runs on the first tick
		// after that screen is gone.
		nextAttemptAtMs = now + ConfigManager.get().retryDelayMs();
	}

	private boolean shouldReconnect(class_310 client, class_2561 reason) {
		if (!enabled || !ServerSessionStorage.hasSavedServer()) {
			return false;
		}

		class_642 serverInfo = ServerSessionStorage.getServerData();
		if (ConfigManager.isBlacklisted(serverInfo)) {
			AutoReconnectMod.LOGGER.info("Skipping auto-reconnect: {} is blacklisted", serverInfo.field_3752);
			sendMessage(client, class_2561.method_43469("autoreconnect.blacklisted", serverInfo.field_3752));
			return false;
		}

		// With reconnectOnKick on, this check is skipped entirely; otherwise isKick decides from
		// the reason text alone.
		if (!ConfigManager.get().reconnectOnKick && isKick(reason)) {
			// A running loop stops too, such as one whose attempt the server refused with a kick.
			stopLoop();
			AutoReconnectMod.LOGGER.info("Skipping auto-reconnect: player was kicked");
			sendMessage(client, class_2561.method_43471("autoreconnect.skipped_kick"));
			return false;
		}
		return true;
	}

	/**
	 * Unlike startLoop, this resets a loop that is already running and restarts the count. Without
	 * a client, the first attempt waits for the next tick.
	 */
	private void forceStartLoop(class_310 client) {
		stopLoop();
		attemptCount = 0;
		nextAttemptAtMs = System.currentTimeMillis();
		loopActive.set(true);
		AutoReconnectMod.LOGGER.info("Auto-reconnect loop manually started for {}", ServerSessionStorage.getServerData().field_3752);
		if (client != null) {
			tick(client);
		}
	}

	private void startLoop(class_310 client) {
		// A second caller while the loop runs returns here without resetting attemptCount or the
		// deadline.
		if (!loopActive.compareAndSet(false, true)) {
			return;
		}

		attemptCount = 0;
		// A deadline of now lets the tick call below attempt at once, unless a class_412 screen is
		// open.
		nextAttemptAtMs = System.currentTimeMillis();
		AutoReconnectMod.LOGGER.info("Auto-reconnect loop started for {}", ServerSessionStorage.getServerData().field_3752);
		tick(client);
	}

	private void stopLoop() {
		loopActive.set(false);
		nextAttemptAtMs = 0L;
	}

	private void attemptReconnect(class_310 client) {
		class_639 serverAddress = ServerSessionStorage.getServerAddress();
		class_642 serverInfo = ServerSessionStorage.getServerData();

		if (serverAddress == null || serverInfo == null) {
			stopLoop();
			return;
		}

		// Incremented before connecting, so the first attempt is logged and shown as 1.
		attemptCount++;
		AutoReconnectMod.LOGGER.info("Auto-reconnect attempt {} to {} ({})", attemptCount, serverInfo.field_3752, serverInfo.field_3761);

		class_412.method_36877(client.field_1755, client, serverAddress, serverInfo, false, null);

		sendMessage(client, class_2561.method_43469("autoreconnect.reconnecting", serverInfo.field_3752, attemptCount));
	}

	private void onSuccessfulReconnect(class_310 client) {
		// Read before stopLoop only for the message; a null entry still ends the loop but sends
		// nothing.
		class_642 serverInfo = ServerSessionStorage.getServerData();
		stopLoop();
		attemptCount = 0;
		AutoReconnectMod.LOGGER.info("Auto-reconnect successful to {}", serverInfo != null ? serverInfo.field_3752 : "server");
		if (serverInfo != null) {
			sendMessage(client, class_2561.method_43469("autoreconnect.connected", serverInfo.field_3752));
		}
	}

	private void sendMessage(class_310 client, class_2561 message) {
		// Routes messages the same way as AutoReconnectNotifications.send but also honours
		// showChatMessages. The key and command replies in AutoReconnectClient go through send and
		// ignore this setting.
		if (!ConfigManager.get().showChatMessages) {
			return;
		}

		if (client.field_1724 != null) {
			client.field_1724.method_7353(message, true);
			return;
		}

		if (client.field_1705 != null) {
			client.field_1705.method_1743().method_1812(message);
		}
	}

	private static boolean isKick(class_2561 reason) {
		if (reason == null) {
			return false;
		}
		// Example: "You are banned from this server" lowercases to text containing "banned" and
		// counts as a kick, while a reason with neither word does not.
		String text = reason.getString().toLowerCase();
		return text.contains("kicked") || text.contains("banned");
	}

	private static boolean isConnectedToMultiplayer(class_310 client) {
		// Used both to confirm success and to refuse a manual start. Any null piece or a false
		// check makes the result false, so a connection that is only partly set up never counts.
		return !client.method_1542()
			&& client.method_1562() != null
			&& client.method_1562().method_48296().method_10758()
			&& client.field_1724 != null
			&& client.field_1687 != null;
	}
}
