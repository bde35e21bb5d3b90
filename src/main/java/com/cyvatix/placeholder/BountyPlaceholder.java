/*
 * Answers PlaceholderAPI requests under the cyvatix identifier by reading the bounty manager's
 * cache, so offline players show their last cached value. Returning true from persist keeps the
 * expansion registered when PlaceholderAPI reloads.
 */
package com.cyvatix.placeholder;

import com.cyvatix.CyvaTix;
import com.cyvatix.util.NumberUtil;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.OfflinePlayer;
import org.jetbrains.annotations.NotNull;

/**
 * PlaceholderAPI expansion serving cyvatix_bounty, cyvatix_bounty_formatted and
 * cyvatix_rank.
 */
public class BountyPlaceholder extends PlaceholderExpansion {
    private final CyvaTix plugin;

    public BountyPlaceholder(CyvaTix plugin) {
        this.plugin = plugin;
    }

    @Override
    public @NotNull String getIdentifier() {
        return "cyvatix";
    }

    @Override
    public @NotNull String getAuthor() {
        return "CyvaTix";
    }

    @Override
    public @NotNull String getVersion() {
        // The version comes from the plugin's own description file.
        return plugin.getDescription().getVersion();
    }

    @Override
    public boolean persist() {
        return true;
    }

    @Override
    public String onRequest(OfflinePlayer player, @NotNull String params) {
        if (player == null) return "";

        // Lower-casing the parameters makes the placeholder names case-insensitive, so
        // %cyvatix_Rank% resolves like %cyvatix_rank%.
        switch (params.toLowerCase()) {
            case "bounty":
                long bounty = plugin.getBountyManager().getBounty(player.getUniqueId());
                return String.valueOf(bounty);
            case "bounty_formatted":
                return NumberUtil.format(plugin.getBountyManager().getBounty(player.getUniqueId()));
            case "rank":
                int rank = plugin.getBountyManager().getPlayerRank(player.getUniqueId());
                return String.valueOf(rank);
        }
        // A null result tells PlaceholderAPI the parameter is unknown, so it leaves the
        // placeholder text as written.
        return null;
    }
}
