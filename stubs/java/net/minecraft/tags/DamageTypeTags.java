// Stand-in for Minecraft's DamageTypeTags: only the tags Chimera Craft names.
package net.minecraft.tags;

import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;

/**
 * Members are fixed here; the game loads tags from data packs, listing more types, e.g. other
 * projectiles and fire sources.
 */
public final class DamageTypeTags {
    public static final TagKey<DamageType> BYPASSES_ARMOR = TagKey.of("bypasses_armor", DamageTypes.MAGIC,
            DamageTypes.INDIRECT_MAGIC, DamageTypes.DROWN, DamageTypes.FREEZE, DamageTypes.SONIC_BOOM,
            DamageTypes.FELL_OUT_OF_WORLD, DamageTypes.GENERIC_KILL, DamageTypes.FALL, DamageTypes.ON_FIRE, DamageTypes.IN_WALL);
    public static final TagKey<DamageType> IS_EXPLOSION = TagKey.of("is_explosion", DamageTypes.EXPLOSION);
    public static final TagKey<DamageType> IS_FALL = TagKey.of("is_fall", DamageTypes.FALL);
    public static final TagKey<DamageType> IS_FIRE = TagKey.of("is_fire", DamageTypes.IN_FIRE, DamageTypes.ON_FIRE,
            DamageTypes.LAVA, DamageTypes.HOT_FLOOR);
    public static final TagKey<DamageType> IS_LIGHTNING = TagKey.of("is_lightning", DamageTypes.LIGHTNING_BOLT);
    public static final TagKey<DamageType> IS_PROJECTILE = TagKey.of("is_projectile", DamageTypes.ARROW);
    public static final TagKey<DamageType> WITCH_RESISTANT_TO = TagKey.of("witch_resistant_to", DamageTypes.MAGIC,
            DamageTypes.INDIRECT_MAGIC, DamageTypes.SONIC_BOOM, DamageTypes.THORNS);

    private DamageTypeTags() {}
}
