// Stand-in for the game's ChatHud: chat messages print on the console.
package net.minecraft;

import java.io.PrintStream;

public class class_338 {
	private final PrintStream console;

	class_338(PrintStream console) {
		this.console = console;
	}

	public void method_1812(class_2561 message) {
		console.println("[chat] " + message.getString());
	}
}
