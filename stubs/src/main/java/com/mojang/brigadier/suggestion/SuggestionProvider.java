// Stand-in for Brigadier: SuggestionProvider, written for this mod from its callers.
package com.mojang.brigadier.suggestion;

public interface SuggestionProvider<S> {
}
