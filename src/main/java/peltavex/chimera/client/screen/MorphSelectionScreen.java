/*
 * Shows a two-pane menu for choosing among all Morph values and equipping their body parts. A
 * search box and a sort button rebuild the shared filtered list, and scroll and selected index
 * into that list. The left pane draws a scrollable window of it, and the right pane shows the
 * selected morph's cached preview entity, slot rows and wrapped descriptions. Drawing and click
 * handling compute the same pixel geometry separately, so a layout change must be made in both. A
 * slot click reads ChimeraClientData and sends a set-part request through ClientNetworking.
 */
package peltavex.chimera.client.screen;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import peltavex.chimera.client.ChimeraClientData;
import peltavex.chimera.client.net.ClientNetworking;
import peltavex.chimera.data.ChimeraData;
import peltavex.chimera.morph.BodyPart;
import peltavex.chimera.morph.Morph;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.LivingEntity;

/**
 * The morph menu: a master-detail screen. Choose a mob on the left to inspect
 * it — its 3D preview, the body part each slot gives you, and its full-set
 * description — then toggle its owned body parts on or off.
 */
public class MorphSelectionScreen extends Screen {

    /**
     * Pixel layout shared by drawing and hit-testing: the list spans x 10 to 130 and starts at y
     * 46, just below the search row (y 24, height 16), and the detail panel starts at x 150.
     */
    private static final int LIST_X = 10;
    private static final int LIST_W = 120;
    private static final int ROW_H = 16;
    private static final int LIST_TOP = 46;
    private static final int PANEL_X = 150;

    /**
     * Null until init runs; refreshFilter treats that as an empty query.
     */
    private EditBox search;
    private Button sortButton;
    /**
     * Rebuilt in place by refreshFilter; a visible row i shows entry i + scroll.
     */
    private final List<Morph> filtered = new ArrayList<>();
    /**
     * Null only when the filter matches nothing, and then the panel is neither drawn nor
     * clickable.
     */
    private Morph selected;
    /**
     * Index of the first visible row, kept between 0 and maxScroll().
     */
    private int scroll = 0;
    private SortMode sortMode = SortMode.DEFAULT;
    /**
     * computeIfAbsent does not store a null result, so a morph whose type yields no LivingEntity
     * is tried again on every frame.
     */
    private final EnumMap<Morph, LivingEntity> previews = new EnumMap<>(Morph.class);

    /** How the mob list is ordered — cycle with the sort button. */
    private enum SortMode {
        DEFAULT("default"),
        NAME("name"),
        OWNED("owned");

        final String key;

        SortMode(String key) {
            this.key = key;
        }

        /**
         * Wraps around at the end: OWNED has ordinal 2, and (2 + 1) % 3 = 0 gives DEFAULT.
         */
        SortMode next() {
            SortMode[] values = values();
            return values[(ordinal() + 1) % values.length];
        }

        Component label() {
            return Component.translatable("screen.chimera.morph_menu.sort." + key);
        }
    }

    public MorphSelectionScreen() {
        super(Component.translatable("screen.chimera.morph_menu.title"));
    }

    @Override
    protected void init() {
        // The search box gets 64 px; the sort button starts 4 px after it and is 52 px wide, so
        // both end at x 130 with the list.
        int searchW = LIST_W - 56;
        search = new EditBox(font, LIST_X, 24, searchW, 16,
                Component.translatable("screen.chimera.morph_menu.search"));
        search.setHint(Component.translatable("screen.chimera.morph_menu.search"));
        // Each edit rebuilds the list and returns to the top, since the old offset may exceed the
        // new list.
        search.setResponder(s -> {
            refreshFilter();
            scroll = 0;
        });
        addRenderableWidget(search);

        sortButton = Button.builder(sortMode.label(), b -> {
            sortMode = sortMode.next();
            b.setMessage(sortMode.label());
            refreshFilter();
            scroll = 0;
        }).bounds(LIST_X + searchW + 4, 24, LIST_W - searchW - 4, 16)
                .tooltip(Tooltip.create(Component.translatable("screen.chimera.morph_menu.sort.tooltip")))
                .build();
        addRenderableWidget(sortButton);

        // visibleRows depends on the current height, so a previous scroll value is clamped against
        // the new maxScroll.
        refreshFilter();
        scroll = Math.min(scroll, maxScroll());
        if (selected == null && !filtered.isEmpty()) {
            selected = filtered.get(0);
        }
    }

    private void refreshFilter() {
        // Lowercased and trimmed; an empty query keeps every morph.
        String query = search == null ? "" : search.getValue().toLowerCase(Locale.ROOT).trim();
        filtered.clear();
        for (Morph mob : Morph.values()) {
            String name = Component.translatable(mob.getTranslationKey()).getString().toLowerCase(Locale.ROOT);
            // A morph matches if the query is a substring of its lowercased translated name or of
            // its key.
            if (query.isEmpty() || name.contains(query) || mob.key().contains(query)) {
                filtered.add(mob);
            }
        }
        sortFiltered();
        // The selection survives when it is still listed; otherwise it falls to the first entry,
        // or to null on an empty list.
        if (!filtered.contains(selected)) {
            selected = filtered.isEmpty() ? null : filtered.get(0);
        }
    }

    /** Orders {@link #filtered} according to the current sort mode. */
    private void sortFiltered() {
        switch (sortMode) {
            case NAME -> filtered.sort(Comparator.comparing(this::displayName));
            // Sorts by owned part count, highest first, with ties broken by name. For example,
            // counts of 3, 0 and 3 put the two 3s first in alphabetical order.
            case OWNED -> filtered.sort(Comparator.comparingInt(this::ownedCount).reversed()
                    .thenComparing(this::displayName));
            case DEFAULT -> {
                // keep declaration order
            }
        }
    }

    /** Display name used for name sorting. */
    private String displayName(Morph mob) {
        return Component.translatable(mob.getTranslationKey()).getString().toLowerCase(Locale.ROOT);
    }

    private int visibleRows() {
        // For example, height 240 gives (240 - 46 - 20) / 16 = 10 full rows, and the partial row
        // is dropped.
        return (height - LIST_TOP - 20) / ROW_H;
    }

    private int maxScroll() {
        // With 25 entries and 10 rows the offset can reach 15; a list that fits gives 0.
        return Math.max(0, filtered.size() - visibleRows());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // A translucent backdrop drawn before super so the widgets appear above it.
        graphics.fill(0, 0, width, height, 0xC0101014);
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);

        // Title.
        graphics.text(font, title, width / 2 - font.width(title) / 2, 8, 0xFFFFFFFF, true);

        drawMobList(graphics, mouseX, mouseY);
        if (selected != null) {
            drawMobPanel(graphics, mouseX, mouseY);
        }
    }

    private void drawMobList(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        // List background.
        int listRight = LIST_X + LIST_W;
        int listBottom = height - 20;
        graphics.fill(LIST_X - 2, LIST_TOP - 2, listRight + 2, listBottom + 2, 0x80000000);

        // Clips row text to the list box so long names cannot spill into the panel.
        graphics.enableScissor(LIST_X - 2, LIST_TOP - 2, listRight + 2, listBottom + 2);
        int rows = visibleRows();
        for (int i = 0; i < rows && i + scroll < filtered.size(); i++) {
            Morph mob = filtered.get(i + scroll);
            int y = LIST_TOP + i * ROW_H;
            boolean hover = mouseX >= LIST_X && mouseX <= listRight && mouseY >= y && mouseY < y + ROW_H;
            // The selected highlight takes precedence over the hover highlight; 0 means no fill.
            int bg = mob == selected ? 0x804FA0FF : hover ? 0x40FFFFFF : 0;
            if (bg != 0) {
                graphics.fill(LIST_X, y, listRight, y + ROW_H - 1, bg);
            }
            int owned = ownedCount(mob);
            // Grays out morphs with no owned parts.
            int color = owned == 0 ? 0xFF777777 : 0xFFFFFFFF;
            graphics.text(font, Component.translatable(mob.getTranslationKey()),
                    LIST_X + 4, y + 4, color, false);
            // Owned-part progress, e.g. "3/5".
            graphics.text(font, Component.literal(owned + "/" + mob.getParts().size()),
                    listRight - 24, y + 4, 0xFFAAAAAA, false);
        }
        graphics.disableScissor();

        // Scrollbar rail + thumb.
        if (maxScroll() > 0) {
            int trackX = listRight + 4;
            int trackTop = LIST_TOP;
            int trackH = listBottom - LIST_TOP;
            graphics.fill(trackX, trackTop, trackX + 4, listBottom, 0x80000000);
            // The thumb is proportional to the visible share. At height 240 with 25 entries, 174 *
            // 10 / 25 = 69 px, never under 12. At scroll 15, thumbY = 46 + 105 * 15 / 15 = 151, so
            // the thumb ends exactly at listBottom 220.
            int thumbH = Math.max(12, trackH * visibleRows() / filtered.size());
            int thumbY = trackTop + (trackH - thumbH) * scroll / maxScroll();
            graphics.fill(trackX, thumbY, trackX + 4, thumbY + thumbH, 0xFFAAAAAA);
        }
    }

    private void drawMobPanel(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        // The panel runs from x 150 to width - 10, mirroring the list's left margin.
        int panelW = width - PANEL_X - LIST_X;
        graphics.fill(PANEL_X - 2, LIST_TOP - 2, PANEL_X + panelW, height - 20, 0x80000000);

        int right = PANEL_X + panelW;
        graphics.text(font, Component.translatable(selected.getTranslationKey()), PANEL_X + 6, LIST_TOP + 2, 0xFFFFD24F, true);

        // 3D preview block. Large morphs get a smaller scale so they fit the panel.
        LivingEntity preview = preview(selected);
        // A 70 × 90 box at (156, 62); clickSlots hard-codes the same offsets.
        int modelX0 = PANEL_X + 6;
        int modelY0 = LIST_TOP + 16;
        int modelX1 = modelX0 + 70;
        int modelY1 = modelY0 + 90;
        graphics.fill(modelX0, modelY0, modelX1, modelY1, 0x60000000);
        if (preview != null) {
            InventoryScreen.extractEntityInInventoryFollowsMouse(graphics, modelX0, modelY0, modelX1, modelY1,
                    previewScale(selected), 0.0625F, mouseX, mouseY, preview);
        }

        if (ChimeraClientData.getFullSetMob() == selected) {
            graphics.text(font, Component.translatable("chimera.hud.full_set", Component.translatable(selected.getTranslationKey())),
                    modelX1 + 10, modelY0, 0xFF66FF99, true);
        }

        // Body part slots. Click a slot to toggle it.
        int sx = modelX1 + 10, sw = right - 6 - sx;
        int sy = modelY0 + 12;
        for (BodyPart slot : BodyPart.values()) {
            // Slots without a part take no row; clickSlots skips the same slots so its rows line
            // up with the drawn ones.
            if (selected.getPart(slot) == null) {
                continue;
            }
            boolean owned = ChimeraClientData.ownsPart(selected, slot);
            boolean equipped = selected.key().equals(ChimeraClientData.getEquipped().get(slot));
            // A slot that already holds this morph is never shown locked, so it can still be
            // clicked to unequip.
            boolean locked = ChimeraData.isSlotLocked(ChimeraClientData.getEquipped(), slot) && !equipped;
            boolean hover = mouseX >= sx && mouseX <= sx + sw && mouseY >= sy && mouseY < sy + 14;
            // Equipped rows are blue, and only owned, unlocked rows light up on hover, matching
            // what toggleSlot will act on.
            int bg = equipped ? 0x804FA0FF : (hover && owned && !locked) ? 0x40FFFFFF : 0x40000000;
            graphics.fill(sx, sy, sx + sw, sy + 14, bg);
            Component label = Component.translatable("chimera.slot." + slot.key()).append(
                    equipped ? " ✔" : owned ? "" : (locked ? " 🔒" : " ?"));
            int color = !owned ? 0xFF888888 : locked ? 0xFFAA5555 : 0xFFFFFFFF;
            graphics.text(font, label, sx + 4, sy + 3, color, false);
            // Rows step by 16 px while each box is 14 px tall, leaving a 2 px gap.
            sy += ROW_H;
        }

        // Part and full-set descriptions below the preview / toggles.
        int dy = modelY1 + 6;
        int dw = right - 6 - (PANEL_X + 6);
        for (BodyPart slot : BodyPart.values()) {
            // This loop filters on offers(slot), not on getPart as the slot rows above do.
            if (!selected.offers(slot)) {
                continue;
            }
            Component partLine = Component.translatable("chimera.slot." + slot.key()).append(": ")
                    .append(Component.translatable(selected.partTranslationKey(slot)));
            // Wraps to the panel width at 10 px per line, with 2 px between parts.
            for (FormattedCharSequence line : font.split(partLine, dw)) {
                graphics.text(font, line, PANEL_X + 6, dy, 0xFFCCCCCC, false);
                dy += 10;
            }
            dy += 2;
        }
        Component set = Component.translatable("chimera.slot.set").append(": ")
                .append(Component.translatable(selected.fullSetTranslationKey()));
        for (FormattedCharSequence line : font.split(set, dw)) {
            graphics.text(font, line, PANEL_X + 6, dy, 0xFFFFD24F, false);
            dy += 10;
        }
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // List rows are tested first with the same geometry as drawMobList, including its right
        // edge.
        double mx = event.x();
        double my = event.y();
        int rows = visibleRows();
        for (int i = 0; i < rows && i + scroll < filtered.size(); i++) {
            int y = LIST_TOP + i * ROW_H;
            if (mx >= LIST_X && mx <= LIST_X + LIST_W && my >= y && my < y + ROW_H) {
                selected = filtered.get(i + scroll);
                return true;
            }
        }
        if (selected != null && clickSlots(mx, my)) {
            return true;
        }
        // Falls through to super so the search box and sort button still receive clicks.
        return super.mouseClicked(event, doubleClick);
    }

    /** Toggles a part slot when one of its rows is clicked. */
    private boolean clickSlots(double mx, double my) {
        int panelW = width - PANEL_X - LIST_X;
        int right = PANEL_X + panelW;
        int modelX1 = PANEL_X + 6 + 70;
        int sx = modelX1 + 10, sw = right - 6 - sx;
        // Recomputes drawMobPanel's geometry: modelX1 = 150 + 6 + 70 = 226, sx = 236, sy = 46 + 16
        // + 12 = 74.
        int sy = LIST_TOP + 16 + 12;
        for (BodyPart slot : BodyPart.values()) {
            if (selected.getPart(slot) == null) {
                continue;
            }
            if (mx >= sx && mx <= sx + sw && my >= sy && my < sy + 14) {
                toggleSlot(slot);
                return true;
            }
            sy += ROW_H;
        }
        return false;
    }

    /** Equips this mob's part into a slot, or unequips it if already equipped. */
    private void toggleSlot(BodyPart slot) {
        Map<BodyPart, String> equipped = ChimeraClientData.getEquipped();
        // Compares the equipped key, not ownership, so an equipped part is cleared even when the
        // slot is locked.
        boolean isEquipped = selected.key().equals(equipped.get(slot));
        if (isEquipped) {
            // An empty key is sent to empty the slot; a click on an unowned or locked slot sends
            // nothing.
            ClientNetworking.sendSetPart(slot.key(), "");
        } else if (ChimeraClientData.ownsPart(selected, slot) && !ChimeraData.isSlotLocked(equipped, slot)) {
            ClientNetworking.sendSetPart(slot.key(), selected.key());
        }
    }

    @Override
    public boolean mouseScrolled(double x, double y, double scrollX, double scrollY) {
        // Covers x 8 to 138: the list plus its scrollbar, which sits at 134 to 138.
        if (x >= LIST_X - 2 && x <= LIST_X + LIST_W + 8) {
            // Moves one row per wheel step whatever its size; scrolling up (positive) moves toward
            // the top.
            scroll = Math.max(0, Math.min(maxScroll(), scroll - (int) Math.signum(scrollY)));
            return true;
        }
        return super.mouseScrolled(x, y, scrollX, scrollY);
    }

    /**
     * Counts only the slots in mob.getParts() that ChimeraClientData reports as owned.
     */
    private int ownedCount(Morph mob) {
        int count = 0;
        for (BodyPart slot : mob.getParts().keySet()) {
            if (ChimeraClientData.ownsPart(mob, slot)) {
                count++;
            }
        }
        return count;
    }

    /**
     * A screen scale that fits the entity's largest dimension into the preview
     * box (~70px): small mobs use a generous scale, giant ones shrink so the
     * whole render stays visible.
     */
    private static int previewScale(Morph mob) {
        EntityDimensions dims = mob.getEntityType().getDimensions();
        // A mob 0.6 wide and 1.8 tall gives round(50 / 1.8) = 28. A 0.5 mob gives 100, capped at
        // 70, and a 12-high mob gives 4.
        float maxDim = Math.max(dims.width(), dims.height());
        if (maxDim <= 0) {
            return 28;
        }
        return (int) Math.max(4, Math.min(70, Math.round(50.0 / maxDim)));
    }

    /** Lazily creates and caches a preview entity for a mob. */
    private LivingEntity preview(Morph mob) {
        // Without a level no entity can be created; the panel then draws an empty box.
        if (minecraft == null || minecraft.level == null) {
            return null;
        }
        return previews.computeIfAbsent(mob, m -> {
            Entity created = m.getEntityType().create(minecraft.level, EntitySpawnReason.LOAD);
            if (created instanceof LivingEntity living) {
                // Negative, per-morph ID.
                living.setId(-(m.ordinal() + 1));
                return living;
            }
            return null;
        });
    }

    @Override
    public boolean isPauseScreen() {
        // Keeps a single-player game running while the menu is open.
        return false;
    }

}
