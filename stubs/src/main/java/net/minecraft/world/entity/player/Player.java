// Stand-in for Minecraft 1.21.1: Player, written for this mod from its callers.
package net.minecraft.world.entity.player;

import java.util.Collection;
import java.util.OptionalInt;
import java.util.function.Consumer;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final FoodData foodData = new FoodData();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    public final InventoryMenu inventoryMenu = new InventoryMenu(inventory);
    /** The open menu: the inventory menu when no other is open. */
    public AbstractContainerMenu containerMenu = inventoryMenu;
    private int sleepCounter;

    public Player(Level level, BlockPos pos, float yRot, GameProfile gameProfile) {
        super(EntityType.PLAYER, level);
        this.gameProfile = gameProfile;
        setUUID(gameProfile.getId());
        // Minecraft's Player places itself one block above the given position; here the height is
        // the position's own.
        moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, yRot, 0f);
    }

    @Override
    protected AttributeSupplier defaultAttributes() {
        return createAttributes().build();
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Minecraft's players also get sneaking speed and sweeping damage ratio, which are not
        // registered here.
        return createLivingAttributes().add(Attributes.ATTACK_DAMAGE, 1.0).add(Attributes.MOVEMENT_SPEED, 0.1)
                .add(Attributes.ATTACK_SPEED).add(Attributes.LUCK).add(Attributes.BLOCK_INTERACTION_RANGE)
                .add(Attributes.ENTITY_INTERACTION_RANGE).add(Attributes.BLOCK_BREAK_SPEED)
                .add(Attributes.SUBMERGED_MINING_SPEED).add(Attributes.MINING_EFFICIENCY);
    }

    @Override
    public void tick() {
        super.tick();
        if (!level().isClientSide()) foodData.tick();
        cooldowns.tick();
    }

    /** Health, then the inventory by slot and food. */
    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        ListTag items = new ListTag();
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            ItemStack stack = inventory.getItem(slot);
            if (stack.isEmpty()) continue;
            CompoundTag entry = new CompoundTag();
            // Slots are saved as indices 0 to 40; Minecraft saves armour as 100 to 103 and the
            // offhand as 150.
            entry.putByte("Slot", (byte) slot);
            items.add(stack.save(level().registryAccess(), entry));
        }
        tag.put("Inventory", items);
        tag.putInt("SelectedItemSlot", inventory.selected);
        tag.putInt("foodLevel", foodData.getFoodLevel());
        tag.putFloat("foodSaturationLevel", foodData.getSaturationLevel());
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        inventory.clearContent();
        ListTag items = tag.getList("Inventory", Tag.TAG_COMPOUND);
        for (int i = 0; i < items.size(); i++) {
            CompoundTag entry = items.getCompound(i);
            inventory.setItem(entry.getByte("Slot") & 255, ItemStack.parse(level().registryAccess(), entry).orElse(ItemStack.EMPTY));
        }
        inventory.selected = tag.getInt("SelectedItemSlot");
        if (tag.contains("foodLevel")) {
            foodData.setFoodLevel(tag.getInt("foodLevel"));
            foodData.setSaturation(tag.getFloat("foodSaturationLevel"));
        }
    }

    public GameProfile getGameProfile() { return gameProfile; }
    @Override public Component getName() { return Component.literal(gameProfile.getName()); }
    public Inventory getInventory() { return inventory; }
    public Abilities getAbilities() { return abilities; }
    public FoodData getFoodData() { return foodData; }
    public ItemCooldowns getCooldowns() { return cooldowns; }
    /**
     * Fixed here; Minecraft's player eye height follows its pose, lower when crouching or
     * swimming.
     */
    @Override public float getEyeHeight() { return 1.62f; }

    public boolean isCreative() { return abilities.instabuild; }
    @Override public boolean isSpectator() { return false; }
    public boolean hasPermissions(int level) { return false; }
    public double blockInteractionRange() { return getAttributeValue(Attributes.BLOCK_INTERACTION_RANGE); }

    public void displayClientMessage(Component message, boolean actionBar) {
    }

    public void sendSystemMessage(Component message) {
    }

    public void onUpdateAbilities() {
    }

    /** Exhaustion only counts for players that take damage (not creative or spectator). */
    public void causeFoodExhaustion(float exhaustion) {
        if (!abilities.invulnerable && !level().isClientSide()) foodData.addExhaustion(exhaustion);
    }

    /** Vanilla experience points: the mixin target; no experience is kept here. */
    public void giveExperiencePoints(int amount) {
    }

    // ---- damage and death

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Invulnerability blocks every source here; Minecraft lets sources that bypass
        // invulnerability through and scales difficulty-dependent damage.
        return !abilities.invulnerable && super.hurt(source, amount);
    }

    /** The whole inventory, unless keepInventory is on. */
    @Override
    protected void collectDrops(Collection<ItemEntity> drops) {
        // Items with curse of vanishing drop like any others here; Minecraft destroys them before
        // dropping.
        if (level().getGameRules().getBoolean(GameRules.RULE_KEEPINVENTORY)) return;
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            ItemStack stack = inventory.removeItemNoUpdate(i);
            if (!stack.isEmpty()) drops.add(itemAtFeet(stack));
        }
    }

    /** A dead player stays in the level until it respawns. */
    @Override
    protected void afterDeath() {
    }

    private ItemEntity itemAtFeet(ItemStack stack) {
        return new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack);
    }

    /** Drops the stack in front of the player and returns the item entity (null for an empty stack). */
    public ItemEntity drop(ItemStack stack, boolean includeThrowerName) {
        // No motion, pickup delay or thrower is set here and includeThrowerName is ignored, unlike
        // Minecraft's drop.
        if (stack.isEmpty()) return null;
        ItemEntity entity = itemAtFeet(stack);
        level().addFreshEntity(entity);
        return entity;
    }

    // ---- equipment through the inventory

    @Override public ItemStack getItemBySlot(EquipmentSlot slot) { return inventory.get(slot); }
    @Override public void setItemSlot(EquipmentSlot slot, ItemStack stack) { inventory.set(slot, stack); }

    // ---- menus

    public OptionalInt openMenu(MenuProvider provider) {
        return OptionalInt.empty();
    }

    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) {
        return openMenu(provider);
    }

    /** The open menu closes (removed) and the inventory menu is open again. */
    public void closeContainer() {
        containerMenu.removed(this);
        containerMenu = inventoryMenu;
    }

    // ---- sleeping

    @Override
    protected void tickSleep() {
        if (sleepCounter < 100) sleepCounter++;
    }

    @Override
    public void stopSleeping() {
        super.stopSleeping();
        sleepCounter = 0;
    }

    public boolean isSleepingLongEnough() {
        return isSleeping() && sleepCounter >= 100;
    }
}
