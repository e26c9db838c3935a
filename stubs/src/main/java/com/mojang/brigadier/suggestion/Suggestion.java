// Stand-in for Brigadier: Suggestion, written for this mod from its callers.
package com.mojang.brigadier.suggestion;

/** One completion for the text from the builder's start position. */
public record Suggestion(String text) {
    public String getText() {
        return text;
    }
}
