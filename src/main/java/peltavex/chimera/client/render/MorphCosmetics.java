/*
 * Spawns client-side particle effects each tick and copies each player's equipped morph parts onto
 * the player entity. clientTick drives it all. First it draws head-slot trails for the local
 * player toward the nearest matching block, then lines to each player's creaking heart. After that
 * it loops over every player in the level to mirror their loadout, detect morph changes, show a
 * wisp when their name is hidden and spawn aura particles. The cached trail targets, scan counters
 * and per-player maps are static, so they carry over from one call to the next.
 */
package peltavex.chimera.client.render;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.function.Predicate;

import peltavex.chimera.client.ChimeraClientData;
import peltavex.chimera.data.ChimeraData;
import peltavex.chimera.duck.ChimeraEntityAccess;
import peltavex.chimera.morph.BodyPart;
import peltavex.chimera.morph.Morph;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public final class MorphCosmetics {

    private MorphCosmetics() {}
    /**
     * One shared generator for all particle jitter and spawn chances in this class.
     */
    private static final Random RNG = new Random();
    /**
     * Horizontal search half-width in blocks; also caps the straight-line distance a forage target
     * may have.
     */
    private static final int BEE_SCAN_RANGE = 40;
    /**
     * Number of clientTick calls between forage rescans while a target is cached.
     */
    private static final int BEE_SCAN_INTERVAL = 30;

    /**
     * Cached forage block; null forces a rescan on the next tick.
     */
    private static BlockPos beeTarget = null;
    private static int beeScanTick = 0;
    /**
     * Used both as the horizontal loop bound and as the spherical distance cap in
     * findNearestTreasure.
     */
    private static final int DOLPHIN_SCAN_RANGE = 48;
    private static final int DOLPHIN_SCAN_INTERVAL = 40;
    private static BlockPos dolphinTarget = null;
    private static int dolphinScanTick = 0;

    /**
     * Does nothing until a level is loaded. The mirror and transition steps run before the
     * empty-loadout skip, so a player who unequips everything still gets an empty part set pushed
     * onto the entity and a morph-off burst.
     */
    public static void clientTick(Minecraft client) {
        if (client.level == null) return;

        beeHeadTrail(client);
        dolphinHeadTrail(client);
        pigHeadTrail(client);
        piglinHeadTrail(client);
        parchedHeadTrail(client);
        ChimeraClientData.tickCreakingHearts();
        ChimeraClientData.tickMorphAnim();

        creakingHeartLines(client);
        for (Player p : client.level.players()) {
            Map<BodyPart, String> loadout = ChimeraClientData.getEquippedFor(p.getUUID());
            mirror(p, loadout);
            detectMorphTransition(client, p);

            if (ChimeraClientData.isNameHidden(p.getUUID())) spawnNameHiddenWisp(client, p);
            // With nothing equipped there are no mob keys, so the aura work is skipped.
            if (loadout.isEmpty()) continue;

            // The EnumSet removes duplicates: a loadout of bee, bee and cow gives {BEE, COW}, so
            // one aura roll per mob per tick. Keys that Morph.byKey cannot resolve are dropped.
            EnumSet<Morph> mobs = EnumSet.noneOf(Morph.class);
            for (String k : loadout.values()) {
                Morph m = Morph.byKey(k);
                if (m != null) mobs.add(m);
            }
            Morph fullSet = ChimeraData.fullSetMob(loadout);
            // A complete set of one mob shows no aura at all. Auras appear only for mixed or
            // partial loadouts.
            if (fullSet != null) continue;

            for (Morph m : mobs) spawnAura(client, p, m);
        }
    }

    /**
     * Keyed by the entity object, with weak keys, so entries for discarded player entities can be
     * collected. The value is the full-set key last applied, or null when not morphed.
     */
    private static final Map<Player, String> lastClientFullSet = new WeakHashMap<>();
    /**
     * Keyed by UUID, so the last morph state outlives a respawn or entity swap for the same
     * player.
     */
    private static final Map<UUID, Boolean> lastMorphed = new HashMap<>();

    /**
     * Reacts to both edges of the morphed flag. Turning off also spawns the 24-particle poof, but
     * only turning on starts the animation. A player first seen already morphed counts as a
     * change, because a missing entry reads as false.
     */
    private static void detectMorphTransition(Minecraft client, Player p) {
        UUID u = p.getUUID();
        boolean now = ChimeraClientData.isMorphed(u);
        boolean was = lastMorphed.getOrDefault(u, false);
        if (now != was) {
            lastMorphed.put(u, now);
            if (now) ChimeraClientData.startMorphAnim(u);
            for (int i = 0; i < 24; i++) {
                // Horizontal spread is ±0.75 of the hitbox width: a 0.6-wide player gets offsets
                // within ±0.45. Velocity is 0.3 times the offset, so particles drift outward from
                // the body.
                double ox = (RNG.nextDouble() - 0.5) * p.getBbWidth() * 1.5;
                double oy = RNG.nextDouble() * p.getBbHeight();
                double oz = (RNG.nextDouble() - 0.5) * p.getBbWidth() * 1.5;
                client.level.addParticle(ParticleTypes.POOF,
                        p.getX() + ox, p.getY() + oy, p.getZ() + oz,
                        ox * 0.3, 0.05, oz * 0.3);
            }
        }
    }

    private static void spawnNameHiddenWisp(Minecraft client, Player p) {
        // Spawns on roughly one tick in three, for a thin stream rather than a column.
        if (RNG.nextInt(3) != 0) return;
        double ox = (RNG.nextDouble() - 0.5) * 0.3;
        // Places the smoke 0.35 to 0.5 blocks above the top of the hitbox.
        double oy = p.getBbHeight() + 0.35 + RNG.nextDouble() * 0.15;
        double oz = (RNG.nextDouble() - 0.5) * 0.3;
        client.level.addParticle(ParticleTypes.SMOKE,
                p.getX() + ox, p.getY() + oy, p.getZ() + oz,
                0.0, 0.015, 0.0);
    }

    /**
     * Rebuilt from scratch every tick. Each slot becomes a "mobKey:slotKey" string, for example
     * mob key bee in a slot whose key is head gives "bee:head". The entity also receives the pose,
     * the full-set key and the morphed flag. The full-set key is set even when the player is
     * unmorphed.
     */
    private static void mirror(Player p, Map<BodyPart, String> loadout) {
        Set<String> parts = new HashSet<>();
        loadout.forEach((slot, mobKey) -> parts.add(mobKey + ":" + slot.key()));
        ChimeraEntityAccess e = (ChimeraEntityAccess) p;
        e.chimera$setParts(parts);
        e.chimera$setPose(ChimeraClientData.getPose(p.getUUID()));
        Morph fullSet = ChimeraData.fullSetMob(loadout);
        String full = fullSet != null ? fullSet.key() : null;
        boolean morphed = ChimeraClientData.isMorphed(p.getUUID());
        e.chimera$setFullSet(full);
        e.chimera$setMorphed(morphed);
        String effective = morphed ? full : null;
        String prev = lastClientFullSet.get(p);
        // The refresh runs only when the effective value changes. A player entity not yet in the
        // map (also a new one after respawn) reads as null, so an unmorphed player never triggers
        // a refresh on first sight.
        if (!Objects.equals(prev, effective)) {
            lastClientFullSet.put(p, effective);
            // This runs after chimera$setFullSet and chimera$setMorphed, so the dimension
            // recalculation sees this tick's values.
            p.refreshDimensions();
        }
    }

    /**
     * Only the local player gets a trail, and only while the head slot holds bee. Clearing the
     * target on unequip means a re-equip scans at once.
     */
    private static void beeHeadTrail(Minecraft client) {
        LocalPlayer lp = client.player;
        if (lp == null || !Morph.BEE.key().equals(ChimeraClientData.getEquipped().get(BodyPart.HEAD))) {
            beeTarget = null;
            return;
        }

        // The post-increment means the first call, with the counter at 0, scans. While nothing is
        // found the target stays null, so the search repeats every tick until a flower or crop
        // appears.
        if ((beeScanTick++ % BEE_SCAN_INTERVAL) == 0 || beeTarget == null) {
            beeTarget = findNearestForage(client, lp.blockPosition());
        }
        if (beeTarget == null) return;

        Vec3 from = lp.getEyePosition();
        Vec3 to = Vec3.atCenterOf(beeTarget);
        Vec3 dir = to.subtract(from);
        double dist = dir.length();
        // The unit step uses max(1, dist) to avoid dividing by a near-zero length. Below one block
        // the loop does not run anyway. At dist 7, particles fall at 1, 2.5, 4 and 5.5 blocks from
        // the eyes.
        Vec3 step = dir.scale(1.0 / Math.max(1.0, dist));
        for (double d = 1.0; d < dist; d += 1.5) {
            Vec3 p = from.add(step.scale(d));
            client.level.addParticle(ParticleTypes.HAPPY_VILLAGER, p.x, p.y, p.z, 0, 0, 0);
        }
    }

    /**
     * Same pattern as the bee trail with a 40-tick interval, pointing at the nearest chest or
     * barrel.
     */
    private static void dolphinHeadTrail(Minecraft client) {
        LocalPlayer lp = client.player;
        if (lp == null || !Morph.DOLPHIN.key().equals(ChimeraClientData.getEquipped().get(BodyPart.HEAD))) {
            dolphinTarget = null;
            return;
        }
        if ((dolphinScanTick++ % DOLPHIN_SCAN_INTERVAL) == 0 || dolphinTarget == null) {
            dolphinTarget = findNearestTreasure(client, lp.blockPosition());
        }
        if (dolphinTarget == null) return;
        Vec3 from = lp.getEyePosition();
        Vec3 to = Vec3.atCenterOf(dolphinTarget);
        Vec3 dir = to.subtract(from);
        double dist = dir.length();
        Vec3 step = dir.scale(1.0 / Math.max(1.0, dist));
        for (double d = 1.0; d < dist; d += 1.5) {
            Vec3 p = from.add(step.scale(d));
            client.level.addParticle(ParticleTypes.GLOW, p.x, p.y, p.z, 0, 0, 0);
        }
    }

    private static BlockPos pigTarget = null;
    private static int pigScanTick = 0;
    /**
     * Both the horizontal radius and the distance cap for the carrot and potato search.
     */
    private static final int PIG_SCAN_RANGE = 24;

    private static void pigHeadTrail(Minecraft client) {
        LocalPlayer lp = client.player;
        if (lp == null || !Morph.PIG.key().equals(ChimeraClientData.getEquipped().get(BodyPart.HEAD))) {
            pigTarget = null;
            return;
        }
        // Rescans every 40 ticks, or each tick while no crop is found.
        if ((pigScanTick++ % 40) == 0 || pigTarget == null) {
            pigTarget = findNearestBlock(client, lp.blockPosition(), PIG_SCAN_RANGE, 8,
                    s -> s.is(Blocks.CARROTS) || s.is(Blocks.POTATOES));
        }
        // drawTrail returns early on a null target, so no separate check is needed here.
        drawTrail(client, lp, pigTarget, ParticleTypes.HAPPY_VILLAGER);
    }

    private static BlockPos piglinTarget = null;
    private static int piglinScanTick = 0;

    private static void piglinHeadTrail(Minecraft client) {
        LocalPlayer lp = client.player;
        if (lp == null || !Morph.PIGLIN.key().equals(ChimeraClientData.getEquipped().get(BodyPart.HEAD))) {
            piglinTarget = null;
            return;
        }
        if ((piglinScanTick++ % 40) == 0 || piglinTarget == null) {
            // Matches on the registry path rather than a block tag. Any path containing "gold_ore"
            // qualifies, plus exactly gold_block and raw_gold_block. The search covers 8 blocks
            // each way.
            piglinTarget = findNearestBlock(client, lp.blockPosition(), 8, 8, s -> {
                var path = BuiltInRegistries.BLOCK.getKey(s.getBlock()).getPath();
                return path.contains("gold_ore") || path.equals("gold_block") || path.equals("raw_gold_block");
            });
        }
        drawTrail(client, lp, piglinTarget, ParticleTypes.WAX_ON);
    }

    private static BlockPos parchedTarget = null;
    private static int parchedScanTick = 0;

    private static void parchedHeadTrail(Minecraft client) {
        LocalPlayer lp = client.player;
        // Standing in water also clears the target, so the trail restarts with a fresh scan on
        // leaving.
        if (lp == null || !Morph.PARCHED.key().equals(ChimeraClientData.getEquipped().get(BodyPart.HEAD)) || lp.isInWater()) {
            parchedTarget = null;
            return;
        }
        if ((parchedScanTick++ % 40) == 0 || parchedTarget == null) {
            // Tests the fluid state, not the block, so waterlogged blocks and flowing water count
            // as well as source blocks.
            parchedTarget = findNearestBlock(client, lp.blockPosition(), 32, 12,
                    s -> s.getFluidState().is(FluidTags.WATER));
        }
        // Within 5 blocks (squared distance 25) the trail is hidden, but the target stays cached.
        if (parchedTarget == null || parchedTarget.distSqr(lp.blockPosition()) <= 25) return;
        drawTrail(client, lp, parchedTarget, ParticleTypes.FALLING_WATER);
    }

    /**
     * Samples every second column in x and z, so a lone block at an odd offset can be missed, but
     * every layer in y. Returns the closest match by squared distance to the origin; ties keep the
     * first one found. With radius 24 and vRadius 8 that is 25 × 25 × 17 = 10625 block lookups.
     */
    private static BlockPos findNearestBlock(Minecraft client, BlockPos origin, int radius, int vRadius,
                                             Predicate<BlockState> match) {
        BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();
        BlockPos best = null;
        double bestSq = Double.MAX_VALUE;
        for (int dx = -radius; dx <= radius; dx += 2) for (int dz = -radius; dz <= radius; dz += 2)
            for (int dy = -vRadius; dy <= vRadius; dy++) {
                m.set(origin.getX() + dx, origin.getY() + dy, origin.getZ() + dz);
                if (match.test(client.level.getBlockState(m))) {
                    double sq = m.distSqr(origin);
                    // The radius² cap turns the square scan into a sphere. A corner hit at dx = dz
                    // = 24 has sq ≥ 1152, which is over 576, so it is rejected.
                    if (sq < bestSq && sq <= radius * (double) radius) {
                        bestSq = sq;
                        // A copy is needed because m is overwritten on the next iteration.
                        best = m.immutable();
                    }
                }
            }
        return best;
    }

    /**
     * Same 1.5-block spacing and unit-step maths as the bee and dolphin trails, but with a
     * caller-chosen particle and a null guard.
     */
    private static void drawTrail(Minecraft client, LocalPlayer lp, BlockPos target, ParticleOptions type) {
        if (target == null) return;
        Vec3 from = lp.getEyePosition();
        Vec3 to = Vec3.atCenterOf(target);
        Vec3 dir = to.subtract(from);
        double dist = dir.length();
        Vec3 step = dir.scale(1.0 / Math.max(1.0, dist));
        for (double d = 1.0; d < dist; d += 1.5) {
            Vec3 p = from.add(step.scale(d));
            client.level.addParticle(type, p.x, p.y, p.z, 0, 0, 0);
        }
    }

    /**
     * Coarser grid than the other scans: every third column, and every second layer from 24 below
     * to 16 above. That gives 33 × 33 × 21 = 22869 lookups for a 48 range.
     */
    private static BlockPos findNearestTreasure(Minecraft client, BlockPos origin) {
        BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();
        BlockPos best = null;
        double bestSq = Double.MAX_VALUE;
        for (int dx = -DOLPHIN_SCAN_RANGE; dx <= DOLPHIN_SCAN_RANGE; dx += 3)
            for (int dz = -DOLPHIN_SCAN_RANGE; dz <= DOLPHIN_SCAN_RANGE; dz += 3)
                for (int dy = -24; dy <= 16; dy += 2) {
                    m.set(origin.getX() + dx, origin.getY() + dy, origin.getZ() + dz);
                    BlockState s = client.level.getBlockState(m);
                    if (s.is(Blocks.CHEST) || s.is(Blocks.BARREL)) {
                        double sq = m.distSqr(origin);
                        if (sq < bestSq && sq <= DOLPHIN_SCAN_RANGE * (double) DOLPHIN_SCAN_RANGE) {
                            bestSq = sq;
                            best = m.immutable();
                        }
                    }
                }
        return best;
    }

    /**
     * Covers every player in the level, not only the local one. Each line runs from mid-hitbox at
     * the current position (partial tick 1) to the heart's centre, with soul particles every 0.6
     * blocks starting at the body and a flame marking the heart.
     */
    private static void creakingHeartLines(Minecraft client) {
        Map<UUID, BlockPos> hearts = ChimeraClientData.getCreakingHearts();
        if (hearts.isEmpty()) return;
        for (Player p : client.level.players()) {
            BlockPos heart = hearts.get(p.getUUID());
            if (heart == null) continue;
            Vec3 from = p.getPosition(1f).add(0, p.getBbHeight() * 0.5, 0);
            Vec3 to = Vec3.atCenterOf(heart);
            Vec3 dir = to.subtract(from);
            double dist = dir.length();
            // Skips near-zero lengths so the division below cannot blow up.
            if (dist < 1e-3) continue;
            Vec3 step = dir.scale(1.0 / dist);
            for (double d = 0.0; d < dist; d += 0.6) {
                Vec3 p2 = from.add(step.scale(d));
                client.level.addParticle(ParticleTypes.SCULK_SOUL, p2.x, p2.y, p2.z, 0, 0, 0);
            }
            client.level.addParticle(ParticleTypes.SOUL_FIRE_FLAME, to.x, to.y, to.z, 0, 0, 0);
        }
    }

    /**
     * Matches anything in the flowers tag or any CropBlock subclass. It samples every second block
     * on all three axes: 41 × 41 × 11 = 18491 lookups.
     */
    private static BlockPos findNearestForage(Minecraft client, BlockPos origin) {
        BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();
        BlockPos best = null;
        double bestSq = Double.MAX_VALUE;
        for (int dx = -BEE_SCAN_RANGE; dx <= BEE_SCAN_RANGE; dx += 2) {
            for (int dz = -BEE_SCAN_RANGE; dz <= BEE_SCAN_RANGE; dz += 2) {
                for (int dy = -10; dy <= 10; dy += 2) {
                    m.set(origin.getX() + dx, origin.getY() + dy, origin.getZ() + dz);
                    BlockState state = client.level.getBlockState(m);
                    // The crop test is on block class, so the crop's growth stage does not matter.
                    if (state.is(BlockTags.FLOWERS) || state.getBlock() instanceof CropBlock) {
                        double sq = m.distSqr(origin);
                        if (sq < bestSq && sq <= BEE_SCAN_RANGE * (double) BEE_SCAN_RANGE) {
                            bestSq = sq;
                            best = m.immutable();
                        }
                    }
                }
            }
        }
        return best;
    }

    /**
     * Rolls one in four per mob per tick. A player showing two mobs averages about half a particle
     * a tick.
     */
    private static void spawnAura(Minecraft client, Player p, Morph mob) {
        if (RNG.nextInt(4) != 0) return;
        ParticleOptions particle = particleFor(mob);
        double ox = (RNG.nextDouble() - 0.5) * 0.7;
        // Spawns within ±0.35 blocks horizontally and 0.2 to 1.9 blocks above the feet, drifting
        // slowly up.
        double oy = 0.2 + RNG.nextDouble() * 1.7;
        double oz = (RNG.nextDouble() - 0.5) * 0.7;
        client.level.addParticle(particle, p.getX() + ox, p.getY() + oy, p.getZ() + oz,
                0.0, 0.02, 0.0);
    }

    /**
     * A switch expression with no default must name every Morph constant to compile. Adding a
     * Morph therefore needs a case here.
     */
    private static ParticleOptions particleFor(Morph mob) {
        return switch (mob) {
            case AXOLOTL -> ParticleTypes.SPLASH;
            case ALLAY -> ParticleTypes.GLOW;
            case BAT -> ParticleTypes.MYCELIUM;
            case BEE -> ParticleTypes.FALLING_HONEY;
            case BLAZE -> ParticleTypes.FLAME;
            case BREEZE -> ParticleTypes.GUST;
            case CAT -> ParticleTypes.HEART;
            case CHICKEN -> ParticleTypes.FALLING_SPORE_BLOSSOM;
            case COD -> ParticleTypes.BUBBLE;
            case COW -> ParticleTypes.SMOKE;
            case CREEPER -> ParticleTypes.SMOKE;
            case DOLPHIN -> ParticleTypes.SPLASH;
            case ENDERMAN -> ParticleTypes.PORTAL;
            case FOX -> ParticleTypes.FALLING_SPORE_BLOSSOM;
            case FROG -> ParticleTypes.ITEM_SLIME;
            case GHAST -> ParticleTypes.WHITE_SMOKE;
            case GLOW_SQUID -> ParticleTypes.GLOW;
            case GOAT -> ParticleTypes.CRIT;
            case GUARDIAN -> ParticleTypes.BUBBLE;
            case HOGLIN -> ParticleTypes.SMOKE;
            case HORSE -> ParticleTypes.POOF;
            case HUSK -> ParticleTypes.ASH;
            case IRON_GOLEM -> ParticleTypes.CRIT;
            case MAGMA_CUBE -> ParticleTypes.FLAME;
            case MOOSHROOM -> ParticleTypes.MYCELIUM;
            case OCELOT -> ParticleTypes.FALLING_SPORE_BLOSSOM;
            case PANDA -> ParticleTypes.ITEM_SLIME;
            case PARROT -> ParticleTypes.NOTE;
            case PIG -> ParticleTypes.FALLING_SPORE_BLOSSOM;
            case PIGLIN -> ParticleTypes.WAX_ON;
            case PIGLIN_BRUTE -> ParticleTypes.ANGRY_VILLAGER;
            case PILLAGER -> ParticleTypes.SMOKE;
            case POLAR_BEAR -> ParticleTypes.SNOWFLAKE;
            case PUFFERFISH -> ParticleTypes.BUBBLE;
            case RABBIT -> ParticleTypes.FALLING_SPORE_BLOSSOM;
            case RAVAGER -> ParticleTypes.ANGRY_VILLAGER;
            case SALMON -> ParticleTypes.SPLASH;
            case SHEEP -> ParticleTypes.POOF;
            case SKELETON -> ParticleTypes.ASH;
            case SKELETON_HORSE -> ParticleTypes.ASH;
            case SLIME -> ParticleTypes.ITEM_SLIME;
            case SNOW_GOLEM -> ParticleTypes.SNOWFLAKE;
            case SPIDER -> ParticleTypes.ASH;
            case SQUID -> ParticleTypes.SQUID_INK;
            case STRIDER -> ParticleTypes.FLAME;
            case TROPICAL_FISH -> ParticleTypes.BUBBLE;
            case TURTLE -> ParticleTypes.SPLASH;
            case VILLAGER -> ParticleTypes.HAPPY_VILLAGER;
            case VINDICATOR -> ParticleTypes.ANGRY_VILLAGER;
            case WANDERING_TRADER -> ParticleTypes.HAPPY_VILLAGER;
            case WOLF -> ParticleTypes.POOF;
            case WARDEN -> ParticleTypes.SCULK_SOUL;
            case WITCH -> ParticleTypes.WITCH;
            case ENDERMITE -> ParticleTypes.PORTAL;
            case ENDER_DRAGON -> ParticleTypes.PORTAL;
            case WITHER -> ParticleTypes.SMOKE;
            case VEX -> ParticleTypes.SOUL;
            case ILLUSIONER -> ParticleTypes.WITCH;
            case CREAKING -> ParticleTypes.SCULK_SOUL;
            case ZOGLIN -> ParticleTypes.ANGRY_VILLAGER;
            case ZOMBIE -> ParticleTypes.ASH;
            case ZOMBIE_VILLAGER -> ParticleTypes.ASH;
            case ZOMBIE_HORSE -> ParticleTypes.ASH;
            case DROWNED -> ParticleTypes.BUBBLE_COLUMN_UP;
            case WITHER_SKELETON -> ParticleTypes.SMOKE;
            case STRAY -> ParticleTypes.SNOWFLAKE;
            case CAMEL_HUSK -> ParticleTypes.SPIT;
            case PARCHED -> ParticleTypes.ASH;
            case BOGGED -> ParticleTypes.MYCELIUM;
            case SILVERFISH -> ParticleTypes.ASH;
            case CAVE_SPIDER -> ParticleTypes.ASH;
            case COPPER_GOLEM -> ParticleTypes.ELECTRIC_SPARK;
            case HAPPY_GHAST -> ParticleTypes.HAPPY_VILLAGER;
            case ZOMBIFIED_PIGLIN -> ParticleTypes.WAX_ON;
            case ELDER_GUARDIAN -> ParticleTypes.BUBBLE;
            case MULE -> ParticleTypes.POOF;
            case DONKEY -> ParticleTypes.POOF;
            case SULFUR_CUBE -> ParticleTypes.WAX_ON;
            case ARMADILLO -> ParticleTypes.POOF;
            case CAMEL -> ParticleTypes.SPIT;
            case ZOMBIE_NAUTILUS -> ParticleTypes.NAUTILUS;
            case NAUTILUS -> ParticleTypes.NAUTILUS;
            case PHANTOM -> ParticleTypes.SOUL;
            case SNIFFER -> ParticleTypes.MYCELIUM;
            case EVOKER -> ParticleTypes.WITCH;
            case LLAMA -> ParticleTypes.SPIT;
            case SHULKER -> ParticleTypes.END_ROD;
        };
    }
}
