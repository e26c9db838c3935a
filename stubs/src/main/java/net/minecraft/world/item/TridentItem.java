// Stand-in for Minecraft 1.21.1: TridentItem, written for this mod from its callers.
package net.minecraft.world.item;

public class TridentItem extends Item {
    public TridentItem(Item.Properties properties) {
        super(properties);
    }
}
