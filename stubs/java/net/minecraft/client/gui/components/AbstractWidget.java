// Stand-in for Minecraft's AbstractWidget: only what Chimera Craft calls. A box on the screen
// with a message; a click inside it presses it.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    protected final int x, y, width, height;
    protected Component message;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public void setMessage(Component message) { this.message = message; }

    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        if (event.x() < x || event.y() < y || event.x() >= x + width || event.y() >= y + height) return false;
        onClick();
        return true;
    }

    protected void onClick() {}

    public abstract void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick);
}
