// Stand-in for the Paper server API. A player acts on the menu it has open; a cancelled action is not carried out.
package org.bukkit.event.inventory;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;

public class InventoryInteractEvent extends Event implements Cancellable {
    private final Entity who;
    private final Inventory inventory;
    private boolean cancelled;

    public InventoryInteractEvent(Entity who, Inventory inventory) {
        this.who = who;
        this.inventory = inventory;
    }

    public Entity getWhoClicked() {
        return who;
    }

    public Inventory getInventory() {
        return inventory;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
