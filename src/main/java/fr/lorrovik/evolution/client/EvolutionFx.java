/*
 * Keeps short-lived screen effects in static state and draws them as solid rectangles from render,
 * which the caller invokes each frame with the screen size. flash replaces the single current
 * flash, while shockwave and sparks add entries to lists. Each effect records its wall-clock
 * start, and render derives progress t = elapsed / duration from it. Once t reaches 1, rings and
 * sparks are removed and the flash is switched off. Alpha fades with t, and everything is drawn
 * with GuiGraphics.fill, so no textures are needed.
 */
package fr.lorrovik.evolution.client;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import net.minecraft.client.gui.GuiGraphics;

/**
 * Screen-space effects drawn flat over the HUD: a full-screen flash, expanding
 * shockwave rings and a spray of sparks from the screen centre.
 */
public final class EvolutionFx {
    private static final Random RANDOM = new Random();
    /**
     * With 72 segments a ring is stamped as one dot every 5 degrees.
     */
    private static final int RING_SEGMENTS = 72;

    /**
     * A flashDuration of zero or less means no flash is running; renderFlash and clear both use
     * that as the off state.
     */
    private static long flashStart;
    private static long flashDuration;
    private static int flashColor;

    private static final List<Ring> RINGS = new ArrayList<>();
    private static final List<Spark> SPARKS = new ArrayList<>();

    private EvolutionFx() {
    }

    private static final class Ring {
        /**
         * The start time is taken when the trigger is called, so an effect that is not rendered
         * for a while resumes partway through or has already expired.
         */
        final long start = System.currentTimeMillis();
        final long duration;
        final int color;
        final float maxRadius;
        final int thickness;

        Ring(long duration, int color, float maxRadius, int thickness) {
            this.duration = duration;
            this.color = color;
            this.maxRadius = maxRadius;
            this.thickness = thickness;
        }
    }

    private static final class Spark {
        final long start = System.currentTimeMillis();
        final long life;
        /**
         * sparks() always passes 0 here, so every spark starts at the screen centre; the origin is
         * an offset from that centre.
         */
        final float originX;
        final float originY;
        /**
         * Velocity is in pixels per second, because renderSparks multiplies it by elapsed seconds.
         */
        final float velocityX;
        final float velocityY;
        final int color;
        final int size;

        Spark(long life, float ox, float oy, float vx, float vy, int color, int size) {
            this.life = life;
            this.originX = ox;
            this.originY = oy;
            this.velocityX = vx;
            this.velocityY = vy;
            this.color = color;
            this.size = size;
        }
    }

    /** A whole-screen wash of {@code rgb}. */
    public static void flash(int rgb, long durationMs) {
        // A new flash restarts the timer and overwrites the colour, replacing any flash still
        // fading.
        flashStart = System.currentTimeMillis();
        flashDuration = durationMs;
        flashColor = rgb;
    }

    /** An expanding ring from the screen centre. */
    public static void shockwave(int rgb, long durationMs, float maxRadius, int thickness) {
        RINGS.add(new Ring(durationMs, rgb, maxRadius, thickness));
    }

    /** A short spray of sparks from the screen centre. */
    public static void sparks(int rgb, int count, float speed, long lifeMs) {
        for (int i = 0; i < count; i++) {
            // Each spark gets a random direction and between 40% and 100% of speed; with speed 100
            // that is 40 to 100 pixels per second.
            double angle = RANDOM.nextDouble() * Math.PI * 2.0;
            double power = speed * (0.4 + RANDOM.nextDouble() * 0.6);
            // Life is lengthened by a random 0 to 399 ms so the sparks do not all vanish at once,
            // and each spark's size is 1, 2 or 3 pixels.
            SPARKS.add(new Spark(lifeMs + RANDOM.nextInt(400), 0, 0,
                    (float) (Math.cos(angle) * power), (float) (Math.sin(angle) * power), rgb, 1 + RANDOM.nextInt(3)));
        }
    }

    /** Drops all running effects. */
    public static void clear() {
        RINGS.clear();
        SPARKS.clear();
        // Setting the duration to zero is enough to stop the flash; its start time and colour are
        // left as they are.
        flashDuration = 0;
    }

    public static void render(GuiGraphics graphics, int width, int height) {
        long now = System.currentTimeMillis();
        // The draw order puts sparks on top of rings, and rings on top of the flash.
        renderFlash(graphics, width, height, now);
        renderRings(graphics, width, height, now);
        renderSparks(graphics, width, height, now);
    }

    /**
     * The flash as stacked frame bands along the screen edges, strongest at
     * the rim: fast in, long out.
     */
    private static void renderFlash(GuiGraphics graphics, int width, int height, long now) {
        // The check also keeps the division below from running with a zero duration.
        if (flashDuration <= 0) return;
        float t = (float) (now - flashStart) / flashDuration;
        if (t >= 1.0F) {
            flashDuration = 0;
            return;
        }
        // Quick rise, slow decay.
        float power = t < 0.15F ? t / 0.15F : 1.0F - (t - 0.15F) / 0.85F;
        // Power rises linearly to 1 at t = 0.15, then falls back to 0 at t = 1, so t = 0.075 and t
        // = 0.575 both give 0.5. The frame is split into 14 slices of a band width/22 wide (at
        // least 2 pixels); a 440-wide screen gives a 20-pixel band.
        int layers = 14;
        int bandWidth = Math.max(2, width / 22);
        int bandHeight = Math.max(2, height / 14);
        for (int i = 0; i < layers; i++) {
            float depth = 1.0F - i / (float) layers; // 1 at the rim, 0 inward
            // Alpha falls off with the square of depth, from 150 at the rim at full power; slice 7
            // has depth 0.5 and reaches 37. Near-invisible slices are skipped.
            int alpha = (int) (power * depth * depth * 150.0F);
            if (alpha <= 2) continue;
            // The colour's own alpha byte is masked off and replaced with the computed alpha.
            int argb = (Math.min(alpha, 255) << 24) | (flashColor & 0x00FFFFFF);
            // Integer division shares the band among the slices: with a band height of 20, slice 0
            // covers rows 0 to 1 and slice 1 covers rows 1 to 2.
            int bandY = bandHeight * i / layers;
            int nextY = bandHeight * (i + 1) / layers;
            int bandX = bandWidth * i / layers;
            int nextX = bandWidth * (i + 1) / layers;
            // Top, bottom, left, right frame bands.
            graphics.fill(0, bandY, width, nextY, argb);
            // Bottom and right bands mirror top and left from the opposite edge, and corners are
            // filled twice where the bands cross.
            graphics.fill(0, height - nextY, width, height - bandY, argb);
            graphics.fill(bandX, 0, nextX, height, argb);
            graphics.fill(width - nextX, 0, width - bandX, height, argb);
        }
    }

    private static void renderRings(GuiGraphics graphics, int width, int height, long now) {
        int cx = width / 2;
        int cy = height / 2;
        for (Iterator<Ring> iterator = RINGS.iterator(); iterator.hasNext();) {
            Ring ring = iterator.next();
            float t = (float) (now - ring.start) / ring.duration;
            if (t >= 1.0F) {
                iterator.remove();
                continue;
            }
            // Ease-out: at t = 0.5 the ring has already reached 0.75 of maxRadius, while alpha
            // drops linearly from 200.
            float eased = 1.0F - (1.0F - t) * (1.0F - t); // fast outward rush
            float radius = ring.maxRadius * eased;
            int alpha = (int) ((1.0F - t) * 200.0F);
            if (alpha <= 2) continue;
            int argb = (alpha << 24) | (ring.color & 0x00FFFFFF);
            // Stamp segments as tiny axis-aligned quads, with the vertical
            // radius squashed to three quarters.
            for (int i = 0; i < RING_SEGMENTS; i++) {
                double angle = Math.PI * 2.0 * i / RING_SEGMENTS;
                int x = cx + (int) (Math.cos(angle) * radius);
                // Squashing the vertical radius to 0.75 draws an ellipse rather than a circle.
                int y = cy + (int) (Math.sin(angle) * radius * 0.75);
                // Each dot grows right and down from its point, so thicker rings sit slightly off
                // centre.
                graphics.fill(x, y, x + ring.thickness, y + ring.thickness, argb);
            }
        }
    }

    private static void renderSparks(GuiGraphics graphics, int width, int height, long now) {
        int cx = width / 2;
        int cy = height / 2;
        for (Iterator<Spark> iterator = SPARKS.iterator(); iterator.hasNext();) {
            Spark spark = iterator.next();
            // elapsed is in seconds and drives the motion, while t measures progress against the
            // spark's life in milliseconds.
            float elapsed = (now - spark.start) / 1000.0F;
            float t = (float) (now - spark.start) / spark.life;
            if (t >= 1.0F) {
                iterator.remove();
                continue;
            }
            float x = cx + spark.originX + spark.velocityX * elapsed;
            // The squared term pulls sparks downward like gravity; after 0.5 s it adds 55 pixels
            // to y.
            float y = cy + spark.originY + spark.velocityY * elapsed + 220.0F * elapsed * elapsed;
            // Alpha fades linearly from 255 to 0 over the spark's life.
            int alpha = (int) ((1.0F - t) * 255.0F);
            if (alpha <= 4) continue;
            int argb = (alpha << 24) | (spark.color & 0x00FFFFFF);
            graphics.fill((int) x, (int) y, (int) x + spark.size, (int) y + spark.size, argb);
        }
    }
}
