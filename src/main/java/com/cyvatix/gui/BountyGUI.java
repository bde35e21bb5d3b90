/*
 * Builds a fresh bounty menu each time it is opened. Filler panes go into every slot, followed by
 * the viewer's own bounty as their head, the server total as a nether star, and a ranked list of
 * top bounties in a configured slot range. Slots, size and title come from the config, with
 * defaults. The inventory built last for each player is kept by UUID so isBountyInventory can tell
 * this menu apart from other inventories.
 */
package com.cyvatix.gui;

import com.cyvatix.CyvaTix;
import com.cyvatix.util.MessageUtil;
import com.cyvatix.util.NumberUtil;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

public class BountyGUI {
    
    private final CyvaTix plugin;
    private final Map<UUID, Component> cachedTitles = new ConcurrentHashMap<>();
    /**
     * Only the latest inventory per player is kept. Opening the menu again replaces it, so an
     * older instance no longer matches.
     */
    private final Map<UUID, Inventory> openInventories = new ConcurrentHashMap<>();
    
    public BountyGUI(CyvaTix plugin) {
        this.plugin = plugin;
    }
    
    public void openGUI(Player player) {
        String titleStr = plugin.getConfig().getString("gui.title", "<dark_purple>Bounties</dark_purple>");
        Component title = MessageUtil.parse(titleStr);
        int size = plugin.getConfig().getInt("gui.size", 54);
        
        // The holder is null. Bukkit chest inventories need a size that is a multiple of 9, up to
        // 54, and the default of 54 gives six rows.
        Inventory inventory = Bukkit.createInventory(null, size, title);
        
        cachedTitles.put(player.getUniqueId(), title);
        openInventories.put(player.getUniqueId(), inventory);
        
        ItemStack filler = createItem(Material.GRAY_STAINED_GLASS_PANE, " ", List.of());
        // A new inventory is empty, so every slot gets a pane, and the items set below overwrite
        // their slots.
        for (int i = 0; i < size; i++) {
            if (inventory.getItem(i) == null) {
                inventory.setItem(i, filler);
            }
        }
        
        // The defaults put the viewer's own bounty at slot 4, the middle of the top row, and the
        // total at 49, the middle of the bottom row of a 54-slot menu.
        int yourSlot = plugin.getConfig().getInt("gui.your-bounty-slot", 4);
        String symbol = plugin.getConfig().getString("currency-symbol", "\ud83d\udcb0");
        long yourBounty = plugin.getBountyManager().getBounty(player.getUniqueId());
        
        ItemStack yourItem = createSkull(player, "<gold>Your Bounty</gold>", 
            List.of("<gray>" + symbol + " " + NumberUtil.format(yourBounty) + "</gray>"));
        inventory.setItem(yourSlot, yourItem);
        
        int totalSlot = plugin.getConfig().getInt("gui.total-bounty-slot", 49);
        long totalBounty = plugin.getBountyManager().getTotalServerBounty();
        
        ItemStack totalItem = createItem(Material.NETHER_STAR, "<aqua>Total Server Bounty</aqua>",
            List.of("<gray>" + symbol + " " + NumberUtil.format(totalBounty) + "</gray>"));
        inventory.setItem(totalSlot, totalItem);
        
        int start = plugin.getConfig().getInt("gui.top-bounties-start", 9);
        int end = plugin.getConfig().getInt("gui.top-bounties-end", 44);
        
        // Requests exactly as many entries as the range holds: the defaults of 9 to 44 give 44 - 9
        // + 1 = 36 slots, covering rows two to five.
        List<Map.Entry<UUID, Long>> top = plugin.getBountyManager().getTopBounties(end - start + 1);
        
        // Stops at whichever runs out first, the list or the range. Unused slots in the range keep
        // their filler pane.
        for (int i = 0; i < top.size() && start + i <= end; i++) {
            Map.Entry<UUID, Long> entry = top.get(i);
            // Bukkit.getPlayer finds only online players, so offline players show as Unknown on a
            // plain head with no owner.
            Player p = Bukkit.getPlayer(entry.getKey());
            String name = p != null ? p.getName() : "Unknown";
            
            // Ranks are one-based: list index 0 is shown as #1 in the start slot.
            ItemStack skull = p != null ? 
                createSkull(p, "<gold>#" + (i+1) + " " + name + "</gold>",
                    List.of("<gray>" + symbol + " " + NumberUtil.format(entry.getValue()) + "</gray>")) :
                createItem(Material.PLAYER_HEAD, "<gold>#" + (i+1) + " " + name + "</gold>",
                    List.of("<gray>" + symbol + " " + NumberUtil.format(entry.getValue()) + "</gray>"));
            
            inventory.setItem(start + i, skull);
        }
        
        player.openInventory(inventory);
    }
    
    public boolean isBountyInventory(Inventory inventory, Player player) {
        if (inventory == null) return false;
        
        Inventory cached = openInventories.get(player.getUniqueId());
        // Matches with equals against the cached instance, so a different inventory with the same
        // title still fails.
        return cached != null && cached.equals(inventory);
    }
    
    private ItemStack createItem(Material material, String name, List<String> lore) {
        ItemStack item = new ItemStack(material);
        item.editMeta(meta -> {
            meta.displayName(MessageUtil.parse(name));
            meta.lore(lore.stream().map(MessageUtil::parse).toList());
        });
        return item;
    }
    
    private ItemStack createSkull(Player player, String name, List<String> lore) {
        ItemStack item = new ItemStack(Material.PLAYER_HEAD);
        item.editMeta(SkullMeta.class, meta -> {
            meta.setOwningPlayer(player);
            meta.displayName(MessageUtil.parse(name));
            meta.lore(lore.stream().map(MessageUtil::parse).toList());
        });
        return item;
    }
}
