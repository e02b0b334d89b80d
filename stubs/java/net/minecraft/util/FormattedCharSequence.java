// Stand-in for FormattedCharSequence: only what Chimera Craft calls.
package net.minecraft.util;

public interface FormattedCharSequence {
}
