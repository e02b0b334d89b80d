/*
 * Kills mobs with different damage sources and checks what a credited kill grants. A kill by the
 * player, or by the player's projectile, adds one part of the victim's morph. It sends a sync
 * payload and shows an action-bar message, a sound, particles and the chat messages. Kills by
 * mobs, failed rolls and kills when every part is already owned change nothing. One test sets the
 * config's unlock chance, so the config is reloaded after each test.
 */
package peltavex.chimera.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import peltavex.chimera.TestHost;
import peltavex.chimera.advancement.ChimeraAdvancements;
import peltavex.chimera.config.ChimeraConfig;
import peltavex.chimera.data.ChimeraData;
import peltavex.chimera.data.ChimeraState;
import peltavex.chimera.net.ChimeraNetworking;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.arrow.Arrow;

/** A kill credited to a player may unlock a part of the victim's morph. */
class AcquisitionHandlerTest {

    private final MinecraftServer server = TestHost.server();
    private final ServerLevel level = server.overworld();
    private final ServerPlayer player = TestHost.join(server);

    @AfterEach
    void restoreConfig() {
        // Reloading from the file undoes the unlock chance the second test sets in memory.
        ChimeraConfig.load();
    }

    /**
     * Spawns the victim at (4, 0, 0) and hurts it with Float.MAX_VALUE, which kills a mob of any
     * health in one hit.
     */
    private LivingEntity kill(EntityType<? extends LivingEntity> type, net.minecraft.world.damagesource.DamageSource source) {
        LivingEntity victim = type.create(level, EntitySpawnReason.MOB_SUMMONED);
        victim.setPos(4, 0, 0);
        level.addFreshEntity(victim);
        victim.hurtServer(level, source, Float.MAX_VALUE);
        return victim;
    }

    @Test
    void aPlayersKillUnlocksAPartWithItsEffects() {
        // Clearing the payloads makes index 0 the sync sent for this kill.
        player.payloads.clear();
        // A warden's 500 health is above the 200 reference, so the default chance is 1.
        kill(EntityTypes.WARDEN, level.damageSources().playerAttack(player));
        ChimeraData data = ChimeraState.getData(player);
        assertEquals(1, data.getOwnedParts().size());
        String part = data.getOwnedParts().iterator().next();
        assertTrue(part.startsWith("warden:"), part);
        assertTrue(player.payloads.get(0) instanceof ChimeraNetworking.SyncDataPayload sync && sync.ownedParts().contains(part));
        // The unlocked slot can be any of the four, so the message is matched with a pattern
        // rather than a fixed text.
        assertTrue(TestHost.text(player.actionBar).get(0).matches("Unlocked Warden (Head|Body|Arms|Legs) \\(Warden\\)\\."));
        // The host records sounds as strings; the check wants a levelup sound whose last two
        // fields are 0.7 and 1.2.
        assertTrue(level.sounds.stream().anyMatch(s -> s.contains("levelup") && s.endsWith(" 0.7 1.2")), level.sounds.toString());
        assertTrue(level.particles.contains("soul 20"), level.particles.toString());
        // The first unlock sends two intro lines and two advancement messages.
        assertEquals(List.of("You absorbed your first mob part! Open the morph menu to equip it.",
                "Collect a full set from one mob to morph into it.",
                "Player has made the advancement [Chimera Craft]",
                "Player has made the advancement [Trophy of Titans]"), TestHost.text(player.chat));

        // The intro shows once; a projectile kill counts for the shooter.
        kill(EntityTypes.WARDEN, level.damageSources().indirectMagic(new Arrow(level, player), player));
        assertEquals(2, data.getOwnedParts().size());
        // The chat still holds 4 messages, so the second unlock sends no intro and no further
        // advancement message.
        assertEquals(4, player.chat.size());
    }

    @Test
    void onlyLuckyPlayerKillsOfMissingPartsUnlock() {
        ChimeraData data = ChimeraState.getData(player);
        // Killed by a mob: nothing.
        kill(EntityTypes.WARDEN, level.damageSources().mobAttack(EntityTypes.ZOMBIE.create(level, EntitySpawnReason.MOB_SUMMONED)));
        // A failed roll: nothing.
        ChimeraConfig.get().unlockChance = 0;
        kill(EntityTypes.WARDEN, level.damageSources().playerAttack(player));
        assertTrue(data.getOwnedParts().isEmpty());
        // All parts owned: the roll succeeds but nothing is unlocked, and nothing fires.
        ChimeraConfig.load();
        TestHost.command(player, 4, "chimera give warden");
        // Clearing the chat and payloads after the give means the checks see only what the kill
        // sends.
        player.chat.clear();
        player.payloads.clear();
        kill(EntityTypes.WARDEN, level.damageSources().playerAttack(player));
        assertTrue(player.chat.isEmpty() && player.actionBar.isEmpty() && player.payloads.isEmpty());
        // Because nothing fires, the BOSS advancement is not granted either.
        assertTrue(!player.getAdvancements().isDone(server.getAdvancements().get(ChimeraAdvancements.BOSS)));
    }
}
