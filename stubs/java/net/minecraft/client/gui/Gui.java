// Stand-in for Minecraft's Gui: only what Chimera Craft calls. The HUD and the open screen.
package net.minecraft.client.gui;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public class Gui {
    private final Minecraft minecraft;

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** Opens the screen at the window size (null closes it). */
    public void setScreen(Screen screen) {
        minecraft.screen = screen;
        if (screen != null) screen.init(minecraft.width, minecraft.height);
    }

    /** The HUD: every registered HUD element. */
    public void extractRenderState(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        HudElementRegistry.extractAll(graphics, deltaTracker);
    }
}
