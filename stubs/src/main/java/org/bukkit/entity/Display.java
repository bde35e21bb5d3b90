// Stand-in for the Paper server API. Its look is not drawn, so these settings are taken and dropped.
package org.bukkit.entity;

import org.bukkit.util.Transformation;

public class Display extends Entity {
    public void setBillboard(Billboard billboard) {
    }

    public void setTransformation(Transformation transformation) {
    }

    public enum Billboard {
        CENTER
    }
}
