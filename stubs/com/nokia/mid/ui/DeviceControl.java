// Stand-in for the Nokia UI API, written for this project: only what the game calls.
package com.nokia.mid.ui;

/** Light control; this stand-in only records the last level (0-100) set for each light. */
public final class DeviceControl {
    private static final int[] LIGHTS = new int[8];

    private DeviceControl() {
    }

    public static void setLights(int num, int level) {
        if (level < 0 || level > 100) {
            throw new IllegalArgumentException("level " + level);
        }
        if (num >= 0 && num < LIGHTS.length) {
            LIGHTS[num] = level;
        }
    }

    /** Not in the Nokia API: the level last set for a light, for tests. */
    public static int getLights(int num) {
        return LIGHTS[num];
    }
}
