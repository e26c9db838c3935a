// Stand-in for Minecraft 1.21.1: GameTestAssertException, written for this mod from its callers.
package net.minecraft.gametest.framework;

public class GameTestAssertException extends RuntimeException {
    public GameTestAssertException(String message) {
        super(message);
    }
}
