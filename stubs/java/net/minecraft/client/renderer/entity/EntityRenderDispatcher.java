// Stand-in for Minecraft's EntityRenderDispatcher: only what Chimera Craft calls. Each entity type
// gets one renderer: the one registered through Fabric's EntityRendererRegistry, else for a living
// entity one that makes its kind of render state (players and dolphins with their own models, the
// rest with a plain body of head, body, arms and legs), else one that draws nothing.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import com.mojang.blaze3d.vertex.PoseStack;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.animal.dolphin.DolphinModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.ArmadilloRenderState;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.entity.state.AxolotlRenderState;
import net.minecraft.client.renderer.entity.state.BatRenderState;
import net.minecraft.client.renderer.entity.state.BeeRenderState;
import net.minecraft.client.renderer.entity.state.CreeperRenderState;
import net.minecraft.client.renderer.entity.state.DolphinRenderState;
import net.minecraft.client.renderer.entity.state.DonkeyRenderState;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.entity.state.EquineRenderState;
import net.minecraft.client.renderer.entity.state.FelineRenderState;
import net.minecraft.client.renderer.entity.state.FoxRenderState;
import net.minecraft.client.renderer.entity.state.GhastRenderState;
import net.minecraft.client.renderer.entity.state.GoatRenderState;
import net.minecraft.client.renderer.entity.state.GuardianRenderState;
import net.minecraft.client.renderer.entity.state.HappyGhastRenderState;
import net.minecraft.client.renderer.entity.state.HoglinRenderState;
import net.minecraft.client.renderer.entity.state.IllagerRenderState;
import net.minecraft.client.renderer.entity.state.IllusionerRenderState;
import net.minecraft.client.renderer.entity.state.IronGolemRenderState;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.entity.state.LlamaRenderState;
import net.minecraft.client.renderer.entity.state.PandaRenderState;
import net.minecraft.client.renderer.entity.state.ParrotRenderState;
import net.minecraft.client.renderer.entity.state.PhantomRenderState;
import net.minecraft.client.renderer.entity.state.PiglinRenderState;
import net.minecraft.client.renderer.entity.state.PolarBearRenderState;
import net.minecraft.client.renderer.entity.state.PufferfishRenderState;
import net.minecraft.client.renderer.entity.state.RabbitRenderState;
import net.minecraft.client.renderer.entity.state.RavagerRenderState;
import net.minecraft.client.renderer.entity.state.SheepRenderState;
import net.minecraft.client.renderer.entity.state.ShulkerRenderState;
import net.minecraft.client.renderer.entity.state.SkeletonRenderState;
import net.minecraft.client.renderer.entity.state.SlimeRenderState;
import net.minecraft.client.renderer.entity.state.SquidRenderState;
import net.minecraft.client.renderer.entity.state.StriderRenderState;
import net.minecraft.client.renderer.entity.state.TurtleRenderState;
import net.minecraft.client.renderer.entity.state.VexRenderState;
import net.minecraft.client.renderer.entity.state.VillagerRenderState;
import net.minecraft.client.renderer.entity.state.WitchRenderState;
import net.minecraft.client.renderer.entity.state.WitherRenderState;
import net.minecraft.client.renderer.entity.state.WolfRenderState;
import net.minecraft.client.renderer.entity.state.ZombieRenderState;
import net.minecraft.client.renderer.entity.state.ZombifiedPiglinRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;

public class EntityRenderDispatcher {
    private static final Map<EntityType<?>, Supplier<LivingEntityRenderState>> STATES = new HashMap<>();

    static {
        states(AvatarRenderState::new, EntityTypes.PLAYER);
        states(ArmadilloRenderState::new, EntityTypes.ARMADILLO);
        states(AxolotlRenderState::new, EntityTypes.AXOLOTL);
        states(BatRenderState::new, EntityTypes.BAT);
        states(BeeRenderState::new, EntityTypes.BEE);
        states(CreeperRenderState::new, EntityTypes.CREEPER);
        states(DolphinRenderState::new, EntityTypes.DOLPHIN);
        states(DonkeyRenderState::new, EntityTypes.DONKEY, EntityTypes.MULE);
        states(EquineRenderState::new, EntityTypes.HORSE, EntityTypes.SKELETON_HORSE, EntityTypes.ZOMBIE_HORSE);
        states(FelineRenderState::new, EntityTypes.CAT, EntityTypes.OCELOT);
        states(FoxRenderState::new, EntityTypes.FOX);
        states(GhastRenderState::new, EntityTypes.GHAST);
        states(GoatRenderState::new, EntityTypes.GOAT);
        states(GuardianRenderState::new, EntityTypes.GUARDIAN, EntityTypes.ELDER_GUARDIAN);
        states(HappyGhastRenderState::new, EntityTypes.HAPPY_GHAST);
        states(HoglinRenderState::new, EntityTypes.HOGLIN, EntityTypes.ZOGLIN);
        states(IllagerRenderState::new, EntityTypes.PILLAGER, EntityTypes.VINDICATOR, EntityTypes.EVOKER);
        states(IllusionerRenderState::new, EntityTypes.ILLUSIONER);
        states(IronGolemRenderState::new, EntityTypes.IRON_GOLEM);
        states(LlamaRenderState::new, EntityTypes.LLAMA, EntityTypes.TRADER_LLAMA);
        states(PandaRenderState::new, EntityTypes.PANDA);
        states(ParrotRenderState::new, EntityTypes.PARROT);
        states(PhantomRenderState::new, EntityTypes.PHANTOM);
        states(PiglinRenderState::new, EntityTypes.PIGLIN, EntityTypes.PIGLIN_BRUTE);
        states(PolarBearRenderState::new, EntityTypes.POLAR_BEAR);
        states(PufferfishRenderState::new, EntityTypes.PUFFERFISH);
        states(RabbitRenderState::new, EntityTypes.RABBIT);
        states(RavagerRenderState::new, EntityTypes.RAVAGER);
        states(SheepRenderState::new, EntityTypes.SHEEP);
        states(ShulkerRenderState::new, EntityTypes.SHULKER);
        states(SkeletonRenderState::new, EntityTypes.SKELETON, EntityTypes.STRAY, EntityTypes.WITHER_SKELETON,
                EntityTypes.BOGGED, EntityTypes.PARCHED);
        states(SlimeRenderState::new, EntityTypes.SLIME, EntityTypes.MAGMA_CUBE, EntityTypes.SULFUR_CUBE);
        states(SquidRenderState::new, EntityTypes.SQUID, EntityTypes.GLOW_SQUID);
        states(StriderRenderState::new, EntityTypes.STRIDER);
        states(TurtleRenderState::new, EntityTypes.TURTLE);
        states(VexRenderState::new, EntityTypes.VEX);
        states(VillagerRenderState::new, EntityTypes.VILLAGER, EntityTypes.WANDERING_TRADER);
        states(WitchRenderState::new, EntityTypes.WITCH);
        states(WitherRenderState::new, EntityTypes.WITHER);
        states(WolfRenderState::new, EntityTypes.WOLF);
        states(ZombieRenderState::new, EntityTypes.ZOMBIE, EntityTypes.HUSK, EntityTypes.DROWNED, EntityTypes.ZOMBIE_VILLAGER);
        states(ZombifiedPiglinRenderState::new, EntityTypes.ZOMBIFIED_PIGLIN);
    }

    private final Map<EntityType<?>, EntityRenderer<?, ?>> renderers = new HashMap<>();
    private final EntityRendererProvider.Context context = new EntityRendererProvider.Context();

    private static void states(Supplier<LivingEntityRenderState> state, EntityType<?>... types) {
        for (EntityType<?> type : types) STATES.put(type, state);
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T, ?> getRenderer(T entity) {
        // Renderers are made on first request and cached per type, whereas the game's dispatcher
        // builds them all on resource reload and picks players' renderers by skin model.
        return (EntityRenderer<? super T, ?>) renderers.computeIfAbsent(entity.getType(), type -> create(type, entity));
    }

    /** Submits the state, moved to its place relative to the camera, through its type's renderer. */
    @SuppressWarnings("unchecked")
    public <S extends EntityRenderState> void submit(S state, CameraRenderState camera, double x, double y, double z,
                                                     PoseStack poseStack, SubmitNodeCollector collector) {
        EntityRenderer<?, S> renderer = (EntityRenderer<?, S>) renderers.get(state.entityType);
        poseStack.pushPose();
        // The game's dispatcher also adds the renderer's render offset, fire and shadow; here only
        // the renderer's own submit is recorded.
        poseStack.translate(x, y, z);
        renderer.submit(state, poseStack, collector, camera);
        poseStack.popPose();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private EntityRenderer<?, ?> create(EntityType<?> type, Entity entity) {
        EntityRendererProvider<?> provider = EntityRendererRegistry.get(type);
        if (provider != null) return provider.create(context);
        // A non-living entity without a registered provider draws nothing here, while the game
        // gives such types their own renderers.
        if (!(entity instanceof LivingEntity)) return new NoopRenderer<>(context);
        // Every living type without a registered provider gets this same six-box body, unlike the
        // game, where each species has its own model.
        EntityModel<?> model = type == EntityTypes.PLAYER ? new PlayerModel(body())
                : type == EntityTypes.DOLPHIN ? new DolphinModel(body()) : new EntityModel<>(body());
        Identifier id = BuiltInRegistries.ENTITY_TYPE.getKey(type);
        // The game keeps many entity textures in subfolders rather than at this flat path.
        Identifier texture = Identifier.fromNamespaceAndPath(id.getNamespace(), "textures/entity/" + id.getPath() + ".png");
        return new LivingEntityRenderer(context, STATES.getOrDefault(type, LivingEntityRenderState::new), model, texture);
    }

    /** A plain body: head, body, two arms and two legs, one box each (in pixels, y down). */
    private static ModelPart body() {
        Map<String, ModelPart> parts = new LinkedHashMap<>();
        parts.put("head", part(0, 0, -4, -8, -4, 4, 0, 4));
        parts.put("body", part(0, 0, -4, 0, -2, 4, 12, 2));
        parts.put("right_arm", part(-5, 2, -3, -2, -2, 1, 10, 2));
        parts.put("left_arm", part(5, 2, -1, -2, -2, 3, 10, 2));
        parts.put("right_leg", part(-2, 12, -2, 0, -2, 2, 12, 2));
        parts.put("left_leg", part(2, 12, -2, 0, -2, 2, 12, 2));
        return new ModelPart(new PartPose(0, 0, 0, 0, 0, 0), List.of(), parts);
    }

    private static ModelPart part(float x, float y, float minX, float minY, float minZ, float maxX, float maxY, float maxZ) {
        return new ModelPart(new PartPose(x, y, 0, 0, 0, 0), List.of(new ModelPart.Cube(minX, minY, minZ, maxX, maxY, maxZ)),
                Map.of());
    }
}
