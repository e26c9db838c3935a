// Stand-in for Minecraft 1.21.1: NbtOps, written for this mod from its callers.
package net.minecraft.nbt;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Codec data as NBT tags: each number keeps its own tag type, booleans are bytes. */
public class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();

    protected NbtOps() {
    }

    public Tag empty() {
        return ValueTag.END;
    }

    public Tag createInt(int value) {
        return new ValueTag(Tag.TAG_INT, value);
    }

    public Tag createLong(long value) {
        return new ValueTag(Tag.TAG_LONG, value);
    }

    public Tag createFloat(float value) {
        return new ValueTag(Tag.TAG_FLOAT, value);
    }

    public Tag createDouble(double value) {
        return new ValueTag(Tag.TAG_DOUBLE, value);
    }

    public Tag createBoolean(boolean value) {
        return new ValueTag(Tag.TAG_BYTE, (byte) (value ? 1 : 0));
    }

    public Tag createString(String value) {
        return new ValueTag(Tag.TAG_STRING, value);
    }

    public Tag createList(List<Tag> values) {
        ListTag list = new ListTag();
        // Values of mixed tag types make ListTag.add throw here, unlike Minecraft's NbtOps, which
        // wraps such elements in compounds to build a list.
        list.addAll(values);
        return list;
    }

    public Tag createMap(Map<String, Tag> values) {
        CompoundTag compound = new CompoundTag();
        values.forEach(compound::put);
        return compound;
    }

    public DataResult<Number> getNumberValue(Tag input) {
        Number n = input instanceof ValueTag v ? v.number() : null;
        return n != null ? DataResult.success(n) : DataResult.error(() -> "Not a number: " + input);
    }

    public DataResult<Boolean> getBooleanValue(Tag input) {
        return getNumberValue(input).map(n -> n.byteValue() != 0);
    }

    public DataResult<String> getStringValue(Tag input) {
        String s = input instanceof ValueTag v ? v.string() : null;
        return s != null ? DataResult.success(s) : DataResult.error(() -> "Not a string: " + input);
    }

    public DataResult<List<Tag>> getList(Tag input) {
        return input instanceof ListTag list ? DataResult.success(new ArrayList<>(list))
                : DataResult.error(() -> "Not a list: " + input);
    }

    public DataResult<Map<String, Tag>> getMap(Tag input) {
        if (!(input instanceof CompoundTag compound)) return DataResult.error(() -> "Not a compound: " + input);
        Map<String, Tag> out = new LinkedHashMap<>();
        for (String key : compound.getAllKeys()) out.put(key, compound.get(key));
        return DataResult.success(out);
    }
}
