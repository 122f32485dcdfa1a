// Working replacement for Brigadier's StringArgumentType: a greedy string takes the rest of the input.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

public class StringArgumentType implements ArgumentType<String> {
	/**
	 * Only greedyString exists here; Brigadier also has word and string.
	 */
	public static StringArgumentType greedyString() {
		return new StringArgumentType();
	}

	public static String getString(CommandContext<?> context, String name) {
		return context.getArgument(name, String.class);
	}

	@Override
	public String parse(String text) {
		return text;
	}

	@Override
	public int length(String input) {
		return input.length();
	}
}
