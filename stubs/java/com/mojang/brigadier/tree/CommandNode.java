// Stand-in for Brigadier's CommandNode: only what Chimera Craft calls.
// A literal (no argument type) or a word argument, built in place: then/requires/executes/suggests
// stand for the builder methods of LiteralArgumentBuilder and RequiredArgumentBuilder.
package com.mojang.brigadier.tree;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

public class CommandNode<S> {
    private final String name;
    private final StringArgumentType type;
    private final List<CommandNode<S>> children = new ArrayList<>();
    private Predicate<S> requirement = s -> true;
    private Command<S> command;
    private SuggestionProvider<S> suggestions;

    private CommandNode(String name, StringArgumentType type) {
        this.name = name;
        this.type = type;
    }

    public static <S> CommandNode<S> literal(String name) { return new CommandNode<>(name, null); }
    public static <S> CommandNode<S> argument(String name, StringArgumentType type) { return new CommandNode<>(name, type); }

    public CommandNode<S> then(CommandNode<S> child) {
        children.add(child);
        return this;
    }

    public CommandNode<S> requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return this;
    }

    public CommandNode<S> executes(Command<S> command) {
        this.command = command;
        return this;
    }

    public CommandNode<S> suggests(SuggestionProvider<S> suggestions) {
        this.suggestions = suggestions;
        return this;
    }

    public String getName() { return name; }
    public boolean isLiteral() { return type == null; }
    public List<CommandNode<S>> getChildren() { return children; }
    public Command<S> getCommand() { return command; }
    public SuggestionProvider<S> getSuggestions() { return suggestions; }
    public boolean canUse(S source) { return requirement.test(source); }

    /** The child this word leads to: a matching literal wins over an argument, which keeps the word. */
    public CommandNode<S> child(String word, S source, Map<String, Object> arguments) {
        for (CommandNode<S> c : children) {
            if (c.isLiteral() && c.name.equals(word) && c.canUse(source)) return c;
        }
        for (CommandNode<S> c : children) {
            if (!c.isLiteral() && !word.isEmpty() && c.canUse(source)) {
                arguments.put(c.name, word);
                return c;
            }
        }
        return null;
    }
}
