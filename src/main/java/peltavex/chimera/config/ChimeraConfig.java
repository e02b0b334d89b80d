/*
 * Holds tunable gameplay settings as one shared instance that load() fills from chimera.json in
 * the Fabric config directory using Gson. After loading, the values are clamped and written back,
 * so the file on disk holds the corrected values. unlockChanceFor and sampleChanceFor turn a mob's
 * max health into a probability between 0 and 1. Any exception during load or save resets the
 * instance to defaults.
 */
package peltavex.chimera.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import peltavex.chimera.ChimeraCraft;
import peltavex.chimera.data.ChimeraData;

import net.fabricmc.loader.api.FabricLoader;

public final class ChimeraConfig {

    // Base chance a part unlocks; multiplied by the health-scaled factor when
    // healthScaledUnlock is on.
    public double unlockChance = 1.0;
    // Scale that chance by the mob's max health relative to a reference.
    public boolean healthScaledUnlock = true;
    /**
     * The health at which the scaled factor reaches 1.0; it is floored at 1 wherever it is used.
     */
    public double unlockReferenceHealth = 200.0;
    public double minUnlockChance = 0.05;
    public double maxUnlockChance = 1.0;

    // Sampling a living creature may grant one of its parts; final chance
    // = sampleChanceMultiplier × unlockChanceFor(health).
    public boolean sampleLivingEnabled = true;
    public double sampleChanceMultiplier = 0.2;

    public int maxEssence = ChimeraData.DEFAULT_MAX_ESSENCE;

    // Multiplies the cooldown of every ability.
    public double cooldownMultiplier = 1.0;

    // Multiplies the essence cost of every ability.
    public double essenceMultiplier = 1.0;

    /**
     * Worked example with the defaults: health 20 gives 20 / 200 = 0.1, which lies inside [0.05,
     * 1.0], times unlockChance 1.0 = 0.1. Health 5 gives 0.025, which is raised to minUnlockChance
     * 0.05. The reference is floored at 1 so the division can never be by zero.
     */
    public double unlockChanceFor(double health) {
        if (!healthScaledUnlock) {
            return clamp01(unlockChance);
        }
        double ref = Math.max(1.0, unlockReferenceHealth);
        double scaled = Math.max(minUnlockChance, Math.min(maxUnlockChance, health / ref));
        return clamp01(scaled * unlockChance);
    }

    /**
     * With the defaults, health 20 gives 0.1 × 0.2 = 0.02.
     */
    public double sampleChanceFor(double health) {
        return clamp01(unlockChanceFor(health) * sampleChanceMultiplier);
    }

    private static double clamp01(double v) {
        return Math.max(0.0, Math.min(1.0, v));
    }

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Holds defaults until load() runs, and is replaced, not mutated, when a file is read.
     */
    private static ChimeraConfig instance = new ChimeraConfig();

    public static ChimeraConfig get() {
        return instance;
    }

    public static void load() {
        Path path = FabricLoader.getInstance().getConfigDir().resolve("chimera.json");
        try {
            if (Files.exists(path)) {
                try (Reader reader = Files.newBufferedReader(path)) {
                    // Gson returns null for an empty file, and the null check then keeps the
                    // current instance. Keys absent from the JSON keep their field initializer
                    // values, because Gson builds the object with its no-arg constructor.
                    ChimeraConfig loaded = GSON.fromJson(reader, ChimeraConfig.class);
                    if (loaded != null) {
                        instance = loaded;
                    }
                }
            }
            instance.clamp();
            // Written even when no file existed, which creates chimera.json with the defaults. If
            // the write fails, the catch below also throws away any values that were just read.
            try (Writer writer = Files.newBufferedWriter(path)) {
                GSON.toJson(instance, writer);
            }
        } catch (Exception e) {
            ChimeraCraft.LOGGER.warn("Failed to load Chimera config, using defaults", e);
            instance = new ChimeraConfig();
        }
    }

    /**
     * Enforces the ranges the chance math relies on. If max is below min after clamping, max is
     * raised to min, so the min/max in unlockChanceFor stays well ordered. unlockChance is only
     * floored at 0, because the final product is clamped to 1 anyway.
     */
    private void clamp() {
        unlockChance = Math.max(0.0, unlockChance);
        unlockReferenceHealth = Math.max(1.0, unlockReferenceHealth);
        minUnlockChance = clamp01(minUnlockChance);
        maxUnlockChance = clamp01(maxUnlockChance);
        if (maxUnlockChance < minUnlockChance) {
            maxUnlockChance = minUnlockChance;
        }
        sampleChanceMultiplier = Math.max(0.0, sampleChanceMultiplier);
        maxEssence = Math.max(1, maxEssence);
        cooldownMultiplier = Math.max(0.0, cooldownMultiplier);
        essenceMultiplier = Math.max(0.0, essenceMultiplier);
    }
}
