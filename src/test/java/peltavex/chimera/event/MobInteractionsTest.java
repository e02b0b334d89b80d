/*
 * Checks how worn parts change what the player gets from using an item in the main hand, using an
 * item on a block, and interacting with an entity. Each test equips parts through the Parts
 * helpers, then drives the player's own use methods and asserts the returned InteractionResult and
 * the world afterwards. The fields give each test its own server, player and level, since JUnit
 * makes a new instance per test by default. The use helper replaces the main-hand stack. The useOn
 * helper aims at the centre of a block's top face.
 */
package peltavex.chimera.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static peltavex.chimera.Parts.wear;
import static peltavex.chimera.Parts.wearSet;

import org.junit.jupiter.api.Test;

import peltavex.chimera.TestHost;
import peltavex.chimera.morph.Morph;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.projectile.hurtingprojectile.WitherSkull;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** What the parts do when their player uses an item, a block or an entity. */
class MobInteractionsTest {

    private final MinecraftServer server = TestHost.server();
    private final ServerPlayer player = TestHost.join(server);
    private final ServerLevel level = player.level();

    private InteractionResult use(ItemStack held) {
        player.setItemSlot(EquipmentSlot.MAINHAND, held);
        return player.useItem(InteractionHand.MAIN_HAND);
    }

    private InteractionResult useOn(BlockPos pos) {
        // The hit is on the UP face and not inside the block, so a placed block lands at
        // pos.above(), which the bedrock step checks.
        return player.useItemOn(InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
    }

    @Test
    void usingItemsFollowsTheParts() {
        // With these two parts, one use eats one of the two apples and gives speed, while a bow
        // fails.
        wear(player, "horse:head", "vindicator:body");
        ItemStack apple = new ItemStack(Items.APPLE, 2);
        assertEquals(InteractionResult.SUCCESS, use(apple));
        assertEquals(1, apple.getCount());
        assertTrue(player.hasEffect(MobEffects.SPEED));
        assertEquals(InteractionResult.FAIL, use(new ItemStack(Items.BOW)));

        // Shearing oneself with a bogged head gives mushrooms, then waits out its cooldown.
        wear(player, "bogged:head");
        // Sneaking is set before shearing oneself. The second shear, still within the cooldown,
        // returns PASS.
        player.setShiftKeyDown(true);
        assertEquals(InteractionResult.SUCCESS, use(new ItemStack(Items.SHEARS)));
        // Matching on the "_mushroom" suffix accepts either mushroom the shear may give.
        assertTrue(player.getInventory().getItem(0).getItem().toString().endsWith("_mushroom"));
        assertEquals(InteractionResult.PASS, use(new ItemStack(Items.SHEARS)));

        // A wither head fires a skull instead of using the item, once per 10 seconds.
        wear(player, "wither:head");
        // Both empty-hand uses return FAIL, but the 10-block box around the origin holds only one
        // skull, so the second use fired nothing.
        assertEquals(InteractionResult.FAIL, use(ItemStack.EMPTY));
        assertEquals(InteractionResult.FAIL, use(ItemStack.EMPTY));
        assertEquals(1, level.getEntitiesOfClass(WitherSkull.class, new AABB(-5, -5, -5, 5, 5, 5)).size());
    }

    @Test
    void endermanArmsCarryABlock() {
        wear(player, "enderman:arms");
        // Stone and bedrock sit side by side along x, one and two blocks beyond the spot used in
        // the other tests.
        BlockPos stone = new BlockPos(2, 0, 0), bedrock = new BlockPos(3, 0, 0);
        level.setBlock(stone, Blocks.STONE.defaultBlockState(), 3);
        level.setBlock(bedrock, Blocks.BEDROCK.defaultBlockState(), 3);
        player.setShiftKeyDown(true);
        // Bedrock cannot be picked up, so the arms pass.
        assertEquals(InteractionResult.PASS, useOn(bedrock));
        player.getAbilities().mayBuild = false; // adventure or spectator mode
        assertEquals(InteractionResult.PASS, useOn(stone));
        player.getAbilities().mayBuild = true;
        // Success removes the stone, which the arms now carry into the later placement.
        assertEquals(InteractionResult.SUCCESS, useOn(stone));
        assertTrue(level.isEmptyBlock(stone));
        // Not onto the block the player stands on, where it would fill the player's space.
        level.setBlock(player.blockPosition().below(), Blocks.DIRT.defaultBlockState(), 3);
        assertEquals(InteractionResult.PASS, useOn(player.blockPosition().below()));
        // Using the bedrock's top face puts the stone on it.
        assertEquals(InteractionResult.SUCCESS, useOn(bedrock));
        assertTrue(level.getBlockState(bedrock.above()).is(Blocks.STONE));
    }

    @Test
    void grazingAndRidingFollowTheParts() {
        // The cow head turns grass into dirt. The pillager body makes a villager refuse the
        // player.
        wear(player, "cow:head", "pillager:body");
        BlockPos grass = new BlockPos(2, 0, 0);
        level.setBlock(grass, Blocks.GRASS_BLOCK.defaultBlockState(), 3);
        player.getAbilities().mayBuild = false;
        assertEquals(InteractionResult.PASS, useOn(grass));
        player.getAbilities().mayBuild = true;
        assertEquals(InteractionResult.SUCCESS, useOn(grass));
        assertTrue(level.getBlockState(grass).is(Blocks.DIRT));

        // The villager is created but never added to the level. interactOn is called on it
        // directly.
        Villager villager = EntityTypes.VILLAGER.create(level, EntitySpawnReason.EVENT);
        assertEquals(InteractionResult.FAIL, player.interactOn(villager, InteractionHand.MAIN_HAND));

        // Another player may ride a camel-bodied player, but not a plain one.
        ServerPlayer rider = TestHost.join(server);
        // The rider is checked on a plain player first, so the SUCCESS below comes from the camel
        // set alone.
        assertEquals(InteractionResult.PASS, rider.interactOn(player, InteractionHand.MAIN_HAND));
        wearSet(player, Morph.CAMEL);
        assertEquals(InteractionResult.SUCCESS, rider.interactOn(player, InteractionHand.MAIN_HAND));
        assertEquals(player, rider.getVehicle());
    }
}
