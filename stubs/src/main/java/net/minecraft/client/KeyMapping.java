// Stand-in for Minecraft 1.21.1: KeyMapping, written for this mod from its callers.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.client.settings.KeyConflictContext;

/** A named key binding: presses of its key are counted and drained by consumeClick. */
public class KeyMapping {
    private static final List<KeyMapping> ALL = new ArrayList<>();

    private final String name;
    private final String category;
    private int key;
    private int clickCount;

    public KeyMapping(String name, KeyConflictContext context, InputConstants.Type type, int key, String category) {
        this.name = name;
        this.key = key;
        this.category = category;
        ALL.add(this);
    }

    /** Counts a press for every mapping bound to this key. */
    public static void click(int key) {
        for (KeyMapping mapping : ALL) {
            if (mapping.key == key) mapping.clickCount++;
        }
    }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    /** The GLFW code of the key it is bound to. */
    public int getKey() {
        return key;
    }

    /** The bound key's name: its letter or digit, else "key.<code>". */
    public Component getTranslatedKeyMessage() {
        boolean plain = (key >= 'A' && key <= 'Z') || (key >= '0' && key <= '9');
        return Component.literal(plain ? String.valueOf((char) key) : "key." + key);
    }
}
