// Stand-in for Minecraft 1.21.1: ArmorMaterial, written for this mod from its callers.
package net.minecraft.world.item;

public record ArmorMaterial(java.util.Map<ArmorItem.Type, Integer> defense, int enchantmentValue, net.minecraft.core.Holder<net.minecraft.sounds.SoundEvent> equipSound, java.util.function.Supplier<net.minecraft.world.item.crafting.Ingredient> repairIngredient, java.util.List<ArmorMaterial.Layer> layers, float toughness, float knockbackResistance) {

    /** Names the texture a material's armour is drawn with. */
    public static final class Layer {
        public Layer(net.minecraft.resources.ResourceLocation assetName) {
        }
    }
}
