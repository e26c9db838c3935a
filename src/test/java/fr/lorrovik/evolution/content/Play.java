package fr.lorrovik.evolution.content;

import fr.lorrovik.evolution.EvolutionMod;
import fr.lorrovik.evolution.TestHost;
import fr.lorrovik.evolution.items.ItemLevel;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** What a player's client and hands do, as the game turns them into calls on the server. */
final class Play {
    static final List<ArmorItem.Type> BODY =
            List.of(ArmorItem.Type.HELMET, ArmorItem.Type.CHESTPLATE, ArmorItem.Type.LEGGINGS, ArmorItem.Type.BOOTS);

    private Play() {}

    /** The last payload of that type sent to the player's client. */
    static <T extends CustomPacketPayload> T last(ServerPlayer player, Class<T> type) {
        List<CustomPacketPayload> sent = player.receivedPayloads();
        for (int i = sent.size() - 1; i >= 0; i--) if (type.isInstance(sent.get(i))) return type.cast(sent.get(i));
        return null;
    }

    /** The player sets the item on a stone block at {@code floor}, on its top (or the given side); returns where it goes. */
    static BlockPos place(ServerPlayer player, ItemLike item, BlockPos floor, Direction face) {
        player.level().setBlockAndUpdate(floor, Blocks.STONE.defaultBlockState());
        player.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(item));
        player.getMainHandItem().getItem().useOn(new UseOnContext(player, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(floor), face, floor, false)));
        return floor.relative(face);
    }

    static BlockPos place(ServerPlayer player, ItemLike item, BlockPos floor) {
        return place(player, item, floor, Direction.UP);
    }

    /** The player uses (right-clicks) the block with an empty hand. */
    static void use(ServerPlayer player, BlockPos pos) {
        player.level().getBlockState(pos).useWithoutItem(player.level(), player,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
    }

    /** Whether the last message the player got is this translated one. */
    static boolean told(ServerPlayer player, String key, Object... args) {
        var messages = player.receivedMessages();
        return !messages.isEmpty()
                && messages.get(messages.size() - 1).getString().equals(Component.translatable(key, args).getString());
    }

    /** The menu index of the container's slot. */
    static int slot(AbstractContainerMenu menu, Container container, int index) {
        return menu.slots.stream().filter(s -> s.container == container && s.getContainerSlot() == index).findFirst().get().index;
    }

    static Monster zombie(Level level, double x, double y, double z) {
        Monster zombie = EntityType.ZOMBIE.create(level);
        zombie.moveTo(x, y, z, 0, 0);
        level.addFreshEntity(zombie);
        return zombie;
    }

    static ItemStack levelled(ItemLike item, int level) {
        ItemStack stack = new ItemStack(item);
        stack.set(EvolutionMod.ITEM_LEVEL.get(), new ItemLevel(level, 0f));
        return stack;
    }

    /** The player draws the bow fully with an arrow in the inventory and lets go; the arrow it shot. */
    static Arrow shoot(ServerPlayer player, ItemStack bow) {
        player.setItemSlot(EquipmentSlot.MAINHAND, bow);
        player.getInventory().add(new ItemStack(Items.ARROW));
        bow.getItem().use(player.level(), player, InteractionHand.MAIN_HAND);
        TestHost.tick(20);
        player.releaseUsingItem();
        return player.level().getEntitiesOfClass(Arrow.class, new AABB(player.blockPosition()).inflate(3)).get(0);
    }
}
