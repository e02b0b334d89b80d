// Stand-in for Minecraft's GuiGraphicsExtractor: only what Chimera Craft calls. What is drawn is
// recorded in `drawn` as readable lines, in order: "fill x0 y0 x1 y1 #AARRGGBB",
// "text x y #AARRGGBB the text", "sprite id x y width height", "scissor x0 y0 x1 y1",
// "scissor off", "entity type x0 y0 x1 y1 scale".
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;

public class GuiGraphicsExtractor {
    private final int width, height;
    public final List<String> drawn = new ArrayList<>();

    public GuiGraphicsExtractor(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int guiWidth() { return width; }
    public int guiHeight() { return height; }

    public void fill(int x0, int y0, int x1, int y1, int color) {
        drawn.add("fill " + x0 + " " + y0 + " " + x1 + " " + y1 + " " + hex(color));
    }

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        drawn.add("text " + x + " " + y + " " + hex(color) + " " + text.getString());
    }

    public void text(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        drawn.add("text " + x + " " + y + " " + hex(color) + " " + text.getString());
    }

    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int width, int height) {
        drawn.add("sprite " + sprite + " " + x + " " + y + " " + width + " " + height);
    }

    /** Draws the part of the sprite from (u, v) that is width by height. */
    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int spriteWidth, int spriteHeight, int u, int v,
                           int x, int y, int width, int height) {
        drawn.add("sprite " + sprite + " " + x + " " + y + " " + width + " " + height);
    }

    public void enableScissor(int x0, int y0, int x1, int y1) {
        drawn.add("scissor " + x0 + " " + y0 + " " + x1 + " " + y1);
    }

    public void disableScissor() { drawn.add("scissor off"); }

    private static String hex(int color) { return String.format("#%08X", color); }
}
