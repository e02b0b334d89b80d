package peltavex.chimera.client.render;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import peltavex.chimera.client.ChimeraClientData;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Warden-head sonar. Sounds near the player (or an idle pulse from the player's eyes) start a ping whose shell
 * expands outward: living entities inside the shell are marked lit, exposed blocks the shell crosses form the
 * wavefront, and blocks near the shell keep an afterglow for a short time.
 */
public final class EcholocationSonar {

    /**
     * Blocks are kept within 14.5 of the centre, inside the 29-block scan cube (24,389 positions).
     * SCAN_RADIUS must stay at least MAX_RANGE.
     */
    private static final double MAX_RANGE = 14.0;
    private static final int SCAN_RADIUS = 14;
    /**
     * At 0.7 blocks per tick the shell needs about 22 ticks to pass MAX_RANGE plus PULSE_BAND
     * (15.4 blocks) before the ping is dropped.
     */
    private static final double SHELL_SPEED = 0.7;    // blocks per tick
    private static final double PULSE_BAND = 1.4;     // half-width of the band that refreshes afterglow
    private static final double WAVEFRONT_HALF = 0.6;
    private static final int AFTERGLOW_TICKS = 40;
    private static final int AFTERGLOW_CAP = 3500;
    private static final int MAX_BLOCKS_PER_PING = 6000;
    private static final int MIN_PING_GAP = 3;        // ticks between sound pings
    private static final int AMBIENT_INTERVAL = 45;

    /** Positions of recently played sounds, waiting for the next tick. */
    private static final ConcurrentLinkedQueue<Vec3> pendingSounds = new ConcurrentLinkedQueue<>();

    private static final List<Ping> pings = new ArrayList<>();
    /** Living entities currently inside some expanding shell. */
    private static final Map<LivingEntity, Float> litEntities = new HashMap<>();
    /** Blocks mapped to remaining afterglow ticks. */
    private static final Map<BlockPos, Integer> afterglow = new HashMap<>();
    /** Read by the renderer each frame. */
    private static final List<LitBlock> litBlocks = new ArrayList<>();
    private static final List<BlockPos> wavefront = new ArrayList<>();

    private static int tickCounter = 0;
    /**
     * Starting at -100 means the first sound ping is never held back by MIN_PING_GAP.
     */
    private static int lastPingTick = -100;

    public record LitBlock(BlockPos pos, float brightness) {}

    private EcholocationSonar() {
    }

    /** May be called off the client thread, so it only queues. */
    public static void onSoundPlayed(double x, double y, double z) {
        if (!ChimeraClientData.hasWardenHead()) return;
        // The queue is capped at 32 so sounds arriving between ticks cannot build up without
        // limit.
        if (pendingSounds.size() < 32) pendingSounds.add(new Vec3(x, y, z));
    }

    public static Map<LivingEntity, Float> litEntities() {
        return litEntities;
    }

    public static List<LitBlock> litBlocks() {
        return litBlocks;
    }

    public static List<BlockPos> wavefront() {
        return wavefront;
    }

    public static void clientTick(Minecraft client) {
        if (client.level == null || client.player == null || !ChimeraClientData.hasWardenHead()) {
            pendingSounds.clear();
            pings.clear();
            litEntities.clear();
            afterglow.clear();
            litBlocks.clear();
            wavefront.clear();
            return;
        }
        tickCounter++;

        // Count down the afterglow, dropping expired blocks.
        var ag = afterglow.entrySet().iterator();
        while (ag.hasNext()) {
            var e = ag.next();
            int left = e.getValue() - 1;
            if (left <= 0) ag.remove(); else e.setValue(left);
        }

        // Start a ping from a sound within 20 blocks when none is running.
        Vec3 playerPos = client.player.position();
        Vec3 sound;
        // The queue is drained fully each tick. Sounds that do not start a ping are dropped, and
        // at most one ping starts per tick because pings is then non-empty.
        while ((sound = pendingSounds.poll()) != null) {
            if (pings.isEmpty() && tickCounter - lastPingTick >= MIN_PING_GAP
                    && sound.distanceToSqr(playerPos) <= 400.0) {
                lastPingTick = tickCounter;
                pings.add(createPing(client, sound));
            }
        }

        // Idle ping from the player's eyes when nothing else is running.
        if (pings.isEmpty() && tickCounter % AMBIENT_INTERVAL == 0) {
            pings.add(createPing(client, client.player.getEyePosition()));
        }

        // Expand the live shells and harvest entities + the crossed-block wavefront.
        litEntities.clear();
        wavefront.clear();
        var it = pings.iterator();
        while (it.hasNext()) {
            Ping ping = it.next();
            double shell = ping.age * SHELL_SPEED;

            for (LivingEntity entity : ping.entities) {
                if (!entity.isAlive()) continue;
                double dist = entity.position().add(0, entity.getBbHeight() * 0.5, 0).distanceTo(ping.center);
                // An entity's value is always 1.0; merging with max only keeps one entry when
                // several pings reach it.
                if (dist <= shell) litEntities.merge(entity, 1.0f, Math::max);
            }

            for (BlockEntry block : ping.blocks) {
                // With the shell moving 0.7 per tick, a block stays in the 1.4 refresh band for
                // about 4 ticks but in the 0.6 wavefront band for only 1 or 2.
                double diff = Math.abs(block.dist - shell);
                if (diff < WAVEFRONT_HALF) wavefront.add(block.pos);
                // Blocks that already glow are always refreshed; new ones are added only while
                // fewer than 3500 glow.
                if (diff < PULSE_BAND && (afterglow.containsKey(block.pos) || afterglow.size() < AFTERGLOW_CAP)) {
                    afterglow.put(block.pos, AFTERGLOW_TICKS);
                }
            }

            ping.age++;
            // shell is the radius from before age was incremented, so the last band refresh
            // happens at a radius just past 15.4.
            if (shell > MAX_RANGE + PULSE_BAND) it.remove();
        }

        litBlocks.clear();
        for (var e : afterglow.entrySet()) {
            // Brightness is the remaining fraction, e.g. 40 ticks gives 1.0 and 10 gives 0.25.
            // Countdown runs before refresh, so refreshed blocks render at 1.0.
            litBlocks.add(new LitBlock(e.getKey(), e.getValue() / (float) AFTERGLOW_TICKS));
        }
    }

    private static Ping createPing(Minecraft client, Vec3 center) {
        Ping ping = new Ping(center);
        BlockPos origin = BlockPos.containing(center);
        double maxSq = (MAX_RANGE + 0.5) * (MAX_RANGE + 0.5);

        scan:
        for (int dx = -SCAN_RADIUS; dx <= SCAN_RADIUS; dx++)
            for (int dy = -SCAN_RADIUS; dy <= SCAN_RADIUS; dy++)
                for (int dz = -SCAN_RADIUS; dz <= SCAN_RADIUS; dz++) {
                    BlockPos pos = origin.offset(dx, dy, dz);
                    // Distance is measured to the block centre, and that distance is what the
                    // shell radius is compared against.
                    Vec3 blockCenter = new Vec3(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5);
                    double distSq = blockCenter.distanceToSqr(center);
                    if (distSq > maxSq) continue;
                    if (client.level.getBlockState(pos).isAir()) continue;
                    // Only blocks with an air neighbour on a side facing the source join the ping,
                    // so the back faces of walls stay dark.
                    if (!facesSource(client, pos, blockCenter, center)) continue;
                    ping.blocks.add(new BlockEntry(pos, Math.sqrt(distSq)));
                    if (ping.blocks.size() >= MAX_BLOCKS_PER_PING) break scan;
                }

        // Entities are collected once when the ping is created. Ones that arrive later are not lit
        // by it, and ones that die are skipped while it expands.
        AABB area = new AABB(center, center).inflate(MAX_RANGE);
        ping.entities.addAll(client.level.getEntitiesOfClass(LivingEntity.class, area,
                e -> e != client.player));

        return ping;
    }

    /** True if the block has an air neighbour on a side facing the source. */
    private static boolean facesSource(Minecraft client, BlockPos pos, Vec3 blockCenter, Vec3 source) {
        double tx = source.x - blockCenter.x;
        double ty = source.y - blockCenter.y;
        double tz = source.z - blockCenter.z;
        // An axis counts only if the source is more than 0.1 from the block centre along it, so a
        // source inside the block faces no side.
        if (ty > 0.1 && client.level.getBlockState(pos.above()).isAir()) return true;
        if (ty < -0.1 && client.level.getBlockState(pos.below()).isAir()) return true;
        if (tx > 0.1 && client.level.getBlockState(pos.east()).isAir()) return true;
        if (tx < -0.1 && client.level.getBlockState(pos.west()).isAir()) return true;
        if (tz > 0.1 && client.level.getBlockState(pos.south()).isAir()) return true;
        return tz < -0.1 && client.level.getBlockState(pos.north()).isAir();
    }

    private record BlockEntry(BlockPos pos, double dist) {}

    private static final class Ping {
        final Vec3 center;
        final List<BlockEntry> blocks = new ArrayList<>();
        final List<LivingEntity> entities = new ArrayList<>();
        int age = 0;

        Ping(Vec3 center) {
            this.center = center;
        }
    }
}
