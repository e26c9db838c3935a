// Stand-in for Minecraft 1.21.1: ClientInformation, written for this mod from its callers.
package net.minecraft.server.level;

/** A client's options: none are read here. */
public record ClientInformation() {

    public static ClientInformation createDefault() {
        return new ClientInformation();
    }
}
