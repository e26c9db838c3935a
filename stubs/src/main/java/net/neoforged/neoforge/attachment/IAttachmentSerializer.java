// Stand-in for NeoForge 21.1: IAttachmentSerializer, written for this mod from its callers.
package net.neoforged.neoforge.attachment;

public interface IAttachmentSerializer<S extends net.minecraft.nbt.Tag, T> {
}
