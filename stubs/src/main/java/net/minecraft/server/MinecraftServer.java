// Stand-in for Minecraft 1.21.1: MinecraftServer, written for this mod from its callers.
package net.minecraft.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.mojang.authlib.GameProfile;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;

import net.minecraft.commands.Commands;
import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * The in-process server: no network, no world generation. It holds the overworld, the Nether, the End
 * and a level for each data/&lt;ns&gt;/dimension/&lt;path&gt;.json on the classpath (build height from its
 * dimension type, biome from its generator), the players, game rules, recipes, commands and the
 * advancements of data/&lt;ns&gt;/advancement/; {@link #tickServer} runs one tick.
 */
public class MinecraftServer {
    private static final MappedRegistry<Biome> BIOMES = new MappedRegistry<>(Registries.BIOME);
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final GameRules gameRules = new GameRules();
    private final RecipeManager recipeManager = new RecipeManager();
    private final Commands commands = new Commands();
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final Queue<TickTask> tasks = new ArrayDeque<>();
    private int tickCount;

    public MinecraftServer() {
        net.neoforged.neoforge.server.ServerLifecycleHooks.setCurrentServer(this); // lets PacketDistributor reach the in-process server
        ResourceManager data = ResourceManager.CLASSPATH;
        Map<ResourceLocation, String> biomes = data.listResources("worldgen/biome", ".json");
        Map<ResourceLocation, String> types = data.listResources("dimension_type", ".json");
        addLevel(Level.OVERWORLD, -64, 384, biome(ResourceLocation.fromNamespaceAndPath("minecraft", "plains"), biomes));
        addLevel(Level.NETHER, 0, 256, biome(ResourceLocation.fromNamespaceAndPath("minecraft", "nether_wastes"), biomes));
        addLevel(Level.END, 0, 256, biome(ResourceLocation.fromNamespaceAndPath("minecraft", "the_end"), biomes));
        data.listResources("dimension", ".json").forEach((id, text) -> {
            JsonObject dimension = JsonParser.parseString(text).getAsJsonObject();
            String typeText = dimension.has("type") ? types.get(ResourceLocation.parse(dimension.get("type").getAsString())) : null;
            JsonObject type = typeText != null ? JsonParser.parseString(typeText).getAsJsonObject() : new JsonObject();
            int minY = type.has("min_y") ? type.get("min_y").getAsInt() : -64;
            int height = type.has("height") ? type.get("height").getAsInt() : 384;
            addLevel(ResourceKey.create(Registries.DIMENSION, id), minY, height,
                    biome(ResourceLocation.parse(biomeOf(dimension.getAsJsonObject("generator"))), biomes));
        });
        advancements.reload(data);
    }

    private void addLevel(ResourceKey<Level> key, int minY, int height, Holder<Biome> biome) {
        levels.put(key, new ServerLevel(this, key, minY, height, biome));
    }

    /** The fixed biome a generator names (biome_source.biome or settings.biome), else plains. */
    private static String biomeOf(JsonObject generator) {
        for (String part : new String[] {"biome_source", "settings"}) {
            if (generator != null && generator.has(part) && generator.getAsJsonObject(part).has("biome")) {
                return generator.getAsJsonObject(part).get("biome").getAsString();
            }
        }
        return "minecraft:plains";
    }

    /** The registered biome of this id; its temperature from worldgen/biome/ data, else the vanilla value. */
    private static synchronized Holder<Biome> biome(ResourceLocation id, Map<ResourceLocation, String> biomes) {
        return BIOMES.getHolder(id).<Holder<Biome>>map(holder -> holder).orElseGet(() -> {
            float temperature = id.getPath().equals("nether_wastes") ? 2.0F : id.getPath().equals("the_end") ? 0.5F : 0.8F;
            if (biomes.containsKey(id)) {
                JsonObject json = JsonParser.parseString(biomes.get(id)).getAsJsonObject();
                temperature = json.has("temperature") ? json.get("temperature").getAsFloat() : temperature;
            }
            return BIOMES.register(ResourceKey.create(Registries.BIOME, id), new Biome(temperature));
        });
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public ServerLevel getLevel(ResourceKey<Level> key) {
        return levels.get(key);
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public int getPlayerCount() {
        return playerList.getPlayerCount();
    }

    /** 4 for an operator, else 0. */
    public int getProfilePermissions(GameProfile profile) {
        return playerList.isOp(profile) ? 4 : 0;
    }

    public GameRules getGameRules() {
        return gameRules;
    }

    public RecipeManager getRecipeManager() {
        return recipeManager;
    }

    public Commands getCommands() {
        return commands;
    }

    public ServerAdvancementManager getAdvancements() {
        return advancements;
    }

    public int getTickCount() {
        return tickCount;
    }

    /** Queues a task; it runs at the end of the current tick. */
    public void tell(TickTask task) {
        tasks.add(task);
    }

    /**
     * One server tick: per level LevelTickEvent.Pre, the level's tick (time, entities), LevelTickEvent.Post;
     * then per player PlayerTickEvent.Pre, the player's tick, PlayerTickEvent.Post; then the queued tasks.
     */
    public void tickServer() {
        for (ServerLevel level : levels.values()) {
            NeoForge.EVENT_BUS.post(new LevelTickEvent.Pre(level));
            level.tick();
            NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(level));
        }
        for (ServerPlayer player : new ArrayList<>(playerList.getPlayers())) {
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(player));
            player.tick();
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
        }
        tickCount++;
        for (TickTask task; (task = tasks.poll()) != null; ) task.run();
    }
}
