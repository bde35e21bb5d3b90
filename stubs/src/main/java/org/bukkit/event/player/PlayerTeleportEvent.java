// Stand-in for the Paper server API.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerTeleportEvent extends PlayerMoveEvent {
    public PlayerTeleportEvent(Player player) {
        super(player);
    }
}
