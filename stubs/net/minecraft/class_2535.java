// Stand-in for the game's ClientConnection: a TCP connection to the stand-in server. A line that the
// server sends is a kick reason; that line or the end of the stream closes the connection.
package net.minecraft;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class class_2535 {
	private final Socket socket;
	/** Set once the connection is closed: the server's line, or empty at the end of the stream. */
	volatile String closeReason;

	class_2535(Socket socket) {
		this.socket = socket;
		Thread reader = new Thread(() -> {
			String line = null;
			try {
				line = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)).readLine();
			} catch (IOException ignored) {
			}
			close();
			closeReason = line != null ? line : "";
		}, "Connection reader");
		reader.setDaemon(true);
		reader.start();
	}

	public boolean method_10758() {
		return !socket.isClosed();
	}

	void close() {
		try {
			socket.close();
		} catch (IOException ignored) {
		}
	}
}
