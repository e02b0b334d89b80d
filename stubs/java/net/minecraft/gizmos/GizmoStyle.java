// Stand-in for Minecraft's GizmoStyle: only what Chimera Craft calls. An ARGB colour, a line
// width, and whether the shape is filled or only outlined.
package net.minecraft.gizmos;

public record GizmoStyle(int color, float width, boolean filled) {
    public static GizmoStyle stroke(int color, float width) { return new GizmoStyle(color, width, false); }
    public static GizmoStyle fill(int color) { return new GizmoStyle(color, 0.0F, true); }
}
