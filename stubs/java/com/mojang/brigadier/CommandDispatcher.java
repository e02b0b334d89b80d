// Stand-in for Brigadier's CommandDispatcher: only what Chimera Craft calls.
// Parses a command line word by word through the registered nodes.
package com.mojang.brigadier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = CommandNode.literal("");

    public CommandNode<S> register(CommandNode<S> command) {
        root.then(command);
        return command;
    }

    /** Runs the command the input leads to (no leading slash); throws when it leads nowhere or is denied. */
    public int execute(String input, S source) throws CommandSyntaxException {
        String[] words = input.split(" ", -1);
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = walk(words, words.length, source, arguments);
        if (node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    /** Tab completion: what the last (possibly empty) word of the input may become. */
    public List<String> complete(String input, S source) {
        String[] words = input.split(" ", -1);
        String last = words[words.length - 1];
        Map<String, Object> arguments = new HashMap<>();
        List<String> out = new ArrayList<>();
        try {
            CommandNode<S> node = walk(words, words.length - 1, source, arguments);
            for (CommandNode<S> c : node.getChildren()) {
                if (!c.canUse(source)) continue;
                if (c.isLiteral()) {
                    if (c.getName().startsWith(last)) out.add(c.getName());
                } else if (c.getSuggestions() != null) {
                    out.addAll(c.getSuggestions().getSuggestions(new CommandContext<>(source, arguments),
                            new SuggestionsBuilder(last)).getList());
                }
            }
        } catch (CommandSyntaxException e) {
            return List.of();
        }
        return out;
    }

    private CommandNode<S> walk(String[] words, int count, S source, Map<String, Object> arguments)
            throws CommandSyntaxException {
        CommandNode<S> node = root;
        for (int i = 0; i < count; i++) {
            node = node.child(words[i], source, arguments);
            if (node == null) throw new CommandSyntaxException("Unknown or incomplete command at '" + words[i] + "'");
        }
        return node;
    }
}
