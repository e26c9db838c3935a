package fr.lorrovik.evolution.dimension;

import fr.lorrovik.evolution.Config;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

/**
 * Per-second effects on players in the Blight: its weather and food exhaustion.
 */
public final class BlightRules {

	private BlightRules() {}

	/**
	 * Called once a second per player; does nothing outside the Blight.
	 *
	 * <p>The weather is ticked only by the first player in the level, then
	 * applied to each player. Creative and spectator players get no exhaustion.
	 */
	public static void tickSecond(ServerPlayer player) {
		if (!BlightDimension.isBlight(player.level())) {
			return;
		}

		ServerLevel level = player.serverLevel();
		BlightWeather weather = BlightWeather.of(level);
		// Identity check against the level's player list order. The isEmpty test guards get(0).
		if (!level.players().isEmpty() && level.players().get(0) == player) {
			// Only the first player drives the weather, so it ticks once per level.
			weather.tick(level);
		}
		// Applied to every player in the Blight, whether or not they ticked the weather.
		weather.affect(player, level);

		if (player.isCreative() || player.isSpectator()) {
			return;
		}

		float exhaustion = Config.BLIGHT_EXHAUSTION.get().floatValue();
		// A configured value of zero or less turns exhaustion off.
		if (exhaustion > 0.0F) {
			player.causeFoodExhaustion(exhaustion);
		}
	}

	/** The configured purification factor in the Blight, 1.0 anywhere else. */
	public static double purificationFactor(Level level) {
		return BlightDimension.isBlight(level) ? Config.BLIGHT_PURIFICATION_FACTOR.get() : 1.0;
	}
}
