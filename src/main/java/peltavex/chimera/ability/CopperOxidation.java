package peltavex.chimera.ability;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Per-player oxidation state, kept as a discrete stage from {@code 0} to {@value #MAX_STAGE}.
 *
 * <p>Each call to {@link #advance(UUID)} adds one tick of progress; once the progress reaches
 * {@value #TICKS_PER_STAGE} the stage goes up by one and the progress restarts. {@link #reset(UUID)}
 * scrapes everything back to stage {@code 0}.</p>
 */
public final class CopperOxidation {

	/** Highest stage. */
	public static final int MAX_STAGE = 3;

	/** Ticks of progress required to advance one stage (60 seconds). */
	private static final int TICKS_PER_STAGE = 1200;

	/**
	 * These are static per-player maps. Entries persist until reset or clear is called for that
	 * UUID.
	 */
	private static final Map<UUID, Integer> STAGE = new HashMap<>();
	private static final Map<UUID, Integer> PROGRESS = new HashMap<>();

	private CopperOxidation() {}

	/** Returns the player's oxidation stage, {@code 0} if untracked. */
	public static int stage(UUID uuid) {
		return STAGE.getOrDefault(uuid, 0);
	}

	/**
	 * Adds one tick of progress, rolling over into the next stage every
	 * {@link #TICKS_PER_STAGE} ticks. No-op once {@link #MAX_STAGE} is reached.
	 */
	public static void advance(UUID uuid) {
		int stage = STAGE.getOrDefault(uuid, 0);
		if (stage >= MAX_STAGE) {
			return;
		}
		// The stage rises on the 1200th call, so from stage 0 it takes 3600 calls to reach
		// MAX_STAGE.
		int p = PROGRESS.getOrDefault(uuid, 0) + 1;
		if (p >= TICKS_PER_STAGE) {
			STAGE.put(uuid, stage + 1);
			PROGRESS.put(uuid, 0);
		} else {
			PROGRESS.put(uuid, p);
		}
	}

	/**
	 * Scrapes the player's oxidation back to stage {@code 0}.
	 *
	 * @return {@code true} if a stage was tracked and removed; {@code false} otherwise
	 */
	public static boolean reset(UUID uuid) {
		PROGRESS.remove(uuid);
		// Only the stage map decides the result. A player with progress but no stage yet loses the
		// progress and still gets false.
		return STAGE.remove(uuid) != null;
	}

	/** Drops all tracked state for the player. */
	public static void clear(UUID uuid) {
		STAGE.remove(uuid);
		PROGRESS.remove(uuid);
	}
}
