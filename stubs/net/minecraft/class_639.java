// Stand-in for the game's ServerAddress: a host and a port, 25565 unless the address names one.
package net.minecraft;

public final class class_639 {
	private final String host;
	private final int port;

	private class_639(String host, int port) {
		this.host = host;
		this.port = port;
	}

	/**
	 * A bad port throws here. The game yields an invalid address.
	 */
	public static class_639 method_2950(String address) {
		int colon = address.lastIndexOf(':');
		return colon < 0
			? new class_639(address, 25565)
			: new class_639(address.substring(0, colon), Integer.parseInt(address.substring(colon + 1)));
	}

	public String method_2952() {
		return host;
	}

	public int method_2954() {
		return port;
	}
}
