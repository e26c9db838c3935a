package fr.lorrovik.evolution.abilities;

import fr.lorrovik.evolution.EvolutionMod;
import fr.lorrovik.evolution.data.EvolutionData;
import fr.lorrovik.evolution.data.PlayerEvolutionData;
import fr.lorrovik.evolution.perf.Profiler;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.Tags;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.level.BlockDropsEvent;

/**
 * Event-driven and periodic passive abilities. Each passive id has a branch
 * here guarded by {@link AbilityManager#hasPassive}.
 */
@EventBusSubscriber(modid = "evolution")
public final class PassiveEffects {
    /**
     * E.g. a 10-damage hit heals the attacker 0.8 and reflects 1.5 back at the aggressor.
     */
    private static final float LIFE_STEAL_RATIO = 0.08F;
    private static final float THORNS_RATIO = 0.15F;
    /** Falls shorter than this are fully negated by Soft Landing. */
    private static final float SOFT_LANDING_THRESHOLD = 8.0F;
    /** Scavenger doubles a drop at this rate. */
    private static final float SCAVENGER_CHANCE = 0.2F;
    /** Sprint ticks needed before Momentum grants speed (3 s). */
    private static final int MOMENTUM_SPRINT_TICKS = 60;
    /** Absorption points granted by Second Heart (2 hearts). */
    private static final int SECOND_HEART_ABSORPTION = 4;
    private static final ResourceLocation SECOND_HEART_ID = EvolutionMod.id("second_heart");
    private static final int VEIN_SIGHT_RADIUS = 5;
    private static final int VEIN_SIGHT_MAX = 12;
    /** Interval between Vein Sight scans. */
    public static final int VEIN_SIGHT_INTERVAL = 120;

    private PassiveEffects() {}

    /** Life Steal (heal on hit) and Thorns Aura (reflect damage), gathered in one handler. */
    @SubscribeEvent
    public static void onDamage(LivingIncomingDamageEvent event) {
        float damage = event.getAmount();
        // Zero or negative amounts neither heal nor reflect.
        if (damage <= 0) return;

        // Life Steal: the attacker heals a fraction of the damage they deal (not through projectiles).
        if (event.getSource().getEntity() instanceof ServerPlayer attacker
                && event.getEntity() != attacker
                && !(event.getSource().getDirectEntity() instanceof Projectile)) {
            PlayerEvolutionData data = EvolutionData.of(attacker);
            // Hits whose direct entity is a projectile, and self-hits, never reach this line.
            // Healing is also skipped at full health.
            if (AbilityManager.hasPassive(data, "life_steal") && attacker.getHealth() < attacker.getMaxHealth()) {
                attacker.heal(damage * LIFE_STEAL_RATIO);
            }
        }

        // Thorns Aura: the defender reflects a fraction of the damage back at the aggressor, but
        // not damage that is itself reflected, so two thorns bearers do not bounce it back and forth.
        if (event.getEntity() instanceof ServerPlayer victim
                && event.getSource().getEntity() instanceof LivingEntity aggressor
                && aggressor != victim && !event.getSource().is(DamageTypes.THORNS)) {
            PlayerEvolutionData data = EvolutionData.of(victim);
            if (AbilityManager.hasPassive(data, "thorns_aura")) {
                // The aggressor is the source entity, so a shooter is also hit back even when the
                // damage came through a projectile.
                aggressor.hurt(victim.damageSources().thorns(victim), damage * THORNS_RATIO);
            }
        }
    }

    /** Soft Landing: negate fall damage from short falls. */
    @SubscribeEvent
    public static void onFall(LivingFallEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        PlayerEvolutionData data = EvolutionData.of(player);
        // The test is strictly below 8: a 7.9-block fall does no damage, while 8 blocks or more
        // keep the full distance and full damage.
        if (AbilityManager.hasPassive(data, "soft_landing") && event.getDistance() < SOFT_LANDING_THRESHOLD) {
            event.setDistance(0);
        }
    }

    /** Auto Smelt (smelt ore drops) and Scavenger (occasionally double a drop), gathered in one handler. */
    @SubscribeEvent
    public static void onBlockDrops(BlockDropsEvent event) {
        if (!(event.getBreaker() instanceof ServerPlayer player)) return;
        PlayerEvolutionData data = EvolutionData.of(player);
        boolean autoSmelt = AbilityManager.hasPassive(data, "auto_smelt");
        boolean scavenger = AbilityManager.hasPassive(data, "scavenger");
        // Players with neither passive return here, so the drop list is not walked.
        if (!autoSmelt && !scavenger) return;

        ServerLevel level = event.getLevel();
        // The ore test is on the broken block, not on each drop, so every drop of an ore block is
        // tried against smelting.
        boolean ore = event.getState().is(Tags.Blocks.ORES);
        for (ItemEntity drop : event.getDrops()) {
            ItemStack stack = drop.getItem();
            if (stack.isEmpty()) continue;
            if (autoSmelt && ore) {
                ItemStack smelted = smelt(level, stack);
                if (!smelted.isEmpty()) {
                    // The smelted stack takes the original count, e.g. 3 raw items give 3 results
                    // whatever the recipe's output count.
                    smelted.setCount(stack.getCount());
                    stack = smelted;
                }
            }
            // Rolled once per drop stack, after smelting, so a smelted result can be doubled too.
            if (scavenger && level.random.nextFloat() < SCAVENGER_CHANCE) {
                // Capped at the stack limit, e.g. 40 becomes 64, not 80.
                stack.setCount(Math.min(stack.getMaxStackSize(), stack.getCount() * 2));
            }
            drop.setItem(stack);
        }
    }

    /** The smelting result of {@code input}, or empty when the item has no recipe. */
    private static ItemStack smelt(ServerLevel level, ItemStack input) {
        SingleRecipeInput recipeInput = new SingleRecipeInput(input);
        Optional<RecipeHolder<SmeltingRecipe>> recipe = level.getRecipeManager()
                .getRecipeFor(RecipeType.SMELTING, recipeInput, level);
        // No smelting recipe yields EMPTY, which the caller treats as keeping the original drop.
        return recipe.map(r -> r.value().assemble(recipeInput, level.registryAccess())).orElse(ItemStack.EMPTY);
    }

    /**
     * Periodic passive upkeep: a Momentum speed boost earned from sprinting,
     * and the Second Heart absorption top-up.
     */
    public static void tick(ServerPlayer player, PlayerEvolutionData data) {
        if (AbilityManager.hasPassive(data, "momentum")) {
            // "momentum" accrues sprint ticks and grants speed once the threshold is reached; it resets when sprinting stops.
            if (player.isSprinting()) {
                // Adds 20 per call, so speed starts on the third consecutive call that finds the
                // player sprinting. It is renewed for 60 ticks on every call after that, and any
                // non-sprinting call resets the counter.
                int ticks = data.passiveCounters().merge("momentum", 20, Integer::sum);
                if (ticks >= MOMENTUM_SPRINT_TICKS) {
                    player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 60, 0, true, false));
                }
            } else {
                data.passiveCounters().remove("momentum");
            }
        }
        // Absorption is capped by the max absorption attribute (0 without an effect), so the
        // passive holds room for its points while it is owned and gives it back once lost.
        AttributeInstance maxAbsorption = player.getAttribute(Attributes.MAX_ABSORPTION);
        boolean secondHeart = AbilityManager.hasPassive(data, "second_heart");
        if (secondHeart != maxAbsorption.hasModifier(SECOND_HEART_ID)) {
            if (secondHeart) {
                maxAbsorption.addTransientModifier(new AttributeModifier(SECOND_HEART_ID, SECOND_HEART_ABSORPTION,
                        AttributeModifier.Operation.ADD_VALUE));
            } else {
                maxAbsorption.removeModifier(SECOND_HEART_ID);
            }
        }
        // Tops up by 0.5 per call to at most 4, so refilling from empty takes 8 calls. Absorption
        // already at 4 or above is left alone.
        if (secondHeart && player.getAbsorptionAmount() < SECOND_HEART_ABSORPTION) {
            player.setAbsorptionAmount(Math.min(SECOND_HEART_ABSORPTION, player.getAbsorptionAmount() + 0.5F));
        }
    }

    /** Vein Sight scan: reveal nearby ore with particles. */
    public static void scanOres(ServerPlayer player, PlayerEvolutionData data) {
        // Checked before profiling, so players without the passive add nothing to the timing.
        if (!AbilityManager.hasPassive(data, "vein_sight")) return;
        Profiler.begin("scanOres");
        try {
            scanOresInner(player, data);
        } finally {
            Profiler.end("scanOres");
        }
    }

    private static void scanOresInner(ServerPlayer player, PlayerEvolutionData data) {
        if (!(player.level() instanceof ServerLevel level)) return;
        BlockPos center = player.blockPosition();
        int found = 0;
        // The 11 x 11 x 11 cube covers 1331 positions. Scanning stops at the 12th ore, so ores
        // late in iteration order may go unmarked.
        for (BlockPos pos : BlockPos.betweenClosed(
                center.offset(-VEIN_SIGHT_RADIUS, -VEIN_SIGHT_RADIUS, -VEIN_SIGHT_RADIUS),
                center.offset(VEIN_SIGHT_RADIUS, VEIN_SIGHT_RADIUS, VEIN_SIGHT_RADIUS))) {
            BlockState state = level.getBlockState(pos);
            if (!state.is(Tags.Blocks.ORES)) continue;
            // Sent to this player only and forced so it shows at long range, with 3 particles per
            // ore.
            level.sendParticles(player, ParticleTypes.WAX_ON, true,
                    pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, 3, 0.25, 0.25, 0.25, 0.0);
            if (++found >= VEIN_SIGHT_MAX) break;
        }
    }
}
