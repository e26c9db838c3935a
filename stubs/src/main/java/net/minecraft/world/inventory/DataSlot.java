// Stand-in for Minecraft 1.21.1: DataSlot, written for this mod from its callers.
package net.minecraft.world.inventory;

/** An int a menu shares with its screen. */
public abstract class DataSlot {
    public abstract int get();

    public abstract void set(int value);

    public static DataSlot standalone() {
        return new DataSlot() {
            private int value;

            @Override
            public int get() {
                return value;
            }

            @Override
            public void set(int value) {
                this.value = value;
            }
        };
    }
}
