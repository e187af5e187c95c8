// Small replacement for Brigadier's CommandDispatcher: walks the words of a command down the literals.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.LinkedHashMap;
import java.util.Map;

public class CommandDispatcher<S> {
	private final Map<String, LiteralArgumentBuilder<S>> roots = new LinkedHashMap<>();

	public void register(LiteralArgumentBuilder<S> command) {
		// Same-word roots replace each other here; Brigadier merges them instead.
		roots.put(command.getLiteral(), command);
	}

	/** Runs the command of the last word; unknown or incomplete input throws. */
	public int execute(String input, S source) throws CommandSyntaxException {
		String[] words = input.trim().split("\\s+");
		LiteralArgumentBuilder<S> node = roots.get(words[0]);
		for (int i = 1; node != null && i < words.length; i++) {
			node = node.child(words[i]);
		}
		if (node == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
		if (node.getCommand() == null) throw new CommandSyntaxException("Incomplete command: " + input);
		return node.getCommand().run(new CommandContext<>(source));
	}
}
