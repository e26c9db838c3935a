/*
 * Builds the client-side config spec for display preferences, all under a "display" section: three
 * switches for the HUD, the stat-gain overlay and the marker compass, plus the overlay's opacity
 * and scale. The static block sets each value field once, in declaration order, and builds SPEC
 * last.
 */
package fr.lorrovik.evolution.client;

import net.neoforged.neoforge.common.ModConfigSpec;

/** Préférences d'affichage, propres à cette partie de Minecraft. */
public final class ClientConfig {

    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    public static final ModConfigSpec.BooleanValue SHOW_HUD;
    public static final ModConfigSpec.BooleanValue SHOW_STAT_GAINS;
    public static final ModConfigSpec.BooleanValue SHOW_MARKER_COMPASS;
    public static final ModConfigSpec.DoubleValue STAT_GAIN_OPACITY;
    public static final ModConfigSpec.DoubleValue STAT_GAIN_SCALE;

    public static final ModConfigSpec SPEC;

    static {
        // push opens the "display" section, so every value defined before pop is stored under it.
        BUILDER.comment("Display settings, local to this game").push("display");

        SHOW_HUD = BUILDER.comment("Shows the compact in-game HUD.")
                .define("showHud", true);

        SHOW_STAT_GAINS = BUILDER.comment("Shows experience gains as an overlay on the left edge.")
                .define("showStatGains", true);

        SHOW_MARKER_COMPASS = BUILDER
                .comment("Shows a compass strip at the top of the screen pointing at",
                        "the Magirite markers placed in this dimension.")
                .define("showMarkerCompass", true);

        // The spec enforces 0.0 to 1.0; the default 0.5 draws the overlay at half opacity.
        STAT_GAIN_OPACITY = BUILDER
                .comment("Opacity of the gain overlay, from 0 (invisible) to 1 (opaque).")
                .defineInRange("statGainOpacity", 0.5, 0.0, 1.0);

        // Allowed from 0.3 to 2.0; the default 0.7 draws the overlay text at 70% of normal size.
        STAT_GAIN_SCALE = BUILDER
                .comment("Scale of the gain overlay. 1.0 = normal text size.")
                .defineInRange("statGainScale", 0.7, 0.3, 2.0);

        BUILDER.pop();
        // build comes after pop, so the section is closed and SPEC holds all five values.
        SPEC = BUILDER.build();
    }

    private ClientConfig() {
    }
}
