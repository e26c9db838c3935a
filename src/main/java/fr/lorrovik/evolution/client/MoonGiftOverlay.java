/*
 * Holds the pending full-moon offer as a static list of ability ids and draws it as a centered row
 * of cards. accept fills the list, or empties it when the first choice is missing. isPending and
 * size tell callers whether an offer waits and how many slots it has, and clear drops it. render
 * draws whatever the list holds at the time of the call. For each id it looks up the ability and
 * the client's evolution data to decide whether the card announces an upgrade or a new power.
 */
package fr.lorrovik.evolution.client;

import fr.lorrovik.evolution.abilities.Ability;
import fr.lorrovik.evolution.abilities.AbilityLevels;
import fr.lorrovik.evolution.abilities.AbilityManager;
import fr.lorrovik.evolution.abilities.AbilityRegistry;
import fr.lorrovik.evolution.data.PlayerEvolutionData;
import fr.lorrovik.evolution.moon.MoonGift;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * Affichage de la pleine lune : trois cartes à choix, amélioration d'un pouvoir connu
 * ou découverte d'un pouvoir neuf. Les touches de sélection sont les touches
 * d'évolution. Les cartes sont dessinées directement à l'écran.
 */
public final class MoonGiftOverlay {

    private static final int CARD_WIDTH = 150;
    private static final int CARD_HEIGHT = 46;
    private static final int SPACING = 8;

    private static final int BORDER = 0xFFE0D4FF;
    private static final int BACKGROUND = 0xE0141020;
    private static final int KNOWN_COLOR = 0xFFB8F58A;
    private static final int NEW_COLOR = 0xFFFFD966;

    /**
     * Shared static state with no locking: empty means no offer, otherwise it holds the three ids
     * passed to accept, in key order.
     */
    private static final List<String> CHOICES = new ArrayList<>();

    private MoonGiftOverlay() {
    }

    /** Reçoit l'offre et active l'affichage. */
    public static void accept(String choice1, String choice2, String choice3) {
        CHOICES.clear();
        // A null or empty first choice means no offer, leaving the list empty and the overlay
        // hidden. The second and third choices are added without any check.
        if (choice1 == null || choice1.isEmpty()) {
            return;
        }
        CHOICES.add(choice1);
        CHOICES.add(choice2);
        CHOICES.add(choice3);
    }

    /** Vrai tant qu'une offre attend un choix. */
    public static boolean isPending() {
        return !CHOICES.isEmpty();
    }

    /** Nombre de cartes proposées. */
    public static int size() {
        return CHOICES.size();
    }

    public static void clear() {
        CHOICES.clear();
    }

    /** Dessine les cartes proposées, centrées horizontalement, un peu au-dessus du centre. */
    public static void render(GuiGraphics graphics, int screenWidth, int screenHeight) {
        if (CHOICES.isEmpty()) {
            return;
        }
        Minecraft minecraft = Minecraft.getInstance();
        PlayerEvolutionData data = ClientEvolutionData.get();

        // With three cards: 3 * 150 + 2 * 8 = 466 px. On an 854-px-wide screen, startX = (854 -
        // 466) / 2 = 194.
        int totalWidth = CHOICES.size() * CARD_WIDTH + (CHOICES.size() - 1) * SPACING;
        int startX = (screenWidth - totalWidth) / 2;
        // The bottom of the card row sits 20 px above the vertical center of the screen. Title and
        // hint are stacked 26 and 14 px above the cards.
        int startY = screenHeight / 2 - CARD_HEIGHT - 20;

        Component title = Component.translatable("evolution.moon.title")
                .withStyle(ChatFormatting.LIGHT_PURPLE);
        graphics.drawString(minecraft.font, title, (screenWidth - minecraft.font.width(title)) / 2,
                startY - 26, BORDER, true);

        // The hint always names the labels of the first three evolution keys, whatever the list
        // size.
        Component hint = Component.translatable("evolution.moon.hint",
                EvolutionKeys.label(0), EvolutionKeys.label(1), EvolutionKeys.label(2));
        graphics.drawString(minecraft.font, hint, (screenWidth - minecraft.font.width(hint)) / 2,
                startY - 14, 0xFF9A93B0, true);

        for (int i = 0; i < CHOICES.size(); i++) {
            // Slot i starts i * 158 px from startX, so a skipped card leaves a gap instead of
            // shifting later cards.
            int cardX = startX + i * (CARD_WIDTH + SPACING);
            renderCard(graphics, minecraft, data, CHOICES.get(i), i, cardX, startY);
        }
    }

    private static void renderCard(GuiGraphics graphics, Minecraft minecraft,
                                   PlayerEvolutionData data, String abilityId, int index, int x, int y) {
        Ability ability = AbilityRegistry.get(abilityId);
        // An id that AbilityRegistry does not return draws nothing at all, not even the
        // background.
        if (ability == null) {
            return;
        }
        // Decides both the name color and whether the bottom line offers an upgrade or a new
        // unlock.
        boolean known = AbilityManager.isUnlocked(data, ability);

        // Fond semi-transparent et liseré lunaire.
        graphics.fill(x, y, x + CARD_WIDTH, y + CARD_HEIGHT, BACKGROUND);
        // Four 1-px fills draw the border over the background: top, bottom, left and right edges.
        graphics.fill(x, y, x + CARD_WIDTH, y + 1, BORDER);
        graphics.fill(x, y + CARD_HEIGHT - 1, x + CARD_WIDTH, y + CARD_HEIGHT, BORDER);
        graphics.fill(x, y, x + 1, y + CARD_HEIGHT, BORDER);
        graphics.fill(x + CARD_WIDTH - 1, y, x + CARD_WIDTH, y + CARD_HEIGHT, BORDER);

        graphics.drawString(minecraft.font, "[" + EvolutionKeys.label(index) + "]", x + 5, y + 5,
                BORDER, false);
        graphics.drawString(minecraft.font, Component.translatable(ability.nameKey()), x + 5, y + 17,
                known ? KNOWN_COLOR : NEW_COLOR, false);

        Component effect;
        if (known) {
            // The upgrade line gets two arguments: the gain MoonGift.LEVELS_IF_KNOWN and the
            // resulting level. For a current level L, that is L + LEVELS_IF_KNOWN.
            int level = AbilityLevels.levelOf(data, abilityId);
            effect = Component.translatable("evolution.moon.card_upgrade",
                    MoonGift.LEVELS_IF_KNOWN, level + MoonGift.LEVELS_IF_KNOWN);
        } else {
            effect = Component.translatable("evolution.moon.card_new");
        }
        graphics.drawString(minecraft.font, effect, x + 5, y + 30, 0xFFAAAAAA, false);
    }
}
