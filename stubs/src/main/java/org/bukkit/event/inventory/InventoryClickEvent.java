// Stand-in for the Paper server API.
package org.bukkit.event.inventory;

import org.bukkit.entity.Entity;
import org.bukkit.inventory.Inventory;

/**
 * Also keeps which inventory was clicked.
 */
public class InventoryClickEvent extends InventoryInteractEvent {
    private final Inventory clicked;

    public InventoryClickEvent(Entity who, Inventory top, Inventory clicked) {
        super(who, top);
        this.clicked = clicked;
    }

    public Inventory getClickedInventory() {
        return clicked;
    }
}
