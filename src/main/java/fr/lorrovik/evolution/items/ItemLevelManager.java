package fr.lorrovik.evolution.items;

import fr.lorrovik.evolution.Config;
import fr.lorrovik.evolution.EvolutionMod;
import fr.lorrovik.evolution.data.EvolutionData;
import fr.lorrovik.evolution.data.PlayerEvolutionData;
import fr.lorrovik.evolution.fx.ParticleFx;
import fr.lorrovik.evolution.network.EvolutionNetwork;
import fr.lorrovik.evolution.network.NotificationPayload;
import fr.lorrovik.evolution.progress.DiminishingReturns;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.Unbreakable;

/**
 * Equipment leveling: weapons, tools and armour gain experience from your deeds
 * and answer with real bonuses.
 */
public final class ItemLevelManager {

    private ItemLevelManager() {}

    /** The level data carried by a stack, or {@link ItemLevel#EMPTY} when it has none. */
    public static ItemLevel get(ItemStack stack) {
        // A stack without the component reads as level 0, xp 0, and nothing is written to it.
        return stack.getOrDefault(EvolutionMod.ITEM_LEVEL.get(), ItemLevel.EMPTY);
    }

    public static int levelOf(ItemStack stack) {
        return get(stack).level();
    }

    public static float xpForNextLevel(int currentLevel) {
        // The cost grows linearly. With base 100 and 50 per level, level 0→1 costs 100 and level
        // 3→4 costs 250.
        return (float) (Config.ITEM_XP_BASE.get() + Config.ITEM_XP_PER_LEVEL.get() * currentLevel);
    }

    /**
     * Adds experience to a stack; leftover XP carries over into the next level.
     *
     * @return how many levels were gained
     */
    public static int grantXp(ServerPlayer player, ItemStack stack, float amount) {
        // A rejected grant leaves the stack untouched and does not make it unbreakable either.
        if (!Config.ENABLE_ITEM_LEVELING.get() || amount <= 0 || !EquipmentKind.canLevel(stack)) {
            return 0;
        }

        ItemLevel current = get(stack);
        // The global multiplier applies after affinity and diminishing returns, so it scales every
        // source equally.
        float xp = current.xp() + amount * Config.ITEM_XP_MULTIPLIER.get().floatValue();
        int level = current.level();
        int gained = 0;

        // Stops after a little over 100 levels in a single grant.
        while (xp >= xpForNextLevel(level)) {
            xp -= xpForNextLevel(level);
            level++;
            gained++;
            // The check comes after the increment, so at most 101 levels are gained per grant. Any
            // leftover xp is kept and carries into the next grant.
            if (gained > 100) break;
        }

        // This mutates the stack passed in. Callers hand over live inventory stacks, so the change
        // lands on the player's item.
        stack.set(EvolutionMod.ITEM_LEVEL.get(), new ItemLevel(level, xp));

        // Items become unbreakable once they reach level 1, or from first use when configured.
        if (Config.UNBREAKABLE_FROM_FIRST_USE.get() || level >= 1) {
            makeUnbreakable(stack);
        }

        if (gained > 0) {
            // This fires once per grant, announcing only the final level, even when several levels
            // were gained.
            onLevelUp(player, stack, level);
        }
        return gained;
    }

    /** Levels where a real threshold is crossed, announced with a fanfare. */
    public static boolean isMilestone(int level) {
        // The milestones are 1, 5, 10, 25, 50, 75 and so on. Level 0 is never a milestone.
        return level == 1 || level == 5 || level == 10 || (level > 0 && level % 25 == 0);
    }

    private static void onLevelUp(ServerPlayer player, ItemStack stack, int newLevel) {
        makeUnbreakable(stack);

        // With notifications off, the level is still stored; only the message and particles are
        // skipped.
        if (!Config.SHOW_NOTIFICATIONS.get()) return;

        String itemName = stack.getHoverName().getString();
        String detail = "Lv. " + newLevel;

        if (isMilestone(newLevel)) {
            // Milestones use a different notification code and particle effect from ordinary
            // levels.
            EvolutionNetwork.notify(player, NotificationPayload.KIND_ITEM_MILESTONE, itemName, detail);
            ParticleFx.itemMilestone(player, newLevel);
        } else {
            EvolutionNetwork.notify(player, NotificationPayload.KIND_ITEM_LEVEL, itemName, detail);
            ParticleFx.itemLevel(player, newLevel);
        }
    }

    /**
     * Makes the item indestructible and repairs any existing damage. Idempotent.
     */
    public static void makeUnbreakable(ItemStack stack) {
        // Nothing happens unless durability removal is enabled. Items that cannot be damaged are
        // never touched.
        if (!Config.REMOVE_DURABILITY.get() || !stack.isDamageableItem()) return;

        if (!stack.has(DataComponents.UNBREAKABLE)) {
            stack.set(DataComponents.UNBREAKABLE, new Unbreakable(true));
        }
        // Read the damage itself: once unbreakable, the stack no longer reports being damaged.
        if (stack.getDamageValue() > 0) {
            stack.set(DataComponents.DAMAGE, 0);
        }
    }

    /**
     * Rewards a tool for the block it just broke. Harder blocks teach more, and
     * grinding one block all day is diminished like any other action.
     */
    public static void awardToolXp(ServerPlayer player, ItemStack tool, float hardness, BlockPos pos) {
        // Guards direct callers as well as the block-break handler.
        if (hardness <= 0) return;

        PlayerEvolutionData data = EvolutionData.of(player);
        // Hardness is capped at 25, so raw xp tops out at 10.5. For example, hardness 3 gives 0.5
        // + 1.2 = 1.7.
        float raw = 0.5f + Math.min(hardness, 25f) * 0.4f;

        long gameTime = player.level().getGameTime();
        double returns = DiminishingReturns.consume(
                data, "item_tool", gameTime, Config.ITEM_MIN_YIELD.get());

        // Scaled by the spatial factor for this mining position.
        double spatial = DiminishingReturns.spatialFactor(
                data, "mine", pos.getX(), pos.getY(), pos.getZ());

        double affinity = ItemAffinity.multiplier(data, EquipmentKind.TOOL);

        // All four factors multiply. For example, 1.7 × 1.0 × 0.5 × 1.4 = 1.19.
        grantXp(player, tool, (float) (raw * returns * spatial * affinity));
    }

    public static double meleeDamageBonus(int level) {
        // The bonus grows linearly with level and has no cap.
        return level * Config.ITEM_DAMAGE_PER_LEVEL.get();
    }

    public static double rangedDamageBonus(int level) {
        return level * Config.ITEM_RANGED_DAMAGE_PER_LEVEL.get();
    }

    public static double armorBonus(int level) {
        return level * Config.ITEM_ARMOR_PER_LEVEL.get();
    }

    public static double toughnessBonus(int level) {
        return level * Config.ITEM_TOUGHNESS_PER_LEVEL.get();
    }

    /** Multiplier on break speed for a tool of this level. */
    public static float miningSpeedMultiplier(int level) {
        // For example, level 4 at 0.1 per level gives a factor of 1.4.
        return 1.0f + (float) (level * Config.ITEM_MINING_SPEED_PER_LEVEL.get());
    }
}
