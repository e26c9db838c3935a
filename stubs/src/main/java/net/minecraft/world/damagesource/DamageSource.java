// Stand-in for Minecraft 1.21.1: DamageSource, written for this mod from its callers.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

/** A damage type with the entity that dealt the blow (direct) and the one it is credited to (causing). */
public class DamageSource {
    private final Holder<DamageType> type;
    private final Entity directEntity;
    private final Entity causingEntity;

    public DamageSource(Holder<DamageType> type, Entity directEntity, Entity causingEntity) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    public Entity getDirectEntity() { return directEntity; }
    public Entity getEntity() { return causingEntity; }
    public String getMsgId() { return type.value().msgId(); }

    public boolean is(ResourceKey<DamageType> key) {
        return type.unwrapKey().map(key::equals).orElse(false);
    }

    /** Membership in the tag's table, by value or by id. */
    public boolean is(TagKey<DamageType> tag) {
        return tag.contains(type.value()) || type.unwrapKey().map(key -> tag.contains(key.location().toString())).orElse(false);
    }

    @Override
    public String toString() {
        return "DamageSource (" + getMsgId() + ")";
    }
}
