/*
 * Declares the mod's key bindings, all in one category and active only in game: three screen
 * openers plus one key per ability slot, indexed by slot number. A static check stops class
 * loading if the ability key count differs from the slot count. label turns a slot index into the
 * display name of the key currently bound to it, for the HUD.
 */
package fr.lorrovik.evolution.client;

import com.mojang.blaze3d.platform.InputConstants;

import fr.lorrovik.evolution.data.PlayerEvolutionData;

import net.minecraft.client.KeyMapping;
import net.neoforged.neoforge.client.settings.KeyConflictContext;
import org.lwjgl.glfw.GLFW;

/**
 * Raccourcis clavier : ouvrir l'écran, ouvrir le sac, ouvrir les options et six
 * compétences.
 */
public final class EvolutionKeys {

    public static final String CATEGORY = "key.categories.evolution";

    public static final KeyMapping OPEN_SCREEN =
            create("open_screen", GLFW.GLFW_KEY_K);
    public static final KeyMapping OPEN_SATCHEL =
            create("open_satchel", GLFW.GLFW_KEY_N);
    public static final KeyMapping OPEN_OPTIONS =
            create("open_options", GLFW.GLFW_KEY_O);
    public static final KeyMapping[] ABILITY_KEYS = {
            create("ability_1", GLFW.GLFW_KEY_R),
            create("ability_2", GLFW.GLFW_KEY_G),
            create("ability_3", GLFW.GLFW_KEY_V),
            create("ability_4", GLFW.GLFW_KEY_B),
            create("ability_5", GLFW.GLFW_KEY_Z),
            create("ability_6", GLFW.GLFW_KEY_X)
    };

    static {
        // This runs after the array initialiser above, so the keys exist when the length is
        // compared; a mismatch throws during class initialisation.
        if (ABILITY_KEYS.length != PlayerEvolutionData.SLOT_COUNT) {
            throw new IllegalStateException("Nombre de touches incoherent avec SLOT_COUNT");
        }
    }

    private static KeyMapping create(String name, int defaultKey) {
        // The translation key is "key.evolution." plus the name, and IN_GAME limits conflict
        // checks to other in-game bindings.
        return new KeyMapping("key.evolution." + name, KeyConflictContext.IN_GAME,
                InputConstants.Type.KEYSYM, defaultKey, CATEGORY);
    }

    private EvolutionKeys() {
    }

    /** Libellé (nom de touche actuel) associé à l'emplacement d'un slot. */
    public static String label(int slot) {
        // Out-of-range indices, negatives included, return "-" instead of throwing.
        if (slot < 0 || slot >= ABILITY_KEYS.length) {
            return "-";
        }
        // The name is read from the current binding, so a key the player rebinds shows its new
        // name.
        return ABILITY_KEYS[slot].getTranslatedKeyMessage().getString();
    }
}
