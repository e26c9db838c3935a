// Stand-in for Minecraft 1.21.1: PreparableReloadListener, written for this mod from its callers.
package net.minecraft.server.packs.resources;

/** Something reloaded with the server's data; the stand-in reloads at once, on the calling thread. */
public interface PreparableReloadListener {
    void reload(ResourceManager manager);
}
