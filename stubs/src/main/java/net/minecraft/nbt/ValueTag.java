// Stand-in for Minecraft 1.21.1: the primitive NBT tags, written for this mod from its callers.
package net.minecraft.nbt;

import java.util.Arrays;
import java.util.Objects;

/** One primitive NBT value, typed by its tag id. */
final class ValueTag implements Tag {
    static final ValueTag END = new ValueTag(TAG_END, null);

    private final byte id;
    private final Object value;

    ValueTag(int id, Object value) {
        this.id = (byte) id;
        // A long[] is cloned on the way in, and longs() clones it on the way out, unlike
        // Minecraft's LongArrayTag, which keeps and returns the caller's array.
        this.value = value instanceof long[] array ? array.clone() : value;
    }

    public byte getId() {
        return id;
    }

    public Tag copy() {
        return this;
    }

    /** The number held, or null when this tag is not numeric. */
    Number number() {
        return value instanceof Number n ? n : null;
    }

    String string() {
        return id == TAG_STRING ? (String) value : null;
    }

    long[] longs() {
        return id == TAG_LONG_ARRAY ? ((long[]) value).clone() : null;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ValueTag t && t.id == id
                && (value instanceof long[] a ? Arrays.equals(a, (long[]) t.value) : Objects.equals(value, t.value));
    }

    @Override
    public int hashCode() {
        return 31 * id + (value instanceof long[] a ? Arrays.hashCode(a) : Objects.hashCode(value));
    }

    @Override
    public String toString() {
        switch (id) {
            case TAG_BYTE: return value + "b";
            case TAG_LONG: return value + "L";
            case TAG_FLOAT: return value + "f";
            case TAG_DOUBLE: return value + "d";
            case TAG_STRING: return '"' + ((String) value).replace("\\", "\\\\").replace("\"", "\\\"") + '"';
            case TAG_LONG_ARRAY: {
                StringBuilder out = new StringBuilder("[L;");
                for (long l : (long[]) value) out.append(out.length() > 3 ? "," : "").append(l).append('L');
                return out.append(']').toString();
            }
            default: return String.valueOf(value);
        }
    }
}
