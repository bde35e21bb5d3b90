// Stand-in for the Paper server API.
package org.bukkit.command;

public class PluginCommand extends Command {
    private CommandExecutor executor;

    public PluginCommand(String name) {
        super(name);
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public void execute(CommandSender sender, String label, String[] args) {
        // The returned boolean is ignored and no permission is checked; Bukkit checks the
        // permission first and sends the plugin.yml usage when the executor returns false.
        executor.onCommand(sender, this, label, args);
    }
}
