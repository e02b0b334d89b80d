// Stand-in for Minecraft's SoundSource: only what Chimera Craft calls.
package net.minecraft.sounds;

public enum SoundSource { MASTER, HOSTILE, NEUTRAL, PLAYERS, AMBIENT, BLOCKS }
