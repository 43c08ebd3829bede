package EvbeLio;

import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.DeviceControl;
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * Full-screen canvas that paints every state. States 0-4 and 33 draw the scrolling level, with
 * cursorCol as the camera's top edge in level pixels, and other states draw menu and text screens.
 */
/**
 * Game canvas holding the per-frame collision pass. Grid cells are 22 px wide and 26 px tall, and
 * 999 marks an unset lane or index throughout.
 */
/**
 * Game canvas whose fields hold the whole game state that GameTickTask advances each tick.
 */
public class FroggeryCanvas extends FullCanvas implements Runnable {
    Vehicle[] birds = new Vehicle[3];
    boolean paused = false;
    Sound sndAlarm;
    int cursor = 0;
    int cursorY = 0;
    Image arrowActive;
    Image colorBarImage;
	final int screenWidth = 25;
	int bannerTimer = 0;
	int bonusDelta = 0;
	int frogRow = 0;
	boolean startOnIntroExit = true;
	int resetting = 0;
	boolean canRetreat = false;
	final int cellWidth = 0;
	final int cellHeight = 1;
	final int hudHeight = 8;
	final int roadTop = 10;
	final int riverTop = 8;
	int laneSpeed = 0;
	final int goalRow = 999;
	final int laneCount = 3;
	int[] bestTimes = new int[300];
	int frogRowTarget = 0;
	boolean active = false;
	int pausedState = 999;
	boolean saved = false;
	int leftBound = 0;
	int lastCol = 0;
	int blockedCount = 0;
	int bottomBound = 999;
	int logCount = 0;
	int carCount = 0;
	int truckCount = 0;
	final int laneHeight = 11;
	final int frogSize = 15;
	int scoreBase = 0;
	int xOffset = 0;
	int tileSize = 0;
	int mapWidth = 0;
	boolean wideMode = false;
	int jumpSteps = 39;
	int[][] laneTable = { };
	boolean bombReady = false;
	int jumpStep = 0;
	int spriteFrames = 0;
	int bonusTime = 0;
	int textHeight = 0;
	int fontSize = 0;
	int menuX = 0;
	int menuY = 0;
	boolean menuWrap = false;
	boolean loadingFlag = true;
	Image[] bgImages = new Image[4];
	final int colorFrog = 88;
	final int colorBg = 104;
	final int colorText = 1;
	final int colorHud = 2;
	final int colorRoad = 3;
	final int colorRiver = 4;
	final int colorLog = 5;
	final int colorCar = 6;
	final int colorTruck = 7;
	final int colorGoal = 8;
	final int colorLily = 9;
	final int colorSelect = 10, colorShadow = 11;
    final int colorBorder = 12, colorAlert = 13, colorHighlight = 14;
    final int colorDim = 0, colorBright = 1, colorPanel = 2;
	final int colorTitle = 3, colorSub = 4, colorScore = 6;
	final int colorLife = 7, colorBonus = 8, colorWarn = 9, colorAccent = 10;
	final int colorFill = 11, colorMark = 12, colorGrid = 13;
	final int colorTrail = 14, colorSplash = 15, colorFade = 16;
	int screenWidth2;
	final int colorShade = 18, colorTint = 19, colorOutline = 20;
	final int colorBack = 21;
	final int colorFore = 23, colorMuted = 24, colorHint = 25;
	final int colorTip = 26, colorLabel = 27, colorValue = 28, colorKey = 29;
	final int colorNote = 30, colorCursor = 31, colorSlot = 32, colorTimer = 33;
	final int colorBar = 34, colorMenu = 35, colorItem = 36, colorSel = 37;
	final int colorDisabled = 38, colorOk = 39, colorBad = 40;
	final int colorWater = 41, colorSand = 42, colorGrass = 43, colorStone = 44;
	final int colorWood = 45, colorMetal = 46;
	final int colorGlass = 50, cellW = 51, colorInk = 52, colorSnow = 53;
	final int colorIce = 54, colorSky = 55, colorCloud = 56;
	final int colorSun = 60, colorMoon = 61, colorStar = 62, colorNight = 63;
	final int colorDusk = 70, colorDawn = 75, colorMist = 80, colorHaze = 90;
	final int colorSmoke = 91, colorFlame = 92, colorEmber = 93, colorRust = 95;
	final int colorPlum = 96, cellH = 97;
	final int colorLime = 14, colorOlive = 28, colorTeal = 20, colorNavy = 10, colorIndigo = 4;
	final int[] colorPalette = { 300, 200, 150, 100, 60 };
	final int colorCount = 3, colorIndex = 1, colorStep = 5, colorRange = 2;
	final int colorMax = 5, colorMin = 2, tileSize2 = 0, colorShift = 2;
	final int colorBlend = 4, colorMix = 2, colorGamma = 12, colorBias = 300;
	int frameRate = 2;
	final int timerPeriod = 50, timerDelay = 2, timerStart = 84, timerEnd = 180, timerLimit = 15;
	final int lanePeriod = 2, gridCols = 600, rmsSize = 8, rmsRecord = 5, rmsIndex = 5;
	final int saveSlot = 2, saveVersion = 4, saveCount = 20000, saveMax = 6, saveMin = 4;
	final int columns = 30, saveKey = 8, saveData = 6, saveBuffer = 9, saveOffset = 24;
	final int loadFlag = 2, loadCount = 30, loadIndex = 3, loadData = 3;
	final int loadSize = 5, loadOffset = 10, columnCount2 = 20, sndVolume = 4, sndPlaying = 7;
	final int sndIndex = 10;
	final int sndCount = 6, sndMute = 2, sndPan = 100, sndPitch = -2, sndTempo = 5;
	final int sndLoop = 5, sndStop = 5, sndStart = 3, sndQueue = 8, sndPriority = 4;
	final int sndLength = 2, sndMarker = 2, sndBuffer = 1, sndHandle = 3, sndState = 4;
	final int sndFlag = 6, sndName = 1, sndRate = 5, sndDelay = 30;
	// per lane: the number of rocks and their columns, or 999 for none (road lanes and clear verges)
	int[][] laneSafe = {
		{999}, {999}, {999}, {999}, {999}, {999}, {999}, {999}, {999}, {999}, {2, 1, 6}, {999}, {999}, {999},
		{999}, {999}, {999}, {999}, {999}, {999}, {1, 3}, {999}, {999}, {999}, {999}, {999}, {999}, {999}, {999},
		{999}, {2, 0, 7}, {999}, {999}, {999}, {999}, {999}, {999}, {999}, {999}, {999}, {1, 5}, {999}, {999},
		{999}, {999}, {999}, {999}, {999}, {999}, {999}, {2, 2, 6}, {999}, {999}, {999}, {999}, {999}, {999},
		{999}, {999}, {999}, {999}
	};
	// per lane: the number of free columns, then those columns
	int[][] laneExits = {
		{8, 0, 1, 2, 3, 4, 5, 6, 7}, {8, 0, 1, 2, 3, 4, 5, 6, 7}, {8, 0, 1, 2, 3, 4, 5, 6, 7},
		{8, 0, 1, 2, 3, 4, 5, 6, 7}, {8, 0, 1, 2, 3, 4, 5, 6, 7}, {8, 0, 1, 2, 3, 4, 5, 6, 7},
		{8, 0, 1, 2, 3, 4, 5, 6, 7}, {8, 0, 1, 2, 3, 4, 5, 6, 7}, {8, 0, 1, 2, 3, 4, 5, 6, 7},
		{8, 0, 1, 2, 3, 4, 5, 6, 7}, {6, 0, 2, 3, 4, 5, 7}, {8, 0, 1, 2, 3, 4, 5, 6, 7},
		{8, 0, 1, 2, 3, 4, 5, 6, 7}, {8, 0, 1, 2, 3, 4, 5, 6, 7}, {8, 0, 1, 2, 3, 4, 5, 6, 7},
		{8, 0, 1, 2, 3, 4, 5, 6, 7}, {8, 0, 1, 2, 3, 4, 5, 6, 7}, {8, 0, 1, 2, 3, 4, 5, 6, 7},
		{8, 0, 1, 2, 3, 4, 5, 6, 7}, {8, 0, 1, 2, 3, 4, 5, 6, 7}, {7, 0, 1, 2, 4, 5, 6, 7},
		{8, 0, 1, 2, 3, 4, 5, 6, 7}, {8, 0, 1, 2, 3, 4, 5, 6, 7}, {8, 0, 1, 2, 3, 4, 5, 6, 7},
		{8, 0, 1, 2, 3, 4, 5, 6, 7}, {8, 0, 1, 2, 3, 4, 5, 6, 7}, {8, 0, 1, 2, 3, 4, 5, 6, 7},
		{8, 0, 1, 2, 3, 4, 5, 6, 7}, {8, 0, 1, 2, 3, 4, 5, 6, 7}, {8, 0, 1, 2, 3, 4, 5, 6, 7},
		{6, 1, 2, 3, 4, 5, 6}, {8, 0, 1, 2, 3, 4, 5, 6, 7}, {8, 0, 1, 2, 3, 4, 5, 6, 7},
		{8, 0, 1, 2, 3, 4, 5, 6, 7}, {8, 0, 1, 2, 3, 4, 5, 6, 7}, {8, 0, 1, 2, 3, 4, 5, 6, 7},
		{8, 0, 1, 2, 3, 4, 5, 6, 7}, {8, 0, 1, 2, 3, 4, 5, 6, 7}, {8, 0, 1, 2, 3, 4, 5, 6, 7},
		{8, 0, 1, 2, 3, 4, 5, 6, 7}, {7, 0, 1, 2, 3, 4, 6, 7}, {8, 0, 1, 2, 3, 4, 5, 6, 7},
		{8, 0, 1, 2, 3, 4, 5, 6, 7}, {8, 0, 1, 2, 3, 4, 5, 6, 7}, {8, 0, 1, 2, 3, 4, 5, 6, 7},
		{8, 0, 1, 2, 3, 4, 5, 6, 7}, {8, 0, 1, 2, 3, 4, 5, 6, 7}, {8, 0, 1, 2, 3, 4, 5, 6, 7},
		{8, 0, 1, 2, 3, 4, 5, 6, 7}, {8, 0, 1, 2, 3, 4, 5, 6, 7}, {6, 0, 1, 3, 4, 5, 7},
		{8, 0, 1, 2, 3, 4, 5, 6, 7}, {8, 0, 1, 2, 3, 4, 5, 6, 7}, {8, 0, 1, 2, 3, 4, 5, 6, 7},
		{8, 0, 1, 2, 3, 4, 5, 6, 7}, {8, 0, 1, 2, 3, 4, 5, 6, 7}, {8, 0, 1, 2, 3, 4, 5, 6, 7},
		{8, 0, 1, 2, 3, 4, 5, 6, 7}, {8, 0, 1, 2, 3, 4, 5, 6, 7}, {8, 0, 1, 2, 3, 4, 5, 6, 7},
		{8, 0, 1, 2, 3, 4, 5, 6, 7}
	};
	int levelCount = 6, levelIndex = 16;
	// per mode: the clock at the start in seconds, then the seconds each new level adds
	int[][] levelData = {
		{45, 10, 10, 12, 12, 14, 14, 16, 16, 18, 18, 20, 20, 20, 20, 20, 20, 20, 20, 20},
		{45, 10, 10, 12, 12, 14, 14, 16, 16, 18, 18, 20, 20, 20, 20, 20, 20, 20, 20, 20},
		{45, 10, 10, 12, 12, 14, 14, 16, 16, 18, 18, 20, 20, 20, 20, 20, 20, 20, 20, 20},
		{45, 10, 10, 12, 12, 14, 14, 16, 16, 18, 18, 20, 20, 20, 20, 20, 20, 20, 20, 20},
		{45, 10, 10, 12, 12, 14, 14, 16, 16, 18, 18, 20, 20, 20, 20, 20, 20, 20, 20, 20}
	};
	int[] levelStarts = { 300, 300, 60, 60, 300 };
	int[] idleChance = { 600, 600, 600, 600, 600 };
	int[] fallChance = { 100, 100, 100, 300, 100 };
	// per mode and pick-up slot: {power-up type, chance in 100}
	int[][][][] levelFrames = {
		{ { {1, 20}, {6, 20}, {12, 20}, {9, 15}, {10, 15}, {11, 10} }, { {14, 100} }, { {7, 50}, {2, 50} } },
		{ { {1, 50}, {12, 50} }, { {14, 100} }, { {7, 50}, {2, 50} } },
		{ { {7, 50}, {2, 50} }, { {14, 100} }, { {3, 34}, {8, 33}, {13, 33} } },
		{ { {7, 50}, {2, 50} }, { {14, 100} }, { {4, 100} } },
		{ { {1, 25}, {9, 25}, {10, 25}, {11, 25} }, { {14, 100} }, { {7, 100} } }
	};
	boolean[] levelDone = new boolean[6];
	int[] levelSpeeds = new int[6];
	int[] columnOffsets = new int[6];
	boolean[] levelUnlocked = new boolean[6];
	boolean[] levelStarred = new boolean[6];
	int[] levelScores = new int[6];
    int[] levelTable = new int[6];
	int[] levelNames = new int[6];
	boolean holdingFire = false;
	int dragX = 0;
	int dragY = 0;
	boolean dragging = false;
	int dyingTimer = 0;
	boolean dragLocked = false;
	int touchStart = 0;
	final int touchLimit = 2;
	int[][] gridCells = { { 2, -9 }, { 2, -9 }, { 1, -8 }, { 1, -8 }, { 0, -7 }, { -1, -7 }, { -1, -7 }, { -2, -7 }, { -3, -7 }, { -3, -7 }, { -4, -7 }, { -5, -8 }, { -5, -8 }, { -6, -9 }, { -6, -9 } };
	int[][] gridRows = { { 5, -9 }, { 5, -8 }, { 4, -7 }, { 3, -6 }, { 2, -6 }, { 1, -5 }, { -1, -5 }, { -2, -5 }, { -3, -5 }, { -5, -5 }, { -6, -6 }, { -7, -6 }, { -8, -7 }, { -9, -8 }, { -9, -9 } };
	int[][] gridCols2 = { { 8, -10 }, { 7, -8 }, { 6, -7 }, { 4, -6 }, { 3, -5 }, { 1, -5 }, { 0, -4 }, { -2, -4 }, { -4, -4 }, { -5, -5 }, { -7, -5 }, { -8, -6 }, { -10, -7 }, { -11, -8 }, { -12, -10 } };
	int[][] gridFlags = { { 13, -10 }, { 11, -8 }, { 10, -7 }, { 8, -6 }, { 6, -4 }, { 4, -4 }, { 2, -3 }, { 0, -3 }, { -2, -3 }, { -4, -4 }, { -6, -4 }, { -8, -6 }, { -10, -7 }, { -11, -8 }, { -13, -10 } };
	int[][] gridCosts = { { -303, -175 }, { -274, -218 }, { -238, -257 }, { -197, -289 }, { -152, -315 }, { -103, -334 }, { -52, -346 }, { 0, -350 }, { 52, -346 }, { 103, -334 }, { 152, -315 }, { 197, -289 }, { 238, -257 }, { 274, -218 }, { 303, -175 } };
	boolean gridDirty = false;
	int scoreTotal = 0;
	int scoreBase2 = 0;
	boolean dirty2 = false;
	boolean scoreBonusOn = true;
	final int fpsTarget = 25;
	final int fpsLimit = 40;
	final int fpsCount = 100;
	boolean fpsShown = false;
	int[] animX = new int[40];
	int[] animY = new int[40];
	int[] animTime = new int[40];
	int[] animSpeed = new int[40];
	int animIndex = 0;
	boolean animLoop = false;
	boolean animDone = false;
	int difficulty2 = 0;
	int levelChoice = 1;
	boolean introDone = true;
	boolean titleShown = false;
	int menuCount = 0;
	int lastType = 99;
	int comboCount = 0;
	// the dial: up, down, left, right
	int[] keyMap = { -1, -2, -3, -4 };
	int[] actionKeys = { 0, 1, 2, 3 };
	boolean menuOpened = true;
	int textIndex = 0;
	int menuIndex = 1;
	boolean optionsEntered = true;
	boolean textShown = false;
	boolean textBold = false;
	int textColor = 0;
	int textSize = 0;
	boolean inSubMenu = false;
	boolean frogBabyLoaded = false;
	boolean frogCatapultLoaded = false;
	int inputCode = 0;
	int inputLen = 0;
	int inputMax = 0;
	boolean inputShift = false;
	boolean inputAlt = false;
	int animFrame2 = 0;
	int animTimer = 2;
	int birdCount = 5;
	int birdsLeft = 0;
	boolean arrowsLoaded = false;
	int hopCount = 6;
	// set only by the constructor
	int demoStep, demoTimer, hudX, hudY, hudAlpha, hudDirty, charIndex, charCount, recordId;
	int stateIdle, stateRun, statePause, stateOver, stateWin, stateMin, stateRef, stateAlt;
	int spriteIndex, spriteMax, labelSize, maxLevel, minLevel, startLevel, levelState, widthVal, rowStep;
	int depthVal, biasVal, pendingTarget, targetVal, panelHeight, rowSpacing, rowGap, imgIndex, imgWidth, imgHeight;
	boolean restartRequested, fireHeld, itemSelected, buttonActive, buttonEnabled, buttonHover, rightPressed;
	boolean downPressed, pauseOnLoss, randomSeeded, randomFlag, carsOn, imgLoaded;
	short[] spriteIds;
	Image[] spriteSheets, buttonImages, digitImages, splashImages, rippleImages, powerUpImages, explosionImages, effectImages;
	Timer frameTimer2;
	GameTickTask frameTask;
	// used only by the game tick
	int frameCount, errorCode, pathY, pathIndex;
	boolean hasFocus, debugMode, frogDrowning, musicOn, menuOpen, keyUp, keyDown, keyRight, highScoreNew, labelCenter;

    public FroggeryCanvas(Display display) {
        babiesHorzLoaded = false;
        active2 = false;
        resumeRequested = false;
        restartRequested = false;
        exitRequested = false;
        demoMode = 0;
        demoStep = 0;
        demoTimer = 0;
        demoDone = false;
        soundEnabled = true;
        hudX = 208;
        hudY = 17;
        frameDelay = 17;
        hudAlpha = 11;
        hudVisible = 11;
        hudDirty = 20;
        hudFlash = false;
        flashTimer2 = 0;
        flashCount = 0;
        showGameOverImage = true;
        creditsShown = true;
        // glyph per character code in scores.png: A-Z, 0-9, then punctuation; 48 is blank
        charBuf = new char[256];
        for (int i = 0; i < 256; i++) charBuf[i] = 48;
        for (int i = 0; i < 26; i++) charBuf['A' + i] = (char) i;
        for (int i = 0; i < 10; i++) charBuf['0' + i] = (char) (26 + i);
        for (int i = 0; i < 12; i++) charBuf["!'x()+,-.?[]".charAt(i)] = (char) (36 + i);
        charIndex = 0;
        charCount = 0;
        charReady = true;
        charShift = true;
        charWidth = 0;
        charDone = false;
        recordStore = null;
        recordId = 0;
        maxHits = 5;
        debugFlag = false;
        lanesActive = new boolean[61];
        stateIdle = 0;
        stateRun = 1;
        statePause = 2;
        stateOver = 3;
        stateWin = 4;
        deadFlag = 5;
        safeTimer = 0;
        fromDir = 0;
        fireHeld = false;
        quitRequested = true;
        redrawNeeded = true;
        difficulty = 1;
        menuCursor = 1;
        stageLoaded = new boolean[5];
        screenWidth2 = 0;
        canvasWidth = 176;
        stateMin = 22;
        stateRef = 26;
        stateAlt = 8;
        spriteSheets = new Image[3];
        roadTileA = new short[canvasWidth * 26];
        roadTileB = new short[canvasWidth * 26];
        roadTileC = new short[canvasWidth * 26];
        blackTile = new short[canvasWidth * 26];
        spriteIds = new short[578];
        levelSelector = 0;
        spriteIndex = 0;
        spriteMax = 99;
        messageTimer = 0;
        countdown = 9;
        hitStreak = 0;
        labelSize = 2;
        hopping = false;
        labelX = 999;
        labelY = 999;
        labelWidth = 0;
        labelHeight = 12;
        vehicles = new Vehicle[labelHeight];
        activeLane = 99;
        itemSelected = false;
        buttonIndex = 0;
        buttonFocus = 0;
        buttonDown = 999;
        logoFrogry = new int[30];
        logoHead = 999;
        buttonActive = true;
        buttonY = 0;
        buttonColor = 999;
        buttonEnabled = false;
        buttonVisible = false;
        buttonHover = false;
        buttonFlash = false;
        bonusCount2 = 0;
        hasBoat = false;
        rightPressed = false;
        downPressed = false;
        pauseOnLoss = false;
        flagW = false;
        backPressed = false;
        maxLanes = 61;
        minLives = 0;
        startLives = 0;
        maxLevel = 18;
        minLevel = 0;
        startLevel = 1;
        levelLoaded = false;
        nameText = "";
        scoreText = "";
        footer = "";
        hintText = "";
        hintIndex = 0;
        hiScoreSaved = false;
        hintTimer = 58;
        hintCount = 0;
        randomSeeded = false;
        randomSeed = 0;
        randomFlag = true;
        gameState = 6;
        levelState = 6;
        endedState = 999;
        pendingState = 999;
        frameTimer = 0;
        lastTick = 0;
        idleTicks = 0;
        frogCount = 6;
        numCars = 0;
        carryingItem = true;
        carsOn = false;
        laneKind = new int[61];
        laneType = new int[61];
        activeCount = 0;
        widthVal = 0;
        rowStep = 1;
        caseFlag = 1;
        depthVal = 7;
        globalRow = -1;
        cycleVal = 4;
        activeLanes = -1;
        frogRowCur = cycleVal;
        ampVal = 0;
        freqVal = 0;
        biasVal = 999;
        pendingTarget = 999;
        eventRow = 999;
        eventTile = 999;
        marginVal = 0;
        padVal = 0;
        anchorVal = 10;
        originVal = 10;
        targetVal = 0;
        hopStep = 0;
        destVal = 0;
        flagOn = false;
        scores = new int[25];
        nameTable = new String[25];
        bonusFrames = 0;
        coinCount = 0;
        respawnTimer = 0;
        immunity = 0;
        bonusTime2 = 0;
        bonusCount = 0;
        elseState = 999;
        panelHeight = 22;
        multiplier = 0;
        tempCount = 20;
        seed = 0;
        frameTimer2 = new Timer();
        frameTask = new GameTickTask(this);
        depth = 0;
        level = 1;
        rowSpacing = 1;
        rowGap = 2;
        rowCount = 3;
        columnCount = 4;
        cellCount = 5;
        enemies = new Vehicle[3];
        babies = new Vehicle[6];
        ducks = new Vehicle[birdCount];
        lanes = new Lane[61];
        groupActive = false;
        running = true;
        bgImages2 = new Image[2];
        shieldImages = new Image[5];
        hudIcons = new Image[6];
        gameOverImage = null;
        glyphImages = new Image[80];
        buttonImages = new Image[2];
        catapultImages = new Image[2];
        catapultBaseImages = new Image[2];
        powerBarImages = new Image[2];
        vergeImages = new Image[3];
        babyProjectileImages = new Image[4];
        imgLoaded = false;
        imgIndex = 3;
        digitImages = new Image[10];
        imgWidth = 22;
        imgHeight = 10;
        frogImages = new Image[2];
        splashImages = new Image[3];
        rippleImages = new Image[3];
        babyVertImages = new Image[5];
        babyHorzImages = new Image[4];
        frogNorthFrames = new Image[4];
        frogSouthFrames = new Image[4];
        frogEastFrames = new Image[4];
        frogWestFrames = new Image[4];
        bombImages = new Image[4];
        frogSouthDetonatorFrames = new Image[4];
        frogEastDetonatorFrames = new Image[4];
        frogWestDetonatorFrames = new Image[4];
        frogNorthRocketImages = new Image[4];
        frogSouthRocketImages = new Image[4];
        frogEastRocketImages = new Image[4];
        frogWestRocketImages = new Image[4];
        frogNorthBombImages = new Image[4];
        frogSouthBombImages = new Image[4];
        frogEastBombImages = new Image[4];
        frogWestBombImages = new Image[4];
        frogBabyNorthImages = new Image[4];
        carImages2 = new Image[4];
        frogBabyEastImages = new Image[4];
        carImages = new Image[4];
        deadFrogFrames = new Image[3];
        itemImages = new Image[6];
        arrowImages = new Image[4];
        markerImages = new Image[4];
        powerUpImages = new Image[14];
        bannerImages = new Image[49];
        explosionImages = new Image[5];
        effectImages = new Image[4];
        cursorCol = 26;
        cameraY = 0;
        sndAlarm = new Sound(
                readResourceBytes("/titletune.ott", 136), Sound.FORMAT_TONE);
        sndAlarm.setGain(130);
        for (int i = 0; i < frogCount; i++) babies[i] = new Vehicle();
        for (int i = 0; i < 12; i++) vehicles[i] = new Vehicle();
        for (int i = 0; i < 3; i++) birds[i] = new Vehicle();
        for (int i = 0; i < 25; i++) { scores[i] = 0; nameTable[i] = "AAAAAA"; }
        for (int i = 0; i < 300; i++) bestTimes[i] = 0;
        for (int i = 0; i < 5; i++) stageLoaded[i] = false;
        for (int i = 0; i < birdCount; i++) ducks[i] = new Vehicle();
        for (int i = 0; i < 3; i++) enemies[i] = new Vehicle();
        loadScores();
        for (int i = 0; i < 61; i++) lanes[i] = new Lane();

        try {
            loadSpriteStrip("/powerups.png", powerUpImages, 14, 20, 20, true);
            loadSpriteStrip("/scores.png", bannerImages, 49, 8, 10, true);
            hudBanner = Image.createImage("/downarrow.png");
            loadSpriteStrip("/clrsmallwhitefill.png", bgImages2, 2, 88, 52,
                    true);
            gameOverImage = Image.createImage("/Title.png");
            loadSpriteStrip("/explosions.png", explosionImages, 5, 41, 24, true);
            frameTimer2.schedule(frameTask, (long) timerPeriod, (long) timerPeriod);
            arrowActive = Image.createImage("/selectionbar.png");
            colorBarImage = Image.createImage("/colorbar.png");
        } catch (Exception e) {
            // a failed load leaves the remaining images unset
        }
    }
	
	
	
	//Canvas Variables
	int canvasWidth;
	
	//Positioning Setup
	int cursorCol;
	int[] jumpFrames = {10, 10, 8, 8, 6, 6, 4, 3, 6};
	
	
	//Level Setups
	int level;
	boolean levelLoaded;
	int gameState;
	
	//Level Info
	Lane[]	lanes;
	
	
	//Tiles
	short[] roadTileA;
	short[] roadTileB;
	short[] roadTileC;
	short[] blackTile;
	
	//Images
	Image imgSingle;
	Image[] hudIcons;   
	Image[] imgSetAk; 
	Image lorryImage;
	Image lorryFlippedImage; 
	Image ambulanceBaseImage;       
	Image carFlippedImage; 
	    
	Image[] shieldImages;
	Image[] glyphImages;  
	
	Image hudBanner;
	    
	Image bgImage;
	    
	Image carImage;
	
	Image ambulanceImage;
	Image bikeImage;
	Image hippyVanImage;
	
	Image[] frogNorthFrames;
	Image[] frogSouthFrames;
	Image[] frogEastFrames;
	Image[] frogWestFrames;
	Image[] bombImages;
	Image[] frogSouthDetonatorFrames;
	Image[] frogEastDetonatorFrames;
	Image[] frogWestDetonatorFrames;
	Image[] deadFrogFrames;
	
	int loadProgress;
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
            lorryImage  = Image.createImage("/lorry.png");
            lorryFlippedImage = Image.createImage("/tanker.png");
            carFlippedImage   = Image.createImage("/porsche.png");
            ambulanceBaseImage  = Image.createImage("/whitevan.png");
            
            hippyVanImage = Image.createImage("/hippyvan.png");
            
            loadProgress++;
            
            carImage  = Image.createImage("/car.png");
            
            ambulanceImage = Image.createImage("/ambulance.png");
            bikeImage = Image.createImage("/bike.png");
            
            imgSingle  = Image.createImage("/rock.png");
       
            bgImage = Image.createImage("/pothole.png");
            
            loadSpriteStrip("/shield.png", shieldImages, 5, 27, 27, true);
            
            
            
            loadProgress++;
        } catch (Exception e) { }

        loadSpriteStrip("/Lives.png", hudIcons,  6, 30, 22, true);
        loadSpriteStrip("/frognorth.png", frogNorthFrames,  4, 17, 34, true);
        loadSpriteStrip("/frogsouth.png", frogSouthFrames,  4, 17, 34, true);
        loadSpriteStrip("/frogwest.png", frogWestFrames,  4, 34, 17, false);
        loadProgress++;
        loadSpriteStrip("/frogeast.png", frogEastFrames,  4, 34, 17, false);
        loadSpriteStrip("/frognorthdetonator.png", bombImages,  4, 17, 34, true);
        loadSpriteStrip("/frogsouthdetonator.png", frogSouthDetonatorFrames,  4, 17, 34, true);
        loadSpriteStrip("/frogwestdetonator.png", frogWestDetonatorFrames,  4, 34, 17, false);
        loadSpriteStrip("/frogeastdetonator.png", frogEastDetonatorFrames,  4, 34, 17, false);
        loadSpriteStrip("/frogdead.png", deadFrogFrames,  3, 19, 23, true);
        loadProgress++;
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
        loadProgress++;

        try {
            BlankSprite = Image.createImage("/Black.png");
        } catch (Exception e) { }

        Image blackPiece = DirectUtils.createImage(176, 26, 0x000000);
        DirectGraphics g3 = DirectUtils.getDirectGraphics(blackPiece.getGraphics());
        g3.drawImage(BlankSprite, 0, 0, Graphics.TOP | Graphics.LEFT, 0);
        g3.getPixels(blackTile, 0, 176, 0, 0, 176, 26, DirectGraphics.TYPE_USHORT_4444_ARGB);

        levelLoaded = true;
        loadProgress++;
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

                if (current.charAt(0) == '>' && !canRetreat && row >= resetting) {
                    if (arrowIndex == lineStart) {
                        g.drawImage(arrowActive, 2, y - 1, Graphics.TOP | Graphics.LEFT, 0);
                    } else {
                        g.drawImage(colorBarImage, 2, y - 2, Graphics.TOP | Graphics.LEFT, 0);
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
                } else if (!canRetreat && row >= resetting) {
                    if (row - resetting >= 15) {
                        
                    	g.fillPolygon(new int[]{2, canvasWidth - 2, canvasWidth - 2, 2}, 0, new int[]{174, 174, 186, 186}, 0, 4, 0xFF44FFFF);
                        
                        g.drawImage(hudBanner, 80, 176, Graphics.TOP | Graphics.LEFT, 0);
                        canRetreat = true;
                    } else {
                        int[] xPoints = {2, canvasWidth - 2, canvasWidth - 2, 2};
                        int[] yPoints = {y - 2, y - 2, y + 10 + 1, y + 10 + 1};

                        if (!dialogOpen || y != 6) {
                            if (y == 6 && resetting == 0) {
                            	
                            	g.fillPolygon(xPoints, 0, yPoints, 0, 4, 0xFF005555);
                            
                            } else {
                                g.drawImage(colorBarImage, 2, y - 2, Graphics.TOP | Graphics.LEFT, 0);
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
            if (row >= resetting) {
                y += 12;
            }
            row++;
        }
        if (clickedOption > 1 && !dialogOpen) {
            g.fillPolygon(new int[]{2, canvasWidth - 2, canvasWidth - 2, 2}, 0, new int[]{192, 192, 192, 192}, 0, 4, 0xFF000000);
        }

        if (resetting > 0) {           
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
            if (lanes[laneIdx].flip) { 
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
        try { dis.close(); } catch (Exception e) { }
        return data;
    }

    byte[] defaultBytes() {
        return new byte[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
    }
	

  int savedState = 0;
  int lives = 0;
  boolean gameOver = false;
  boolean paused2 = false;
  Sound deathSound;
  Sound lowTime1Sound;
  Sound lowTime2Sound;
  Sound lowTime3Sound;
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
  Image[] numberImages = new Image[3];
  int scrollOffset;
  int elapsedTime;
  final int maxLanes;
  final int frameDelay;
  int bestScore;
  int firstActiveSlot;
  boolean keyHeld;
  boolean markerLoaded;
  int hudState;
  boolean rocketImagesLoaded;
  boolean powerBarLoaded;
  boolean babiesVertLoaded;
  boolean babiesHorzLoaded;
  int scoreOffset;
  int lastKeyCode;
  boolean loading;
  final int deadFlag;
  int maxHits;
  boolean debugFlag;
  int waveTimer;
  boolean[] stageLoaded;
  int labelX;
  int labelWidth;
  int labelHeight;
  Vehicle[] vehicles;
  int activeLane;
  int buttonColor;
  boolean carryingItem;
  boolean helpShown;
  int rescuedCount;
  boolean isSafe;
  int minLives;
  int startLives;
  String nameText;
  int hintCount;
  static Random random = new Random();
  int randomSeed;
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
  int globalRow;
  int cycleVal;
  int activeLanes;
  int frogRowCur;
  int endRow;
  int eventTile;
  int hopStep;
  int destVal;
  int bonusState;
  int multiplier;
  Vehicle[] enemies;
  Vehicle[] babies;
  boolean showHelp;
  Image imgOverlay;
  Image backgroundImage;
  Image titleImage;
  Image[] powerBarImages;
  Image[] catapultBaseImages;
  Image[] babyProjectileImages;
  Image[] catapultImages;
  Image[] vergeImages;
  Image[] babyVertImages;
  Image[] babyHorzImages;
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
  Image[] carImages2;
  Image[] frogBabyEastImages;
  Image[] carImages;
  Image splashImage;
  Image[] markerImages;
  Image[] duckImages;
  Image[] spriteImages;
  Image[] projectileImages;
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
    multiplier = 0;
    scrollOffset = 0;
    buttonIndex = 0;
    comboCount = 0;
    resetCounters();
    if(!levelLoaded) {
      loadImages();
    }
    backgroundImage = null;
    titleImage = null;
    multiplier += levelData[pendingState][0];
    // Difficulty 1 doubles the time and 2 gives one and a half times. Multiplying before dividing
    // turns 45 into 67 rather than 66.
    if(difficulty2 == 1) {
      multiplier *= 2;
    } else if(difficulty2 == 2) {
      multiplier = multiplier * 3 / 2;
    }
    enemies[0].alive = false;
    enemies[1].alive = false;
    enemies[2].alive = false;
    enemies[0].lifetime = 0;
    enemies[1].lifetime = 0;
    enemies[2].lifetime = 0;
    for(int i = 0; i < 3; i++) {
      birds[i].inPlay = false;
    }
    idleTicks = 0;
    frameTimer = 0;
    roundActive = true;
    // Any failure in here shows the message, leaves stageLoaded[pendingState] false and does not
    // clear loading.
    try {
      // Sound type 1 is the Nokia tone format. Gain runs from 0 to 255, so the first three sounds
      // play quieter than the rest.
      sndJump = new Sound(readResourceBytes("/mytone.ott", 28), 1);
      sndJump.setGain(100);
      newLevelSound = new Sound(readResourceBytes("/dead2.ott", 15), 1);
      newLevelSound.setGain(100);
      deathSound = new Sound(readResourceBytes("/outoftime.ott", 42), 1);
      deathSound.setGain(100);
      landSound = new Sound(readResourceBytes("/powerup.ott", 27), 1);
      landSound.setGain(255);
      lowTime1Sound = new Sound(readResourceBytes("/LowTime1.ott", 24), 1);
      lowTime1Sound.setGain(255);
      lowTime2Sound = new Sound(readResourceBytes("/LowTime2.ott", 24), 1);
      lowTime2Sound.setGain(255);
      lowTime3Sound = new Sound(readResourceBytes("/LowTime3.ott", 25), 1);
      lowTime3Sound.setGain(255);
      bonusSound = new Sound(readResourceBytes("/WearingOff.ott", 12), 1);
      bonusSound.setGain(255);
      if(!birdLoaded) {
        loadSpriteStrip("/bird.png", numberImages, 3, 31, 30, true);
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
          babies[i].moveCounter = 11;
          babies[i].height = 11;
          babies[i].carried = false;
          babies[i].col = frogRowCur - i;
          babies[i].row = globalRow;
          babies[i].moveTimer = 0;
          babies[i].dir = 1;
          babies[i].energy = 30;
          babies[i].bonus = 0;
          babies[i].hold = 0;
        }
        if(!crystalLoaded) {
          imgOverlay = Image.createImage("/savecrystal.png");
          crystalLoaded = true;
        }
        if(!frogBabyLoaded) {
          loadSpriteStrip("/frogbabynorth.png", frogBabyNorthImages, 4, 17, 34, true);
          loadSpriteStrip("/frogbabysouth.png", carImages2, 4, 17, 34, true);
          loadProgress++;
          loadSpriteStrip("/frogbabywest.png", carImages, 4, 34, 17, false);
          loadSpriteStrip("/frogbabyeast.png", frogBabyEastImages, 4, 34, 17, false);
          frogBabyLoaded = true;
        }
        if(!babiesHorzLoaded) {
          loadSpriteStrip("/babieshorz.png", babyHorzImages, 4, 11, 11, false);
          babiesHorzLoaded = true;
        }
        loadProgress++;
      } else if(pendingState == 1) {
        savedState = 0;
        if(!crystalLoaded) {
          imgOverlay = Image.createImage("/savecrystal.png");
          crystalLoaded = true;
        }
        numCars = 5;
        numTrucks = 2;
        goalTotal = numCars + numTrucks;
        frogCount = 4;
        carryingItem = true;
        rescuedCount = 0;
        int column = -1;
        // The lead baby has link 99 and each other follows the one before it. Columns start at -1
        // and drop by one per baby, so the four start at -1 to -4.
        for(int i = 0; i < frogCount; i++) {
          babies[i].gone = false;
          babies[i].alive = false;
          babies[i].moveCounter = 11;
          babies[i].height = 11;
          // The first baby leads, each other one follows the baby before it
          if(i == 0) {
            babies[i].link = 99;
          } else {
            babies[i].link = i - 1;
          }
          babies[i].col = column;
          babies[i].row = globalRow;
          babies[i].step = 1;
          babies[i].moveTimer = 0;
          babies[i].following = false;
          babies[i].rescued = false;
          babies[i].flying = false;
          babies[i].energy = 30;
          babies[i].carried = false;
          babies[i].bonus = 0;
          babies[i].hold = 0;
          column--;
        }
        buttonVisible = false;
        babyCounter = 0;
        if(!babiesVertLoaded) {
          loadSpriteStrip("/babiesvert.png", babyVertImages, 5, 11, 11, true);
          babiesVertLoaded = true;
        }
        loadProgress++;
        if(!babiesHorzLoaded) {
          loadSpriteStrip("/babieshorz.png", babyHorzImages, 4, 11, 11, false);
          babiesHorzLoaded = true;
        }
        loadProgress = 10;
      } else if(pendingState == 2) {
        numCars = 5 + difficulty2 * 3;
        numTrucks = 2;
        goalTotal = numCars + numTrucks;
        if(!markerLoaded) {
          markerLoaded = true;
          loadSpriteStrip("/marker.png", markerImages, 4, 24, 24, true);
        }
        if(!rocketImagesLoaded) {
          loadSpriteStrip("/arrows.png", arrowImages, 4, 17, 10, true);
          loadSpriteStrip("/rockets.png", duckImages, 4, 15, 15, true);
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
          loadSpriteStrip("/smartbomb.png", bgImages, 4, 21, 21, true);
          rocketImagesLoaded = true;
        }
        loadProgress = 10;
      } else if(pendingState == 3 || pendingState == 4) {
        activeLane = 99;
        buttonColor = 999;
        cycleVal = 2;
        frogRowCur = cycleVal;
        for(int i = 0; i < labelHeight; i++) {
          // The remainder runs from -4 to 4, so its absolute value plus one gives a column from 1
          // to 5.
          int column = random.nextInt() % 5;
          if(column < 0) {
            column = 0 - column;
          }
          column++;
          vehicles[i].col = column;
          vehicles[i].row = 0;
          vehicles[i].prevX = 0;
          vehicles[i].flying = vehicles[i].landed = false;
          vehicles[i].riderIndex = 999;
          vehicles[i].power = 0;
          vehicles[i].angle = 0;
          vehicles[i].frame = 1;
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
          loadSpriteStrip("/catapult.png", catapultBaseImages, 2, 23, 22, true);
          loadSpriteStrip("/catapultarm.png", catapultImages, 2, 13, 13, true);
          loadProgress++;
          loadSpriteStrip("/roadandgrass2.png", vergeImages, 3, 176, 26, false);
          loadProgress++;
        }
        if(pendingState == 3) {
          loadSpriteStrip("/tnt.png", projectileImages, 4, 17, 17, true);
          if(!markerLoaded) {
            loadSpriteStrip("/marker.png", markerImages, 4, 24, 24, true);
            markerLoaded = true;
          }
          loadProgress++;
        }
        if(pendingState == 4) {
          frogCount = 5;
          numCars = difficulty2;
          numTrucks = 2;
          goalTotal = numCars + numTrucks;
          for(int i = 0; i < frogCount; i++) {
            // Rows are 26 pixels tall, so prevX is the baby's row in pixels. The five babies get
            // columns 0 to 4.
            babies[i].prevX = globalRow * 26;
            babies[i].row = globalRow;
            babies[i].col = i % 7;
            babies[i].dir = 1;
            babies[i].alive = true;
            babies[i].gone = false;
            babies[i].flying = false;
            babies[i].energy = 30;
            babies[i].rocket = false;
            babies[i].hit = false;
            babies[i].following = false;
            babies[i].carried = false;
            babies[i].waiting = true;
            babies[i].moveTimer = 0;
            babies[i].targetTile = 999;
            babies[i].bonus = 0;
            babies[i].hold = 0;
            babies[i].bouncing = false;
          }
          if(!frogCatapultLoaded) {
            loadSpriteStrip("/frogapults.png", babyProjectileImages, 4, 15, 15, true);
            frogCatapultLoaded = true;
          }
          loadProgress++;
          if(!babiesVertLoaded) {
            loadSpriteStrip("/babiesvert.png", babyVertImages, 5, 11, 11, true);
            babiesVertLoaded = true;
          }
          loadProgress++;
          if(!babiesHorzLoaded) {
            loadSpriteStrip("/babieshorz.png", babyHorzImages, 4, 11, 11, false);
            babiesHorzLoaded = true;
          }
          loadProgress = 10;
        }
      }
      stageLoaded[pendingState] = true;
      loading = false;
    } catch(Exception e) {
      logAt("Error loading graphics");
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
    screenWidth2 = 0;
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
        if(difficulty2 == 1) {
          int roll = nextRandom(3);
          if((roll == 1) || (roll == 2)) {
            keep = 0;
          }
        } else if(difficulty2 == 2) {
          if(nextRandom(2) == 0) {
            keep = 0;
          }
        } else if(difficulty2 == 3) {
          if(nextRandom(3) == 0) {
            keep = 0;
          }
          cap = 2;
        } else if(difficulty2 == 4) {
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
            lanes[lane].slotItems[placed].wrapped = true;
          } else {
            lanes[lane].slotItems[placed].wrapped = false;
          }
          if(nextRandom(3) != 0) {
            lanes[lane].slotItems[placed].blocking = true;
          } else {
            lanes[lane].slotItems[placed].blocking = false;
          }
          placed++;
        } 
      }
      int anyOpen = 0;
      // After the loop slotTimer equals placed, since every drop lowers it by one. If every kept
      // item came out blocked, the first is opened, so a lane never ends with all of its items
      // blocked.
      for(int m = 0; m < lanes[lane].slotTimer; ++m) {
        if(!lanes[lane].slotItems[m].blocking) {
          anyOpen = 1;
        }
      }
      if(anyOpen == 0) {
        lanes[lane].slotItems[0].blocking = false;
      }
    }

    advanceWave();
    for(int lane = 0; lane < frogCount; lane++) {
      babies[lane].row = globalRow;
    }
    activeLanes = globalRow;
    bonusTimer = globalRow;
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
    if(minLives >= 20) {
      paused2 = false;
      return;
    }
    cameraY = -100;
    debugFlag = false;
    locateCursor(activeLanes);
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
        screenWidth2 += (26);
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
        babies[lane].row = globalRow;
      }
      if(((gameState == 4) || (gameState == 1)) && (babies[lane].row >= 0)) {
        // Moves the baby forward to the next kind 1 row.
        while(laneKind[babies[lane].row] == 0) {
          babies[lane].row++;
        }
      }
    }

    labelX = 999;
    // An enemy on a kind 1 row is moved forward one row.
    if(laneKind[enemies[0].row] == 1) {
      enemies[0].row++;
    }
    if(laneKind[enemies[1].row] == 1) {
      enemies[1].row++;
    }
    if(laneKind[enemies[2].row] == 1) {
      enemies[2].row++;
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
        lanes[lane].slotItems[m].height = stats[(lanes[lane].slotItems[m].type - 1) * 2 + 1];
        lanes[lane].slotItems[m].y = ((lanes[lane].slotItems[m].tile) * (26) + 3);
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

	boolean soundOn = true;
	int tickCount = 0;
	boolean soundOn2 = false;
	boolean frogJumping = false;
	boolean projectileVisible = false;
	boolean frogOnLog = false;
	boolean birdAlert = false;
	boolean bonusActive = false;
	boolean bonusSoundPending = false;
	Sound jumpSound;
	int loopCounter = 0;
	boolean dirty = false;
	int homeCol = 0;
	int homeRow = 0;
	int homeSlot = 0;
	boolean vibrationOn = false;
	int hudFlashTimer = 0;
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
	boolean sfxEnabled = false;
	boolean exitRequested = false;
	boolean nameEntry = false;
	boolean redrawNeeded = false;
	boolean jumpQueued = false;
	boolean fadeOut = false;
	boolean fadeIn = false;
	boolean leftMode = true;
	boolean rightMode = true;
	Image hiScoreIcon;
	boolean pendingStart;
	int nextState;
	boolean keyLocked;
	int bonusTimer2;
	int bombTimer;
	final int cellCount;
	int markerCount;
	int prevButtonIndex;
	boolean dropMarkerShown;
	int dropCol;
	boolean redrawFlag;
	boolean fireDown;
	int buttonAreaX;
	int buttonAreaWidth;
	boolean resumeAvailable;
	int targetFrame;
	int energyLevel;
	boolean vibrate;
	boolean resumeRequested;
	int speedScale;
	boolean demoDone;
	boolean hudFlash;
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
	boolean[] lanesActive;
	int safeTimer;
	boolean quitRequested;
	boolean menuRefresh;
	int difficulty;
	int menuCursor;
	int levelSelector;
	int messageTimer;
	int countdown;
	String labelText;
	int clockShown;
	int buttonIndex;
	boolean buttonHeld;
	int buttonY;
	int buttonW;
	int buttonH;
	int babyEast;
	boolean initDone;
	boolean inputSeen;
	boolean flagW;
	boolean backPressed;
	String scoreText;
	String footer;
	int hintTimer;
	int idleCounter;
	int endedState;
	int displayedScore;
	int lastDrawnScore;
	int caseIndex;
	int ampVal;
	int marginVal;
	int padVal;
	int anchorVal;
	int originVal;
	int[] scores;
	String[] nameTable;
	int detonatorTimer;
	int coinCount;
	int respawnTimer;
	int altIndex;
	int conditionIndex;
	Vehicle[] ducks;
	boolean groupActive;
	boolean joined;
	Image gameOverImage;
	Image levelDoneImage;
	boolean projectileBlink;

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
				demoMode = activeLanes * 26;
			} else if (gameState == 1) {
				demoMode = activeLanes * 26;
			} else if (gameState == 2) {
				demoMode = activeLanes * 26;
			} else if (gameState == 3) {
				// 99 is used as "no lane": any other value indexes vehicles. With a lane active,
				// the target is two and a half lanes above the frog; for example, frogRow 10 gives
				// 195.
				if (activeLane != 99) {
					demoMode = (activeLanes - 2) * 26 - 13;
				} else demoMode = activeLanes * 26;
			} else if (gameState == 4) {
				boolean dDone = false;
				if (!dDone) {
					// The target follows the active catapult two lanes up. While it is firing or
					// boarded, the target only moves up to the projectile's y (flashCount), and
					// only once birdAlert has been set by a drawn projectile.
					if (activeLane != 99) {
						if (vehicles[activeLane].flying || vehicles[activeLane].boarded) {
							if (demoMode > flashCount && birdAlert) demoMode = flashCount;
							dDone = true;
						} else {
							demoMode = (vehicles[activeLane].row - 2) * 26;
							dDone = true;
						}
					}
				}
				if (!dDone) {
					demoMode = activeLanes * 26;
				}
			}

			// scroll the camera towards the target, faster when far away
			if (demoMode - 26*4 < cursorCol) {
				int t3 = cursorCol - (demoMode - 26*4);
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
				} else if (t3 > (4*26)) {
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
						if (birds[k].inPlay) {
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
					if (hudFlash) {
						hudFlash = false;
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
							drawRoadStrip(babies[k].colorIndex, babies[k].kind, babies[k].moveCounter, babies[k].height + 2, g);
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
					fadeOut = false;
					inSubMenu = false;
				}

				if (fadeIn) {
					drawRoadStrip((canvasWidth/2)-6, 195+cursorCol, 17, 10, g);
					fadeIn = false;
					nameEntry = false;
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
					if (enemies[k].expired) {
						enemies[k].expired = false;
						drawRoadStrip(enemies[k].startY*22 + 2, enemies[k].phase*26+6, 20, 20, g);
						enemies[k].alive = false;
					}
				}

				if (clockShown != multiplier) {
					clockShown = multiplier;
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
				if (enemies[k].alive && (enemies[k].lifetime < 40) || enemies[k].drawn) {
					if (enemies[k].lifetime > 30 && (enemies[k].startY != enemies[k].col || enemies[k].phase != enemies[k].row)) {
						enemies[k].startY = enemies[k].col;
						enemies[k].phase = enemies[k].row;
					}
					if ((enemies[k].lifetime / 5 % 2 == 0) || enemies[k].drawn) {
						drawRoadStrip(enemies[k].startY*22+2, enemies[k].phase*26+6, 20, 20, g);
					}
					enemies[k].drawn = false;
				}

				if (enemies[k].alive && enemies[k].inPlay && (enemies[k].lifetime >= 40 || ((enemies[k].lifetime / 5 % 2 == 1) && enemies[k].inPlay))) {
					g.drawImage(powerUpImages[enemies[k].type - 1], enemies[k].col*22 + 2, enemies[k].row*26+6-cursorCol, xPos, 0);
				}
			}

			// Below 40, the overlay shows 5 frames out of every 10. Above 40 it is always shown.
			if (homeSlot > 0 && (homeSlot > 40 || (homeSlot / 5 % 2 == 0))) {
				g.drawImage(imgOverlay, homeRow*22+3, homeCol*26-cursorCol+9, 20, 0);
			}

			if (buttonY > 1 && gameState == 3) {
				g.drawImage(hudIcons[4], buttonW, buttonH + (stunTimer % 2)-4-cursorCol, xPos, 0);
			}

			// labelX 999 means no cup marker. Otherwise its position is kept in
			// inputCode/inputLen for the erase next frame.
			if (labelX != 999) {
				inputCode = labelX;
				inputLen = labelY;
				g.drawImage(babyVertImages[4], inputCode, inputLen-cursorCol, xPos, 0);
			} else inputCode = 999;

			if (gameState == 0 || gameState == 1 || gameState == 4) {
				for (int k = 0; k < frogCount; k++) {
					// only babies on visible lanes are drawn
					if (lanesActive[babies[k].row]) {
						if (gameState == 4 && !babies[k].lockFlag && babies[k].drifting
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
							babies[k].height = 11;
							babies[k].drawn = true;
						} else if (!babies[k].held) {
							// In state 4, the baby in flight (buttonColor) and locked babies are skipped here.
							if (babies[k].alive && (gameState != 4 || (buttonColor != k && !babies[k].lockFlag))) {
								if (babies[k].dir == 1) {
									babies[k].colorIndex = babies[k].col * 22 + 4;
									babies[k].kind = babies[k].row * 26 + 10;
									g.drawImage(babyHorzImages[babies[k].hold], babies[k].colorIndex,
											babies[k].kind - cursorCol, xPos, 0);
									babies[k].drawn = true;
									babies[k].moveCounter = 11;
									babies[k].height = 11;
								} else if (babies[k].dir == 3) {
									babies[k].colorIndex = babies[k].col * 22 + 4;
									babies[k].kind = babies[k].row * 26 + 10;
									g.drawImage(babyHorzImages[babies[k].hold + 2], babies[k].colorIndex,
											babies[k].kind - cursorCol, xPos, 0);
									babies[k].drawn = true;
									babies[k].moveCounter = 11;
									babies[k].height = 11;
								} else if (babies[k].dir == 0) {
									babies[k].colorIndex = babies[k].col * 22 + 4;
									babies[k].kind = babies[k].row * 26 + 8;
									g.drawImage(babyVertImages[babies[k].hold], babies[k].colorIndex,
											babies[k].kind - cursorCol, xPos, 0);
									babies[k].drawn = true;
									babies[k].moveCounter = 11;
									babies[k].height = 11;
								} else if (babies[k].dir == 2) {
									babies[k].colorIndex = babies[k].col * 22 + 4;
									babies[k].kind = babies[k].row * 26 + 8;
									g.drawImage(babyVertImages[babies[k].hold + 2], babies[k].colorIndex,
											babies[k].kind - cursorCol, xPos, 0);
									babies[k].drawn = true;
									babies[k].moveCounter = 11;
									babies[k].height = 11;
								}
							}
						}
					}
				}
			}

			if (gameState == 2) { // ducks
				for (int k = 0; k < birdCount; k++) {
					if (ducks[k].inPlay) {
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
				if (bombReady && jumpStep < jumpSteps) {
					menuX = textHeight+laneTable[jumpStep][0];
					menuY = fontSize+laneTable[jumpStep][1];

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

				int frogX = frogRowCur * 22;
				int frogY = activeLanes * 26;

				// Queues the bonus sound when any power timer reaches 45, 30 or 15 while the clock
				// reads over 10 and bonusSoundLock is 0.
				if ((detonatorTimer == 45 || detonatorTimer == 30 || detonatorTimer == 15
						|| coinCount == 45 || coinCount == 30 || coinCount == 15 ||
						bonusTime == 45 || bonusTime == 30 || bonusTime == 15) && multiplier > 10
						&& respawnTimer == 0) {
					bonusSoundPending = true;
				}

				// destVal selects the facing by image set: 0 north, 2 south, 3 west, 1 east, 4
				// dead. Timers are checked in a fixed priority, and only the first active one
				// picks the frames. North blinks in a 15-frame period below 45. The others blink
				// on values with %4 of 1 or 2 below 30.
				if (destVal == 0) {
					safeTimer = 0;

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
					safeTimer = 2;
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

								if (lanes[k1].slotItems[k2].targeted && (gameState == 3 || gameState == 2)) {
									targetX = lanes[k1].slotItems[k2].x + 17;
									targetY = lanes[k1].slotState * 26 + 2 - k5;
									g.drawImage(markerImages[targetFrame], targetX,
											targetY - cursorCol, xPos, 0);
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
								if (lanes[k1].slotItems[k2].targeted && (gameState == 3 || gameState == 2)) {
									targetX = lanes[k1].slotItems[k2].x + 2;
									targetY = lanes[k1].slotState * 26 + 2 - k5;
									g.drawImage(markerImages[targetFrame], targetX,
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
								if (lanes[k1].slotItems[k2].targeted && (gameState == 3 || gameState == 2)) {
									targetX = lanes[k1].slotItems[k2].x + 3;
									targetY = lanes[k1].slotState * 26 + 2 - k5;
									g.drawImage(markerImages[targetFrame], targetX,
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
								if (lanes[k1].slotItems[k2].targeted && (gameState == 3 || gameState == 2)) {
									targetX = lanes[k1].slotItems[k2].x + 3;
									targetY = lanes[k1].slotState * 26 + 2 - k5;
									g.drawImage(markerImages[targetFrame], targetX,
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
						if (lanes[k1].slotItems[k2].hit) {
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
								lanes[k1].slotItems[k2].hit = false;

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
				for (int k = 0; k < labelHeight; k++) {
					if (vehicles[k].row != 0) {
						int k10 = 0;
						if (vehicles[k].flying) k10 = 1;

						g.drawImage(catapultImages[1],
								vehicles[k].col * 22 + 7 + gridCells[vehicles[k].angle + 7][0],
								vehicles[k].row * 26 + 12 - k10 - cursorCol + 15 + gridCells[vehicles[k].angle + 7][1], xPos, 0);
						g.drawImage(catapultImages[1],
								vehicles[k].col * 22 + 7 + gridRows[vehicles[k].angle + 7][0],
								vehicles[k].row * 26 + 14 - k10*2 - cursorCol + 15 + gridRows[vehicles[k].angle + 7][1], xPos, 0);
						g.drawImage(catapultImages[1],
								vehicles[k].col * 22 + 7 + gridCols2[vehicles[k].angle + 7][0],
								vehicles[k].row * 26 + 16 - k10*3 - cursorCol + 15 + gridCols2[vehicles[k].angle + 7][1], xPos, 0);
						g.drawImage(catapultImages[0],
								vehicles[k].col * 22 + 5 + gridFlags[vehicles[k].angle + 7][0],
								vehicles[k].row * 26 + 18 - k10*4 - cursorCol + 15 + gridFlags[vehicles[k].angle + 7][1], xPos, 0);
						g.drawImage(catapultBaseImages[vehicles[k].power],
								vehicles[k].col * 22,
								vehicles[k].row * 26 - cursorCol + 6, xPos, 0);

						if (gameState == 3) {
							if ((buttonIndex > 0) && !vehicles[k].flying && activeLane == k || dragging && activeLane == k) {
								g.drawImage(projectileImages[2],
										vehicles[k].col * 22 + 6 + gridFlags[vehicles[k].angle + 7][0],
										vehicles[k].row * 26 + 32 - cursorCol + gridFlags[vehicles[k].angle + 7][1], xPos, 0);
							}
						} else if (gameState == 4 && vehicles[k].riderIndex != 999 && !vehicles[k].flying) {
							g.drawImage(babyProjectileImages[0],
									vehicles[k].col * 22 + 7 + gridFlags[vehicles[k].angle + 7][0],
									vehicles[k].row * 26 + 34 - cursorCol + gridFlags[vehicles[k].angle + 7][1], xPos, 0);
						}
					}
					// The flying projectile's position is saved in flashTimer2/flashCount for the
					// erase at textBold, and birdAlert lets the state 4 camera follow it.
					if (vehicles[k].flying && projectileVisible) {
						// the launched projectile in flight
						textBold = true;
						flashTimer2 = vehicles[k].col * 22 + 4 + gridFlags[vehicles[k].angle + 7][0] + vehicles[k].flightX / 100;
						flashCount = vehicles[k].row * 26 + gridFlags[vehicles[k].angle + 7][1] + vehicles[k].flightY / 100 + 16;

						birdAlert = true;

						if (gameState == 3) {
							// In state 3, a higher powerLevel selects a lower projectileImages
							// index, from 3 down to 0. In state 4, power 2 and above alternate
							// frames 2 and 3 through projectileBlink.
							if (vehicles[k].scale == 0) {
								g.drawImage(projectileImages[3], flashTimer2, flashCount - cursorCol, xPos, 0);
							} else if (vehicles[k].scale == 1) {
								g.drawImage(projectileImages[2], flashTimer2, flashCount - cursorCol, xPos, 0);
							} else if (vehicles[k].scale == 2) {
								g.drawImage(projectileImages[1], flashTimer2, flashCount - cursorCol, xPos, 0);
							} else {
								g.drawImage(projectileImages[0], flashTimer2, flashCount - cursorCol, xPos, 0);
							}
						} else if (gameState == 4) {
							if (vehicles[k].scale == 0) {
								g.drawImage(babyProjectileImages[0], flashTimer2, flashCount - cursorCol, xPos, 0);
							} else if (vehicles[k].scale == 1) {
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
					if (birds[k].inPlay) {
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
							birds[k].inPlay = false;
						} else if (birds[k].frame < 0 && birds[k].x < -35) {
							birds[k].inPlay = false;
						}
					}
				}

				if (dragging) {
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
				drawText(numCars + "", 34, 192, g);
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
					drawText(count, xPosition, 192, g);
					hudShift = 1;
				}
			}

			// When lane fadeIndex is out of view, an up or down arrow points to it. inSubMenu and
			// nameEntry remember which arrows have been drawn, so drawing one requests an erase of
			// the other at the other edge. Once the lane is in view, both are erased.
			if (gameState == 2 && inputAlt && fadeIndex <= 60) {
				if (!lanes[fadeIndex].active) {
					if (comboCount2 < activeLanes) {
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
			if (gameState == 2 && enemies[2].alive) {
				if (!enemies[2].inPlay) {
					if (enemies[2].row < activeLanes) {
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
				drawText(count, xPosition, 192-lift, g);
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
				if (multiplier > 10 || multiplier == 0 || (depth / 5 % 2 == 1)) {
					drawText(s1, hudX + 10, hudY + 3, g);
				} else textShown = true;
			} else drawText("[]", hudX + 10, hudY + 3, g);

			if (gameState == 0 || gameState == 1 || gameState == 4) {
				g.drawImage(hudIcons[0], 4, 188, 20, 0);
				String s2 = numCars + "";
				textSize = 28 + 8;
				drawText(s2, textSize, 193, g);
			}

			String s2 = displayedScore + "";
			drawText(s2, 169 - s2.length()*8, 7, g);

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

			if (hudFlashTimer > 0) hudFlashTimer--;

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

			if (menuRefresh) {
				drawBackground(g);
				menuRefresh = false;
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
					if (levelSelector == (k * 9) + k2 && (countdown / 5) != 1) {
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
				if (levelSelector == k2 + 26 && (countdown / 5) != 1) {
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

			if (levelSelector == 36 && (countdown / 5) != 1) {
			} else {
				drawText("SPC", 2 + 28, yPos, g);
			}

			if (levelSelector == 37 && (countdown / 5) != 1) {
			} else {
				drawText("RUB", 2 + 118, yPos, g);
			}

			drawText("SELECT", 2, 196, g);
			drawText("DONE", 142, 196, g);

			if (flagW) {
				if (labelText.length() < 6) {
					if (levelSelector <= 25) {
						// Letters map by +65 and digits by +22, so index 26 gives '0'. Names are
						// capped at 6 characters.
						labelText += (char) (levelSelector + 65);
					} else if (levelSelector <= 35) {
						labelText += (char) (levelSelector + 22);
					} else if (levelSelector == 36) {
						labelText += " ";
					}
				}

				if (levelSelector == 37 && labelText.length() > 0) {
					if (labelText.charAt(labelText.length() - 1) == ' ') {
						labelText = labelText.substring(0, labelText.length() - 1);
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
			if (optionsEntered) {
				drawBackground(g);
				optionsEntered = false;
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
			drawText("VISIT US / / FOR MORE INFORMATION ON BRIGHT PIXEL STUDIO, PLEASE VISIT OUT WEBSITE AT / / BRIGHTPIXEL.EXAMPLE / [] / [BACK]",
					g);
		}

		if (gameState == 80) {
			if (menuOpened) {
				drawBackground(g);
				menuOpened = false;
			} else dialogOpen = true;

			drawTextFrom("CHOOSE DIFFICULTY / / / / / >I SUCK< / >I STRUGGLE< / >I DO JUST FINE< / >I LIKE IT ROUGH< / >I ROCK< / [ACCEPT] / [MAIN MENU]",
					levelChoice, g);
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
			// A colour bar sits behind rows 1, 3 and 5. Shorter scores are padded with leading
			// zeros to five digits.
			for (int k = 0; k < 5; k++) {
				if (k == 0 || k == 2 || k == 4) {
					g.drawImage(colorBarImage, 2, offsetY2 - 2, 20, 0);
				}

				String s1 = "" + scores[endedState*5+k];

				while (s1.length() != 5) s1 = "0" + s1;
				drawCentered("" + (k+1) + ". " + s1 + "  " + nameTable[endedState*5+k], offsetY2, g);
				offsetY2 += 14;
			}

			drawText("DONE", 142, 196, g);
			return;
		}
		return;
		} catch (Exception ex) {
			logAt("Error in paint: " + ex.getMessage());
		}
	}

	Sound firstSound;
	Sound secondSound;
	int counter = 0;
	int position = 0;

	// intro step animation sequence

	int[] introStep = { 10, 10, 8, 8, 6, 6, 4, 3, 6 };
	int idleTime;
	int amenuCursor;
	int introductory;
	int maxLogName;
	int[] valueTable;
	int frogCol;
	int bottomLane;
	int optionsReturnState;
	char[] charBuf;
	int buttonDown;
	int[] logoFrogry;
	int logoHead;
	boolean extraFlag;
	boolean upHeld;
	boolean downHeld;
	boolean rightHeld;
	boolean leftHeld;
	int modeIndex;
	int eventRow;
	int depth;
	volatile boolean running;
	Image[] sprites;
	Image[] tiles;
	Image[] icons;
	Image[] bannerImages;

	// set the title texts and the hint duration

	public void setTitles(String text0, String text1,
			String text2)
	{

		// set new text

		if(nameText != "") charReady = true; nameText = text0;
		scoreText = text1; footer = text2;

		// set duration

		if(text1 == "") hintTimer = 89;
		else { if(text2 == "") hintTimer = 83;
		else hintTimer = 77; }

	}

	// ----------------- visual management : display utilities ----------------

	// draw text centered horizontally

	public void drawCentered(String s, int y, DirectGraphics g)
	{

		// calculate pixel width

		int width = s.length() * 8;

		// Glyphs are 8 px, '#' 4 px; "AB#C" measures 28 px and starts 14 px left of centre.
		for(int i = 0; i < s.length(); i++)
			if(s.charAt(i) == '#')
				width -= 4;
			else if(s.charAt(i) == ' ')
				width += 0;

		// draw centered

		drawText(s, canvasWidth/2-width/2, y, g);

	}

	// draw text

	public void drawText(String s, int x, int y, DirectGraphics g)
	{

		for(int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if(c == '#')
				x += 4;
			else if(c == ' ')
				x += 8;
			else
			{
				{
					char d;
					if(c == 'x')
						d = '&';
					else d = charBuf[c];
					// Anchor 20 is TOP|LEFT.
					g.drawImage(bannerImages[d], x, y, 20, 0);
				}

				// advance text position

				x += 8;

			}
		}

	}

	// key repeat: mark directional keys as held

	protected void keyRepeated(int key)
	{

		// notification of hold state
		if(key == keyMap[actionKeys[0]]) upHeld = true;
		// Repeats only set hold flags; keyReleased clears them.
		if(key == keyMap[actionKeys[1]]) downHeld = true;
		if(key == keyMap[actionKeys[2]]) leftHeld = true;
		if(key == keyMap[actionKeys[3]]) rightHeld = true;

	}

	protected void keyPressed(int key)
	{

		// Every key resets the idle timer and sets light 0 to level 100 before the message delay
		// can swallow it.
		idleTime = 0;
		DeviceControl.setLights(0, 100);

		// delay accepting input

		if(messageTimer > 0) return;

		// title screen

		if(gameState == 6) {
			// Any key but '2' leaves the title; '2' adds 2 to maxLogName and stays.
			if(key != '2')
			{

				// delete consumed screen

				showGameOverImage = false;
				// Dropping the reference lets the title image be collected.
				gameOverImage = null;

				// go right on to splash

				creditsShown = true;
				try {
					levelDoneImage = Image.createImage("/TinCanGames.png");
				} catch(Exception e) {}
				gameState = 7;
				return;
			}
			else
				maxLogName += 2;
		}
		// splash screen
		else if(gameState == 7)
		{
			creditsShown = false;
			levelDoneImage = null;
			gameState = 8;
			return;
		}
		// difficulty selector

		else if(gameState == 8)
		{

			// difficulty change

			if(key == -6) {
				if(difficulty == 1) gameState = 9;
				if(difficulty == 2) gameState = 10;
				if(difficulty == 3) gameState = 13;
				if(difficulty == 4) running = false;
				// Menu states 9 to 13 map to modes 0 to 4; quitting leaves gameState 8, giving -1.
				modeIndex = gameState - 9 + 0;
				menuRefresh = true;
				resetting = 0;
			}

			// change difficulty

			if(key == keyMap[actionKeys[0]] && difficulty
					> 1) difficulty--;
			if(key == keyMap[actionKeys[1]] && difficulty
					< 4) difficulty++;

		}

		// level menus

		else if(gameState >= 9 && gameState <= 13)
		{

			// menu item selection

			if(key == -6)
			{

				// without a running game the resume item is skipped

				int localCursor = menuCursor;
				// Outside the submenu, cursor 2..5 maps to items 3..6, skipping resume; cursor 2
				// opens the screen sequence.
				if(!resumeAvailable && menuCursor != 1)
					localCursor++;

				// submenu item : start menu

				if(localCursor == 1) {
					menuOpened = true;
					gameState = 80;
				}

				// submenu item : resume

				if(localCursor == 2 && resumeAvailable) {
					active2 = false;
					cameraY = cursorCol - 1;
					gameState -= 9;
				}

				// submenu item : screen sequence

				if(localCursor == 3)
				{

					// prepare the sequence of screens to step through

					buttonDown = gameState;
					// Each sequence ends with 999 and buttonDown keeps the menu to return to;
					// state 9 writes index 19, so logoFrogry needs at least 20 entries.
					if(gameState == 9)
					{
						logoFrogry[0] = 46;
						logoFrogry[1] = 14;
						logoFrogry[2] = 24;
						logoFrogry[3] = 92;
						logoFrogry[4] = 93;
						logoFrogry[5] = 44;
						logoFrogry[6] = 45;
						logoFrogry[7] = 90;
						logoFrogry[8] = 21;
						logoFrogry[9] = 50;
						logoFrogry[10] = 54;
						logoFrogry[11] = 55;
						logoFrogry[12] = 51;
						logoFrogry[13] = 20;
						logoFrogry[14] = 56;
						logoFrogry[15] = 96;
						logoFrogry[16] = 91;
						logoFrogry[17] = 40;
						logoFrogry[18] = 39;
						logoFrogry[19] = 999;
						logoHead = 0;
					} else
						if(gameState == 10) {
							logoFrogry[0] = 46;
							logoFrogry[1] = 15;
							logoFrogry[2] = 25;
							logoFrogry[3] = 92;
							logoFrogry[4] = 93;
							logoFrogry[5] = 43;
							logoFrogry[6] = 45;
							logoFrogry[7] = 90;
							logoFrogry[8] = 21;
							logoFrogry[9] = 54;
							logoFrogry[10] = 51;
							logoFrogry[11] = 20;
							logoFrogry[12] = 91;
							logoFrogry[13] = 37;
							logoFrogry[14] = 39;
							logoFrogry[15] = 999;
							logoHead = 0;
						}
					if(gameState == 11)
					{
						logoFrogry[0] = 46;
						logoFrogry[1] = 16;
						logoFrogry[2] = 26;
						logoFrogry[3] = 92;
						logoFrogry[4] = 93;
						logoFrogry[5] = 45;
						logoFrogry[6] = 90;
						logoFrogry[7] = 19;
						logoFrogry[8] = 52;
						logoFrogry[9] = 53;
						logoFrogry[10] = 56;
						logoFrogry[11] = 51;
						logoFrogry[12] = 20;
						logoFrogry[13] = 96;
						logoFrogry[14] = 91;
						logoFrogry[15] = 38;
						logoFrogry[16] = 41;
						logoFrogry[17] = 39;
						logoFrogry[18] = 999;
						logoHead = 0;
					} if(gameState == 12) {
						logoFrogry[0] = 46;
						logoFrogry[1] = 17;
						logoFrogry[2] = 27;
						logoFrogry[3] = 92;
						logoFrogry[4] = 93;
						logoFrogry[5] = 95;
						logoFrogry[6] = 90;
						logoFrogry[7] = 23;
						logoFrogry[8] = 51;
						logoFrogry[9] = 20;
						logoFrogry[10] = 91;
						logoFrogry[11] = 38;
						logoFrogry[12] = 39;
						logoFrogry[13] = 42;
						logoFrogry[14] = 999;
						logoHead = 0;
					} if(gameState == 13) {
						logoFrogry[0] = 46;
						logoFrogry[1] = 18;
						logoFrogry[2] = 28;
						logoFrogry[3] = 92;
						logoFrogry[4] = 93;
						logoFrogry[5] = 95;
						logoFrogry[6] = 90;
						logoFrogry[7] = 21;
						logoFrogry[8] = 55;
						logoFrogry[9] = 51;
						logoFrogry[10] = 91;
						logoFrogry[11] = 39;
						logoFrogry[12] = 999;
						logoHead = 0;
					}
					// Only logoFrogry changes above, so the separate ifs pick at most one list;
					// this enters its first screen.
					gameState = logoFrogry[logoHead];
				}

				// submenu item : options

				if(localCursor == 4) {
					optionsEntered = true;
					optionsReturnState = gameState;
					gameState = 61;
				}

				// submenu item : watch intro

				if(localCursor == 5)
				{
					endedState = gameState - 9 + 0;
					startOnIntroExit = false;
					amenuCursor = gameState;
					gameState = 36;
				}

				// submenu item : info screen

				if(localCursor == 6) {
					optionsReturnState = gameState;
					gameState = 60;
				}

				resetting = 0;
			}

			// back to the difficulty selector

			if(key == -7)
			{
				quitRequested = true;
				resumeAvailable = false;
				gameState = 8;
				resetting = 0;

			}

			// move cursor

			if(key == keyMap[actionKeys[0]] && menuCursor
					> 1) menuCursor--;
			if(key == keyMap[actionKeys[1]] && menuCursor
					< 6 && resumeAvailable) menuCursor++;
			if(key == keyMap[actionKeys[1]] && menuCursor
					< 5 && !resumeAvailable) menuCursor++;

		}
		// stepping through a screen sequence

		else if(logoHead != 999)
		{

			// scroll text

			if(key == -2 && canRetreat) resetting += 13;
			// Scrolling moves 13 px per press and never goes below 0.
			if(key == -1 && resetting > 0) {
				if(resetting < 13) resetting = 0;
				else resetting -= 13;
			}

			// next screen

			if(key == -6) {
				logoHead++;
				// The 999 sentinel returns to the menu saved in buttonDown.
				if(logoFrogry[logoHead] == 999) {
					logoHead = 999;
					gameState = buttonDown;
					menuRefresh = true;
				} else gameState = logoFrogry[logoHead];
				resetting = 0;
			}

			// leave the sequence

			else if(key == -7) {
				// Setting logoHead to 999 is what ends a sequence; its branch is tested before
				// states 80, 60, 61 and the rest, so they are only reached while logoHead is 999.
				logoHead = 999;
				gameState = buttonDown;
				menuRefresh = true;
				resetting = 0;
			}

		}
		// start menu

		else if(gameState == 80)
		{

			introductory = 0;

			if(key == -6)
			{
				difficulty2 = levelChoice;
				active2 = false;
				startLevel(modeIndex);
				resumeAvailable = true;
			}

			if(key == -7)
			{
				menuRefresh = true;
				gameState = modeIndex - 0 + 9;
				resetting = 0;
			}

			// change level

			if(key == keyMap[actionKeys[0]] && levelChoice
					> 1) levelChoice--;
			// Levels run 1 to 5.
			if(key == keyMap[actionKeys[1]] && levelChoice
					< 5) levelChoice++;

		}
		// info screen

		else if(gameState == 60)
		{

			if(key == -7) {
				menuRefresh = true;
				gameState = optionsReturnState;
			}

		}
		// options menu

		else if(gameState == 61)
		{

			// manual selection

			if(key == -6) {
				if(menuIndex == 1) {
					if(leftMode) leftMode = false; else leftMode = true;
				}
				if(menuIndex == 2)
					gameState = 62;
				if(menuIndex == 3)
					gameState = 63;
				if(menuIndex == 4)
					gameState = 97;
			}

			// return

			else if(key == -7) {
				menuRefresh = true;
				gameState = optionsReturnState;
			}

			// change selection

			if(key == keyMap[actionKeys[0]] && menuIndex
					> 1) menuIndex--;
			if(key == keyMap[actionKeys[1]] && menuIndex
					< 4) menuIndex++;

		}
		// sound settings

		else if(gameState == 97)
		{

			if(key == -6) {
				if(soundOn) soundOn = false;
				else soundOn = true;
			}

			if(key == -7) {
				optionsEntered = true;
				gameState = 61;
			}

		}
		// first confirmation

		else if(gameState == 62)
		{

			if(key == -6)
			{
				initHighScores();
				loadScores();

				optionsEntered = true;
				gameState = 61;
			}

			// go back

			if(key == -7) {
				optionsEntered = true;
				gameState = 61;
			}

		}
		// second confirmation

		else if(gameState == 63)
		{

			if(key == -6)
			{
				clearHighScores();
				loadScores();

				optionsEntered = true;
				gameState = 61;
			}

			// go back

			if(key == -7) {
				optionsEntered = true;
				gameState = 61;
			}

		}
		// intro screen

		else if(gameState == 36)
		{
			if(key == -7) {
				// Exit starts the level, or, for an intro watched from the menu, returns to the
				// saved menu state and rearms start-on-exit.
				if(startOnIntroExit) startLevel(endedState);
				else { startOnIntroExit = true; menuRefresh = true; gameState = amenuCursor; }
			}
			return;
		}
		// screen 75

		else if(gameState == 75)
		{
			if(key == -7) {
				menuRefresh = true;
				gameState = endedState - 0 + 9;
			}
			return;
		}
		// level element selection (continuous)

		else if(gameState == 35)
		{

			countdown = 4;

			// vertical movement

			if(key == keyMap[actionKeys[0]]) {
				// Selector grid rows are 0-8, 9-17, 18-25 (one shorter), 26-35 and 36-37; moving
				// up from 26 lands on 17, outside the short row, so it is bumped to 18.
				if((levelSelector >= 9) && (levelSelector <= 25))
				{
					levelSelector -= 9;
				} else if((levelSelector > 25) && (levelSelector < 36)) {
					levelSelector -= 9;
					if(levelSelector == 17) levelSelector++;
				} else if(levelSelector == 36) levelSelector = 28;
				else if(levelSelector == 37) levelSelector = 33;
			}
			else if(key == keyMap[actionKeys[1]]) {
				if(levelSelector <= 8)
				{
					levelSelector += 9;
				} else if((levelSelector >= 9) && (levelSelector <= 17)) {
					levelSelector += 9;
					// Moving down from 17 gives 26, past the short row's end of 25, so it is
					// pulled back.
					if(levelSelector == 26) levelSelector--;
				} else if((levelSelector >= 18) && (levelSelector <= 25)) {
					levelSelector += 9;
				} else if((levelSelector >= 26) && (levelSelector <= 30)) {
					levelSelector = 36;
				} else if((levelSelector >= 31) && (levelSelector <= 35)) {
					levelSelector = 37;
				}
			}
			// horizontal movement, wrapping within the row
			else if(key == keyMap[actionKeys[3]])
			{
				if(levelSelector == 8) levelSelector = 0;
				else if(levelSelector == 17) levelSelector = 9;
				else if(levelSelector == 25) levelSelector = 18;
				else if(levelSelector == 35) levelSelector = 26;
				else if(levelSelector == 37) levelSelector = 36;
				else levelSelector++;
			}
			else if(key == keyMap[actionKeys[2]])
			{
				if(levelSelector == 0) levelSelector = 8;
				else if(levelSelector == 9) levelSelector = 17;
				else if(levelSelector == 18) levelSelector = 25;
				else if(levelSelector == 26) levelSelector = 35;
				else if(levelSelector == 36) levelSelector = 37;
				else levelSelector--;
			} else if(key == -6) flagW = true;
			else if(key == -7) backPressed = true;

		}
		// level

		else if(gameState >= 0 && gameState <= 4)
		{

			// pause

			if(key == -7) {
				if(active2) {
					setTitles("", "", "");
					active2 = false;
					resumeRequested = false;
				} else setTitles("PAUSED", "", "");
			}

			// open the level menu

			if(key == -6) {
				resumeRequested = true;
				int off = gameState;
				// Play states 0..4 open menus 9..13, undone by subtracting 9 on resume.
				off += 0; off += 9;
				menuRefresh = true;
				pausedState = off;
			}

			// directionalization

			if(key == keyMap[actionKeys[0]])
			{
				upHeld = true;
				// Directions go out as up 0, right 1, down 2, left 3; 5 is a jump.
				eventTile = 0;
			}
			if(key == keyMap[actionKeys[1]])
			{
				eventTile = 2;
				downHeld = true;
			}
			if(key == keyMap[actionKeys[2]])
			{
				leftHeld = true;
				eventTile = 3;
			}
			if(key == keyMap[actionKeys[3]])
			{
				rightHeld = true;
				eventTile = 1;
			}

			// jump trigger

			if(key == '5'
					|| (key == -5 && leftMode == true)
			)
			{
				// Jumping needs state 3 with steps left (each jump uses one) or state 4 with a
				// frog target; frogger 99 means no frog, and short-circuiting keeps frogs[99] from
				// being read.
				if(((gameState == 3 && buttonIndex
						>0) || gameState == 4)
						&& activeLane != 99 && (gameState != 4 || vehicles
						[activeLane].riderIndex != 999) && !dragLocked
				)
				{
					if(gameState == 3) buttonIndex--;
					dragging = true;
				}

				if((gameState != 2 || coinCount != 0
						|| bonusTime != 0) && respawnTimer == 0)
					eventTile = 5;
			}

		}

	}

	// start game

	public void startLevel(int i)
	{

		// loading state while the level is set up

		charDone = true;
		loading = true;
		// State 70 and loading hold while commonInit and prepareLevel run; the level index becomes
		// the state only afterwards.
		gameState = 70;

		pendingState = i;

		commonInit();
		setupLevel();

		gameState = i;

	}

	// a new game loads its level afresh: paint runs initLevel for each stage not loaded
	public void commonInit()
	{
		for(int i = 0; i < 5; i++) stageLoaded[i] = false;
	}

	protected void keyReleased(int key) {
		leftHeld = false;
		upHeld = false;
		rightHeld = false;
		downHeld = false;
		keyHeld = false;
		// A jump set while held becomes queued on release; any release clears every hold flag.
		if(dragging) {
			dragLocked = true;
			dragX = 0;
			dragY = 0;
		}
		dragging = false;
		if(holdingFire) {
			holdingFire = false;
			eventTile = 999;
			eventRow = 999;
		}
	}

	protected void hideNotify()
	{

		// stop the main loop

		running = false;

	}

	public void logAt(String label)
	{
		System.out.println(label + " at " + depth);
	}

	public void busyWait(int delay)
	{
		// Runs delay times 10000 empty iterations, so the time taken depends on the device.
		for(int i = 0; i < delay; i++) {
			for(int j = 0; j < 10000; j++) {
				int k = 0;
				k++;
				k--;
			}
		}
	}

	// main loop : runs until stopped

	public void run() {

		while(running)
		{
			repaint();
			// Once charDone is set, each frame waits for its paint; the loop has no sleep.
			if(charDone) serviceRepaints();
		}
	}


	// --------------------- actor supervision

	// find the nth active pad, the active pad before it
	// and the active pad after it

	public void locateCursor(int offset)
	{

		// clear activation

		bottomLane =
		firstActiveSlot =
		frogCol = 999;

		int j = 0;

		int current = -1;

		// Offset counts active pads from zero. With active pads 2, 5, 9 and offset 1: target 5,
		// left 2, bottom 9. A first-pad target gets left 0; no later active pad leaves bottom at
		// 999; too large an offset leaves all three at 999.
		for(int i = 0; i < 61; i++) {
			if(lanes[i].flip) {
				current++;
				// test for having found a target
				if(firstActiveSlot != 999) {
					bottomLane = i;
					return;
				}
				if(current == offset)
				{
					firstActiveSlot = i;
					frogCol = j;
				}
				// save as possible left neighbor
				j = i;
			}
		}

	}

	// test whether the active pad under a vehicle's previous
	// position (or the pad column for 99) is a single-slot pad

	public boolean hasTargetAt(int vehNr)
	{

		// Active pads sit 26 px apart: the nth covers 26n-26 to 26n, ends excluded. A position on
		// an exact multiple of 26 matches none and falls back to pad 0.
		int cx = -26;
		int cx2 = 0;
		int befor;
		if(vehNr == 99)
			befor = activeLanes * 26 + 5;
		else befor = vehicles[vehNr].prevX;
		int j = 0;
		for(int i = 0; i < 61; i++) {
			if(lanes[i].flip) {
				cx += 26; cx2 += 26;
				if(cx < befor && cx2 > befor) {
					j = i;
					break;
				}
			}
		}

		// require single padded area

		if(lanes[j].slotCount == 1 && befor > 0)
			return true;

		return false;

	}



    int frameCounter = 0;
    int stunTimer = 0;
    boolean fallen = false;
    boolean bonusLaneHit = false;
    boolean soundPending = false;
    boolean hardMode = false;
    Sound sound;
    int kills = 0;
    int graceTimer = 0;
    boolean caught = false;
    int bonusTimer = 0;
    int demoMode;
    boolean gamePaused;
    int menuSelection;
    boolean soundEnabled;
    int ticks;
    int bombTimer2;
    boolean shotActive;
    Image tileImages[];
    final int rowCount;
    final int columnCount;
    int duckCount;
    boolean scrolling;
    int keyCode;
    int lastLaneRow;
    int fromDir;
    int hitStreak;
    boolean hopping;
    int labelY;
    int shotTimer;
    int buttonFocus;
    int bonusCount2;
    int buttonX;
    boolean flashOn;
    int speedLevel;
    int menuState;
    int freqVal;
    boolean flagOn;
    int bonusFrames;
    int immunity;
    int bonusTime2;
    int elseState;
    int frameIndex;
    int seed;
    boolean resumed;
    Image babyImages[];
    Image birdImages[];
    Image itemImages[];
    Image background;
    Image fontImages[];

    /**
     * Runs every collision rule for one frame in a fixed order: frog against lane items, train,
     * birds, slot pickups, home cell, enemy pickups, babies, shots and drops. A frog hit, a train
     * catch or a bird catch returns at once, so nothing after it is checked that frame.
     */
    public void checkCollisions()
    {
        // sprite offset along the hop for each direction and hop step
        int hopOffsets[][] = {
            {
                6, 4, -2, -8
            }, {
                2, 2, 6, 14
            }, {
                6, 6, 10, 18
            }, {
                2, 0, -6, -12
            }
        };
        // When destVal matches no branch below (4 included), both stay 0.
        int frogX = 0;
        int frogY = 0;
        if(destVal == 0)
        {
            // With frogRowCur 3, activeLanes 5 and hopStep 2, this gives x = 3*22+2 = 68 and y =
            // 5*26-2 = 128.
            frogX = frogRowCur * 22 + 2;
            frogY = activeLanes * 26 + hopOffsets[0][hopStep];
        } else
        if(destVal == 2)
        {
            frogX = frogRowCur * 22 + 2;
            frogY = activeLanes * 26 + hopOffsets[2][hopStep];
        } else
        if(destVal == 1)
        {
            // Sideways hops move only x and keep the sprite 2 px into its row.
            frogX = frogRowCur * 22 + hopOffsets[1][hopStep] + 2;
            frogY = activeLanes * 26 + 2;
        } else
        if(destVal == 3)
        {
            frogX = frogRowCur * 22 + hopOffsets[3][hopStep] + 2;
            frogY = activeLanes * 26 + 2;
        }
        // The lane indices read below depend on the row passed here. The call is repeated before
        // each block because other calls move them to other rows.
        locateCursor(activeLanes);
        // 999 marks "no lane" / "no index"
        if(firstActiveSlot != 999 && lanes[firstActiveSlot].slotCount == 1)
            lastLaneRow = activeLanes;
        if((gameState == 3 || gameState == 4) && !hopping && firstActiveSlot != 999 && lanes[firstActiveSlot].slotCount == 1)
        {
            int vehicleIndex = 999;
            for(int v = 0; v < labelHeight; v++)
            {
                if(vehicles[v].laneIndex != firstActiveSlot)
                    continue;
                vehicleIndex = v;
                break;
            }

            if(vehicleIndex != 999)
            {
                // Sharing the vehicle's column marks it occupied and makes it the active lane.
                if(frogRowCur == vehicles[vehicleIndex].col)
                {
                    vehicles[vehicleIndex].power = 1;
                    activeLane = vehicleIndex;
                }
                // Only in state 4, and only while the vehicle has no rider. The first matching
                // baby boards, and the baby held in buttonColor is excluded.
                if(vehicles[vehicleIndex].riderIndex == 999 && gameState == 4)
                {
                    for(int baby = 0; baby < frogCount; baby++)
                    {
                        // This moves the lane indices to each baby's row.
                        locateCursor(babies[baby].row);
                        if(firstActiveSlot != 999 && babies[baby].col == vehicles[vehicleIndex].col && firstActiveSlot == vehicles[vehicleIndex].laneIndex && !babies[baby].held && vehicles[vehicleIndex].riderIndex == 999 && buttonColor != baby)
                        {
                            babies[baby].held = true;
                            vehicles[vehicleIndex].riderIndex = baby;
                            break;
                        }
                    }

                }
            }
        }
        // Restores the frog's row after the baby loop above changed it.
        locateCursor(activeLanes);
        // Checks the lanes in frogCol, firstActiveSlot and bottomLane. An index of 999 is skipped.
        for(int pass = 0; pass < 3; pass++)
        {
            int laneIndex;
            if(pass == 0)
                laneIndex = frogCol;
            else
            if(pass == 1)
                laneIndex = firstActiveSlot;
            else
                laneIndex = bottomLane;
            if(laneIndex == 999)
                continue;
            for(int item = 0; item < lanes[laneIndex].slotTimer; item++)
            {
                int marginX = 2;
                int marginY = 0;
                // Type 3 items get a 3 px margin on both axes, which shrinks the overlap box.
                if(lanes[laneIndex].slotItems[item].type == 3)
                {
                    marginX = 3;
                    marginY = 3;
                }
                int laneY = lanes[laneIndex].slotState * 26 + 3;
                // Box overlap. The frog box is 17 px, narrowed by the margins. For an item at x 40
                // and width 30, the test needs frogX+15 >= 40 and frogX+2 < 70.
                if(lanes[laneIndex].active && (frogX + 17) - marginX >= lanes[laneIndex].slotItems[item].x && frogX + 2 < lanes[laneIndex].slotItems[item].x + lanes[laneIndex].slotItems[item].width && (frogY + 17) - marginY >= laneY && frogY + marginY < laneY + lanes[laneIndex].slotItems[item].height && lanes[laneIndex].slotItems[item].alive && immunity == 0 && !lanes[laneIndex].slotItems[item].hit)
                {
                    // A shield charge absorbs the contact. Setting bombTimer to 20 keeps the kill
                    // branch below from firing, and no further charge is spent until bombTimer is
                    // back to 0.
                    if(bonusTimer2 > 0 && bombTimer == 0)
                    {
                        bombReady = true;
                        bonusTimer2--;
                        bombTimer = 20;
                    }
                    // While bonusFrames runs, contact destroys the item instead of the frog.
                    if(bonusFrames > 0)
                    {
                        if(!lanes[laneIndex].slotItems[item].hit)
                        {
                            lanes[laneIndex].slotItems[item].hit = true;
                            lanes[laneIndex].slotItems[item].explodeFrame = 0;
                            if(lanes[laneIndex].slotItems[item].targeted)
                            {
                                setTitles("GOT HIM!", "BONUS 30", "");
                                idleTicks += 30;
                                multiplier += 8;
                                lanes[laneIndex].slotItems[item].targeted = false;
                                inputAlt = false;
                            }
                            // A combo needs the same type and the same reversed flag. The fourth
                            // match in a row shows the bonus and restarts the count.
                            if(lastType == lanes[laneIndex].slotItems[item].type && dirty2 == lanes[laneIndex].slotItems[item].flipped)
                            {
                                comboCount++;
                                if(comboCount >= 4)
                                {
                                    setTitles("SAME VEHICLE COMBO", "BONUS 150", "");
                                    idleTicks += 30;
                                    comboCount = 0;
                                }
                            } else
                            {
                                lastType = lanes[laneIndex].slotItems[item].type;
                                dirty2 = lanes[laneIndex].slotItems[item].flipped;
                                comboCount = 1;
                            }
                            // nextLevel fires only when numCars hits exactly 0 and no message is
                            // showing.
                            if(gameState == 2)
                            {
                                numCars--;
                                if(numCars == 0 && messageTimer == 0)
                                    nextLevel();
                                idleTicks += 3;
                            } else
                            {
                                // Outside state 2, a single hit ends the bonus.
                                bonusFrames = 0;
                            }
                        }
                    } else
                    if(bonusTimer2 == 0 && bombTimer == 0)
                    {
                        // Records the frog's pixel position in ampVal and freqVal. destVal 4
                        // matches no hop branch above and blocks the train check below.
                        hopStep = 0;
                        destVal = 4;
                        endRow = 4;
                        ampVal = frogX;
                        freqVal = frogY;
                        flagOn = false;
                    }
                    // Only the first contact counts. The rest of the pass is skipped this frame.
                    return;
                }
            }

        }

        if(hasTrain)
        {
            // The train's leading point is 4 px in, or 27 px when trainMovingRight is set.
            int reach = 4;
            if(trainMovingRight)
                reach = 27;
            // The leading point must fall inside the frog's 17 px column span. For frogRowCur 2
            // (44..61) with reach 27, bonusTimer3 must be 17..34.
            if(activeLanes == trainRow && bonusTimer3 + reach >= frogRowCur * 22 && bonusTimer3 + reach <= frogRowCur * 22 + 17 && destVal != 4 && respawnTimer == 0)
            {
                caught = true;
                hopStep = 0;
                destVal = 4;
                endRow = 4;
                ampVal = frogX;
                freqVal = frogY;
                flagOn = false;
                return;
            }
        }
        if(gameState == 4)
        {
            for(int bird = 0; bird < 3; bird++)
            {
                // The drop point (flashTimer2, flashCount) must lie in the bird box, x-3..x+26
                // across and y+6..y+23 down, while a baby is held and birdAlert is set.
                if(!birds[bird].inPlay || buttonColor == 999 || birds[bird].x - 3 > flashTimer2 || birds[bird].x + 26 < flashTimer2 || flashCount < birds[bird].prevX + 6 || flashCount >= birds[bird].prevX + 24 || !birdAlert)
                    continue;
                birdAlert = false;
                fallen = false;
                // The remainder keeps the sign of nextInt(), so it is -1, 0 or 1. About half the
                // time it is 0, and about a quarter each for -1 and 1.
                int pick = random.nextInt() % 2;
                if(pick < 0)
                    setTitles("WATCH THE", "BIRDIES.", "");
                else
                if(pick > 0)
                    setTitles("CURSE THOSE", "PESKY BIRDS!", "");
                else
                if(pick == 0)
                    setTitles("IT'S HARD BEING", "THIS FAR DOWN", "THE FOOD CHAIN.");
                // Any selected vehicle is released along with the baby.
                for(int v = 0; v < labelHeight; v++)
                    if(vehicles[v].flying)
                        vehicles[v].flying = false;

                dyingTimer = 0;
                buttonX = 0;
                dragLocked = false;
                bonusCount2 = 0;
                hitStreak = 0;
                hintCount = 0;
                // The held baby goes back to waiting at globalRow with column -1, and buttonColor
                // returns to 999.
                babies[buttonColor].col = -1;
                babies[buttonColor].dir = 1;
                babies[buttonColor].drifting = false;
                babies[buttonColor].landed = false;
                babies[buttonColor].hold = 0;
                babies[buttonColor].row = globalRow;
                babies[buttonColor].waiting = true;
                babies[buttonColor].dir = 1;
                buttonColor = 999;
                stunTimer = 10;
                return;
            }

        }
        locateCursor(activeLanes);
        if(firstActiveSlot != 999)
        {
            // Covers the 8 columns. Each blockedCount charge clears one marked slot under the frog
            // and records its row and column.
            for(int slot = 0; slot < 8; slot++)
                if(lanes[firstActiveSlot].slotLanes[slot] && slot == frogRowCur && blockedCount > 0)
                {
                    lanes[firstActiveSlot].slotScore--;
                    scoreBase--;
                    blockedCount--;
                    lastCol = activeLanes;
                    leftBound = frogRowCur;
                    saved = true;
                    lanes[firstActiveSlot].slotLanes[slot] = false;
                }

        }
        // Here homeRow is matched against frogRowCur and homeCol against activeLanes.
        if(frogRowCur == homeRow && activeLanes == homeCol && homeSlot > 0)
        {
            if(multiplier > 10 && respawnTimer == 0)
                hardMode = true;
            if(gameState == 0)
            {
                // In state 0 the arrival row, direction and column are stored. In state 1 the
                // state is restored instead.
                bonusTimer = activeLanes;
                fromDir = destVal;
                hopLimit = frogRowCur;
                homeSlot = 0;
                dirty = true;
            } else
            if(gameState == 1)
            {
                homeSlot = 0;
                dirty = true;
                restoreState();
            }
        }
        // The three enemy slots act as pickups. The type checks are independent, so only the
        // numCars types and type 5 trigger nextLevel.
        for(int pickup = 0; pickup < 3; pickup++)
        {
            if(!enemies[pickup].alive || frogRowCur != enemies[pickup].col || activeLanes != enemies[pickup].row)
                continue;
            if(multiplier > 10 && respawnTimer == 0)
                landSoundPending = true;
            enemies[pickup].startY = enemies[pickup].col;
            enemies[pickup].phase = enemies[pickup].row;
            enemies[pickup].expired = true;
            enemies[pickup].showLabel = true;
            enemies[pickup].alive = false;
            enemies[pickup].popTimer = 0;
            enemies[pickup].popFrame = 0;
            if(enemies[pickup].type == 1)
            {
                // A fresh pickup with no immunity starts bonusTime2 at 400. Otherwise both timers
                // are zeroed. Immunity is set to 180 either way.
                if(immunity == 0 && bonusCount <= 0)
                    bonusTime2 = 400;
                else
                    bonusTime2 = bonusCount = 0;
                immunity = 180;
            }
            if(enemies[pickup].type == 3)
                bonusFrames = 300;
            if(enemies[pickup].type == 8)
                coinCount = 300;
            if(enemies[pickup].type == 12)
                bonusTimer2 = 4;
            if(enemies[pickup].type == 2)
            {
                debugFlag = true;
                seed = 9876;
            }
            if(enemies[pickup].type == 14)
                blockedCount++;
            if(enemies[pickup].type == 9)
            {
                numCars--;
                if(numCars <= 0)
                    nextLevel();
            }
            if(enemies[pickup].type == 10)
            {
                numCars -= 2;
                if(numCars <= 0)
                    nextLevel();
            }
            if(enemies[pickup].type == 11)
            {
                numCars -= 3;
                if(numCars <= 0)
                    nextLevel();
            }
            if(enemies[pickup].type == 13)
                bonusTime = 300;
            // Adds 6, capped at 10, so 7 becomes 10.
            if(enemies[pickup].type == 4 && buttonIndex < 10)
            {
                buttonIndex += 6;
                if(buttonIndex > 10)
                    buttonIndex = 10;
            }
            if(enemies[pickup].type == 5)
                nextLevel();
            if(enemies[pickup].type == 7)
            {
                // With level 3 and multiplier 100, bonus = 6+6-5 = 7. It never goes below 0.
                int bonus = 6 + 2 * level - multiplier / 20;
                if(bonus < 0)
                    bonus = 0;
                multiplier += bonus;
            }
            // Only type 6 continues to the teleport.
            if(enemies[pickup].type != 6)
                continue;
            // teleport the frog to a random safe row
            int moved = 0;
            // Repeats until a row is chosen. A laneKind 1 row must exist in the scanned range.
            // Each candidate has about a 1 in 10 chance, since the remainder ranges over -4..4.
            while(moved == 0) 
            {
                if(gameState != 0 && safeTimer == 0 || gameState == 0 && !carryingItem)
                {
                    // Scans the rows above the frog. Setting activeLanes to row ends this loop at
                    // once, so the first pick wins.
                    for(int row = 0; row < activeLanes; row++)
                        if(laneKind[row] == 1 && random.nextInt() % 5 == 1)
                        {
                            moved = 1;
                            activeLanes = row;
                            destVal = 0;
                            if(gameState == 0 || gameState == 2)
                            {
                                locateCursor(activeLanes);
                                if(firstActiveSlot != 999 && laneSafe[firstActiveSlot][0] != 999)
                                {
                                    // laneSafe[s][0] holds the count, with entries in 1..count. A
                                    // frog on a listed column moves to a random entry of
                                    // laneExits, whose count is likewise at [0].
                                    for(int safe = 1; safe < laneSafe[firstActiveSlot][0] + 1; safe++)
                                        if(laneSafe[firstActiveSlot][safe] == frogRowCur)
                                        {
                                            int exits = laneExits[firstActiveSlot][0];
                                            frogRowCur = laneExits[firstActiveSlot][nextRandom(exits) + 1];
                                        }

                                }
                            }
                        }

                } else
                {
                    // Scans from the current row downward, the current row included. The loop
                    // keeps going after a pick, so the last pick wins.
                    for(int row = activeLanes; row < activeCount; row++)
                        if(laneKind[row] == 1 && random.nextInt() % 5 == 1)
                        {
                            moved = 1;
                            destVal = 2;
                            activeLanes = row;
                            if(gameState == 0 || gameState == 2)
                            {
                                locateCursor(activeLanes);
                                if(firstActiveSlot != 999 && laneSafe[firstActiveSlot][0] != 999)
                                {
                                    for(int safe = 1; safe < laneSafe[firstActiveSlot][0] + 1; safe++)
                                        if(laneSafe[firstActiveSlot][safe] == frogRowCur)
                                        {
                                            int exits = laneExits[firstActiveSlot][0];
                                            frogRowCur = laneExits[firstActiveSlot][nextRandom(exits) + 1];
                                        }

                                }
                            }
                        }

                }
            }
        }

        // A rescue needs the frog to be carrying and to be in globalRow. Clearing carryingItem
        // allows only one rescue per call.
        if(gameState == 0 && activeLanes == globalRow)
        {
            for(int baby = 0; baby < frogCount; baby++)
            {
                if(!babies[baby].alive || babies[baby].rescued || !carryingItem)
                    continue;
                int babyX = babies[baby].col * 22;
                int babyY = babies[baby].row * 26;
                // The frog box is 17 px and the baby box is 11 px, both starting at the cell
                // corner.
                if(frogX + 17 >= babyX && frogX < babyX + 11 && frogY + 17 >= babyY && frogY < babyY + 11)
                {
                    babies[baby].rescued = true;
                    carryingItem = false;
                    // With level 2, difficulty2 1 and multiplier 60, reward = 8+4+5 = 17 and gain
                    // = 17-3 = 14.
                    int reward = 8 + (level - 1) * 4;
                    if(difficulty2 == 1)
                        reward += 5;
                    else
                    if(difficulty2 == 2)
                        reward += 2;
                    int gain = reward - multiplier / 20;
                    if(gain < 0)
                        gain = 0;
                    multiplier += gain;
                    elseState = baby;
                }
            }

        }
        if(gameState == 1)
        {
            for(int baby = 0; baby < frogCount; baby++)
            {
                if(!babies[baby].alive)
                    continue;
                // The baby box sits 4 px right and 6 px down inside its cell.
                int babyX = babies[baby].col * 22 + 4;
                int babyY = babies[baby].row * 26 + 6;
                locateCursor(babies[baby].row);
                for(int pass = 0; pass < 3; pass++)
                {
                    int laneIndex;
                    if(pass == 0)
                        laneIndex = frogCol;
                    else
                    if(pass == 1)
                        laneIndex = firstActiveSlot;
                    else
                        laneIndex = bottomLane;
                    if(laneIndex == 999)
                        continue;
                    for(int item = 0; item < lanes[laneIndex].slotTimer; item++)
                    {
                        int marginX = 2;
                        int marginY = 0;
                        if(lanes[laneIndex].slotItems[item].type == 3)
                        {
                            marginY = 3;
                            marginX = 3;
                        }
                        int laneY = lanes[laneIndex].slotState * 26 + 3;
                        // Neither immunity nor invulnTimer may be running for a lane item to kill a
                        // baby.
                        if(babyX + 11 - marginX >= lanes[laneIndex].slotItems[item].x && babyX + marginX - 2 < lanes[laneIndex].slotItems[item].x + lanes[laneIndex].slotItems[item].width && babyY + 11 - marginY >= laneY && babyY + marginY < laneY + lanes[laneIndex].slotItems[item].height && lanes[laneIndex].slotItems[item].alive && immunity == 0 && invulnTimer == 0 && babies[baby].alive)
                        {
                            babies[baby].state = 4;
                            babies[baby].deathTimer = 50;
                            babies[baby].alive = false;
                            babies[baby].hold = 0;
                            babyCounter--;
                            kills++;
                        }
                    }

                }

            }

        }
        if(gameState == 2)
        {
            // While bonusTime runs, the shot tests only the lane of row cursorY/26.
            if(bonusTime > 0)
            {
                if(menuY == 0)
                    locateCursor(0);
                else
                    locateCursor(menuY / 26);
                if(firstActiveSlot != 999)
                {
                    // There is no vertical test here, because the row was already picked from
                    // cursorY. The shot spans menuX+5 to menuX+16.
                    for(int item = 0; item < lanes[firstActiveSlot].slotTimer; item++)
                        if(lanes[firstActiveSlot].active && menuX + 16 >= lanes[firstActiveSlot].slotItems[item].x && menuX + 5 < lanes[firstActiveSlot].slotItems[item].x + lanes[firstActiveSlot].slotItems[item].width && lanes[firstActiveSlot].slotItems[item].alive && shotActive && !lanes[firstActiveSlot].slotItems[item].hit)
                        {
                            lanes[firstActiveSlot].slotItems[item].hit = true;
                            lanes[firstActiveSlot].slotItems[item].explodeFrame = 0;
                            if(lanes[firstActiveSlot].slotItems[item].targeted)
                            {
                                setTitles("GOT HIM!", "BONUS 30", "");
                                idleTicks += 30;
                                multiplier += 8;
                                lanes[firstActiveSlot].slotItems[item].targeted = false;
                                inputAlt = false;
                            }
                            int itemType = lanes[firstActiveSlot].slotItems[item].type;
                            // This combo compares only the type, not the reversed flag.
                            if(lastType == itemType)
                            {
                                comboCount++;
                                if(comboCount >= 4)
                                {
                                    setTitles("SAME VEHICLE COMBO", "BONUS 150", "");
                                    comboCount = 0;
                                }
                            } else
                            {
                                lastType = itemType;
                                comboCount = 1;
                            }
                            numCars--;
                            if(numCars == 0 && messageTimer == 0)
                                nextLevel();
                            idleTicks += 3;
                        }

                }
            }
            for(int duck = 0; duck < duckCount; duck++)
            {
                if(!ducks[duck].inPlay)
                    continue;
                locateCursor(ducks[duck].prevX / 26);
                for(int pass = 0; pass < 3; pass++)
                {
                    int laneIndex;
                    if(pass == 0)
                        laneIndex = frogCol;
                    else
                    if(pass == 1)
                        laneIndex = firstActiveSlot;
                    else
                        laneIndex = bottomLane;
                    if(laneIndex == 999)
                        continue;
                    for(int item = 0; item < lanes[laneIndex].slotTimer; item++)
                    {
                        int laneY = lanes[laneIndex].slotState * 26 + 3;
                        if(lanes[laneIndex].active && ducks[duck].x + 11 >= lanes[laneIndex].slotItems[item].x && ducks[duck].x < lanes[laneIndex].slotItems[item].x + lanes[laneIndex].slotItems[item].width && ducks[duck].prevX + 15 >= laneY && ducks[duck].prevX < laneY + lanes[laneIndex].slotItems[item].height && lanes[laneIndex].slotItems[item].alive && !lanes[laneIndex].slotItems[item].hit)
                        {
                            lanes[laneIndex].slotItems[item].hit = true;
                            lanes[laneIndex].slotItems[item].explodeFrame = 0;
                            if(lanes[laneIndex].slotItems[item].targeted)
                            {
                                setTitles("GOT HIM!", "BONUS 30", "");
                                idleTicks += 30;
                                multiplier += 8;
                                lanes[laneIndex].slotItems[item].targeted = false;
                                inputAlt = false;
                            }
                            int itemType = lanes[laneIndex].slotItems[item].type;
                            if(lastType == itemType)
                            {
                                comboCount++;
                                if(comboCount >= 4)
                                {
                                    setTitles("SAME VEHICLE COMBO", "BONUS 150", "");
                                    comboCount = 0;
                                }
                            } else
                            {
                                lastType = itemType;
                                comboCount = 1;
                            }
                            // Type 1 sets hits to 3, past the limit at once. Types 2 and 4 add
                            // one. Other types never remove the duck.
                            if(itemType == 1)
                                ducks[duck].hits = 3;
                            else
                            if(itemType == 2 || itemType == 4)
                                ducks[duck].hits++;
                            if(ducks[duck].hits >= 2)
                            {
                                ducks[duck].hits = 0;
                                ducks[duck].inPlay = false;
                                birdsLeft--;
                            }
                            numCars--;
                            if(numCars == 0 && messageTimer == 0)
                                nextLevel();
                            idleTicks += 3;
                        }
                    }

                }

            }

        }
        if(gameState != 4 && gameState != 3)
            return;
        // Each dropped flag is handled once and then cleared.
        for(int v = 0; v < labelHeight; v++)
        {
            if(!vehicles[v].landed)
                continue;
            vehicles[v].landed = false;
            locateCursor(flashCount / 26);
            int rowTop = flashCount / 26 * 26;
            int rowOffset = flashCount - rowTop;
            for(int pass = 0; pass < 3; pass++)
            {
                int laneIndex;
                if(pass == 0)
                    laneIndex = firstActiveSlot;
                else
                if(pass == 1)
                    laneIndex = frogCol;
                else
                    laneIndex = bottomLane;
                if(laneIndex == 999)
                    continue;
                for(int item = 0; item < lanes[laneIndex].slotTimer; item++)
                {
                    // With flashTimer2 50, flashCount 80 and scrollOffset 0, the box is x 48..63
                    // and y 73..88, tested against a fixed item height of 14.
                    int left = flashTimer2 - 2;
                    int right = flashTimer2 + 13;
                    int top = flashCount - 7 - scrollOffset;
                    int bottom = flashCount + 8 - scrollOffset;
                    // Items are hit only in state 3. In state 4 the drop skips scoring and goes
                    // straight to placing the baby.
                    if(right >= lanes[laneIndex].slotItems[item].x && left < lanes[laneIndex].slotItems[item].x + lanes[laneIndex].slotItems[item].width && bottom >= lanes[laneIndex].slotItems[item].y && top < lanes[laneIndex].slotItems[item].y + 14 && lanes[laneIndex].slotItems[item].alive && gameState == 3 && !lanes[laneIndex].slotItems[item].hit)
                    {
                        if(lanes[laneIndex].slotItems[item].targeted)
                        {
                            setTitles("GOT HIM!", "BONUS 30", "");
                            idleTicks += 30;
                            multiplier += 6;
                            lanes[laneIndex].slotItems[item].targeted = false;
                            inputAlt = false;
                        }
                        lanes[laneIndex].slotItems[item].hit = true;
                        lanes[laneIndex].slotItems[item].explodeFrame = 0;
                        shotTimer = 14;
                        idleTicks += 3;
                        hitStreak++;
                        // Bonuses come at streaks of 3, 6 and 10. Each bonus gives 1 less above
                        // 25, 50 and 75. At streak 6 with multiplier 60, the gain is 7-2 = 5.
                        if(hitStreak == 3)
                        {
                            setTitles("ACCURACY BONUS", "", "");
                            idleTicks += 5;
                            int gain = 4;
                            if(multiplier > 25)
                                gain--;
                            multiplier += gain;
                        }
                        if(hitStreak == 6)
                        {
                            setTitles("MARKSMAN BONUS", "", "");
                            idleTicks += 10;
                            int gain = 7;
                            if(multiplier > 25)
                                gain--;
                            if(multiplier > 50)
                                gain--;
                            multiplier += gain;
                        }
                        if(hitStreak == 10)
                        {
                            setTitles("HAND OF GOD", "", "");
                            idleTicks += 20;
                            int gain = 20;
                            if(multiplier > 25)
                                gain--;
                            if(multiplier > 50)
                                gain--;
                            if(multiplier > 75)
                                gain--;
                            multiplier += gain;
                        }
                        // Stops at the first item in this lane. The other passes still run.
                        break;
                    }
                }

            }

            if(gameState == 4)
            {
                // buttonColor must hold a baby index here.
                babies[buttonColor].drifting = true;
                babies[buttonColor].waiting = false;
                babies[buttonColor].prevX = flashCount;
                babies[buttonColor].x = flashTimer2;
                // The pixel drop point is split into a cell and an offset. x 100 gives col 4 with
                // offset 12, and y 70 gives row 2 with offset 18.
                babies[buttonColor].col = babies[buttonColor].x / 22;
                babies[buttonColor].row = babies[buttonColor].prevX / 26;
                babies[buttonColor].x -= babies[buttonColor].col * 22;
                babies[buttonColor].prevX -= babies[buttonColor].row * 26;
                babies[buttonColor].dir = 0;
                // fallTime is 7 plus nextRandom(18).
                babies[buttonColor].delay = nextRandom(18);
                babies[buttonColor].delay += 7;
                // The range test guards the laneKind index. Out of range, safe and hintCount are
                // left as they were.
                if(babies[buttonColor].row >= 0 && babies[buttonColor].row <= globalRow)
                    if(laneKind[babies[buttonColor].row] == 1 && babies[buttonColor].prevX > 4)
                    {
                        babies[buttonColor].prevX = 6;
                        babies[buttonColor].drifting = false;
                        babies[buttonColor].waiting = true;
                        babies[buttonColor].delay = 7;
                        babies[buttonColor].touchdown = true;
                        hintCount++;
                    } else
                    {
                        babies[buttonColor].touchdown = false;
                        hintCount = 0;
                    }
                buttonColor = 999;
            }
            // shotTimer is still 0 only if no item was hit, so the streak resets. A marker is
            // placed when shotY is above -4.
            if(shotTimer == 0 && gameState == 3)
            {
                int shotY = flashCount;
                if(shotY > -4)
                {
                    shotTimer = 6;
                    buttonX = 160;
                    buttonW = flashTimer2;
                    buttonH = shotY;
                }
                hitStreak = 0;
            }
        }

        if(gameState == 4)
        {
            for(int baby = 0; baby < frogCount; baby++)
                if(babies[baby].drifting)
                {
                    // Inside columns 0..7 and rows 1..globalRow, the baby is tested against the
                    // lane laneType gives for its row.
                    if(babies[baby].col >= 0 && babies[baby].col <= 7 && babies[baby].row >= 1 && babies[baby].row <= globalRow)
                    {
                        int laneIndex = laneType[babies[baby].row];
                        for(int item = 0; item < lanes[laneIndex].slotTimer; item++)
                            if(babies[baby].col * 22 + babies[baby].x + 11 >= lanes[laneIndex].slotItems[item].x && babies[baby].col * 22 + babies[baby].x < lanes[laneIndex].slotItems[item].x + lanes[laneIndex].slotItems[item].width && lanes[laneIndex].slotItems[item].alive && babies[baby].alive && immunity == 0)
                            {
                                int pick = random.nextInt() % 2;
                                if(pick < 0)
                                    setTitles("YEWWWWW!", "", "");
                                else
                                if(pick > 0)
                                    setTitles("SQUISH!", "", "");
                                else
                                if(pick == 0)
                                    setTitles("OOO...THAT'S", "GOTTA HURT!", "");
                                babies[baby].squashTimer = 10;
                                hintCount = 0;
                                labelX = babies[baby].col * 22 + babies[baby].x;
                                labelY = babies[baby].row * 26 + babies[baby].prevX;
                                stunTimer = 50;
                                babies[baby].col = -1;
                                babies[baby].dir = 1;
                                babies[baby].drifting = false;
                                babies[baby].landed = false;
                                babies[baby].hold = 0;
                                babies[baby].row = globalRow;
                                babies[baby].waiting = true;
                            }

                    } else
                    {
                        // Outside that range, the baby is reset. Each region shows its own
                        // message: columns 5..7 at the top, row -1, other rows above 1, or
                        // elsewhere.
                        if(babies[baby].row == -1 && babies[baby].col >= 5 && babies[baby].col <= 7 || babies[baby].row == 0 && babies[baby].col >= 5 && babies[baby].col <= 7 && babies[baby].prevX < 10)
                            setTitles("TRY TUGBOAT", "TURMOIL AT", "WWW.GAMESITE.EXAMPLE");
                        else
                        if(babies[baby].row == -1)
                            setTitles("OL' DAVY JONES", "LOCKER IS FILLIN'", "UP TODAY...ARRRRR");
                        else
                        if(babies[baby].row < 1)
                            setTitles("POOR BLIGHTER", "MASHED ON THE", "ROCKS!");
                        else
                            setTitles("OUT OF BOUNDS", "", "");
                        hintCount = 0;
                        babies[baby].col = -1;
                        babies[baby].dir = 1;
                        babies[baby].drifting = false;
                        babies[baby].landed = false;
                        babies[baby].hold = 0;
                        babies[baby].row = globalRow;
                        babies[baby].waiting = true;
                    }
                }

        }
    }
    int flashTimer = 0;
    boolean menuShown = false;
    boolean landSoundPending = false;
    boolean timeWarningPending = false;
    boolean newLevel = false;
    Sound sndJump;
    Sound newLevelSound;
    Sound landSound;
    Sound bonusSound;
    int savedLives = 0;
    int liveCount = 0;
    boolean bgShift = false;
    int invulnTimer = 0;
    int blinkTimer = 0;
    boolean gameLoaded = false;
    Image[] frogImages = new Image[3];
    int bonusMult;
    int levelBest;
    boolean levelWon;
    boolean levelLost;
    int savedAnimIndex;
    boolean levelComplete;
    boolean redrawAll;
    RecordStore recordStore;
    int delayTimer;
    boolean buttonVisible;
    int babyCounter;
    String hintText;
    int hintIndex;
    int selectedOption;
    int tempCount;
    boolean imagesLoaded;
    Image[] bgImages2;
    Image blankImage;
    Image[] logImages;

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
            if (lanes[frogCol].slotLanes[frogRowCur] && blockedCount == 0) {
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
            if (lanes[bottomLane].slotLanes[frogRowCur] && blockedCount == 0) {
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
            } else if (lanes[firstActiveSlot].slotLanes[frogRowCur - 1] && blockedCount == 0) {
                facingGirl = 1;
            }
            if (frogRowCur == 7) {
                facingBoy = 1;
            } else if (lanes[firstActiveSlot].slotLanes[frogRowCur + 1] && blockedCount == 0) {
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
                    enemies[i].alive = false;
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
                        for (int l = 0; l < lanes[i].slotTimer; l++) {
                            lanes[i].slotItems[l].fadeTimer = 30;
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
                    for (int l = 0; l < lanes[i].slotTimer; l++) {
                        if (lanes[i].slotItems[l].fadeTimer > 0) {
                            lanes[i].slotItems[l].fadeTimer--;
                            if (lanes[i].slotItems[l].fadeTimer > 0) {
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
            if (!enemies[i].alive) {
                boolean good = false;
                // Draws repeat without a limit until a cell passes every test: not a type-1 slot,
                // not shared with another enemy, not the frog's cell and not blocked. At least one
                // such cell must exist.
                while (!good) {
                    int pos = nextRandom(globalRow);
                    locateCursor(pos);
                    if (this.firstActiveSlot != 999 && lanes[firstActiveSlot].slotCount != 1) {
                        good = true;
                        enemies[i].row = pos;
                        enemies[i].col = nextRandom(8);
                        for (int j = 0; j < 3; j++) {
                            if (i != j) {
                                if (enemies[i].col == enemies[j].col) {
                                    if (enemies[i].row == enemies[j].row) {
                                        good = false;
                                    }
                                }
                            }
                        }
                        if (enemies[i].col == frogRowCur) {
                            if (enemies[i].row == activeLanes) {
                                good = false;
                            }
                        }
                        if (lanes[firstActiveSlot].slotLanes[enemies[i].col]) {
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
                        enemies[i].type = this.levelFrames[gameState][i][l][0];
                    }
                    suit += enenirand;
                }

                if (i == 0) {
                    if (nextRandom(levelStarts[this.gameState]) == 0) {
                        if (gameState == 2 || gameState == 3) {
                            if (multiplier < levelIndex)
                                enemies[i].alive = true;
                        } else
                            enemies[i].alive = true;
                    }
                } else if (i == 1) {
                    // Slot 1 only appears above level 5 while blockedCount is below 3, and it is
                    // always kind 14.
                    if (level <= 5 || blockedCount >= 3) {
                        enemies[i].alive = false;
                    } else {
                        if (nextRandom(idleChance[this.gameState]) == 0) {
                            enemies[i].alive = true;
                            enemies[i].type = 14;
                        } else {
                            enemies[i].alive = false;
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
                        enemies[i].alive = true;
                    }
                    if (gameState == 3 && buttonIndex == 0) {
                        enemies[i].alive = true;
                    } else if (nextRandom(fallChance[gameState]) == 0) {
                        if (gameState == 0 || gameState == 1 || gameState == 4) {
                            if (multiplier < levelIndex)
                                enemies[i].alive = true;
                        }
                    }
                }
            } else if (enemies[i].lifetime > 0) {
                enemies[i].lifetime--;
                if (enemies[i].lifetime == 0) {
                    enemies[i].expired = true;
                    enemies[i].alive = false;
                }
            }
        }
    }

    public void restartLevel() {
        savedState = 0;
        dyingTimer = 0;
        if (gameState >= 0 && gameState <= 4) {
            buttonVisible = false;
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
            hopStep = 0;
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
        for (int i = vehicles[index].row - 1; i >= 0; i--) {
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
                babies[i].alive = levelDone[i];
                babies[i].col = levelSpeeds[i];
                babies[i].row = columnOffsets[i];
                babies[i].moving = levelUnlocked[i];
                babies[i].dead = levelStarred[i];
                babies[i].dir = levelScores[i];
                babyCounter = levelBest;
                babies[i].level = levelTable[i];
                babies[i].pathIndex = levelNames[i];
            }
            buttonVisible = levelWon;
            fpsShown = levelLost;
            invulnTimer = 100;
        } else {
            buttonVisible = false;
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
            levelDone[i] = babies[i].alive;
            levelSpeeds[i] = babies[i].col;
            columnOffsets[i] = babies[i].row;
            levelUnlocked[i] = babies[i].moving;
            levelStarred[i] = babies[i].dead;
            levelScores[i] = babies[i].dir;
            levelBest = babyCounter;
            levelTable[i] = babies[i].level;
            levelNames[i] = babies[i].pathIndex;
        }
        levelWon = buttonVisible;
        levelLost = fpsShown;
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
                babies[i].alive = true;
                babies[i].col = frogRowCur - i - 1;
                babies[i].row = globalRow;
                babies[i].moving = false;
                babies[i].dead = false;
                babies[i].dir = 1;
                babyCounter++;
                babies[i].level = 0;
                babies[i].pathIndex = frogCount - 1 - i;
            }
            animX[animIndex] = frogRowCur;
            animY[animIndex] = activeLanes;
            buttonVisible = true;
            fpsShown = false;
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
        if (fpsShown == true) {
            animIndex++;
            fpsShown = false;
            animX[animIndex] = frogRowCur;
            animY[animIndex] = activeLanes;
        }
        for (int j = 0; j < frogCount; j++) {
            if (!babies[j].dead && babies[j].alive && !babies[j].moving) {
                boolean blocked = false;
                for (int i = 0; i < frogCount; i++) {
                    // A baby waits while the baby on the next path point is alive and active, so
                    // two babies never share a point.
                    if (babies[j].pathIndex + 1 == babies[i].pathIndex) {
                        if (babies[i].alive && !babies[i].dead) {
                            blocked = true;
                        }
                    }
                }
                // Babies stop one point short of the newest entry, which is the frog's own cell.
                if (!blocked && babies[j].pathIndex < animIndex - 1) {
                    babies[j].pathIndex++;
                    // Direction 1 means column up, 3 column down, 2 lane up, 0 lane down. The
                    // checks run in that order.
                    if (babies[j].col < animX[babies[j].pathIndex]) {
                        babies[j].dir = 1;
                    } else if (babies[j].col > animX[babies[j].pathIndex]) {
                        babies[j].dir = 3;
                    } else if (babies[j].row < animY[babies[j].pathIndex]) {
                        babies[j].dir = 2;
                    } else if (babies[j].row > animY[babies[j].pathIndex]) {
                        babies[j].dir = 0;
                    }
                    babies[j].moving = true;
                }
            }
        }
        // Drop the path points that every active baby has already passed.
        int minus = 999;
        for (int i = 0; i < frogCount; i++) {
            if (babies[i].pathIndex < minus) {
                if (babies[i].alive) {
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
            recordStore.closeRecordStore();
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
            recordStore.closeRecordStore();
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
            recordStore.closeRecordStore();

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

            // setRecord replaces a whole record, so the two bytes go into a copy of record 3.
            byte[] r3 = recordStore.getRecord(3);
            System.arraycopy(b3, 0, r3, kill * 2, 2);
            recordStore.setRecord(3, r3, 0, r3.length);
            recordStore.closeRecordStore();

        } catch (Exception e) {

        }
    }







	Image hazardImages[];







	int counters[];




	int stage;

	boolean waiting;





	boolean boatActive;


















	int cameraLimit;


	// Record 1 holds 25 scores, record 2 holds 25 six-character names,
	// record 3 holds 300 best values; each number is stored as two bytes.
	public void loadScores() {
		int index;

		try {
			recordStore = RecordStore.openRecordStore("HighScoresTest2", true);

			// Each record is added only when the ones before it exist, so record IDs 1, 2 and 3
			// keep their order. A fresh store gets all three in one call.
			if (recordStore.getNumRecords() == 0) {
				byte temp[] = new byte[100 / 2];
				for (index = 0; index < 50; index++) {
					temp[index] = 0;
				}
				recordStore.addRecord(temp, 0, 100 / 2);
			} else {
				byte temp[] = new byte[100 / 2];
				temp = recordStore.getRecord(1);
				int a[] = new int[100 / 2];
				for (index = 0; index < 25; index++) {
					// The high byte keeps its sign and the low byte is masked to stop sign
					// extension, so bytes 0x01, 0xF4 give 256 + 244 = 500. Values range from
					// -32768 to 32767.
					scores[index] = temp[index * 2];
					scores[index] <<= 8;
					int b = temp[index * 2 + 1] & 0x00FF;
					scores[index] |= b;
				}
			}

			if (recordStore.getNumRecords() == 1) {
				byte temp[] = new byte[25 * 6];
				for (index = 0; index < 50; index++) {
					temp[index] = 0;
				}
				recordStore.addRecord(temp, 0, 25 * 6);

			} else {
				byte temp[] = new byte[25 * 3 * 2];
				temp = recordStore.getRecord(2);

				for (int x = 0; x < 5; x++) {
					for (int y = 0; y < 5; y++) {
						String tempName = "";
						for (int i = 0; i < 6; i++) {
							// Names take six bytes each, at offset (x*5+y)*6, and each byte is
							// cast straight to a char.
							tempName += (char) temp[x * 30 + y * 6 + i];
						}
						nameTable[x * 5 + y] = tempName;
					}
				}
			}
			if (recordStore.getNumRecords() == 2) {
				byte temp[] = new byte[25 * 24];
				for (index = 0; index < 25 * 24; index++) {
					temp[index] = 0;
				}
				recordStore.addRecord(temp, 0, 25 * 24);
			} else {
				byte temp[] = new byte[25 * 24];
				temp = recordStore.getRecord(3);
				for (index = 0; index < 25 * 12; index++) {
					bestTimes[index] = temp[index * 2];
					bestTimes[index] <<= 8;
					int b = temp[index * 2 + 1] & 0x00FF;
					bestTimes[index] |= b;
				}
			}
			recordStore.closeRecordStore();
		} catch (Exception error2) {
			;
		}
	}

	public void nextLevel() { // level end
		int index;
		if (gameState == 4 || gameState == 3) {
			if (level == 3)
				vehicles[11].frame = 2;

			if (level == 6)
				vehicles[5].frame = 2;
			if (level == 9)
				vehicles[2].frame = 2;
			if (level == 12)
				vehicles[8].frame = 2;

			if (level == 15)
				vehicles[0].frame = 2;
			if (level == 18)
				vehicles[10].frame = 2;
			if (level == 21)
				vehicles[3].frame = 2;
			if (level == 24)
				vehicles[7].frame = 2;

			if (level == 27) {
				vehicles[1].frame = 2;
				vehicles[4].frame = 2;
				vehicles[6].frame = 2;
				vehicles[9].frame = 2;
			}
		}
		// Each gameState owns 60 slots in bestTimes, one per level, so level 1 of state 2 uses
		// slot 120. A value of 0 means no best has been stored yet.
		index = gameState * 60;
		try {
			int temp = bestTimes[index + level - 1];
			if (temp != 0) {
				if (temp < multiplier) {
					bestTimes[index + level - 1] = multiplier;
					saveScoreSlot(index + level - 1, multiplier);
				}
				// This is negative when the new multiplier is below the stored best.
				bonusDelta = multiplier - temp;
				bannerTimer = 50;
			} else {
				bestTimes[index + level - 1] = multiplier;
				saveScoreSlot(index + level - 1, multiplier);
			}
		} catch (Exception e) {
			;
		}

		// numCars keeps the total from before this level's bonus is added.
		numCars = goalTotal;
		goalTotal += numTrucks;

		idleTicks += multiplier;

		level++;

		cameraY = cameraLimit - 1;

		setTitles("LEVEL " + level, "", "");

		int tableLevel = level;
		// Levels past 19 reuse the last column, so every levelData row needs at least 20 entries.
		if (tableLevel > 19)
			tableLevel = 19;
		index = levelData[gameState][tableLevel];
		if (difficulty2 == 1)
			index = index * 2;
		// Integer math rounds down, so a table value of 7 becomes 10.
		if (difficulty2 == 2)
			index = index * 3 / 2;
		// The cuts add up and use the multiplier from before this level. Above 80 they remove
		// 1+1+2+4 = 8, for example 20 becomes 12, and the result never drops below 4.
		if (multiplier > 20)
			index--;
		if (multiplier > 40)
			index--;
		if (multiplier > 60)
			index -= 2;
		if (multiplier > 80)
			index -= 4;
		if (index < 4)
			index = 4;

		multiplier += index;

		advanceWave();
	}

	// Returns false when the hop would land on a live item in the target lane.
	public boolean canHop(int index) {
		int px, py, lane = 0, i, max = 2, x2;
		// Any nonzero immunity allows every hop.
		if (immunity != 0)
			return true;

		px = babies[index].col * 22 + 4;
		py = babies[index].row * 26 + 6;
		locateCursor(babies[index].row);
		if (babies[index].dir == 0)
			lane = frogCol;
		else if (babies[index].dir == 1 || babies[index].dir == 3)
			lane = firstActiveSlot;
		else
			lane = bottomLane;
		// Lane 999 counts as a blocked hop.
		if (lane == 999)
			return false;

		// Only the first slotTimer items of the lane are checked.
		for (i = 0; i < lanes[lane].slotTimer; i++) {
			max = 2;
			x2 = 0;
			// Type 3 items shrink the frog's test span from px..px+9 to px+1..px+8.
			if ((lanes[lane]).slotItems[i].type == 3) {
				max = 3;
				x2 = 3;
			}
			py = lanes[lane].slotState * 26 + 3;
			if (babies[index].dir == 0 || babies[index].dir == 2) {
				if ((px + 11 - max >= lanes[lane].slotItems[i].x)
						&& (px + max - 2 < lanes[lane].slotItems[i].x
								+ lanes[lane].slotItems[i].width)
						&& lanes[lane].slotItems[i].alive)
					return false;
			} else {
				if (babies[index].dir == 3) {
					// Direction 3 tests one 22-pixel column to the left, and direction 1 tests one
					// column to the right.
					if ((px + 11 - max - 22 >= lanes[lane].slotItems[i].x)
							&& (px + max - 2 - 22 < lanes[lane].slotItems[i].x
									+ lanes[lane].slotItems[i].width)
							&& lanes[lane].slotItems[i].alive)
						return false;
				} else if (babies[index].dir == 1) {
					if ((px + 11 - max + 22 >= lanes[lane].slotItems[i].x)
							&& (px + max - 2 + 22 < lanes[lane].slotItems[i].x
									+ lanes[lane].slotItems[i].width)
							&& lanes[lane].slotItems[i].alive)
						return false;
				}
			}
		}
		return true;
	}

	class Lane {
		int spawnDelay;

		int slotState;

		boolean flip;

		Vehicle slotItems[];

		int slotTimer;

		int slotCount;

		boolean active;

		boolean slotPaused;

		boolean slotLanes[] = new boolean[8];

		int slotScore;

		Lane() {
			// Each lane holds at most four items, and slotTimer counts how many are in use.
			slotItems = new Vehicle[4];
			int index;
			for (index = 0; index < 4; index++)
				(slotItems[index]) = new Vehicle();
			slotTimer = 0;
			slotPaused = false;
			slotScore = 0;

			for (index = 0; index < 8; index++) {
				slotLanes[index] = false;
				spawnDelay = nextRandom(50) + 30;
			}
		}
	}

	class Vehicle {
		int limitX;

		int startX;

		int startY;

		int phase;

		int x;

		int destX;

		int y;

		short cells[] = new short[8 * 26];

		int width;

		int maxTicks;

		int colorIndex;

		int kind;

		int type;

		int stage;

		int moveCounter;

		int ticksLeft;

		int ridePos;

		boolean onScreen;

		int speedMul;

		int lateral;

		int gap;

		int lastX;

		int zone;

		int scale;

		boolean enabled;

		boolean alive;

		boolean blinking;

		boolean flashing;

		int stepCount;

		int row;

		int col;

		int dir;

		int shots;

		int charge;

		boolean locked;

		int frame;

		boolean flagged;

		int offset;

		int rate;

		boolean done;

		boolean waiting;

		boolean hopped;

		boolean stuck;

		int anim;

		int wobble;

		int speed;

		boolean crashed;

		int tick;

		int hold;

		int pauseTicks;

		int delay;

		boolean sinking;

		boolean solid;

		int pickups;

		int glide;

		int riderIndex;

		boolean moving;

		boolean wrapped;

		boolean hit;

		boolean bounced;

		boolean held;

		int stage0;

		int lifeTicks;

		int stepSize;

		boolean fromLeft;

		boolean visible;

		// members the other roles use: road vehicles, babies, power-ups, birds, rockets and catapults
		int prevX, angle, pathIndex, lifetime, height, explodeFrame, explodeTick, explodeX, explodeY;
		int state, hits, fadeTimer, bonus, step, moveTimer, level, laneIndex, expireTimer, energy, spinCount;
		int moveDelay, animDelay, link, tile, targetTile, squashTimer, deathTimer, popTimer, popFrame, power;
		int cupCount, launchRow, flightX, flightY, glow, tickLimit;
		boolean drawn, targeted, inPlay, flying, landed, flipped, drifting, drawReady, dead, gone, rescued;
		boolean blocking, expired, carried, lockFlag, following, showLabel, rocket, bouncing;
		boolean boarded, homeward, touchdown, swingUp;

		Vehicle() {
			hit = false;
			waiting = false;
			fromLeft = false;
			crashed = false;
			flagged = false;
			hopped = false;
			stuck = false;
			colorIndex = 0;
			kind = 0;
			tick = 0;
			offset = 0;
			hold = 0;
			anim = 0;
			wobble = 0;
			speed = 2;
			lifeTicks = 0;
			solid = true;
			moving = false;
			wrapped = false;
			riderIndex = 999;
			visible = false;
			speedMul = 0;
			lateral = 0;
			glide = 0;
			stepCount 		= 0;
			maxTicks    	= 30;
			startX          = 0;
			startY          = 0;
			phase           = 0;
			sinking         = false;
			bounced         = false;
			ticksLeft       = 0;
			ridePos         = 0;
			gap             = 0;
			held          = false;
			int i           = 0;
			pauseTicks      = 0;
			stepSize        = 1;
			enabled         = true;
			limitX          = 999;
			blinking        = false;
			flashing        = false;
			shots           = 0;
			charge          = 0;
			locked          = false;
			moving          = false;
			riderIndex          = 999;
		}
	}

	Sound deadSound;




    Image[] ui_small_frogs = new Image[3];
    int pathStep;
    final int hudVisible;
    /**
     * destVal is the last accepted direction key (0 to 3), or 4 while trapped. A blocked move
     * restores its previous value.
     */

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
                                    canvas.trainMovingRight = false;
                                } else {
                                    canvas.bonusTimer3 = -40;
                                    canvas.trainMovingRight = true;
                                }
                                canvas.trainRow = canvas.activeLanes;
                                canvas.pathLength = 0;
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
                        Vehicle first = canvas.babies[canvas.elseState];
                        Vehicle second = canvas.babies[canvas.elseState];
                        canvas.carryingItem = true;
                        second.homeward = true;
                        first.alive = true;
                        canvas.babies[canvas.elseState].row = 0;
                        canvas.babies[canvas.elseState].col = canvas.frogRowCur;
                        canvas.babies[canvas.elseState].rescued = false;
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
                    if (canvas.babyCounter == 0) {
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
                    } else if (canvas.respawnTimer == 0) {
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
                                    canvas.babyCounter--;
                                }
                            }
                        }
                        // Once canHop allows it, a pending hop takes two ticks. hold goes to 1
                        // first; on the next tick the move is applied and hopPending is cleared.
                        if (canvas.babies[idx].moving) {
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
                                    canvas.babies[idx].moving = false;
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
                                    canvas.vehicles[canvas.activeLane].power = 0;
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
                        if (canvas.dragLocked && !canvas.vehicles[canvas.activeLane].flying) {
                            canvas.frameCount = 2;
                            canvas.vehicles[canvas.activeLane].flying = true;
                            canvas.frameCount = 3;
                            canvas.projectileVisible = true;
                            canvas.redrawFlag = true;
                            canvas.frameCount = 4;
                            if (canvas.gameState == 4) {
                                canvas.frameCount = 5;
                                canvas.buttonColor = canvas.vehicles[canvas.activeLane].riderIndex;
                                canvas.frameCount = 6;
                                canvas.babies[canvas.buttonColor].held = false;
                                canvas.frameCount = 7;
                                canvas.babies[canvas.buttonColor].launchRow = canvas.babies[canvas.buttonColor].row;
                                canvas.frameCount = 8;
                                canvas.vehicles[canvas.activeLane].riderIndex = 999;
                                canvas.frameCount = 10;
                            }
                            canvas.frameCount = 11;
                        }
                        canvas.frameCount = 12;
                        if (!canvas.vehicles[canvas.activeLane].flying && !canvas.dragging) {
                            canvas.frameCount = 13;
                            canvas.vehicles[canvas.activeLane].tick++;
                            canvas.frameCount = 14;
                            // The aim steps by frame every tickLimit ticks, clamped to -7..7 and
                            // reversing at each end. Example: angle 5 and frame 3 while swinging
                            // up would give 8, so angle becomes 7 and swingUp turns off.
                            if (canvas.vehicles[canvas.activeLane].tick >= canvas.vehicles[canvas.activeLane].tickLimit) {
                                canvas.frameCount = 15;
                                canvas.vehicles[canvas.activeLane].tick = 0;
                                canvas.frameCount = 16;
                                // swing the aim back and forth between -7 and 7
                                if (canvas.vehicles[canvas.activeLane].swingUp) {
                                    int step = canvas.vehicles[canvas.activeLane].frame;
                                    if (canvas.vehicles[canvas.activeLane].angle + step <= 7) {
                                        canvas.vehicles[canvas.activeLane].angle += step;
                                    } else {
                                        canvas.vehicles[canvas.activeLane].angle = 7;
                                    }
                                    if (canvas.vehicles[canvas.activeLane].angle == 7) {
                                        canvas.vehicles[canvas.activeLane].swingUp = false;
                                    }
                                } else {
                                    int step = 0 - canvas.vehicles[canvas.activeLane].frame;
                                    if (canvas.vehicles[canvas.activeLane].angle + step >= -7) {
                                        canvas.vehicles[canvas.activeLane].angle += step;
                                    } else {
                                        canvas.vehicles[canvas.activeLane].angle = -7;
                                    }
                                    if (canvas.vehicles[canvas.activeLane].angle == -7) {
                                        canvas.vehicles[canvas.activeLane].swingUp = true;
                                    }
                                }
                            }
                        }
                        canvas.frameCount = 20;
                        canvas.dropMarkerShown = true;
                        canvas.dropCol = canvas.vehicles[canvas.activeLane].col;
                        canvas.scoreBase2 = canvas.vehicles[canvas.activeLane].row;
                    }
                    canvas.frameCount = 21;
                    for (int idx = 0; idx < canvas.labelHeight; idx++) {
                        if (canvas.vehicles[idx].flying) {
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
                            canvas.vehicles[idx].flightX = (canvas.gridCosts[canvas.vehicles[idx].angle + 7][0] * (canvas.dyingTimer / 2) + canvas.dragX) * canvas.buttonX / 30;
                            canvas.vehicles[idx].flightY = (canvas.gridCosts[canvas.vehicles[idx].angle + 7][1] * (canvas.dyingTimer / 2) + canvas.dragY) * canvas.buttonX / 30;
                            // scale traces an arc over the flight: 0 below 3 or above 27, 1 below
                            // 6 or above 24, 2 below 10 or above 20, and 3 from 10 to 20.
                            if (canvas.buttonX < 3 || canvas.buttonX > 27) {
                                canvas.vehicles[idx].scale = 0;
                            } else if (canvas.buttonX < 6 || canvas.buttonX > 24) {
                                canvas.vehicles[idx].scale = 1;
                            } else if (canvas.buttonX < 10 || canvas.buttonX > 20) {
                                canvas.vehicles[idx].scale = 2;
                            } else {
                                canvas.vehicles[idx].scale = 3;
                            }
                            canvas.buttonX++;
                            canvas.fallen = true;
                            // buttonX reaches 30 after 29 computed positions (1 to 29). Landing
                            // clears dyingTimer and the drag lock so the next launch starts fresh.
                            if (canvas.buttonX == 30) {
                                canvas.birdAlert = false;
                                canvas.fallen = false;
                                canvas.vehicles[idx].flying = false;
                                canvas.vehicles[idx].landed = true;
                                canvas.dyingTimer = 0;
                                canvas.dragLocked = false;
                                if (canvas.gameState == 4) {
                                    // Flight values are in hundredths, so dividing by 100 gives
                                    // the baby's landing coordinates. buttonColor must still hold
                                    // the index stored at launch.
                                    canvas.babies[canvas.buttonColor].x = canvas.vehicles[idx].flightX / 100;
                                    canvas.babies[canvas.buttonColor].prevX = canvas.vehicles[idx].flightY / 100;
                                    canvas.babies[canvas.buttonColor].hold = 0;
                                    canvas.babies[canvas.buttonColor].dir = 0;
                                    // grounded is cleared on landing, so the grounded-baby loop
                                    // below ignores this baby until something sets grounded again,
                                    // such as the drifting branch reaching a row whose laneKind is
                                    // 1. dir 0 then marks it as not yet scored.
                                    canvas.babies[canvas.buttonColor].waiting = false;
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
                            if (canvas.babies[idx].waiting && !canvas.babies[idx].held) {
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
                                            canvas.babies[idx].waiting = true;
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
                                            canvas.babies[idx].waiting = true;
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
                                        canvas.babies[idx].waiting = true;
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
                                                canvas.comboCount2 = canvas.lanes[j].slotState;
                                                canvas.fadeIndex = j;
                                            } else if (canvas.nextRandom(15) == 0) {
                                                canvas.lanes[j].slotItems[k].targeted = true;
                                                canvas.inputAlt = true;
                                                canvas.comboCount2 = canvas.lanes[j].slotState;
                                                canvas.fadeIndex = j;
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
                                if (canvas.respawnTimer == 0) {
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
                                    canvas.respawnTimer = 50;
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
                        canvas.jumpStep++;
                        if (canvas.jumpStep == canvas.jumpSteps) {
                            canvas.jumpStep = 0;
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
                                canvas.jumpStep = 0;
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
