// Stand-in for Minecraft 1.21.1: CrossbowItem, written for this mod from its callers.
package net.minecraft.world.item;

public class CrossbowItem extends ProjectileWeaponItem {
    public CrossbowItem(Item.Properties properties) {
        super(properties);
    }
}
