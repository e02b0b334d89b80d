/*
 * Draws the essence bar and one row per body part in the lower-left corner, laid out upward from
 * the screen bottom. Every value is read fresh from ChimeraClientData on each call, and nothing is
 * cached between frames. The total line count is worked out first. That lets the bar sit high
 * enough to leave room below it for the part rows plus any full-set banner, hint and hidden-name
 * lines.
 */
package peltavex.chimera.client.hud;

import java.util.EnumMap;

import peltavex.chimera.client.ChimeraClientData;
import peltavex.chimera.morph.BodyPart;
import peltavex.chimera.morph.Morph;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/** Essence bar + the four equipped body-part slots, bottom-left. */
public final class ChimeraHud implements HudElement {
    private static final int BAR_WIDTH = 90;
    private static final int LINE_HEIGHT = 11;
    /**
     * Hotkey labels shown before each row, indexed by the row counter in BodyPart order; there
     * must be at least as many entries as BodyPart values or the loop runs past the array.
     */
    private static final String[] SLOT_KEYS = {"Z", "X", "C", "V"};

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, DeltaTracker delta) {
        Minecraft client = Minecraft.getInstance();
        if (client.player == null) {
            return;
        }
        EnumMap<BodyPart, String> equipped = ChimeraClientData.getEquipped();
        // With nothing equipped the whole HUD is skipped, the essence bar included.
        if (equipped.isEmpty()) {
            return;
        }
        Font font = client.font;
        Morph fullSet = ChimeraClientData.getFullSetMob();
        boolean morphed = ChimeraClientData.isMorphed(client.player.getUUID());
        boolean nameHidden = ChimeraClientData.isNameHidden(client.player.getUUID());
        int essence = ChimeraClientData.getEssence();
        int maxEssence = ChimeraClientData.getMaxEssence();

        int x = 6;
        int bottom = graphics.guiHeight() - 6;

        // Two lines for the full-set banner and its hint, one for the hidden-name warning; these
        // must match what is drawn after the loop or the stack overlaps or leaves a gap.
        int extraLines = (fullSet != null ? 2 : 0) + (nameHidden ? 1 : 0);
        int lines = BodyPart.values().length + extraLines;
        // Example: with four parts and a full set, lines = 6 and the bar top sits 6 * 11 + 8 = 74
        // pixels above bottom, leaving room for the rows beneath it.
        int barY = bottom - lines * LINE_HEIGHT - 8;
        graphics.fill(x, barY, x + BAR_WIDTH, barY + 6, 0x90000000);
        // Scales essence to pixels, so 30 of 60 gives 45; a zero max yields an empty bar instead
        // of dividing by zero.
        int filled = maxEssence > 0 ? (int) (BAR_WIDTH * (essence / (double) maxEssence)) : 0;
        graphics.fill(x, barY, x + filled, barY + 6, 0xFF33CCFF);
        // The label sits 9 pixels above the bar's top edge.
        graphics.text(font, Component.literal("Essence " + essence + "/" + maxEssence),
            x, barY - LINE_HEIGHT + 2, 0xFFFFFFFF, true);

        // Rows start 3 pixels under the 6-pixel-high bar.
        int lineY = barY + 9;
        int row = 0;
        for (BodyPart slot : BodyPart.values()) {
            String mobKey = equipped.get(slot);
            Morph mob = Morph.byKey(mobKey);
            int color;
            MutableComponent name;
            // An empty or unknown slot shows a grey dash placeholder.
            if (mob == null) {
                name = Component.translatable("chimera.slot." + slot.key()).append(": —");
                color = 0xFF666666;
            } else {
                name = Component.translatable(mob.getTranslationKey())
                    .append(" ").append(Component.translatable("chimera.slot." + slot.key()));
                int cooldown = ChimeraClientData.getCooldown(mob.partId(slot));
                if (cooldown > 0) {
                    // Cooldown is in ticks at 20 per second; 25 ticks shows (2s) and 1 tick shows
                    // (1s), so a running cooldown never reads 0s.
                    name.append(Component.literal(" (" + (cooldown / 20 + 1) + "s)"));
                    color = 0xFF888888;
                } else {
                    color = 0xFFFFFFFF;
                }
            }
            MutableComponent line = Component.literal("[" + SLOT_KEYS[row] + "] ").append(name);
            graphics.text(font, line, x, lineY + row * LINE_HEIGHT, color, true);
            row++;
        }

        // Continues directly below the last slot row.
        int y = lineY + row * LINE_HEIGHT;
        if (fullSet != null) {
            MutableComponent banner = Component.translatable("chimera.hud.full_set",
                Component.translatable(fullSet.getTranslationKey()));
            if (morphed) {
                banner.append(Component.translatable("chimera.hud.morphed_suffix"));
            }
            // Green when morphed, gold when the set is complete but not yet morphed.
            graphics.text(font, banner, x, y, morphed ? 0xFF66FF99 : 0xFFFFD24F, true);
            y += LINE_HEIGHT;
            graphics.text(font,
                Component.translatable(morphed ? "chimera.hud.morph_hint_off" : "chimera.hud.morph_hint_on"),
                x, y, 0xFFAAAAAA, true);
            y += LINE_HEIGHT;
        }
        if (nameHidden) {
            graphics.text(font, Component.translatable("chimera.hud.name_hidden"),
                x, y, 0xFFFF7070, true);
        }
    }
}
