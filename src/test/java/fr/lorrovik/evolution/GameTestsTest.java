package fr.lorrovik.evolution;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.gametest.GameTestHolder;

import org.junit.jupiter.api.DynamicTest;
import org.junit.jupiter.api.TestFactory;

/**
 * The mod's game tests, run as the host's game-test server runs them: every @GameTest method of the
 * @GameTestHolder classes of the mod, each on a fresh platform of the server's overworld.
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
                BlockPos origin = new BlockPos(32 * tests.size(), 64, 0);
                tests.add(DynamicTest.dynamicTest(method.getName(), () -> {
                    GameTestHelper helper = new GameTestHelper(level, origin);
                    try {
                        method.invoke(null, helper);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    assertTrue(helper.succeeded(), method.getName() + " ended without succeeding");
                }));
            }
        }
        assertTrue(tests.size() >= 28, "game tests found: " + tests.size());
        return tests;
    }
}
