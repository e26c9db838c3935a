/*
 * Checks item levels: XP earned by a sword from hits, by worn armour from blows taken and by a
 * pickaxe from mining outside creative, the level-up notification, and the bonuses levelled gear
 * gives. XP is read back with ItemLevelManager on the same stack objects put in the slots, and
 * armour is read back from the slots themselves. The bonus test starts from stacks Play.levelled
 * builds at a given level and posts events directly to measure the effects.
 */
package fr.lorrovik.evolution.content;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.lorrovik.evolution.TestHost;
import fr.lorrovik.evolution.items.ItemLevelManager;
import fr.lorrovik.evolution.network.NotificationPayload;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

import org.junit.jupiter.api.Test;

/** Item levels from use, level-ups, unbreakable gear and the level bonuses. */
class ItemLevelsTest {
    @Test
    void gearLevelsFromHitsBlowsAndMining() {
        TestHost.server();
        ServerPlayer player = TestHost.join();
        player.moveTo(0.5, 100, 0.5, 0, 0);
        // A worn sword: its first xp makes it unbreakable and mends it.
        ItemStack sword = new ItemStack(MagiriteGear.SWORDS.get(Magirite.WHITE).get());
        // The sword starts worn, so the mend to 0 can be seen.
        sword.setDamageValue(30);
        player.setItemSlot(EquipmentSlot.MAINHAND, sword);
        Monster zombie = Play.zombie(player.level(), 0.5, 100, 2.5);
        // The hit is a direct hurt call with a player-attack source, not a swing, and it still
        // earns XP.
        zombie.hurt(player.damageSources().playerAttack(player), 10);
        assertTrue(ItemLevelManager.get(sword).xp() > 0);
        assertTrue(sword.has(DataComponents.UNBREAKABLE) && sword.getDamageValue() == 0);
        // Hitting on until level 1: the milestone is announced.
        for (int i = 0; i < 100 && ItemLevelManager.levelOf(sword) < 1; i++) {
            zombie.setHealth(20);
            zombie.hurt(player.damageSources().playerAttack(player), 15);
        }
        assertEquals(1, ItemLevelManager.levelOf(sword));
        // Level-up sends a notification of kind 5 that carries the sword's display name and "Lv.
        // 1".
        assertTrue(player.receivedPayloads().stream().anyMatch(p -> p instanceof NotificationPayload n
                && n.kind() == 5 && n.detail().equals("Lv. 1") && n.id().equals(sword.getHoverName().getString())));
        // Blows taken feed every worn armour piece.
        for (ArmorItem.Type type : Play.BODY) player.setItemSlot(type.getSlot(), new ItemStack(MagiriteGear.ARMOR.get(Magirite.WHITE).get(type).get()));
        // One blow of 4 must give XP to all four pieces.
        player.hurt(zombie.damageSources().mobAttack(zombie), 4);
        for (ArmorItem.Type type : Play.BODY) assertTrue(ItemLevelManager.get(player.getItemBySlot(type.getSlot())).xp() > 0, type.getName());
        // Mining feeds the tool, but not in creative.
        ItemStack pickaxe = new ItemStack(MagiriteGear.PICKAXES.get(Magirite.WHITE).get());
        player.setItemSlot(EquipmentSlot.MAINHAND, pickaxe);
        BlockPos stone = new BlockPos(3, 99, 3);
        player.level().setBlockAndUpdate(stone, Blocks.STONE.defaultBlockState());
        // The instabuild flag stands for creative here: breaking gives no XP, and the stone has to
        // be set again before the second break.
        player.getAbilities().instabuild = true;
        player.gameMode.destroyBlock(stone);
        assertEquals(0f, ItemLevelManager.get(pickaxe).xp());
        player.getAbilities().instabuild = false;
        player.level().setBlockAndUpdate(stone, Blocks.STONE.defaultBlockState());
        player.gameMode.destroyBlock(stone);
        assertTrue(ItemLevelManager.get(pickaxe).xp() > 0);
    }

    @Test
    void levelsGiveDamageArmourSpeedAndArrowBonuses() {
        TestHost.server();
        ServerPlayer player = TestHost.join();
        player.moveTo(0.5, 100, 0.5, 0, 0);
        // Sword level 8: + 8 * 0.25 attack damage; four armour pieces at level 10: + 1.5 armour and 0.8 toughness each.
        player.setItemSlot(EquipmentSlot.MAINHAND, Play.levelled(MagiriteGear.SWORDS.get(Magirite.WHITE).get(), 8));
        double defence = 0;
        for (ArmorItem.Type type : Play.BODY) {
            ArmorItem piece = MagiriteGear.ARMOR.get(Magirite.WHITE).get(type).get();
            player.setItemSlot(type.getSlot(), Play.levelled(piece, 10));
            defence += piece.getMaterial().value().defense().get(type);
        }
        TestHost.tick(1);
        // 1 base, 3 from the sword and 2.5 in the place where gearCarriesItsTier adds the tier
        // bonus, plus 2 from level 8.
        assertEquals(1 + 3 + 2.5 + 2, player.getAttributeValue(Attributes.ATTACK_DAMAGE), 1e-6);
        // Levels add 4 × 1.5 = 6 armour over the materials and 3.2 toughness in total.
        assertEquals(defence + 4 * 1.5, player.getAttributeValue(Attributes.ARMOR), 1e-6);
        assertEquals(4 * 0.8, player.getAttributeValue(Attributes.ARMOR_TOUGHNESS), 1e-6);
        // Pickaxe level 4: breaks 20 % faster.
        player.setItemSlot(EquipmentSlot.MAINHAND, Play.levelled(MagiriteGear.PICKAXES.get(Magirite.WHITE).get(), 4));
        // Posts a break-speed event with a starting speed of 10: 20 % faster gives 12.
        assertEquals(12f, NeoForge.EVENT_BUS.post(new PlayerEvent.BreakSpeed(player, Blocks.STONE.defaultBlockState(), 10f))
                .getNewSpeed(), 1e-4);
        // Bow level 5: its arrows carry + 5 * 0.2 damage, over the white bow's own 0.5.
        assertEquals(2 + 0.5 + 1.0, Play.shoot(player, Play.levelled(MagiriteGear.BOWS.get(Magirite.WHITE).get(), 5)).getBaseDamage(), 1e-6);
    }
}
