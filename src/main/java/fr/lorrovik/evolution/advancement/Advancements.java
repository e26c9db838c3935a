/*
 * Awards the mod's datapack advancements, all under the "evolution" namespace, by checking a
 * player's evolution data, worn armour and current world state. refresh runs a fixed series of
 * checks and calls grant for each one that passes. grant looks the advancement up and completes it
 * by awarding every remaining criterion, and returns early if the entry is absent or already done.
 * fullSet supports the armour check by reading the four armour slots. Because grant skips finished
 * advancements, refresh can run repeatedly, and one advancement may be granted from several checks
 * in the same pass.
 */
package fr.lorrovik.evolution.advancement;

import fr.lorrovik.evolution.content.Magirite;
import fr.lorrovik.evolution.content.MagiriteGear;
import fr.lorrovik.evolution.data.PlayerEvolutionData;
import fr.lorrovik.evolution.dimension.BlightDimension;
import fr.lorrovik.evolution.dimension.BlightState;
import fr.lorrovik.evolution.evolutions.Evolution;
import fr.lorrovik.evolution.evolutions.EvolutionRarity;
import fr.lorrovik.evolution.evolutions.EvolutionRegistry;
import fr.lorrovik.evolution.inventory.ExtraInventory;
import fr.lorrovik.evolution.stats.EvolutionStat;

import java.util.Map;
import java.util.Set;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.ServerAdvancementManager;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ArmorItem;
import net.neoforged.neoforge.registries.DeferredItem;

/**
 * Bridge between mod state and the datapack-defined advancements. Granting an
 * advancement completes all of its remaining criteria.
 *
 * <p>{@link #refresh} checks the player's current state against each
 * advancement's condition and grants the ones that are satisfied.
 */
public final class Advancements {
    /**
     * Every threshold below is compared with >= in refresh, so reaching the value exactly is
     * enough; a best stat of exactly 10 already earns first_level.
     */
    private static final int FIRST_MILESTONE = 10;
    private static final int SPECIALIST = 50;
    private static final int POLYMATH_LEVEL = 25;
    /**
     * Polymath needs at least POLYMATH_COUNT stats, each at POLYMATH_LEVEL or more; ten stats at
     * 25 qualify, while nine at 25 plus one at 24 do not.
     */
    private static final int POLYMATH_COUNT = 10;
    private static final int TRAITS_MANY = 10;
    private static final int TRAITS_MASTER = 22;
    private static final int DEEP_TIER = 4;
    private static final int PURIFIER_LEVEL = 25;

    /**
     * WEARABLE and SLOTS are parallel arrays: fullSet pairs index i of one with index i of the
     * other, so their order must stay aligned.
     */
    private static final ArmorItem.Type[] WEARABLE = {
            ArmorItem.Type.HELMET, ArmorItem.Type.CHESTPLATE,
            ArmorItem.Type.LEGGINGS, ArmorItem.Type.BOOTS};
    private static final EquipmentSlot[] SLOTS = {
            EquipmentSlot.HEAD, EquipmentSlot.CHEST,
            EquipmentSlot.LEGS, EquipmentSlot.FEET};

    private Advancements() {}

    /** Completes an advancement for the player. Idempotent. */
    public static void grant(ServerPlayer player, String id) {
        ServerAdvancementManager manager = player.server.getAdvancements();
        // Callers pass only the path, such as "root", and the namespace is fixed here.
        AdvancementHolder holder = manager.get(ResourceLocation.fromNamespaceAndPath("evolution", id));
        if (holder == null) {
            return; // datapack entry missing; nothing to award
        }
        PlayerAdvancements progressFile = player.getAdvancements();
        AdvancementProgress progress = progressFile.getOrStartProgress(holder);
        // This early return makes repeated grants cheap and leaves progress untouched.
        if (progress.isDone()) {
            return;
        }
        // Awarding every criterion still remaining completes the advancement however many criteria
        // the datapack defines.
        for (String criterion : progress.getRemainingCriteria()) {
            progressFile.award(holder, criterion);
        }
    }

    /**
     * Re-evaluates every advancement against the player's current data and
     * grants the ones that are now satisfied. Safe to call often — already
     * earned advancements are skipped quickly.
     */
    public static void refresh(ServerPlayer player, PlayerEvolutionData data) {
        // Root is granted on every call, with no condition.
        grant(player, "root");

        // best starts at 0, so with no stats, or only values below 1, none of the level milestones
        // pass.
        int best = 0;
        int aboveThreshold = 0;
        for (EvolutionStat stat : EvolutionStat.values()) {
            // The cast truncates any fractional part before both the best and the polymath
            // comparisons.
            int level = (int) data.get(stat);
            best = Math.max(best, level);
            if (level >= POLYMATH_LEVEL) {
                aboveThreshold++;
            }
        }
        if (best >= FIRST_MILESTONE) {
            grant(player, "first_level");
        }
        if (best >= SPECIALIST) {
            grant(player, "specialist");
        }
        // Master needs just one stat at or above its own maxLevel, so the loop stops at the first
        // match; this comparison uses the raw value, without the int cast.
        for (EvolutionStat stat : EvolutionStat.values()) {
            if (data.get(stat) >= data.maxLevel(stat)) {
                grant(player, "master");
                break;
            }
        }
        if (aboveThreshold >= POLYMATH_COUNT) {
            grant(player, "polymath");
        }

        int traits = data.traits().size();
        if (traits >= 1) {
            grant(player, "first_trait");
        }
        if (traits >= TRAITS_MANY) {
            grant(player, "ten_traits");
        }
        if (traits >= TRAITS_MASTER) {
            grant(player, "many_traits");
        }

        Set<String> unlocked = data.evolutions();
        // The condition is size greater than one, so a set holding a single evolution id does not
        // earn first_evolution.
        if (unlocked.size() > 1) {
            grant(player, "first_evolution");
        }
        for (String id : unlocked) {
            Evolution e = EvolutionRegistry.get(id);
            // Ids that the registry does not resolve are skipped instead of failing the refresh.
            if (e == null) {
                continue;
            }
            // The four checks run for each unlocked evolution, so several matches simply repeat an
            // idempotent grant.
            if (e.tier() >= DEEP_TIER) {
                grant(player, "deep_evolution");
            }
            if (e.rarity() == EvolutionRarity.HYBRID) {
                grant(player, "hybrid");
            }
            if (e.rarity() == EvolutionRarity.LEGENDARY) {
                grant(player, "legendary");
            }
            if (e.secret()) {
                grant(player, "secret");
            }
        }

        if (!data.grantedAbilities().isEmpty()) {
            grant(player, "mana_user");
        }

        int rows = ExtraInventory.unlockedRows(data);
        if (rows >= 1) {
            grant(player, "bag_open");
        }
        if (rows >= ExtraInventory.MAX_ROWS) {
            grant(player, "bag_full");
        }

        if (data.nemesis().exists()) {
            grant(player, "nemesis_born");
        }
        if (data.nemesis().defeats() >= 1) {
            grant(player, "nemesis_slain");
        }

        // Full Magirite top-to-toe.
        if (fullSet(player) != null) {
            grant(player, "full_set");
        }

        // Blight dimension.
        if (BlightDimension.isBlight(player.level())) {
            grant(player, "blight_entered");
        }
        if (data.get(EvolutionStat.PURIFICATION) >= PURIFIER_LEVEL) {
            grant(player, "purifier");
        }
        // The server check comes before reading the sealed flag from BlightState for the player's
        // current level.
        if (player.getServer() != null && BlightState.of(player.serverLevel()).sourceSealed()) {
            grant(player, "blight_mother");
        }
    }

    /**
     * Returns the Magirite this player is head-to-toe in, or {@code null} if
     * they aren't fully kitted in any single set.
     */
    private static Magirite fullSet(ServerPlayer player) {
        // Materials are tried in enum order, and the first complete set is returned.
        for (Magirite m : Magirite.values()) {
            Map<ArmorItem.Type, DeferredItem<ArmorItem>> pieces = MagiriteGear.ARMOR.get(m);
            // A material with no armour map cannot form a set, so it is skipped.
            if (pieces == null) {
                continue;
            }
            boolean complete = true;
            for (int i = 0; i < WEARABLE.length; i++) {
                DeferredItem<ArmorItem> piece = pieces.get(WEARABLE[i]);
                // A missing piece definition counts the same as a wrong item in the slot: the set
                // is incomplete.
                if (piece == null || !player.getItemBySlot(SLOTS[i]).is(piece.get())) {
                    complete = false;
                    break;
                }
            }
            if (complete) {
                return m;
            }
        }
        return null;
    }
}
