// Stand-in for the Paper server API. What a player is shown and played is printed with its name.
package org.bukkit.entity;

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import net.kyori.adventure.title.Title;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Player extends Entity implements OfflinePlayer, CommandSender {
    private final String name;
    private final PrintStream out;
    private final Inventory inventory = new Inventory(36, Component.empty());
    private volatile boolean online = true;
    private boolean op;
    private boolean sneaking;
    private Player killer;
    private Inventory openInventory;

    /**
     * The UUID follows from the name, as on a server in offline mode.
     */
    public Player(String name, Location location, PrintStream out) {
        super(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
        this.name = name;
        this.out = out;
        teleport(location);
    }

    @Override
    public String getName() {
        return name;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    @Override
    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    public boolean isSneaking() {
        return sneaking;
    }

    public void setSneaking(boolean sneaking) {
        this.sneaking = sneaking;
    }

    public Player getKiller() {
        return killer;
    }

    public void setKiller(Player killer) {
        this.killer = killer;
    }

    public Inventory getInventory() {
        return inventory;
    }

    /**
     * This gives null until a menu is opened, while Paper always returns a view, the player's own
     * inventory when no menu is open.
     */
    public Inventory getOpenInventory() {
        return openInventory;
    }

    /**
     * Prints the menu's title and each item but the filler panes; null closes the menu.
     */
    public void openInventory(Inventory menu) {
        openInventory = menu;
        if (menu == null) return;
        out.println("[menu to " + name + "] " + plain(menu.getTitle()));
        for (int slot = 0; slot < menu.getSize(); slot++) {
            ItemStack item = menu.getItem(slot);
            if (item != null && !item.getType().name().endsWith("_GLASS_PANE")) out.println("  slot " + slot + ": " + item);
        }
    }

    @Override
    public void sendMessage(Component message) {
        out.println("[to " + name + "] " + plain(message));
    }

    public void showTitle(Title title) {
        out.println("[title to " + name + "] " + plain(title.title()) + " / " + plain(title.subtitle()));
    }

    /**
     * Only the sound name is printed and the location, volume and pitch are ignored, whereas Paper
     * plays the sound at that location.
     */
    public void playSound(Location location, String sound, float volume, float pitch) {
        out.println("[sound to " + name + "] " + sound);
    }

    public static String plain(Component component) {
        return PlainTextComponentSerializer.plainText().serialize(component);
    }
}
