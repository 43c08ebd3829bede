// Stand-in for the Nokia UI API, written for this project: only what the game calls.
package com.nokia.mid.ui;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import org.microemu.device.DisplayGraphics;
import org.microemu.device.j2se.J2SEDisplayGraphics;
import org.microemu.device.j2se.J2SEMutableImage;

/**
 * Nokia's entry points. Drawing is done with MIDP 2 calls; MicroEmulator is used only where MIDP
 * has no equivalent: images that are mutable yet transparent, and reading a Graphics' target.
 */
public final class DirectUtils {
    private DirectUtils() {
    }

    public static DirectGraphics getDirectGraphics(Graphics g) {
        return new Direct(g);
    }

    /** A mutable image of w x h pixels, each set to argb (0 = fully transparent). */
    public static Image createImage(int w, int h, int argb) {
        return new ArgbImage(w, h, argb);
    }

    /** MicroEmulator's mutable images are opaque; this one keeps an alpha channel. */
    private static final class ArgbImage extends J2SEMutableImage {
        private final BufferedImage img;

        ArgbImage(int w, int h, int argb) {
            super(1, 1);
            img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    img.setRGB(x, y, argb);
                }
            }
        }

        public java.awt.Image getImage() {
            return img;
        }

        public int getWidth() {
            return img.getWidth();
        }

        public int getHeight() {
            return img.getHeight();
        }

        public Graphics getGraphics() {
            Graphics2D g = img.createGraphics();
            g.setClip(0, 0, getWidth(), getHeight());
            Graphics dg = new J2SEDisplayGraphics(g, this);
            dg.setColor(0);
            return dg;
        }

        public int[] getData() {
            return img.getRGB(0, 0, getWidth(), getHeight(), null, 0, getWidth());
        }

        public void getRGB(int[] argb, int offset, int scan, int x, int y, int w, int h) {
            img.getRGB(x, y, w, h, argb, offset, scan);
        }
    }

    private static final class Direct implements DirectGraphics {
        private final Graphics g;

        Direct(Graphics g) {
            this.g = g;
        }

        public void drawImage(Image img, int x, int y, int anchor, int manipulation) {
            if (manipulation == 0) {
                g.drawImage(img, x, y, anchor);
            } else if (manipulation == ROTATE_180) {
                // Only no change and a half turn are drawn here, and any other manipulation
                // throws, whereas Nokia's DirectGraphics also takes quarter turns and horizontal
                // or vertical flips.
                g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), Sprite.TRANS_ROT180, x, y, anchor);
            } else {
                throw new IllegalArgumentException("manipulation " + manipulation);
            }
        }

        public void drawPixels(short[] pixels, boolean transparency, int offset, int scan,
                               int x, int y, int w, int h, int manipulation, int format) {
            check(format);
            if (w <= 0 || h <= 0) {
                return;
            }
            int[] argb = new int[w * h];
            for (int r = 0; r < h; r++) {
                for (int c = 0; c < w; c++) {
                    int p = pixels[offset + r * scan + c];
                    int a = transparency ? (p >> 12 & 15) * 0x11000000 : 0xFF000000;
                    argb[r * w + c] = a | (p >> 8 & 15) * 0x110000 | (p >> 4 & 15) * 0x1100 | (p & 15) * 0x11;
                }
            }
            drawImage(Image.createRGBImage(argb, w, h, true), x, y, Graphics.TOP | Graphics.LEFT, manipulation);
        }

        public void getPixels(short[] pixels, int offset, int scan, int x, int y, int w, int h, int format) {
            check(format);
            if (w <= 0 || h <= 0) {
                return;
            }
            int[] argb = new int[w * h];
            ((DisplayGraphics) g).getImage().getRGB(argb, 0, w, x + g.getTranslateX(), y + g.getTranslateY(), w, h);
            for (int r = 0; r < h; r++) {
                for (int c = 0; c < w; c++) {
                    int p = argb[r * w + c];
                    pixels[offset + r * scan + c] = (short) ((p >>> 16 & 0xF000) | (p >> 12 & 0xF00) | (p >> 8 & 0xF0) | (p >> 4 & 0xF));
                }
            }
        }

        public void fillPolygon(int[] xs, int xOffset, int[] ys, int yOffset, int n, int argbColor) {
            int old = g.getColor();
            g.setColor(argbColor & 0xFFFFFF);
            for (int i = 2; i < n; i++) {
                g.fillTriangle(xs[xOffset], ys[yOffset], xs[xOffset + i - 1], ys[yOffset + i - 1],
                        xs[xOffset + i], ys[yOffset + i]);
            }
            g.setColor(old);
        }

        /**
         * Only the 4444 ARGB pixel format is converted; Nokia's interface defines further pixel
         * formats, and any of them throws here.
         */
        private static void check(int format) {
            if (format != TYPE_USHORT_4444_ARGB) {
                throw new IllegalArgumentException("format " + format);
            }
        }
    }
}
