/*
 * Cancels clicks and drags in any inventory the bounty GUI recognises for the acting player, so
 * its items cannot be taken, placed or moved. Both handlers defer the recognition test to the
 * plugin's bounty GUI through one private helper, and ignore actions by non-player entities.
 */
package com.cyvatix.listeners;

import com.cyvatix.CyvaTix;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.Inventory;

public class GUIListener implements Listener {
    private final CyvaTix plugin;

    public GUIListener(CyvaTix plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player player)) return;
        
        // Check if this is our inventory
        if (isBountyInventory(event.getClickedInventory(), player) || 
            isBountyInventory(event.getInventory(), player)) {
            // Cancel all interactions
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void onInventoryDrag(InventoryDragEvent event) {
        if (!(event.getWhoClicked() instanceof Player player)) return;
        
        // Only the view's top inventory is checked, so a drag that stays inside the player's own
        // inventory is still cancelled while the bounty view is open.
        if (isBountyInventory(event.getInventory(), player)) {
            // Cancel drag events
            event.setCancelled(true);
        }
    }

    private boolean isBountyInventory(Inventory inventory, Player player) {
        return plugin.getBountyGUI().isBountyInventory(inventory, player);
    }
}
