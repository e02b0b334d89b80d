package peltavex.chimera.ability;

/**
 * How a part-bound ability behaves.
 *
 * <ul>
 *   <li>{@link #PASSIVE} — always-on while worn; no activation.</li>
 *   <li>{@link #ACTIVE} — fired on activation, then goes on cooldown.</li>
 *   <li>{@link #HOLD} — sustained effect.</li>
 * </ul>
 */
public enum AbilityType {
	PASSIVE,
	ACTIVE,
	/**
	 * AbilityHandler fires only ACTIVE parts or sets, so HOLD and PASSIVE parts fall through to
	 * the full-set path.
	 */
	HOLD
}
