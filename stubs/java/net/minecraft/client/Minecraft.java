// Stand-in for Minecraft's Minecraft: only what Chimera Craft calls. The client: it holds the
// local player, the client level, options, screen, HUD, font, camera and entity renderers. The
// host joins it to the integrated server (startClient), ticks it (tick) and asks for frames
// (renderGui, gameRenderer.renderLevel) that record what is drawn; input comes through the key
// mappings and the mouse methods here.
package net.minecraft.client;

import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.phys.BlockHitResult;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public final Options options = new Options();
    public final Font font = new Font();
    public final Gui gui = new Gui(this);
    public final GameRenderer gameRenderer = new GameRenderer(this);
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    private ServerPlayer serverPlayer;
    /** The window in GUI units, and how far the frame is from the last tick to the next (0 to 1). */
    public int width = 427, height = 240;
    public float partialTick = 1.0F;

    public static Minecraft getInstance() { return INSTANCE; }

    /**
     * Joins the integrated server as the player with this UUID: a client level and a local player
     * with that UUID, then the server places its player (what it sends on join reaches this
     * client); the local player takes its id and place and goes into the client level. Returns the
     * server's player.
     */
    public ServerPlayer startClient(MinecraftServer server, UUID uuid) {
        level = new ClientLevel(server.overworld().dimension());
        player = new LocalPlayer(level);
        player.setUUID(uuid);
        serverPlayer = server.getPlayerList().placeNewPlayer(uuid);
        player.setId(serverPlayer.getId());
        player.snapTo(serverPlayer.getX(), serverPlayer.getY(), serverPlayer.getZ(), serverPlayer.getYRot(), serverPlayer.getXRot());
        level.addFreshEntity(player);
        return serverPlayer;
    }

    /** The integrated server's player for the local one: what the client sends arrives as sent by it. */
    public ServerPlayer getServerPlayer() { return serverPlayer; }

    /** Queues the task for the next client tick. */
    public void execute(Runnable task) { tasks.add(task); }

    /** One client tick: the queued tasks, every entity in the client level, then END_CLIENT_TICK. */
    public void tick() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        if (level != null) level.tickEntities();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /** One GUI frame: the HUD elements, then the open screen; returns what was drawn. */
    public GuiGraphicsExtractor renderGui(int mouseX, int mouseY) {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(width, height);
        gui.extractRenderState(graphics, getDeltaTracker());
        if (screen != null) screen.extractRenderState(graphics, mouseX, mouseY, partialTick);
        return graphics;
    }

    /** A left click at the GUI position, given to the open screen. */
    public void clickMouse(double x, double y) {
        if (screen != null) screen.mouseClicked(new MouseButtonEvent(x, y), false);
    }

    /** A wheel turn at the GUI position, given to the open screen. */
    public void scrollMouse(double x, double y, double amount) {
        if (screen != null) screen.mouseScrolled(x, y, 0, amount);
    }

    /** Mouse movement without a screen turns the local player. */
    public void turnPlayer(double yaw, double pitch) {
        if (screen == null && player != null) player.turn(yaw, pitch);
    }

    /** Right click on a block with the main hand: UseBlockCallback on the client side. */
    public InteractionResult useBlock(BlockHitResult hit) {
        return UseBlockCallback.EVENT.invoker().interact(player, level, InteractionHand.MAIN_HAND, hit);
    }

    public DeltaTracker getDeltaTracker() { return runsNormally -> partialTick; }
    public EntityRenderDispatcher getEntityRenderDispatcher() { return entityRenderDispatcher; }
}
