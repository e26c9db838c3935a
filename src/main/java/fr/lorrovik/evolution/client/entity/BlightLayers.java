package fr.lorrovik.evolution.client.entity;

import fr.lorrovik.evolution.EvolutionMod;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;

/**
 * Centralise les emplacements de modele des entites blight et associe chacun
 * des cinq emplacements a sa classe de modele personnalisee.
 */
public final class BlightLayers {

    public static final ModelLayerLocation QUADRUPED =
            new ModelLayerLocation(EvolutionMod.id("blight_quadruped"), "main");
    public static final ModelLayerLocation WINGED =
            new ModelLayerLocation(EvolutionMod.id("blight_winged"), "main");
    public static final ModelLayerLocation SWIMMER =
            new ModelLayerLocation(EvolutionMod.id("blight_swimmer"), "main");
    public static final ModelLayerLocation SWARM =
            new ModelLayerLocation(EvolutionMod.id("blight_swarm"), "main");
    public static final ModelLayerLocation COLOSSUS =
            new ModelLayerLocation(EvolutionMod.id("blight_colossus"), "main");

    /**
     * Construit le modele personnalise correspondant a un emplacement de modele,
     * a partir de sa racine construite.
     */
    public static <T extends Entity> EntityModel<T> model(ModelLayerLocation layer, ModelPart root) {
        // Layers are compared by reference, so only these constants match. An equal but separately
        // built location falls through to the exception.
        if (layer == QUADRUPED) return new QuadrupedBlightModel<T>(root);
        if (layer == WINGED) return new WingedBlightModel<T>(root);
        if (layer == SWIMMER) return new SwimmerBlightModel<T>(root);
        if (layer == SWARM) return new SwarmBlightModel<T>(root);
        if (layer == COLOSSUS) return new ColossusBlightModel<T>(root);
        // Any layer not listed above fails here, so a new layer needs its own branch.
        throw new IllegalArgumentException("Emplacement de modele inconnu : " + layer);
    }

    private BlightLayers() {
    }
}
