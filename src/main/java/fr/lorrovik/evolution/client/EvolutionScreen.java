/*
 * Draws the evolution panel centred on screen, with a row of tab buttons below it and a body
 * chosen by the active tab. init() works out the panel origin and builds the tab buttons, codex
 * section buttons and search box. Each frame, render() reads the player data from
 * ClientEvolutionData, draws the header and calls one tab method. That method recomputes maxScroll
 * from its own row count and clamps the shared scroll to it, before the scrollbar is drawn. The
 * abilities tab records hitboxes while drawing, and mouseClicked reads them on the next click, so
 * a click always acts on the layout of the last frame. tierOffset is shared by renderTree,
 * mouseScrolled and keyPressed.
 */
package fr.lorrovik.evolution.client;

import fr.lorrovik.evolution.abilities.Ability;
import fr.lorrovik.evolution.abilities.AbilityLevels;
import fr.lorrovik.evolution.abilities.AbilityManager;
import fr.lorrovik.evolution.abilities.AbilityRegistry;
import fr.lorrovik.evolution.abilities.AbilityType;
import fr.lorrovik.evolution.data.PlayerEvolutionData;
import fr.lorrovik.evolution.evolutions.Evolution;
import fr.lorrovik.evolution.evolutions.EvolutionManager;
import fr.lorrovik.evolution.evolutions.EvolutionRegistry;
import fr.lorrovik.evolution.evolutions.StatRequirement;
import fr.lorrovik.evolution.network.SetAbilitySlotPayload;
import fr.lorrovik.evolution.progress.Progression;
import fr.lorrovik.evolution.stats.EvolutionStat;
import fr.lorrovik.evolution.stats.StatCategory;
import fr.lorrovik.evolution.synergy.Synergy;
import fr.lorrovik.evolution.synergy.SynergyRegistry;
import fr.lorrovik.evolution.traits.Trait;
import fr.lorrovik.evolution.traits.TraitRegistry;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.neoforged.neoforge.network.PacketDistributor;
import org.lwjgl.glfw.GLFW;

/**
 * The client screen for the Evolution panel: stats, traits, the evolution tree, abilities
 * and a searchable codex, all drawn from the registries. Tall content scrolls with the
 * mouse wheel; the tree pages sideways with Shift+wheel or the arrow keys.
 */
public class EvolutionScreen extends Screen {

    /** The panel footprint in GUI pixels. */
    private static final int PANEL_WIDTH = 340;
    /**
     * The tab buttons sit outside this height, at top + PANEL_HEIGHT + 4, just under the panel.
     */
    private static final int PANEL_HEIGHT = 210;

    // Colours, packed ARGB for GuiGraphics.fill.
    private static final int BACKGROUND = 0xE0101014;
    private static final int BORDER = 0xFF3C3C46;
    private static final int BAR_BACKGROUND = 0xFF2A2A32;

    /** Top of the scrollable region (just below the header). */
    private static final int CONTENT_TOP = 26;

    /** Tabs of the panel. */
    private enum Tab { STATS, TRAITS, TREE, ABILITIES, CODEX }

    // --- State ---------------------------------------------------------------------

    private Tab tab = Tab.STATS;
    /**
     * Panel origin set by init(); every drawn element and hitbox is placed relative to these two
     * values.
     */
    private int left;
    private int top;

    /** Scroll offset (rows) of the active screen. */
    private int scroll;
    /** Largest useful scroll offset, recomputed by each render pass. */
    private int maxScroll;

    /** Ability rows recorded during the last render, for click handling. */
    private final List<AbilityHitbox> abilityHitboxes = new ArrayList<>();
    /** Slot cells recorded during the last render, for click handling. */
    private final List<SlotHitbox> slotHitboxes = new ArrayList<>();

    /** Ability currently selected for (re)assignment to a slot, empty when none. */
    private String selectedAbility = "";

    /** Section shown by the codex. */
    private Codex.Section codexSection = Codex.Section.EVOLUTIONS;

    /** Codex search field, rebuilt on resize. */
    private EditBox codexSearch;

    /** Codex section buttons, toggled together with the search field. */
    private final List<Button> codexButtons = new ArrayList<>();

    /** Highest tree tier, and number of tier columns visible at once. */
    private static final int MAX_TIER = 6;
    /**
     * Tiers 0..MAX_TIER give seven columns; with four visible, tierOffset ranges over 0..3 (6 - 4
     * + 1).
     */
    private static final int VISIBLE_TIERS = 4;

    /** First visible tree column. */
    private int tierOffset;

    /**
     * Bounds are inclusive on all four edges, so a point on the edge shared by two adjacent rows
     * matches the first hitbox in the list.
     */
    private record AbilityHitbox(String abilityId, int x, int y, int width, int height) {
        boolean contains(double mouseX, double mouseY) {
            return mouseX >= x && mouseX <= x + width && mouseY >= y && mouseY <= y + height;
        }
    }

    /**
     * Same inclusive test as AbilityHitbox; slot is the keybind index sent to the server on a
     * click.
     */
    private record SlotHitbox(int slot, int x, int y, int width, int height) {
        boolean contains(double mouseX, double mouseY) {
            return mouseX >= x && mouseX <= x + width && mouseY >= y && mouseY <= y + height;
        }
    }

    public EvolutionScreen() {
        super(Component.translatable("evolution.screen.title"));
    }

    @Override
    protected void init() {
        // Integer centring: a 480-wide screen gives left = (480 - 340) / 2 = 70.
        left = (this.width - PANEL_WIDTH) / 2;
        top = (this.height - PANEL_HEIGHT) / 2;

        Tab[] tabs = Tab.values();
        // With five tabs, 340 / 5 - 4 = 64 px per button, stepped 68 px apart from left + 2, so
        // the row ends at left + 338.
        int buttonWidth = PANEL_WIDTH / tabs.length - 4;
        for (int i = 0; i < tabs.length; i++) {
            final Tab target = tabs[i];
            // Each button holds its own Tab. Switching resets scroll, because an offset taken from
            // one tab means nothing on another, and it also shows or hides the codex controls.
            addRenderableWidget(Button.builder(
                            Component.translatable("evolution.tab." + target.name().toLowerCase(Locale.ROOT)),
                            button -> {
                                tab = target;
                                scroll = 0;
                                updateCodexWidgets();
                            })
                    .bounds(left + 2 + i * (buttonWidth + 4), top + PANEL_HEIGHT + 4, buttonWidth, 20)
                    .build());
        }

        // Codex controls: section selector + search box along the content header.
        Codex.Section[] sections = Codex.Section.values();
        // The 240 px strip on the left is shared by the section buttons; with four sections, for
        // example, each is 58 px wide at a 60 px step. The search box gets the right-hand part.
        int sectionWidth = 240 / sections.length - 2;
        for (int i = 0; i < sections.length; i++) {
            final Codex.Section target = sections[i];
            codexButtons.add(addRenderableWidget(Button.builder(
                            Component.translatable(target.nameKey()),
                            button -> {
                                codexSection = target;
                                scroll = 0;
                            })
                    .bounds(left + 8 + i * (sectionWidth + 2), top + CONTENT_TOP - 4, sectionWidth, 14)
                    .build()));
        }
        // Right-aligned: x = left + 340 - 8 - 84 = left + 248, on the same line as the section
        // buttons.
        codexSearch = new EditBox(font, left + PANEL_WIDTH - 8 - 84, top + CONTENT_TOP - 4, 84, 14,
                Component.translatable("evolution.codex.search"));
        codexSearch.setHint(Component.translatable("evolution.codex.search").withStyle(ChatFormatting.DARK_GRAY));
        codexSearch.setMaxLength(32);
        // Any edit to the filter sends the list back to its top, since the filtered list may be
        // much shorter than the current offset.
        codexSearch.setResponder(text -> scroll = 0);
        addRenderableWidget(codexSearch);

        // Applies the visibility for the tab that is current when init() runs.
        updateCodexWidgets();
    }

    /** Shows the codex controls only on the codex tab. */
    private void updateCodexWidgets() {
        // Buttons are also made inactive so they cannot be clicked while hidden.
        boolean codex = tab == Tab.CODEX;
        codexSearch.setVisible(codex);
        for (Button button : codexButtons) {
            button.visible = codex;
            button.active = codex;
        }
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running behind the panel in singleplayer.
        return false;
    }

    /** Height of the scrollable region, leaving room for the footer rows. */
    private int contentHeight(int footerLines) {
        // 210 - 26 - 8 = 176 px with no footer; each footer line takes 12 px, so three lines leave
        // 140 px.
        return PANEL_HEIGHT - CONTENT_TOP - 8 - footerLines * 12;
    }

    /** Rows that fit in the scrollable region at 10 px per row. */
    private int visibleRows(int footerLines) {
        // visibleRows(0) = 17 and visibleRows(3) = 14. The floor of 1 keeps loops and scroll
        // ranges sensible however large the footer is.
        return Math.max(1, contentHeight(footerLines) / 10);
    }

    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // The parent draws its usual backdrop first, and the panel fill goes over it.
        super.renderBackground(graphics, mouseX, mouseY, partialTick);
        // Panel chrome: background + 1px border, drawn before the widgets so the codex controls
        // inside the panel stay on top of it.
        graphics.fill(left, top, left + PANEL_WIDTH, top + PANEL_HEIGHT, BACKGROUND);
        // Four 1 px fills frame the panel: top, bottom, left and right edges.
        graphics.fill(left, top, left + PANEL_WIDTH, top + 1, BORDER);
        graphics.fill(left, top + PANEL_HEIGHT - 1, left + PANEL_WIDTH, top + PANEL_HEIGHT, BORDER);
        graphics.fill(left, top, left + 1, top + PANEL_HEIGHT, BORDER);
        graphics.fill(left + PANEL_WIDTH - 1, top, left + PANEL_WIDTH, top + PANEL_HEIGHT, BORDER);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // The parent pass draws the background and widgets, so all the text below is drawn over
        // the panel.
        super.render(graphics, mouseX, mouseY, partialTick);

        PlayerEvolutionData data = ClientEvolutionData.get();
        // Reset every frame. Each tab method sets it again, so the scrollbar only ever reflects
        // the tab being drawn.
        maxScroll = 0;

        renderHeader(graphics, data);

        switch (tab) {
            case STATS -> renderStats(graphics, data);
            case TRAITS -> renderTraits(graphics, data);
            case TREE -> renderTree(graphics, data, mouseX, mouseY);
            case ABILITIES -> renderAbilities(graphics, data, mouseX, mouseY);
            case CODEX -> renderCodex(graphics, data);
            default -> { }
        }

        // Skipping the scrollbar at zero also keeps renderScrollbar from dividing by maxScroll =
        // 0.
        if (maxScroll > 0) {
            renderScrollbar(graphics);
        }
    }

    private void renderHeader(GuiGraphics graphics, PlayerEvolutionData data) {
        graphics.drawString(font, Component.translatable("evolution.screen.title").withStyle(ChatFormatting.GOLD),
                left + 8, top + 7, 0xFFFFFFFF, false);

        // An id that is not in the registry is shown as its raw id rather than a translation key.
        Component evolutionName = EvolutionRegistry.get(data.currentEvolution()) != null
                ? Component.translatable("evolution.evolution." + data.currentEvolution())
                : Component.literal(data.currentEvolution());
        // Once ascended, the ascension count in light purple is put before the evolution name, two
        // spaces apart.
        if (data.ascensions() > 0) {
            evolutionName = Component.translatable("evolution.ascension.done", data.ascensions())
                    .withStyle(ChatFormatting.LIGHT_PURPLE)
                    .copy()
                    .append(Component.literal("  "))
                    .append(evolutionName);
        }
        Component right = Component.translatable("evolution.screen.header", data.globalLevel(), evolutionName);
        // Right-aligned by measuring the rendered component, ending 8 px in from the panel edge.
        graphics.drawString(font, right, left + PANEL_WIDTH - 8 - font.width(right), top + 7, 0xFFB9B9C6, false);

        // 1 px separator between the header and the content area.
        graphics.fill(left + 6, top + 19, left + PANEL_WIDTH - 6, top + 20, BORDER);
    }

    /** Thin vertical scrollbar shown only when the content overflows. */
    private void renderScrollbar(GuiGraphics graphics) {
        int trackTop = top + CONTENT_TOP;
        int trackBottom = top + PANEL_HEIGHT - 8;
        int trackHeight = trackBottom - trackTop;
        int x = left + PANEL_WIDTH - 5;

        graphics.fill(x, trackTop, x + 2, trackBottom, 0xFF2A2A32);
        // Track height is (top + 202) - (top + 26) = 176. With maxScroll = 3 the thumb is 176 / 4
        // = 44 px, never under 12.
        int thumbHeight = Math.max(12, trackHeight / (maxScroll + 1));
        // The thumb moves in proportion to scroll / maxScroll: scroll 1 of 3 gives (176 - 44) / 3
        // = 44 px below the track top.
        int thumbY = trackTop + (int) ((trackHeight - thumbHeight) * ((double) scroll / maxScroll));
        graphics.fill(x, thumbY, x + 2, thumbY + thumbHeight, 0xFF8A8A9A);
    }

    // --- Codex ----------------------------------------------------------------------

    private void renderCodex(GuiGraphics graphics, PlayerEvolutionData data) {
        // Guards against a render before init() has created the search box.
        String filter = codexSearch == null ? "" : codexSearch.getValue();

        // Pre-wrap every line once so scrolling is simple row indexing.
        List<Codex.Line> entries = Codex.build(codexSection, data, filter);
        // 312 px of text width. Indented lines wrap 8 px sooner and are drawn 8 px further right,
        // so both kinds end at the same edge.
        int textWidth = PANEL_WIDTH - 28;
        List<WrappedLine> wrapped = new ArrayList<>();
        for (Codex.Line line : entries) {
            int indent = line.indented() ? 8 : 0;
            for (FormattedCharSequence part : font.split(line.text(), textWidth - indent)) {
                wrapped.add(new WrappedLine(part, indent));
            }
        }

        // One row is taken by the controls drawn above the content area.
        int y = top + CONTENT_TOP + 14;
        // 17 rows less two for the control strip leaves 15 rows.
        int visible = visibleRows(0) - 2;
        // 40 wrapped rows with 15 visible give maxScroll = 25. Scrolling counts wrapped rows, not
        // entries.
        maxScroll = Math.max(0, wrapped.size() - visible);
        // A section change or a new filter can shrink the list below the current offset, so the
        // offset is clamped here.
        scroll = Math.min(scroll, maxScroll);

        for (int row = 0; row < visible; row++) {
            int index = row + scroll;
            if (index >= wrapped.size()) break;
            WrappedLine line = wrapped.get(index);
            graphics.drawString(font, line.text(), left + 10 + line.indent(), y + row * 10, 0xFFFFFFFF, false);
        }

        // Entry count sits in the bottom-right corner of the panel.
        Component count = Component.translatable("evolution.codex.count", entries.size());
        graphics.drawString(font, count, left + PANEL_WIDTH - 10 - font.width(count), top + PANEL_HEIGHT - 14,
                0xFF6E6E80, false);
    }

    private record WrappedLine(FormattedCharSequence text, int indent) { }

    /** Stats in two columns, each with a progress bar toward its next level. */
    private void renderStats(GuiGraphics graphics, PlayerEvolutionData data) {
        EvolutionStat[] stats = EvolutionStat.values();
        int columns = 2;
        // (340 - 24) / 2 = 158 px per column; each row passes 152 px to renderStatRow.
        int columnWidth = (PANEL_WIDTH - 24) / columns;
        // Ceiling division: 7 stats over 2 columns gives 4 rows.
        int rows = (stats.length + columns - 1) / columns;

        int visible = visibleRows(0);
        maxScroll = Math.max(0, rows - visible);
        scroll = Math.min(scroll, maxScroll);

        for (int row = 0; row < visible; row++) {
            int sourceRow = row + scroll;
            for (int column = 0; column < columns; column++) {
                // Row-major order: on-screen row 0 with scroll 1, column 0, reads stats[2].
                int index = sourceRow * columns + column;
                // Leaves the right cell empty on the last row when the count is odd.
                if (index >= stats.length) continue;
                int x = left + 10 + column * (columnWidth + 4);
                int y = top + CONTENT_TOP + row * 10;
                renderStatRow(graphics, data, stats[index], x, y, columnWidth - 6);
            }
        }
    }

    private void renderStatRow(GuiGraphics graphics, PlayerEvolutionData data, EvolutionStat stat, int x, int y, int width) {
        StatCategory category = stat.category();
        int labelWidth = 76;

        graphics.drawString(font, Component.translatable(stat.translationKey()), x, y, category.argb(), false);

        int barX = x + labelWidth;
        // 152 - 76 - 22 = 54 px of bar. The 22 px at the end hold the level number.
        int barWidth = width - labelWidth - 22;
        // A column too narrow for a 10 px bar shows only the label.
        if (barWidth < 10) return;

        // Progress within the current level, toward the next one.
        int level = (int) data.get(stat);
        double needed = Progression.xpForLevel(level);
        // Fraction of the XP needed for the next level, capped at 1. A non-positive requirement
        // gives an empty bar instead of a division by zero.
        double ratio = needed <= 0 ? 0 : Math.min(1.0, data.statXp(stat) / needed);

        graphics.fill(barX, y + 1, barX + barWidth, y + 7, BAR_BACKGROUND);
        // For example, ratio 0.5 of a 54 px bar fills 27 px in the category colour.
        int filled = (int) (barWidth * ratio);
        if (filled > 0) {
            graphics.fill(barX, y + 1, barX + filled, y + 7, category.argb());
        }
        graphics.drawString(font, String.valueOf(level), barX + barWidth + 4, y, 0xFFDDDDDD, false);

        // The prestige tag goes 3 px after the level number, measured from its rendered width.
        int rank = data.prestigeRank(stat);
        if (rank > 0) {
            graphics.drawString(font, Component.translatable("evolution.screen.prestige", rank),
                    barX + barWidth + 4 + font.width(String.valueOf(level)) + 3, y, 0xFFFFD966, false);
        }
    }

    /** Earned traits in two columns, then the live synergies pinned to the footer. */
    private void renderTraits(GuiGraphics graphics, PlayerEvolutionData data) {
        List<Trait> traits = new ArrayList<>();
        // Ids that are not registered are skipped, so the heading count only includes known
        // traits.
        for (String id : data.traits()) {
            Trait trait = TraitRegistry.get(id);
            if (trait != null) traits.add(trait);
        }

        int x = left + 10;
        graphics.drawString(font, Component.translatable("evolution.screen.traits", traits.size()),
                x, top + CONTENT_TOP, 0xFFFFD966, false);

        int columns = 2;
        // (340 - 26) / 2 = 157 px per column.
        int columnWidth = (PANEL_WIDTH - 26) / columns;
        int rows = (traits.size() + columns - 1) / columns;

        // The footer holds the synergies, so cap the grid above it.
        int visible = visibleRows(3) - 1;
        // 30 traits make 15 rows; with 13 visible, maxScroll = 2.
        maxScroll = Math.max(0, rows - visible);
        scroll = Math.min(scroll, maxScroll);

        for (int row = 0; row < visible; row++) {
            int sourceRow = row + scroll;
            for (int column = 0; column < columns; column++) {
                int index = sourceRow * columns + column;
                if (index >= traits.size()) continue;
                Trait trait = traits.get(index);
                graphics.drawString(font,
                        Component.literal(trait.icon() + " ").append(Component.translatable(trait.nameKey())),
                        x + column * columnWidth, top + CONTENT_TOP + 12 + row * 10,
                        trait.category().argb(), false);
            }
        }

        // Drawn at a fixed position, so the footer does not move with the trait grid scroll.
        renderSynergyFooter(graphics, data, x);
    }

    /** Active synergies, joined on one line in a fixed footer. */
    private void renderSynergyFooter(GuiGraphics graphics, PlayerEvolutionData data, int x) {
        // 34 px above the panel bottom, with the separator 4 px higher.
        int y = top + PANEL_HEIGHT - 34;
        graphics.fill(left + 6, y - 4, left + PANEL_WIDTH - 6, y - 3, BORDER);
        graphics.drawString(font, Component.translatable("evolution.screen.synergies"), x, y, 0xFF6FE3FF, false);

        StringBuilder names = new StringBuilder();
        // Unknown ids are skipped. Names are turned into plain strings so they can be joined into
        // one literal line.
        for (String id : data.synergies()) {
            Synergy synergy = SynergyRegistry.get(id);
            if (synergy == null) continue;
            if (names.length() > 0) names.append("  -  ");
            names.append(Component.translatable(synergy.nameKey()).getString());
        }
        graphics.drawString(font,
                names.length() == 0
                        ? Component.translatable("evolution.screen.none")
                        : Component.literal(names.toString()),
                x, y + 11, 0xFFAAAAAA, false);
    }

    /** Position (x, y, column width) of each tree entry drawn this frame, for lineage lines. */
    private final Map<String, int[]> nodePositions = new HashMap<>();

    /**
     * Draws the tree as columns, one per tier, a few tiers at a time. The other tiers page
     * in with Shift+wheel or the arrow keys.
     */
    private void renderTree(GuiGraphics graphics, PlayerEvolutionData data, int mouseX, int mouseY) {
        // Four columns of 79 px take 316 px, inside the 340 px panel.
        int columnWidth = 79;
        int visible = visibleRows(3) - 1;

        // Rebuilt every frame from the registry. Evolutions whose tier lies outside 0..MAX_TIER
        // appear in no column.
        List<List<Evolution>> byTier = new ArrayList<>();
        for (int tier = 0; tier <= MAX_TIER; tier++) {
            List<Evolution> column = new ArrayList<>();
            for (Evolution evolution : EvolutionRegistry.all()) {
                if (evolution.tier() == tier) column.add(evolution);
            }
            // Sorting by parent id, then by id, keeps siblings together. A null parent sorts as
            // the empty string, so roots come first.
            column.sort(Comparator.<Evolution, String>comparing(e -> e.parent() == null ? "" : e.parent())
                    .thenComparing(Evolution::id));
            byTier.add(column);
        }

        // Keeps the offset in 0..3 even if it was changed while another tab was shown.
        tierOffset = Math.max(0, Math.min(tierOffset, MAX_TIER - VISIBLE_TIERS + 1));

        // Scrolling tracks the tallest visible column.
        int tall = 0;
        // Looks only at the visible columns: a column of 20 entries with 13 rows gives 7.
        for (int tier = tierOffset; tier < tierOffset + VISIBLE_TIERS && tier < byTier.size(); tier++) {
            tall = Math.max(tall, byTier.get(tier).size() - visible);
        }
        maxScroll = Math.max(0, tall);
        // All columns share one scroll offset, so shorter columns simply run out of entries first.
        scroll = Math.min(scroll, maxScroll);

        // Cleared so that lineage lines only join entries drawn in this frame.
        nodePositions.clear();
        Evolution hovered = null;
        boolean hoveredRevealed = false;

        for (int slot = 0; slot < VISIBLE_TIERS; slot++) {
            int tier = tierOffset + slot;
            if (tier >= byTier.size()) break;
            // Columns are placed by screen slot, not by tier: slot 1 is at left + 89 whatever tier
            // it shows.
            int x = left + 10 + slot * columnWidth;

            graphics.drawString(font, Component.translatable("evolution.screen.tier", tier),
                    x, top + CONTENT_TOP, 0xFF8888AA, false);

            List<Evolution> column = byTier.get(tier);
            for (int row = 0; row < visible; row++) {
                int index = row + scroll;
                if (index >= column.size()) break;
                Evolution evolution = column.get(index);
                int entryY = top + CONTENT_TOP + 12 + row * 10;
                // Stores the entry's x, a y 4 px into the text line (its rough middle) and the
                // column width, for drawLineage.
                nodePositions.put(evolution.id(), new int[] {x, entryY + 4, columnWidth});

                boolean owned = data.hasEvolution(evolution.id());
                boolean reachable = evolution.parentsOwned(data);
                // Secret evolutions stay hidden until owned.
                boolean hidden = evolution.secret() && !owned;
                // Exclusion only matters for evolutions the player does not own.
                boolean closed = !owned && evolution.excluded(data);

                Component label;
                int color;
                // Checked in order: owned, then excluded, then revealed and reachable, else "???".
                // An excluded entry therefore shows its name struck through even when it is
                // secret.
                if (owned) {
                    label = Component.translatable(evolution.nameKey());
                    // The current evolution is drawn gold and other owned ones green.
                    color = evolution.id().equals(data.currentEvolution()) ? 0xFFFFD966 : 0xFF9BE39B;
                } else if (closed) {
                    // Excluded for this player: struck through.
                    label = Component.translatable(evolution.nameKey()).withStyle(ChatFormatting.STRIKETHROUGH);
                    color = 0xFF7A4A4A;
                } else if (!hidden && reachable) {
                    // Progress is rounded to a whole percent: 0.374 shows as 37%.
                    label = Component.translatable(evolution.nameKey())
                            .append(Component.literal(" " + (int) Math.round(evolution.progress(data) * 100) + "%"));
                    color = 0xFF9A9AB0;
                } else {
                    label = Component.literal("???");
                    color = 0xFF555560;
                }

                // The hybrid marker sits 6 px left of the label and is hidden only for secret,
                // unowned entries.
                if (evolution.isHybrid() && !hidden) {
                    graphics.drawString(font, "+", x - 6, entryY, 0xFFFFD966, false);
                }
                graphics.drawString(font, label, x, entryY, color, false);

                // The hover box runs from x to x + 75 and from entryY - 1 to entryY + 9. If boxes
                // overlap, the entry checked last wins.
                if (mouseX >= x && mouseX <= x + columnWidth - 4
                        && mouseY >= entryY - 1 && mouseY <= entryY + 9) {
                    hovered = evolution;
                    // Passed to the tooltip so a hidden entry's details stay concealed.
                    hoveredRevealed = !hidden;
                }
            }
        }

        // Lineage is drawn only for non-secret or owned evolutions, matching what the label
        // reveals.
        if (hovered != null && (!hovered.secret() || data.hasEvolution(hovered.id()))) {
            drawLineage(graphics, data, hovered);
        }

        renderTierHint(graphics);
        renderNextEvolutionFooter(graphics, data);
        // The tooltip is drawn last so it covers the footer and the lineage lines.
        if (hovered != null) {
            graphics.renderComponentTooltip(font, EvolutionTooltip.build(hovered, data, hoveredRevealed), mouseX, mouseY);
        }
    }

    /** Thin connector from each parent entry to the hovered node. */
    private void drawLineage(GuiGraphics graphics, PlayerEvolutionData data, Evolution evolution) {
        // Returns if the child was not placed this frame.
        int[] child = nodePositions.get(evolution.id());
        if (child == null) return;
        // Parents not drawn this frame, on another tier page or scrolled away, get no line.
        for (String parentId : evolution.parents()) {
            int[] parent = nodePositions.get(parentId);
            if (parent == null) continue;
            int colour = data.hasEvolution(parentId) ? 0xFF6FBF6F : 0xFF5A5A66;
            // An elbow line from the parent's right end to just before the child. A parent at x =
            // 100 and a child at x = 179 give fromX 171, toX 177 and midX 174.
            int fromX = parent[0] + parent[2] - 8;
            int toX = child[0] - 2;
            int midX = (fromX + toX) / 2;
            graphics.fill(fromX, parent[1], midX, parent[1] + 1, colour);
            // The vertical part covers both y values inclusively, whichever of the two is higher.
            graphics.fill(midX, Math.min(parent[1], child[1]), midX + 1, Math.max(parent[1], child[1]) + 1, colour);
            graphics.fill(midX, child[1], toX, child[1] + 1, colour);
        }
    }

    /** Page indicator so the hidden tiers are discoverable. */
    private void renderTierHint(GuiGraphics graphics) {
        // With tierOffset 1 the hint reads tiers 1 to min(6, 4) = 4 of 6.
        Component hint = Component.translatable("evolution.screen.tier_hint",
                tierOffset, Math.min(MAX_TIER, tierOffset + VISIBLE_TIERS - 1), MAX_TIER);
        graphics.drawString(font, hint, left + PANEL_WIDTH - 10 - font.width(hint),
                top + CONTENT_TOP, 0xFF6E6E80, false);
    }

    /** Pins the nearest locked evolution and what it still needs to the footer. */
    private void renderNextEvolutionFooter(GuiGraphics graphics, PlayerEvolutionData data) {
        // Null means nothing is left to aim for, and the "no next" line is shown instead.
        Evolution next = EvolutionManager.nearestLocked(data);
        // 32 px above the panel bottom, inside the three footer lines reserved by visibleRows(3).
        int y = top + PANEL_HEIGHT - 32;
        graphics.fill(left + 6, y - 4, left + PANEL_WIDTH - 6, y - 3, BORDER);

        if (next == null) {
            graphics.drawString(font, Component.translatable("evolution.screen.no_next"), left + 10, y, 0xFFAAAAAA, false);
            return;
        }
        graphics.drawString(font,
                Component.translatable("evolution.screen.next", Component.translatable(next.nameKey())),
                left + 10, y, 0xFFFFD966, false);

        StringBuilder requirements = new StringBuilder();
        for (StatRequirement requirement : next.requirements()) {
            if (requirements.length() > 0) requirements.append("   ");
            // Each entry reads "name current/threshold". The current value is rounded and the
            // threshold truncated.
            requirements.append(Component.translatable(requirement.stat().translationKey()).getString())
                    .append(" ").append((int) Math.round(data.get(requirement.stat())))
                    .append("/").append((int) requirement.threshold());
        }
        graphics.drawString(font, Component.literal(requirements.toString()), left + 10, y + 11, 0xFFAAAAAA, false);
    }

    /**
     * Slot row on top, then the list of active abilities followed by the passives.
     */
    private void renderAbilities(GuiGraphics graphics, PlayerEvolutionData data, int mouseX, int mouseY) {
        // Rebuilt on every abilities render. Hitboxes from an earlier frame on this tab stay in
        // place while other tabs are shown, which is why mouseClicked also checks the tab.
        abilityHitboxes.clear();
        slotHitboxes.clear();

        int x = left + 10;
        graphics.drawString(font, Component.translatable("evolution.screen.abilities_help"),
                x, top + CONTENT_TOP, 0xFF8888AA, false);

        // Slot row: one cell per keybind, assignment-by-click with a selection in hand.
        int listTop = renderSlotRow(graphics, data, mouseX, mouseY) + 6;
        renderAbilityList(graphics, data, mouseX, mouseY, x, listTop);
    }

    private int renderSlotRow(GuiGraphics graphics, PlayerEvolutionData data, int mouseX, int mouseY) {
        int slots = PlayerEvolutionData.SLOT_COUNT;
        // 316 px split over the slots; with four slots each cell is 79 px, drawn 77 px wide to
        // leave a 2 px gap.
        int boxWidth = (PANEL_WIDTH - 24) / slots;
        int boxHeight = 24;
        // top + 38: 12 px under the help line.
        int y = top + CONTENT_TOP + 12;

        for (int slot = 0; slot < slots; slot++) {
            int boxX = left + 10 + slot * boxWidth;
            boolean hovered = mouseX >= boxX && mouseX <= boxX + boxWidth - 2
                    && mouseY >= y && mouseY <= y + boxHeight;

            graphics.fill(boxX, y, boxX + boxWidth - 2, y + boxHeight, hovered ? 0xFF262630 : 0xFF1A1A22);
            graphics.fill(boxX, y, boxX + boxWidth - 2, y + 1, BORDER);

            String key = EvolutionKeys.label(slot);
            graphics.drawString(font, "[" + key + "]", boxX + 3, y + 3, 0xFFFFD966, false);

            // An empty id, or one not found in the registry, shows as an empty slot.
            String abilityId = data.slot(slot);
            Ability ability = abilityId.isEmpty() ? null : AbilityRegistry.get(abilityId);
            Component label = ability == null
                    ? Component.translatable("evolution.screen.slot_empty")
                    : Component.translatable(ability.nameKey());
            // The name is cut to fit the cell, 8 px narrower than the step.
            graphics.drawString(font, font.plainSubstrByWidth(label.getString(), boxWidth - 8),
                    boxX + 3, y + 13, ability == null ? 0xFF555560 : 0xFFDDDDDD, false);

            slotHitboxes.add(new SlotHitbox(slot, boxX, y, boxWidth - 2, boxHeight));
        }
        // Returns the bottom of the cells, top + 62, which is where the ability list is placed
        // from.
        return y + boxHeight;
    }

    private void renderAbilityList(GuiGraphics graphics, PlayerEvolutionData data, int mouseX, int mouseY, int x, int listTop) {
        // Slot-using abilities come first, in registry order, then the passives.
        List<Ability> actives = new ArrayList<>();
        for (Ability ability : AbilityRegistry.all()) {
            if (ability.type().usesSlot()) actives.add(ability);
        }
        List<Ability> passives = AbilityRegistry.byType(AbilityType.PASSIVE);
        List<Ability> all = new ArrayList<>(actives);
        all.addAll(passives);

        int rowHeight = 11;
        // Space down to 6 px above the panel bottom; with listTop at top + 68 that is 136 px, or
        // 12 rows of 11 px.
        int available = top + PANEL_HEIGHT - 6 - listTop;
        int visible = Math.max(1, available / rowHeight);
        // +1 row for the "passives" heading.
        maxScroll = Math.max(0, all.size() + 1 - visible);
        scroll = Math.min(scroll, maxScroll);

        int index = scroll;
        // index walks the combined list while drawn counts screen rows. The two differ by one once
        // the heading is drawn.
        for (int drawn = 0; index < all.size() && drawn < visible; drawn++, index++) {
            int y = listTop + drawn * rowHeight;

            // At the first passive, the heading takes a row of its own and pushes that passive
            // down. If the heading fills the last row, the loop stops.
            if (index == actives.size()) {
                graphics.drawString(font, Component.translatable("evolution.screen.passives").withStyle(ChatFormatting.DARK_AQUA),
                        x, y, 0xFF6FE3FF, false);
                drawn++;
                if (drawn >= visible) break;
                y = listTop + drawn * rowHeight;
            }

            Ability ability = all.get(index);
            boolean unlocked = AbilityManager.isUnlocked(data, ability);
            boolean selected = ability.id().equals(selectedAbility);
            // -1 when the ability is not bound to any slot.
            int slot = data.abilitySlots().indexOf(ability.id());

            if (selected) {
                // A translucent highlight (alpha 0x55) behind the selected row.
                graphics.fill(x - 2, y - 1, x + PANEL_WIDTH - 26, y + 9, 0x553C7CC8);
            }

            Component label;
            int color;
            // Locked abilities show their unlock progress as a rounded percent.
            if (!unlocked) {
                label = Component.literal("  ").append(Component.translatable(ability.nameKey()))
                        .append(Component.literal("  " + (int) Math.round(ability.progress(data) * 100) + "%"));
                color = 0xFF666672;
            } else if (ability.isPassive()) {
                label = Component.literal("* ").append(Component.translatable(ability.nameKey()));
                color = 0xFF6FE3FF;
            } else {
                // The prefix shows the bound key, or padding so names stay aligned.
                String prefix = slot >= 0 ? "[" + EvolutionKeys.label(slot) + "] " : "  ";
                // The ability's own level, not the global one.
                int abilityLevel = AbilityLevels.levelOf(data, ability.id());
                label = Component.literal(prefix).append(Component.translatable(ability.nameKey()))
                        .append(Component.literal("  Lv." + abilityLevel))
                        .append(Component.literal("  " + (AbilityLevels.effectiveCooldown(data, ability) / 20) + "s"))
                        .append(Component.literal("  " + (int) ability.manaCost() + " mana"));
                color = slot >= 0 ? 0xFFFFD966 : 0xFFCCCCCC;
            }
            graphics.drawString(font, label, x, y, color, false);

            // Only unlocked, slot-using abilities can be clicked to select them.
            if (unlocked && ability.type().usesSlot()) {
                abilityHitboxes.add(new AbilityHitbox(ability.id(), x - 2, y - 1, PANEL_WIDTH - 26, rowHeight));
            }

            // The same area as the selection highlight.
            boolean hovered = mouseX >= x - 2 && mouseX <= x + PANEL_WIDTH - 26
                    && mouseY >= y - 1 && mouseY <= y + 9;
            if (hovered) {
                List<Component> tooltip = new ArrayList<>();
                tooltip.add(Component.translatable(ability.nameKey()).withStyle(ChatFormatting.GOLD));
                tooltip.add(Component.translatable(ability.type().translationKey()).withStyle(ChatFormatting.DARK_GRAY));
                tooltip.add(Component.translatable(ability.descriptionKey()).withStyle(ChatFormatting.GRAY));
                if (ability.type().usesSlot() && unlocked) {
                    int lvl = AbilityLevels.levelOf(data, ability.id());
                    // Shows the level, the current XP and the XP needed for the next level, each
                    // truncated to int.
                    tooltip.add(Component.translatable("evolution.screen.ability_progress",
                            lvl, (int) data.abilityXp(ability.id()), (int) AbilityLevels.xpForNextLevel(lvl))
                            .withStyle(ChatFormatting.DARK_AQUA));
                }
                appendRequirements(tooltip, ability, data, unlocked);
                graphics.renderComponentTooltip(font, tooltip, mouseX, mouseY);
            }
        }
    }

    /**
     * Adds the stat requirements to an ability tooltip, marking each one as met or unmet.
     */
    private void appendRequirements(List<Component> tooltip, Ability ability, PlayerEvolutionData data, boolean unlocked) {
        if (ability.requirements().isEmpty()) {
            tooltip.add(Component.translatable("evolution.screen.requirement_none").withStyle(ChatFormatting.DARK_GRAY));
            return;
        }
        tooltip.add(Component.translatable(unlocked
                ? "evolution.screen.requirements_met"
                : "evolution.screen.requirements").withStyle(ChatFormatting.YELLOW));
        for (StatRequirement requirement : ability.requirements()) {
            // Both sides are truncated before the comparison, so 9.8 against 10 counts as 9 < 10,
            // unmet.
            int current = (int) data.get(requirement.stat());
            int needed = (int) requirement.threshold();
            boolean met = current >= needed;
            tooltip.add(Component.literal(met ? "  ✔ " : "  ✘ ")
                    .append(Component.translatable(requirement.stat().translationKey()))
                    .append(Component.literal("  " + current + " / " + needed))
                    .withStyle(met ? ChatFormatting.GREEN : ChatFormatting.RED));
        }
        // Locked abilities also get their overall progress, rounded to a whole percent.
        if (!unlocked) {
            tooltip.add(Component.translatable("evolution.screen.requirement_hint",
                    (int) Math.round(ability.progress(data) * 100)).withStyle(ChatFormatting.DARK_GRAY));
        }
    }

    /** Shift+wheel pages the tree sideways; the plain wheel scrolls listings. */
    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Only on the tree tab. Wheel up, a positive scrollY, steps back to earlier tiers.
        if (tab == Tab.TREE && hasShiftDown() && scrollY != 0) {
            // One column per notch, whatever the size of scrollY, kept within 0..3.
            tierOffset = Math.max(0, Math.min(MAX_TIER - VISIBLE_TIERS + 1, tierOffset - (int) Math.signum(scrollY)));
            return true;
        }
        // One row per notch. Ignored when the current tab has nothing to scroll.
        if (maxScroll > 0 && scrollY != 0) {
            scroll = Math.max(0, Math.min(maxScroll, scroll - (int) Math.signum(scrollY)));
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    /** Arrow keys page the tree columns. */
    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // The arrows are only taken on the tree tab. Elsewhere they go to the parent, which sends
        // them to the focused widget.
        if (tab == Tab.TREE) {
            if (keyCode == GLFW.GLFW_KEY_LEFT) {
                tierOffset = Math.max(0, tierOffset - 1);
                return true;
            }
            if (keyCode == GLFW.GLFW_KEY_RIGHT) {
                tierOffset = Math.min(MAX_TIER - VISIBLE_TIERS + 1, tierOffset + 1);
                return true;
            }
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only the left button, and only on the abilities tab, where the hitboxes describe what
        // was last drawn.
        if (tab == Tab.ABILITIES && button == 0) {
            // Slot cells are checked before the ability rows.
            for (SlotHitbox slot : slotHitboxes) {
                if (slot.contains(mouseX, mouseY)) {
                    // Sends the slot index with the current selection, which is the empty string
                    // when nothing is selected.
                    PacketDistributor.sendToServer(
                            new SetAbilitySlotPayload(slot.slot(), selectedAbility));
                    // The selection is dropped after each slot click.
                    selectedAbility = "";
                    return true;
                }
            }
            for (AbilityHitbox hitbox : abilityHitboxes) {
                if (hitbox.contains(mouseX, mouseY)) {
                    // Clicking the selected row again clears it; clicking another row selects that
                    // one instead.
                    selectedAbility = hitbox.abilityId().equals(selectedAbility) ? "" : hitbox.abilityId();
                    return true;
                }
            }
        }
        // Other clicks go to the parent so the tab buttons and codex controls still respond.
        return super.mouseClicked(mouseX, mouseY, button);
    }
}
