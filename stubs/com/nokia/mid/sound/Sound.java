// Stand-in for the Nokia UI API, written for this project: only what the game calls.
package com.nokia.mid.sound;

/**
 * A tune player that plays nothing but keeps the state a device would report. It takes any data,
 * null included. play(n) with n > 0 reports SOUND_PLAYING for n * 50 ms per data byte, then
 * SOUND_STOPPED; play(0) loops until stop().
 */
public class Sound {
    public static final int FORMAT_TONE = 1;
    public static final int SOUND_PLAYING = 0;
    public static final int SOUND_STOPPED = 1;

    private final long length;
    private long end;

    public Sound(byte[] data, int type) {
        length = 50L * (data == null ? 0 : data.length);
    }

    public void play(int loops) {
        end = loops == 0 ? Long.MAX_VALUE : System.currentTimeMillis() + loops * length;
    }

    public void stop() {
        end = 0;
    }

    public int getState() {
        return System.currentTimeMillis() < end ? SOUND_PLAYING : SOUND_STOPPED;
    }

    /** Volume 0-255; nothing is heard, so it is not kept. */
    public void setGain(int gain) {
    }
}
