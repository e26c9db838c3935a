// Stand-in for Minecraft 1.21.1: EquipmentSlotGroup, written for this mod from its callers.
package net.minecraft.world.entity;

public enum EquipmentSlotGroup {
    ANY, MAINHAND, OFFHAND, HAND, FEET, LEGS, CHEST, HEAD, ARMOR, BODY;
}
