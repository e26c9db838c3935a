package fr.lorrovik.evolution.inventory;

/**
 * Server-side actions of the inventory buttons.
 * The container actions only act if there is storage
 * in the menu (container menu); otherwise they are no-ops.
 */
public enum InventoryAction {
    /** Sorts (group and compact) the player grid, slots 9..35. */
    SORT_PLAYER,
    /** Sorts (group and compact) all the container slots. */
    SORT_CONTAINER,
    /** Deposits in the container the slots whose item is already present there. */
    DEPOSIT_MATCHING,
    /** Deposits everything possible from the player grid into the container. */
    DEPOSIT_ALL,
    /** Withdraws from the container the stacks whose type is in the player grid. */
    TAKE_MATCHING;

    /**
     * Cached because values() returns a fresh array on each call.
     */
    private static final InventoryAction[] VALUES = values();

    /** Decodes the ordinal received from the client; null if unknown. */
    public static InventoryAction byOrdinal(int ordinal) {
        // The ordinal comes from the client, so reordering the constants changes what a button
        // does. Out-of-range values give null, and callers must check for it.
        return ordinal >= 0 && ordinal < VALUES.length ? VALUES[ordinal] : null;
    }
}
