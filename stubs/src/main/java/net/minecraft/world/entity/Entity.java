// Stand-in for Minecraft 1.21.1: Entity, written for this mod from its callers.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Entity implements net.neoforged.neoforge.attachment.IAttachmentHolder {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    // attachments (group NEOFORGE): save with attachments().serialize(provider), load with deserialize(this, provider, tag)
    private final net.neoforged.neoforge.attachment.AttachmentHolder attachments = new net.neoforged.neoforge.attachment.AttachmentHolder();
    public net.neoforged.neoforge.attachment.AttachmentHolder attachments() { return attachments; }

    private final EntityType<?> type;
    private Level level;
    private int id = NEXT_ID.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    protected final RandomSource random = RandomSource.create();
    protected final SynchedEntityData entityData;
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 deltaMovement = new Vec3(0, 0, 0);
    private AABB bb;
    private boolean removed;
    public int tickCount;
    public boolean hurtMarked;
    public boolean isInPowderSnow;
    public float fallDistance;
    private boolean onGround, sprinting, swimming, shiftKeyDown;
    private int remainingFireTicks, portalCooldown, ticksFrozen;
    private int airSupply = 300;
    private Component customName;
    private Entity vehicle;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        defineSynchedData(builder);
        this.entityData = builder.build();
        setPos(0, 0, 0);
    }

    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    /**
     * Does far less than the game's tick: no movement, fire damage, air, freezing or fluid
     * handling. Fire and portal timers only count down, and blocks are checked here, where the
     * game checks them while the entity moves.
     */
    public void tick() {
        tickCount++;
        if (portalCooldown > 0) portalCooldown--;
        if (remainingFireTicks > 0) remainingFireTicks--;
        checkInsideBlocks();
    }

    /**
     * Each block the box overlaps is told the entity is inside it; on the ground, the block under the
     * feet that it is stepped on. Stops when a block carried the entity to another level.
     */
    protected void checkInsideBlocks() {
        Level at = level;
        if (at == null || removed) return;
        AABB box = getBoundingBox();
        for (BlockPos pos : BlockPos.betweenClosed(BlockPos.containing(box.minX + 1.0E-7, box.minY + 1.0E-7, box.minZ + 1.0E-7),
                BlockPos.containing(box.maxX - 1.0E-7, box.maxY - 1.0E-7, box.maxZ - 1.0E-7))) {
            if (level != at || removed) return;
            BlockState state = at.getBlockState(pos);
            if (!state.isAir()) state.entityInside(at, pos.immutable(), this);
        }
        if (onGround && level == at && !removed) {
            BlockPos below = blockPosition().below();
            BlockState state = at.getBlockState(below);
            state.getBlock().stepOn(at, below, state, this);
        }
    }

    // ---- identity, level, type

    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public UUID getUUID() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    public String getStringUUID() { return uuid.toString(); }
    public RandomSource getRandom() { return random; }
    public MinecraftServer getServer() { return level == null ? null : level.getServer(); }
    public DamageSources damageSources() { return level.damageSources(); }

    public Component getName() {
        return customName != null ? customName : type.getDescription();
    }

    // ---- position, rotation, motion

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public Vec3 position() { return new Vec3(x, y, z); }
    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }
    public AABB getBoundingBox() { return bb; }
    public float getBbHeight() { return type.getDimensions().height(); }
    /**
     * Always 0.85 of the box height here; the game takes the type's own eye height, which defaults
     * to that fraction but can be set per type.
     */
    public float getEyeHeight() { return getBbHeight() * 0.85f; }
    public double getEyeY() { return y + getEyeHeight(); }
    public Vec3 getEyePosition() { return new Vec3(x, getEyeY(), z); }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.bb = type.getDimensions().makeBoundingBox(x, y, z);
    }

    public void setPos(Vec3 pos) { setPos(pos.x, pos.y, pos.z); }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        setYRot(yRot);
        setXRot(xRot);
    }

    public void moveTo(double x, double y, double z) { setPos(x, y, z); }
    public void moveTo(Vec3 pos) { setPos(pos.x, pos.y, pos.z); }

    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public void setXRot(float xRot) { this.xRot = xRot; }

    /** Unit vector the entity looks along, from its pitch and yaw in degrees. */
    public Vec3 getLookAngle() {
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(-yRot);
        double cp = Math.cos(pitch);
        return new Vec3(Math.sin(yaw) * cp, -Math.sin(pitch), Math.cos(yaw) * cp);
    }

    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 motion) { this.deltaMovement = motion; }
    public void setDeltaMovement(double x, double y, double z) { this.deltaMovement = new Vec3(x, y, z); }

    public void push(double x, double y, double z) {
        deltaMovement = deltaMovement.add(x, y, z);
        hurtMarked = true;
    }

    public double distanceToSqr(double x, double y, double z) {
        double dx = this.x - x, dy = this.y - y, dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double distanceToSqr(Vec3 pos) { return distanceToSqr(pos.x, pos.y, pos.z); }
    public double distanceToSqr(Entity other) { return distanceToSqr(other.x, other.y, other.z); }
    public float distanceTo(Entity other) { return (float) Math.sqrt(distanceToSqr(other)); }

    /** The first block (fluids only when asked) on the look line from the eyes within the distance. */
    public HitResult pick(double distance, float partialTicks, boolean fluids) {
        Vec3 eye = getEyePosition(), look = getLookAngle();
        Direction face = faceEntered(look);
        for (double t = 0; t <= distance; t += 0.05) {
            Vec3 at = eye.add(look.scale(t));
            BlockPos pos = BlockPos.containing(at.x, at.y, at.z);
            BlockState state = level.getBlockState(pos);
            boolean fluid = !state.getFluidState().isEmpty();
            if (!state.isAir() && (fluids || !fluid)) return new BlockHitResult(at, face, pos, false);
        }
        Vec3 end = eye.add(look.scale(distance));
        return BlockHitResult.miss(end, face, BlockPos.containing(end.x, end.y, end.z));
    }

    private static Direction faceEntered(Vec3 m) {
        double ax = Math.abs(m.x), ay = Math.abs(m.y), az = Math.abs(m.z);
        if (ax >= ay && ax >= az) return m.x > 0 ? Direction.WEST : Direction.EAST;
        if (ay >= az) return m.y > 0 ? Direction.DOWN : Direction.UP;
        return m.z > 0 ? Direction.NORTH : Direction.SOUTH;
    }

    public void resetFallDistance() { fallDistance = 0; }

    // ---- life

    public boolean isRemoved() { return removed; }
    public boolean isAlive() { return !removed; }
    public void discard() { removed = true; }

    public boolean hurt(DamageSource source, float amount) { return false; }

    public boolean isSpectator() { return false; }

    // ---- flags the trackers read

    public boolean onGround() { return onGround; }
    public void setOnGround(boolean onGround) { this.onGround = onGround; }
    public boolean isSprinting() { return sprinting; }
    public void setSprinting(boolean sprinting) { this.sprinting = sprinting; }
    public boolean isSwimming() { return swimming; }
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean down) { this.shiftKeyDown = down; }

    /** Water from the level at the feet / eyes; lava likewise (no fluid physics). */
    public boolean isInWater() { return level != null && level.getFluidState(blockPosition()).is(FluidTags.WATER); }
    public boolean isUnderWater() {
        return level != null && level.getFluidState(BlockPos.containing(x, getEyeY(), z)).is(FluidTags.WATER);
    }
    public boolean isInLava() { return level != null && level.getFluidState(blockPosition()).is(FluidTags.LAVA); }

    public boolean fireImmune() { return type.fireImmune(); }
    public boolean isOnFire() { return remainingFireTicks > 0 && !fireImmune(); }
    public void igniteForSeconds(float seconds) { remainingFireTicks = Math.max(remainingFireTicks, (int) (seconds * 20)); }

    public int getTicksFrozen() { return ticksFrozen; }
    public void setTicksFrozen(int ticks) { ticksFrozen = ticks; }
    public boolean isFullyFrozen() { return ticksFrozen >= 140; }

    public int getAirSupply() { return airSupply; }
    public void setAirSupply(int air) { airSupply = air; }

    public boolean isOnPortalCooldown() { return portalCooldown > 0; }
    public void setPortalCooldown() { portalCooldown = 300; }

    public boolean isPassenger() { return vehicle != null; }
    public Entity getVehicle() { return vehicle; }

    // ---- names

    public void setCustomName(Component name) { customName = name; }
    /**
     * Ignored here; the game keeps this flag in synched data so that the name shows above the
     * entity.
     */
    public void setCustomNameVisible(boolean visible) { }


    // ---- save

    /** Position, motion, rotation, UUID and attachments, then the subclass's own data. */
    public CompoundTag saveWithoutId(CompoundTag tag) {
        // Uses its own keys (X/Y/Z, MotionX/Y/Z, YRot/XRot and a UUID string), where the game
        // writes Pos, Motion and Rotation lists and an int-array UUID, along with fire, air, fall
        // distance and more, so tags written by one are not read by the other.
        tag.putDouble("X", x);
        tag.putDouble("Y", y);
        tag.putDouble("Z", z);
        tag.putDouble("MotionX", deltaMovement.x);
        tag.putDouble("MotionY", deltaMovement.y);
        tag.putDouble("MotionZ", deltaMovement.z);
        tag.putFloat("YRot", yRot);
        tag.putFloat("XRot", xRot);
        tag.putString("UUID", uuid.toString());
        CompoundTag saved = attachments.serialize(level.registryAccess());
        if (saved != null) tag.put("neoforge:attachments", saved);
        addAdditionalSaveData(tag);
        return tag;
    }

    /** Reads what {@link #saveWithoutId} wrote. */
    public void load(CompoundTag tag) {
        moveTo(tag.getDouble("X"), tag.getDouble("Y"), tag.getDouble("Z"), tag.getFloat("YRot"), tag.getFloat("XRot"));
        setDeltaMovement(tag.getDouble("MotionX"), tag.getDouble("MotionY"), tag.getDouble("MotionZ"));
        if (tag.contains("UUID")) uuid = UUID.fromString(tag.getString("UUID"));
        if (tag.contains("neoforge:attachments")) attachments.deserialize(this, level.registryAccess(), tag.getCompound("neoforge:attachments"));
        readAdditionalSaveData(tag);
    }

    public void addAdditionalSaveData(CompoundTag tag) {
    }

    public void readAdditionalSaveData(CompoundTag tag) {
    }
}
