// Stand-in for Minecraft 1.21.1: Component, written for this mod from its callers.
package net.minecraft.network.chat;

/** A chat text: literal or translated, with a style and appended siblings. */
public interface Component {
    /** The plain text, translation keys resolved through assets/<ns>/lang/en_us.json (a missing key stays as is). */
    String getString();

    Style getStyle();

    MutableComponent copy();

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent translatable(String key) {
        return new MutableComponent(null, key, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    static MutableComponent empty() {
        return literal("");
    }
}
