/*
 * Turns combat and mining into item experience, then turns stored item levels back into bonuses.
 * The damage and block-break handlers derive a raw amount and scale it by diminishing returns and
 * affinity, through weigh or ItemLevelManager.awardToolXp. ItemLevelManager.grantXp then records
 * the result on the stack. The attribute, break-speed and arrow-spawn handlers read that level
 * back with ItemLevelManager.levelOf and add per-level bonuses. Each weigh call runs
 * DiminishingReturns.consume once, so the number of weigh calls per event changes later yields.
 */
package fr.lorrovik.evolution.items;

import fr.lorrovik.evolution.Config;
import fr.lorrovik.evolution.EvolutionMod;
import fr.lorrovik.evolution.data.EvolutionData;
import fr.lorrovik.evolution.data.PlayerEvolutionData;
import fr.lorrovik.evolution.progress.DiminishingReturns;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.ItemAttributeModifierEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

/**
 * Feeds item-experience from what players actually do : swinging, shooting,
 * absorbing blows, mining. A stack levels faster in the hands of someone who is
 * good with that kind of equipment.
 */
@EventBusSubscriber(modid = "evolution")
public final class ItemLevelEvents {

    /** No single blow is worth more than this, however hard it hits. */
    private static final float MAX_XP_PER_HIT = 25f;

    private ItemLevelEvents() {}

    /** Combat : xp goes to the weapon used and to the armour worn. */
    @SubscribeEvent
    public static void onDamage(LivingIncomingDamageEvent event) {
        // Non-positive damage ends the handler before either the attacker or the defender is
        // credited.
        float dealt = event.getAmount();
        if (dealt <= 0) return;

        // Attacker: weapon experience.
        if (event.getSource().getEntity() instanceof ServerPlayer attacker
                && event.getEntity() != attacker) {

            PlayerEvolutionData data = EvolutionData.of(attacker);
            // The damage is clamped to MAX_XP_PER_HIT, so a 40-damage hit counts as 25 and a
            // 6-damage hit counts as 6.
            float raw = Math.min(dealt, MAX_XP_PER_HIT);

            // The hit counts as ranged when the direct entity is any projectile. The credited
            // weapon is whatever bow or crossbow the attacker holds now, not necessarily the one
            // that fired.
            boolean projectile = event.getSource().getDirectEntity() instanceof Projectile;
            if (projectile) {
                ItemStack weapon = findRangedWeapon(attacker);
                if (!weapon.isEmpty()) {
                    // Ranged hits earn 20% more raw xp than melee hits, so a capped 25 becomes 30
                    // before weighing.
                    ItemLevelManager.grantXp(attacker, weapon,
                            weigh(attacker, data, EquipmentKind.RANGED, "item_ranged", raw * 1.2f));
                }
            } else {
                ItemStack weapon = attacker.getMainHandItem();
                // Only a main-hand sword or trident is credited. Tools and bare hands earn
                // nothing, and a thrown trident takes the projectile branch instead.
                if (EquipmentKind.of(weapon) == EquipmentKind.MELEE) {
                    ItemLevelManager.grantXp(attacker, weapon,
                            weigh(attacker, data, EquipmentKind.MELEE, "item_melee", raw));
                }
            }
        }

        // Defender: the armour that absorbed the blow grows.
        if (event.getEntity() instanceof ServerPlayer defender) {
            // When a player hits another player, both branches run, and each consumes diminishing
            // returns from its own player's data.
            PlayerEvolutionData data = EvolutionData.of(defender);
            // The defender earns half the capped damage, weighed once. A 10-damage hit gives a raw
            // 5, and that one weighed amount goes to every armour piece worn.
            float raw = Math.min(dealt, MAX_XP_PER_HIT) * 0.5f;
            float xp = weigh(defender, data, EquipmentKind.ARMOR, "item_armor", raw);

            // Only the four armour slots are checked. A slot counts only when its item classifies
            // as ARMOR.
            for (EquipmentSlot slot : new EquipmentSlot[] {
                    EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET }) {
                ItemStack piece = defender.getItemBySlot(slot);
                if (EquipmentKind.of(piece) == EquipmentKind.ARMOR) {
                    ItemLevelManager.grantXp(defender, piece, xp);
                }
            }
        }
    }

    /** Mining/chopping : the held tool grows, harder blocks teach more. */
    @SubscribeEvent
    public static void onBlockBroken(BlockEvent.BreakEvent event) {
        // Breaks by non-players and by creative players give no tool experience.
        if (!(event.getPlayer() instanceof ServerPlayer player) || player.isCreative()) return;

        ItemStack tool = player.getMainHandItem();
        if (EquipmentKind.of(tool) != EquipmentKind.TOOL) return;

        BlockPos pos = event.getPos();
        // Unbreakable blocks report a negative destroy speed and instant-break blocks report zero,
        // so both end the handler here.
        float hardness = event.getState().getDestroySpeed(player.level(), pos);
        if (hardness <= 0) return; // indestructible or instant-break blocks teach nothing

        // awardToolXp scales the amount by hardness capped at 25, diminishing returns, the spatial
        // factor for this position, and affinity.
        ItemLevelManager.awardToolXp(player, tool, hardness, pos);
    }

    /** Real combat bonuses : a higher-level blade hits harder and bears more. */
    @SubscribeEvent
    public static void onItemAttributes(ItemAttributeModifierEvent event) {
        // While leveling is disabled, stored levels stay on stacks but grant no attributes.
        if (!Config.ENABLE_ITEM_LEVELING.get()) return;

        ItemStack stack = event.getItemStack();
        // levelOf returns 0 for a stack without the level component, so unlevelled items get no
        // modifier.
        int level = ItemLevelManager.levelOf(stack);
        if (level <= 0) return;

        EquipmentKind kind = EquipmentKind.of(stack);
        if (kind == EquipmentKind.MELEE) {
            // The flat attack-damage bonus is level times ITEM_DAMAGE_PER_LEVEL and applies in the
            // main hand only. For example, level 4 at 0.5 per level adds 2.
            event.addModifier(
                    Attributes.ATTACK_DAMAGE,
                    new AttributeModifier(EvolutionMod.id("item_level_damage"),
                            ItemLevelManager.meleeDamageBonus(level),
                            AttributeModifier.Operation.ADD_VALUE),
                    EquipmentSlotGroup.MAINHAND);
        } else if (kind == EquipmentKind.ARMOR && stack.getItem() instanceof ArmorItem armor) {
            // Each armour piece adds its bonus only in its own slot, under an id of its own so the
            // four pieces stack.
            EquipmentSlotGroup slot = groupOf(armor.getEquipmentSlot());
            // The armour type's name makes each piece's modifier id distinct, so a full set adds
            // four separate bonuses instead of one replacing another.
            event.addModifier(
                    Attributes.ARMOR,
                    new AttributeModifier(EvolutionMod.id("item_level_armor_" + armor.getType().getName()),
                            ItemLevelManager.armorBonus(level),
                            AttributeModifier.Operation.ADD_VALUE),
                    slot);
            event.addModifier(
                    Attributes.ARMOR_TOUGHNESS,
                    new AttributeModifier(EvolutionMod.id("item_level_toughness_" + armor.getType().getName()),
                            ItemLevelManager.toughnessBonus(level),
                            AttributeModifier.Operation.ADD_VALUE),
                    slot);
        }
    }

    /** A higher-level tool digs faster. */
    @SubscribeEvent
    public static void onBreakSpeed(PlayerEvent.BreakSpeed event) {
        if (!Config.ENABLE_ITEM_LEVELING.get()) return;

        ItemStack tool = event.getEntity().getMainHandItem();
        if (EquipmentKind.of(tool) != EquipmentKind.TOOL) return;

        int level = ItemLevelManager.levelOf(tool);
        if (level > 0) {
            // Multiplies whatever speed earlier handlers left. For example, level 10 at 0.05 per
            // level gives ×1.5.
            event.setNewSpeed(event.getNewSpeed() * ItemLevelManager.miningSpeedMultiplier(level));
        }
    }

    /** A higher-level bow or crossbow fires harder. */
    @SubscribeEvent
    public static void onProjectileSpawn(EntityJoinLevelEvent event) {
        // Client-side joins are skipped, so only the server's arrow is changed. Only arrows owned
        // by a player are considered.
        if (!Config.ENABLE_ITEM_LEVELING.get() || event.getLevel().isClientSide()) return;
        if (!(event.getEntity() instanceof AbstractArrow arrow)
                || !(arrow.getOwner() instanceof ServerPlayer shooter)) return;

        // The weapon is looked up when the arrow spawns. If neither hand holds a bow or crossbow,
        // the arrow keeps its base damage.
        ItemStack weapon = findRangedWeapon(shooter);
        if (weapon.isEmpty()) return;

        int level = ItemLevelManager.levelOf(weapon);
        if (level > 0) {
            // The bonus is added to the arrow's current base damage, as level times
            // ITEM_RANGED_DAMAGE_PER_LEVEL.
            arrow.setBaseDamage(arrow.getBaseDamage() + ItemLevelManager.rangedDamageBonus(level));
        }
    }

    /**
     * Finds a bow or crossbow in either hand, main hand first.
     */
    private static ItemStack findRangedWeapon(ServerPlayer player) {
        // The main hand is checked first, so a main-hand bow wins over an offhand crossbow.
        ItemStack main = player.getMainHandItem();
        if (EquipmentKind.of(main) == EquipmentKind.RANGED) return main;
        ItemStack off = player.getOffhandItem();
        if (EquipmentKind.of(off) == EquipmentKind.RANGED) return off;
        return ItemStack.EMPTY;
    }

    /** Composes the affinity weight into an XP amount through diminishing returns. */
    private static float weigh(ServerPlayer player, PlayerEvolutionData data, EquipmentKind kind,
                               String action, float base) {
        // The current game time is passed to DiminishingReturns.consume along with the action key
        // and the configured minimum yield.
        long gameTime = player.level().getGameTime();
        double returns = DiminishingReturns.consume(data, action, gameTime, Config.ITEM_MIN_YIELD.get());
        double affinity = ItemAffinity.multiplier(data, kind);
        // The result is the product of all three factors. For example, base 10 with returns 0.5
        // and affinity 1.4 gives 7.
        return (float) (base * returns * affinity);
    }

    /**
     * Maps an armour slot to its own group. Any other slot falls back to the whole-armour group.
     */
    private static EquipmentSlotGroup groupOf(EquipmentSlot slot) {
        return switch (slot) {
            case HEAD -> EquipmentSlotGroup.HEAD;
            case CHEST -> EquipmentSlotGroup.CHEST;
            case LEGS -> EquipmentSlotGroup.LEGS;
            case FEET -> EquipmentSlotGroup.FEET;
            default -> EquipmentSlotGroup.ARMOR;
        };
    }
}
