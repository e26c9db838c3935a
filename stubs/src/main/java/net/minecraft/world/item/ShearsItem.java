// Stand-in for Minecraft 1.21.1: ShearsItem, written for this mod from its callers.
package net.minecraft.world.item;

public class ShearsItem extends Item {
    public ShearsItem(Item.Properties properties) {
        super(properties);
    }
}
