// Stand-in for Minecraft's AdvancementHolder: only what Chimera Craft calls. An advancement is done
// when all its criteria are awarded; the title is null when it has no display.
package net.minecraft.advancements;

import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public record AdvancementHolder(Identifier id, Set<String> criteria, Component title) {
}
