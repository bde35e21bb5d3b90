// Stand-in for the Paper server API.
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Server;

public class Plugin {
    private Server server;
    private PluginDescriptionFile description;
    private File dataFolder;

    /**
     * Called by the server once, before the plug-in is enabled.
     */
    public final void init(Server server, PluginDescriptionFile description, File dataFolder) {
        this.server = server;
        this.description = description;
        this.dataFolder = dataFolder;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public Server getServer() {
        return server;
    }

    public PluginDescriptionFile getDescription() {
        return description;
    }

    public String getName() {
        return description.getName();
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public Logger getLogger() {
        // This is the global logger under the plug-in's name, not Paper's plug-in logger, which
        // prefixes records with that name.
        return Logger.getLogger(getName());
    }
}
