package peltavex.chimera.client.render;

import peltavex.chimera.client.ChimeraClientData;

import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.gizmos.GizmoStyle;
import net.minecraft.gizmos.Gizmos;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Draws the Warden-head echolocation view: a pitch-black overlay in front of the camera, outlines of sonar-lit
 * blocks fading with their brightness, and a bright wavefront ring. Outlines render over geometry.
 */
public final class EcholocationRenderer {

    private static final int BLACK = 0xFF000000;

    private EcholocationRenderer() {
    }

    public static void register() {
        LevelRenderEvents.BEFORE_GIZMOS.register(context -> render());
    }

    private static void render() {
        if (!ChimeraClientData.hasWardenHead()) return;
        Minecraft client = Minecraft.getInstance();
        ClientLevel level = client.level;
        if (level == null) return;

        // Blackout: a big quad pair in front of the camera so the player can't see the world.
        blackout(client.gameRenderer.mainCamera());

        // Sonar-lit blocks, fading with their remaining afterglow.
        for (EcholocationSonar.LitBlock b : EcholocationSonar.litBlocks()) {
            // Brightness is clamped to 0..1 and scaled to at most 90 of 255 alpha, e.g. 0.5 gives
            // 45.
            float br = Math.max(0f, Math.min(1f, b.brightness()));
            int alpha = (int) (br * 90);
            outlineBlockShape(level, b.pos(), GizmoStyle.stroke(alpha << 24 | 0x2E82C0, 1.5f));
        }

        // Bright wavefront ring.
        GizmoStyle waveStyle = GizmoStyle.stroke(0xFF9FF4FF, 2.5f);
        for (var pos : EcholocationSonar.wavefront()) {
            outlineBlockShape(level, pos, waveStyle);
        }
    }

    /**
     * Outlines each box of the block's shape; falls back to the full block cube when the shape is empty.
     */
    private static void outlineBlockShape(ClientLevel level, BlockPos pos, GizmoStyle style) {
        VoxelShape shape = level.getBlockState(pos).getShape(level, pos);
        // Blocks with an empty outline shape still get a full-cube outline, so every lit position
        // stays visible.
        if (shape.isEmpty()) {
            Gizmos.cuboid(pos, style).setAlwaysOnTop();
            return;
        }
        double bx = pos.getX(), by = pos.getY(), bz = pos.getZ();
        // Shape boxes are relative to the block corner and are offset by the block position to get
        // world coordinates.
        shape.forAllBoxes((x1, y1, z1, x2, y2, z2) ->
                Gizmos.cuboid(new AABB(bx + x1, by + y1, bz + z1, bx + x2, by + y2, bz + z2), style)
                        .setAlwaysOnTop());
    }

    /** A two-sided quad pair pinned 0.3 blocks in front of the camera, oversized to cover the viewport. */
    private static void blackout(Camera camera) {
        Vec3 eye = camera.position();
        double yaw = Math.toRadians(camera.yRot());
        double pitch = Math.toRadians(camera.xRot());

        double cp = Math.cos(pitch);
        // Uses the game's angle convention: yaw 0 looks toward +Z, and positive pitch looks down,
        // e.g. pitch 90 gives forward (0, -1, 0).
        Vec3 forward = new Vec3(-Math.sin(yaw) * cp, -Math.sin(pitch), Math.cos(yaw) * cp).normalize();
        Vec3 right = forward.cross(new Vec3(0, 1, 0));
        // Looking straight up or down makes forward parallel to world up, so the cross product is
        // near zero. +X is used then to keep the quad's basis defined.
        right = right.lengthSqr() < 1.0e-4 ? new Vec3(1, 0, 0) : right.normalize();
        Vec3 up = right.cross(forward).normalize();

        Vec3 center = eye.add(forward.scale(0.3));
        // Half-size 1.6 at distance 0.3 covers about 79 degrees either side of the view axis,
        // roughly a 158-degree field of view.
        double s = 1.6;
        Vec3 a = center.add(right.scale(-s)).add(up.scale(-s));
        Vec3 b = center.add(right.scale(s)).add(up.scale(-s));
        Vec3 c = center.add(right.scale(s)).add(up.scale(s));
        Vec3 d = center.add(right.scale(-s)).add(up.scale(s));
        GizmoStyle fill = GizmoStyle.fill(BLACK);
        Gizmos.rect(a, b, c, d, fill).setAlwaysOnTop();
        Gizmos.rect(d, c, b, a, fill).setAlwaysOnTop(); // reverse winding so culling can't hide it
    }
}
