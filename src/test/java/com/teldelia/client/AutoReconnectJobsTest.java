/*
 * Each test launches a fresh game, sometimes with a config file, and checks the mod through
 * console lines and printed output, with local ServerSocket listeners taking the part of servers.
 * A test fails when awaited text does not appear within ten seconds.
 */
package com.teldelia.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teldelia.TestGame;
import com.teldelia.client.config.AutoReconnectConfig;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/**
 * One test a job, each through the stand-in game with the mod's mixins applied.
 */
class AutoReconnectJobsTest {

	/**
	 * Binds port 0 to get a free port from the system and closes it at once, so connecting there
	 * normally finds no listener.
	 */
	private static int closedPort() throws Exception {
		try (ServerSocket server = new ServerSocket(0)) {
			return server.getLocalPort();
		}
	}

	/**
	 * Writes the reason as one newline-ended UTF-8 line, then closes the socket, ending the
	 * connection from the server side.
	 */
	private static void kick(Socket player, String reason) throws Exception {
		player.getOutputStream().write((reason + "\n").getBytes(StandardCharsets.UTF_8));
		player.close();
	}

	@Test
	void modLoadsAndWritesDefaultConfig() throws Exception {
		// The asserted load messages are read from standard error, so it is captured here and
		// restored in finally even if the game fails.
		PrintStream stderr = System.err;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setErr(new PrintStream(log, true));
		try (TestGame game = new TestGame(null)) {
			// Awaiting the screen reply makes sure both entrypoints have run before the game is
			// closed and the log checked.
			game.send("screen").await("[screen] none");
		} finally {
			System.setErr(stderr);
		}
		assertTrue(log.toString().contains("Auto Reconnect mod loaded."), log::toString);
		assertTrue(log.toString().contains("Auto Reconnect client initialized."), log::toString);
		AutoReconnectConfig config = new Gson().fromJson(Files.readString(TestGame.CONFIG), AutoReconnectConfig.class);
		// Comparing Gson's JSON of both objects checks every serialized field against the defaults
		// without relying on equals.
		assertEquals(new Gson().toJson(new AutoReconnectConfig()), new Gson().toJson(config));
	}

	@Test
	void joinedServerIsRememberedUntilSingleplayer() throws Exception {
		try (ServerSocket server = new ServerSocket(0); TestGame game = new TestGame(null)) {
			game.send("connect localhost:" + server.getLocalPort() + " Test");
			server.accept();
			game.send("/autoreconnect status").await("server: Test");
			game.send("singleplayer", "/autoreconnect status").await("server: none");
		}
	}

	@Test
	void leavingOnPurposeIsNotRetriedAndALanServerIsNotRemembered() throws Exception {
		try (ServerSocket server = new ServerSocket(0); TestGame game = new TestGame(null)) {
			String address = "localhost:" + server.getLocalPort();
			game.send("connect " + address + " Test");
			server.accept();
			Thread.sleep(300);
			// A deliberate disconnect keeps the saved server but leaves the loop idle with no
			// attempts.
			game.send("disconnect", "/autoreconnect status").await("[chat] Auto-reconnect: ON, loop: idle, attempts: 0, server: Test");
			game.send("lan " + address + " Lan");
			server.accept();
			Thread.sleep(300);
			// Joining a LAN address afterwards forgets the earlier server instead of saving the
			// LAN one.
			game.send("/autoreconnect status").await("server: none");
		}
	}

	@Test
	void reconnectsOnTheDelayUntilTheServerIsBack() throws Exception {
		ServerSocket server = new ServerSocket(0);
		int port = server.getLocalPort();
		try (TestGame game = new TestGame(null)) {
			game.send("/autoreconnect delay 1", "connect localhost:" + port + " Test");
			kick(server.accept(), "Server restarting");
			// With nothing listening, the first attempt fails, so seeing attempt 2 proves a retry
			// after the one-second delay.
			server.close();
			game.await("Reconnecting to Test (attempt 2)");
			server = new ServerSocket(port);
			game.await("[action bar] Reconnected to Test");
			// A successful reconnect resets the loop to idle and the attempt count to 0.
			game.send("/autoreconnect status").await("loop: idle, attempts: 0");
		} finally {
			server.close();
		}
	}

	@Test
	void kickIsNotRetriedWhenReconnectOnKickIsOff() throws Exception {
		// Only reconnectOnKick is set in the file, turning off reconnects after a kick.
		try (ServerSocket server = new ServerSocket(0); TestGame game = new TestGame("{\"reconnectOnKick\": false}")) {
			game.send("connect localhost:" + server.getLocalPort() + " Test");
			kick(server.accept(), "You were kicked from the server");
			game.await("[chat] Kicked from the server: not reconnecting");
			game.send("/autoreconnect status").await("loop: idle");
		}
	}

	@Test
	void blacklistedServerIsNotRetriedAndMaxAttemptsEndsTheLoop() throws Exception {
		String connect = "connect localhost:" + closedPort() + " Test";
		// The blacklist entry TEST matches the server name Test regardless of case; maxAttempts 1
		// allows a single attempt.
		try (TestGame game = new TestGame("{\"blacklist\": [\"TEST\"], \"maxAttempts\": 1, \"retryDelaySeconds\": 1}")) {
			game.send(connect).await("[chat] Test is blacklisted: not reconnecting");
			game.send("/autoreconnect status").await("loop: idle");
			// Removing with a different case still removes TEST, so the next failed connect starts
			// the loop.
			game.send("/autoreconnect blacklist remove test", connect);
			game.await("(attempt 1)").await("[chat] Gave up after 1 reconnect attempts");
		}
	}

	@Test
	void disconnectedScreenButtons() throws Exception {
		try (TestGame game = new TestGame(null)) {
			game.send("connect localhost:" + closedPort() + " Test").await("Reconnecting to Test (attempt 1)");
			// The attempt's refusal reopens the disconnected screen a tick later.
			Thread.sleep(300);
			// Stop both ends the loop and turns auto-reconnect off, as the status line shows.
			game.send("click Stop").await("[chat] Auto-reconnect stopped");
			game.send("/autoreconnect status").await("OFF, loop: idle");
			game.send("click Start").await("Reconnecting to Test (attempt 1)");
			Thread.sleep(300);
			game.send("click Blacklist", "screen").await("[screen] Server Blacklist");
		}
	}

	@Test
	void keys() throws Exception {
		try (TestGame game = new TestGame(null)) {
			// R toggles with no bind of its own; the other actions are bound here before their
			// keys are pressed.
			game.send("key R").await("[chat] Auto-reconnect disabled");
			game.send("bind key.autoreconnect.start S", "bind key.autoreconnect.stop T", "bind key.autoreconnect.blacklist B");
			game.send("key S").await("[chat] No server saved to reconnect to");
			game.send("key T").await("[chat] Auto-reconnect stopped");
			game.send("key B", "screen").await("[screen] Server Blacklist");
		}
	}

	@Test
	void toggleStartStopAndStatusCommands() throws Exception {
		try (TestGame game = new TestGame(null)) {
			game.send("/autoreconnect toggle").await("[chat] Auto-reconnect disabled");
			// The defaults show here: a 4 second delay and max unlimited.
			game.send("/autoreconnect status")
				.await("[chat] Auto-reconnect: OFF, loop: idle, attempts: 0, server: none, delay: 4s, max: unlimited");
			game.send("/autoreconnect start").await("[chat] No server saved to reconnect to");
			// start turns auto-reconnect back on even though no server is saved to start from.
			game.send("/autoreconnect status").await("Auto-reconnect: ON");
			game.send("/autoreconnect stop").await("[chat] Auto-reconnect stopped");
		}
	}

	@Test
	void delayAndMaxAttemptsAreSavedAndOutOfRangeRefused() throws Exception {
		try (TestGame game = new TestGame(null)) {
			game.send("/autoreconnect delay 7").await("[chat] Reconnect delay set to 7 seconds");
			game.send("/autoreconnect maxattempts 0").await("[chat] Reconnect attempts: unlimited");
			game.send("/autoreconnect maxattempts 5").await("[chat] Reconnect attempts limited to 5");
			// These refusals come from the integer argument ranges, delay at least 1 and
			// maxattempts at most 1000, and leave 7 and 5 saved.
			game.send("/autoreconnect delay 0").await("[chat] Integer must not be less than 1, found 0");
			game.send("/autoreconnect maxattempts 1001").await("[chat] Integer must not be more than 1000, found 1001");
		}
		AutoReconnectConfig saved = new Gson().fromJson(Files.readString(TestGame.CONFIG), AutoReconnectConfig.class);
		assertEquals(7, saved.retryDelaySeconds);
		assertEquals(5, saved.maxAttempts);
	}

	@Test
	void blacklistCommands() throws Exception {
		try (TestGame game = new TestGame(null)) {
			// The dispatcher drops one space after add and the mod trims the rest, so the entry is
			// My Server.
			game.send("/autoreconnect blacklist add  My Server ").await("[chat] Added to the blacklist: My Server");
			game.send("/autoreconnect blacklist add my server", "/autoreconnect blacklist list")
				.await("[chat] Blacklist: My Server\n");
			game.send("/autoreconnect blacklist remove nothing").await("[chat] Not on the blacklist: nothing");
			game.send("/autoreconnect blacklist remove MY SERVER").await("[chat] Removed from the blacklist: MY SERVER");
			game.send("/autoreconnect blacklist list").await("[chat] The blacklist is empty");
			game.send("/autoreconnect blacklist open", "screen").await("[screen] Server Blacklist");
		}
	}

	@Test
	void reloadReadsTheEditedFile() throws Exception {
		try (TestGame game = new TestGame(null)) {
			// Waiting for the screen reply lets the game finish writing its default config before
			// the test overwrites the file.
			game.send("screen").await("[screen] none");
			Files.writeString(TestGame.CONFIG, "{\"enabled\": false, \"retryDelaySeconds\": 9}");
			game.send("/autoreconnect reload").await("[chat] Auto-reconnect config reloaded");
			game.send("/autoreconnect status").await("Auto-reconnect: OFF, loop: idle, attempts: 0, server: none, delay: 9s");
		}
	}

	@Test
	void blacklistScreenAddsModifiesAndRemoves() throws Exception {
		try (TestGame game = new TestGame(null)) {
			// Saving an empty entry is refused and leaves the Add screen open.
			game.send("/autoreconnect blacklist open", "click Add", "click Save", "screen").await("[screen] Add Blacklist Entry");
			game.send("type test", "key ENTER", "screen").await("[screen] Server Blacklist\n  test\n");
			// TEST duplicates test ignoring case, so Save is refused again.
			game.send("click Add", "type TEST", "click Save", "screen").await("[screen] Add Blacklist Entry");
			// Escape leaves the Add screen; Modify starts from the selected text, so typing x
			// gives testx, and keypad Enter also saves.
			game.send("key ESCAPE", "select test", "click Modify", "type x", "key KP_ENTER", "screen")
				.await("[screen] Server Blacklist\n  testx\n");
			game.send("select testx", "click Remove", "screen").await("The blacklist is empty");
		}
	}
}
