package fr.lorrovik.evolution.evolutions;

import com.mojang.serialization.Codec;

import net.minecraft.ChatFormatting;
import net.minecraft.util.StringRepresentable;

/**
 * Rarete d'une evolution, avec la couleur affichee.
 *
 * <p>Ordonnable : a rang egal, une rarete superieure l'emporte pour la forme
 * courante.
 */
public enum EvolutionRarity implements StringRepresentable {
    COMMON("common", ChatFormatting.WHITE),
    ADVANCED("advanced", ChatFormatting.AQUA),
    HYBRID("hybrid", ChatFormatting.YELLOW),
    LEGENDARY("legendary", ChatFormatting.GOLD),
    SECRET("secret", ChatFormatting.DARK_PURPLE);

    public static final Codec<EvolutionRarity> CODEC = StringRepresentable.fromValues(EvolutionRarity::values);

    private final String id;
    private final ChatFormatting colour;

    EvolutionRarity(String id, ChatFormatting colour) {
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

    /** Cle de traduction commune pour le nom de la rarete. */
    public String translationKey() {
        return "evolution.rarity." + id;
    }
}
