// Stand-in for Minecraft 1.21.1: MenuScreens, written for this mod from its callers.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

public class MenuScreens {

    /**
     * The client side of a menu the server opened: the menu built from its type and extra data, then the
     * screen registered for that type (none: the menu stays closed), opened for the local player. The
     * server's menu then sends its contents to it (now and on each broadcastChanges).
     */
    @SuppressWarnings("unchecked")
    public static <T extends AbstractContainerMenu> void create(MenuType<T> type, Minecraft minecraft, int containerId,
                                                                Component title, RegistryFriendlyByteBuf extraData,
                                                                AbstractContainerMenu server) {
        ScreenConstructor<T, ?> constructor = (ScreenConstructor<T, ?>) ModLoader.setupEvent(RegisterMenuScreensEvent.class)
                .getScreens().get(type);
        if (constructor == null) return;
        T menu = type.create(containerId, minecraft.player.getInventory(), extraData);
        minecraft.player.containerMenu = menu;
        if (server != null) {
            server.setSynchronizer(() -> server.copyTo(menu));
            server.copyTo(menu);
        }
        minecraft.setScreen(constructor.create(menu, minecraft.player.getInventory(), title));
    }

    /** Builds the screen of a menu the server opened. */
    public interface ScreenConstructor<M extends AbstractContainerMenu, U extends Screen> {
        U create(M menu, Inventory inventory, Component title);
    }
}
