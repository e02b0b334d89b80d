/*
 * Lights up ores and cave surfaces around a bat-headed player standing in total darkness, and
 * fades them out over time. clientTick counts every entry in both maps down by one tick and
 * rescans the area every PULSE_INTERVAL ticks. A rescan resets each block it finds to the full
 * FADE_TICKS value. render only reads the maps, drawing each entry with an alpha proportional to
 * its remaining ticks. Losing the head, the level or the darkness clears both maps at once.
 */
package peltavex.chimera.client.render;

import java.util.HashMap;
import java.util.Map;

import peltavex.chimera.client.ChimeraClientData;

import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.gizmos.GizmoStyle;
import net.minecraft.gizmos.Gizmos;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Bat head: in full darkness, nearby ores and air-bordering cave blocks periodically light up through walls and
 * fade out again.
 */
public final class BatVision {

    private static final int PULSE_INTERVAL = 25;
    private static final int FADE_TICKS = 35;
    private static final int CAVE_RADIUS = 12;
    private static final int ORE_RADIUS = 16;
    /**
     * Caps how many new cave blocks a scan may add; blocks already lit are still refreshed past
     * the cap.
     */
    private static final int MAX_CAVE = 1600;

    private static final Map<BlockPos, Integer> oreLit = new HashMap<>();
    private static final Map<BlockPos, Integer> caveLit = new HashMap<>();
    /**
     * Counts only dark ticks and is never reset, so the first scan after darkness begins can come
     * anywhere within 25 ticks.
     */
    private static int tick = 0;

    private BatVision() {
    }

    public static void register() {
        LevelRenderEvents.BEFORE_GIZMOS.register(context -> render());
    }

    public static void clientTick(Minecraft client) {
        if (client.level == null || client.player == null || !ChimeraClientData.hasBatHead()
                || client.level.getMaxLocalRawBrightness(client.player.blockPosition()) != 0) {
            oreLit.clear();
            caveLit.clear();
            return;
        }
        tick++;
        // Fading runs before scanning, so rescanned blocks render at the full 35. Since 35 exceeds
        // the 25-tick interval, a block that is still found never drops out between pulses.
        fade(oreLit);
        fade(caveLit);
        if (tick % PULSE_INTERVAL == 0) scan(client);
    }

    private static void fade(Map<BlockPos, Integer> lit) {
        var it = lit.entrySet().iterator();
        while (it.hasNext()) {
            var e = it.next();
            int left = e.getValue() - 1;
            // An entry set to 35 survives 34 fades and is removed on the 35th; removing through
            // the iterator avoids a concurrent modification.
            if (left <= 0) it.remove(); else e.setValue(left);
        }
    }

    private static void scan(Minecraft client) {
        ClientLevel level = client.level;
        BlockPos origin = client.player.blockPosition();
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        int oreR = ORE_RADIUS, caveR = CAVE_RADIUS;

        // The ore cube covers 33³ = 35937 positions, and cave blocks are taken only within 12 on
        // every axis.
        for (int dx = -oreR; dx <= oreR; dx++)
            for (int dy = -oreR; dy <= oreR; dy++)
                for (int dz = -oreR; dz <= oreR; dz++) {
                    cursor.set(origin.getX() + dx, origin.getY() + dy, origin.getZ() + dz);
                    BlockState state = level.getBlockState(cursor);
                    if (state.isAir()) continue;
                    if (isOre(state)) {
                        // The cursor is reused, so an immutable copy is needed as the map key.
                        oreLit.put(cursor.immutable(), FADE_TICKS);
                    } else if (Math.abs(dx) <= caveR && Math.abs(dy) <= caveR && Math.abs(dz) <= caveR
                            && (caveLit.size() < MAX_CAVE || caveLit.containsKey(cursor)) && bordersAir(level, cursor)) {
                        caveLit.put(cursor.immutable(), FADE_TICKS);
                    }
                }
    }

    private static boolean isOre(BlockState state) {
        // The match uses the registry path, so "_ore" also covers prefixed variants such as
        // deepslate ores.
        String path = BuiltInRegistries.BLOCK.getKey(state.getBlock()).getPath();
        return path.endsWith("_ore") || path.equals("ancient_debris");
    }

    private static boolean bordersAir(ClientLevel level, BlockPos pos) {
        for (Direction dir : Direction.values()) {
            if (level.getBlockState(pos.relative(dir)).isAir()) return true;
        }
        return false;
    }

    private static void render() {
        if (!ChimeraClientData.hasBatHead()) return;
        Minecraft client = Minecraft.getInstance();
        if (client.level == null) return;
        for (var e : caveLit.entrySet()) {
            // A value of 35 gives alpha 70, and 17 gives (int)(70 × 17 / 35) = 34.
            int alpha = (int) (70 * (e.getValue() / (float) FADE_TICKS));
            Gizmos.cuboid(e.getKey(), GizmoStyle.stroke(alpha << 24 | 0x6FB6E8, 1.0f)).setAlwaysOnTop();
        }
        for (var e : oreLit.entrySet()) {
            int alpha = (int) (255 * Math.min(1.0f, e.getValue() / (float) FADE_TICKS));
            Gizmos.cuboid(e.getKey(), GizmoStyle.stroke(alpha << 24 | 0xFFD24F, 2.5f)).setAlwaysOnTop();
        }
    }
}
