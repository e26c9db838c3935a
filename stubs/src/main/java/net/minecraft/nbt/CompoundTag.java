// Stand-in for Minecraft 1.21.1: CompoundTag, written for this mod from its callers.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** An NBT map from names to tags; typed getters give a default when the entry is absent or of another type. */
public class CompoundTag implements Tag {
    /**
     * Keys keep insertion order here, so toString and NbtIo list them as they were put, unlike
     * Minecraft's CompoundTag, whose hash map gives no set order.
     */
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public Tag put(String key, Tag tag) {
        return tags.put(key, tag);
    }

    public void putByte(String key, byte value) {
        tags.put(key, new ValueTag(TAG_BYTE, value));
    }

    public void putInt(String key, int value) {
        tags.put(key, new ValueTag(TAG_INT, value));
    }

    public void putLong(String key, long value) {
        tags.put(key, new ValueTag(TAG_LONG, value));
    }

    public void putFloat(String key, float value) {
        tags.put(key, new ValueTag(TAG_FLOAT, value));
    }

    public void putDouble(String key, double value) {
        tags.put(key, new ValueTag(TAG_DOUBLE, value));
    }

    public void putString(String key, String value) {
        tags.put(key, new ValueTag(TAG_STRING, value));
    }

    public void putBoolean(String key, boolean value) {
        putByte(key, (byte) (value ? 1 : 0));
    }

    public void putLongArray(String key, long[] value) {
        tags.put(key, new ValueTag(TAG_LONG_ARRAY, value));
    }

    public Tag get(String key) {
        return tags.get(key);
    }

    /** The id of the tag under key, or 0 (end) when absent. */
    public byte getTagType(String key) {
        Tag tag = tags.get(key);
        return tag == null ? TAG_END : tag.getId();
    }

    public boolean contains(String key) {
        return tags.containsKey(key);
    }

    public boolean contains(String key, int type) {
        int id = getTagType(key);
        return id == type || type == TAG_ANY_NUMERIC && number(key) != null;
    }

    private Number number(String key) {
        return tags.get(key) instanceof ValueTag v ? v.number() : null;
    }

    public byte getByte(String key) {
        Number n = number(key);
        return n == null ? 0 : n.byteValue();
    }

    public int getInt(String key) {
        Number n = number(key);
        return n == null ? 0 : n.intValue();
    }

    public long getLong(String key) {
        Number n = number(key);
        return n == null ? 0L : n.longValue();
    }

    public float getFloat(String key) {
        Number n = number(key);
        return n == null ? 0f : n.floatValue();
    }

    public double getDouble(String key) {
        Number n = number(key);
        return n == null ? 0.0 : n.doubleValue();
    }

    public boolean getBoolean(String key) {
        return getByte(key) != 0;
    }

    public String getString(String key) {
        String s = tags.get(key) instanceof ValueTag v ? v.string() : null;
        return s == null ? "" : s;
    }

    public long[] getLongArray(String key) {
        // The array returned is a clone, so writing into it leaves the tag unchanged, unlike
        // Minecraft, whose LongArrayTag hands back the array it stores.
        long[] a = tags.get(key) instanceof ValueTag v ? v.longs() : null;
        return a == null ? new long[0] : a;
    }

    /** The stored compound (changes write through), or a new empty one. */
    public CompoundTag getCompound(String key) {
        return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    /** The stored list when its elements are of type (or it is empty), else a new empty list. */
    public ListTag getList(String key, int type) {
        if (tags.get(key) instanceof ListTag list && (list.isEmpty() || list.getElementType() == type)) return list;
        return new ListTag();
    }

    public Set<String> getAllKeys() {
        return tags.keySet();
    }

    public boolean isEmpty() {
        return tags.isEmpty();
    }

    public byte getId() {
        return TAG_COMPOUND;
    }

    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((k, v) -> copy.tags.put(k, v.copy()));
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompoundTag c && c.tags.equals(tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder("{");
        tags.forEach((k, v) -> out.append(out.length() > 1 ? "," : "").append(k).append(':').append(v));
        return out.append('}').toString();
    }
}
