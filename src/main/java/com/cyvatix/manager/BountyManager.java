/*
 * Holds every player's bounty in a concurrent map keyed by UUID, with the database manager as its
 * persistent store. Each write goes through setBounty, which clamps the value, caches it, saves it
 * and refreshes an online player's display with a sound or a loss message. loadPlayer fills the
 * cache from the database asynchronously, and entries are never removed, so rankings and the
 * server total cover every player loaded since startup, offline or not.
 */
package com.cyvatix.manager;

import com.cyvatix.CyvaTix;
import com.cyvatix.util.MessageUtil;
import com.cyvatix.util.NumberUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class BountyManager {
    private final CyvaTix plugin;
    private final Map<UUID, Long> bountyCache = new ConcurrentHashMap<>();

    public BountyManager(CyvaTix plugin) {
        this.plugin = plugin;
    }

    public long getBounty(UUID uuid) {
        return bountyCache.getOrDefault(uuid, 0L);
    }

    public void setBounty(UUID uuid, String playerName, long amount) {
        if (amount < 0) amount = 0;
        // The old value is read before the put so the sound or message below can compare the two;
        // an unchanged amount produces no feedback.
        long oldBounty = getBounty(uuid);
        bountyCache.put(uuid, amount);
        plugin.getDatabaseManager().setBounty(uuid, playerName, amount);
        
        // Update display immediately
        Player player = Bukkit.getPlayer(uuid);
        if (player != null && player.isOnline()) {
            plugin.getDisplayManager().updateDisplay(player);
            
            // Feedback / Sounds
            if (amount > oldBounty) {
                // Bounty increased
                player.playSound(player.getLocation(), "minecraft:entity.experience_orb.pickup", 1.0f, 1.0f);
            } else if (amount < oldBounty) {
                // Bounty decreased (Death penalty etc)
                long diff = oldBounty - amount;
                player.sendMessage(MessageUtil.parse("<red>You lost " + NumberUtil.format(diff) + " Bounty!</red>"));
            }
        }
    }

    public void addBounty(UUID uuid, String playerName, long amount) {
        long current = getBounty(uuid);
        // A negative amount subtracts, and setBounty clamps the sum at zero.
        setBounty(uuid, playerName, current + amount);
    }

    public void removeBounty(UUID uuid, String playerName) {
        setBounty(uuid, playerName, 0);
    }

    public CompletableFuture<Void> loadPlayer(UUID uuid, String playerName) {
        // The cache entry is written before the display update, so the display shows the stored
        // value rather than the zero that getBounty returns for an unknown player.
        return plugin.getDatabaseManager().getBounty(uuid).thenAccept(bounty -> {
            bountyCache.put(uuid, bounty);
            
            // Also ensure name is updated in DB if it changed
            plugin.getDatabaseManager().updatePlayerName(uuid, playerName);
            
            // Update display if the player is online
            Player player = Bukkit.getPlayer(uuid);
            if (player != null && player.isOnline()) {
                plugin.getDisplayManager().updateDisplay(player);
            }
        });
    }

    public void unloadPlayer(UUID uuid) {
        // Entries stay cached
    }
    
    public List<Map.Entry<UUID, Long>> getTopBounties(int limit) {
        // The sort runs on a copy of the entries in descending order, and the returned sublist is
        // a view of that copy; a negative limit makes subList throw.
        List<Map.Entry<UUID, Long>> list = new ArrayList<>(bountyCache.entrySet());
        list.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        return list.subList(0, Math.min(list.size(), limit));
    }

    public long getTotalServerBounty() {
        return bountyCache.values().stream().mapToLong(Long::longValue).sum();
    }

    /**
     * Ranks are 1-based, and tied bounties get consecutive ranks in the sorted order. A player
     * with no cache entry ranks one past the last cached player.
     */
    public int getPlayerRank(UUID uuid) {
        List<Map.Entry<UUID, Long>> list = getTopBounties(Integer.MAX_VALUE);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getKey().equals(uuid)) {
                return i + 1;
            }
        }
        return list.size() + 1; 
    }
}
