/*
 * Casts the grimoire and the wand, and equips the focus, on a test server. Each test sets the
 * player's mana directly and calls the item's use as a right click would. It then checks the
 * InteractionResult, the mana left, the messages sent, and the health of zombies spawned at chosen
 * distances. The players stand at separate x positions (0, 100 and −100), so the zombies and bolts
 * of one test lie outside another's search boxes. Expected costs and health values are worked out
 * in comments at the checks.
 */
package fr.lorrovik.evolution.content;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.lorrovik.evolution.EvolutionMod;
import fr.lorrovik.evolution.TestHost;
import fr.lorrovik.evolution.data.EvolutionData;
import fr.lorrovik.evolution.data.PlayerEvolutionData;
import fr.lorrovik.evolution.inventory.ExtraInventoryMenu;
import fr.lorrovik.evolution.mana.ManaManager;
import fr.lorrovik.evolution.network.OpenSatchelPayload;
import fr.lorrovik.evolution.stats.EvolutionStat;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

/** The grimoire, the wand and its bolt, the focus. */
class SpellsTest {
    /**
     * A fresh stack of the item is put in the main hand, then the item's use is called directly;
     * only the result is returned, not the stack.
     */
    private static InteractionResult use(ServerPlayer player, Item item) {
        player.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(item));
        return item.use(player.level(), player, InteractionHand.MAIN_HAND).getResult();
    }

    @Test
    void grimoireStrikesTheNearestForMana() {
        TestHost.server();
        ServerPlayer player = TestHost.join();
        player.moveTo(0.5, 100, 0.5, 0, 0);
        PlayerEvolutionData data = EvolutionData.of(player);
        Item grimoire = MagiriteGear.GRIMOIRES.get(Magirite.WHITE).get();
        data.setMana(50);
        // With 50 mana but nothing to hit, the grimoire fails on the missing target and tells the
        // player so.
        assertEquals(InteractionResult.FAIL, use(player, grimoire));
        assertTrue(Play.told(player, "evolution.message.grimoire_no_target"));
        // The zombies stand 2, 3 and 5 blocks from the player along z; only the two nearest are
        // meant to be struck.
        Monster near = Play.zombie(player.level(), 0.5, 100, 2.5), next = Play.zombie(player.level(), 0.5, 100, 3.5);
        Monster far = Play.zombie(player.level(), 0.5, 100, 5.5);
        data.setMana(5);
        // 5 mana is below the 14 the cast costs, so it fails and the message carries 14.
        assertEquals(InteractionResult.FAIL, use(player, grimoire));
        assertTrue(Play.told(player, "evolution.message.wand_no_mana", 14));
        // White: the two nearest, 3.5 damage each, for 14 mana and a cooldown.
        data.setMana(50);
        assertEquals(InteractionResult.CONSUME, use(player, grimoire));
        // Each of the two nearest zombies drops from 20 to 20 − 3.5 = 16.5.
        assertEquals(16.5f, near.getHealth(), 1e-4);
        assertEquals(16.5f, next.getHealth(), 1e-4);
        // The third zombie keeps its full 20, which shows the grimoire stops at two targets.
        assertEquals(20f, far.getHealth(), 1e-4);
        // 50 − 14 = 36 mana left.
        assertEquals(36f, data.mana(), 1e-4);
        assertTrue(player.getCooldowns().isOnCooldown(grimoire));
    }

    @Test
    void wandFiresABoltThatHits() {
        TestHost.server();
        ServerPlayer player = TestHost.join();
        player.moveTo(100.5, 100, 0.5, 0, 0);
        PlayerEvolutionData data = EvolutionData.of(player);
        Item wand = MagiriteGear.WANDS.get(Magirite.BLUE).get();
        AABB around = new AABB(player.blockPosition()).inflate(16);
        // 1 mana is below the blue wand's cost, so the cast fails with 5 in the message and no
        // bolt is spawned.
        data.setMana(1);
        assertEquals(InteractionResult.FAIL, use(player, wand));
        assertTrue(Play.told(player, "evolution.message.wand_no_mana", 5));
        assertTrue(player.level().getEntitiesOfClass(MagiriteBolt.class, around).isEmpty());
        // The zombie stands 6 blocks along +z, which is the way a yaw of 0 faces.
        Monster zombie = Play.zombie(player.level(), 100.5, 100, 6.5);
        data.setMana(50);
        assertEquals(InteractionResult.CONSUME, use(player, wand));
        MagiriteBolt bolt = player.level().getEntitiesOfClass(MagiriteBolt.class, around).get(0);
        // The cast takes 6 × 0.7 = 4.2 mana, leaving 45.8.
        assertEquals(50 - 6 * 0.7f, data.mana(), 1e-4);
        // Eight ticks give the bolt time to cover the 6 blocks and hit.
        TestHost.tick(8);
        // Blue: 4 * power 2 = 8 magic damage, credited to the caster; the bolt is spent.
        assertEquals(12f, zombie.getHealth(), 1e-4);
        assertSame(player, zombie.getLastHurtByMob());
        assertTrue(bolt.isRemoved());
    }

    @Test
    void focusInItsSlotFeedsTheMana() {
        TestHost.server();
        ServerPlayer player = TestHost.join();
        player.moveTo(-100.5, 100, 0.5, 0, 0);
        PlayerEvolutionData data = EvolutionData.of(player);
        // Every stat at 5 gives known inputs to the mana pool and regen before the focus is added.
        for (EvolutionStat stat : EvolutionStat.values()) data.set(stat, 5);
        // The pool and regen are captured without the focus; the expected values below add the
        // focus's bonuses to these figures.
        float pool = ManaManager.maxMana(data), regen = ManaManager.regenPerSecond(data);
        MagiriteFocusItem focus = MagiriteGear.FOCUSES.get(Magirite.YELLOW).get();
        player.getInventory().setItem(9, new ItemStack(focus));
        // Shift-clicked in the satchel menu, it goes to the focus slot.
        TestHost.send(player, OpenSatchelPayload.INSTANCE);
        ExtraInventoryMenu menu = (ExtraInventoryMenu) player.containerMenu;
        // The shift-click starts at inventory slot 9, the first main-grid slot, and must end in
        // the focus attachment, not the satchel.
        menu.clicked(Play.slot(menu, player.getInventory(), 9), 0, ClickType.QUICK_MOVE, player);
        assertSame(focus, player.getData(EvolutionMod.FOCUS_SLOT).focus());
        // Yellow: the pool 42 higher (an overfull one is trimmed to it), 0.8 more regen a second, 16 % off costs.
        data.setMana(1000);
        // 1000 is above any pool, so after one second (20 ticks) the mana has been trimmed to pool
        // + 42.
        TestHost.tick(20);
        assertEquals(pool + 42f, data.mana(), 1e-3);
        data.setMana(0);
        // Starting from 0, one second of regen gives the base regen plus 0.8.
        TestHost.tick(20);
        assertEquals(regen + 0.8f, data.mana(), 1e-3);
        data.setMana(50);
        use(player, MagiriteGear.WANDS.get(Magirite.WHITE).get());
        // With 16 % off, the white wand's 6 costs 6 × 0.84 = 5.04, leaving 44.96.
        assertEquals(50 - 6 * 0.84f, data.mana(), 1e-3);
    }
}
