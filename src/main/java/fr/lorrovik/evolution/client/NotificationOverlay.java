/*
 * Keeps a short queue of notification cards and draws them stacked at the top center of the
 * screen. push stamps a new entry with a lifetime chosen by kind, trims the oldest entries beyond
 * MAX_QUEUE and fires that kind's full-screen effects through EvolutionFx. render first draws
 * those effects, then walks the queue in order. It drops expired entries and draws the rest one
 * row each. Every card animation comes only from the entry's age in milliseconds: a slide-in and
 * scale pop at the start, a fade over the last FADE_MS, and a pulsing border throughout.
 */
package fr.lorrovik.evolution.client;

import static fr.lorrovik.evolution.network.NotificationPayload.KIND_ABILITY_LEVEL;
import static fr.lorrovik.evolution.network.NotificationPayload.KIND_EVOLUTION;
import static fr.lorrovik.evolution.network.NotificationPayload.KIND_ITEM_LEVEL;
import static fr.lorrovik.evolution.network.NotificationPayload.KIND_ITEM_MILESTONE;
import static fr.lorrovik.evolution.network.NotificationPayload.KIND_MOON_GIFT;
import static fr.lorrovik.evolution.network.NotificationPayload.KIND_MUTATION;
import static fr.lorrovik.evolution.network.NotificationPayload.KIND_STAT_LEVEL;
import static fr.lorrovik.evolution.network.NotificationPayload.KIND_SYNERGY;
import static fr.lorrovik.evolution.network.NotificationPayload.KIND_TRAIT;

import fr.lorrovik.evolution.evolutions.EvolutionRegistry;
import fr.lorrovik.evolution.mutation.MutationRegistry;
import fr.lorrovik.evolution.synergy.SynergyRegistry;
import fr.lorrovik.evolution.traits.TraitRegistry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/**
 * File de « level ups » en haut de l'écran. Chaque entrée gagne une petite animation
 * d'apparition (glissement + « pop » d'échelle via les matrices) et reste affichée
 * plusieurs secondes avec un fondu de sortie. Les événements marquants
 * (évolution, pleine lune…) déclenchent en plus des effets plein écran ({@link EvolutionFx}).
 */
public final class NotificationOverlay {

    /** Durée de glissement à l'apparition. */
    private static final long SLIDE_MS = 260;
    /** Durée de « pop » (léger rebond) à l'apparition. */
    private static final long POP_MS = 420;
    /** Durée du fondu de sortie. */
    private static final long FADE_MS = 700;
    /**
     * Cap on stored entries. A burst of six pushes keeps only the last five.
     */
    private static final int MAX_QUEUE = 5;

    /**
     * List order is display order: index 0 is the top row and the oldest surviving entry.
     */
    private static final List<Entry> ENTRIES = new ArrayList<>();

    /**
     * One immutable notification. shownAt is taken at construction, so an entry's clock starts
     * when it is pushed, not when it is first drawn.
     */
    private static final class Entry {
        final int kind;
        final String id;
        final String detail;
        final long shownAt;
        final long duration;

        Entry(int kind, String id, String detail, long duration) {
            this.kind = kind;
            this.id = id;
            this.detail = detail;
            this.shownAt = System.currentTimeMillis();
            this.duration = duration;
        }
    }

    private NotificationOverlay() {
    }

    /** Ajoute une entrée et déclenche ses effets plein écran éventuels. */
    public static void push(int kind, String id, String detail) {
        // Lifetimes in ms: evolution 6.5 s, item milestone 5 s, item level 3 s. Every other kind,
        // including unknown ones, gets 4.5 s.
        long duration = switch (kind) {
            case KIND_EVOLUTION -> 6500;
            case KIND_ITEM_MILESTONE -> 5000;
            case KIND_ITEM_LEVEL -> 3000;
            default -> 4500;
        };
        ENTRIES.add(new Entry(kind, id, detail, duration));
        // Trims from the front, so the oldest entries go first.
        while (ENTRIES.size() > MAX_QUEUE) {
            ENTRIES.remove(0);
        }
        // Effects fire at push time even if the cap later drops this entry before it is seen.
        triggerScreenEffects(kind);
    }

    public static void clear() {
        ENTRIES.clear();
        // Also clears any full-screen effects still running.
        EvolutionFx.clear();
    }

    /** Associe des effets plein écran aux événements marquants. */
    private static void triggerScreenEffects(int kind) {
        // Uses the same accent as the card, so flash, shockwaves and sparks match its border and
        // header.
        int color = accentColor(kind);
        switch (kind) {
            case KIND_EVOLUTION -> { // Évolution : grand déferlement.
                EvolutionFx.flash(color, 1600);
                EvolutionFx.shockwave(color, 900, 320, 3);
                EvolutionFx.shockwave(0xFFFFFF, 1300, 420, 2);
                EvolutionFx.sparks(color, 70, 260, 1400);
            }
            case KIND_MOON_GIFT -> { // Pleine lune.
                EvolutionFx.flash(color, 1500);
                EvolutionFx.shockwave(color, 1100, 300, 3);
                EvolutionFx.sparks(color, 60, 230, 1300);
            }
            case KIND_SYNERGY -> { // Synergie : éclat secondaire.
                EvolutionFx.flash(color, 900);
                EvolutionFx.shockwave(color, 700, 200, 2);
                EvolutionFx.sparks(color, 30, 190, 900);
            }
            case KIND_ITEM_MILESTONE -> { // Jalon d'objet : discret mais visible.
                EvolutionFx.flash(color, 1100);
                EvolutionFx.shockwave(color, 750, 240, 2);
                EvolutionFx.sparks(color, 45, 220, 1100);
            }
            case KIND_TRAIT -> { // Nouveau trait.
                EvolutionFx.flash(color, 700);
                EvolutionFx.sparks(color, 22, 160, 800);
            }
            case KIND_ABILITY_LEVEL -> { // Niveau de pouvoir.
                EvolutionFx.flash(color, 800);
                EvolutionFx.sparks(color, 26, 170, 850);
            }
            case KIND_STAT_LEVEL -> EvolutionFx.sparks(color, 18, 150, 750); // Statistique.
            case KIND_ITEM_LEVEL -> EvolutionFx.sparks(color, 12, 130, 650); // Niveau d'objet.
            // Mutation and unrecognised kinds get no full-screen effect, only the card.
            default -> {
            }
        }
    }

    /** Dessine les entrées actives et retire celles qui ont expiré. */
    public static void render(GuiGraphics graphics, int screenWidth, int screenHeight) {
        // Drawn before the empty-queue return, so effects keep animating after the last card
        // expires. They sit underneath the cards.
        EvolutionFx.render(graphics, screenWidth, screenHeight);

        if (ENTRIES.isEmpty()) {
            return;
        }
        Minecraft minecraft = Minecraft.getInstance();
        long now = System.currentTimeMillis();

        // Counts only entries that are still alive. When an upper entry expires, the ones below
        // move up a row in the same frame.
        int line = 0;
        Iterator<Entry> iterator = ENTRIES.iterator();
        while (iterator.hasNext()) {
            Entry entry = iterator.next();
            long age = now - entry.shownAt;
            // Example: an item-level entry (3000 ms) aged 3001 ms is removed here and takes no
            // row.
            if (age > entry.duration) {
                iterator.remove();
                continue;
            }
            // line advances even when renderCard skips a nearly faded card, so that row stays
            // reserved until the entry actually expires.
            renderCard(graphics, minecraft, entry, age, line, screenWidth);
            line++;
        }
    }

    private static void renderCard(GuiGraphics graphics, Minecraft minecraft, Entry entry,
                                   long age, int line, int screenWidth) {
        // Fondu de sortie.
        float fade = age > entry.duration - FADE_MS
                ? (entry.duration - age) / (float) FADE_MS : 1f;
        // Example: duration 4500 and age 4150 give fade (4500 - 4150) / 700 = 0.5. Below 0.02,
        // roughly the last 14 ms, the card is not drawn at all.
        if (fade <= 0.02f) {
            return;
        }
        // Glissement d'apparition et « pop » d'échelle.
        float enter = age < SLIDE_MS ? 1f - age / (float) SLIDE_MS : 0f;
        float pop = 1f;
        if (age < POP_MS) {
            // The sine over a quarter period rises steadily, so pop climbs from 0.72 at age 0. It
            // hits the 1.06 cap near t 0.7 (about 295 ms) and holds there. At age 420 it drops
            // straight back to 1.
            float t = age / (float) POP_MS;
            // Rebond amorti : monte au-dessus de 1 puis revient.
            pop = 0.72f + 0.38f * (float) Math.sin(Math.min(1f, t) * Math.PI * 0.5);
            pop = Math.min(pop, 1.06f);
        }

        Component header = header(entry.kind);
        Component body = body(entry);
        int headerWidth = minecraft.font.width(header);
        int bodyWidth = minecraft.font.width(body);
        // The box is as wide as the wider text line plus 20 px of padding on each side.
        int boxWidth = Math.max(headerWidth, bodyWidth) + 40;
        int boxHeight = 34;
        int x = (screenWidth - boxWidth) / 2;
        // Rows are 40 px apart (34 + 6). Settled, row 1 sits at y 60. At age 0, enter is 1, so it
        // starts at 20 and slides down one row pitch over SLIDE_MS. Row 0 starts at -20, above the
        // screen edge.
        int y = (int) (20 + line * (boxHeight + 6) - enter * (boxHeight + 6));

        int accent = accentColor(entry.kind);
        // fade never exceeds 1, so alpha stays in 0..255 and the mask keeps it to one byte before
        // it is shifted into the top bits.
        int alpha = (int) (fade * 255) & 0xFF;

        // Everything up to popPose draws under this pose, so the pop scale cannot leak onto later
        // cards or other HUD drawing.
        graphics.pose().pushPose();
        // « Pop » centré sur la carte.
        float cx = x + boxWidth / 2f;
        float cy = y + boxHeight / 2f;
        // Translate, scale, translate back: the card scales about its own center instead of about
        // the screen origin.
        graphics.pose().translate(cx, cy, 0);
        graphics.pose().scale(pop, pop, 1f);
        graphics.pose().translate(-cx, -cy, 0);

        // Corps en dégradé vertical.
        int bodyAlpha = (int) (fade * 225) << 24;
        // Near-black top blending to the accent at 22% brightness at the bottom. Alpha tops out at
        // 225, so the body stays slightly see-through even when fully shown.
        int body1 = bodyAlpha | 0x08080C;
        int body2 = bodyAlpha | (darken(accent, 0.22f) & 0xFFFFFF);
        graphics.fillGradient(x, y, x + boxWidth, y + boxHeight, body1, body2);

        // Liseré lumineux pulsé.
        float pulse = 0.65f + 0.35f * (float) Math.sin(age / 190.0);
        // pulse swings between 0.3 and 1.0 with a period of about 1.19 s (2π * 190 ms). It is
        // multiplied by fade to give the border alpha.
        int border = (((int) (fade * pulse * 255)) & 0xFF) << 24 | (accent & 0xFFFFFF);
        graphics.fill(x, y, x + boxWidth, y + 1, border);
        graphics.fill(x, y + boxHeight - 1, x + boxWidth, y + boxHeight, border);
        // Side borders are 2 px wide, while the top and bottom are 1 px.
        graphics.fill(x, y, x + 2, y + boxHeight, border);
        graphics.fill(x + boxWidth - 2, y, x + boxWidth, y + boxHeight, border);

        // Éclat qui balaie la carte à l'apparition.
        if (age < 1200) {
            // Over the first 1200 ms a 28-px band crosses the card from left to right. Its alpha
            // is at most 70, and it fades to the fully transparent colour 0.
            float sweep = age / 1200f;
            int sweepX = x + (int) (boxWidth * sweep);
            int sweepColor = (((int) (fade * 70)) & 0xFF) << 24 | (accent & 0xFFFFFF);
            graphics.fillGradient(sweepX - 14, y + 1, sweepX + 14, y + boxHeight - 1,
                    sweepColor, 0);
        }

        // Textes.
        graphics.drawString(minecraft.font, header, x + (boxWidth - headerWidth) / 2, y + 7,
                (alpha << 24) | (accent & 0xFFFFFF), true);
        // Body text is white with the same fade alpha as the header.
        graphics.drawString(minecraft.font, body, x + (boxWidth - bodyWidth) / 2, y + 20,
                (alpha << 24) | 0xFFFFFF, true);
        // Must stay last so each pushPose is matched before the next card is drawn.
        graphics.pose().popPose();
    }

    /** Accroche différente selon le type d'événement. */
    private static Component header(int kind) {
        // Unknown kinds fall back to a generic change header.
        return switch (kind) {
            case KIND_EVOLUTION -> Component.translatable("evolution.notification.evolution");
            case KIND_TRAIT -> Component.translatable("evolution.notification.new_trait");
            case KIND_SYNERGY -> Component.translatable("evolution.notification.synergy");
            case KIND_ITEM_MILESTONE -> Component.translatable("evolution.notification.item_milestone");
            case KIND_MOON_GIFT -> Component.translatable("evolution.notification.moon_gift");
            case KIND_MUTATION -> Component.translatable("evolution.notification.mutation");
            case KIND_ABILITY_LEVEL -> Component.translatable("evolution.notification.ability_level");
            case KIND_STAT_LEVEL -> Component.translatable("evolution.notification.stat_level");
            case KIND_ITEM_LEVEL -> Component.translatable("evolution.notification.item_level");
            default -> Component.translatable("evolution.notification.change");
        };
    }

    /** Corps du message : le nom traduit si l'id correspond à un contenu connu. */
    private static Component body(Entry entry) {
        // Trait, evolution, synergy and mutation ids are translated only when their registry knows
        // them, and otherwise shown raw. Ability and stat ids are always treated as translation
        // suffixes. Item kinds show id and detail literally. Any other kind uses the id itself as
        // the translation key.
        return switch (entry.kind) {
            case KIND_TRAIT -> TraitRegistry.get(entry.id) != null
                    ? Component.translatable("evolution.trait." + entry.id)
                    : Component.literal(entry.id);
            case KIND_EVOLUTION -> EvolutionRegistry.get(entry.id) != null
                    ? Component.translatable("evolution.evolution." + entry.id)
                    : Component.literal(entry.id);
            case KIND_SYNERGY -> SynergyRegistry.get(entry.id) != null
                    ? Component.translatable("evolution.synergy." + entry.id)
                    : Component.literal(entry.id);
            case KIND_ITEM_LEVEL, KIND_ITEM_MILESTONE -> Component.literal(entry.id + "  -  " + entry.detail);
            case KIND_MOON_GIFT -> Component.translatable("evolution.ability." + entry.id)
                    .append(Component.literal(entry.detail.isEmpty() ? "" : "  " + entry.detail));
            case KIND_ABILITY_LEVEL -> Component.translatable("evolution.ability." + entry.id).append(
                            Component.literal("  -  " + entry.detail));
            case KIND_STAT_LEVEL -> Component.translatable("evolution.stat." + entry.id).append(
                            Component.literal("  -  " + entry.detail));
            case KIND_MUTATION -> MutationRegistry.get(entry.id) != null
                    ? Component.translatable("evolution.mutation." + entry.id)
                    : Component.literal(entry.id);
            default -> Component.translatable(entry.id);
        };
    }

    /** Couleur d'accent par type : traits clairs, évolution chaude, synergie froide. */
    private static int accentColor(int kind) {
        // Plain RGB with no alpha byte: every caller ORs in its own alpha.
        return switch (kind) {
            case KIND_EVOLUTION -> 0xFFA23B;   // évolution : orange chaud
            case KIND_SYNERGY -> 0x6FE3FF;   // synergie : bleu frais
            case KIND_TRAIT -> 0xFFE45C;   // nouveau trait : or
            case KIND_MOON_GIFT -> 0xE0D4FF;   // pleine lune : lavande clair
            case KIND_MUTATION -> 0xC08FE0;   // mutation : mauve
            case KIND_ITEM_LEVEL -> 0x9BE39B;   // niveau d'objet : vert clair
            case KIND_ITEM_MILESTONE -> 0xD98CFF;   // jalon d'objet : violet
            case KIND_ABILITY_LEVEL -> 0x9BD4FF;   // niveau de pouvoir : bleu clair
            case KIND_STAT_LEVEL -> 0xB8F58A;   // statistique : vert tendre
            default -> 0xB9B9C6;  // utilitaire : gris doux
        };
    }

    /**
     * Scales each channel by factor and truncates, dropping any alpha. Example: 0xFFA23B at 0.22
     * gives 56, 35 and 12, so 0x38230C.
     */
    private static int darken(int rgb, float factor) {
        int r = (int) (((rgb >> 16) & 0xFF) * factor);
        int g = (int) (((rgb >> 8) & 0xFF) * factor);
        int b = (int) ((rgb & 0xFF) * factor);
        return (r << 16) | (g << 8) | b;
    }
}
