// Stand-in for the Paper server API.
package org.bukkit;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import org.bukkit.entity.Entity;

public class World {
    private final List<Entity> entities = new CopyOnWriteArrayList<>();

    /**
     * Creates the entity at the location, lets the function set it up, then adds it to the world.
     */
    public <T extends Entity> T spawn(Location location, Class<T> type, Consumer<? super T> function) {
        try {
            T entity = type.getDeclaredConstructor().newInstance();
            entity.teleport(location);
            function.accept(entity);
            entities.add(entity);
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot spawn " + type.getSimpleName(), e);
        }
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    public List<Entity> getEntities() {
        return List.copyOf(entities);
    }
}
