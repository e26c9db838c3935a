// Stand-in for Minecraft 1.21.1: ShovelItem, written for this mod from its callers.
package net.minecraft.world.item;

public class ShovelItem extends DiggerItem {
    public ShovelItem(Tier tier, Item.Properties properties) {
        super(tier, properties);
    }
}
