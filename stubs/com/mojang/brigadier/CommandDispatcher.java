// Working replacement for Brigadier's CommandDispatcher: holds the command trees and runs a command by
// walking their literal and argument nodes, one space between each.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
	private final List<ArgumentBuilder<S>> roots = new ArrayList<>();

	public void register(ArgumentBuilder<S> command) {
		roots.add(command);
	}

	public int execute(String input, S source) throws CommandSyntaxException {
		Map<String, Object> arguments = new HashMap<>();
		List<ArgumentBuilder<S>> candidates = roots;
		ArgumentBuilder<S> node = null;
		String rest = input;
		while (!rest.isEmpty()) {
			ArgumentBuilder<S> next = null;
			int length = -1;
			// Takes the first matching child in the order added; Brigadier instead prefers a
			// matching literal over arguments.
			for (ArgumentBuilder<S> candidate : candidates) {
				length = candidate.match(rest, arguments);
				if (length >= 0) {
					next = candidate;
					break;
				}
			}
			if (next == null) {
				throw new CommandSyntaxException("Unknown or incomplete command: " + input);
			}
			node = next;
			candidates = node.getChildren();
			rest = rest.substring(length);
			if (rest.startsWith(" ")) {
				rest = rest.substring(1);
			}
		}
		if (node == null || node.getCommand() == null) {
			throw new CommandSyntaxException("Unknown or incomplete command: " + input);
		}
		return node.getCommand().run(new CommandContext<>(source, arguments));
	}
}
