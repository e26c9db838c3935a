/*
 * Registers every custom payload of the mod with NeoForge and holds both the receive handlers and
 * the server-side send helpers. register takes the RegisterPayloadHandlersEvent and binds seven
 * server-to-client and seven client-to-server payloads, each to its TYPE, its STREAM_CODEC and a
 * handler in this class. Client-bound handlers pass their fields into client-side state: the
 * evolution cache, markers, world rules, overlays and the teleport screen. Server-bound handlers
 * resolve the sending ServerPlayer and call into abilities, moon gifts, anchors, the extra
 * inventory, inventory tools or the config. The public static helpers wrap
 * PacketDistributor.sendToPlayer for code that needs to push data to one player.
 */
package fr.lorrovik.evolution.network;

import fr.lorrovik.evolution.Config;
import fr.lorrovik.evolution.abilities.Ability;
import fr.lorrovik.evolution.abilities.AbilityManager;
import fr.lorrovik.evolution.abilities.AbilityRegistry;
import fr.lorrovik.evolution.anchor.AnchorSync;
import fr.lorrovik.evolution.client.ClientEvolutionData;
import fr.lorrovik.evolution.client.ClientMarkers;
import fr.lorrovik.evolution.client.ClientWorldRules;
import fr.lorrovik.evolution.client.MoonGiftOverlay;
import fr.lorrovik.evolution.client.NotificationOverlay;
import fr.lorrovik.evolution.client.StatGainOverlay;
import fr.lorrovik.evolution.client.TeleportScreen;
import fr.lorrovik.evolution.data.EvolutionData;
import fr.lorrovik.evolution.data.PlayerEvolutionData;
import fr.lorrovik.evolution.inventory.ExtraInventory;
import fr.lorrovik.evolution.inventory.InventoryAction;
import fr.lorrovik.evolution.inventory.InventoryTools;
import fr.lorrovik.evolution.moon.MoonGift;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Tous les paquets réseau du mod. Version du protocole {@link #VERSION}
 * — bumper à chaque changement incompatible de format de paquet.
 */
public final class EvolutionNetwork {

    /**
     * Both sides register under this string, and the registrar compares it when a connection is
     * negotiated, so a client and a server holding different values cannot exchange these
     * payloads.
     */
    private static final String VERSION = "1";

    private EvolutionNetwork() {}

    public static void register(RegisterPayloadHandlersEvent event) {
        final PayloadRegistrar reg = event.registrar(VERSION);

        // serveur → client
        reg.playToClient(SyncEvolutionPayload.TYPE, SyncEvolutionPayload.STREAM_CODEC, EvolutionNetwork::handleSync);
        reg.playToClient(NotificationPayload.TYPE, NotificationPayload.STREAM_CODEC, EvolutionNetwork::handleNotification);
        reg.playToClient(StatGainPayload.TYPE, StatGainPayload.STREAM_CODEC, EvolutionNetwork::handleStatGain);
        reg.playToClient(AnchorListPayload.TYPE, AnchorListPayload.STREAM_CODEC, EvolutionNetwork::handleAnchorList);
        reg.playToClient(MarkerSyncPayload.TYPE, MarkerSyncPayload.STREAM_CODEC, EvolutionNetwork::handleMarkerSync);
        reg.playToClient(MoonGiftPayload.TYPE, MoonGiftPayload.STREAM_CODEC, EvolutionNetwork::handleMoonGift);
        reg.playToClient(WorldRulesPayload.TYPE, WorldRulesPayload.STREAM_CODEC, EvolutionNetwork::handleWorldRules);

        // client → serveur
        reg.playToServer(TriggerAbilityPayload.TYPE, TriggerAbilityPayload.STREAM_CODEC, EvolutionNetwork::handleTrigger);
        reg.playToServer(SetAbilitySlotPayload.TYPE, SetAbilitySlotPayload.STREAM_CODEC, EvolutionNetwork::handleSetSlot);
        reg.playToServer(MoonGiftChoicePayload.TYPE, MoonGiftChoicePayload.STREAM_CODEC, EvolutionNetwork::handleMoonGiftChoice);
        reg.playToServer(OpenSatchelPayload.TYPE, OpenSatchelPayload.STREAM_CODEC, EvolutionNetwork::handleOpenSatchel);
        reg.playToServer(InventoryActionPayload.TYPE, InventoryActionPayload.STREAM_CODEC,
                EvolutionNetwork::handleInventoryAction);
        reg.playToServer(SetPutridPayload.TYPE, SetPutridPayload.STREAM_CODEC, EvolutionNetwork::handleSetPutrid);
        reg.playToServer(AnchorTeleportPayload.TYPE, AnchorTeleportPayload.STREAM_CODEC,
                EvolutionNetwork::handleAnchorTeleport);
    }

    // ---------- handlers serveur → client ----------

    private static void handleSync(SyncEvolutionPayload payload, IPayloadContext context) {
        // On a dedicated server distribution the handler returns before the lambda exists, so the
        // client classes it references are never reached there; each of the seven client-bound
        // handlers opens with the same guard.
        if (!FMLEnvironment.dist.isClient()) return;
        // enqueueWork runs the update on the main thread, where the client caches and overlays are
        // read; the NBT compound is handed over exactly as it was decoded.
        context.enqueueWork(() -> ClientEvolutionData.accept(payload.data()));
    }

    private static void handleNotification(NotificationPayload payload, IPayloadContext context) {
        if (!FMLEnvironment.dist.isClient()) return;
        context.enqueueWork(() -> NotificationOverlay.push(payload.kind(), payload.id(), payload.detail()));
    }

    private static void handleStatGain(StatGainPayload payload, IPayloadContext context) {
        if (!FMLEnvironment.dist.isClient()) return;
        context.enqueueWork(() -> StatGainOverlay.push(payload.statId(), payload.gained(),
                payload.level(), payload.xp(), payload.xpNeeded()));
    }

    private static void handleAnchorList(AnchorListPayload payload, IPayloadContext context) {
        if (!FMLEnvironment.dist.isClient()) return;
        // Receiving an anchor list is itself the signal to open the teleport screen; the origin
        // and destinations go straight to TeleportScreen.open.
        context.enqueueWork(() -> TeleportScreen.open(payload.origin(), payload.destinations()));
    }

    private static void handleMarkerSync(MarkerSyncPayload payload, IPayloadContext context) {
        if (!FMLEnvironment.dist.isClient()) return;
        context.enqueueWork(() -> ClientMarkers.accept(payload.markers()));
    }

    private static void handleMoonGift(MoonGiftPayload payload, IPayloadContext context) {
        if (!FMLEnvironment.dist.isClient()) return;
        context.enqueueWork(() -> MoonGiftOverlay.accept(payload.first(), payload.second(), payload.third()));
    }

    private static void handleWorldRules(WorldRulesPayload payload, IPayloadContext context) {
        if (!FMLEnvironment.dist.isClient()) return;
        // Only the putrid flag travels; it is the server's Config.ENABLE_PUTRID value at the
        // moment sendWorldRules built the payload.
        context.enqueueWork(() -> ClientWorldRules.accept(payload.putridEnabled()));
    }

    // ---------- handlers client → serveur ----------

    private static void handleAnchorTeleport(AnchorTeleportPayload payload, IPayloadContext context) {
        // Every server-bound handler has this shape: the player lookup happens inside the queued
        // task, and a context player that is not a ServerPlayer makes the task do nothing.
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                // Origin, target and target level come straight from the client and reach
                // AnchorSync.teleport unchanged.
                AnchorSync.teleport(player, payload.origin(), payload.target(), payload.targetLevel());
            }
        });
    }

    private static void handleSetPutrid(SetPutridPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (!(context.player() instanceof ServerPlayer player)) return;
            // Seuls les opérateurs de niveau 2 peuvent basculer la mécanique.
            if (!player.hasPermissions(2)) {
                // On refusal the sender gets a translated message and the config is left as it
                // was.
                player.sendSystemMessage(Component.translatable("evolution.putrid.not_allowed"));
                sendWorldRules(player); // re-synchronise le bouton sur la vraie valeur
                return;
            }
            // set changes the live value and save then writes the config file, so the choice
            // survives a restart.
            Config.ENABLE_PUTRID.set(payload.enabled());
            Config.ENABLE_PUTRID.save();
            // Broadcast to every online player, sender included; for example an operator sending
            // false leads to a WorldRulesPayload(false) for each connected player.
            for (ServerPlayer other : player.server.getPlayerList().getPlayers()) {
                sendWorldRules(other);
            }
        });
    }

    private static void handleMoonGiftChoice(MoonGiftChoicePayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                // The player's evolution data is looked up when the task runs, and the index is
                // passed to MoonGift.choose without any check here.
                MoonGift.choose(player, EvolutionData.of(player), payload.index());
            }
        });
    }

    private static void handleTrigger(TriggerAbilityPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                PlayerEvolutionData data = EvolutionData.of(player);
                // A full sync is sent only when triggerSlot returns true; a false result sends
                // nothing back.
                if (AbilityManager.triggerSlot(player, data, payload.slot())) sync(player);
            }
        });
    }

    private static void handleSetSlot(SetAbilitySlotPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                PlayerEvolutionData data = EvolutionData.of(player);
                String id = payload.abilityId();
                // An empty id skips the lookup and checks below and is stored as it is.
                if (!id.isEmpty()) {
                    // A rejected id returns before setSlot and before sync, so nothing changes and
                    // the client receives no reply.
                    Ability ability = AbilityRegistry.get(id);
                    // seules les aptitudes à slot déjà débloquées sont acceptées
                    if (ability == null || !ability.type().usesSlot() || !AbilityManager.isUnlocked(data, ability)) return;
                }
                data.setSlot(payload.slot(), id);
                // Every accepted change, an empty id included, is followed by a full sync of the
                // player's state.
                sync(player);
            }
        });
    }

    /** Envoie au client les réglages monde. */
    public static void sendWorldRules(ServerPlayer player) {
        // The config is read at send time, so calls made after handleSetPutrid saves a new value
        // carry that value.
        PacketDistributor.sendToPlayer(player, new WorldRulesPayload(Config.ENABLE_PUTRID.get()));
    }

    /** Envoie l'état d'évolution à un joueur. */
    public static void sync(ServerPlayer player) {
        PlayerEvolutionData data = EvolutionData.of(player);
        // The whole evolution state is serialised to NBT on every call, never just the changed
        // parts.
        PacketDistributor.sendToPlayer(player, new SyncEvolutionPayload(EvolutionData.toNbt(data)));
        // The dirty flag is cleared only after the payload has been handed to PacketDistributor
        // for this player.
        data.clearDirty();
    }

    private static void handleOpenSatchel(OpenSatchelPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            // No payload field is read: the request only opens ExtraInventory for the sender.
            if (context.player() instanceof ServerPlayer player) ExtraInventory.open(player);
        });
    }

    private static void handleInventoryAction(InventoryActionPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            // The server itself checks Config.ENABLE_SORT_BUTTONS, so sort requests are dropped
            // while it is off, whatever the client shows.
            if (!(context.player() instanceof ServerPlayer player)
                    || !Config.ENABLE_SORT_BUTTONS.get()) return;
            // The wire carries only an ordinal; byOrdinal converts it, and a null result drops the
            // request with no reply.
            InventoryAction action = InventoryAction.byOrdinal(payload.action());
            if (action != null) InventoryTools.apply(player, action);
        });
    }

    public static void sendMoonGift(ServerPlayer player, String first, String second, String third) {
        // The three option strings reach MoonGiftOverlay.accept on the client unchanged.
        PacketDistributor.sendToPlayer(player, new MoonGiftPayload(first, second, third));
    }

    public static void sendMoonGiftClose(ServerPlayer player) {
        // Sends the shared CLOSE instance instead of building a new payload.
        PacketDistributor.sendToPlayer(player, MoonGiftPayload.CLOSE);
    }

    /** Notification (serveur) → toast client. */
    public static void notify(ServerPlayer player, int kind, String id) {
        // Short form that delegates to the four-argument notify with an empty detail, mirroring
        // NotificationPayload's two-argument constructor.
        notify(player, kind, id, "");
    }

    /** Gain de stat (serveur) → toast "+x [stat]" client. */
    public static void sendStatGain(ServerPlayer player, String statId, float gained, int level, float xp,
                                    float xpNeeded) {
        // All five values are forwarded unchanged to StatGainOverlay.push on the client.
        PacketDistributor.sendToPlayer(player,
                new StatGainPayload(statId, gained, level, xp, xpNeeded));
    }

    public static void notify(ServerPlayer player, int kind, String id, String detail) {
        PacketDistributor.sendToPlayer(player, new NotificationPayload(kind, id, detail));
    }
}
