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
 * Nageur allonge (sangsue pale, nageur des marais) : une tete, un corps, une queue articulee
 * terminee par une nageoire, et deux nageoires laterales.
 */
public class SwimmerBlightModel<T extends Entity> extends EntityModel<T> {

    private final ModelPart head;
    private final ModelPart tail;
    private final ModelPart tailFin;
    private final ModelPart leftFin;
    private final ModelPart rightFin;

    public SwimmerBlightModel(ModelPart root) {
        this.head = root.getChild("head");
        this.tail = root.getChild("tail");
        this.tailFin = tail.getChild("tail_fin");
        this.leftFin = root.getChild("left_fin");
        this.rightFin = root.getChild("right_fin");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        root.addOrReplaceChild("body", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-3.0F, -2.5F, -5.0F, 6.0F, 5.0F, 10.0F), PartPose.offset(0.0F, 21.5F, 0.0F));
        root.addOrReplaceChild("head", CubeListBuilder.create()
                .texOffs(0, 16).addBox(-2.5F, -2.0F, -5.0F, 5.0F, 4.0F, 5.0F), PartPose.offset(0.0F, 21.5F, -5.0F));
        // The fin is a child of the tail, so it follows the tail's sway and adds its own.
        PartDefinition tail = root.addOrReplaceChild("tail", CubeListBuilder.create()
                .texOffs(0, 28).addBox(-2.0F, -1.5F, 0.0F, 4.0F, 3.0F, 8.0F), PartPose.offset(0.0F, 21.5F, 5.0F));
        tail.addOrReplaceChild("tail_fin", CubeListBuilder.create()
                .texOffs(24, 28).addBox(-0.5F, -3.0F, 0.0F, 1.0F, 6.0F, 5.0F), PartPose.offset(0.0F, 0.0F, 8.0F));
        root.addOrReplaceChild("left_fin", CubeListBuilder.create()
                .texOffs(32, 0).addBox(0.0F, 0.0F, -2.0F, 5.0F, 1.0F, 4.0F), PartPose.offset(3.0F, 22.0F, -2.0F));
        root.addOrReplaceChild("right_fin", CubeListBuilder.create()
                .texOffs(32, 8).addBox(-5.0F, 0.0F, -2.0F, 5.0F, 1.0F, 4.0F), PartPose.offset(-3.0F, 22.0F, -2.0F));
        return LayerDefinition.create(mesh, 64, 64);
    }

    @Override
    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks,
                          float netHeadYaw, float headPitch) {
        // The body undulates: a gentle wave at rest, a stronger and quicker one when swimming.
        float speed = 0.25F + 0.35F * limbSwingAmount;
        float amplitude = 0.2F + 0.5F * limbSwingAmount;
        tail.yRot = (float) Math.sin(ageInTicks * speed) * amplitude;
        // The fin lags behind the tail by a quarter wave.
        tailFin.yRot = (float) Math.sin(ageInTicks * speed - 1.5F) * amplitude;
        // The head swings against the tail so the whole body makes an S.
        head.yRot = netHeadYaw * ((float) Math.PI / 180.0F) * 0.5F - tail.yRot * 0.3F;
        head.xRot = headPitch * ((float) Math.PI / 180.0F) * 0.5F;
        float paddle = (float) Math.sin(ageInTicks * speed * 2.0F) * 0.3F;
        leftFin.zRot = paddle;
        rightFin.zRot = -paddle;
    }
}
