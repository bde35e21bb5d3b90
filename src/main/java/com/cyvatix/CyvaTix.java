/*
 * Bootstraps the bounty plugin: onEnable writes the default config files, builds the database,
 * bounty, display and GUI managers, registers the two listeners and the bounty command, and hooks
 * PlaceholderAPI only when that plugin is present. It then loads and decorates players who are
 * already online, so a reload with players connected still gives each of them a bounty and a head
 * display. Other classes reach the managers through the static instance and the getters.
 */
package com.cyvatix;

import com.cyvatix.commands.BountyCommand;
import com.cyvatix.database.DatabaseManager;
import com.cyvatix.display.DisplayManager;
import com.cyvatix.gui.BountyGUI;
import com.cyvatix.listeners.GUIListener;
import com.cyvatix.listeners.PlayerListener;
import com.cyvatix.manager.BountyManager;
import com.cyvatix.placeholder.BountyPlaceholder;

import org.bukkit.plugin.java.JavaPlugin;

public final class CyvaTix extends JavaPlugin {
    
    /**
     * Set first in onEnable, so code run during the rest of startup can reach the plugin
     * statically.
     */
    private static CyvaTix instance;
    private DatabaseManager databaseManager;
    private BountyManager bountyManager;
    private DisplayManager displayManager;
    private BountyGUI bountyGUI;
    
    @Override
    public void onEnable() {
        instance = this;
        
        saveDefaultConfig();
        // The false flag leaves an existing messages.yml untouched instead of overwriting edits to
        // it.
        saveResource("messages.yml", false);
        
        databaseManager = new DatabaseManager(this);
        bountyManager = new BountyManager(this);
        displayManager = new DisplayManager(this);
        bountyGUI = new BountyGUI(this);
        
        getServer().getPluginManager().registerEvents(new PlayerListener(this), this);
        getServer().getPluginManager().registerEvents(new GUIListener(this), this);
        
        getCommand("bounty").setExecutor(new BountyCommand(this));
        
        if (getServer().getPluginManager().getPlugin("PlaceholderAPI") != null) {
            new BountyPlaceholder(this).register();
            getLogger().info("PlaceholderAPI hooked!");
        }
        
        getServer().getOnlinePlayers().forEach(player -> {
            // loadPlayer runs before spawnDisplay, which reads the player's bounty to fill the
            // display text.
            bountyManager.loadPlayer(player.getUniqueId(), player.getName());
            displayManager.spawnDisplay(player);
        });
        
        getLogger().info("CyvaTix enabled!");
    }
    
    @Override
    public void onDisable() {
        // The null checks cover a disable that follows an onEnable which failed before these
        // fields were set. Displays are removed before the database is closed.
        if (displayManager != null) {
            displayManager.removeAllDisplays();
        }
        if (databaseManager != null) {
            databaseManager.close();
        }
        getLogger().info("CyvaTix disabled!");
    }
    
    /**
     * Re-reads config, then spawns, removes or rewrites the displays to match it.
     */
    public void reload() {
        reloadConfig();
        displayManager.updateAllDisplays();
    }
    
    public static CyvaTix getInstance() {
        return instance;
    }
    
    public DatabaseManager getDatabaseManager() {
        return databaseManager;
    }
    
    public BountyManager getBountyManager() {
        return bountyManager;
    }
    
    public DisplayManager getDisplayManager() {
        return displayManager;
    }
    
    public BountyGUI getBountyGUI() {
        return bountyGUI;
    }
}
