package com.cyvatix.util;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;

public class MessageUtil {
    /**
     * Turns MiniMessage text such as "<gold>Your Bounty</gold>" into a component.
     */
    public static Component parse(String text) {
        return MiniMessage.miniMessage().deserialize(text);
    }
}
