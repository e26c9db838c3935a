// Stand-in for NeoForge 21.1: EntityEvent, written for this mod from its callers.
package net.neoforged.neoforge.event.entity;

import net.minecraft.world.entity.Entity;

public abstract class EntityEvent extends net.neoforged.bus.api.Event {
    private final Entity entity;

    protected EntityEvent(Entity entity) {
        this.entity = entity;
    }

    /**
     * Typed by its use: a LivingEvent's entity is passed where a LivingEntity is expected, yet the
     * mod also tests it with "instanceof LivingEntity x", which Java 17 refuses on a LivingEntity.
     */
    @SuppressWarnings("unchecked")
    public <T extends Entity> T getEntity() {
        return (T) entity;
    }
}
