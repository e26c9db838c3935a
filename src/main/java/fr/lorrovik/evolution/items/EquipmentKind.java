package fr.lorrovik.evolution.items;

import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShearsItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TridentItem;

/**
 * Categorises an item by what it does, so that item-experience can be awarded
 * per categories and so affinities can bias toward certain groups (a player who
 * specialised as a warlord finds melee equipment more rewarding).
 */
public enum EquipmentKind {

    MELEE("melee"),
    TOOL("tool"),
    RANGED("ranged"),
    ARMOR("armor");

    private final String key;

    EquipmentKind(String key) {
        this.key = key;
    }

    /** Translation key suffix, used by the screens and tooltips. */
    public String translationKey() {
        // For example, MELEE gives "evolution.item_kind.melee".
        return "evolution.item_kind." + key;
    }

    /** Classifies a stack, or {@code null} when it does not belong to a group we level. */
    public static EquipmentKind of(ItemStack stack) {
        // An empty stack has no group. Callers compare the result with ==, so null simply matches
        // no group.
        if (stack.isEmpty()) return null;
        Item item = stack.getItem();

        // Weapons are checked first, then armour, then tools.
        if (item instanceof SwordItem || item instanceof TridentItem) return MELEE;
        // The first match wins. The order only matters for an item class that extends more than
        // one of these types.
        if (item instanceof BowItem || item instanceof CrossbowItem) return RANGED;
        if (item instanceof ArmorItem) return ARMOR;
        if (item instanceof DiggerItem || item instanceof ShearsItem) return TOOL;

        return null;
    }

    /**
     * True for exactly the four groups above. Anything else never gains item-experience.
     */
    public static boolean canLevel(ItemStack stack) {
        return of(stack) != null;
    }
}
