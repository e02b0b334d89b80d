// Stand-in for Minecraft's EntityDataSerializer: only what Chimera Craft calls (a type marker).
package net.minecraft.network.syncher;

public final class EntityDataSerializer<T> {
}
