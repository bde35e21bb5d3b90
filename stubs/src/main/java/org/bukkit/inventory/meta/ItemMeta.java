// Stand-in for the Paper server API.
package org.bukkit.inventory.meta;

import java.util.List;
import java.util.stream.Collectors;

import net.kyori.adventure.text.Component;

import org.bukkit.entity.Player;

public class ItemMeta {
    private Component displayName;
    private List<Component> lore = List.of();

    public void displayName(Component displayName) {
        this.displayName = displayName;
    }

    public void lore(List<? extends Component> lore) {
        // A null list throws here, while Paper takes null to clear the lore.
        this.lore = List.copyOf(lore);
    }

    @Override
    public String toString() {
        String name = displayName == null ? "" : Player.plain(displayName);
        return "\"" + name + "\" " + lore.stream().map(Player::plain).collect(Collectors.joining(" / ", "[", "]"));
    }
}
