// Stand-in for Minecraft 1.21.1: LocalPlayer, written for this mod from its callers.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/** The player on the client, with the permission level its server granted. */
public class LocalPlayer extends net.minecraft.world.entity.player.Player {
    /** 0 to 4; an operator has 2 or more. */
    public int permissionLevel;

    public LocalPlayer(ClientLevel level, GameProfile profile) {
        super(level, new BlockPos(0, 0, 0), 0.0F, profile);
    }

    @Override
    public boolean hasPermissions(int level) {
        return permissionLevel >= level;
    }

    /** The in-process server's player this client plays (same profile id), or null: where the client's requests go. */
    public ServerPlayer serverPlayer() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return null;
        for (ServerPlayer player : server.getPlayerList().getPlayers())
            if (player.getGameProfile().getId().equals(getGameProfile().getId())) return player;
        return null;
    }
}
