// Stand-in for Brigadier: ParseResults, written for this mod from its callers.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import java.util.Map;

/**
 * What parsing a line gave: the node reached, the arguments read, the first error if the line
 * could not be read to its end, and where completions of the last word belong.
 */
public class ParseResults<S> {
    final String input;
    final S source;
    final CommandNode<S> node;
    final Map<String, Object> arguments;
    final CommandSyntaxException error;
    final CommandNode<S> suggestNode;
    final int suggestStart;

    ParseResults(String input, S source, CommandNode<S> node, Map<String, Object> arguments,
                 CommandSyntaxException error, CommandNode<S> suggestNode, int suggestStart) {
        this.input = input;
        this.source = source;
        this.node = node;
        this.arguments = arguments;
        this.error = error;
        this.suggestNode = suggestNode;
        this.suggestStart = suggestStart;
    }
}
