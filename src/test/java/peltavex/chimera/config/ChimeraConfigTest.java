package peltavex.chimera.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import peltavex.chimera.TestHost;

/** chimera.json in the config folder, read, clamped, rewritten, and falling back to defaults. */
class ChimeraConfigTest {

    private static final Path FILE = TestHost.RUN.resolve("config/chimera.json");

    /** A broken file resets the loaded config to the defaults; then a missing file gets them written. */
    @BeforeEach
    @AfterEach
    void restoreDefaults() throws Exception {
        Files.writeString(FILE, "{");
        ChimeraConfig.load();
        Files.delete(FILE);
        ChimeraConfig.load();
    }

    @Test
    void firstStartWritesTheDefaults() throws Exception {
        String json = Files.readString(FILE);
        assertTrue(json.contains("\"maxEssence\": 100"), json);
        assertTrue(json.contains("\"essenceMultiplier\": 1.0"), json);
        // A 20-health mob: 20 / 200 = 0.1, and sampling multiplies by 0.2.
        assertEquals(0.1, ChimeraConfig.get().unlockChanceFor(20), 1e-9);
        assertEquals(0.02, ChimeraConfig.get().sampleChanceFor(20), 1e-9);
    }

    @Test
    void editedValuesAreReadAndOutOfRangeOnesClampedAndWrittenBack() throws Exception {
        Files.writeString(FILE, "{\"maxEssence\": 0, \"minUnlockChance\": 0.5, \"maxUnlockChance\": 0.2,"
                + " \"cooldownMultiplier\": -3, \"healthScaledUnlock\": false, \"unlockChance\": 2.5}");
        ChimeraConfig.load();
        ChimeraConfig config = ChimeraConfig.get();
        assertEquals(1, config.maxEssence);
        assertEquals(0.5, config.maxUnlockChance);
        assertEquals(0.0, config.cooldownMultiplier);
        // Without health scaling the flat chance is used, capped at 1.
        assertEquals(1.0, config.unlockChanceFor(20));
        assertTrue(Files.readString(FILE).contains("\"maxEssence\": 1"));
    }

    @Test
    void aBrokenFileFallsBackToDefaults() throws Exception {
        Files.writeString(FILE, "{\"maxEssence\": 40");
        ChimeraConfig.load();
        assertEquals(100, ChimeraConfig.get().maxEssence);
    }
}
