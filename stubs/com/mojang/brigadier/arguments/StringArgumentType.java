// Stand-in for Brigadier's StringArgumentType: the rest of the line as it was typed.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

public final class StringArgumentType {

	private static final ArgumentType<String> GREEDY = rest -> rest;

	private StringArgumentType() {}

	public static ArgumentType<String> greedyString() {
		return GREEDY;
	}

	public static String getString(CommandContext<?> context, String name) {
		return (String) context.arguments.get(name);
	}
}
