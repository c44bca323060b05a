// Stand-in for Brigadier's CommandDispatcher, not the real Brigadier.
package com.mojang.brigadier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> commands = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) {
        commands.add(command);
    }

    /**
     * Follows the typed line word by word down the tree, each word to the first node that takes it,
     * and runs the command of the node that the last word reaches.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        List<ArgumentBuilder<S, ?>> candidates = commands;
        ArgumentBuilder<S, ?> node = null;
        for (String word : input.split(" ")) {
            node = candidates.stream().filter(child -> child.accepts(word, arguments)).findFirst()
                .orElseThrow(() -> new CommandSyntaxException("Unknown or incorrect argument '" + word + "' in: " + input));
            candidates = node.getArguments();
        }
        if (node.getCommand() == null) {
            throw new CommandSyntaxException("Incomplete command: " + input);
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }
}
