package fr.lorrovik.evolution.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;

/** Extra storage stored as an attachment on the player. */
public class ExtraInventoryContainer extends SimpleContainer {

    public ExtraInventoryContainer() {
        // Sized for all five rows no matter how many are unlocked.
        super(ExtraInventory.MAX_SLOTS);
    }

    @Override
    public boolean stillValid(Player player) {
        // The menu stays valid as long as the player is alive, with no distance check.
        return player.isAlive();
    }
}
