// Working replacement for Brigadier's ArgumentType: parses the text of one argument.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
	T parse(String text) throws CommandSyntaxException;

	/**
	 * How much of the rest of the input the argument takes: one word unless the type takes more.
	 */
	default int length(String input) {
		int space = input.indexOf(' ');
		return space < 0 ? input.length() : space;
	}
}
