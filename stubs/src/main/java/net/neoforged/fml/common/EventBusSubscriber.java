// Stand-in for NeoForge 21.1: EventBusSubscriber, written for this mod from its callers.
package net.neoforged.fml.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import net.neoforged.api.distmarker.Dist;

/**
 * Marks a class whose static @SubscribeEvent methods the host registers. bus = MOD sends them all to the
 * mod bus; with the default, each method goes to the mod bus when its event is an IModBusEvent, else to
 * the game bus. value lists the physical sides the class is registered on.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface EventBusSubscriber {
    String modid() default "";

    Bus bus() default Bus.GAME;

    Dist[] value() default {Dist.CLIENT, Dist.DEDICATED_SERVER};

    enum Bus {
        GAME, MOD
    }
}
