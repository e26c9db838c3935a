package fr.lorrovik.evolution.content;

import fr.lorrovik.evolution.data.EvolutionData;
import fr.lorrovik.evolution.data.PlayerEvolutionData;
import fr.lorrovik.evolution.fx.EvolutionSounds;
import fr.lorrovik.evolution.mana.ManaManager;
import fr.lorrovik.evolution.progress.Progression;
import fr.lorrovik.evolution.stats.EvolutionStat;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Baguette : tire un projectile magique à la couleur de sa gemme, pour un peu de mana. */
public class MagiriteWandItem extends Item {
    private static final float BASE_MANA_COST = 6f;
    /** 12 ticks, a little over half a second between two bolts. */
    private static final int COOLDOWN = 12;

    private final Magirite magirite;

    public MagiriteWandItem(Magirite magirite, Properties properties) {
        super(properties);
        this.magirite = magirite;
    }

    public Magirite magirite() {
        return magirite;
    }

    public float manaCost() {
        // From 6 mana for white down to 2.4 for yellow.
        return (float) (BASE_MANA_COST * magirite.manaFactor());
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // The client answers success at once; mana, the bolt and the cooldown are server-side.
        if (!(player instanceof ServerPlayer caster) || !(level instanceof ServerLevel serverLevel)) {
            return InteractionResultHolder.success(stack);
        }

        PlayerEvolutionData data = EvolutionData.of(caster);
        float cost = manaCost();
        // Checked on the listed cost, like the grimoire; spend() then applies the focus and trait
        // discounts.
        if (!ManaManager.hasEnough(data, cost) || !ManaManager.spend(caster, data, cost)) {
            caster.displayClientMessage(Component.translatable(
                    "evolution.message.wand_no_mana", (int) Math.ceil(cost)).withStyle(ChatFormatting.BLUE), true);
            return InteractionResultHolder.fail(stack);
        }

        Vec3 look = caster.getLookAngle();
        MagiriteBolt bolt = new MagiriteBolt(serverLevel, caster, look, magirite);
        // Starts just ahead of the eyes so the bolt never hits its own caster.
        Vec3 spawn = caster.position().add(0.0, caster.getEyeHeight() - 0.1, 0.0).add(look.scale(1.0));
        bolt.setPos(spawn.x, spawn.y, spawn.z);
        serverLevel.addFreshEntity(bolt);

        Progression.gain(caster, EvolutionStat.ARCANE, 0.15, "wand");
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                EvolutionSounds.SPELL_CAST.get(), SoundSource.PLAYERS, 0.6f, 1.3f);
        player.getCooldowns().addCooldown(this, COOLDOWN);
        return InteractionResultHolder.consume(stack);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltip, flag);
        tooltip.add(Component.translatable("evolution.tooltip.mana_cost", String.format("%.1f", manaCost()))
                .withStyle(ChatFormatting.BLUE));
    }
}
