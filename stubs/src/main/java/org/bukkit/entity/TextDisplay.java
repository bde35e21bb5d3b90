// Stand-in for the Paper server API. Only the text is kept; its look is not drawn.
package org.bukkit.entity;

import net.kyori.adventure.text.Component;

public class TextDisplay extends Display {
    private volatile Component text = Component.empty();

    public Component text() {
        return text;
    }

    public void text(Component text) {
        this.text = text;
    }

    public void setSeeThrough(boolean seeThrough) {
    }

    public void setShadowed(boolean shadowed) {
    }

    public void setAlignment(TextAlignment alignment) {
    }

    public enum TextAlignment {
        CENTER
    }
}
