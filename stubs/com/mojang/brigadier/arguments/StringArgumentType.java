// Stand-in for Brigadier's StringArgumentType: one word as it was typed.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

public final class StringArgumentType {

	private StringArgumentType() {}

	public static ArgumentType<String> word() {
		return word -> word;
	}

	public static String getString(CommandContext<?> context, String name) {
		return (String) context.arguments.get(name);
	}
}
