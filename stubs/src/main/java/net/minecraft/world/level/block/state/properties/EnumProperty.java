// Stand-in for Minecraft 1.21.1: EnumProperty, written for this mod from its callers.
package net.minecraft.world.level.block.state.properties;

import java.util.Arrays;
import java.util.Collection;

public class EnumProperty<T extends Enum<T> & net.minecraft.util.StringRepresentable> extends Property<T> {
    /**
     * Unlike Minecraft, empty or same-named values are not rejected here.
     */
    protected EnumProperty(String name, Collection<T> values) {
        super(name, values);
    }

    @SafeVarargs
    public static <T extends Enum<T> & net.minecraft.util.StringRepresentable> EnumProperty<T> create(
            String name, Class<T> valueClass, T... values) {
        return new EnumProperty<>(name,
                Arrays.asList(values.length == 0 ? valueClass.getEnumConstants() : values));
    }
}
