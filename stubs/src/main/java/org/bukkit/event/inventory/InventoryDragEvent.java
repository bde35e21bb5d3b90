// Stand-in for the Paper server API.
package org.bukkit.event.inventory;

import org.bukkit.entity.Entity;
import org.bukkit.inventory.Inventory;

public class InventoryDragEvent extends InventoryInteractEvent {
    public InventoryDragEvent(Entity who, Inventory top) {
        super(who, top);
    }
}
