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
 * Colosse debout (porte-coeur, mere blight, echo du reflet) : un torse massif portant un coeur
 * qui bat, une tete, de longs bras et deux jambes.
 */
public class ColossusBlightModel<T extends Entity> extends EntityModel<T> {

    private final ModelPart body;
    private final ModelPart heart;
    private final ModelPart head;
    private final ModelPart leftArm;
    private final ModelPart rightArm;
    private final ModelPart leftLeg;
    private final ModelPart rightLeg;

    public ColossusBlightModel(ModelPart root) {
        this.body = root.getChild("body");
        this.heart = body.getChild("heart");
        this.head = root.getChild("head");
        this.leftArm = root.getChild("left_arm");
        this.rightArm = root.getChild("right_arm");
        this.leftLeg = root.getChild("left_leg");
        this.rightLeg = root.getChild("right_leg");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // The model stands 39 pixels tall, from y -15 at the top of the head to the ground at 24.
        PartDefinition body = root.addOrReplaceChild("body", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-6.0F, 0.0F, -4.0F, 12.0F, 18.0F, 8.0F), PartPose.offset(0.0F, -6.0F, 0.0F));
        body.addOrReplaceChild("heart", CubeListBuilder.create()
                .texOffs(40, 0).addBox(-2.0F, -2.0F, -1.0F, 4.0F, 4.0F, 2.0F), PartPose.offset(0.0F, 6.0F, -4.0F));
        root.addOrReplaceChild("head", CubeListBuilder.create()
                .texOffs(0, 26).addBox(-4.0F, -9.0F, -4.5F, 8.0F, 9.0F, 8.0F), PartPose.offset(0.0F, -6.0F, 0.0F));
        root.addOrReplaceChild("left_arm", CubeListBuilder.create()
                .texOffs(64, 0).addBox(0.0F, -2.0F, -2.5F, 5.0F, 22.0F, 5.0F), PartPose.offset(6.0F, -4.0F, 0.0F));
        root.addOrReplaceChild("right_arm", CubeListBuilder.create()
                .texOffs(84, 0).addBox(-5.0F, -2.0F, -2.5F, 5.0F, 22.0F, 5.0F), PartPose.offset(-6.0F, -4.0F, 0.0F));
        root.addOrReplaceChild("left_leg", CubeListBuilder.create()
                .texOffs(32, 26).addBox(-2.5F, 0.0F, -2.5F, 5.0F, 12.0F, 5.0F), PartPose.offset(3.0F, 12.0F, 0.0F));
        root.addOrReplaceChild("right_leg", CubeListBuilder.create()
                .texOffs(52, 26).addBox(-2.5F, 0.0F, -2.5F, 5.0F, 12.0F, 5.0F), PartPose.offset(-3.0F, 12.0F, 0.0F));
        return LayerDefinition.create(mesh, 128, 64);
    }

    @Override
    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks,
                          float netHeadYaw, float headPitch) {
        head.yRot = netHeadYaw * ((float) Math.PI / 180.0F);
        head.xRot = headPitch * ((float) Math.PI / 180.0F);
        // A heavy, slow gait: legs swing opposite each other, each arm with the opposite leg.
        float stride = (float) Math.cos(limbSwing * 0.45F) * limbSwingAmount;
        leftLeg.xRot = stride;
        rightLeg.xRot = -stride;
        leftArm.xRot = -stride * 0.7F;
        rightArm.xRot = stride * 0.7F;
        // Arms hang slightly apart and breathe with the idle sway.
        float sway = (float) Math.sin(ageInTicks * 0.06F) * 0.05F;
        leftArm.zRot = -0.1F - sway;
        rightArm.zRot = 0.1F + sway;
        body.xRot = 0.05F + limbSwingAmount * 0.1F;
        // The heart beats in two quick pulses, pushing out of the chest.
        float beat = (float) Math.max(0.0, Math.sin(ageInTicks * 0.5F)) * 0.8F;
        heart.z = -4.0F - beat;
    }
}
