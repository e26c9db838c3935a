// Stand-in for Minecraft 1.21.1: Minecraft, written for this mod from its callers.
package net.minecraft.client;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * The client: exists once created (getInstance is null before), holds the local player, its
 * level, the open screen, the font, the options, the GUI size and the keys held down.
 */
public class Minecraft {
    private static Minecraft instance;

    public LocalPlayer player;
    public ClientLevel level;
    public MultiPlayerGameMode gameMode;
    public Screen screen;
    public final Font font = new Font();
    public final Options options = new Options();
    /** Size of the GUI in GUI pixels (screens are sized to it, the HUD is drawn at it). */
    public int guiWidth = 427;
    public int guiHeight = 240;
    /** GLFW codes of the keys held down. */
    public final Set<Integer> keysDown = new HashSet<>();

    public Minecraft() {
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    /** Opens a screen (sized to the GUI) or, with null, closes the open one. */
    public void setScreen(Screen next) {
        screen = next;
        if (next != null) {
            next.init(this, guiWidth, guiHeight);
        }
    }

    /** One client tick: the open screen ticks, then ClientTickEvent.Post is posted. */
    public void tick() {
        if (screen != null) {
            screen.tick();
        }
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    /** A key press: it goes to the open screen, or clicks the key mappings bound to it. */
    public void pressKey(int keyCode) {
        if (screen != null) {
            screen.keyPressed(keyCode, 0, 0);
        } else {
            KeyMapping.click(keyCode);
        }
    }
}
