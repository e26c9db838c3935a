// Stand-in for Minecraft 1.21.1: ResultSlot, written for this mod from its callers.
package net.minecraft.world.inventory;

public class ResultSlot extends Slot {
}
