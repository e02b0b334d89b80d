// Stand-in for Minecraft's DamageSources: only what Chimera Craft calls.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    public DamageSource mobAttack(LivingEntity attacker) { return new DamageSource(DamageTypes.MOB_ATTACK, attacker); }
    public DamageSource playerAttack(Player attacker) { return new DamageSource(DamageTypes.PLAYER_ATTACK, attacker); }
    /**
     * New instance per call; the game builds one shared source for each entity-free type and
     * returns it every time.
     */
    public DamageSource magic() { return new DamageSource(DamageTypes.MAGIC); }
    public DamageSource indirectMagic(Entity direct, Entity causing) { return new DamageSource(DamageTypes.INDIRECT_MAGIC, direct, causing); }
    public DamageSource drown() { return new DamageSource(DamageTypes.DROWN); }
    public DamageSource freeze() { return new DamageSource(DamageTypes.FREEZE); }
    public DamageSource onFire() { return new DamageSource(DamageTypes.ON_FIRE); }
    public DamageSource genericKill() { return new DamageSource(DamageTypes.GENERIC_KILL); }
    public DamageSource thorns(Entity source) { return new DamageSource(DamageTypes.THORNS, source); }
    public DamageSource sonicBoom(Entity source) { return new DamageSource(DamageTypes.SONIC_BOOM, source); }
}
