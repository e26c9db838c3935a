/*
 * Turns each @GameTest method on the mod's @GameTestHolder classes into a JUnit dynamic test. Each
 * test places its structure template at its own origin in the booted server's overworld, builds a
 * GameTestHelper there, and calls the static test method with it. It then requires the helper to
 * report success. The template loader parses the gzipped NBT itself and sets only each block's
 * default state.
 */
package fr.lorrovik.evolution;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

import org.junit.jupiter.api.DynamicTest;
import org.junit.jupiter.api.TestFactory;

/**
 * The mod's game tests, run as the host's game-test server runs them: every @GameTest method of the
 * @GameTestHolder classes of the mod, each in its structure template placed afresh in the overworld.
 */
class GameTestsTest {
    @TestFactory
    List<DynamicTest> gameTests() {
        ServerLevel level = TestHost.server().overworld();
        List<DynamicTest> tests = new ArrayList<>();
        for (Class<?> holder : ModLoader.modClasses()) {
            if (!holder.isAnnotationPresent(GameTestHolder.class)) continue;
            for (Method method : holder.getDeclaredMethods()) {
                if (!method.isAnnotationPresent(GameTest.class)) continue;
                // Origins step 32 blocks along x per test collected so far: test 0 at x=0, test 3
                // at x=96. Templates narrower than 32 never overlap.
                BlockPos origin = new BlockPos(32 * tests.size(), 64, 0);
                PrefixGameTestTemplate prefix = holder.getAnnotation(PrefixGameTestTemplate.class);
                // The prefix is added unless @PrefixGameTestTemplate is present with value false.
                // Class Foo with template bar gives foo.bar.
                String template = (prefix == null || prefix.value() ? holder.getSimpleName().toLowerCase() + "." : "")
                        + method.getAnnotation(GameTest.class).template();
                // The namespace comes from the holder's own annotation, not from the mod id.
                ResourceLocation id = ResourceLocation.fromNamespaceAndPath(holder.getAnnotation(GameTestHolder.class).value(), template);
                // The lambda captures this test's origin and id, so placing happens only when
                // JUnit runs the test, not during collection.
                tests.add(DynamicTest.dynamicTest(method.getName(), () -> {
                    place(level, origin, id);
                    GameTestHelper helper = new GameTestHelper(level, origin);
                    try {
                        // A null receiver means only static test methods can be called.
                        method.invoke(null, helper);
                    } catch (InvocationTargetException e) {
                        // Rethrows the test's own failure instead of the reflection wrapper, so
                        // JUnit reports the real assertion message.
                        throw e.getCause();
                    }
                    assertTrue(helper.succeeded(), method.getName() + " ended without succeeding");
                }));
            }
        }
        // Fails the whole factory if discovery finds fewer than 28 tests, instead of passing with
        // none.
        assertTrue(tests.size() >= 28, "game tests found: " + tests.size());
        return tests;
    }

    /** Places the structure template data/<ns>/structure/<path>.nbt with its first corner at origin. */
    private static void place(ServerLevel level, BlockPos origin, ResourceLocation id) throws IOException {
        // Id evolution:foo.bar becomes data/evolution/structure/foo.bar.nbt on the classpath.
        String path = "data/" + id.getNamespace() + "/structure/" + id.getPath() + ".nbt";
        try (InputStream file = GameTestsTest.class.getClassLoader().getResourceAsStream(path)) {
            assertTrue(file != null, "missing structure template " + path);
            DataInputStream in = new DataInputStream(new GZIPInputStream(file));
            // A leading byte and a UTF string are read and discarded; NbtIo.read parses what
            // follows.
            in.readByte();
            in.readUTF();
            CompoundTag structure = NbtIo.read(in);
            ListTag palette = structure.getList("palette", Tag.TAG_COMPOUND);
            for (Tag entry : structure.getList("blocks", Tag.TAG_COMPOUND)) {
                CompoundTag block = (CompoundTag) entry;
                ListTag pos = block.getList("pos", Tag.TAG_INT);
                // Each block's "state" is an index into the palette; only the palette entry's Name
                // is used, so block properties are ignored.
                String name = palette.getCompound(block.getInt("state")).getString("Name");
                // Flag 3 both notifies neighbours and sends the change to clients. A block at pos
                // [1,0,2] with origin (32,64,0) lands at (33,64,2).
                level.setBlock(origin.offset(pos.getInt(0), pos.getInt(1), pos.getInt(2)),
                        BuiltInRegistries.BLOCK.get(ResourceLocation.parse(name)).defaultBlockState(), 3);
            }
        }
    }
}
