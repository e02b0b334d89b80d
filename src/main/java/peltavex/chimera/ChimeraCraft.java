/*
 * Mod entry point run by the Fabric loader: it loads the config first, then registers entities,
 * network payloads and receivers, the per-tick driver, event handlers and commands in a fixed
 * order, and builds identifiers in its namespace.
 */
package peltavex.chimera;

import peltavex.chimera.command.ChimeraCommands;
import peltavex.chimera.config.ChimeraConfig;
import peltavex.chimera.entity.ModEntities;
import peltavex.chimera.event.AcquisitionHandler;
import peltavex.chimera.event.BoggedInteractions;
import peltavex.chimera.event.ChimeraDamageEvents;
import peltavex.chimera.event.EndermanCarry;
import peltavex.chimera.event.MobInteractions;
import peltavex.chimera.net.ChimeraNetworking;

import net.fabricmc.api.ModInitializer;
import net.minecraft.resources.Identifier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Common initializer for Chimera Craft: loads the config and registers entities, networking,
 * the server tick driver, event handlers and commands.
 */
public class ChimeraCraft implements ModInitializer {
	/**
	 * Serves as both the logger name and the namespace used by id, so id("x") gives chimera:x.
	 */
	public static final String MOD_ID = "chimera";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);


	@Override
	public void onInitialize() {
		ChimeraConfig.load();
		ModEntities.register();
		// Payload types are registered before the server-side handlers set up by the next call.
		ChimeraNetworking.registerPayloads();
		ChimeraNetworking.registerServer();
		ChimeraServerTick.register();
		AcquisitionHandler.register();
		ChimeraDamageEvents.register();
        EndermanCarry.register();
        BoggedInteractions.register();
		MobInteractions.register();
		ChimeraCommands.register();

		LOGGER.info("Chimera Craft initialized.");
	}

	/**
	 * Returns an identifier in the mod's namespace.
	 */
	public static Identifier id(String path) {
		return Identifier.fromNamespaceAndPath(MOD_ID, path);
	}
}
