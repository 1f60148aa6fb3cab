// Stand-in for Brigadier's CommandDispatcher: walks the typed words through the registered nodes.
package com.mojang.brigadier;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class CommandDispatcher<S> {

	private final List<ArgumentBuilder<S>> roots = new ArrayList<>();

	public void register(ArgumentBuilder<S> command) {
		roots.add(command);
	}

	// Each word picks a literal of that name or an argument that parses it; the last node runs.
	public int execute(String input, S source) throws CommandSyntaxException {
		CommandContext<S> context = new CommandContext<>(source);
		List<ArgumentBuilder<S>> children = roots;
		ArgumentBuilder<S> node = null;
		String[] words = input.trim().split("\\s+");
		for (int i = 0; i < words.length; i++) {
			String word = words[i];
			ArgumentBuilder<S> next = null;
			CommandSyntaxException error = null;
			for (ArgumentBuilder<S> child : children) {
				if (child.type == null) {
					if (child.name.equals(word)) next = child;
				} else {
					// A greedy string takes all the words left.
					boolean greedy = child.type == StringArgumentType.greedyString();
					try {
						context.arguments.put(child.name, child.type.parse(greedy ? String.join(" ", Arrays.copyOfRange(words, i, words.length)) : word));
						next = child;
						if (greedy) i = words.length;
					} catch (CommandSyntaxException e) {
						error = e;
					}
				}
				if (next != null) break;
			}
			if (next == null) throw error != null ? error : new CommandSyntaxException("Unknown command at '" + word + "'");
			node = next;
			children = next.children;
		}
		if (node.command == null) throw new CommandSyntaxException("Incomplete command: " + input);
		return node.command.run(context);
	}
}
