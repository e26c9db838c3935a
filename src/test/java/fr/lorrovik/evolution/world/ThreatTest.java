/*
 * Drives mob tiers and the nemesis through a live server level. Each test joins a player, moves it
 * to its own stretch of the overworld and pins the Config chances it depends on. It then spawns
 * zombies through the zombie helper and reads what was attached under EvolutionMod.MOB_THREAT. The
 * first test shows that hits recorded on a plain mob steer the adaptations of an elite that joins
 * afterwards, then checks that elite's health, resistance, loot and affix effects. The second
 * takes one nemesis through its birth, three returns and three defeats.
 */
package fr.lorrovik.evolution.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.lorrovik.evolution.Config;
import fr.lorrovik.evolution.EvolutionMod;
import fr.lorrovik.evolution.TestHost;
import fr.lorrovik.evolution.data.EvolutionData;
import fr.lorrovik.evolution.data.PlayerEvolutionData;
import fr.lorrovik.evolution.network.NotificationPayload;
import fr.lorrovik.evolution.threat.CombatStyle;
import fr.lorrovik.evolution.threat.EliteAffix;
import fr.lorrovik.evolution.threat.MobAdaptation;
import fr.lorrovik.evolution.threat.MobThreatData;
import fr.lorrovik.evolution.threat.Nemesis;
import fr.lorrovik.evolution.threat.NemesisManager;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

/** Tiered mobs and the nemesis. */
class ThreatTest {
    private final ServerLevel level = TestHost.server().overworld();

    /**
     * Threat data, when given, is attached before addFreshEntity so the join handling already sees
     * it; with null the mob gets whatever joining gives it under the chances in force at that
     * moment.
     */
    private Mob zombie(double x, MobThreatData threat) {
        Mob zombie = EntityType.ZOMBIE.create(level);
        if (threat != null) zombie.setData(EvolutionMod.MOB_THREAT, threat);
        zombie.moveTo(x, 64, 0.5);
        level.addFreshEntity(zombie);
        return zombie;
    }

    /**
     * Base and max get one value, so the chance has no range to vary in: 0 keeps joining mobs
     * plain, 1 makes each one elite and adaptive.
     */
    private static void eliteOdds(double elite, double adaptive) {
        Config.ELITE_CHANCE_BASE.set(elite);
        Config.ELITE_CHANCE_MAX.set(elite);
        Config.ADAPTIVE_CHANCE_BASE.set(adaptive);
        Config.ADAPTIVE_CHANCE_MAX.set(adaptive);
    }

    @Test
    void monstersJoiningNearAFighterAreTieredAgainstTheirStyle() {
        ServerPlayer player = TestHost.join();
        player.teleportTo(level, 4000.5, 64, 0.5, 0, 0);
        eliteOdds(0, 0);
        Config.MOB_LOOT_MULTIPLIER.set(1.0);
        Mob dummy = zombie(4002.5, null);
        assertTrue(dummy.getData(EvolutionMod.MOB_THREAT).isPlain());
        // Forty hits of 0.1 cost only 4 of the zombie's 20 health, so it stays alive while each
        // hit counts toward the player's combat profile, making MELEE dominant before the elite
        // spawns.
        for (int i = 0; i < 40; i++) dummy.hurt(level.damageSources().playerAttack(player), 0.1f);
        assertEquals(CombatStyle.MELEE, EvolutionData.of(player).combatProfile().dominant(), "every hit is recorded");

        eliteOdds(1, 1);
        Mob elite = zombie(4004.5, null);
        MobThreatData threat = elite.getData(EvolutionMod.MOB_THREAT);
        assertTrue(threat.elite() && !threat.affixes().isEmpty());
        assertTrue(threat.adaptations().stream().allMatch(a -> a.counters() == CombatStyle.MELEE) && threat.adaptations().size() == 1,
                "adapted against the player's melee");
        // Expected max health is the zombie's 20 doubled for an elite, so 40, or 40 × 1.25 = 50
        // when an armored affix or an armored adaptation was rolled.
        boolean armored = threat.has(EliteAffix.ARMORED) || threat.has(MobAdaptation.ARMORED);
        assertEquals(20 * 2.0 * (armored ? 1.25 : 1.0), elite.getMaxHealth(), 1e-4);
        float health = elite.getHealth();
        // A 10-point player attack counts as melee, so the health lost must be 10 × (1 −
        // reduction); a reduction of 0.25 would give 7.5.
        elite.hurt(level.damageSources().playerAttack(player), 10);
        assertEquals(10 * (1 - threat.damageReduction(CombatStyle.MELEE)), health - elite.getHealth(), 1e-4, "melee is resisted");
        assertEquals(2, TweaksTest.ingotsDropped(elite, player, 1), "an elite drops one more of each stack");
        assertEquals(1, TweaksTest.ingotsDropped(dummy, player, 1));

        // Elite with FROZEN and REFLECTIVE but nothing armored, so the health reapplied on joining
        // is exactly 20 × 2 = 40.
        Mob brute = zombie(4001.5, MobThreatData.EMPTY.asElite().withAffix(EliteAffix.FROZEN).withAffix(EliteAffix.REFLECTIVE));
        assertEquals(40, brute.getMaxHealth(), 1e-4, "a tier carried on joining is applied again");
        brute.doHurtTarget(player);
        assertTrue(player.hasEffect(MobEffects.MOVEMENT_SLOWDOWN), "a frozen elite's blow slows");
        float before = player.getHealth();
        // A 5-point hit on a reflective elite must cost the player 5 / 5 = 1 health from the value
        // read just before.
        brute.hurt(level.damageSources().playerAttack(player), 5);
        assertEquals(before - 1.0f, player.getHealth(), 1e-4, "a reflective elite sends back a fifth");
    }

    @Test
    void aNemesisIsBornReturnsGrowsAndRewardsItsSlayer() {
        ServerPlayer player = TestHost.join();
        player.getAbilities().invulnerable = true;
        player.teleportTo(level, 4500.5, 64, 0.5, 0, 0);
        PlayerEvolutionData data = EvolutionData.of(player);
        eliteOdds(0, 0);
        // No kill threshold, a certain birth and no return: the first kill creates the nemesis
        // record without bringing it into the world, so it exists but is not alive.
        Config.NEMESIS_KILLS_REQUIRED.set(0);
        Config.NEMESIS_BIRTH_CHANCE.set(1.0);
        Config.NEMESIS_RETURN_CHANCE.set(0.0);
        zombie(4502.5, null).hurt(level.damageSources().playerAttack(player), 1000);
        assertTrue(data.nemesis().exists() && !data.nemesis().alive(), "a nemesis is born from a kill");
        assertTrue(BlightTest.sent(player, "evolution.nemesis.noticed"));

        for (int meeting = 1; meeting <= 3; meeting++) {
            Config.NEMESIS_RETURN_CHANCE.set(1.0);
            zombie(4502.5, null).hurt(level.damageSources().playerAttack(player), 1000);
            // Takes the first mob flagged as a nemesis within 200 blocks; get(0) throws when there
            // is none, which fails the test.
            Mob nemesis = level.getEntitiesOfClass(Mob.class, new AABB(player.blockPosition()).inflate(200),
                    mob -> mob.getData(EvolutionMod.MOB_THREAT).isNemesis()).get(0);
            assertTrue(data.nemesis().alive());
            assertEquals(player.getStringUUID(), nemesis.getData(EvolutionMod.MOB_THREAT).nemesisOwner());
            assertEquals(meeting == 3 ? 1 : 0, data.nemesis().stage(), "three meetings make it evolve");
            Config.NEMESIS_RETURN_CHANCE.set(0.0);
            // Float.MAX_VALUE damage kills it whatever health or resistance its stage gives it.
            nemesis.hurt(level.damageSources().playerAttack(player), Float.MAX_VALUE);
            assertEquals(meeting, data.nemesis().defeats());
            assertFalse(data.nemesis().alive());
            // Received payloads pile up over the whole test, so one nemesis_slayer notice per
            // defeat makes the count equal the meeting number.
            assertEquals(meeting, player.receivedPayloads().stream().filter(payload ->
                    payload instanceof NotificationPayload notice && notice.id().equals("nemesis_slayer")).count(), "its slayer is rewarded");
        }
        Nemesis grown = data.nemesis();
        assertTrue(BlightTest.sent(player, "evolution.nemesis.evolved", NemesisManager.displayName(grown),
                Component.translatable(grown.stageKey())));
    }
}
