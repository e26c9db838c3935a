// Stand-in for Minecraft 1.21.1: LivingEntity, written for this mod from its callers.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.living.LivingHealEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/**
 * Health, absorption, attributes, effects, equipment and item use are kept much as Minecraft does,
 * but with less behaviour. aiStep and tickSleep do nothing, so there is no movement and no sleep
 * logic. Changing equipment posts no LivingEquipmentChangeEvent, and nothing is synced to clients.
 */
public abstract class LivingEntity extends Entity {
    private final AttributeSupplier attributeSupplier;
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    /** What each slot held at the last equipment check, to see what changed. */
    private final Map<EquipmentSlot, ItemStack> lastEquipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private float absorption;
    protected boolean dead;
    public int hurtTime;
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    private BlockPos sleepingPos;
    private ItemStack useItem = ItemStack.EMPTY;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;
    private int useItemRemaining;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier supplier = DefaultAttributes.getSupplier(type);
        attributeSupplier = supplier != null ? supplier : defaultAttributes();
        health = getMaxHealth();
    }

    /** The attributes of a type that registered none: the living defaults (players override). */
    protected AttributeSupplier defaultAttributes() {
        return createLivingAttributes().build();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder()
                .add(Attributes.MAX_HEALTH).add(Attributes.KNOCKBACK_RESISTANCE).add(Attributes.MOVEMENT_SPEED)
                .add(Attributes.ARMOR).add(Attributes.ARMOR_TOUGHNESS).add(Attributes.STEP_HEIGHT)
                .add(Attributes.SAFE_FALL_DISTANCE).add(Attributes.FALL_DAMAGE_MULTIPLIER).add(Attributes.JUMP_STRENGTH)
                .add(Attributes.OXYGEN_BONUS).add(Attributes.BURNING_TIME).add(Attributes.WATER_MOVEMENT_EFFICIENCY)
                .add(Attributes.MAX_ABSORPTION);
    }

    // ---- tick

    @Override
    public void tick() {
        super.tick();
        if (!level().isClientSide()) detectEquipmentUpdates();
        if (hurtTime > 0) hurtTime--;
        if (sleepingPos != null) tickSleep();
        tickEffects();
        if (!useItem.isEmpty() && --useItemRemaining <= 0) completeUsingItem();
        aiStep();
    }

    protected void tickSleep() {
    }

    public void aiStep() {
    }

    private void tickEffects() {
        activeEffects.values().removeIf(effect -> !effect.tick());
    }

    /** For each slot whose stack changed: the old stack's modifiers leave the attributes, the new one's come in. */
    private void detectEquipmentUpdates() {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack last = lastEquipment.getOrDefault(slot, ItemStack.EMPTY);
            ItemStack now = getItemBySlot(slot);
            if (ItemStack.matches(last, now)) continue;
            last.forEachModifier(slot, (attribute, modifier) -> {
                AttributeInstance instance = getAttribute(attribute);
                if (instance != null) instance.removeModifier(modifier.id());
            });
            now.forEachModifier(slot, (attribute, modifier) -> {
                AttributeInstance instance = getAttribute(attribute);
                if (instance != null) {
                    instance.removeModifier(modifier.id());
                    instance.addTransientModifier(modifier);
                }
            });
            lastEquipment.put(slot, now.copy());
        }
    }

    // ---- attributes

    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        AttributeInstance instance = attributes.get(attribute);
        if (instance == null && attributeSupplier.hasAttribute(attribute)) {
            instance = attributeSupplier.createInstance(attribute);
            attributes.put(attribute, instance);
        }
        return instance;
    }

    public double getAttributeValue(Holder<Attribute> attribute) {
        AttributeInstance instance = getAttribute(attribute);
        return instance == null ? attribute.value().getDefaultValue() : instance.getValue();
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        // Unlike Minecraft, only health and absorption are saved. Effects, attributes, hurt time
        // and sleeping position are not written.
        tag.putFloat("Health", health);
        tag.putFloat("AbsorptionAmount", absorption);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        if (tag.contains("Health")) health = tag.getFloat("Health");
        absorption = tag.getFloat("AbsorptionAmount");
    }

    // ---- health and damage

    public float getHealth() { return health; }
    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }
    public void setHealth(float health) { this.health = Math.max(0f, Math.min(getMaxHealth(), health)); }
    public boolean isDeadOrDying() { return health <= 0f; }
    @Override public boolean isAlive() { return !isRemoved() && health > 0f; }

    public float getAbsorptionAmount() { return absorption; }
    /** Clamped to 0 .. the max absorption attribute. */
    public void setAbsorptionAmount(float amount) {
        absorption = Math.max(0f, Math.min((float) getAttributeValue(Attributes.MAX_ABSORPTION), amount));
    }

    /** Posts LivingHealEvent; the amount it leaves is added to health. */
    public void heal(float amount) {
        if (health <= 0f) return;
        LivingHealEvent event = NeoForge.EVENT_BUS.post(new LivingHealEvent(this, amount));
        if (!event.isCanceled() && event.getAmount() > 0f) setHealth(health + event.getAmount());
    }

    /**
     * Posts LivingIncomingDamageEvent (cancel -> no damage); what it leaves is taken from the
     * absorption first, then from health. Death follows when health reaches 0.
     */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Unlike Minecraft, no armor, toughness or effect reduction is applied, and there is no
        // invulnerability window between hits. Only absorption stands between the event's amount
        // and health.
        if (isRemoved() || dead || health <= 0f) return false;
        if (source.is(DamageTypeTags.IS_FIRE) && fireImmune()) return false;
        LivingIncomingDamageEvent event = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, source, amount));
        if (event.isCanceled()) return false;
        float left = Math.max(0f, event.getAmount());
        float absorbed = Math.min(absorption, left);
        absorption -= absorbed;
        left -= absorbed;
        hurtTime = 10;
        if (source.getEntity() instanceof LivingEntity attacker && attacker != this) {
            setLastHurtByMob(attacker);
        }
        if (left > 0f) setHealth(health - left);
        if (health <= 0f) die(source);
        return true;
    }

    /** Posts LivingDeathEvent (cancel -> stays alive at its health), then drops through LivingDropsEvent. */
    public void die(DamageSource source) {
        if (isRemoved() || dead) return;
        if (NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) return;
        dead = true;
        if (!level().isClientSide()) {
            List<ItemEntity> drops = new ArrayList<>();
            collectDrops(drops);
            LivingDropsEvent event = NeoForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops, lastHurtByMob != null));
            if (!event.isCanceled()) {
                for (ItemEntity drop : event.getDrops()) level().addFreshEntity(drop);
            }
        }
        afterDeath();
    }

    /** What the entity drops on death; plain mobs carry no loot here. */
    protected void collectDrops(Collection<ItemEntity> drops) {
    }

    /** Mobs leave the level at once; players stay until respawned. */
    protected void afterDeath() {
        // Minecraft plays a death animation of several ticks before removing a mob. This stub
        // removes it in the same tick it dies.
        discard();
    }

    public LivingEntity getLastHurtByMob() { return lastHurtByMob; }
    public int getLastHurtByMobTimestamp() { return lastHurtByMobTimestamp; }

    public void setLastHurtByMob(LivingEntity mob) {
        lastHurtByMob = mob;
        lastHurtByMobTimestamp = tickCount;
    }

    public boolean canAttack(LivingEntity target) { return target.isAlive(); }

    /** Fall damage past the safe distance, scaled by the multiplier. */
    public boolean causeFallDamage(float distance, float multiplier, DamageSource source) {
        // Unlike Minecraft, no NeoForge fall event is posted and no fall sound is played.
        int damage = (int) Math.ceil((distance - getAttributeValue(Attributes.SAFE_FALL_DISTANCE)) * multiplier
                * getAttributeValue(Attributes.FALL_DAMAGE_MULTIPLIER));
        if (damage <= 0) return false;
        hurt(source, damage);
        return true;
    }

    protected SoundEvent getHurtSound(DamageSource source) { return null; }
    protected SoundEvent getDeathSound() { return null; }

    public boolean isBaby() { return false; }

    /** No block but air on the straight line between the two eyes. */
    public boolean hasLineOfSight(Entity other) {
        if (other.level() != level()) return false;
        Vec3 from = getEyePosition(), to = other.getEyePosition();
        double dist = Math.sqrt(from.distanceToSqr(to));
        BlockPos start = BlockPos.containing(from.x, from.y, from.z), end = BlockPos.containing(to.x, to.y, to.z);
        // This samples points every 0.25 blocks and treats any non-air block as blocking.
        // Minecraft instead clips a ray against collision shapes and caps sight at 128 blocks.
        for (double t = 0; t <= dist; t += 0.25) {
            double k = dist == 0 ? 0 : t / dist;
            BlockPos pos = BlockPos.containing(from.x + (to.x - from.x) * k, from.y + (to.y - from.y) * k, from.z + (to.z - from.z) * k);
            if (!pos.equals(start) && !pos.equals(end) && !level().getBlockState(pos).isAir()) return false;
        }
        return true;
    }

    // ---- effects (durations count down each tick)

    public boolean addEffect(MobEffectInstance effect) { return addEffect(effect, null); }

    /** Keeps the stronger of the present and the new instance; true when something changed. */
    public boolean addEffect(MobEffectInstance effect, Entity source) {
        // Unlike Minecraft, no applicability event is posted. A winning new instance replaces the
        // old one outright rather than being merged into it.
        MobEffectInstance old = activeEffects.get(effect.getEffect());
        if (old != null && (old.getAmplifier() > effect.getAmplifier()
                || old.getAmplifier() == effect.getAmplifier() && !old.endsWithin(effect.getDuration()))) {
            return false;
        }
        activeEffects.put(effect.getEffect(), effect);
        return true;
    }

    public void forceAddEffect(MobEffectInstance effect, Entity source) { activeEffects.put(effect.getEffect(), effect); }
    public boolean hasEffect(Holder<MobEffect> effect) { return activeEffects.containsKey(effect); }
    public MobEffectInstance getEffect(Holder<MobEffect> effect) { return activeEffects.get(effect); }
    public Collection<MobEffectInstance> getActiveEffects() { return activeEffects.values(); }

    // ---- equipment

    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }
    public ItemStack getOffhandItem() { return getItemBySlot(EquipmentSlot.OFFHAND); }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? getMainHandItem() : getOffhandItem();
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    // ---- using an item (held for its use duration, then finished)

    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        int duration = stack.isEmpty() ? 0 : stack.getItem().getUseDuration(stack, this);
        if (!useItem.isEmpty() || duration <= 0) return;
        useItem = stack;
        usedHand = hand;
        useItemRemaining = duration;
    }

    /** Lets go of the item in use before it finished (a drawn bow is shot). */
    public void releaseUsingItem() {
        ItemStack used = useItem;
        useItem = ItemStack.EMPTY;
        if (!used.isEmpty()) used.getItem().releaseUsing(used, level(), this, useItemRemaining);
    }

    /** Finishes the use, posts LivingEntityUseItemEvent.Finish and puts what is left in the hand. */
    private void completeUsingItem() {
        ItemStack used = useItem.copy();
        ItemStack left = useItem.getItem().finishUsingItem(useItem, level(), this);
        useItem = ItemStack.EMPTY;
        // Any result stack the Finish event sets is ignored. No Start, Tick or Stop use events are
        // posted either.
        if (!level().isClientSide()) NeoForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Finish(this, used));
        setItemInHand(usedHand, left);
    }

    // ---- sleeping

    public boolean isSleeping() { return sleepingPos != null; }

    public void startSleeping(BlockPos pos) {
        sleepingPos = pos;
        // Unlike Minecraft, the pose is not set to sleeping and the bed is not marked occupied.
        setPos(pos.getX() + 0.5, pos.getY() + 0.6875, pos.getZ() + 0.5);
    }

    public void stopSleeping() { sleepingPos = null; }

    public boolean onClimbable() {
        return !isSpectator() && level().getBlockState(blockPosition()).is(net.minecraft.tags.BlockTags.CLIMBABLE);
    }
}
