// Stand-in for Mojang's Blaze3D RenderPipeline: only what Chimera Craft calls. Only a name.
package com.mojang.blaze3d.pipeline;

public record RenderPipeline(String name) {
}
