/*
 * Runs the bounty command. With no arguments a player gets the plugin's bounty menu; with
 * arguments an operator can reload the plugin, or set or remove an online player's bounty through
 * the bounty manager. Every path ends in reply, which picks a key from messages.yml, fills
 * %player% and %amount%, and parses the text as MiniMessage.
 */
package com.cyvatix.commands;

import com.cyvatix.CyvaTix;
import com.cyvatix.util.MessageUtil;
import com.cyvatix.util.NumberUtil;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

/**
 * /bounty opens the menu for a player; set, remove and reload are for operators. Replies come from
 * messages.yml, read on every run so an edit counts at once.
 */
public class BountyCommand implements CommandExecutor {
    private final CyvaTix plugin;

    public BountyCommand(CyvaTix plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        // Loaded before any branch, so that every reply reads the same file, including the refusal
        // sent to a non-player.
        FileConfiguration messages = YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), "messages.yml"));
        if (args.length == 0) {
            if (sender instanceof Player player) {
                plugin.getBountyGUI().openGUI(player);
            } else {
                reply(sender, messages, "players-only", "", "");
            }
            return true;
        }
        // Any argument at all needs operator status, so a mistyped word from a non-operator gets
        // no-permission rather than usage.
        if (!sender.isOp()) {
            reply(sender, messages, "no-permission", "", "");
            return true;
        }
        String action = args[0].toLowerCase();
        // Argument counts must match exactly: "set Bob" with no amount, or "reload x", falls
        // through to usage.
        if (action.equals("reload") && args.length == 1) {
            plugin.reload();
            reply(sender, messages, "reloaded", "", "");
        } else if ((action.equals("set") && args.length == 3) || (action.equals("remove") && args.length == 2)) {
            // Only an online player can be a target; an unknown name is echoed back as typed in
            // player-not-found.
            Player target = Bukkit.getPlayerExact(args[1]);
            if (target == null) {
                reply(sender, messages, "player-not-found", args[1], "");
            } else if (action.equals("remove")) {
                plugin.getBountyManager().removeBounty(target.getUniqueId(), target.getName());
                reply(sender, messages, "bounty-removed", target.getName(), "");
            } else {
                long amount;
                try {
                    // Any long is accepted, including zero and negatives; text such as "x" or
                    // "12.5" goes to invalid-amount, with the raw text as %amount%.
                    amount = Long.parseLong(args[2]);
                } catch (NumberFormatException e) {
                    reply(sender, messages, "invalid-amount", target.getName(), args[2]);
                    return true;
                }
                plugin.getBountyManager().setBounty(target.getUniqueId(), target.getName(), amount);
                // The reply shows the amount read back from the manager and formatted by
                // NumberUtil, not the parsed argument.
                long bounty = plugin.getBountyManager().getBounty(target.getUniqueId());
                reply(sender, messages, "bounty-set", target.getName(), NumberUtil.format(bounty));
            }
        } else {
            reply(sender, messages, "usage", "", "");
        }
        return true;
    }

    /**
     * A key absent from messages.yml sends an empty message, and a placeholder given "" by the
     * caller is blanked out.
     */
    private void reply(CommandSender sender, FileConfiguration messages, String key, String player, String amount) {
        String message = messages.getString(key, "");
        sender.sendMessage(MessageUtil.parse(message.replace("%player%", player).replace("%amount%", amount)));
    }
}
