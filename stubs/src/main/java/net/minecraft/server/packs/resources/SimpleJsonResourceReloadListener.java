// Stand-in for Minecraft 1.21.1: SimpleJsonResourceReloadListener, written for this mod from its callers.
package net.minecraft.server.packs.resources;

public abstract class SimpleJsonResourceReloadListener implements PreparableReloadListener {
}
