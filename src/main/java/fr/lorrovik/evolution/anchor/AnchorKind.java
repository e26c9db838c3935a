package fr.lorrovik.evolution.anchor;

import java.util.Locale;

/**
 * What an {@link Anchor} marks. The id names the kind in saved data and in the
 * translation keys ({@code evolution.anchor.<id>.placed}).
 */
public enum AnchorKind {
    /** A place marker, shown on the compass and capped server-wide. */
    MARKER,
    /** A teleport cube, a destination for the other cubes. */
    CUBE,
    /** A white Magirite torch that keeps hostile spawns away. */
    WARD,
    /** A Blight core, which silences spawns around it. */
    CORE,
    /** The inside of a lit Blight portal. */
    PORTAL;

    private final String id = name().toLowerCase(Locale.ROOT);

    public String id() {
        return id;
    }

    /** The kind saved under this id, or null when none is. */
    public static AnchorKind byId(String id) {
        for (AnchorKind kind : values()) {
            if (kind.id.equals(id)) {
                return kind;
            }
        }
        return null;
    }
}
