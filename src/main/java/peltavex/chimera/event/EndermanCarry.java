package peltavex.chimera.event;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import peltavex.chimera.data.ChimeraState;
import peltavex.chimera.morph.BodyPart;
import peltavex.chimera.morph.Morph;

import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;

/**
 * With Enderman arms equipped, shift-using a block with an empty main hand
 * picks it up; using a block again places the carried block there or on
 * the clicked face. Carried blocks are held in memory only.
 */
public final class EndermanCarry {
    /**
     * Each player carries at most one block. It is kept in memory only and lost on restart. Only
     * the state is stored, which is enough because carriable rejects block entities.
     */
    private static final Map<UUID, BlockState> CARRIED = new HashMap<>();

    private EndermanCarry() {
    }

    public static void register() {
        UseBlockCallback.EVENT.register(EndermanCarry::onUseBlock);
    }

    private static InteractionResult onUseBlock(Player player, Level world, InteractionHand hand, BlockHitResult hit) {
        // The callback runs before the game mode is checked, so players that may not build pass.
        if (world.isClientSide() || hand != InteractionHand.MAIN_HAND
                || !(player instanceof ServerPlayer sp) || !sp.mayBuild()) {
            return InteractionResult.PASS;
        }
        if (ChimeraState.getData(sp).getEquippedMob(BodyPart.ARMS) != Morph.ENDERMAN) {
            return InteractionResult.PASS;
        }
        ServerLevel level = sp.level();
        UUID uuid = sp.getUUID();
        BlockPos hitPos = hit.getBlockPos();
        BlockState carried = CARRIED.get(uuid);
        // While a block is carried, every use tries to place it, with no shift or empty hand
        // needed. A second block cannot be picked up.
        if (carried != null) {
            // A replaceable clicked block, such as grass, is replaced in place. Otherwise the
            // block goes on the neighbour at the clicked face.
            BlockPos target = world.getBlockState(hitPos).canBeReplaced()
                    ? hitPos : hitPos.relative(hit.getDirection());
            // A living entity in the target space blocks the placement, so none is trapped in it.
            if (world.getBlockState(target).canBeReplaced() && carried.canSurvive(world, target)
                    && world.getEntitiesOfClass(LivingEntity.class, new AABB(target)).isEmpty()) {
                world.setBlockAndUpdate(target, carried);
                CARRIED.remove(uuid);
                level.playSound(null, target, SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 0.7F, 1.2F);
                return InteractionResult.SUCCESS;
            }
            // If placement fails, the block stays carried.
            return InteractionResult.PASS;
        }
        if (sp.getMainHandItem().isEmpty() && sp.isShiftKeyDown() && carriable(world, hitPos)) {
            // The state is read before removal; afterwards the position holds air.
            CARRIED.put(uuid, world.getBlockState(hitPos));
            world.removeBlock(hitPos, false);
            level.playSound(null, hitPos, SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 0.7F, 0.8F);
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.PASS;
    }

    private static boolean carriable(Level world, BlockPos pos) {
        BlockState state = world.getBlockState(pos);
        // Unbreakable blocks report -1, so they fail the hardness >= 0 test. The < 50 bound
        // excludes obsidian-hard blocks.
        float hardness = state.getDestroySpeed(world, pos);
        // The empty-fluid test also rejects waterlogged blocks. A full collision shape rules out
        // slabs, stairs and plants.
        return !state.isAir() && !state.hasBlockEntity() && state.getFluidState().isEmpty()
                && hardness >= 0 && hardness < 50
                && state.isCollisionShapeFullBlock(world, pos);
    }
}
