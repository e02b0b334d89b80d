package peltavex.chimera.ability;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Ties a player's life to a Creaking Heart block planted near them. Once that block is gone,
 * the player is killed.
 *
 * <p>Server-only. Tracked in {@link #HEARTS}.</p>
 */
public final class CreakingHeart {

    /**
     * Keyed by player UUID. Entries outlive logout, and tick skips them until the owner is online
     * again.
     */
    private static final Map<UUID, BlockPos> HEARTS = new HashMap<>();
    /** The level each tracked heart was planted in, which the owner may have left. */
    private static final Map<UUID, ServerLevel> HEART_LEVELS = new HashMap<>();

    private CreakingHeart() {}

    public static boolean hasHeart(UUID uuid) { return HEARTS.containsKey(uuid); }
    public static BlockPos getHeart(UUID uuid) { return HEARTS.get(uuid); }

    /**
     * Plants a creaking heart near the player unless their tracked heart block still exists.
     * Idempotent while the heart is in place.
     */
    public static void ensure(ServerPlayer player) {
        BlockPos existing = HEARTS.get(player.getUUID());
        // The tracked position counts only if the block there is still a creaking heart.
        if (existing != null
                && HEART_LEVELS.get(player.getUUID()).getBlockState(existing).is(Blocks.CREAKING_HEART)) {
            return;
        }
        // No live heart; drop tracking and re-place.
        HEARTS.remove(player.getUUID());
        ServerLevel level = player.level();
        for (int attempt = 0; attempt < 24; attempt++) {
            // Offsets of -6..6 horizontally and -1..-4 vertically cover a 13x13 area one to four
            // blocks below the feet.
            int dx = level.getRandom().nextInt(13) - 6;
            int dz = level.getRandom().nextInt(13) - 6;
            int dy = -1 - level.getRandom().nextInt(4);
            BlockPos pos = player.blockPosition().offset(dx, dy, dz);
            BlockState here = level.getBlockState(pos);
            // Block entities and existing hearts are skipped, so container blocks and another
            // player's heart are never overwritten.
            if (!here.isSolid() || here.is(Blocks.BEDROCK)) continue;
            if (here.hasBlockEntity() || here.is(Blocks.CREAKING_HEART)) continue;
            place(level, pos, player);
            return;
        }
        // After 24 misses, the first air or replaceable block straight below is used instead.
        for (int dy = 1; dy <= 4; dy++) {
            BlockPos pos = player.blockPosition().below(dy);
            BlockState here = level.getBlockState(pos);
            if ((here.isAir() || here.canBeReplaced()) && !here.is(Blocks.CREAKING_HEART)) {
                place(level, pos, player);
                return;
            }
        }
        // This last resort overwrites whatever is under the feet, so ensure always ends with a
        // tracked heart.
        place(level, player.blockPosition().below(), player);
    }

    private static void place(ServerLevel level, BlockPos pos, ServerPlayer player) {
        level.setBlockAndUpdate(pos, Blocks.CREAKING_HEART.defaultBlockState());
        HEARTS.put(player.getUUID(), pos);
        HEART_LEVELS.put(player.getUUID(), level);
    }

    /** Removes the heart block + tracking entry. Safe to call when no heart exists. */
    public static void clear(ServerPlayer player) {
        BlockPos pos = HEARTS.remove(player.getUUID());
        ServerLevel level = HEART_LEVELS.remove(player.getUUID());
        if (pos != null && level.getBlockState(pos).is(Blocks.CREAKING_HEART)) {
            level.removeBlock(pos, false);
        }
    }

    /**
     * Per-tick driver: validates each tracked heart of an online player against the live block
     * state and kills its owner if the block has vanished.
     */
    public static void tick(MinecraftServer server) {
        if (HEARTS.isEmpty()) return;
        Iterator<Map.Entry<UUID, BlockPos>> it = HEARTS.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, BlockPos> e = it.next();
            ServerPlayer player = server.getPlayerList().getPlayer(e.getKey());
            if (player == null) continue;
            // The position is looked up in the level the heart was planted in.
            BlockState s = HEART_LEVELS.get(e.getKey()).getBlockState(e.getValue());
            if (!s.is(Blocks.CREAKING_HEART)) {
                // The heart block is gone: the owner dies.
                it.remove();
                HEART_LEVELS.remove(e.getKey());
                player.setHealth(0.0f);
            }
        }
    }
}
