// Stand-in for the Paper server API.
package org.bukkit.inventory;

import java.util.function.Consumer;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class ItemStack {
    private final Material type;
    private final ItemMeta meta;

    public ItemStack(Material type) {
        this.type = type;
        // Only a player head gets SkullMeta here, while Paper picks its own meta type for many
        // materials.
        this.meta = type == Material.PLAYER_HEAD ? new SkullMeta() : new ItemMeta();
    }

    public Material getType() {
        return type;
    }

    public boolean editMeta(Consumer<? super ItemMeta> consumer) {
        return editMeta(ItemMeta.class, consumer);
    }

    public <M extends ItemMeta> boolean editMeta(Class<M> metaClass, Consumer<? super M> consumer) {
        if (!metaClass.isInstance(meta)) return false;
        consumer.accept(metaClass.cast(meta));
        return true;
    }

    @Override
    public String toString() {
        return type + " " + meta;
    }
}
