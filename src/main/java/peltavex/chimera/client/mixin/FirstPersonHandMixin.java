/*
 * Gives FullSetRenderer the first chance to draw the first-person hands each frame. If it reports
 * that it submitted them, the vanilla hands and held items are cancelled. When there is no local
 * player, or it declines, vanilla renders as usual.
 */
package peltavex.chimera.client.mixin;

import com.mojang.blaze3d.vertex.PoseStack;

import peltavex.chimera.client.render.FullSetRenderer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.FirstPersonHandsAndItemsRenderer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.state.level.FirstPersonHandsAndItemsRenderState;
import net.minecraft.client.renderer.state.level.PlayerRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Lets {@link FullSetRenderer} submit the first-person hands; the vanilla hands and items
 * are skipped whenever it does.
 */
@Mixin(FirstPersonHandsAndItemsRenderer.class)
public abstract class FirstPersonHandMixin {
    @Inject(method = "submitHandsWithItems", at = @At("HEAD"), cancellable = true)
    private void chimera$morphHands(float partialTick, PoseStack poseStack,
            SubmitNodeCollector collector, PlayerRenderState renderState,
            FirstPersonHandsAndItemsRenderState handsState, CallbackInfo ci) {
        LocalPlayer player = Minecraft.getInstance().player;
        // The null check short-circuits, so the renderer is never called without a player.
        if (player != null && FullSetRenderer.submitFirstPersonHands(
                poseStack, collector, player, partialTick)) {
            ci.cancel();
        }
    }
}
