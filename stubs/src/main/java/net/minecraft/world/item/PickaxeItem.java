// Stand-in for Minecraft 1.21.1: PickaxeItem, written for this mod from its callers.
package net.minecraft.world.item;

public class PickaxeItem extends DiggerItem {
    public PickaxeItem(Tier tier, Item.Properties properties) {
        super(tier, properties);
    }
}
