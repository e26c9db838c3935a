// Stand-in for NeoForge 21.1: AttachmentType, written for this mod from its callers.
package net.neoforged.neoforge.attachment;

public final class AttachmentType<T> {
}
