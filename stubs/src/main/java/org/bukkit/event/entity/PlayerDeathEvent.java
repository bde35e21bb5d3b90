// Stand-in for the Paper server API.
package org.bukkit.event.entity;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerEvent;

public class PlayerDeathEvent extends PlayerEvent {
    public PlayerDeathEvent(Player player) {
        super(player);
    }
}
