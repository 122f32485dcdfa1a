// Stand-in for Fabric API's KeyBindingHelper: a key binding is known to the stand-in game once it is made.
package net.fabricmc.fabric.api.client.keybinding.v1;

import net.minecraft.class_304;

public final class KeyBindingHelper {
	public static class_304 registerKeyBinding(class_304 keyBinding) {
		// Returns the binding unregistered, unlike Fabric API, which adds it to the options.
		return keyBinding;
	}
}
