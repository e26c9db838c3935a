// Stand-in for Minecraft 1.21.1: StringRepresentable, written for this mod from its callers.
package net.minecraft.util;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.function.Supplier;

/** A value with a stable name, used as its serialized form. */
public interface StringRepresentable {
    String getSerializedName();

    /** A codec writing each value as its serialized name; unknown names fail to decode. */
    static <E extends Enum<E> & StringRepresentable> Codec<E> fromValues(Supplier<E[]> values) {
        E[] all = values.get();
        return Codec.STRING.comapFlatMap(name -> {
            for (E value : all) {
                if (value.getSerializedName().equals(name)) return DataResult.success(value);
            }
            return DataResult.error(() -> "Unknown element name: " + name);
        }, StringRepresentable::getSerializedName);
    }
}
