// Stand-in for Minecraft's ChestMenu: only what Chimera Craft calls. The menu's slots are the
// container's slots; a click is not simulated.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;

public class ChestMenu extends AbstractContainerMenu {
    private final MenuType type;
    private final Container container;
    private final int rows;

    public ChestMenu(MenuType type, int containerId, Inventory inventory, Container container, int rows) {
        super(containerId);
        this.type = type;
        this.container = container;
        this.rows = rows;
    }

    public Container getContainer() { return container; }
    public int getRowCount() { return rows; }
}
