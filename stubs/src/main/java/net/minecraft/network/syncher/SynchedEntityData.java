// Stand-in for Minecraft 1.21.1: SynchedEntityData, written for this mod from its callers.
package net.minecraft.network.syncher;

public class SynchedEntityData {
}
