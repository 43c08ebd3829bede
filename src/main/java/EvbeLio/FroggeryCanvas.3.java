package EvbeLio;

import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;
import java.util.Random;
import javax.microedition.lcdui.Image;

public class FroggeryCanvas extends FullCanvas implements Runnable {
  int savedState = 0;
  int lives = 0;
  boolean gameOver = false;
  boolean paused2 = false;
  Vehicle[] birds = new Vehicle[3];
  boolean paused = false;
  Sound toneSound;
  Sound deathSound;
  Sound powerUpSound;
  Sound outOfTimeSound;
  Sound lowTime1Sound;
  Sound lowTime2Sound;
  Sound lowTime3Sound;
  Sound wearingOffSound;
  int moveCount = 0;
  int hopIndex = 0;
  int roundCounter = 0;
  boolean crystalLoaded = false;
  int startRow = 0;
  int hopLimit = 4;
  boolean birdLoaded = false;
  int jumpCount = 0;
  boolean roundOver = false;
  boolean firstFrame = true;
  int timeBonus = 0;
  int carryCount = 0;
  int bonusCount = 0;
  boolean started = false;
  Image[] arrowImages = new Image[4];
  Image[] birdImages = new Image[3];
  int menuIndex;
  boolean soundOn;
  final int laneHeight;
  int loadProgress;
  int scrollOffset;
  int elapsedTime;
  Image[] smartBombImages;
  final int screenWidth;
  final int screenHeight;
  final int hudHeight;
  final int maxLanes;
  final int keyRepeatDelay;
  final int maxBabies;
  final int frameDelay;
  int[][] levelData;
  int bestScore;
  int firstActiveSlot;
  int[][] gridRows;
  boolean keyHeld;
  int difficulty;
  boolean frogBabyLoaded;
  boolean frogCatapultLoaded;
  boolean markerLoaded;
  int hudState;
  boolean rocketImagesLoaded;
  boolean powerBarLoaded;
  boolean babiesVertLoaded;
  boolean babiesHorzLoaded;
  boolean demoMode;
  int scoreOffset;
  int lastKeyCode;
  boolean loading;
  final int deadFlag;
  int maxHits;
  boolean debugFlag;
  final int tickDelay;
  int waveTimer;
  boolean[] stageLoaded;
  int scoreTotal2;
  int labelX;
  int labelWidth;
  int targetCount;
  Vehicle[] targets;
  int targetIndex;
  int bonusTimer;
  int comboCount;
  int selectedTarget;
  boolean carryingItem;
  boolean helpShown;
  int rescuedCount;
  boolean isSafe;
  int minLives;
  int startLives;
  boolean resuming;
  String nameText;
  int hintCount;
  static Random random = new Random();
  int randomSeed;
  int gameState;
  int pendingState;
  int frameTimer;
  int lastTick;
  int idleTicks;
  int frogCount;
  int numCars;
  int goalTotal;
  int numTrucks;
  boolean roundActive;
  int[] laneKind;
  int[] laneType;
  int activeCount;
  int laneCount;
  int globalRow;
  int frogRowTarget;
  int activeLanes;
  int frogRowCur;
  int endRow;
  int eventTile;
  int hopStep;
  int destVal;
  int flashTimer;
  int bonusState;
  int timeLeft;
  int level;
  Vehicle[] enemies;
  Vehicle[] babies;
  Lane[] lanes;
  boolean showHelp;
  Image crystalImage;
  Image backgroundImage;
  Image titleImage;
  Image[] powerBarImages;
  Image[] catapultImages;
  Image[] frogCatapultImages;
  Image[] catapultArmImages;
  Image[] roadImages;
  Image[] babiesVertImages;
  Image[] babiesHorzImages;
  Image[] hudImages;
  Image[] frogNorthRocketImages;
  Image[] frogSouthRocketImages;
  Image[] frogEastRocketImages;
  Image[] frogWestRocketImages;
  Image[] frogNorthBombImages;
  Image[] frogSouthBombImages;
  Image[] frogEastBombImages;
  Image[] frogWestBombImages;
  Image[] frogBabyNorthImages;
  Image[] frogBabySouthImages;
  Image[] frogBabyEastImages;
  Image[] frogBabyWestImages;
  Image splashImage;
  Image[] markerImages;
  Image[] rocketImages;
  Image[] spriteImages;
  Image[] tntImages;
  int cursorCol;
  int cameraY;

  /**
   * Resets round state and loads the sounds plus the images for pendingState. Each image set loads
   * once behind its flag, except the TNT strip, which loads every time stage 3 starts.
   */
  public void initLevel() {
    roundCounter = 0;
    defaultBytes();
    jumpCount = 0;
    roundOver = false;
    firstFrame = true;
    timeBonus = 0;
    carryCount = 0;
    bonusCount = 0;
    elapsedTime = 0;
    timeLeft = 0;
    scrollOffset = 0;
    bonusTimer = 0;
    comboCount = 0;
    resetCounters();
    if(!resuming) {
      loadImages();
    }
    backgroundImage = null;
    titleImage = null;
    timeLeft += levelData[pendingState][0];
    // Difficulty 1 doubles the time and 2 gives one and a half times. Multiplying before dividing
    // turns 45 into 67 rather than 66.
    if(difficulty == 1) {
      timeLeft *= 2;
    } else if(difficulty == 2) {
      timeLeft = timeLeft * 3 / 2;
    }
    enemies[0].alive = false;
    enemies[1].alive = false;
    enemies[2].alive = false;
    enemies[0].timer = 0;
    enemies[1].timer = 0;
    enemies[2].timer = 0;
    for(int i = 0; i < 3; i++) {
      birds[i].shown = false;
    }
    idleTicks = 0;
    frameTimer = 0;
    roundActive = true;
    // Any failure in here shows the message, leaves stageLoaded[pendingState] false and does not
    // clear loading.
    try {
      // Sound type 1 is the Nokia tone format. Gain runs from 0 to 255, so the first three sounds
      // play quieter than the rest.
      toneSound = new Sound(readResourceBytes("/mytone.ott", 28), 1);
      toneSound.setGain(100);
      deathSound = new Sound(readResourceBytes("/dead2.ott", 15), 1);
      deathSound.setGain(100);
      outOfTimeSound = new Sound(readResourceBytes("/outoftime.ott", 42), 1);
      outOfTimeSound.setGain(100);
      powerUpSound = new Sound(readResourceBytes("/powerup.ott", 27), 1);
      powerUpSound.setGain(255);
      lowTime1Sound = new Sound(readResourceBytes("/LowTime1.ott", 24), 1);
      lowTime1Sound.setGain(255);
      lowTime2Sound = new Sound(readResourceBytes("/LowTime2.ott", 24), 1);
      lowTime2Sound.setGain(255);
      lowTime3Sound = new Sound(readResourceBytes("/LowTime3.ott", 25), 1);
      lowTime3Sound.setGain(255);
      wearingOffSound = new Sound(readResourceBytes("/WearingOff.ott", 12), 1);
      wearingOffSound.setGain(255);
      if(!birdLoaded) {
        loadSpriteStrip("/bird.png", birdImages, 3, 31, 30, true);
        birdLoaded = true;
      }
      if(pendingState == 0) {
        numCars = 3;
        numTrucks = 1;
        goalTotal = numCars + numTrucks;
        frogCount = 4;
        // Babies take one column each, counting down from frogRowCur.
        for(int i = 0; i < frogCount; i++) {
          babies[i].gone = false;
          babies[i].alive = true;
          babies[i].width = 11;
          babies[i].stage = 11;
          babies[i].carried = false;
          babies[i].column = frogRowCur - i;
          babies[i].tile = globalRow;
          babies[i].moveTimer = 0;
          babies[i].step = 1;
          babies[i].energy = 30;
          babies[i].bonus = 0;
          babies[i].animFrame = 0;
        }
        if(!crystalLoaded) {
          crystalImage = Image.createImage("/savecrystal.png");
          crystalLoaded = true;
        }
        if(!frogBabyLoaded) {
          loadSpriteStrip("/frogbabynorth.png", frogBabyNorthImages, 4, 17, 34, true);
          loadSpriteStrip("/frogbabysouth.png", frogBabySouthImages, 4, 17, 34, true);
          loadProgress++;
          loadSpriteStrip("/frogbabywest.png", frogBabyWestImages, 4, 34, 17, false);
          loadSpriteStrip("/frogbabyeast.png", frogBabyEastImages, 4, 34, 17, false);
          frogBabyLoaded = true;
        }
        if(!babiesHorzLoaded) {
          loadSpriteStrip("/babieshorz.png", babiesHorzImages, 4, 11, 11, false);
          babiesHorzLoaded = true;
        }
        loadProgress++;
      } else if(pendingState == 1) {
        savedState = 0;
        if(!crystalLoaded) {
          crystalImage = Image.createImage("/savecrystal.png");
          crystalLoaded = true;
        }
        numCars = 5;
        numTrucks = 2;
        goalTotal = numCars + numTrucks;
        frogCount = 4;
        carryingItem = false;
        rescuedCount = 0;
        int column = -1;
        // The lead baby has link 99 and each other follows the one before it. Columns start at -1
        // and drop by one per baby, so the four start at -1 to -4.
        for(int i = 0; i < frogCount; i++) {
          babies[i].gone = false;
          babies[i].alive = false;
          babies[i].width = 11;
          babies[i].stage = 11;
          // The first baby leads, each other one follows the baby before it
          if(i == 0) {
            babies[i].link = 99;
          } else {
            babies[i].link = i - 1;
          }
          babies[i].column = column;
          babies[i].tile = globalRow;
          babies[i].step = 1;
          babies[i].moveTimer = 0;
          babies[i].following = false;
          babies[i].rescued = false;
          babies[i].flying = false;
          babies[i].energy = 30;
          babies[i].carried = false;
          babies[i].bonus = 0;
          babies[i].animFrame = 0;
          column--;
        }
        if(!babiesVertLoaded) {
          loadSpriteStrip("/babiesvert.png", babiesVertImages, 5, 11, 11, true);
          babiesVertLoaded = true;
        }
        loadProgress++;
        if(!babiesHorzLoaded) {
          loadSpriteStrip("/babieshorz.png", babiesHorzImages, 4, 11, 11, false);
          babiesHorzLoaded = true;
        }
        loadProgress = 10;
      } else if(pendingState == 2) {
        numCars = 5 + difficulty * 3;
        numTrucks = 2;
        goalTotal = numCars + numTrucks;
        if(!markerLoaded) {
          markerLoaded = true;
          loadSpriteStrip("/marker.png", markerImages, 4, 24, 24, true);
        }
        if(!rocketImagesLoaded) {
          loadSpriteStrip("/arrows.png", arrowImages, 4, 17, 10, true);
          loadSpriteStrip("/rockets.png", rocketImages, 4, 15, 15, true);
          loadSpriteStrip("/frognorthrocket.png", frogNorthRocketImages, 4, 17, 34, true);
          loadSpriteStrip("/frogsouthrocket.png", frogSouthRocketImages, 4, 17, 34, true);
          loadProgress++;
          loadSpriteStrip("/frogwestrocket.png", frogWestRocketImages, 4, 34, 17, false);
          loadSpriteStrip("/frogeastrocket.png", frogEastRocketImages, 4, 34, 17, false);
          loadProgress++;
          loadSpriteStrip("/frognorthsmartbomb.png", frogNorthBombImages, 4, 17, 34, true);
          loadSpriteStrip("/frogsouthsmartbomb.png", frogSouthBombImages, 4, 17, 34, true);
          loadProgress++;
          loadSpriteStrip("/frogwestsmartbomb.png", frogWestBombImages, 4, 34, 17, false);
          loadSpriteStrip("/frogeastsmartbomb.png", frogEastBombImages, 4, 34, 17, false);
          loadProgress++;
          loadSpriteStrip("/smartbomb.png", smartBombImages, 4, 21, 21, true);
          rocketImagesLoaded = true;
        }
        loadProgress = 10;
      } else if(pendingState == 3 || pendingState == 4) {
        targetIndex = 99;
        selectedTarget = 999;
        frogRowTarget = 2;
        frogRowCur = frogRowTarget;
        for(int i = 0; i < targetCount; i++) {
          // The remainder runs from -4 to 4, so its absolute value plus one gives a column from 1
          // to 5.
          int column = random.nextInt() % 5;
          if(column < 0) {
            column = 0 - column;
          }
          column++;
          targets[i].column = column;
          targets[i].tile = 0;
          targets[i].prevX = 0;
          targets[i].launched = targets[i].hit = false;
          targets[i].target = 999;
          targets[i].power = 0;
          targets[i].angle = 0;
          targets[i].frame = 1;
        }
        if(!powerBarLoaded) {
          // The power bar sheet holds the 96 pixel bar on top and a 10 pixel cap below it
          Image sheet = Image.createImage("/powerbar.png");
          // The cap is cut by drawing the sheet 96 pixels up into a 10 by 10 image. Anchor 20 is
          // TOP | LEFT.
          powerBarImages[1] = DirectUtils.createImage(10, 10, 0);
          DirectUtils.getDirectGraphics(powerBarImages[1].getGraphics()).drawImage(sheet, 0, -96, 20, 0);
          powerBarImages[0] = DirectUtils.createImage(10, 96, 0);
          DirectUtils.getDirectGraphics(powerBarImages[0].getGraphics()).drawImage(sheet, 0, 0, 20, 0);
          powerBarLoaded = true;
          loadSpriteStrip("/catapult.png", catapultImages, 2, 23, 22, true);
          loadSpriteStrip("/catapultarm.png", catapultArmImages, 2, 13, 13, true);
          loadProgress++;
          loadSpriteStrip("/roadandgrass2.png", roadImages, 3, 176, 26, false);
          loadProgress++;
        }
        if(pendingState == 3) {
          loadSpriteStrip("/tnt.png", tntImages, 4, 17, 17, true);
          if(!markerLoaded) {
            loadSpriteStrip("/marker.png", markerImages, 4, 24, 24, true);
            markerLoaded = true;
          }
          loadProgress++;
        }
        if(pendingState == 4) {
          frogCount = 5;
          numCars = difficulty;
          numTrucks = 2;
          goalTotal = numCars + numTrucks;
          for(int i = 0; i < frogCount; i++) {
            // Rows are 26 pixels tall, so prevX is the baby's row in pixels. The five babies get
            // columns 0 to 4.
            babies[i].prevX = globalRow * 26;
            babies[i].tile = globalRow;
            babies[i].column = i % 7;
            babies[i].step = 1;
            babies[i].alive = true;
            babies[i].gone = false;
            babies[i].flying = false;
            babies[i].energy = 30;
            babies[i].rocket = false;
            babies[i].hit = false;
            babies[i].following = false;
            babies[i].carried = false;
            babies[i].onScreen = true;
            babies[i].moveTimer = 0;
            babies[i].targetTile = 999;
            babies[i].bonus = 0;
            babies[i].animFrame = 0;
            babies[i].bouncing = false;
          }
          if(!frogCatapultLoaded) {
            loadSpriteStrip("/frogapults.png", frogCatapultImages, 4, 15, 15, true);
            frogCatapultLoaded = true;
          }
          loadProgress++;
          if(!babiesVertLoaded) {
            loadSpriteStrip("/babiesvert.png", babiesVertImages, 5, 11, 11, true);
            babiesVertLoaded = true;
          }
          loadProgress++;
          if(!babiesHorzLoaded) {
            loadSpriteStrip("/babieshorz.png", babiesHorzImages, 4, 11, 11, false);
            babiesHorzLoaded = true;
          }
          loadProgress = 10;
        }
      }
      stageLoaded[pendingState] = true;
      loading = false;
    } catch(Exception e) {
      showMessage("Error loading graphics");
    }
  }

  /**
   * Cuts count frames of width by height out of one image. With vertical true, frame idx starts at
   * x = width * idx, otherwise at y = height * idx; the three 31 pixel bird frames come from x 0,
   * 31 and 62. Each frame starts fully transparent (ARGB 0). Any failure is ignored, and entries
   * not yet reached keep their old images.
   */
  public void loadSpriteStrip(String s, Image[] images, int count, int width, int height, boolean vertical) {
    try {
      Image sprite = Image.createImage(s);
      for(int idx = 0; idx < count; idx++) {
        images[idx] = DirectUtils.createImage(width, height, 0);
        DirectGraphics directGraphics = DirectUtils.getDirectGraphics(images[idx].getGraphics());
        if(vertical)
          directGraphics.drawImage(sprite, -width * idx, 0, 20, 0);
        else
          directGraphics.drawImage(sprite, 0, -height * idx, 20, 0);
      }
    } catch(Exception e) {
    }
  }

  public void setupLevel() {
    cameraY = -100;
    randomSeed = 0;
    for(int i = 0; i < 61; i++) {
      lanes[i].flip = false;
      for(int k = 0; k < 8; k++) {
        lanes[i].slotLanes[k] = false;
      }
      lanes[i].slotScore = 0;
      laneKind[i] = 999;
      laneType[i] = 999;
    }

    level = 1;
    eventTile = 999;
    maxHits = 5;
    hopStep = 0;
    destVal = 0;
    endRow = 999;
    flashTimer = 0;
    nameText = "";
    minLives = 0;
    startLives = 0;
    activeCount = 0;
    labelWidth = 0;
    cursorCol = 0;
    scoreTotal2 = 0;
    globalRow = -1;
    frogRowCur = 4;
    hintCount = 0;
    // The step is five, from the += 4 plus the ++i, so lanes 0, 5, 10 ... 55 get slotCount 1 and
    // the four after each get 0. Lane 60 is set below, giving 13 lanes of kind 1 out of 61.
    for(int i = 0; i < 60; i += (4), ++i) {
      lanes[i].slotCount = 1;
      lanes[i + (1)].slotCount = 0;
      lanes[i + (2)].slotCount = 0;
      lanes[i + (3)].slotCount = 0;
      lanes[i + (4)].slotCount = 0;
    }
    lanes[60].slotCount = 1;
    // Per lane: item count, then (if any) the shared frame value, then a type and x pair per item
    int[] data = {0, 4, -1, 2, 0, 1, 70, 2, 140, 1, 180, 3, 1, 3, 25, 3, 60, 3, 95, 4, -2, 2, 0, 1, 45, 2, 120, 1,
        185, 3, 1, 4, 0, 4, 35, 4, 70, 0, 4, 3, 3, 45, 3, 80, 3, 145, 4, 180, 3, 2, 4, 20, 4, 90, 4, 140, 4, -3,
        2, 30, 2, 65, 2, 100, 2, 135, 4, 2, 4, 5, 3, 45, 4, 130, 3, 170, 0, 4, -2, 2, 45, 2, 85, 1, 125, 1, 190,
        4, 3, 3, 10, 3, 45, 3, 80, 3, 125, 3, 2, 4, 20, 4, 70, 3, 130, 3, -3, 1, 0, 2, 70, 1, 155, 0, 3, 2, 4,
        10, 3, 50, 3, 90, 3, -3, 1, 10, 2, 80, 1, 120, 3, -2, 2, 10, 2, 45, 2, 80, 2, 2, 3, 10, 4, 90, 0, 3, 2,
        3, 10, 4, 80, 4, 125, 3, -1, 1, 10, 1, 70, 1, 130, 2, 4, 3, 50, 3, 100, 2, -2, 2, 30, 2, 69, 0, 2, -1,
        1, 10, 2, 70, 3, 2, 4, 10, 4, 50, 4, 110, 2, -2, 2, 10, 1, 100, 3, -2, 1, 10, 2, 70, 1, 155, 0, 3, 1, 3,
        30, 4, 90, 4, 150, 3, -3, 2, 10, 2, 80, 2, 120, 2, -2, 1, 10, 1, 90, 2, 4, 3, 20, 3, 50, 0, 2, -3, 2, 0,
        1, 75, 3, -2, 2, 20, 2, 60, 2, 100, 3, 2, 3, 20, 4, 50, 3, 90, 2, -2, 1, 10, 1, 80, 0, 4, 2, 3, 10, 3,
        45, 3, 80, 3, 115, 3, -1, 1, 40, 2, 100, 2, 140, 2, -4, 1, 50, 1, 130, 4, -2, 2, 15, 2, 50, 1, 85, 2,
        195, 0, 2, 3, 3, 0, 4, 75, 2, 4, 3, 20, 4, 90, 3, -2, 1, 2, 2, 90, 1, 130, 3, 3, 3, 40, 3, 75, 4, 150,
        0, 2, -2, 1, 8, 2, 120, 3, 3, 4, 30, 4, 70, 4, 110, 4, 2, 3, 0, 3, 35, 3, 65, 3, 100, 2, 3, 3, 30, 3,
        90, 0, 3, -2, 2, 30, 2, 70, 2, 130, 2, -4, 1, 10, 1, 100, 3, 3, 3, 20, 4, 60, 3, 100, 4, 2, 4, 10, 4,
        75, 3, 150, 3, 190, 0};

    int pos = 0;
    int lastType = 0;
    for(int lane = 0; lane < 61; lane++) {
      // A lane with count 0 carries no frame value and leaves slotTimer as it was.
      int count = data[pos++];
      if(count > 0) {
        lastType = data[pos++];
        lanes[lane].slotTimer = count;
      }
      int placed = 0;
      int cap = 1;
      for(int j = 0; j < count; j++) {
        int keep = 1;
        // Difficulty 1 drops each item with chance two in three, 2 one in two, 3 one in three and
        // 4 one in four. Difficulties 3 and 4 also raise the minimum kept per lane to 2 and 3. Any
        // other value keeps every item.
        if(difficulty == 1) {
          int roll = nextRandom(3);
          if((roll == 1) || (roll == 2)) {
            keep = 0;
          }
        } else if(difficulty == 2) {
          if(nextRandom(2) == 0) {
            keep = 0;
          }
        } else if(difficulty == 3) {
          if(nextRandom(3) == 0) {
            keep = 0;
          }
          cap = 2;
        } else if(difficulty == 4) {
          if(nextRandom(4) == 0) {
            keep = 0;
          }
          cap = 3;
        }
        // An item is dropped only while the lane still holds more than cap items, so a lane keeps
        // at least cap of them. Skipping two entries keeps the read position on the next type and
        // x pair.
        if((keep == 0) && (lanes[lane].slotTimer > cap))
        {
          lanes[lane].slotTimer--;
          pos += 2;
        } else
        {
          // Every item in a lane shares the lane's frame value, and startY keeps the x read from
          // the table.
          lanes[lane].slotItems[placed].frame = lastType;
          lanes[lane].slotItems[placed].type = data[pos++];
          lanes[lane].slotItems[placed].x = data[pos++];
          lanes[lane].slotItems[placed].startY = lanes[lane].slotItems[placed].x;
          lanes[lane].slotItems[placed].alive = true;
          if(nextRandom(3) == 0) {
            lanes[lane].slotItems[placed].wrap = true;
          } else {
            lanes[lane].slotItems[placed].wrap = false;
          }
          if(nextRandom(3) != 0) {
            lanes[lane].slotItems[placed].blocked = true;
          }
          placed++;
        } 
      }
      int anyOpen = 0;
      // After the loop slotTimer equals placed, since every drop lowers it by one. If every kept
      // item came out blocked, the first is opened, so a lane never ends with all of its items
      // blocked.
      for(int m = 0; m < lanes[lane].slotTimer; ++m) {
        if(!lanes[lane].slotItems[m].blocked) {
          anyOpen = 1;
        }
      }
      if(anyOpen == 0) {
        lanes[lane].slotItems[0].blocked = false;
      }
    }

    advanceWave();
    for(int lane = 0; lane < frogCount; lane++) {
      babies[lane].tile = globalRow;
    }
    activeLanes = globalRow;
    startRow = globalRow;
    waveTimer = 0;
    hopLimit = frogRowCur;
    applyTypeStats();
  }

  public int nextRandom(int bound) {
    // The remainder takes the sign of nextInt(), so its absolute value spreads about evenly over 0
    // to bound - 1. Zero comes only from remainder 0, and every other value comes from both signs.
    int value = random.nextInt() % bound;
    if(value < 0) {
      value = 0 - value;
    }
    return value;
  }

  public void advanceWave() {
    // Past level 20 nothing changes. Once set, paused2 stays true while the wave is built and is
    // cleared on each later return.
    if(level > 20) {
      return;
    }
    paused2 = true;
    if(minLives >= 26) {
      paused2 = false;
      return;
    }
    cameraY = -100;
    debugFlag = false;
    scrollToLane(activeLanes);
    int[] order = {0, 1, 16, 29, 30, 31, 44, 59, 60, 9, 51, 14, 46, 24, 36, 6, 54, 15, 17, 43, 45, 2, 58, 18, 42, 3,
        57, 19, 41, 4, 56, 27, 33, 5, 55, 7, 53, 20, 28, 32, 40, 8, 11, 49, 52, 21, 22, 38, 39, 12, 13, 47, 48,
        23, 26, 34, 37, 10, 25, 35, 50};
    // Lanes revealed per wave, indexed by minLives: 9, then twelve waves of 2, then seven of 4.
    // That adds up to exactly 61 lanes over 20 waves.
    int count = ((new int[]{9, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 4, 4, 4, 4, 4, 4, 4})[minLives]);
    // startLives is where this wave starts in the order list, and index 61 lies past its end.
    for(int idx = (startLives); idx < startLives + (count); ++idx) {
      if(idx != 61) {
        lanes[order[idx]].flip = true;
        activeCount++;
        // Every revealed lane adds one 26 pixel row, so a first wave of 9 lanes gives 234.
        scoreTotal2 += (26);
        // A lane revealed before firstActiveSlot pushes the later lanes down one 26 pixel row, so
        // activeLanes and both offsets move by one row to stay on the same lane.
        if((firstActiveSlot != 999) && (firstActiveSlot > order[idx])) {
          activeLanes++;
          scoreOffset += 26;
          cursorCol += 26;
        }
        labelWidth += lanes[order[idx]].slotTimer;
      }
    }
    // Once all 61 lanes are out, startLives stays at 61.
    if(startLives != 61) {
      startLives += (count);
    }
    minLives++;
    globalRow += count;
    // Rebuilds the compact index over revealed lanes only. slotState holds a lane's position in
    // it, laneKind the kind at that position, and laneType the lane number. Entries past the last
    // revealed lane keep 999 from setupLevel, which stops the while loops below.
    int activeIdx = 0;
    for(int lane = 0; lane < 61; lane++) {
      if(lanes[lane].flip) {
        lanes[lane].slotState = activeIdx;
        if(lanes[lane].slotCount == 1) {
          laneKind[activeIdx] = 1;
        } else {
          laneKind[activeIdx] = 0;
        }
        laneType[activeIdx] = lane;
        activeIdx++;
        // firstActiveSlot becomes the lane at compact index activeLanes - 1.
        if(activeIdx == activeLanes) {
          firstActiveSlot = lane;
        }
      }
    }

    for(int lane = 0; lane < frogCount; lane++) {
      if((gameState == 0) && (babies[lane].gone == false)) {
        babies[lane].tile = globalRow;
      }
      if(((gameState == 4) || (gameState == 1)) && (babies[lane].tile >= 0)) {
        // Moves the baby forward to the next kind 1 row.
        while(laneKind[babies[lane].tile] == 0) {
          babies[lane].tile++;
        }
      }
    }

    labelX = 999;
    // An enemy on a kind 1 row is moved forward one row.
    if(laneKind[enemies[0].tile] == 1) {
      enemies[0].tile++;
    }
    if(laneKind[enemies[1].tile] == 1) {
      enemies[1].tile++;
    }
    if(laneKind[enemies[2].tile] == 1) {
      enemies[2].tile++;
    }
    // Moves hopIndex forward to the next kind 1 row.
    while(laneKind[hopIndex] == 0) {
      hopIndex++;
    }
    if((pendingState == 3) || (gameState == 3)) {
      // In stage 3, numCars becomes the total item count of all revealed lanes.
      numCars = labelWidth;
    }
    for(int lane = 0; lane < 61; lane++) {
      // A negative remainder never equals 1, so each revealed lane with items is picked about one
      // time in ten. Its frame value moves one step away from zero, capped at 5 either way, and
      // zero goes to -1.
      if((lanes[lane].flip) && (random.nextInt() % 5 == 1) && (lanes[lane].slotTimer > 0)) {
        for(int m = 0; m < lanes[lane].slotTimer; ++m) {
          if(lanes[lane].slotItems[m].frame > 0) {
            if(lanes[lane].slotItems[m].frame < 5) {
              lanes[lane].slotItems[m].frame++;
            }
          } else if(lanes[lane].slotItems[m].frame > -5) {
            lanes[lane].slotItems[m].frame--;
          }
        }
      }
    }
    cameraY = -100;
    paused2 = false;
  }

  public void applyTypeStats() {
    int[] stats = {54, 19, 27, 16, 26, 18, 32, 18};
    for(int lane = 0; lane < 61; lane++) {
      for(int m = 0; m < lanes[lane].slotTimer; ++m) {
        // The stats table holds a width and stage pair for types 1 to 4: 54 by 19, 27 by 16, 26 by
        // 18 and 32 by 18. Types must stay within 1 to 4. prevX is the tile's row in pixels plus
        // 3.
        lanes[lane].slotItems[m].width = stats[(lanes[lane].slotItems[m].type - 1) * 2];
        lanes[lane].slotItems[m].stage = stats[(lanes[lane].slotItems[m].type - 1) * 2 + 1];
        lanes[lane].slotItems[m].prevX = ((lanes[lane].slotItems[m].tile) * (26) + 3);
      }
    }
  }

  public void logMemoryUsage() {
    // The collection runs first, so freeMemory is measured after it.
    Runtime.getRuntime().gc();
    Runtime.getRuntime().totalMemory();
    long freeMemory = Runtime.getRuntime().freeMemory();
    System.out.println("Total memory is: " + freeMemory);
  }

}
