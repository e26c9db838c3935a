package fr.lorrovik.evolution.threat;

import fr.lorrovik.evolution.Config;
import fr.lorrovik.evolution.EvolutionMod;
import fr.lorrovik.evolution.data.EvolutionData;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/**
 * Where hostile mobs meet the threat model.
 *
 * <ul>
 *   <li>A mob entering the world is given its tier, or has its tier re-applied if it already carries threat data.</li>
 *   <li>Damage between a player and a tiered mob is resisted and redirected according to the tier, and every hit
 *       a player deals is recorded against them, because the threat model exists to watch how they fight.</li>
 *   <li>A defeated elite drops more, and a defeated nemesis answers to its killer.</li>
 * </ul>
 */
@EventBusSubscriber(modid = "evolution")
public final class ThreatEvents {

    private ThreatEvents() {
    }

    @SubscribeEvent
    public static void onSpawn(EntityJoinLevelEvent event) {
        // Threat data lives on the server; client copies of mobs are never tiered.
        if (event.getLevel().isClientSide() || !(event.getEntity() instanceof Mob mob)) return;
        if (!(event.getLevel() instanceof ServerLevel level)) return;

        MobThreatData existing = mob.getData(EvolutionMod.MOB_THREAT);
        // Re-applying is harmless because modifiers are replaced by id, so saved mobs keep their
        // tier without stacking it.
        if (!existing.isPlain()) {
            // Already decided (for instance a nemesis, or a mob loaded from disk): re-apply its tier.
            ThreatSpawner.apply(mob, existing);
            return;
        }
        ThreatSpawner.decorate(mob, level);
    }

    /**
     * Low priority runs after normal-priority listeners, so the amount seen here already includes
     * their changes.
     */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onDamage(LivingIncomingDamageEvent event) {
        if (event.getEntity().level().isClientSide()) return;

        if (event.getSource().getEntity() instanceof ServerPlayer attacker) {
            MobThreatData threat = event.getEntity().getData(EvolutionMod.MOB_THREAT);
            CombatStyle style = styleOf(event.getSource());

            // Recorded on every hit, tiered or not: this is the ground truth the adaptive system reads back.
            EvolutionData.of(attacker).recordCombat(style, event.getAmount());

            if (!threat.isPlain()) {
                float reduction = threat.damageReduction(style);
                if (reduction > 0.0f) {
                    // A reduction of 0.4 turns a 10-damage hit into 6; zero or negative values
                    // leave the hit unchanged.
                    event.setAmount(event.getAmount() * (1.0f - reduction));
                }
                retaliate(event.getEntity(), attacker, threat, event.getAmount());
            }
        }

        // A tiered attacker hurting someone: its affixes decide what the blow does.
        if (event.getSource().getEntity() instanceof LivingEntity striker) {
            MobThreatData threat = striker.getData(EvolutionMod.MOB_THREAT);
            if (!threat.isPlain()) {
                event.setAmount(strike(striker, event.getEntity(), threat, event.getAmount()));
            }
        }
    }

    /** The mob answers a hit it just took. */
    private static void retaliate(LivingEntity mob, ServerPlayer attacker, MobThreatData threat, float amount) {
        if (threat.has(EliteAffix.REFLECTIVE)) {
            // Reflects 20% of the already reduced hit, for example 1.2 back from a 6-damage hit.
            attacker.hurt(mob.damageSources().thorns(mob), amount * 0.20f);
        }
    }

    /** What a tiered mob does to whoever it lands a blow on. */
    private static float strike(LivingEntity striker, LivingEntity victim, MobThreatData threat, float amount) {
        if (threat.has(EliteAffix.VAMPIRIC)) {
            // Healing uses the incoming amount, before any berserker bonus below.
            striker.heal(amount * 0.30f);
        }
        if (threat.has(EliteAffix.BURNING)) {
            victim.igniteForSeconds(4.0f);
        }
        if (threat.has(EliteAffix.FROZEN)) {
            // 60 ticks is three seconds, and amplifier 1 is Slowness II.
            victim.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 60, 1));
        }
        if (threat.has(EliteAffix.BERSERKER)) {
            // Dangerous when it is losing: the closer to death, the harder it hits.
            float missing = 1.0f - (striker.getHealth() / striker.getMaxHealth());
            amount *= 1.0f + missing * 0.5f;
        }
        return amount;
    }

    @SubscribeEvent
    public static void onDrops(LivingDropsEvent event) {
        MobThreatData threat = event.getEntity().getData(EvolutionMod.MOB_THREAT);
        // A nemesis gets its larger bonus only when its data is also marked elite.
        if (threat.isPlain() || !threat.elite()) return;

        int bonus = threat.isNemesis() ? 3 : 1;
        // Iterates a snapshot of the drop list; only the stacks change, each capped at its max
        // size, so unstackable items stay at one.
        for (ItemEntity drop : List.copyOf(event.getDrops())) {
            ItemStack stack = drop.getItem();
            stack.setCount(Math.min(stack.getMaxStackSize(), stack.getCount() + bonus));
            drop.setItem(stack);
        }
    }

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        if (event.getEntity().level().isClientSide()) return;

        MobThreatData threat = event.getEntity().getData(EvolutionMod.MOB_THREAT);
        if (!threat.isNemesis()) return;

        // getEntity is the credited killer, so a player's arrow counts, while deaths with no
        // player credit reward nobody.
        if (event.getSource().getEntity() instanceof ServerPlayer player) {
            NemesisManager.onNemesisDefeated(player, event.getEntity(), threat);
        }
    }

    /** Classifies a source as melee, ranged or magic — the three things an adaptive mob can answer. */
    public static CombatStyle styleOf(DamageSource source) {
        // Magic is tested first, so a magic projectile such as a thrown potion counts as magic,
        // not ranged.
        if (source.is(DamageTypeTags.WITCH_RESISTANT_TO)
                || source.is(DamageTypes.MAGIC) || source.is(DamageTypes.INDIRECT_MAGIC)) {
            return CombatStyle.MAGIC;
        }
        if (source.getDirectEntity() instanceof Projectile) {
            return CombatStyle.RANGED;
        }
        return CombatStyle.MELEE;
    }

    public static boolean enabled() {
        return Config.ENABLE_ADAPTIVE_MOBS.getAsBoolean();
    }
}
