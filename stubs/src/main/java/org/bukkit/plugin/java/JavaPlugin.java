// Stand-in for the Paper server API.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public class JavaPlugin extends Plugin {
    private FileConfiguration config;

    public FileConfiguration getConfig() {
        if (config == null) reloadConfig();
        return config;
    }

    public void reloadConfig() {
        // Paper also sets the bundled config.yml as defaults, but this loads only the data
        // folder's file, so a key absent there has no fallback.
        config = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "config.yml"));
    }

    public void saveDefaultConfig() {
        if (!new File(getDataFolder(), "config.yml").exists()) saveResource("config.yml", false);
    }

    /**
     * Copies a resource of the plug-in into its data folder; an existing file stays unless replace is set.
     */
    public void saveResource(String path, boolean replace) {
        File target = new File(getDataFolder(), path);
        try (InputStream in = getClass().getClassLoader().getResourceAsStream(path)) {
            if (in == null) throw new IllegalArgumentException("The embedded resource '" + path + "' cannot be found");
            target.getParentFile().mkdirs();
            if (replace || !target.exists()) Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public PluginCommand getCommand(String name) {
        return getServer().getPluginCommand(name);
    }
}
