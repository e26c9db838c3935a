// Stand-in for Minecraft 1.21.1: AxeItem, written for this mod from its callers.
package net.minecraft.world.item;

public class AxeItem extends DiggerItem {
    public AxeItem(Tier tier, Item.Properties properties) {
        super(tier, properties);
    }
}
