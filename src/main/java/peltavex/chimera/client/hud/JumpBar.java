/*
 * Reuses the vanilla jump bar sprites to show the Camel dash charge, centered above the hotbar.
 * The charge is read from ChimeraClientData only when camel or camel husk legs are equipped.
 * Otherwise it is zero and nothing is drawn. The progress sprite is cropped to the charged
 * fraction of the bar width.
 */
package peltavex.chimera.client.hud;

import peltavex.chimera.client.ChimeraClientData;
import peltavex.chimera.morph.BodyPart;
import peltavex.chimera.morph.Morph;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;

/**
 * The vanilla horse jump bar sprites, driven by the Camel dash charge instead of a mount's
 * jump charge.
 */
public final class JumpBar implements HudElement {
    private static final Identifier BACKGROUND = Identifier.withDefaultNamespace("hud/jump_bar_background");
    private static final Identifier PROGRESS = Identifier.withDefaultNamespace("hud/jump_bar_progress");
    private static final int BAR_WIDTH = 182;
    private static final int BAR_HEIGHT = 5;

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, DeltaTracker delta) {
        Minecraft client = Minecraft.getInstance();
        LocalPlayer player = client.player;
        if (player == null) {
            return;
        }
        float charge = dashCharge(player);
        // No charge hides the bar entirely, background included.
        if (charge <= 0.0F) {
            return;
        }
        // 91 is half of the 182-pixel width, which centers the bar.
        int x = graphics.guiWidth() / 2 - 91;
        int y = graphics.guiHeight() - 32 + 3;
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, BACKGROUND, x, y, BAR_WIDTH, BAR_HEIGHT);
        // Example: charge 0.5 fills 91 pixels; tiny charges round down to 0 and draw only the
        // background.
        int filled = (int) (charge * BAR_WIDTH);
        if (filled > 0) {
            // This overload takes the full sprite size, a source offset of 0,0 and a destination
            // width, so the progress sprite is cut off at filled rather than stretched.
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED, PROGRESS,
                BAR_WIDTH, BAR_HEIGHT, 0, 0, x, y, filled, BAR_HEIGHT);
        }
    }

    /** The Camel dash charge, clamped to 0–1; zero unless camel or camel husk legs are worn. */
    private static float dashCharge(LocalPlayer player) {
        String legs = ChimeraClientData.getEquipped().get(BodyPart.LEGS);
        // A null or any other legs key fails both equals calls.
        boolean dashMob = Morph.CAMEL.key().equals(legs) || Morph.CAMEL_HUSK.key().equals(legs);
        if (!dashMob) {
            return 0.0F;
        }
        return Mth.clamp(ChimeraClientData.getCamelDashCharge(), 0.0F, 1.0F);
    }
}
