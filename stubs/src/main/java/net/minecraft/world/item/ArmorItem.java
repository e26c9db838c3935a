// Stand-in for Minecraft 1.21.1: ArmorItem, written for this mod from its callers.
package net.minecraft.world.item;

public class ArmorItem extends Item {

    public enum Type implements net.minecraft.util.StringRepresentable {
        HELMET, CHESTPLATE, LEGGINGS, BOOTS, BODY;
    }
}
