// Stand-in for the Paper server API.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration extends FileConfiguration {
    /**
     * A missing file gives empty settings; an unreadable one is reported and gives empty settings too.
     */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try (Reader reader = Files.newBufferedReader(file.toPath())) {
            if (new Yaml().load(reader) instanceof Map<?, ?> map) config.root = map;
        } catch (IOException | YAMLException e) {
            if (file.exists()) System.err.println("Cannot load " + file + ": " + e);
        }
        return config;
    }
}
