// Stand-in for NeoForge 21.1: IAttachmentSerializer, written for this mod from its callers.
package net.neoforged.neoforge.attachment;

import net.minecraft.core.HolderLookup;

public interface IAttachmentSerializer<S extends net.minecraft.nbt.Tag, T> {
    T read(IAttachmentHolder holder, S tag, HolderLookup.Provider provider);

    /** The saved form, or null to save nothing. */
    S write(T attachment, HolderLookup.Provider provider);
}
