package peltavex.chimera.ability;

import peltavex.chimera.config.ChimeraConfig;
import peltavex.chimera.data.ChimeraData;
import peltavex.chimera.data.ChimeraState;
import peltavex.chimera.morph.BodyPart;
import peltavex.chimera.morph.Morph;
import peltavex.chimera.net.ChimeraNetworking;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * Server-side entry point for activating an ACTIVE part ability or the full-set ability: checks
 * the cooldown and the essence, executes, and applies the scaled cooldown and essence cost when the
 * ability fired.
 */
public final class AbilityHandler {

	private AbilityHandler() {}

	/**
	 * Activates the ability bound to a part slot, or — if the part in that slot carries no
	 * ACTIVE ability — the active full-set ability.
	 */
	public static void activate(ServerPlayer player, int slotIndex) {
		// An unknown slot index is ignored without feedback.
		BodyPart slot = BodyPart.byIndex(slotIndex);
		if (slot == null) {
			return;
		}
		ChimeraData data = ChimeraState.getData(player);
		Morph mob = data.getEquippedMob(slot);
		Morph.Part part = mob != null ? mob.getPart(slot) : null;

		String abilityKey;
		int rawCooldown;
		Morph runMob;
		Morph.Part runPart;
		boolean isFullSet = false;
		if (part != null && part.type() == AbilityType.ACTIVE) {
			// Part ability path. BLAZE arms with the full BLAZE set get their cooldown halved.
			abilityKey = mob.partId(slot);
			rawCooldown = part.cooldownTicks();
			runMob = mob;
			runPart = part;
			if (mob == Morph.BLAZE && slot == BodyPart.ARMS
					&& data.getFullSetMob() == Morph.BLAZE) {
				// Integer halving happens before the config multiplier, e.g. 45 becomes 22.
				rawCooldown /= 2;
			}
		} else {
			// Full-set fallback — only if the set itself is ACTIVE.
			Morph set = data.getFullSetMob();
			if (set == null || set.getFullSet().type() != AbilityType.ACTIVE) {
				return;
			}
			// The full-set cooldown is stored under the mob key plus ":set".
			abilityKey = set.key() + ":set";
			rawCooldown = set.getFullSet().cooldownTicks();
			runMob = set;
			runPart = set.getFullSet();
			isFullSet = true;
		}

		ChimeraConfig config = ChimeraConfig.get();
		// The cooldown is rounded after scaling: 22 ticks at 1.5 gives 33, and a multiplier of 0
		// gives no cooldown.
		int cooldownTicks = (int) Math.round(rawCooldown * config.cooldownMultiplier);
		int essenceCost = (int) Math.round(runPart.essenceCost() * config.essenceMultiplier);

		// A rejected activation neither runs the ability nor touches its cooldown.
		if (!data.isReady(abilityKey)) {
			player.sendSystemMessage(Component.translatable("chimera.msg.on_cooldown"), true);
			return;
		}
		if (!data.hasEssence(essenceCost)) {
			player.sendSystemMessage(Component.translatable("chimera.msg.no_essence"), true);
			return;
		}

		boolean fired = isFullSet
				? AbilityActions.runFullSet(runMob, player)
				: AbilityActions.runPart(runMob, slot, player);
		// The cooldown starts and the essence is spent only when the action reports that it fired,
		// so a failed attempt costs nothing.
		if (fired) {
			data.setCooldown(abilityKey, cooldownTicks);
			data.consumeEssence(essenceCost);
			ChimeraNetworking.markDirty(player);
			ChimeraNetworking.sync(player);
		}
	}
}
