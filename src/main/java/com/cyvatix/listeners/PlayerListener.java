/*
 * Connects player lifecycle events to the bounty and display managers. On join the stored bounty
 * is loaded before the join message is built. On death, a killer takes half the victim's bounty
 * plus a configured bonus, while a death with no killer costs a fixed amount. The floating display
 * is removed on quit and death and spawned again one tick after respawn or teleport. Every bounty
 * change goes through the manager's addBounty, which clamps, saves and refreshes the display, so
 * these handlers only compute amounts.
 */
package com.cyvatix.listeners;

import com.cyvatix.CyvaTix;
import com.cyvatix.util.MessageUtil;
import com.cyvatix.util.NumberUtil;

import java.time.Duration;

import net.kyori.adventure.title.Title;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerCommandSendEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerTeleportEvent;

public class PlayerListener implements Listener {
    private final CyvaTix plugin;

    public PlayerListener(CyvaTix plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        // The display is spawned before the load, so the load's update finds it; the join message
        // waits for the load, so it shows the stored bounty.
        plugin.getDisplayManager().spawnDisplay(player);
        plugin.getBountyManager().loadPlayer(player.getUniqueId(), player.getName()).thenRun(() -> {
            // Join Message
            if (plugin.getConfig().getBoolean("join-message.enabled")) {
                String message = plugin.getConfig().getString("join-message.message");
                if (message != null) {
                    // The symbol and the compact number are joined with a space, so a bounty of
                    // 12000 replaces %amount% with "💰 12k" when no symbol is configured.
                    String symbol = plugin.getConfig().getString("currency-symbol", "💰");
                    long bounty = plugin.getBountyManager().getBounty(player.getUniqueId());
                    String formattedBounty = symbol + " " + NumberUtil.format(bounty);
                    message = message.replace("%amount%", formattedBounty);
                    player.sendMessage(MessageUtil.parse(message));
                }
            }
        });
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        Player player = event.getPlayer();
        plugin.getDisplayManager().removeDisplay(player);
        plugin.getBountyManager().unloadPlayer(player.getUniqueId());
    }

    @EventHandler
    public void onDeath(PlayerDeathEvent event) {
        Player victim = event.getPlayer();
        
        // Player death sound
        victim.playSound(victim.getLocation(), "minecraft:entity.villager.no", 1.0f, 1.0f);

        Player killer = victim.getKiller();
        if (killer != null) {
            // Kill Logic
            long bonus = plugin.getConfig().getLong("kill-bonus", 10000);
            
            long victimBounty = plugin.getBountyManager().getBounty(victim.getUniqueId());
            // Integer division rounds down, so with the default bonus a victim worth 5001 gives up
            // 2500 and the killer gains 12500.
            long transferred = victimBounty / 2;
            
            long totalReward = transferred + bonus;
            
            // The victim's loss goes through addBounty with a negative amount, so setBounty sends
            // the victim the "You lost" message and clamps the result at zero.
            plugin.getBountyManager().addBounty(killer.getUniqueId(), killer.getName(), totalReward);
            plugin.getBountyManager().addBounty(victim.getUniqueId(), victim.getName(), -transferred);
            
            // Messages
            String killMsgRaw = plugin.getConfig().getString("kill-message");
            if (killMsgRaw != null) {
                killer.sendMessage(MessageUtil.parse(killMsgRaw));
            }
            
            killer.sendMessage(MessageUtil.parse("<green>You are OP</green><red> HunterZ!</red>"));
            
            // Title Reward
            if (plugin.getConfig().getBoolean("titles.enabled")) {
                String tTitle = plugin.getConfig().getString("titles.kill-reward.title");
                String tSubtitle = plugin.getConfig().getString("titles.kill-reward.subtitle");
                // The config gives title timings in ticks, and each is multiplied by 50 ms per
                // tick below, so a stay of 60 shows the title for 3000 ms.
                int fadeIn = plugin.getConfig().getInt("titles.kill-reward.fade-in");
                int stay = plugin.getConfig().getInt("titles.kill-reward.stay");
                int fadeOut = plugin.getConfig().getInt("titles.kill-reward.fade-out");
                
                // %amount% is the full reward, transferred share plus bonus, formatted without the
                // currency symbol.
                tSubtitle = tSubtitle.replace("%amount%", NumberUtil.format(totalReward));
                
                Title title = Title.title(
                    MessageUtil.parse(tTitle), 
                    MessageUtil.parse(tSubtitle),
                    Title.Times.times(Duration.ofMillis(fadeIn * 50L), Duration.ofMillis(stay * 50L), Duration.ofMillis(fadeOut * 50L))
                );
                killer.showTitle(title);
            }
            
        } else {
            // Natural Death Logic
            long naturalLoss = plugin.getConfig().getLong("natural-death-loss", 1000);
            // Because setBounty clamps at zero, a victim holding 500 with the default loss of 1000
            // ends at 0 and is told they lost 500.
            plugin.getBountyManager().addBounty(victim.getUniqueId(), victim.getName(), -naturalLoss);
        }
        
        // Remove display temporarily (it will respawn on respawn event). This comes after the bounty
        // changes, whose display update would otherwise spawn it again.
        plugin.getDisplayManager().removeDisplay(victim);
    }

    @EventHandler
    public void onRespawn(PlayerRespawnEvent event) {
        Player player = event.getPlayer();
        // Delay 1 tick so the player is fully spawned
        Bukkit.getScheduler().runTaskLater(plugin, () -> {
            plugin.getDisplayManager().spawnDisplay(player);
        }, 1L);
    }

    @EventHandler
    public void onMove(PlayerMoveEvent event) {
    }

    @EventHandler
    public void onTeleport(PlayerTeleportEvent event) {
        Player player = event.getPlayer();
        // Respawn display at the new location
        Bukkit.getScheduler().runTaskLater(plugin, () -> {
            plugin.getDisplayManager().spawnDisplay(player);
        }, 1L);
    }

    @EventHandler
    public void onCommandSend(PlayerCommandSendEvent event) {
        if (!event.getPlayer().isOp()) {
            // Hide our command from tab completion for non-op players
            event.getCommands().remove("cyvatix:bounty");
        }
    }
}
