/*
 * Maps each mob kind a player can draw body parts from to fixed stats, per-slot abilities and a
 * full-set ability, and offers lookups back from entity type or lowercase key. Each constant
 * passes its data to one of two constructors, which copy the stats into fields and put only the
 * non-null slot parts into an EnumMap. That map is what offers, getPart, getParts and allPartIds
 * read. Body health is resolved lazily through the game's default attribute table and then cached
 * per constant. Static sets mark bosses and sun-burning undead, and a static block fills the type
 * and key indexes once every constant exists.
 */
package peltavex.chimera.morph;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import peltavex.chimera.ability.AbilityType;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;

/**
 * Every mob kind a player can take body parts from, with the part it offers per slot,
 * its full-set ability and its stat bonuses. A {@code null} slot is one the kind does
 * not offer.
 */
public enum Morph {
    /**
     * The short nine-argument form takes entity type, color, body health and arm attack, then the
     * head, body, arms and legs parts and the full-set part, and leg speed and arm reach become 0.
     * Here CREEPER has no arms slot. Its head ability has a 60-tick cooldown and costs 20 essence,
     * and its full set has a 200-tick cooldown and costs no essence.
     */
    CREEPER(EntityTypes.CREEPER, 4513109, 20.0, 0.0, active(60, 20), hold(), null, passive(), active(200, 0)),
    DOLPHIN(EntityTypes.DOLPHIN, 10471126, 20.0, 0.0, passive(), passive(), null, passive(), passive()),
    WARDEN(EntityTypes.WARDEN, 941153, 500.0, 30.0, passive(), passive(), passive(), passive(), active(80, 25)),
    GOAT(EntityTypes.GOAT, 13087898, 10.0, 0.0, active(60, 15), passive(), null, passive(), passive()),
    ENDERMAN(EntityTypes.ENDERMAN, 1447446, 40.0, 0.0, passive(), passive(), passive(), active(40, 15), passive()),
    /**
     * The long eleven-argument form is chosen by argument count. Leg speed and arm reach sit
     * between arm attack and the parts, so ELDER_GUARDIAN gets speed 0.12 and reach 0.0.
     */
    ELDER_GUARDIAN(EntityTypes.ELDER_GUARDIAN, 10132078, 50.0, 0.0, 0.12, 0.0, passive(), passive(), active(120, 20), passive(), passive()),
    /**
     * active(0, 0) still yields an ACTIVE part, with zero cooldown ticks and zero essence cost, so
     * it differs from passive() only in its type.
     */
    ENDER_DRAGON(EntityTypes.ENDER_DRAGON, 1706534, 100.0, 0.0, active(100, 15), active(0, 0), active(0, 0), passive(), passive()),
    /**
     * With both arms and legs null, ENDERMITE offers only head and body parts, so allPartIds gives
     * "endermite:head" and "endermite:body".
     */
    ENDERMITE(EntityTypes.ENDERMITE, 2825530, 12.0, 0.0, passive(), passive(), null, null, passive()),
    EVOKER(EntityTypes.EVOKER, 3816000, 20.0, 0.0, passive(), passive(), active(60, 12), hold(), passive()),
    BOGGED(EntityTypes.BOGGED, 7240538, 16.0, 0.0, passive(), passive(), passive(), passive(), passive()),
    BREEZE(EntityTypes.BREEZE, 12048360, 20.0, 0.0, passive(), passive(), active(20, 6), passive(), passive()),
    CAMEL(EntityTypes.CAMEL, 14727283, 24.0, 0.0, 0.15, 0.0, active(50, 8), passive(), null, passive(), passive()),
    CAMEL_HUSK(EntityTypes.CAMEL_HUSK, 12098142, 24.0, 0.0, 0.15, 0.0, active(50, 8), passive(), null, passive(), passive()),
    CAT(EntityTypes.CAT, 10123861, 12.0, 0.0, 0.18, 0.0, passive(), passive(), null, passive(), passive()),
    CAVE_SPIDER(EntityTypes.CAVE_SPIDER, 3297882, 12.0, 0.0, 0.12, 0.0, passive(), passive(), null, passive(), passive()),
    CHICKEN(EntityTypes.CHICKEN, 14277081, 6.0, 0.0, 0.1, 0.0, passive(), passive(), null, passive(), passive()),
    COD(EntityTypes.COD, 13150328, 8.0, 0.0, 0.12, 0.0, passive(), passive(), null, passive(), passive()),
    COPPER_GOLEM(EntityTypes.COPPER_GOLEM, 12942167, 12.0, 6.0, 0.1, 2.5, passive(), passive(), passive(), passive(), passive()),
    COW(EntityTypes.COW, 4930088, 20.0, 0.0, 0.05, 0.0, passive(), passive(), null, passive(), passive()),
    CREAKING(EntityTypes.CREAKING, 3885626, 30.0, 6.0, 0.1, 2.0, passive(), passive(), passive(), passive(), passive()),
    DONKEY(EntityTypes.DONKEY, 9139029, 24.0, 0.0, 0.08, 0.0, passive(), active(0, 0), null, passive(), passive()),
    DROWNED(EntityTypes.DROWNED, 6723978, 20.0, 0.0, 0.0, 1.0, passive(), passive(), passive(), passive(), passive()),
    FOX(EntityTypes.FOX, 14255419, 12.0, 0.0, 0.15, 0.0, active(10, 0), passive(), null, passive(), passive()),
    FROG(EntityTypes.FROG, 6196298, 12.0, 0.0, 0.05, 1.0, active(20, 0), passive(), passive(), passive(), passive()),
    /**
     * With a null head, offers(BodyPart.HEAD) is false for GHAST and getPart returns null for that
     * slot.
     */
    GHAST(EntityTypes.GHAST, 15592941, 20.0, 0.0, 0.0, 0.0, null, active(80, 15), null, passive(), passive()),
    GLOW_SQUID(EntityTypes.GLOW_SQUID, 3126691, 20.0, 0.0, 0.1, 0.0, null, passive(), null, passive(), active(400, 20)),
    GUARDIAN(EntityTypes.GUARDIAN, 5931122, 30.0, 0.0, 0.12, 0.0, active(120, 20), passive(), null, passive(), passive()),
    HAPPY_GHAST(EntityTypes.HAPPY_GHAST, 10475752, 24.0, 0.0, 0.0, 0.0, null, passive(), null, passive(), passive()),
    HOGLIN(EntityTypes.HOGLIN, 13208171, 40.0, 0.0, 0.1, 0.0, passive(), passive(), null, passive(), passive()),
    HORSE(EntityTypes.HORSE, 10517072, 20.0, 0.0, 0.25, 0.0, passive(), passive(), null, passive(), active(0, 0)),
    HUSK(EntityTypes.HUSK, 11573866, 20.0, 2.0, 0.1, 0.5, passive(), passive(), passive(), passive(), active(600, 25)),
    ILLUSIONER(EntityTypes.ILLUSIONER, 4479610, 20.0, 2.0, 0.2, 0.5, passive(), passive(), passive(), passive(), passive()),
    IRON_GOLEM(EntityTypes.IRON_GOLEM, 12103589, 80.0, 8.0, 0.0, 1.0, passive(), passive(), passive(), passive(), passive()),
    LLAMA(EntityTypes.LLAMA, 14206888, 20.0, 2.0, 0.1, 0.5, active(30, 5), active(0, 0), passive(), passive(), passive()),
    MAGMA_CUBE(EntityTypes.MAGMA_CUBE, 13915423, 24.0, 4.0, 0.0, 0.5, null, passive(), passive(), null, passive()),
    MOOSHROOM(EntityTypes.MOOSHROOM, 10496546, 22.0, 0.0, 0.05, 0.0, passive(), passive(), null, passive(), passive()),
    MULE(EntityTypes.MULE, 7230790, 26.0, 0.0, 0.08, 0.0, passive(), active(0, 0), null, passive(), passive()),
    NAUTILUS(EntityTypes.NAUTILUS, 13072986, 24.0, 0.0, 0.05, 0.0, passive(), passive(), null, passive(), passive()),
    OCELOT(EntityTypes.OCELOT, 15249994, 12.0, 0.0, 0.18, 0.0, passive(), passive(), null, passive(), passive()),
    PANDA(EntityTypes.PANDA, 15132390, 30.0, 6.0, 0.05, 0.5, passive(), passive(), passive(), passive(), passive()),
    PARCHED(EntityTypes.PARCHED, 13218686, 16.0, 2.0, 0.08, 0.5, passive(), passive(), passive(), passive(), passive()),
    PARROT(EntityTypes.PARROT, 14697272, 8.0, 0.0, 0.1, 0.0, passive(), passive(), passive(), passive(), passive()),
    PIG(EntityTypes.PIG, 15771812, 20.0, 0.0, 0.08, 0.0, passive(), passive(), null, passive(), passive()),
    PIGLIN(EntityTypes.PIGLIN, 15247729, 20.0, 3.0, 0.1, 0.5, passive(), passive(), passive(), passive(), passive()),
    PIGLIN_BRUTE(EntityTypes.PIGLIN_BRUTE, 12093018, 60.0, 6.0, 0.05, 0.5, passive(), passive(), passive(), passive(), passive()),
    PILLAGER(EntityTypes.PILLAGER, 7041664, 24.0, 3.0, 0.05, 0.5, passive(), passive(), passive(), passive(), passive()),
    POLAR_BEAR(EntityTypes.POLAR_BEAR, 15592932, 50.0, 7.0, 0.08, 1.0, passive(), passive(), passive(), passive(), passive()),
    PUFFERFISH(EntityTypes.PUFFERFISH, 14725948, 12.0, 0.0, 0.0, 0.0, passive(), passive(), null, passive(), passive()),
    RABBIT(EntityTypes.RABBIT, 11903628, 8.0, 0.0, 0.15, 0.0, passive(), passive(), passive(), passive(), passive()),
    RAVAGER(EntityTypes.RAVAGER, 8023650, 100.0, 0.0, 0.0, 0.0, active(300, 20), passive(), null, passive(), passive()),
    SALMON(EntityTypes.SALMON, 11024971, 20.0, 1.0, 0.0, 0.5, passive(), passive(), passive(), passive(), passive()),
    SHEEP(EntityTypes.SHEEP, 15130842, 20.0, 0.0, 0.05, 0.0, passive(), passive(), passive(), passive(), passive()),
    SHULKER(EntityTypes.SHULKER, 9726868, 30.0, 0.0, 0.0, 0.0, active(60, 10), passive(), null, null, passive()),
    SILVERFISH(EntityTypes.SILVERFISH, 10132122, 16.0, 0.0, 0.0, 0.0, passive(), passive(), null, null, passive()),
    SKELETON(EntityTypes.SKELETON, 12434877, 30.0, 0.0, 0.0, 0.5, passive(), passive(), passive(), passive(), passive()),
    SKELETON_HORSE(EntityTypes.SKELETON_HORSE, 14211280, 40.0, 0.0, 0.1, 0.0, passive(), passive(), null, passive(), passive()),
    SLIME(EntityTypes.SLIME, 7261019, 20.0, 0.0, 0.0, 0.0, passive(), passive(), null, null, passive()),
    SNIFFER(EntityTypes.SNIFFER, 10705480, 60.0, 0.0, 0.05, 0.0, active(600, 15), passive(), null, passive(), passive()),
    SNOW_GOLEM(EntityTypes.SNOW_GOLEM, 15266032, 20.0, 0.0, 0.0, 0.0, active(8, 1), passive(), null, passive(), passive()),
    SQUID(EntityTypes.SQUID, 4610158, 20.0, 0.0, 0.0, 0.0, passive(), passive(), null, passive(), active(300, 15)),
    STRAY(EntityTypes.STRAY, 11057336, 20.0, 0.0, 0.0, 0.5, passive(), passive(), passive(), passive(), passive()),
    STRIDER(EntityTypes.STRIDER, 11815498, 20.0, 0.0, 0.0, 0.0, null, passive(), null, passive(), passive()),
    SULFUR_CUBE(EntityTypes.SULFUR_CUBE, 14207036, 20.0, 0.0, 0.0, 0.0, null, active(10, 0), null, null, passive()),
    TROPICAL_FISH(EntityTypes.TROPICAL_FISH, 15231036, 20.0, 0.0, 0.0, 0.0, passive(), passive(), null, passive(), passive()),
    TURTLE(EntityTypes.TURTLE, 4497500, 20.0, 0.0, 0.0, 0.0, passive(), passive(), null, passive(), passive()),
    VEX(EntityTypes.VEX, 9085119, 8.0, 0.0, 0.1, 0.0, passive(), passive(), passive(), passive(), passive()),
    VILLAGER(EntityTypes.VILLAGER, 11570791, 30.0, 0.0, 0.0, 0.5, passive(), passive(), passive(), passive(), passive()),
    VINDICATOR(EntityTypes.VINDICATOR, 8029584, 44.0, 2.0, 0.05, 0.5, passive(), passive(), passive(), passive(), passive()),
    WANDERING_TRADER(EntityTypes.WANDERING_TRADER, 5008040, 20.0, 0.0, 0.1, 0.0, passive(), passive(), active(1200, 15), passive(), passive()),
    WITCH(EntityTypes.WITCH, 3878478, 20.0, 0.0, 0.05, 0.0, passive(), passive(), passive(), passive(), active(600, 20)),
    WITHER(EntityTypes.WITHER, 1710618, 320.0, 0.0, 0.0, 0.0, active(40, 10), passive(), null, passive(), passive()),
    WITHER_SKELETON(EntityTypes.WITHER_SKELETON, 2829099, 32.0, 2.0, 0.0, 0.5, passive(), passive(), passive(), passive(), passive()),
    WOLF(EntityTypes.WOLF, 12169382, 20.0, 1.0, 0.1, 0.5, passive(), passive(), passive(), passive(), passive()),
    ZOGLIN(EntityTypes.ZOGLIN, 14257274, 60.0, 0.0, 0.1, 0.0, active(160, 10), passive(), null, passive(), passive()),
    ZOMBIE(EntityTypes.ZOMBIE, 5012044, 40.0, 1.0, 0.05, 0.5, active(1200, 20), passive(), passive(), passive(), active(600, 25)),
    ZOMBIE_HORSE(EntityTypes.ZOMBIE_HORSE, 7244398, 44.0, 1.5, 0.1, 0.5, passive(), passive(), passive(), passive(), passive()),
    ZOMBIE_NAUTILUS(EntityTypes.ZOMBIE_NAUTILUS, 8031342, 20.0, 1.0, 0.0, 0.5, passive(), passive(), passive(), passive(), passive()),
    ZOMBIE_VILLAGER(EntityTypes.ZOMBIE_VILLAGER, 6982234, 40.0, 3.0, 0.15, 0.5, passive(), passive(), passive(), passive(), passive()),
    ZOMBIFIED_PIGLIN(EntityTypes.ZOMBIFIED_PIGLIN, 14196874, 40.0, 1.0, 0.05, 0.5, passive(), passive(), passive(), passive(), passive()),
    /**
     * From here the constants use the short form again, so their leg speed and arm reach are 0.
     */
    SPIDER(EntityTypes.SPIDER, 7240558, 16.0, 0.0, passive(), passive(), null, passive(), passive()),
    PHANTOM(EntityTypes.PHANTOM, 4868714, 20.0, 2.0, passive(), passive(), passive(), null, passive()),
    BLAZE(EntityTypes.BLAZE, 16757504, 20.0, 6.0, passive(), passive(), active(240, 15), hold(), passive()),
    ALLAY(EntityTypes.ALLAY, 7321320, 10.0, 0.0, active(100, 12), passive(), passive(), null, passive()),
    ARMADILLO(EntityTypes.ARMADILLO, 10190430, 24.0, 0.0, passive(), active(0, 0), null, passive(), passive()),
    AXOLOTL(EntityTypes.AXOLOTL, 16234185, 14.0, 0.0, passive(), passive(), passive(), passive(), passive()),
    BAT(EntityTypes.BAT, 4929057, 6.0, 0.0, passive(), passive(), passive(), passive(), passive()),
    BEE(EntityTypes.BEE, 15385653, 10.0, 0.0, passive(), passive(), passive(), null, passive());


    /**
     * Describes one slot's or the full set's ability: its type, a cooldown in ticks and an essence
     * cost. Passive and hold parts carry zero for both numbers.
     */
    public record Part(AbilityType type, int cooldownTicks, int essenceCost) {}
    /**
     * Each helper call makes a new record, but records compare by their components, so two
     * passive() parts are equal.
     */
    private static Part passive() { return new Part(AbilityType.PASSIVE, 0, 0); }
    private static Part hold() { return new Part(AbilityType.HOLD, 0, 0); }
    private static Part active(int cd, int essence) { return new Part(AbilityType.ACTIVE, cd, essence); }
    /**
     * Lists the four boss kinds checked by isBoss. The constants can be named here because enum
     * constants are initialized before any later static field.
     */
    private static final EnumSet<Morph> BOSSES = EnumSet.of(
            WARDEN, ENDER_DRAGON, ELDER_GUARDIAN, WITHER);

    /**
     * Serves as the BY_TYPE key and drives both the category check and the default-attribute
     * lookup.
     */
    private final EntityType<?> entityType;
    /**
     * Passed through unchanged by getColor.
     */
    private final int color;
    /**
     * This authored figure is read only when the attribute table gives no MAX_HEALTH for the type.
     */
    private final double bodyHealth;
    private final double armsAttack;
    private final double legsSpeed;
    private final double armsReach;
    /**
     * Holds only the offered slots. Its iteration follows BodyPart declaration order (HEAD, BODY,
     * ARMS, LEGS), whatever order the puts ran in.
     */
    private final EnumMap<BodyPart, Part> parts = new EnumMap<>(BodyPart.class);
    /**
     * Not null-checked here, and every constant above passes a non-null full-set part.
     */
    private final Part fullSet;
    /**
     * Boxed so that null can mean not yet computed; the first getBodyHealth call fills it.
     */
    private Double cachedBodyHealth;

    /**
     * Kinds without leg speed or arm reach; both default to {@code 0}, meaning no bonus.
     */
    Morph(EntityType<?> entityType, int color, double bodyHealth, double armsAttack, Part head, Part body, Part arms, Part legs, Part fullSet) {
        // Delegates with 0 for leg speed and arm reach, so both getters report no bonus for these
        // kinds.
        this(entityType, color, bodyHealth, armsAttack, 0, 0, head, body, arms, legs, fullSet);
    }
    Morph(EntityType<?> entityType, int color, double bodyHealth, double armsAttack, double legsSpeed, double armsReach, Part head, Part body, Part arms, Part legs, Part fullSet) {
        this.entityType = entityType;
        this.color = color;
        this.bodyHealth = bodyHealth;
        this.armsAttack = armsAttack;
        this.legsSpeed = legsSpeed;
        this.armsReach = armsReach;
        // A null slot is one the kind doesn't offer: absence, never a fallback part.
        if (head != null) parts.put(BodyPart.HEAD, head);
        if (body != null) parts.put(BodyPart.BODY, body);
        if (arms != null) parts.put(BodyPart.ARMS, arms);
        if (legs != null) parts.put(BodyPart.LEGS, legs);
        this.fullSet = fullSet;
    }

    public EntityType<?> getEntityType() { return entityType; }
    public int getColor() { return color; }

    /**
     * The body part's health: the mob's own {@code MAX_HEALTH} from the entity's default
     * attribute supplier, computed once and cached. Falls back to the authored flat figure
     * for a type with no default supplier or no such attribute.
     */
    public double getBodyHealth() {
        // Only the first call does the lookup and later calls return the stored value, so a change
        // to the attribute table after that point is not seen.
        if (cachedBodyHealth == null) {
            cachedBodyHealth = vanillaMaxHealth();
        }
        return cachedBodyHealth;
    }

    /**
     * The suppression covers the cast of the wildcard entity type below.
     */
    @SuppressWarnings("unchecked")
    private double vanillaMaxHealth() {
        // The cast is unchecked, so no type check happens at this line, and every constant's type
        // is handed to the attribute calls as a living-entity type.
        EntityType<? extends LivingEntity> type = (EntityType<? extends LivingEntity>) entityType;
        // Only types registered with default attributes are asked for their supplier, and all
        // others go straight to the authored figure.
        if (DefaultAttributes.hasSupplier(type)) {
            AttributeSupplier supplier = DefaultAttributes.getSupplier(type);
            if (supplier.hasAttribute(Attributes.MAX_HEALTH)) {
                // When this branch is taken, the attribute's default value wins over the authored
                // figure, so WARDEN's 500.0 above is returned only if this branch is skipped.
                return supplier.getValue(Attributes.MAX_HEALTH);
            }
        }
        return bodyHealth;
    }
    /**
     * Boss status comes only from membership in BOSSES, not from health or category.
     */
    public boolean isBoss() { return BOSSES.contains(this); }

    /**
     * Hostility follows the entity type's mob category, not the BOSSES set, so a boss counts as
     * hostile only if its category is MONSTER.
     */
    public boolean isHostile() { return entityType.getCategory() == MobCategory.MONSTER; }

    /**
     * Undead kinds that burn in sunlight.
     */
    private static final EnumSet<Morph> SUN_BURNING_UNDEAD =
            EnumSet.of(ZOMBIE, ZOMBIE_VILLAGER, DROWNED, SKELETON,
                    STRAY, BOGGED, PHANTOM, ZOMBIE_NAUTILUS);

    /**
     * Decided by membership in the fixed eight-kind set above; no per-constant flag is stored.
     */
    public boolean burnsInSunlight() { return SUN_BURNING_UNDEAD.contains(this); }

    /**
     * The arm kind's own attack bonus: {@code 0} means no intrinsic bonus.
     */
    public double getArmsAttack() { return armsAttack; }

    /**
     * The leg kind's own speed bonus: {@code 0} means no intrinsic bonus.
     */
    public double getLegsSpeed() { return legsSpeed; }

    /**
     * The arm kind's own reach bonus: {@code 0} means no intrinsic bonus.
     */
    public double getArmsReach() { return armsReach; }

    /**
     * The full-set part lives outside the slot map, so offers, getParts and allPartIds never count
     * it.
     */
    public Part getFullSet() { return fullSet; }
    /**
     * Returns true only for slots whose part was non-null at construction, and getPart returns
     * null for exactly the other slots.
     */
    public boolean offers(BodyPart slot) { return parts.containsKey(slot); }
    public Part getPart(BodyPart slot) { return parts.get(slot); }
    /** The part this morph offers per slot (a kind with null slots has fewer than four). */
    public Map<BodyPart, Part> getParts() { return parts; }

    /** Lowercase registry key, e.g. {@code "wolf"}. */
    public String key() { return name().toLowerCase(); }

    /** Part id, e.g. {@code "wolf:head"}. */
    public String partId(BodyPart slot) { return key() + ":" + slot.key(); }

    /**
     * Built from key(), so ZOMBIE_HORSE gives "chimera.morph.zombie_horse".
     */
    public String getTranslationKey() { return "chimera.morph." + key(); }
    /**
     * For WOLF and HEAD this is "chimera.part.wolf.head". Like partId, it is built for any slot,
     * whether offered or not.
     */
    public String partTranslationKey(BodyPart slot) { return "chimera.part." + key() + "." + slot.key(); }
    /**
     * WOLF gives "chimera.set.wolf".
     */
    public String fullSetTranslationKey() { return "chimera.set." + key(); }

    // Lookup tables, filled once from values().
    private static final Map<EntityType<?>, Morph> BY_TYPE = new HashMap<>();
    /**
     * Keyed by key(), so byKey needs the lowercase form: "wolf" finds WOLF, but "WOLF" finds
     * nothing.
     */
    private static final Map<String, Morph> BY_KEY = new HashMap<>();

    static {
        // This block comes after all the constants and both map fields, so values() is complete
        // and both maps exist when it runs.
        for (Morph morph : values()) {
            // This is a plain put, so if two constants shared an entity type, the later one would
            // replace the earlier in this map.
            BY_TYPE.put(morph.entityType, morph);
            BY_KEY.put(morph.key(), morph);
        }
    }

    /** The kind whose {@link #getEntityType()} this is, or {@code null} for an unmapped type. */
    public static Morph forEntityType(EntityType<?> type) {
        // An unmapped type gives null, which callers must handle.
        return BY_TYPE.get(type);
    }

    /** The kind whose name (= registry key) this is, or {@code null} for an unknown key. */
    public static Morph byKey(String key) {
        // A null key returns null before the map is consulted.
        return key == null ? null : BY_KEY.get(key);
    }

    /** One part id per slot this kind offers, e.g. {@code wolf:head, wolf:body}. */
    public List<String> allPartIds() {
        // Sized to the number of offered slots, from zero to four.
        List<String> ids = new ArrayList<>(parts.size());
        // Walks the EnumMap in slot order, so CREEPER, which lacks arms, yields "creeper:head",
        // "creeper:body" and "creeper:legs".
        for (BodyPart slot : parts.keySet()) {
            ids.add(partId(slot));
        }
        // Each call returns a new list, so changing it leaves the morph's parts untouched.
        return ids;
    }
}
