/*
 * For every magirite colour, checks the registered blocks and their items, lamp light, the
 * creative tab's coverage of the mod's items, and the gear's tier values, read from attributes
 * after a tick following each equipment change. The last test fires the yellow bow at a zombie and
 * checks the exact health left.
 */
package fr.lorrovik.evolution.content;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.lorrovik.evolution.TestHost;

import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

/** The magirite blocks, their gear by tier, and the creative tab. */
class GearTest {
    @Test
    void blocksAndCreativeTabListEveryEntry() {
        TestHost.server();
        for (Magirite m : Magirite.values()) {
            // An item that comes out as AIR would mean the block has no item registered.
            assertNotEquals(Items.AIR, MagiriteBlocks.ore(m).asItem());
            assertNotEquals(Items.AIR, MagiriteBlocks.STORAGE.get(m).get().asItem());
            // Lamp light rises with tier: a tier of 2 would give 13.
            assertEquals(11 + m.tier(), MagiriteBlocks.LAMPS.get(m).get().defaultBlockState().getLightEmission());
        }
        CreativeModeTab tab = MagiriteTab.TAB.get();
        // Contents are built with the default feature flags, without operator items and with an
        // empty registry access.
        tab.buildContents(new CreativeModeTab.ItemDisplayParameters(FeatureFlags.DEFAULT_FLAGS, false, RegistryAccess.EMPTY));
        Set<Item> listed = tab.getDisplayItems().stream().map(ItemStack::getItem).collect(Collectors.toSet());
        // Any item id in the evolution namespace that is missing from the tab ends up in this set,
        // so a failure names the missing ids.
        assertEquals(Set.of(), BuiltInRegistries.ITEM.keySet().stream()
                .filter(id -> id.getNamespace().equals("evolution") && !listed.contains(BuiltInRegistries.ITEM.get(id)))
                .collect(Collectors.toSet()));
    }

    @Test
    void gearCarriesItsTier() {
        TestHost.server();
        ServerPlayer player = TestHost.join();
        for (Magirite m : Magirite.values()) {
            MagiriteTier tier = new MagiriteTier(m);
            ItemStack gem = new ItemStack(MagiriteBlocks.gem(m));
            assertTrue(tier.getRepairIngredient().test(gem));
            // Held, the sword and the pickaxe give their own damage plus the tier's.
            player.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(MagiriteGear.SWORDS.get(m).get()));
            TestHost.tick(1);
            // The player's base attack damage is 1; the sword adds 3 and the pickaxe 1, each plus
            // the tier bonus.
            assertEquals(1 + 3 + tier.getAttackDamageBonus(), player.getAttributeValue(Attributes.ATTACK_DAMAGE), 1e-6);
            player.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(MagiriteGear.PICKAXES.get(m).get()));
            TestHost.tick(1);
            assertEquals(1 + 1 + tier.getAttackDamageBonus(), player.getAttributeValue(Attributes.ATTACK_DAMAGE), 1e-6);
            // Bows and armour wear and do not stack; worn, the armour protects by its material.
            ItemStack bow = new ItemStack(MagiriteGear.BOWS.get(m).get());
            // Bow durability equals the tier's uses.
            assertTrue(bow.getMaxDamage() == tier.getUses() && bow.getMaxStackSize() == 1);
            int defence = 0;
            for (ArmorItem.Type type : Play.BODY) {
                ArmorItem piece = MagiriteGear.ARMOR.get(m).get(type).get();
                ItemStack stack = new ItemStack(piece);
                assertTrue(stack.isDamageableItem() && stack.getMaxStackSize() == 1, type.getName());
                // The armour material is repaired with the same gem as the tier.
                assertTrue(piece.getMaterial().value().repairIngredient().get().test(gem));
                player.setItemSlot(type.getSlot(), stack);
                // Sums the material's defence for each piece, which must match the player's ARMOR
                // attribute once all four are worn.
                defence += piece.getMaterial().value().defense().get(type);
            }
            TestHost.tick(1);
            assertTrue(defence > 0);
            assertEquals(defence, player.getAttributeValue(Attributes.ARMOR), 1e-6);
        }
    }

    @Test
    void magiriteBowShootsHarderArrows() {
        TestHost.server();
        ServerPlayer player = TestHost.join();
        player.moveTo(0.5, 100, 0.5, 0, 0);
        Monster zombie = Play.zombie(player.level(), 0.5, 100, 8.5);
        Arrow arrow = Play.shoot(player, new ItemStack(MagiriteGear.BOWS.get(Magirite.YELLOW).get()));
        // Yellow: base damage 2 + 0.5 + 4 * 0.6, at full draw 3 blocks a tick * 1.24; the arrow is used up.
        assertTrue(player.getInventory().items.stream().noneMatch(s -> s.is(Items.ARROW)));
        // At 3 blocks a tick the arrow covers the 8 blocks to the zombie within 3 ticks.
        TestHost.tick(3);
        assertTrue(arrow.isRemoved());
        // 3 × 1.24 = 3.72 blocks a tick, times base damage 4.9, is about 18.23, rounded up to 19,
        // which leaves the zombie at 1 of 20 health.
        assertEquals(20 - Math.ceil(3 * 1.24f * 4.9), zombie.getHealth(), 1e-4);
    }
}
