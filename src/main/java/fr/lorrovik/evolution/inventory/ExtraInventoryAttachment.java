/*
 * Converts a player's satchel container to and from an NBT list for saving: read builds a fresh
 * container and fills it from the tag, while write hands the work to the container's own
 * createTag.
 */
package fr.lorrovik.evolution.inventory;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.ListTag;
import net.neoforged.neoforge.attachment.IAttachmentHolder;
import net.neoforged.neoforge.attachment.IAttachmentSerializer;

/** NBT (de)serializer: saves/loads the container as a list of items. */
public final class ExtraInventoryAttachment implements IAttachmentSerializer<ListTag, ExtraInventoryContainer> {

    public static final ExtraInventoryAttachment INSTANCE = new ExtraInventoryAttachment();

    private ExtraInventoryAttachment() {
    }

    @Override
    public ExtraInventoryContainer read(IAttachmentHolder holder, ListTag tag, HolderLookup.Provider provider) {
        // A new container always has MAX_SLOTS slots, so fromTag skips any saved entry whose slot
        // index falls beyond that size.
        ExtraInventoryContainer container = new ExtraInventoryContainer();
        container.fromTag(tag, provider);
        return container;
    }

    @Override
    public ListTag write(ExtraInventoryContainer attachment, HolderLookup.Provider provider) {
        return attachment.createTag(provider);
    }
}
