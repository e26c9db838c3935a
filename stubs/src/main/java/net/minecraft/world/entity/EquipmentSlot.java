// Stand-in for Minecraft 1.21.1: EquipmentSlot, written for this mod from its callers.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND, OFFHAND, FEET, LEGS, CHEST, HEAD, BODY;
}
