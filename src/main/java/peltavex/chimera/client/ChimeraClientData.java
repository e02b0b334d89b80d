package peltavex.chimera.client;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import peltavex.chimera.data.ChimeraData;
import peltavex.chimera.morph.BodyPart;
import peltavex.chimera.morph.Morph;
import peltavex.chimera.net.ChimeraNetworking;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/**
 * In-memory cache of the chimera state as last pushed by the server.
 */
public final class ChimeraClientData {

    /**
     * Always replaced by an immutable copy, never changed in place, so readers can keep the list
     * they were handed.
     */
    private static List<String> ownedParts = List.of();
    /** Build slot -> mob for the LOCAL player. */
    private static EnumMap<BodyPart, String> equipped = new EnumMap<>(BodyPart.class);
    private static int essence = 0;
    private static int maxEssence = ChimeraData.DEFAULT_MAX_ESSENCE;
    private static final Map<String, Integer> cooldowns = new HashMap<>();

    /** Tracked players' equipped parts. */
    private static final Map<UUID, EnumMap<BodyPart, String>> visuals = new HashMap<>();

    /** Every player's pose/passive flags. */
    private static final Map<UUID, Integer> poses = new HashMap<>();
    /** Everyone's guardian-beam focus target (entity id). */
    private static final Map<UUID, Integer> guardianBeams = new HashMap<>();
    /** Whether the local player is balled up. */
    private static boolean localBalled = false;
    /** Players -> the creaking heart currently flashed for them. */
    private static final Map<UUID, BlockPos> creakingHeartPos = new HashMap<>();
    private static final Map<UUID, Integer> creakingHeartTicks = new HashMap<>();
    private static final int CREAKING_FLASH_TICKS = 30;

    private static float camelDashCharge = 0f;

    public static float getCamelDashCharge() { return camelDashCharge; }
    public static void setCamelDashCharge(float charge) { camelDashCharge = charge; }

    public static boolean isLocalBalled() { return localBalled; }

    public static void setLocalBalled(boolean balled) { localBalled = balled; }

    /** Overwrites the local player's state with the synced values. */
    public static void update(List<String> owned, Map<String, String> equippedSlots, int newEssence, int max,
                              Map<String, Integer> cds) {
        // Copied so later changes to the caller's list do not show here; List.copyOf rejects null
        // elements.
        ownedParts = List.copyOf(owned);
        // Slot keys that BodyPart does not recognise are dropped.
        equipped = toSlotMap(equippedSlots);
        essence = newEssence;
        maxEssence = max;
        // Cleared and refilled rather than replaced, because getCooldowns() hands out this same
        // map as a live view.
        cooldowns.clear();
        cooldowns.putAll(cds);
    }

    /** One player's visual state. */
    public static void updateVisuals(UUID uuid, Map<String, String> equippedSlots) {
        visuals.put(uuid, toSlotMap(equippedSlots));
    }

    public static void updatePose(UUID uuid, int flags) {
        // Zero is stored as no entry, which getPose reads back as 0, so the map only holds players
        // with flags set.
        if (flags == 0) poses.remove(uuid);
        else poses.put(uuid, flags);
    }

    public static int getPose(UUID uuid) {
        return poses.getOrDefault(uuid, 0);
    }

    /** Records the heart for a player and flashes it briefly. */
    public static void flashCreakingHeart(UUID uuid, BlockPos heart) {
        creakingHeartPos.put(uuid, heart);
        creakingHeartTicks.put(uuid, CREAKING_FLASH_TICKS);
    }

    /**
     * Called once per client tick. A flash starting at 30 is removed on the 30th call, along with
     * its heart position, so the two maps stay in step.
     */
    public static void tickCreakingHearts() {
        var it = creakingHeartTicks.entrySet().iterator();
        while (it.hasNext()) {
            var e = it.next();
            int left = e.getValue() - 1;
            if (left <= 0) { creakingHeartPos.remove(e.getKey()); it.remove(); }
            else e.setValue(left);
        }
    }

    /**
     * Live map, cleared by the tick above; callers should only read it.
     */
    public static Map<UUID, BlockPos> getCreakingHearts() { return creakingHeartPos; }

    public static void setGuardianBeam(UUID uuid, int targetId) {
        // 0 means no target, so an entity with id 0 cannot be a beam target.
        if (targetId == 0) guardianBeams.remove(uuid);
        else guardianBeams.put(uuid, targetId);
    }

    public static int getGuardianBeam(UUID uuid) {
        return guardianBeams.getOrDefault(uuid, 0);
    }

    private static EnumMap<BodyPart, String> toSlotMap(Map<String, String> raw) {
        EnumMap<BodyPart, String> map = new EnumMap<>(BodyPart.class);
        raw.forEach((slotKey, mobKey) -> {
            BodyPart slot = BodyPart.byKey(slotKey);
            if (slot != null) map.put(slot, mobKey);
        });
        return map;
    }

    public static void tickCooldowns() {
        // Entries are removed when they reach 0, so an absent behavior reads as ready. A cooldown
        // of 1 is gone after one tick.
        cooldowns.entrySet().removeIf(e -> {
            int left = e.getValue() - 1;
            if (left <= 0) return true;
            e.setValue(left);
            return false;
        });
    }

    public static List<String> getOwnedParts() {
        return ownedParts;
    }

    public static boolean ownsPart(Morph mob, BodyPart slot) {
        // mob must be non-null.
        return ownedParts.contains(mob.partId(slot));
    }

    /** The local player's own build. */
    public static EnumMap<BodyPart, String> getEquipped() {
        return equipped;
    }

    /** Any tracked player's build. Empty if unknown. */
    public static Map<BodyPart, String> getEquippedFor(UUID uuid) {
        Minecraft mc = Minecraft.getInstance();
        // The local player's build comes from update(), not from the visuals map.
        if (mc.player != null && uuid.equals(mc.player.getUUID())) return equipped;
        // The fallback is a fresh map that is not stored, so writes to it are lost.
        return visuals.getOrDefault(uuid, new EnumMap<>(BodyPart.class));
    }

    /** The local player's active ability theme. */
    public static Morph getFullSetMob() {
        return ChimeraData.fullSetMob(equipped);
    }

    /** Whether the local player has a warden head equipped. */
    public static boolean hasWardenHead() {
        return Morph.WARDEN.key().equals(equipped.get(BodyPart.HEAD));
    }

    /** Whether the local player has a bat head equipped. */
    public static boolean hasBatHead() {
        return Morph.BAT.key().equals(equipped.get(BodyPart.HEAD));
    }

    /** Full-set theme for any tracked player. */
    public static Morph getFullSetMobFor(UUID uuid) {
        return ChimeraData.fullSetMob(getEquippedFor(uuid));
    }

    /** Whether the player's pose flags mark them as morphed. */
    public static boolean isMorphed(UUID uuid) {
        return (getPose(uuid) & ChimeraNetworking.POSE_MORPHED) != 0;
    }

    public static boolean isNameHidden(UUID uuid) {
        return (getPose(uuid) & ChimeraNetworking.POSE_NAME_HIDDEN) != 0;
    }

    /** Who to render as a MORPHED MOB, or null when not morphed. */
    public static Morph getMorphMobFor(UUID uuid) {
        return isMorphed(uuid) ? getFullSetMobFor(uuid) : null;
    }

    /** Morph of a player by entity id, or null. */
    public static Morph morphForEntity(int entityId) {
        Player p = playerFor(entityId);
        return p != null ? getMorphMobFor(p.getUUID()) : null;
    }

    public static boolean isNameHiddenForEntity(int entityId) {
        Player p = playerFor(entityId);
        return p != null && isNameHidden(p.getUUID());
    }

    // ---- Morph-swap transformation animation ------------------------------

    private static final Map<UUID, Integer> morphAnim = new HashMap<>();
    public static final int MORPH_ANIM_TICKS = 8;

    /** Trigger (or re-trigger) the swap flash for one player. */
    public static void startMorphAnim(UUID uuid) {
        // Re-triggering resets to the full 8 ticks rather than adding to what is left.
        morphAnim.put(uuid, MORPH_ANIM_TICKS);
    }

    /** Remaining ticks of the current swap flash, 0 = idle. */
    public static int getMorphAnim(UUID uuid) {
        return morphAnim.getOrDefault(uuid, 0);
    }

    public static void tickMorphAnim() {
        morphAnim.entrySet().removeIf(e -> {
            int left = e.getValue() - 1;
            if (left <= 0) return true;
            e.setValue(left);
            return false;
        });
    }

    /** Full-set theme for a tracked player entity, or null. */
    public static Morph fullSetForEntity(int entityId) {
        Player p = playerFor(entityId);
        return p != null ? getFullSetMobFor(p.getUUID()) : null;
    }

    /** Full build for a tracked player entity; empty if not a player. */
    public static Map<BodyPart, String> equippedForEntity(int entityId) {
        Player p = playerFor(entityId);
        return p != null ? getEquippedFor(p.getUUID()) : new EnumMap<>(BodyPart.class);
    }

    private static Player playerFor(int entityId) {
        Minecraft mc = Minecraft.getInstance();
        // The local player is matched directly, without a world lookup.
        if (mc.player != null && mc.player.getId() == entityId) return mc.player;
        // With no world loaded, no other player can be resolved.
        if (mc.level == null) return null;
        Entity e = mc.level.getEntity(entityId);
        return e instanceof Player p ? p : null;
    }

    public static int getEssence() {
        return essence;
    }

    public static int getMaxEssence() {
        return maxEssence;
    }

    public static int getCooldown(String behaviorId) {
        return cooldowns.getOrDefault(behaviorId, 0);
    }

    /** Live view of the local cooldowns. */
    public static Map<String, Integer> getCooldowns() {
        return cooldowns;
    }
}
