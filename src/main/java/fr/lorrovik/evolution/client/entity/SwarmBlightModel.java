package fr.lorrovik.evolution.client.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.world.entity.Entity;

/**
 * Essaim de spores : un noyau qui tourne sur lui-meme et des spores en orbite autour de lui.
 */
public class SwarmBlightModel<T extends Entity> extends EntityModel<T> {

    private static final int SPORES = 6;
    /** Hauteur du centre de l'essaim, en pixels de modele. */
    private static final float CENTER_Y = 18.0F;
    private static final float ORBIT = 5.0F;

    private final ModelPart core;
    private final ModelPart[] spores = new ModelPart[SPORES];

    public SwarmBlightModel(ModelPart root) {
        this.core = root.getChild("core");
        for (int i = 0; i < SPORES; i++) {
            spores[i] = root.getChild("spore_" + i);
        }
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        root.addOrReplaceChild("core", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-3.0F, -3.0F, -3.0F, 6.0F, 6.0F, 6.0F), PartPose.offset(0.0F, CENTER_Y, 0.0F));
        for (int i = 0; i < SPORES; i++) {
            // Every spore starts on the orbit; setupAnim moves them along it.
            double angle = Math.PI * 2.0 * i / SPORES;
            root.addOrReplaceChild("spore_" + i, CubeListBuilder.create()
                            .texOffs(0, 12 + (i % 3) * 4).addBox(-1.0F, -1.0F, -1.0F, 2.0F, 2.0F, 2.0F),
                    PartPose.offset((float) Math.cos(angle) * ORBIT, CENTER_Y, (float) Math.sin(angle) * ORBIT));
        }
        return LayerDefinition.create(mesh, 32, 32);
    }

    @Override
    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks,
                          float netHeadYaw, float headPitch) {
        core.yRot = ageInTicks * 0.05F;
        core.xRot = (float) Math.sin(ageInTicks * 0.07F) * 0.3F;
        // The orbit quickens and tightens while the swarm charges.
        float spin = ageInTicks * (0.12F + 0.2F * limbSwingAmount);
        float radius = ORBIT - 1.5F * limbSwingAmount;
        for (int i = 0; i < SPORES; i++) {
            float angle = spin + (float) (Math.PI * 2.0 * i / SPORES);
            // Alternate spores turn on two tilted rings, so the cloud is not flat.
            float tilt = (i % 2 == 0 ? 1.0F : -1.0F) * 1.5F;
            spores[i].x = (float) Math.cos(angle) * radius;
            spores[i].z = (float) Math.sin(angle) * radius;
            spores[i].y = CENTER_Y + (float) Math.sin(angle) * tilt + (float) Math.sin(ageInTicks * 0.2F + i) * 0.8F;
            spores[i].yRot = -angle;
        }
    }
}
