// Stand-in for Minecraft's ClientLevel: only what Chimera Craft calls. The client's own level;
// its blocks, light and entities are set apart from the server's. Every sound the client plays
// goes through its playSound.
package net.minecraft.client.multiplayer;

import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel(ResourceKey<Level> dimension) {
        super(true, dimension);
    }

    /** Ticks each entity still in the level, as a client tick does. */
    public void tickEntities() {
        gameTime++;
        for (Entity e : List.copyOf(entities)) {
            if (!e.isRemoved()) e.tick();
        }
    }

    public List<Entity> entitiesForRendering() { return List.copyOf(entities); }

    /** The client plays the sound at the position (recorded in `sounds`). */
    @Override
    public void playSound(Entity except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume,
                          float pitch) {
        super.playSound(except, x, y, z, sound, source, volume, pitch);
    }
}
