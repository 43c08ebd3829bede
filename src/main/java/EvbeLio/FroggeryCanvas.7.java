package EvbeLio;

import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.FullCanvas;
import java.util.Random;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class FroggeryCanvas extends FullCanvas implements Runnable {
    boolean soundOn = true;
    int savedState = 0;
    int lives = 0;
    int flashTimer = 0;
    boolean paused = false;
    boolean menuShown = false;
    boolean landSoundPending = false;
    boolean bonusLaneHit = false;
    boolean bonusSoundPending = false;
    boolean timeWarningPending = false;
    boolean newLevel = false;
    boolean hardMode = false;
    Sound sndJump;
    Sound newLevelSound;
    Sound landSound;
    Sound deathSound;
    Sound lowTime1Sound;
    Sound lowTime2Sound;
    Sound lowTime3Sound;
    Sound bonusSound;
    int savedLives = 0;
    int liveCount = 0;
    boolean bgShift = false;
    int kills = 0;
    int cursor = 0;
    int invulnTimer = 0;
    boolean dirty = false;
    int homeCol = 0;
    int homeRow = 0;
    int homeSlot = 0;
    int blinkTimer = 0;
    int bonusTimer = 0;
    int hopLimit = 4;
    int mode = 0;
    int menuIndex = 0;
    boolean gameLoaded = false;
    Image[] frogImages = new Image[3];
    int bannerTimer;
    final int screenWidth;
    final int screenHeight;
    boolean keyHeld;
    int blockedCount;
    int bonusTimer2;
    int bombTimer;
    boolean bombReady;
    int bonusMult;
    int bonusTime;
    final int tileWidth;
    final int tileHeight;
    final int rowCount;
    final int columnCount;
    final int maxBabies;
    int[][] laneSafe;
    int[][] laneExits;
    int levelIndex;
    int[] levelStarts;
    int[] idleChance;
    int[] fallChance;
    int[][][][] levelFrames;
    boolean[] levelDone;
    int[] levelSpeeds;
    int[] columnOffsets;
    boolean[] levelUnlocked;
    boolean[] levelStarred;
    int[] levelScores;
    int levelBest;
    int[] levelTable;
    int[] levelNames;
    boolean levelWon;
    boolean levelLost;
    int savedAnimIndex;
    int firstActiveSlot;
    int frogCol;
    int bottomLane;
    int dyingTimer;
    boolean levelComplete;
    boolean dirty2;
    int[] animX;
    int[] animY;
    int[] animTime;
    int[] animSpeed;
    int animIndex;
    int difficulty2;
    int comboCount;
    int animFrame2;
    int animTimer;
    boolean redrawAll;
    boolean hudFlash;
    boolean charReady;
    int charWidth;
    RecordStore recordStore;
    boolean debugFlag;
    final int maxScore;
    int fromDir;
    int messageTimer;
    int countdown;
    String labelText;
    int labelX;
    Baby[] targets;
    int buttonIndex;
    int delayTimer;
    int stunTimer;
    int buttonY;
    boolean babiesFollowing;
    boolean buttonFlash;
    int babyCounter;
    boolean nameEntry;
    String nameText;
    String hintText;
    int hintIndex;
    boolean showHelp;
    static Random random = new Random();
    int gameState;
    int endedState;
    int idleTicks;
    int frogCount;
    int[] laneKind;
    int globalRow;
    int activeLanes;
    int frogRowCur;
    int ampVal;
    int freqVal;
    int endRow;
    int eventRow;
    int eventTile;
    int moveCount;
    int destVal;
    int[] scores;
    String[] nameTable;
    int bonusFrames;
    int coinCount;
    int respawnTimer;
    int immunity;
    int bonusCount;
    int selectedOption;
    int multiplier;
    int tempCount;
    int depth;
    int level;
    Baby[] enemies;
    Baby[] babies;
    Lane[] lanes;
    boolean imagesLoaded;
    Image[] bgImages2;
    Image blankImage;
    Image[] carImages;
    Image[] logImages;
    Image carImage;

    public void resetCounters() {
        depth = 0;
        tempCount = 0;
        immunity = 0;
        bonusFrames = 0;
        coinCount = 0;
        bonusTime = 0;
        bonusTimer2 = 0;
        bombTimer = 0;
        hintIndex = 0;
        setTitles("", "", "");
        multiplier = 0;
    }

    // True when the frog's cell is blocked from every side.
    boolean isTrapped() {
        int facingBoy = 0;
        int facingLocalVar = 0;
        int facingGirl = 0;
        int boy = 0;
        locateCursor(activeLanes);
        // 999 means no lane was found. Each lane is only indexed after this test.
        if (frogCol != 999) {
            // Blocked cells only close a side while blockedCount is 0.
            if (lanes[frogCol].blocked[frogRowCur] && blockedCount == 0) {
                facingLocalVar = 1;
            }
            // laneSafe[x][0] holds the entry count, or 999 when the lane has none. Entries
            // 1..count list the cells that count as blocked.
            if (laneSafe[frogCol][0] != 999) {
                for (int i = 1; i < laneSafe[frogCol][0] + 1; i++) {
                    if (laneSafe[frogCol][i] == frogRowCur) {
                        facingLocalVar = 1;
                    }
                }
            }
        }
        if (bottomLane != 999) {
            if (lanes[bottomLane].blocked[frogRowCur] && blockedCount == 0) {
                boy = 1;
            }
            if (laneSafe[bottomLane][0] != 999) {
                for (int l = 1; l < laneSafe[bottomLane][0] + 1; l++) {
                    if (laneSafe[bottomLane][l] == frogRowCur) {
                        boy = 1;
                    }
                }
            }
        }
        if (firstActiveSlot != 999) {
            // Columns run from 0 to 7, so the edge columns count as closed on their outer side.
            if (frogRowCur == 0) {
                facingGirl = 1;
            } else if (lanes[firstActiveSlot].blocked[frogRowCur - 1] && blockedCount == 0) {
                facingGirl = 1;
            }
            if (frogRowCur == 7) {
                facingBoy = 1;
            } else if (lanes[firstActiveSlot].blocked[frogRowCur + 1] && blockedCount == 0) {
                facingBoy = 1;
            }
            if (laneSafe[firstActiveSlot][0] != 999) {
                for (int i = 1; i < laneSafe[firstActiveSlot][0] + 1; i++) {
                    if (laneSafe[firstActiveSlot][i] == frogRowCur - 1) {
                        facingGirl = 1;
                    }
                    if (laneSafe[firstActiveSlot][i] == frogRowCur + 1) {
                        facingBoy = 1;
                    }
                }
            }
        }
        if (facingBoy == 1 && facingGirl == 1 && boy == 1 && facingLocalVar == 1) {
            return true;
        } else {
            return false;
        }
    }

    public void playPendingSounds() {
        if (!this.soundOn) {
            return;
        }
        if (bonusLaneHit) {
            try {
                bonusLaneHit = false;
                deathSound.play(1);
            } catch (Exception e) {
            }
        }
        if (newLevel) {
            try {
                newLevel = false;
                newLevelSound.play(1);
            } catch (Exception e) {
            }
        }
        // The land, jump and bonus sounds only start while none of the other listed sounds reports
        // state 0, the playing state of the Nokia Sound API. Otherwise the flag stays set and the
        // sound is tried again on the next call.
        if (landSoundPending && sndJump.getState() != 0 && bonusSound.getState() != 0 && lowTime1Sound.getState() != 0
                && lowTime2Sound.getState() != 0
                && lowTime3Sound.getState() != 0) {
            try {
                // The flag is cleared before play, so a sound that throws is dropped rather than
                // retried every tick.
                landSoundPending = false;
                landSound.play(1);
            } catch (Exception e) {
            }
        }
        if (hardMode && landSound.getState() != 0 && bonusSound.getState() != 0 && lowTime1Sound.getState() != 0
                && lowTime2Sound.getState() != 0
                && lowTime3Sound.getState() != 0) {
            try {
                hardMode = false;
                sndJump.play(1);
            } catch (Exception e) {
            }
        }
        if (bonusSoundPending && landSound.getState() != 0 && sndJump.getState() != 0 && lowTime1Sound.getState() != 0
                && lowTime2Sound.getState() != 0
                && lowTime3Sound.getState() != 0) {
            try {
                bonusSoundPending = false;
                bonusSound.play(1);
            } catch (Exception e) {
            }
        }
        // Multiplier 7 to 10 picks the first warning, 3 to 6 the second, 1 or 2 the third. At any
        // other value the flag stays pending until multiplier enters one of these bands.
        if (timeWarningPending) {
            if ((multiplier > 6) && (multiplier <= 10)) {
                try {
                    timeWarningPending = false;
                    lowTime1Sound.play(1);
                } catch (Exception e) {
                }
            } else if (multiplier <= 6 && multiplier > 2) {
                try {
                    timeWarningPending = false;
                    lowTime2Sound.play(1);
                } catch (Exception e) {
                }
            } else if (multiplier == 2 || multiplier == 1) {
                try {
                    timeWarningPending = false;
                    lowTime3Sound.play(1);
                } catch (Exception e) {
                }
            }
        }
    }

    public void tickTimers() {
        // Every 20 ticks charWidth is reset to 0.
        depth++;
        if ((depth % 20) == 0) {
            charWidth = 0;
        }
        if (invulnTimer > 0) {
            invulnTimer--;
        }
        if (flashTimer > 0) {
            flashTimer--;
        }
        // At one tick left, blinkTimer starts. When the count reaches 0, dirty is set.
        if (homeSlot > 0) {
            homeSlot--;
            if (homeSlot == 1) {
                blinkTimer = 15;
            }
            if (homeSlot == 0) {
                dirty = true;
            }
        }
        if (bannerTimer > 0) {
            bannerTimer--;
        }
        if (bombTimer > 0) {
            bombTimer--;
        }
        if (gameState == 2 || gameState == 3) {
            animTimer--;
            if (animTimer <= 0) {
                animFrame2++;
                if (animFrame2 == 4) {
                    animFrame2 = 0;
                }
                animTimer = 2;
            }
        }
        if (gameState >= 0 && gameState <= 4
                && debugFlag == false) {
            tempCount--;
        }
        // tempCount falls by one per tick in states 0 to 4, and every 20 ticks one unit of
        // multiplier is spent. This makes multiplier the remaining time in 20-tick steps. Once it
        // reaches 0, TIME UP is shown and the high-score check follows 50 ticks later.
        if (tempCount <= 0 && multiplier > 0) {
            if (multiplier > 0) {
                multiplier--;
            }
            if (respawnTimer == 0) {
                timeWarningPending = true;
            }
            tempCount = 20;
            if (multiplier == 0) {
                endedState = gameState;
                bonusLaneHit = true;
                messageTimer = 50;
                setTitles("TIME UP!", "", "");
            }
        }
        if (messageTimer > 0) {
            messageTimer--;
            if (messageTimer <= 0) {
                // Check whether the run beats any of the five scores of the ended state.
                int newHighScore = 0;
                // Each ended state owns five consecutive score slots, so endedState 2 checks
                // scores 10 to 14. The test is strictly less-than: a run that only ties a stored
                // score does not count as a new high score.
                int firstSlot = this.endedState * 5;
                for (int i = firstSlot; i < firstSlot + 5; i++) {
                    if (scores[i] < idleTicks) {
                        newHighScore = 1;
                    }
                }
                labelText = "";
                countdown = 9;
                if (newHighScore != 0) {
                    gameState = 35;
                } else {
                    gameState = 36;
                }
            }
        }
        if (gameState == 35) {
            countdown--;
            if (countdown == 0) {
                countdown = 9;
            }
        }
        if (respawnTimer > 0) {
            respawnTimer--;
            if (respawnTimer == 0) {
                restartLevel();
            }
        }
        for (int i = 0; i < 3; i++) {
            if (enemies[i].expireTimer > 0) {
                enemies[i].expireTimer--;
                if (enemies[i].expireTimer == 0) {
                    enemies[i].active = false;
                }
            }
        }
        if (stunTimer > 0) {
            stunTimer--;
            if (stunTimer == 0) {
                labelX = 999;
            }
        }
        if (delayTimer > 0) {
            delayTimer--;
        }
        if (buttonY > 0) {
            buttonY--;
            if (buttonY == 0) {
                hudFlash = true;
            }
        }
        if (immunity > 0) {
            immunity--;
            // With 30 ticks of immunity left, every object in an active lane starts a 30-tick
            // fade. buttonFlash then drives that fade until no timer is above 0.
            if (immunity == 30) {
                for (int i = 0; i < 61; i++) {
                    if (lanes[i].active) {
                        for (int l = 0; l < lanes[i].objectCount; l++) {
                            lanes[i].objects[l].fadeTimer = 30;
                            buttonFlash = true;
                        }
                    }
                }
            }
            // When immunity runs out, bonusCount is reset to 400.
            if (immunity == 0) {
                bonusCount = 400;
            }
        }
        if (buttonFlash) {
            boolean callEnd2 = false;
            for (int i = 0; i < 61; i++) {
                if (lanes[i].active) {
                    for (int l = 0; l < lanes[i].objectCount; l++) {
                        if (lanes[i].objects[l].fadeTimer > 0) {
                            lanes[i].objects[l].fadeTimer--;
                            if (lanes[i].objects[l].fadeTimer > 0) {
                                callEnd2 = true;
                            }
                        }
                    }
                }
            }
            if (!callEnd2) {
                buttonFlash = false;
            }
        }
        if (gameState == 2) {
            if (bonusFrames > 0) {
                bonusFrames--;
            }
            if (coinCount > 0) {
                coinCount--;
            }
            if (bonusTime > 0) {
                bonusTime--;
                if (bonusTime == 0) {
                    bonusMult = 0;
                    bombReady = false;
                }
            }
        }
        // This compares references, not text. Any newly assigned string restarts the 50-tick
        // display, even if its text is unchanged.
        if (nameText != hintText) {
            hintText = nameText;
            hintIndex = 50;
        }
        if (hintIndex > 0) {
            hintIndex--;
            if (hintIndex == 0) {
                setTitles("", "", "");
                charReady = true;
            }
        } else {
            if (nameText != "") {
                hintIndex = 50;
            }
        }
        if (gameState == 4 || gameState == 1) {
            for (int i = 0; i < frogCount; i++) {
                if (babies[i].moveDelay > 0) {
                    babies[i].moveDelay--;
                }
                if (babies[i].animDelay > 0) {
                    babies[i].animDelay--;
                }
            }
        }
    }

    public void spawnEnemies() {
        if ((gameState == 0 || gameState == 1) && homeSlot == 0) {
            // At level 10 the chance is 1 in 520 per tick. It becomes four times rarer while
            // multiplier exceeds level * 12. From level 75 on, the base drops to 0 or below and is
            // clamped to 1, so a spawn happens every tick.
            int chance = 600 - 8 * level;
            if (multiplier > level * 12) {
                chance *= 4;
            }
            if (chance < 1) {
                chance = 1;
            }
            if (nextRandom(chance) == 0) {
                int candidates = 0;
                for (int i = 0; i < 61; i++) {
                    if (laneKind[i] == 1) {
                        candidates++;
                    }
                }
                // The scan below skips lanes 0 and 60, and the count drops by two to match it.
                // pick therefore selects among the inner kind-1 lanes.
                candidates -= 2;
                int pick = nextRandom(candidates);
                int seen = 0;
                for (int i = 1; i < 60; i++) {
                    if (laneKind[i] == 1) {
                        if (seen == pick) {
                            homeCol = i;
                        }
                        seen++;
                    }
                }
                homeSlot = 300;
                locateCursor(homeCol);
                int exitCount = this.laneExits[firstActiveSlot][0];
                // laneExits[x][0] holds the entry count, and entries 1..count hold the values. The
                // pick always lands in that range.
                homeRow = this.laneExits[firstActiveSlot][nextRandom(exitCount) + 1];
            }
        }
        for (int i = 0; i < 3; i++) {
            if (!enemies[i].active) {
                boolean good = false;
                // Draws repeat without a limit until a cell passes every test: not a type-1 slot,
                // not shared with another enemy, not the frog's cell and not blocked. At least one
                // such cell must exist.
                while (!good) {
                    int pos = nextRandom(globalRow);
                    locateCursor(pos);
                    if (this.firstActiveSlot != 999 && lanes[firstActiveSlot].type != 1) {
                        good = true;
                        enemies[i].lane = pos;
                        enemies[i].column = nextRandom(8);
                        for (int j = 0; j < 3; j++) {
                            if (i != j) {
                                if (enemies[i].column == enemies[j].column) {
                                    if (enemies[i].lane == enemies[j].lane) {
                                        good = false;
                                    }
                                }
                            }
                        }
                        if (enemies[i].column == frogRowCur) {
                            if (enemies[i].lane == activeLanes) {
                                good = false;
                            }
                        }
                        if (lanes[firstActiveSlot].blocked[enemies[i].column]) {
                            good = false;
                        }
                    }
                }
                // Lifetimes range from 300 to 499 ticks.
                enemies[i].lifetime = nextRandom(200) + 300;
                // Pick the enemy kind from the weighted table of the current state.
                int suiterand = nextRandom(100);
                int suit = 0;
                int enlength = this.levelFrames[gameState][i].length;
                for (int l = 0; l < enlength; l++) {
                    int enenirand = this.levelFrames[gameState][i][l][1];
                    if (suiterand >= suit && suiterand < suit + enenirand) {
                        enemies[i].kind = this.levelFrames[gameState][i][l][0];
                    }
                    suit += enenirand;
                }

                if (i == 0) {
                    if (nextRandom(levelStarts[this.gameState]) == 0) {
                        if (gameState == 2 || gameState == 3) {
                            if (multiplier < levelIndex)
                                enemies[i].active = true;
                        } else
                            enemies[i].active = true;
                    }
                } else if (i == 1) {
                    // Slot 1 only appears above level 5 while blockedCount is below 3, and it is
                    // always kind 14.
                    if (level <= 5 || blockedCount >= 3) {
                        enemies[i].active = false;
                    } else {
                        if (nextRandom(idleChance[this.gameState]) == 0) {
                            enemies[i].active = true;
                            enemies[i].kind = 14;
                        } else {
                            enemies[i].active = false;
                        }
                    }
                } else if (i == 2) {
                    // In state 2, slot 2 stays idle while any bonus timer runs. continue skips the
                    // rest of this slot.
                    if (gameState == 2 && (bonusFrames > 0 || coinCount > 0 || bonusTime > 0)) {
                        continue;
                    }
                    if (gameState == 2) {
                        enemies[i].lifetime = 1000;
                        enemies[i].active = true;
                    }
                    if (gameState == 3 && buttonIndex == 0) {
                        enemies[i].active = true;
                    } else if (nextRandom(fallChance[gameState]) == 0) {
                        if (gameState == 0 || gameState == 1 || gameState == 4) {
                            if (multiplier < levelIndex)
                                enemies[i].active = true;
                        }
                    }
                }
            } else if (enemies[i].lifetime > 0) {
                enemies[i].lifetime--;
                if (enemies[i].lifetime == 0) {
                    enemies[i].expired = true;
                    enemies[i].active = false;
                }
            }
        }
    }

    public void restartLevel() {
        savedState = 0;
        dyingTimer = 0;
        if (gameState >= 0 && gameState <= 4) {
            babiesFollowing = false;
            // bonusTimer is capped at globalRow and then moved forward to the next kind-1 lane.
            if (bonusTimer > globalRow) {
                bonusTimer = globalRow;
            }
            while (laneKind[bonusTimer] != 1) {
                bonusTimer++;
            }
            destVal = 0;
            // In state 1 the position comes from saveState at the end instead.
            if (gameState != 1) {
                frogRowCur = hopLimit;
                activeLanes = bonusTimer;
                destVal = fromDir;
            }
            respawnTimer = 0;
            moveCount = 0;
            freqVal = 0;
            ampVal = 0;
            blockedCount = 0;
            eventTile = 999;
            eventRow = 999;
            endRow = 999;
            // If immunity was cut short here, bonusCount is still reset to 400, as when it runs
            // out in tickTimers.
            if (immunity > 0 && bonusCount == 0) {
                bonusCount = 400;
            }
            immunity = 0;
            mode = 0;
            comboCount = 0;
            coinCount = 0;
            bonusTime = 0;
            bonusFrames = 0;

            buttonIndex = 0;
            if (multiplier <= 0) {
                multiplier = 0;
                messageTimer = 50;
                endedState = gameState;
                setTitles("TIME UP!", "", "");
            }
            if (gameState == 1) {
                saveState();
            }
        }
    }

    /**
     * Returns the nearest kind-1 lane below the target's lane. It also returns 0 when there is
     * none, which cannot be told apart from lane 0 itself.
     */
    public int findPrevWalkable(int index) {
        for (int i = targets[index].lane - 1; i >= 0; i--) {
            if (laneKind[i] == 1) {
                return i;
            }
        }
        return 0;
    }

    public void drawBackground(DirectGraphics g) {
        // Tiles of 88 by 52 in a 2 by 4 grid cover 176 by 208 pixels.
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 2; col++) {
                if (gameState == 6 || gameState == 7)
                    drawSprite(bgImages2[1], col * 88, row * 52, g);
                else
                    drawSprite(bgImages2[0], col * 88, row * 52, g);
            }
        }
    }

    /**
     * Copies the stored checkpoint into the live fields. restoreState copies the same pairs back
     * the other way, so a field added to one must be added to both.
     */
    public void saveState() {
        savedState = lives;
        frogRowCur = hopLimit;
        activeLanes = bonusTimer;
        // Lanes are capped at 60, then advanced past kind-0 lanes.
        if (activeLanes > 60) {
            activeLanes = 60;
        }
        while (laneKind[activeLanes] == 0) {
            activeLanes++;
        }
        if (destVal == 4) {
            destVal = 2;
        }
        // A fromDir of 4 keeps destVal, after destVal 4 has been turned into 2.
        if (fromDir != 4) {
            destVal = fromDir;
        }
        // When bgShift is set, the checkpoint is ignored and the follow state is reset.
        if (!bgShift) {
            kills = cursor;
            savedLives = liveCount;
            animIndex = savedAnimIndex;
            for (int i = 0; i < 40; i++) {
                animX[i] = animTime[i];
                animY[i] = animSpeed[i];
            }
            for (int i = 0; i < frogCount; i++) {
                babies[i].active = levelDone[i];
                babies[i].column = levelSpeeds[i];
                babies[i].lane = columnOffsets[i];
                babies[i].moving = levelUnlocked[i];
                babies[i].dead = levelStarred[i];
                babies[i].direction = levelScores[i];
                babyCounter = levelBest;
                babies[i].level = levelTable[i];
                babies[i].pathIndex = levelNames[i];
            }
            babiesFollowing = levelWon;
            dirty2 = levelLost;
            invulnTimer = 100;
        } else {
            babiesFollowing = false;
            kills = 0;
            savedLives = 0;
            destVal = 2;
        }
    }

    void restoreState() {
        lives = savedState;

        if (activeLanes != 0) {
            bgShift = false;
        }
        cursor = kills;
        liveCount = savedLives;
        bonusTimer = activeLanes;
        fromDir = destVal;
        hopLimit = frogRowCur;
        for (int i = 0; i < 40; i++) {
            animTime[i] = animX[i];
            animSpeed[i] = animY[i];
        }
        savedAnimIndex = animIndex;
        for (int i = frogCount - 1; i >= 0; i--) {
            levelDone[i] = babies[i].active;
            levelSpeeds[i] = babies[i].column;
            columnOffsets[i] = babies[i].lane;
            levelUnlocked[i] = babies[i].moving;
            levelStarred[i] = babies[i].dead;
            levelScores[i] = babies[i].direction;
            levelBest = babyCounter;
            levelTable[i] = babies[i].level;
            levelNames[i] = babies[i].pathIndex;
        }
        levelWon = babiesFollowing;
        levelLost = dirty2;
    }

    public void initRound() {
        savedState = 0;
        if (activeLanes == globalRow) {
            kills = 0;
            savedLives = 0;
            animIndex = frogCount;
            // Lays the path under the starting row. With frogRowCur 4 and frogCount 3, points 0 to
            // 4 get columns 1 to 5. Point 3 is then set back to the frog's column 4 below.
            for (int i = 0; i <= frogRowCur; i++) {
                animX[i] = frogRowCur - frogCount + i;
                animY[i] = activeLanes;
            }
            // Babies line up behind the frog. Baby i sits at column frogRowCur - i - 1 with path
            // index frogCount - 1 - i, so the farthest baby has index 0.
            for (int i = frogCount - 1; i >= 0; i--) {
                babies[i].active = true;
                babies[i].column = frogRowCur - i - 1;
                babies[i].lane = globalRow;
                babies[i].moving = false;
                babies[i].dead = false;
                babies[i].direction = 1;
                babyCounter++;
                babies[i].level = 0;
                babies[i].pathIndex = frogCount - 1 - i;
            }
            animX[animIndex] = frogRowCur;
            animY[animIndex] = activeLanes;
            babiesFollowing = true;
            dirty2 = false;
            // Integer division: at level 5 with 3 babies, the bonus is (2 + 2) * 3 = 12.
            // difficulty2 1 adds 8 and 2 adds 4. One is taken off above 20 and again above 50.
            int timeBonus = (2 + (level) * 1 / 2) * frogCount;

            if (difficulty2 == 1) {
                timeBonus += 8;
            }
            if (difficulty2 == 2) {
                timeBonus += 4;
            }
            if (multiplier > 20) {
                timeBonus--;
            }
            if (multiplier > 50) {
                timeBonus--;
            }
            multiplier += timeBonus;
            restoreState();
        }
    }

    public void advanceObjects() {
        // Appends the frog's current cell to the path that the babies follow.
        if (dirty2 == true) {
            animIndex++;
            dirty2 = false;
            animX[animIndex] = frogRowCur;
            animY[animIndex] = activeLanes;
        }
        for (int j = 0; j < frogCount; j++) {
            if (!babies[j].dead && babies[j].active && !babies[j].moving) {
                boolean blocked = false;
                for (int i = 0; i < frogCount; i++) {
                    // A baby waits while the baby on the next path point is alive and active, so
                    // two babies never share a point.
                    if (babies[j].pathIndex + 1 == babies[i].pathIndex) {
                        if (babies[i].active && !babies[i].dead) {
                            blocked = true;
                        }
                    }
                }
                // Babies stop one point short of the newest entry, which is the frog's own cell.
                if (!blocked && babies[j].pathIndex < animIndex - 1) {
                    babies[j].pathIndex++;
                    // Direction 1 means column up, 3 column down, 2 lane up, 0 lane down. The
                    // checks run in that order.
                    if (babies[j].column < animX[babies[j].pathIndex]) {
                        babies[j].direction = 1;
                    } else if (babies[j].column > animX[babies[j].pathIndex]) {
                        babies[j].direction = 3;
                    } else if (babies[j].lane < animY[babies[j].pathIndex]) {
                        babies[j].direction = 2;
                    } else if (babies[j].lane > animY[babies[j].pathIndex]) {
                        babies[j].direction = 0;
                    }
                    babies[j].moving = true;
                }
            }
        }
        // Drop the path points that every active baby has already passed.
        int minus = 999;
        for (int i = 0; i < frogCount; i++) {
            if (babies[i].pathIndex < minus) {
                if (babies[i].active) {
                    minus = babies[i].pathIndex;
                }
            }
        }
        // 999 means no active baby. Shifting the path down by the smallest index keeps animIndex
        // inside the 40-entry buffers.
        if (minus != 0 && minus != 999) {
            for (int i = minus; i < animIndex + 1; i++) {
                animX[i - minus] = animX[i];
                animY[i - minus] = animY[i];
            }
            for (int i = 0; i < frogCount; i++) {
                babies[i].pathIndex -= minus;
            }
            animIndex -= minus;
        }
    }

    public void initHighScores() {
        try {
            recordStore = RecordStore.openRecordStore("HighScoresTest2", true);

            byte[] score = new byte[150];
            for (int i = 0; i < 150; i++) {
                score[i] = (byte) (0);
            }
            // setRecord only works on records that already exist. On a new store it throws, and
            // the catch leaves the store empty.
            recordStore.setRecord(1, score, 0, 50);
            recordStore.setRecord(2, score, 0, 150);
        } catch (Exception e) {

        }
    }

    public void saveScores() {
        try {
            recordStore = RecordStore.openRecordStore("HighScoresTest2", true);
            byte[] b = new byte[50];
            int[] t = new int[25];
            for (int i = 0; i < 25; i++) {
                t[i] = scores[i];
            }
            for (int i = 0; i < 25; i++) {
                // Each of the 25 scores is stored in two bytes, high byte first. 1000 becomes
                // 0x03, 0xE8, and values above 65535 lose their upper bits.
                b[i * 2] = (byte) ((t[i] >> 8) & 0xff);
                t[i] = t[i] & 0xff;
                b[i * 2 + 1] = (byte) (t[i]);
            }
            // In a new store, record IDs start at 1. Adding when the count is 0, and then when it
            // is 1, makes the scores record 1 and the names record 2.
            if (recordStore.getNumRecords() == 0) {
                recordStore.addRecord(b, 0, 50);
            } else {
                recordStore.setRecord(1, b, 0, 50);
            }
            byte[] b2 = new byte[150];
            for (int j = 0; j < 5; j++) {
                for (int i = 0; i < 5; i++) {
                    for (int k = 0; k < 6; k++) {
                        // Stores 25 names of 6 characters each, with each char cut to one byte. A
                        // shorter name throws here, the exception is swallowed, and record 2 is
                        // not written.
                        b2[j * 30 + i * 6 + k] = (byte) (nameTable[j * 5 + i].charAt(k));
                    }
                }
            }
            if (recordStore.getNumRecords() == 1) {

                recordStore.addRecord(b2, 0, 150);
            } else {

                recordStore.setRecord(2, b2, 0, 150);

            }
        } catch (Exception e) {

        }
    }

    public void clearHighScores() {
        try {
            recordStore = RecordStore.openRecordStore("HighScoresTest2", true);

            byte[] b3 = new byte[600];
            for (int l = 0; l < 600; l++) {
                b3[l] = (byte) (0);
            }
            recordStore.setRecord(3, b3, 0, 600);

        } catch (Exception e) {

        }
    }

    public void saveScoreSlot(int kill, int cursy) {
        try {
            recordStore = RecordStore.openRecordStore("HighScoresTest2", true);

            byte[] b3 = new byte[2];

            // The value is split into two bytes, high byte first.
            b3[0] = (byte) ((cursy >> 8) & 0xff);
            b3[1] = (byte) (cursy & 0xff);

            recordStore.setRecord(3, b3, kill * 2, 2);

        } catch (Exception e) {

        }
    }
}
