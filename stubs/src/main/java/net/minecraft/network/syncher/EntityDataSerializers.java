// Stand-in for Minecraft 1.21.1: EntityDataSerializers, written for this mod from its callers.
package net.minecraft.network.syncher;

public class EntityDataSerializers {
    public static final EntityDataSerializer<Integer> INT = new EntityDataSerializer<>() {
    };
}
