package com.teldelia.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public final class AutoReconnectNotifications {
	private AutoReconnectNotifications() {
	}

	// Shows the message on the action bar in game, otherwise in the chat
	public static void send(class_310 client, class_2561 message) {
		if (client.field_1724 != null) {
			client.field_1724.method_7353(message, true);
		} else if (client.field_1705 != null) {
			client.field_1705.method_1743().method_1812(message);
		}
	}
}
