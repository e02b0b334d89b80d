package peltavex.chimera.entity;

import peltavex.chimera.duck.ChimeraEntityAccess;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * A single hitbox part standing in for part of a player wearing the full Dragon set. Damage dealt
 * to the part is forwarded to the owning player.
 *
 * The part is {@link #isPickable pickable} (except for its own local owner) but not pushable.
 */
public class DragonHitboxPart extends Entity {
    /**
     * The owner id is synced so the client can compare it against the local viewer in isPickable.
     */
    private static final EntityDataAccessor<Integer> DATA_OWNER_ID =
            SynchedEntityData.defineId(DragonHitboxPart.class, EntityDataSerializers.INT);

    /** Client-only: the local player's entity id, so its own parts aren't pickable for it. */
    private static int localViewerId = -1;

    /** Cached owner reference, resolved from the synced owner id. */
    private Player ownerCache;

    public DragonHitboxPart(EntityType<?> type, Level level) {
        super(type, level);
        // No physics and no gravity, so only the manager's setPos calls move the part.
        this.noPhysics = true;
        this.setNoGravity(true);
    }

    /** Client-only: set the local player's entity id. */
    public static void setLocalViewer(int entityId) {
        localViewerId = entityId;
    }

    public void setOwner(Player owner) {
        this.ownerCache = owner;
        this.entityData.set(DATA_OWNER_ID, owner.getId());
    }

    /** The owner player, resolving the synced id to an entity and caching it. Null if the id isn't
     *  set or doesn't resolve to a player. */
    private Player owner() {
        // The cached owner is reused until it is removed; after that the synced id is resolved
        // again.
        if (ownerCache != null && !ownerCache.isRemoved()) return ownerCache;
        int id = this.entityData.get(DATA_OWNER_ID);
        // -1 is the unset default from defineSynchedData.
        if (id >= 0 && this.level().getEntity(id) instanceof Player p) {
            ownerCache = p;
            return p;
        }
        return null;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        // Both this default and localViewerId start at -1. An unowned part is therefore not
        // pickable on a client whose viewer was never set.
        builder.define(DATA_OWNER_ID, -1);
    }

    /**
     * Nothing is saved; the entity types are also noSave.
     */
    @Override
    protected void readAdditionalSaveData(ValueInput input) {}

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {}

    @Override
    public void tick() {
        if (this.level() instanceof ServerLevel) {
            Player owner = owner();
            // A part whose owner is gone, dead or no longer wearing the full Dragon set is discarded.
            if (owner == null || !owner.isAlive() || !"ender_dragon".equals(((ChimeraEntityAccess) owner).chimera$fullSet())) {
                this.discard();
            }
        } else if (this.isInterpolating()) {
            // Client: interpolate toward the server's position.
            this.getInterpolation().interpolate();
        }
    }

    @Override
    public boolean isPickable() {
        // Hittable, except to the local player they belong to.
        return !this.isRemoved() && this.entityData.get(DATA_OWNER_ID) != localViewerId;
    }

    @Override
    public boolean isAttackable() {
        return true;
    }

    @Override
    public boolean isPushable() {
        // Not pushable, so collisions don't shove parts off their set positions.
        return false;
    }

    /** Forward damage dealt to this part onto the owning player. */
    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float damage) {
        Player owner = owner();
        // Damage caused by the owner itself is ignored.
        if (owner != null && source.getEntity() != owner && source.getDirectEntity() != owner) {
            // The result reflects whether the owner actually took the damage.
            return owner.hurtServer(level, source, damage);
        }
        return false;
    }
}
