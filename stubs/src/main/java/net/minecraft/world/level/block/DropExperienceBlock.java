// Stand-in for Minecraft 1.21.1: DropExperienceBlock, written for this mod from its callers.
package net.minecraft.world.level.block;

import net.minecraft.util.valueproviders.UniformInt;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** A block (an ore) that gives experience when mined; no experience is given here. */
public class DropExperienceBlock extends Block {
    public DropExperienceBlock(UniformInt xpRange, BlockBehaviour.Properties properties) {
        super(properties);
    }
}
