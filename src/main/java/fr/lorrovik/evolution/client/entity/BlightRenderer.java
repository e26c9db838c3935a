package fr.lorrovik.evolution.client.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Mob;

/**
 * Rendu commun des entites blight : un modele personnalise, une texture fixe, un rayon
 * d'ombre et une echelle propres a chaque espece.
 */
public class BlightRenderer<T extends Mob> extends MobRenderer<T, EntityModel<T>> {

    private final ResourceLocation texture;
    private final float scale;

    public BlightRenderer(EntityRendererProvider.Context context, EntityModel<T> model, float shadow,
                          ResourceLocation texture, float scale) {
        // The shadow radius is used as given; ClientSetup already sizes it for the scaled model.
        super(context, model, shadow);
        this.texture = texture;
        this.scale = scale;
    }

    @Override
    public ResourceLocation getTextureLocation(T entity) {
        return texture;
    }

    /** Met le modele a son echelle (1 pour sa taille d'origine) avant qu'il soit dessine. */
    @Override
    protected void scale(T entity, PoseStack poseStack, float partialTick) {
        poseStack.scale(scale, scale, scale);
    }
}
