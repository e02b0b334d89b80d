/*
 * Per-player Chimera state: unlocked part ids, the mob equipped in each body slot, ability
 * cooldowns, two fixed-size item storages, one held stack, essence, and three flags. CODEC saves
 * this state, and fromCodec rebuilds it with checks: owned ids must be valid offered "mob:slot"
 * pairs, equipped slots must point at owned parts, and essence stays within [0, max]. Equipping
 * follows a full-set rule: when the equipped slots exactly match one mob's offered parts, slots
 * that mob lacks are locked. tick() counts down cooldowns and either drains essence while the name
 * is hidden or regenerates it otherwise.
 */
package peltavex.chimera.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import peltavex.chimera.morph.BodyPart;
import peltavex.chimera.morph.Morph;

import net.minecraft.core.NonNullList;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

public final class ChimeraData {

    public static final int DEFAULT_MAX_ESSENCE = 100;
    /**
     * Regen grants 1 essence per 20 tick() calls; a drain of 100 takes 2000 calls to refill.
     */
    private static final int ESSENCE_REGEN_INTERVAL = 20;  // ticks per regained essence
    public static final int MORPH_COST = 10;             // essence to morph in/out
    /**
     * While hidden, 1 essence is lost per 16 tick() calls, so a full 100 lasts 1600 calls.
     */
    private static final int NAME_HIDE_DRAIN_INTERVAL = 16; // ticks per essence while hiding (~0.8s)

    public static final int DONKEY_STORAGE_SIZE = 18;
    public static final int MULE_STORAGE_SIZE = 36;

    // Unlocked part ids in "mob:slot" form.
    private final Set<String> ownedParts = new LinkedHashSet<>();
    // Equipped slot → key of the mob it comes from.
    private final EnumMap<BodyPart, String> equipped = new EnumMap<>(BodyPart.class);
    // behavior id -> remaining cooldown ticks
    private final Map<String, Integer> cooldowns = new HashMap<>();

    /**
     * Fixed-size list: slots are replaced with set, never added or removed, so its size stays 18.
     */
    private final NonNullList<ItemStack> donkeyStorage = NonNullList.withSize(DONKEY_STORAGE_SIZE, ItemStack.EMPTY);
    private final NonNullList<ItemStack> muleStorage = NonNullList.withSize(MULE_STORAGE_SIZE, ItemStack.EMPTY);
    private ItemStack foxMouth = ItemStack.EMPTY;

    private int essence = DEFAULT_MAX_ESSENCE;
    private int maxEssence = DEFAULT_MAX_ESSENCE;
    private boolean morphed = false;
    private boolean nameHidden = false;
    private boolean introShown = false; // whether the intro has been shown

    private int regenCounter = 0;
    private int nameHideCounter = 0;

    /**
     * Every field is optional with a default, so missing entries decode instead of failing. The
     * field order must match the parameter order of fromCodec exactly. The owned set and the
     * storages are copied into plain lists for encoding.
     */
    public static final Codec<ChimeraData> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.STRING.listOf().optionalFieldOf("ownedParts", List.of())
                    .forGetter(d -> new ArrayList<>(d.ownedParts)),
            Codec.unboundedMap(Codec.STRING, Codec.STRING).optionalFieldOf("equipped", Map.of())
                    .forGetter(ChimeraData::equippedAsMap),
            Codec.INT.optionalFieldOf("essence", DEFAULT_MAX_ESSENCE).forGetter(d -> d.essence),
            Codec.INT.optionalFieldOf("maxEssence", DEFAULT_MAX_ESSENCE).forGetter(d -> d.maxEssence),
            Codec.unboundedMap(Codec.STRING, Codec.INT).optionalFieldOf("cooldowns", Map.of())
                    .forGetter(d -> d.cooldowns),
            ItemStack.OPTIONAL_CODEC.listOf().optionalFieldOf("donkeyStorage", List.of())
                    .forGetter(d -> new ArrayList<>(d.donkeyStorage)),
            ItemStack.OPTIONAL_CODEC.optionalFieldOf("foxMouth", ItemStack.EMPTY)
                    .forGetter(d -> d.foxMouth),
            ItemStack.OPTIONAL_CODEC.listOf().optionalFieldOf("muleStorage", List.of())
                    .forGetter(d -> new ArrayList<>(d.muleStorage)),
            Codec.BOOL.optionalFieldOf("morphed", false).forGetter(d -> d.morphed),
            Codec.BOOL.optionalFieldOf("nameHidden", false).forGetter(d -> d.nameHidden),
            Codec.BOOL.optionalFieldOf("introShown", false).forGetter(d -> d.introShown)
    ).apply(instance, ChimeraData::fromCodec));

    /**
     * ownedParts is filled before equipped is restored, because the equipped filter checks
     * ownership. Ids that fail isValidPartId are dropped silently.
     */
    private static ChimeraData fromCodec(List<String> owned, Map<String, String> equipped, int essence, int maxEssence,
                                         Map<String, Integer> cooldowns,
                                         List<ItemStack> donkeyStorage, ItemStack foxMouth,
                                         List<ItemStack> muleStorage,
                                         boolean morphed, boolean nameHidden, boolean introShown) {
        ChimeraData data = new ChimeraData();
        data.morphed = morphed;
        data.nameHidden = nameHidden;
        data.introShown = introShown;
        for (String id : owned) {
            if (isValidPartId(id)) {
                data.ownedParts.add(id);
            }
        }
        // maxEssence is set before essence is clamped against it. For example, a saved max of 0
        // becomes 1, and a saved essence of 150 is then clamped to 1.
        data.maxEssence = Math.max(1, maxEssence);
        data.essence = clamp(essence, 0, data.maxEssence);
        // Copied as stored. Any non-positive value is removed on the next tick().
        data.cooldowns.putAll(cooldowns);
        // Entries past the fixed size are ignored, and a shorter saved list leaves the remaining
        // slots EMPTY.
        for (int i = 0; i < Math.min(DONKEY_STORAGE_SIZE, donkeyStorage.size()); i++) {
            data.donkeyStorage.set(i, donkeyStorage.get(i));
        }
        for (int i = 0; i < Math.min(MULE_STORAGE_SIZE, muleStorage.size()); i++) {
            data.muleStorage.set(i, muleStorage.get(i));
        }
        data.foxMouth = foxMouth == null ? ItemStack.EMPTY : foxMouth;
        // Restore the per-slot mob map, dropping unknown keys, slots the mob
        // doesn't offer, and parts the player doesn't own.
        equipped.forEach((slotKey, mobKey) -> {
            BodyPart slot = BodyPart.byKey(slotKey);
            Morph mob = Morph.byKey(mobKey);
            if (slot != null && mob != null
                    && mob.offers(slot)
                    && data.ownedParts.contains(mob.partId(slot))) {
                data.equipped.put(slot, mobKey);
            }
        });
        return data;
    }

    private static Map<String, String> equippedAsMap(ChimeraData data) {
        Map<String, String> map = new HashMap<>();
        data.equipped.forEach((slot, mob) -> map.put(slot.key(), mob));
        return map;
    }

    /**
     * Splits at the first colon. An id with no colon is rejected, and the text after the colon
     * must be a BodyPart key that the named mob offers.
     */
    private static boolean isValidPartId(String id) {
        int colon = id.indexOf(':');
        if (colon < 0) {
            return false;
        }
        Morph mob = Morph.byKey(id.substring(0, colon));
        BodyPart slot = BodyPart.byKey(id.substring(colon + 1));
        return mob != null && slot != null && mob.offers(slot);
    }

    public boolean ownsPart(String partId) {
        return ownedParts.contains(partId);
    }

    public boolean ownsPart(Morph mob, BodyPart slot) {
        return ownedParts.contains(mob.partId(slot));
    }

    /**
     * Returns the live set, so callers that add to it directly skip the isValidPartId check that
     * loading applies.
     */
    public Set<String> getOwnedParts() {
        return ownedParts;
    }

    // True once every part the given mob offers has been collected.
    public boolean ownsAllParts(Morph mob) {
        // The loop alone would return true for a mob with no parts, so the final isEmpty check
        // makes that case false.
        for (BodyPart slot : mob.getParts().keySet()) {
            if (!ownedParts.contains(mob.partId(slot))) {
                return false;
            }
        }
        return !mob.getParts().isEmpty();
    }

    // How many distinct mobs the player has collected at least one part from.
    public int distinctMobCount() {
        // Counts distinct text before the first colon. colon > 0 skips ids that start with a
        // colon.
        Set<String> mobs = new HashSet<>();
        for (String id : ownedParts) {
            int colon = id.indexOf(':');
            if (colon > 0) {
                mobs.add(id.substring(0, colon));
            }
        }
        return mobs.size();
    }

    public boolean isIntroShown() {
        return introShown;
    }

    public void setIntroShown(boolean introShown) {
        this.introShown = introShown;
    }

    // Chance-rolled unlock: pick a random part the player doesn't own.
    // Returns the part slot unlocked, or null if nothing new remained.
    public BodyPart unlockRandomPart(Morph mob, RandomSource random) {
        // Picks uniformly among the offered slots not yet owned. For example, with 4 slots of
        // which 1 is owned, each of the other 3 has a one-in-three chance.
        List<BodyPart> missing = new ArrayList<>();
        for (BodyPart slot : mob.getParts().keySet()) {
            if (!ownedParts.contains(mob.partId(slot))) {
                missing.add(slot);
            }
        }
        if (missing.isEmpty()) {
            return null;
        }
        BodyPart chosen = missing.get(random.nextInt(missing.size()));
        ownedParts.add(mob.partId(chosen));
        return chosen;
    }

    public String getEquippedMobKey(BodyPart slot) {
        return equipped.get(slot);
    }

    public Morph getEquippedMob(BodyPart slot) {
        return Morph.byKey(equipped.get(slot));
    }

    /**
     * Live map: editing it directly bypasses the ownership and lock checks in setSlot.
     */
    public Map<BodyPart, String> getEquipped() {
        return equipped;
    }

    public NonNullList<ItemStack> getDonkeyStorage() {
        return donkeyStorage;
    }

    public NonNullList<ItemStack> getMuleStorage() {
        return muleStorage;
    }

    public ItemStack getFoxMouth() {
        return foxMouth;
    }

    public void setFoxMouth(ItemStack stack) {
        this.foxMouth = stack == null ? ItemStack.EMPTY : stack;
    }

    // Equip one owned morph part in its slot unless the slot is locked.
    // Passing null clears the slot. Returns whether the slot changed.
    public boolean setSlot(BodyPart slot, Morph mob) {
        if (mob == null) {
            return equipped.remove(slot) != null;
        }
        if (!mob.offers(slot) || !ownsPart(mob, slot) || isSlotLocked(slot)) {
            return false;
        }
        return !mob.key().equals(equipped.put(slot, mob.key()));
    }

    // If every equipped slot forms one mob's full set, that mob — null otherwise.
    public Morph getFullSetMob() {
        return fullSetMob(equipped);
    }

    // A slot is locked when a full clean set is equipped and that mob doesn't
    // offer the slot.
    public boolean isSlotLocked(BodyPart slot) {
        return isSlotLocked(equipped, slot);
    }

    /**
     * Takes any slot map, not only this player's, and returns the first Morph in declaration order
     * whose set matches.
     */
    public static Morph fullSetMob(Map<BodyPart, String> equipped) {
        for (Morph mob : Morph.values()) {
            if (isFullSet(equipped, mob)) {
                return mob;
            }
        }
        return null;
    }

    /**
     * Requires an exact match. For a mob offering head and body, head=mob and body=mob with every
     * other slot empty is a full set, but one extra slot filled by any other mob breaks it. A mob
     * with no parts never counts.
     */
    private static boolean isFullSet(Map<BodyPart, String> equipped, Morph mob) {
        if (mob.getParts().isEmpty()) {
            return false;
        }
        for (BodyPart slot : BodyPart.values()) {
            String equippedMob = equipped.get(slot);
            if (mob.offers(slot)) {
                if (!mob.key().equals(equippedMob)) {
                    return false;
                }
            } else if (equippedMob != null) {
                return false;
            }
        }
        return true;
    }

    /**
     * With a full set equipped, the slots outside it are locked. setSlot then refuses to fill
     * them, so the set can't be broken by adding parts, only by clearing or replacing its own
     * slots.
     */
    public static boolean isSlotLocked(Map<BodyPart, String> equipped, BodyPart slot) {
        Morph set = fullSetMob(equipped);
        return set != null && !set.offers(slot);
    }

    public int getEssence() {
        return essence;
    }

    public int getMaxEssence() {
        return maxEssence;
    }

    /**
     * Lowering the max also lowers the current essence: a max set to 40 while holding 70 leaves
     * 40.
     */
    public void setMaxEssence(int value) {
        this.maxEssence = Math.max(1, value);
        this.essence = Math.min(essence, maxEssence);
    }

    public boolean hasEssence(int amount) {
        return essence >= amount;
    }

    // Deduct essence; returns false (without deducting) if insufficient.
    public boolean consumeEssence(int amount) {
        if (essence < amount) {
            return false;
        }
        essence -= amount;
        return true;
    }

    public boolean isMorphed() {
        return morphed;
    }

    public void setMorphed(boolean morphed) {
        this.morphed = morphed;
    }

    public boolean isNameHidden() {
        return nameHidden;
    }

    public void setNameHidden(boolean nameHidden) {
        this.nameHidden = nameHidden;
        // The counter is reset only when hiding starts, so the first drain comes a full interval
        // later.
        if (nameHidden) {
            nameHideCounter = 0;
        }
    }

    public boolean isReady(String behaviorId) {
        return cooldowns.getOrDefault(behaviorId, 0) <= 0;
    }

    public int getCooldown(String behaviorId) {
        return cooldowns.getOrDefault(behaviorId, 0);
    }

    /**
     * A non-positive value deletes the entry, so the map only holds cooldowns that are still
     * running.
     */
    public void setCooldown(String behaviorId, int ticks) {
        if (ticks <= 0) {
            cooldowns.remove(behaviorId);
        } else {
            cooldowns.put(behaviorId, ticks);
        }
    }

    public Map<String, Integer> getCooldowns() {
        return cooldowns;
    }

    // Returns true if essence changed (caller should sync the client).
    public boolean tick() {
        // Each call lowers every cooldown by 1 and removes it when it reaches 0. An entry at 1 is
        // removed on this call, so isReady is true afterwards.
        Iterator<Map.Entry<String, Integer>> it = cooldowns.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Integer> e = it.next();
            int left = e.getValue() - 1;
            if (left <= 0) {
                it.remove();
            } else {
                e.setValue(left);
            }
        }
        boolean essenceChanged = false;
        // While hidden, regen is paused and its counter is held at 0. For example, with essence 2,
        // after 32 calls essence is 0 and the name is shown again.
        if (nameHidden) {
            regenCounter = 0;
            if (++nameHideCounter >= NAME_HIDE_DRAIN_INTERVAL) {
                nameHideCounter = 0;
                if (essence > 0) {
                    essence--;
                    essenceChanged = true;
                }
                // Also un-hides the name when hiding was switched on with 0 essence, at the first
                // drain interval.
                if (essence == 0) {
                    nameHidden = false;
                    essenceChanged = true;
                }
            }
        } else if (essence < maxEssence) {
            nameHideCounter = 0;
            if (++regenCounter >= ESSENCE_REGEN_INTERVAL) {
                regenCounter = 0;
                essence = Math.min(maxEssence, essence + 1);
                essenceChanged = true;
            }
        } else {
            // At full essence the counter stays at 0, so after spending, the first point takes a
            // full 20 calls to return.
            regenCounter = 0;
        }
        return essenceChanged;
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
