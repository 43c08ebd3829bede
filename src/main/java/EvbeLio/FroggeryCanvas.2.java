package EvbeLio;
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.io.DataInputStream;
import java.io.InputStream;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class FroggeryCanvas extends FullCanvas implements Runnable {
	
	
	
	//Canvas Variables
	int canvasWidth;
	final int screenWidth;
	final int screenHeight;
	
	//Positioning Setup
	int cursor = 0;
	int cursorCol;
	int cursorY = 0;
	int[] jumpFrames = {10, 10, 8, 8, 6, 6, 4, 3, 6};
	
	
	//Level Setups
	int level;
	boolean levelLoaded;
	int gameState;
	
	//Level Info
	int[][] laneSafe;
	Lane[]	lanes;
	
	
	//Tiles
	short[] roadTileA;
	short[] roadTileB;
	short[] roadTileC;
	short[] blackTile;
	
	//Images
	Image imgSingle;
	Image[] imgSetAh;   
	Image[] imgSetAk; 
	Image imgExtraA;
	Image imgExtraB; 
	Image imgExtraC;       
	Image imgExtraH; 
	    
	Image[] imgSetB;
	Image[] glyphImages;  
	
	Image hudBanner;
	Image arrowActive;
	Image arrowInactive;
	    
	Image bgImage;
	    
	Image carImage;
	
	Image ambulanceImage;
	Image bikeImage;
	Image hippyVanImage;
	
	Image[] frogNorthFrames;
	Image[] frogSouthFrames;
	Image[] frogEastFrames;
	Image[] frogWestFrames;
	Image[] frogNorthDetonatorFrames;
	Image[] frogSouthDetonatorFrames;
	Image[] frogEastDetonatorFrames;
	Image[] frogWestDetonatorFrames;
	Image[] deadFrogFrames;
	
	int frogRowTarget;
	int laneSpeed;
	int animTimer;
	boolean canRetreat;
	int lilyCount;
	boolean active2;
	boolean buttonFlash;
	boolean hasBoat;
	boolean dialogOpen = false;
	int caseFlag;
	boolean hiScoreSaved;
	boolean toggled = false;
	
	void loadImages(){
        // Loads the images and builds the tile pixel caches
        try {
            imgExtraA  = Image.createImage("/lorry.png");
            imgExtraB = Image.createImage("/tanker.png");
            imgExtraH   = Image.createImage("/porsche.png");
            imgExtraC  = Image.createImage("/whitevan.png");
            
            hippyVanImage = Image.createImage("/hippyvan.png");
            
            frogRowTarget++;
            
            carImage  = Image.createImage("/car.png");
            
            ambulanceImage = Image.createImage("/ambulance.png");
            bikeImage = Image.createImage("/bike.png");
            
            imgSingle  = Image.createImage("/rock.png");
       
            bgImage = Image.createImage("/pothole.png");
            
            drawSpriteStrip("/shield.png", imgSetB, 5, 27, 27, true);
            
            
            
            frogRowTarget++;
        } catch (Exception e) { }

        drawSpriteStrip("/Lives.png", imgSetAh,  6, 30, 22, true);
        drawSpriteStrip("/frognorth.png", frogNorthFrames,  4, 17, 34, true);
        drawSpriteStrip("/frogsouth.png", frogSouthFrames,  4, 17, 34, true);
        drawSpriteStrip("/frogwest.png", frogWestFrames,  4, 34, 17, false);
        frogRowTarget++;
        drawSpriteStrip("/frogeast.png", frogEastFrames,  4, 34, 17, false);
        drawSpriteStrip("/frognorthdetonator.png", frogNorthDetonatorFrames,  4, 17, 34, true);
        drawSpriteStrip("/frogsouthdetonator.png", frogSouthDetonatorFrames,  4, 17, 34, true);
        drawSpriteStrip("/frogwestdetonator.png", frogWestDetonatorFrames,  4, 34, 17, false);
        drawSpriteStrip("/frogeastdetonator.png", frogEastDetonatorFrames,  4, 34, 17, false);
        drawSpriteStrip("/frogdead.png", deadFrogFrames,  3, 19, 23, true);
        frogRowTarget++;
        Image roadSprite = null;

        try {
            roadSprite = Image.createImage("/road and grass.png");
        } catch (Exception e) { }

        for (int i = 0; i < 3; i++) {
            Image piece = DirectUtils.createImage(176, 26, 0x000000);
            DirectGraphics g2 = DirectUtils.getDirectGraphics(piece.getGraphics());
            g2.drawImage(roadSprite, 0, -26 * i, Graphics.TOP | Graphics.LEFT, 0);

            if (i == 0) {
                g2.getPixels(roadTileA, 0, 176, 0, 0, 176, 26, DirectGraphics.TYPE_USHORT_4444_ARGB);
            } else if (i == 1) {
                g2.getPixels(roadTileB, 0, 176, 0, 0, 176, 26, DirectGraphics.TYPE_USHORT_4444_ARGB);
            } else {
                g2.getPixels(roadTileC, 0, 176, 0, 0, 176, 26, DirectGraphics.TYPE_USHORT_4444_ARGB);
            }
        }

        Image BlankSprite = null;
        frogRowTarget++;

        try {
            BlankSprite = Image.createImage("/Black.png");
        } catch (Exception e) { }

        Image blackPiece = DirectUtils.createImage(176, 26, 0x000000);
        DirectGraphics g3 = DirectUtils.getDirectGraphics(blackPiece.getGraphics());
        g3.drawImage(BlankSprite, 0, 0, Graphics.TOP | Graphics.LEFT, 0);
        g3.getPixels(blackTile, 0, 176, 0, 0, 176, 26, DirectGraphics.TYPE_USHORT_4444_ARGB);

        levelLoaded = true;
        frogRowTarget++;
    }	
	
	void drawText(String line, DirectGraphics g) {
        drawText(line, 0, g, 1);
    }
	
	void drawTextFrom(String line, int lineStart, DirectGraphics g) {
        drawText(line, lineStart, g, 1);
    }
	
	void drawCentered(String line, DirectGraphics g, int arrowCount) {
        drawText(line, 0, g, arrowCount);
    }
	
    void drawText(String line, int lineStart, DirectGraphics g, int arrowCount) {
        laneSpeed = 0;
        int pos = 0;
        int y = 6;
        boolean wordDone = false;
        String current = "";
        int w = 0;
        String word = "";
        int arrowIndex = 1;
        int clickedOption = 1;
        canRetreat = false;
        int row = 0;

        while (pos < line.length()) {
            while (!wordDone) {
                while (line.charAt(pos) == ' ') {
                    pos++;
                }

                word = readWord(line, pos);
                if (word.length() == 1 && word.charAt(0) == '/') {
                    pos++;
                    wordDone = true;
                } else if (word.length() * 8 + w > canvasWidth - 6) {
                    wordDone = true;
                } else {
                    if (word.length() > 0) {
                        if (word.charAt(0) == '>') {
                            w -= 16;
                        } else if (word.charAt(0) == '[') {
                            w -= 16;
                        }
                    }
                    current = current + word;
                    w += word.length() * 8;
                    current = current + " ";
                    w += 8;
                    pos += word.length() + 1;
                    if (pos >= line.length()) {
                        break;
                    }
                }
            }

            if (current != "") {
                current = current.substring(0, current.length() - 1);
                w -= 8;

                if (current.charAt(0) == '>' && !canRetreat && row >= lilyCount) {
                    if (arrowIndex == lineStart) {
                        g.drawImage(arrowActive, 2, y - 1, Graphics.TOP | Graphics.LEFT, 0);
                    } else {
                        g.drawImage(arrowInactive, 2, y - 2, Graphics.TOP | Graphics.LEFT, 0);
                    }

                    String text = current.substring(1, current.length() - 1);

                    if (arrowCount == 0) {
                        drawText(text, 0, y, g);
                    } else {
                        drawCentered(text, y, g);
                    }

                    arrowIndex++;
                } else if (current.charAt(0) == '[') {
                    if (current.charAt(1) == ']') {
                        clickedOption++;
                    } else {
                        String bracketText = current.substring(1, current.length() - 1);
                        if (!dialogOpen) {
                            if (clickedOption == 1) {
                                drawText(bracketText, 4, 194, g);
                            } else {
                                drawText(bracketText, canvasWidth - w - 4, 194, g);
                            }
                        }
                        clickedOption++;
                    }
                } else if (!canRetreat && row >= lilyCount) {
                    if (row - lilyCount >= 15) {
                        
                    	g.fillPolygon(new int[]{2, canvasWidth - 2, canvasWidth - 2, 2}, 0, new int[]{174, 174, 186, 186}, 0, 4, 0xFF44FFFF);
                        
                        g.drawImage(hudBanner, 80, 176, Graphics.TOP | Graphics.LEFT, 0);
                        canRetreat = true;
                    } else {
                        int[] xPoints = {2, canvasWidth - 2, canvasWidth - 2, 2};
                        int[] yPoints = {y - 2, y - 2, y + 10 + 1, y + 10 + 1};

                        if (!dialogOpen || y != 6) {
                            if (y == 6 && lilyCount == 0) {
                            	
                            	g.fillPolygon(xPoints, 0, yPoints, 0, 4, 0xFF005555);
                            
                            } else {
                                g.drawImage(arrowInactive, 2, y - 2, Graphics.TOP | Graphics.LEFT, 0);
                            }

                            if (arrowCount == 0) {
                                drawText(current, 0, y, g);
                            } else {
                                drawCentered(current, y, g);
                            }
                        }
                    }
                }
            }

            wordDone = false;
            current = "";
            w = 0;
            word = "";
            if (row >= lilyCount) {
                y += 12;
            }
            row++;
        }
        if (clickedOption > 1 && !dialogOpen) {
            g.fillPolygon(new int[]{2, canvasWidth - 2, canvasWidth - 2, 2}, 0, new int[]{192, 192, 192, 192}, 0, 4, 0xFF000000);
        }

        if (lilyCount > 0) {           
            g.fillPolygon(new int[]{2, canvasWidth - 2, canvasWidth - 2, 2}, 0, new int[]{4, 4, 16, 16}, 0, 4, 0xFF44FFFF);
            g.drawImage(hudBanner, 80, 2, Graphics.TOP | Graphics.LEFT, DirectGraphics.ROTATE_180);
        }

        dialogOpen = false;
    }

    String readWord(String line, int pos) {
        char c = '\u0000';
        String word = "";
        c = line.charAt(pos);
        while (pos < line.length() && c != ' ') {
            laneSpeed += 8;
            word = word + c;
            pos++;
            if (pos >= line.length()) {
                break;
            }
            c = line.charAt(pos);
        }
        return word;
    }

    void drawFontText(String font, int y, boolean shadow, DirectGraphics g) {
        int colourIndex = 0;
        int blue = 2;
        int black = 4;

        int[] charWidths = {5, 3, 5, 5, 5, 5, 5, 5, 5, 5, 7, 6, 6, 6, 5, 5, 7, 6, 1, 4, 6, 5, 7, 6, 7, 5, 7, 6, 6, 5, 6, 7, 7, 6, 7, 6, 5, 5, 5, 5, 5, 4, 5, 5, 1, 2, 4, 1, 7, 5, 5, 5, 5, 3, 5, 3, 5, 5, 7, 5, 5, 5, 3, 1};

        byte[] bytes = font.getBytes();
        int mode = black;
        int x = 0;
        int drawY = 0;
        int prevTargetX = 0;
        int fontLength = font.length();
        String dotXStr = "";
        String dotYStr = "";

        for (int i = 0; i < fontLength; i++) {
            if (mode == black) {
                String stringInt;
                String stringY;

                if (bytes[i] == 60) { // '<'
                    stringInt = font.substring(i + 1, i + 4);
                    stringY   = font.substring(i + 5, i + 8);

                    int markupLength = 8;
                    x = prevTargetX = Integer.parseInt(stringInt);
                    drawY = Integer.parseInt(stringY);
                    mode = blue;

                    if (bytes[i + 8] == 60) { // second '<'
                        colourIndex++;

                        String imgXStr    = font.substring(i + 9, i + 12);
                        String imgYStr    = font.substring(i + 13, i + 16);
                        dotXStr = font.substring(i + 17, i + 20);
                        dotYStr = font.substring(i + 21, i + 24);

                        if (colourIndex == y) {
                            drawSprite(glyphImages[67], Integer.parseInt(imgXStr) - 2, Integer.parseInt(imgYStr), g);
                        } else {
                            drawSprite(glyphImages[77], Integer.parseInt(imgXStr) - 2, Integer.parseInt(imgYStr), g);
                        }

                        i += 16;
                    }

                    i += markupLength;
                } else if (bytes[i] == 91) { // '['
                    int markupLength = 11;

                    String imageXStr = font.substring(i + 1, i + 4);
                    String imageYStr = font.substring(i + 5, i + 8);

                    x = prevTargetX = Integer.parseInt(imageXStr);

                    drawY = Integer.parseInt(imageYStr);
                    int imgIndex = Integer.parseInt(font.substring(i + 9, i + 11));

                    if (imgIndex <= 7) {
                        drawSprite(imgSetAk[imgIndex], x, drawY, g);
                    }

                    i += markupLength;
                }
            } else if (mode == blue) {
                if (bytes[i] == 62) { // '>'
                    mode = black;
                    if (colourIndex == y) {
                        drawSprite(glyphImages[68], Integer.parseInt(dotXStr) + 1, Integer.parseInt(dotYStr), g);
                    } else if (colourIndex != 0) {
                        drawSprite(glyphImages[77], Integer.parseInt(dotXStr) + 1, Integer.parseInt(dotYStr), g);
                    }
                }

                if (shadow) {
                    int charIndex = bytes[i];
                    int charOffset = 0;

                    if (charIndex == 103 || charIndex == 106 || charIndex == 112 ||
                        charIndex == 113 || charIndex == 121) {
                        charOffset = 2;
                    }

                    // Uppercase A-Z
                    if (charIndex >= 65 && charIndex <= 90) {
                        charIndex -= 55;
                        drawSprite(glyphImages[charIndex], x, drawY + charOffset, g);
                        x += charWidths[charIndex] + 1;

                    // Lowercase a-z
                    } else if (charIndex >= 97 && charIndex <= 122) {
                        charIndex -= 61;
                        drawSprite(glyphImages[charIndex], x, drawY + charOffset, g);
                        x += charWidths[charIndex] + 1;

                    // Digits 0-9
                    } else if (charIndex >= 48 && charIndex <= 57) {
                        charIndex -= 48;
                        drawSprite(glyphImages[charIndex], x, drawY + charOffset, g);
                        x += charWidths[charIndex] + 1;

                    // Space
                    } else if (charIndex == 32) {
                        x += 3;

                    // Newline '/'
                    } else if (charIndex == 47) {
                        x = prevTargetX;
                        drawY += 11;

                    // Comma ','
                    } else if (charIndex == 44) {
                        drawSprite(glyphImages[64], x, drawY + 2, g);
                        x++;

                    // Period '.'
                    } else if (charIndex == 46) {
                        drawSprite(glyphImages[65], x, drawY, g);
                        x += 2;

                    // Apostrophe '''
                    } else if (charIndex == 39) {
                        drawSprite(glyphImages[66], x, drawY, g);
                        x += 2;

                    // Question mark '?'
                    } else if (charIndex == 63) {
                        drawSprite(glyphImages[70], x, drawY, g);
                        x += 6;

                    // Exclamation mark '!'
                    } else if (charIndex == 33) {
                        drawSprite(glyphImages[74], x, drawY, g);
                        x += 3;

                    // Parentheses '(' ')'
                    } else if (charIndex == 40 || charIndex == 41) {
                        charIndex += 32;
                        drawSprite(glyphImages[charIndex], x, drawY, g);
                        x += 4;

                    // Underscore '_'
                    } else if (charIndex == 95) {
                        drawSprite(glyphImages[69], x, drawY, g);
                        x += 7;
                    }
                }
            }
        }
    }
	
	
	
	
	public void drawSprite(Image sprite, int sx, int sy, DirectGraphics g) {
        g.drawImage(sprite, sx, sy, Graphics.TOP | Graphics.LEFT, 0);
    }

    public void drawRoadStrip(int sx, int sy, int cw, int ch, DirectGraphics g) {
        drawRoadRegion(sx, sy, cw, ch, g, false);
    }

    public void drawRoadRegion(int sx, int sy, int cw, int ch, DirectGraphics g, boolean isSafe) {
        if (cw == 0 || sx >= 208) {
            return;
        }
        if (sy < 0) {
            sy = 0;
        }
        if (sx < 0) {
            sx = 0;
        }
        if (sx + cw > canvasWidth) {
            cw = canvasWidth - sx;
        }

        int firstRow = sy / 26;
        int lastRow  = (sy + ch) / 26;
        int bottomHeight = 0;
        int localY = sy % 26;
        int topHeight;

        // The region may straddle two 26-pixel rows: split it into a top and a bottom part
        if (firstRow != lastRow) {
            topHeight = 26 - localY;
            bottomHeight = ch - topHeight;
        } else {
            topHeight = ch;
            lastRow = 999;
        }

        int pixOffset = localY * canvasWidth;
        int rowIdx = -1;

        for (int laneIdx = 0; laneIdx < 61; laneIdx++) {
            if (lanes[laneIdx].isManualDown) { 
                rowIdx++;

                int heightToDraw = topHeight;
                int pixX = sx + pixOffset;
                int srcY = rowIdx * 26 + localY - cursorCol;

                if (rowIdx == lastRow) {
                    heightToDraw = bottomHeight;
                    pixX = sx;
                    srcY = rowIdx * 26 - cursorCol;
                }

                if (rowIdx == firstRow || rowIdx == lastRow) {
                    if (lanes[laneIdx].slotCount != 1) { 
                        if (lanes[laneIdx].slotPaused) { 
                            if (isSafe) {
                                g.drawPixels(blackTile, false, pixX, canvasWidth, sx, srcY, cw,
                                        heightToDraw, 0, DirectGraphics.TYPE_USHORT_4444_ARGB);
                            } else {
                                g.drawPixels(roadTileA, false, pixX, canvasWidth, sx, srcY, cw,
                                        heightToDraw, 0, DirectGraphics.TYPE_USHORT_4444_ARGB);
                            }
                        } else if (isSafe) {
                            g.drawPixels(blackTile, false, pixX, canvasWidth, sx, srcY, cw,
                                    heightToDraw, 0, DirectGraphics.TYPE_USHORT_4444_ARGB);
                        } else {
                            g.drawPixels(roadTileB, false, pixX, canvasWidth, sx, srcY, cw,
                                    heightToDraw, 0, DirectGraphics.TYPE_USHORT_4444_ARGB);
                        }

                        for (int xx = 0; xx < 8; xx++) {
                            if (lanes[laneIdx].slotLanes[xx]) {
                                g.drawImage(bgImage, xx * 22,
                                        rowIdx * 26 - cursorCol + 8,
                                        Graphics.TOP | Graphics.LEFT, 0);
                            }
                        }

                    } else {
                        if (isSafe) {
                            g.drawPixels(blackTile, false, pixX, canvasWidth, sx, srcY, cw,
                                    heightToDraw, 0, DirectGraphics.TYPE_USHORT_4444_ARGB);
                        } else {
                            g.drawPixels(roadTileC, false, pixX, canvasWidth, sx, srcY, cw,
                                    heightToDraw, 0, DirectGraphics.TYPE_USHORT_4444_ARGB);
                        }

                        if ((gameState == 0 || gameState == 2)
                                && laneSafe[laneIdx][0] != 999) {
                            for (int li = 1; li < laneSafe[laneIdx][0] + 1; li++) {
                                g.drawImage(imgSingle, laneSafe[laneIdx][li] * 22,
                                        rowIdx * 26 - cursorCol + 6,
                                        Graphics.TOP | Graphics.LEFT, 0);
                            }
                        }
                    }
                }
            }
        }
    }

	
	
	
    byte[] readResourceBytes(String resPath, int maxLen) {
        int len = -1;
        byte[] data = new byte[maxLen];
        InputStream is = this.getClass().getResourceAsStream(resPath);
        DataInputStream dis = new DataInputStream(is);
        try {
            len = dis.read(data);
            if (len != -1) {
                byte[] trimmed = new byte[len];
                System.arraycopy(data, 0, trimmed, 0, len);
                data = trimmed;
            } else {
                data = null;
            }
        } catch (Exception e) {
            data = null;
        }
        return data;
    }

    byte[] defaultBytes() {
        return new byte[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
    }
	

}
