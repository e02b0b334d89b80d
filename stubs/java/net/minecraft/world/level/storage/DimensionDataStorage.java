// Stand-in for Minecraft's DimensionDataStorage: only what Chimera Craft calls. One instance per
// saved data type, read through the type's codec from <folder>/<namespace>_<path>.json; save()
// writes the dirty ones back there.
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

/**
 * Keeps one cached object per data type, built by the type's constructor when no file exists, and
 * clears the dirty flag after each write. The data-fix type is ignored and files hold JSON,
 * whereas Minecraft stores compressed NBT and upgrades old data through its data fixer.
 */
public class DimensionDataStorage {
    private final Path folder;
    private final Map<SavedDataType<?>, SavedData> loaded = new HashMap<>();

    public DimensionDataStorage(Path folder) {
        this.folder = folder;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
        return (T) loaded.computeIfAbsent(type, t -> load(type));
    }

    private <T extends SavedData> T load(SavedDataType<T> type) {
        Path file = file(type.id());
        if (!Files.exists(file)) return type.constructor().get();
        try (Reader reader = Files.newBufferedReader(file)) {
            return type.codec().decode(JsonParser.parseReader(reader));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Writes every dirty data to its file. */
    public void save() {
        loaded.forEach((type, data) -> {
            if (data.isDirty()) write(type, data);
        });
    }

    @SuppressWarnings("unchecked")
    private <T extends SavedData> void write(SavedDataType<T> type, SavedData data) {
        try {
            Files.createDirectories(folder);
            try (Writer writer = Files.newBufferedWriter(file(type.id()))) {
                new GsonBuilder().setPrettyPrinting().create().toJson(type.codec().encode((T) data), writer);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        data.setDirty(false);
    }

    private Path file(Identifier id) {
        return folder.resolve(id.getNamespace() + "_" + id.getPath().replace('/', '_') + ".json");
    }
}
