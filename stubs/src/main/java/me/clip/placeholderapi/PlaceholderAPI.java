// Stand-in for PlaceholderAPI.
package me.clip.placeholderapi;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.OfflinePlayer;

/**
 * Registered expansions sit in a static map by lower-cased identifier; setPlaceholders replaces
 * matching %identifier_params% text with that expansion's answer.
 */
public final class PlaceholderAPI {
    private static final Pattern PLACEHOLDER = Pattern.compile("%([^%_]+)_([^%]+)%");
    private static final Map<String, PlaceholderExpansion> EXPANSIONS = new ConcurrentHashMap<>();

    private PlaceholderAPI() {
    }

    public static boolean registerExpansion(PlaceholderExpansion expansion) {
        EXPANSIONS.put(expansion.getIdentifier().toLowerCase(), expansion);
        return true;
    }

    /**
     * A placeholder that no expansion knows, or whose expansion answers null, stays as it is.
     */
    public static String setPlaceholders(OfflinePlayer player, String text) {
        return PLACEHOLDER.matcher(text).replaceAll(match -> {
            PlaceholderExpansion expansion = EXPANSIONS.get(match.group(1).toLowerCase());
            String value = expansion == null ? null : expansion.onRequest(player, match.group(2));
            return Matcher.quoteReplacement(value == null ? match.group() : value);
        });
    }
}
