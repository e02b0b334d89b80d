// Stand-in for Minecraft's ServerAdvancementManager: only what Chimera Craft calls. Reads every
// data/<namespace>/advancement/<path>.json on the class path, in directories and jars.
package net.minecraft.server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class ServerAdvancementManager {
    private final Map<Identifier, AdvancementHolder> advancements = new HashMap<>();

    public ServerAdvancementManager() {
        try {
            for (URL url : Collections.list(ServerAdvancementManager.class.getClassLoader().getResources("data"))) {
                if (!url.getProtocol().equals("jar")) {
                    read(Path.of(url.toURI()));
                    continue;
                }
                String jar = url.getPath().substring(0, url.getPath().indexOf("!/"));
                try (FileSystem zip = FileSystems.newFileSystem(Path.of(new URI(jar)))) {
                    read(zip.getPath("data"));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    public AdvancementHolder get(Identifier id) {
        return advancements.get(id);
    }

    private void read(Path data) throws IOException {
        List<Path> files;
        try (Stream<Path> walk = Files.walk(data)) {
            files = walk.filter(Files::isRegularFile).toList();
        }
        for (Path file : files) {
            // namespace, "advancement", path.json
            String[] parts = data.relativize(file).toString().split("/", 3);
            if (parts.length < 3 || !parts[1].equals("advancement") || !parts[2].endsWith(".json")) continue;
            Identifier id = Identifier.fromNamespaceAndPath(parts[0], parts[2].substring(0, parts[2].length() - 5));
            JsonObject json = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
            // The first file found on the class path is kept here; in Minecraft a higher data pack
            // overrides a lower one.
            advancements.putIfAbsent(id, new AdvancementHolder(id,
                    Set.copyOf(json.getAsJsonObject("criteria").keySet()), title(json)));
        }
    }

    /** display.title: a string, {"text": ...} or {"translate": ...}. */
    private static Component title(JsonObject json) {
        JsonElement title = json.has("display") ? json.getAsJsonObject("display").get("title") : null;
        if (title == null) return null;
        if (title.isJsonPrimitive()) return Component.literal(title.getAsString());
        JsonObject text = title.getAsJsonObject();
        // Only plain text or a bare translation key is read here; translation arguments and other
        // component fields are dropped, where Minecraft decodes a full component.
        return text.has("translate") ? Component.translatable(text.get("translate").getAsString())
                : Component.literal(text.get("text").getAsString());
    }
}
