// Stand-in for Minecraft 1.21.1: ServerLevel, written for this mod from its callers.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.DimensionDataStorage;

/** A level of the in-process server: its saved data, its players, and the tick the server runs. */
public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, int minBuildHeight, int height, Holder<Biome> biome) {
        super(dimension, false, minBuildHeight, height, dimension.location().toString().hashCode());
        this.server = server;
        this.dataStorage = new DimensionDataStorage();
        setBiome(biome);
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    @Override
    public GameRules getGameRules() {
        return server.getGameRules();
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<ServerPlayer> players() {
        return (List<ServerPlayer>) (List<?>) players;
    }

    /** A player logging in or respawning enters the level. */
    public void addNewPlayer(ServerPlayer player) {
        if (!players.contains(player)) {
            players.add(player);
        }
    }

    /** An entity arriving from another level (no join event). */
    public void addDuringTeleport(Entity entity) {
        if (entity instanceof Player player) {
            if (!players.contains(player)) {
                players.add(player);
            }
        } else if (!entities.contains(entity)) {
            entities.add(entity);
        }
    }

    public void removePlayerImmediately(ServerPlayer player) {
        players.remove(player);
    }

    public void setWeatherParameters(int clearTime, int weatherTime, boolean raining, boolean thundering) {
        this.thundering = thundering;
    }

    /** Particles are not shown: nothing renders them. Returns how many players would have been sent them (0). */
    public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count,
            double xDist, double yDist, double zDist, double speed) {
        return 0;
    }

    /** Particles sent to this player alone: recorded in its {@link ServerPlayer#receivedParticles()}. */
    public <T extends ParticleOptions> boolean sendParticles(ServerPlayer player, T type, boolean longDistance,
            double x, double y, double z, int count, double xDist, double yDist, double zDist, double speed) {
        player.receivedParticles().add(new ServerPlayer.Particles(x, y, z));
        return true;
    }

    /**
     * One tick of the level: time moves on, randomly ticking blocks get their random ticks and every
     * entity (not the players) ticks; removed ones leave.
     */
    public void tick() {
        gameTime++;
        dayTime++;
        tickRandomBlocks(getGameRules().getInt(GameRules.RULE_RANDOMTICKING));
        for (Entity entity : new ArrayList<>(entities)) {
            if (!entity.isRemoved()) {
                entity.tick();
            }
        }
        entities.removeIf(Entity::isRemoved);
    }

    /**
     * A section of 4096 blocks gets {@code speed} random picks a tick, so each randomly ticking block
     * is ticked speed / 4096 times a tick on average (every tick at 4096).
     */
    private void tickRandomBlocks(int speed) {
        if (speed <= 0) return;
        for (BlockPos pos : new ArrayList<>(blocks.keySet())) {
            if (!getBlockState(pos).isRandomlyTicking()) continue;
            int times = speed / 4096 + (random.nextInt(4096) < speed % 4096 ? 1 : 0);
            for (int i = 0; i < times; i++) {
                BlockState state = getBlockState(pos);
                if (state.isRandomlyTicking()) state.randomTick(this, pos, random);
            }
        }
    }
}
