// Stand-in for Minecraft 1.21.1: Entity, written for this mod from its callers.
package net.minecraft.world.entity;

public abstract class Entity implements net.neoforged.neoforge.attachment.IAttachmentHolder {
}
