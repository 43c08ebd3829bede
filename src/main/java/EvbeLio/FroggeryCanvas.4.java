package EvbeLio;

import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.DeviceControl;
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;
import java.util.Random;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen canvas that paints every state. States 0-4 and 33 draw the scrolling level, with
 * cursorCol as the camera's top edge in level pixels, and other states draw menu and text screens.
 */
public class FroggeryCanvas extends FullCanvas implements Runnable {
	boolean soundOn = true;
	int tickCount = 0;
	boolean gameOver = false;
	boolean soundOn2 = false;
	boolean paused2 = false;
	boolean frogJumping = false;
	boolean projectileVisible = false;
	boolean frogOnLog = false;
	Vehicle[] birds = new Vehicle[3];
	boolean birdAlert = false;
	boolean paused = false;
	boolean bonusActive = false;
	boolean bonusSoundPending = false;
	Sound jumpSound;
	Sound sndAlarm;
	int loopCounter = 0;
	boolean dirty = false;
	int homeCol = 0;
	int homeRow = 0;
	int homeSlot = 0;
	boolean vibrationOn = false;
	int hudFlash = 0;
	int fadeIndex = 0;
	int comboCount2 = 0;
	int elapsed = 0;
	int stageTimer = 0;
	int lastTime = 0;
	int mode = 0;
	boolean hasTrain = false;
	boolean trainMovingRight = true;
	int trainRow = 0;
	int bonusTimer3 = 0;
	int pathLength = 0;
	/**
	 * Per-frame step sizes for the train, indexed by pathLength. The nine entries sum to 61 px per
	 * cycle.
	 */
	int[] jumpFrames = {10, 10, 8, 8, 6, 6, 4, 3, 6};
	boolean sfxEnabled = false;
	boolean exitRequested = false;
	boolean inSubMenu = false;
	boolean nameEntry = false;
	boolean redrawNeeded = false;
	boolean jumpQueued = false;
	boolean fadeOut = false;
	boolean fadeIn = false;
	boolean leftMode = true;
	boolean rightMode = true;
	boolean dialogOpen = false;
	Image hiScoreIcon;
	Image[] arrowImages = new Image[4];
	Image[] numberImages = new Image[3];
	int bannerTimer;
	int bonusDelta;
	int frameTimer;
	boolean pendingStart;
	int nextState;
	final int rowLimit;
	final int colLimit;
	int loadProgress;
	boolean keyLocked;
	boolean saved;
	int leftBound;
	int lastCol;
	int blockedCount;
	int bottomBound;
	int logCount;
	int truckCount;
	int tileSize;
	int mapWidth;
	int bonusTimer2;
	int bombTimer;
	boolean wideMode;
	int jumpSteps;
	int[][] laneTable;
	boolean hopping;
	int jumpStep;
	int spriteFrames;
	int bonusTime;
	int scoreTotal2;
	int scoreTotal;
	int menuX;
	int menuY;
	boolean menuWrap;
	boolean loadingFlag;
	Image[] bgImages;
	Image bgImage;
	final int tileHeight;
	final int tileWidth;
	final int screenHeight;
	final int screenTop;
	final int byteSize;
	final int upperBound;
	final int cellCount;
	final int itemLimit;
	int[][] laneSafe;
	int markerCount;
	boolean charging;
	int dyingTimer;
	int prevButtonIndex;
	int[][] gridCells;
	int[][] gridRows;
	int[][] gridCols2;
	int[][] gridFlags;
	boolean dropMarkerShown;
	int dropCol;
	int scoreBase2;
	boolean redrawFlag;
	boolean textShown;
	int introTimer;
	boolean fallen;
	boolean titleShown;
	boolean menuOpened;
	int menuIndex;
	boolean returnToMenu;
	boolean fireDown;
	int buttonAreaX;
	int buttonAreaWidth;
	boolean textBold;
	int textColor;
	int textSize;
	boolean resumeAvailable;
	int inputCode;
	int inputLen;
	boolean inputAlt;
	int targetFrame;
	int energyLevel;
	int birdCount;
	boolean vibrate;
	boolean active2;
	boolean resumeRequested;
	int demoMode;
	int speedScale;
	boolean demoDone;
	final int frameRate;
	boolean buttonFlash;
	int flashTimer2;
	int flashCount;
	boolean showGameOverImage;
	boolean creditsShown;
	int targetX;
	int targetY;
	boolean charReady;
	boolean charShift;
	int charWidth;
	boolean charDone;
	boolean debugFlag;
	boolean[] lanesActive;
	int elseState;
	boolean quitRequested;
	boolean modeMenuRedraw;
	int difficulty;
	int menuCursor;
	boolean[] stageLoaded;
	int screenWidth2;
	int canvasWidth;
	short[] roadTileA;
	short[] roadTileB;
	short[] roadTileC;
	int cursorIndex;
	int messageTimer;
	int countdown;
	String labelText;
	boolean started;
	int fontSize;
	int fontLine;
	int catapultCount;
	Vehicle[] vehicles;
	int activeLane;
	int buttonIndex;
	int stunTimer;
	boolean buttonHeld;
	int buttonY;
	int buttonW;
	int buttonH;
	int babyEast;
	boolean initDone;
	boolean inputSeen;
	boolean flagW;
	boolean backPressed;
	String nameText;
	String scoreText;
	String footer;
	int hintTimer;
	static Random random = new Random();
	int gameState;
	int idleCounter;
	int endedState;
	int pendingState;
	int displayedScore;
	int lastDrawnScore;
	int idleTicks;
	int frogCount;
	int numCars;
	boolean carryingItem;
	int activeCount;
	int caseIndex;
	int frogRow;
	int frogCol;
	int ampVal;
	int marginVal;
	int padVal;
	int anchorVal;
	int originVal;
	int hopStep;
	int destVal;
	int[] scores;
	String[] nameTable;
	int detonatorTimer;
	int coinCount;
	int bonusSoundLock;
	int altIndex;
	int multiplier;
	int textHeight;
	int frameDelay;
	int conditionIndex;
	Vehicle[] logs;
	Vehicle[] babies;
	Vehicle[] ducks;
	Lane[] lanes;
	boolean groupActive;
	boolean joined;
	Image imgSingle;
	Image imgOverlay;
	Image[] shieldImages;
	Image gameOverImage;
	Image levelDoneImage;
	Image backgroundImage;
	Image[] powerBarImages;
	Image[] catapultBaseImages;
	Image[] babyProjectileImages;
	boolean projectileBlink;
	Image[] catapultImages;
	Image[] vergeImages;
	Image[] babyVertImages;
	Image[] babyHorzImages;
	Image[] frogNorthFrames;
	Image[] frogSouthFrames;
	Image[] frogEastFrames;
	Image[] frogWestFrames;
	Image[] bombImages;
	Image[] frogSouthDetonatorFrames;
	Image[] frogEastDetonatorFrames;
	Image[] frogWestDetonatorFrames;
	Image[] frogNorthRocketImages;
	Image[] frogSouthRocketImages;
	Image[] frogEastRocketImages;
	Image[] frogWestRocketImages;
	Image[] frogNorthBombImages;
	Image[] frogSouthBombImages;
	Image[] frogEastBombImages;
	Image[] frogWestBombImages;
	Image[] frogBabyNorthImages;
	Image[] carImages2;
	Image[] frogBabyEastImages;
	Image[] carImages;
	Image[] deadFrogFrames;
	Image lorryImage;
	Image lorryFlippedImage;
	Image ambulanceBaseImage;
	Image ambulanceImage;
	Image bikeImage;
	Image hippyVanImage;
	Image carImage;
	Image carFlippedImage;
	Image[] hudIcons;

	protected void paint(Graphics gBuffer) {
		while (paused2) {}
		soundOn2 = true;
		try {
		frameTimer++;
		// After 500 frames this alternates: the light is dimmed once while rightMode is set, the
		// next multiple of 80 restores full light and sets rightMode again, and the following
		// frame dims it again. Before 500, every 80th frame sets full light.
		if (frameTimer > 500 && rightMode) {
			DeviceControl.setLights(1, 0);
			rightMode = false;
		} else if (frameTimer % 80 == 0) {
			rightMode = true;
			DeviceControl.setLights(1, 100);
		}

		// Consumed one frame after it is set, so active2 takes effect from the next paint.
		if (resumeRequested) {
			resumeRequested = false;
			active2 = true;
		}

		// 20 is Graphics.TOP | LEFT. xPos is passed as an anchor, never as a coordinate.
		int xPos = 20;
		charWidth++;

		// DirectGraphics supplies drawPixels for the 4444 ARGB road tiles, plus the extra
		// manipulation argument; 180 draws a sprite rotated 180 degrees.
		final DirectGraphics g = DirectUtils.getDirectGraphics(gBuffer);
		groupActive = true;

		if (gameState >= 0 && gameState <= 4 || gameState == 33) {

			// State 33 never triggers initLevel and never indexes stageLoaded.
			if ((gameState != 33) && !stageLoaded[gameState]) {
				pendingState = gameState;
				initLevel();
			}

			// Cancels last frame's 4-pixel lift before the camera target is recomputed.
			if (gameOver) {
				cursorCol += 4;
				gameOver = false;
			}

			// target row for the camera
			if (gameState == 0) {
				demoMode = frogRow * 26;
			} else if (gameState == 1) {
				demoMode = frogRow * 26;
			} else if (gameState == 2) {
				demoMode = frogRow * 26;
			} else if (gameState == 3) {
				// 99 is used as "no lane": any other value indexes vehicles. With a lane active,
				// the target is two and a half lanes above the frog; for example, frogRow 10 gives
				// 195.
				if (activeLane != 99) {
					demoMode = (frogRow - 2) * 26 - 13;
				} else demoMode = frogRow * 26;
			} else if (gameState == 4) {
				boolean dDone = false;
				if (!dDone) {
					// The target follows the active catapult two lanes up. While it is firing or
					// boarded, the target only moves up to the projectile's y (flashCount), and
					// only once birdAlert has been set by a drawn projectile.
					if (activeLane != 99) {
						if (vehicles[activeLane].firing || vehicles[activeLane].boarded) {
							if (demoMode > flashCount && birdAlert) demoMode = flashCount;
							dDone = true;
						} else {
							demoMode = (vehicles[activeLane].row - 2) * 26;
							dDone = true;
						}
					}
				}
				if (!dDone) {
					demoMode = frogRow * 26;
				}
			}

			// scroll the camera towards the target, faster when far away
			if (demoMode - 26*4 < cursorCol) {
				int t3 = cursorCol - demoMode - 26*4;
				if (t3 > (6*26)) {
					cursorCol -= (3*26);
				} else if (t3 > (4*26)) {
					cursorCol -= (2*26);
				} else if (t3 > (2*26)) {
					cursorCol -= 26;
				} else cursorCol -= (26/2);
			}

			// Downward scroll toward the same target, with steps that also grow with the gap.
			if (demoMode - 26*4 > cursorCol) {
				int t3 = demoMode - 26*4 - cursorCol;
				if (t3 > (6*26)) {
					cursorCol += (3*26);
				}
				if (t3 > (4*26)) {
					cursorCol += (2*26);
				} else if (t3 > (2*26)) {
					cursorCol += 26;
				} else cursorCol += (26/2);
			}

			// States 3 and 4 let the camera rise two lanes above row 0 so the grass verges drawn
			// above the level can show. Other states stop at 0.
			if (gameState == 3 || gameState == 4) {
				if (cursorCol < -26*2) cursorCol = -26*2;
			} else {
				if (cursorCol < 0) cursorCol = 0;
			}

			if (gameState == 3 || gameState == 4) {
				// screenWidth2 - 208 is the lowest camera position elsewhere, so the view never
				// runs past screenWidth2. States 3 and 4 allow one extra lane.
				if (cursorCol > (screenWidth2 - 208) + 26) cursorCol = (screenWidth2 - 208) + 26;
				// While a lane is active, the camera is lifted 4 px for this frame. gameOver
				// records this so the next frame adds the 4 back before recomputing, and the lift
				// never accumulates.
				if (activeLane != 99 && cursorCol >= -48) {
					cursorCol -= 4;
					gameOver = true;
				}
			} else {
				if (cursorCol > screenWidth2 - 208) cursorCol = screenWidth2 - 208;
			}

			// Odd stunTimer values shift the camera 1 px, which changes cameraY and so forces a
			// full redraw on those frames: a shake.
			if ((stunTimer > 0) && ((stunTimer % 2) == 1)) cursorCol++;

			// charShift chooses between a full repaint of every visible lane and the partial
			// restore below. Both depend on cameraY holding last frame's camera position.
			if (cameraY != cursorCol) {
				charShift = true;
				titleShown = false;
			} else charShift = false;
			cameraY = cursorCol;

			int shade = 0;
			int l = 0;
			int t2 = 0;
			int laneCount = -1;
			int ld = 0;

			if (cursorCol < 0) {
				if (cursorCol < -26) { // two grass verges behind
					g.drawImage(vergeImages[2], 0, -26*2 - cursorCol, xPos, 0);
				}
				g.drawImage(vergeImages[1], 0, -26 - cursorCol, xPos, 0);
			}

			if (charShift) {
				// the camera moved: redraw every visible lane
				if (cursorCol < 0) {
					if (cursorCol < -26) { // two grass verges behind
						g.drawImage(vergeImages[2], 0, -26*2 - cursorCol, xPos, 0);
					}
					g.drawImage(vergeImages[1], 0, -26 - cursorCol, xPos, 0);
				}
				// Full redraw. Only lanes with flip set take up a row. l advances 26 per such
				// lane, so a lane's y is its rank among flip lanes times 26, not k1*26. A lane is
				// marked active only if its row overlaps the 208-pixel view, and later loops draw
				// and erase items only on active lanes.
				int cameraY2 = cursorCol + 208;
				for (int k1 = 0; k1 < 61; k1++) {
					lanes[k1].active = false;
					if (lanes[k1].flip) {
						// laneCount starts at -1 so the first flip lane gets row 0 at the
						// assignment below.
						laneCount++;
						// lanesActive is indexed by row rank (ld), which is what babies[k].row is
						// checked against when babies are drawn.
						lanesActive[ld] = false;

						if (l < cameraY2
							&& ((l + (-1 + (26))) > cursorCol)) {
							lanesActive[ld] = true;
							lanes[k1].active = true;
							lanes[k1].slotState = l / 26;

							// slotCount 1 rows use tile C. Road rows (slotCount 0) alternate tiles
							// A and B via shade, which counts every flip lane, including the tile
							// C rows.
							if (lanes[k1].slotCount == 1) {
								g.drawPixels(roadTileC, false, 0, canvasWidth, 0, l - cursorCol, canvasWidth, 26, 0, DirectGraphics.TYPE_USHORT_4444_ARGB);
								// laneSafe[k1][0] holds a count, and entries 1..count hold columns
								// drawn at column*22. 999 in slot 0 means nothing is drawn.
								if ((gameState == 0 || gameState == 2) && laneSafe[k1][0] != 999) {
									int maxSafe = laneSafe[k1][0];
									for (int k5 = 1; k5 < maxSafe+1; k5++) {
										g.drawImage(imgSingle, laneSafe[k1][k5]*22, l - cursorCol+6, xPos, 0);
									}
								}

								// In states 3 and 4, each slotCount 1 lane except lane 0 owns the
								// next vehicles entry in order. t2 advances for every such lane,
								// visible or not, so the index stays aligned with lane order.
								if ((gameState == 3 || gameState == 4) && k1 != 0) {
									vehicles[t2].prevX = l - cursorCol + 5;
									vehicles[t2].laneIndex = k1;
								}
							} else if (lanes[k1].slotCount == 0) {
								if (shade == 0) {
									g.drawPixels(roadTileA, false, 0, canvasWidth, 0, l - cursorCol, canvasWidth, 26, 0, DirectGraphics.TYPE_USHORT_4444_ARGB);
									lanes[k1].slotPaused = true;
								} else {
									g.drawPixels(roadTileB, false, 0, canvasWidth, 0, l - cursorCol, canvasWidth, 26, 0, DirectGraphics.TYPE_USHORT_4444_ARGB);
									lanes[k1].slotPaused = false;
								}

								for (int k5 = 0; k5 < 8; k5++) {
									if (lanes[k1].slotLanes[k5]) {
										g.drawImage(bgImage, k5*22, l - cursorCol+8, xPos, 0);
									}
								}
							}
						}

						if (gameState == 3 || gameState == 4) {
							if (lanes[k1].slotCount == 1) {
								vehicles[t2].row = laneCount;
							}

							// Lane 60 is the last lane; the bottom verge image is drawn just below
							// it when in view.
							if (k1 == 60) {
								if ((l + 26) < (cursorCol + 208)
										&& ((l + 26 + 15) > cursorCol)) {
									g.drawImage(vergeImages[0], 0, l + 26 - cursorCol, xPos, 0);
								}
							}
						}

						shade++;
						if (shade == 2) {
							shade = 0;
						}

						l += 26;
						ld++;
					}

					if (lanes[k1].slotCount == 1 && k1 != 0) {
						t2++;
					}
				}
			}

			// Partial repaint: each block restores the rectangle a sprite or HUD text covered last
			// frame, using coordinates saved when it was drawn. Every erase must run before
			// anything is drawn this frame, or it would wipe new sprites. Rectangles are in level
			// coordinates, so screen-fixed HUD areas add cursorCol.
			if (!charShift) {
				// the camera stayed: only restore the areas that changed
				if (homeSlot > 0 && homeSlot < 40 && (homeSlot / 5) % 2 == 0 || dirty) {
					drawRoadStrip(homeRow*22+3, homeCol*26+9, 15, 13, g);
					if (!dirty) dirty = true;
				}

				if (textShown || bannerTimer > 0) {
					textShown = false;
					drawRoadStrip(32, 7+cursorCol, 88, 10, g);
				}

				if (hasTrain) {
					drawRoadStrip(lastTime, stageTimer, 31, 15, g);
					drawRoadStrip(lastTime, stageTimer + 15, 31, 15, g);
				}

				if (gameState == 4) {
					for (int k = 0; k < 3; k++) {
						if (birds[k].onScreen) {
							drawRoadStrip(birds[k].startY, birds[k].phase, 31, 15, g);
							drawRoadStrip(birds[k].startY, birds[k].phase + 15, 31, 15, g);
						}
					}
				}

				if (dropMarkerShown) {
					dropMarkerShown = false;
					drawRoadStrip(dropCol*22-22 + 6, scoreBase2*26+26 - 6, 54, 26, g);
				}

				if (buttonY == 0 && gameState == 3) {
					if (buttonFlash) {
						buttonFlash = false;
						drawRoadStrip(buttonW, buttonH - 8, 30, 26, g);
					}
				}

				// Explosion areas are 58x26, restored in two 13-row strips at the
				// explodeX/explodeY saved when they were drawn. This runs over every flip lane,
				// visible or not.
				if (gameState == 4 || gameState == 2 || gameState == 3) {
					if (demoDone) {
						for (int k1 = 0; k1 < 61; k1++) {
							if (lanes[k1].flip) {
								for (int k2 = 0; k2 < lanes[k1].slotTimer; k2++) {
									if (lanes[k1].slotItems[k2].drawReady) {
										drawRoadStrip(lanes[k1].slotItems[k2].explodeX, lanes[k1].slotItems[k2].explodeY, 58, 13, g);
										drawRoadStrip(lanes[k1].slotItems[k2].explodeX, lanes[k1].slotItems[k2].explodeY + 13, 58, 13, g);
										lanes[k1].slotItems[k2].drawReady = false;
									}
								}
							}
						}
						demoDone = false;
					}
				}

				if (saved) {
					saved = false;
					drawRoadStrip(leftBound*22, lastCol*26, 22, 26, g);
				}

				if (wideMode) {
					drawRoadStrip(tileSize, mapWidth, 29, 20, g);
					drawRoadStrip(tileSize, mapWidth+20, 27, 9, g);
					wideMode = false;
				}

				// In states 3 and 4 the frog's rectangle is restored only after a frame that drew
				// the frog. Elsewhere it is restored every frame.
				if (gameState == 3 || gameState == 4) {
					if (frogJumping) {
						drawRoadStrip(marginVal, padVal, anchorVal, originVal, g);
						frogJumping = false;
					}
				} else {
					drawRoadStrip(marginVal, padVal, anchorVal, originVal, g);
				}

				if (gameState == 0 || gameState == 4 || gameState == 1) {
					for (int k = 0; k < frogCount; k++) {
						if (babies[k].drawn) {
							drawRoadStrip(babies[k].colorIndex, babies[k].kind, babies[k].moveCounter, babies[k].delay + 2, g);
							babies[k].drawn = false;
						}
					}

					// inputCode 999 means the cup marker was not drawn last frame.
					if (inputCode != 999) {
						drawRoadStrip(inputCode, inputLen, 12, 12, g);
					}
				}

				// numCars is tracked separately by textColor and speedScale because it is shown at
				// y 193 in states 0, 1 and 4, and at y 192 in states 2 and 3.
				if ((gameState == 0 || gameState == 1 || gameState == 4) && textColor != numCars) {
					textColor = numCars;
					drawRoadStrip(textSize, 193+cursorCol, 30, 12, g);
				}

				if (charReady) {
					charReady = false;
					drawRoadStrip(0, 77+cursorCol, 176, 20, g);
					drawRoadStrip(0, 97+cursorCol, 176, 20, g);
				}

				if (lastDrawnScore != displayedScore) {
					lastDrawnScore = displayedScore;
					drawRoadStrip(127, 7+cursorCol, 42, 10, g);
				}

				if (textBold) {
					drawRoadStrip(flashTimer2, flashCount, 20, 20, g);
					textBold = false;
				}

				if (gameState == 3 || gameState == 4) {
					if (redrawFlag) {
						drawRoadStrip(6, 30+cursorCol, 10, 26, g);
						drawRoadStrip(6, 56+cursorCol, 10, 26, g);
						drawRoadStrip(6, 82+cursorCol, 10, 26, g);
						drawRoadStrip(6, 108+cursorCol, 10, 26, g);
						drawRoadStrip(6, 134+cursorCol, 10, 26, g);
						redrawFlag = false;
					}
				}

				if (buttonIndex != prevButtonIndex) {
					drawRoadStrip(buttonAreaX, 186+cursorCol, buttonAreaWidth, 24, g);
					prevButtonIndex = buttonIndex;
				}

				if (blockedCount != bottomBound) {
					drawRoadStrip(logCount, 190+cursorCol, truckCount, 16, g);
					bottomBound = blockedCount;
				}

				if (speedScale != numCars) {
					speedScale = numCars;
					drawRoadStrip(34, 192+cursorCol, 35, 10, g);
				}

				if (redrawNeeded) {
					drawRoadStrip((canvasWidth/2)-6, 6+cursorCol, 17, 10, g);
					redrawNeeded = false;
					sfxEnabled = false;
				}

				if (jumpQueued) {
					drawRoadStrip((canvasWidth/2)-6, 193+cursorCol, 17, 10, g);
					jumpQueued = false;
					exitRequested = false;
				}

				if (fadeOut) {
					drawRoadStrip((canvasWidth/2)-6, 3+cursorCol, 17, 10, g);
					redrawNeeded = false;
					sfxEnabled = false;
				}

				if (fadeIn) {
					drawRoadStrip((canvasWidth/2)-6, 195+cursorCol, 17, 10, g);
					jumpQueued = false;
					exitRequested = false;
				}

				if ((gameState == 3 || gameState == 2) && inputAlt) {
					drawRoadStrip(targetX, targetY, 24, 24, g);
				}

				if (gameState == 2) {
					for (int k = 0; k < birdCount; k++) {
						if (ducks[k].drawn) {
							drawRoadStrip(ducks[k].startY, ducks[k].phase, 15, 15, g);
							ducks[k].drawn = false;
						}
					}
					if (menuWrap) {
						drawRoadStrip(menuX, menuY, 21, 21, g);
						menuWrap = false;
					}
				}

				// Partial redraw of moving items: only the strip a vehicle uncovered since the
				// last frame is restored from the road tile. startX is the current x, and startY
				// is the x it was drawn at last frame (set at the end of this loop and on full
				// redraws). Types 1 and 2 move left, so the strip starts 4 px inside their new
				// right edge and spans the distance moved plus 8. For example, width 30 moved from
				// 54 to 50 gives x 76, width 12. Types 3 and 4 move right, so the strip starts at
				// the old x. If x is not past the old x, the strip runs from the old x to the
				// canvas edge.
				for (int k1 = 0; k1 < 61; k1++) {
					if (lanes[k1].active) {
						for (int k2 = 0; k2 < lanes[k1].slotTimer; k2++) {
							if (lanes[k1].slotItems[k2].alive) {
								lanes[k1].slotItems[k2].startX = lanes[k1].slotItems[k2].x;

								int kind = lanes[k1].slotItems[k2].type;
								int k6 = 20;
								int k3 = 0;
								int k5 = 0;
								// k7 is the strip's screen y, 6 px below the lane top. k6 is its
								// height (20 rows) and k9 is how many top rows are skipped.
								int k7 = lanes[k1].slotState * 26 - cursorCol + 6;
								int k9 = 0;
								if (kind == 1 || kind == 2) {
									k5 = lanes[k1].slotItems[k2].startX + lanes[k1].slotItems[k2].width - 4;
									k3 = (lanes[k1].slotItems[k2].startY - lanes[k1].slotItems[k2].startX) + 8;
								}
								if (kind == 3) {
									k5 = lanes[k1].slotItems[k2].startY;
									if (lanes[k1].slotItems[k2].startX > k5) {
										k3 = (lanes[k1].slotItems[k2].startX - lanes[k1].slotItems[k2].startY) + 17;
									} else {
										k3 = canvasWidth - lanes[k1].slotItems[k2].startY;
									}
								}
								if (kind == 4) {
									k5 = lanes[k1].slotItems[k2].startY;
									if (lanes[k1].slotItems[k2].startX > k5) {
										k3 = (lanes[k1].slotItems[k2].startX - lanes[k1].slotItems[k2].startY);
									} else {
										k3 = canvasWidth - lanes[k1].slotItems[k2].startY;
									}
								}

								if (k5 < 0) k5 = 0;
								// A spinning item gets its whole width erased, starting one row
								// higher (k9 = -1 adds that row), to cover its 1-pixel bob.
								if (lanes[k1].slotItems[k2].spinCount > 0) {
									k3 = lanes[k1].slotItems[k2].width;
									k5 = lanes[k1].slotItems[k2].x;
									k7--;
									k9 = -1;
								}

								// Clip to the 208-pixel view. For example, k7 = -4 gives k9 = 4
								// and k7 = 0, so 16 rows are copied starting at tile row 10.
								if (k7 < 0) {
									k9 += 0 - k7;
									k7 = 0;
								} else if (k7 > (208 - k6)) {
									k6 = 208 - k7;
								}

								if (k5 < 0) {
									k3 += k5;
									k5 = 0;
									if (k3 <= 0) k3 = 1;
								}

								if (k5 + k3 > canvasWidth) k3 = canvasWidth - k5;

								// The source offset picks row 6+k9 of the tile (scan length 176),
								// so the copied pixels line up with the same rows of the lane.
								// slotPaused says which of the two alternating road tiles this
								// lane was painted with.
								if ((k3 > 0) && (k6 - k9 > 0)) {
									if (!lanes[k1].slotPaused) {
										g.drawPixels(roadTileB, false, k5 + 176*(6 + k9), 176, k5, k7, k3, k6-k9, 0,
												DirectGraphics.TYPE_USHORT_4444_ARGB);
									} else {
										g.drawPixels(roadTileA, false, k5 + 176*(6 + k9), 176, k5, k7, k3, k6-k9, 0,
												DirectGraphics.TYPE_USHORT_4444_ARGB);
									}
								}
								lanes[k1].slotItems[k2].startY = lanes[k1].slotItems[k2].startX;
							}
						}

						// Column markers are redrawn afterwards, because the restored strip may
						// have painted over them.
						for (int k5 = 0; k5 < 8; k5++) {
							if (lanes[k1].slotLanes[k5]) {
								g.drawImage(bgImage, k5*22, lanes[k1].slotState * 26-cursorCol+8, 20, 0);
							}
						}
					}
				}

				for (int k = 0; k < 3; k++) {
					if (logs[k].pending) {
						logs[k].pending = false;
						drawRoadStrip(logs[k].startY*22 + 2, logs[k].phase*26+6, 20, 20, g);
						logs[k].alive = false;
					}
				}

				if (textHeight != multiplier) {
					textHeight = multiplier;
					drawRoadStrip(33, 7+cursorCol, 34, 10, g);
				}
			}

			if ((gameState == 3 || gameState == 4) && cursorCol > (26*activeCount - 208)) {
				g.drawImage(vergeImages[0], 0, 26*activeCount-cursorCol, xPos, 0);
			}

			// After a full repaint, the previous x of every item is reset to its current x, so the
			// next partial frame erases only new movement.
			if (gameState >= 0 && gameState <= 4 && charShift) {
				for (int k1 = 0; k1 < 61; k1++) {
					if (lanes[k1].flip) {
						for (int k2 = 0; k2 < lanes[k1].slotTimer; k2++) {
							lanes[k1].slotItems[k2].startY = lanes[k1].slotItems[k2].x;
						}
					}
				}
			}

			// Power-ups below timer 40 blink every 5 frames. Above 30, a moved power-up gets its
			// saved draw position updated. type is 1-based into powerUpImages.
			for (int k = 0; k < 3; k++) {
				if (logs[k].alive && (logs[k].timer < 40) || logs[k].drawn) {
					if (logs[k].timer > 30 && (logs[k].startY != logs[k].col || logs[k].phase != logs[k].row)) {
						logs[k].startY = logs[k].col;
						logs[k].phase = logs[k].row;
					}
					if ((logs[k].timer / 5 % 2 == 0) || logs[k].drawn) {
						drawRoadStrip(logs[k].startY*22+2, logs[k].phase*26+6, 20, 20, g);
					}
					logs[k].drawn = false;
				}

				if (logs[k].alive && logs[k].onScreen && (logs[k].timer >= 40 || ((logs[k].timer / 5 % 2 == 1) && logs[k].onScreen))) {
					g.drawImage(powerUpImages[logs[k].type - 1], logs[k].col*22 + 2, logs[k].row*26+6-cursorCol, xPos, 0);
				}
			}

			// Below 40, the overlay shows 5 frames out of every 10. Above 40 it is always shown.
			if (homeSlot > 0 && (homeSlot > 40 || (homeSlot / 5 % 2 == 0))) {
				g.drawImage(imgOverlay, homeRow*22+3, homeCol*26-cursorCol+9, 20, 0);
			}

			if (buttonY > 1 && gameState == 3) {
				g.drawImage(hudIcons[4], buttonW, buttonH + (stunTimer % 2)-4-cursorCol, xPos, 0);
			}

			// fontSize 999 means no cup marker. Otherwise its position is kept in
			// inputCode/inputLen for the erase next frame.
			if (fontSize != 999) {
				inputCode = fontSize;
				inputLen = fontLine;
				g.drawImage(babyVertImages[4], inputCode, inputLen-cursorCol, xPos, 0);
			} else inputCode = 999;

			if (gameState == 0 || gameState == 1 || gameState == 4) {
				for (int k = 0; k < frogCount; k++) {
					// only babies on visible lanes are drawn
					if (lanesActive[babies[k].row]) {
						if (gameState == 4 && !babies[k].lockFlag && babies[k].lit
								&& babies[k].alive) {
							babies[k].colorIndex = babies[k].col*22 + babies[k].x + 4;
							babies[k].kind = babies[k].row*26 + babies[k].prevX - 2;
							g.drawImage(babyVertImages[babies[k].hold], babies[k].colorIndex,
									babies[k].kind - cursorCol, xPos, 0);
							babies[k].drawn = true;
						} else if (babies[k].dir == 4 && babies[k].cupCount > 0) { // bobbing in a cup
							babies[k].colorIndex = babies[k].col * 22 + 4;
							babies[k].kind = babies[k].row * 26 + 10;
							g.drawImage(babyVertImages[4], babies[k].colorIndex,
									babies[k].kind - cursorCol, xPos, 0);
							babies[k].moveCounter = 11;
							babies[k].delay = 11;
							babies[k].drawn = true;
						} else if (!babies[k].held) {
							// In state 4, baby babyEast and locked babies are skipped here.
							if (babies[k].alive && (gameState != 4 || (babyEast != k && !babies[k].lockFlag))) {
								if (babies[k].dir == 1) {
									babies[k].colorIndex = babies[k].col * 22 + 4;
									babies[k].kind = babies[k].row * 26 + 10;
									g.drawImage(babyHorzImages[babies[k].hold], babies[k].colorIndex,
											babies[k].kind - cursorCol, xPos, 0);
									babies[k].drawn = true;
									babies[k].moveCounter = 11;
									babies[k].delay = 11;
								} else if (babies[k].dir == 3) {
									babies[k].colorIndex = babies[k].col * 22 + 4;
									babies[k].kind = babies[k].row * 26 + 10;
									g.drawImage(babyHorzImages[babies[k].hold + 2], babies[k].colorIndex,
											babies[k].kind - cursorCol, xPos, 0);
									babies[k].drawn = true;
									babies[k].moveCounter = 11;
									babies[k].delay = 11;
								} else if (babies[k].dir == 0) {
									babies[k].colorIndex = babies[k].col * 22 + 4;
									babies[k].kind = babies[k].row * 26 + 8;
									g.drawImage(babyVertImages[babies[k].hold], babies[k].colorIndex,
											babies[k].kind - cursorCol, xPos, 0);
									babies[k].drawn = true;
									babies[k].moveCounter = 11;
									babies[k].delay = 11;
								} else if (babies[k].dir == 2) {
									babies[k].colorIndex = babies[k].col * 22 + 4;
									babies[k].kind = babies[k].row * 26 + 8;
									g.drawImage(babyVertImages[babies[k].hold + 2], babies[k].colorIndex,
											babies[k].kind - cursorCol, xPos, 0);
									babies[k].drawn = true;
									babies[k].moveCounter = 11;
									babies[k].delay = 11;
								}
							}
						}
					}
				}
			}

			if (gameState == 2) { // ducks
				for (int k = 0; k < birdCount; k++) {
					if (ducks[k].onScreen) {
						ducks[k].drawn = true;
						ducks[k].startY = ducks[k].x;
						ducks[k].phase = ducks[k].prevX;
						g.drawImage(duckImages[ducks[k].dir],
								ducks[k].startY,
								ducks[k].phase - cursorCol, xPos, 0);
					}
				}
				// The hop animation draws at the laneTable offset from (scoreTotal2, scoreTotal),
				// cycling through four frames.
				if (hopping && jumpStep < jumpSteps) {
					menuX = scoreTotal2+laneTable[jumpStep][0];
					menuY = scoreTotal+laneTable[jumpStep][1];

					int stepX = laneTable[jumpStep][0] / 5;
					int stepY = laneTable[jumpStep][1] / 5;

					if (stepX > 4) stepX = 4;
					if (stepY > 4) stepY = 4;

					g.drawImage(bgImages[spriteFrames++],
							menuX,
							menuY - cursorCol, xPos, 0);
					menuWrap = true;
					if (spriteFrames >= 4) spriteFrames = 0;
				}
			}

			// the frog itself
			if (gameState != 4 && gameState != 3 || activeLane == 99) {
				int k = 0;
				while (fireDown) {
					if (k == 0) {
						k = 1;
					}
					int spin = 0;
					spin++;
				}
				paused = true;

				int frogX = frogCol * 22;
				int frogY = frogRow * 26;

				// Queues the bonus sound when any power timer reaches 45, 30 or 15 while the clock
				// reads over 10 and bonusSoundLock is 0.
				if ((detonatorTimer == 45 || detonatorTimer == 30 || detonatorTimer == 15
						|| coinCount == 45 || coinCount == 30 || coinCount == 15 ||
						bonusTime == 45 || bonusTime == 30 || bonusTime == 15) && multiplier > 10
						&& bonusSoundLock == 0) {
					bonusSoundPending = true;
				}

				// destVal selects the facing by image set: 0 north, 2 south, 3 west, 1 east, 4
				// dead. Timers are checked in a fixed priority, and only the first active one
				// picks the frames. North blinks in a 15-frame period below 45. The others blink
				// on values with %4 of 1 or 2 below 30.
				if (destVal == 0) {
					elseState = 0;

					if (detonatorTimer != 0 && (detonatorTimer > 45 || detonatorTimer % 15 < 7)) {
						g.drawImage(bombImages[hopStep], frogX + 2, frogY - cursorCol - 12, xPos, 0);
					} else if (coinCount != 0 && (coinCount > 45 || coinCount % 15 < 7)) {
						g.drawImage(frogNorthRocketImages[hopStep], frogX + 2, frogY - cursorCol - 12, xPos, 0);
					} else if (bonusTime != 0 && (bonusTime > 45 || bonusTime % 15 < 7)) {
						g.drawImage(frogNorthBombImages[hopStep], frogX + 2, frogY - cursorCol - 12, xPos, 0);
					} else if (carryingItem) {
						g.drawImage(frogNorthFrames[hopStep], frogX + 2, frogY - cursorCol - 12, xPos, 0);
					} else {
						g.drawImage(frogBabyNorthImages[hopStep], frogX + 2, frogY - cursorCol - 12, xPos, 0);
					}

					// Saves the frog's rectangle (x, y, width anchorVal, height originVal) for the
					// erase next frame: 17x34 facing north or south, 34x17 east or west, 22x23
					// dead.
					marginVal = frogX + 2;
					padVal = frogY - 12;
					originVal = 34;
					anchorVal = 17;
					// The shield follows the jump frame through shieldOffsets, so hopStep must
					// stay within 0..3. bombTimer jitters it 1 px either way on alternate values.
					// wideMode has its 29x20 and 27x9 area erased next frame.
					if (bonusTimer2 > 0 || bombTimer > 0) {
						int[] shieldOffsets = { 20, 17, 6, 1 };
						int k0 = 0;
						if (bombTimer > 0) {
							if (bombTimer % 2 == 0) {
								k0 = -1;
							} else k0 = 1;
						}
						tileSize = marginVal - 5 + k0;
						mapWidth = padVal - 5 + shieldOffsets[hopStep];
						g.drawImage(shieldImages[bonusTimer2], tileSize, mapWidth - cursorCol, xPos, 0);
						wideMode = true;
					}
				} else if (destVal == 2) {
					elseState = 2;
					int[] shieldOffsets = { 0, 3, 14, 19 };

					if (detonatorTimer != 0 && (detonatorTimer > 30 || detonatorTimer % 4 == 1 || (detonatorTimer % 4 == 2))) {
						g.drawImage(frogSouthDetonatorFrames[hopStep], frogX + 3, frogY - cursorCol + 8, xPos, 0);
					} else if (coinCount != 0 && (coinCount > 30 || coinCount % 4 == 1 || (coinCount % 4 == 2))) {
						g.drawImage(frogSouthRocketImages[hopStep], frogX + 3, frogY - cursorCol + 8, xPos, 0);
					} else if (bonusTime != 0 && (bonusTime > 30 || bonusTime % 4 == 1 || (bonusTime % 4 == 2))) {
						g.drawImage(frogSouthBombImages[hopStep], frogX + 3, frogY - cursorCol + 8, xPos, 0);
					} else if (carryingItem) {
						g.drawImage(frogSouthFrames[hopStep], frogX + 3, frogY - cursorCol + 8, xPos, 0);
					} else {
						g.drawImage(carImages2[hopStep], frogX + 3, frogY - cursorCol + 8, xPos, 0);
					}

					marginVal = frogX + 3;
					padVal = frogY + 8;
					originVal = 34;
					anchorVal = 17;
					if (bonusTimer2 > 0 || bombTimer > 0) {
						int k0 = 0;
						if (bombTimer > 0) {
							if (bombTimer % 2 == 0) {
								k0 = -1;
							} else k0 = 1;
						}
						tileSize = marginVal - 5 + k0;
						mapWidth = padVal - 8 + shieldOffsets[hopStep];
						g.drawImage(shieldImages[bonusTimer2], tileSize, mapWidth - cursorCol, xPos, 0);
						wideMode = true;
					}
				} else if (destVal == 3) {
					int[] shieldOffsets = { 0, -3, -14, -19 };
					if (detonatorTimer != 0 && (detonatorTimer > 30 || detonatorTimer % 4 == 1 || (detonatorTimer % 4 == 2))) {
						g.drawImage(frogWestDetonatorFrames[hopStep], frogX - 16, frogY - cursorCol + 7, xPos, 0);
					} else if (coinCount != 0 && (coinCount > 30 || coinCount % 4 == 1 || (coinCount % 4 == 2))) {
						g.drawImage(frogWestRocketImages[hopStep], frogX - 16, frogY - cursorCol + 7, xPos, 0);
					} else if (bonusTime != 0 && (bonusTime > 30 || bonusTime % 4 == 1 || (bonusTime % 4 == 2))) {
						g.drawImage(frogWestBombImages[hopStep], frogX - 16, frogY - cursorCol + 7, xPos, 0);
					} else if (carryingItem) {
						g.drawImage(frogWestFrames[hopStep], frogX - 16, frogY - cursorCol + 7, xPos, 0);
					} else {
						g.drawImage(carImages[hopStep], frogX - 16, frogY - cursorCol + 7, xPos, 0);
					}

					marginVal = frogX - 16;
					padVal = frogY + 7;
					originVal = 17;
					anchorVal = 34;
					if (bonusTimer2 > 0 || bombTimer > 0) {
						int k0 = 0;
						if (bombTimer > 0) {
							if (bombTimer % 2 == 0) {
								k0 = -1;
							} else k0 = 1;
						}
						tileSize = marginVal + 15 + shieldOffsets[hopStep];
						mapWidth = frogY + 2 + k0;
						g.drawImage(shieldImages[bonusTimer2], tileSize, mapWidth - cursorCol, xPos, 0);
						wideMode = true;
					}
				} else if (destVal == 1) {
					int[] shieldOffsets = { 0, 3, 14, 19 };
					if (detonatorTimer != 0 && (detonatorTimer > 30 || detonatorTimer % 4 == 1 || (detonatorTimer % 4 == 2))) {
						g.drawImage(frogEastDetonatorFrames[hopStep], frogX + 3, frogY - cursorCol + 7, xPos, 0);
					} else if (coinCount != 0 && (coinCount > 30 || coinCount % 4 == 1 || (coinCount % 4 == 2))) {
						g.drawImage(frogEastRocketImages[hopStep], frogX + 3, frogY - cursorCol + 7, xPos, 0);
					} else if (bonusTime != 0 && (bonusTime > 30 || bonusTime % 4 == 1 || (bonusTime % 4 == 2))) {
						g.drawImage(frogEastBombImages[hopStep], frogX + 3, frogY - cursorCol + 7, xPos, 0);
					} else if (carryingItem) {
						g.drawImage(frogEastFrames[hopStep], frogX + 3, frogY - cursorCol + 7, xPos, 0);
					} else {
						g.drawImage(frogBabyEastImages[hopStep], frogX + 3, frogY - cursorCol + 7, xPos, 0);
					}

					marginVal = frogX + 3;
					padVal = frogY + 7;
					originVal = 17;
					anchorVal = 34;
					if (bonusTimer2 > 0 || bombTimer > 0) {
						int k0 = 0;
						if (bombTimer > 0) {
							if (bombTimer % 2 == 0) {
								k0 = -1;
							} else k0 = 1;
						}
						tileSize = frogX - 5 + shieldOffsets[hopStep];
						mapWidth = frogY + 2 + k0;
						g.drawImage(shieldImages[bonusTimer2], tileSize, mapWidth - cursorCol, xPos, 0);
						wideMode = true;
					}
				} else if (destVal == 4) {
					int deadX = this.ampVal;
					int deadY = frogY;
					g.drawImage(deadFrogFrames[hopStep], deadX, deadY - cursorCol, xPos, 0);
					marginVal = deadX;
					padVal = deadY;
					originVal = 23;
					anchorVal = 22;
				}
				paused = false;
				frogJumping = true;
			}

			// vehicles and their explosions
			for (int k1 = 0; k1 < 61; k1++) {
				if (lanes[k1].active) {
					for (int k2 = 0; k2 < lanes[k1].slotTimer; k2++) {
						if (lanes[k1].slotItems[k2].alive) {
							int k5 = 0;

							// frogOnLog is one toggle flipped for each spinning item drawn, so the
							// 1-pixel bob alternates between successive spinning items and frames.
							if (lanes[k1].slotItems[k2].spinCount > 2) {
								if (frogOnLog) {
									k5 = 1;
									frogOnLog = false;
								} else {
									k5 = 0;
									frogOnLog = true;
								}
							}
							if (lanes[k1].slotItems[k2].type == 1) {
								if (lanes[k1].slotItems[k2].flipped) {
									g.drawImage(lorryFlippedImage,
											lanes[k1].slotItems[k2].startY,
											lanes[k1].slotState * 26 + 6 - cursorCol - k5, xPos, 0);
								} else {
									g.drawImage(lorryImage,
											lanes[k1].slotItems[k2].startY,
											lanes[k1].slotState * 26 + 6 - cursorCol - k5, xPos, 0);
								}

								if (lanes[k1].slotItems[k2].hasTarget && (gameState == 3 || gameState == 2)) {
									targetX = lanes[k1].slotItems[k2].x + 17;
									targetY = lanes[k1].slotState * 26 + 2 - k5;
									g.drawImage(targetImages[targetFrame], targetX,
											targetY - cursorCol - k5, xPos, 0);
								}
							} else if (lanes[k1].slotItems[k2].type == 2) {
								if (lanes[k1].slotItems[k2].flipped) {
									g.drawImage(carFlippedImage,
											lanes[k1].slotItems[k2].startY,
											lanes[k1].slotState * 26 + 7 - cursorCol - k5, xPos, 0);
								} else {
									g.drawImage(carImage,
											lanes[k1].slotItems[k2].startY,
											lanes[k1].slotState * 26 + 7 - cursorCol - k5, xPos, 0);
								}
								if (lanes[k1].slotItems[k2].hasTarget && (gameState == 3 || gameState == 2)) {
									targetX = lanes[k1].slotItems[k2].x + 2;
									targetY = lanes[k1].slotState * 26 + 2 - k5;
									g.drawImage(targetImages[targetFrame], targetX,
											targetY - cursorCol, xPos, 0);
								}
							} else if (lanes[k1].slotItems[k2].type == 4) {
								if (lanes[k1].slotItems[k2].flipped) {
									g.drawImage(ambulanceImage,
											lanes[k1].slotItems[k2].startY,
											lanes[k1].slotState * 26 + 6 - cursorCol - k5, xPos, 0);
								} else {
									g.drawImage(ambulanceBaseImage,
											lanes[k1].slotItems[k2].startY,
											lanes[k1].slotState * 26 + 6 - cursorCol - k5, xPos, 0);
								}
								if (lanes[k1].slotItems[k2].hasTarget && (gameState == 3 || gameState == 2)) {
									targetX = lanes[k1].slotItems[k2].x + 3;
									targetY = lanes[k1].slotState * 26 + 2 - k5;
									g.drawImage(targetImages[targetFrame], targetX,
											targetY - cursorCol, xPos, 0);
								}
							} else if (lanes[k1].slotItems[k2].type == 3) {
								if (lanes[k1].slotItems[k2].flipped) {
									g.drawImage(hippyVanImage,
											lanes[k1].slotItems[k2].startY,
											lanes[k1].slotState * 26 + 6 - cursorCol - k5, xPos, 0);
								} else {
									g.drawImage(bikeImage,
											lanes[k1].slotItems[k2].startY,
											lanes[k1].slotState * 26 + 6 - cursorCol - k5, xPos, 0);
								}
								if (lanes[k1].slotItems[k2].hasTarget && (gameState == 3 || gameState == 2)) {
									targetX = lanes[k1].slotItems[k2].x + 3;
									targetY = lanes[k1].slotState * 26 + 2 - k5;
									g.drawImage(targetImages[targetFrame], targetX,
											targetY - cursorCol, xPos, 0);
								}
							}
							// prevX saves the screen y the vehicle was drawn at.
							lanes[k1].slotItems[k2].prevX = lanes[k1].slotState * 26 + 6 - cursorCol - k5;
						}

						// The explosion frame advances on every paint. Frame 3 queues an erase,
						// frame 4 removes the vehicle, and frame 5 ends the explosion. Because the
						// check comes after drawing, images 0 to 4 are drawn. k4 shifts the
						// explosion left per vehicle type.
						if (lanes[k1].slotItems[k2].exploding) {
							int k4 = 0;
							if (lanes[k1].slotItems[k2].type == 2) {
								k4 = 7;
							} else if (lanes[k1].slotItems[k2].type == 4) {
								k4 = 4;
							} else if (lanes[k1].slotItems[k2].type == 3) {
								k4 = 10;
							}
							lanes[k1].slotItems[k2].explodeX = (lanes[k1].slotItems[k2].x - k4);
							lanes[k1].slotItems[k2].explodeY = lanes[k1].slotState * 26;
							g.drawImage(explosionImages[lanes[k1].slotItems[k2].explodeFrame],
									lanes[k1].slotItems[k2].explodeX,
									lanes[k1].slotItems[k2].explodeY - cursorCol, xPos, 0);

							lanes[k1].slotItems[k2].explodeTick++;

							if (lanes[k1].slotItems[k2].explodeTick == 1) {
								lanes[k1].slotItems[k2].explodeFrame++;
								lanes[k1].slotItems[k2].explodeTick = 0;
							}

							if (lanes[k1].slotItems[k2].explodeFrame == 3) {
								demoDone = true;
								lanes[k1].slotItems[k2].drawReady = true;
							}

							if (lanes[k1].slotItems[k2].explodeFrame == 4) {
								demoDone = true;
								lanes[k1].slotItems[k2].alive = false;
								lanes[k1].slotItems[k2].drawReady = true;
							}
							if (lanes[k1].slotItems[k2].explodeFrame == 5) {
								demoDone = true;
								lanes[k1].slotItems[k2].drawReady = true;
								lanes[k1].slotItems[k2].exploding = false;

								if (gameState != 2) detonatorTimer = 0;
								// In state 3, each finished explosion lowers numCars and adds 4 to
								// the clock, unless the clock is at 0. When the count reaches 0
								// with no message showing, the next level starts and every item on
								// every lane is revived.
								if (gameState == 3 && multiplier != 0) {
									numCars--;
									multiplier += 4;
									if (numCars == 0 && messageTimer == 0) {
										nextLevel();
										for (int k5 = 0; k5 < 61; k5++) {
											for (int k6 = 0; k6 < lanes[k5].slotTimer; k6++) {
												lanes[k5].slotItems[k6].alive = true;
											}
										}
									}
								}
							}
						}
					}
				}
			}

			if (gameState >= 0 && gameState <= 4) {
				titleShown = true;
			}

			// Each catapult arm has four segments, offset by four tables indexed with swayIndex +
			// 7, so swayIndex may not go below -7. While firing, k10 lifts the segments by 1 to 4
			// px, more toward the head.
			if (gameState == 3 || gameState == 4) { // catapults
				for (int k = 0; k < catapultCount; k++) {
					if (vehicles[k].row != 0) {
						int k10 = 0;
						if (vehicles[k].firing) k10 = 1;

						g.drawImage(catapultImages[1],
								vehicles[k].col * 22 + 7 + gridCells[vehicles[k].swayIndex + 7][0],
								vehicles[k].row * 26 + 12 - k10 - cursorCol + 15 + gridCells[vehicles[k].swayIndex + 7][1], xPos, 0);
						g.drawImage(catapultImages[1],
								vehicles[k].col * 22 + 7 + gridRows[vehicles[k].swayIndex + 7][0],
								vehicles[k].row * 26 + 14 - k10*2 - cursorCol + 15 + gridRows[vehicles[k].swayIndex + 7][1], xPos, 0);
						g.drawImage(catapultImages[1],
								vehicles[k].col * 22 + 7 + gridCols2[vehicles[k].swayIndex + 7][0],
								vehicles[k].row * 26 + 16 - k10*3 - cursorCol + 15 + gridCols2[vehicles[k].swayIndex + 7][1], xPos, 0);
						g.drawImage(catapultImages[0],
								vehicles[k].col * 22 + 5 + gridFlags[vehicles[k].swayIndex + 7][0],
								vehicles[k].row * 26 + 18 - k10*4 - cursorCol + 15 + gridFlags[vehicles[k].swayIndex + 7][1], xPos, 0);
						g.drawImage(catapultBaseImages[vehicles[k].itemIndex],
								vehicles[k].col * 22,
								vehicles[k].row * 26 - cursorCol + 6, xPos, 0);

						if (gameState == 3) {
							if ((buttonIndex > 0) && !vehicles[k].firing && activeLane == k || charging && activeLane == k) {
								g.drawImage(projectileImages[2],
										vehicles[k].col * 22 + 6 + gridFlags[vehicles[k].swayIndex + 7][0],
										vehicles[k].row * 26 + 32 - cursorCol + gridFlags[vehicles[k].swayIndex + 7][1], xPos, 0);
							}
						} else if (gameState == 4 && vehicles[k].rocketState != 999 && !vehicles[k].firing) {
							g.drawImage(babyProjectileImages[0],
									vehicles[k].col * 22 + 7 + gridFlags[vehicles[k].swayIndex + 7][0],
									vehicles[k].row * 26 + 34 - cursorCol + gridFlags[vehicles[k].swayIndex + 7][1], xPos, 0);
						}
					}
					// The flying projectile's position is saved in flashTimer2/flashCount for the
					// erase at textBold, and birdAlert lets the state 4 camera follow it.
					if (vehicles[k].firing && projectileVisible) {
						// the launched projectile in flight
						textBold = true;
						flashTimer2 = vehicles[k].col * 22 + 4 + gridFlags[vehicles[k].swayIndex + 7][0] + vehicles[k].offsetX;
						flashCount = vehicles[k].row * 26 + gridFlags[vehicles[k].swayIndex + 7][1] + vehicles[k].offsetY + 16;

						birdAlert = true;

						if (gameState == 3) {
							// In state 3, a higher powerLevel selects a lower projectileImages
							// index, from 3 down to 0. In state 4, power 2 and above alternate
							// frames 2 and 3 through projectileBlink.
							if (vehicles[k].powerLevel == 0) {
								g.drawImage(projectileImages[3], flashTimer2, flashCount - cursorCol, xPos, 0);
							} else if (vehicles[k].powerLevel == 1) {
								g.drawImage(projectileImages[2], flashTimer2, flashCount - cursorCol, xPos, 0);
							} else if (vehicles[k].powerLevel == 2) {
								g.drawImage(projectileImages[1], flashTimer2, flashCount - cursorCol, xPos, 0);
							} else {
								g.drawImage(projectileImages[0], flashTimer2, flashCount - cursorCol, xPos, 0);
							}
						} else if (gameState == 4) {
							if (vehicles[k].powerLevel == 0) {
								g.drawImage(babyProjectileImages[0], flashTimer2, flashCount - cursorCol, xPos, 0);
							} else if (vehicles[k].powerLevel == 1) {
								g.drawImage(babyProjectileImages[1], flashTimer2, flashCount - cursorCol, xPos, 0);
							} else if (projectileBlink) {
								g.drawImage(babyProjectileImages[2], flashTimer2, flashCount - cursorCol, xPos, 0);
								projectileBlink = false;
							} else {
								g.drawImage(babyProjectileImages[3], flashTimer2, flashCount - cursorCol, xPos, 0);
								projectileBlink = true;
							}
						}
					}
				}

				// A bird's frame is its signed speed, and negative speeds draw the sprite rotated
				// 180. Its hold cycles 0..2. While active2 is set, birds stay drawn but stop
				// moving.
				for (int k = 0; k < 3; k++) {
					if (birds[k].onScreen) {
						birds[k].startY = birds[k].x;
						birds[k].phase = birds[k].prevX;
						if (birds[k].frame > 0) {
							g.drawImage(numberImages[birds[k].hold], birds[k].startY,
									birds[k].phase - cursorCol, xPos, 0);
							if (!active2) {
								birds[k].hold++;
								birds[k].x += birds[k].frame;
							}
						} else {
							g.drawImage(numberImages[birds[k].hold], birds[k].startY,
									birds[k].phase - cursorCol, xPos, 180);
							if (!active2) {
								birds[k].hold++;
								birds[k].x += birds[k].frame;
							}
						}

						if (birds[k].hold > 2) birds[k].hold = 0;

						// A bird leaves the screen once it is more than 8 px past the right edge
						// or 35 px past the left edge.
						if (birds[k].frame > 0 && birds[k].x > (canvasWidth + 8)) {
							birds[k].onScreen = false;
						} else if (birds[k].frame < 0 && birds[k].x < -35) {
							birds[k].onScreen = false;
						}
					}
				}

				if (charging) {
					g.drawImage(powerBarImages[0], 6, 51, xPos, 0);
					g.drawImage(powerBarImages[1], 6, 136 - dyingTimer, xPos, 0);
				}
			}

			// Train sprite: pathLength 6 or 8 selects numberImages[1], 7 selects [0], and all
			// others select [2]. Each frame it moves by jumpFrames[pathLength], which wraps to 0
			// after the last entry, so one cycle covers 61 px. Leaving either edge clears hasTrain
			// and resets mode.
			if ((gameState == 2 || gameState == 0 || gameState == 1) && hasTrain) {
				int k8 = 2;
				if (pathLength != 6 && pathLength != 8) {
					if (pathLength == 7) {
						k8 = 0;
					}
				} else {
					k8 = 1;
				}

				lastTime = bonusTimer3;
				stageTimer = trainRow * 26 + 1;
				if (trainMovingRight) {
					g.drawImage(numberImages[k8], lastTime, stageTimer - cursorCol, xPos, 0);
					bonusTimer3 += jumpFrames[pathLength++];
				} else {
					g.drawImage(numberImages[k8], lastTime, stageTimer - cursorCol, xPos, 180);
					bonusTimer3 -= jumpFrames[pathLength++];
				}

				if (pathLength > (jumpFrames.length - 1)) pathLength = 0;

				if (trainMovingRight && bonusTimer3 > (canvasWidth + 8)) {
					mode = 0;
					hasTrain = false;
				} else if (!trainMovingRight && bonusTimer3 < (-35)) {
					mode = 0;
					hasTrain = false;
				}
			}

			int hudShift = 0;
			if (gameState == 2 || gameState == 3) {
				int unusedOffset = 0;
				g.drawImage(hudIcons[1], 4, 183, xPos, 0);
				drawTextAt(numCars + "", 34, 192, g);
				// Right-aligned counter: an icon and digits ending near x 168. For example, 12
				// gives x = 168 - 16 - 20 = 132. buttonAreaX and buttonAreaWidth are kept for the
				// erase when the count changes.
				if (buttonIndex > 0 && gameState == 3) {
					int right = 168;
					String count = "" + buttonIndex;
					int xPosition = right - count.length()*8;
					xPosition -= 20;
					buttonAreaX = xPosition;
					buttonAreaWidth = 178 - xPosition;
					g.drawImage(hudIcons[2], xPosition, 183, 20, 0);
					xPosition += 23;
					drawTextAt(count, xPosition, 192, g);
					hudShift = 1;
				}
			}

			// When lane fadeIndex is out of view, an up or down arrow points to it. inSubMenu and
			// nameEntry remember which arrows have been drawn, so drawing one requests an erase of
			// the other at the other edge. Once the lane is in view, both are erased.
			if (gameState == 2 && inputAlt && fadeIndex <= 60) {
				if (!lanes[fadeIndex].active) {
					if (comboCount2 < frogRow) {
						g.drawImage(arrowImages[0], (canvasWidth/2)-6, 3, 20, 0);
						inSubMenu = true;
						if (nameEntry) {
							fadeIn = true;
						}
					} else {
						g.drawImage(arrowImages[1], (canvasWidth/2)-6, 195, 20, 0);
						nameEntry = true;
						if (inSubMenu) {
							fadeOut = true;
						}
					}
				} else {
					if (inSubMenu) {
						fadeOut = true;
					}
					nameEntry = true;
					if (true != false) {
						fadeIn = true;
					}
				}
			}

			// The same up or down pointer, with its own flags, for logs[2] when it is off screen.
			if (gameState == 2 && logs[2].alive) {
				if (!logs[2].onScreen) {
					if (logs[2].row < frogRow) {
						g.drawImage(arrowImages[2], (canvasWidth/2)-6, 6, 20, 0);
						sfxEnabled = true;
						if (exitRequested) {
							jumpQueued = true;
						}
					} else {
						g.drawImage(arrowImages[3], (canvasWidth/2)-6, 193, 20, 0);
						exitRequested = true;
						if (sfxEnabled) {
							redrawNeeded = true;
						}
					}
				} else {
					if (sfxEnabled) {
						redrawNeeded = true;
					}
					exitRequested = true;
					if (true != false) {
						jumpQueued = true;
					}
				}
			}

			if (blockedCount > 0) {
				int lift = 0;
				// The blocked counter moves up 18 px when the button counter occupies the same
				// corner.
				if (hudShift != 0) lift = 18;
				int right = 168;
				String count = "" + blockedCount;
				int xPosition = right - count.length()*8;
				xPosition -= 25;
				logCount = xPosition;
				truckCount = 178 - xPosition;
				g.drawImage(hudIcons[5], xPosition, 183-lift, 20, 0);
				xPosition += 29;
				drawTextAt(count, xPosition, 192-lift, g);
			}

			// The clock shows at most 99 and reads 0 while a message is timed.
			if (multiplier > 99) multiplier = 99;

			if (messageTimer > 0) multiplier = 0;
			int unusedColumn = 0;
			int hudY = 4;
			int hudX = 24;

			g.drawImage(hudIcons[3], hudX-20, hudY, 20, 0);
			String s = "";
			String s1;
			// The split time flashes 5 frames on and 5 off. For example, clock 42 with bonusDelta
			// 3 shows "42(+3)". textShown has its area erased next frame.
			if (bannerTimer > 0 && (bannerTimer % 10) < 5) { // show the split time next to the clock
				String s2 = multiplier + "(";
				if (bonusDelta > 0) s2 += "+";
				s1 = s2 + bonusDelta + ")";
				textShown = true;
			} else {
				s1 = "" + multiplier;
			}
			if (!debugFlag) {
				// From 1 to 10 the clock blinks every 5 frames, and each hidden frame still queues
				// an erase.
				if (multiplier > 10 || multiplier == 0 || (frameDelay / 5 % 2 == 1)) {
					drawTextAt(s1, hudX + 10, hudY + 3, g);
				} else textShown = true;
			} else drawTextAt("[]", hudX + 10, hudY + 3, g);

			if (gameState == 0 || gameState == 1 || gameState == 4) {
				g.drawImage(hudIcons[0], 4, 188, 20, 0);
				String s2 = numCars + "";
				textSize = 28 + 8;
				drawTextAt(s2, textSize, 193, g);
			}

			String s2 = displayedScore + "";
			drawTextAt(s2, 169 - s2.length()*8, 7, g);

			// the shown score counts towards the real one
			if (idleTicks > displayedScore) displayedScore++;
			if (idleTicks < displayedScore) displayedScore--;

			// In state 33, only "TIME UP!" is drawn, always at y 89. Second and third lines appear
			// only when the lines above them are non-empty.
			if (nameText != "TIME UP!" && gameState == 33) {
			} else {
				if (nameText == "TIME UP!") hintTimer = 89;
				if (nameText != "") {
					drawCentered(nameText, hintTimer, g);
					if (scoreText != "") {
						drawCentered(scoreText, hintTimer + 13, g);
						if (footer != "") {
							drawCentered(footer, hintTimer + 26, g);
						}
					}
				}

				// Showing "PAUSED" sets active2 on the next frame through resumeRequested.
				if (nameText == "PAUSED") {
					resumeRequested = true;
				}
			}

			if (hudFlash > 0) hudFlash--;

			charDone = true;
			fallen = false;
			titleShown = true;
			soundOn2 = false;
			return;
		}

		// The alarm restarts whenever it is not already playing, for as long as this screen is
		// painted.
		if (gameState == 6) {
			try {
				if (sndAlarm.getState() != Sound.SOUND_PLAYING) sndAlarm.play(0);
			} catch (Exception e) {}
			drawBackground(g);
			if (showGameOverImage) {
				g.drawImage(gameOverImage, 22, 38, xPos, 0);
			}
			drawText("[CONTINUE] ", g);
			return;
		}

		if (gameState == 7) {
			if (creditsShown) {
				if (buttonHeld) {
					drawBackground(g);
					buttonHeld = false;
				}
				g.drawImage(levelDoneImage, 22, 38, xPos, 0);
			}
			drawText("[CONTINUE]", g);
			return;
		}

		// The bar frame is drawn only once per loadingFlag. Progress is capped at 10 segments
		// spaced 10 px apart.
		if (gameState == 70) { // loading screen
			int yPos = 112;
			if (loadingFlag) {
				drawBackground(g);
				drawText(" / / / / / / / LOADING", g);

				gBuffer.setColor(0, 153, 153);
				gBuffer.fillRect(38, 3+yPos, 109, 21);
				gBuffer.setColor(0, 0, 0);
				gBuffer.drawRect(39-4, 0+yPos, 108, 20);
				gBuffer.setColor(0, 85, 85);
				gBuffer.drawRect(39-3, 1+yPos, 106, 18);
				gBuffer.setColor(0, 153, 153);
				gBuffer.fillRect(39-2, 2+yPos, 105, 17);

				gBuffer.setColor(0, 136, 136);
				gBuffer.fillRect(39 - 2, 2 + yPos, 105, 8);
				loadingFlag = false;
			}

			if (loadProgress > 10) loadProgress = 10;
			for (int k = 0; k < loadProgress; k++) {
				gBuffer.setColor(0, 170, 170);
				gBuffer.drawRect((39 + 0) + (k * 10), 5 + yPos, 8, 10);
				gBuffer.setColor(0, 51, 51);
				gBuffer.drawRect((40 + 0) + (k * 10), 6 + yPos, 7, 9);
				gBuffer.setColor(0, 85, 85);
				gBuffer.fillRect((40 + 0) + (k * 10), 6 + yPos, 7, 9);
			}

			return;
		}

		// Entering the mode menu stops the alarm. The first paint redraws the background and later
		// paints only set dialogOpen.
		if (gameState == 8) {
			try {
				if (sndAlarm.getState() == Sound.SOUND_PLAYING) sndAlarm.stop();
			} catch (Exception e) {}
			if (quitRequested) {
				drawBackground(g);
				quitRequested = false;
			} else dialogOpen = true;

			drawTextFrom("CHOOSE MODE / / / / / >BABY RESCUE< / >CROCODILE< / >FROGAPULT< / >QUIT< / [ACCEPT]", difficulty, g);
			return;
		}

		if (gameState >= 9 && gameState <= 13) {
			String s = "";
			int t2 = 0;
			if (gameState == 9) {
				s = "BABY RESCUE";
				t2 = -7*2;
			} else if (gameState == 10) {
				s = "CROCODILE";
				t2 = -2;
			} else if (gameState == 11) {
				s = "DETONATOR";
				t2 = -7;
			} else if (gameState == 12) {
				s = "CATAPULT";
				t2 = -3;
			} else if (gameState == 13) {
				s = "FROGAPULT";
				t2 = -7;
			}

			if (modeMenuRedraw) {
				drawBackground(g);
				modeMenuRedraw = false;
			} else dialogOpen = true;

			// RESUME GAME is listed only when resumeAvailable is set, so every later item's index
			// in menuCursor shifts by one.
			if (resumeAvailable) {
				drawTextFrom(s + " MENU / / / / / >START NEW GAME< / >RESUME GAME< / >INSTRUCTIONS< / >OPTIONS< / >HI SCORES< / >VISIT US< / [ACCEPT] / [CHANGE MODE]", menuCursor, g);
			} else {
				drawTextFrom(s + " MENU / / / / / >START NEW GAME< / >INSTRUCTIONS< / >OPTIONS< / >HI SCORES< / >VISIT US< / [ACCEPT] / [CHANGE MODE]", menuCursor, g);
			}
			return;
		}

		if (gameState == 90) {
			drawBackground(g);
			drawText("POWER UPS / / EVERY SO OFTEN A POWER UP WILL APPEAR ON THE ROAD. / / WHEN YOU COLLECT A POWER UP A SPECIAL POWER WILL BE ACTIVATED. / / SOME POWERS ARE HELD FOR A DURATION OF TIME. / / OTHERS ARE FIRED INSTANTLY OR REQUIRE YOU TO HIT THE ACTION BUTTON TO ACTIVATE THEM. / / THE POWER UPS AVAILABLE IN THIS GAME MODE ARE DETAILED NEXT. / / [NEXT] / [BACK]",
					g);
		}

		if (gameState == 96) {
			drawBackground(g);
			drawText("POTHOLES / / EVERY SO OFTEN A POTHOLE MAY APPEAR IN THE ROAD. THE SURFACE OF A POTHOLE IS TOO ROUGH TO JUMP ON. / / KEEP YOUR EYES OPEN FOR REPAIR TOKENS ON THE ROAD. AN INDICATOR AT THE BOTTOM RIGHT OF THE SCREEN WILL TELL YOU HOW MANY UNUSED REPAIR TOKENS YOU HAVE. / / TO USE A REPAIR TOKEN TO REPAIR A POTHOLE, SIMPLY JUMP ONTO THE POTHOLE. THE POTHOLE WILL BE INSTANTLY REPAIRED. / / BE CAREFUL. IT IS POSSIBLE TO BECOME TRAPPED BETWEEN VERGES IF A POTHOLE IS BLOCKING YOUR ROUTE. KEEP A REPAIR TOKEN IN RESERVE TO BE SAFE. / [NEXT] / [MAIN MENU]",
					g);
		}

		if (gameState == 95) {
			drawBackground(g);
			drawText("CATAPULT MANUAL / / JUMP INTO A CATAPULT AND WAIT FOR A BABY TO HOP INTO THE CUP. / / HOLD THE ACTION KEY (5) TO CHARGE POWER TO THE CATAPULT ARM. / / WHILE CHARGING, THE HEAD-ARM UNIT WILL STOP SWINGING, AND A POWER BAR WILL APPEAR ON THE LEFT SIDE OF THE SCREEN. / / RELEASE THE ACTION KEY TO FIRE THE CATAPULT. / / ONCE THE BABY IS IN THE AIR, YOU CAN INFLUENCE IT'S DIRECTION BY PRESSING AND HOLDING THE MOVEMENT KEYS. THIS IS CALLED 'AFTERTOUCH'. / / / [NEXT] / [MAIN MENU]",
					g);
		}

		if (gameState == 91) {
			drawBackground(g);
			drawText("SCORING BONUSES / / EACH GAME MODE HAS SPECIAL SCORING BONUSES THAT ARE AWARDED IF YOU CAN PULL OFF SPECIFIC CHALLENGES. / / THE FOLLOWING PAGES DETAIL THE BONUSES AVAILABLE IN THE CURRENTLY SELECTED MODE. / [NEXT] / [MAIN MENU]",
					g);
		}

		if (gameState == 92) {
			drawBackground(g);
			drawText("TIME / / YOU BEGIN A LEVEL WITH FINITE TIME, AND LOSE THE GAME IF THE CLOCK RUNS OUT. / / WHEN YOU BEGIN A NEW LEVEL, OR ACHIEVE SPECIFIC TASKS, YOU ARE GIVEN MORE TIME, WHICH IS ADDED TO THE CURRENT CLOCK. / [NEXT] / [MAIN MENU]",
					g);
		}

		if (gameState == 93) {
			drawBackground(g);
			drawText("SPLIT TIMES / / ON COMPLETION OF A LEVEL, A TIME WILL FLASH IN BRACKETS NEXT TO THE CURRENT TIME CLOCK. THIS DETAILS HOW WELL YOU HAVE DONE COMPARED TO YOUR RECORD TIME AT THIS STAGE. / / FOR EXAMPLE, IF YOU SEE (-2), THIS MEANS THAT YOU ARE TWO SECONDS BEHIND YOUR RECORD TIME. IF IT SHOWS (+8), YOU ARE 8 SECONDS AHEAD OF YOUR RECORD TIME AT THAT STAGE. / [NEXT] / [MAIN MENU]",
					g);
		}

		if ((gameState >= 14 && gameState <= 28) || (gameState >= 50 && gameState <= 56) || (gameState >= 37 && gameState <= 46)) {
			drawBackground(g);

			if (gameState == 46) {
				drawText("SOUND / / SOME NOKIA HANDSETS EMIT A BEEP WHEN YOU PRESS A KEY. THIS BEEP CAN INTERFERE WITH THE SOUNDS THAT ARE PART OF THE GAME. / / TO CORRECT THIS PROBLEM, GO INTO YOUR PHONE'S MAIN MENU, AND SELECT PROFILES. FOR THE CURRENTLY ACTIVE PROFILE, SELECT PERSONALIZE AND SET KEYPAD TONES TO 'OFF' / / IN GAME SOUNDS CAN BE TURNED OFF IN THE OPTIONS MENU / [NEXT] / [MAIN MENU]",
						g);
			}

			if (gameState == 43) {
				drawText("SAVE CRYSTALS / / ONCE IN A WHILE A BLUE CRYSTAL WILL APPEAR ON A GRASS VERGE. COLLECTING THE CRYSTAL SAVES YOUR POSITION AND THE POSITION OF YOUR BABIES. IF YOU SHOULD PERISH, YOU WILL BE RETURNED TO THE VERGE FROM WHICH YOU COLLECTED THE CRYSTAL, AND FOR A SHORT TIME YOUR BABIES WILL BE INVULNERABLE TO THE TRAFFIC. / / NOTE - YOUR POSITION IS AUTOMATICALLY SAVED AT THE TOP AND BOTTOM OF EACH LEVEL. / [NEXT] / [MAIN MENU]",
						g);
			}

			if (gameState == 44) {
				drawText("SAVE CRYSTALS / / ONCE IN A WHILE A BLUE CRYSTAL WILL APPEAR ON A GRASS VERGE. COLLECTING THE CRYSTAL SAVES YOUR POSITION. IF YOU SHOULD PERISH, YOU WILL BE RETURNED TO THE VERGE FROM WHICH YOU COLLECTED THE CRYSTAL. / / NOTE - YOUR POSITION IS AUTOMATICALLY SAVED AT THE TOP AND BOTTOM OF EACH LEVEL. / [NEXT] / [MAIN MENU]",
						g);
			}

			if (gameState == 45) {
				drawText("GULLY THE ALBATROSS / / GULLY THE ALBATROSS CIRCLES THE SKIES LOOKING FOR EASY PREY. IF YOU REMAIN ON ANY SECTION OF ROAD OR GRASS FOR TOO LONG, GULLY WILL NOTICE YOU, AND MAKE A DIVE FOR YOU. / [NEXT] / [MAIN MENU]",
						g);
			}

			if (gameState == 19) {
				drawText("DETONATOR / / / / / YOU ARE IMBUED WITH AN EXPLOSIVE POWER. HURL YOURSELF AT ANY VEHICLE AND WATCH IT BURN. / [NEXT] / [MAIN MENU]",
						g);
				// powerUpImages is indexed by power-up type minus one.
				g.drawImage(powerUpImages[3 - 1], 78, 14 + 15, xPos, 0);
			}

			if (gameState == 21) {
				drawText("GRIDLOCK / / / / / YOU CAN'T BELIEVE YOUR LUCK AS VEHICLES ABOUT YOU TRUNDLE TO A HALT. BUT BE CAREFUL. IT IS ONLY A MATTER OF TIME BEFORE THEY BECOME MOBILE AGAIN. / [NEXT] / [MAIN MENU]",
						g);
				g.drawImage(powerUpImages[1 - 1], 78, 14 + 15, xPos, 0);
			}

			if (gameState == 20) {
				drawText("INFINITY / / / / / THE SANDS OF TIME ARE HALTED. COMPLETE THE LEVEL AT YOUR OWN PACE. / [NEXT] / [MAIN MENU]",
						g);
				g.drawImage(powerUpImages[2 - 1], 78, 14 + 15, xPos, 0);
			}

			if (gameState == 23) {
				drawText("TNT / / / / / WITHOUT THIS, HOW WERE YOU GOING TO FIRE THE CATAPULTS? MAKE SURE YOU DON'T RUN OUT. / [NEXT] / [MAIN MENU]",
						g);
				g.drawImage(powerUpImages[4 - 1], 78, 14 + 15, xPos, 0);
			}

			if (gameState == 50) {
				drawText("TELEPORTATION / / / / / WITHOUT WARNING, YOU ARE FLUNG FORWARD. BUT DON'T WORRY, YOU WILL LAND SAFELY ON ONE OF THE GRASS VERGES. / [NEXT] / [MAIN MENU]",
						g);
				g.drawImage(powerUpImages[6 - 1], 78, 14 + 15, xPos, 0);
			}

			if (gameState == 51) {
				drawText("BONUS TIME / / / / / YOU HAVE BEEN GRANTED EXTRA TIME TO COMPLETE THE LEVEL. USE IT WISELY. / [NEXT] / [MAIN MENU]",
						g);
				g.drawImage(powerUpImages[7 - 1], 78, 14 + 15, xPos, 0);
			}

			if (gameState == 52) {
				drawText("ROCKETS / / / / / ABRUPTLY YOU FEEL WEIGHED DOWN. GEE WILLICKERS! YOUR VERY OWN ROCKET SUPPLY. / / USE THE ACTION KEY TO FIRE AT VEHICLES. / [NEXT] / [MAIN MENU]",
						g);
				g.drawImage(powerUpImages[8 - 1], 78, 14 + 15, xPos, 0);
			}

			if (gameState == 53) {
				drawText("SMART BOMB / / / / / A CUNNING, SPINNING, SWIRLING LITTLE DEVICE. CAREFUL THOUGH. SOMETIMES IT MISSES. / [NEXT] / [MAIN MENU]",
						g);
				g.drawImage(powerUpImages[13 - 1], 78, 14 + 15, xPos, 0);
			}

			if (gameState == 54) {
				drawText("SHIELD / / / / / YOU FEEL PROTECTED. THIS INVULNERABLE COVERING WILL KEEP YOU SAFE FOR A WHILE. WATCH THE LIGHTS AROUND THE OUTSIDE OF THE SHIELD TO SEE HOW MUCH POWER IT HAS LEFT. / [NEXT] / [MAIN MENU]",
						g);
				g.drawImage(powerUpImages[12 - 1], 78, 14 + 15, xPos, 0);
			}

			if (gameState == 55) {
				drawText("BABY BONUS / / / / / SOME OF YOUR BABIES HAVE BROKEN FREE AND MADE IT ACROSS THE ROAD ALL BY THEMSELVES. LOOK AT THE MARKING ON THE TOKEN TO SEE HOW MANY. / [NEXT] / [MAIN MENU]",
						g);
				g.drawImage(powerUpImages[11 - 1], 78, 14 + 15, xPos, 0);
			}

			if (gameState == 56) {
				drawText("REPAIR / / / / / THIS TOKEN GIVES YOU THE POWER TO REPAIR DAMAGED ROAD SURFACES / / REDUCING THE NUMBER OF DAMAGED ROAD PIECES WILL ALLOW YOU TO MOVE FREELY ABOUT THE LEVEL. / [NEXT] / [MAIN MENU]",
						g);
				g.drawImage(powerUpImages[14 - 1], 78, 14 + 15, xPos, 0);
			}

			if (gameState == 14) { // baby rescue
				drawText("THE GOAL / / COLLECT BABY FROGS FROM THE BOTTOM OF THE LEVEL AND TAKE THEM TO THE TOP. / / AVOID THE VEHICLES ON THE WAY. / / THE INDICATOR IN THE BOTTOM LEFT TELLS YOU HOW MANY BABIES MUST BE COLLECTED TO FINISH THE LEVEL. / / YOU WILL BE AWARDED MORE TIME WHEN YOU PICK UP A BABY FROM THE BOTTOM VERGE AND WHEN YOU DROP A BABY OFF AT THE TOP VERGE. / [NEXT] / [MAIN MENU]",
						g);
			}
			if (gameState == 15) { // crocodile
				drawText("THE GOAL / / YOUR FROGLINGS ARE TOO YOUNG TO CROSS THE ROAD BY THEMSELVES, BUT THEY WILL FOLLOW YOU. / / GET TO THE TOP WITH AS MANY BABIES AS YOU CAN. / / WHEN YOU HAVE DROPPED THEM OFF, RETURN TO THE BOTTOM OF THE LEVEL FOR MORE. / / THE INDICATOR AT THE BOTTOM LEFT OF THE SCREEN TELLS YOU HOW MANY BABIES MUST BE COLLECTED TO FINISH THE LEVEL. / / YOU WILL BE AWARDED MORE TIME WHEN YOU COLLECT BABIES FROM THE BOTTOM VERGE AND WHEN YOU DROP THEM OFF AT THE TOP VERGE. / [NEXT] / [MAIN MENU]",
						g);
			}
			if (gameState == 16) { // detonator
				drawText("THE GOAL / / YOU ARE JOHN FROGBO, SECRET AGENT OF CROAK (CENTRE FOR RESEARCH INTO OVERZEALOUS AMPHIBIAN KILLINGS). YOU ARE AN EXPERT IN THE FIELD OF HIGH EXPLOSIVES. AND YOU HAVE A SCORE TO SETTLE. / / COLLECT THE POWER UPS THAT APPEAR ON THE ROAD AND DO AS MUCH DAMAGE AS YOU CAN TO THE PASSING VEHICLES. / / BE CAREFUL THOUGH - WHEN THE POWER UP WEARS OFF YOU MAY BE STRANDED AMONGST SOME PRETTY ANGRY HUMANS. / / THE INDICATOR AT THE BOTTOM LEFT OF THE SCREEN TELLS YOU HOW MANY VEHICLES NEED TO BE DESTROYED BEFORE ACHIEVING THE NEXT LEVEL. / [NEXT] / [MAIN MENU]",
						g);
			}
			if (gameState == 17) { // catapult
				drawText("THE GOAL / / YOU ARE JOHN FROGBO, SECRET AGENT OF CROAK (CENTRE FOR RESEARCH INTO OVERZEALOUS AMPHIBIAN KILLINGS). / / THE TECHIES AT CROAK HQ HAVE TARGETTED HIGHWAY 99 AS A PARTICULARLY HAZARDOUS LOCATION AND HAVE PLACED CATAPULTS ON THE GRASS VERGES THERE. / / USE THE CATAPULTS TO DESTROY AS MANY VEHICLES AS YOU CAN BEFORE YOUR TIME RUNS OUT. / / THE INDICATOR AT THE BOTTOM LEFT OF THE SCREEN TELLS YOU HOW MANY VEHICLES NEED TO BE DESTROYED BEFORE ACHIEVING THE NEXT LEVEL. / / SEE LATER PAGE FOR CATAPULT OPERATING INSTRUCTIONS. / [NEXT] / [MAIN MENU]",
						g);
			}
			if (gameState == 18) { // frogapult
				drawText("THE GOAL / / YOUR BABIES ARE STRANDED ON THE WRONG SIDE OF THE ROAD. FORTUNATELY, YOU REMEMBERED TO BRING YOUR GIANT CATAPULTS WITH YOU (LUCKY, EH?). / / NOW, LIKE ANY RESPONSIBLE PARENT, YOU CAN FLING YOUR CHILDREN UP IN THE AIR, OVER THE RUSH HOUR TRAFFIC, TO THE SAFETY OF THE GRASS VERGES. / / THE INDICATOR AT THE BOTTOM LEFT OF THE SCREEN TELLS YOU HOW MANY BABIES MUST BE SAVED TO REACH THE NEXT LEVEL. / / YOU WILL RECEIVE EXTRA TIME WHEN EACH BABY ARRIVES AT THE NEXT GRASS VERGE. / / SEE LATER PAGE FOR CATAPULT OPERATING INSTRUCTIONS. / [NEXT] / [MAIN MENU]",
						g);
			}

			if (gameState == 24 || gameState == 25) {
				drawText("KEYS / / MOVEMENT / KEYPAD DIAL / OR 2 4 6 8 / / MENU / LEFT MENU KEY / / PAUSE / RIGHT MENU KEY / [NEXT] / [MAIN MENU]",
						g);
			} else if (gameState == 26) {
				drawText("KEYS / / MOVEMENT / KEYPAD DIAL / OR 2 4 6 8 / / FIRE WEAPON / ACTION  KEY (5) / / MENU / LEFT MENU KEY / / PAUSE / RIGHT MENU KEY / [NEXT] / [MAIN MENU]",
						g);
			} else if (gameState == 27 || gameState == 28) {
				drawText("KEYS / / MOVEMENT / KEYPAD DIAL / OR 2 4 6 8 / / FIRE CATAPULT / ACTION  KEY (5) / / MENU / LEFT MENU KEY / / PAUSE / RIGHT MENU KEY / [NEXT] / [MAIN MENU]",
						g);
			}

			if (gameState == 37) {
				drawText("PERFECT PARENT / / MAKE IT TO THE TOP OF THE LEVEL WITH ALL OF YOUR BABIES ALIVE. THE BONUS WILL BE BIGGER ON HIGHER LEVELS. / [NEXT] / [MAIN MENU]",
						g);
			}

			if (gameState == 38) {
				drawText("MARKED VEHICLES / / NOW AND AGAIN, A VEHICLE WILL BE MARKED WITH A CROSS. THIS VEHICLE IS DRIVEN BY AN ENEMY OF CROAK. / / IF YOU CAN DESTROY THE MARKED VEHICLE, CROAK WILL AWARD A BONUS. / [NEXT] / [MAIN MENU]",
						g);
			}

			if (gameState == 39) {
				drawText("EFFICIENCY / / WHEN YOU COMPLETE A LEVEL, A SCORE BONUS WILL BE AWARDED BASED ON THE TIME REMAINING ON THE CLOCK. / [NEXT] / [MAIN MENU]",
						g);
			}

			if (gameState == 40) {
				drawText("SMOOTH RIDE / / YOUR BABIES DON'T LIKE BEING SHAKEN ABOUT. IF YOU CAN MAKE IT FROM ONE GRASS VERGE TO ANOTHER WITHOUT MOVING LEFT, RIGHT OR BACKWARDS, YOU WILL RECEIVE A BONUS. / / LONGER ROAD STRIPS EARN BIGGER BONUSES / [NEXT] / [MAIN MENU]",
						g);
			}

			if (gameState == 42) {
				drawText("ACCURACY / / IF YOU CAN DESTROY THREE VEHICLES IN A ROW WITHOUT MISSING, YOU WILL RECEIVE AN ACCURACY BONUS. / / IF YOU DESTROY SIX IN A ROW, YOU WILL RECEIVE A MARKSMAN BONUS. / / TEN IN A ROW, AND YOU WILL BE AWARDED THE HAND OF GOD BONUS. / / EACH OF THE ABOVE BONUSES YIELDS EXTRA TIME AND SCORE POINTS. / [NEXT] / [MAIN MENU]",
						g);
			}

			if (gameState == 41) {
				drawText("COMBO / / DESTROY THREE VEHICLES IN A ROW OF THE SAME TYPE. / [NEXT] / [MAIN MENU]",
						g);
			}
			return;
		}
		// Name entry grid: letters take indices 0..25 in rows of 9 (the last row has 8), digits
		// take 26..35, SPC is 36 and RUB is 37. The cursor cell blinks out while countdown/5 is 1.
		if (gameState == 35) { // high score name entry
			drawBackground(g);

			drawCentered("WELL DONE. YOU", 2, g);
			drawCentered("HAVE A HISCORE!", 14, g);

			drawCentered(labelText, 32, g);

			String s = "";

			int yPos = 50;
			for (int k = 0; k < 3; k++) {
				s = "";
				for (int k2 = 0; k2 < 9; k2++) {
					if (k == 2 && k2 > 7) break;
					if (cursorIndex == (k * 9) + k2 && (countdown / 5) != 1) {
						s += "##";
						if (k2 != 8) {
							s += "#";
						}
					} else {
						s += ((char)((k * 9) + k2 + 65));
						if (k2 != 8) {
							s += "#";
						}
					}
				}
				drawCentered(s, yPos, g);
				yPos += 12;
			}

			s = "";
			for (int k2 = 0; k2 < 10; k2++) {
				if (cursorIndex == k2 + 26 && (countdown / 5) != 1) {
					s += "##";
					if (k2 != 9) {
						s += "#";
					}
				} else {
					s += ((char)(k2 + 48));
					if (k2 != 9) {
						s += "#";
					}
				}
			}
			drawCentered(s, yPos, g);
			yPos += 12;

			if (cursorIndex == 36 && (countdown / 5) != 1) {
			} else {
				drawTextAt("SPC", 2 + 28, yPos, g);
			}

			if (cursorIndex == 37 && (countdown / 5) != 1) {
			} else {
				drawTextAt("RUB", 2 + 118, yPos, g);
			}

			drawTextAt("SELECT", 2, 196, g);
			drawTextAt("DONE", 142, 196, g);

			if (flagW) {
				if (labelText.length() < 6) {
					if (cursorIndex <= 25) {
						// Letters map by +65 and digits by +22, so index 26 gives '0'. Names are
						// capped at 6 characters.
						labelText += (char) (cursorIndex + 65);
					} else if (cursorIndex <= 35) {
						labelText += (char) (cursorIndex + 22);
					} else if (cursorIndex == 36) {
						labelText += " ";
					}
				}

				if (cursorIndex == 37 && labelText.length() > 0) {
					if (labelText.charAt(labelText.length() - 1) == ' ') {
						labelText = labelText.substring(0, labelText.length() - 2);
					} else {
						labelText = labelText.substring(0, labelText.length() - 1);
					}
				}
			}

			// On accept, the name is padded to 6 characters and the score is inserted above the
			// first entry of this mode's five that it beats strictly. Lower entries shift down and
			// the last drops out. For example, 600 into 900,700,500,300,100 gives
			// 900,700,600,500,300.
			if (backPressed) {
				while (labelText.length() < 6) labelText += " ";

				// insert the new score into this mode's table of five
				int pY = 999;
				for (int k2 = (endedState * 5); k2 < (endedState*5)+5; k2++) {
					if (scores[k2] < idleTicks) {
						pY = k2;
						break;
					}
				}

				if (pY != 999) {
					for (int k2 = (endedState*5)+4; k2 > pY; k2--) {
						scores[k2] = scores[k2-1];
						nameTable[k2] = nameTable[k2-1];
					}
					scores[pY] = idleTicks;
					nameTable[pY] = labelText;
				} else {
					gameState = 36;
				}

				saveScores();
				gameState = 36;
			}

			// Both key flags are consumed every frame, so each press acts once.
			backPressed = false;
			flagW = false;
			return;
		}

		if (gameState == 61) { // options
			if (returnToMenu) {
				drawBackground(g);
				returnToMenu = false;
			} else dialogOpen = true;

			String s = "";
			String s1;
			if (leftMode) {
				s1 = "MIDDLE DIAL ENABLED";
			} else {
				s1 = "MIDDLE DIAL DISABLED";
			}

			drawTextFrom("OPTIONS / / / / / >" + s1 + "< / >RESET HI SCORES< / >RESET SPLIT TIMES< / >SOUND < / [APPLY] / [MAIN MENU]", menuIndex, g);
			return;
		}

		if (gameState == 62 || gameState == 63) {
			drawBackground(g);
			drawText("ARE YOU SURE? / [YES] / [NO]", g);
		}

		if (gameState == 97) { // sound options
			drawBackground(g);
			String s = "";
			String s1;
			if (soundOn) {
				s1 = "ON";
			} else {
				s1 = "OFF";
			}

			drawTextFrom("SOUND OPTIONS / / / / / SOUND / >" + s1 + "< / [CHANGE] / [MAIN MENU]", 1, g);
		}

		if (gameState == 60) {
			drawBackground(g);
			drawText("VISIT US / / FOR MORE INFORMATION ON BRIGHT PIXEL STUDIO, PLEASE VISIT OUT WEBSITE AT / / WWW.BRIGHTPIXEL.EXAMPLE / [] / [BACK]",
					g);
		}

		if (gameState == 80) {
			if (menuOpened) {
				drawBackground(g);
				menuOpened = false;
			} else dialogOpen = true;

			drawTextFrom("CHOOSE DIFFICULTY / / / / / >I SUCK< / >I STRUGGLE< / >I DO JUST FINE< / >I LIKE IT ROUGH< / >I ROCK< / [ACCEPT] / [MAIN MENU]",
					introTimer, g);
		}

		if (gameState == 36) { // high score table
			drawBackground(g);

			if (endedState == 0) {
				drawCentered("BABY RESCUE", 2, g);
			} else if (endedState == 1) {
				drawCentered("CROCODILE", 2, g);
			} else if (endedState == 2) {
				drawCentered("DETONATOR", 2, g);
			} else if (endedState == 3) {
				drawCentered("CATAPULT", 2, g);
			} else if (endedState == 4) {
				drawCentered("FROGAPULT", 2, g);
			}
			drawCentered("HI SCORES", 13, g);

			int offsetY2 = 60;
			// A marker icon sits beside rows 1, 3 and 5. Shorter scores are padded with leading
			// zeros to five digits.
			for (int k = 0; k < 5; k++) {
				if (k == 0 || k == 2 || k == 4) {
					g.drawImage(hiScoreIcon, 2, offsetY2 - 2, 20, 0);
				}

				String s1 = "" + scores[endedState*5+k];

				while (s1.length() != 5) s1 = "0" + s1;
				drawCentered("" + (k+1) + ". " + s1 + "  " + nameTable[endedState*5+k], offsetY2, g);
				offsetY2 += 14;
			}

			drawTextAt("DONE", 142, 196, g);
			return;
		}
		return;
		} catch (Exception ex) {
			logAt("Error in paint: " + ex.getMessage());
		}
	}
}
