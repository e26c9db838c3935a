package fr.lorrovik.evolution.threat;

import fr.lorrovik.evolution.Config;
import fr.lorrovik.evolution.EvolutionMod;
import fr.lorrovik.evolution.data.EvolutionData;
import fr.lorrovik.evolution.data.PlayerEvolutionData;
import fr.lorrovik.evolution.fx.EvolutionSounds;
import fr.lorrovik.evolution.network.EvolutionNetwork;
import fr.lorrovik.evolution.network.NotificationPayload;
import fr.lorrovik.evolution.progress.Progression;
import fr.lorrovik.evolution.stats.EvolutionStat;

import java.util.Arrays;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * The persistent rival of a player.
 *
 * <p>A nemesis may be born once a player has killed enough monsters. While it is not alive in the world, further
 * kills may bring it back near the player, carrying adaptations against the player's combat style and more affixes
 * with each stage. Defeating it rewards the player it belongs to.</p>
 */
public final class NemesisManager {

    /** Bodies a nemesis can wear; the victim's type is used when it is one of these, otherwise one is picked at random. */
    private static final String[] BODIES = {
            "minecraft:zombie", "minecraft:skeleton", "minecraft:spider", "minecraft:husk",
            "minecraft:stray", "minecraft:witch", "minecraft:pillager", "minecraft:vindicator"
    };
    private static final String[] TITLES = {
            "the_hunter", "the_stalker", "the_pale", "the_relentless",
            "the_scarred", "the_silent", "the_hollow", "the_patient"
    };

    private static final int SPAWN_DISTANCE = 24;

    private NemesisManager() {
    }

    /** Call when the player kills a monster. May give birth to a nemesis, or bring an existing one back. */
    public static void onMonsterKilled(ServerPlayer player, LivingEntity victim) {
        // Checked on every kill, so turning the option off stops both births and returns at once,
        // but leaves an existing nemesis in the data.
        if (!Config.ENABLE_NEMESIS.getAsBoolean()) return;
        PlayerEvolutionData data = EvolutionData.of(player);
        Nemesis nemesis = data.nemesis();

        if (!nemesis.exists()) {
            considerBirth(player, data, victim);
            return;
        }
        // A nemesis that was never born takes the birth path and never the return path on the same
        // kill.
        if (nemesis.alive()) return; // already in the world; killing other things does not summon it again

        considerReturn(player, data, nemesis);
    }

    private static void considerBirth(ServerPlayer player, PlayerEvolutionData data, LivingEntity victim) {
        // The stat is read as a double and truncated, so a threshold of 50 needs a full 50 kills.
        int kills = (int) data.get(EvolutionStat.KILLS);
        if (kills < Config.NEMESIS_KILLS_REQUIRED.get()) return;

        RandomSource random = player.level().getRandom();
        // nextDouble is in [0, 1), so a chance of 0 never gives birth and a chance of 1 or more
        // always does once the kill threshold is met.
        if (random.nextDouble() >= Config.NEMESIS_BIRTH_CHANCE.get()) return;

        ResourceLocation victimType = BuiltInRegistries.ENTITY_TYPE.getKey(victim.getType());
        // Killing a zombie reuses the zombie as the body; killing a creeper, which is not listed,
        // picks one of the eight bodies at random.
        String body = Arrays.asList(BODIES).contains(victimType.toString())
                ? victimType.toString()
                : BODIES[random.nextInt(BODIES.length)];

        // Every nemesis starts at stage 0, with no learned counters and not present in the world.
        Nemesis born = new Nemesis(TITLES[random.nextInt(TITLES.length)], body, 0, 1, 0, 0, CombatStyle.UNKNOWN, false);
        data.setNemesis(born);

        player.displayClientMessage(Component.translatable("evolution.nemesis.noticed")
                .withStyle(ChatFormatting.DARK_RED), false);
        player.level().playSound(null, player.blockPosition(), SoundEvents.WARDEN_HEARTBEAT, SoundSource.HOSTILE, 1.0f, 0.6f);
    }

    private static void considerReturn(ServerPlayer player, PlayerEvolutionData data, Nemesis nemesis) {
        RandomSource random = player.level().getRandom();
        // The same roll happens on every kill while the nemesis is absent, so the return rate per
        // kill is the configured chance.
        if (random.nextDouble() >= Config.NEMESIS_RETURN_CHANCE.get()) return;
        spawn(player, data, nemesis);
    }

    /**
     * Brings the nemesis into the world near the player, evolving it when it is ready. Returns {@code false} when
     * the player is not in a server level, there is no nemesis, no free spot was found nearby, or its body is not a mob.
     */
    public static boolean spawn(ServerPlayer player, PlayerEvolutionData data, Nemesis nemesis) {
        if (!(player.level() instanceof ServerLevel level)) return false;
        if (!nemesis.exists()) return false;

        // An entity id that is unknown to the registry falls back to a zombie instead of failing
        // the spawn.
        EntityType<?> type = BuiltInRegistries.ENTITY_TYPE
                .getOptional(ResourceLocation.parse(nemesis.entityType()))
                .orElse(EntityType.ZOMBIE);

        BlockPos spot = findSpawn(level, player);
        if (spot == null) return false;

        Entity created = type.create(level);
        // Also rejects a null result from create, since instanceof is false for null.
        if (!(created instanceof Mob mob)) return false;

        // Centres the mob on the block and gives it a random facing in [0, 360) degrees.
        mob.moveTo(spot.getX() + 0.5, spot.getY(), spot.getZ() + 0.5, level.getRandom().nextFloat() * 360.0f, 0.0f);
        mob.finalizeSpawn(level, level.getCurrentDifficultyAt(spot), MobSpawnType.EVENT, null);

        // The threat data ties the mob to its owner and carries the counters it has learned, plus one random
        // affix per stage.
        MobThreatData threat = MobThreatData.EMPTY.asNemesisOf(player.getStringUUID());
        for (MobAdaptation adaptation : MobAdaptation.against(nemesis.counters())) {
            threat = threat.withAdaptation(adaptation);
        }
        // Runs stage + 1 times, so a stage 0 nemesis gets one affix and a stage 2 one gets three.
        for (int i = 0; i <= nemesis.stage(); i++) {
            EliteAffix[] pool = EliteAffix.values();
            threat = threat.withAffix(pool[level.getRandom().nextInt(pool.length)]);
        }

        // Must be set before addFreshEntity: the join event then sees non-plain data and only
        // re-applies the tier, instead of rolling the mob as an ordinary spawn.
        mob.setData(EvolutionMod.MOB_THREAT, threat);
        ThreatSpawner.apply(mob, threat);
        mob.setCustomName(displayName(nemesis));
        mob.setCustomNameVisible(true);
        level.addFreshEntity(mob);

        // Each appearance records the player's dominant style, and enough of them make it evolve.
        Nemesis updated = nemesis.met(data.combatProfile().dominant());
        if (updated.readyToEvolve()) {
            updated = updated.evolved();
            player.displayClientMessage(Component.translatable("evolution.nemesis.evolved",
                    displayName(updated), Component.translatable(updated.stageKey()))
                    .withStyle(ChatFormatting.DARK_RED), false);
        }
        data.setNemesis(updated);

        player.displayClientMessage(Component.translatable("evolution.nemesis.appears", displayName(updated))
                .withStyle(ChatFormatting.DARK_RED), false);
        level.playSound(null, spot, EvolutionSounds.NEMESIS_APPEAR.get(), SoundSource.HOSTILE, 0.9f, 1.0f);
        return true;
    }

    /** A point on the ground a short walk away, or null if none is free. */
    private static BlockPos findSpawn(ServerLevel level, ServerPlayer player) {
        RandomSource random = level.getRandom();
        // Up to 12 random directions on a 24-block circle; when none has two free blocks above the
        // ground, the spawn is abandoned.
        for (int attempt = 0; attempt < 12; attempt++) {
            double angle = random.nextDouble() * Math.PI * 2.0;
            int x = (int) (player.getX() + Math.cos(angle) * SPAWN_DISTANCE);
            int z = (int) (player.getZ() + Math.sin(angle) * SPAWN_DISTANCE);
            // The heightmap ignores the Y given here and returns the first position above the top
            // solid or liquid block, treating leaves as passable.
            BlockPos ground = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, new BlockPos(x, 0, z));
            if (level.isEmptyBlock(ground) && level.isEmptyBlock(ground.above())) {
                return ground;
            }
        }
        return null;
    }

    /** Called when a nemesis dies. Recognises it by its owner, and rewards the kill. */
    public static void onNemesisDefeated(ServerPlayer slayer, LivingEntity body, MobThreatData threat) {
        // Only the player the nemesis belongs to counts as defeating it.
        if (!threat.nemesisOwner().equals(slayer.getStringUUID())) return;

        PlayerEvolutionData data = EvolutionData.of(slayer);
        Nemesis nemesis = data.nemesis();
        if (!nemesis.exists()) return;

        // The old record is still used below, so the message, notification and reward reflect the
        // stage the nemesis had when it died.
        data.setNemesis(nemesis.defeated());

        slayer.displayClientMessage(Component.translatable("evolution.nemesis.defeated", displayName(nemesis))
                .withStyle(ChatFormatting.GOLD), false);
        EvolutionNetwork.notify(slayer, NotificationPayload.KIND_EVOLUTION, "nemesis_slayer",
                Component.translatable(nemesis.stageKey()).getString());
        // 6 willpower plus 3 per stage, for example 12 at stage 2.
        Progression.gainDirect(slayer, EvolutionStat.WILLPOWER, 6.0 + nemesis.stage() * 3.0);
        body.level().playSound(null, body.blockPosition(), SoundEvents.TOTEM_USE, SoundSource.PLAYERS, 1.0f, 1.0f);
    }

    /** The mob's name as the player knows it. */
    public static Component displayName(Nemesis nemesis) {
        // Stage 3 and above shows in dark red, lower stages in red.
        return Component.translatable("evolution.nemesis.name." + nemesis.name())
                .withStyle(nemesis.stage() >= 3 ? ChatFormatting.DARK_RED : ChatFormatting.RED);
    }

    /** Every available title. */
    public static List<String> titles() {
        return List.of(TITLES);
    }
}
