// Stand-in for Minecraft's Component: only what Chimera Craft calls.
package net.minecraft.network.chat;

public interface Component {
    /** The text, with translation keys looked up in the en_us language files. */
    String getString();

    static MutableComponent literal(String text) { return new MutableComponent(text, null, new Object[0]); }

    static MutableComponent translatable(String key, Object... args) { return new MutableComponent(null, key, args); }
}
