package peltavex.chimera.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import peltavex.chimera.duck.ChimeraEntityAccess;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.boss.enderdragon.DragonFlightHistory;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Server-side manager for a Dragon-set player's 8 hitbox parts. While the player is Dragon-full,
 * eight {@link DragonHitboxPart}s are kept alive and positioned off the player's body yaw + flight
 * tilt, using a {@link DragonFlightHistory} for the neck/tail chain. When the full set is lost they're
 * discarded.
 */
public final class DragonHitbox {
    /**
     * Must match the eight types listed in spawn; position() addresses parts by index 0 to 7.
     */
    private static final int PART_COUNT = 8;

    /** Per-player current part set. */
    private static final Map<UUID, List<DragonHitboxPart>> PARTS = new HashMap<>();
    /** Per-player position history, used for the neck/tail chain offsets. */
    private static final Map<UUID, DragonFlightHistory> HISTORY = new HashMap<>();

    private DragonHitbox() {}

    /**
     * The body yaw to position parts along: the client-published yaw if one is set, otherwise the
     * player's {@code yBodyRot}.
     */
    private static float bodyYaw(ServerPlayer player) {
        float synced = ((ChimeraEntityAccess) player).chimera$clientBodyYaw();
        return Float.isNaN(synced) ? player.yBodyRot : synced;
    }

    /**
     * Keep this player's part set in sync with whether they're Dragon-full this tick. Call every server
     * tick per player.
     */
    public static void tick(ServerPlayer player, boolean isDragonFullSet) {
        UUID id = player.getUUID();
        if (!isDragonFullSet) {
            // Losing the full set drops both the parts and the flight history in the same step.
            remove(id);
            return;
        }

        ServerLevel level = player.level();
        List<DragonHitboxPart> parts = PARTS.get(id);
        // The whole set is rebuilt if any part was removed or the player changed level. A set with
        // fewer than eight parts fails this too.
        if (parts == null || !valid(parts, level)) {
            remove(id);
            parts = spawn(player, level);
            PARTS.put(id, parts);
            // A fresh history goes with fresh parts, so samples from an earlier level or session
            // never shape the new chain.
            HISTORY.put(id, new DragonFlightHistory());
        }

        DragonFlightHistory history = HISTORY.computeIfAbsent(id, k -> new DragonFlightHistory());
        // Stored with the same +180 offset as rot1, so tail yaw differences taken from history
        // line up with rot1.
        history.record(player.getY(), bodyYaw(player) + 180.0F);
        position(player, parts, history);
    }

    /** All eight parts exist and are alive in the player's current level. */
    private static boolean valid(List<DragonHitboxPart> parts, ServerLevel level) {
        if (parts.size() != PART_COUNT) return false;
        for (DragonHitboxPart part : parts) {
            if (part.isRemoved() || part.level() != level) return false;
        }
        return true;
    }

    private static List<DragonHitboxPart> spawn(ServerPlayer player, ServerLevel level) {
        EntityType<DragonHitboxPart>[] types = new EntityType[]{
                ModEntities.DRAGON_HEAD,
                ModEntities.DRAGON_NECK,
                ModEntities.DRAGON_BODY,
                ModEntities.DRAGON_WING, ModEntities.DRAGON_WING,
                ModEntities.DRAGON_TAIL, ModEntities.DRAGON_TAIL, ModEntities.DRAGON_TAIL
        };
        List<DragonHitboxPart> parts = new ArrayList<>(PART_COUNT);
        for (EntityType<DragonHitboxPart> type : types) {
            DragonHitboxPart part = type.create(level, EntitySpawnReason.MOB_SUMMONED);
            // A type that fails to create is skipped. The list is then shorter than eight, so
            // position() does nothing and valid() forces a respawn next tick.
            if (part == null) continue;
            // This spawn position is temporary; position() moves every part later in this same
            // tick.
            part.snapTo(player.getX(), player.getY(), player.getZ(), bodyYaw(player), 0.0F);
            part.setOwner(player);
            level.addFreshEntity(part);
            parts.add(part);
        }
        return parts;
    }

    /**
     * Positions the 8 parts for this tick. Trig runs in floats via {@code Mth}; positions are
     * assembled in double for {@code setPos}.
     */
    private static void position(ServerPlayer player, List<DragonHitboxPart> parts, DragonFlightHistory history) {
        if (parts.size() != PART_COUNT) return;

        double px = player.getX();
        double py = player.getY();
        double pz = player.getZ();

        // Height change between older samples, at 10 degrees per block. For example, a 0.5 block
        // difference gives 5 degrees, about 0.087 rad.
        float tilt = (float) (history.get(5).y() - history.get(10).y()) * 10.0F * Mth.DEG_TO_RAD;
        float ccTilt = Mth.cos(tilt);
        float ssTilt = Mth.sin(tilt);
        // The +180 makes (ss1, -cc1) point forward. At yaw 0, rot1 = pi, ss1 = 0 and cc1 = -1, so
        // the head lands at pz + 6.5, ahead on +Z.
        float rot1 = (bodyYaw(player) + 180.0F) * Mth.DEG_TO_RAD;
        float ss1 = Mth.sin(rot1);
        float cc1 = Mth.cos(rot1);

        // parts[2] — body (yaw only, no tilt)
        set(parts.get(2), px + ss1 * 0.5F, py, pz - cc1 * 0.5F, player);

        // parts[3], [4] — wings (offset, no tilt)
        set(parts.get(3), px + cc1 * 4.5F, py + 2.0, pz + ss1 * 4.5F, player);
        set(parts.get(4), px + cc1 * -4.5F, py + 2.0, pz + ss1 * -4.5F, player);

        // parts[0], [1] — head + neck: tilted offsets off the body origin
        float yOffset = (float) (history.get(5).y() - history.get(0).y());
        set(parts.get(0), px + ss1 * 6.5F * ccTilt, py + yOffset + ssTilt * 6.5F, pz - cc1 * 6.5F * ccTilt, player);
        set(parts.get(1), px + ss1 * 5.5F * ccTilt, py + yOffset + ssTilt * 5.5F, pz - cc1 * 5.5F * ccTilt, player);

        // parts[5], [6], [7] — tail segments trailing behind the body along the recorded history
        DragonFlightHistory.Sample anchor = history.get(5);
        for (int i = 0; i < 3; i++) {
            // Tail segments read progressively older samples, at indices 12, 14 and 16.
            DragonFlightHistory.Sample sample = history.get(12 + i * 2);
            // wrapDegrees keeps the yaw difference within -180 to 180, so a turn across the wrap
            // point doesn't swing the tail a full circle.
            float rot = rot1 + Mth.wrapDegrees(sample.yRot() - anchor.yRot()) * Mth.DEG_TO_RAD;
            float ss = Mth.sin(rot);
            float cc = Mth.cos(rot);
            // Segment distances of 2, 4 and 6 blocks, added beyond the 1.5 block body offset.
            float dd = (i + 1) * 2.0F;
            double x = px - (ss1 * 1.5F + ss * dd) * ccTilt;
            // In level flight with no tilt and no height change, every tail segment sits at py +
            // 1.5.
            double y = py + (sample.y() - anchor.y()) - (dd + 1.5F) * ssTilt + 1.5;
            double z = pz + (cc1 * 1.5F + cc * dd) * ccTilt;
            set(parts.get(5 + i), x, y, z, player);
        }
    }

    private static void set(DragonHitboxPart part, double x, double y, double z, ServerPlayer player) {
        part.setPos(x, y, z);
        // Every part faces the body yaw, not its own chain direction.
        part.setYRot(bodyYaw(player));
        // Zero velocity means no motion carries over between the positions set each tick.
        part.setDeltaMovement(Vec3.ZERO);
    }

    /**
     * Destroy the breakable blocks inside the player's hitbox parts (each box inflated by 0.5), without
     * drops.
     */
    public static void crushBlocks(ServerPlayer player) {
        List<DragonHitboxPart> parts = PARTS.get(player.getUUID());
        if (parts == null) return;
        ServerLevel level = player.level();
        for (DragonHitboxPart part : parts) {
            // The 0.5 inflation reaches blocks touching the part's faces. Floors of both corners
            // give an inclusive block range.
            AABB box = part.getBoundingBox().inflate(0.5);
            for (BlockPos pos : BlockPos.betweenClosed(
                    Mth.floor(box.minX), Mth.floor(box.minY), Mth.floor(box.minZ),
                    Mth.floor(box.maxX), Mth.floor(box.maxY), Mth.floor(box.maxZ))) {
                BlockState state = level.getBlockState(pos);
                // Skip air, fluid-holding blocks, unbreakable blocks (hardness < 0) and blocks of
                // hardness 50 or more.
                float hardness = state.getDestroySpeed(level, pos);
                if (state.isAir() || hardness < 0.0F || hardness >= 50.0F || !state.getFluidState().isEmpty()) continue;
                // betweenClosed yields a reused mutable position, so it is copied before being
                // handed on.
                level.destroyBlock(pos.immutable(), false, player);
            }
        }
    }

    private static void remove(UUID id) {
        HISTORY.remove(id);
        List<DragonHitboxPart> parts = PARTS.remove(id);
        if (parts != null) {
            // Parts are discarded here, not just forgotten, so none outlive their tracking entry.
            for (DragonHitboxPart part : parts) part.discard();
        }
    }

    /** Discard every tracked part and clear all state. */
    public static void clearAll() {
        for (List<DragonHitboxPart> parts : PARTS.values()) {
            for (DragonHitboxPart part : parts) part.discard();
        }
        PARTS.clear();
        HISTORY.clear();
    }
}
