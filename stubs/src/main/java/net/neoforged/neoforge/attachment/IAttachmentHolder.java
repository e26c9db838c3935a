// Stand-in for NeoForge 21.1: IAttachmentHolder, written for this mod from its callers.
package net.neoforged.neoforge.attachment;

public interface IAttachmentHolder {
}
