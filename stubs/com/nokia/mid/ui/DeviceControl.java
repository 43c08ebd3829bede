// Stand-in for the Nokia UI API, written for this project: only what the game calls.
package com.nokia.mid.ui;

/** Light control; this stand-in has no lights and only checks the level (0-100) it is given. */
public final class DeviceControl {
    private DeviceControl() {
    }

    public static void setLights(int num, int level) {
        if (level < 0 || level > 100) {
            throw new IllegalArgumentException("level " + level);
        }
    }
}
