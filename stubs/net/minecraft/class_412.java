// Stand-in for the game's ConnectScreen: opens a real TCP connection off the game thread. Its outcome lands
// when the screen next ticks, so a connection whose screen was replaced is dropped: success joins the
// server, failure opens the disconnected screen with the reason.
package net.minecraft;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * ESCAPE closes this screen here. The game's connect screen ignores ESCAPE and offers a Cancel
 * button.
 */
public class class_412 extends class_437 {
	private final class_437 parent;
	private final class_642 serverInfo;
	private volatile Object outcome;

	private class_412(class_437 parent, class_642 serverInfo) {
		super(class_2561.method_43471("connect.connecting"));
		this.parent = parent;
		this.serverInfo = serverInfo;
	}

	public static void method_36877(class_437 parent, class_310 client, class_639 address, class_642 info, boolean quickPlay, class_9112 cookieStorage) {
		class_412 screen = new class_412(parent, info);
		client.method_1507(screen);
		Thread connector = new Thread(() -> {
			Socket socket = new Socket();
			try {
				socket.connect(new InetSocketAddress(address.method_2952(), address.method_2954()), 5000);
				screen.outcome = socket;
			} catch (IOException exception) {
				screen.outcome = exception;
			}
		}, "Server connector");
		connector.setDaemon(true);
		connector.start();
	}

	@Override
	public void method_25393() {
		if (outcome instanceof Socket socket) {
			field_22787.join(new class_634(new class_2535(socket), serverInfo));
		} else if (outcome instanceof IOException exception) {
			field_22787.method_1507(new class_419(parent, class_2561.method_43471("connect.failed"),
				new class_9812(class_2561.method_43470(String.valueOf(exception.getMessage())))));
		}
	}
}
