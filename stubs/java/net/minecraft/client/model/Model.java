// Stand-in for Minecraft's Model: only what Chimera Craft calls. A tree of model parts.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.resources.Identifier;

public class Model {
    private final ModelPart root;

    public Model(ModelPart root) {
        this.root = root;
    }

    public ModelPart root() { return root; }

    public RenderType renderType(Identifier texture) { return new RenderType(texture); }
}
