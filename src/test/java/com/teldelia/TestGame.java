/*
 * Runs the game on its own thread and drives it like a console: send queues input lines that the
 * game's reader takes one at a time, and await polls the captured output for expected text. Each
 * await searches only past the end of the previous match, so a test's awaits must follow the order
 * in which the game prints them.
 */
package com.teldelia;

import static org.junit.jupiter.api.Assertions.fail;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import net.fabricmc.loader.standin.GameLauncher;

/**
 * Runs the stand-in game with the mod, as the stand-in loader starts it, on the lines that a test sends.
 */
public final class TestGame implements AutoCloseable {
	/**
	 * Relative to the working directory, like the stub FabricLoader's config folder, so this is
	 * the file the mod reads and writes.
	 */
	public static final Path CONFIG = Path.of("config", "autoreconnect.json");
	private final BlockingQueue<String> lines = new LinkedBlockingQueue<>();
	private final ByteArrayOutputStream output = new ByteArrayOutputStream();
	private final Thread thread;
	private int seen;

	/** Starts with the given config file, or with none. */
	public TestGame(String config) throws IOException {
		Files.deleteIfExists(CONFIG);
		if (config != null) {
			Files.createDirectories(CONFIG.getParent());
			Files.writeString(CONFIG, config);
		}
		BufferedReader input = new BufferedReader(Reader.nullReader()) {
			@Override
			public String readLine() {
				try {
					// Each readLine blocks until a test sends a line; an interrupt returns null,
					// which is how readLine signals the end of input.
					return lines.take();
				} catch (InterruptedException exception) {
					return null;
				}
			}
		};
		thread = new Thread(() -> {
			try {
				GameLauncher.launch(input, new PrintStream(output, true, StandardCharsets.UTF_8));
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		});
		thread.start();
	}

	public TestGame send(String... sent) {
		lines.addAll(List.of(sent));
		return this;
	}

	/** Waits until the game prints the text after what was awaited last. */
	public TestGame await(String text) throws InterruptedException {
		long end = System.currentTimeMillis() + 10_000;
		String shown;
		while ((shown = output.toString(StandardCharsets.UTF_8)).indexOf(text, seen) < 0) {
			if (System.currentTimeMillis() > end) {
				fail("Not printed: " + text + "\nafter:\n" + shown.substring(seen));
			}
			Thread.sleep(20);
		}
		// For example, with output "ab[chat] hi" and seen 0, awaiting "[chat] hi" finds it at 2
		// and moves seen to 2 + 9 = 11.
		seen = shown.indexOf(text, seen) + text.length();
		return this;
	}

	@Override
	public void close() throws InterruptedException {
		send("quit");
		// Returns after five seconds whether or not the game has quit.
		thread.join(5_000);
	}
}
