// Stand-in for Minecraft's Font: only what Chimera Craft calls. Every character is 6 wide.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    private static final int CHAR_WIDTH = 6;

    public int width(Component text) { return text.getString().length() * CHAR_WIDTH; }

    /** Breaks the text between words into lines no wider than maxWidth (a longer word stays whole). */
    public List<FormattedCharSequence> split(Component text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        String line = "";
        for (String word : text.getString().split(" ")) {
            String longer = line.isEmpty() ? word : line + " " + word;
            if (!line.isEmpty() && longer.length() * CHAR_WIDTH > maxWidth) {
                String done = line;
                lines.add(() -> done);
                longer = word;
            }
            line = longer;
        }
        String last = line;
        lines.add(() -> last);
        return lines;
    }
}
