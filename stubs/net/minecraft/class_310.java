// Stand-in for the game client (MinecraftClient), with a console in place of its window. It runs on one
// game thread, ticking 20 times a second; each tick runs the open screen's tick, checks the connection,
// takes one console line and fires END_CLIENT_TICK. The console lines are listed in README.md.
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class class_310 {
	private static class_310 instance;
	private static final Map<String, Integer> NAMED_KEYS = Map.of("ENTER", 257, "KP_ENTER", 335, "ESCAPE", 256);

	public class_746 field_1724;
	public final class_329 field_1705;
	public class_638 field_1687;
	public class_437 field_1755;
	public final class_327 field_1772 = new class_327();
	final PrintStream console;
	private final BufferedReader input;
	private final BlockingQueue<String> lines = new LinkedBlockingQueue<>();
	private final CommandDispatcher<FabricClientCommandSource> commands = new CommandDispatcher<>();
	private class_634 networkHandler;
	private boolean singleplayer;
	private boolean running = true;

	public class_310(BufferedReader input, PrintStream console) {
		instance = this;
		this.input = input;
		this.console = console;
		this.field_1705 = new class_329(new class_338(console));
	}

	public static class_310 method_1551() {
		return instance;
	}

	public boolean method_1542() {
		return singleplayer;
	}

	public class_634 method_1562() {
		return networkHandler;
	}

	public void method_1507(class_437 screen) {
		// Unlike the game, which opens its title screen when the screen is null and no world is
		// loaded, a null screen stays null here; the old screen is also never told it was removed,
		// and every screen is sized 427 by 240.
		field_1755 = screen;
		if (screen != null) {
			screen.method_25423(this, 427, 240);
		}
	}

	public void run() throws InterruptedException {
		ClientCommandRegistrationCallback.EVENT.invoker().register(commands, new class_7157());
		Thread reader = new Thread(() -> {
			try {
				for (String line; (line = input.readLine()) != null; ) {
					lines.add(line);
				}
			} catch (IOException ignored) {
			}
			lines.add("quit");
		}, "Console reader");
		reader.setDaemon(true);
		reader.start();
		while (running) {
			long tickEnd = System.currentTimeMillis() + 50;
			if (field_1755 != null) {
				field_1755.method_25393();
			}
			if (networkHandler != null && networkHandler.method_48296() != null && networkHandler.method_48296().closeReason != null) {
				drop(networkHandler.method_48296().closeReason);
			}
			String line = lines.poll();
			if (line != null && !line.isBlank()) {
				try {
					handle(line.trim());
				} catch (RuntimeException exception) {
					console.println("Error: " + exception);
				}
			}
			ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
			Thread.sleep(Math.max(0, tickEnd - System.currentTimeMillis()));
		}
		if (networkHandler != null && networkHandler.method_48296() != null) {
			networkHandler.method_48296().close();
		}
	}

	void join(class_634 handler) {
		networkHandler = handler;
		singleplayer = handler.method_48296() == null;
		field_1724 = new class_746(this);
		field_1687 = new class_638();
		method_1507(null);
		// The packet sender passed to JOIN listeners is null here, where Fabric API hands them a
		// working sender.
		ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(handler, null, this);
	}

	/** DISCONNECT fires while the player and world still stand; then they go. */
	private void leave() {
		if (networkHandler.method_48296() != null) {
			networkHandler.method_48296().close();
		}
		ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(networkHandler, this);
		networkHandler = null;
		field_1724 = null;
		field_1687 = null;
	}

	/** The player is dropped: the reason shows on the disconnected screen. */
	private void drop(String reason) {
		leave();
		method_1507(new class_419(null, class_2561.method_43471("disconnect.lost"), new class_9812(reason.isEmpty()
			? class_2561.method_43471("disconnect.endOfStream") : class_2561.method_43470(reason))));
	}

	private void handle(String line) {
		String[] words = line.split(" ", 2);
		String argument = words.length > 1 ? words[1] : "";
		switch (words[0]) {
			case "connect", "lan" -> {
				String[] parts = argument.split(" ", 2);
				class_412.method_36877(field_1755, this, class_639.method_2950(parts[0]), new class_642(parts.length > 1 ? parts[1] : parts[0],
					parts[0], words[0].equals("lan") ? class_642.class_8678.LAN : class_642.class_8678.OTHER), false, null);
			}
			// As the pause menu's Disconnect button: the player leaves, and no disconnected screen follows.
			case "disconnect" -> {
				if (networkHandler != null) {
					leave();
				}
			}
			case "singleplayer" -> join(new class_634(null, null));
			case "key" -> {
				int key = keyCode(argument);
				if (field_1755 != null) {
					field_1755.method_25404(key, 0, 0);
				} else {
					class_304.BY_ID.values().forEach(binding -> binding.press(key));
				}
			}
			case "bind" -> {
				String[] parts = argument.split(" ");
				class_304 binding = class_304.BY_ID.get(parts[0]);
				if (binding == null) {
					console.println("Unknown key binding: " + parts[0]);
				} else {
					binding.boundKey = keyCode(parts[1]);
				}
			}
			case "click", "select", "type" -> {
				if (field_1755 == null || !act(field_1755, words[0], argument)) {
					console.println("Nothing to " + words[0] + ": " + argument);
				}
			}
			case "screen" -> {
				if (field_1755 == null) {
					console.println("[screen] none");
				} else {
					class_332 context = new class_332();
					field_1755.method_25394(context, 0, 0, 0);
					console.println("[screen] " + field_1755.method_25440().getString());
					context.texts.forEach(text -> console.println("  " + text));
				}
			}
			case "quit" -> running = false;
			default -> {
				if (!line.startsWith("/")) {
					console.println("Unknown line: " + line);
					return;
				}
				try {
					commands.execute(line.substring(1), () -> this);
				} catch (CommandSyntaxException exception) {
					field_1705.method_1743().method_1812(class_2561.method_43470(exception.getMessage()));
				}
			}
		}
	}

	/** Clicks a button, selects a list row or types into the focused text field of the screen. */
	private static boolean act(class_437 screen, String action, String argument) {
		for (class_364 child : screen.children) {
			if (action.equals("click") && child instanceof class_4185 button && button.message.getString().equals(argument)) {
				button.press();
				return true;
			}
			if (action.equals("select") && child instanceof class_4280<?> list && list.select(argument)
				|| action.equals("type") && child instanceof class_342 field && field.type(argument)) {
				return true;
			}
		}
		return false;
	}

	private static int keyCode(String name) {
		String key = name.toUpperCase();
		return key.length() == 1 ? key.charAt(0) : NAMED_KEYS.getOrDefault(key, -1);
	}
}
