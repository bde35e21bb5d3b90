// Stand-in for the Paper server API.
package org.bukkit.configuration.file;

import java.util.Map;

public class FileConfiguration {
    protected Map<?, ?> root = Map.of();

    /**
     * No defaults are consulted, whereas Bukkit's get falls back on defaults added to the
     * configuration.
     */
    public Object get(String path) {
        Object value = root;
        for (String key : path.split("\\.")) {
            if (!(value instanceof Map<?, ?> section)) return null;
            value = section.get(key);
        }
        return value;
    }

    public String getString(String path) {
        return getString(path, null);
    }

    public String getString(String path, String def) {
        Object value = get(path);
        return value != null ? value.toString() : def;
    }

    public int getInt(String path) {
        return getInt(path, 0);
    }

    public int getInt(String path, int def) {
        return get(path) instanceof Number number ? number.intValue() : def;
    }

    public long getLong(String path, long def) {
        return get(path) instanceof Number number ? number.longValue() : def;
    }

    public boolean getBoolean(String path) {
        return get(path) instanceof Boolean value && value;
    }
}
