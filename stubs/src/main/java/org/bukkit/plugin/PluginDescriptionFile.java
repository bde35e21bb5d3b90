// Stand-in for the Paper server API. What a plug-in's plugin.yml says.
package org.bukkit.plugin;

import java.util.Map;

public class PluginDescriptionFile {
    private final Map<String, Object> yaml;

    public PluginDescriptionFile(Map<String, Object> yaml) {
        this.yaml = yaml;
    }

    public String getName() {
        // A missing version gives the text "null" in getVersion, while Paper refuses such a file.
        return (String) yaml.get("name");
    }

    public String getVersion() {
        return String.valueOf(yaml.get("version"));
    }

    public String getMain() {
        return (String) yaml.get("main");
    }

    public Map<?, ?> getCommands() {
        return (Map<?, ?>) yaml.getOrDefault("commands", Map.of());
    }
}
