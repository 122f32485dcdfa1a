// Stand-in game server: listens on the port given on its command line and holds every player's
// connection. On its standard input, `kick <reason>` sends the reason to every player and closes them;
// `stop` (or the end of the input) closes all and stops listening.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class StandInServer {
	public static void main(String[] args) throws IOException {
		ServerSocket server = new ServerSocket(Integer.parseInt(args[0]));
		List<Socket> players = new CopyOnWriteArrayList<>();
		Thread acceptor = new Thread(() -> {
			try {
				while (true) {
					Socket player = server.accept();
					players.add(player);
					System.out.println("Player joined from " + player.getRemoteSocketAddress());
				}
			} catch (IOException stopped) {
				// The server socket was closed.
			}
		}, "Acceptor");
		acceptor.start();
		System.out.println("Listening on port " + server.getLocalPort());

		BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = input.readLine()) != null && !line.trim().equals("stop"); ) {
			if (line.startsWith("kick")) {
				String reason = line.substring(4).trim();
				for (Socket player : players) {
					player.getOutputStream().write((reason + "\n").getBytes(StandardCharsets.UTF_8));
					player.close();
				}
				System.out.println("Kicked " + players.size() + " player(s): " + reason);
				players.clear();
			}
		}
		for (Socket player : players) {
			player.close();
		}
		server.close();
		System.out.println("Stopped");
	}
}
