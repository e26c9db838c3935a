// Stand-in for Brigadier: RootCommandNode, written for this mod from its callers.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.Map;

public class RootCommandNode<S> extends CommandNode<S> {
    public RootCommandNode() {
        super(null, source -> true);
    }

    @Override
    public String getName() {
        return "";
    }

    @Override
    public void parse(StringReader reader, Map<String, Object> arguments) throws CommandSyntaxException {
        // Brigadier's root node parses nothing and raises no error; this stub throws.
        throw new CommandSyntaxException("The root is not part of a command", reader.getString(), reader.getCursor());
    }
}
