// Stand-in for Minecraft's FormattedCharSequence: only what Chimera Craft calls. A line of text.
package net.minecraft.util;

public interface FormattedCharSequence {
    String getString();
}
