package peltavex.chimera;

import peltavex.chimera.ability.AbilityActions;
import peltavex.chimera.ability.CreakingHeart;
import peltavex.chimera.ability.EndermiteDecay;
import peltavex.chimera.ability.PassiveApplier;
import peltavex.chimera.ability.SpectralBees;
import peltavex.chimera.ability.SummonedAllies;
import peltavex.chimera.config.ChimeraConfig;
import peltavex.chimera.data.ChimeraData;
import peltavex.chimera.data.ChimeraState;
import peltavex.chimera.event.SampleLivingHandler;
import peltavex.chimera.net.ChimeraNetworking;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.server.level.ServerPlayer;

/**
 * Per-tick server driver: advances pending ability effects and tracked summons, then for each
 * player applies the configured essence cap, ticks their data, runs passives and syncs when needed.
 */
public final class ChimeraServerTick {

	private ChimeraServerTick() {}

	public static void register() {
		// Runs at the end of every server tick. The global trackers advance once, before any
		// per-player work.
		ServerTickEvents.END_SERVER_TICK.register(server -> {
			AbilityActions.tickPendingBooms(server);
			AbilityActions.tickPendingDetonations(server);
			AbilityActions.tickPendingLasers(server);
			AbilityActions.tickPendingGhastFireballs(server);
			EndermiteDecay.tick();
			SpectralBees.tick(server);
			SummonedAllies.tick(server);
			CreakingHeart.tick(server);
			SampleLivingHandler.tick(server);
			for (ServerPlayer player : server.getPlayerList().getPlayers()) {
				ChimeraData data = ChimeraState.getData(player);
				// Keep each player's essence cap in line with the current config.
				int configuredMax = ChimeraConfig.get().maxEssence;
				boolean capChanged = data.getMaxEssence() != configuredMax;
				if (capChanged) {
					data.setMaxEssence(configuredMax);
				}
				// The data ticks before passives are applied. A changed cap or this tick's result
				// marks the player dirty and syncs it.
				boolean syncWorthy = data.tick() || capChanged;
				PassiveApplier.apply(player, data);
				if (syncWorthy) {
					ChimeraNetworking.markDirty(player);
					ChimeraNetworking.sync(player);
				}
			}
		});
	}
}
