package peltavex.chimera;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import net.fabricmc.loader.impl.launch.Launch;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * Boots the stand-in host the way the start does: the loader runs the mod's entrypoints once per
 * test JVM, with the config folder in a temporary run folder; each test gets a fresh server with
 * its own world folder and a joined operator player.
 */
public final class TestHost {

    public static final Path RUN;

    static {
        try {
            RUN = Files.createTempDirectory("chimera-run");
            System.setProperty("chimera.runDir", RUN.toString());
            Launch.initMods();
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private TestHost() {}

    public static MinecraftServer server() {
        try {
            return new MinecraftServer(Files.createTempDirectory(RUN, "world"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A player joins the server, and the join tasks run. */
    public static ServerPlayer join(MinecraftServer server) {
        ServerPlayer player = server.getPlayerList().placeNewPlayer(UUID.randomUUID());
        server.tick();
        return player;
    }

    /** The stand-in client's local player joins the server, as in single player, and both tick once. */
    public static ServerPlayer joinClient(MinecraftServer server) {
        ServerPlayer player = Minecraft.getInstance().startClient(server, UUID.randomUUID());
        tick(server);
        return player;
    }

    /** A mob of the type added to the level at the position (ENTITY_LOAD fires). */
    public static <T extends Entity> T spawn(EntityType<T> type, Level level, double x, double y, double z) {
        T entity = type.create(level, EntitySpawnReason.MOB_SUMMONED);
        entity.setPos(x, y, z);
        level.addFreshEntity(entity);
        return entity;
    }

    /** n server ticks. */
    public static void ticks(MinecraftServer server, int n) {
        for (int i = 0; i < n; i++) server.tick();
    }

    /** One server tick, then one client tick. */
    public static void tick(MinecraftServer server) {
        server.tick();
        Minecraft.getInstance().tick();
    }

    /** Runs a chat command as the player with the given permission level, then one tick. */
    public static void command(ServerPlayer player, int permission, String command) {
        MinecraftServer server = player.getServer();
        server.getCommands().performPrefixedCommand(new CommandSourceStack(server, player, permission), command);
        server.tick();
    }

    /** The resolved text of each message. */
    public static List<String> text(List<Component> messages) {
        return messages.stream().map(Component::getString).collect(Collectors.toList());
    }
}
