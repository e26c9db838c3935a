// Stand-in for Minecraft 1.21.1: CycleButton, written for this mod from its callers.
package net.minecraft.client.gui.components;

import java.util.List;
import java.util.function.Function;

import net.minecraft.network.chat.Component;

/** A button stepping through a list of values; its message is "label: value". */
public class CycleButton<T> extends AbstractButton {
    private final Component name;
    private final List<T> values;
    private final Function<T, Component> toText;
    private final OnValueChange<T> onValueChange;
    private int index;

    public interface OnValueChange<T> {
        void onValueChange(CycleButton<T> button, T value);
    }

    private CycleButton(int x, int y, int width, int height, Component name, List<T> values, int index,
                        Function<T, Component> toText, OnValueChange<T> onValueChange) {
        super(x, y, width, height, name);
        this.name = name;
        this.values = values;
        this.index = index;
        this.toText = toText;
        this.onValueChange = onValueChange;
        updateMessage();
    }

    /** ON/OFF toggle starting at initial. */
    public static Builder<Boolean> onOffBuilder(boolean initial) {
        // The texts are literal ON/OFF here, while Minecraft uses its translatable option texts.
        return new Builder<>(List.of(Boolean.TRUE, Boolean.FALSE), initial,
                value -> Component.literal(value ? "ON" : "OFF"));
    }

    public T getValue() {
        return values.get(index);
    }

    @Override
    public void onPress() {
        // Always steps forward, unlike Minecraft, which steps backward while Shift is held.
        index = (index + 1) % values.size();
        updateMessage();
        onValueChange.onValueChange(this, getValue());
    }

    private void updateMessage() {
        setMessage(Component.empty().append(name).append(Component.literal(": ")).append(toText.apply(getValue())));
    }

    public static class Builder<T> {
        private final List<T> values;
        private final T initial;
        private final Function<T, Component> toText;

        private Builder(List<T> values, T initial, Function<T, Component> toText) {
            this.values = values;
            this.initial = initial;
            this.toText = toText;
        }

        public CycleButton<T> create(int x, int y, int width, int height, Component name,
                                     OnValueChange<T> onValueChange) {
            return new CycleButton<>(x, y, width, height, name, values, Math.max(0, values.indexOf(initial)),
                    toText, onValueChange);
        }
    }
}
