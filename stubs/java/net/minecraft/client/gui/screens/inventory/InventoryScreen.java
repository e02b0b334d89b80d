// Stand-in for Minecraft's InventoryScreen: only what Chimera Craft calls.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.entity.LivingEntity;

public class InventoryScreen {
    private InventoryScreen() {}

    /** Draws the entity in the box, turned toward the mouse; recorded as an "entity" line. */
    public static void extractEntityInInventoryFollowsMouse(GuiGraphicsExtractor graphics, int x0, int y0, int x1, int y1,
                                                           int scale, float yOffset, float mouseX, float mouseY,
                                                           LivingEntity entity) {
        graphics.drawn.add("entity " + entity.getType() + " " + x0 + " " + y0 + " " + x1 + " " + y1 + " " + scale);
    }
}
