// Stand-in for Minecraft's ThrownTrident: only what Chimera Craft calls or its mixin targets.
package net.minecraft.world.entity.projectile.arrow;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ThrownTrident extends AbstractArrow {
    private static final EntityDataAccessor<Byte> ID_LOYALTY = SynchedEntityData.defineId(ThrownTrident.class, EntityDataSerializers.BYTE);

    /** Called as the game does when a player throws a trident. */
    public ThrownTrident(Level level, LivingEntity owner, ItemStack stack) {
        super(EntityTypes.TRIDENT, level, owner);
        setBaseDamage(8.0);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(ID_LOYALTY, (byte) 0);
    }

    public byte getLoyalty() { return getEntityData().get(ID_LOYALTY); }
}
