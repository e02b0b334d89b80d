// Stand-in for Fabric API's PacketSender: only what Chimera Craft calls.
// Chimera Craft only receives it; payloads are sent through ServerPlayNetworking.send.
package net.fabricmc.fabric.api.networking.v1;

public interface PacketSender {
}
