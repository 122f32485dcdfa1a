/*
 * Runs after the target screen finishes init and passes its title and disconnect reason to
 * ReconnectionManager. It then adds three buttons: start and stop side by side, and a blacklist
 * button below that opens BlacklistScreen with this screen as its parent. The manager is fetched
 * through getInstance at each use.
 */
package com.teldelia.client.mixin;

import com.teldelia.client.ReconnectionManager;
import com.teldelia.client.gui.BlacklistScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_4185;
import net.minecraft.class_419;
import net.minecraft.class_437;
import net.minecraft.class_9812;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_419.class)
public abstract class DisconnectedScreenMixin extends class_437 {

	protected DisconnectedScreenMixin(class_2561 title) {
		super(title);
	}

	@Inject(
			method = "init", at = @At("RETURN")
	)
	private void autoreconnect$onInit(CallbackInfo ci) {
		class_310 client = class_310.method_1551();

		class_2561 titleText = this.method_25440();
		// Default reason, replaced only when details and its reason are both non-null.
		class_2561 reasonText = class_2561.method_43473();

		// The cast goes through Object because the mixin class does not itself implement the
		// accessor; at runtime the target class carries both.
		class_9812 details = ((DisconnectedScreenAccessor) (Object) this).autoreconnect$getDetails();

		if (details != null && details.comp_2853() != null) {
			reasonText = details.comp_2853();
		}

		ReconnectionManager.getInstance().handleDisconnectScreen(client, titleText, reasonText);

		// Two 98-wide buttons sit 2 pixels either side of centre, 74 below mid-height. For
		// example, a width of 400 puts start at x 100 and stop at x 202.
		int centerX = this.field_22789 / 2;
		int baseY = this.field_22790 / 2 + 74;

		int buttonWidth = 98;
		int buttonHeight = 20;
		int spacing = 2;

		int startButtonX = centerX - buttonWidth - spacing;
		int stopButtonX = centerX + spacing;

		method_37063(
				class_4185.method_46430(
								class_2561.method_43471("autoreconnect.button.start"),
								button -> ReconnectionManager.getInstance().manualStart(client)
						).method_46434(startButtonX, baseY, buttonWidth, buttonHeight)
						.method_46431()
		);

		method_37063(
				class_4185.method_46430(
								class_2561.method_43471("autoreconnect.button.stop"),
								button -> ReconnectionManager.getInstance().manualStop(client)
						).method_46434(stopButtonX, baseY, buttonWidth, buttonHeight)
						.method_46431()
		);

		// The second row sits 4 pixels under the 20-high first row and is 100 wide, centred at
		// centerX - 50.
		int blacklistButtonY = baseY + buttonHeight + 4;
		method_37063(
				class_4185.method_46430(
								class_2561.method_43471("autoreconnect.button.blacklist"),
								button -> client.method_1507(new BlacklistScreen(this))
						).method_46434(centerX - 50, blacklistButtonY, 100, buttonHeight)
						.method_46431()
		);
	}
}
