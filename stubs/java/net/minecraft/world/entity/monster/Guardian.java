// Stand-in for Minecraft's Guardian: only what Chimera Craft calls.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Guardian extends Monster {
    public Guardian(EntityType<? extends Guardian> type, Level level) {
        super(type, level);
    }

    private int clientSideAttackTime;
    private int activeAttackTarget;

    public int getAttackDuration() { return 80; }

    public LivingEntity getActiveAttackTarget() {
        return activeAttackTarget != 0 && level().getEntity(activeAttackTarget) instanceof LivingEntity target ? target : null;
    }

    protected void setActiveAttackTarget(int targetId) { this.activeAttackTarget = targetId; }

    /**
     * Stays zero here; Minecraft counts it up each client tick during a beam attack.
     */
    public int getClientSideAttackTime() { return clientSideAttackTime; }
}
