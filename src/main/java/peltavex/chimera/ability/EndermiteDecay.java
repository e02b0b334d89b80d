package peltavex.chimera.ability;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;

/**
 * Tracks which entities are decaying and for how many more ticks.
 */
public final class EndermiteDecay {

    private static final Map<UUID, Integer> DECAYING = new HashMap<>();

    private EndermiteDecay() {}

    /** Starts or extends (never shortens) decay on the target for {@code ticks}. */
    public static void apply(LivingEntity target, int ticks) {
        // Merging with max keeps the longer time: 40 left followed by apply(20) stays at 40.
        DECAYING.merge(target.getUUID(), ticks, Math::max);
    }

    public static boolean isDecaying(LivingEntity entity) {
        return DECAYING.containsKey(entity.getUUID());
    }

    /** Counts every decay down by one tick; call once per server tick. */
    public static void tick() {
        if (DECAYING.isEmpty()) {
            return;
        }
        Iterator<Map.Entry<UUID, Integer>> it = DECAYING.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, Integer> e = it.next();
            // An entry with 1 tick left is removed, so apply(n) lasts n calls to tick(), and zero
            // or negative ticks expire on the next tick.
            if (e.getValue() <= 1) {
                it.remove();
            } else {
                e.setValue(e.getValue() - 1);
            }
        }
    }
}
