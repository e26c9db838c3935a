package fr.lorrovik.evolution.client;

import net.minecraft.client.Minecraft;

/**
 * Client-side cache of the world rules the UI reads: whether the putrid rule
 * is enabled, and whether the local player may edit.
 */
public final class ClientWorldRules {
    /**
     * Stays true until the first accept call supplies a value.
     */
    private static boolean putridEnabled = true;
    private static boolean editable;

    private ClientWorldRules() {
    }

    public static void accept(boolean putrid) {
        putridEnabled = putrid;
        refreshEditable();
    }

    public static boolean putridEnabled() {
        return putridEnabled;
    }

    /** Whether the local player has permission level 2. */
    public static boolean editable() {
        // Re-read on every call, because the player or its permission level can change after
        // accept. It is false while there is no player.
        refreshEditable();
        return editable;
    }

    private static void refreshEditable() {
        Minecraft mc = Minecraft.getInstance();
        editable = mc.player != null && mc.player.hasPermissions(2);
    }
}
