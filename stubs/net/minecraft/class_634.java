// Stand-in for the game's ClientPlayNetworkHandler: the connection and server entry of the world joined.
package net.minecraft;

public class class_634 {
	private final class_2535 connection;
	private final class_642 serverInfo;

	class_634(class_2535 connection, class_642 serverInfo) {
		this.connection = connection;
		this.serverInfo = serverInfo;
	}

	public class_642 method_45734() {
		return serverInfo;
	}

	public class_2535 method_48296() {
		return connection;
	}
}
