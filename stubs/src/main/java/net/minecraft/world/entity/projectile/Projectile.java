// Stand-in for Minecraft 1.21.1: Projectile, written for this mod from its callers.
package net.minecraft.world.entity.projectile;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * An entity with an owner that, each server tick, moves by its delta movement and calls
 * {@link #onHit} for the first entity or solid block on that path (no gravity or drag).
 */
public abstract class Projectile extends Entity {
    private static final double STEP = 0.2;
    private Entity owner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    public Entity getOwner() { return owner; }
    public void setOwner(Entity owner) { this.owner = owner; }

    /**
     * This stub never lets the owner be hit, unlike the game, where a projectile can hit its owner
     * once it has left the owner's box.
     */
    protected boolean canHitEntity(Entity target) {
        return target != this && target != owner && target.isAlive() && !target.isSpectator();
    }

    @Override
    public void tick() {
        super.tick();
        if (isRemoved() || level().isClientSide()) return;
        Vec3 from = position(), motion = getDeltaMovement();
        double length = Math.sqrt(motion.lengthSqr());
        if (length == 0) return;
        AABB swept = new AABB(from.x, from.y, from.z, from.x + motion.x, from.y + motion.y, from.z + motion.z).inflate(1.0);
        List<Entity> candidates = level().getEntitiesOfClass(Entity.class, swept, this::canHitEntity);
        int steps = (int) Math.ceil(length / STEP);
        for (int i = 1; i <= steps; i++) {
            Vec3 at = from.add(motion.scale((double) i / steps));
            HitResult hit = hitAt(at, candidates, motion);
            if (hit != null) {
                setPos(at);
                onHit(hit);
                return;
            }
        }
        setPos(from.add(motion));
    }

    private HitResult hitAt(Vec3 at, List<Entity> candidates, Vec3 motion) {
        for (Entity entity : candidates) {
            AABB box = entity.getBoundingBox().inflate(0.3);
            if (at.x >= box.minX && at.x <= box.maxX && at.y >= box.minY && at.y <= box.maxY && at.z >= box.minZ && at.z <= box.maxZ) {
                return new EntityHitResult(entity);
            }
        }
        BlockPos pos = BlockPos.containing(at.x, at.y, at.z);
        BlockState state = level().getBlockState(pos);
        // Any non-air block without fluid counts as solid here, unlike the game, which clips
        // against block collision shapes.
        if (state.isAir() || !state.getFluidState().isEmpty()) return null;
        return new BlockHitResult(at, entryFace(motion), pos, false);
    }

    /** The face of a block a motion enters it through: opposite to its largest component. */
    private static Direction entryFace(Vec3 m) {
        double ax = Math.abs(m.x), ay = Math.abs(m.y), az = Math.abs(m.z);
        if (ax >= ay && ax >= az) return m.x > 0 ? Direction.WEST : Direction.EAST;
        if (ay >= az) return m.y > 0 ? Direction.DOWN : Direction.UP;
        return m.z > 0 ? Direction.NORTH : Direction.SOUTH;
    }

    protected void onHit(HitResult result) {
        if (result instanceof EntityHitResult entityHit) onHitEntity(entityHit);
        else if (result instanceof BlockHitResult blockHit) onHitBlock(blockHit);
    }

    protected void onHitEntity(EntityHitResult result) {
    }

    protected void onHitBlock(BlockHitResult result) {
    }
}
