/*
 * Drives each active ability the way a player would: fire binds it to slot 2 with
 * SetAbilitySlotPayload, refills the pool, then sends TriggerAbilityPayload(2) and requires a
 * cooldown entry. The first test fires all fifteen in order on one player and one level, so later
 * steps depend on earlier ones. The blocks, the +Z look, the low health and the mobs spawned for
 * the senses are all reused by the area strikes and the fireball. The second test checks that
 * ability XP carries over on a level-up and sends its notification.
 */
package fr.lorrovik.evolution.abilities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.lorrovik.evolution.TestHost;
import fr.lorrovik.evolution.data.EvolutionData;
import fr.lorrovik.evolution.data.PlayerEvolutionData;
import fr.lorrovik.evolution.entity.BlightEntities;
import fr.lorrovik.evolution.mana.ManaManager;
import fr.lorrovik.evolution.network.NotificationPayload;
import fr.lorrovik.evolution.network.SetAbilitySlotPayload;
import fr.lorrovik.evolution.network.TriggerAbilityPayload;
import fr.lorrovik.evolution.putrid.PutridBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.SmallFireball;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** An ability key sends TriggerAbilityPayload; the slot's ability spends its mana, acts, gains XP and cools down. */
class ActivesTest {
    /**
     * Each test assigns both fields before its first fire, which reads them.
     */
    private static ServerPlayer player;
    private static PlayerEvolutionData data;

    /** The screen binds the ability to slot 2, the third ability key fires it. */
    private static void fire(String id) {
        TestHost.send(player, new SetAbilitySlotPayload(2, id));
        // A refill before every trigger keeps each ability's spend independent of the one before,
        // so none is refused for lack of mana.
        data.setMana(ManaManager.maxMana(player, data));
        TestHost.send(player, new TriggerAbilityPayload(2));
        // If no cooldown was set, get gives null and unboxing it throws before the assertion can
        // report.
        assertTrue(data.abilityCooldowns().get(id) > 0, id + " cools down");
    }

    private static <T extends LivingEntity> T spawn(EntityType<T> type, double x, double y, double z) {
        T mob = type.create(player.serverLevel());
        // The mob is placed before it is added, so it enters the level at the given position.
        mob.moveTo(x, y, z);
        player.serverLevel().addFreshEntity(mob);
        return mob;
    }

    private static void assertNear(Vec3 expected, Vec3 actual) {
        // The squared distance must be under 1e-9, so each component must match to about 3e-5; the
        // message lambda runs only on failure.
        assertEquals(0, expected.distanceToSqr(actual), 1e-9, () -> expected + " != " + actual);
    }

    @Test
    void theFifteenActivesAct() {
        player = TestHost.join();
        data = EvolutionData.of(player);
        ServerLevel level = player.serverLevel();
        AbilityRegistry.byType(AbilityType.ACTIVE).forEach(a -> Keys.unlock(data, a.id()));
        // The count is checked against the same list the unlock loop walked, so all 15 actives are
        // unlocked and fired below.
        assertEquals(15, AbilityRegistry.byType(AbilityType.ACTIVE).size());
        player.moveTo(0.5, 64, 0.5, 0f, 0f); // looking along +Z

        // devourer: a 3-block tunnel at level 0, drops into the inventory.
        for (int z = 2; z <= 5; z++) level.setBlockAndUpdate(new BlockPos(0, 65, z), Blocks.STONE.defaultBlockState());
        // The stones at z 2 to 5 sit at the head block in front of the player; a 3-block dig takes
        // 2, 3 and 4 and must stop before 5.
        fire("devourer");
        assertTrue(level.isEmptyBlock(new BlockPos(0, 65, 4)) && !level.isEmptyBlock(new BlockPos(0, 65, 5)));
        assertEquals(3, player.getInventory().items.stream().filter(s -> s.is(Items.STONE)).mapToInt(s -> s.getCount()).sum());
        // fire had just filled the pool, so the remainder is the maximum less devourer's cost of
        // 18.
        assertEquals(ManaManager.maxMana(player, data) - 18f, ManaManager.mana(data), 1e-4);

        // dash and wind_step set the motion and clear the fall.
        player.fallDistance = 5f;
        fire("dash");
        // Dash pushes along the +Z look with a small lift, and the fall distance of 5 set just
        // before is reset to 0.
        assertNear(new Vec3(0, 0.25, 1.70), player.getDeltaMovement());
        assertEquals(0f, player.fallDistance);
        fire("wind_step");
        // The exact vector shows that wind_step replaces dash's motion and does not add to it.
        assertNear(new Vec3(0, 0.85, 0.60), player.getDeltaMovement());

        // Effects on the caster.
        player.setHealth(6f);
        fire("berserk");
        assertEquals(2, player.getEffect(MobEffects.DAMAGE_BOOST).getAmplifier()); // 6 of 20 health: 0.7 missing
        fire("iron_body");
        assertEquals(2, player.getEffect(MobEffects.DAMAGE_RESISTANCE).getAmplifier());
        // Health goes from 6 to 10, so second_wind heals 4 here and also grants absorption.
        fire("second_wind");
        assertEquals(10f, player.getHealth());
        assertTrue(player.hasEffect(MobEffects.ABSORPTION));
        fire("adrenaline");
        assertTrue(player.hasEffect(MobEffects.DIG_SPEED));
        fire("survival_instinct"); // stronger than second_wind's absorption
        assertEquals(2, player.getEffect(MobEffects.ABSORPTION).getAmplifier());

        // Senses: every living thing glows, then only the hostile ones.
        LivingEntity zombie = spawn(EntityType.ZOMBIE, 3.5, 64, 0.5);
        LivingEntity beast = spawn(BlightEntities.LANTERNBACK.get(), -3.5, 64, 0.5);
        LivingEntity far = spawn(EntityType.ZOMBIE, 60.5, 64, 0.5);
        // Both mobs 3 blocks away glow and the zombie 60 blocks away does not; the caster gains
        // water breathing.
        fire("aquatic_sense");
        assertTrue(zombie.hasEffect(MobEffects.GLOWING) && beast.hasEffect(MobEffects.GLOWING));
        assertTrue(player.hasEffect(MobEffects.WATER_BREATHING) && !far.hasEffect(MobEffects.GLOWING));
        // Fresh mobs are used because the first pair already glow from aquatic_sense and could not
        // show what predator_vision marks.
        LivingEntity zombie2 = spawn(EntityType.ZOMBIE, 0.5, 64, 3.5);
        LivingEntity beast2 = spawn(BlightEntities.LANTERNBACK.get(), 0.5, 64, -3.5);
        fire("predator_vision");
        assertTrue(zombie2.hasEffect(MobEffects.GLOWING) && !beast2.hasEffect(MobEffects.GLOWING));
        // Two putrid soil blocks, one below and one above the player; blight_sense's last message
        // must report 2.
        level.setBlockAndUpdate(new BlockPos(5, 60, 5), PutridBlocks.SOIL.get().defaultBlockState());
        level.setBlockAndUpdate(new BlockPos(-8, 70, 2), PutridBlocks.SOIL.get().defaultBlockState());
        fire("blight_sense");
        assertEquals(Component.translatable("evolution.ability.blight_sense.found", 2),
                player.receivedMessages().get(player.receivedMessages().size() - 1));

        // Area strikes: hurt and push the living around, not the far ones.
        float before = zombie.getHealth();
        // The zombie stands at +X from the player, so being pushed away gives it positive X
        // motion.
        fire("ground_slam");
        assertTrue(zombie.getHealth() < before && zombie.getDeltaMovement().x > 0);
        assertEquals(far.getMaxHealth(), far.getHealth());
        before = zombie.getHealth();
        // Zeroing the motion first means the positive X below comes from the shockwave alone.
        zombie.setDeltaMovement(Vec3.ZERO);
        fire("shockwave");
        // Shockwave deals exactly 1 damage.
        assertEquals(before - 1f, zombie.getHealth(), 1e-4);
        assertTrue(zombie.getDeltaMovement().x > 0);
        // A motion of 1 along X makes time_warp's scaling visible: the check below expects 1 to
        // become 0.2.
        zombie.setDeltaMovement(new Vec3(1, 0, 0));
        fire("time_warp");
        assertEquals(2, zombie.getEffect(MobEffects.MOVEMENT_SLOWDOWN).getAmplifier());
        assertEquals(0.2, zombie.getDeltaMovement().x, 1e-9);
        assertFalse(far.hasEffect(MobEffects.MOVEMENT_SLOWDOWN));

        // fireball: below level 10 a small fireball leaves the eyes along the look and sets the first mob ablaze.
        fire("fireball");
        // A search 3 blocks around the player finds the freshly spawned ball; get(0) takes the
        // first.
        SmallFireball ball = level.getEntitiesOfClass(SmallFireball.class, player.getBoundingBox().inflate(3)).get(0);
        assertEquals(player, ball.getOwner());
        // A unit vector along +Z: the ball leaves along the level look at speed 1.
        assertNear(new Vec3(0, 0, 1), ball.getDeltaMovement());
        // Three ticks carry the ball to zombie2 at z 3.5; the first zombie at x 3.5 is off its
        // line.
        TestHost.tick(3);
        assertTrue(zombie2.isOnFire() && ball.isRemoved()); // the zombie straight ahead
    }

    @Test
    void abilityXpLevelsTheAbilityUpWithItsToast() {
        player = TestHost.join();
        data = EvolutionData.of(player);
        Keys.unlock(data, "dash");
        // 55 of the 60 XP of level 1; a dash gives max(4, 10 mana) = 10.
        data.setAbilityProgress("dash", 0, 55f);
        fire("dash");
        // 55 plus the dash's 10 makes 65, passing the 60 needed, so the ability reaches level 1.
        assertEquals(1, data.abilityLevel("dash"));
        // The 5 XP beyond the 60 carries into the new level.
        assertEquals(5f, data.abilityXp("dash"), 1e-4);
        assertTrue(player.receivedPayloads().contains(new NotificationPayload(NotificationPayload.KIND_ABILITY_LEVEL, "dash", "Lv. 1")));
    }
}
