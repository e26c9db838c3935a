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
 * Bete a quatre pattes (traine-racine, chevre cendree, porte-lanterne) : un tronc, une tete,
 * quatre pattes, une queue et une excroissance sur le dos.
 */
public class QuadrupedBlightModel<T extends Entity> extends EntityModel<T> {

    private final ModelPart body;
    private final ModelPart head;
    private final ModelPart tail;
    private final ModelPart frontLeftLeg;
    private final ModelPart frontRightLeg;
    private final ModelPart backLeftLeg;
    private final ModelPart backRightLeg;

    public QuadrupedBlightModel(ModelPart root) {
        this.body = root.getChild("body");
        this.head = root.getChild("head");
        this.tail = root.getChild("tail");
        this.frontLeftLeg = root.getChild("front_left_leg");
        this.frontRightLeg = root.getChild("front_right_leg");
        this.backLeftLeg = root.getChild("back_left_leg");
        this.backRightLeg = root.getChild("back_right_leg");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // Model units are pixels and y points down: the feet rest on y 24, the ground.
        PartDefinition body = root.addOrReplaceChild("body", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-5.0F, -4.0F, -8.0F, 10.0F, 8.0F, 16.0F), PartPose.offset(0.0F, 10.0F, 0.0F));
        // The growth rides on the back and follows the body.
        body.addOrReplaceChild("growth", CubeListBuilder.create()
                .texOffs(0, 48).addBox(-2.0F, -5.0F, -2.0F, 4.0F, 5.0F, 4.0F), PartPose.offset(0.0F, -4.0F, 2.0F));
        root.addOrReplaceChild("head", CubeListBuilder.create()
                .texOffs(0, 24).addBox(-3.5F, -3.5F, -7.0F, 7.0F, 7.0F, 7.0F)
                .texOffs(28, 24).addBox(-1.5F, 0.5F, -10.0F, 3.0F, 3.0F, 3.0F), PartPose.offset(0.0F, 8.0F, -8.0F));
        root.addOrReplaceChild("tail", CubeListBuilder.create()
                .texOffs(44, 0).addBox(-1.0F, 0.0F, 0.0F, 2.0F, 2.0F, 8.0F),
                PartPose.offsetAndRotation(0.0F, 8.0F, 8.0F, -0.4F, 0.0F, 0.0F));
        CubeListBuilder leg = CubeListBuilder.create().texOffs(16, 40).addBox(-2.0F, 0.0F, -2.0F, 4.0F, 10.0F, 4.0F);
        root.addOrReplaceChild("front_left_leg", leg, PartPose.offset(3.0F, 14.0F, -5.0F));
        root.addOrReplaceChild("front_right_leg", leg, PartPose.offset(-3.0F, 14.0F, -5.0F));
        root.addOrReplaceChild("back_left_leg", leg, PartPose.offset(3.0F, 14.0F, 6.0F));
        root.addOrReplaceChild("back_right_leg", leg, PartPose.offset(-3.0F, 14.0F, 6.0F));
        return LayerDefinition.create(mesh, 64, 64);
    }

    @Override
    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks,
                          float netHeadYaw, float headPitch) {
        head.yRot = netHeadYaw * ((float) Math.PI / 180.0F);
        head.xRot = headPitch * ((float) Math.PI / 180.0F);
        // Diagonal pairs move together: front left with back right, front right with back left.
        float stride = (float) Math.cos(limbSwing * 0.6F) * 1.2F * limbSwingAmount;
        frontLeftLeg.xRot = stride;
        backRightLeg.xRot = stride;
        frontRightLeg.xRot = -stride;
        backLeftLeg.xRot = -stride;
        // The body rocks a little with the stride, the tail sways at rest and faster on the move.
        body.zRot = stride * 0.05F;
        tail.yRot = (float) Math.sin(ageInTicks * 0.1F + limbSwing * 0.6F) * (0.15F + 0.4F * limbSwingAmount);
    }
}
