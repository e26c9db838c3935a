package fr.lorrovik.evolution.reflection;

import fr.lorrovik.evolution.data.EvolutionData;
import fr.lorrovik.evolution.data.PlayerEvolutionData;
import fr.lorrovik.evolution.stats.EvolutionStat;
import fr.lorrovik.evolution.stats.StatCategory;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/*
 * La scène du Reflet, rebâtie à chaque entrée.
 *
 * Une chandelle par domaine s'élève autour du miroir, et chacune prend la hauteur de son
 * domaine : rouge pour le corps, bleue pour le déplacement, vert pour la survie, et ainsi
 * de suite.
 *
 * Les hauteurs sont proportionnelles à la moyenne des stats du domaine.
 */
public final class ReflectionScene {

    private static final int RADIUS = 14;
    private static final int MAX_ECHOES = 12;
    /**
     * The stat average is scaled against 100, so an average of 50 gives 20 blocks.
     */
    private static final int MAX_HEIGHT = 40;
    /*
     * Hauteur de la colonne réécrite pour chaque chandelle : le bloc jusqu'à sa hauteur,
     * de l'air au-dessus.
     */
    private static final int CLEAR = MAX_HEIGHT + 4;

    private ReflectionScene() {
    }

    /*
     * Bâtit les chandelles, ne reposant que sur la hauteur que le score justifie :
     * on ne dessine jamais un domaine plus haut qu'il n'est.
     */
    public static void build(ServerLevel level, ServerPlayer player, int ground) {
        PlayerEvolutionData data = EvolutionData.of(player);
        StatCategory[] categories = StatCategory.values();
        for (int index = 0; index < categories.length; index++) {
            // Candles are spread evenly around the origin, 14 blocks out, clear of the 11×11
            // arrival platform.
            double angle = Math.TAU * index / categories.length;
            int x = (int) Math.round(Math.cos(angle) * RADIUS);
            int z = (int) Math.round(Math.sin(angle) * RADIUS);
            int height = heightOf(data, categories[index]);
            raise(level, x, ground, z, height, blockOf(categories[index]));
        }
        // Echoes are placed after the candles, standing at ground height.
        populate(level, player, data, ground);
    }

    private static void populate(ServerLevel level, ServerPlayer player, PlayerEvolutionData data, int ground) {
        BlockPos centre = new BlockPos(0, ground, 0);
        AABB area = new AABB(centre).inflate(20.0);
        // Every echo within 20 blocks of the centre is removed, including those built for another
        // player sharing this world, so re-entering never piles them up.
        for (ReflectionEcho old : level.getEntitiesOfClass(ReflectionEcho.class, area)) {
            old.discard();
        }
        // One echo, plus one per 8 global levels, capped at 12. Global level 40 gives 6, and the
        // cap is reached from 88.
        int count = Math.min(MAX_ECHOES, 1 + (int) (data.globalLevel() / 8.0));
        for (int i = 0; i < count; i++) {
            ReflectionEcho echo = ReflectionBlocks.ECHO.get().create(level);
            // A failed creation is skipped, so fewer echoes than count may appear.
            if (echo == null) {
                continue;
            }
            double angle = Math.TAU * i / count;
            double radius = 4.0 + level.getRandom().nextDouble() * 8.0;
            echo.moveTo(centre.getX() + Math.cos(angle) * radius, ground,
                    centre.getZ() + Math.sin(angle) * radius, level.getRandom().nextFloat() * 360.0F, 0.0F);
            // Persistent, so that echoes do not despawn between visits.
            echo.setPersistenceRequired();
            level.addFreshEntity(echo);
        }
    }

    private static int heightOf(PlayerEvolutionData data, StatCategory category) {
        double total = 0.0;
        int count = 0;
        for (EvolutionStat stat : EvolutionStat.values()) {
            if (stat.category() == category) {
                total += data.get(stat);
                count++;
            }
        }
        if (count == 0) {
            return 1;
        }
        double average = total / count;
        // At least one block, even with every stat at zero. An empty domain also gives 1.
        return Math.max(1, (int) Math.round(average / 100.0 * MAX_HEIGHT));
    }

    private static Block blockOf(StatCategory category) {
        // An exhaustive switch over the enum: a new category will not compile without its block
        // here.
        return switch (category) {
            case PHYSICAL -> Blocks.RED_CONCRETE;
            case MOVEMENT -> Blocks.LIGHT_BLUE_CONCRETE;
            case SURVIVAL -> Blocks.LIME_CONCRETE;
            case COMBAT -> Blocks.BLACK_CONCRETE;
            case EXPLORATION -> Blocks.ORANGE_CONCRETE;
            case MIND -> Blocks.MAGENTA_CONCRETE;
            case CRAFT -> Blocks.YELLOW_CONCRETE;
            case ADAPTATION -> Blocks.CYAN_CONCRETE;
        };
    }

    /**
     * Each candle is a 3×3 column. Positions held by the ledger are left untouched.
     */
    private static void raise(ServerLevel level, int x, int ground, int z, int height, Block block) {
        ReflectionLedger ledger = ReflectionLedger.of(level);
        BlockState material = block.defaultBlockState();
        BlockState air = Blocks.AIR.defaultBlockState();
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                for (int y = 0; y < CLEAR; y++) {
                    BlockPos pos = new BlockPos(x + dx, ground + y, z + dz);
                    if (ledger.isClaimed(pos)) {
                        continue;
                    }
                    boolean solid = y < height;
                    // Air above the height erases a taller candle left by an earlier visit. Flag 2
                    // updates clients without neighbour updates.
                    level.setBlock(pos, solid ? material : air, Block.UPDATE_CLIENTS);
                }
            }
        }
    }
}
