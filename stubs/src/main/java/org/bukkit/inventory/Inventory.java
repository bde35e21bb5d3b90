// Stand-in for the Paper server API.
package org.bukkit.inventory;

import net.kyori.adventure.text.Component;

/**
 * Fixed-size slots; empty ones null, out-of-range ones throw.
 */
public class Inventory {
    private final Component title;
    private final ItemStack[] items;

    public Inventory(int size, Component title) {
        this.title = title;
        this.items = new ItemStack[size];
    }

    public int getSize() {
        return items.length;
    }

    public Component getTitle() {
        return title;
    }

    public ItemStack getItem(int slot) {
        return items[slot];
    }

    public void setItem(int slot, ItemStack item) {
        items[slot] = item;
    }
}
