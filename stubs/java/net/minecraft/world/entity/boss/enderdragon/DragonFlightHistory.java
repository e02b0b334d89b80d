// Stand-in for Minecraft's DragonFlightHistory: only what Chimera Craft calls. The newest samples
// of height and yaw; index 0 is the newest, and a short history repeats its oldest sample.
package net.minecraft.world.entity.boss.enderdragon;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

public class DragonFlightHistory {
    private static final int SIZE = 64;
    private final ArrayDeque<Sample> samples = new ArrayDeque<>();

    public void record(double y, float yRot) {
        samples.addFirst(new Sample(y, yRot));
        if (samples.size() > SIZE) samples.removeLast();
    }

    public Sample get(int index) {
        if (samples.isEmpty()) return new Sample(0, 0);
        List<Sample> list = new ArrayList<>(samples);
        return list.get(Math.min(index, list.size() - 1));
    }

    public record Sample(double y, float yRot) {
    }
}
