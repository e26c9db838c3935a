// Stand-in for Minecraft 1.21.1: EquipmentSlotGroup, written for this mod from its callers.
package net.minecraft.world.entity;

/** The slots an item's attribute modifier applies in. */
public enum EquipmentSlotGroup {
    MAINHAND, OFFHAND, FEET, LEGS, CHEST, HEAD, ARMOR;

    /** Whether a stack worn or held in this slot gets modifiers of this group. */
    public boolean test(EquipmentSlot slot) {
        switch (this) {
            case ARMOR: return slot == EquipmentSlot.FEET || slot == EquipmentSlot.LEGS
                    || slot == EquipmentSlot.CHEST || slot == EquipmentSlot.HEAD;
            default: return name().equals(slot.name());
        }
    }
}
