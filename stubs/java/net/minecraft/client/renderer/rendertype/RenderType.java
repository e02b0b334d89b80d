// Stand-in for Minecraft's RenderType: only what Chimera Craft calls. Only the texture it draws
// with.
package net.minecraft.client.renderer.rendertype;

import net.minecraft.resources.Identifier;

public record RenderType(Identifier texture) {
}
