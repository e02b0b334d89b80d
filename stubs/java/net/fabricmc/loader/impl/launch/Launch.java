// Stand-in loader: the start. Runs the mods' entrypoints, starts the server on <run>/world with one
// operator player, runs each line of standard input as that player's command and prints what the
// player is sent; saves the world when the input ends.
package net.fabricmc.loader.impl.launch;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import org.spongepowered.asm.mixin.MixinEnvironment;

/** Argument: the run folder (default {@code run}); config/ and world/ are made inside it. */
public final class Launch {
    private static final int TICKS_PER_LINE = 20;

    private Launch() {}

    public static void main(String[] args) throws Exception {
        if (StandInMixinService.factory == null) {
            throw new IllegalStateException("Start with -javaagent:target/stand-in-agent.jar");
        }
        Path run = Path.of(args.length > 0 ? args[0] : "run");
        System.setProperty("chimera.runDir", run.toString());
        initMods();

        Path world = Files.createDirectories(run.resolve("world"));
        MinecraftServer server = new MinecraftServer(world);
        // As in single player, the client's local player joins the integrated server.
        Minecraft client = isClient() ? Minecraft.getInstance() : null;
        ServerPlayer player = client != null ? client.startClient(server, playerId(world))
                : server.getPlayerList().placeNewPlayer(playerId(world));
        CommandSourceStack source = new CommandSourceStack(server, player, 4);
        tick(server, client);
        if (client != null) System.out.println("[client] started; the local player joined the integrated server");
        printSent(player);

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.strip();
            if (line.isEmpty()) continue;
            server.getCommands().performPrefixedCommand(source, line.startsWith("/") ? line.substring(1) : line);
            for (int i = 0; i < TICKS_PER_LINE; i++) tick(server, client);
            printSent(player);
        }
        server.stop();
    }

    /** Runs the main entrypoints, then the client ones when started as client (tests call this too). */
    public static void initMods() throws ReflectiveOperationException {
        for (String entry : entrypoints("main")) ((ModInitializer) create(entry)).onInitialize();
        if (isClient()) {
            // Started as client (agent argument "=client"): the client entrypoints run after the main ones.
            for (String entry : entrypoints("client")) ((ClientModInitializer) create(entry)).onInitializeClient();
        }
    }

    private static boolean isClient() {
        return MixinEnvironment.getDefaultEnvironment().getSide() == MixinEnvironment.Side.CLIENT;
    }

    /** One server tick, then one client tick when there is a client. */
    private static void tick(MinecraftServer server, Minecraft client) {
        server.tick();
        if (client != null) client.tick();
    }

    /** The entrypoint classes of this kind named in every fabric.mod.json. */
    private static List<String> entrypoints(String kind) {
        List<String> entries = new ArrayList<>();
        for (JsonObject mod : MixinAgent.modJsons()) {
            JsonObject all = mod.getAsJsonObject("entrypoints");
            if (all == null || !all.has(kind)) continue;
            for (JsonElement entry : all.getAsJsonArray(kind)) entries.add(entry.getAsString());
        }
        return entries;
    }

    private static Object create(String className) throws ReflectiveOperationException {
        return Class.forName(className).getDeclaredConstructor().newInstance();
    }

    /** The player's UUID, kept in the world folder so the next start is the same player. */
    private static UUID playerId(Path world) throws IOException {
        Path file = world.resolve("player_uuid.txt");
        if (Files.exists(file)) return UUID.fromString(Files.readString(file).strip());
        UUID id = UUID.randomUUID();
        Files.writeString(file, id + "\n");
        return id;
    }

    /** What the player was sent since the last call; with a client, also the payloads it received and the HUD's text. */
    private static void printSent(ServerPlayer player) {
        if (isClient()) {
            for (Identifier type : ClientPlayNetworking.RECEIVED) System.out.println("[client] received " + type);
            ClientPlayNetworking.RECEIVED.clear();
            for (String drawn : Minecraft.getInstance().renderGui(0, 0).drawn) {
                if (drawn.startsWith("text ")) System.out.println("[hud] " + drawn.split(" ", 5)[4]);
            }
        }
        for (Component line : player.chat) System.out.println(line.getString());
        for (Component line : player.actionBar) System.out.println("[action bar] " + line.getString());
        player.chat.clear();
        player.actionBar.clear();
    }
}
