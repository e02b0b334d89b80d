// Stand-in for Minecraft's AdvancementHolder: only what Chimera Craft calls. The id, the names of
// the criteria and the display title (null without a display).
package net.minecraft.advancements;

import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public record AdvancementHolder(Identifier id, Set<String> criteria, Component title) {
}
