// Stand-in for the Nokia UI API, written for this project: only what the game calls.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

/** Extra drawing on a Graphics, got from DirectUtils.getDirectGraphics. */
public interface DirectGraphics {
    int ROTATE_180 = 180;
    /** One short a pixel: 4 bits each of alpha, red, green, blue. */
    int TYPE_USHORT_4444_ARGB = 4444;

    /** manipulation is 0 or ROTATE_180. */
    void drawImage(Image img, int x, int y, int anchor, int manipulation);

    /** With transparency false every pixel is drawn opaque. */
    void drawPixels(short[] pixels, boolean transparency, int offset, int scanlength,
                    int x, int y, int width, int height, int manipulation, int format);

    void getPixels(short[] pixels, int offset, int scanlength,
                   int x, int y, int width, int height, int format);

    /** Filled as a fan of triangles (right for convex shapes); the alpha is ignored. */
    void fillPolygon(int[] xPoints, int xOffset, int[] yPoints, int yOffset, int nPoints, int argbColor);
}
