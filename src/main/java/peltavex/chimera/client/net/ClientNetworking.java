package peltavex.chimera.client.net;

import peltavex.chimera.client.ChimeraClientData;
import peltavex.chimera.net.ChimeraNetworking;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

/**
 * Client-side packet plumbing: receivers that update the cached client data and senders for action/toggle/part
 * requests to the server.
 */
public final class ClientNetworking {

    private ClientNetworking() {
    }

    /**
     * Registers one receiver per sync payload type, so it runs once during client setup before any
     * of these payloads can arrive.
     */
    public static void register() {
        // Each receiver only queues its work through client.execute, so ChimeraClientData is
        // changed on the client's main thread, in the order the payloads arrived.
        ClientPlayNetworking.registerGlobalReceiver(ChimeraNetworking.SyncDataPayload.TYPE,
                (payload, context) -> context.client().execute(() -> ChimeraClientData.update(
                        payload.ownedParts(), payload.equipped(), payload.essence(),
                        payload.maxEssence(), payload.cooldowns())));

        // Visuals, pose, beam and heart flashes are stored against the uuid carried in the
        // payload, not against the local player.
        ClientPlayNetworking.registerGlobalReceiver(ChimeraNetworking.SyncVisualsPayload.TYPE,
                (payload, context) -> context.client().execute(
                        () -> ChimeraClientData.updateVisuals(payload.uuid(), payload.equipped())));

        ClientPlayNetworking.registerGlobalReceiver(ChimeraNetworking.SyncPosePayload.TYPE,
                (payload, context) -> context.client().execute(
                        () -> ChimeraClientData.updatePose(payload.uuid(), payload.flags())));

        ClientPlayNetworking.registerGlobalReceiver(ChimeraNetworking.GuardianBeamPayload.TYPE,
                (payload, context) -> context.client().execute(
                        () -> ChimeraClientData.setGuardianBeam(payload.uuid(), payload.targetId())));

        ClientPlayNetworking.registerGlobalReceiver(ChimeraNetworking.CreakingHeartHitPayload.TYPE,
                (payload, context) -> context.client().execute(
                        () -> ChimeraClientData.flashCreakingHeart(payload.uuid(), payload.heart())));
    }

    /** Activates one attached part's ability on the server. */
    public static void sendAction(int slot) {
        ClientPlayNetworking.send(new ChimeraNetworking.AbilityActionPayload(slot));
    }

    /** Flips a toggle ability on the server. */
    public static void sendToggle(int kind) {
        ClientPlayNetworking.send(new ChimeraNetworking.ToggleStatePayload(kind));
    }

    /** Sends the part for the given slot to the server; a null mob key is sent as an empty string. */
    public static void sendSetPart(String slotKey, String mobKey) {
        ClientPlayNetworking.send(new ChimeraNetworking.SetPartPayload(slotKey, mobKey == null ? "" : mobKey));
    }

    /** Reports the local player's body yaw to the server. */
    public static void sendBodyYaw(float bodyYaw) {
        ClientPlayNetworking.send(new ChimeraNetworking.SyncBodyYawPayload(bodyYaw));
    }
}
