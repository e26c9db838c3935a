/*
 * Registers, for every Magirite, one armour material plus a sword, bow, pickaxe, axe, shovel, hoe,
 * wand, grimoire, focus and four armour pieces, and files each deferred handle in a per-kind
 * EnumMap keyed by that Magirite. All of it happens in the static block, so the maps are filled
 * the first time the class is loaded, which bootstrap() triggers. The DeferredRegister objects
 * only record the entries then and build the real objects later, at registry time. A gem's tier()
 * selects the row of every stat array here, so it must lie between 0 and 4. gearOf reads the
 * finished maps back as one flat item list.
 */
package fr.lorrovik.evolution.content;

import fr.lorrovik.evolution.EvolutionMod;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.crafting.Ingredient;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Génère, pour chaque Magirite, l'ensemble d'équipement : armure, épée, arc, outils, baguette, grimoire, focus. */
public final class MagiriteGear {
    /**
     * A DeferredRegister creates its entries only once it is registered with the event bus, so the
     * holders stored in MATERIALS stay unbound until then.
     */
    public static final DeferredRegister<ArmorMaterial> ARMOR_MATERIALS =
            DeferredRegister.create(Registries.ARMOR_MATERIAL, "evolution");

    // Défense et robustesse croissent avec le palier.
    private static final int[][] DEFENSE = {{2, 5, 6, 2}, {2, 5, 7, 2}, {3, 6, 8, 3}, {3, 7, 9, 3}, {4, 8, 10, 4}}; // bottes, jambières, plastron, casque
    private static final float[] TOUGHNESS = {0f, 1f, 2f, 3f, 4f};
    /**
     * Knockback resistance stays zero for the first three tiers, then is 0.05 at tier 3 and 0.1 at
     * tier 4.
     */
    private static final float[] KNOCKBACK = {0f, 0f, 0f, 0.05f, 0.1f};
    /**
     * Enchantability of the armour material per tier; the tools take theirs from MagiriteTier
     * instead.
     */
    private static final int[] ARMOR_ENCHANTMENT = {12, 14, 16, 18, 20};
    /** Durability factor of each armour tier, multiplied per piece by its type. */
    private static final int[] ARMOR_DURABILITY = {20, 25, 33, 37, 42};

    /**
     * Filled by the static block below; an EnumMap iterates in Magirite declaration order.
     */
    public static final Map<Magirite, Holder<ArmorMaterial>> MATERIALS = new EnumMap<>(Magirite.class);
    public static final Map<Magirite, DeferredItem<SwordItem>> SWORDS = new EnumMap<>(Magirite.class);
    public static final Map<Magirite, DeferredItem<MagiriteBowItem>> BOWS = new EnumMap<>(Magirite.class);
    public static final Map<Magirite, DeferredItem<PickaxeItem>> PICKAXES = new EnumMap<>(Magirite.class);
    public static final Map<Magirite, DeferredItem<AxeItem>> AXES = new EnumMap<>(Magirite.class);
    public static final Map<Magirite, DeferredItem<ShovelItem>> SHOVELS = new EnumMap<>(Magirite.class);
    public static final Map<Magirite, DeferredItem<HoeItem>> HOES = new EnumMap<>(Magirite.class);
    public static final Map<Magirite, DeferredItem<MagiriteWandItem>> WANDS = new EnumMap<>(Magirite.class);
    public static final Map<Magirite, DeferredItem<MagiriteGrimoireItem>> GRIMOIRES = new EnumMap<>(Magirite.class);
    public static final Map<Magirite, DeferredItem<MagiriteFocusItem>> FOCUSES =
            new EnumMap<>(Magirite.class);
    /**
     * Per Magirite, one entry for each of the four WEARABLE types; BODY gets a protection value in
     * the material but no item.
     */
    public static final Map<Magirite, Map<ArmorItem.Type, DeferredItem<ArmorItem>>> ARMOR = new EnumMap<>(Magirite.class);

    /**
     * Must stay above the static block: static initialisers run in text order, and the armour loop
     * would otherwise read null here.
     */
    private static final ArmorItem.Type[] WEARABLE = {
            ArmorItem.Type.HELMET, ArmorItem.Type.CHESTPLATE, ArmorItem.Type.LEGGINGS, ArmorItem.Type.BOOTS
    };

    static {
        for (Magirite magirite : Magirite.values()) {
            // A single tier object per gem, shared by the five melee tools and used for the bow's
            // durability.
            MagiriteTier toolTier = new MagiriteTier(magirite);
            // Registered before the items because the armour lambdas below capture this holder.
            Holder<ArmorMaterial> material = armorMaterial(magirite);
            MATERIALS.put(magirite, material);

            SWORDS.put(magirite, EvolutionMod.ITEMS.registerItem(magirite.id() + "_magirite_sword",
                    props -> new SwordItem(toolTier, props),
                    new Item.Properties().attributes(SwordItem.createAttributes(toolTier, 3, -2.4F))));
            PICKAXES.put(magirite, EvolutionMod.ITEMS.registerItem(magirite.id() + "_magirite_pickaxe",
                    props -> new PickaxeItem(toolTier, props),
                    new Item.Properties().attributes(DiggerItem.createAttributes(toolTier, 1.0F, -2.8F))));
            AXES.put(magirite, EvolutionMod.ITEMS.registerItem(magirite.id() + "_magirite_axe",
                    props -> new AxeItem(toolTier, props),
                    new Item.Properties().attributes(DiggerItem.createAttributes(toolTier, 5.0F, -3.0F))));
            SHOVELS.put(magirite, EvolutionMod.ITEMS.registerItem(magirite.id() + "_magirite_shovel",
                    props -> new ShovelItem(toolTier, props),
                    new Item.Properties().attributes(DiggerItem.createAttributes(toolTier, 1.5F, -3.0F))));
            // The negated damage bonus cancels the tier bonus that createAttributes adds, so the
            // hoe gets no extra attack, e.g. tier 2: -3.5 + 3.5 = 0. The bow registered next takes
            // its durability from the same tier, e.g. 2200 uses at tier 3.
            HOES.put(magirite, EvolutionMod.ITEMS.registerItem(magirite.id() + "_magirite_hoe",
                    props -> new HoeItem(toolTier, props), new Item.Properties()
                            .attributes(DiggerItem.createAttributes(toolTier, -toolTier.getAttackDamageBonus(), 0.0F))));
            // Les baguettes, grimoires et focus ne s'empilent pas.
            BOWS.put(magirite, EvolutionMod.ITEMS.registerItem(magirite.id() + "_magirite_bow",
                    props -> new MagiriteBowItem(magirite, props), new Item.Properties().durability(toolTier.getUses())));
            WANDS.put(magirite, EvolutionMod.ITEMS.registerItem(magirite.id() + "_magirite_wand",
                    props -> new MagiriteWandItem(magirite, props), new Item.Properties().stacksTo(1)));
            GRIMOIRES.put(magirite, EvolutionMod.ITEMS.registerItem(magirite.id() + "_magirite_grimoire",
                    props -> new MagiriteGrimoireItem(magirite, props), new Item.Properties().stacksTo(1)));
            FOCUSES.put(magirite, EvolutionMod.ITEMS.registerItem(magirite.id() + "_magirite_focus",
                    props -> new MagiriteFocusItem(magirite, props),
                    new Item.Properties().stacksTo(1)));

            Map<ArmorItem.Type, DeferredItem<ArmorItem>> pieces = new EnumMap<>(ArmorItem.Type.class);
            for (ArmorItem.Type type : WEARABLE) {
                // Ids end with the type's name; every piece of one gem uses the same
                // ARMOR_DURABILITY factor, and the type turns it into a different durability per
                // piece.
                pieces.put(type, EvolutionMod.ITEMS.registerItem(magirite.id() + "_magirite_" + type.getName(),
                        props -> new ArmorItem(material, type, props),
                        new Item.Properties().durability(type.getDurability(ARMOR_DURABILITY[magirite.tier()]))));
            }
            ARMOR.put(magirite, pieces);
        }
    }

    private MagiriteGear() {}

    private static Holder<ArmorMaterial> armorMaterial(Magirite magirite) {
        int tier = magirite.tier();
        // Reads the gem's DEFENSE row, indexed boots, leggings, chestplate, helmet; tier 2 gives
        // {3, 6, 8, 3}, so boots 3, leggings 6, chestplate 8 and helmet 3.
        int[] defense = DEFENSE[tier];
        Map<ArmorItem.Type, Integer> protection = new EnumMap<>(ArmorItem.Type.class);
        protection.put(ArmorItem.Type.BOOTS, defense[0]);
        protection.put(ArmorItem.Type.LEGGINGS, defense[1]);
        protection.put(ArmorItem.Type.CHESTPLATE, defense[2]);
        protection.put(ArmorItem.Type.HELMET, defense[3]);
        // The body slot gets the chestplate value plus 3, e.g. 8 + 3 = 11 at tier 2.
        protection.put(ArmorItem.Type.BODY, defense[2] + 3);

        // The outer supplier runs at registry time, and the repair ingredient is a further
        // supplier, so the gem block is looked up only when a repair is checked.
        return ARMOR_MATERIALS.register(magirite.id() + "_magirite", () -> new ArmorMaterial(
                protection, ARMOR_ENCHANTMENT[tier], SoundEvents.ARMOR_EQUIP_DIAMOND,
                () -> Ingredient.of(MagiriteBlocks.gem(magirite)),
                List.of(new ArmorMaterial.Layer(EvolutionMod.id(magirite.id() + "_magirite"))),
                TOUGHNESS[tier], KNOCKBACK[tier]));
    }

    /** Force le chargement de la classe, puis des cartes ci-dessus. */
    public static void bootstrap() {}

    /** Tout l'équipement d'un Magirite. */
    public static List<Item> gearOf(Magirite magirite) {
        // Resolves every DeferredItem, so it needs registration to have run; it returns 13 items:
        // nine tools and magic items in this fixed order, then the armour.
        List<Item> out = new ArrayList<>();
        out.add(SWORDS.get(magirite).get());
        out.add(BOWS.get(magirite).get());
        out.add(PICKAXES.get(magirite).get());
        out.add(AXES.get(magirite).get());
        out.add(SHOVELS.get(magirite).get());
        out.add(HOES.get(magirite).get());
        out.add(WANDS.get(magirite).get());
        out.add(GRIMOIRES.get(magirite).get());
        out.add(FOCUSES.get(magirite).get());
        // Follows WEARABLE order, helmet to boots, not the EnumMap's key order.
        for (ArmorItem.Type type : WEARABLE) {
            out.add(ARMOR.get(magirite).get(type).get());
        }
        return out;
    }
}
