// Stand-in for NeoForge 21.1: AttachmentHolder, written for this mod from its callers.
package net.neoforged.neoforge.attachment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The attachment values of one holder (an Entity keeps one and returns it from attachments()). Saved as a
 * CompoundTag keyed by attachment id; copyOnDeath types are carried over by a save/read round trip.
 */
public final class AttachmentHolder {
    private static final Logger LOGGER = LoggerFactory.getLogger(AttachmentHolder.class);
    private final Map<AttachmentType<?>, Object> values = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    <T> T get(AttachmentType<T> type) {
        T value = (T) values.get(type);
        if (value == null) {
            value = type.defaultValue.get();
            values.put(type, value);
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    <T> T set(AttachmentType<T> type, T value) {
        return (T) values.put(type, value);
    }

    /** The serialisable attachments, keyed by id; null when there are none. */
    public CompoundTag serialize(HolderLookup.Provider provider) {
        return write(provider, false);
    }

    private CompoundTag write(HolderLookup.Provider provider, boolean deathOnly) {
        CompoundTag tag = new CompoundTag();
        for (Map.Entry<AttachmentType<?>, Object> e : values.entrySet()) {
            AttachmentType<?> type = e.getKey();
            ResourceLocation id = NeoForgeRegistries.ATTACHMENT_TYPES.getKey(type);
            if (type.serializer == null || id == null || (deathOnly && !type.copyOnDeath)) continue;
            Tag saved = writeOne(type, e.getValue(), provider);
            if (saved != null) tag.put(id.toString(), saved);
        }
        return tag.isEmpty() ? null : tag;
    }

    @SuppressWarnings("unchecked")
    private static <T> Tag writeOne(AttachmentType<T> type, Object value, HolderLookup.Provider provider) {
        return type.serializer.write((T) value, provider);
    }

    /** Reads the attachments saved by serialize; unknown ids and unreadable values are skipped. */
    public void deserialize(IAttachmentHolder owner, HolderLookup.Provider provider, CompoundTag tag) {
        if (tag == null) return;
        for (String key : new ArrayList<>(tag.getAllKeys())) {
            ResourceLocation id = ResourceLocation.tryParse(key);
            AttachmentType<?> type = id == null ? null : NeoForgeRegistries.ATTACHMENT_TYPES.get(id);
            if (type == null || type.serializer == null) continue;
            try {
                values.put(type, readOne(type.serializer, owner, tag.get(key), provider));
            } catch (RuntimeException e) {
                LOGGER.error("Skipping unreadable attachment {}: {}", key, e.toString());
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static <S extends Tag, T> T readOne(IAttachmentSerializer<S, T> serializer, IAttachmentHolder owner, Tag tag, HolderLookup.Provider provider) {
        return serializer.read(owner, (S) tag, provider);
    }

    /** On respawn: gives the new holder a copy of the old one's copyOnDeath attachments. */
    public static void copyOnDeath(IAttachmentHolder from, IAttachmentHolder to, HolderLookup.Provider provider) {
        to.attachments().deserialize(to, provider, from.attachments().write(provider, true));
    }
}
