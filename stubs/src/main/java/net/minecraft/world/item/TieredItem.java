// Stand-in for Minecraft 1.21.1: TieredItem, written for this mod from its callers.
package net.minecraft.world.item;

/** An item made of a tier, which gives it its durability. */
public class TieredItem extends Item {
    public TieredItem(Tier tier, Item.Properties properties) {
        super(properties.durability(tier.getUses()));
    }
}
