// Stand-in for the Paper server API.
package org.bukkit.entity;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Location;
import org.bukkit.World;

public class Entity {
    private final UUID uuid;
    private final List<Entity> passengers = new CopyOnWriteArrayList<>();
    private volatile Location location;
    private volatile Entity vehicle;
    private volatile boolean dead;

    public Entity() {
        this(UUID.randomUUID());
    }

    protected Entity(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID getUniqueId() {
        return uuid;
    }

    /**
     * A passenger is wherever the entity it rides is.
     */
    public Location getLocation() {
        Entity ridden = vehicle;
        return ridden != null ? ridden.getLocation() : location;
    }

    public World getWorld() {
        return getLocation().getWorld();
    }

    /**
     * Always returns true and stores the location even for a passenger, whose getLocation still
     * follows its vehicle; Paper's teleport can return false.
     */
    public boolean teleport(Location to) {
        location = to;
        return true;
    }

    public boolean addPassenger(Entity passenger) {
        passenger.vehicle = this;
        return passengers.add(passenger);
    }

    public boolean removePassenger(Entity passenger) {
        passenger.location = getLocation();
        passenger.vehicle = null;
        return passengers.remove(passenger);
    }

    public List<Entity> getPassengers() {
        return List.copyOf(passengers);
    }

    public boolean isDead() {
        return dead;
    }

    public void remove() {
        if (vehicle != null) vehicle.removePassenger(this);
        dead = true;
        getWorld().removeEntity(this);
    }

    /**
     * These settings are ignored here, whereas Paper keeps them.
     */
    public void setPersistent(boolean persistent) {
    }

    public void setVisibleByDefault(boolean visible) {
    }
}
