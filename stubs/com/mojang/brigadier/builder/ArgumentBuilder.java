// Working replacement for Brigadier's argument builders: one node of a command tree, either a literal
// word (no type) or an argument of a type, with the nodes that may follow it and what it runs.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ArgumentBuilder<S> {
	private final String name;
	private final ArgumentType<?> type;
	private final List<ArgumentBuilder<S>> children = new ArrayList<>();
	private Command<S> command;

	public ArgumentBuilder(String name, ArgumentType<?> type) {
		this.name = name;
		this.type = type;
	}

	public ArgumentBuilder<S> then(ArgumentBuilder<S> child) {
		children.add(child);
		return this;
	}

	public ArgumentBuilder<S> executes(Command<S> command) {
		this.command = command;
		return this;
	}

	public List<ArgumentBuilder<S>> getChildren() {
		return children;
	}

	public Command<S> getCommand() {
		return command;
	}

	/**
	 * Returns how much of the start of the input this node takes, or -1 when it does not match; an
	 * argument stores its parsed value under its name.
	 */
	public int match(String input, Map<String, Object> arguments) throws CommandSyntaxException {
		if (type == null) {
			return input.equals(name) || input.startsWith(name + " ") ? name.length() : -1;
		}
		int length = type.length(input);
		// A parse failure throws at once here; Brigadier records it and tries the sibling nodes.
		arguments.put(name, type.parse(input.substring(0, length)));
		return length;
	}
}
