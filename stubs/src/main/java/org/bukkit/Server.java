// Stand-in for the Paper server: loads the plug-in that plugin.yml on the class path names, runs the
// ticks of its scheduler and a console on standard input whose lines play the players' part. It is
// also the console as a command sender.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import me.clip.placeholderapi.PlaceholderAPI;

import net.kyori.adventure.text.Component;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.entity.TextDisplay;
import org.bukkit.event.Event;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.player.PlayerCommandSendEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server implements CommandSender {
    private final File folder;
    private final PrintStream out;
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final World world = new World();
    private final Location spawn = new Location(world, 0, 64, 0);
    private final Map<UUID, Player> players = new ConcurrentHashMap<>();
    private final Map<String, PluginCommand> commands = new LinkedHashMap<>();

    /**
     * Runs in the folder given ("server" by default) until "stop". A tick lasts 50 ms, as on a real server.
     */
    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %4$s: %5$s%6$s%n");
        Server server = new Server(new File(args.length > 0 ? args[0] : "server"), System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && server.handle(line)) {
            Thread.sleep(50);
        }
        server.stop();
    }

    public Server(File folder, PrintStream out) throws IOException, ReflectiveOperationException {
        this.folder = folder;
        this.out = out;
        Bukkit.setServer(this);
        Plugin placeholderApi = new Plugin();
        placeholderApi.init(this, new PluginDescriptionFile(Map.of("name", "PlaceholderAPI")), folder);
        pluginManager.addPlugin(placeholderApi);
        for (URL url : Collections.list(getClass().getClassLoader().getResources("plugin.yml"))) {
            try (InputStream in = url.openStream()) {
                enable(new PluginDescriptionFile(new Yaml().load(in)));
            }
        }
    }

    private void enable(PluginDescriptionFile description) throws ReflectiveOperationException {
        out.println("Enabling " + description.getName() + " v" + description.getVersion());
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(folder, "plugins/" + description.getName()));
        for (Object name : description.getCommands().keySet()) {
            commands.put(name.toString(), new PluginCommand(name.toString()));
            commands.put(description.getName().toLowerCase() + ":" + name, commands.get(name));
        }
        // onEnable runs before the plug-in is added to the manager, whereas Bukkit lists a plug-in
        // once it is loaded, before enabling it.
        plugin.onEnable();
        pluginManager.addPlugin(plugin);
    }

    public void stop() {
        List<Plugin> plugins = pluginManager.getPlugins();
        Collections.reverse(plugins);
        for (Plugin plugin : plugins) {
            out.println("Disabling " + plugin.getName());
            plugin.onDisable();
        }
        out.println("Server stopped");
    }

    /**
     * Carries out one console line, then runs one tick. Returns false for "stop".
     */
    public boolean handle(String line) {
        String[] words = line.trim().split("\\s+", 3);
        try {
            switch (words[0]) {
                case "" -> { }
                case "stop" -> {
                    return false;
                }
                case "join" -> join(words[1]);
                case "quit" -> {
                    call(new PlayerQuitEvent(online(words[1])));
                    players.remove(online(words[1]).getUniqueId()).setOnline(false);
                }
                case "op" -> {
                    online(words[1]).setOp(true);
                    sendCommands(online(words[1]));
                }
                case "sneak" -> online(words[1]).setSneaking(!online(words[1]).isSneaking());
                case "kill" -> die(online(words[2]), online(words[1]));
                case "die" -> die(online(words[1]), null);
                case "respawn" -> {
                    // Moves the player to spawn before the event, so a listener cannot choose the
                    // respawn point as Bukkit's setRespawnLocation would.
                    online(words[1]).teleport(spawn);
                    call(new PlayerRespawnEvent(online(words[1])));
                }
                case "tp" -> {
                    double[] xyz = Arrays.stream(words[2].split("\\s+")).mapToDouble(Double::parseDouble).toArray();
                    // A cancel set by a listener is not checked; Bukkit skips a teleport whose
                    // event is cancelled.
                    call(new PlayerTeleportEvent(online(words[1])));
                    online(words[1]).teleport(new Location(world, xyz[0], xyz[1], xyz[2]));
                }
                case "click" -> click(online(words[1]), Integer.parseInt(words[2]));
                case "drag" -> {
                    InventoryDragEvent event = call(new InventoryDragEvent(online(words[1]), menu(online(words[1]))));
                    out.println("drag over slot " + words[2] + (event.isCancelled() ? " cancelled" : " carried out"));
                }
                case "papi" -> out.println(PlaceholderAPI.setPlaceholders(online(words[1]), words[2]));
                case "look" -> look(online(words[1]));
                default -> {
                    if (words[0].startsWith("/")) {
                        dispatch(this, line.trim().substring(1));
                    } else if (words.length > 1 && words[1].startsWith("/")) {
                        dispatch(online(words[0]), line.substring(line.indexOf('/') + 1));
                    } else {
                        out.println("Unknown console line: " + line);
                    }
                }
            }
        } catch (RuntimeException e) {
            out.println("Cannot do that: " + e);
        }
        // One scheduler tick per console line. A real server ticks 20 times a second on its own,
        // so scheduled tasks here advance only as lines arrive.
        scheduler.tick();
        return true;
    }

    private <E extends Event> E call(E event) {
        pluginManager.callEvent(event);
        return event;
    }

    private Player online(String name) {
        Player player = getPlayerExact(name);
        if (player == null) throw new IllegalArgumentException(name + " is not online");
        return player;
    }

    private Inventory menu(Player player) {
        if (player.getOpenInventory() == null) throw new IllegalArgumentException(player.getName() + " has no menu open");
        return player.getOpenInventory();
    }

    private void join(String name) {
        if (getPlayerExact(name) != null) throw new IllegalArgumentException(name + " is already online");
        Player player = new Player(name, spawn, out);
        players.put(player.getUniqueId(), player);
        call(new PlayerJoinEvent(player));
        sendCommands(player);
    }

    private void sendCommands(Player player) {
        PlayerCommandSendEvent event = call(new PlayerCommandSendEvent(player, new ArrayList<>(commands.keySet())));
        out.println("[commands to " + player.getName() + "] " + String.join(", ", event.getCommands()));
    }

    private void die(Player victim, Player killer) {
        victim.setKiller(killer);
        out.println(victim.getName() + (killer == null ? " died" : " was slain by " + killer.getName()));
        call(new PlayerDeathEvent(victim));
    }

    /**
     * Slots past the menu are the player's own. A click that no listener cancels takes the item.
     */
    private void click(Player player, int slot) {
        Inventory top = menu(player);
        Inventory clicked = slot < top.getSize() ? top : player.getInventory();
        int index = clicked == top ? slot : slot - top.getSize();
        ItemStack item = clicked.getItem(index);
        if (call(new InventoryClickEvent(player, top, clicked)).isCancelled()) {
            out.println("click on slot " + slot + " cancelled");
        } else {
            clicked.setItem(index, null);
            out.println(player.getName() + " took " + item + " from slot " + slot);
        }
    }

    private void look(Player player) {
        String riding = player.getPassengers().stream().filter(TextDisplay.class::isInstance)
            .map(entity -> Player.plain(((TextDisplay) entity).text())).collect(Collectors.joining(", "));
        long displays = world.getEntities().stream().filter(TextDisplay.class::isInstance).count();
        out.println("above " + player.getName() + ": " + (riding.isEmpty() ? "nothing" : riding)
            + "; text displays in the world: " + displays);
    }

    private void dispatch(CommandSender sender, String commandLine) {
        String[] parts = commandLine.trim().split("\\s+");
        PluginCommand command = commands.get(parts[0].toLowerCase());
        if (command == null) {
            sender.sendMessage(Component.text("Unknown command: " + parts[0]));
        } else {
            command.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
        }
    }

    @Override
    public void sendMessage(Component message) {
        out.println("[to console] " + Player.plain(message));
    }

    @Override
    public String getName() {
        return "CONSOLE";
    }

    @Override
    public boolean isOp() {
        return true;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    public Collection<? extends Player> getOnlinePlayers() {
        return List.copyOf(players.values());
    }

    public Player getPlayer(UUID uuid) {
        return players.get(uuid);
    }

    public Player getPlayerExact(String name) {
        return players.values().stream().filter(player -> player.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }
}
