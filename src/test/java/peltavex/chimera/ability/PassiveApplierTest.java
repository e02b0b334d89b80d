package peltavex.chimera.ability;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static peltavex.chimera.Parts.wear;
import static peltavex.chimera.Parts.wearSet;

import org.junit.jupiter.api.Test;

import peltavex.chimera.TestHost;
import peltavex.chimera.data.ChimeraState;
import peltavex.chimera.morph.BodyPart;
import peltavex.chimera.morph.Morph;
import peltavex.chimera.net.ChimeraNetworking.SyncPosePayload;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

/** The passives of the worn parts and full set, applied on every server tick. */
class PassiveApplierTest {

    private final MinecraftServer server = TestHost.server();
    private final ServerPlayer player = TestHost.join(server);
    private final ServerPlayer viewer = TestHost.join(server);

    @Test
    void partPassivesApplyEachTick() {
        player.level().setBlock(new BlockPos(0, 2, 0), Blocks.STONE.defaultBlockState(), 3);
        Mob spider = EntityTypes.SPIDER.create(player.level(), EntitySpawnReason.EVENT);
        spider.setPos(3, 0, 0);
        spider.setTarget(player);
        player.level().addFreshEntity(spider);
        wear(player, "wolf:body", "armadillo:head", "bat:arms", "bat:legs");
        server.tick();

        assertEquals(6.0, player.getAttributeValue(Attributes.ARMOR));
        assertTrue(player.getAbilities().mayfly);
        assertNull(spider.getTarget());
        assertTrue(spider.hasEffect(MobEffects.SPEED));

        // Flying up under the stone and crouching: the bat legs roost, and the viewer sees the pose.
        player.getAbilities().flying = true;
        player.setPos(0, 0.2, 0);
        player.setShiftKeyDown(true);
        viewer.payloads.clear();
        server.tick();
        assertTrue(player.hasEffect(MobEffects.SLOW_FALLING));
        assertEquals(new SyncPosePayload(player.getUUID(), 0x4), viewer.payloads.get(0));

        // Taking the parts off drops the armor and the flight.
        ChimeraState.getData(player).setSlot(BodyPart.BODY, null);
        ChimeraState.getData(player).setSlot(BodyPart.ARMS, null);
        server.tick();
        assertEquals(0.0, player.getAttributeValue(Attributes.ARMOR));
        assertFalse(player.getAbilities().mayfly || player.getAbilities().flying);

        // Cow legs landing from a ledge break the soft blocks around the feet.
        wear(player, "cow:legs");
        BlockPos grass = new BlockPos(5, 0, 0);
        player.level().setBlock(grass.offset(1, -1, 0), Blocks.STONE.defaultBlockState(), 3);
        player.level().setBlock(grass, Blocks.SHORT_GRASS.defaultBlockState(), 3);
        player.setPos(6.5, 6, 0.5);
        for (int i = 0; i < 40; i++) server.tick();
        assertTrue(player.onGround());
        assertTrue(player.level().isEmptyBlock(grass));
    }

    @Test
    void fullSetsLiftWeaknessesAndKeepGearUp() {
        wear(player, "zombie:body");
        server.tick();
        assertEquals(80, player.getRemainingFireTicks());

        // The full zombie set no longer burns in the sun.
        wear(player, "zombie:head", "zombie:arms", "zombie:legs");
        player.clearFire();
        server.tick();
        assertEquals(0, player.getRemainingFireTicks());

        // The full bogged set mends the bow in hand and restocks arrows once a second.
        wearSet(player, Morph.BOGGED);
        ItemStack bow = new ItemStack(Items.BOW);
        bow.setDamageValue(100);
        player.setItemSlot(EquipmentSlot.MAINHAND, bow);
        for (int i = 0; i < 20; i++) server.tick();
        assertEquals(0, bow.getDamageValue());
        assertEquals("16 minecraft:arrow", player.getInventory().getItem(0).toString());
    }
}
