/*
 * Wires up the chimera client at startup. It registers networking and keybinds, adds the HUD and
 * jump-bar overlays, registers the echolocation, full-set and bat-vision renderers, and gives the
 * dragon hitbox parts an empty renderer. It then hooks several listeners onto the end of every
 * client tick: one tells the hitbox parts the local player's entity id, or -1 with no player.
 * Another streams body yaw while the local player is morphed into the ender dragon. The last three
 * hand the tick to the cosmetic, sonar and bat-vision classes. The morph check reads
 * ChimeraClientData, so it depends on what ClientNetworking has last received.
 */
package peltavex.chimera.client;

import peltavex.chimera.ChimeraCraft;
import peltavex.chimera.client.hud.ChimeraHud;
import peltavex.chimera.client.hud.JumpBar;
import peltavex.chimera.client.net.ClientNetworking;
import peltavex.chimera.client.render.BatVision;
import peltavex.chimera.client.render.EcholocationRenderer;
import peltavex.chimera.client.render.FullSetRenderer;
import peltavex.chimera.entity.ModEntities;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.renderer.entity.NoopRenderer;

/**
 * Client entrypoint: networking, keys, HUD, renderers and client tick hooks.
 */
public class ChimeraCraftClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        ClientNetworking.register();
        ModKeybinds.register();

        // addLast puts each element after those already registered, so this HUD draws above
        // vanilla's and the jump bar, added next, draws above it.
        HudElementRegistry.addLast(ChimeraCraft.id("hud"), new ChimeraHud());
        HudElementRegistry.addLast(ChimeraCraft.id("jump_bar"), new JumpBar());
        EcholocationRenderer.register();
        FullSetRenderer.register();
        BatVision.register();
        // The dragon hitbox chain is invisible (renderless).
        EntityRendererRegistry.register(ModEntities.DRAGON_HEAD, NoopRenderer::new);
        EntityRendererRegistry.register(ModEntities.DRAGON_NECK, NoopRenderer::new);
        EntityRendererRegistry.register(ModEntities.DRAGON_BODY, NoopRenderer::new);
        EntityRendererRegistry.register(ModEntities.DRAGON_TAIL, NoopRenderer::new);
        EntityRendererRegistry.register(ModEntities.DRAGON_WING, NoopRenderer::new);
        // Tell the dragon hitbox parts which entity is the local viewer.
        net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents
                .END_CLIENT_TICK.register(client ->
                        peltavex.chimera.entity.DragonHitboxPart.setLocalViewer(
                                client.player != null ? client.player.getId() : -1));
        // Ender-Dragon morph: send the local body yaw every tick.
        net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents
                .END_CLIENT_TICK.register(client -> {
                    // No player means no world is loaded, so there is no yaw to send.
                    if (client.player == null) return;
                    // getMorphMobFor returns null unless the player's pose flags carry
                    // POSE_MORPHED, so merely wearing a full dragon set without morphing sends
                    // nothing.
                    if (ChimeraClientData.getMorphMobFor(client.player.getUUID())
                            == peltavex.chimera.morph.Morph.ENDER_DRAGON) {
                        ClientNetworking.sendBodyYaw(client.player.yBodyRot);
                    }
                });
        // These listeners are method references, so each class keeps and advances its own per-tick
        // state.
        net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents
                .END_CLIENT_TICK.register(
                        peltavex.chimera.client.render.MorphCosmetics::clientTick);
        net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents
                .END_CLIENT_TICK.register(
                        peltavex.chimera.client.render.EcholocationSonar::clientTick);
        net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents
                .END_CLIENT_TICK.register(
                        BatVision::clientTick);
    }
}
