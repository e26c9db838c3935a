// Stand-in for Minecraft 1.21.1: GameTest, written for this mod from its callers.
package net.minecraft.gametest.framework;

public @interface GameTest {
}
