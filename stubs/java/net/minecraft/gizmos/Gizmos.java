// Stand-in for Minecraft's Gizmos: only what Chimera Craft calls. Gizmos are recorded in `drawn`
// (emptied when a level frame starts) instead of drawn.
package net.minecraft.gizmos;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class Gizmos {
    public static final List<Gizmo> drawn = new ArrayList<>();

    private Gizmos() {}

    public static Gizmo cuboid(BlockPos pos, GizmoStyle style) { return cuboid(new AABB(pos), style); }

    public static Gizmo cuboid(AABB box, GizmoStyle style) { return add(new Gizmo(List.of(box), style)); }

    public static Gizmo rect(Vec3 a, Vec3 b, Vec3 c, Vec3 d, GizmoStyle style) { return add(new Gizmo(List.of(a, b, c, d), style)); }

    private static Gizmo add(Gizmo gizmo) {
        drawn.add(gizmo);
        return gizmo;
    }

    /** A box (one AABB) or a quad (four corners), its style, and whether it shows through the world. */
    public static final class Gizmo {
        public final List<Object> shape;
        public final GizmoStyle style;
        public boolean alwaysOnTop;

        Gizmo(List<Object> shape, GizmoStyle style) {
            this.shape = shape;
            this.style = style;
        }

        public void setAlwaysOnTop() { alwaysOnTop = true; }
    }
}
