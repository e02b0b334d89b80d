// Stand-in for Minecraft's MinecraftServer: only what Chimera Craft calls. It has a world folder,
// the overworld, the players, the advancements, the saved data, the commands and a task queue.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.Queue;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;

/** Built after the mods' entrypoints ran: building the commands fires their registration callback. */
public class MinecraftServer {
    final Path worldDir;
    private final DimensionDataStorage dataStorage;
    private final ServerLevel overworld;
    private final PlayerList playerList = new PlayerList(this);
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final Commands commands = new Commands();
    private final Queue<Runnable> tasks = new ArrayDeque<>();

    public MinecraftServer(Path worldDir) {
        this.worldDir = worldDir;
        this.dataStorage = new DimensionDataStorage(worldDir.resolve("data"));
        this.overworld = new ServerLevel(this, Level.OVERWORLD);
    }

    public ServerLevel overworld() { return overworld; }
    public PlayerList getPlayerList() { return playerList; }
    public ServerAdvancementManager getAdvancements() { return advancements; }
    public DimensionDataStorage getDataStorage() { return dataStorage; }
    public Commands getCommands() { return commands; }

    /** Queues the task for the next tick. */
    public void execute(Runnable task) { tasks.add(task); }

    /** Runs the queued tasks, ticks the overworld, then fires END_SERVER_TICK. */
    public void tick() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        overworld.tick();
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    /** Saves the dirty saved data and each player's advancements into the world folder. */
    public void stop() {
        dataStorage.save();
        for (ServerPlayer player : playerList.getPlayers()) player.getAdvancements().save();
    }
}
