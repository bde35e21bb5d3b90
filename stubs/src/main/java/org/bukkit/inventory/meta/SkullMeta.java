// Stand-in for the Paper server API.
package org.bukkit.inventory.meta;

import org.bukkit.OfflinePlayer;

/**
 * Keeps the owner only for toString.
 */
public class SkullMeta extends ItemMeta {
    private OfflinePlayer owner;

    public boolean setOwningPlayer(OfflinePlayer owner) {
        this.owner = owner;
        return true;
    }

    @Override
    public String toString() {
        return super.toString() + (owner == null ? "" : " head of " + owner.getName());
    }
}
