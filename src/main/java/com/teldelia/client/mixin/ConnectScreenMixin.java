/*
 * Hooks the static startConnecting method at its head, before the connection itself begins. Each
 * qualifying connection attempt stores its address and server info in ServerSessionStorage and
 * switches ReconnectionManager on, so that later reconnects have a target to use.
 */
package com.teldelia.client.mixin;

import com.teldelia.client.ReconnectionManager;
import com.teldelia.client.ServerSessionStorage;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_412;
import net.minecraft.class_437;
import net.minecraft.class_639;
import net.minecraft.class_642;
import net.minecraft.class_9112;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_412.class)
public class ConnectScreenMixin {

	@Inject(
			method = "startConnecting", at = @At("HEAD")
	)
	private static void autoreconnect$onStartConnecting(class_437 parent, class_310 client, class_639 serverAddress, class_642 serverInfo, boolean quickPlay, class_9112 transferState,
														CallbackInfo callbackInfo) {
		// A null serverInfo, or either flag method returning true, returns early: nothing is saved
		// and the manager's enabled state is left as it was.
		if (serverInfo == null || serverInfo.method_2994() || serverInfo.method_52811()) {
			return;
		}
		ServerSessionStorage.save(serverAddress, serverInfo);
		ReconnectionManager.getInstance().setEnabled(true);
	}
}
