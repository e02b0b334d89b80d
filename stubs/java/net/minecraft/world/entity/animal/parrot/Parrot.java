// Stand-in for Minecraft's Parrot: only what Chimera Craft calls.
package net.minecraft.world.entity.animal.parrot;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.level.Level;

public class Parrot extends Animal {
    public Parrot(EntityType<? extends Parrot> type, Level level) {
        super(type, level);
    }

    /** Plays the voice of a hostile mob within 20 blocks of the entity, if there is one. */
    public static boolean imitateNearbyMobs(Level level, Entity entity) {
        for (Mob mob : level.getEntitiesOfClass(Mob.class, entity.getBoundingBox().inflate(20.0))) {
            if (mob instanceof Enemy && !mob.isSilent()) {
                level.playSound(null, entity.getX(), entity.getY(), entity.getZ(), SoundEvents.PARROT_IMITATE, SoundSource.PLAYERS, 0.7F, 1.0F);
                return true;
            }
        }
        return false;
    }
}
