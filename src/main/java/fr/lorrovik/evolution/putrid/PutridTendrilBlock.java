package fr.lorrovik.evolution.putrid;

import com.mojang.serialization.MapCodec;

import fr.lorrovik.evolution.Config;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Tendrils grown on settled rot: they hold whatever walks through them, and
 * sting a little each second.
 */
public class PutridTendrilBlock extends Block {

    public static final MapCodec<PutridTendrilBlock> CODEC = simpleCodec(PutridTendrilBlock::new);

    /** Slowness III, refreshed while inside: tendrils slow far more than they hurt. */
    private static final int SLOW_TICKS = 30;
    private static final int SLOW_AMPLIFIER = 2;

    /** 20 ticks: the damage lands once per second spent inside. */
    private static final int DAMAGE_INTERVAL = 20;

    public PutridTendrilBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public MapCodec<? extends PutridTendrilBlock> codec() {
        return CODEC;
    }

    /**
     * Slows living entities inside and deals TENDRIL_DAMAGE once a second. Creative and
     * spectator players are left alone.
     */
    @Override
    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity) {
        if (!(level instanceof ServerLevel server) || !(entity instanceof LivingEntity living)) {
            return;
        }
        if (living instanceof Player player && (player.isCreative() || player.isSpectator())) {
            return;
        }
        // Ambient and without particles, like the rot's hunger.
        living.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, SLOW_TICKS, SLOW_AMPLIFIER, true, false));
        float damage = Config.TENDRIL_DAMAGE.get().floatValue();
        if (damage > 0.0F && living.tickCount % DAMAGE_INTERVAL == 0) {
            living.hurt(server.damageSources().magic(), damage);
        }
    }
}
