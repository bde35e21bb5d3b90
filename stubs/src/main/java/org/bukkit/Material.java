// Stand-in for the Paper server API.
package org.bukkit;

public enum Material {
    GRAY_STAINED_GLASS_PANE, NETHER_STAR, PLAYER_HEAD
}
