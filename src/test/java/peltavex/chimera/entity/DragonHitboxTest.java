/*
 * Places a morphed player on a stone strip and counts the DragonHitboxPart entities around the
 * origin. Wearing the ender dragon set spawns no parts by itself; the morph toggle adds eight,
 * which follow the player and pass on hits from other attackers but not from the player. Toggling
 * again removes them.
 */
package peltavex.chimera.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static peltavex.chimera.Parts.wearSet;

import java.util.List;

import org.junit.jupiter.api.Test;

import peltavex.chimera.TestHost;
import peltavex.chimera.morph.Morph;
import peltavex.chimera.net.ChimeraNetworking;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

/** A player morphed into the full ender dragon set carries hitbox parts that pass hits on. */
class DragonHitboxTest {

    private final MinecraftServer server = TestHost.server();
    private final ServerPlayer player = TestHost.join(server);
    private final ServerLevel level = player.level();

    /**
     * Looks for parts within 50 blocks of the origin on each axis, which covers the player's moves
     * in this test.
     */
    private List<DragonHitboxPart> parts() {
        return level.getEntitiesOfClass(DragonHitboxPart.class, new AABB(-50, -50, -50, 50, 50, 50));
    }

    /**
     * The toggle payload is received as if the player sent it, and two server ticks follow before
     * parts are counted.
     */
    private void toggleMorph() {
        ServerPlayNetworking.receive(player, new ChimeraNetworking.ToggleStatePayload(ChimeraNetworking.TOGGLE_MORPH));
        server.tick();
        server.tick();
    }

    @Test
    void partsFollowTheMorphedPlayerAndPassHitsOn() {
        for (int x = -1; x <= 11; x++) level.setBlock(new BlockPos(x, -1, 0), Blocks.STONE.defaultBlockState(), 3);
        wearSet(player, Morph.ENDER_DRAGON);
        server.tick();
        // Wearing the whole set without the morph toggle leaves no parts in the level.
        assertTrue(parts().isEmpty());
        toggleMorph();
        assertEquals(8, parts().size());

        // The head stays 6.5 blocks ahead of the player (facing +z) as it moves.
        player.setPos(10, 0, 0);
        server.tick();
        // The head is picked out by its entity type among the eight parts.
        DragonHitboxPart head = parts().stream().filter(p -> p.getType() == ModEntities.DRAGON_HEAD).findFirst().get();
        assertEquals(10, head.getX(), 1e-3);
        // With the player moved to x 10, the head is at x 10 and z 6.5.
        assertEquals(6.5, head.getZ(), 1e-3);

        // A zombie's hit on a part hurts the player; the player's own hit does not.
        LivingEntity zombie = EntityTypes.ZOMBIE.create(level, EntitySpawnReason.EVENT);
        // A 5-point zombie hit on the head is accepted and lowers the player from 20 to 15.
        assertTrue(head.hurtServer(level, level.damageSources().mobAttack(zombie), 5));
        assertEquals(15, player.getHealth());
        // The invulnerable time is reset so a passed-on hit would land; health stays at 15 because
        // the player's own hit is not passed on.
        player.setInvulnerableTime(0);
        player.attack(head);
        assertEquals(15, player.getHealth());

        toggleMorph();
        assertTrue(parts().isEmpty());
        // The head entity held from before is no longer alive, so toggling off removes the parts
        // rather than only hiding them.
        assertFalse(head.isAlive());
    }
}
