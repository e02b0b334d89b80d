package peltavex.chimera.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import peltavex.chimera.TestHost;
import peltavex.chimera.morph.BodyPart;
import peltavex.chimera.morph.Morph;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.CameraType;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector.Submit;
import net.minecraft.core.BlockPos;
import net.minecraft.gizmos.GizmoStyle;
import net.minecraft.gizmos.Gizmos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.FogType;

/** Heads that change the view (warden, bat, axolotl, rabbit) and the rolled-up camera lock. */
class VisionTest {

    private final MinecraftServer server = TestHost.server();
    private final ServerPlayer player = ClientTests.join(server);
    private final Minecraft client = Minecraft.getInstance();

    @Test
    void wardenAndBatHeadsDarkenTheViewAndMakeThingsGlow() {
        client.level.setBlock(new BlockPos(0, -1, 0), Blocks.STONE.defaultBlockState(), 3);
        LivingEntity pig = (LivingEntity) EntityTypes.PIG.create(client.level, EntitySpawnReason.LOAD);
        pig.setNoGravity(true);
        pig.setPos(3, 0, 0);
        client.level.addFreshEntity(pig);
        client.options.setCameraType(CameraType.THIRD_PERSON);

        // Warden head: the view is blacked out and the player glows sonar blue.
        ClientTests.wear(player, Morph.WARDEN, false, BodyPart.HEAD);
        List<Submit> frame = client.gameRenderer.renderLevel(1).submits;
        assertEquals(2, Gizmos.drawn.stream().filter(g -> g.style.equals(GizmoStyle.fill(0xFF000000))).count());
        assertEquals(0xFF4FD8FF, ClientTests.state(frame, client.player.getId()).outlineColor);

        // Bat head: in the light nothing shows; under a roof cave blocks are outlined and the pig glows.
        ClientTests.wear(player, Morph.BAT, false, BodyPart.HEAD);
        for (int i = 0; i < 25; i++) client.tick();
        frame = client.gameRenderer.renderLevel(1).submits;
        assertEquals(List.of(), Gizmos.drawn);
        assertEquals(0, ClientTests.state(frame, pig.getId()).outlineColor);
        client.level.setBlock(new BlockPos(0, 5, 0), Blocks.STONE.defaultBlockState(), 3);
        for (int i = 0; i < 25; i++) client.tick();
        frame = client.gameRenderer.renderLevel(1).submits;
        assertTrue(Gizmos.drawn.stream().anyMatch(g -> g.style.equals(GizmoStyle.stroke(0x466FB6E8, 1.0F))));
        assertEquals(0xFFE05B8C, ClientTests.state(frame, pig.getId()).outlineColor);
    }

    @Test
    void batHeadKeepsACaveAtTheCapLit() {
        // A dark cave of three 25 x 25 stone layers: 1875 cave blocks, more than the cap of 1600.
        for (int x = -12; x <= 12; x++)
            for (int z = -12; z <= 12; z++)
                for (int y : new int[] {-3, -1, 5}) client.level.setBlock(new BlockPos(x, y, z), Blocks.STONE.defaultBlockState(), 3);
        ClientTests.wear(player, Morph.BAT, false, BodyPart.HEAD);
        for (int i = 0; i < 50; i++) client.tick();
        // Every tick of two more pulses the capped cave stays lit.
        for (int i = 0; i < 50; i++) {
            client.tick();
            client.gameRenderer.renderLevel(1);
            assertEquals(1600, Gizmos.drawn.size(), "tick " + i);
        }
    }

    @Test
    void headsAndTheBallChangeTheCamera() {
        // Axolotl head under water: no water fog. Rabbit head: the water fog, and a 20% wider view.
        client.player.setNoGravity(true);
        client.level.setBlock(new BlockPos(0, 1, 0), Blocks.WATER.defaultBlockState(), 3);
        ClientTests.wear(player, Morph.AXOLOTL, false, BodyPart.HEAD);
        client.gameRenderer.renderLevel(1);
        assertEquals(FogType.NONE, client.gameRenderer.mainCamera().fogType);
        ClientTests.wear(player, Morph.RABBIT, false, BodyPart.HEAD);
        client.gameRenderer.renderLevel(1);
        assertEquals(FogType.WATER, client.gameRenderer.mainCamera().fogType);
        assertEquals(84F, client.gameRenderer.mainCamera().fov, 1e-4);

        // Armadillo body: the mouse turns the player until the body key rolls it up.
        ClientTests.wear(player, Morph.ARMADILLO, false, BodyPart.BODY);
        client.turnPlayer(30, 0);
        KeyMapping.click(InputConstants.Type.KEYBOARD, 27);
        client.tick();
        client.turnPlayer(30, 0);
        assertEquals(30F, client.player.getYRot());
    }
}
