// Stand-in for NeoForge 21.1: AttachmentType, written for this mod from its callers.
package net.neoforged.neoforge.attachment;

import com.mojang.serialization.Codec;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;

public final class AttachmentType<T> {
    final Supplier<T> defaultValue;
    final IAttachmentSerializer<?, T> serializer;
    final boolean copyOnDeath;

    private AttachmentType(Builder<T> builder) {
        this.defaultValue = builder.defaultValue;
        this.serializer = builder.serializer;
        this.copyOnDeath = builder.copyOnDeath;
    }

    public static <T> Builder<T> builder(Supplier<T> defaultValue) {
        return new Builder<>(defaultValue);
    }

    public static final class Builder<T> {
        private final Supplier<T> defaultValue;
        private IAttachmentSerializer<?, T> serializer;
        private boolean copyOnDeath;

        private Builder(Supplier<T> defaultValue) {
            this.defaultValue = defaultValue;
        }

        public <S extends Tag> Builder<T> serialize(IAttachmentSerializer<S, T> serializer) {
            this.serializer = serializer;
            return this;
        }

        public Builder<T> serialize(Codec<T> codec) {
            return serialize(codec, value -> true);
        }

        /** Saves through the codec (NBT), only the values the predicate accepts. */
        public Builder<T> serialize(Codec<T> codec, Predicate<? super T> shouldSerialize) {
            this.serializer = new IAttachmentSerializer<Tag, T>() {
                public T read(IAttachmentHolder holder, Tag tag, HolderLookup.Provider provider) {
                    // The provider argument is ignored and parsing uses plain NbtOps, whereas
                    // NeoForge parses through provider.createSerializationContext so that
                    // registry-bound codecs can resolve their entries.
                    return codec.parse(NbtOps.INSTANCE, tag).result()
                            .orElseThrow(() -> new IllegalStateException("Unable to read attachment from " + tag));
                }

                public Tag write(T attachment, HolderLookup.Provider provider) {
                    return shouldSerialize.test(attachment) ? codec.encodeStart(NbtOps.INSTANCE, attachment).result().orElse(null) : null;
                }
            };
            return this;
        }

        public Builder<T> copyOnDeath() {
            if (serializer == null) throw new IllegalStateException("copyOnDeath needs a serializer");
            this.copyOnDeath = true;
            return this;
        }

        public AttachmentType<T> build() {
            return new AttachmentType<>(this);
        }
    }
}
