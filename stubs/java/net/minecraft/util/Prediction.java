// Stand-in for Minecraft's Prediction: only what Chimera Craft calls.
package net.minecraft.util;

public enum Prediction { SERVER_ONLY }
