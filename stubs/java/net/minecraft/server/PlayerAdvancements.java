// Stand-in for Minecraft's PlayerAdvancements: only what Chimera Craft calls. The awarded criteria
// are read from <world>/advancements/<uuid>.json on first use and written there by save().
package net.minecraft.server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class PlayerAdvancements {
    private final ServerPlayer player;
    /** Advancement id to its awarded criteria; null until read. */
    private Map<String, Set<String>> awarded;

    public PlayerAdvancements(ServerPlayer player) {
        this.player = player;
    }

    /** Awards a criterion of the advancement; false when it is not one of its criteria or was awarded already. */
    public boolean award(AdvancementHolder advancement, String criterion) {
        if (!advancement.criteria().contains(criterion)) return false;
        if (!awarded().computeIfAbsent(advancement.id().toString(), id -> new TreeSet<>()).add(criterion)) return false;
        if (isDone(advancement) && advancement.title() != null) {
            // Only this player is told here, and as "Player"; Minecraft broadcasts the player's
            // name to every player, and only when the display announces to chat.
            player.sendSystemMessage(Component.literal(
                    "Player has made the advancement [" + advancement.title().getString() + "]"));
        }
        return true;
    }

    public boolean isDone(AdvancementHolder advancement) {
        // All criteria are needed here; Minecraft checks the advancement's requirements, which may
        // accept any one of a group.
        return awarded().getOrDefault(advancement.id().toString(), Set.of()).containsAll(advancement.criteria());
    }

    private Map<String, Set<String>> awarded() {
        if (awarded != null) return awarded;
        awarded = new TreeMap<>();
        Path file = file();
        if (!Files.exists(file)) return awarded;
        try {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(Files.readString(file)).getAsJsonObject().entrySet()) {
                Set<String> criteria = awarded.computeIfAbsent(e.getKey(), id -> new TreeSet<>());
                for (JsonElement criterion : e.getValue().getAsJsonArray()) criteria.add(criterion.getAsString());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return awarded;
    }

    void save() {
        if (awarded == null) return;
        // Each id maps to criterion names here; Minecraft's file maps each criterion to when it
        // was awarded and adds done and DataVersion.
        JsonObject json = new JsonObject();
        awarded.forEach((id, criteria) -> {
            JsonArray array = new JsonArray();
            criteria.forEach(array::add);
            json.add(id, array);
        });
        try {
            Files.createDirectories(file().getParent());
            Files.writeString(file(), new GsonBuilder().setPrettyPrinting().create().toJson(json));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private Path file() {
        return player.getServer().worldDir.resolve("advancements").resolve(player.getUUID() + ".json");
    }
}
