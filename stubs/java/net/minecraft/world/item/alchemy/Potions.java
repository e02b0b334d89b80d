// Stand-in for Minecraft's Potions: only the potions Chimera Craft names.
package net.minecraft.world.item.alchemy;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

public final class Potions {
    public static final Holder<Potion> INVISIBILITY = register("invisibility", new MobEffectInstance(MobEffects.INVISIBILITY, 3600));
    public static final Holder<Potion> FIRE_RESISTANCE = register("fire_resistance", new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 3600));
    public static final Holder<Potion> STRONG_HEALING = register("strong_healing", new MobEffectInstance(MobEffects.INSTANT_HEALTH, 1, 1));
    public static final Holder<Potion> STRONG_SWIFTNESS = register("strong_swiftness", new MobEffectInstance(MobEffects.SPEED, 1800, 1));
    public static final Holder<Potion> STRONG_HARMING = register("strong_harming", new MobEffectInstance(MobEffects.INSTANT_DAMAGE, 1, 1));

    private Potions() {}

    private static Holder<Potion> register(String name, MobEffectInstance effect) {
        // Each holder is direct and unregistered here, unlike Minecraft, where potions are
        // registry references.
        return Holder.direct(new Potion(name, List.of(effect)));
    }
}
