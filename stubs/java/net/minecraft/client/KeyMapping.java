// Stand-in for Minecraft's KeyMapping: only what Chimera Craft calls. A key is held down or let
// go (setDown, or set for every mapping on a key) and clicked (click); each press counts a click
// that consumeClick takes back one at a time.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.resources.Identifier;

public class KeyMapping {
    private static final List<KeyMapping> ALL = new ArrayList<>();

    private final String name;
    private final InputConstants.Type type;
    private final int keyCode;
    private boolean down;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, Category category) {
        this.name = name;
        this.type = type;
        this.keyCode = keyCode;
        ALL.add(this);
    }

    public boolean isDown() { return down; }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    /** Holds the key down or lets it go; going down counts a click. */
    public void setDown(boolean down) {
        if (down && !this.down) clickCount++;
        this.down = down;
    }

    /** Presses and lets go at once: one click. */
    public void click() { clickCount++; }

    /** Holds down or lets go every mapping bound to this key. */
    public static void set(InputConstants.Type type, int keyCode, boolean down) {
        for (KeyMapping mapping : ALL) if (mapping.type == type && mapping.keyCode == keyCode) mapping.setDown(down);
    }

    /** Clicks every mapping bound to this key. */
    public static void click(InputConstants.Type type, int keyCode) {
        for (KeyMapping mapping : ALL) if (mapping.type == type && mapping.keyCode == keyCode) mapping.click();
    }

    @Override
    public String toString() { return name; }

    public record Category(Identifier id) {
        public static Category register(Identifier id) { return new Category(id); }
    }
}
