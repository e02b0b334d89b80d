package peltavex.chimera;

import static org.junit.jupiter.api.Assertions.assertTrue;

import peltavex.chimera.data.ChimeraData;
import peltavex.chimera.data.ChimeraState;
import peltavex.chimera.morph.BodyPart;
import peltavex.chimera.morph.Morph;

import net.minecraft.server.level.ServerPlayer;

/** Test setup: a player's morph parts. */
public final class Parts {

    private Parts() {}

    /** Grants and equips the parts, each given as "mob:slot". */
    public static void wear(ServerPlayer player, String... parts) {
        ChimeraData data = ChimeraState.getData(player);
        for (String part : parts) {
            String[] id = part.split(":");
            data.getOwnedParts().add(part);
            assertTrue(data.setSlot(BodyPart.byKey(id[1]), Morph.byKey(id[0])), part);
        }
    }

    /** Grants and equips every part of the mob. */
    public static void wearSet(ServerPlayer player, Morph mob) {
        for (BodyPart slot : mob.getParts().keySet()) wear(player, mob.partId(slot));
    }
}
