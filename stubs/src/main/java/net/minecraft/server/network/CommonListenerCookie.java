// Stand-in for Minecraft 1.21.1: CommonListenerCookie, written for this mod from its callers.
package net.minecraft.server.network;

public record CommonListenerCookie(com.mojang.authlib.GameProfile gameProfile, int latency, net.minecraft.server.level.ClientInformation clientInformation, boolean transferred) {
}
