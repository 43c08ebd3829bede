// Stand-in for the Nokia UI API, written for this project: only what the game calls.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/** A Canvas that fills the whole screen. */
public abstract class FullCanvas extends Canvas {
    /**
     * Commands can still be added to this canvas; Nokia's FullCanvas throws IllegalStateException
     * from addCommand and setCommandListener.
     */
    protected FullCanvas() {
        setFullScreenMode(true);
    }
}
