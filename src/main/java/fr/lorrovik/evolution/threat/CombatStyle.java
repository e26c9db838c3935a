package fr.lorrovik.evolution.threat;

import com.mojang.serialization.Codec;

import net.minecraft.util.StringRepresentable;

/**
 * A fighting style as learned from a player's combat habits.
 */
public enum CombatStyle implements StringRepresentable {

    /** Not enough evidence yet, or no dominant habit. */
    UNKNOWN("unknown"),
    MELEE("melee"),
    RANGED("ranged"),
    MAGIC("magic");

    /**
     * Decodes by the serialized id. Renaming an id therefore breaks stored styles and the
     * translation keys derived from it.
     */
    public static final Codec<CombatStyle> CODEC =
            StringRepresentable.fromValues(CombatStyle::values);

    private final String id;

    CombatStyle(String id) {
        this.id = id;
    }

    @Override
    public String getSerializedName() {
        return id;
    }

    public String translationKey() {
        return "evolution.style." + id;
    }
}
