// Stand-in for the game's Text: a literal, or a translation key with arguments that resolves through the
// loaded en_us.json files, %s taking the arguments in turn; an unknown key stands for itself.
package net.minecraft;

import net.fabricmc.loader.standin.GameLauncher;

public final class class_2561 {
	private final String key;
	private final Object[] args;

	private class_2561(String key, Object[] args) {
		this.key = key;
		this.args = args;
	}

	public static class_2561 method_43471(String key) {
		return new class_2561(key, new Object[0]);
	}

	public static class_2561 method_43469(String key, Object... args) {
		return new class_2561(key, args);
	}

	public static class_2561 method_43470(String text) {
		return new class_2561(text, null);
	}

	public static class_2561 method_43473() {
		return method_43470("");
	}

	/**
	 * Missing arguments throw here, unlike in the game.
	 */
	public String getString() {
		return args == null ? key : String.format(GameLauncher.LANGUAGE.getOrDefault(key, key), args);
	}
}
