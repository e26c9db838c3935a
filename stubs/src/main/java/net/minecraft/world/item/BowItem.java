// Stand-in for Minecraft 1.21.1: BowItem, written for this mod from its callers.
package net.minecraft.world.item;

public class BowItem extends ProjectileWeaponItem {
    public BowItem(Item.Properties properties) {
        super(properties);
    }
}
