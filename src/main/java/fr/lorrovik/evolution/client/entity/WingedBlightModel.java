/*
 * Builds and animates the model of a winged blight creature. createBodyLayer defines seven parts
 * on the root of a 64 by 64 texture, and the constructor fetches them by the same names, so each
 * name must match in both places. setupAnim runs before each draw and sets every moving part from
 * the look angles, the walk values and the age.
 */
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
 * Charognard aile : un corps bas, une tete a bec, deux grandes ailes, une queue et deux
 * pattes fines.
 */
public class WingedBlightModel<T extends Entity> extends EntityModel<T> {

    private final ModelPart body;
    private final ModelPart head;
    private final ModelPart leftWing;
    private final ModelPart rightWing;
    private final ModelPart tail;
    private final ModelPart leftLeg;
    private final ModelPart rightLeg;

    public WingedBlightModel(ModelPart root) {
        this.body = root.getChild("body");
        this.head = root.getChild("head");
        this.leftWing = root.getChild("left_wing");
        this.rightWing = root.getChild("right_wing");
        this.tail = root.getChild("tail");
        this.leftLeg = root.getChild("left_leg");
        this.rightLeg = root.getChild("right_leg");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // The body centre sits at y 17.5; setupAnim rewrites body.y around that same value, so
        // changing this offset needs the same change there.
        root.addOrReplaceChild("body", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-3.0F, -2.5F, -5.0F, 6.0F, 5.0F, 10.0F), PartPose.offset(0.0F, 17.5F, 0.0F));
        root.addOrReplaceChild("head", CubeListBuilder.create()
                .texOffs(0, 16).addBox(-2.0F, -2.0F, -4.0F, 4.0F, 4.0F, 4.0F)
                .texOffs(16, 16).addBox(-1.0F, 0.0F, -7.0F, 2.0F, 2.0F, 3.0F), PartPose.offset(0.0F, 16.0F, -5.0F));
        // Each wing hinges on its edge of the back, so rotating about z flaps it.
        root.addOrReplaceChild("left_wing", CubeListBuilder.create()
                .texOffs(0, 32).addBox(0.0F, 0.0F, -3.0F, 14.0F, 1.0F, 8.0F), PartPose.offset(3.0F, 15.5F, -1.0F));
        // This box runs from x -14 to 0, so it spreads outward on the negative side and mirrors
        // the left wing.
        root.addOrReplaceChild("right_wing", CubeListBuilder.create()
                .texOffs(0, 44).addBox(-14.0F, 0.0F, -3.0F, 14.0F, 1.0F, 8.0F), PartPose.offset(-3.0F, 15.5F, -1.0F));
        root.addOrReplaceChild("tail", CubeListBuilder.create()
                .texOffs(32, 0).addBox(-2.5F, 0.0F, 0.0F, 5.0F, 1.0F, 6.0F),
                PartPose.offsetAndRotation(0.0F, 16.0F, 5.0F, -0.2F, 0.0F, 0.0F));
        // One cube list serves both legs; they hang 4 pixels from y 20, so the feet end on the
        // ground at 24.
        CubeListBuilder leg = CubeListBuilder.create().texOffs(32, 16).addBox(-0.5F, 0.0F, -0.5F, 1.0F, 4.0F, 1.0F);
        root.addOrReplaceChild("left_leg", leg, PartPose.offset(1.5F, 20.0F, 1.0F));
        root.addOrReplaceChild("right_leg", leg, PartPose.offset(-1.5F, 20.0F, 1.0F));
        return LayerDefinition.create(mesh, 64, 64);
    }

    @Override
    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks,
                          float netHeadYaw, float headPitch) {
        // Degrees become radians here, so a yaw of 90 turns the head about 1.57.
        head.yRot = netHeadYaw * ((float) Math.PI / 180.0F);
        head.xRot = headPitch * ((float) Math.PI / 180.0F);
        // Slow glide beats at rest, wider and faster ones while moving.
        float beat = (float) Math.sin(ageInTicks * (0.3F + 0.5F * limbSwingAmount));
        // At rest (limbSwingAmount 0) the wings beat at a rate of 0.3 and reach 0.25 radians; at
        // full speed (1) the rate is 0.8 and the reach is 0.85.
        float flap = beat * (0.25F + 0.6F * limbSwingAmount);
        // Opposite signs make both wings rise and fall together.
        leftWing.zRot = -flap;
        rightWing.zRot = flap;
        // The body bobs against the wing beat.
        body.y = 17.5F + beat * 0.5F;
        // The tail keeps its built tilt of -0.2 and moves only between -0.3 and -0.1.
        tail.xRot = -0.2F + beat * 0.1F;
        // The legs step only while walking: with limbSwingAmount 0 both stay straight.
        float step = (float) Math.cos(limbSwing * 0.8F) * 0.8F * limbSwingAmount;
        leftLeg.xRot = step;
        rightLeg.xRot = -step;
    }
}
