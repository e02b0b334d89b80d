/*
 * Renders the client level and inspects the submitted draw calls to check how morphed players
 * look. The player model is submitted with no parts, and the mob's render state carries the pose:
 * grow-in scaling, a dolphin flopping on land and a sheep grazing. In first person the mob's limb
 * replaces the hands. A guardian dummy kept across a level change aims its beam at a target in the
 * new level, which is read through reflection on the renderer's private map of dummies.
 */
package peltavex.chimera.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

import peltavex.chimera.TestHost;
import peltavex.chimera.client.duck.ChimeraRenderState;
import peltavex.chimera.client.render.FullSetRenderer;
import peltavex.chimera.morph.Morph;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.SubmitNodeCollector.Submit;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.entity.state.DolphinRenderState;
import net.minecraft.client.renderer.entity.state.GoatRenderState;
import net.minecraft.client.renderer.entity.state.SheepRenderState;
import net.minecraft.client.renderer.state.level.FirstPersonHandsAndItemsRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.monster.Guardian;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** The level render pass draws morphed players as their mob, animated, and the mob's limb in first person. */
class FullSetRendererTest {

    private final MinecraftServer server = TestHost.server();
    private final ServerPlayer player = ClientTests.join(server);
    private final Minecraft client = Minecraft.getInstance();

    @Test
    void morphedPlayersAreDrawnAsTheirMob() {
        // Grass under the origin lets the dolphin lie on land and gives the sheep something to
        // graze.
        client.level.setBlock(new BlockPos(0, -1, 0), Blocks.GRASS_BLOCK.defaultBlockState(), 3);
        // Third person is needed so the player's own body is rendered at all.
        client.options.setCameraType(CameraType.THIRD_PERSON);
        // Just morphed into a goat: the player model is hidden, the goat grows in from a fifth of its size.
        ClientTests.wear(player, Morph.GOAT, true);
        List<Submit> frame = client.gameRenderer.renderLevel(0).submits;
        // An empty parts map means the player model is submitted with nothing to draw.
        assertEquals(Map.of(), ClientTests.submit(frame, AvatarRenderState.class).parts());
        // Right after the morph the goat is drawn at 0.2 of its size.
        assertEquals(0.2F, ClientTests.submit(frame, GoatRenderState.class).pose().getScale(new Vector3f()).x, 1e-5);
        // Eight client ticks are enough for the grow-in to reach full size.
        for (int i = 0; i < 8; i++) client.tick();
        assertEquals(1F, ClientTests.submit(client.gameRenderer.renderLevel(0).submits, GoatRenderState.class).pose()
                .getScale(new Vector3f()).x, 1e-5);

        // A dolphin on land flops: its body is 10 up at the top of the hop.
        client.player.setPos(0, 0, 0);
        ClientTests.wear(player, Morph.DOLPHIN, true);
        while (client.player.tickCount % 10 != 3) client.tick();
        // Partial tick 1 renders the end of the current tick, at the top of the hop.
        Submit dolphin = ClientTests.submit(client.gameRenderer.renderLevel(1).submits, DolphinRenderState.class);
        assertTrue(((ChimeraRenderState) dolphin.what()).chimera$flopping());
        // Model y grows downward, so a body raised 10 units reads as -10.
        assertEquals(-10F, dolphin.parts().get("body").y(), 1e-4);

        // A sheep's empty-handed use on grass grazes: the head goes down.
        ClientTests.wear(player, Morph.SHEEP, true);
        // An empty-handed use on the top face of the grass under the player starts grazing.
        client.useBlock(new BlockHitResult(Vec3.ZERO, Direction.UP, new BlockPos(0, -1, 0), false));
        assertTrue(((SheepRenderState) ClientTests.submit(client.gameRenderer.renderLevel(1).submits, SheepRenderState.class)
                .what()).headEatPositionScale > 0);

        // First person: the sheep's limb instead of the hands; unmorphed, the player's own hands.
        client.options.setCameraType(CameraType.FIRST_PERSON);
        List<Submit> hands = client.gameRenderer.renderLevel(1).submits;
        // Every submit is a model part, so only the mob's limb is drawn and none of the player's
        // hands or items.
        assertTrue(!hands.isEmpty() && hands.stream().allMatch(s -> s.what() instanceof ModelPart));
        ClientTests.wear(player, Morph.SHEEP, false);
        // With the same sheep parts but not morphed, the normal hands-and-items pass returns.
        assertTrue(client.gameRenderer.renderLevel(1).submits.stream()
                .anyMatch(s -> s.what() instanceof FirstPersonHandsAndItemsRenderState));
    }

    @Test
    void aGuardianKeptIntoANewLevelBeamsAtATargetThere() throws Exception {
        client.options.setCameraType(CameraType.THIRD_PERSON);
        ClientTests.wear(player, Morph.GUARDIAN, true);
        // This first render creates the guardian dummy kept for this player.
        client.gameRenderer.renderLevel(1);
        // The client moves to a new level (a dimension change), still a guardian, beaming at a pig there.
        client.level = new ClientLevel(client.level.dimension());
        // The player moves into the new level, as on a dimension change.
        client.player.setLevel(client.level);
        client.level.addFreshEntity(client.player);
        Entity pig = TestHost.spawn(EntityTypes.PIG, client.level, 3, 0, 0);
        // The beam target is given by the pig's id in the new level.
        ChimeraClientData.setGuardianBeam(client.player.getUUID(), pig.getId());
        client.gameRenderer.renderLevel(1);
        // DUMMIES is a private static map keyed by player UUID, so reflection is the only way to
        // reach the dummy.
        Field dummies = FullSetRenderer.class.getDeclaredField("DUMMIES");
        dummies.setAccessible(true);
        Object dummy = ((Map<?, ?>) dummies.get(null)).get(client.player.getUUID());
        Method entity = dummy.getClass().getDeclaredMethod("entity");
        entity.setAccessible(true);
        // The dummy kept from the earlier render resolves the beam id in the level the player is
        // now in.
        assertEquals(pig, ((Guardian) entity.invoke(dummy)).getActiveAttackTarget());
    }
}
