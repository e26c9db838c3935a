package fr.lorrovik.evolution.content;

import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.block.Block;

/**
 * Palier d'outil propre à chaque Magirite : ses valeurs dépendent du palier de la gemme.
 */
public record MagiriteTier(Magirite magirite) implements Tier {
    /**
     * Every table is indexed by magirite.tier() and has five entries, one for each tier from 0 to
     * 4.
     */
    private static final int[] USES = {400, 800, 1400, 2200, 3200};
    private static final float[] SPEED = {6.5f, 7.5f, 8.5f, 9.5f, 11f};
    /**
     * This bonus is added on top of each tool type's own base damage.
     */
    private static final float[] DAMAGE = {2.5f, 3f, 3.5f, 4.5f, 5.5f};
    private static final int[] ENCHANTMENT = {16, 18, 20, 22, 25};

    @Override
    public int getUses() {
        return USES[magirite.tier()];
    }

    @Override
    public float getSpeed() {
        return SPEED[magirite.tier()];
    }

    @Override
    public float getAttackDamageBonus() {
        return DAMAGE[magirite.tier()];
    }

    @Override
    public TagKey<Block> getIncorrectBlocksForDrops() {
        // Les deux premiers paliers minent comme le fer, les autres comme la netherite.
        return magirite.tier() <= 1 ? BlockTags.INCORRECT_FOR_IRON_TOOL : BlockTags.INCORRECT_FOR_NETHERITE_TOOL;
    }

    @Override
    public int getEnchantmentValue() {
        return ENCHANTMENT[magirite.tier()];
    }

    @Override
    public Ingredient getRepairIngredient() {
        // Each tool is repaired with the gem of its own Magirite.
        return Ingredient.of(MagiriteBlocks.gem(magirite));
    }
}
