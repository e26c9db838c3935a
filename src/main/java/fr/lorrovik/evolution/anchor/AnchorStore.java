package fr.lorrovik.evolution.anchor;

import fr.lorrovik.evolution.Config;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Server-wide, persistent record of every place marker and teleport cube.
 *
 * <p>Kept in an overworld {@code SavedData} so the lists survive restarts and
 * are visible from every dimension.
 */
public class AnchorStore extends SavedData {
    private static final String FILE = "evolution_anchors";

    /**
     * The list holds at most one entry per kind, dimension and position, which place keeps by
     * replacing. Lookups are linear scans.
     */
    private final List<Anchor> anchors = new ArrayList<>();

    public static final SavedData.Factory<AnchorStore> FACTORY = new SavedData.Factory<>(
            AnchorStore::new, AnchorStore::load, null);

    public static AnchorStore of(MinecraftServer server) {
        return server.overworld().getDataStorage().computeIfAbsent(FACTORY, FILE);
    }

    public static AnchorStore of(ServerLevel level) {
        return of(level.getServer());
    }

    /**
     * Returns a fresh list sorted oldest first by placedAt, so index 0 is the eviction candidate.
     * Callers may modify it freely.
     */
    public List<Anchor> byKind(AnchorKind kind) {
        List<Anchor> out = new ArrayList<>();
        for (Anchor a : anchors) {
            if (a.kind() == kind) {
                out.add(a);
            }
        }
        out.sort(Comparator.comparingLong(Anchor::placedAt));
        return out;
    }

    /** The anchor of this kind at exactly this position, if any. */
    public Anchor at(AnchorKind kind, ResourceKey<Level> dimension, BlockPos pos) {
        for (Anchor a : anchors) {
            if (a.kind() == kind && a.dimension().equals(dimension) && a.pos().equals(pos)) {
                return a;
            }
        }
        return null;
    }

    /**
     * Records a new anchor. Returns the oldest marker this evicted if the
     * server-wide marker cap is exceeded, or {@code null} otherwise. Cubes are
     * never evicted by the cap.
     */
    public Anchor place(Anchor anchor) {
        // Re-placing on the same spot replaces rather than duplicates.
        Anchor existing = at(anchor.kind(), anchor.dimension(), anchor.pos());
        if (existing != null) {
            anchors.remove(existing);
        }
        anchors.add(anchor);
        setDirty();
        if (anchor.kind() != AnchorKind.MARKER) {
            return null;
        }
        // With a limit of 3 and three markers stored, a fourth makes the size 4 and the oldest is
        // removed. Only one marker goes per call, so after lowering the limit the excess drains
        // one placement at a time.
        int limit = Config.MARKER_LIMIT.get();
        List<Anchor> markers = byKind(AnchorKind.MARKER);
        if (markers.size() <= limit) {
            return null;
        }
        Anchor evicted = markers.get(0); // oldest first
        anchors.remove(evicted);
        setDirty();
        return evicted;
    }

    public void remove(AnchorKind kind, ResourceKey<Level> dimension, BlockPos pos) {
        Anchor a = at(kind, dimension, pos);
        if (a != null) {
            anchors.remove(a);
            setDirty();
        }
    }

    /**
     * True if the anchor still describes a standing block. Drops the record
     * when it does not, or when its dimension no longer exists.
     */
    public boolean verify(MinecraftServer server, Anchor anchor, Block expected) {
        // Both failure paths delete the record permanently. A call can therefore shrink later
        // byKind results and change which marker is oldest.
        ServerLevel level = server.getLevel(anchor.dimension());
        if (level == null) {
            anchors.remove(anchor);
            setDirty();
            return false;
        }
        BlockState state = level.getBlockState(anchor.pos());
        if (state.is(expected)) {
            return true;
        }
        anchors.remove(anchor);
        setDirty();
        return false;
    }

    public CompoundTag save(CompoundTag root, HolderLookup.Provider registries) {
        ListTag list = new ListTag();
        for (Anchor a : anchors) {
            list.add(a.save());
        }
        root.put("anchors", list);
        return root;
    }

    /**
     * Entries that Anchor.load rejects are dropped here. They disappear from disk once something
     * else marks the store dirty and it is saved.
     */
    private static AnchorStore load(CompoundTag root, HolderLookup.Provider registries) {
        AnchorStore store = new AnchorStore();
        ListTag list = root.getList("anchors", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            Anchor a = Anchor.load(list.getCompound(i));
            if (a != null) {
                store.anchors.add(a);
            }
        }
        return store;
    }
}
