// Stand-in for the Paper server API.
package org.bukkit;

import java.util.Collection;
import java.util.UUID;

import net.kyori.adventure.text.Component;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    private static Server server;

    private Bukkit() {
    }

    public static void setServer(Server running) {
        server = running;
    }

    public static Player getPlayer(UUID uuid) {
        return server.getPlayer(uuid);
    }

    public static Player getPlayerExact(String name) {
        return server.getPlayerExact(name);
    }

    public static Collection<? extends Player> getOnlinePlayers() {
        return server.getOnlinePlayers();
    }

    public static BukkitScheduler getScheduler() {
        return server.getScheduler();
    }

    public static Inventory createInventory(InventoryHolder owner, int size, Component title) {
        if (size < 9 || size > 54 || size % 9 != 0) {
            throw new IllegalArgumentException("Chest inventory size must be a multiple of 9 from 9 to 54, not " + size);
        }
        // The owner is dropped here; Bukkit keeps it as the inventory's holder.
        return new Inventory(size, title);
    }
}
