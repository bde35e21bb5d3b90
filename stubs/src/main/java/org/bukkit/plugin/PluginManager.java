// Stand-in for the Paper server API. A listener's failure is reported and stops that event.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final List<Map.Entry<Listener, Method>> handlers = new CopyOnWriteArrayList<>();

    public void addPlugin(Plugin plugin) {
        plugins.put(plugin.getName(), plugin);
    }

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    public List<Plugin> getPlugins() {
        return new ArrayList<>(plugins.values());
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are found, unlike Paper, which also takes non-public handlers.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.add(Map.entry(listener, method));
            }
        }
    }

    /**
     * Hands the event to each handler that takes its type.
     */
    public void callEvent(Event event) {
        for (Map.Entry<Listener, Method> handler : handlers) {
            if (!handler.getValue().getParameterTypes()[0].isInstance(event)) continue;
            try {
                handler.getValue().invoke(handler.getKey(), event);
            } catch (ReflectiveOperationException e) {
                // Paper logs a handler's exception and still calls the remaining handlers.
                throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName(), e.getCause());
            }
        }
    }
}
