// Stand-in for Minecraft's Player: only what Chimera Craft calls.
package net.minecraft.world.entity.player;

import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final FoodData foodData = new FoodData();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private Pose pose = Pose.STANDING;

    public Player(Level level) {
        super(net.minecraft.world.entity.EntityTypes.PLAYER, level);
    }

    @Override
    public void travel(Vec3 input) {
        if (abilities.flying) {
            setDeltaMovement(getDeltaMovement().multiply(1, 0, 1));
        }
        super.travel(input);
    }

    @Override
    public boolean canGlide() {
        return !onGround() && getItemBySlot(EquipmentSlot.CHEST).is(net.minecraft.world.item.Items.ELYTRA);
    }

    /** Mining speed against a block: the held item's speed, slowed under water and in the air. */
    public float getDestroySpeed(BlockState state) {
        float speed = getMainHandItem().getDestroySpeed(state);
        if (isUnderWater()) speed *= (float) getAttributeValue(net.minecraft.world.entity.ai.attributes.Attributes.SUBMERGED_MINING_SPEED);
        if (!onGround()) speed /= 5.0F;
        return speed;
    }

    /** A melee hit as the game deals it: AttackEntityCallback first (a result other than PASS cancels the hit), then the attack damage. */
    public void attack(Entity target) {
        // Minecraft's attack also weighs cooldown, critical hits, knockback and enchantments; here
        // only the base attack damage is dealt.
        if (AttackEntityCallback.EVENT.invoker().interact(this, level(), InteractionHand.MAIN_HAND, target,
                new EntityHitResult(target, target.position())) != InteractionResult.PASS) return;
        if (level() instanceof ServerLevel server) {
            target.hurtServer(server, damageSources().playerAttack(this), (float) getAttributeValue(Attributes.ATTACK_DAMAGE));
        }
    }

    public void startFallFlying() { setFallFlying(true); }

    public Inventory getInventory() { return inventory; }
    public boolean addItem(net.minecraft.world.item.ItemStack stack) { return inventory.add(stack); }
    public Abilities getAbilities() { return abilities; }
    /**
     * Empty here; Minecraft's server player sends the abilities to the client.
     */
    public void onUpdateAbilities() {}
    public FoodData getFoodData() { return foodData; }
    public ItemCooldowns getCooldowns() { return cooldowns; }
    /**
     * Minecraft checks the game mode rather than the instabuild flag.
     */
    public boolean isCreative() { return abilities.instabuild; }
    public boolean mayBuild() { return abilities.mayBuild; }
    /**
     * Always false here; Minecraft checks the game mode.
     */
    public boolean isSpectator() { return false; }

    @Override
    public Pose getPose() { return pose; }
    public void setPose(Pose pose) { this.pose = pose; }
}
