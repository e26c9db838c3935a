// Stand-in for Minecraft 1.21.1: FoodData, written for this mod from its callers.
package net.minecraft.world.food;

/** Food level (0-20), saturation and exhaustion (each 4 points eat one). */
public class FoodData {
    private int foodLevel = 20;
    private float saturationLevel = 5.0f;
    private float exhaustionLevel;

    public int getFoodLevel() { return foodLevel; }
    public void setFoodLevel(int level) { foodLevel = Math.max(0, Math.min(20, level)); }
    public float getSaturationLevel() { return saturationLevel; }
    public void setSaturation(float saturation) { saturationLevel = saturation; }
    public float getExhaustionLevel() { return exhaustionLevel; }

    public void addExhaustion(float exhaustion) {
        exhaustionLevel = Math.min(exhaustionLevel + exhaustion, 40.0f);
    }

    /** Turns whole 4-point units of exhaustion into lost saturation, then lost food. */
    public void tick() {
        while (exhaustionLevel > 4.0f) {
            exhaustionLevel -= 4.0f;
            if (saturationLevel > 0f) saturationLevel = Math.max(0f, saturationLevel - 1.0f);
            else foodLevel = Math.max(0, foodLevel - 1);
        }
    }
}
