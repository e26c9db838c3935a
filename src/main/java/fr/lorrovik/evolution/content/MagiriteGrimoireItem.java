/*
 * Area spell item: a server-side use checks the caster's mana, picks up to 2 + tier living
 * non-player targets in sight, hits each with indirect magic damage and draws a particle line to
 * it. Mana is spent, Arcane progression granted, a sound played and the cooldown set only when at
 * least one target was found. The tooltip shows the same cost and target count that use() relies
 * on.
 */
package fr.lorrovik.evolution.content;

import fr.lorrovik.evolution.data.EvolutionData;
import fr.lorrovik.evolution.data.PlayerEvolutionData;
import fr.lorrovik.evolution.fx.EvolutionSounds;
import fr.lorrovik.evolution.mana.ManaManager;
import fr.lorrovik.evolution.progress.Progression;
import fr.lorrovik.evolution.stats.EvolutionStat;

import java.util.Comparator;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/** Grimoire : frappe plusieurs ennemis à la fois, pour un seul coût en mana. */
public class MagiriteGrimoireItem extends Item {
    private static final float BASE_MANA_COST = 14f;
    /**
     * In ticks; 70 ticks is 3.5 seconds at the normal 20 ticks per second.
     */
    private static final int COOLDOWN = 70;
    private static final double RANGE = 9;
    private static final float BASE_DAMAGE = 3.5f;

    private final Magirite magirite;

    public MagiriteGrimoireItem(Magirite magirite, Properties properties) {
        super(properties);
        this.magirite = magirite;
    }

    public Magirite magirite() {
        return magirite;
    }

    public float manaCost() {
        return (float) (BASE_MANA_COST * magirite.manaFactor());
    }

    /** Deux cibles, plus une par palier de la gemme. */
    public int targetCount() {
        return 2 + magirite.tier();
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // On the client nothing is cast; the server side does all the checks and effects.
        if (!(player instanceof ServerPlayer casterPlayer) || !(level instanceof ServerLevel serverLevel)) {
            return InteractionResultHolder.success(stack);
        }

        PlayerEvolutionData data = EvolutionData.of(casterPlayer);
        float cost = manaCost();
        // Mana is checked before the target search but spent only after it, so a cast with no
        // target costs nothing and sets no cooldown.
        if (!ManaManager.hasEnough(data, cost)) {
            // The displayed cost is rounded up, e.g. a cost of 15.4 is shown as 16.
            casterPlayer.displayClientMessage(Component.translatable(
                    "evolution.message.wand_no_mana", (int) Math.ceil(cost)).withStyle(ChatFormatting.BLUE), true);
            return InteractionResultHolder.fail(stack);
        }

        List<LivingEntity> targets = findTargets(serverLevel, casterPlayer);
        if (targets.isEmpty()) {
            casterPlayer.displayClientMessage(Component.translatable(
                    "evolution.message.grimoire_no_target").withStyle(ChatFormatting.GRAY), true);
            return InteractionResultHolder.fail(stack);
        }

        ManaManager.spend(casterPlayer, data, cost);
        float damage = (float) (BASE_DAMAGE * magirite.power());
        for (LivingEntity target : targets) {
            target.hurt(serverLevel.damageSources().indirectMagic(casterPlayer, casterPlayer), damage);
            // Un filet de particules relie le lanceur à chaque cible.
            drawArc(serverLevel, casterPlayer.getEyePosition(), target.getEyePosition());
        }
        // Arcane gain is 0.25 per target hit, e.g. 1.0 for four targets.
        Progression.gain(casterPlayer, EvolutionStat.ARCANE, 0.25 * targets.size(), "grimoire");
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                EvolutionSounds.SPELL_CAST.get(), SoundSource.PLAYERS, 0.8f, 0.9f);
        player.getCooldowns().addCooldown(this, COOLDOWN);
        return InteractionResultHolder.consume(stack);
    }

    private List<LivingEntity> findTargets(ServerLevel level, ServerPlayer caster) {
        AABB area = caster.getBoundingBox().inflate(RANGE);
        // The search box is the caster's box grown by RANGE on every side, so its corners reach
        // further than RANGE in a straight line. Players and the caster are excluded; the rest are
        // sorted nearest first and cut to targetCount(), e.g. a tier 2 gem with six mobs in range
        // hits the four closest.
        return level.getEntitiesOfClass(LivingEntity.class, area,
                        e -> e != caster && e.isAlive() && !(e instanceof Player) && caster.hasLineOfSight(e))
                .stream()
                .sorted(Comparator.comparingDouble(caster::distanceToSqr))
                .limit(targetCount())
                .toList();
    }

    private void drawArc(ServerLevel level, Vec3 from, Vec3 to) {
        // Splits the 0xRRGGBB colour into three channels scaled to 0..1 for the dust.
        int c = magirite.colour();
        DustParticleOptions dust = new DustParticleOptions(new Vector3f(
                ((c >> 16) & 0xFF) / 255f, ((c >> 8) & 0xFF) / 255f, (c & 0xFF) / 255f), 1.4f);
        Vec3 delta = to.subtract(from);
        // About three points per block, with at least four steps; the inclusive loop draws steps +
        // 1 particles, e.g. a 5-block gap gives 15 steps and 16 particles from the caster's eye to
        // the target's.
        int steps = Math.max(4, (int) (delta.length() * 3));
        for (int i = 0; i <= steps; i++) {
            Vec3 point = from.add(delta.scale((double) i / steps));
            level.sendParticles(dust, point.x, point.y, point.z, 1, 0.03, 0.03, 0.03, 0);
        }
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltip, flag);
        // Shown with one decimal, whereas the no-mana message rounds the same cost up to a whole
        // number.
        tooltip.add(Component.translatable("evolution.tooltip.mana_cost", String.format("%.1f", manaCost()))
                .withStyle(ChatFormatting.BLUE));
        tooltip.add(Component.translatable("evolution.tooltip.grimoire_targets", targetCount())
                .withStyle(ChatFormatting.GRAY));
    }
}
