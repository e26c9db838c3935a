/*
 * A magic projectile whose gem rank is stored in a synced entity-data integer, so clients can read
 * it, and saved under "MagiriteTier", so it survives reloads. Each server tick leaves a dust trail
 * in the gem's colour. Hitting an entity deals magic damage scaled by the gem's power, and any hit
 * ends in a larger burst followed by removal.
 */
package fr.lorrovik.evolution.content;

import fr.lorrovik.evolution.EvolutionMod;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractHurtingProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/** Projectile magique à la couleur de sa gemme magirite. */
public class MagiriteBolt extends AbstractHurtingProjectile {

    /**
     * Holds the rank rather than the enum, since the synced data carries an integer; magirite()
     * maps it back to a gem.
     */
    private static final EntityDataAccessor<Integer> TIER =
            SynchedEntityData.defineId(MagiriteBolt.class, EntityDataSerializers.INT);

    private static final float BASE_DAMAGE = 4.0f;

    /**
     * Used by the entity type; the rank stays at its default of 0, white, until it is set or
     * loaded.
     */
    public MagiriteBolt(EntityType<? extends MagiriteBolt> type, Level level) {
        super(type, level);
    }

    public MagiriteBolt(Level level, LivingEntity shooter, Vec3 delta, Magirite magirite) {
        super(EvolutionMod.MAGIRITE_BOLT.get(), shooter, delta, level);
        setMagirite(magirite);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(TIER, 0);
    }

    public Magirite magirite() {
        int tier = entityData.get(TIER);
        Magirite[] values = Magirite.values();
        // Clamps the stored rank into 0..4, so an out-of-range value falls back to white or yellow
        // instead of indexing out of bounds; for example, 7 gives yellow.
        return values[Math.max(0, Math.min(values.length - 1, tier))];
    }

    public void setMagirite(Magirite magirite) {
        entityData.set(TIER, magirite.tier());
    }

    @Override
    protected boolean shouldBurn() {
        return false;
    }

    @Override
    public void tick() {
        super.tick();
        // Particles are sent only from the server, which relays them to nearby clients.
        if (level() instanceof ServerLevel server) {
            trail(server);
        }
    }

    private void trail(ServerLevel server) {
        Magirite m = magirite();
        int colour = m.colour();
        // Unpacks 0xRRGGBB into channels from 0 to 1; blue 0x4C8CF0 gives about 0.30, 0.55 and
        // 0.94.
        Vector3f rgb = new Vector3f(
                ((colour >> 16) & 0xFF) / 255f,
                ((colour >> 8) & 0xFF) / 255f,
                (colour & 0xFF) / 255f);
        // Trail dust grows with rank: white is size 1.2 with 2 particles, yellow is size 1.8 with
        // 6.
        DustParticleOptions dust = new DustParticleOptions(rgb, 1.2f + m.tier() * 0.15f);
        server.sendParticles(dust, getX(), getY(), getZ(), 2 + m.tier(), 0.08, 0.08, 0.08, 0.0);
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        super.onHitEntity(result);
        if (level().isClientSide()) return;
        Entity target = result.getEntity();
        Entity owner = getOwner();
        // Base 4 times power gives 4 for white, up to 12 for yellow.
        float damage = (float) (BASE_DAMAGE * magirite().power());
        // dégâts indirects crédités au lanceur quand il est vivant
        DamageSource source = owner instanceof LivingEntity living
                ? damageSources().indirectMagic(this, living)
                : damageSources().magic();
        target.hurt(source, damage);
        burst();
        // The bolt is removed on its first entity hit, so it damages one target only.
        discard();
    }

    @Override
    protected void onHitBlock(BlockHitResult result) {
        super.onHitBlock(result);
        if (!level().isClientSide()) {
            burst();
            discard();
        }
    }

    private void burst() {
        if (!(level() instanceof ServerLevel server)) return;
        int colour = magirite().colour();
        Vector3f rgb = new Vector3f(
                ((colour >> 16) & 0xFF) / 255f,
                ((colour >> 8) & 0xFF) / 255f,
                (colour & 0xFF) / 255f);
        // The burst count is 20 + 6 × rank: white 20, yellow 44.
        server.sendParticles(new DustParticleOptions(rgb, 1.8f),
                getX(), getY(), getZ(), 20 + magirite().tier() * 6, 0.35, 0.35, 0.35, 0.02);
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putInt("MagiriteTier", entityData.get(TIER));
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // A missing key reads as 0, so a bolt saved without it loads as white.
        entityData.set(TIER, tag.getInt("MagiriteTier"));
    }
}
