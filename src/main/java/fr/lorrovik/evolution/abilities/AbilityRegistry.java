/*
 * Builds one table of abilities, keyed by string id, that bootstrap fills once; byType, all and
 * get then read it. Each entry pairs a type, a cooldown, a mana cost looked up in MANA_COSTS, a
 * glyph, stat requirements and an action lambda that takes p, d and l. Active lambdas run
 * server-side work. They set the caster's velocity, add mob effects, hurt, push or slow nearby
 * entities, or spawn a fireball, and then call the shared particle and sound helpers. Toggles hand
 * their behaviour to FlightManager and MeditationManager, and passives get an empty action.
 * Lookups return nothing until bootstrap has run.
 */
package fr.lorrovik.evolution.abilities;

import fr.lorrovik.evolution.evolutions.StatRequirement;
import fr.lorrovik.evolution.flight.FlightManager;
import fr.lorrovik.evolution.meditation.MeditationManager;
import fr.lorrovik.evolution.putrid.PutridSoilBlock;
import fr.lorrovik.evolution.stats.EvolutionStat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.projectile.LargeFireball;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.SmallFireball;
import net.minecraft.world.phys.Vec3;

/**
 * The catalogue of every ability in the mod. Ability definitions (type, cooldown,
 * icon, requirements) live here; the behaviour is the {@link AbilityAction} that
 * each one points at.
 *
 * <p>Adding an ability: add an {@code add}/{@code toggle}/{@code passive} entry in
 * {@link #bootstrap()}.</p>
 */
public final class AbilityRegistry {
    /**
     * Insertion order is kept, so all() and byType() list abilities in the order bootstrap
     * registers them, starting with devourer.
     */
    private static final Map<String, Ability> ABILITIES = new LinkedHashMap<>();

    /**
     * Mana cost per use. Abilities missing from this map cost nothing.
     */
    private static final Map<String, Float> MANA_COSTS = Map.ofEntries(
            Map.entry("dash", 10f),
            Map.entry("wind_step", 12f),
            Map.entry("ground_slam", 20f),
            Map.entry("berserk", 30f),
            Map.entry("iron_body", 25f),
            Map.entry("second_wind", 25f),
            Map.entry("adrenaline", 30f),
            Map.entry("survival_instinct", 35f),
            Map.entry("aquatic_sense", 20f),
            Map.entry("predator_vision", 18f),
            Map.entry("blight_sense", 16f),
            Map.entry("time_warp", 45f),
            Map.entry("fireball", 22f),
            Map.entry("shockwave", 28f),
            Map.entry("flight", 0f),
            Map.entry("devourer", 18f),
            Map.entry("meditation", 0f)
    );

    /**
     * Caps how many Putrid Soil blocks one blight_sense cast marks, so the count shown in its
     * message is at most 200.
     */
    private static final int PUTRID_MARK_LIMIT = 200;

    private AbilityRegistry() {} // static utility

    /** Registers every ability. Idempotent. */
    public static void bootstrap() {
        // A second call returns here without re-registering, because the map is already filled.
        if (!ABILITIES.isEmpty()) return;

        // --- Active ---
        add("devourer", 200, "O",
                List.of(StatRequirement.of(EvolutionStat.MINING, 35), StatRequirement.of(EvolutionStat.STRENGTH, 20)),
                (p, d, l) -> Devourer.devour(p, l));
        // Dash replaces the caster's velocity with a horizontal push along the look direction,
        // plus a small fixed lift.
        add("dash", 160, ">", List.of(StatRequirement.of(EvolutionStat.AGILITY, 25)), (p, d, l) -> {
            Vec3 look = p.getLookAngle();
            Vec3 flat = new Vec3(look.x, 0.0, look.z);
            // Looking almost straight up or down leaves a near-zero horizontal vector, so +z is
            // used instead and normalize gets a real direction.
            if (flat.lengthSqr() < 1.0E-4) flat = new Vec3(0.0, 0.0, 1.0);
            // Horizontal speed is 1.70 + 0.04·l. For example, l = 10 gives 2.10 along the
            // flattened look, plus 0.25 upward.
            Vec3 impulse = flat.normalize().scale(1.70 + l * 0.04).add(0.0, 0.25, 0.0);
            applyImpulse(p, impulse);
            particles(p, ParticleTypes.CLOUD, 20, 0.4);
            sound(p, SoundEvents.PLAYER_ATTACK_SWEEP, 1.0f, 1.6f);
        });
        add("wind_step", 200, "^", List.of(StatRequirement.of(EvolutionStat.JUMPING, 50)), (p, d, l) -> {
            Vec3 look = p.getLookAngle();
            // Only 60% of the look's horizontal part is kept, and lift is 0.85 + 0.015·l. For
            // example, l = 20 gives 1.15 upward.
            Vec3 impulse = new Vec3(look.x * 0.60, 0.85 + l * 0.015, look.z * 0.60);
            applyImpulse(p, impulse);
            p.resetFallDistance();
            particles(p, ParticleTypes.END_ROD, 25, 0.5);
            sound(p, SoundEvents.PHANTOM_FLAP, 1.0f, 1.4f);
        });
        add("ground_slam", 300, "v", List.of(StatRequirement.of(EvolutionStat.STRENGTH, 40)), (p, d, l) -> {
            // Damage is 5 + 6% of the STRENGTH value from d + 0.5·l. For example, STRENGTH 50 and
            // l = 10 give 5 + 3 + 5 = 13 damage, with a radius of 5.5.
            float damage = 5.0f + (float) (d.get(EvolutionStat.STRENGTH) * 0.06) + l * 0.5f;
            double radius = 4.5 + l * 0.10;
            // inflate grows the box by radius on every axis, so targets in the box corners, beyond
            // the radius, are hit too. The caster and dead entities are excluded.
            for (LivingEntity target : p.level().getEntitiesOfClass(LivingEntity.class,
                    p.getBoundingBox().inflate(radius),
                    e -> e != p && e.isAlive())) {
                target.hurt(p.damageSources().playerAttack(p), damage);
                Vec3 away = target.position().subtract(p.position()).normalize();
                target.push(away.x * 0.8, 0.55, away.z * 0.8);
                // Flags the target so the server sends its changed velocity to clients at once.
                target.hurtMarked = true;
            }
            particles(p, ParticleTypes.EXPLOSION, 12, 2.0);
            sound(p, SoundEvents.ANVIL_LAND, 1.0f, 0.5f);
        });
        add("berserk", 700, "!", List.of(StatRequirement.of(EvolutionStat.MELEE_COMBAT, 55)), (p, d, l) -> {
            // Missing health as a fraction from 0 to 1. Math.max keeps a zero max health from
            // dividing by zero.
            float missing = 1.0f - p.getHealth() / Math.max(1.0f, p.getMaxHealth());
            // For example, 5 of 20 health gives 0.75 missing, so (int)3. Adding l/12 with l = 24
            // gives 5, which is clamped to amplifier 4. The effects last 200 ticks.
            int amplifier = Math.min(4, (int) (missing * 4) + l / 12);
            p.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, 200, amplifier, true, true));
            p.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 200, 0, true, true));
            particles(p, ParticleTypes.ANGRY_VILLAGER, 15, 0.6);
            sound(p, SoundEvents.RAVAGER_ROAR, 1.0f, 1.2f);
        });
        add("iron_body", 800, "#", List.of(StatRequirement.of(EvolutionStat.DAMAGE_SURVIVED, 45)), (p, d, l) -> {
            // Resistance at amplifier 2 lasts 160 + 8·l ticks. For example, l = 10 gives 240
            // ticks.
            p.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 160 + l * 8, 2, true, true));
            particles(p, ParticleTypes.CRIT, 20, 0.5);
            sound(p, SoundEvents.ANVIL_LAND, 0.6f, 1.6f);
        });
        add("second_wind", 600, "+", List.of(StatRequirement.of(EvolutionStat.RECOVERY, 35)), (p, d, l) -> {
            p.heal(4.0f + l * 0.4f);
            p.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 160, 1, true, true));
            p.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, 400, 1, true, true));
            particles(p, ParticleTypes.HEART, 12, 0.5);
            sound(p, SoundEvents.TOTEM_USE, 0.5f, 1.4f);
        });
        add("adrenaline", 900, "*", List.of(StatRequirement.of(EvolutionStat.WILLPOWER, 40)), (p, d, l) -> {
            // One shared duration for all three effects. For example, l = 6 gives 300 ticks.
            int duration = 240 + l * 10;
            p.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, duration, 1, true, true));
            p.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, duration, 0, true, true));
            p.addEffect(new MobEffectInstance(MobEffects.DIG_SPEED, duration, 0, true, true));
            particles(p, ParticleTypes.FLAME, 15, 0.5);
            sound(p, SoundEvents.BEACON_ACTIVATE, 0.5f, 1.8f);
        });
        add("survival_instinct", 1200, "+", List.of(StatRequirement.of(EvolutionStat.RESILIENCE, 50)), (p, d, l) -> {
            // The absorption amplifier rises by one for every 15 of l, using integer division. For
            // example, l = 29 gives 2 + 1 = 3.
            p.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, 600, 2 + l / 15, true, true));
            p.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 120, 1, true, true));
            p.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 120, 0, true, true));
            particles(p, ParticleTypes.TOTEM_OF_UNDYING, 25, 0.7);
            sound(p, SoundEvents.TOTEM_USE, 0.8f, 1.0f);
        });
        add("aquatic_sense", 500, "~", List.of(StatRequirement.of(EvolutionStat.SWIMMING, 45)), (p, d, l) -> {
            p.addEffect(new MobEffectInstance(MobEffects.WATER_BREATHING, 600, 0, true, true));
            p.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, 600, 0, true, false));
            p.addEffect(new MobEffectInstance(MobEffects.DOLPHINS_GRACE, 400, 0, true, true));
            // This filter accepts every living entity in range, not only water creatures.
            highlight(p, 24.0 + l, e -> true);
            particles(p, ParticleTypes.BUBBLE, 30, 1.0);
            sound(p, SoundEvents.CONDUIT_ACTIVATE, 0.6f, 1.4f);
        });
        add("predator_vision", 500, "o", List.of(StatRequirement.of(EvolutionStat.KILLS, 35)), (p, d, l) -> {
            // Only mobs implementing Enemy are made to glow.
            highlight(p, 32.0 + l * 1.5, e -> e instanceof Enemy);
            p.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, 400, 0, true, false));
            particles(p, ParticleTypes.SOUL_FIRE_FLAME, 15, 0.5);
            sound(p, SoundEvents.ENDERMAN_STARE, 0.4f, 1.6f);
        });

        add("blight_sense", 400, "*", List.of(StatRequirement.of(EvolutionStat.PURIFICATION, 20)), (p, d, l) -> {
            // The scan is a cube 2·radius + 1 blocks wide. For example, l = 0 checks 25³ = 15,625
            // positions.
            int radius = 12 + l;
            int found = revealPutrid(p, radius);
            particles(p, ParticleTypes.SCULK_SOUL, 12, 0.6);
            sound(p, SoundEvents.SCULK_CLICKING, 0.5f, 1.2f);
            // The found key is used when any block was marked, and the clear key otherwise. The
            // count is passed as the argument in both cases and shown in the action bar.
            p.displayClientMessage(Component.translatable(
                    found > 0 ? "evolution.ability.blight_sense.found" : "evolution.ability.blight_sense.clear",
                    found), true);
        });
        add("time_warp", 900, "~",
                List.of(StatRequirement.of(EvolutionStat.ARCANE, 50), StatRequirement.of(EvolutionStat.PERCEPTION, 45)),
                (p, d, l) -> {
                    double radius = 8.0 + l * 0.30;
                    int duration = 100 + l * 6;
                    // Slowness starts at amplifier 2 and gains one for every 12 of l, capped at 5.
                    // For example, l = 36 gives 5, and duration is 100 + 6·l = 316 ticks.
                    int slowness = Math.min(5, 2 + l / 12);
                    for (LivingEntity e : p.level().getEntitiesOfClass(LivingEntity.class,
                            p.getBoundingBox().inflate(radius), en -> en != p && en.isAlive())) {
                        e.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, duration, slowness, true,
                                true));
                        e.addEffect(new MobEffectInstance(MobEffects.DIG_SLOWDOWN, duration, 2, true, false));
                        // Current velocity is cut to 20% once, and hurtMarked sends it to clients.
                        // Later motion is held back only by the slowness effect.
                        e.setDeltaMovement(e.getDeltaMovement().scale(0.2));
                        e.hurtMarked = true;
                    }
                    // Every projectile in the box is slowed to 15%, including ones the caster
                    // fired.
                    for (Projectile projectile : p.level().getEntitiesOfClass(Projectile.class,
                            p.getBoundingBox().inflate(radius), proj -> true)) {
                        projectile.setDeltaMovement(projectile.getDeltaMovement().scale(0.15));
                    }
                    p.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, duration, 1, true, true));
                    particles(p, ParticleTypes.END_ROD, 60, 2.5);
                    particles(p, ParticleTypes.ENCHANT, 40, 2.0);
                    sound(p, SoundEvents.BEACON_DEACTIVATE, 1.0f, 0.5f);
                    sound(p, SoundEvents.ELDER_GUARDIAN_CURSE, 0.6f, 1.8f);
                });

        // --- Fireball : projectile lancé dans la direction du regard du joueur ---
        // À partir du niveau 10, grosse boule explosive ; en dessous, petite charge qui enflamme.
        add("fireball", 240, "*",
                List.of(StatRequirement.of(EvolutionStat.ARCANE, 40),
                        StatRequirement.of(EvolutionStat.FIRE_ADAPTATION, 30)),
                (p, d, l) -> {
                    // On a non-server level nothing is spawned, and no particles or sound are
                    // played.
                    if (!(p.level() instanceof ServerLevel world)) return;
                    Vec3 look = p.getLookAngle();
                    // Point de spawn un peu devant les yeux, pour ne pas se toucher soi-même.
                    Vec3 spawn = p.position().add(0.0, p.getEyeHeight() - 0.15, 0.0).add(look.scale(1.2));
                    net.minecraft.world.entity.projectile.AbstractHurtingProjectile fireball;
                    if (l >= 10) {
                        // Grosse boule explosive : puissance +1 tous les 20 niveaux, plafonnée à 3.
                        int explosionPower = Math.min(3, 1 + (l - 10) / 20);
                        fireball = new LargeFireball(world, p, look, explosionPower);
                    } else {
                        // Petite charge : touche et enflamme, sans explosion.
                        fireball = new SmallFireball(world, p, look);
                    }
                    // The projectile is moved to the spawn point 1.2 blocks ahead of the eyes
                    // after it is built, before it is added to the world.
                    fireball.setPos(spawn.x, spawn.y, spawn.z);
                    world.addFreshEntity(fireball);
                    particles(p, ParticleTypes.FLAME, 20, 0.4);
                    sound(p, SoundEvents.BLAZE_SHOOT, 1.0f, 1.0f);
                });

        // --- Shockwave : onde de choc repoussant et blessant les entités vivantes proches ---
        // Distinct du Ground Slam : portée plus large, force de repoussée supérieure.
        add("shockwave", 400, "o",
                List.of(StatRequirement.of(EvolutionStat.WILLPOWER, 40),
                        StatRequirement.of(EvolutionStat.RESILIENCE, 35)),
                (p, d, l) -> {
                    // For example, l = 0 gives radius 6, force 1.2 and damage 1.0. l = 20 gives
                    // radius 11, force 2.2 and damage 3.0.
                    double radius = 6.0 + l * 0.25;
                    double force = 1.2 + l * 0.05; // vitesse de repoussée
                    // Les dégâts montent avec le niveau.
                    float damage = 1.0f + l * 0.1f;
                    for (LivingEntity e : p.level().getEntitiesOfClass(LivingEntity.class,
                            p.getBoundingBox().inflate(radius), en -> en != p && en.isAlive())) {
                        Vec3 away = e.position().subtract(p.position());
                        // An entity standing on the caster's exact position gets +z as its push
                        // direction, so normalize has a non-zero vector.
                        if (away.lengthSqr() < 1.0E-4) away = new Vec3(0.0, 0.0, 1.0);
                        away = away.normalize();
                        // Atténuation par la distance : proche de l'épicentre = choc maximal.
                        double dist = Math.sqrt(e.distanceToSqr(p));
                        // Linear falloff with a floor of 0.35. With radius 6, an entity 3 blocks
                        // away gets 0.5, and one 5.5 away gets 0.35 rather than 0.083. Box corners
                        // beyond the radius also get 0.35.
                        double falloff = Math.max(0.35, 1.0 - dist / radius);
                        // Chaque entité prise dans l'onde encaisse le choc, avant la poussée que
                        // le recul du coup amortirait sinon (comme Ground Slam).
                        e.hurt(p.damageSources().playerAttack(p), damage);
                        e.push(away.x * force * falloff, 0.45 * falloff, away.z * force * falloff);
                        e.hurtMarked = true; // confirme la propulsion au client
                    }
                    particles(p, ParticleTypes.EXPLOSION, 10, 1.5);
                    particles(p, ParticleTypes.CLOUD, 50, 2.0);
                    sound(p, SoundEvents.ANVIL_LAND, 0.9f, 0.6f);
                    sound(p, SoundEvents.RAVAGER_ROAR, 0.5f, 1.6f);
                });

        // --- Toggles ---
        // Vol : la logique vit dans FlightManager, qui prend seul le cout de decollage (0 dans MANA_COSTS).
        // Méditation : comportement délégué au handler de MeditationManager.
        toggle("flight", 60, "^",
                List.of(StatRequirement.of(EvolutionStat.ARCANE, 55),
                        StatRequirement.of(EvolutionStat.AGILITY, 45),
                        StatRequirement.of(EvolutionStat.MANA_POOL, 30)),
                (p, d, l) -> FlightManager.enable(p, d));
        // Both toggles have a MANA_COSTS entry of 0, so activating them through this registry
        // costs no mana.
        toggle("meditation", 40, "~",
                List.of(StatRequirement.of(EvolutionStat.WILLPOWER, 25),
                        StatRequirement.of(EvolutionStat.MANA_FLOW, 20)),
                (p, d, l) -> MeditationManager.handler().enable(p, d));

        // --- Passive (no action) ---
        passive("life_steal", "+",
                List.of(StatRequirement.of(EvolutionStat.MELEE_COMBAT, 55),
                        StatRequirement.of(EvolutionStat.WILLPOWER, 40)));
        passive("thorns_aura", "#",
                List.of(StatRequirement.of(EvolutionStat.RESILIENCE, 60),
                        StatRequirement.of(EvolutionStat.DAMAGE_TAKEN, 50)));
        passive("auto_smelt", "*",
                List.of(StatRequirement.of(EvolutionStat.MINING, 70),
                        StatRequirement.of(EvolutionStat.FIRE_ADAPTATION, 40)));
        passive("scavenger", "o",
                List.of(StatRequirement.of(EvolutionStat.PERCEPTION, 60),
                        StatRequirement.of(EvolutionStat.EXPLORATION, 45)));
        passive("soft_landing", "^",
                List.of(StatRequirement.of(EvolutionStat.JUMPING, 55),
                        StatRequirement.of(EvolutionStat.AGILITY, 50)));
        passive("momentum", ">",
                List.of(StatRequirement.of(EvolutionStat.RUNNING, 70),
                        StatRequirement.of(EvolutionStat.ENDURANCE, 60)));
        passive("second_heart", "+",
                List.of(StatRequirement.of(EvolutionStat.VITALITY, 65),
                        StatRequirement.of(EvolutionStat.RECOVERY, 55)));
        passive("vein_sight", "v",
                List.of(StatRequirement.of(EvolutionStat.UNDERGROUND_EXPOSURE, 65),
                        StatRequirement.of(EvolutionStat.PERCEPTION, 55)));
    }

    /**
     * Replaces velocity rather than adding to it, so the caster's existing motion is discarded.
     * Fall distance is cleared so the launch does not stack with an earlier fall.
     */
    private static void applyImpulse(ServerPlayer player, Vec3 impulse) {
        player.setDeltaMovement(impulse);
        // Without this flag the server would not push the new velocity to the player's client, and
        // the launch would not be seen.
        player.hurtMarked = true;
        player.resetFallDistance();
    }

    /** Reveals nearby Putrid Soil to the caller only, returns how many marks were found. */
    private static int revealPutrid(ServerPlayer player, int radius) {
        // Off the server, nothing is scanned and the result is 0.
        if (!(player.level() instanceof ServerLevel level)) return 0;
        BlockPos origin = player.blockPosition();
        int found = 0;
        for (BlockPos pos : BlockPos.betweenClosed(origin.offset(-radius, -radius, -radius),
                origin.offset(radius, radius, radius))) {
            // Positions in unloaded chunks are skipped rather than read.
            if (!level.isLoaded(pos) || !(level.getBlockState(pos).getBlock() instanceof PutridSoilBlock)) continue;
            // The player-targeted sendParticles overload shows the marks to this player only. The
            // true flag asks for them to be sent even at long range.
            level.sendParticles(player, ParticleTypes.SCULK_SOUL, true,
                    pos.getX() + 0.5, pos.getY() + 1.0, pos.getZ() + 0.5, 2, 0.2, 0.2, 0.2, 0.0);
            // found is incremented before the comparison, so the loop stops right after the 200th
            // mark.
            if (++found >= PUTRID_MARK_LIMIT) break;
        }
        return found;
    }

    /**
     * Gives matching living entities in the inflated box (the caster excluded) 300 ticks of
     * Glowing, with effect particles hidden.
     */
    private static void highlight(ServerPlayer player, double radius,
            Predicate<LivingEntity> filter) {
        for (LivingEntity e : player.level().getEntitiesOfClass(LivingEntity.class,
                player.getBoundingBox().inflate(radius), en -> en != player && en.isAlive())) {
            if (filter.test(e)) {
                e.addEffect(new MobEffectInstance(MobEffects.GLOWING, 300, 0, true, false));
            }
        }
    }

    private static void particles(ServerPlayer player, SimpleParticleType type,
            int count, double spread) {
        // Particles are broadcast from the server at chest height around the caster. On a
        // non-server level nothing is sent.
        if (player.level() instanceof ServerLevel level) {
            level.sendParticles(type, player.getX(), player.getY() + 1.0, player.getZ(),
                    count, spread, spread, spread, 0.05);
        }
    }

    private static void sound(ServerPlayer player, SoundEvent sound, float volume, float pitch) {
        // With a null player, the sound goes to every nearby player, the caster included.
        player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                sound, SoundSource.PLAYERS, volume, pitch);
    }

    private static void add(String id, int cooldown, String glyph, List<StatRequirement> requirements,
            AbilityAction action) {
        // The mana cost comes from MANA_COSTS and is 0 for ids missing there. Registering an id
        // twice would overwrite the earlier entry.
        ABILITIES.put(id, new Ability(id, AbilityType.ACTIVE, cooldown,
                MANA_COSTS.getOrDefault(id, 0f), glyph, requirements, action));
    }

    private static void toggle(String id, int cooldown, String glyph, List<StatRequirement> requirements,
            AbilityAction action) {
        // Les toggles occupent aussi un slot et ont un coût en mana.
        ABILITIES.put(id, new Ability(id, AbilityType.TOGGLE, cooldown,
                MANA_COSTS.getOrDefault(id, 0f), glyph, requirements, action));
    }

    private static void passive(String id, String glyph, List<StatRequirement> requirements) {
        // Passives always get cooldown 0, mana 0 and a no-op action.
        ABILITIES.put(id, new Ability(id, AbilityType.PASSIVE, 0, 0f, glyph, requirements, (p, d, l) -> {}));
    }

    /**
     * Builds a new list on each call, in registration order. It is empty before bootstrap runs.
     */
    public static List<Ability> byType(AbilityType type) {
        List<Ability> out = new ArrayList<>();
        for (Ability ability : ABILITIES.values()) {
            if (ability.type() == type) out.add(ability);
        }
        return out;
    }

    public static Collection<Ability> all() {
        // Returns the map's own values view, not a copy, so it shows whatever the map holds when
        // it is read.
        return ABILITIES.values();
    }

    public static Ability get(String id) {
        // Returns null for an unknown id, or for any id before bootstrap runs.
        return ABILITIES.get(id);
    }
}
