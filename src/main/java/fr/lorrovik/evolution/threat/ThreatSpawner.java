package fr.lorrovik.evolution.threat;

import fr.lorrovik.evolution.Config;
import fr.lorrovik.evolution.EvolutionMod;
import fr.lorrovik.evolution.data.EvolutionData;
import fr.lorrovik.evolution.data.PlayerEvolutionData;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;

/**
 * Decides what a freshly spawned hostile mob becomes.
 *
 * <p>The odds of elite and adaptive mobs climb with the {@link PlayerEvolutionData#globalLevel()} of the nearest
 * player, measured against a fixed ceiling rather than anything relative.</p>
 *
 * <p>The decision reads only the nearest player within the search radius.</p>
 */
public final class ThreatSpawner {

    private static final double PLAYER_SEARCH_RADIUS = 80.0;

    /** Global level at which the odds stop climbing. */
    private static final int POWER_CEILING = 60;

    private ThreatSpawner() {
    }

    /**
     * Tiers a hostile mob according to its nearest player. Returns true if the mob was changed into something
     * harder.
     */
    public static boolean decorate(Mob mob, ServerLevel level) {
        if (!Config.ENABLE_ADAPTIVE_MOBS.getAsBoolean()) return false;
        if (!(mob instanceof Monster)) return false;
        // Mobs that already carry a tier keep it; decorate never re-rolls them.
        if (!mob.getData(EvolutionMod.MOB_THREAT).isPlain()) return false;

        Player nearest = level.getNearestPlayer(mob, PLAYER_SEARCH_RADIUS);
        if (!(nearest instanceof ServerPlayer player)) return false;

        PlayerEvolutionData data = EvolutionData.of(player);
        RandomSource random = level.getRandom();
        // For example, global level 30 gives progress 0.5, and level 60 or more gives 1.
        double progress = Math.min(1.0, data.globalLevel() / (double) POWER_CEILING);

        MobThreatData threat = MobThreatData.EMPTY;

        double eliteChance = Config.ELITE_CHANCE_BASE.get()
                + progress * (Config.ELITE_CHANCE_MAX.get() - Config.ELITE_CHANCE_BASE.get());
        if (random.nextDouble() < eliteChance) {
            threat = threat.asElite();
            // Gives one affix at progress 0, one or two at 0.5, and one to three at 1.
            int count = 1 + random.nextInt(1 + (int) Math.round(progress * 2));
            for (int i = 0; i < count; i++) {
                EliteAffix[] all = EliteAffix.values();
                threat = threat.withAffix(all[random.nextInt(all.length)]);
            }
        }

        double adaptiveChance = Config.ADAPTIVE_CHANCE_BASE.get()
                + progress * (Config.ADAPTIVE_CHANCE_MAX.get() - Config.ADAPTIVE_CHANCE_BASE.get());
        CombatStyle dominant = data.combatProfile().dominant();
        // A player with no recorded dominant style never gets adaptive mobs.
        if (dominant != CombatStyle.UNKNOWN && random.nextDouble() < adaptiveChance) {
            MobAdaptation[] counters = MobAdaptation.against(dominant);
            if (counters.length > 0) {
                threat = threat.withAdaptation(counters[random.nextInt(counters.length)]);
            }
        }

        // When neither roll succeeded, the mob is left untouched with no data attached.
        if (threat.isPlain()) return false;

        mob.setData(EvolutionMod.MOB_THREAT, threat);
        apply(mob, threat);
        return true;
    }

    /**
     * Applies a tier's numeric consequences to a mob that already carries it. Safe to call repeatedly: modifiers are
     * replaced by id, so health in particular does not compound when a mob is reloaded.
     */
    public static void apply(LivingEntity mob, MobThreatData threat) {
        if (threat.isPlain()) return;

        double healthFactor = 1.0;
        double speedFactor = 1.0;
        double damageFlat = 0.0;

        if (threat.elite()) {
            healthFactor *= Config.ELITE_HEALTH_FACTOR.get();
            damageFlat += Config.ELITE_DAMAGE_BONUS.get();
        }

        // Armored affixes or adaptations toughen the mob; swift or fast ones speed it up.
        if (threat.has(EliteAffix.ARMORED) || threat.has(MobAdaptation.ARMORED)) {
            // Factors multiply: an elite factor of 1.5 with this and nemesis factor 1 gives 1.875,
            // stored as +0.875 of base health.
            healthFactor *= 1.25;
        }
        if (threat.has(EliteAffix.SWIFT) || threat.has(MobAdaptation.FAST)) {
            speedFactor *= 1.25;
        }

        if (threat.isNemesis()) {
            healthFactor *= Config.NEMESIS_HEALTH_FACTOR.get();
            damageFlat += Config.NEMESIS_DAMAGE_BONUS.get();
        }

        scale(mob, Attributes.MAX_HEALTH, healthFactor - 1.0, "evolution_threat_health");
        scale(mob, Attributes.MOVEMENT_SPEED, speedFactor - 1.0, "evolution_threat_speed");
        add(mob, Attributes.ATTACK_DAMAGE, damageFlat, "evolution_threat_damage");

        // Every call refills health, including the re-application when a saved mob joins the level
        // again.
        mob.setHealth(mob.getMaxHealth());
        mob.setCustomName(nameOf(mob, threat));
        mob.setCustomNameVisible(threat.elite() || threat.isNemesis());
        if (mob instanceof Mob living) {
            // Keeps tiered mobs from despawning when players move away.
            living.setPersistenceRequired();
        }
    }

    /** Multiplicative scaling on base value. */
    private static void scale(LivingEntity mob, Holder<Attribute> attribute, double fraction, String id) {
        // A factor of exactly 1 adds no modifier, so untiered attributes stay at their plain
        // values.
        if (Math.abs(fraction) < 1.0E-4) return;
        AttributeInstance instance = mob.getAttribute(attribute);
        if (instance == null) return;
        ResourceLocation key = EvolutionMod.id(id);
        instance.removeModifier(key);
        instance.addPermanentModifier(new AttributeModifier(
                key, fraction, AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
    }

    /** Flat addition on base value. */
    private static void add(LivingEntity mob, Holder<Attribute> attribute, double amount, String id) {
        if (Math.abs(amount) < 1.0E-4) return;
        AttributeInstance instance = mob.getAttribute(attribute);
        if (instance == null) return;
        ResourceLocation key = EvolutionMod.id(id);
        instance.removeModifier(key);
        instance.addPermanentModifier(new AttributeModifier(key, amount, AttributeModifier.Operation.ADD_VALUE));
    }

    /**
     * A custom name made entirely of translatable components, so it renders in the player's language and shows
     * the mob's tier and labels.
     */
    public static Component nameOf(LivingEntity mob, MobThreatData threat) {
        MutableComponent name = Component.empty();

        // Only one tier prefix is shown: nemesis takes precedence over elite, and anything else
        // with data is shown as adapted.
        if (threat.isNemesis()) {
            name.append(Component.translatable("evolution.threat.nemesis")
                    .withStyle(ChatFormatting.DARK_RED, ChatFormatting.BOLD)).append(" ");
        } else if (threat.elite()) {
            name.append(Component.translatable("evolution.threat.elite")
                    .withStyle(ChatFormatting.GOLD)).append(" ");
        } else {
            name.append(Component.translatable("evolution.threat.adapted")
                    .withStyle(ChatFormatting.AQUA)).append(" ");
        }

        name.append(mob.getType().getDescription());

        List<String> labels = threat.labels();
        if (!labels.isEmpty()) {
            name.append(Component.literal(" ["));
            for (int i = 0; i < labels.size(); i++) {
                if (i > 0) name.append(Component.literal(", "));
                name.append(Component.translatable(labels.get(i)));
            }
            name.append(Component.literal("]"));
        }

        // White is set on the outer component; the prefix keeps its own colour because a child's
        // explicit style takes precedence over its parent's.
        return name.withStyle(ChatFormatting.WHITE);
    }
}
