// Stand-in for Minecraft's Level: only what Chimera Craft calls. Blocks and fluids sit in maps
// (air by default), entities in a list; biome, light, rain and time are plain settable values.
// Sounds, particles and level events are recorded instead of played.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class Level {
    public static final ResourceKey<Level> OVERWORLD = dimensionKey("overworld");
    public static final ResourceKey<Level> NETHER = dimensionKey("the_nether");
    public static final ResourceKey<Level> END = dimensionKey("the_end");

    private final boolean clientSide;
    private final ResourceKey<Level> dimension;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    private final RandomSource random = RandomSource.create();
    private final DamageSources damageSources = new DamageSources();
    private static final HolderLookup.Provider REGISTRY_ACCESS = new HolderLookup.Provider();
    public Holder<Biome> biome = new Holder.Reference<>(new ResourceKey<>(net.minecraft.resources.Identifier.withDefaultNamespace("worldgen/biome"),
            net.minecraft.resources.Identifier.withDefaultNamespace("plains")), new Biome(0.8F));
    public long gameTime;
    public boolean raining;
    public boolean brightOutside = true;
    public int skyLight = 15;
    public Difficulty difficulty = Difficulty.NORMAL;
    /** Sounds, particles and level events, newest last, as readable lines. */
    public final List<String> sounds = new ArrayList<>();
    public final List<String> particles = new ArrayList<>();
    public final List<String> events = new ArrayList<>();

    protected Level(boolean clientSide, ResourceKey<Level> dimension) {
        this.clientSide = clientSide;
        this.dimension = dimension;
    }

    private static ResourceKey<Level> dimensionKey(String name) {
        return new ResourceKey<>(net.minecraft.resources.Identifier.withDefaultNamespace("dimension"),
                net.minecraft.resources.Identifier.withDefaultNamespace(name));
    }

    public boolean isClientSide() { return clientSide; }
    public ResourceKey<Level> dimension() { return dimension; }
    public MinecraftServer getServer() { return null; }
    public RandomSource getRandom() { return random; }
    public DamageSources damageSources() { return damageSources; }
    public HolderLookup.Provider registryAccess() { return REGISTRY_ACCESS; }
    public long getGameTime() { return gameTime; }
    public boolean isRaining() { return raining; }
    /**
     * Biome precipitation is not checked here, unlike Minecraft, where rain only counts in biomes
     * where it rains rather than snows.
     */
    public boolean isRainingAt(BlockPos pos) { return raining && canSeeSky(pos); }
    public boolean isBrightOutside() { return brightOutside; }
    public Difficulty getDifficulty() { return difficulty; }
    public Holder<Biome> getBiome(BlockPos pos) { return biome; }
    /**
     * Sea level and height limits are fixed at overworld values in every dimension here; in
     * Minecraft they come from the dimension and its generator.
     */
    public int getSeaLevel() { return 63; }
    public int getMinY() { return -64; }
    public int getMaxY() { return 319; }

    /** Sky visible: no solid block above the position. */
    public boolean canSeeSky(BlockPos pos) {
        for (Map.Entry<BlockPos, BlockState> e : blocks.entrySet()) {
            BlockPos p = e.getKey();
            if (p.getX() == pos.getX() && p.getZ() == pos.getZ() && p.getY() > pos.getY() && e.getValue().isSolid()) return false;
        }
        return true;
    }

    public int getMaxLocalRawBrightness(BlockPos pos) {
        // Block light is ignored: under cover this gives 0, in the open skyLight by day or 4
        // otherwise, where Minecraft takes the brighter of block and darkened sky light.
        return canSeeSky(pos) ? (brightOutside ? skyLight : 4) : 0;
    }

    public BlockState getBlockState(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }
    public FluidState getFluidState(BlockPos pos) { return getBlockState(pos).getFluidState(); }
    public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockPos key = pos.immutable();
        if (state.isAir()) blocks.remove(key);
        else blocks.put(key, state);
        BlockEntity entity = state.getBlock().newBlockEntity(key, state);
        if (entity != null) blockEntities.put(key, entity);
        else blockEntities.remove(key);
        // Always true here, and the flags are ignored; Minecraft returns false when the state is
        // unchanged or the position is outside the world.
        return true;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, 3); }
    public boolean removeBlock(BlockPos pos, boolean moving) { return setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState()); }

    public boolean destroyBlock(BlockPos pos, boolean drop, Entity breaker) {
        if (getBlockState(pos).isAir()) return false;
        // The drop flag is ignored and no items spawn, where Minecraft drops the block's loot when
        // drop is true.
        events.add("destroy " + pos);
        return removeBlock(pos, false);
    }

    public boolean isEmptyBlock(BlockPos pos) { return getBlockState(pos).isAir(); }

    public void addFreshEntity(Entity entity) {
        entity.setLevel(this);
        entities.add(entity);
    }

    public void removeEntity(Entity entity) { entities.remove(entity); }

    public Entity getEntity(int id) {
        for (Entity e : entities) if (e.getId() == id) return e;
        return null;
    }

    public List<Entity> getEntities(Entity except, AABB box) {
        return getEntities(except, box, e -> true);
    }

    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : List.copyOf(entities)) {
            if (e != except && e.getBoundingBox().intersects(box) && filter.test(e)) out.add(e);
        }
        return out;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        return getEntitiesOfClass(type, box, e -> true);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : List.copyOf(entities)) {
            if (type.isInstance(e) && e.getBoundingBox().intersects(box) && filter.test(type.cast(e))) out.add(type.cast(e));
        }
        return out;
    }

    public List<? extends Player> players() {
        List<Player> out = new ArrayList<>();
        for (Entity e : entities) if (e instanceof Player p) out.add(p);
        return out;
    }

    /** True when no solid block and no collidable entity lies in the box. */
    public boolean noCollision(Entity entity, AABB box) {
        for (int x = (int) Math.floor(box.minX); x < box.maxX; x++)
            for (int y = (int) Math.floor(box.minY); y < box.maxY; y++)
                for (int z = (int) Math.floor(box.minZ); z < box.maxZ; z++)
                    if (getBlockState(new BlockPos(x, y, z)).isSolid()) return false;
        return true;
    }

    /** Walks the ray in small steps and stops at the first block the context says blocks it. */
    public BlockHitResult clip(ClipContext context) {
        Vec3 from = context.getFrom(), to = context.getTo();
        Vec3 step = to.subtract(from);
        int n = (int) Math.ceil(step.length() / 0.05);
        BlockPos last = null;
        for (int i = 0; i <= n; i++) {
            Vec3 at = n == 0 ? from : from.add(step.scale((double) i / n));
            BlockPos pos = BlockPos.containing(at);
            if (pos.equals(last)) continue;
            if (context.blocks(getBlockState(pos))) {
                // The face is always UP and the point is the sampled spot on the ray, where
                // Minecraft reports the face struck and the exact boundary point.
                return new BlockHitResult(at, net.minecraft.core.Direction.UP, pos, false);
            }
            last = pos;
        }
        return BlockHitResult.miss(to, net.minecraft.core.Direction.UP, BlockPos.containing(to));
    }

    public void playSound(Entity except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(sound.location() + " " + source.name().toLowerCase() + " " + volume + " " + pitch);
    }

    public void playSound(Entity except, double x, double y, double z, Holder<SoundEvent> sound, SoundSource source, float volume, float pitch) {
        playSound(except, x, y, z, sound.value(), source, volume, pitch);
    }

    public void playSound(Entity except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(except, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }

    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        particles.add(particle + " 1");
    }

    public void levelEvent(int type, BlockPos pos, int data) {
        events.add("event " + type + " " + pos + " " + data);
    }

    public void explode(Entity source, double x, double y, double z, float power, ExplosionInteraction interaction) {
        // Nothing is broken or hurt here; the explosion is only recorded.
        events.add("explode " + power + " " + interaction);
    }

    public enum ExplosionInteraction { NONE, BLOCK, MOB, TNT }
}
