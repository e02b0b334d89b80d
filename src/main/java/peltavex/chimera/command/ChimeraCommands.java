/*
 * Registers an admin-only "/chimera give" command tree that grants Chimera body parts to the
 * player running it: every part of every morph, every part of one morph, or one slot of one morph.
 * Each executor resolves the player, fetches that player's record through ChimeraState, and adds
 * "mob:slot" ids straight into the live owned-part set. It then calls sync so the change is
 * flagged and sent. Suggestions list enum keys, but the arguments accept any word, so the
 * executors check both lookups for null themselves.
 */
package peltavex.chimera.command;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.Arrays;

import peltavex.chimera.data.ChimeraData;
import peltavex.chimera.data.ChimeraState;
import peltavex.chimera.morph.BodyPart;
import peltavex.chimera.morph.Morph;
import peltavex.chimera.net.ChimeraNetworking;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public final class ChimeraCommands {

    private ChimeraCommands() {
    }

    /**
     * Suggests the key of every Morph value. Suggestions only help with tab-completion and do not
     * limit what can be typed.
     */
    private static final SuggestionProvider<CommandSourceStack> MOBS =
            (ctx, b) -> SharedSuggestionProvider.suggest(
                    Arrays.stream(Morph.values()).map(Morph::key), b);

    private static final SuggestionProvider<CommandSourceStack> SLOTS =
            (ctx, b) -> SharedSuggestionProvider.suggest(
                    Arrays.stream(BodyPart.values()).map(BodyPart::key), b);

    public static void register() {
        // The permission requirement sits on the root literal, so it gates every subcommand
        // beneath it. The "mob" argument is executable on its own and also has an optional "slot"
        // child, which lets one node serve both give forms.
        CommandRegistrationCallback.EVENT.register((dispatcher, registry, env) ->
                dispatcher.register(Commands.literal("chimera")
                        .requires(Commands.hasPermission(Commands.LEVEL_ADMINS))
                        .then(Commands.literal("give")
                                .then(Commands.literal("all").executes(ChimeraCommands::giveAll))
                                // give <mob> → all of its parts
                                .then(Commands.argument("mob", StringArgumentType.word())
                                        .suggests(MOBS)
                                        .executes(ChimeraCommands::giveSet)
                                        // give <mob> <slot> → one part
                                        .then(Commands.argument("slot", StringArgumentType.word())
                                                .suggests(SLOTS)
                                                .executes(ChimeraCommands::givePart)))))
        );
    }

    /**
     * Counts only ids that were not owned before, because Set.add returns false for duplicates.
     * For example, a player who already owns 3 of 20 parts gets 17 here, and that number becomes
     * the command result. Running it a second time reports 0 new.
     */
    private static int giveAll(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().getPlayerOrException();
        ChimeraData data = ChimeraState.getData(player);
        int added = 0;
        for (Morph mob : Morph.values()) {
            for (String id : mob.allPartIds()) {
                if (data.getOwnedParts().add(id)) {
                    added++;
                }
            }
        }
        sync(player);
        // A copy of added, because the message lambda can only capture an effectively final local.
        int n = added;
        ctx.getSource().sendSuccess(
                () -> Component.literal("Granted all Chimera parts (" + n + " new)."), false);
        return added;
    }

    /**
     * Returns the number of newly added ids, which can be 0 if the set was already owned. The
     * success message is still sent in that case.
     */
    private static int giveSet(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().getPlayerOrException();
        Morph mob = Morph.byKey(StringArgumentType.getString(ctx, "mob"));
        if (mob == null) {
            ctx.getSource().sendFailure(Component.literal("Unknown mob."));
            return 0;
        }
        ChimeraData data = ChimeraState.getData(player);
        int added = 0;
        for (String id : mob.allPartIds()) {
            if (data.getOwnedParts().add(id)) {
                added++;
            }
        }
        sync(player);
        ctx.getSource().sendSuccess(
                () -> Component.literal("Granted the full " + mob.key() + " set."), false);
        return added;
    }

    /**
     * Both keys are resolved before the mob's offer is checked, so an unknown name and an
     * unoffered slot give different messages. The result is 1 even when the part was already
     * owned, because the return value of add is ignored.
     */
    private static int givePart(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().getPlayerOrException();
        Morph mob = Morph.byKey(StringArgumentType.getString(ctx, "mob"));
        BodyPart slot = BodyPart.byKey(StringArgumentType.getString(ctx, "slot"));
        if (mob == null || slot == null) {
            ctx.getSource().sendFailure(Component.literal("Unknown mob or slot."));
            return 0;
        }
        if (!mob.offers(slot)) {
            ctx.getSource().sendFailure(Component.literal(mob.key() + " has no " + slot.key() + " part."));
            return 0;
        }
        ChimeraState.getData(player).getOwnedParts().add(mob.partId(slot));
        sync(player);
        ctx.getSource().sendSuccess(
                () -> Component.literal("Granted " + mob.partId(slot) + "."), false);
        return 1;
    }

    /**
     * Called by every give path after it changes owned parts, always in this order: markDirty,
     * then sync.
     */
    private static void sync(ServerPlayer player) {
        ChimeraNetworking.markDirty(player);
        ChimeraNetworking.sync(player);
    }
}
