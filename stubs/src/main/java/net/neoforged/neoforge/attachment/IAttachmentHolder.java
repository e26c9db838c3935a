// Stand-in for NeoForge 21.1: IAttachmentHolder, written for this mod from its callers.
package net.neoforged.neoforge.attachment;

import java.util.function.Supplier;

/** Data attachments of an object; the values live in the holder's AttachmentHolder. */
public interface IAttachmentHolder {
    AttachmentHolder attachments();

    default <T> T getData(AttachmentType<T> type) {
        return attachments().get(type);
    }

    default <T> T getData(Supplier<AttachmentType<T>> type) {
        return getData(type.get());
    }

    default <T> T setData(AttachmentType<T> type, T value) {
        return attachments().set(type, value);
    }

    default <T> T setData(Supplier<AttachmentType<T>> type, T value) {
        return setData(type.get(), value);
    }
}
