// Stand-in for Minecraft 1.21.1: DamageSources, written for this mod from its callers.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/** Builds damage sources; each damage type is registered (keyed holder) on first use. */
public class DamageSources {
    private static final MappedRegistry<DamageType> TYPES = new MappedRegistry<>(Registries.DAMAGE_TYPE);

    static {
        DamageTypeTags.IS_FIRE.add(DamageTypes.FIREBALL.location().toString(), DamageTypes.IN_FIRE.location().toString(),
                DamageTypes.ON_FIRE.location().toString(), DamageTypes.LAVA.location().toString());
        DamageTypeTags.WITCH_RESISTANT_TO.add(DamageTypes.MAGIC.location().toString(),
                DamageTypes.INDIRECT_MAGIC.location().toString(), DamageTypes.THORNS.location().toString());
    }

    /**
     * Registers any unknown type on first use, with the key's path as its message id; the game
     * only looks types up in the registry, and uses other ids, such as "player" for player_attack.
     */
    private static synchronized Holder<DamageType> holder(ResourceKey<DamageType> key) {
        return TYPES.getHolder(key).map(h -> (Holder<DamageType>) h)
                .orElseGet(() -> TYPES.register(key, new DamageType(key.location().getPath())));
    }

    public DamageSource source(ResourceKey<DamageType> key) { return source(key, null, null); }
    public DamageSource source(ResourceKey<DamageType> key, Entity entity) { return source(key, entity, entity); }

    public DamageSource source(ResourceKey<DamageType> key, Entity direct, Entity causing) {
        return new DamageSource(holder(key), direct, causing);
    }

    public DamageSource magic() { return source(DamageTypes.MAGIC); }
    public DamageSource indirectMagic(Entity direct, Entity causing) { return source(DamageTypes.INDIRECT_MAGIC, direct, causing); }
    public DamageSource playerAttack(Player player) { return source(DamageTypes.PLAYER_ATTACK, player); }
    public DamageSource mobAttack(LivingEntity mob) { return source(DamageTypes.MOB_ATTACK, mob); }
    public DamageSource thorns(Entity entity) { return source(DamageTypes.THORNS, entity); }
    public DamageSource arrow(Entity arrow, Entity owner) { return source(DamageTypes.ARROW, arrow, owner); }
    /**
     * A null owner still gives the fireball type here, where the game switches to
     * unattributed_fireball.
     */
    public DamageSource fireball(Entity fireball, Entity owner) { return source(DamageTypes.FIREBALL, fireball, owner); }
}
