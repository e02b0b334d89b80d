package peltavex.chimera.client;

import java.util.List;

import peltavex.chimera.TestHost;
import peltavex.chimera.data.ChimeraData;
import peltavex.chimera.data.ChimeraState;
import peltavex.chimera.morph.BodyPart;
import peltavex.chimera.morph.Morph;
import peltavex.chimera.net.ChimeraNetworking;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector.Submit;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** Set-up shared by the client tests. */
final class ClientTests {

    private ClientTests() {}

    /** The stand-in client, its keys let go, in first person with no screen, joins as a new player. */
    static ServerPlayer join(MinecraftServer server) {
        Minecraft client = Minecraft.getInstance();
        client.options.keyJump.setDown(false);
        client.options.keySprint.setDown(false);
        client.options.keyAttack.setDown(false);
        client.options.setCameraType(CameraType.FIRST_PERSON);
        client.gui.setScreen(null);
        return TestHost.joinClient(server);
    }

    /**
     * The player owns the mob's parts and wears them in the named slots, or wears its full set alone when
     * none is named; synced to the client.
     */
    static void wear(ServerPlayer player, Morph mob, boolean morphed, BodyPart... slots) {
        TestHost.command(player, 4, "chimera give " + mob.key());
        ChimeraData data = ChimeraState.getData(player);
        if (slots.length == 0) for (BodyPart slot : BodyPart.values()) data.setSlot(slot, null);
        for (BodyPart slot : slots.length > 0 ? List.of(slots) : mob.getParts().keySet()) data.setSlot(slot, mob);
        data.setMorphed(morphed);
        ChimeraNetworking.sync(player);
        ChimeraNetworking.broadcastVisuals(player);
        TestHost.tick(player.getServer());
    }

    /** The first submit of the frame that is of the kind (a render state or model part class). */
    static Submit submit(List<Submit> frame, Class<?> kind) {
        return frame.stream().filter(s -> kind.isInstance(s.what())).findFirst().orElseThrow();
    }

    /** The render state submitted for the entity with this id. */
    static EntityRenderState state(List<Submit> frame, int entityId) {
        return (EntityRenderState) frame.stream().map(Submit::what)
                .filter(s -> s instanceof EntityRenderState state && state.id == entityId).findFirst().orElseThrow();
    }
}
