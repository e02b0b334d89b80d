// Stand-in for Minecraft's FoodData: only what Chimera Craft calls.
package net.minecraft.world.food;

public class FoodData {
    private int foodLevel = 20;
    private float saturation = 5.0F;

    /**
     * Unlike Minecraft, levels are not clamped at zero.
     */
    public void eat(int nutrition, float saturationModifier) {
        foodLevel = Math.min(20, foodLevel + nutrition);
        saturation = Math.min(foodLevel, saturation + nutrition * saturationModifier * 2.0F);
    }

    public boolean needsFood() { return foodLevel < 20; }
    public void setSaturation(float saturation) { this.saturation = saturation; }
}
