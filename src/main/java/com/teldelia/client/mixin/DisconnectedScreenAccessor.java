/*
 * Generates a getter for the target screen's details field, which DisconnectedScreenMixin casts to
 * in order to read the disconnect reason.
 */
package com.teldelia.client.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_419;
import net.minecraft.class_9812;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Environment(EnvType.CLIENT)
@Mixin(class_419.class)
public interface DisconnectedScreenAccessor {
	@Accessor("details")
	class_9812 autoreconnect$getDetails();
}
