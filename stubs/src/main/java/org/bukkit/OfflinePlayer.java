// Stand-in for the Paper server API.
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {
    UUID getUniqueId();

    String getName();
}
