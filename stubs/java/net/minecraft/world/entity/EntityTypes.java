// Stand-in for Minecraft's EntityTypes: only the types Chimera Craft names or spawns, each with
// its category, size and maximum health (its default attributes).
package net.minecraft.world.entity;

import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.axolotl.Axolotl;
import net.minecraft.world.entity.animal.bee.Bee;
import net.minecraft.world.entity.animal.camel.CamelHusk;
import net.minecraft.world.entity.animal.dolphin.Dolphin;
import net.minecraft.world.entity.animal.equine.TraderLlama;
import net.minecraft.world.entity.animal.equine.ZombieHorse;
import net.minecraft.world.entity.animal.fish.AbstractFish;
import net.minecraft.world.entity.animal.frog.Frog;
import net.minecraft.world.entity.animal.golem.IronGolem;
import net.minecraft.world.entity.animal.parrot.Parrot;
import net.minecraft.world.entity.animal.sniffer.Sniffer;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.monster.Guardian;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Silverfish;
import net.minecraft.world.entity.monster.Vex;
import net.minecraft.world.entity.monster.cubemob.AbstractCubeMob;
import net.minecraft.world.entity.monster.illager.AbstractIllager;
import net.minecraft.world.entity.monster.skeleton.AbstractSkeleton;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.entity.monster.zombie.ZombieVillager;
import net.minecraft.world.entity.monster.zombie.ZombifiedPiglin;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.raid.Raider;

public final class EntityTypes {
    private static final Set<String> FIRE_IMMUNE = Set.of("blaze", "ghast", "magma_cube", "strider", "wither",
            "wither_skeleton", "ender_dragon", "zombified_piglin", "zoglin", "happy_ghast");

    /**
     * The factory is null, so create on this type throws NullPointerException. Minecraft builds
     * the player type with a factory that yields null.
     */
    public static final EntityType<Player> PLAYER = of("player", null, MobCategory.MISC, 0.6F, 1.8F, 20);
    public static final EntityType<Mob> ALLAY = of("allay", Mob::new, MobCategory.CREATURE, 0.35F, 0.6F, 20);
    public static final EntityType<Animal> ARMADILLO = mob("armadillo", 0.7F, 0.65F, 12);
    public static final EntityType<Axolotl> AXOLOTL = of("axolotl", Axolotl::new, MobCategory.AXOLOTLS, 0.75F, 0.42F, 14);
    public static final EntityType<Mob> BAT = of("bat", Mob::new, MobCategory.AMBIENT, 0.5F, 0.9F, 6);
    public static final EntityType<Bee> BEE = of("bee", Bee::new, MobCategory.CREATURE, 0.7F, 0.6F, 10);
    public static final EntityType<Monster> BLAZE = monster("blaze", 0.6F, 1.8F, 20);
    public static final EntityType<AbstractSkeleton> BOGGED = of("bogged", AbstractSkeleton::new, MobCategory.MONSTER, 0.6F, 1.99F, 16);
    public static final EntityType<Monster> BREEZE = monster("breeze", 0.6F, 1.77F, 30);
    public static final EntityType<Animal> CAMEL = mob("camel", 1.7F, 2.375F, 32);
    public static final EntityType<CamelHusk> CAMEL_HUSK = of("camel_husk", CamelHusk::new, MobCategory.MONSTER, 1.7F, 2.375F, 32);
    public static final EntityType<Animal> CAT = mob("cat", 0.6F, 0.7F, 10);
    public static final EntityType<Monster> CAVE_SPIDER = monster("cave_spider", 0.7F, 0.5F, 12);
    public static final EntityType<Animal> CHICKEN = mob("chicken", 0.4F, 0.7F, 4);
    public static final EntityType<AbstractFish> COD = of("cod", AbstractFish::new, MobCategory.WATER_AMBIENT, 0.5F, 0.3F, 3);
    public static final EntityType<Mob> COPPER_GOLEM = of("copper_golem", Mob::new, MobCategory.MISC, 0.49F, 0.98F, 12);
    public static final EntityType<Animal> COW = mob("cow", 0.9F, 1.4F, 10);
    public static final EntityType<Monster> CREAKING = monster("creaking", 0.9F, 2.7F, 1);
    public static final EntityType<Monster> CREEPER = monster("creeper", 0.6F, 1.7F, 20);
    public static final EntityType<Dolphin> DOLPHIN = of("dolphin", Dolphin::new, MobCategory.WATER_CREATURE, 0.9F, 0.6F, 10);
    public static final EntityType<Animal> DONKEY = mob("donkey", 1.4F, 1.5F, 22);
    public static final EntityType<Zombie> DROWNED = of("drowned", Zombie::new, MobCategory.MONSTER, 0.6F, 1.95F, 20);
    /**
     * Minecraft sizes the elder guardian at 1.9975 by 1.9975, not 2.0.
     */
    public static final EntityType<Guardian> ELDER_GUARDIAN = of("elder_guardian", Guardian::new, MobCategory.MONSTER, 2.0F, 2.0F, 80);
    public static final EntityType<EnderDragon> ENDER_DRAGON = of("ender_dragon", EnderDragon::new, MobCategory.MONSTER, 16.0F, 8.0F, 200);
    public static final EntityType<Monster> ENDERMAN = monster("enderman", 0.6F, 2.9F, 40);
    public static final EntityType<Monster> ENDERMITE = monster("endermite", 0.4F, 0.3F, 8);
    public static final EntityType<AbstractIllager> EVOKER = of("evoker", AbstractIllager::new, MobCategory.MONSTER, 0.6F, 1.95F, 24);
    public static final EntityType<Animal> FOX = mob("fox", 0.6F, 0.7F, 10);
    public static final EntityType<Frog> FROG = of("frog", Frog::new, MobCategory.CREATURE, 0.5F, 0.5F, 10);
    public static final EntityType<Monster> GHAST = monster("ghast", 4.0F, 4.0F, 10);
    public static final EntityType<Mob> GLOW_SQUID = of("glow_squid", Mob::new, MobCategory.WATER_CREATURE, 0.8F, 0.8F, 10);
    public static final EntityType<Animal> GOAT = mob("goat", 0.9F, 1.3F, 10);
    public static final EntityType<Guardian> GUARDIAN = of("guardian", Guardian::new, MobCategory.MONSTER, 0.85F, 0.85F, 30);
    public static final EntityType<Animal> HAPPY_GHAST = mob("happy_ghast", 4.0F, 4.0F, 20);
    public static final EntityType<Monster> HOGLIN = monster("hoglin", 1.4F, 1.4F, 40);
    public static final EntityType<Animal> HORSE = mob("horse", 1.4F, 1.6F, 22);
    public static final EntityType<Zombie> HUSK = of("husk", Zombie::new, MobCategory.MONSTER, 0.6F, 1.95F, 20);
    public static final EntityType<AbstractIllager> ILLUSIONER = of("illusioner", AbstractIllager::new, MobCategory.MONSTER, 0.6F, 1.95F, 32);
    public static final EntityType<IronGolem> IRON_GOLEM = of("iron_golem", IronGolem::new, MobCategory.MISC, 1.4F, 2.7F, 100);
    public static final EntityType<Animal> LLAMA = mob("llama", 0.9F, 1.87F, 22);
    /**
     * Minecraft registers slime and magma cube at 0.52 by 0.52 and scales that by the slime's
     * size. This stub registers one 2.04 by 2.04 box for each.
     */
    public static final EntityType<AbstractCubeMob> MAGMA_CUBE = of("magma_cube", AbstractCubeMob::new, MobCategory.MONSTER, 2.04F, 2.04F, 16);
    public static final EntityType<Animal> MOOSHROOM = mob("mooshroom", 0.9F, 1.4F, 10);
    public static final EntityType<Animal> MULE = mob("mule", 1.4F, 1.6F, 22);
    public static final EntityType<Mob> NAUTILUS = of("nautilus", Mob::new, MobCategory.WATER_CREATURE, 0.875F, 0.95F, 15);
    public static final EntityType<Animal> OCELOT = mob("ocelot", 0.6F, 0.7F, 10);
    public static final EntityType<Animal> PANDA = mob("panda", 1.3F, 1.25F, 20);
    public static final EntityType<AbstractSkeleton> PARCHED = of("parched", AbstractSkeleton::new, MobCategory.MONSTER, 0.6F, 1.99F, 16);
    public static final EntityType<Parrot> PARROT = of("parrot", Parrot::new, MobCategory.CREATURE, 0.5F, 0.9F, 6);
    public static final EntityType<Monster> PHANTOM = monster("phantom", 0.9F, 0.5F, 20);
    public static final EntityType<Animal> PIG = mob("pig", 0.9F, 0.9F, 10);
    public static final EntityType<Monster> PIGLIN = monster("piglin", 0.6F, 1.95F, 16);
    public static final EntityType<Monster> PIGLIN_BRUTE = monster("piglin_brute", 0.6F, 1.95F, 50);
    public static final EntityType<AbstractIllager> PILLAGER = of("pillager", AbstractIllager::new, MobCategory.MONSTER, 0.6F, 1.95F, 24);
    public static final EntityType<Animal> POLAR_BEAR = mob("polar_bear", 1.4F, 1.4F, 30);
    public static final EntityType<AbstractFish> PUFFERFISH = of("pufferfish", AbstractFish::new, MobCategory.WATER_AMBIENT, 0.7F, 0.7F, 3);
    public static final EntityType<Animal> RABBIT = mob("rabbit", 0.4F, 0.5F, 3);
    public static final EntityType<Raider> RAVAGER = of("ravager", Raider::new, MobCategory.MONSTER, 1.95F, 2.2F, 100);
    public static final EntityType<AbstractFish> SALMON = of("salmon", AbstractFish::new, MobCategory.WATER_AMBIENT, 0.7F, 0.4F, 3);
    public static final EntityType<Animal> SHEEP = mob("sheep", 0.9F, 1.3F, 8);
    public static final EntityType<Monster> SHULKER = monster("shulker", 1.0F, 1.0F, 30);
    public static final EntityType<Silverfish> SILVERFISH = of("silverfish", Silverfish::new, MobCategory.MONSTER, 0.4F, 0.3F, 8);
    public static final EntityType<AbstractSkeleton> SKELETON = of("skeleton", AbstractSkeleton::new, MobCategory.MONSTER, 0.6F, 1.99F, 20);
    public static final EntityType<Animal> SKELETON_HORSE = mob("skeleton_horse", 1.4F, 1.6F, 15);
    public static final EntityType<AbstractCubeMob> SLIME = of("slime", AbstractCubeMob::new, MobCategory.MONSTER, 2.04F, 2.04F, 16);
    public static final EntityType<Sniffer> SNIFFER = of("sniffer", Sniffer::new, MobCategory.CREATURE, 1.9F, 1.75F, 14);
    public static final EntityType<Mob> SNOW_GOLEM = of("snow_golem", Mob::new, MobCategory.MISC, 0.7F, 1.9F, 4);
    public static final EntityType<Monster> SPIDER = monster("spider", 1.4F, 0.9F, 16);
    public static final EntityType<Mob> SQUID = of("squid", Mob::new, MobCategory.WATER_CREATURE, 0.8F, 0.8F, 10);
    public static final EntityType<AbstractSkeleton> STRAY = of("stray", AbstractSkeleton::new, MobCategory.MONSTER, 0.6F, 1.99F, 20);
    public static final EntityType<Animal> STRIDER = mob("strider", 0.9F, 1.7F, 20);
    public static final EntityType<AbstractCubeMob> SULFUR_CUBE = of("sulfur_cube", AbstractCubeMob::new, MobCategory.MONSTER, 1.0F, 1.0F, 20);
    public static final EntityType<TraderLlama> TRADER_LLAMA = of("trader_llama", TraderLlama::new, MobCategory.CREATURE, 0.9F, 1.87F, 22);
    public static final EntityType<AbstractFish> TROPICAL_FISH = of("tropical_fish", AbstractFish::new, MobCategory.WATER_AMBIENT, 0.5F, 0.4F, 3);
    public static final EntityType<Animal> TURTLE = mob("turtle", 1.2F, 0.4F, 30);
    public static final EntityType<Vex> VEX = of("vex", Vex::new, MobCategory.MONSTER, 0.4F, 0.8F, 14);
    public static final EntityType<Villager> VILLAGER = of("villager", Villager::new, MobCategory.MISC, 0.6F, 1.95F, 20);
    public static final EntityType<AbstractIllager> VINDICATOR = of("vindicator", AbstractIllager::new, MobCategory.MONSTER, 0.6F, 1.95F, 24);
    public static final EntityType<Mob> WANDERING_TRADER = of("wandering_trader", Mob::new, MobCategory.CREATURE, 0.6F, 1.95F, 20);
    public static final EntityType<Warden> WARDEN = of("warden", Warden::new, MobCategory.MONSTER, 0.9F, 2.9F, 500);
    public static final EntityType<Raider> WITCH = of("witch", Raider::new, MobCategory.MONSTER, 0.6F, 1.95F, 26);
    public static final EntityType<Monster> WITHER = monster("wither", 0.9F, 3.5F, 300);
    public static final EntityType<AbstractSkeleton> WITHER_SKELETON = of("wither_skeleton", AbstractSkeleton::new, MobCategory.MONSTER, 0.7F, 2.4F, 20);
    public static final EntityType<Animal> WOLF = mob("wolf", 0.6F, 0.85F, 8);
    public static final EntityType<Monster> ZOGLIN = monster("zoglin", 1.4F, 1.4F, 40);
    public static final EntityType<Zombie> ZOMBIE = of("zombie", Zombie::new, MobCategory.MONSTER, 0.6F, 1.95F, 20);
    public static final EntityType<ZombieHorse> ZOMBIE_HORSE = of("zombie_horse", ZombieHorse::new, MobCategory.CREATURE, 1.4F, 1.6F, 25);
    public static final EntityType<Monster> ZOMBIE_NAUTILUS = monster("zombie_nautilus", 0.875F, 0.95F, 15);
    public static final EntityType<ZombieVillager> ZOMBIE_VILLAGER = of("zombie_villager", ZombieVillager::new, MobCategory.MONSTER, 0.6F, 1.95F, 20);
    public static final EntityType<ZombifiedPiglin> ZOMBIFIED_PIGLIN = of("zombified_piglin", ZombifiedPiglin::new, MobCategory.MONSTER, 0.6F, 1.95F, 20);

    /**
     * Each non-living type here has a null factory, so create throws NullPointerException.
     * Minecraft's types for these entities have factories that build them.
     */
    public static final EntityType<Entity> ARROW = register("arrow", null, MobCategory.MISC, 0.5F, 0.5F);
    public static final EntityType<Entity> TRIDENT = register("trident", null, MobCategory.MISC, 0.5F, 0.5F);
    public static final EntityType<Entity> SMALL_FIREBALL = register("small_fireball", null, MobCategory.MISC, 0.3125F, 0.3125F);
    public static final EntityType<Entity> FIREBALL = register("fireball", null, MobCategory.MISC, 1.0F, 1.0F);
    public static final EntityType<Entity> WITHER_SKULL = register("wither_skull", null, MobCategory.MISC, 0.3125F, 0.3125F);
    public static final EntityType<Entity> DRAGON_FIREBALL = register("dragon_fireball", null, MobCategory.MISC, 1.0F, 1.0F);
    public static final EntityType<Entity> WIND_CHARGE = register("wind_charge", null, MobCategory.MISC, 0.3125F, 0.3125F);
    public static final EntityType<Entity> SPLASH_POTION = register("splash_potion", null, MobCategory.MISC, 0.25F, 0.25F);
    public static final EntityType<Entity> SHULKER_BULLET = register("shulker_bullet", null, MobCategory.MISC, 0.3125F, 0.3125F);
    public static final EntityType<Entity> EVOKER_FANGS = register("evoker_fangs", null, MobCategory.MISC, 0.5F, 0.8F);
    public static final EntityType<Entity> TNT = register("tnt", null, MobCategory.MISC, 0.98F, 0.98F);
    public static final EntityType<Entity> ITEM = register("item", null, MobCategory.MISC, 0.25F, 0.25F);
    public static final EntityType<Entity> AREA_EFFECT_CLOUD = register("area_effect_cloud", null, MobCategory.MISC, 6.0F, 0.5F);

    private EntityTypes() {}

    private static EntityType<Animal> mob(String name, float width, float height, double health) {
        return of(name, Animal::new, MobCategory.CREATURE, width, height, health);
    }

    private static EntityType<Monster> monster(String name, float width, float height, double health) {
        return of(name, Monster::new, MobCategory.MONSTER, width, height, health);
    }

    private static <T extends LivingEntity> EntityType<T> of(String name, EntityType.EntityFactory<T> factory,
                                                             MobCategory category, float width, float height, double health) {
        EntityType<T> type = register(name, factory, category, width, height);
        DefaultAttributes.put(type, health, !name.equals("player") ? 0.25 : 0.1);
        return type;
    }

    /** Registers a type that has no default attributes (projectiles and other non-living entities). */
    static <T extends Entity> EntityType<T> register(String name, EntityType.EntityFactory<T> factory,
                                                      MobCategory category, float width, float height) {
        // Eye height always comes from scalable as 0.85 of height, since no type here sets its
        // own. Minecraft sets some explicitly: the player's is 1.62, against 1.8 × 0.85 = 1.53
        // here.
        EntityType.Builder<T> builder = EntityType.Builder.of(factory, category).sized(width, height);
        if (FIRE_IMMUNE.contains(name)) builder.fireImmune();
        Identifier id = Identifier.withDefaultNamespace(name);
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, id, builder.build(ResourceKey.create(Registries.ENTITY_TYPE, id)));
    }
}
