package com.selrinor.gameutil;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

/**
 * A game whose icon DownloadService fetches. Two instances with the same icon URL are the same game,
 * since each start intent carries its own deserialized copy.
 */
public class GameInfo implements Serializable {

    public String icon;

    /**
     * Transient, so it is not serialized. A deserialized copy has null here and must load the icon
     * again.
     */
    public transient Drawable iconDrawable;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof GameInfo)) return false;
        return icon == null ? ((GameInfo) o).icon == null : icon.equals(((GameInfo) o).icon);
    }

    @Override
    public int hashCode() {
        // Matches equals: both use only icon, and a null icon hashes to 0.
        return icon == null ? 0 : icon.hashCode();
    }
}
