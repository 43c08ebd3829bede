package EvbeLio;

import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.FullCanvas;
import java.util.TimerTask;
import javax.microedition.lcdui.Image;

/**
 * Game canvas whose fields hold the whole game state that GameTickTask advances each tick.
 */
public class FroggeryCanvas extends FullCanvas implements Runnable {
    boolean paused = false;

    Sound deadSound;

    int cursor = 0;
    int cursorY = 0;
    Image[] ui_small_frogs = new Image[3];
    final int screenWidth2;
    final int columns;
    int pathStep;
    int frogCol;
    int animTimer;
    boolean active2;
    final int hudVisible;
    /**
     * destVal is the last accepted direction key (0 to 3), or 4 while trapped. A blocked move
     * restores its previous value.
     */
    int destVal;
    Image[] carImages2;
    Image[] carImages;

    /**
     * Runs one game tick per call on the given canvas, reading and writing its fields directly.
     */
    public static class GameTickTask extends TimerTask {
        private final FroggeryCanvas canvas;

        GameTickTask(FroggeryCanvas canvas) {
            this.canvas = canvas;
        }

        public void run() {
            try {
                // frameCount is reset each tick and then raised to checkpoint values (1 to 23)
                // through the launcher code. The log line in the catch block therefore shows the
                // last checkpoint reached before an exception. Keep the numbers distinct if steps
                // are added.
                canvas.frameCount = 0;
                // 999 means no pending state. A queued pausedState is applied at the start of a
                // tick and then cleared, so a state change never lands partway through a tick.
                if (canvas.pausedState != 999) {
                    canvas.gameState = canvas.pausedState;
                    canvas.pausedState = 999;
                }
                // Input is copied into eventRow once per tick. Handlers below set eventTile to 999
                // so a key is not seen again next tick, and set eventRow to 999 to drop it for the
                // rest of this tick.
                canvas.eventRow = canvas.eventTile;
                // While active2 is set, a tick only applies the pending state and copies input.
                // Nothing moves or scores.
                if (canvas.active2) {
                    return;
                }
                if ((canvas.gameState >= 0 && canvas.gameState <= 4) || canvas.gameState == 33) {
                    canvas.spawnEnemies();
                    for (int idx = 0; idx < 3; idx++) {
                        if (canvas.enemies[idx].alive) {
                            canvas.locateCursor(canvas.enemies[idx].row);
                            if (canvas.firstActiveSlot != 999) {
                                if (!canvas.lanes[canvas.firstActiveSlot].active) {
                                    canvas.enemies[idx].inPlay = false;
                                } else {
                                    canvas.enemies[idx].inPlay = true;
                                }
                            }
                        }
                    }
                    canvas.checkCollisions();
                    canvas.playPendingSounds();
                    // The lane loop below runs over indices 0 to 60, and activeLanes of 61 or more
                    // skips this block.
                    if (canvas.activeLanes < 61) {
                        if (canvas.laneKind[canvas.activeLanes] == 1) {
                            if (canvas.gameState == 2 || canvas.gameState == 3 || canvas.gameState == 4) {
                                // While trapped (destVal 4), fromDir takes safeTimer instead of
                                // destVal.
                                if (canvas.destVal == 4) {
                                    canvas.fromDir = canvas.safeTimer;
                                } else {
                                    canvas.fromDir = canvas.destVal;
                                }
                                canvas.bonusTimer = canvas.activeLanes;
                                canvas.hopLimit = canvas.frogRowCur;
                            }
                            if (canvas.gameState == 1) {
                                if (canvas.activeLanes == 0) {
                                    canvas.restoreState();
                                }
                                if (canvas.activeLanes == canvas.globalRow) {
                                    canvas.restoreState();
                                }
                            }
                            if (canvas.gameState == 0) {
                                if (canvas.activeLanes == 0 && !canvas.carryingItem) {
                                    canvas.fromDir = 2;
                                    canvas.hopLimit = canvas.frogRowCur;
                                    canvas.bonusTimer = 0;
                                }
                                if (canvas.activeLanes == canvas.globalRow && (canvas.carryingItem || canvas.hasFocus)) {
                                    canvas.fromDir = 0;
                                    canvas.bonusTimer = canvas.globalRow;
                                    canvas.hopLimit = canvas.frogRowCur;
                                    canvas.hasFocus = false;
                                }
                            }
                        } else if (canvas.gameState == 0 && canvas.activeLanes == canvas.globalRow - 1) {
                            canvas.hasFocus = true;
                        }
                    }
                }
                canvas.tickTimers();
                if (canvas.gameState == 2 || canvas.gameState == 1 || canvas.gameState == 0) {
                    // mode counts consecutive ticks in which activeLanes is unchanged, with
                    // errorCode holding the previous tick's value. Any row change resets it to 0.
                    if (canvas.activeLanes == canvas.errorCode) {
                        canvas.mode++;
                    } else {
                        canvas.mode = 0;
                    }
                    canvas.errorCode = canvas.activeLanes;
                    if (canvas.level >= 5) {
                        // 100 - -2 * level equals 100 + 2 * level. At level 5 the counter must
                        // pass 110 ticks on the same activeLanes before the train starts; at level
                        // 10 it must pass 120.
                        if (canvas.mode > 100 - -2 * canvas.level) {
                            if (!canvas.hasTrain) {
                                // The start side depends on frogRowCur: columns up to 3 start the
                                // train at canvasWidth + 10, higher columns at -40. mode is reset
                                // so the count starts over.
                                if (canvas.frogRowCur <= 3) {
                                    canvas.bonusTimer3 = canvas.canvasWidth + 10;
                                    canvas.alive = false;
                                } else {
                                    canvas.bonusTimer3 = -40;
                                    canvas.alive = true;
                                }
                                canvas.comboCount2 = canvas.activeLanes;
                                canvas.cursorY = 0;
                                canvas.hasTrain = true;
                                canvas.mode = 0;
                            }
                        }
                    }
                }
                if (canvas.gameState == 4) {
                    if (canvas.activeLane != 99) {
                        for (int idx = 0; idx < 3; idx++) {
                            if (!canvas.birds[idx].inPlay) {
                                // difficulty2 is a 1-based index into colorPalette, so it must be
                                // at least 1. A bird starts only when nextRandom returns 0.
                                if (canvas.nextRandom(canvas.colorPalette[canvas.difficulty2 - 1]) == 0) {
                                    canvas.birds[idx].prevX = canvas.nextRandom(118);
                                    canvas.birds[idx].prevX += canvas.cursorCol + 30;
                                    canvas.birds[idx].hold = 0;
                                    if (canvas.nextRandom(2) == 0) {
                                        // frame is never 0 here. Positive frames pair with a start
                                        // at x -35, negative ones with canvasWidth + 35.
                                        canvas.birds[idx].frame = canvas.nextRandom(5);
                                        if (canvas.birds[idx].frame == 0) {
                                            canvas.birds[idx].frame = 2;
                                        }
                                        canvas.birds[idx].x = -35;
                                    } else {
                                        canvas.birds[idx].frame = 0 - canvas.nextRandom(5);
                                        if (canvas.birds[idx].frame == 0) {
                                            canvas.birds[idx].frame = -1;
                                        }
                                        canvas.birds[idx].x = canvas.canvasWidth + 35;
                                    }
                                    canvas.birds[idx].inPlay = true;
                                }
                            }
                        }
                    }
                }
                if (canvas.gameState == 0) {
                    if (canvas.randomFlag) {
                        if (!canvas.hasTargetAt(99) && canvas.destVal == 0) {
                            canvas.randomFlag = false;
                            canvas.randomSeeded = false;
                        }
                    } else if (canvas.hasTargetAt(99)) {
                        if (!canvas.carryingItem) {
                            canvas.randomFlag = true;
                            if (!canvas.randomSeeded) {
                                canvas.idleTicks += 5;
                            }
                            canvas.randomSeeded = false;
                            canvas.randomSeed = 0;
                        }
                    }
                    // randomFlag is overwritten here whatever the branches above did. Those
                    // branches only matter for randomSeeded, idleTicks and randomSeed.
                    canvas.randomFlag = canvas.hasTargetAt(99);
                    if (canvas.activeLanes < canvas.globalRow - 3 && canvas.carryingItem && canvas.buttonEnabled && !canvas.hiScoreSaved) {
                        canvas.setTitles("GET A BABY", "", "");
                        canvas.hintIndex = 100;
                        canvas.hiScoreSaved = true;
                    }
                    if (canvas.activeLanes == canvas.globalRow) {
                        canvas.buttonEnabled = true;
                        canvas.debugMode = false;
                        // == compares references, not text. Identical string literals are interned
                        // in Java, so this matches a nameText holding that literal, but not an
                        // equal string built at run time.
                        if (canvas.nameText == "GET A BABY" && !canvas.carryingItem) {
                            canvas.hintIndex = 1;
                        }
                    }
                    if (canvas.activeLanes == 0) {
                        canvas.hiScoreSaved = false;
                        canvas.buttonEnabled = false;
                    }
                    if (canvas.activeLanes == 0 && !canvas.carryingItem) {
                        canvas.debugMode = true;
                        canvas.idleTicks += 3;
                        // Points for bringing a baby out: 8 + (level - 1) * 4, plus 5 on
                        // difficulty2 1 or 2 on difficulty2 2. One is taken off above multiplier
                        // 25 and another above 50. Example: level 3, difficulty2 1 and multiplier
                        // 30 give 8 + 8 + 5 - 1 = 20.
                        int pts = 8 + (canvas.level - 1) * 4;
                        if (canvas.difficulty2 == 1) {
                            pts += 5;
                        } else if (canvas.difficulty2 == 2) {
                            pts += 2;
                        }
                        if (canvas.multiplier > 25) {
                            pts--;
                        }
                        if (canvas.multiplier > 50) {
                            pts--;
                        }
                        canvas.multiplier += pts;
                        canvas.numCars--;
                        // With 1 to 3 left, a countdown title shows. At 0, the level only advances
                        // from here if messageTimer is 0.
                        if (canvas.numCars > 0 && canvas.numCars <= 3) {
                            canvas.setTitles(new StringBuffer().append("").append(canvas.numCars).append(" TO GO!").toString(), "", "");
                        } else if (canvas.messageTimer == 0 && canvas.numCars == 0) {
                            canvas.nextLevel();
                        }
                        // first and second are the same element, babies[elseState]; both names set
                        // fields on one baby.
                        Baby first = canvas.babies[canvas.elseState];
                        Baby second = canvas.babies[canvas.elseState];
                        canvas.carryingItem = true;
                        second.homeward = true;
                        first.alive = true;
                        canvas.babies[canvas.elseState].row = 0;
                        canvas.babies[canvas.elseState].col = canvas.frogRowCur;
                        canvas.babies[canvas.elseState].waiting = false;
                        canvas.babies[canvas.elseState].delay = 7;
                    }
                    for (int idx = 0; idx < canvas.frogCount; idx++) {
                        if (!canvas.babies[idx].homeward) {
                            // Wandering babies turn at the edges. dir 3 (col decreasing) becomes 1
                            // below column 1, and dir 1 becomes 3 at column 7 or more.
                            if (canvas.babies[idx].col < 1) {
                                if (canvas.babies[idx].dir == 3) {
                                    canvas.babies[idx].dir = 1;
                                }
                            } else if (canvas.babies[idx].col >= 7) {
                                if (canvas.babies[idx].dir == 1) {
                                    canvas.babies[idx].dir = 3;
                                }
                            }
                        }
                        // delay counts down every tick. Reaching 0 resets it (nextRandom(50) + 10
                        // while wandering, 7 when homeward) and raises hold. The next tick with
                        // hold 1 moves the baby one column.
                        canvas.babies[idx].delay--;
                        if (canvas.babies[idx].delay == 0) {
                            if (!canvas.babies[idx].homeward) {
                                canvas.babies[idx].delay = canvas.nextRandom(50) + 10;
                            } else {
                                canvas.babies[idx].delay = 7;
                            }
                            canvas.babies[idx].hold++;
                        } else if (canvas.babies[idx].hold == 1) {
                            canvas.babies[idx].hold = 0;
                            if (canvas.babies[idx].dir == 3) {
                                canvas.babies[idx].col--;
                            } else if (canvas.babies[idx].dir == 1) {
                                canvas.babies[idx].col++;
                            }
                            // A baby outside columns 0..8 is put back at column 4 on row globalRow
                            // and stops being homeward.
                            if (canvas.babies[idx].col < 0 || canvas.babies[idx].col > 8) {
                                canvas.babies[idx].col = 4;
                                canvas.babies[idx].row = canvas.globalRow;
                                canvas.babies[idx].homeward = false;
                            }
                        }
                    }
                } else if (canvas.gameState == 1) {
                    if (canvas.bonusCount2 == 0) {
                        canvas.buttonVisible = false;
                    }
                    // kills reaching 4 ends the round through saveState. savedLives + kills
                    // reaching 4 sets bgShift.
                    if (canvas.kills == 4) {
                        canvas.setTitles("YOU'VE LET THEM ALL", "DIE. TRY AND BE", "MORE CAREFUL.");
                        canvas.saveState();
                    }
                    if (canvas.savedLives + canvas.kills == 4) {
                        canvas.bgShift = true;
                    }
                    // While buttonVisible is off, the round is reset each tick. Objects only
                    // advance once it is on and deathDelay is 0.
                    if (!canvas.buttonVisible) {
                        canvas.initRound();
                    } else if (canvas.deathDelay == 0) {
                        canvas.advanceObjects();
                    }
                    // Homeward babies step every second tick, since hold alternates between 0 and
                    // 1.
                    for (int idx = 0; idx < canvas.frogCount; idx++) {
                        if (canvas.babies[idx].homeward) {
                            if (canvas.babies[idx].hold == 0) {
                                canvas.babies[idx].hold++;
                            } else {
                                canvas.babies[idx].hold = 0;
                                if (canvas.babies[idx].dir == 3) {
                                    canvas.babies[idx].col--;
                                } else {
                                    canvas.babies[idx].col++;
                                }
                                if (canvas.babies[idx].col <= 0 || canvas.babies[idx].col >= 7) {
                                    canvas.babies[idx].fadeTimer = 30;
                                    canvas.babies[idx].alive = false;
                                    canvas.idleTicks += 2;
                                    // level * 1 / 2 is integer division, so level 5 gives 2 + 2 =
                                    // 4 before the difficulty and multiplier adjustments.
                                    int pts = 2 + canvas.level * 1 / 2;
                                    if (canvas.difficulty2 == 1) {
                                        pts += 5;
                                    } else if (canvas.difficulty2 == 2) {
                                        pts += 2;
                                    }
                                    canvas.savedState++;
                                    // The perfect-parent bonus is added before the multiplier
                                    // thresholds are tested, so it can lower pts for this same
                                    // baby. Example: at level 3, a multiplier of 22 plus 6 is 28,
                                    // which is above 25, so pts drops by one.
                                    if (canvas.savedState == 4) {
                                        canvas.setTitles("PERFECT PARENT BONUS", "", "");
                                        canvas.multiplier += 2 * canvas.level;
                                    }
                                    if (canvas.multiplier > 25) {
                                        pts--;
                                    }
                                    if (canvas.multiplier > 50) {
                                        pts--;
                                    }
                                    canvas.multiplier += pts;
                                    canvas.numCars--;
                                    if (canvas.numCars == 0 && canvas.messageTimer == 0) {
                                        canvas.nextLevel();
                                    }
                                    canvas.babies[idx].row = canvas.globalRow;
                                    canvas.babies[idx].homeward = false;
                                    canvas.savedLives++;
                                    canvas.bonusCount2--;
                                }
                            }
                        }
                        // Once canHop allows it, a pending hop takes two ticks. hold goes to 1
                        // first; on the next tick the move is applied and hopPending is cleared.
                        if (canvas.babies[idx].hopPending) {
                            if (canvas.canHop(idx)) {
                                if (canvas.babies[idx].hold == 0) {
                                    canvas.babies[idx].hold++;
                                } else {
                                    canvas.babies[idx].hold = 0;
                                    if (canvas.babies[idx].dir == 1) {
                                        canvas.babies[idx].col++;
                                        if (!canvas.buttonVisible) {
                                            // This tests babies[0], not babies[idx]. buttonVisible
                                            // turns on when that baby ends one column below
                                            // frogRowCur moving with dir 1, or one above moving
                                            // with dir 3.
                                            if (canvas.babies[0].col == canvas.frogRowCur - 1) {
                                                canvas.buttonVisible = true;
                                            }
                                        }
                                    } else if (canvas.babies[idx].dir == 3) {
                                        canvas.babies[idx].col--;
                                        if (!canvas.buttonVisible) {
                                            if (canvas.babies[0].col == canvas.frogRowCur + 1) {
                                                canvas.buttonVisible = true;
                                            }
                                        }
                                    } else if (canvas.babies[idx].dir == 0) {
                                        canvas.babies[idx].row--;
                                    } else if (canvas.babies[idx].dir == 2) {
                                        canvas.babies[idx].row++;
                                    }
                                    canvas.babies[idx].hopPending = false;
                                    // A baby reaching row 0 turns homeward. Columns up to 3 get
                                    // dir 1 and others get dir 3.
                                    if (canvas.babies[idx].row == 0 && !canvas.babies[idx].homeward) {
                                        if (canvas.babies[idx].col <= 3) {
                                            canvas.babies[idx].dir = 1;
                                        } else {
                                            canvas.babies[idx].dir = 3;
                                        }
                                        canvas.babies[idx].homeward = true;
                                    }
                                }
                            }
                        }
                    }
                } else if (canvas.gameState == 3 || canvas.gameState == 4) {
                    if (canvas.dragging) {
                        // dyingTimer climbs by 2 per tick while dragging. Past 84 (43 ticks from
                        // 0), the drag locks and both offsets restart at 0.
                        canvas.dyingTimer += 2;
                        if (canvas.dyingTimer > 84) {
                            canvas.dragging = false;
                            canvas.dragLocked = true;
                            canvas.dragX = 0;
                            canvas.dragY = 0;
                        }
                    }
                    if (canvas.activeLane != 99) {
                        // A locked drag discards any path in progress.
                        if (canvas.dragLocked) {
                            canvas.pathY = 0;
                            canvas.pathStep = 0;
                            canvas.pathIndex = 0;
                            canvas.pathLength = 0;
                        }
                        if (canvas.eventRow == 1 || canvas.eventRow == 3 || canvas.eventRow == 0 || canvas.eventRow == 2) {
                            // Key 2 at globalRow is dropped for this tick, so it reaches neither
                            // the aftertouch code nor the release code.
                            if (canvas.eventRow == 2 && canvas.activeLanes == canvas.globalRow) {
                                canvas.eventRow = 999;
                            } else if (canvas.dragLocked) {
                                // While the drag is locked, direction keys nudge dragX and dragY
                                // by frameRate. These offsets feed the flight formula below.
                                canvas.holdingFire = true;
                                if (canvas.eventRow == 3) {
                                    canvas.dragX -= canvas.frameRate;
                                }
                                if (canvas.eventRow == 1) {
                                    canvas.dragX += canvas.frameRate;
                                }
                                if (canvas.eventRow == 0) {
                                    canvas.dragY -= canvas.frameRate;
                                }
                                if (canvas.eventRow == 2) {
                                    canvas.dragY += canvas.frameRate;
                                }
                            } else if (!canvas.holdingFire && !canvas.dragLocked && !canvas.dragging) {
                                // With nothing held, key 1 or 3 releases the active launcher once
                                // flashTimer is 0. power is cleared, activeLane becomes 99 (no
                                // launcher) and the path is reset. Any key reaching this branch is
                                // consumed.
                                if (canvas.flashTimer == 0 && (canvas.eventRow == 1 || canvas.eventRow == 3)) {
                                    canvas.launchers[canvas.activeLane].power = 0;
                                    canvas.activeLane = 99;
                                    canvas.hopping = true;
                                    canvas.pathY = 0;
                                    canvas.pathStep = 0;
                                    canvas.pathIndex = 0;
                                    canvas.pathLength = 0;
                                }
                                canvas.eventTile = 999;
                            }
                        }
                    }
                    if (canvas.activeLane != 99) {
                        canvas.frameCount = 1;
                        // A launch starts only if the launcher is not already flying. In gameState
                        // 4 the launcher's baby is detached, its row is kept as launchRow for
                        // scoring, and the launcher's babyIndex becomes 999.
                        if (canvas.dragLocked && !canvas.launchers[canvas.activeLane].flying) {
                            canvas.frameCount = 2;
                            canvas.launchers[canvas.activeLane].flying = true;
                            canvas.frameCount = 3;
                            canvas.launched = true;
                            canvas.frameCount = 4;
                            if (canvas.gameState == 4) {
                                canvas.frameCount = 5;
                                canvas.buttonColor = canvas.launchers[canvas.activeLane].babyIndex;
                                canvas.frameCount = 6;
                                canvas.babies[canvas.buttonColor].held = false;
                                canvas.frameCount = 7;
                                canvas.babies[canvas.buttonColor].launchRow = canvas.babies[canvas.buttonColor].row;
                                canvas.frameCount = 8;
                                canvas.launchers[canvas.activeLane].babyIndex = 999;
                                canvas.frameCount = 10;
                            }
                            canvas.frameCount = 11;
                        }
                        canvas.frameCount = 12;
                        if (!canvas.launchers[canvas.activeLane].flying && !canvas.dragging) {
                            canvas.frameCount = 13;
                            canvas.launchers[canvas.activeLane].tick++;
                            canvas.frameCount = 14;
                            // The aim steps by frame every tickLimit ticks, clamped to -7..7 and
                            // reversing at each end. Example: angle 5 and frame 3 while swinging
                            // up would give 8, so angle becomes 7 and swingUp turns off.
                            if (canvas.launchers[canvas.activeLane].tick >= canvas.launchers[canvas.activeLane].tickLimit) {
                                canvas.frameCount = 15;
                                canvas.launchers[canvas.activeLane].tick = 0;
                                canvas.frameCount = 16;
                                // swing the aim back and forth between -7 and 7
                                if (canvas.launchers[canvas.activeLane].swingUp) {
                                    int step = canvas.launchers[canvas.activeLane].frame;
                                    if (canvas.launchers[canvas.activeLane].angle + step <= 7) {
                                        canvas.launchers[canvas.activeLane].angle += step;
                                    } else {
                                        canvas.launchers[canvas.activeLane].angle = 7;
                                    }
                                    if (canvas.launchers[canvas.activeLane].angle == 7) {
                                        canvas.launchers[canvas.activeLane].swingUp = false;
                                    }
                                } else {
                                    int step = 0 - canvas.launchers[canvas.activeLane].frame;
                                    if (canvas.launchers[canvas.activeLane].angle + step >= -7) {
                                        canvas.launchers[canvas.activeLane].angle += step;
                                    } else {
                                        canvas.launchers[canvas.activeLane].angle = -7;
                                    }
                                    if (canvas.launchers[canvas.activeLane].angle == -7) {
                                        canvas.launchers[canvas.activeLane].swingUp = true;
                                    }
                                }
                            }
                        }
                        canvas.frameCount = 20;
                        canvas.aiming = true;
                        canvas.aimCol = canvas.launchers[canvas.activeLane].col;
                        canvas.aimRow = canvas.launchers[canvas.activeLane].row;
                    }
                    canvas.frameCount = 21;
                    for (int idx = 0; idx < canvas.labelHeight; idx++) {
                        if (canvas.launchers[idx].flying) {
                            // buttonX is one counter on the canvas, not one per launcher. Every
                            // flying launcher in this loop advances it, and 0 means no flight is
                            // in progress.
                            if (canvas.buttonX == 0) {
                                canvas.buttonX = 1;
                            }
                            // Flight position grows linearly as buttonX runs from 1 to 29, and the
                            // division by 30 makes it approach the full offset. Example: gridCosts
                            // x 10, dyingTimer 40, dragX 0 and buttonX 15 give (10 * 20 + 0) * 15
                            // / 30 = 100. The swing code keeps angle within -7..7, so the +7 maps
                            // it to gridCosts rows 0..14.
                            canvas.launchers[idx].flightX = (canvas.gridCosts[canvas.launchers[idx].angle + 7][0] * (canvas.dyingTimer / 2) + canvas.dragX) * canvas.buttonX / 30;
                            canvas.launchers[idx].flightY = (canvas.gridCosts[canvas.launchers[idx].angle + 7][1] * (canvas.dyingTimer / 2) + canvas.dragY) * canvas.buttonX / 30;
                            // scale traces an arc over the flight: 0 below 3 or above 27, 1 below
                            // 6 or above 24, 2 below 10 or above 20, and 3 from 10 to 20.
                            if (canvas.buttonX < 3 || canvas.buttonX > 27) {
                                canvas.launchers[idx].scale = 0;
                            } else if (canvas.buttonX < 6 || canvas.buttonX > 24) {
                                canvas.launchers[idx].scale = 1;
                            } else if (canvas.buttonX < 10 || canvas.buttonX > 20) {
                                canvas.launchers[idx].scale = 2;
                            } else {
                                canvas.launchers[idx].scale = 3;
                            }
                            canvas.buttonX++;
                            canvas.fallen = true;
                            // buttonX reaches 30 after 29 computed positions (1 to 29). Landing
                            // clears dyingTimer and the drag lock so the next launch starts fresh.
                            if (canvas.buttonX == 30) {
                                canvas.birdAlert = false;
                                canvas.fallen = false;
                                canvas.launchers[idx].flying = false;
                                canvas.launchers[idx].landed = true;
                                canvas.dyingTimer = 0;
                                canvas.dragLocked = false;
                                if (canvas.gameState == 4) {
                                    // Flight values are in hundredths, so dividing by 100 gives
                                    // the baby's landing coordinates. buttonColor must still hold
                                    // the index stored at launch.
                                    canvas.babies[canvas.buttonColor].x = canvas.launchers[idx].flightX / 100;
                                    canvas.babies[canvas.buttonColor].prevX = canvas.launchers[idx].flightY / 100;
                                    canvas.babies[canvas.buttonColor].hold = 0;
                                    canvas.babies[canvas.buttonColor].dir = 0;
                                    // grounded is cleared on landing, so the grounded-baby loop
                                    // below ignores this baby until something sets grounded again,
                                    // such as the drifting branch reaching a row whose laneKind is
                                    // 1. dir 0 then marks it as not yet scored.
                                    canvas.babies[canvas.buttonColor].grounded = false;
                                    canvas.flashTimer = 10;
                                }
                                canvas.buttonX = 0;
                            }
                        }
                    }
                    canvas.frameCount = 22;
                    canvas.frameCount = 23;
                    if (canvas.gameState == 4) {
                        for (int idx = 0; idx < canvas.frogCount; idx++) {
                            // Only babies that are grounded and not held in a launcher move here.
                            if (canvas.babies[idx].grounded && !canvas.babies[idx].held) {
                                if (canvas.babies[idx].dir == 0) {
                                    // Landing on row 0 counts as a baby brought home. numCars
                                    // drops, and the baby walks off as homeward.
                                    if (canvas.babies[idx].row == 0) {
                                        canvas.numCars--;
                                        canvas.babies[idx].homeward = true;
                                        // hintCount 3, 6 and 10 award streak bonuses in place of
                                        // the plain title. Only 10 resets hintCount.
                                        if (canvas.hintCount == 3) {
                                            canvas.setTitles("ACCURACY BONUS", "", "");
                                            canvas.idleTicks += 5;
                                            int pts = 4;
                                            if (canvas.multiplier > 25) {
                                                pts--;
                                            }
                                            canvas.multiplier += pts;
                                        } else if (canvas.hintCount == 6) {
                                            canvas.setTitles("MARKSMAN BONUS", "", "");
                                            canvas.idleTicks += 10;
                                            int pts = 7;
                                            if (canvas.multiplier > 25) {
                                                pts--;
                                            }
                                            if (canvas.multiplier > 50) {
                                                pts--;
                                            }
                                            canvas.multiplier += pts;
                                        } else if (canvas.hintCount == 10) {
                                            canvas.hintCount = 0;
                                            canvas.setTitles("HAND OF GOD", "", "");
                                            canvas.idleTicks += 20;
                                            int pts = 10;
                                            if (canvas.multiplier > 25) {
                                                pts--;
                                            }
                                            if (canvas.multiplier > 50) {
                                                pts--;
                                            }
                                            if (canvas.multiplier > 75) {
                                                pts--;
                                            }
                                            canvas.multiplier += pts;
                                        } else if (canvas.babies[idx].touchdown) {
                                            canvas.babies[idx].touchdown = false;
                                            canvas.setTitles("TOUCHDOWN!", "", "");
                                        } else {
                                            canvas.setTitles("BABY HOME", "", "");
                                        }
                                        canvas.idleTicks += 6;
                                        // Home points: 5 + (level - 1), plus 8 or 4 for
                                        // difficulty2 1 or 2. One is taken off above multiplier 20
                                        // and another above 50; the streak bonuses use 25 instead.
                                        // Example: level 4, difficulty2 2 and multiplier 30 give 5
                                        // + 3 + 4 - 1 = 11.
                                        int pts = 5 + 1 * (canvas.level - 1);
                                        if (canvas.difficulty2 == 1) {
                                            pts += 8;
                                        }
                                        if (canvas.difficulty2 == 2) {
                                            pts += 4;
                                        }
                                        if (canvas.multiplier > 20) {
                                            pts--;
                                        }
                                        if (canvas.multiplier > 50) {
                                            pts--;
                                        }
                                        canvas.multiplier += pts;
                                        if (canvas.numCars == 0) {
                                            if (canvas.messageTimer == 0) {
                                                canvas.nextLevel();
                                            }
                                        }
                                    } else {
                                        // A baby landing on its own launch row scores nothing, but
                                        // glow is still set below.
                                        if (canvas.babies[idx].row != canvas.babies[idx].launchRow) {
                                            if (canvas.hintCount == 3) {
                                                canvas.setTitles("ACCURACY BONUS", "", "");
                                                canvas.idleTicks += 5;
                                                int pts = 4;
                                                if (canvas.multiplier > 25) {
                                                    pts--;
                                                }
                                                canvas.multiplier += pts;
                                            } else if (canvas.hintCount == 6) {
                                                canvas.setTitles("MARKSMAN BONUS", "", "");
                                                canvas.idleTicks += 10;
                                                int pts = 7;
                                                if (canvas.multiplier > 25) {
                                                    pts--;
                                                }
                                                if (canvas.multiplier > 50) {
                                                    pts--;
                                                }
                                                canvas.multiplier += pts;
                                            } else if (canvas.hintCount == 10) {
                                                canvas.hintCount = 0;
                                                canvas.setTitles("HAND OF GOD", "", "");
                                                canvas.idleTicks += 20;
                                                int pts = 10;
                                                if (canvas.multiplier > 25) {
                                                    pts--;
                                                }
                                                if (canvas.multiplier > 50) {
                                                    pts--;
                                                }
                                                if (canvas.multiplier > 75) {
                                                    pts--;
                                                }
                                                canvas.multiplier += pts;
                                            } else if (canvas.babies[idx].touchdown) {
                                                canvas.babies[idx].touchdown = false;
                                                canvas.setTitles("TOUCHDOWN!", "", "");
                                            } else {
                                                canvas.setTitles("BABY SAFE", "", "");
                                            }
                                            canvas.idleTicks += 3;
                                            int pts = 4 + 1 * (canvas.level - 1);
                                            if (canvas.difficulty2 == 1) {
                                                pts += 8;
                                            }
                                            if (canvas.difficulty2 == 2) {
                                                pts += 4;
                                            }
                                            if (canvas.multiplier > 20) {
                                                pts--;
                                            }
                                            if (canvas.multiplier > 50) {
                                                pts--;
                                            }
                                            canvas.multiplier += pts;
                                        }
                                        canvas.babies[idx].glow = 10;
                                    }
                                    // After scoring, the baby walks with dir 1 unless it is
                                    // already at column 7.
                                    if (canvas.babies[idx].col != 7) {
                                        canvas.babies[idx].dir = 1;
                                    } else {
                                        canvas.babies[idx].dir = 3;
                                    }
                                    canvas.babies[idx].hold = 0;
                                }
                                // Walking uses the same two-step timing. delay counts down to 0
                                // and hold goes to 1; the next tick moves one column and draws a
                                // new delay of 7 + nextRandom(18), or 7 for homeward babies.
                                if (canvas.babies[idx].hold == 0) {
                                    if (canvas.babies[idx].delay <= 0) {
                                        canvas.babies[idx].hold++;
                                    } else {
                                        canvas.babies[idx].delay--;
                                    }
                                } else if (canvas.babies[idx].hold == 1) {
                                    canvas.babies[idx].hold = 0;
                                    canvas.babies[idx].delay = canvas.nextRandom(18);
                                    canvas.babies[idx].delay += 7;
                                    if (canvas.babies[idx].homeward) {
                                        canvas.babies[idx].delay = 7;
                                    }
                                    if (canvas.babies[idx].dir == 1) {
                                        canvas.babies[idx].col++;
                                        // Babies that are not homeward bounce at columns 0 and 7.
                                        // Homeward babies keep going; past column 7 or below -1
                                        // they are reset to column -1 on row globalRow, grounded
                                        // and not homeward.
                                        if (canvas.babies[idx].col == 7) {
                                            if (!canvas.babies[idx].homeward) {
                                                canvas.babies[idx].dir = 3;
                                            }
                                        }
                                        if (canvas.babies[idx].col > 7) {
                                            canvas.babies[idx].col = -1;
                                            canvas.babies[idx].dir = 1;
                                            canvas.babies[idx].drifting = false;
                                            canvas.babies[idx].homeward = false;
                                            canvas.babies[idx].hold = 0;
                                            canvas.babies[idx].row = canvas.globalRow;
                                            canvas.babies[idx].grounded = true;
                                        }
                                    } else if (canvas.babies[idx].dir == 3) {
                                        canvas.babies[idx].col--;
                                        if (canvas.babies[idx].col == 0) {
                                            if (!canvas.babies[idx].homeward) {
                                                canvas.babies[idx].dir = 1;
                                            }
                                        }
                                        if (canvas.babies[idx].col < -1) {
                                            canvas.babies[idx].col = -1;
                                            canvas.babies[idx].dir = 1;
                                            canvas.babies[idx].drifting = false;
                                            canvas.babies[idx].homeward = false;
                                            canvas.babies[idx].hold = 0;
                                            canvas.babies[idx].row = canvas.globalRow;
                                            canvas.babies[idx].grounded = true;
                                        }
                                    }
                                }
                            } else if (canvas.babies[idx].drifting) {
                                if (canvas.babies[idx].hold == 0) {
                                    if (canvas.babies[idx].delay <= 0) {
                                        canvas.babies[idx].hold++;
                                    } else {
                                        canvas.babies[idx].delay--;
                                    }
                                } else {
                                    canvas.babies[idx].hold = 0;
                                    // This holds whenever prevX is at most 8. Since prevX is then
                                    // set to 6, every later step of a drifting baby lowers row by
                                    // one until a row whose laneKind is 1 grounds it.
                                    if (canvas.babies[idx].prevX == 6 || canvas.babies[idx].prevX <= 8) {
                                        canvas.babies[idx].row--;
                                    }
                                    canvas.babies[idx].prevX = 6;
                                    canvas.babies[idx].delay = canvas.nextRandom(18);
                                    canvas.babies[idx].delay += 7;
                                    if (canvas.laneKind[canvas.babies[idx].row] == 1) {
                                        canvas.babies[idx].grounded = true;
                                        canvas.babies[idx].drifting = false;
                                    }
                                }
                            }
                        }
                    }
                }
                // Both slow-down timers decay each tick, bonusTime2 by 15 and bonusCount by 5, and
                // never go below 0.
                if (canvas.bonusTime2 > 0) {
                    canvas.bonusTime2 -= 15;
                    if (canvas.bonusTime2 < 0) {
                        canvas.bonusTime2 = 0;
                    }
                }
                if (canvas.bonusCount > 0) {
                    canvas.bonusCount -= 5;
                    if (canvas.bonusCount < 0) {
                        canvas.bonusCount = 0;
                    }
                }
                // count numbers only the flipped lanes, starting from 1. Enemy rows and
                // activeLanes are compared against this number, not against j.
                int count = 0;
                for (int j = 0; j < 61; j++) {
                    if (canvas.lanes[j].flip) {
                        count++;
                        for (int k = 0; k < canvas.lanes[j].slotTimer; k++) {
                            // While immunity, bonusTime2 or bonusCount is nonzero, items skip the
                            // normal move. With only immunity set, they do not move at all.
                            if (canvas.immunity != 0 || canvas.bonusTime2 != 0 || canvas.bonusCount != 0) {
                                if (canvas.bonusTime2 > 0) {
                                    int m = canvas.lanes[j].slotItems[k].frame;
                                    // n is (400 - bonusTime2) / 100 - 1, floored at 0, and the
                                    // item's speed is cut by n without changing sign. Example:
                                    // bonusTime2 150 gives n = 1, so a frame of 3 moves 2 and a
                                    // frame of -1 moves 0.
                                    int n = (400 - canvas.bonusTime2) / 100 - 1;
                                    if (n < 0) {
                                        n = 0;
                                    }
                                    int p;
                                    if (m > 0) {
                                        p = m - n;
                                        if (p < 0) {
                                            p = 0;
                                        }
                                    } else {
                                        p = m + n;
                                        if (p > 0) {
                                            p = 0;
                                        }
                                    }
                                    canvas.lanes[j].slotItems[k].x += p;
                                }
                                if (canvas.bonusCount > 0) {
                                    int m = canvas.lanes[j].slotItems[k].frame;
                                    // In this branch speed is capped at magnitude n, and
                                    // bonusCount also drops by one per item moved, on top of the 5
                                    // per tick. When both timers are set, an item moves twice in
                                    // one tick.
                                    int n = (400 - canvas.bonusTime2) / 100 - 1;
                                    if (n < 0) {
                                        n = 0;
                                    }
                                    if (m > 0) {
                                        if (n < m) {
                                            m = n;
                                        }
                                    } else {
                                        int p = 0 - n;
                                        if (p > m) {
                                            m = p;
                                        }
                                    }
                                    canvas.lanes[j].slotItems[k].x += m;
                                    canvas.bonusCount--;
                                }
                            } else {
                                canvas.lanes[j].slotItems[k].x += canvas.lanes[j].slotItems[k].frame;
                                if (canvas.lanes[j].slotItems[k].alive) {
                                    if (canvas.level >= 6 && canvas.nextRandom(20000) == 0) {
                                        // m is the 22-pixel column under the item's centre.
                                        // Integer division truncates toward zero, so any centre
                                        // from -21 to 21 gives column 0.
                                        int m = (canvas.lanes[j].slotItems[k].x + canvas.lanes[j].slotItems[k].width / 2) / 22;
                                        // A column is marked only from level 6 when
                                        // nextRandom(20000) returns 0. It must be within 0..7 and
                                        // not under a live enemy or the frog on this lane.
                                        // immunity must not be positive, and the lane must hold
                                        // fewer than 3 marks.
                                        if (m >= 0 && m < 8 && !canvas.lanes[j].slotLanes[m] && (!canvas.enemies[0].alive || canvas.enemies[0].col != m || canvas.enemies[0].row != count) && (!canvas.enemies[1].alive || canvas.enemies[1].col != m || canvas.enemies[1].row != count) && (!canvas.enemies[2].alive || canvas.enemies[2].col != m || canvas.enemies[2].row != count) && (canvas.frogRowCur != m || canvas.activeLanes != count) && canvas.lanes[j].slotScore < 3 && canvas.immunity <= 0) {
                                            canvas.lanes[j].slotLanes[m] = true;
                                            canvas.lanes[j].slotScore++;
                                            canvas.scoreBase++;
                                        }
                                    }
                                }
                            }
                            // Items wrap below x -60 when frame is negative and above 180 when it
                            // is positive. The sign of x picks the respawn side, and spawnDelay
                            // pushes the respawn further past that edge.
                            if (canvas.lanes[j].slotItems[k].frame < 0 && canvas.lanes[j].slotItems[k].x < -60 || canvas.lanes[j].slotItems[k].frame > 0 && canvas.lanes[j].slotItems[k].x > 180) {
                                // wrap the item around to the opposite edge
                                if (canvas.lanes[j].slotItems[k].x < 0) {
                                    canvas.lanes[j].slotItems[k].startY = canvas.canvasWidth + canvas.lanes[j].spawnDelay;
                                    canvas.lanes[j].slotItems[k].x = canvas.canvasWidth + canvas.lanes[j].spawnDelay;
                                } else {
                                    canvas.lanes[j].slotItems[k].startY = -60 - canvas.lanes[j].spawnDelay;
                                    canvas.lanes[j].slotItems[k].x = -60 - canvas.lanes[j].spawnDelay;
                                }
                                // Wrapping revives the item except in gameState 3. States 1 and 4
                                // then remove blocking items again, so these checks must run in
                                // this order.
                                if (canvas.gameState != 3) {
                                    canvas.lanes[j].slotItems[k].alive = true;
                                }
                                if (canvas.gameState == 1 && canvas.buttonVisible) {
                                    if (canvas.lanes[j].slotItems[k].blocking) {
                                        canvas.lanes[j].slotItems[k].alive = false;
                                    }
                                }
                                if (canvas.gameState == 4 && canvas.activeLane != 99) {
                                    if (canvas.lanes[j].slotItems[k].blocking) {
                                        canvas.lanes[j].slotItems[k].alive = false;
                                    }
                                }
                                if (canvas.gameState == 2 && !canvas.lanes[j].slotItems[k].alive) {
                                    canvas.lanes[j].slotItems[k].startY = canvas.lanes[j].slotItems[k].x;
                                    canvas.lanes[j].slotItems[k].alive = true;
                                }
                                // inputAlt allows only one targeted item at a time. A targeted
                                // item loses its mark when it wraps. A new target is picked only
                                // while multiplier is below 24 + 2 * level and the lane's
                                // slotState is within 8 of activeLanes.
                                if (canvas.gameState == 2 || canvas.gameState == 3) {
                                    if (canvas.lanes[j].slotItems[k].targeted) {
                                        canvas.lanes[j].slotItems[k].targeted = false;
                                        canvas.inputAlt = false;
                                    } else if (!canvas.inputAlt && canvas.multiplier < 24 + 2 * canvas.level) {
                                        // m is 15 - 2 * level. From level 8 it is 0 or less and
                                        // the target is taken at once; below that, only when
                                        // nextRandom(15) returns 0.
                                        int m = 15 - 2 * canvas.level;
                                        int n = canvas.activeLanes - canvas.lanes[j].slotState;
                                        if (n > -9 && n < 9) {
                                            if (m <= 0) {
                                                canvas.lanes[j].slotItems[k].targeted = true;
                                                canvas.inputAlt = true;
                                                canvas.combo = canvas.lanes[j].slotState;
                                                canvas.bonusPoints = j;
                                            } else if (canvas.nextRandom(15) == 0) {
                                                canvas.lanes[j].slotItems[k].targeted = true;
                                                canvas.inputAlt = true;
                                                canvas.combo = canvas.lanes[j].slotState;
                                                canvas.bonusPoints = j;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                if (canvas.eventRow != 999 && canvas.endRow == 999) {
                    if (canvas.eventRow != 5) {
                        int prevDest = canvas.destVal;
                        // Each key must stay in bounds. Key 0 needs activeLanes above 0 and key 2
                        // needs it below globalRow. Key 1 needs frogRowCur below 7 and key 3 needs
                        // it above 0. Keys 0 and 2 change activeLanes and keys 1 and 3 change
                        // frogRowCur when the move is applied further down.
                        if ((canvas.eventRow != 0 || canvas.activeLanes > 0) && (canvas.eventRow != 2 || canvas.activeLanes < canvas.globalRow) && (canvas.eventRow != 1 || canvas.frogRowCur < 7) && (canvas.eventRow != 3 || canvas.frogRowCur > 0)) {
                            // While a launcher is active in gameState 3 or 4, the move is not
                            // taken. endRow then stays 999, so the checks below have nothing to
                            // cancel.
                            if ((canvas.gameState != 3 && canvas.gameState != 4) || canvas.activeLane == 99) {
                                canvas.endRow = canvas.destVal = canvas.eventRow;
                                canvas.eventTile = 999;
                            }
                            // A marked column in the lane being entered cancels the move and
                            // restores destVal. That lane is frogCol for key 0, bottomLane for key
                            // 2 and firstActiveSlot for keys 1 and 3 (column frogRowCur + 1 or -
                            // 1), read after locateCursor; 999 means no lane.
                            if (canvas.blockedCount == 0) {
                                canvas.locateCursor(canvas.activeLanes);
                                if (canvas.frogCol != 999) {
                                    if (canvas.endRow == 0) {
                                        if (canvas.lanes[canvas.frogCol].slotLanes[canvas.frogRowCur]) {
                                            canvas.endRow = 999;
                                            canvas.destVal = prevDest;
                                        }
                                    }
                                }
                                if (canvas.bottomLane != 999) {
                                    if (canvas.endRow == 2) {
                                        if (canvas.lanes[canvas.bottomLane].slotLanes[canvas.frogRowCur]) {
                                            canvas.endRow = 999;
                                            canvas.destVal = prevDest;
                                        }
                                    }
                                }
                                if (canvas.firstActiveSlot != 999) {
                                    if (canvas.frogRowCur != 0) {
                                        if (canvas.endRow == 3) {
                                            if (canvas.lanes[canvas.firstActiveSlot].slotLanes[canvas.frogRowCur - 1]) {
                                                canvas.endRow = 999;
                                                canvas.destVal = prevDest;
                                            }
                                        }
                                    }
                                    if (canvas.frogRowCur != 7) {
                                        if (canvas.endRow == 1) {
                                            if (canvas.lanes[canvas.firstActiveSlot].slotLanes[canvas.frogRowCur + 1]) {
                                                canvas.endRow = 999;
                                                canvas.destVal = prevDest;
                                            }
                                        }
                                    }
                                }
                            }
                            // In gameState 0 and 2 a second block list applies.
                            // laneSafe[target][0] holds the entry count, entries 1..n are columns,
                            // and 999 means no list. k 0 marks a sideways move, which is checked
                            // against frogRowCur ± 1 instead of frogRowCur.
                            if (canvas.gameState == 0 || canvas.gameState == 2) {
                                canvas.locateCursor(canvas.activeLanes);
                                int j = 0;
                                int k = 1;
                                int target;
                                if (canvas.endRow == 0) {
                                    target = canvas.frogCol;
                                } else if (canvas.endRow == 2) {
                                    target = canvas.bottomLane;
                                } else {
                                    target = canvas.firstActiveSlot;
                                    k = 0;
                                }
                                if (target != 999) {
                                    if (canvas.laneSafe[target][0] != 999) {
                                        int m = canvas.laneSafe[target][0];
                                        for (int n = 1; n < m + 1; n++) {
                                            if ((k != 0 && canvas.laneSafe[target][n] == canvas.frogRowCur) || (k == 0 && canvas.endRow == 3 && canvas.laneSafe[target][n] == canvas.frogRowCur - 1) || (k == 0 && canvas.endRow == 1 && canvas.laneSafe[target][n] == canvas.frogRowCur + 1)) {
                                                canvas.endRow = 999;
                                                canvas.destVal = prevDest;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Trapping starts the death sequence once. destVal and endRow become 4, and ampVal
                // and freqVal keep the pixel position at 22 per column and 26 per row. active
                // makes the first death title "TRAPPED!".
                if (canvas.destVal != 4) {
                    if (canvas.isTrapped()) {
                        canvas.hopStep = 0;
                        canvas.destVal = 4;
                        canvas.endRow = 4;
                        canvas.ampVal = canvas.frogRowCur * 22;
                        canvas.freqVal = canvas.activeLanes * 26;
                        canvas.flagOn = false;
                        canvas.active = true;
                    }
                }
                // A death runs over several ticks. The first tick only sets flagOn, the next two
                // raise hopStep to 2, and the titles appear once deathDelay is 0. deathDelay is
                // then set to 50, so they are not shown again while it is nonzero.
                if (canvas.endRow != 999) {
                    if (canvas.endRow == 4) {
                        if (canvas.flagOn) {
                            if (canvas.hopStep == 2) {
                                if (canvas.deathDelay == 0) {
                                    int roll = canvas.nextRandom(20);
                                    if (canvas.active) {
                                        canvas.setTitles("TRAPPED!", "", "");
                                        canvas.active = false;
                                    } else if (canvas.caught) {
                                        canvas.setTitles("CURSE THAT PESKY", "ALBATROSS!", "");
                                        canvas.caught = false;
                                    } else if (roll == 0) {
                                        canvas.setTitles("ER...WAS THAT", "PART OF THE", "PLAN?");
                                    } else if (roll == 1) {
                                        canvas.setTitles("COULD ANYONE GO", "FOR FRENCH FOOD", "ABOUT NOW?");
                                    } else if (roll == 2) {
                                        canvas.setTitles("THAT'S GONNA", "LEAVE A MARK!", "");
                                    } else if (roll == 3) {
                                        canvas.setTitles("ITS WHATS ON", "THE INSIDE", "THAT COUNTS");
                                    } else if (roll == 4) {
                                        canvas.setTitles("IT'S GOOD TO OPEN", "UP AND SHARE.", "");
                                    } else if (roll == 6) {
                                        canvas.setTitles("CONGRATULATIONS!", "YOU'VE JUST LOST", "TWO POUNDS!");
                                    } else if (roll == 7) {
                                        canvas.setTitles("WITNESS THE", "RESURRECTION OF", "FROG!");
                                    } else if (roll == 8) {
                                        canvas.setTitles("HE WAS SIGNALLING", "LEFT, WASN'T HE?!!??", "");
                                    } else if (roll == 9) {
                                        canvas.setTitles("IT'S JUST A FLESH", "WOUND...", "");
                                    } else if (roll == 11) {
                                        canvas.setTitles("OH THAT'S", "JUST ICKY!", "");
                                    } else if (roll == 12) {
                                        canvas.setTitles("YOU COULD PUT IT", "IN A STEW...", "MIGHT BE ALRIGHT");
                                    } else {
                                        canvas.setTitles("SQUISH!", "", "");
                                    }
                                    // Each tip is shown at most once, guarded by its own flag, and
                                    // is set after the death title.
                                    if (canvas.gameState == 0) {
                                        if (canvas.nextRandom(2) == 1) {
                                            if (canvas.level >= 5) {
                                                if (!canvas.showHelp) {
                                                    canvas.showHelp = true;
                                                    canvas.setTitles("TIP - SAVE A REPAIR", "TOKEN TO AVOID BEING", "STUCK BETWEEN VERGES");
                                                }
                                            }
                                        }
                                    }
                                    if (canvas.gameState == 1) {
                                        if (canvas.nextRandom(2) == 1) {
                                            if (!canvas.frogDrowning) {
                                                canvas.frogDrowning = true;
                                                canvas.setTitles("TIP - JUMP LEFT AND", "RIGHT TO MAKE YOUR", "BABIES CATCH UP");
                                            }
                                        }
                                    }
                                    if (canvas.gameState == 2) {
                                        if (canvas.nextRandom(5) == 1) {
                                            if (!canvas.musicOn) {
                                                canvas.setTitles("TIP - THE YELLOW", "ARROW POINTS TO", "A POWER UP");
                                                canvas.musicOn = true;
                                            } else if (!canvas.menuOpen) {
                                                canvas.setTitles("TIP - THE RED", "ARROW POINTS TO", "A MARKED VEHICLE");
                                                canvas.menuOpen = true;
                                            }
                                        }
                                    }
                                    if (canvas.gameState == 3) {
                                        if (canvas.nextRandom(5) == 1) {
                                        }
                                    }
                                    if (canvas.gameState == 4) {
                                        if (canvas.nextRandom(5) == 1) {
                                            if (!canvas.keyDown) {
                                                canvas.setTitles("TIP - USE AFTERTOUCH", "TO GUIDE A BABY", "THROUGH THE AIR");
                                                canvas.keyDown = true;
                                            } else if (!canvas.keyRight) {
                                                canvas.setTitles("TIP - ADD FORWARD", "TOUCH TO A SHOT TO", "GAIN EXTRA DISTANCE");
                                                canvas.keyRight = true;
                                            } else if (!canvas.keyUp) {
                                                canvas.setTitles("TIP - ADDING FORWARD", "TOUCH ALLOWS EARLY", "RELEASE OF A SHOT");
                                                canvas.keyUp = true;
                                            } else if (!canvas.highScoreNew) {
                                                canvas.setTitles("TIP - SCORE MULTIPLE", "TOUCHDOWNS FOR BIG", "TIME BONUSES");
                                                canvas.highScoreNew = true;
                                            }
                                        }
                                    }
                                    // coinCount, the rocket supply checked in gameState 2, is
                                    // emptied on death.
                                    canvas.coinCount = 0;
                                    canvas.deathDelay = 50;
                                    if (canvas.multiplier > 0) {
                                        canvas.newLevel = true;
                                    }
                                }
                            } else {
                                canvas.hopStep++;
                            }
                        }
                        canvas.flagOn = true;
                    } else if (canvas.hopStep < 3) {
                        canvas.hopStep++;
                    } else {
                        int j = 0;
                        // spin while fireDown is set
                        while (canvas.fireDown) {
                            if (j == 0) {
                                j = 1;
                            }
                            int k = 1;
                            k++;
                        }
                        canvas.textShown = true;
                        // Key 0 moves leave randomSeeded as it was, while the other moves set it.
                        // In gameState 0 without carrying, every activeCount-th key 0 move adds 5
                        // to idleTicks.
                        if (canvas.endRow == 0) {
                            if (canvas.gameState == 0) {
                                if (!canvas.carryingItem) {
                                    canvas.randomSeed++;
                                    if (canvas.randomSeed == canvas.activeCount) {
                                        canvas.randomSeed = 0;
                                        canvas.idleTicks += 5;
                                    }
                                }
                            }
                            canvas.activeLanes--;
                            canvas.hopStep = 0;
                            canvas.fpsShown = true;
                            canvas.labelCenter = false;
                        }
                        if (canvas.endRow == 2) {
                            canvas.randomSeeded = true;
                            canvas.activeLanes++;
                            canvas.hopStep = 0;
                            canvas.fpsShown = true;
                            canvas.labelCenter = false;
                        }
                        if (canvas.endRow == 3) {
                            canvas.randomSeeded = true;
                            canvas.frogRowCur--;
                            canvas.hopStep = 0;
                            canvas.fpsShown = true;
                            canvas.labelCenter = false;
                        }
                        if (canvas.endRow == 1) {
                            canvas.frogRowCur++;
                            canvas.hopStep = 0;
                            canvas.fpsShown = true;
                            canvas.randomSeeded = true;
                            canvas.labelCenter = false;
                        }
                        // endRow 999 means no move is in progress, which lets the next key
                        // through.
                        canvas.endRow = 999;
                        canvas.hopping = false;
                        canvas.textShown = false;
                    }
                }
                if (canvas.gameState == 2) {
                    // After the bomb goes off, speedScale counts ticks up to bombDuration and then
                    // bombReady is cleared.
                    if (canvas.bombReady) {
                        canvas.speedScale++;
                        if (canvas.speedScale == canvas.bombDuration) {
                            canvas.speedScale = 0;
                            canvas.bombReady = false;
                        }
                    }
                    if (canvas.eventRow == 5) {
                        // One key 5 can set off both the bomb and the rockets in the same tick.
                        // Each is refused with a title while hasTargetAt(99) holds.
                        if (canvas.bonusTime > 0) {
                            if (canvas.hasTargetAt(99)) {
                                canvas.setTitles("BOMB JAMMED", "", "");
                            } else {
                                canvas.speedScale = 0;
                                // textHeight and fontSize keep the bomb position in pixels, at 22
                                // per column and 26 per row.
                                canvas.textHeight = canvas.frogRowCur * 22;
                                canvas.fontSize = canvas.activeLanes * 26;
                                canvas.bombReady = true;
                            }
                        }
                        if (canvas.coinCount > 0) {
                            if (canvas.hasTargetAt(99)) {
                                canvas.setTitles("ROCKETS JAMMED", "", "");
                            } else {
                                int j = 0;
                                // Free ducks are taken in index order and at most two start; none
                                // start while destVal is 4. birdsLeft counts the ducks in play and
                                // is lowered by the removals below.
                                if (canvas.birdsLeft < canvas.birdCount) {
                                    for (int k = 0; k < canvas.birdCount; k++) {
                                        if (!canvas.ducks[k].inPlay) {
                                            if (canvas.destVal != 4) {
                                                // first rocket fires forward, second backward
                                                if (j == 0) {
                                                    canvas.ducks[k].dir = canvas.destVal;
                                                } else {
                                                    if (canvas.destVal == 1) {
                                                        canvas.ducks[k].dir = 3;
                                                    } else if (canvas.destVal == 3) {
                                                        canvas.ducks[k].dir = 1;
                                                    } else if (canvas.destVal == 0) {
                                                        canvas.ducks[k].dir = 2;
                                                    } else {
                                                        canvas.ducks[k].dir = 0;
                                                    }
                                                }
                                                canvas.ducks[k].inPlay = true;
                                                canvas.birdsLeft++;
                                                // Start offsets depend on direction. x uses 22
                                                // pixels per column and prevX uses 26 per row.
                                                if (canvas.ducks[k].dir == 1) {
                                                    canvas.ducks[k].x = canvas.frogRowCur * 22;
                                                    canvas.ducks[k].prevX = canvas.activeLanes * 26 + 8;
                                                } else if (canvas.ducks[k].dir == 3) {
                                                    canvas.ducks[k].x = canvas.frogRowCur * 22 + 4;
                                                    canvas.ducks[k].prevX = canvas.activeLanes * 26 + 8;
                                                } else if (canvas.ducks[k].dir == 0) {
                                                    canvas.ducks[k].x = canvas.frogRowCur * 22 + 4;
                                                    canvas.ducks[k].prevX = canvas.activeLanes * 26 + 8;
                                                } else if (canvas.ducks[k].dir == 2) {
                                                    canvas.ducks[k].x = canvas.frogRowCur * 22 + 5;
                                                    canvas.ducks[k].prevX = canvas.activeLanes * 26;
                                                }
                                                if (++j == 2) {
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        canvas.eventTile = 999;
                    }
                    // Ducks move hopCount per tick. Ducks with dir 0 or 2 leave at 26 below or 208
                    // above cursorCol, and ducks with dir 1 or 3 leave past canvasWidth or -22.
                    // Each removal lowers birdsLeft.
                    for (int j = 0; j < canvas.birdCount; j++) {
                        if (canvas.ducks[j].inPlay) {
                            if (canvas.ducks[j].dir == 0) {
                                canvas.ducks[j].prevX -= canvas.hopCount;
                                if (canvas.ducks[j].prevX < canvas.cursorCol - 26) {
                                    canvas.ducks[j].inPlay = false;
                                    canvas.birdsLeft--;
                                }
                            }
                            if (canvas.ducks[j].dir == 2) {
                                canvas.ducks[j].prevX += canvas.hopCount;
                                if (canvas.ducks[j].prevX > canvas.cursorCol + 208) {
                                    canvas.ducks[j].inPlay = false;
                                    canvas.birdsLeft--;
                                }
                            }
                            if (canvas.ducks[j].dir == 1) {
                                canvas.ducks[j].x += canvas.hopCount;
                                if (canvas.ducks[j].x > canvas.canvasWidth) {
                                    canvas.ducks[j].inPlay = false;
                                    canvas.birdsLeft--;
                                }
                            }
                            if (canvas.ducks[j].dir != 3) {
                                continue;
                            }
                            canvas.ducks[j].x -= canvas.hopCount;
                            if (canvas.ducks[j].x < -22) {
                                canvas.ducks[j].inPlay = false;
                                canvas.birdsLeft--;
                            }
                        }
                    }
                    return;
                } else {
                    return;
                }
            } catch (Exception ex) {
                // Catching here keeps any exception inside run. On a java.util.Timer, an exception
                // escaping a TimerTask ends the timer thread, and no later tick would run. The
                // logged number is the frameCount checkpoint.
                canvas.logAt(new StringBuffer().append("Error in run: GateL").append(canvas.frameCount).append(", Message: ").append(ex.getMessage()).toString());
                ex.printStackTrace();
            }
        }
    }
}
