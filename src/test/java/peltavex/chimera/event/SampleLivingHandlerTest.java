package peltavex.chimera.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import peltavex.chimera.TestHost;
import peltavex.chimera.advancement.ChimeraAdvancements;
import peltavex.chimera.config.ChimeraConfig;
import peltavex.chimera.data.ChimeraData;
import peltavex.chimera.data.ChimeraState;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;

/** Gazing at a living morph mob within 8 blocks samples a part after the warmup. */
class SampleLivingHandlerTest {

    private final MinecraftServer server = TestHost.server();
    private final ServerLevel level = server.overworld();
    private final ServerPlayer player = TestHost.join(server);
    private final ChimeraData data = ChimeraState.getData(player);

    /** The player stands at the origin looking along +z; every roll succeeds. */
    @BeforeEach
    void setUp() {
        for (int x = -1; x <= 1; x++) for (int z = -1; z <= 12; z++) level.setBlockAndUpdate(new BlockPos(x, -1, z), Blocks.STONE.defaultBlockState());
        ChimeraConfig.get().sampleChanceMultiplier = 5;
    }

    @AfterEach
    void restoreConfig() {
        ChimeraConfig.load();
    }

    @Test
    void gazingAtAMobSamplesAPartAfterTheWarmup() {
        TestHost.spawn(EntityTypes.WARDEN, level, 0, 0, 5);
        // The first tick picks the target, then 40 ticks of gazing lead to the first roll.
        TestHost.ticks(server, 40);
        assertTrue(data.getOwnedParts().isEmpty());
        assertTrue(level.particles.isEmpty());
        TestHost.ticks(server, 1);
        assertEquals(1, data.getOwnedParts().size());
        assertTrue(level.particles.contains("sculk_soul 1"), level.particles.toString());
        assertTrue(TestHost.text(player.actionBar).get(0).matches("Sampled Warden (Head|Body|Arms|Legs) \\(Warden\\)\\."));
        assertTrue(level.sounds.stream().anyMatch(s -> s.contains("levelup") && s.endsWith(" 0.7 1.4")), level.sounds.toString());
        assertTrue(player.getAdvancements().isDone(server.getAdvancements().get(ChimeraAdvancements.SAMPLE)));
        // A success restarts the channel on the same mob.
        TestHost.ticks(server, 39);
        assertEquals(1, data.getOwnedParts().size());
        TestHost.ticks(server, 1);
        assertEquals(2, data.getOwnedParts().size());
    }

    @Test
    void noSampleWithoutAClearGazeWithinRange() {
        // Beyond 8 blocks: nothing.
        LivingEntity far = TestHost.spawn(EntityTypes.WARDEN, level, 0, 0, 10);
        TestHost.ticks(server, 61);
        assertTrue(data.getOwnedParts().isEmpty());
        // A block between the eyes and the mob: nothing.
        far.discard();
        TestHost.spawn(EntityTypes.WARDEN, level, 0, 0, 5);
        level.setBlockAndUpdate(new BlockPos(0, 1, 2), Blocks.STONE.defaultBlockState());
        TestHost.ticks(server, 61);
        assertTrue(data.getOwnedParts().isEmpty());
        // Looking away halfway through the warmup restarts the clock.
        level.removeBlock(new BlockPos(0, 1, 2), false);
        TestHost.ticks(server, 30);
        player.setYRot(90);
        server.tick();
        player.setYRot(0);
        TestHost.ticks(server, 40);
        assertTrue(data.getOwnedParts().isEmpty());
        TestHost.ticks(server, 1);
        assertEquals(1, data.getOwnedParts().size());
        // Every part of the mob owned: the gaze drops.
        TestHost.command(player, 4, "chimera give warden");
        player.actionBar.clear();
        TestHost.ticks(server, 61);
        assertEquals(List.of(), player.actionBar);
    }
}
