// Stand-in for Minecraft's EditBox: only what Chimera Craft calls. setValue stands for typing:
// it tells the responder when the text changes.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private Component hint;
    private Consumer<String> responder;
    private String value = "";

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void setHint(Component hint) { this.hint = hint; }
    public void setResponder(Consumer<String> responder) { this.responder = responder; }
    public String getValue() { return value; }

    /**
     * Unlike Minecraft's EditBox, which cuts the text to its maximum length (32 by default) and
     * calls the responder even for unchanged text, this keeps any length and skips the responder
     * for an equal value.
     */
    public void setValue(String value) {
        if (value.equals(this.value)) return;
        this.value = value;
        if (responder != null) responder.accept(value);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(x, y, x + width, y + height, 0xFF000000);
        if (!value.isEmpty()) graphics.text(font, Component.literal(value), x + 4, y + (height - 8) / 2, 0xFFE0E0E0, true);
        else if (hint != null) graphics.text(font, hint, x + 4, y + (height - 8) / 2, 0xFF707070, false);
    }
}
