/*
 * Checks the mod's mixins without a mixin runtime, in two ways. everyMixinIsListed compares the
 * mod classes under the configured mixin package with the names in evolution.mixins.json, and
 * checks that neoforge.mods.toml points at that file. The hook tests call merged, which rewrites a
 * handler's bytecode with ASM into a static method in a separate class. They then call it
 * reflectively, passing a real player, level or furnace where the target object goes. Each result
 * is compared with the formula built from the matching Config value. The joinAt and set helpers
 * come from TrackersTest.
 */
package fr.lorrovik.evolution.progress;

import static fr.lorrovik.evolution.stats.EvolutionStat.*;
import static fr.lorrovik.evolution.progress.TrackersTest.joinAt;
import static fr.lorrovik.evolution.progress.TrackersTest.set;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import fr.lorrovik.evolution.Config;
import fr.lorrovik.evolution.TestHost;
import fr.lorrovik.evolution.mixin.FurnaceCookTimeMixin;
import fr.lorrovik.evolution.mixin.PlayerExhaustionMixin;
import fr.lorrovik.evolution.mixin.PlayerExperienceMixin;
import fr.lorrovik.evolution.mixin.SugarCaneHeightMixin;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.neoforged.fml.ModLoader;

import org.junit.jupiter.api.Test;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodNode;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * No mixin runtime runs here, so each mixin is checked to be listed in the config the mod names, and its
 * handler is run, merged as the mixin processor would merge it, on what the target receives.
 */
class MixinHooksTest {
    private static byte[] bytes(String resource) throws IOException {
        // getResourceAsStream gives null for a missing resource, so a missing file ends in a
        // NullPointerException on readAllBytes.
        try (InputStream in = MixinHooksTest.class.getClassLoader().getResourceAsStream(resource)) {
            return in.readAllBytes();
        }
    }

    private static ClassNode read(Class<?> type) throws IOException {
        ClassNode node = new ClassNode();
        // A binary name such as a.b.C becomes the resource path a/b/C.class; flag 0 parses the
        // class in full.
        new ClassReader(bytes(type.getName().replace('.', '/') + ".class")).accept(node, 0);
        return node;
    }

    /**
     * The handler as it runs once merged into its target: an instance handler becomes static, taking the target
     * object where it had {@code this} (the merged method's {@code this} is the target).
     */
    private static Method merged(Class<?> mixin, String handler) throws Exception {
        ClassNode node = read(mixin);
        // The copy gets its own internal name under merged/, so it does not share a name with the
        // mixin class already loaded.
        node.name = "merged/" + mixin.getSimpleName();
        for (MethodNode method : node.methods) {
            // Only instance handlers are rewritten; a handler that is already static keeps its
            // shape.
            if (method.name.equals(handler) && (method.access & Opcodes.ACC_STATIC) == 0) {
                method.access |= Opcodes.ACC_STATIC;
                // For example, "(F)F" becomes "(Ljava/lang/Object;F)F": the first argument now
                // sits in local slot 0, where this used to be, so the body's local indexes stay
                // the same.
                method.desc = "(Ljava/lang/Object;" + method.desc.substring(1);
            }
        }
        // COMPUTE_FRAMES asks for the common superclass of pairs of types; answering Object for
        // every pair means frame computation never needs to load those types.
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_FRAMES) {
            @Override
            protected String getCommonSuperClass(String a, String b) {
                return "java/lang/Object";
            }
        };
        node.accept(writer);
        byte[] merged = writer.toByteArray();
        // The loader's parent is the test's class loader, so the rebuilt class resolves game, mod
        // and Config classes exactly as the test does.
        Class<?> type = new ClassLoader(MixinHooksTest.class.getClassLoader()) {
            Class<?> define() {
                // With a null name, defineClass takes the name from the bytes.
                return defineClass(null, merged, 0, merged.length);
            }
        }.define();
        // The first declared method with the handler's name is taken; orElseThrow fails the test
        // if the name is not found.
        Method method = Arrays.stream(type.getDeclaredMethods()).filter(m -> m.getName().equals(handler)).findFirst().orElseThrow();
        // Handlers may be private, so access is opened before the call.
        method.setAccessible(true);
        return method;
    }

    @Test
    void everyMixinIsListed() throws Exception {
        // The mod descriptor must name this config file; the check is a plain substring match on
        // the line as written.
        assertTrue(new String(bytes("META-INF/neoforge.mods.toml"), StandardCharsets.UTF_8).contains("config = \"evolution.mixins.json\""));
        JsonObject config = JsonParser.parseString(new String(bytes("evolution.mixins.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        String pkg = config.get("package").getAsString();
        List<String> listed = new ArrayList<>();
        // Entries in the config are relative to its package, so each is prefixed to give full
        // class names.
        for (JsonElement name : config.getAsJsonArray("mixins")) listed.add(pkg + "." + name.getAsString());
        // The server is started before ModLoader is asked for the mod's classes.
        TestHost.server();
        // A mixin left out of the config would never apply.
        assertEquals(ModLoader.modClasses().stream().map(Class::getName).filter(name -> name.startsWith(pkg + ".")).sorted().toList(),
                listed.stream().sorted().toList());
    }

    @Test
    void foodExhaustionIsScaledByTheMetabolism() throws Exception {
        ServerPlayer player = joinAt(1000.5, 70, 0.5);
        set(player, 50, HUNGER).addTrait("efficient_metabolism");
        // The receiver is null because the rewritten method is static; player fills the slot that
        // was this, and 4.0f is the exhaustion the target received.
        float exhaustion = (float) merged(PlayerExhaustionMixin.class, "evolution$scaleExhaustion").invoke(null, player, 4.0f);
        // The scaled value is fed through the real exhaustion path, so the assertion reads it back
        // from FoodData.
        player.causeFoodExhaustion(exhaustion);
        // Hunger 50 divides 4 by 1 + 50 × the reduction per level; the extra 0.9 factor comes with
        // the efficient_metabolism trait added above.
        assertEquals(4 / (1 + 50 * Config.HUNGER_REDUCTION_PER_LEVEL.get()) * 0.9, player.getFoodData().getExhaustionLevel(), 1e-5);
    }

    @Test
    void furnacesNearACraftsmanCookFaster() throws Exception {
        ServerPlayer player = joinAt(1020.5, 70, 0.5);
        set(player, 50, CRAFTING);
        // The private static vanilla method supplies the unmodified cook time, which is what the
        // hook receives in its callback.
        Method vanilla = AbstractFurnaceBlockEntity.class.getDeclaredMethod("getTotalCookTime", Level.class, AbstractFurnaceBlockEntity.class);
        vanilla.setAccessible(true);
        Method hook = merged(FurnaceCookTimeMixin.class, "evolution$adjustCookTime");
        int[] times = new int[2];
        for (int i = 0; i < 2; i++) {
            // One furnace beside the player, one far from everyone.
            AbstractFurnaceBlockEntity furnace = new AbstractFurnaceBlockEntity(player.blockPosition().offset(3 + 500 * i, 0, 0)) { };
            // The callback is made cancellable and pre-loaded with the vanilla time, the shape in
            // which the hook receives it.
            CallbackInfoReturnable<Integer> cir = new CallbackInfoReturnable<>("getTotalCookTime", true,
                    (Integer) vanilla.invoke(null, player.level(), furnace));
            hook.invoke(null, player.level(), furnace, cir);
            times[i] = cir.getReturnValue();
        }
        // The far furnace shows a base of 200; near the crafter it becomes 200 × (1 − 50 × speed
        // per level), rounded.
        assertEquals(Math.round(200 * (1 - 50 * Config.CRAFTING_SPEED_PER_LEVEL.get())), times[0]);
        assertEquals(200, times[1]);
    }

    @Test
    void vanillaExperienceIsMultipliedAndSugarCaneGrowsTaller() throws Exception {
        ServerPlayer player = joinAt(1040.5, 70, 0.5);
        Method experience = merged(PlayerExperienceMixin.class, "evolution$multiplyExperience");
        int points = (int) experience.invoke(null, player, 5);
        // 5 points are scaled by the configured multiplier and rounded to the nearest whole point.
        assertEquals((int) Math.round(5 * Config.VANILLA_XP_MULTIPLIER.get()), points);
        // Zero experience stays zero.
        assertEquals(0, experience.invoke(null, player, 0));
        double multiplier = Config.VANILLA_XP_MULTIPLIER.get();
        Config.VANILLA_XP_MULTIPLIER.set(0.1);
        // With a multiplier of 0.1, 2 × 0.1 = 0.2 would round to 0, yet the result is 1, so a
        // non-zero gain keeps at least one point.
        assertEquals(1, experience.invoke(null, player, 2));
        Config.VANILLA_XP_MULTIPLIER.set(multiplier);

        // null is passed where the target was and 3 as the input; for that input, the handler
        // returns the configured maximum height.
        assertEquals(Config.SUGAR_CANE_MAX_HEIGHT.get(), merged(SugarCaneHeightMixin.class, "evolution$maxHeight").invoke(null, null, 3));
    }
}
