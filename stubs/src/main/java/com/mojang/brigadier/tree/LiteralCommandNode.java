// Stand-in for Brigadier: LiteralCommandNode, written for this mod from its callers.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.Map;
import java.util.function.Predicate;

public class LiteralCommandNode<S> extends CommandNode<S> {
    private final String literal;

    public LiteralCommandNode(String literal, Command<S> command, Predicate<S> requirement) {
        super(command, requirement);
        this.literal = literal;
    }

    @Override
    public String getName() {
        return literal;
    }

    @Override
    public void parse(StringReader reader, Map<String, Object> arguments) throws CommandSyntaxException {
        int start = reader.getCursor();
        // The whole unquoted word is compared, and on a mismatch the cursor stays past it;
        // Brigadier's node leaves the cursor where the literal should start.
        String word = reader.readUnquotedString();
        if (!word.equals(literal)) {
            throw new CommandSyntaxException("Unknown word '" + word + "'", reader.getString(), start);
        }
    }
}
