package peltavex.chimera.entity;

import peltavex.chimera.ChimeraCraft;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

/**
 * ChimeraCraft's entity types.
 */
public final class ModEntities {

    /** Dragon hitbox parts. Update interval 1 so the parts track the positions the manager sets every
     *  tick. noSave + noSummon: never persisted, not summonable. */
    public static final EntityType<DragonHitboxPart> DRAGON_HEAD = register("dragon_part_head", 1.0F, 1.0F);
    /**
     * Sizes are width then height in blocks; for example, the body is 5 wide and 3 tall.
     */
    public static final EntityType<DragonHitboxPart> DRAGON_NECK = register("dragon_part_neck", 3.0F, 3.0F);
    public static final EntityType<DragonHitboxPart> DRAGON_BODY = register("dragon_part_body", 5.0F, 3.0F);
    public static final EntityType<DragonHitboxPart> DRAGON_TAIL = register("dragon_part_tail", 2.0F, 2.0F);
    public static final EntityType<DragonHitboxPart> DRAGON_WING = register("dragon_part_wing", 4.0F, 2.0F);


    private ModEntities() {}

    /**
     * Runs during class initialisation, so every field above is registered once the class is
     * loaded. updateInterval(1) sends positions every tick. A tracking range of 8 chunks is 128
     * blocks.
     */
    private static EntityType<DragonHitboxPart> register(String name, float w, float h) {
        return Registry.register(
                BuiltInRegistries.ENTITY_TYPE,
                ChimeraCraft.id(name),
                EntityType.Builder.of(DragonHitboxPart::new, MobCategory.MISC)
                        .sized(w, h)
                        .noSave()
                        .noSummon()
                        .updateInterval(1)
                        .clientTrackingRange(8)
                        .build(ResourceKey.create(Registries.ENTITY_TYPE, ChimeraCraft.id(name))));
    }

    /** Force class init so every entity type above is registered. */
    public static void register() {}
}
