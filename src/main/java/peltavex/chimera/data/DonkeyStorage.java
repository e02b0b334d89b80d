package peltavex.chimera.data;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/**
 * The Container behind the donkey and mule storage menus. It reads and writes the player's own
 * list in ChimeraData, so there is no copy to write back, and it runs the save callback on every
 * change.
 */
public final class DonkeyStorage implements Container {

    private final NonNullList<ItemStack> items;
    private final Runnable save;

    public DonkeyStorage(NonNullList<ItemStack> items, Runnable save) {
        this.items = items;
        this.save = save;
    }

    @Override
    public int getContainerSize() {
        return items.size();
    }

    @Override
    public ItemStack getItem(int slot) {
        return items.get(slot);
    }

    @Override
    public ItemStack removeItem(int slot, int count) {
        ItemStack stack = items.get(slot);
        if (stack.isEmpty() || count <= 0) {
            return ItemStack.EMPTY;
        }
        // Takes up to count items off the slot; the rest stays in place.
        ItemStack taken = stack.copy();
        taken.setCount(Math.min(count, stack.getCount()));
        stack.shrink(taken.getCount());
        if (stack.isEmpty()) {
            items.set(slot, ItemStack.EMPTY);
        }
        setChanged();
        return taken;
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        items.set(slot, stack);
        setChanged();
    }

    @Override
    public void setChanged() {
        save.run();
    }
}
