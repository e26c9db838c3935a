package fr.lorrovik.evolution.stats;

import fr.lorrovik.evolution.data.EvolutionData;
import fr.lorrovik.evolution.data.PlayerEvolutionData;

import java.util.Collection;

import net.minecraft.core.component.DataComponents;
import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.enchanting.EnchantmentLevelSetEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.BabyEntitySpawnEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.player.BonemealEvent;
import net.neoforged.neoforge.event.level.BlockDropsEvent;

/**
 * Gameplay glue for the stats that augment interactions instead of simple attributes. Most passives
 * are tiered: each full tier of levels adds a fixed amount, whose whole part is guaranteed and whose
 * fractional part is rolled (see {@link #tiered}). They start at level 10.
 */
@EventBusSubscriber(modid = "evolution")
public final class StatGameplay {
    /** Levels per tier; tiered passives need at least one full tier. */
    private static final int TIER = 10;

    /** Extra farmed crops per tier. */
    private static final double FARMING_DROPS_PER_TIER = 0.25;
    /** Extra animal drops per tier. */
    private static final double BREEDING_DROPS_PER_TIER = 0.25;
    /** Extra food saturation per tier for plant food. */
    private static final double FARMING_SATURATION_PER_TIER = 0.35;
    /** Extra food saturation per tier for meat. */
    private static final double BREEDING_SATURATION_PER_TIER = 0.45;
    /** Chance per tier that used bone meal is refunded. */
    private static final double BONEMEAL_REFUND_PER_TIER = 0.05;
    /** Twin-offspring chance per tier. */
    private static final double TWIN_CHANCE_PER_TIER = 0.02;
    /** Extra aging applied to each newborn per tier, in ticks. */
    private static final int BABY_GROWTH_PER_TIER = 900;
    /** Extra potion duration per point. */
    private static final double ALCHEMY_DURATION_PER_LEVEL = 0.008;
    /** Bonus projectile damage per point. */
    private static final double RANGED_DAMAGE_PER_LEVEL = 0.02;
    /** Enchantment levels granted per 20 Enchanting points. */
    private static final int ENCHANTING_LEVELS_PER_20 = 1;

    private StatGameplay() {}

    /** Tiered bonus amount: the whole part is guaranteed, the fractional part is rolled. */
    private static int tiered(RandomSource random, int level, double perTier) {
        // Integer division counts only full tiers. Example: level 57 with 0.25 per tier gives 5
        // tiers and 1.25, so 1 extra is guaranteed and a second has a 25% chance.
        double bonus = (level / TIER) * perTier;
        int guaranteed = (int) bonus;
        // nextDouble is in [0,1), so a zero fraction never adds an extra.
        return guaranteed + (random.nextDouble() < (bonus - guaranteed) ? 1 : 0);
    }

    /** One-shot chance for tiered rolls that grant at most one unit (refunds, twins). */
    private static double tieredChance(int level, double perTier) {
        // Capped at 1.0. At 0.05 per tier the chance becomes certain from level 200.
        return Math.min(1.0, (level / TIER) * perTier);
    }

    /** Farming: crops drop extra items. */
    @SubscribeEvent
    public static void onCropDrops(BlockDropsEvent event) {
        if (!(event.getBreaker() instanceof ServerPlayer player)) {
            return;
        }
        BlockState state = event.getState();
        if (!state.is(BlockTags.CROPS)) {
            return;
        }
        // Stored stat values are truncated to whole levels.
        int level = (int) EvolutionData.of(player).get(EvolutionStat.FARMING);
        if (level < TIER) {
            return;
        }
        multiplyDrops(event.getDrops(), event.getLevel().random, level, FARMING_DROPS_PER_TIER);
    }

    /** Breeding: animals killed by the player yield more. */
    @SubscribeEvent
    public static void onAnimalDrops(LivingDropsEvent event) {
        if (!(event.getEntity() instanceof Animal)) {
            return;
        }
        if (!(event.getSource().getEntity() instanceof ServerPlayer player)) {
            return;
        }
        int level = (int) EvolutionData.of(player).get(EvolutionStat.BREEDING);
        if (level < TIER) {
            return;
        }
        multiplyDrops(event.getDrops(), player.level().random, level, BREEDING_DROPS_PER_TIER);
    }

    private static void multiplyDrops(Collection<ItemEntity> drops, RandomSource random, int level, double perTier) {
        for (ItemEntity drop : drops) {
            // Rolled separately for each dropped entity, not for each item in its stack.
            int extra = tiered(random, level, perTier);
            if (extra <= 0) {
                continue;
            }
            ItemStack stack = drop.getItem();
            // Extras beyond the max stack size are lost.
            stack.setCount(Math.min(stack.getMaxStackSize(), stack.getCount() + extra));
            drop.setItem(stack);
        }
    }

    /** Bone meal: sometimes returned. */
    @SubscribeEvent
    public static void onBonemeal(BonemealEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayer player)) {
            return;
        }
        int level = (int) EvolutionData.of(player).get(EvolutionStat.FARMING);
        if (level < TIER) {
            return;
        }
        // The event comes before the game checks the target: bone meal that a block cannot take
        // is not used up, so nothing is refunded.
        BlockState state = event.getLevel().getBlockState(event.getPos());
        if (!(state.getBlock() instanceof BonemealableBlock target)
                || !target.isValidBonemealTarget(event.getLevel(), event.getPos(), state)) {
            return;
        }
        // At most one bone meal is refunded per use.
        if (player.level().random.nextDouble() < tieredChance(level, BONEMEAL_REFUND_PER_TIER)) {
            event.getStack().grow(1);
        }
    }

    /** Breeding: newborns age faster and sometimes arrive as twins. */
    @SubscribeEvent
    public static void onBabySpawn(BabyEntitySpawnEvent event) {
        if (!(event.getCausedByPlayer() instanceof ServerPlayer player)) {
            return;
        }
        int level = (int) EvolutionData.of(player).get(EvolutionStat.BREEDING);
        if (level < TIER) {
            return;
        }
        var child = event.getChild();
        if (child == null) {
            return;
        }
        // Newborns start with negative age ticks; aging them further by level/TIER shortens
        // the wait for adulthood. The game makes the child a baby beside parent A only after this
        // event, so its boost is applied once the tick is over.
        int growth = (level / TIER) * BABY_GROWTH_PER_TIER;
        ServerLevel serverLevel = player.serverLevel();
        serverLevel.getServer().tell(new TickTask(serverLevel.getServer().getTickCount(),
                () -> child.setAge(Math.min(0, child.getAge() + growth))));
        // The twin is born a baby with the same shortened age, where the child will stand.
        if (serverLevel.random.nextDouble() >= tieredChance(level, TWIN_CHANCE_PER_TIER)) {
            return;
        }
        // Twins need both parents to be AgeableMob. getBreedOffspring may return null, in which
        // case no twin spawns.
        if (event.getParentA() instanceof AgeableMob parentA && event.getParentB() instanceof AgeableMob parentB) {
            AgeableMob twin = parentA.getBreedOffspring(serverLevel, parentB);
            if (twin != null) {
                twin.setAge(Math.min(0, AgeableMob.BABY_START_AGE + growth));
                twin.moveTo(parentA.getX(), parentA.getY(), parentA.getZ(), 0f, 0f);
                serverLevel.addFreshEntity(twin);
            }
        }
    }

    /** Cooking: food eaten is more saturating (farming for plant food, breeding for meat). */
    @SubscribeEvent
    public static void onFoodEaten(LivingEntityUseItemEvent.Finish event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        FoodProperties food = event.getItem().get(DataComponents.FOOD);
        if (food == null) {
            return;
        }
        PlayerEvolutionData data = EvolutionData.of(player);
        // Meat is scaled by BREEDING and every other food by FARMING, never both.
        boolean meat = event.getItem().is(ItemTags.MEAT);
        int level = (int) data.get(meat ? EvolutionStat.BREEDING : EvolutionStat.FARMING);
        if (level < TIER) {
            return;
        }
        double perTier = meat ? BREEDING_SATURATION_PER_TIER : FARMING_SATURATION_PER_TIER;
        // Not rolled: the whole tier bonus applies. Example: meat at level 25 gives 2 tiers, so
        // +0.9 saturation.
        float bonus = (float) ((level / TIER) * perTier);
        // Saturation is capped at the current food level.
        player.getFoodData().setSaturation(Math.min(
                player.getFoodData().getFoodLevel(),
                player.getFoodData().getSaturationLevel() + bonus));
    }

    /** Alchemy: after drinking a potion, active effects last longer. */
    @SubscribeEvent
    public static void onPotionDrunk(LivingEntityUseItemEvent.Finish event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        if (!event.getItem().has(DataComponents.POTION_CONTENTS)) {
            return;
        }
        int level = (int) EvolutionData.of(player).get(EvolutionStat.ALCHEMY);
        if (level <= 0) {
            return;
        }
        // Example: level 50 gives 1.4 times the duration. This extends every active effect, not
        // only the potion's own effects.
        double bonus = 1.0 + level * ALCHEMY_DURATION_PER_LEVEL;
        for (MobEffectInstance active :
                player.getActiveEffects().toArray(new MobEffectInstance[0])) {
            // Infinite effects are skipped, so no finite duration is ever computed from them.
            if (active.isInfiniteDuration()) {
                continue;
            }
            player.forceAddEffect(new MobEffectInstance(
                    active.getEffect(),
                    (int) (active.getDuration() * bonus),
                    active.getAmplifier(),
                    active.isAmbient(),
                    active.isVisible()), null);
        }
    }

    /** Ranged combat: arrows hit harder. */
    @SubscribeEvent
    public static void onProjectileSpawn(EntityJoinLevelEvent event) {
        // Damage is changed only on the server side.
        if (event.getLevel().isClientSide()) {
            return;
        }
        if (!(event.getEntity() instanceof AbstractArrow arrow)) {
            return;
        }
        if (!(arrow.getOwner() instanceof ServerPlayer shooter)) {
            return;
        }
        int level = (int) EvolutionData.of(shooter).get(EvolutionStat.RANGED_COMBAT);
        if (level > 0) {
            // Added once when the arrow joins the level. Example: level 25 adds 0.5 base damage.
            arrow.setBaseDamage(arrow.getBaseDamage() + level * RANGED_DAMAGE_PER_LEVEL);
        }
    }

    /** Enchanting: more levels offered by the enchanting table. */
    @SubscribeEvent
    public static void onEnchantLevel(EnchantmentLevelSetEvent event) {
        if (event.getLevel().isClientSide()) {
            return;
        }
        // The enchanter is taken to be the nearest player within 8 blocks of the table's centre.
        // This may not be the player actually using the table.
        ServerPlayer player = (ServerPlayer) event.getLevel()
                .getNearestPlayer(event.getPos().getX() + 0.5, event.getPos().getY() + 0.5, event.getPos().getZ() + 0.5, 8.0, false);
        if (player == null) {
            return;
        }
        int level = (int) EvolutionData.of(player).get(EvolutionStat.ENCHANTING);
        if (level <= 0) {
            return;
        }
        // Only full steps of 20 levels count, and the result is capped at 30. Example: level 45
        // adds 2.
        event.setEnchantLevel(Math.min(
                30, event.getEnchantLevel() + (level / 20) * ENCHANTING_LEVELS_PER_20));
    }

    /** Periodic driver for recovery healing and cold adaptation. */
    public static void tick(ServerPlayer player, PlayerEvolutionData data) {
        int recovery = (int) data.get(EvolutionStat.RECOVERY);
        if (recovery > 0 && player.getHealth() < player.getMaxHealth()) {
            // Example: recovery 50 heals 0.2 health per call.
            player.heal((float) (recovery * 0.004));
        }
        int cold = (int) data.get(EvolutionStat.COLD_ADAPTATION);
        if (cold > 0 && player.getTicksFrozen() > 0) {
            // Thaws at least 1 frozen tick per call. Example: cold 35 thaws 3 ticks, and the count
            // never drops below 0.
            player.setTicksFrozen(Math.max(0, player.getTicksFrozen() - Math.max(1, cold / 10)));
        }
    }
}
