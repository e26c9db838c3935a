package fr.lorrovik.evolution.reflection;

import fr.lorrovik.evolution.Config;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Records the block positions players have placed or broken in the Reflection, which the
 * awakening must leave alone, together with the persisted progress of the wave.
 */
public class ReflectionLedger extends SavedData {
    private static final String FILE = "evolution_reflection_claims";
    /**
     * These are the saved tag names; renaming any of them loses existing data on load.
     */
    private static final String KEY = "claimed";
    private static final String CURSOR = "wave";
    private static final String CURSOR_LEVEL = "waveLevel";
    private static final String CURSOR_STEP = "waveStep";

    /**
     * Positions are packed with BlockPos.asLong.
     */
    private final Set<Long> claimed = new HashSet<>();
    private int wave;
    /**
     * The player level the persisted wave was started for, or -1 before any.
     */
    private int waveLevel = -1;
    /**
     * Progress within the current ring, so a restart resumes mid-ring instead
     * of redoing it. Ring completions persist via the radius.
     */
    private int waveStep;

    public static final SavedData.Factory<ReflectionLedger> FACTORY = new SavedData.Factory<>(
            ReflectionLedger::new,
            ReflectionLedger::load,
            null
    );

    public static ReflectionLedger of(ServerLevel level) {
        return level.getDataStorage().computeIfAbsent(FACTORY, FILE);
    }

    public boolean isClaimed(BlockPos pos) {
        return claimed.contains(pos.asLong());
    }

    /**
     * A block is protected if it or the block above it is claimed.
     */
    public boolean isProtected(BlockPos pos) {
        // Claiming a block also shields the one beneath it, so the ground under a placed block is
        // not repainted or cut.
        return isClaimed(pos) || isClaimed(pos.above());
    }

    public void claim(BlockPos pos) {
        // A full ledger records no new claims.
        if (saturated()) return;
        if (claimed.add(pos.asLong())) {
            setDirty();
        }
    }

    /**
     * Whether the ledger holds the configured maximum number of claims.
     */
    public boolean saturated() {
        // The limit is only checked on claim; load reads every stored claim, so a lowered limit
        // can leave the size above it.
        return claimed.size() >= Config.REFLECTION_CLAIM_LIMIT.get();
    }

    public int size() {
        return claimed.size();
    }

    public int wave() {
        return wave;
    }

    public void setWave(int radius) {
        if (wave != radius) {
            wave = radius;
            setDirty();
        }
    }

    /**
     * The persisted wave radius if it was started for this level, otherwise 0.
     */
    public int waveFor(int level) {
        return waveLevel == level ? wave : 0;
    }

    public int waveStep() {
        return waveStep;
    }

    public void setWaveStep(int step) {
        if (waveStep != step) {
            waveStep = step;
            setDirty();
        }
    }

    public void setWaveLevel(int level) {
        if (waveLevel != level) {
            waveLevel = level;
            setDirty();
        }
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        long[] packed = new long[claimed.size()];
        int index = 0;
        for (Long value : claimed) {
            packed[index++] = value;
        }
        tag.putLongArray(KEY, packed);
        tag.putInt(CURSOR, wave);
        tag.putInt(CURSOR_LEVEL, waveLevel);
        tag.putInt(CURSOR_STEP, waveStep);
        return tag;
    }

    private static ReflectionLedger load(CompoundTag tag, HolderLookup.Provider registries) {
        ReflectionLedger ledger = new ReflectionLedger();
        // Claims are restored without applying the limit.
        for (long packed : tag.getLongArray(KEY)) {
            ledger.claimed.add(packed);
        }
        ledger.wave = tag.getInt(CURSOR);
        // Saves without a wave level load as -1, so waveFor returns 0 and the wave restarts from
        // the centre. A missing wave or step reads as 0.
        ledger.waveLevel = tag.contains(CURSOR_LEVEL) ? tag.getInt(CURSOR_LEVEL) : -1;
        ledger.waveStep = tag.getInt(CURSOR_STEP);
        return ledger;
    }
}
