// Stand-in for Minecraft's EntityDataSerializers: only what Chimera Craft calls.
package net.minecraft.network.syncher;

public final class EntityDataSerializers {
    public static final EntityDataSerializer<Integer> INT = new EntityDataSerializer<>();
    public static final EntityDataSerializer<Byte> BYTE = new EntityDataSerializer<>();

    private EntityDataSerializers() {}
}
