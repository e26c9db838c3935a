package fr.lorrovik.evolution.moon;

import fr.lorrovik.evolution.Config;
import fr.lorrovik.evolution.EvolutionMod;
import fr.lorrovik.evolution.abilities.Ability;
import fr.lorrovik.evolution.abilities.AbilityLevels;
import fr.lorrovik.evolution.abilities.AbilityManager;
import fr.lorrovik.evolution.abilities.AbilityRegistry;
import fr.lorrovik.evolution.data.PlayerEvolutionData;
import fr.lorrovik.evolution.fx.ParticleFx;
import fr.lorrovik.evolution.network.EvolutionNetwork;
import fr.lorrovik.evolution.network.NotificationPayload;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

/**
 * Don de lune : chaque nuit de pleine lune, regarder le ciel permet de choisir
 * 1 capacite parmi 3 proposees — une capacite absente, ou une capacite AMELIOREE
 * de 3 niveaux si le joueur la connait deja. Un choix par nuit maximum ; laisser
 * passer la nuit sans choisir vaut renonciation.
 *
 * <p>La pleine lune correspond a {@code (dayTime / 24000) % 8 == 0}.
 */
public final class MoonGift {

    public static final int CHOICES = 3;
    public static final int LEVELS_IF_KNOWN = 3;

    private static final int FULL_MOON_PHASE = 0;
    private static final long DAY_LENGTH = 24000L;
    private static final long NIGHT_START = 13000L;
    private static final long NIGHT_END = 23000L;

    private MoonGift() {}

    /** Compteur de jours depuis le debut du monde. */
    public static long worldDay(Level level) {
        // Integer division gives the day index; for example, dayTime 205000 is day 8, at time of
        // day 13000.
        return level.getDayTime() / DAY_LENGTH;
    }

    /**
     * True from 13000 to 23000 inclusive on days whose index is a multiple of 8. With dayTime
     * 205000, day 8 at time 13000 qualifies.
     */
    public static boolean isFullMoonNight(Level level) {
        long timeOfDay = level.getDayTime() % DAY_LENGTH;
        boolean night = timeOfDay >= NIGHT_START && timeOfDay <= NIGHT_END;
        return night && worldDay(level) % 8 == FULL_MOON_PHASE;
    }

    /** Le joueur regarde vers le haut et a le ciel degage au-dessus de lui. */
    public static boolean isWatchingSky(ServerPlayer player) {
        // Pitch is negative when looking up, so the player must look at least as high as the
        // configured pitch.
        if (player.getXRot() > Config.MOON_LOOK_PITCH.get().floatValue()) {
            return false;
        }
        // Tests the block two above the feet, just over the head.
        BlockPos above = player.blockPosition().above(2);
        return player.level().canSeeSky(above);
    }

    /**
     * Ouvre le menu quand toutes les conditions sont reunies, et ferme le menu
     * en attente une fois la nuit de pleine lune passee.
     */
    public static void tick(ServerPlayer player, PlayerEvolutionData data) {
        if (!Config.ENABLE_MOON_GIFT.get()) {
            return;
        }
        Level level = player.level();

        // Outside the full-moon night, an open menu is closed, so an unclaimed gift is lost and
        // never carried to the next full moon.
        if (!isFullMoonNight(level)) {
            // Nuit finie sans choix : le don est perdu.
            if (!data.pendingMoonGift().isEmpty()) {
                close(player, data);
            }
            return;
        }
        // Un seul choix par jour du monde.
        if (data.lastMoonGiftDay() == worldDay(level)) {
            return;
        }
        // A menu is already waiting for an answer, so there is no reroll or resend each tick.
        if (!data.pendingMoonGift().isEmpty()) {
            return;
        }
        if (!isWatchingSky(player)) {
            return;
        }

        List<String> choices = roll(data, player.getRandom().nextLong());
        // With fewer than three candidates no menu opens, since the message below needs exactly
        // three entries.
        if (choices.size() < CHOICES) {
            return;
        }
        // Stored before sending so that choose checks the index against this same list.
        data.setPendingMoonGift(choices);
        EvolutionNetwork.sendMoonGift(player, choices.get(0), choices.get(1), choices.get(2));
        ParticleFx.moonGift(player);
    }

    /**
     * Tire jusqu'a 3 capacites distinctes. Les capacites passives deja acquises
     * sont exclues.
     */
    private static List<String> roll(PlayerEvolutionData data, long seed) {
        // The pool holds abilities not yet known, plus known active ones that can be upgraded.
        // Known passives are left out.
        List<String> pool = new ArrayList<>();
        for (Ability ability : AbilityRegistry.all()) {
            boolean known = AbilityManager.isUnlocked(data, ability);
            if (known && ability.isPassive()) {
                continue;
            }
            pool.add(ability.id());
        }
        Collections.shuffle(pool, new Random(seed));
        // Copies the sublist so the stored choices do not depend on the shuffled pool.
        return pool.size() <= CHOICES ? pool : new ArrayList<>(pool.subList(0, CHOICES));
    }

    /** Applique le choix du joueur ; faux si le choix est invalide ou deja fait ce jour. */
    public static boolean choose(ServerPlayer player, PlayerEvolutionData data, int index) {
        List<String> pending = data.pendingMoonGift();
        // Once the menu is closed the pending list is empty, so every index is rejected.
        if (index < 0 || index >= pending.size()) {
            return false;
        }
        // Un choix par jour du monde au plus.
        if (data.lastMoonGiftDay() == worldDay(player.level())) {
            return false;
        }
        String abilityId = pending.get(index);
        Ability ability = AbilityRegistry.get(abilityId);
        // An id that no longer resolves is refused, and the menu stays open.
        if (ability == null) {
            return false;
        }

        boolean known = AbilityManager.isUnlocked(data, ability);
        if (known) {
            // Capacite deja apprise : elle gagne 3 niveaux.
            int level = AbilityLevels.levelOf(data, abilityId) + LEVELS_IF_KNOWN;
            data.setAbilityProgress(abilityId, level, 0f);
            player.displayClientMessage(Component.translatable("evolution.moon.upgraded",
                            Component.translatable(ability.nameKey()), LEVELS_IF_KNOWN, level)
                    .withStyle(ChatFormatting.LIGHT_PURPLE), false);
        } else {
            data.grantAbility(abilityId);
            // Runs after the grant so the new ability can take a free slot.
            AbilityManager.autoAssignSlots(data);
            player.displayClientMessage(Component.translatable("evolution.moon.unlocked",
                            Component.translatable(ability.nameKey()))
                    .withStyle(ChatFormatting.LIGHT_PURPLE), false);
        }

        // The day is recorded before closing, so tick does not reopen the menu this night.
        data.setLastMoonGiftDay(worldDay(player.level()));
        close(player, data);
        // The suffix is "+3" for an upgrade and empty for an unlock.
        EvolutionNetwork.notify(player, NotificationPayload.KIND_MOON_GIFT, abilityId,
                known ? "+" + LEVELS_IF_KNOWN : "");
        ParticleFx.moonGiftClaimed(player);
        EvolutionNetwork.sync(player);

        if (Config.DEBUG_MODE.get()) {
            EvolutionMod.LOGGER.info("Don de lune pour {} : {} ({})", player.getGameProfile().getName(),
                    abilityId, known ? "amelioration" : "deblocage");
        }
        return true;
    }

    /** Referme le menu sans contrepartie. */
    public static void close(ServerPlayer player, PlayerEvolutionData data) {
        data.pendingMoonGift().clear();
        EvolutionNetwork.sendMoonGiftClose(player);
    }
}
