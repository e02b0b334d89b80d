// Stand-in for Minecraft's MenuType: only what Chimera Craft calls.
package net.minecraft.world.inventory;

public record MenuType(int rows) {
    public static final MenuType GENERIC_9x2 = new MenuType(2);
    public static final MenuType GENERIC_9x4 = new MenuType(4);
}
