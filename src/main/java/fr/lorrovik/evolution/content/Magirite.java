/*
 * Lists the five magirite gems in rank order, each with an id, display colour, chat formatting and
 * host stone. Registry ids, rank-based power and mana factors, and a translation key are all
 * derived from these.
 */
package fr.lorrovik.evolution.content;

import net.minecraft.ChatFormatting;

/**
 * Les 5 gemmes magirite.
 * Chaque gemme connaît sa couleur, sa pierre hôte et ses facteurs.
 */
public enum Magirite {

    /**
     * Declaration order sets the rank through ordinal(). The rank feeds power (1.0 for white up to
     * 3.0 for yellow), mana factor, block hardness and the tier saved by bolts, so reordering the
     * constants changes all of them.
     */
    WHITE ("white",  0xF0F0F5, ChatFormatting.WHITE,        Home.OVERWORLD),
    GREEN ("green",  0x4CD97B, ChatFormatting.GREEN,        Home.OVERWORLD),
    BLUE  ("blue",   0x4C8CF0, ChatFormatting.AQUA,         Home.DEEPSLATE),
    PURPLE("purple", 0xA855F7, ChatFormatting.LIGHT_PURPLE, Home.NETHER),
    YELLOW("yellow", 0xF5D142, ChatFormatting.YELLOW,       Home.END);

    /** Pierre hôte des minerais. */
    public enum Home {
        OVERWORLD("stone"),
        DEEPSLATE("deepslate"),
        NETHER("netherrack"),
        END("end_stone");

        private final String stone;

        Home(String stone) { this.stone = stone; }

        public String stone() { return stone; }
    }

    private final String id;
    private final int colour;
    private final ChatFormatting format;
    private final Home home;

    Magirite(String id, int colour, ChatFormatting format, Home home) {
        this.id = id;
        this.colour = colour;
        this.format = format;
        this.home = home;
    }

    public String id()      { return id; }
    public int colour()     { return colour; }
    public ChatFormatting format() { return format; }
    public Home home()      { return home; }

    /** Rang : 0=blanche … 4=jaune. */
    public int tier()       { return ordinal(); }

    /**
     * Ids are built by adding a suffix to the gem id; for example, "blue" gives
     * "blue_magirite_ore".
     */
    public String gemId()       { return id + "_magirite"; }
    public String oreId()       { return id + "_magirite_ore"; }
    public String blockId()     { return id + "_magirite_block"; }
    public String lampId()      { return id + "_magirite_lamp"; }
    public String torchId()     { return id + "_magirite_torch"; }
    public String wallTorchId() { return id + "_magirite_wall_torch"; }

    /** Puissance des dégâts magiques. */
    public double power() { return 1.0 + tier() * 0.5; }

    /** Facteur de coût de mana des sorts. */
    public double manaFactor() { return 1.0 - tier() * 0.15; }

    /**
     * Gives, for example, "evolution.magirite.green".
     */
    public String translationKey() { return "evolution.magirite." + id; }

    /**
     * Searches linearly for an exact id match; an unknown id returns null, so callers must check
     * for it.
     */
    public static Magirite byId(String id) {
        for (Magirite m : values()) {
            if (m.id.equals(id)) return m;
        }
        return null;
    }
}
