/*
 * Client-only setup for how the putrid fluid type is drawn. On the mod event bus, it attaches
 * rendering extensions to the type from PutridFluids. These reuse the vanilla water still, flowing
 * and overlay textures and recolour them with one fixed tint. The anonymous extension only returns
 * the constants held in this class.
 */
package fr.lorrovik.evolution.fluid;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.fluids.FluidType;

@EventBusSubscriber(modid = "evolution", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class PutridFluidClient {

    private static final ResourceLocation STILL =
            ResourceLocation.withDefaultNamespace("block/water_still");
    private static final ResourceLocation FLOWING =
            ResourceLocation.withDefaultNamespace("block/water_flow");
    private static final ResourceLocation OVERLAY =
            ResourceLocation.withDefaultNamespace("block/water_overlay");
    /**
     * ARGB value: the top byte 0xFF makes the tint fully opaque, and the other three bytes set the
     * colour applied over the water textures.
     */
    private static final int TINT = 0xFF5A7A32;

    private PutridFluidClient() {
    }

    @SubscribeEvent
    public static void register(RegisterClientExtensionsEvent event) {
        // TYPE.get() resolves the deferred fluid type here, so this handler relies on the
        // fluid-type registry being filled before the event fires.
        event.registerFluidType(new IClientFluidTypeExtensions() {

            @Override
            public ResourceLocation getStillTexture() {
                return STILL;
            }

            @Override
            public ResourceLocation getFlowingTexture() {
                return FLOWING;
            }

            @Override
            public ResourceLocation getOverlayTexture() {
                return OVERLAY;
            }

            @Override
            public int getTintColor() {
                return TINT;
            }
        }, PutridFluids.TYPE.get());
    }
}
