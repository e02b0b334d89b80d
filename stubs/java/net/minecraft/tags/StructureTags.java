// Stand-in for Minecraft's StructureTags: only the tags Chimera Craft names.
package net.minecraft.tags;

import net.minecraft.world.level.levelgen.structure.Structure;

public final class StructureTags {
    public static final TagKey<Structure> ON_WOODLAND_MANSION_MAPS = TagKey.of("on_woodland_mansion_maps");
    public static final TagKey<Structure> ON_OCEAN_MONUMENT_MAPS = TagKey.of("on_ocean_monument_maps");

    private StructureTags() {}
}
