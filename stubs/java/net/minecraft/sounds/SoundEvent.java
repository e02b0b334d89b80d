// Stand-in for Minecraft's SoundEvent: only what Chimera Craft calls.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public record SoundEvent(Identifier location) {
}
