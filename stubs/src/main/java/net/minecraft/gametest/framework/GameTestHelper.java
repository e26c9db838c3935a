// Stand-in for Minecraft 1.21.1: GameTestHelper, written for this mod from its callers.
package net.minecraft.gametest.framework;

public class GameTestHelper {
}
