// Stand-in for Minecraft's Blocks: only the blocks Chimera Craft names or its stand-ins need,
// with hardness and shape flags.
package net.minecraft.world.level.block;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BrewingStandBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

/**
 * Registers each block at class load under its plain name, building most of them through the
 * solid, plant or withEntity helpers that fix the shape flags. Chest, barrel and creaking heart
 * hand back a bare BlockEntity, unlike Minecraft, where each has its own block entity type.
 */
public final class Blocks {
    public static final Block AIR = register("air", new Block(0.0F, false, true, FluidState.EMPTY));
    public static final Block STONE = register("stone", solid(1.5F));
    public static final Block DIRT = register("dirt", solid(0.5F));
    public static final Block GRASS_BLOCK = register("grass_block", solid(0.6F));
    public static final Block MYCELIUM = register("mycelium", solid(0.6F));
    public static final Block SOUL_SAND = register("soul_sand", solid(0.5F));
    public static final Block OAK_LOG = register("oak_log", solid(2.0F));
    public static final Block SAND = register("sand", new FallingBlock(0.5F));
    public static final Block BEDROCK = register("bedrock", solid(-1.0F));
    public static final Block TNT = register("tnt", solid(0.0F));
    public static final Block INFESTED_STONE = register("infested_stone", new InfestedBlock());
    public static final Block CHEST = register("chest", withEntity(2.5F, BlockEntity::new));
    public static final Block BARREL = register("barrel", withEntity(2.5F, BlockEntity::new));
    public static final Block BREWING_STAND = register("brewing_stand", withEntity(0.5F, BrewingStandBlockEntity::new));
    public static final Block CREAKING_HEART = register("creaking_heart", withEntity(10.0F, BlockEntity::new));
    public static final Block WATER = register("water", new Block(100.0F, false, true, FluidState.WATER));
    public static final Block LAVA = register("lava", new Block(100.0F, false, true, FluidState.LAVA));
    public static final Block BUBBLE_COLUMN = register("bubble_column", new Block(0.0F, false, true, FluidState.WATER));
    public static final Block COBWEB = register("cobweb", plant(4.0F, false));
    public static final Block POWDER_SNOW = register("powder_snow", plant(0.25F, false));
    public static final Block SWEET_BERRY_BUSH = register("sweet_berry_bush", plant(0.0F, false));
    public static final Block SHORT_GRASS = register("short_grass", plant(0.0F, true));
    public static final Block TALL_GRASS = register("tall_grass", plant(0.0F, true));
    public static final Block FERN = register("fern", plant(0.0F, true));
    public static final Block SNOW = register("snow", plant(0.1F, true));
    public static final Block CORNFLOWER = register("cornflower", plant(0.0F, false));
    public static final Block OXEYE_DAISY = register("oxeye_daisy", plant(0.0F, false));
    public static final Block TORCHFLOWER = register("torchflower", plant(0.0F, false));
    public static final Block WARPED_FUNGUS = register("warped_fungus", plant(0.0F, false));
    public static final Block NETHER_PORTAL = register("nether_portal", new Block(-1.0F, false, false, FluidState.EMPTY));
    public static final Block CARROTS = register("carrots", new CropBlock());
    public static final Block POTATOES = register("potatoes", new CropBlock());

    private Blocks() {}

    private static Block solid(float hardness) {
        return new Block(hardness, true, false, FluidState.EMPTY);
    }

    private static Block plant(float hardness, boolean replaceable) {
        return new Block(hardness, false, replaceable, FluidState.EMPTY);
    }

    private static Block withEntity(float hardness, Supplier<BlockEntity> entity) {
        return new Block(hardness, true, false, FluidState.EMPTY) {
            @Override
            public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
                return entity.get();
            }
        };
    }

    private static Block register(String name, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, name, block);
    }
}
