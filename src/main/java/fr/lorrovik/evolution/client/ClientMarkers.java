/*
 * Keeps the last marker list pushed by the server, replaced whole on each sync.
 */
package fr.lorrovik.evolution.client;

import fr.lorrovik.evolution.network.MarkerSyncPayload;

import java.util.List;

/** Marqueurs reçus du serveur, tels que poussés par lui. */
public final class ClientMarkers {

    private static List<MarkerSyncPayload.Entry> markers = List.of();

    private ClientMarkers() {}

    public static void accept(List<MarkerSyncPayload.Entry> incoming) {
        // List.copyOf gives an unmodifiable snapshot; it throws on a null list or null entries.
        markers = List.copyOf(incoming);
    }

    public static List<MarkerSyncPayload.Entry> get() {
        return markers;
    }

    public static void clear() {
        markers = List.of();
    }
}
