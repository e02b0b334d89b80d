// Stand-in for Minecraft's ModelPart: only what Chimera Craft calls. A part has a pose (offset in
// pixels, rotation in radians), boxes in pixels and named children; it is not drawn, but visited
// and measured through a PoseStack.
package net.minecraft.client.model.geom;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.function.Consumer;

import com.mojang.blaze3d.vertex.PoseStack;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.joml.Vector3fc;

public final class ModelPart {
    public float x, y, z, xRot, yRot, zRot;
    public boolean visible = true;
    private final PartPose initialPose;
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;

    public ModelPart(PartPose pose, List<Cube> cubes, Map<String, ModelPart> children) {
        this.initialPose = pose;
        this.cubes = cubes;
        this.children = children;
        loadPose(pose);
    }

    public PartPose storePose() { return new PartPose(x, y, z, xRot, yRot, zRot); }
    public PartPose getInitialPose() { return initialPose; }
    public void resetPose() { loadPose(initialPose); }

    public void loadPose(PartPose pose) {
        x = pose.x();
        y = pose.y();
        z = pose.z();
        xRot = pose.xRot();
        yRot = pose.yRot();
        zRot = pose.zRot();
    }

    public boolean hasChild(String name) { return children.containsKey(name); }

    public ModelPart getChild(String name) {
        ModelPart child = children.get(name);
        if (child == null) throw new NoSuchElementException("Can't find part " + name);
        return child;
    }

    /** This part and every part under it. */
    public List<ModelPart> getAllParts() {
        List<ModelPart> parts = new ArrayList<>();
        parts.add(this);
        for (ModelPart child : children.values()) parts.addAll(child.getAllParts());
        return parts;
    }

    /** The pose of this part ("") and of each part under it by path ("body/tail"), skipping hidden parts and their children. */
    public Map<String, PartPose> visiblePoses() {
        Map<String, PartPose> poses = new LinkedHashMap<>();
        collectPoses("", poses);
        return poses;
    }

    private void collectPoses(String path, Map<String, PartPose> poses) {
        if (!visible) return;
        poses.put(path, storePose());
        children.forEach((name, child) -> child.collectPoses(path.isEmpty() ? name : path + "/" + name, poses));
    }

    private void translateAndRotate(PoseStack poseStack) {
        poseStack.translate(x / 16.0F, y / 16.0F, z / 16.0F);
        poseStack.rotate(new Quaternionf().rotationZYX(zRot, yRot, xRot));
    }

    /** Calls the visitor for each box of this part and the parts under it, with its pose and path. */
    public void visit(PoseStack poseStack, Visitor visitor) { visit(poseStack, visitor, ""); }

    private void visit(PoseStack poseStack, Visitor visitor, String path) {
        poseStack.pushPose();
        translateAndRotate(poseStack);
        for (int i = 0; i < cubes.size(); i++) visitor.visit(poseStack.last(), path, i, cubes.get(i));
        children.forEach((name, child) -> child.visit(poseStack, visitor, path.isEmpty() ? name : path + "/" + name));
        poseStack.popPose();
    }

    /** Hands over every box corner, in blocks, placed by the parts' poses and the pose stack. */
    public void getExtentsForGui(PoseStack poseStack, Consumer<Vector3fc> output) {
        visit(poseStack, (pose, path, index, cube) -> {
            for (int corner = 0; corner < 8; corner++) {
                Vector3f v = new Vector3f((corner & 1) == 0 ? cube.minX() : cube.maxX(),
                        (corner & 2) == 0 ? cube.minY() : cube.maxY(), (corner & 4) == 0 ? cube.minZ() : cube.maxZ());
                output.accept(pose.pose().transformPosition(v.div(16.0F)));
            }
        });
    }

    public interface Visitor {
        void visit(PoseStack.Pose pose, String path, int index, Cube cube);
    }

    public record Cube(float minX, float minY, float minZ, float maxX, float maxY, float maxZ) {
    }
}
