// Stand-in for Minecraft's EquipmentSlotGroup: only what Chimera Craft calls.
package net.minecraft.world.entity;

public enum EquipmentSlotGroup {
    MAINHAND, ANY;

    public boolean test(EquipmentSlot slot) {
        return this == ANY || slot == EquipmentSlot.MAINHAND;
    }
}
