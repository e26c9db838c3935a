// Stand-in for Brigadier: CommandDispatcher, written for this mod from its callers.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

/**
 * The command tree. A line is read word by word from the root: at each node the literal children
 * are tried first, then the argument children, skipping those the source may not use.
 */
public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        return execute(parse(input, source));
    }

    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        if (parse.error != null) {
            throw parse.error;
        }
        Command<S> command = parse.node.getCommand();
        if (command == null) {
            throw new CommandSyntaxException(parse.node == root ? "Unknown command"
                    : "Incomplete command, more is expected after it", parse.input, parse.input.length());
        }
        return command.run(new CommandContext<>(parse.source, parse.arguments));
    }

    public ParseResults<S> parse(String input, S source) {
        Map<String, Object> arguments = new LinkedHashMap<>();
        CommandNode<S> node = root;
        CommandNode<S> parent = root;
        int cursor = 0;
        int lastStart = 0;
        while (cursor < input.length()) {
            if (node != root) {
                if (input.charAt(cursor) != ' ') {
                    CommandSyntaxException trailing = new CommandSyntaxException(
                            "Expected a space to end the argument, found trailing data", input, cursor);
                    return new ParseResults<>(input, source, node, arguments, trailing, node, cursor);
                }
                cursor++;
            }
            int start = cursor;
            CommandNode<S> matched = null;
            CommandSyntaxException argumentError = null;
            // Literals are tried before arguments, and the first usable child that parses is kept
            // without trying the rest. Brigadier instead parses every usable argument child down
            // its subtree and keeps the best result. So where two argument children can both read
            // a word, a line that this stub rejects can still parse in Brigadier.
            for (int pass = 0; pass < 2 && matched == null; pass++) {
                for (CommandNode<S> child : node.getChildren()) {
                    if ((child instanceof LiteralCommandNode) != (pass == 0) || !child.canUse(source)) {
                        continue;
                    }
                    StringReader reader = new StringReader(input, start);
                    Map<String, Object> read = new HashMap<>();
                    try {
                        child.parse(reader, read);
                    } catch (CommandSyntaxException e) {
                        if (pass == 1 && argumentError == null) {
                            argumentError = e;
                        }
                        continue;
                    }
                    matched = child;
                    arguments.putAll(read);
                    cursor = reader.getCursor();
                    break;
                }
            }
            if (matched == null) {
                String word = new StringReader(input, start).readUnquotedString();
                CommandSyntaxException error = argumentError != null ? argumentError : new CommandSyntaxException(
                        (node == root ? "Unknown command '" : "Unknown or incorrect argument '") + word + "'", input, start);
                return new ParseResults<>(input, source, node, arguments, error, node, start);
            }
            parent = node;
            node = matched;
            lastStart = start;
        }
        return new ParseResults<>(input, source, node, arguments, null, parent, lastStart);
    }

    /** Completions for the word being typed: matching literals and the arguments' own suggestions. */
    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
        int start = parse.suggestStart;
        String typed = parse.input.substring(start).toLowerCase(Locale.ROOT);
        CommandContext<S> context = new CommandContext<>(parse.source, parse.arguments);
        List<Suggestion> all = new ArrayList<>();
        for (CommandNode<S> child : parse.suggestNode.getChildren()) {
            if (!child.canUse(parse.source)) {
                continue;
            }
            SuggestionsBuilder builder = new SuggestionsBuilder(parse.input, start);
            if (child instanceof LiteralCommandNode) {
                if (child.getName().toLowerCase(Locale.ROOT).startsWith(typed)) {
                    all.addAll(builder.suggest(child.getName()).build().getList());
                }
            } else if (child instanceof ArgumentCommandNode<S, ?> argument && argument.getCustomSuggestions() != null) {
                try {
                    all.addAll(argument.getCustomSuggestions().getSuggestions(context, builder).join().getList());
                } catch (CommandSyntaxException e) {
                    // an argument that cannot suggest here offers nothing
                }
            }
        }
        return CompletableFuture.completedFuture(new Suggestions(all));
    }
}
