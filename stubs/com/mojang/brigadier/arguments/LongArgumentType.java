// Stand-in for Brigadier's LongArgumentType: a whole number, refused below its minimum.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class LongArgumentType {

	private LongArgumentType() {}

	public static ArgumentType<Long> longArg(long min) {
		return word -> {
			long value;
			try {
				value = Long.parseLong(word);
			} catch (NumberFormatException e) {
				throw new CommandSyntaxException("Expected a whole number, got '" + word + "'");
			}
			// These messages are the stub's own wording; Brigadier's built-in messages for these
			// errors read differently.
			if (value < min) throw new CommandSyntaxException("Number must be at least " + min + ", got " + value);
			return value;
		};
	}

	public static long getLong(CommandContext<?> context, String name) {
		return (Long) context.arguments.get(name);
	}
}
