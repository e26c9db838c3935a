// Stand-in for Brigadier: SuggestionsBuilder, written for this mod from its callers.
package com.mojang.brigadier.suggestion;

public class SuggestionsBuilder {
}
