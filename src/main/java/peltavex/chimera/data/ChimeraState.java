/*
 * Keeps a world-saved map from player UUID to ChimeraData in the overworld's data storage, encoded
 * as a map keyed by UUID strings. getData is the usual entry point: it loads or creates the saved
 * state, then returns that player's record, creating a default one on first access.
 */
package peltavex.chimera.data;

import com.mojang.serialization.Codec;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import peltavex.chimera.ChimeraCraft;

import net.minecraft.core.UUIDUtil;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public final class ChimeraState extends SavedData {

    private final Map<UUID, ChimeraData> players = new HashMap<>();

    /**
     * On decode, the map is copied into a fresh state. On encode, the live map is used directly.
     */
    public static final Codec<ChimeraState> CODEC = Codec.unboundedMap(UUIDUtil.STRING_CODEC, ChimeraData.CODEC)
            .xmap(ChimeraState::fromMap, state -> state.players);

    public static final SavedDataType<ChimeraState> TYPE = new SavedDataType<>(
            ChimeraCraft.id("player_data"),
            ChimeraState::new,
            CODEC,
            DataFixTypes.LEVEL
    );

    private static ChimeraState fromMap(Map<UUID, ChimeraData> map) {
        ChimeraState state = new ChimeraState();
        state.players.putAll(map);
        return state;
    }

    /**
     * A player seen for the first time gets a new record with default values, such as full essence
     * and no parts, which is stored in the map.
     */
    public ChimeraData getOrCreate(UUID uuid) {
        return players.computeIfAbsent(uuid, u -> new ChimeraData());
    }

    public static ChimeraState get(MinecraftServer server) {
        // Always stored on the overworld, so one shared state serves players in every dimension.
        return server.overworld().getDataStorage().computeIfAbsent(TYPE);
    }

    public static ChimeraData getData(ServerPlayer player) {
        return get(player.level().getServer()).getOrCreate(player.getUUID());
    }
}
