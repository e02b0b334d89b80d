/*
 * Defines the custom packets exchanged between client and server for the chimera body-part system
 * and wires up the server side of them. registerPayloads binds each payload type to its codec in
 * the clientbound or serverbound play registry, and registerServer installs the receivers and
 * connection and tracking listeners that use those types. Receivers hand their work to the server
 * with execute before reading or changing the player's ChimeraData. After a change they call
 * markDirty to flag the shared state, sync to send the owner its full data, and the broadcast
 * helpers to send visuals, poses or effects to tracking players plus the player. Join and
 * start-tracking events push current visuals, so newly connected or newly nearby clients can
 * render a chimera they have not seen change.
 */
package peltavex.chimera.net;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import peltavex.chimera.ChimeraCraft;
import peltavex.chimera.ability.AbilityHandler;
import peltavex.chimera.ability.PassiveApplier;
import peltavex.chimera.advancement.ChimeraAdvancements;
import peltavex.chimera.data.ChimeraData;
import peltavex.chimera.data.ChimeraState;
import peltavex.chimera.duck.ChimeraEntityAccess;
import peltavex.chimera.event.ChimeraFx;
import peltavex.chimera.morph.BodyPart;
import peltavex.chimera.morph.Morph;

import net.fabricmc.fabric.api.networking.v1.EntityTrackingEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public final class ChimeraNetworking {

    /** Skill-pose bitmask sent via {@link SyncPosePayload}. */
    public static final int POSE_BALL = 1, POSE_PLAY_DEAD = 2, POSE_ROOST = 4, POSE_PERCH = 8,
            POSE_FREEZE = 16, POSE_PLATFORM = 32, POSE_MIRROR = 64, POSE_DANCE = 128,
            POSE_INFLATE = 256, POSE_SHELL = 512, POSE_SULFUR = 1024, POSE_MORPHED = 2048,
            POSE_NAME_HIDDEN = 4096;

    /** Toggle-state kinds sent via {@link ToggleStatePayload}. */
    public static final int TOGGLE_MORPH = 0, TOGGLE_NAME_HIDE = 1;

    /**
     * Private so the class is used only through its static members.
     */
    private ChimeraNetworking() {}

    /**
     * Writes the entry count as a VarInt, then each key and value as UTF strings in the map's
     * iteration order. For example, {"head"="cow"} becomes count 1, then "head", then "cow".
     * readStringMap must read exactly this layout.
     */
    private static void writeStringMap(FriendlyByteBuf buf, Map<String, String> map) {
        buf.writeVarInt(map.size());
        map.forEach((k, v) -> { buf.writeUtf(k); buf.writeUtf(v); });
    }

    /**
     * Reads the count, then that many key/value pairs into a new HashMap, so the writer's order is
     * not kept. If a key appeared twice in the stream, the later value would replace the earlier
     * one. A count of 0 yields an empty map.
     */
    private static Map<String, String> readStringMap(FriendlyByteBuf buf) {
        int n = buf.readVarInt();
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < n; i++) map.put(buf.readUtf(), buf.readUtf());
        return map;
    }

    // --- payload records ---

    /** Client → server: set a body-part slot to a mob, or clear it with an empty mob key. */
    public record SetPartPayload(String slotKey, String mobKey) implements CustomPacketPayload {
        /**
         * Every TYPE id is built with ChimeraCraft.id and must be registered in registerPayloads
         * before packets of that type can be encoded or decoded.
         */
        public static final Type<SetPartPayload> TYPE = new Type<>(ChimeraCraft.id("set_part"));
        /**
         * The slot key is written first and the mob key second, and decode reads them in the same
         * order. An empty mob string is the signal the SetPart receiver treats as "clear this
         * slot".
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, SetPartPayload> CODEC = StreamCodec.of(
                (buf, p) -> { buf.writeUtf(p.slotKey); buf.writeUtf(p.mobKey); },
                buf -> new SetPartPayload(buf.readUtf(), buf.readUtf()));

        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    /** Client → server: activate an equipped ability slot. */
    public record AbilityActionPayload(int slot) implements CustomPacketPayload {
        public static final Type<AbilityActionPayload> TYPE = new Type<>(ChimeraCraft.id("ability_action"));
        /**
         * The slot index travels as a raw VarInt with no range check here, so
         * AbilityHandler.activate receives whatever number the client sent.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, AbilityActionPayload> CODEC = StreamCodec.of(
                (buf, p) -> buf.writeVarInt(p.slot),
                buf -> new AbilityActionPayload(buf.readVarInt()));

        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    /** Client → server: toggle a state (morph / name visibility). */
    public record ToggleStatePayload(int kind) implements CustomPacketPayload {
        public static final Type<ToggleStatePayload> TYPE = new Type<>(ChimeraCraft.id("toggle_state"));
        /**
         * kind is expected to be TOGGLE_MORPH (0) or TOGGLE_NAME_HIDE (1). handleToggle returns
         * without saving or syncing for any other value.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, ToggleStatePayload> CODEC = StreamCodec.of(
                (buf, p) -> buf.writeVarInt(p.kind),
                buf -> new ToggleStatePayload(buf.readVarInt()));

        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    /** Client → server: the player's client-side body yaw. */
    public record SyncBodyYawPayload(float bodyYaw) implements CustomPacketPayload {
        public static final Type<SyncBodyYawPayload> TYPE = new Type<>(ChimeraCraft.id("sync_body_yaw"));
        /**
         * The yaw is sent as a plain 4-byte float, with no quantisation or range limit.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, SyncBodyYawPayload> CODEC = StreamCodec.of(
                (buf, p) -> buf.writeFloat(p.bodyYaw),
                buf -> new SyncBodyYawPayload(buf.readFloat()));

        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    /** Server → client: full chimera data for the receiving player. */
    public record SyncDataPayload(List<String> ownedParts, Map<String, String> equipped,
                                  int essence, int maxEssence, Map<String, Integer> cooldowns) implements CustomPacketPayload {
        public static final Type<SyncDataPayload> TYPE = new Type<>(ChimeraCraft.id("sync_data"));
        /**
         * The wire order is: owned-part count plus strings, the equipped map, essence, maxEssence,
         * then the cooldown count plus string/VarInt pairs. Decode mirrors this step for step, so
         * reordering a field on one side only would misread every field after it.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, SyncDataPayload> CODEC = StreamCodec.of(
                (buf, p) -> {
                    buf.writeVarInt(p.ownedParts.size());
                    for (String s : p.ownedParts) buf.writeUtf(s);
                    writeStringMap(buf, p.equipped);
                    buf.writeVarInt(p.essence);
                    buf.writeVarInt(p.maxEssence);
                    buf.writeVarInt(p.cooldowns.size());
                    p.cooldowns.forEach((k, v) -> { buf.writeUtf(k); buf.writeVarInt(v); });
                },
                buf -> {
                    // Each collection is rebuilt from its leading count, and the list is presized
                    // to that count.
                    int ownedCount = buf.readVarInt();
                    List<String> owned = new ArrayList<>(ownedCount);
                    for (int i = 0; i < ownedCount; i++) owned.add(buf.readUtf());
                    Map<String, String> equipped = readStringMap(buf);
                    int essence = buf.readVarInt(), max = buf.readVarInt();
                    int cooldownCount = buf.readVarInt();
                    Map<String, Integer> cooldowns = new HashMap<>();
                    for (int i = 0; i < cooldownCount; i++) cooldowns.put(buf.readUtf(), buf.readVarInt());
                    return new SyncDataPayload(owned, equipped, essence, max, cooldowns);
                });

        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    /** Server → client: one player's visible equipment, for rendering others' chimeras. */
    public record SyncVisualsPayload(UUID uuid, Map<String, String> equipped) implements CustomPacketPayload {
        public static final Type<SyncVisualsPayload> TYPE = new Type<>(ChimeraCraft.id("sync_visuals"));
        /**
         * The UUID tells the receiving client which player the equipment map belongs to, because
         * these packets also describe other players.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, SyncVisualsPayload> CODEC = StreamCodec.of(
                (buf, p) -> { buf.writeUUID(p.uuid); writeStringMap(buf, p.equipped); },
                buf -> new SyncVisualsPayload(buf.readUUID(), readStringMap(buf)));

        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    /** Server → client: one player's pose bitmask. */
    public record SyncPosePayload(UUID uuid, int flags) implements CustomPacketPayload {
        public static final Type<SyncPosePayload> TYPE = new Type<>(ChimeraCraft.id("sync_pose"));
        /**
         * flags is a bitwise OR of the POSE_ constants. For example, POSE_BALL | POSE_MORPHED = 1
         * + 2048 = 2049, which still fits in two VarInt bytes.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, SyncPosePayload> CODEC = StreamCodec.of(
                (buf, p) -> { buf.writeUUID(p.uuid); buf.writeVarInt(p.flags); },
                buf -> new SyncPosePayload(buf.readUUID(), buf.readVarInt()));

        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    /** Server → client: a Guardian beam from a player to the target entity id. */
    public record GuardianBeamPayload(UUID uuid, int targetId) implements CustomPacketPayload {
        public static final Type<GuardianBeamPayload> TYPE = new Type<>(ChimeraCraft.id("guardian_beam"));
        /**
         * targetId is the entity's numeric network id, not a UUID, so it only has meaning to
         * clients that have that entity loaded.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, GuardianBeamPayload> CODEC = StreamCodec.of(
                (buf, p) -> { buf.writeUUID(p.uuid); buf.writeVarInt(p.targetId); },
                buf -> new GuardianBeamPayload(buf.readUUID(), buf.readVarInt()));

        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    /** Server → client: a player's Creaking Heart hit at {@code heart}. */
    public record CreakingHeartHitPayload(UUID uuid, BlockPos heart) implements CustomPacketPayload {
        public static final Type<CreakingHeartHitPayload> TYPE = new Type<>(ChimeraCraft.id("creaking_heart_hit"));
        public static final StreamCodec<RegistryFriendlyByteBuf, CreakingHeartHitPayload> CODEC = StreamCodec.of(
                (buf, p) -> { buf.writeUUID(p.uuid); buf.writeBlockPos(p.heart); },
                buf -> new CreakingHeartHitPayload(buf.readUUID(), buf.readBlockPos()));

        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    // --- registration ---

    public static void registerPayloads() {
        // Clientbound types carry server-to-client packets and serverbound types carry
        // client-to-server packets. Each type is registered once here, alongside the codec used
        // for both directions of its encoding.
        PayloadTypeRegistry.clientboundPlay().register(SyncDataPayload.TYPE, SyncDataPayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(SyncVisualsPayload.TYPE, SyncVisualsPayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(SyncPosePayload.TYPE, SyncPosePayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(GuardianBeamPayload.TYPE, GuardianBeamPayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(CreakingHeartHitPayload.TYPE, CreakingHeartHitPayload.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(AbilityActionPayload.TYPE, AbilityActionPayload.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(SetPartPayload.TYPE, SetPartPayload.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(ToggleStatePayload.TYPE, ToggleStatePayload.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(SyncBodyYawPayload.TYPE, SyncBodyYawPayload.CODEC);
    }

    public static void registerServer() {
        // Every receiver reads the player from the context and then queues its body with
        // server().execute, so ChimeraData and the world are only changed inside that queued task.
        ServerPlayNetworking.registerGlobalReceiver(SetPartPayload.TYPE, (payload, context) -> {
            ServerPlayer player = context.player();
            context.server().execute(() -> {
                // An unknown slot key drops the packet with no reply. An empty mob key passes null
                // to setSlot, which means clearing the slot.
                BodyPart slot = BodyPart.byKey(payload.slotKey());
                if (slot == null) return;
                Morph mob = payload.mobKey().isEmpty() ? null : Morph.byKey(payload.mobKey());
                ChimeraData data = ChimeraState.getData(player);
                // The follow-up steps run only when setSlot reports a change: save flag, owner
                // resync, visuals to trackers and the player, the transform effect, and the
                // full-set advancement check. A repeated identical request therefore does nothing.
                if (data.setSlot(slot, mob)) {
                    markDirty(player);
                    sync(player);
                    broadcastVisuals(player);
                    ChimeraFx.transformBurst(player);
                    if (data.getFullSetMob() != null) ChimeraAdvancements.grantFullSet(player);
                }
            });
        });

        ServerPlayNetworking.registerGlobalReceiver(AbilityActionPayload.TYPE, (payload, context) -> {
            ServerPlayer player = context.player();
            // The slot number is forwarded unchanged, so any bounds checking is left to
            // AbilityHandler.activate.
            context.server().execute(() -> AbilityHandler.activate(player, payload.slot()));
        });

        ServerPlayNetworking.registerGlobalReceiver(ToggleStatePayload.TYPE, (payload, context) -> {
            ServerPlayer player = context.player();
            context.server().execute(() -> handleToggle(player, payload.kind()));
        });

        ServerPlayNetworking.registerGlobalReceiver(SyncBodyYawPayload.TYPE, (payload, context) -> {
            ServerPlayer player = context.player();
            // This relies on ServerPlayer implementing ChimeraEntityAccess. It stores the body yaw
            // the client reported on the player entity.
            context.server().execute(() -> ((ChimeraEntityAccess) player).chimera$setClientBodyYaw(payload.bodyYaw()));
        });

        // On join the player first gets its own full data and then its visuals. broadcastVisuals
        // also reaches anyone already tracking the player.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) ->
                server.execute(() -> {
                    sync(handler.player);
                    broadcastVisuals(handler.player);
                }));

        // When a viewer starts tracking a player, send it that player's visuals and any active pose.
        EntityTrackingEvents.START_TRACKING.register((trackedEntity, viewer) -> {
            // Only tracked players are handled. The viewer always gets the visuals, but a pose
            // packet goes out only when PassiveApplier reports non-zero flags, so viewers of an
            // unposed player get just one packet.
            if (trackedEntity instanceof ServerPlayer tracked) {
                ServerPlayNetworking.send(viewer, new SyncVisualsPayload(tracked.getUUID(), equippedMap(tracked)));
                int pose = PassiveApplier.poseFlags(tracked.getUUID());
                if (pose != 0) ServerPlayNetworking.send(viewer, new SyncPosePayload(tracked.getUUID(), pose));
            }
        });
    }

    /** Sends a player's visuals to all players tracking them, plus themselves. */
    public static void broadcastVisuals(ServerPlayer player) {
        // The payload is built once and reused for every receiver. PlayerLookup.tracking covers
        // the other players tracking this one, so the player is sent the payload separately at the
        // end.
        SyncVisualsPayload payload = new SyncVisualsPayload(player.getUUID(), equippedMap(player));
        for (ServerPlayer viewer : PlayerLookup.tracking(player)) {
            ServerPlayNetworking.send(viewer, payload);
        }
        ServerPlayNetworking.send(player, payload);
    }

    /** Broadcasts a Guardian beam to viewers tracking the player and the player themself. */
    public static void broadcastGuardianBeam(ServerPlayer player, int targetId) {
        // Follows the same pattern as broadcastVisuals: one payload, sent to every tracker and
        // then to the player.
        GuardianBeamPayload payload = new GuardianBeamPayload(player.getUUID(), targetId);
        for (ServerPlayer viewer : PlayerLookup.tracking(player)) ServerPlayNetworking.send(viewer, payload);
        ServerPlayNetworking.send(player, payload);
    }

    /** Broadcasts a Creaking Heart hit effect to viewers tracking the player and the player themself. */
    public static void broadcastCreakingHeartHit(ServerPlayer player, BlockPos heart) {
        // Same send pattern. The heart position is passed through as given and is not checked
        // here.
        CreakingHeartHitPayload payload = new CreakingHeartHitPayload(player.getUUID(), heart);
        for (ServerPlayer viewer : PlayerLookup.tracking(player)) ServerPlayNetworking.send(viewer, payload);
        ServerPlayNetworking.send(player, payload);
    }

    /** Broadcasts a pose bitmask to viewers tracking the player and the player themself. */
    public static void broadcastPose(ServerPlayer player, int flags) {
        // The flags are sent as given, so callers pass the complete bitmask rather than a single
        // changed bit.
        SyncPosePayload payload = new SyncPosePayload(player.getUUID(), flags);
        for (ServerPlayer viewer : PlayerLookup.tracking(player)) {
            ServerPlayNetworking.send(viewer, payload);
        }
        ServerPlayNetworking.send(player, payload);
    }

    /**
     * Applies one toggle from the client. Every refusal path sends an action-bar message and
     * returns early, so only a real state change reaches markDirty and sync at the end.
     */
    private static void handleToggle(ServerPlayer player, int kind) {
        ChimeraData data = ChimeraState.getData(player);
        // Morphing needs a full set whichever way it is toggled. Turning it off is free, while
        // turning it on must consume ChimeraData.MORPH_COST; if consumeEssence returns false, the
        // morph flag is left as it was.
        if (kind == TOGGLE_MORPH) {
            Morph set = data.getFullSetMob();
            if (set == null) {
                player.sendSystemMessage(Component.translatable("chimera.msg.morph_need_set"), true);
                return;
            }
            if (data.isMorphed()) {
                data.setMorphed(false);
                player.sendSystemMessage(Component.translatable("chimera.msg.morph_off"), true);
            } else {
                if (!data.consumeEssence(ChimeraData.MORPH_COST)) {
                    player.sendSystemMessage(Component.translatable("chimera.msg.no_essence"), true);
                    return;
                }
                data.setMorphed(true);
                player.sendSystemMessage(Component.translatable("chimera.msg.morph_on", Component.translatable(set.getTranslationKey())), true);
                ChimeraAdvancements.grantMorph(player);
            }
            ((ChimeraEntityAccess) player).chimera$setMorphed(data.isMorphed());
            player.refreshDimensions();
            ChimeraFx.morphBurst(player);
        } else if (kind == TOGGLE_NAME_HIDE) {
            // Hiding the name only checks that at least 1 essence is held, through hasEssence; it
            // is not spent here. Showing the name again is always allowed.
            boolean turnOn = !data.isNameHidden();
            if (turnOn && !data.hasEssence(1)) {
                player.sendSystemMessage(Component.translatable("chimera.msg.no_essence"), true);
                return;
            }
            data.setNameHidden(turnOn);
            player.sendSystemMessage(Component.translatable(turnOn ? "chimera.msg.name_hidden" : "chimera.msg.name_shown"), true);
        } else {
            // Unknown kinds end here, so nothing is flagged for saving or resent.
            return;
        }
        // Reached only after a morph or name-hide state has actually been flipped.
        markDirty(player);
        sync(player);
    }

    /**
     * Sends the full ChimeraData snapshot to this player alone. Owned parts and cooldowns are
     * copied into new collections, and equippedMap builds a fresh map, so the payload holds its
     * own collections rather than ChimeraData's.
     */
    public static void sync(ServerPlayer player) {
        ChimeraData data = ChimeraState.getData(player);
        ServerPlayNetworking.send(player, new SyncDataPayload(
                new ArrayList<>(data.getOwnedParts()),
                equippedMap(player),
                data.getEssence(), data.getMaxEssence(),
                new HashMap<>(data.getCooldowns())));
    }

    /**
     * Converts the equipped map's BodyPart keys into their string keys, leaving the mob values as
     * stored. The same map feeds both SyncDataPayload and SyncVisualsPayload.
     */
    private static Map<String, String> equippedMap(ServerPlayer player) {
        ChimeraData data = ChimeraState.getData(player);
        Map<String, String> map = new HashMap<>();
        data.getEquipped().forEach((slot, mob) -> map.put(slot.key(), mob));
        return map;
    }

    /**
     * Flags the server's shared ChimeraState through setDirty. Handlers call this after every
     * change to a player's ChimeraData so the change is included in the next save.
     */
    public static void markDirty(ServerPlayer player) {
        ChimeraState.get(player.level().getServer()).setDirty();
    }
}
