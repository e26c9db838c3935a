/*
 * A bow tied to one magirite that scales each shot's speed and then adds flat bonus damage to
 * arrows, both rising with the gem's rank.
 */
package fr.lorrovik.evolution.content;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.Item;

/** Arc magirite : flèches plus rapides et plus puissantes selon la gemme. */
public class MagiriteBowItem extends BowItem {

    private final Magirite magirite;

    public MagiriteBowItem(Magirite magirite, Item.Properties properties) {
        super(properties);
        this.magirite = magirite;
    }

    public Magirite magirite() {
        return magirite;
    }

    /** Dégâts bonus ajoutés à chaque flèche. */
    public double damageBonus() {
        // White adds 0.5, yellow 2.9.
        return 0.5 + magirite.tier() * 0.6;
    }

    /** Facteur de vélocité appliqué au tir. */
    public float velocityFactor() {
        // White keeps the inherited speed; yellow shoots 1.24 times faster.
        return 1.0f + magirite.tier() * 0.06f;
    }

    @Override
    protected void shootProjectile(LivingEntity shooter, Projectile projectile, int ammo,
                                   float velocity, float inaccuracy, float angle,
                                   @Nullable LivingEntity target) {
        // Velocity is scaled before the parent launches the projectile. The damage bonus applies
        // only to arrows, so other projectiles get the speed boost alone.
        super.shootProjectile(shooter, projectile, ammo, velocity * velocityFactor(), inaccuracy, angle, target);
        if (projectile instanceof AbstractArrow arrow) {
            arrow.setBaseDamage(arrow.getBaseDamage() + damageBonus());
        }
    }
}
