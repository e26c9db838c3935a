package fr.lorrovik.evolution.abilities;

import fr.lorrovik.evolution.data.PlayerEvolutionData;
import fr.lorrovik.evolution.evolutions.Evolution;
import fr.lorrovik.evolution.evolutions.EvolutionRegistry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * Gestion de cycle de vie : déblocages, assignation des slots, temps de
 * recharge, coûts en mana et déclenchements (manuels via les slots,
 * automatiques via {@code checkAutomaticTriggers}).
 */
public final class AbilityManager {

    private AbilityManager() {
    }

    /** Une capacité est débloquée si SES exigences remplies, accordée, ou apportée par une évolution. */
    public static boolean isUnlocked(PlayerEvolutionData data, Ability ability) {
        // Any one of the three sources unlocks it. Evolution ids missing from the registry are
        // skipped.
        if (ability.meetsRequirements(data)) return true;
        if (data.hasGranted(ability.id())) return true;
        // Une évolution débloque directement les capacités listées.
        for (String evoId : data.evolutions()) {
            Evolution evo = EvolutionRegistry.get(evoId);
            if (evo != null && evo.abilities().contains(ability.id())) return true;
        }
        return false;
    }

    /** Toutes les capacités débloquées du joueur. */
    public static List<Ability> unlockedAbilities(PlayerEvolutionData data) {
        List<Ability> out = new ArrayList<>();
        for (Ability a : AbilityRegistry.all()) if (isUnlocked(data, a)) out.add(a);
        return out;
    }

    /**
     * Only types that occupy a slot, which includes TOGGLE as well as ACTIVE if their type says
     * so.
     */
    public static List<Ability> unlockedSlotted(PlayerEvolutionData data) {
        List<Ability> out = new ArrayList<>();
        for (Ability a : AbilityRegistry.all())
            if (a.type().usesSlot() && isUnlocked(data, a)) out.add(a);
        return out;
    }

    /**
     * A passive disabled in config reports false even when unlocked.
     */
    public static boolean hasPassive(PlayerEvolutionData data, String abilityId) {
        if (!fr.lorrovik.evolution.Config.effectEnabled(abilityId)) return false;
        Ability a = AbilityRegistry.get(abilityId);
        return a != null && a.isPassive() && isUnlocked(data, a);
    }

    /**
     * Auto-assigne les capacités actives débloquées dans les premiers slots
     * libres, et nettoie les slots contenant des capacités désormais
     * verrouillées (par respec d'évolution par ex.).
     */
    public static void autoAssignSlots(PlayerEvolutionData data) {
        // Abilities are placed in registry order into the first empty slot from 0 to 5. Ones
        // already slotted are skipped so there are no duplicates. With all six slots full, the
        // rest stay unassigned.
        for (Ability a : unlockedSlotted(data)) {
            if (data.abilitySlots().contains(a.id())) continue;
            for (int i = 0; i < PlayerEvolutionData.SLOT_COUNT; i++) {
                if (data.slot(i).isEmpty()) {
                    data.setSlot(i, a.id());
                    break;
                }
            }
        }
        // Vide les slots dont la capacité n'est plus débloquée
        for (int i = 0; i < PlayerEvolutionData.SLOT_COUNT; i++) {
            String id = data.slot(i);
            if (!id.isEmpty()) {
                Ability a = AbilityRegistry.get(id);
                // "" marks an empty slot. Ids no longer in the registry are cleared too. Because
                // filling runs before clearing, a slot freed here is only refilled on the next
                // call.
                if (a == null || !a.type().usesSlot() || !isUnlocked(data, a)) data.setSlot(i, "");
            }
        }
    }

    /**
     * Called once per tick. Entries are removed when they reach 0, so the map holds only running
     * cooldowns.
     */
    public static void tickCooldowns(PlayerEvolutionData data) {
        if (data.abilityCooldowns().isEmpty()) return;
        Iterator<Map.Entry<String, Integer>> it = data.abilityCooldowns().entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Integer> e = it.next();
            // A value of 1 is removed on this tick rather than stored as 0.
            int left = e.getValue() - 1;
            if (left <= 0) it.remove();
            else e.setValue(left);
        }
    }

    public static int cooldownRemaining(PlayerEvolutionData data, String abilityId) {
        // A missing entry means the ability is ready.
        return data.abilityCooldowns().getOrDefault(abilityId, 0);
    }

    /**
     * Déclenche la capacité assignée au slot donné (0-5). Vérifie
     * cooldown et mana. Affiche des messages d'échec. Retourne true si la
     * capacité a effectivement été déclenchée.
     */
    public static boolean triggerSlot(ServerPlayer player, PlayerEvolutionData data, int slot) {
        String id = data.slot(slot);
        // "" means the slot is empty. The slot range is not checked here.
        if (id.isEmpty()) return false;
        return trigger(player, data, id);
    }

    /** Déclenche une capacité active par id (utilisé aussi pour les déclenchements auto). */
    public static boolean trigger(ServerPlayer player, PlayerEvolutionData data, String abilityId) {
        Ability a = AbilityRegistry.get(abilityId);
        // Unknown, unslotted or locked abilities fail silently, with no message.
        if (a == null || !a.type().usesSlot() || !isUnlocked(data, a)) return false;

        // Toggle déjà actif : on le coupe et on applique la recharge de désactivation.
        if (a.type() == fr.lorrovik.evolution.abilities.AbilityType.TOGGLE
                && data.isToggleOn(abilityId)) {
            // Switching off skips the cooldown and mana checks. It returns true even when no
            // handler exists and nothing changes.
            var handler = fr.lorrovik.evolution.abilities.ToggleAbilities.get(abilityId);
            if (handler != null) {
                handler.disable(player, data, null);
                data.abilityCooldowns().put(abilityId, handler.toggleOffCooldown());
                data.markDirty();
            }
            return true;
        }

        int remaining = cooldownRemaining(data, abilityId);
        if (remaining > 0) {
            // Ticks become seconds, for example 50 ticks shows "2.5".
            player.displayClientMessage(Component.translatable("evolution.message.on_cooldown",
                            Component.translatable(a.nameKey()),
                            String.format("%.1f", remaining / 20.0))
                    .withStyle(ChatFormatting.GRAY), true);
            return false;
        }
        if (!fr.lorrovik.evolution.mana.ManaManager.hasEnough(data, a.manaCost())) {
            // The cost is shown truncated to an integer.
            player.displayClientMessage(Component.translatable("evolution.message.no_mana",
                            Component.translatable(a.nameKey()), (int) a.manaCost())
                    .withStyle(ChatFormatting.BLUE), true);
            return false;
        }

        // Mana is spent before the action runs and is not refunded.
        fr.lorrovik.evolution.mana.ManaManager.spend(player, data, a.manaCost());
        int level = AbilityLevels.levelOf(data, abilityId);
        a.action().execute(player, data, level);
        // Expérience de capacité après l'usage ; le niveau réduit la recharge.
        AbilityLevels.grantUseXp(player, data, a);
        // This comes after grantUseXp, so a level gained by this use already shortens its own
        // cooldown.
        data.abilityCooldowns().put(abilityId, AbilityLevels.effectiveCooldown(data, a));
        data.markDirty();
        return true;
    }

    /**
     * Déclenche automatiquement les capacités qui le demandent (par ex.
     * {@code survival_instinct} quand les PV descendent sous 25 %).
     */
    public static void checkAutomaticTriggers(ServerPlayer player, PlayerEvolutionData data) {
        // Fixed id. If it is absent from the registry, nothing is triggered automatically.
        Ability instinct = AbilityRegistry.get("survival_instinct");
        if (instinct == null || !isUnlocked(data, instinct)) return;
        // Checked here so trigger does not send the on-cooldown message every tick.
        if (cooldownRemaining(data, instinct.id()) > 0) return;
        // The check health > 0 excludes dead players. With 20 max health the ability fires at 5 or
        // below.
        if (player.getHealth() <= player.getMaxHealth() * 0.25f && player.getHealth() > 0) {
            trigger(player, data, instinct.id());
        }
    }
}
