// Stand-in for Minecraft 1.21.1: Level, written for this mod from its callers.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

/**
 * A level as plain state: blocks in a map (absent = air) between a min and max build height, entities
 * and players in lists, day and game time, weather flags and a seeded random. No world generation,
 * chunks, physics or lighting engine: sky light is "nothing above", block light is the emission of the
 * block itself.
 */
public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = key("overworld");
    public static final ResourceKey<Level> NETHER = key("the_nether");
    public static final ResourceKey<Level> END = key("the_end");

    public final RandomSource random;
    public final boolean isClientSide;
    private final ResourceKey<Level> dimension;
    private final int minBuildHeight;
    private final int height;
    protected final Map<BlockPos, BlockState> blocks = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    protected final List<Player> players = new ArrayList<>();
    private Holder<Biome> biome;
    private DamageSources damageSources;
    private final GameRules gameRules = new GameRules();
    protected long dayTime;
    protected long gameTime;
    protected boolean thundering;

    protected Level(ResourceKey<Level> dimension, boolean clientSide, int minBuildHeight, int height, long seed) {
        this.dimension = dimension;
        this.isClientSide = clientSide;
        this.minBuildHeight = minBuildHeight;
        this.height = height;
        this.random = RandomSource.create(seed);
    }

    private static ResourceKey<Level> key(String path) {
        return ResourceKey.create(Registries.DIMENSION, ResourceLocation.fromNamespaceAndPath("minecraft", path));
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    @Override
    public boolean isClientSide() {
        return isClientSide;
    }

    @Override
    public RandomSource getRandom() {
        return random;
    }

    public MinecraftServer getServer() {
        return null;
    }

    public RegistryAccess registryAccess() {
        return RegistryAccess.EMPTY;
    }

    public DamageSources damageSources() {
        if (damageSources == null) {
            damageSources = new DamageSources();
        }
        return damageSources;
    }

    public RecipeManager getRecipeManager() {
        return getServer().getRecipeManager();
    }

    /** The level's own rules (a server level answers with the server's). */
    public GameRules getGameRules() {
        return gameRules;
    }

    // ---- build height and blocks

    public int getMinBuildHeight() {
        return minBuildHeight;
    }

    public int getMaxBuildHeight() {
        return minBuildHeight + height;
    }

    public boolean isOutsideBuildHeight(BlockPos pos) {
        return pos.getY() < minBuildHeight || pos.getY() >= getMaxBuildHeight();
    }

    /** Every position inside the build height counts as loaded (there are no chunks). */
    public boolean isLoaded(BlockPos pos) {
        return !isOutsideBuildHeight(pos);
    }

    public boolean hasChunkAt(BlockPos pos) {
        return isLoaded(pos);
    }

    /** Loading a chunk does nothing here: every column is always there. */
    public void getChunk(int chunkX, int chunkZ) {
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState state = blocks.get(pos);
        return state != null ? state : Blocks.AIR.defaultBlockState();
    }

    @Override
    public FluidState getFluidState(BlockPos pos) {
        return getBlockState(pos).getFluidState();
    }

    public boolean isEmptyBlock(BlockPos pos) {
        return getBlockState(pos).isAir();
    }

    /** No block entities are kept. */
    public BlockEntity getBlockEntity(BlockPos pos) {
        return null;
    }

    /**
     * Stores the state, then tells the old state it was removed and the new one it was placed.
     * False outside the build height or when nothing changes.
     */
    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (isOutsideBuildHeight(pos)) {
            return false;
        }
        BlockPos key = pos.immutable();
        BlockState old = getBlockState(key);
        if (old == state) {
            return false;
        }
        if (state.isAir()) {
            blocks.remove(key);
        } else {
            blocks.put(key, state);
        }
        old.onRemove(this, key, state, false);
        state.onPlace(this, key, old, false);
        return true;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, 3);
    }

    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        return setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    public boolean destroyBlock(BlockPos pos, boolean dropBlock) {
        return destroyBlock(pos, dropBlock, null);
    }

    /** Replaces the block with air; with dropBlock its drops appear as item entities at its centre. */
    public boolean destroyBlock(BlockPos pos, boolean dropBlock, Entity entity) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) {
            return false;
        }
        if (dropBlock && this instanceof ServerLevel server) {
            for (ItemStack drop : Block.getDrops(state, server, pos, null, entity, ItemStack.EMPTY)) {
                addFreshEntity(new ItemEntity(this, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, drop));
            }
        }
        return setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    /** The first y above the topmost block of the column that counts for the type (min height if none). */
    public int getHeight(Heightmap.Types type, int x, int z) {
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int y = getMaxBuildHeight() - 1; y >= minBuildHeight; y--) {
            if (type.counts(getBlockState(cursor.set(x, y, z)))) {
                return y + 1;
            }
        }
        return minBuildHeight;
    }

    public BlockPos getHeightmapPos(Heightmap.Types type, BlockPos pos) {
        return new BlockPos(pos.getX(), getHeight(type, pos.getX(), pos.getZ()), pos.getZ());
    }

    /** No block above it in its column. */
    public boolean canSeeSky(BlockPos pos) {
        return pos.getY() >= getHeight(Heightmap.Types.WORLD_SURFACE, pos.getX(), pos.getZ());
    }

    /** Sky: 15 under open sky, else 0. Block: the light the block there emits. */
    public int getBrightness(LightLayer layer, BlockPos pos) {
        if (layer == LightLayer.SKY) {
            return canSeeSky(pos) ? 15 : 0;
        }
        return getBlockState(pos).getLightEmission();
    }

    /** The brighter of sky light (4 at night) and block light. */
    public int getMaxLocalRawBrightness(BlockPos pos) {
        int sky = canSeeSky(pos) ? (isDay() ? 15 : 4) : 0;
        return Math.max(sky, getBrightness(LightLayer.BLOCK, pos));
    }

    /** Whether no block with collision (per its properties) lies in the box; entities are not counted. */
    public boolean noCollision(AABB box) {
        for (BlockPos pos : BlockPos.betweenClosed(BlockPos.containing(box.minX, box.minY, box.minZ),
                BlockPos.containing(box.maxX - 1.0E-7, box.maxY - 1.0E-7, box.maxZ - 1.0E-7))) {
            BlockState state = getBlockState(pos);
            if (!state.isAir() && state.getBlock().properties().hasCollision) {
                return false;
            }
        }
        return true;
    }

    public Holder<Biome> getBiome(BlockPos pos) {
        return biome;
    }

    /** The one biome of the whole level (set from its dimension; tests may change it). */
    public void setBiome(Holder<Biome> biome) {
        this.biome = biome;
    }

    public boolean mayInteract(Player player, BlockPos pos) {
        return true;
    }

    public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) {
        return new DifficultyInstance();
    }

    public BlockPos getSharedSpawnPos() {
        return new BlockPos(0, Math.max(getHeight(Heightmap.Types.MOTION_BLOCKING, 0, 0), Math.min(64, getMaxBuildHeight() - 2)), 0);
    }

    // ---- time and weather

    public long getDayTime() {
        return dayTime;
    }

    public void setDayTime(long dayTime) {
        this.dayTime = dayTime;
    }

    public long getGameTime() {
        return gameTime;
    }

    /** Day from 23001 to 12999 in the 24000-tick cycle; the Nether and the End have no day. */
    public boolean isDay() {
        long time = dayTime % 24000L;
        return !dimension.equals(NETHER) && !dimension.equals(END) && (time < 13000L || time > 23000L);
    }

    public boolean isThundering() {
        return thundering;
    }

    // ---- entities

    /** Every entity and player, the removed ones left out. */
    protected List<Entity> allEntities() {
        List<Entity> all = new ArrayList<>(players);
        for (Entity entity : entities) {
            if (!entity.isRemoved()) {
                all.add(entity);
            }
        }
        return all;
    }

    public List<? extends Player> players() {
        return players;
    }

    /** Posts EntityJoinLevelEvent; unless it is cancelled, the entity joins the level. */
    public boolean addFreshEntity(Entity entity) {
        if (NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this, false)).isCanceled()) {
            return false;
        }
        if (entity instanceof Player player) {
            players.add(player);
        } else {
            entities.add(entity);
        }
        return true;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area) {
        return getEntitiesOfClass(type, area, entity -> true);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity entity : allEntities()) {
            if (type.isInstance(entity) && entity.getBoundingBox().intersects(area) && filter.test(type.cast(entity))) {
                out.add(type.cast(entity));
            }
        }
        return out;
    }

    public Player getNearestPlayer(Entity entity, double distance) {
        return getNearestPlayer(entity.getX(), entity.getY(), entity.getZ(), distance, false);
    }

    /** The nearest player within distance (any distance when negative); spectators never, creative ones unless asked. */
    public Player getNearestPlayer(double x, double y, double z, double distance, boolean survivalOnly) {
        Player nearest = null;
        double best = distance < 0 ? Double.MAX_VALUE : distance * distance;
        for (Player player : players) {
            if (player.isSpectator() || (survivalOnly && player.isCreative())) {
                continue;
            }
            double d = player.distanceToSqr(x, y, z);
            if (d <= best) {
                best = d;
                nearest = player;
            }
        }
        return nearest;
    }

    // ---- sounds (ignored: nothing plays them)

    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source,
            float volume, float pitch) {
    }
}
