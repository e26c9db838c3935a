// Stand-in for NeoForge 21.1: SleepFinishedTimeEvent, written for this mod from its callers.
package net.neoforged.neoforge.event.level;

public class SleepFinishedTimeEvent extends net.neoforged.bus.api.Event {
}
