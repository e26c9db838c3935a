/*
 * Categories for evolutions, each pairing a serialized id with a chat colour. The id also builds
 * the category's translation key.
 */
package fr.lorrovik.evolution.evolutions;

import com.mojang.serialization.Codec;

import net.minecraft.ChatFormatting;
import net.minecraft.util.StringRepresentable;

/**
 * Catégorie d'une évolution, avec sa couleur d'affichage.
 */
public enum EvolutionCategory implements StringRepresentable {
    GENERAL("general", ChatFormatting.WHITE),
    BODY("body", ChatFormatting.RED),
    COMBAT("combat", ChatFormatting.DARK_RED),
    EXPLORATION("exploration", ChatFormatting.GOLD),
    SURVIVAL("survival", ChatFormatting.GREEN),
    MIND("mind", ChatFormatting.LIGHT_PURPLE),
    ARCANE("arcane", ChatFormatting.AQUA),
    HYBRID("hybrid", ChatFormatting.YELLOW);

    /**
     * Decodes and encodes by getSerializedName. For example, JSON "category": "body" becomes BODY,
     * and an unknown string fails to decode.
     */
    public static final Codec<EvolutionCategory> CODEC =
            StringRepresentable.fromValues(EvolutionCategory::values);

    private final String id;
    private final ChatFormatting colour;

    EvolutionCategory(String id, ChatFormatting colour) {
        this.id = id;
        this.colour = colour;
    }

    @Override
    public String getSerializedName() {
        return id;
    }

    public ChatFormatting colour() {
        return colour;
    }

    /** Clé de traduction du nom de la catégorie. */
    public String translationKey() {
        // Example: MIND gives "evolution.category.mind".
        return "evolution.category." + id;
    }
}
