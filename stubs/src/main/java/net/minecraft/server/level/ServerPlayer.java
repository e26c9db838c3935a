// Stand-in for Minecraft 1.21.1: ServerPlayer, written for this mod from its callers.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/**
 * A player on the server; every message it is sent is kept in {@link #receivedMessages()}, every payload in
 * {@link #receivedPayloads()}.
 */
public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
    private final ClientInformation clientInformation;
    private final List<Component> receivedMessages = new ArrayList<>();
    private final List<net.minecraft.network.protocol.common.custom.CustomPacketPayload> receivedPayloads = new ArrayList<>();
    private final List<Particles> receivedParticles = new ArrayList<>();
    private int containerCounter;
    private PlayerAdvancements advancements;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile, ClientInformation info) {
        super(level, BlockPos.containing(0, 0, 0), 0f, profile);
        this.server = server;
        this.clientInformation = info;
    }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }
    @Override public MinecraftServer getServer() { return server; }
    public ClientInformation clientInformation() { return clientInformation; }

    /** Every component sent to this player (chat, system and action-bar messages), oldest first. */
    public List<Component> receivedMessages() { return receivedMessages; }

    /** Every payload sent to this player's client, as decoded from the wire, oldest first. */
    public List<net.minecraft.network.protocol.common.custom.CustomPacketPayload> receivedPayloads() { return receivedPayloads; }

    /** Particles sent to this player alone (ServerLevel.sendParticles with a player), oldest first. */
    public List<Particles> receivedParticles() { return receivedParticles; }

    public record Particles(double x, double y, double z) {}

    @Override
    public void sendSystemMessage(Component message) {
        receivedMessages.add(message);
    }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        receivedMessages.add(message);
    }

    @Override
    public boolean hasPermissions(int level) {
        return server.getProfilePermissions(getGameProfile()) >= level;
    }

    public PlayerAdvancements getAdvancements() {
        if (advancements == null) advancements = server.getPlayerList().getPlayerAdvancements(this);
        return advancements;
    }

    @Override
    public OptionalInt openMenu(MenuProvider provider) {
        return openMenu(provider, buf -> { });
    }

    /** Opens the menu here and, when the in-process client plays this player, its screen there (with the extra data). */
    @Override
    public OptionalInt openMenu(MenuProvider provider, java.util.function.Consumer<net.minecraft.network.RegistryFriendlyByteBuf> extraData) {
        containerCounter = containerCounter % 100 + 1;
        net.minecraft.world.inventory.AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        containerMenu = menu;
        net.minecraft.client.Minecraft minecraft = net.neoforged.fml.loading.FMLEnvironment.dist.isClient()
                ? net.minecraft.client.Minecraft.getInstance() : null;
        if (minecraft != null && minecraft.player != null && minecraft.player.getUUID().equals(getUUID())) {
            net.minecraft.network.RegistryFriendlyByteBuf buf = new net.minecraft.network.RegistryFriendlyByteBuf(
                    io.netty.buffer.Unpooled.buffer(), net.minecraft.core.RegistryAccess.EMPTY);
            extraData.accept(buf);
            net.minecraft.client.gui.screens.MenuScreens.create(containerMenu.getType(), minecraft, containerCounter,
                    provider.getDisplayName(), buf, containerMenu);
            buf.release();
        }
        return OptionalInt.of(containerCounter);
    }

    /** The player's tick, then the open menu sends its changes to the client (as each server tick does). */
    @Override
    public void tick() {
        super.tick();
        containerMenu.broadcastChanges();
    }

    /** Sends the abilities to the client: the in-process client's player, when it plays this player, takes them. */
    @Override
    public void onUpdateAbilities() {
        net.minecraft.client.Minecraft minecraft = net.neoforged.fml.loading.FMLEnvironment.dist.isClient()
                ? net.minecraft.client.Minecraft.getInstance() : null;
        if (minecraft != null && minecraft.player != null && minecraft.player.getUUID().equals(getUUID())) {
            minecraft.player.getAbilities().mayfly = getAbilities().mayfly;
            minecraft.player.getAbilities().flying = getAbilities().flying;
            minecraft.player.getAbilities().setFlyingSpeed(getAbilities().getFlyingSpeed());
        }
    }

    /** Moves the player, into another level when it differs (PlayerChangedDimensionEvent follows). */
    public void teleportTo(ServerLevel target, double x, double y, double z, float yRot, float xRot) {
        ServerLevel from = serverLevel();
        if (target != from) {
            from.removePlayerImmediately(this);
            setLevel(target);
            moveTo(x, y, z, yRot, xRot);
            target.addDuringTeleport(this);
            NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this, from.dimension(), target.dimension()));
        } else {
            moveTo(x, y, z, yRot, xRot);
        }
    }
}
