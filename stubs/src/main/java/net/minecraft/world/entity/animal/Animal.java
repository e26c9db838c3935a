// Stand-in for Minecraft 1.21.1: Animal, written for this mod from its callers.
package net.minecraft.world.entity.animal;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.BabyEntitySpawnEvent;

public abstract class Animal extends AgeableMob {
    private ServerPlayer loveCause;

    protected Animal(EntityType<? extends Animal> type, Level level) {
        super(type, level);
    }

    public abstract boolean isFood(ItemStack stack);

    /** Fed by this player (the one the breeding is credited to). */
    public void setInLove(Player player) {
        loveCause = player instanceof ServerPlayer serverPlayer ? serverPlayer : null;
    }

    /**
     * Breeding as the game runs it: BabyEntitySpawnEvent on the offspring, which is only then made a
     * baby, moved to this parent and added to the level.
     */
    public void spawnChildFromBreeding(ServerLevel level, Animal mate) {
        BabyEntitySpawnEvent event = NeoForge.EVENT_BUS.post(
                new BabyEntitySpawnEvent(this, mate, getBreedOffspring(level, mate), loveCause));
        AgeableMob child = event.getChild();
        if (event.isCanceled() || child == null) return;
        child.setBaby(true);
        child.moveTo(getX(), getY(), getZ(), 0.0F, 0.0F);
        level.addFreshEntity(child);
    }
}
