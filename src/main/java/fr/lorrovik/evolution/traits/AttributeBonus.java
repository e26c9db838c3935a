/*
 * Describes one attribute change that a gift grants: an attribute holder, an amount and the
 * Minecraft operation that applies it. The codec reads the attribute as a registry id and turns it
 * into a holder through resolve. An unknown id gives a record with a null attribute, which the
 * codec's validation step then rejects. flat and percent build bonuses in code without going
 * through the codec.
 */
package fr.lorrovik.evolution.traits;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

/**
 * Bonus materiel d'un don : une modification d'attribut applicable au joueur.
 *
 * <p>Le champ <code>operation</code> correspond a l'operation Minecraft :
 * <code>add_value</code>, <code>add_multiplied_base</code> ou
 * <code>add_multiplied_total</code>.</p>
 */
public record AttributeBonus(Holder<Attribute> attribute,
                             double amount,
                             AttributeModifier.Operation operation) {

    /**
     * Encoding writes the attribute's registry key. Decoding sends the fields to resolve and then
     * to validate. A missing operation falls back to add_value.
     */
    public static final Codec<AttributeBonus> CODEC = RecordCodecBuilder.<AttributeBonus>create(instance -> instance.group(
            ResourceLocation.CODEC.fieldOf("attribute").forGetter(b -> BuiltInRegistries.ATTRIBUTE.getKey(b.attribute().value())),
            Codec.DOUBLE.fieldOf("amount").forGetter(AttributeBonus::amount),
            AttributeModifier.Operation.CODEC.optionalFieldOf("operation", AttributeModifier.Operation.ADD_VALUE)
                    .forGetter(AttributeBonus::operation))
            .apply(instance, AttributeBonus::resolve))
            .validate(b -> b.attribute() == null
                    ? DataResult.error(() -> "attribut inconnu")
                    : DataResult.success(b));

    private static AttributeBonus resolve(ResourceLocation id, double amount, AttributeModifier.Operation op) {
        // An unknown id yields a null attribute instead of failing here, so that validate can
        // report "attribut inconnu".
        return BuiltInRegistries.ATTRIBUTE.getHolder(ResourceKey.create(Registries.ATTRIBUTE, id))
                .map(holder -> new AttributeBonus(holder, amount, op))
                .orElseGet(() -> new AttributeBonus(null, amount, op));
    }

    public static AttributeBonus flat(Holder<Attribute> attribute, double amount) {
        return new AttributeBonus(attribute, amount, AttributeModifier.Operation.ADD_VALUE);
    }

    /** Pourcentage sur la base : 0.10 = +10 %. */
    public static AttributeBonus percent(Holder<Attribute> attribute, double fraction) {
        // With ADD_MULTIPLIED_BASE, a fraction of 0.10 on a base value of 20 adds 2.
        return new AttributeBonus(attribute, fraction, AttributeModifier.Operation.ADD_MULTIPLIED_BASE);
    }
}
