// Stand-in for Minecraft's PotionContents: only what Chimera Craft calls.
package net.minecraft.world.item.alchemy;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public record PotionContents(Holder<Potion> potion, List<MobEffectInstance> customEffects) {
    public static final PotionContents EMPTY = new PotionContents(null, List.of());

    public static ItemStack createItemStack(Item item, Holder<Potion> potion) {
        ItemStack stack = new ItemStack(item);
        stack.set(DataComponents.POTION_CONTENTS, new PotionContents(potion, List.of()));
        return stack;
    }

    public boolean is(Holder<Potion> other) { return potion == other; }

    public boolean hasEffects() { return !allEffects().isEmpty(); }

    public PotionContents withEffectAdded(MobEffectInstance effect) {
        List<MobEffectInstance> effects = new ArrayList<>(customEffects);
        effects.add(effect);
        return new PotionContents(potion, effects);
    }

    /** Gives a copy of each effect, its duration scaled. */
    public void forEachEffect(Consumer<MobEffectInstance> action, float durationScale) {
        for (MobEffectInstance e : allEffects()) {
            action.accept(new MobEffectInstance(e.getEffect(), (int) (e.getDuration() * durationScale), e.getAmplifier()));
        }
    }

    private List<MobEffectInstance> allEffects() {
        // Custom effects come first here; Minecraft lists the potion's own effects before the
        // custom ones.
        List<MobEffectInstance> all = new ArrayList<>(customEffects);
        if (potion != null) all.addAll(potion.value().effects());
        return all;
    }
}
