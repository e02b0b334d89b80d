package peltavex.chimera.advancement;

import peltavex.chimera.ChimeraCraft;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Grants the chimera skill-tree advancements. The advancements use an
 * {@code impossible} criterion, so they unlock only when awarded from here.
 */
public final class ChimeraAdvancements {

    /**
     * Must match the criterion name declared in each advancement's definition, or award()
     * completes nothing.
     */
    private static final String CRITERION = "impossible";

    /** Root of the skill tree. */
    public static final Identifier ROOT = ChimeraCraft.id("root");
    public static final Identifier SAMPLE = ChimeraCraft.id("sample");
    public static final Identifier FULL_SET = ChimeraCraft.id("full_set"); // a full morph set
    public static final Identifier MORPH = ChimeraCraft.id("morph");       // morph after a full set
    public static final Identifier BOSS = ChimeraCraft.id("boss");
    /** Roster milestones, earned by collecting distinct mobs. */
    public static final Identifier COLLECTOR = ChimeraCraft.id("collector");
    public static final Identifier MASTER = ChimeraCraft.id("master");

    public static final int COLLECTOR_THRESHOLD = 25;
    public static final int MASTER_THRESHOLD = 87;

    private ChimeraAdvancements() {}

    public static void grant(ServerPlayer player, Identifier id) {
        // Each guard makes a grant a silent no-op: no player or id, no server, or no advancement
        // loaded under that id.
        if (player == null || id == null) return;
        MinecraftServer server = player.level().getServer();
        if (server == null) return;
        AdvancementHolder advancement = server.getAdvancements().get(id);
        if (advancement == null) return;
        // Awarding an already completed criterion changes nothing, so triggers may fire
        // repeatedly.
        player.getAdvancements().award(advancement, CRITERION);
    }

    // ---- Triggers ---------------------------------------------------------

    /** Entry of the skill tree. */
    public static void grantRoot(ServerPlayer player) {
        grant(player, ROOT);
    }

    /** Grants the sample advancement along with the root. */
    public static void grantSample(ServerPlayer player) {
        // The root is granted first so the parent is earned before its child.
        grantRoot(player);
        grant(player, SAMPLE);
    }

    /** Grants the boss advancement along with the root. */
    public static void grantBoss(ServerPlayer player) {
        grantRoot(player);
        grant(player, BOSS);
    }

    /** A full set is equipped. */
    public static void grantFullSet(ServerPlayer player) {
        grantRoot(player);
        grant(player, FULL_SET);
    }

    /** Transformed after assembling a full set. */
    public static void grantMorph(ServerPlayer player) {
        grantRoot(player);
        // A morph needs a full set, so FULL_SET is granted too in case its own trigger never
        // fired.
        grant(player, FULL_SET);
        grant(player, MORPH);
    }

    /**
     * Grants the collection milestones once the distinct-mob roster crosses a
     * threshold.
     */
    public static void grantRoster(ServerPlayer player, int distinctMobs) {
        if (distinctMobs >= COLLECTOR_THRESHOLD) {
            grantRoot(player);
            grant(player, COLLECTOR);
        }
        // MASTER_THRESHOLD is above COLLECTOR_THRESHOLD, so the block above has already granted
        // the root and COLLECTOR. For example, 30 mobs grants COLLECTOR only, and 90 grants both.
        if (distinctMobs >= MASTER_THRESHOLD) grant(player, MASTER);
    }
}
