/*
 * Registers, per Magirite, a standing torch block, a wall torch block and one item that places
 * either, all lit at level 15. GREEN, BLUE, YELLOW and WHITE get their own block classes, the
 * first three also with random ticks, while the other gems use the plain torch blocks. Block
 * suppliers run later, at registry time, using the flags, flame and properties captured in their
 * loop pass. ALL records both blocks of every gem for all(), and standing() and wall() resolve the
 * holders, so they need registration done.
 */
package fr.lorrovik.evolution.content;

import fr.lorrovik.evolution.EvolutionMod;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.StandingAndWallBlockItem;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.TorchBlock;
import net.minecraft.world.level.block.WallTorchBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.PushReaction;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredItem;

/** Les torches Magirite : elles éclairent au niveau 15, certaines avec un effet propre. */
public final class MagiriteTorches {
    public static final int LIGHT = 15;

    public static final Map<Magirite, DeferredBlock<Block>> STANDING = new EnumMap<>(Magirite.class);
    public static final Map<Magirite, DeferredBlock<Block>> WALL = new EnumMap<>(Magirite.class);
    public static final Map<Magirite, DeferredItem<Item>> ITEMS = new EnumMap<>(Magirite.class);

    private static final List<DeferredBlock<Block>> ALL = new ArrayList<>();

    static {
        for (Magirite magirite : Magirite.values()) {
            // Each block gets its own builder because randomTicks and lootFrom change a Properties
            // builder in place.
            BlockBehaviour.Properties standingProperties = torchProperties();
            BlockBehaviour.Properties wallProperties = torchProperties();
            SimpleParticleType flame = flameOf(magirite);
            // Verte : croissance. Bleue : purification. Jaune : répulsion.
            // Blanche : protection. Les autres se contentent d'éclairer.
            boolean grows = magirite == Magirite.GREEN;
            boolean purifies = magirite == Magirite.BLUE;
            boolean repels = magirite == Magirite.YELLOW;
            boolean wards = magirite == Magirite.WHITE;
            // Only these three effects need random ticks; the ward torch and the plain torches do
            // not tick randomly.
            if (grows || purifies || repels) {
                standingProperties.randomTicks();
                wallProperties.randomTicks();
            }

            STANDING.put(magirite, EvolutionMod.BLOCKS.register(magirite.torchId(), () -> {
                if (grows) return new GrowthTorchBlock(flame, standingProperties);
                if (purifies) return new PurifyTorchBlock(flame, standingProperties);
                if (repels) return new RepelTorchBlock(flame, standingProperties);
                if (wards) return new WardTorchBlock(flame, standingProperties);
                return new TorchBlock(flame, standingProperties);
            }));
            WALL.put(magirite, EvolutionMod.BLOCKS.register(magirite.wallTorchId(), () -> {
                // The wall torch uses the standing torch's loot; STANDING already holds this gem's
                // entry when the supplier runs.
                BlockBehaviour.Properties props = wallProperties.lootFrom(STANDING.get(magirite));
                if (grows) return new GrowthTorchBlock.Wall(flame, props);
                if (purifies) return new PurifyTorchBlock.Wall(flame, props);
                if (repels) return new RepelTorchBlock.Wall(flame, props);
                if (wards) return new WardTorchBlock.Wall(flame, props);
                return new WallTorchBlock(flame, props);
            }));
            // Standing then wall for each gem, in Magirite order.
            ALL.add(STANDING.get(magirite));
            ALL.add(WALL.get(magirite));

            // The item shares the standing torch's id and places the standing or the wall block
            // depending on the face clicked, with Direction.DOWN as the standing form's attachment
            // side.
            ITEMS.put(magirite, EvolutionMod.ITEMS.register(magirite.torchId(), () ->
                    new StandingAndWallBlockItem(STANDING.get(magirite).get(),
                            WALL.get(magirite).get(), new Item.Properties(), Direction.DOWN)));
        }
    }

    private static BlockBehaviour.Properties torchProperties() {
        // Light is the same 15 in every state; torches have no collision, break instantly and are
        // destroyed when pushed by a piston.
        return BlockBehaviour.Properties.of()
                .noCollission().instabreak()
                .lightLevel(state -> LIGHT)
                .sound(SoundType.WOOD)
                .pushReaction(PushReaction.DESTROY);
    }

    private static SimpleParticleType flameOf(Magirite magirite) {
        return switch (magirite) {
            case BLUE, WHITE -> ParticleTypes.SOUL_FIRE_FLAME;
            default -> ParticleTypes.FLAME;
        };
    }

    private MagiriteTorches() {}

    /** Force le chargement de la classe, pour enregistrer les torches. */
    public static void bootstrap() {}

    public static Block standing(Magirite magirite) {
        return STANDING.get(magirite).get();
    }

    public static Block wall(Magirite magirite) {
        return WALL.get(magirite).get();
    }

    public static List<DeferredBlock<Block>> all() {
        // Returns an unmodifiable copy, so callers cannot change ALL.
        return List.copyOf(ALL);
    }
}
