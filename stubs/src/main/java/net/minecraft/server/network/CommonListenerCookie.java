// Stand-in for Minecraft 1.21.1: CommonListenerCookie, written for this mod from its callers.
package net.minecraft.server.network;

public record CommonListenerCookie(com.mojang.authlib.GameProfile gameProfile, net.minecraft.server.level.ClientInformation clientInformation) {

    /** The cookie of a player joining for the first time: default client options. */
    public static CommonListenerCookie createInitial(com.mojang.authlib.GameProfile gameProfile, boolean transferred) {
        return new CommonListenerCookie(gameProfile, net.minecraft.server.level.ClientInformation.createDefault());
    }
}
