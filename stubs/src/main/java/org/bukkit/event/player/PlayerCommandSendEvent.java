// Stand-in for the Paper server API.
package org.bukkit.event.player;

import java.util.Collection;

import org.bukkit.entity.Player;

/**
 * Stores the given command collection as is.
 */
public class PlayerCommandSendEvent extends PlayerEvent {
    private final Collection<String> commands;

    public PlayerCommandSendEvent(Player player, Collection<String> commands) {
        super(player);
        this.commands = commands;
    }

    public Collection<String> getCommands() {
        return commands;
    }
}
