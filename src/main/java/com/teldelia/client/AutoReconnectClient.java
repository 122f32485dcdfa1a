/*
 * Sets up the client side at startup. It loads the config, copies its enabled flag into the
 * ReconnectionManager singleton, and registers four key bindings, a join handler, a per-tick
 * handler and the /autoreconnect command tree. Each join records or clears the target in
 * ServerSessionStorage and then notifies the manager. Each tick first acts on key presses and then
 * lets the manager advance its retry loop. The commands read and change the same config object and
 * manager that the keys and the loop use.
 */
package com.teldelia.client;

import com.teldelia.AutoReconnectMod;
import com.teldelia.client.config.AutoReconnectConfig;
import com.teldelia.client.config.ConfigManager;
import com.teldelia.client.gui.BlacklistScreen;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_642;

import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class AutoReconnectClient implements ClientModInitializer {
	/**
	 * Stored in static fields so the tick handler registered below can poll the bindings that
	 * registerKeyBinding returned.
	 */
	private static class_304 toggleKey;
	private static class_304 startKey;
	private static class_304 stopKey;
	private static class_304 blacklistKey;

	@Override
	public void onInitializeClient() {
		// Must run before applyConfigDefaults, which reads the loaded config's enabled flag into
		// the manager.
		ConfigManager.load();
		ReconnectionManager.getInstance().applyConfigDefaults();

		// Only the toggle binding has a default key (R). The other three use GLFW_KEY_UNKNOWN, so
		// they stay unbound until the player assigns a key.
		toggleKey = KeyBindingHelper.registerKeyBinding(new class_304(
			"key.autoreconnect.toggle",
			GLFW.GLFW_KEY_R,
			"category.autoreconnect"
		));

		startKey = KeyBindingHelper.registerKeyBinding(new class_304(
			"key.autoreconnect.start",
			GLFW.GLFW_KEY_UNKNOWN,
			"category.autoreconnect"
		));

		stopKey = KeyBindingHelper.registerKeyBinding(new class_304(
			"key.autoreconnect.stop",
			GLFW.GLFW_KEY_UNKNOWN,
			"category.autoreconnect"
		));

		blacklistKey = KeyBindingHelper.registerKeyBinding(new class_304(
			"key.autoreconnect.blacklist",
			GLFW.GLFW_KEY_UNKNOWN,
			"category.autoreconnect"
		));

		// Every branch ends in onJoin. onJoin acts only when isConnectedToMultiplayer holds, and
		// if a loop is running it reports success and stops it.
		ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> {
			// This takes the same path as the rejected entries below. The saved target is cleared
			// first, so the manager's tick finds no saved server and makes no attempt.
			if (client.method_1542()) {
				ServerSessionStorage.clear();
				ReconnectionManager.getInstance().onJoin(client);
				return;
			}

			// A null entry, a local server or a Realms server clears the saved target as
			// singleplayer does, so leaving it never reconnects to an earlier server.
			class_642 serverInfo = handler.method_45734();
			// Local and Realms servers are not remembered for reconnecting
			if (serverInfo == null || serverInfo.method_2994() || serverInfo.method_52811()) {
				ServerSessionStorage.clear();
				ReconnectionManager.getInstance().onJoin(client);
				return;
			}

			// Saving comes before onJoin because a successful reconnect reads getServerData for
			// its log line and message, which then names the server just joined.
			ServerSessionStorage.saveFromJoin(serverInfo);
			ReconnectionManager.getInstance().onJoin(client);
		});

		// No loop starts on the disconnect event, which fires as well when the player leaves on
		// purpose; the disconnected screen, shown only when the player is dropped, starts it.

		ClientTickEvents.END_CLIENT_TICK.register(client -> {
			// Each binding is checked in a while loop, so its action repeats once for every true
			// result from method_1436 within this tick.
			while (toggleKey.method_1436()) {
				// toggleEnabled saves the new value, and when it turns the flag off it also ends a
				// running loop.
				boolean enabled = ReconnectionManager.getInstance().toggleEnabled();
				class_2561 status = enabled
					? class_2561.method_43471("autoreconnect.enabled")
					: class_2561.method_43471("autoreconnect.disabled");
				AutoReconnectNotifications.send(client, status);
			}

			while (startKey.method_1436()) {
				ReconnectionManager.getInstance().manualStart(client);
			}

			while (stopKey.method_1436()) {
				ReconnectionManager.getInstance().manualStop(client);
			}

			while (blacklistKey.method_1436()) {
				client.method_1507(new BlacklistScreen(client.field_1755));
			}

			// Runs after the key handling, so a stop or toggle-off pressed this tick has already
			// ended the loop before tick could launch another attempt.
			ReconnectionManager.getInstance().tick(client);
		});

		// Each subcommand returns 1 to Brigadier. The only exception is blacklist add, which
		// returns 0 for an entry that is blank after trimming.
		ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) ->
			dispatcher.register(
			ClientCommandManager.literal("autoreconnect")
				.then(ClientCommandManager.literal("stop")
					.executes(context -> {
						ReconnectionManager.getInstance().manualStop(context.getSource().getClient());
						return 1;
					}))
				.then(ClientCommandManager.literal("start")
					.executes(context -> {
						// manualStart enables and saves the flag first. It stays enabled even if
						// the start then stops because there is no saved server, the target is
						// blacklisted, or a multiplayer connection is already live.
						ReconnectionManager.getInstance().manualStart(context.getSource().getClient());
						return 1;
					}))
				.then(ClientCommandManager.literal("toggle")
					.executes(context -> {
						class_310 client = context.getSource().getClient();
						boolean enabled = ReconnectionManager.getInstance().toggleEnabled();
						AutoReconnectNotifications.send(client,
							enabled ? class_2561.method_43471("autoreconnect.enabled")
								: class_2561.method_43471("autoreconnect.disabled"));
						return 1;
					}))
				.then(ClientCommandManager.literal("status")
					.executes(context -> {
						class_310 client = context.getSource().getClient();
						ReconnectionManager manager = ReconnectionManager.getInstance();
						AutoReconnectConfig config = ConfigManager.get();
						// Example: with nothing saved and maxAttempts 0, the reply reads like
						// "Auto-reconnect: ON, loop: idle, attempts: 0, server: none, delay: 5s,
						// max: unlimited".
						String target = ServerSessionStorage.hasSavedServer()
							? ServerSessionStorage.getServerData().field_3752
							: "none";
						AutoReconnectNotifications.send(client, class_2561.method_43470(
							"Auto-reconnect: " + (manager.isEnabled() ? "ON" : "OFF")
								+ ", loop: " + (manager.isLoopActive() ? "active" : "idle")
								+ ", attempts: " + manager.getAttemptCount()
								+ ", server: " + target
								+ ", delay: " + config.retryDelaySeconds + "s"
								+ ", max: " + (config.maxAttempts == 0 ? "unlimited" : config.maxAttempts)
						));
						return 1;
					}))
				.then(ClientCommandManager.literal("reload")
					.executes(context -> {
						// The order matters here. applyConfigDefaults copies enabled from whatever
						// ConfigManager.get returns, so it must follow the reload to pick up the
						// reloaded value.
						ConfigManager.reload();
						ReconnectionManager.getInstance().applyConfigDefaults();
						AutoReconnectNotifications.send(context.getSource().getClient(), class_2561.method_43471("autoreconnect.config_reloaded"));
						return 1;
					}))
				.then(ClientCommandManager.literal("blacklist")
					.then(ClientCommandManager.literal("open")
						.executes(context -> {
							class_310 client = context.getSource().getClient();
							client.method_1507(new BlacklistScreen(client.field_1755));
							return 1;
						}))
					.then(ClientCommandManager.literal("add")
						.then(ClientCommandManager.argument("entry", StringArgumentType.greedyString())
							.executes(context -> {
								// The greedy argument takes the rest of the input, spaces
								// included. Trimming keeps leading and trailing spaces out of the
								// stored entry.
								String entry = StringArgumentType.getString(context, "entry").trim();
								if (entry.isEmpty()) {
									return 0;
								}
								// When addBlacklistEntry returns false nothing is shown, yet the
								// command still returns 1.
								if (ConfigManager.addBlacklistEntry(entry)) {
									AutoReconnectNotifications.send(context.getSource().getClient(),
										class_2561.method_43469("autoreconnect.blacklist_added", entry));
								}
								return 1;
							})))
					.then(ClientCommandManager.literal("remove")
						.then(ClientCommandManager.argument("entry", StringArgumentType.greedyString())
							.executes(context -> {
								// Trimmed the same way as in add, so typed input lines up with
								// entries that the add command stored.
								String entry = StringArgumentType.getString(context, "entry").trim();
								boolean removed = ConfigManager.removeBlacklistEntry(entry);
								AutoReconnectNotifications.send(context.getSource().getClient(),
									removed
										? class_2561.method_43469("autoreconnect.blacklist_removed", entry)
										: class_2561.method_43469("autoreconnect.blacklist_not_found", entry));
								return 1;
							})))
					.then(ClientCommandManager.literal("list")
						.executes(context -> {
							// Reads the live list from the config and joins it with commas; for
							// example, entries a and b are shown as "a, b".
							List<String> entries = ConfigManager.get().blacklist;
							if (entries.isEmpty()) {
								AutoReconnectNotifications.send(context.getSource().getClient(),
									class_2561.method_43471("autoreconnect.blacklist_empty"));
							} else {
								AutoReconnectNotifications.send(context.getSource().getClient(),
									class_2561.method_43469("autoreconnect.blacklist_list", String.join(", ", entries)));
							}
							return 1;
						})))
				.then(ClientCommandManager.literal("delay")
					.then(ClientCommandManager.argument("seconds", IntegerArgumentType.integer(1, 300))
						.executes(context -> {
							int seconds = IntegerArgumentType.getInteger(context, "seconds");
							ConfigManager.get().retryDelaySeconds = seconds;
							ConfigManager.save();
							AutoReconnectNotifications.send(context.getSource().getClient(),
								class_2561.method_43469("autoreconnect.delay_set", seconds));
							return 1;
						})))
				.then(ClientCommandManager.literal("maxattempts")
					.then(ClientCommandManager.argument("count", IntegerArgumentType.integer(0, 1000))
						.executes(context -> {
							int count = IntegerArgumentType.getInteger(context, "count");
							ConfigManager.get().maxAttempts = count;
							ConfigManager.save();
							AutoReconnectNotifications.send(context.getSource().getClient(),
								count == 0
									? class_2561.method_43471("autoreconnect.max_attempts_unlimited")
									: class_2561.method_43469("autoreconnect.max_attempts_set", count));
							return 1;
						})))
		));

		AutoReconnectMod.LOGGER.info("Auto Reconnect client initialized. Config: {}", ConfigManager.getConfigPath());
	}

}
