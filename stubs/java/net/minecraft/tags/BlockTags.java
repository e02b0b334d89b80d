// Stand-in for Minecraft's BlockTags: only the tags Chimera Craft names, with a few members.
package net.minecraft.tags;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class BlockTags {
    /**
     * Members are fixed here; Minecraft loads tags from data, so crops also holds wheat and
     * beetroots.
     */
    public static final TagKey<Block> CROPS = TagKey.of("crops", Blocks.CARROTS, Blocks.POTATOES);
    public static final TagKey<Block> FLOWERS = TagKey.of("flowers", Blocks.CORNFLOWER, Blocks.OXEYE_DAISY, Blocks.TORCHFLOWER);
    public static final TagKey<Block> LEAVES = TagKey.of("leaves");
    public static final TagKey<Block> LOGS = TagKey.of("logs", Blocks.OAK_LOG);
    public static final TagKey<Block> PLANKS = TagKey.of("planks");
    public static final TagKey<Block> SWORD_EFFICIENT = TagKey.of("sword_efficient", Blocks.SHORT_GRASS, Blocks.TALL_GRASS, Blocks.FERN);
    public static final TagKey<Block> WOODEN_DOORS = TagKey.of("wooden_doors");
    public static final TagKey<Block> WOODEN_FENCES = TagKey.of("wooden_fences");

    private BlockTags() {}
}
