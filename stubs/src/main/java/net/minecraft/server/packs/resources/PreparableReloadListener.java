// Stand-in for Minecraft 1.21.1: PreparableReloadListener, written for this mod from its callers.
package net.minecraft.server.packs.resources;

public interface PreparableReloadListener {
}
