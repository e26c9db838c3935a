package fr.lorrovik.evolution.anchor;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

/**
 * One recorded anchor: what it is, where it stands and who placed it.
 *
 * <p>Two anchors are equal when every field is, which is how the store finds
 * and removes them.
 *
 * @param kind      what the anchor marks
 * @param dimension the level it stands in
 * @param pos       its block position (immutable)
 * @param owner     the name of the player who placed it, empty when none did
 * @param placedAt  the game time of the placement, used to find the oldest marker
 */
public record Anchor(AnchorKind kind, ResourceKey<Level> dimension, BlockPos pos, String owner, long placedAt) {

    /** The coordinates as players read them, for example "10, 64, -3". */
    public String label() {
        return pos.getX() + ", " + pos.getY() + ", " + pos.getZ();
    }

    /**
     * The path of the dimension id, without its namespace: "overworld",
     * "the_nether", "blight". The marker compass compares it with the path of
     * the player's own dimension.
     */
    public String dimensionName() {
        return dimension.location().getPath();
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.putString("kind", kind.id());
        tag.putString("dimension", dimension.location().toString());
        tag.putInt("x", pos.getX());
        tag.putInt("y", pos.getY());
        tag.putInt("z", pos.getZ());
        tag.putString("owner", owner);
        tag.putLong("placedAt", placedAt);
        return tag;
    }

    /**
     * The anchor saved in this tag, or null when the tag is unreadable: an
     * unknown kind, a malformed dimension id or a missing coordinate.
     */
    @Nullable
    public static Anchor load(CompoundTag tag) {
        AnchorKind kind = AnchorKind.byId(tag.getString("kind"));
        ResourceLocation dimension = ResourceLocation.tryParse(tag.getString("dimension"));
        if (kind == null || dimension == null || tag.getString("dimension").isEmpty()
                || !tag.contains("x", Tag.TAG_INT) || !tag.contains("y", Tag.TAG_INT)
                || !tag.contains("z", Tag.TAG_INT)) {
            return null;
        }
        BlockPos pos = new BlockPos(tag.getInt("x"), tag.getInt("y"), tag.getInt("z"));
        return new Anchor(kind, ResourceKey.create(Registries.DIMENSION, dimension), pos,
                tag.getString("owner"), tag.getLong("placedAt"));
    }
}
