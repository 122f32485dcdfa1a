// Stand-in for the game's ClientPlayerEntity: its messages print on the console.
package net.minecraft;

public class class_746 {
	private final class_310 client;

	class_746(class_310 client) {
		this.client = client;
	}

	public void method_7353(class_2561 message, boolean overlay) {
		if (overlay) {
			client.console.println("[action bar] " + message.getString());
		} else {
			client.field_1705.method_1743().method_1812(message);
		}
	}
}
