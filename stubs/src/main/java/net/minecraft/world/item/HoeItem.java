// Stand-in for Minecraft 1.21.1: HoeItem, written for this mod from its callers.
package net.minecraft.world.item;

public class HoeItem extends DiggerItem {
    public HoeItem(Tier tier, Item.Properties properties) {
        super(tier, properties);
    }
}
