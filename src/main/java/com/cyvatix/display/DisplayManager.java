/*
 * Keeps one text display per player, riding the player as a passenger, that shows the currency
 * symbol and the formatted bounty above the head. Three UUID-keyed maps share state: the entity,
 * the bounty last written to it, and the last seen sneak state. spawnDisplay fills all three and
 * removeDisplay clears all three. A timer started in the constructor checks for sneak changes
 * every tick, while updateDisplay rewrites the text only when the bounty differs from the cached
 * value. Only the constructor starts that timer, and removeAllDisplays cancels it.
 */
package com.cyvatix.display;

import com.cyvatix.CyvaTix;
import com.cyvatix.util.MessageUtil;
import com.cyvatix.util.NumberUtil;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.entity.Display;
import org.bukkit.entity.Player;
import org.bukkit.entity.TextDisplay;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Transformation;
import org.joml.AxisAngle4f;
import org.joml.Vector3f;

public class DisplayManager {
    
    private final CyvaTix plugin;
    /**
     * Maps each player UUID to its entity. An entry can point at a dead entity, which the timer
     * skips and updateDisplay replaces.
     */
    private final Map<UUID, TextDisplay> displays = new ConcurrentHashMap<>();
    private final Map<UUID, Long> lastBounties = new ConcurrentHashMap<>();
    private final Map<UUID, Boolean> lastSneakStates = new ConcurrentHashMap<>();
    private BukkitRunnable updateTask;
    
    public DisplayManager(CyvaTix plugin) {
        this.plugin = plugin;
        startUpdateTask();
    }
    
    private void startUpdateTask() {
        updateTask = new BukkitRunnable() {
            @Override
            public void run() {
                for (Map.Entry<UUID, TextDisplay> entry : displays.entrySet()) {
                    UUID uuid = entry.getKey();
                    TextDisplay display = entry.getValue();
                    
                    if (display == null || display.isDead()) continue;
                    
                    Player player = Bukkit.getPlayer(uuid);
                    if (player == null || !player.isOnline()) continue;
                    
                    boolean isSneaking = player.isSneaking();
                    Boolean lastSneak = lastSneakStates.get(uuid);
                    
                    // Only reapply the transformation when the sneak state changed
                    if (lastSneak == null || lastSneak != isSneaking) {
                        // A translation of 0.6 upward in the display's own space lifts the text
                        // above the rider position. Both rotations are identity and the scale
                        // stays 1.
                        float yOffset = 0.6f;
                        
                        display.setTransformation(new Transformation(
                            new Vector3f(0, yOffset, 0),
                            new AxisAngle4f(0, 0, 0, 1),
                            new Vector3f(1, 1, 1),
                            new AxisAngle4f(0, 0, 0, 1)
                        ));
                        
                        lastSneakStates.put(uuid, isSneaking);
                    }
                }
            }
        };
        
        // A delay of 0 and a period of 1 run the check once per server tick.
        updateTask.runTaskTimer(plugin, 0L, 1L);
    }
    
    public void spawnDisplay(Player player) {
        if (!plugin.getConfig().getBoolean("head-display")) return;
        
        // Removing first keeps at most one display entity per player when this is called again.
        removeDisplay(player);
        
        float yOffset = 0.6f;
        
        // The consumer configures the entity before it is added to the world, so it never appears
        // with default settings.
        TextDisplay display = player.getWorld().spawn(
            player.getLocation(),
            TextDisplay.class,
            textDisplay -> {
                textDisplay.text(Component.empty());
                textDisplay.setBillboard(Display.Billboard.CENTER);
                textDisplay.setSeeThrough(false);
                textDisplay.setShadowed(false);
                textDisplay.setAlignment(TextDisplay.TextAlignment.CENTER);
                
                textDisplay.setTransformation(new Transformation(
                    new Vector3f(0, yOffset, 0),
                    new AxisAngle4f(0, 0, 0, 1),
                    new Vector3f(1, 1, 1),
                    new AxisAngle4f(0, 0, 0, 1)
                ));
                
                textDisplay.setVisibleByDefault(true);
                // Because the entity is not persistent, it is not saved with the chunk and no
                // leftover displays remain after a restart.
                textDisplay.setPersistent(false);
            }
        );
        
        displays.put(player.getUniqueId(), display);
        lastSneakStates.put(player.getUniqueId(), player.isSneaking());
        
        player.addPassenger(display);
        
        long bounty = plugin.getBountyManager().getBounty(player.getUniqueId());
        lastBounties.put(player.getUniqueId(), bounty);
        updateText(display, bounty);
    }
    
    public void removeDisplay(Player player) {
        TextDisplay display = displays.remove(player.getUniqueId());
        lastBounties.remove(player.getUniqueId());
        lastSneakStates.remove(player.getUniqueId());
        
        if (display != null && !display.isDead()) {
            player.removePassenger(display);
            display.remove();
        }
    }
    
    public void updateDisplay(Player player) {
        TextDisplay display = displays.get(player.getUniqueId());
        
        // A missing or dead display is respawned when head-display is on. spawnDisplay writes the
        // text itself, so nothing more is done here.
        if (display == null || display.isDead()) {
            if (plugin.getConfig().getBoolean("head-display")) {
                spawnDisplay(player);
            }
            return;
        }
        
        long bounty = plugin.getBountyManager().getBounty(player.getUniqueId());
        // -1 is the default when no bounty is cached, for example after updateAllDisplays clears
        // the map, so any bounty other than -1 forces a rewrite.
        Long lastBounty = lastBounties.getOrDefault(player.getUniqueId(), -1L);
        
        // equals compares the boxed values, whereas == on two Long objects would compare
        // references.
        if (!lastBounty.equals(bounty)) {
            updateText(display, bounty);
            lastBounties.put(player.getUniqueId(), bounty);
        }
    }
    
    private void updateText(TextDisplay display, long bounty) {
        // Falls back to the built-in symbol when currency-symbol is missing. The config is read on
        // every call, so a reload takes effect at the next rewrite.
        String symbol = plugin.getConfig().getString("currency-symbol", "\ud83d\udcb0");
        String text = symbol + " " + NumberUtil.format(bounty);
        
        display.text(MessageUtil.parse(text));
    }
    
    /**
     * Rewrites every text, so a new currency symbol shows, and removes the displays when head-display
     * is off.
     */
    public void updateAllDisplays() {
        // Clearing the cache makes updateDisplay rewrite every existing display whose bounty is
        // not -1 on this pass.
        lastBounties.clear();
        for (Player player : Bukkit.getOnlinePlayers()) {
            if (plugin.getConfig().getBoolean("head-display")) {
                updateDisplay(player);
            } else {
                removeDisplay(player);
            }
        }
    }
    
    public void removeAllDisplays() {
        if (updateTask != null) {
            // Cancelling first stops the timer from touching entities as they are removed.
            updateTask.cancel();
        }
        
        for (TextDisplay display : displays.values()) {
            if (display != null && !display.isDead()) {
                display.remove();
            }
        }
        displays.clear();
        lastBounties.clear();
        lastSneakStates.clear();
    }
}
