// Stand-in for Minecraft 1.21.1: CommandSourceStack, written for this mod from its callers.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Supplier;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Who runs a command: a player (or the console when the player is null) with a permission level.
 * Feedback goes to the player's chat, or to standard output for the console.
 */
public class CommandSourceStack implements SharedSuggestionProvider {
    private final MinecraftServer server;
    private final ServerPlayer player;
    private final int permissionLevel;

    public CommandSourceStack(MinecraftServer server, ServerPlayer player, int permissionLevel) {
        this.server = server;
        this.player = player;
        this.permissionLevel = permissionLevel;
    }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (player == null) {
            throw new CommandSyntaxException("A player is required to run this command here");
        }
        return player;
    }

    /**
     * Sends the message to the source. With broadcast, every other online operator also gets it,
     * greyed and in italics, as "[name: message]".
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcast) {
        Component text = message.get();
        deliver(text);
        if (broadcast && server != null) {
            String name = player != null ? player.getName().getString() : "Server";
            Component echo = Component.literal("[" + name + ": ").append(text).append(Component.literal("]"))
                    .withStyle(ChatFormatting.GRAY).withStyle(ChatFormatting.ITALIC);
            for (ServerPlayer other : server.getPlayerList().getPlayers()) {
                if (other != player && other.hasPermissions(2)) {
                    other.sendSystemMessage(echo);
                }
            }
        }
    }

    public void sendFailure(Component message) {
        deliver(Component.empty().append(message).withStyle(ChatFormatting.RED));
    }

    private void deliver(Component text) {
        if (player != null) {
            player.sendSystemMessage(text);
        } else {
            System.out.println(text.getString());
        }
    }
}
