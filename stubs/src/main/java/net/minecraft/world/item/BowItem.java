// Stand-in for Minecraft 1.21.1: BowItem, written for this mod from its callers.
package net.minecraft.world.item;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;

/** A bow: drawn while used, it shoots an arrow from the inventory when released. */
public class BowItem extends ProjectileWeaponItem {
    public BowItem(Item.Properties properties) {
        super(properties);
    }

    /** Starts drawing when the player has an arrow (or is creative). */
    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack bow = player.getItemInHand(hand);
        if (!player.isCreative() && arrows(player).isEmpty()) return InteractionResultHolder.fail(bow);
        player.startUsingItem(hand);
        return InteractionResultHolder.consume(bow);
    }

    /**
     * Shoots an arrow at 3 blocks a tick times the draw power (full after 20 ticks), through
     * shootProjectile; the arrow is used up and the bow worn by one, unless the player is creative.
     */
    @Override
    public void releaseUsing(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        if (!(entity instanceof Player player)) return;
        float power = getPowerForTime(getUseDuration(stack, entity) - timeLeft);
        ItemStack ammo = arrows(player);
        if (power < 0.1F || ammo.isEmpty() && !player.isCreative()) return;
        if (level instanceof ServerLevel server) {
            Arrow arrow = new Arrow(level, player, new ItemStack(Items.ARROW), stack);
            shootProjectile(player, arrow, 0, power * 3.0F, 1.0F, 0.0F, null);
            level.addFreshEntity(arrow);
            if (player instanceof ServerPlayer serverPlayer) stack.hurtAndBreak(1, server, serverPlayer, item -> {});
        }
        if (!player.isCreative()) ammo.shrink(1);
    }

    public static float getPowerForTime(int charge) {
        float f = charge / 20.0F;
        f = (f * f + f * 2.0F) / 3.0F;
        return Math.min(f, 1.0F);
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        return 72000;
    }

    private static ItemStack arrows(Player player) {
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (stack.is(Items.ARROW)) return stack;
        }
        return ItemStack.EMPTY;
    }
}
