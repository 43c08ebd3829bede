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
 * cameraTop as the camera's top edge in level pixels, and other states draw menu and text screens.
 * It also holds the per-frame collision pass. Grid cells are 22 px wide and 26 px tall, and
 * 999 marks an unset lane or index throughout.
 * Its fields hold the whole game state that GameTickTask advances each tick.
 */
public class FroggeryCanvas extends FullCanvas implements Runnable {
    Vehicle[] birds = new Vehicle[3];
    boolean paused = false;
    Sound titleTuneSound;
    int checkpointBabiesLost = 0;
    int cursorY = 0;
    Image selectionBarImage;
    Image colorBarImage;
	final int screenWidth = 25;
	int splitTimer = 0;
	int splitDelta = 0;
	int frogRow = 0;
	boolean startOnScoresExit = true;
	int textScroll = 0;
	boolean moreTextBelow = false;
	final int cellWidth = 0;
	final int cellHeight = 1;
	final int hudHeight = 8;
	final int roadTop = 10;
	final int riverTop = 8;
	int textWidth = 0;
	final int goalRow = 999;
	final int laneCount = 3;
	int[] bestTimes = new int[300];
	int frogRowTarget = 0;
	boolean justTrapped = false;
	int queuedState = 999;
	boolean potholeFilled = false;
	int clearedCol = 0;
	int clearedRow = 0;
	int repairTokens = 0;
	int drawnRepairTokens = 999;
	int repairAreaX = 0;
	int carCount = 0;
	int repairAreaWidth = 0;
	final int laneHeight = 11;
	final int frogSize = 15;
	int potholeTotal = 0;
	int xOffset = 0;
	int shieldX = 0;
	int shieldY = 0;
	boolean shieldDrawn = false;
	int bombDuration = 39;
	int[][] bombPath = { };
	boolean bombFlying = false;
	int bombStep = 0;
	int bombFrame = 0;
	int smartBombTimer = 0;
	int bombStartX = 0;
	int bombStartY = 0;
	int bombX = 0;
	int bombY = 0;
	boolean bombDrawn = false;
	boolean loadingFlag = true;
	Image[] smartBombImages = new Image[4];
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
	int levelHeight;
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
	final int[] birdSpawnChance = { 300, 200, 150, 100, 60 };
	final int colorCount = 3, colorIndex = 1, colorStep = 5, colorRange = 2;
	final int colorMax = 5, colorMin = 2, tileSize2 = 0, colorShift = 2;
	final int colorBlend = 4, colorMix = 2, colorGamma = 12, colorBias = 300;
	int aftertouchStep = 2;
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
	int[][] laneRocks = {
		{999}, {999}, {999}, {999}, {999}, {999}, {999}, {999}, {999}, {999}, {2, 1, 6}, {999}, {999}, {999},
		{999}, {999}, {999}, {999}, {999}, {999}, {1, 3}, {999}, {999}, {999}, {999}, {999}, {999}, {999}, {999},
		{999}, {2, 0, 7}, {999}, {999}, {999}, {999}, {999}, {999}, {999}, {999}, {999}, {1, 5}, {999}, {999},
		{999}, {999}, {999}, {999}, {999}, {999}, {999}, {2, 2, 6}, {999}, {999}, {999}, {999}, {999}, {999},
		{999}, {999}, {999}, {999}
	};
	// per lane: the number of free columns, then those columns
	int[][] laneFreeCols = {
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
	int levelCount = 6, powerUpTimeLimit = 16;
	// per mode: the clock at the start in seconds, then the seconds each new level adds
	int[][] levelTimes = {
		{45, 10, 10, 12, 12, 14, 14, 16, 16, 18, 18, 20, 20, 20, 20, 20, 20, 20, 20, 20},
		{45, 10, 10, 12, 12, 14, 14, 16, 16, 18, 18, 20, 20, 20, 20, 20, 20, 20, 20, 20},
		{45, 10, 10, 12, 12, 14, 14, 16, 16, 18, 18, 20, 20, 20, 20, 20, 20, 20, 20, 20},
		{45, 10, 10, 12, 12, 14, 14, 16, 16, 18, 18, 20, 20, 20, 20, 20, 20, 20, 20, 20},
		{45, 10, 10, 12, 12, 14, 14, 16, 16, 18, 18, 20, 20, 20, 20, 20, 20, 20, 20, 20}
	};
	int[] slot0SpawnChance = { 300, 300, 60, 60, 300 };
	int[] repairSpawnChance = { 600, 600, 600, 600, 600 };
	int[] slot2SpawnChance = { 100, 100, 100, 300, 100 };
	// per mode and pick-up slot: {power-up type, chance in 100}
	int[][][][] powerUpOdds = {
		{ { {1, 20}, {6, 20}, {12, 20}, {9, 15}, {10, 15}, {11, 10} }, { {14, 100} }, { {7, 50}, {2, 50} } },
		{ { {1, 50}, {12, 50} }, { {14, 100} }, { {7, 50}, {2, 50} } },
		{ { {7, 50}, {2, 50} }, { {14, 100} }, { {3, 34}, {8, 33}, {13, 33} } },
		{ { {7, 50}, {2, 50} }, { {14, 100} }, { {4, 100} } },
		{ { {1, 25}, {9, 25}, {10, 25}, {11, 25} }, { {14, 100} }, { {7, 100} } }
	};
	boolean[] checkpointBabyAlive = new boolean[6];
	int[] checkpointBabyCol = new int[6];
	int[] checkpointBabyRow = new int[6];
	boolean[] checkpointBabyMoving = new boolean[6];
	boolean[] checkpointBabyDead = new boolean[6];
	int[] checkpointBabyDir = new int[6];
    int[] checkpointBabyLevel = new int[6];
	int[] checkpointBabyPathIndex = new int[6];
	boolean aftertouchHeld = false;
	int aftertouchX = 0;
	int aftertouchY = 0;
	boolean charging = false;
	int launchPower = 0;
	boolean launchLocked = false;
	int touchStart = 0;
	final int touchLimit = 2;
	int[][] armOffsets1 = { { 2, -9 }, { 2, -9 }, { 1, -8 }, { 1, -8 }, { 0, -7 }, { -1, -7 }, { -1, -7 }, { -2, -7 }, { -3, -7 }, { -3, -7 }, { -4, -7 }, { -5, -8 }, { -5, -8 }, { -6, -9 }, { -6, -9 } };
	int[][] armOffsets2 = { { 5, -9 }, { 5, -8 }, { 4, -7 }, { 3, -6 }, { 2, -6 }, { 1, -5 }, { -1, -5 }, { -2, -5 }, { -3, -5 }, { -5, -5 }, { -6, -6 }, { -7, -6 }, { -8, -7 }, { -9, -8 }, { -9, -9 } };
	int[][] armOffsets3 = { { 8, -10 }, { 7, -8 }, { 6, -7 }, { 4, -6 }, { 3, -5 }, { 1, -5 }, { 0, -4 }, { -2, -4 }, { -4, -4 }, { -5, -5 }, { -7, -5 }, { -8, -6 }, { -10, -7 }, { -11, -8 }, { -12, -10 } };
	int[][] cupOffsets = { { 13, -10 }, { 11, -8 }, { 10, -7 }, { 8, -6 }, { 6, -4 }, { 4, -4 }, { 2, -3 }, { 0, -3 }, { -2, -3 }, { -4, -4 }, { -6, -4 }, { -8, -6 }, { -10, -7 }, { -11, -8 }, { -13, -10 } };
	int[][] launchVectors = { { -303, -175 }, { -274, -218 }, { -238, -257 }, { -197, -289 }, { -152, -315 }, { -103, -334 }, { -52, -346 }, { 0, -350 }, { 52, -346 }, { 103, -334 }, { 152, -315 }, { 197, -289 }, { 238, -257 }, { 274, -218 }, { 303, -175 } };
	boolean gridDirty = false;
	int scoreTotal = 0;
	int catapultEraseRow = 0;
	boolean comboFlipped = false;
	boolean scoreBonusOn = true;
	final int fpsTarget = 25;
	final int fpsLimit = 40;
	final int fpsCount = 100;
	boolean frogMoved = false;
	int[] pathCols = new int[40];
	int[] pathRows = new int[40];
	int[] checkpointPathCols = new int[40];
	int[] checkpointPathRows = new int[40];
	int pathEnd = 0;
	boolean animLoop = false;
	boolean animDone = false;
	int difficultyLevel = 0;
	int difficultyCursor = 1;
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
	int optionsCursor = 1;
	boolean optionsEntered = true;
	boolean clockDirty = false;
	boolean projectileDirty = false;
	int drawnGoalsLeft = 0;
	int goalsTextX = 0;
	boolean targetUpArrowShown = false;
	boolean frogBabyLoaded = false;
	boolean frogCatapultLoaded = false;
	int drawnSquashX = 0;
	int drawnSquashY = 0;
	int inputMax = 0;
	boolean inputShift = false;
	boolean targetActive = false;
	int animFrame2 = 0;
	int animTimer = 2;
	int rocketCount = 5;
	int rocketsInFlight = 0;
	boolean arrowsLoaded = false;
	int rocketSpeed = 6;
	// set only by the constructor
	int demoStep, demoTimer, hudX, hudY, hudAlpha, hudDirty, charIndex, charCount, recordId;
	int stateIdle, stateRun, statePause, stateOver, stateWin, stateMin, stateRef, stateAlt;
	int spriteIndex, spriteMax, labelSize, maxLevel, minLevel, startLevel, levelState, widthVal, rowStep;
	int depthVal, biasVal, pendingTarget, targetVal, panelHeight, rowSpacing, rowGap, imgIndex, imgWidth, imgHeight;
	boolean restartRequested, fireHeld, itemSelected, buttonActive, reachedBottomRow, buttonHover, rightPressed;
	boolean downPressed, pauseOnLoss, sidestepped, onVerge, carsOn, imgLoaded;
	short[] spriteIds;
	Image[] spriteSheets, buttonImages, digitImages, splashImages, rippleImages, powerUpImages, explosionImages, effectImages;
	Timer tickTimer;
	GameTickTask frameTask;
	// used only by the game tick
	int tickCheckpoint, lastTickRow, pathY, pathIndex;
	boolean wasAboveBottomRow, babyDelivered, babiesCatchUpTipShown, powerUpArrowTipShown, markedVehicleTipShown, earlyReleaseTipShown, aftertouchTipShown, forwardTouchTipShown, touchdownsTipShown, labelCenter;

    public FroggeryCanvas(Display display) {
        babiesHorzLoaded = false;
        isPaused = false;
        pauseRequested = false;
        restartRequested = false;
        powerUpDownArrowShown = false;
        cameraTarget = 0;
        demoStep = 0;
        demoTimer = 0;
        explosionErasePending = false;
        soundEnabled = true;
        hudX = 208;
        hudY = 17;
        frameDelay = 17;
        hudAlpha = 11;
        hudVisible = 11;
        hudDirty = 20;
        eraseMissMarker = false;
        projectileX = 0;
        projectileY = 0;
        showTitleImage = true;
        showSplashLogo = true;
        // glyph per character code in scores.png: A-Z, 0-9, then punctuation; 48 is blank
        glyphMap = new char[256];
        for (int i = 0; i < 256; i++) glyphMap[i] = 48;
        for (int i = 0; i < 26; i++) glyphMap['A' + i] = (char) i;
        for (int i = 0; i < 10; i++) glyphMap['0' + i] = (char) (26 + i);
        for (int i = 0; i < 12; i++) glyphMap["!'x()+,-.?[]".charAt(i)] = (char) (36 + i);
        charIndex = 0;
        charCount = 0;
        eraseTitles = true;
        fullRepaint = true;
        paintCount = 0;
        waitForPaint = false;
        recordStore = null;
        recordId = 0;
        maxHits = 5;
        clockStopped = false;
        rowsVisible = new boolean[61];
        stateIdle = 0;
        stateRun = 1;
        statePause = 2;
        stateOver = 3;
        stateWin = 4;
        deadFlag = 5;
        verticalFacing = 0;
        checkpointFacing = 0;
        fireHeld = false;
        redrawModeMenu = true;
        erasePowerUpUpArrow = true;
        modeCursor = 1;
        menuCursor = 1;
        stageLoaded = new boolean[5];
        levelHeight = 0;
        canvasWidth = 176;
        stateMin = 22;
        stateRef = 26;
        stateAlt = 8;
        spriteSheets = new Image[3];
        roadTileA = new short[canvasWidth * 26];
        roadTileB = new short[canvasWidth * 26];
        grassTile = new short[canvasWidth * 26];
        blackTile = new short[canvasWidth * 26];
        spriteIds = new short[578];
        nameCursor = 0;
        spriteIndex = 0;
        spriteMax = 99;
        timeUpTimer = 0;
        cursorBlink = 9;
        hitStreak = 0;
        labelSize = 2;
        leavingCatapult = false;
        squashMarkerX = 999;
        squashMarkerY = 999;
        revealedItemCount = 0;
        catapultCount = 12;
        catapults = new Vehicle[catapultCount];
        activeCatapult = 99;
        itemSelected = false;
        ammoCount = 0;
        buttonFocus = 0;
        sequenceReturnState = 999;
        screenSequence = new int[30];
        sequencePos = 999;
        buttonActive = true;
        missMarkerTimer = 0;
        launchedBaby = 999;
        reachedBottomRow = false;
        babyGroupActive = false;
        buttonHover = false;
        objectsFading = false;
        bonusCount2 = 0;
        hasBoat = false;
        rightPressed = false;
        downPressed = false;
        pauseOnLoss = false;
        selectPressed = false;
        donePressed = false;
        maxLanes = 61;
        waveIndex = 0;
        revealIndex = 0;
        maxLevel = 18;
        minLevel = 0;
        startLevel = 1;
        sharedImagesLoaded = false;
        titleLine1 = "";
        titleLine2 = "";
        titleLine3 = "";
        lastTitle = "";
        titleTimer = 0;
        getBabyPromptShown = false;
        titleY = 58;
        landingStreak = 0;
        sidestepped = false;
        forwardHops = 0;
        onVerge = true;
        gameState = 6;
        levelState = 6;
        endedState = 999;
        loadingStage = 999;
        frameTimer = 0;
        lastTick = 0;
        playerScore = 0;
        babyCount = 6;
        goalsLeft = 0;
        emptyHanded = true;
        carsOn = false;
        laneKind = new int[maxLanes];
        rowLane = new int[maxLanes];
        revealedLanes = 0;
        widthVal = 0;
        rowStep = 1;
        caseFlag = 1;
        depthVal = 7;
        bottomRow = -1;
        startCol = 4;
        frogGridRow = -1;
        frogGridCol = startCol;
        deathX = 0;
        deathY = 0;
        biasVal = 999;
        pendingTarget = 999;
        tickKey = 999;
        pendingKey = 999;
        frogEraseX = 0;
        frogEraseY = 0;
        frogEraseW = 10;
        frogEraseH = 10;
        targetVal = 0;
        hopStep = 0;
        frogFacing = 0;
        deathStarted = false;
        scores = new int[25];
        nameTable = new String[25];
        smashTimer = 0;
        rocketTimer = 0;
        respawnTimer = 0;
        immunity = 0;
        slowDownTimer = 0;
        thawTimer = 0;
        rescuedBaby = 999;
        panelHeight = 22;
        timeLeft = 0;
        clockTicks = 20;
        seed = 0;
        tickTimer = new Timer();
        frameTask = new GameTickTask(this);
        gameTicks = 0;
        level = 1;
        rowSpacing = 1;
        rowGap = 2;
        rowCount = 3;
        columnCount = 4;
        cellCount = 5;
        powerUps = new Vehicle[3];
        babies = new Vehicle[6];
        rockets = new Vehicle[rocketCount];
        lanes = new Lane[maxLanes];
        hasPainted = false;
        running = true;
        backgroundTiles = new Image[2];
        shieldImages = new Image[5];
        hudIcons = new Image[6];
        titleScreenImage = null;
        glyphImages = new Image[80];
        buttonImages = new Image[2];
        catapultArmImages = new Image[2];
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
        frogNorthDetonatorFrames = new Image[4];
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
        frogBabySouthImages = new Image[4];
        frogBabyEastImages = new Image[4];
        frogBabyWestImages = new Image[4];
        deadFrogFrames = new Image[3];
        itemImages = new Image[6];
        arrowImages = new Image[4];
        markerImages = new Image[4];
        powerUpImages = new Image[14];
        fontGlyphImages = new Image[49];
        explosionImages = new Image[5];
        effectImages = new Image[4];
        cameraTop = 26;
        prevCameraTop = 0;
        titleTuneSound = new Sound(
                readResourceBytes("/titletune.ott", 136), Sound.FORMAT_TONE);
        titleTuneSound.setGain(130);
        for (int i = 0; i < babyCount; i++) babies[i] = new Vehicle();
        for (int i = 0; i < catapultCount; i++) catapults[i] = new Vehicle();
        for (int i = 0; i < 3; i++) birds[i] = new Vehicle();
        for (int i = 0; i < 25; i++) { scores[i] = 0; nameTable[i] = "AAAAAA"; }
        for (int i = 0; i < 300; i++) bestTimes[i] = 0;
        for (int i = 0; i < 5; i++) stageLoaded[i] = false;
        for (int i = 0; i < rocketCount; i++) rockets[i] = new Vehicle();
        for (int i = 0; i < 3; i++) powerUps[i] = new Vehicle();
        loadScores();
        for (int i = 0; i < maxLanes; i++) lanes[i] = new Lane();

        try {
            loadSpriteStrip("/powerups.png", powerUpImages, 14, 20, 20, true);
            loadSpriteStrip("/scores.png", fontGlyphImages, 49, 8, 10, true);
            scrollArrowImage = Image.createImage("/downarrow.png");
            loadSpriteStrip("/clrsmallwhitefill.png", backgroundTiles, 2, 88, 52,
                    true);
            titleScreenImage = Image.createImage("/Title.png");
            loadSpriteStrip("/explosions.png", explosionImages, 5, 41, 24, true);
            tickTimer.schedule(frameTask, timerPeriod, timerPeriod);
            selectionBarImage = Image.createImage("/selectionbar.png");
            colorBarImage = Image.createImage("/colorbar.png");
        } catch (Exception e) {
            // a failed load leaves the remaining images unset
        }
    }
	
	
	
	//Canvas Variables
	int canvasWidth;
	
	//Positioning Setup
	int cameraTop;
	/**
	 * Per-frame step sizes for the albatross, indexed by albatrossFrame. The nine entries sum to 61 px per
	 * cycle.
	 */
	int[] albatrossSteps = {10, 10, 8, 8, 6, 6, 4, 3, 6};
	
	
	//Level Setups
	int level;
	boolean sharedImagesLoaded;
	int gameState;
	
	//Level Info
	Lane[]	lanes;
	
	
	//Tiles
	short[] roadTileA;
	short[] roadTileB;
	short[] grassTile;
	short[] blackTile;
	
	//Images
	Image rockImage;
	Image[] hudIcons;   
	Image[] inlineImages; 
	Image lorryImage;
	Image tankerImage; 
	Image whiteVanImage;       
	Image porscheImage; 
	    
	Image[] shieldImages;
	Image[] glyphImages;  
	
	Image scrollArrowImage;
	    
	Image potholeImage;
	    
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
	
	int loadProgress;
	boolean isPaused;
	boolean objectsFading;
	boolean hasBoat;
	boolean partialRedraw = false;
	int caseFlag;
	boolean getBabyPromptShown;
	boolean toggled = false;
	
	void loadImages(){
        // Loads the images and builds the tile pixel caches
        try {
            lorryImage  = Image.createImage("/lorry.png");
            tankerImage = Image.createImage("/tanker.png");
            porscheImage   = Image.createImage("/porsche.png");
            whiteVanImage  = Image.createImage("/whitevan.png");
            
            hippyVanImage = Image.createImage("/hippyvan.png");
            
            loadProgress++;
            
            carImage  = Image.createImage("/car.png");
            
            ambulanceImage = Image.createImage("/ambulance.png");
            bikeImage = Image.createImage("/bike.png");
            
            rockImage  = Image.createImage("/rock.png");
       
            potholeImage = Image.createImage("/pothole.png");
            
            loadSpriteStrip("/shield.png", shieldImages, 5, 27, 27, true);
            
            
            
            loadProgress++;
        } catch (Exception e) { }

        loadSpriteStrip("/Lives.png", hudIcons,  6, 30, 22, true);
        loadSpriteStrip("/frognorth.png", frogNorthFrames,  4, 17, 34, true);
        loadSpriteStrip("/frogsouth.png", frogSouthFrames,  4, 17, 34, true);
        loadSpriteStrip("/frogwest.png", frogWestFrames,  4, 34, 17, false);
        loadProgress++;
        loadSpriteStrip("/frogeast.png", frogEastFrames,  4, 34, 17, false);
        loadSpriteStrip("/frognorthdetonator.png", frogNorthDetonatorFrames,  4, 17, 34, true);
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
            Image piece = DirectUtils.createImage(canvasWidth, 26, 0x000000);
            DirectGraphics g2 = DirectUtils.getDirectGraphics(piece.getGraphics());
            g2.drawImage(roadSprite, 0, -26 * i, Graphics.TOP | Graphics.LEFT, 0);

            if (i == 0) {
                g2.getPixels(roadTileA, 0, canvasWidth, 0, 0, canvasWidth, 26, DirectGraphics.TYPE_USHORT_4444_ARGB);
            } else if (i == 1) {
                g2.getPixels(roadTileB, 0, canvasWidth, 0, 0, canvasWidth, 26, DirectGraphics.TYPE_USHORT_4444_ARGB);
            } else {
                g2.getPixels(grassTile, 0, canvasWidth, 0, 0, canvasWidth, 26, DirectGraphics.TYPE_USHORT_4444_ARGB);
            }
        }

        Image blackSprite = null;
        loadProgress++;

        try {
            blackSprite = Image.createImage("/Black.png");
        } catch (Exception e) { }

        Image blackPiece = DirectUtils.createImage(canvasWidth, 26, 0x000000);
        DirectGraphics g3 = DirectUtils.getDirectGraphics(blackPiece.getGraphics());
        g3.drawImage(blackSprite, 0, 0, Graphics.TOP | Graphics.LEFT, 0);
        g3.getPixels(blackTile, 0, canvasWidth, 0, 0, canvasWidth, 26, DirectGraphics.TYPE_USHORT_4444_ARGB);

        sharedImagesLoaded = true;
        loadProgress++;
    }	
	
	void drawText(String line, DirectGraphics g) {
        drawText(line, 0, g, 1);
    }
	
	void drawMenu(String line, int selectedItem, DirectGraphics g) {
        drawText(line, selectedItem, g, 1);
    }
	
	void drawCentered(String line, DirectGraphics g, int centerFlag) {
        drawText(line, 0, g, centerFlag);
    }
	
    void drawText(String line, int selectedItem, DirectGraphics g, int centerFlag) {
        textWidth = 0;
        int pos = 0;
        int y = 6;
        boolean lineDone = false;
        String current = "";
        int lineWidth = 0;
        String word = "";
        int arrowIndex = 1;
        int softKeyIndex = 1;
        moreTextBelow = false;
        int row = 0;

        while (pos < line.length()) {
            while (!lineDone) {
                while (line.charAt(pos) == ' ') {
                    pos++;
                }

                word = readWord(line, pos);
                if (word.length() == 1 && word.charAt(0) == '/') {
                    pos++;
                    lineDone = true;
                } else if (word.length() * 8 + lineWidth > canvasWidth - 6) {
                    lineDone = true;
                } else {
                    if (word.length() > 0) {
                        if (word.charAt(0) == '>') {
                            lineWidth -= 16;
                        } else if (word.charAt(0) == '[') {
                            lineWidth -= 16;
                        }
                    }
                    current = current + word;
                    lineWidth += word.length() * 8;
                    current = current + " ";
                    lineWidth += 8;
                    pos += word.length() + 1;
                    if (pos >= line.length()) {
                        break;
                    }
                }
            }

            if (current != "") {
                current = current.substring(0, current.length() - 1);
                lineWidth -= 8;

                if (current.charAt(0) == '>' && !moreTextBelow && row >= textScroll) {
                    if (arrowIndex == selectedItem) {
                        g.drawImage(selectionBarImage, 2, y - 1, Graphics.TOP | Graphics.LEFT, 0);
                    } else {
                        g.drawImage(colorBarImage, 2, y - 2, Graphics.TOP | Graphics.LEFT, 0);
                    }

                    String text = current.substring(1, current.length() - 1);

                    if (centerFlag == 0) {
                        drawText(text, 0, y, g);
                    } else {
                        drawCentered(text, y, g);
                    }

                    arrowIndex++;
                } else if (current.charAt(0) == '[') {
                    if (current.charAt(1) == ']') {
                        softKeyIndex++;
                    } else {
                        String bracketText = current.substring(1, current.length() - 1);
                        if (!partialRedraw) {
                            if (softKeyIndex == 1) {
                                drawText(bracketText, 4, 194, g);
                            } else {
                                drawText(bracketText, canvasWidth - lineWidth - 4, 194, g);
                            }
                        }
                        softKeyIndex++;
                    }
                } else if (!moreTextBelow && row >= textScroll) {
                    if (row - textScroll >= 15) {
                        
                    	g.fillPolygon(new int[]{2, canvasWidth - 2, canvasWidth - 2, 2}, 0, new int[]{174, 174, 186, 186}, 0, 4, 0xFF44FFFF);
                        
                        g.drawImage(scrollArrowImage, 80, 176, Graphics.TOP | Graphics.LEFT, 0);
                        moreTextBelow = true;
                    } else {
                        int[] xPoints = {2, canvasWidth - 2, canvasWidth - 2, 2};
                        int[] yPoints = {y - 2, y - 2, y + 10 + 1, y + 10 + 1};

                        if (!partialRedraw || y != 6) {
                            if (y == 6 && textScroll == 0) {
                            	
                            	g.fillPolygon(xPoints, 0, yPoints, 0, 4, 0xFF005555);
                            
                            } else {
                                g.drawImage(colorBarImage, 2, y - 2, Graphics.TOP | Graphics.LEFT, 0);
                            }

                            if (centerFlag == 0) {
                                drawText(current, 0, y, g);
                            } else {
                                drawCentered(current, y, g);
                            }
                        }
                    }
                }
            }

            lineDone = false;
            current = "";
            lineWidth = 0;
            word = "";
            if (row >= textScroll) {
                y += 12;
            }
            row++;
        }
        if (softKeyIndex > 1 && !partialRedraw) {
            g.fillPolygon(new int[]{2, canvasWidth - 2, canvasWidth - 2, 2}, 0, new int[]{192, 192, 192, 192}, 0, 4, 0xFF000000);
        }

        if (textScroll > 0) {           
            g.fillPolygon(new int[]{2, canvasWidth - 2, canvasWidth - 2, 2}, 0, new int[]{4, 4, 16, 16}, 0, 4, 0xFF44FFFF);
            g.drawImage(scrollArrowImage, 80, 2, Graphics.TOP | Graphics.LEFT, DirectGraphics.ROTATE_180);
        }

        partialRedraw = false;
    }

    String readWord(String line, int pos) {
        char c = '\u0000';
        String word = "";
        c = line.charAt(pos);
        while (pos < line.length() && c != ' ') {
            textWidth += 8;
            word = word + c;
            pos++;
            if (pos >= line.length()) {
                break;
            }
            c = line.charAt(pos);
        }
        return word;
    }

    void drawFontText(String markup, int selectedEntry, boolean drawLetters, DirectGraphics g) {
        int optionIndex = 0;
        int textMode = 2;
        int markupMode = 4;

        int[] charWidths = {5, 3, 5, 5, 5, 5, 5, 5, 5, 5, 7, 6, 6, 6, 5, 5, 7, 6, 1, 4, 6, 5, 7, 6, 7, 5, 7, 6, 6, 5, 6, 7, 7, 6, 7, 6, 5, 5, 5, 5, 5, 4, 5, 5, 1, 2, 4, 1, 7, 5, 5, 5, 5, 3, 5, 3, 5, 5, 7, 5, 5, 5, 3, 1};

        byte[] bytes = markup.getBytes();
        int mode = markupMode;
        int x = 0;
        int drawY = 0;
        int lineStartX = 0;
        String closeXStr = "";
        String closeYStr = "";

        for (int i = 0; i < markup.length(); i++) {
            if (mode == markupMode) {
                if (bytes[i] == 60) { // '<'
                    x = lineStartX = Integer.parseInt(markup.substring(i + 1, i + 4));
                    drawY = Integer.parseInt(markup.substring(i + 5, i + 8));
                    mode = textMode;

                    if (bytes[i + 8] == 60) { // second '<'
                        optionIndex++;

                        String openXStr    = markup.substring(i + 9, i + 12);
                        String openYStr    = markup.substring(i + 13, i + 16);
                        closeXStr = markup.substring(i + 17, i + 20);
                        closeYStr = markup.substring(i + 21, i + 24);

                        if (optionIndex == selectedEntry) {
                            drawSprite(glyphImages[67], Integer.parseInt(openXStr) - 2, Integer.parseInt(openYStr), g);
                        } else {
                            drawSprite(glyphImages[77], Integer.parseInt(openXStr) - 2, Integer.parseInt(openYStr), g);
                        }

                        i += 16;
                    }

                    i += 8;
                } else if (bytes[i] == 91) { // '['
                    x = lineStartX = Integer.parseInt(markup.substring(i + 1, i + 4));

                    drawY = Integer.parseInt(markup.substring(i + 5, i + 8));
                    int inlineIndex = Integer.parseInt(markup.substring(i + 9, i + 11));

                    if (inlineIndex <= 7) {
                        drawSprite(inlineImages[inlineIndex], x, drawY, g);
                    }

                    i += 11;
                }
            } else if (mode == textMode) {
                if (bytes[i] == 62) { // '>'
                    mode = markupMode;
                    if (optionIndex == selectedEntry) {
                        drawSprite(glyphImages[68], Integer.parseInt(closeXStr) + 1, Integer.parseInt(closeYStr), g);
                    } else if (optionIndex != 0) {
                        drawSprite(glyphImages[77], Integer.parseInt(closeXStr) + 1, Integer.parseInt(closeYStr), g);
                    }
                }

                if (drawLetters) {
                    int glyphIndex = bytes[i];
                    int charOffset = 0;

                    if (glyphIndex == 103 || glyphIndex == 106 || glyphIndex == 112 ||
                        glyphIndex == 113 || glyphIndex == 121) {
                        charOffset = 2;
                    }

                    // Uppercase A-Z
                    if (glyphIndex >= 65 && glyphIndex <= 90) {
                        glyphIndex -= 55;
                        drawSprite(glyphImages[glyphIndex], x, drawY + charOffset, g);
                        x += charWidths[glyphIndex] + 1;

                    // Lowercase a-z
                    } else if (glyphIndex >= 97 && glyphIndex <= 122) {
                        glyphIndex -= 61;
                        drawSprite(glyphImages[glyphIndex], x, drawY + charOffset, g);
                        x += charWidths[glyphIndex] + 1;

                    // Digits 0-9
                    } else if (glyphIndex >= 48 && glyphIndex <= 57) {
                        glyphIndex -= 48;
                        drawSprite(glyphImages[glyphIndex], x, drawY + charOffset, g);
                        x += charWidths[glyphIndex] + 1;

                    // Space
                    } else if (glyphIndex == 32) {
                        x += 3;

                    // Newline '/'
                    } else if (glyphIndex == 47) {
                        x = lineStartX;
                        drawY += 11;

                    // Comma ','
                    } else if (glyphIndex == 44) {
                        drawSprite(glyphImages[64], x, drawY + 2, g);
                        x++;

                    // Period '.'
                    } else if (glyphIndex == 46) {
                        drawSprite(glyphImages[65], x, drawY, g);
                        x += 2;

                    // Apostrophe '''
                    } else if (glyphIndex == 39) {
                        drawSprite(glyphImages[66], x, drawY, g);
                        x += 2;

                    // Question mark '?'
                    } else if (glyphIndex == 63) {
                        drawSprite(glyphImages[70], x, drawY, g);
                        x += 6;

                    // Exclamation mark '!'
                    } else if (glyphIndex == 33) {
                        drawSprite(glyphImages[74], x, drawY, g);
                        x += 3;

                    // Parentheses '(' ')'
                    } else if (glyphIndex == 40 || glyphIndex == 41) {
                        glyphIndex += 32;
                        drawSprite(glyphImages[glyphIndex], x, drawY, g);
                        x += 4;

                    // Underscore '_'
                    } else if (glyphIndex == 95) {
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

    public void restoreBackground(int sx, int sy, int cw, int ch, DirectGraphics g) {
        drawRoadRegion(sx, sy, cw, ch, g, false);
    }

    public void drawRoadRegion(int sx, int sy, int cw, int ch, DirectGraphics g, boolean blackOut) {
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

        int rowStartOffset = localY * canvasWidth;
        int rowIdx = -1;

        for (int laneIdx = 0; laneIdx < maxLanes; laneIdx++) {
            if (lanes[laneIdx].revealed) { 
                rowIdx++;

                int heightToDraw = topHeight;
                int srcOffset = sx + rowStartOffset;
                int screenY = rowIdx * 26 + localY - cameraTop;

                if (rowIdx == lastRow) {
                    heightToDraw = bottomHeight;
                    srcOffset = sx;
                    screenY = rowIdx * 26 - cameraTop;
                }

                if (rowIdx == firstRow || rowIdx == lastRow) {
                    if (lanes[laneIdx].kind != 1) { 
                        if (lanes[laneIdx].useTileA) { 
                            if (blackOut) {
                                g.drawPixels(blackTile, false, srcOffset, canvasWidth, sx, screenY, cw,
                                        heightToDraw, 0, DirectGraphics.TYPE_USHORT_4444_ARGB);
                            } else {
                                g.drawPixels(roadTileA, false, srcOffset, canvasWidth, sx, screenY, cw,
                                        heightToDraw, 0, DirectGraphics.TYPE_USHORT_4444_ARGB);
                            }
                        } else if (blackOut) {
                            g.drawPixels(blackTile, false, srcOffset, canvasWidth, sx, screenY, cw,
                                    heightToDraw, 0, DirectGraphics.TYPE_USHORT_4444_ARGB);
                        } else {
                            g.drawPixels(roadTileB, false, srcOffset, canvasWidth, sx, screenY, cw,
                                    heightToDraw, 0, DirectGraphics.TYPE_USHORT_4444_ARGB);
                        }

                        for (int xx = 0; xx < 8; xx++) {
                            if (lanes[laneIdx].potholes[xx]) {
                                g.drawImage(potholeImage, xx * 22,
                                        rowIdx * 26 - cameraTop + 8,
                                        Graphics.TOP | Graphics.LEFT, 0);
                            }
                        }

                    } else {
                        if (blackOut) {
                            g.drawPixels(blackTile, false, srcOffset, canvasWidth, sx, screenY, cw,
                                    heightToDraw, 0, DirectGraphics.TYPE_USHORT_4444_ARGB);
                        } else {
                            g.drawPixels(grassTile, false, srcOffset, canvasWidth, sx, screenY, cw,
                                    heightToDraw, 0, DirectGraphics.TYPE_USHORT_4444_ARGB);
                        }

                        if ((gameState == 0 || gameState == 2)
                                && laneRocks[laneIdx][0] != 999) {
                            for (int li = 1; li < laneRocks[laneIdx][0] + 1; li++) {
                                g.drawImage(rockImage, laneRocks[laneIdx][li] * 22,
                                        rowIdx * 26 - cameraTop + 6,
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
	

  int parentBonusCount = 0;
  int checkpointParentBonusCount = 0;
  boolean cameraLifted = false;
  boolean buildingWave = false;
  Sound outOfTimeSound;
  Sound lowTime1Sound;
  Sound lowTime2Sound;
  Sound lowTime3Sound;
  int moveCount = 0;
  int hopIndex = 0;
  int roundCounter = 0;
  boolean crystalLoaded = false;
  int startRow = 0;
  int checkpointCol = 4;
  boolean birdLoaded = false;
  int jumpCount = 0;
  boolean roundOver = false;
  boolean firstFrame = true;
  int timeBonus = 0;
  int carryCount = 0;
  int thawTimer = 0;
  boolean started = false;
  Image[] arrowImages = new Image[4];
  Image[] birdFrames = new Image[3];
  int scrollOffset;
  int elapsedTime;
  final int maxLanes;
  final int frameDelay;
  int bestScore;
  int laneAtRow;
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
  boolean clockStopped;
  int waveTimer;
  boolean[] stageLoaded;
  int squashMarkerX;
  int revealedItemCount;
  int catapultCount;
  Vehicle[] catapults;
  int activeCatapult;
  int launchedBaby;
  boolean emptyHanded;
  boolean helpShown;
  int rescuedCount;
  boolean isSafe;
  int waveIndex;
  int revealIndex;
  String titleLine1;
  int landingStreak;
  static Random random = new Random();
  int forwardHops;
  int loadingStage;
  int frameTimer;
  int lastTick;
  int playerScore;
  int babyCount;
  int goalsLeft;
  int goalTotal;
  int goalStep;
  boolean roundActive;
  int[] laneKind;
  int[] rowLane;
  int revealedLanes;
  int bottomRow;
  int startCol;
  int frogGridRow;
  int frogGridCol;
  int moveDir;
  int pendingKey;
  int hopStep;
  /**
   * frogFacing is the last accepted direction key (0 to 3), or 4 while trapped. A blocked move
   * restores its previous value.
   */
  int frogFacing;
  int bonusState;
  int timeLeft;
  Vehicle[] powerUps;
  Vehicle[] babies;
  boolean repairTokenTipShown;
  Image saveCrystalImage;
  Image backgroundImage;
  Image titleImage;
  Image[] powerBarImages;
  Image[] catapultBaseImages;
  Image[] babyProjectileImages;
  Image[] catapultArmImages;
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
  Image[] frogBabySouthImages;
  Image[] frogBabyEastImages;
  Image[] frogBabyWestImages;
  Image splashImage;
  Image[] markerImages;
  Image[] rocketImages;
  Image[] spriteImages;
  Image[] tntImages;
  int prevCameraTop;

  /**
   * Resets round state and loads the sounds plus the images for loadingStage. Each image set loads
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
    thawTimer = 0;
    elapsedTime = 0;
    timeLeft = 0;
    scrollOffset = 0;
    ammoCount = 0;
    comboCount = 0;
    resetCounters();
    if(!sharedImagesLoaded) {
      loadImages();
    }
    backgroundImage = null;
    titleImage = null;
    timeLeft += levelTimes[loadingStage][0];
    // Difficulty 1 doubles the time and 2 gives one and a half times. Multiplying before dividing
    // turns 45 into 67 rather than 66.
    if(difficultyLevel == 1) {
      timeLeft *= 2;
    } else if(difficultyLevel == 2) {
      timeLeft = timeLeft * 3 / 2;
    }
    powerUps[0].alive = false;
    powerUps[1].alive = false;
    powerUps[2].alive = false;
    powerUps[0].lifetime = 0;
    powerUps[1].lifetime = 0;
    powerUps[2].lifetime = 0;
    for(int i = 0; i < 3; i++) {
      birds[i].inPlay = false;
    }
    playerScore = 0;
    frameTimer = 0;
    roundActive = true;
    // Any failure in here shows the message, leaves stageLoaded[loadingStage] false and does not
    // clear loading.
    try {
      // Sound type 1 is the Nokia tone format. Gain runs from 0 to 255, so the first three sounds
      // play quieter than the rest.
      saveCrystalSound = new Sound(readResourceBytes("/mytone.ott", 28), 1);
      saveCrystalSound.setGain(100);
      frogDeathSound = new Sound(readResourceBytes("/dead2.ott", 15), 1);
      frogDeathSound.setGain(100);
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
        loadSpriteStrip("/bird.png", birdFrames, 3, 31, 30, true);
        birdLoaded = true;
      }
      if(loadingStage == 0) {
        goalsLeft = 3;
        goalStep = 1;
        goalTotal = goalsLeft + goalStep;
        babyCount = 4;
        // Babies take one column each, counting down from frogGridCol.
        for(int i = 0; i < babyCount; i++) {
          babies[i].gone = false;
          babies[i].alive = true;
          babies[i].spriteWidth = 11;
          babies[i].height = 11;
          babies[i].carried = false;
          babies[i].col = frogGridCol - i;
          babies[i].row = bottomRow;
          babies[i].moveTimer = 0;
          babies[i].dir = 1;
          babies[i].energy = 30;
          babies[i].bonus = 0;
          babies[i].animFrame = 0;
        }
        if(!crystalLoaded) {
          saveCrystalImage = Image.createImage("/savecrystal.png");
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
          loadSpriteStrip("/babieshorz.png", babyHorzImages, 4, 11, 11, false);
          babiesHorzLoaded = true;
        }
        loadProgress++;
      } else if(loadingStage == 1) {
        parentBonusCount = 0;
        if(!crystalLoaded) {
          saveCrystalImage = Image.createImage("/savecrystal.png");
          crystalLoaded = true;
        }
        goalsLeft = 5;
        goalStep = 2;
        goalTotal = goalsLeft + goalStep;
        babyCount = 4;
        emptyHanded = true;
        rescuedCount = 0;
        int column = -1;
        // The lead baby has link 99 and each other follows the one before it. Columns start at -1
        // and drop by one per baby, so the four start at -1 to -4.
        for(int i = 0; i < babyCount; i++) {
          babies[i].gone = false;
          babies[i].alive = false;
          babies[i].spriteWidth = 11;
          babies[i].height = 11;
          // The first baby leads, each other one follows the baby before it
          if(i == 0) {
            babies[i].link = 99;
          } else {
            babies[i].link = i - 1;
          }
          babies[i].col = column;
          babies[i].row = bottomRow;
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
        babyGroupActive = false;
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
      } else if(loadingStage == 2) {
        goalsLeft = 5 + difficultyLevel * 3;
        goalStep = 2;
        goalTotal = goalsLeft + goalStep;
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
      } else if(loadingStage == 3 || loadingStage == 4) {
        activeCatapult = 99;
        launchedBaby = 999;
        startCol = 2;
        frogGridCol = startCol;
        for(int i = 0; i < catapultCount; i++) {
          // The remainder runs from -4 to 4, so its absolute value plus one gives a column from 1
          // to 5.
          int column = random.nextInt() % 5;
          if(column < 0) {
            column = 0 - column;
          }
          column++;
          catapults[i].col = column;
          catapults[i].row = 0;
          catapults[i].posY = 0;
          catapults[i].flying = catapults[i].landed = false;
          catapults[i].riderIndex = 999;
          catapults[i].baseFrame = 0;
          catapults[i].angle = 0;
          catapults[i].velocity = 1;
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
          loadSpriteStrip("/catapultarm.png", catapultArmImages, 2, 13, 13, true);
          loadProgress++;
          loadSpriteStrip("/roadandgrass2.png", vergeImages, 3, 176, 26, false);
          loadProgress++;
        }
        if(loadingStage == 3) {
          loadSpriteStrip("/tnt.png", tntImages, 4, 17, 17, true);
          if(!markerLoaded) {
            loadSpriteStrip("/marker.png", markerImages, 4, 24, 24, true);
            markerLoaded = true;
          }
          loadProgress++;
        }
        if(loadingStage == 4) {
          babyCount = 5;
          goalsLeft = difficultyLevel;
          goalStep = 2;
          goalTotal = goalsLeft + goalStep;
          for(int i = 0; i < babyCount; i++) {
            // Rows are 26 pixels tall, so posY is the baby's row in pixels. The five babies get
            // columns 0 to 4.
            babies[i].posY = bottomRow * 26;
            babies[i].row = bottomRow;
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
            babies[i].grounded = true;
            babies[i].moveTimer = 0;
            babies[i].targetTile = 999;
            babies[i].bonus = 0;
            babies[i].animFrame = 0;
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
      stageLoaded[loadingStage] = true;
      loading = false;
    } catch(Exception e) {
      logAt("Error loading graphics");
    }
  }

  /**
   * Cuts count frames of width by height out of one image. With framesAcross true, frame idx starts at
   * x = width * idx, otherwise at y = height * idx; the three 31 pixel bird frames come from x 0,
   * 31 and 62. Each frame starts fully transparent (ARGB 0). Any failure is ignored, and entries
   * not yet reached keep their old images.
   */
  public void loadSpriteStrip(String imagePath, Image[] images, int count, int width, int height, boolean framesAcross) {
    try {
      Image sprite = Image.createImage(imagePath);
      for(int idx = 0; idx < count; idx++) {
        images[idx] = DirectUtils.createImage(width, height, 0);
        DirectGraphics directGraphics = DirectUtils.getDirectGraphics(images[idx].getGraphics());
        if(framesAcross)
          directGraphics.drawImage(sprite, -width * idx, 0, 20, 0);
        else
          directGraphics.drawImage(sprite, 0, -height * idx, 20, 0);
      }
    } catch(Exception e) {
    }
  }

  public void setupLevel() {
    prevCameraTop = -100;
    forwardHops = 0;
    for(int i = 0; i < maxLanes; i++) {
      lanes[i].revealed = false;
      for(int k = 0; k < 8; k++) {
        lanes[i].potholes[k] = false;
      }
      lanes[i].potholeCount = 0;
      laneKind[i] = 999;
      rowLane[i] = 999;
    }

    level = 1;
    pendingKey = 999;
    maxHits = 5;
    hopStep = 0;
    frogFacing = 0;
    moveDir = 999;
    releaseDelay = 0;
    titleLine1 = "";
    waveIndex = 0;
    revealIndex = 0;
    revealedLanes = 0;
    revealedItemCount = 0;
    cameraTop = 0;
    levelHeight = 0;
    bottomRow = -1;
    frogGridCol = 4;
    landingStreak = 0;
    // The step is five, from the += 4 plus the ++i, so lanes 0, 5, 10 ... 55 get kind 1 and
    // the four after each get 0. Lane 60 is set below, giving 13 lanes of kind 1 out of 61.
    for(int i = 0; i < 60; i += (4), ++i) {
      lanes[i].kind = 1;
      lanes[i + (1)].kind = 0;
      lanes[i + (2)].kind = 0;
      lanes[i + (3)].kind = 0;
      lanes[i + (4)].kind = 0;
    }
    lanes[60].kind = 1;
    // Per lane: item count, then (if any) the shared velocity, then a type and x pair per item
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
    int laneVelocity = 0;
    for(int lane = 0; lane < maxLanes; lane++) {
      // A lane with count 0 carries no velocity and leaves itemCount as it was.
      int count = data[pos++];
      if(count > 0) {
        laneVelocity = data[pos++];
        lanes[lane].itemCount = count;
      }
      int placed = 0;
      int minKept = 1;
      for(int j = 0; j < count; j++) {
        int keep = 1;
        // Difficulty 1 drops each item with chance two in three, 2 one in two, 3 one in three and
        // 4 one in four. Difficulties 3 and 4 also raise the minimum kept per lane to 2 and 3. Any
        // other value keeps every item.
        if(difficultyLevel == 1) {
          int roll = nextRandom(3);
          if((roll == 1) || (roll == 2)) {
            keep = 0;
          }
        } else if(difficultyLevel == 2) {
          if(nextRandom(2) == 0) {
            keep = 0;
          }
        } else if(difficultyLevel == 3) {
          if(nextRandom(3) == 0) {
            keep = 0;
          }
          minKept = 2;
        } else if(difficultyLevel == 4) {
          if(nextRandom(4) == 0) {
            keep = 0;
          }
          minKept = 3;
        }
        // An item is dropped only while the lane still holds more than minKept items, so a lane keeps
        // at least minKept of them. Skipping two entries keeps the read position on the next type and
        // x pair.
        if((keep == 0) && (lanes[lane].itemCount > minKept))
        {
          lanes[lane].itemCount--;
          pos += 2;
        } else
        {
          // Every item in a lane shares the lane's velocity, and lastDrawX keeps the x read from
          // the table.
          lanes[lane].slotItems[placed].velocity = laneVelocity;
          lanes[lane].slotItems[placed].type = data[pos++];
          lanes[lane].slotItems[placed].x = data[pos++];
          lanes[lane].slotItems[placed].lastDrawX = lanes[lane].slotItems[placed].x;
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
      // After the loop itemCount equals placed, since every drop lowers it by one. If every kept
      // item came out blocked, the first is opened, so a lane never ends with all of its items
      // blocked.
      for(int m = 0; m < lanes[lane].itemCount; ++m) {
        if(!lanes[lane].slotItems[m].blocking) {
          anyOpen = 1;
        }
      }
      if(anyOpen == 0) {
        lanes[lane].slotItems[0].blocking = false;
      }
    }

    advanceWave();
    for(int lane = 0; lane < babyCount; lane++) {
      babies[lane].row = bottomRow;
    }
    frogGridRow = bottomRow;
    respawnRow = bottomRow;
    waveTimer = 0;
    checkpointCol = frogGridCol;
    applyVehicleSizes();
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
    // Past level 20 nothing changes. Once set, buildingWave stays true while the wave is built and is
    // cleared on each later return.
    if(level > 20) {
      return;
    }
    buildingWave = true;
    if(waveIndex >= 20) {
      buildingWave = false;
      return;
    }
    prevCameraTop = -100;
    clockStopped = false;
    findLaneAtRow(frogGridRow);
    int[] order = {0, 1, 16, 29, 30, 31, 44, 59, 60, 9, 51, 14, 46, 24, 36, 6, 54, 15, 17, 43, 45, 2, 58, 18, 42, 3,
        57, 19, 41, 4, 56, 27, 33, 5, 55, 7, 53, 20, 28, 32, 40, 8, 11, 49, 52, 21, 22, 38, 39, 12, 13, 47, 48,
        23, 26, 34, 37, 10, 25, 35, 50};
    // Lanes revealed per wave, indexed by waveIndex: 9, then twelve waves of 2, then seven of 4.
    // That adds up to exactly 61 lanes over 20 waves.
    int count = ((new int[]{9, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 4, 4, 4, 4, 4, 4, 4})[waveIndex]);
    // revealIndex is where this wave starts in the order list, and index 61 lies past its end.
    for(int idx = (revealIndex); idx < revealIndex + (count); ++idx) {
      if(idx != 61) {
        lanes[order[idx]].revealed = true;
        revealedLanes++;
        // Every revealed lane adds one 26 pixel row, so a first wave of 9 lanes gives 234.
        levelHeight += (26);
        // A lane revealed before laneAtRow pushes the later lanes down one 26 pixel row, so
        // frogGridRow and both offsets move by one row to stay on the same lane.
        if((laneAtRow != 999) && (laneAtRow > order[idx])) {
          frogGridRow++;
          scoreOffset += 26;
          cameraTop += 26;
        }
        revealedItemCount += lanes[order[idx]].itemCount;
      }
    }
    // Once all 61 lanes are out, revealIndex stays at 61.
    if(revealIndex != 61) {
      revealIndex += (count);
    }
    waveIndex++;
    bottomRow += count;
    // Rebuilds the compact index over revealed lanes only. rowIndex holds a lane's position in
    // it, laneKind the kind at that position, and rowLane the lane number. Entries past the last
    // revealed lane keep 999 from setupLevel, which stops the while loops below.
    int activeIdx = 0;
    for(int lane = 0; lane < maxLanes; lane++) {
      if(lanes[lane].revealed) {
        lanes[lane].rowIndex = activeIdx;
        if(lanes[lane].kind == 1) {
          laneKind[activeIdx] = 1;
        } else {
          laneKind[activeIdx] = 0;
        }
        rowLane[activeIdx] = lane;
        activeIdx++;
        // laneAtRow becomes the lane at compact index frogGridRow - 1.
        if(activeIdx == frogGridRow) {
          laneAtRow = lane;
        }
      }
    }

    for(int lane = 0; lane < babyCount; lane++) {
      if((gameState == 0) && (babies[lane].gone == false)) {
        babies[lane].row = bottomRow;
      }
      if(((gameState == 4) || (gameState == 1)) && (babies[lane].row >= 0)) {
        // Moves the baby forward to the next kind 1 row.
        while(laneKind[babies[lane].row] == 0) {
          babies[lane].row++;
        }
      }
    }

    squashMarkerX = 999;
    // A power-up on a kind 1 row is moved forward one row.
    if(laneKind[powerUps[0].row] == 1) {
      powerUps[0].row++;
    }
    if(laneKind[powerUps[1].row] == 1) {
      powerUps[1].row++;
    }
    if(laneKind[powerUps[2].row] == 1) {
      powerUps[2].row++;
    }
    // Moves hopIndex forward to the next kind 1 row.
    while(laneKind[hopIndex] == 0) {
      hopIndex++;
    }
    if((loadingStage == 3) || (gameState == 3)) {
      // In stage 3, goalsLeft becomes the total item count of all revealed lanes.
      goalsLeft = revealedItemCount;
    }
    for(int lane = 0; lane < maxLanes; lane++) {
      // A negative remainder never equals 1, so each revealed lane with items is picked about one
      // time in ten. Its velocity moves one step away from zero, capped at 5 either way, and
      // zero goes to -1.
      if((lanes[lane].revealed) && (random.nextInt() % 5 == 1) && (lanes[lane].itemCount > 0)) {
        for(int m = 0; m < lanes[lane].itemCount; ++m) {
          if(lanes[lane].slotItems[m].velocity > 0) {
            if(lanes[lane].slotItems[m].velocity < 5) {
              lanes[lane].slotItems[m].velocity++;
            }
          } else if(lanes[lane].slotItems[m].velocity > -5) {
            lanes[lane].slotItems[m].velocity--;
          }
        }
      }
    }
    prevCameraTop = -100;
    buildingWave = false;
  }

  public void applyVehicleSizes() {
    int[] stats = {54, 19, 27, 16, 26, 18, 32, 18};
    for(int lane = 0; lane < maxLanes; lane++) {
      for(int m = 0; m < lanes[lane].itemCount; ++m) {
        // The stats table holds a width and stage pair for types 1 to 4: 54 by 19, 27 by 16, 26 by
        // 18 and 32 by 18. Types must stay within 1 to 4. posY is the tile's row in pixels plus
        // 3.
        lanes[lane].slotItems[m].width = stats[(lanes[lane].slotItems[m].type - 1) * 2];
        lanes[lane].slotItems[m].height = stats[(lanes[lane].slotItems[m].type - 1) * 2 + 1];
        lanes[lane].slotItems[m].y = ((lanes[lane].slotItems[m].tile) * (26) + 3);
      }
    }
  }

  public void logFreeMemory() {
    // The collection runs first, so free memory is measured after it.
    Runtime.getRuntime().gc();
    Runtime.getRuntime().totalMemory();
    System.out.println("Total memory is: " + Runtime.getRuntime().freeMemory());
  }

	boolean soundOn = true;
	int tickCount = 0;
	boolean paintInProgress = false;
	boolean frogDrawn = false;
	boolean projectileVisible = false;
	boolean spinBobToggle = false;
	boolean projectileDrawn = false;
	boolean bonusActive = false;
	boolean wearingOffSoundPending = false;
	Sound jumpSound;
	int loopCounter = 0;
	boolean saveCrystalGone = false;
	int crystalRow = 0;
	int crystalCol = 0;
	int crystalTimer = 0;
	boolean vibrationOn = false;
	int hudFlashTimer = 0;
	int targetLane = 0;
	int targetRow = 0;
	int elapsed = 0;
	int albatrossY = 0;
	int drawnAlbatrossX = 0;
	int sameRowTicks = 0;
	boolean albatrossActive = false;
	boolean albatrossMovingRight = true;
	int albatrossRow = 0;
	int albatrossX = 0;
	int albatrossFrame = 0;
	boolean powerUpUpArrowShown = false;
	boolean powerUpDownArrowShown = false;
	boolean targetDownArrowShown = false;
	boolean erasePowerUpUpArrow = false;
	boolean erasePowerUpDownArrow = false;
	boolean eraseTargetUpArrow = false;
	boolean eraseTargetDownArrow = false;
	boolean middleDialEnabled = true;
	boolean backlightOn = true;
	Image hiScoreIcon;
	boolean pendingStart;
	int nextState;
	boolean keyLocked;
	int shieldCharges;
	int shieldCooldown;
	final int cellCount;
	int markerCount;
	int lastDrawnAmmo;
	boolean eraseCatapultArea;
	int catapultEraseCol;
	boolean erasePowerBar;
	boolean stalled;
	int ammoAreaX;
	int ammoAreaWidth;
	boolean resumeAvailable;
	int targetFrame;
	int energyLevel;
	boolean vibrate;
	boolean pauseRequested;
	int drawnGoalsLeftAlt;
	boolean explosionErasePending;
	boolean eraseMissMarker;
	int projectileX;
	int projectileY;
	boolean showTitleImage;
	boolean showSplashLogo;
	int targetX;
	int targetY;
	boolean eraseTitles;
	boolean fullRepaint;
	int paintCount;
	boolean waitForPaint;
	boolean[] rowsVisible;
	int verticalFacing;
	boolean redrawModeMenu;
	boolean menuRefresh;
	int modeCursor;
	int menuCursor;
	int nameCursor;
	int timeUpTimer;
	int cursorBlink;
	String enteredName;
	int clockShown;
	int ammoCount;
	boolean buttonHeld;
	int missMarkerTimer;
	int missMarkerX;
	int missMarkerY;
	int babyEast;
	boolean initDone;
	boolean inputSeen;
	boolean selectPressed;
	boolean donePressed;
	String titleLine2;
	String titleLine3;
	int titleY;
	int idleCounter;
	int endedState;
	int displayedScore;
	int lastDrawnScore;
	int caseIndex;
	int deathX;
	int frogEraseX;
	int frogEraseY;
	int frogEraseW;
	int frogEraseH;
	int[] scores;
	String[] nameTable;
	int detonatorTimer;
	int rocketTimer;
	int respawnTimer;
	int altIndex;
	int conditionIndex;
	Vehicle[] rockets;
	boolean hasPainted;
	boolean joined;
	Image titleScreenImage;
	Image splashLogoImage;
	boolean projectileBlink;

	protected void paint(Graphics gBuffer) {
		while (buildingWave) {}
		paintInProgress = true;
		try {
		frameTimer++;
		// After 500 frames this alternates: the light is dimmed once while backlightOn is set, the
		// next multiple of 80 restores full light and sets backlightOn again, and the following
		// frame dims it again. Before 500, every 80th frame sets full light.
		if (frameTimer > 500 && backlightOn) {
			DeviceControl.setLights(1, 0);
			backlightOn = false;
		} else if (frameTimer % 80 == 0) {
			backlightOn = true;
			DeviceControl.setLights(1, 100);
		}

		// Consumed one frame after it is set, so isPaused takes effect from the next paint.
		if (pauseRequested) {
			pauseRequested = false;
			isPaused = true;
		}

		// 20 is Graphics.TOP | LEFT. topLeft is passed as an anchor, never as a coordinate.
		int topLeft = 20;
		paintCount++;

		// DirectGraphics supplies drawPixels for the 4444 ARGB road tiles, plus the extra
		// manipulation argument; 180 draws a sprite rotated 180 degrees.
		final DirectGraphics g = DirectUtils.getDirectGraphics(gBuffer);
		hasPainted = true;

		if (gameState >= 0 && gameState <= 4 || gameState == 33) {

			// State 33 never triggers initLevel and never indexes stageLoaded.
			if ((gameState != 33) && !stageLoaded[gameState]) {
				loadingStage = gameState;
				initLevel();
			}

			// Cancels last frame's 4-pixel lift before the camera target is recomputed.
			if (cameraLifted) {
				cameraTop += 4;
				cameraLifted = false;
			}

			// target row for the camera
			if (gameState == 0) {
				cameraTarget = frogGridRow * 26;
			} else if (gameState == 1) {
				cameraTarget = frogGridRow * 26;
			} else if (gameState == 2) {
				cameraTarget = frogGridRow * 26;
			} else if (gameState == 3) {
				// 99 is used as "no catapult": any other value indexes catapults. With a catapult active,
				// the target is two and a half lanes above the frog; for example, frogGridRow 10 gives
				// 195.
				if (activeCatapult != 99) {
					cameraTarget = (frogGridRow - 2) * 26 - 13;
				} else cameraTarget = frogGridRow * 26;
			} else if (gameState == 4) {
				boolean targetSet = false;
				// The target follows the active catapult two lanes up. While it is firing or
				// boarded, the target only moves up to the projectile's y (projectileY), and
				// only once projectileDrawn has been set by a drawn projectile.
				if (activeCatapult != 99) {
					if (catapults[activeCatapult].flying || catapults[activeCatapult].boarded) {
						if (cameraTarget > projectileY && projectileDrawn) cameraTarget = projectileY;
						targetSet = true;
					} else {
						cameraTarget = (catapults[activeCatapult].row - 2) * 26;
						targetSet = true;
					}
				}
				if (!targetSet) {
					cameraTarget = frogGridRow * 26;
				}
			}

			// scroll the camera towards the target, faster when far away
			if (cameraTarget - 26*4 < cameraTop) {
				int scrollGap = cameraTop - (cameraTarget - 26*4);
				if (scrollGap > (6*26)) {
					cameraTop -= (3*26);
				} else if (scrollGap > (4*26)) {
					cameraTop -= (2*26);
				} else if (scrollGap > (2*26)) {
					cameraTop -= 26;
				} else cameraTop -= (26/2);
			}

			// Downward scroll toward the same target, with steps that also grow with the gap.
			if (cameraTarget - 26*4 > cameraTop) {
				int scrollGap = cameraTarget - 26*4 - cameraTop;
				if (scrollGap > (6*26)) {
					cameraTop += (3*26);
				} else if (scrollGap > (4*26)) {
					cameraTop += (2*26);
				} else if (scrollGap > (2*26)) {
					cameraTop += 26;
				} else cameraTop += (26/2);
			}

			// States 3 and 4 let the camera rise two lanes above row 0 so the grass verges drawn
			// above the level can show. Other states stop at 0.
			if (gameState == 3 || gameState == 4) {
				if (cameraTop < -26*2) cameraTop = -26*2;
			} else {
				if (cameraTop < 0) cameraTop = 0;
			}

			if (gameState == 3 || gameState == 4) {
				// levelHeight - 208 is the lowest camera position elsewhere, so the view never
				// runs past levelHeight. States 3 and 4 allow one extra lane.
				if (cameraTop > (levelHeight - 208) + 26) cameraTop = (levelHeight - 208) + 26;
				// While a catapult is active, the camera is lifted 4 px for this frame. cameraLifted
				// records this so the next frame adds the 4 back before recomputing, and the lift
				// never accumulates.
				if (activeCatapult != 99 && cameraTop >= -48) {
					cameraTop -= 4;
					cameraLifted = true;
				}
			} else {
				if (cameraTop > levelHeight - 208) cameraTop = levelHeight - 208;
			}

			// Odd shakeTimer values shift the camera 1 px, which changes prevCameraTop and so forces a
			// full redraw on those frames: a shake.
			if ((shakeTimer > 0) && ((shakeTimer % 2) == 1)) cameraTop++;

			// fullRepaint chooses between a full repaint of every visible lane and the partial
			// restore below. Both depend on prevCameraTop holding last frame's camera position.
			if (prevCameraTop != cameraTop) {
				fullRepaint = true;
				titleShown = false;
			} else fullRepaint = false;
			prevCameraTop = cameraTop;

			int shade = 0;
			int rowY = 0;
			int catapultIdx = 0;
			int laneCount = -1;
			int rowRank = 0;

			if (cameraTop < 0) {
				if (cameraTop < -26) { // two grass verges behind
					g.drawImage(vergeImages[2], 0, -26*2 - cameraTop, topLeft, 0);
				}
				g.drawImage(vergeImages[1], 0, -26 - cameraTop, topLeft, 0);
			}

			if (fullRepaint) {
				// the camera moved: redraw every visible lane
				if (cameraTop < 0) {
					if (cameraTop < -26) { // two grass verges behind
						g.drawImage(vergeImages[2], 0, -26*2 - cameraTop, topLeft, 0);
					}
					g.drawImage(vergeImages[1], 0, -26 - cameraTop, topLeft, 0);
				}
				// Full redraw. Only lanes with revealed set take up a row. rowY advances 26 per such
				// lane, so a lane's y is its rank among revealed lanes times 26, not k1*26. A lane is
				// marked inView only if its row overlaps the 208-pixel view, and later loops draw
				// and erase items only on inView lanes.
				int viewBottom = cameraTop + 208;
				for (int k1 = 0; k1 < maxLanes; k1++) {
					lanes[k1].inView = false;
					if (lanes[k1].revealed) {
						// laneCount starts at -1 so the first revealed lane gets row 0 at the
						// assignment below.
						laneCount++;
						// rowsVisible is indexed by row rank (rowRank), which is what babies[k].row is
						// checked against when babies are drawn.
						rowsVisible[rowRank] = false;

						if (rowY < viewBottom
							&& ((rowY + (-1 + (26))) > cameraTop)) {
							rowsVisible[rowRank] = true;
							lanes[k1].inView = true;
							lanes[k1].rowIndex = rowY / 26;

							// kind 1 rows use grassTile. Road rows (kind 0) alternate tiles
							// A and B via shade, which counts every revealed lane, including the
							// grassTile rows.
							if (lanes[k1].kind == 1) {
								g.drawPixels(grassTile, false, 0, canvasWidth, 0, rowY - cameraTop, canvasWidth, 26, 0, DirectGraphics.TYPE_USHORT_4444_ARGB);
								// laneRocks[k1][0] holds a count, and entries 1..count hold columns
								// drawn at column*22. 999 in slot 0 means nothing is drawn.
								if ((gameState == 0 || gameState == 2) && laneRocks[k1][0] != 999) {
									int rockCount = laneRocks[k1][0];
									for (int k5 = 1; k5 < rockCount+1; k5++) {
										g.drawImage(rockImage, laneRocks[k1][k5]*22, rowY - cameraTop+6, topLeft, 0);
									}
								}

								// In states 3 and 4, each kind 1 lane except lane 0 owns the
								// next catapults entry in order. catapultIdx advances for every such lane,
								// visible or not, so the index stays aligned with lane order.
								if ((gameState == 3 || gameState == 4) && k1 != 0) {
									catapults[catapultIdx].posY = rowY - cameraTop + 5;
									catapults[catapultIdx].laneIndex = k1;
								}
							} else if (lanes[k1].kind == 0) {
								if (shade == 0) {
									g.drawPixels(roadTileA, false, 0, canvasWidth, 0, rowY - cameraTop, canvasWidth, 26, 0, DirectGraphics.TYPE_USHORT_4444_ARGB);
									lanes[k1].useTileA = true;
								} else {
									g.drawPixels(roadTileB, false, 0, canvasWidth, 0, rowY - cameraTop, canvasWidth, 26, 0, DirectGraphics.TYPE_USHORT_4444_ARGB);
									lanes[k1].useTileA = false;
								}

								for (int k5 = 0; k5 < 8; k5++) {
									if (lanes[k1].potholes[k5]) {
										g.drawImage(potholeImage, k5*22, rowY - cameraTop+8, topLeft, 0);
									}
								}
							}
						}

						if (gameState == 3 || gameState == 4) {
							if (lanes[k1].kind == 1) {
								catapults[catapultIdx].row = laneCount;
							}

							// Lane 60 is the last lane; the bottom verge image is drawn just below
							// it when in view.
							if (k1 == 60) {
								if ((rowY + 26) < (cameraTop + 208)
										&& ((rowY + 26 + 15) > cameraTop)) {
									g.drawImage(vergeImages[0], 0, rowY + 26 - cameraTop, topLeft, 0);
								}
							}
						}

						shade++;
						if (shade == 2) {
							shade = 0;
						}

						rowY += 26;
						rowRank++;
					}

					if (lanes[k1].kind == 1 && k1 != 0) {
						catapultIdx++;
					}
				}
			}

			// Partial repaint: each block restores the rectangle a sprite or HUD text covered last
			// frame, using coordinates saved when it was drawn. Every erase must run before
			// anything is drawn this frame, or it would wipe new sprites. Rectangles are in level
			// coordinates, so screen-fixed HUD areas add cameraTop.
			if (!fullRepaint) {
				// the camera stayed: only restore the areas that changed
				if (crystalTimer > 0 && crystalTimer < 40 && (crystalTimer / 5) % 2 == 0 || saveCrystalGone) {
					restoreBackground(crystalCol*22+3, crystalRow*26+9, 15, 13, g);
					if (!saveCrystalGone) saveCrystalGone = true;
				}

				if (clockDirty || splitTimer > 0) {
					clockDirty = false;
					restoreBackground(32, 7+cameraTop, 88, 10, g);
				}

				if (albatrossActive) {
					restoreBackground(drawnAlbatrossX, albatrossY, 31, 15, g);
					restoreBackground(drawnAlbatrossX, albatrossY + 15, 31, 15, g);
				}

				if (gameState == 4) {
					for (int k = 0; k < 3; k++) {
						if (birds[k].inPlay) {
							restoreBackground(birds[k].lastDrawX, birds[k].lastDrawY, 31, 15, g);
							restoreBackground(birds[k].lastDrawX, birds[k].lastDrawY + 15, 31, 15, g);
						}
					}
				}

				if (eraseCatapultArea) {
					eraseCatapultArea = false;
					restoreBackground(catapultEraseCol*22-22 + 6, catapultEraseRow*26+26 - 6, 54, 26, g);
				}

				if (missMarkerTimer == 0 && gameState == 3) {
					if (eraseMissMarker) {
						eraseMissMarker = false;
						restoreBackground(missMarkerX, missMarkerY - 8, 30, 26, g);
					}
				}

				// Explosion areas are 58x26, restored in two 13-row strips at the
				// explodeX/explodeY saved when they were drawn. This runs over every revealed lane,
				// visible or not.
				if (gameState == 4 || gameState == 2 || gameState == 3) {
					if (explosionErasePending) {
						for (int k1 = 0; k1 < maxLanes; k1++) {
							if (lanes[k1].revealed) {
								for (int k2 = 0; k2 < lanes[k1].itemCount; k2++) {
									if (lanes[k1].slotItems[k2].eraseExplosion) {
										restoreBackground(lanes[k1].slotItems[k2].explodeX, lanes[k1].slotItems[k2].explodeY, 58, 13, g);
										restoreBackground(lanes[k1].slotItems[k2].explodeX, lanes[k1].slotItems[k2].explodeY + 13, 58, 13, g);
										lanes[k1].slotItems[k2].eraseExplosion = false;
									}
								}
							}
						}
						explosionErasePending = false;
					}
				}

				if (potholeFilled) {
					potholeFilled = false;
					restoreBackground(clearedCol*22, clearedRow*26, 22, 26, g);
				}

				if (shieldDrawn) {
					restoreBackground(shieldX, shieldY, 29, 20, g);
					restoreBackground(shieldX, shieldY+20, 27, 9, g);
					shieldDrawn = false;
				}

				// In states 3 and 4 the frog's rectangle is restored only after a frame that drew
				// the frog. Elsewhere it is restored every frame.
				if (gameState == 3 || gameState == 4) {
					if (frogDrawn) {
						restoreBackground(frogEraseX, frogEraseY, frogEraseW, frogEraseH, g);
						frogDrawn = false;
					}
				} else {
					restoreBackground(frogEraseX, frogEraseY, frogEraseW, frogEraseH, g);
				}

				if (gameState == 0 || gameState == 4 || gameState == 1) {
					for (int k = 0; k < babyCount; k++) {
						if (babies[k].drawn) {
							restoreBackground(babies[k].spriteX, babies[k].spriteY, babies[k].spriteWidth, babies[k].height + 2, g);
							babies[k].drawn = false;
						}
					}

					// drawnSquashX 999 means the cup marker was not drawn last frame.
					if (drawnSquashX != 999) {
						restoreBackground(drawnSquashX, drawnSquashY, 12, 12, g);
					}
				}

				// goalsLeft is tracked separately by drawnGoalsLeft and drawnGoalsLeftAlt because it is shown at
				// y 193 in states 0, 1 and 4, and at y 192 in states 2 and 3.
				if ((gameState == 0 || gameState == 1 || gameState == 4) && drawnGoalsLeft != goalsLeft) {
					drawnGoalsLeft = goalsLeft;
					restoreBackground(goalsTextX, 193+cameraTop, 30, 12, g);
				}

				if (eraseTitles) {
					eraseTitles = false;
					restoreBackground(0, 77+cameraTop, canvasWidth, 20, g);
					restoreBackground(0, 97+cameraTop, canvasWidth, 20, g);
				}

				if (lastDrawnScore != displayedScore) {
					lastDrawnScore = displayedScore;
					restoreBackground(127, 7+cameraTop, 42, 10, g);
				}

				if (projectileDirty) {
					restoreBackground(projectileX, projectileY, 20, 20, g);
					projectileDirty = false;
				}

				if (gameState == 3 || gameState == 4) {
					if (erasePowerBar) {
						restoreBackground(6, 30+cameraTop, 10, 26, g);
						restoreBackground(6, 56+cameraTop, 10, 26, g);
						restoreBackground(6, 82+cameraTop, 10, 26, g);
						restoreBackground(6, 108+cameraTop, 10, 26, g);
						restoreBackground(6, 134+cameraTop, 10, 26, g);
						erasePowerBar = false;
					}
				}

				if (ammoCount != lastDrawnAmmo) {
					restoreBackground(ammoAreaX, 186+cameraTop, ammoAreaWidth, 24, g);
					lastDrawnAmmo = ammoCount;
				}

				if (repairTokens != drawnRepairTokens) {
					restoreBackground(repairAreaX, 190+cameraTop, repairAreaWidth, 16, g);
					drawnRepairTokens = repairTokens;
				}

				if (drawnGoalsLeftAlt != goalsLeft) {
					drawnGoalsLeftAlt = goalsLeft;
					restoreBackground(34, 192+cameraTop, 35, 10, g);
				}

				if (erasePowerUpUpArrow) {
					restoreBackground((canvasWidth/2)-6, 6+cameraTop, 17, 10, g);
					erasePowerUpUpArrow = false;
					powerUpUpArrowShown = false;
				}

				if (erasePowerUpDownArrow) {
					restoreBackground((canvasWidth/2)-6, 193+cameraTop, 17, 10, g);
					erasePowerUpDownArrow = false;
					powerUpDownArrowShown = false;
				}

				if (eraseTargetUpArrow) {
					restoreBackground((canvasWidth/2)-6, 3+cameraTop, 17, 10, g);
					eraseTargetUpArrow = false;
					targetUpArrowShown = false;
				}

				if (eraseTargetDownArrow) {
					restoreBackground((canvasWidth/2)-6, 195+cameraTop, 17, 10, g);
					eraseTargetDownArrow = false;
					targetDownArrowShown = false;
				}

				if ((gameState == 3 || gameState == 2) && targetActive) {
					restoreBackground(targetX, targetY, 24, 24, g);
				}

				if (gameState == 2) {
					for (int k = 0; k < rocketCount; k++) {
						if (rockets[k].drawn) {
							restoreBackground(rockets[k].lastDrawX, rockets[k].lastDrawY, 15, 15, g);
							rockets[k].drawn = false;
						}
					}
					if (bombDrawn) {
						restoreBackground(bombX, bombY, 21, 21, g);
						bombDrawn = false;
					}
				}

				// Partial redraw of moving items: only the strip a vehicle uncovered since the
				// last frame is restored from the road tile. currentX is the current x, and lastDrawX
				// is the x it was drawn at last frame (set at the end of this loop and on full
				// redraws). Types 1 and 2 move left, so the strip starts 4 px inside their new
				// right edge and spans the distance moved plus 8. For example, width 30 moved from
				// 54 to 50 gives x 76, width 12. Types 3 and 4 move right, so the strip starts at
				// the old x. If x is not past the old x, the strip runs from the old x to the
				// canvas edge.
				for (int k1 = 0; k1 < maxLanes; k1++) {
					if (lanes[k1].inView) {
						for (int k2 = 0; k2 < lanes[k1].itemCount; k2++) {
							if (lanes[k1].slotItems[k2].alive) {
								lanes[k1].slotItems[k2].currentX = lanes[k1].slotItems[k2].x;

								int kind = lanes[k1].slotItems[k2].type;
								int stripHeight = 20;
								int stripWidth = 0;
								int stripX = 0;
								// stripY is the strip's screen y, 6 px below the lane top. stripHeight is its
								// height (20 rows) and skipRows is how many top rows are skipped.
								int stripY = lanes[k1].rowIndex * 26 - cameraTop + 6;
								int skipRows = 0;
								if (kind == 1 || kind == 2) {
									stripX = lanes[k1].slotItems[k2].currentX + lanes[k1].slotItems[k2].width - 4;
									stripWidth = (lanes[k1].slotItems[k2].lastDrawX - lanes[k1].slotItems[k2].currentX) + 8;
								}
								if (kind == 3) {
									stripX = lanes[k1].slotItems[k2].lastDrawX;
									if (lanes[k1].slotItems[k2].currentX > stripX) {
										stripWidth = (lanes[k1].slotItems[k2].currentX - lanes[k1].slotItems[k2].lastDrawX) + 17;
									} else {
										stripWidth = canvasWidth - lanes[k1].slotItems[k2].lastDrawX;
									}
								}
								if (kind == 4) {
									stripX = lanes[k1].slotItems[k2].lastDrawX;
									if (lanes[k1].slotItems[k2].currentX > stripX) {
										stripWidth = (lanes[k1].slotItems[k2].currentX - lanes[k1].slotItems[k2].lastDrawX);
									} else {
										stripWidth = canvasWidth - lanes[k1].slotItems[k2].lastDrawX;
									}
								}

								if (stripX < 0) stripX = 0;
								// A spinning item gets its whole width erased, starting one row
								// higher (skipRows = -1 adds that row), to cover its 1-pixel bob.
								if (lanes[k1].slotItems[k2].spinCount > 0) {
									stripWidth = lanes[k1].slotItems[k2].width;
									stripX = lanes[k1].slotItems[k2].x;
									stripY--;
									skipRows = -1;
								}

								// Clip to the 208-pixel view. For example, stripY = -4 gives skipRows = 4
								// and stripY = 0, so 16 rows are copied starting at tile row 10.
								if (stripY < 0) {
									skipRows += 0 - stripY;
									stripY = 0;
								} else if (stripY > (208 - stripHeight)) {
									stripHeight = 208 - stripY;
								}

								if (stripX < 0) {
									stripWidth += stripX;
									stripX = 0;
									if (stripWidth <= 0) stripWidth = 1;
								}

								if (stripX + stripWidth > canvasWidth) stripWidth = canvasWidth - stripX;

								// The source offset picks row 6+skipRows of the tile (scan length canvasWidth),
								// so the copied pixels line up with the same rows of the lane.
								// useTileA says which of the two alternating road tiles this
								// lane was painted with.
								if ((stripWidth > 0) && (stripHeight - skipRows > 0)) {
									if (!lanes[k1].useTileA) {
										g.drawPixels(roadTileB, false, stripX + canvasWidth*(6 + skipRows), canvasWidth, stripX, stripY, stripWidth, stripHeight-skipRows, 0,
												DirectGraphics.TYPE_USHORT_4444_ARGB);
									} else {
										g.drawPixels(roadTileA, false, stripX + canvasWidth*(6 + skipRows), canvasWidth, stripX, stripY, stripWidth, stripHeight-skipRows, 0,
												DirectGraphics.TYPE_USHORT_4444_ARGB);
									}
								}
								lanes[k1].slotItems[k2].lastDrawX = lanes[k1].slotItems[k2].currentX;
							}
						}

						// Column markers are redrawn afterwards, because the restored strip may
						// have painted over them.
						for (int k5 = 0; k5 < 8; k5++) {
							if (lanes[k1].potholes[k5]) {
								g.drawImage(potholeImage, k5*22, lanes[k1].rowIndex * 26-cameraTop+8, 20, 0);
							}
						}
					}
				}

				for (int k = 0; k < 3; k++) {
					if (powerUps[k].expired) {
						powerUps[k].expired = false;
						restoreBackground(powerUps[k].lastDrawX*22 + 2, powerUps[k].lastDrawY*26+6, 20, 20, g);
						powerUps[k].alive = false;
					}
				}

				if (clockShown != timeLeft) {
					clockShown = timeLeft;
					restoreBackground(33, 7+cameraTop, 34, 10, g);
				}
			}

			if ((gameState == 3 || gameState == 4) && cameraTop > (26*revealedLanes - 208)) {
				g.drawImage(vergeImages[0], 0, 26*revealedLanes-cameraTop, topLeft, 0);
			}

			// After a full repaint, the previous x of every item is reset to its current x, so the
			// next partial frame erases only new movement.
			if (gameState >= 0 && gameState <= 4 && fullRepaint) {
				for (int k1 = 0; k1 < maxLanes; k1++) {
					if (lanes[k1].revealed) {
						for (int k2 = 0; k2 < lanes[k1].itemCount; k2++) {
							lanes[k1].slotItems[k2].lastDrawX = lanes[k1].slotItems[k2].x;
						}
					}
				}
			}

			// Power-ups below timer 40 blink every 5 frames. Above 30, a moved power-up gets its
			// saved draw position updated. type is 1-based into powerUpImages.
			for (int k = 0; k < 3; k++) {
				if (powerUps[k].alive && (powerUps[k].lifetime < 40) || powerUps[k].drawn) {
					if (powerUps[k].lifetime > 30 && (powerUps[k].lastDrawX != powerUps[k].col || powerUps[k].lastDrawY != powerUps[k].row)) {
						powerUps[k].lastDrawX = powerUps[k].col;
						powerUps[k].lastDrawY = powerUps[k].row;
					}
					if ((powerUps[k].lifetime / 5 % 2 == 0) || powerUps[k].drawn) {
						restoreBackground(powerUps[k].lastDrawX*22+2, powerUps[k].lastDrawY*26+6, 20, 20, g);
					}
					powerUps[k].drawn = false;
				}

				if (powerUps[k].alive && powerUps[k].inPlay && (powerUps[k].lifetime >= 40 || ((powerUps[k].lifetime / 5 % 2 == 1) && powerUps[k].inPlay))) {
					g.drawImage(powerUpImages[powerUps[k].type - 1], powerUps[k].col*22 + 2, powerUps[k].row*26+6-cameraTop, topLeft, 0);
				}
			}

			// Below 40, the overlay shows 5 frames out of every 10. Above 40 it is always shown.
			if (crystalTimer > 0 && (crystalTimer > 40 || (crystalTimer / 5 % 2 == 0))) {
				g.drawImage(saveCrystalImage, crystalCol*22+3, crystalRow*26-cameraTop+9, 20, 0);
			}

			if (missMarkerTimer > 1 && gameState == 3) {
				g.drawImage(hudIcons[4], missMarkerX, missMarkerY + (shakeTimer % 2)-4-cameraTop, topLeft, 0);
			}

			// squashMarkerX 999 means no cup marker. Otherwise its position is kept in
			// drawnSquashX/drawnSquashY for the erase next frame.
			if (squashMarkerX != 999) {
				drawnSquashX = squashMarkerX;
				drawnSquashY = squashMarkerY;
				g.drawImage(babyVertImages[4], drawnSquashX, drawnSquashY-cameraTop, topLeft, 0);
			} else drawnSquashX = 999;

			if (gameState == 0 || gameState == 1 || gameState == 4) {
				for (int k = 0; k < babyCount; k++) {
					// only babies on visible lanes are drawn
					if (rowsVisible[babies[k].row]) {
						if (gameState == 4 && !babies[k].lockFlag && babies[k].drifting
								&& babies[k].alive) {
							babies[k].spriteX = babies[k].col*22 + babies[k].x + 4;
							babies[k].spriteY = babies[k].row*26 + babies[k].posY - 2;
							g.drawImage(babyVertImages[babies[k].animFrame], babies[k].spriteX,
									babies[k].spriteY - cameraTop, topLeft, 0);
							babies[k].drawn = true;
						} else if (babies[k].dir == 4 && babies[k].cupCount > 0) { // bobbing in a cup
							babies[k].spriteX = babies[k].col * 22 + 4;
							babies[k].spriteY = babies[k].row * 26 + 10;
							g.drawImage(babyVertImages[4], babies[k].spriteX,
									babies[k].spriteY - cameraTop, topLeft, 0);
							babies[k].spriteWidth = 11;
							babies[k].height = 11;
							babies[k].drawn = true;
						} else if (!babies[k].held) {
							// In state 4, the baby in flight (launchedBaby) and locked babies are skipped here.
							if (babies[k].alive && (gameState != 4 || (launchedBaby != k && !babies[k].lockFlag))) {
								if (babies[k].dir == 1) {
									babies[k].spriteX = babies[k].col * 22 + 4;
									babies[k].spriteY = babies[k].row * 26 + 10;
									g.drawImage(babyHorzImages[babies[k].animFrame], babies[k].spriteX,
											babies[k].spriteY - cameraTop, topLeft, 0);
									babies[k].drawn = true;
									babies[k].spriteWidth = 11;
									babies[k].height = 11;
								} else if (babies[k].dir == 3) {
									babies[k].spriteX = babies[k].col * 22 + 4;
									babies[k].spriteY = babies[k].row * 26 + 10;
									g.drawImage(babyHorzImages[babies[k].animFrame + 2], babies[k].spriteX,
											babies[k].spriteY - cameraTop, topLeft, 0);
									babies[k].drawn = true;
									babies[k].spriteWidth = 11;
									babies[k].height = 11;
								} else if (babies[k].dir == 0) {
									babies[k].spriteX = babies[k].col * 22 + 4;
									babies[k].spriteY = babies[k].row * 26 + 8;
									g.drawImage(babyVertImages[babies[k].animFrame], babies[k].spriteX,
											babies[k].spriteY - cameraTop, topLeft, 0);
									babies[k].drawn = true;
									babies[k].spriteWidth = 11;
									babies[k].height = 11;
								} else if (babies[k].dir == 2) {
									babies[k].spriteX = babies[k].col * 22 + 4;
									babies[k].spriteY = babies[k].row * 26 + 8;
									g.drawImage(babyVertImages[babies[k].animFrame + 2], babies[k].spriteX,
											babies[k].spriteY - cameraTop, topLeft, 0);
									babies[k].drawn = true;
									babies[k].spriteWidth = 11;
									babies[k].height = 11;
								}
							}
						}
					}
				}
			}

			if (gameState == 2) { // rockets
				for (int k = 0; k < rocketCount; k++) {
					if (rockets[k].inPlay) {
						rockets[k].drawn = true;
						rockets[k].lastDrawX = rockets[k].x;
						rockets[k].lastDrawY = rockets[k].posY;
						g.drawImage(rocketImages[rockets[k].dir],
								rockets[k].lastDrawX,
								rockets[k].lastDrawY - cameraTop, topLeft, 0);
					}
				}
				// The hop animation draws at the bombPath offset from (bombStartX, bombStartY),
				// cycling through four frames.
				if (bombFlying && bombStep < bombDuration) {
					bombX = bombStartX+bombPath[bombStep][0];
					bombY = bombStartY+bombPath[bombStep][1];

					g.drawImage(smartBombImages[bombFrame++],
							bombX,
							bombY - cameraTop, topLeft, 0);
					bombDrawn = true;
					if (bombFrame >= 4) bombFrame = 0;
				}
			}

			// the frog itself
			if (gameState != 4 && gameState != 3 || activeCatapult == 99) {
				while (stalled) {}
				paused = true;

				int frogX = frogGridCol * 22;
				int frogY = frogGridRow * 26;

				// Queues the wearing-off sound when any power timer reaches 45, 30 or 15 while the clock
				// reads over 10 and respawnTimer is 0.
				if ((detonatorTimer == 45 || detonatorTimer == 30 || detonatorTimer == 15
						|| rocketTimer == 45 || rocketTimer == 30 || rocketTimer == 15 ||
						smartBombTimer == 45 || smartBombTimer == 30 || smartBombTimer == 15) && timeLeft > 10
						&& respawnTimer == 0) {
					wearingOffSoundPending = true;
				}

				// frogFacing selects the facing by image set: 0 north, 2 south, 3 west, 1 east, 4
				// dead. Timers are checked in a fixed priority, and only the first active one
				// picks the frames. North blinks in a 15-frame period below 45. The others blink
				// on values with %4 of 1 or 2 below 30.
				if (frogFacing == 0) {
					verticalFacing = 0;

					if (detonatorTimer != 0 && (detonatorTimer > 45 || detonatorTimer % 15 < 7)) {
						g.drawImage(frogNorthDetonatorFrames[hopStep], frogX + 2, frogY - cameraTop - 12, topLeft, 0);
					} else if (rocketTimer != 0 && (rocketTimer > 45 || rocketTimer % 15 < 7)) {
						g.drawImage(frogNorthRocketImages[hopStep], frogX + 2, frogY - cameraTop - 12, topLeft, 0);
					} else if (smartBombTimer != 0 && (smartBombTimer > 45 || smartBombTimer % 15 < 7)) {
						g.drawImage(frogNorthBombImages[hopStep], frogX + 2, frogY - cameraTop - 12, topLeft, 0);
					} else if (emptyHanded) {
						g.drawImage(frogNorthFrames[hopStep], frogX + 2, frogY - cameraTop - 12, topLeft, 0);
					} else {
						g.drawImage(frogBabyNorthImages[hopStep], frogX + 2, frogY - cameraTop - 12, topLeft, 0);
					}

					// Saves the frog's rectangle (x, y, width frogEraseW, height frogEraseH) for the
					// erase next frame: 17x34 facing north or south, 34x17 east or west, 22x23
					// dead.
					frogEraseX = frogX + 2;
					frogEraseY = frogY - 12;
					frogEraseH = 34;
					frogEraseW = 17;
					// The shield follows the jump frame through shieldOffsets, so hopStep must
					// stay within 0..3. shieldCooldown jitters it 1 px either way on alternate values.
					// shieldDrawn has its 29x20 and 27x9 area erased next frame.
					if (shieldCharges > 0 || shieldCooldown > 0) {
						int[] shieldOffsets = { 20, 17, 6, 1 };
						int jitter = 0;
						if (shieldCooldown > 0) {
							if (shieldCooldown % 2 == 0) {
								jitter = -1;
							} else jitter = 1;
						}
						shieldX = frogEraseX - 5 + jitter;
						shieldY = frogEraseY - 5 + shieldOffsets[hopStep];
						g.drawImage(shieldImages[shieldCharges], shieldX, shieldY - cameraTop, topLeft, 0);
						shieldDrawn = true;
					}
				} else if (frogFacing == 2) {
					verticalFacing = 2;
					int[] shieldOffsets = { 0, 3, 14, 19 };

					if (detonatorTimer != 0 && (detonatorTimer > 30 || detonatorTimer % 4 == 1 || (detonatorTimer % 4 == 2))) {
						g.drawImage(frogSouthDetonatorFrames[hopStep], frogX + 3, frogY - cameraTop + 8, topLeft, 0);
					} else if (rocketTimer != 0 && (rocketTimer > 30 || rocketTimer % 4 == 1 || (rocketTimer % 4 == 2))) {
						g.drawImage(frogSouthRocketImages[hopStep], frogX + 3, frogY - cameraTop + 8, topLeft, 0);
					} else if (smartBombTimer != 0 && (smartBombTimer > 30 || smartBombTimer % 4 == 1 || (smartBombTimer % 4 == 2))) {
						g.drawImage(frogSouthBombImages[hopStep], frogX + 3, frogY - cameraTop + 8, topLeft, 0);
					} else if (emptyHanded) {
						g.drawImage(frogSouthFrames[hopStep], frogX + 3, frogY - cameraTop + 8, topLeft, 0);
					} else {
						g.drawImage(frogBabySouthImages[hopStep], frogX + 3, frogY - cameraTop + 8, topLeft, 0);
					}

					frogEraseX = frogX + 3;
					frogEraseY = frogY + 8;
					frogEraseH = 34;
					frogEraseW = 17;
					if (shieldCharges > 0 || shieldCooldown > 0) {
						int jitter = 0;
						if (shieldCooldown > 0) {
							if (shieldCooldown % 2 == 0) {
								jitter = -1;
							} else jitter = 1;
						}
						shieldX = frogEraseX - 5 + jitter;
						shieldY = frogEraseY - 8 + shieldOffsets[hopStep];
						g.drawImage(shieldImages[shieldCharges], shieldX, shieldY - cameraTop, topLeft, 0);
						shieldDrawn = true;
					}
				} else if (frogFacing == 3) {
					int[] shieldOffsets = { 0, -3, -14, -19 };
					if (detonatorTimer != 0 && (detonatorTimer > 30 || detonatorTimer % 4 == 1 || (detonatorTimer % 4 == 2))) {
						g.drawImage(frogWestDetonatorFrames[hopStep], frogX - 16, frogY - cameraTop + 7, topLeft, 0);
					} else if (rocketTimer != 0 && (rocketTimer > 30 || rocketTimer % 4 == 1 || (rocketTimer % 4 == 2))) {
						g.drawImage(frogWestRocketImages[hopStep], frogX - 16, frogY - cameraTop + 7, topLeft, 0);
					} else if (smartBombTimer != 0 && (smartBombTimer > 30 || smartBombTimer % 4 == 1 || (smartBombTimer % 4 == 2))) {
						g.drawImage(frogWestBombImages[hopStep], frogX - 16, frogY - cameraTop + 7, topLeft, 0);
					} else if (emptyHanded) {
						g.drawImage(frogWestFrames[hopStep], frogX - 16, frogY - cameraTop + 7, topLeft, 0);
					} else {
						g.drawImage(frogBabyWestImages[hopStep], frogX - 16, frogY - cameraTop + 7, topLeft, 0);
					}

					frogEraseX = frogX - 16;
					frogEraseY = frogY + 7;
					frogEraseH = 17;
					frogEraseW = 34;
					if (shieldCharges > 0 || shieldCooldown > 0) {
						int jitter = 0;
						if (shieldCooldown > 0) {
							if (shieldCooldown % 2 == 0) {
								jitter = -1;
							} else jitter = 1;
						}
						shieldX = frogEraseX + 15 + shieldOffsets[hopStep];
						shieldY = frogY + 2 + jitter;
						g.drawImage(shieldImages[shieldCharges], shieldX, shieldY - cameraTop, topLeft, 0);
						shieldDrawn = true;
					}
				} else if (frogFacing == 1) {
					int[] shieldOffsets = { 0, 3, 14, 19 };
					if (detonatorTimer != 0 && (detonatorTimer > 30 || detonatorTimer % 4 == 1 || (detonatorTimer % 4 == 2))) {
						g.drawImage(frogEastDetonatorFrames[hopStep], frogX + 3, frogY - cameraTop + 7, topLeft, 0);
					} else if (rocketTimer != 0 && (rocketTimer > 30 || rocketTimer % 4 == 1 || (rocketTimer % 4 == 2))) {
						g.drawImage(frogEastRocketImages[hopStep], frogX + 3, frogY - cameraTop + 7, topLeft, 0);
					} else if (smartBombTimer != 0 && (smartBombTimer > 30 || smartBombTimer % 4 == 1 || (smartBombTimer % 4 == 2))) {
						g.drawImage(frogEastBombImages[hopStep], frogX + 3, frogY - cameraTop + 7, topLeft, 0);
					} else if (emptyHanded) {
						g.drawImage(frogEastFrames[hopStep], frogX + 3, frogY - cameraTop + 7, topLeft, 0);
					} else {
						g.drawImage(frogBabyEastImages[hopStep], frogX + 3, frogY - cameraTop + 7, topLeft, 0);
					}

					frogEraseX = frogX + 3;
					frogEraseY = frogY + 7;
					frogEraseH = 17;
					frogEraseW = 34;
					if (shieldCharges > 0 || shieldCooldown > 0) {
						int jitter = 0;
						if (shieldCooldown > 0) {
							if (shieldCooldown % 2 == 0) {
								jitter = -1;
							} else jitter = 1;
						}
						shieldX = frogX - 5 + shieldOffsets[hopStep];
						shieldY = frogY + 2 + jitter;
						g.drawImage(shieldImages[shieldCharges], shieldX, shieldY - cameraTop, topLeft, 0);
						shieldDrawn = true;
					}
				} else if (frogFacing == 4) {
					g.drawImage(deadFrogFrames[hopStep], deathX, frogY - cameraTop, topLeft, 0);
					frogEraseX = deathX;
					frogEraseY = frogY;
					frogEraseH = 23;
					frogEraseW = 22;
				}
				paused = false;
				frogDrawn = true;
			}

			// vehicles and their explosions
			for (int k1 = 0; k1 < maxLanes; k1++) {
				if (lanes[k1].inView) {
					for (int k2 = 0; k2 < lanes[k1].itemCount; k2++) {
						if (lanes[k1].slotItems[k2].alive) {
							int k5 = 0;

							// spinBobToggle is one toggle flipped for each spinning item drawn, so the
							// 1-pixel bob alternates between successive spinning items and frames.
							if (lanes[k1].slotItems[k2].spinCount > 2) {
								if (spinBobToggle) {
									k5 = 1;
									spinBobToggle = false;
								} else {
									k5 = 0;
									spinBobToggle = true;
								}
							}
							if (lanes[k1].slotItems[k2].type == 1) {
								if (lanes[k1].slotItems[k2].flipped) {
									g.drawImage(tankerImage,
											lanes[k1].slotItems[k2].lastDrawX,
											lanes[k1].rowIndex * 26 + 6 - cameraTop - k5, topLeft, 0);
								} else {
									g.drawImage(lorryImage,
											lanes[k1].slotItems[k2].lastDrawX,
											lanes[k1].rowIndex * 26 + 6 - cameraTop - k5, topLeft, 0);
								}

								if (lanes[k1].slotItems[k2].targeted && (gameState == 3 || gameState == 2)) {
									targetX = lanes[k1].slotItems[k2].x + 17;
									targetY = lanes[k1].rowIndex * 26 + 2 - k5;
									g.drawImage(markerImages[targetFrame], targetX,
											targetY - cameraTop, topLeft, 0);
								}
							} else if (lanes[k1].slotItems[k2].type == 2) {
								if (lanes[k1].slotItems[k2].flipped) {
									g.drawImage(porscheImage,
											lanes[k1].slotItems[k2].lastDrawX,
											lanes[k1].rowIndex * 26 + 7 - cameraTop - k5, topLeft, 0);
								} else {
									g.drawImage(carImage,
											lanes[k1].slotItems[k2].lastDrawX,
											lanes[k1].rowIndex * 26 + 7 - cameraTop - k5, topLeft, 0);
								}
								if (lanes[k1].slotItems[k2].targeted && (gameState == 3 || gameState == 2)) {
									targetX = lanes[k1].slotItems[k2].x + 2;
									targetY = lanes[k1].rowIndex * 26 + 2 - k5;
									g.drawImage(markerImages[targetFrame], targetX,
											targetY - cameraTop, topLeft, 0);
								}
							} else if (lanes[k1].slotItems[k2].type == 4) {
								if (lanes[k1].slotItems[k2].flipped) {
									g.drawImage(ambulanceImage,
											lanes[k1].slotItems[k2].lastDrawX,
											lanes[k1].rowIndex * 26 + 6 - cameraTop - k5, topLeft, 0);
								} else {
									g.drawImage(whiteVanImage,
											lanes[k1].slotItems[k2].lastDrawX,
											lanes[k1].rowIndex * 26 + 6 - cameraTop - k5, topLeft, 0);
								}
								if (lanes[k1].slotItems[k2].targeted && (gameState == 3 || gameState == 2)) {
									targetX = lanes[k1].slotItems[k2].x + 3;
									targetY = lanes[k1].rowIndex * 26 + 2 - k5;
									g.drawImage(markerImages[targetFrame], targetX,
											targetY - cameraTop, topLeft, 0);
								}
							} else if (lanes[k1].slotItems[k2].type == 3) {
								if (lanes[k1].slotItems[k2].flipped) {
									g.drawImage(hippyVanImage,
											lanes[k1].slotItems[k2].lastDrawX,
											lanes[k1].rowIndex * 26 + 6 - cameraTop - k5, topLeft, 0);
								} else {
									g.drawImage(bikeImage,
											lanes[k1].slotItems[k2].lastDrawX,
											lanes[k1].rowIndex * 26 + 6 - cameraTop - k5, topLeft, 0);
								}
								if (lanes[k1].slotItems[k2].targeted && (gameState == 3 || gameState == 2)) {
									targetX = lanes[k1].slotItems[k2].x + 3;
									targetY = lanes[k1].rowIndex * 26 + 2 - k5;
									g.drawImage(markerImages[targetFrame], targetX,
											targetY - cameraTop, topLeft, 0);
								}
							}
							// posY saves the screen y the vehicle was drawn at.
							lanes[k1].slotItems[k2].posY = lanes[k1].rowIndex * 26 + 6 - cameraTop - k5;
						}

						// The explosion frame advances on every paint. Frame 3 queues an erase,
						// frame 4 removes the vehicle, and frame 5 ends the explosion. Because the
						// check comes after drawing, images 0 to 4 are drawn. explodeShift shifts the
						// explosion left per vehicle type.
						if (lanes[k1].slotItems[k2].hit) {
							int explodeShift = 0;
							if (lanes[k1].slotItems[k2].type == 2) {
								explodeShift = 7;
							} else if (lanes[k1].slotItems[k2].type == 4) {
								explodeShift = 4;
							} else if (lanes[k1].slotItems[k2].type == 3) {
								explodeShift = 10;
							}
							lanes[k1].slotItems[k2].explodeX = (lanes[k1].slotItems[k2].x - explodeShift);
							lanes[k1].slotItems[k2].explodeY = lanes[k1].rowIndex * 26;
							g.drawImage(explosionImages[lanes[k1].slotItems[k2].explodeFrame],
									lanes[k1].slotItems[k2].explodeX,
									lanes[k1].slotItems[k2].explodeY - cameraTop, topLeft, 0);

							lanes[k1].slotItems[k2].explodeTick++;

							if (lanes[k1].slotItems[k2].explodeTick == 1) {
								lanes[k1].slotItems[k2].explodeFrame++;
								lanes[k1].slotItems[k2].explodeTick = 0;
							}

							if (lanes[k1].slotItems[k2].explodeFrame == 3) {
								explosionErasePending = true;
								lanes[k1].slotItems[k2].eraseExplosion = true;
							}

							if (lanes[k1].slotItems[k2].explodeFrame == 4) {
								explosionErasePending = true;
								lanes[k1].slotItems[k2].alive = false;
								lanes[k1].slotItems[k2].eraseExplosion = true;
							}
							if (lanes[k1].slotItems[k2].explodeFrame == 5) {
								explosionErasePending = true;
								lanes[k1].slotItems[k2].eraseExplosion = true;
								lanes[k1].slotItems[k2].hit = false;

								if (gameState != 2) detonatorTimer = 0;
								// In state 3, each finished explosion lowers goalsLeft and adds 4 to
								// the clock, unless the clock is at 0. When the count reaches 0
								// with no message showing, the next level starts and every item on
								// every lane is revived.
								if (gameState == 3 && timeLeft != 0) {
									goalsLeft--;
									timeLeft += 4;
									if (goalsLeft == 0 && timeUpTimer == 0) {
										nextLevel();
										for (int k5 = 0; k5 < maxLanes; k5++) {
											for (int k6 = 0; k6 < lanes[k5].itemCount; k6++) {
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

			// Each catapult arm has four segments, offset by four tables indexed with angle +
			// 7, so angle may not go below -7. While firing, armLift lifts the segments by 1 to 4
			// px, more toward the head.
			if (gameState == 3 || gameState == 4) { // catapults
				for (int k = 0; k < catapultCount; k++) {
					if (catapults[k].row != 0) {
						int armLift = 0;
						if (catapults[k].flying) armLift = 1;

						g.drawImage(catapultArmImages[1],
								catapults[k].col * 22 + 7 + armOffsets1[catapults[k].angle + 7][0],
								catapults[k].row * 26 + 12 - armLift - cameraTop + 15 + armOffsets1[catapults[k].angle + 7][1], topLeft, 0);
						g.drawImage(catapultArmImages[1],
								catapults[k].col * 22 + 7 + armOffsets2[catapults[k].angle + 7][0],
								catapults[k].row * 26 + 14 - armLift*2 - cameraTop + 15 + armOffsets2[catapults[k].angle + 7][1], topLeft, 0);
						g.drawImage(catapultArmImages[1],
								catapults[k].col * 22 + 7 + armOffsets3[catapults[k].angle + 7][0],
								catapults[k].row * 26 + 16 - armLift*3 - cameraTop + 15 + armOffsets3[catapults[k].angle + 7][1], topLeft, 0);
						g.drawImage(catapultArmImages[0],
								catapults[k].col * 22 + 5 + cupOffsets[catapults[k].angle + 7][0],
								catapults[k].row * 26 + 18 - armLift*4 - cameraTop + 15 + cupOffsets[catapults[k].angle + 7][1], topLeft, 0);
						g.drawImage(catapultBaseImages[catapults[k].baseFrame],
								catapults[k].col * 22,
								catapults[k].row * 26 - cameraTop + 6, topLeft, 0);

						if (gameState == 3) {
							if ((ammoCount > 0) && !catapults[k].flying && activeCatapult == k || charging && activeCatapult == k) {
								g.drawImage(tntImages[2],
										catapults[k].col * 22 + 6 + cupOffsets[catapults[k].angle + 7][0],
										catapults[k].row * 26 + 32 - cameraTop + cupOffsets[catapults[k].angle + 7][1], topLeft, 0);
							}
						} else if (gameState == 4 && catapults[k].riderIndex != 999 && !catapults[k].flying) {
							g.drawImage(babyProjectileImages[0],
									catapults[k].col * 22 + 7 + cupOffsets[catapults[k].angle + 7][0],
									catapults[k].row * 26 + 34 - cameraTop + cupOffsets[catapults[k].angle + 7][1], topLeft, 0);
						}
					}
					// The flying projectile's position is saved in projectileX/projectileY for the
					// erase at projectileDirty, and projectileDrawn lets the state 4 camera follow it.
					if (catapults[k].flying && projectileVisible) {
						// the launched projectile in flight
						projectileDirty = true;
						projectileX = catapults[k].col * 22 + 4 + cupOffsets[catapults[k].angle + 7][0] + catapults[k].flightX / 100;
						projectileY = catapults[k].row * 26 + cupOffsets[catapults[k].angle + 7][1] + catapults[k].flightY / 100 + 16;

						projectileDrawn = true;

						if (gameState == 3) {
							// In state 3, a higher scale selects a lower tntImages
							// index, from 3 down to 0. In state 4, power 2 and above alternate
							// frames 2 and 3 through projectileBlink.
							if (catapults[k].scale == 0) {
								g.drawImage(tntImages[3], projectileX, projectileY - cameraTop, topLeft, 0);
							} else if (catapults[k].scale == 1) {
								g.drawImage(tntImages[2], projectileX, projectileY - cameraTop, topLeft, 0);
							} else if (catapults[k].scale == 2) {
								g.drawImage(tntImages[1], projectileX, projectileY - cameraTop, topLeft, 0);
							} else {
								g.drawImage(tntImages[0], projectileX, projectileY - cameraTop, topLeft, 0);
							}
						} else if (gameState == 4) {
							if (catapults[k].scale == 0) {
								g.drawImage(babyProjectileImages[0], projectileX, projectileY - cameraTop, topLeft, 0);
							} else if (catapults[k].scale == 1) {
								g.drawImage(babyProjectileImages[1], projectileX, projectileY - cameraTop, topLeft, 0);
							} else if (projectileBlink) {
								g.drawImage(babyProjectileImages[2], projectileX, projectileY - cameraTop, topLeft, 0);
								projectileBlink = false;
							} else {
								g.drawImage(babyProjectileImages[3], projectileX, projectileY - cameraTop, topLeft, 0);
								projectileBlink = true;
							}
						}
					}
				}

				// A bird's velocity is its signed speed, and negative speeds draw the sprite rotated
				// 180. Its animFrame cycles 0..2. While isPaused is set, birds stay drawn but stop
				// moving.
				for (int k = 0; k < 3; k++) {
					if (birds[k].inPlay) {
						birds[k].lastDrawX = birds[k].x;
						birds[k].lastDrawY = birds[k].posY;
						if (birds[k].velocity > 0) {
							g.drawImage(birdFrames[birds[k].animFrame], birds[k].lastDrawX,
									birds[k].lastDrawY - cameraTop, topLeft, 0);
							if (!isPaused) {
								birds[k].animFrame++;
								birds[k].x += birds[k].velocity;
							}
						} else {
							g.drawImage(birdFrames[birds[k].animFrame], birds[k].lastDrawX,
									birds[k].lastDrawY - cameraTop, topLeft, 180);
							if (!isPaused) {
								birds[k].animFrame++;
								birds[k].x += birds[k].velocity;
							}
						}

						if (birds[k].animFrame > 2) birds[k].animFrame = 0;

						// A bird leaves the screen once it is more than 8 px past the right edge
						// or 35 px past the left edge.
						if (birds[k].velocity > 0 && birds[k].x > (canvasWidth + 8)) {
							birds[k].inPlay = false;
						} else if (birds[k].velocity < 0 && birds[k].x < -35) {
							birds[k].inPlay = false;
						}
					}
				}

				if (charging) {
					g.drawImage(powerBarImages[0], 6, 51, topLeft, 0);
					g.drawImage(powerBarImages[1], 6, 136 - launchPower, topLeft, 0);
				}
			}

			// Albatross sprite: albatrossFrame 6 or 8 selects birdFrames[1], 7 selects [0], and all
			// others select [2]. Each frame it moves by albatrossSteps[albatrossFrame], which wraps to 0
			// after the last entry, so one cycle covers 61 px. Leaving either edge clears albatrossActive
			// and resets sameRowTicks.
			if ((gameState == 2 || gameState == 0 || gameState == 1) && albatrossActive) {
				int frameIdx = 2;
				if (albatrossFrame != 6 && albatrossFrame != 8) {
					if (albatrossFrame == 7) {
						frameIdx = 0;
					}
				} else {
					frameIdx = 1;
				}

				drawnAlbatrossX = albatrossX;
				albatrossY = albatrossRow * 26 + 1;
				if (albatrossMovingRight) {
					g.drawImage(birdFrames[frameIdx], drawnAlbatrossX, albatrossY - cameraTop, topLeft, 0);
					albatrossX += albatrossSteps[albatrossFrame++];
				} else {
					g.drawImage(birdFrames[frameIdx], drawnAlbatrossX, albatrossY - cameraTop, topLeft, 180);
					albatrossX -= albatrossSteps[albatrossFrame++];
				}

				if (albatrossFrame > (albatrossSteps.length - 1)) albatrossFrame = 0;

				if (albatrossMovingRight && albatrossX > (canvasWidth + 8)) {
					sameRowTicks = 0;
					albatrossActive = false;
				} else if (!albatrossMovingRight && albatrossX < (-35)) {
					sameRowTicks = 0;
					albatrossActive = false;
				}
			}

			int hudShift = 0;
			if (gameState == 2 || gameState == 3) {
				g.drawImage(hudIcons[1], 4, 183, topLeft, 0);
				drawText(goalsLeft + "", 34, 192, g);
				// Right-aligned counter: an icon and digits ending near x 168. For example, 12
				// gives x = 168 - 16 - 20 = 132. ammoAreaX and ammoAreaWidth are kept for the
				// erase when the count changes.
				if (ammoCount > 0 && gameState == 3) {
					int right = 168;
					String count = "" + ammoCount;
					int xPosition = right - count.length()*8;
					xPosition -= 20;
					ammoAreaX = xPosition;
					ammoAreaWidth = 178 - xPosition;
					g.drawImage(hudIcons[2], xPosition, 183, 20, 0);
					xPosition += 23;
					drawText(count, xPosition, 192, g);
					hudShift = 1;
				}
			}

			// When lane targetLane is out of view, an up or down arrow points to it. targetUpArrowShown and
			// targetDownArrowShown remember which arrows have been drawn, so drawing one requests an erase of
			// the other at the other edge. Once the lane is in view, both are erased.
			if (gameState == 2 && targetActive && targetLane <= 60) {
				if (!lanes[targetLane].inView) {
					if (targetRow < frogGridRow) {
						g.drawImage(arrowImages[0], (canvasWidth/2)-6, 3, 20, 0);
						targetUpArrowShown = true;
						if (targetDownArrowShown) {
							eraseTargetDownArrow = true;
						}
					} else {
						g.drawImage(arrowImages[1], (canvasWidth/2)-6, 195, 20, 0);
						targetDownArrowShown = true;
						if (targetUpArrowShown) {
							eraseTargetUpArrow = true;
						}
					}
				} else {
					if (targetUpArrowShown) {
						eraseTargetUpArrow = true;
					}
					targetDownArrowShown = true;
					if (true != false) {
						eraseTargetDownArrow = true;
					}
				}
			}

			// The same up or down pointer, with its own flags, for powerUps[2] when it is off screen.
			if (gameState == 2 && powerUps[2].alive) {
				if (!powerUps[2].inPlay) {
					if (powerUps[2].row < frogGridRow) {
						g.drawImage(arrowImages[2], (canvasWidth/2)-6, 6, 20, 0);
						powerUpUpArrowShown = true;
						if (powerUpDownArrowShown) {
							erasePowerUpDownArrow = true;
						}
					} else {
						g.drawImage(arrowImages[3], (canvasWidth/2)-6, 193, 20, 0);
						powerUpDownArrowShown = true;
						if (powerUpUpArrowShown) {
							erasePowerUpUpArrow = true;
						}
					}
				} else {
					if (powerUpUpArrowShown) {
						erasePowerUpUpArrow = true;
					}
					powerUpDownArrowShown = true;
					if (true != false) {
						erasePowerUpDownArrow = true;
					}
				}
			}

			if (repairTokens > 0) {
				int lift = 0;
				// The repair-token counter moves up 18 px when the ammo counter occupies the same
				// corner.
				if (hudShift != 0) lift = 18;
				int right = 168;
				String count = "" + repairTokens;
				int xPosition = right - count.length()*8;
				xPosition -= 25;
				repairAreaX = xPosition;
				repairAreaWidth = 178 - xPosition;
				g.drawImage(hudIcons[5], xPosition, 183-lift, 20, 0);
				xPosition += 29;
				drawText(count, xPosition, 192-lift, g);
			}

			// The clock shows at most 99 and reads 0 while a message is timed.
			if (timeLeft > 99) timeLeft = 99;

			if (timeUpTimer > 0) timeLeft = 0;
			int clockY = 4;
			int clockX = 24;

			g.drawImage(hudIcons[3], clockX-20, clockY, 20, 0);
			String clockText;
			// The split time flashes 5 frames on and 5 off. For example, clock 42 with splitDelta
			// 3 shows "42(+3)". clockDirty has its area erased next frame.
			if (splitTimer > 0 && (splitTimer % 10) < 5) { // show the split time next to the clock
				String s2 = timeLeft + "(";
				if (splitDelta > 0) s2 += "+";
				clockText = s2 + splitDelta + ")";
				clockDirty = true;
			} else {
				clockText = "" + timeLeft;
			}
			if (!clockStopped) {
				// From 1 to 10 the clock blinks every 5 frames, and each hidden frame still queues
				// an erase.
				if (timeLeft > 10 || timeLeft == 0 || (gameTicks / 5 % 2 == 1)) {
					drawText(clockText, clockX + 10, clockY + 3, g);
				} else clockDirty = true;
			} else drawText("[]", clockX + 10, clockY + 3, g);

			if (gameState == 0 || gameState == 1 || gameState == 4) {
				g.drawImage(hudIcons[0], 4, 188, 20, 0);
				String s2 = goalsLeft + "";
				goalsTextX = 28 + 8;
				drawText(s2, goalsTextX, 193, g);
			}

			String scoreText = displayedScore + "";
			drawText(scoreText, 169 - scoreText.length()*8, 7, g);

			// the shown score counts towards the real one
			if (playerScore > displayedScore) displayedScore++;
			if (playerScore < displayedScore) displayedScore--;

			// In state 33, only "TIME UP!" is drawn, always at y 89. Second and third lines appear
			// only when the lines above them are non-empty.
			if (titleLine1 != "TIME UP!" && gameState == 33) {
			} else {
				if (titleLine1 == "TIME UP!") titleY = 89;
				if (titleLine1 != "") {
					drawCentered(titleLine1, titleY, g);
					if (titleLine2 != "") {
						drawCentered(titleLine2, titleY + 13, g);
						if (titleLine3 != "") {
							drawCentered(titleLine3, titleY + 26, g);
						}
					}
				}

				// Showing "PAUSED" sets isPaused on the next frame through pauseRequested.
				if (titleLine1 == "PAUSED") {
					pauseRequested = true;
				}
			}

			if (hudFlashTimer > 0) hudFlashTimer--;

			waitForPaint = true;
			projectileMoved = false;
			titleShown = true;
			paintInProgress = false;
			return;
		}

		// The title tune restarts whenever it is not already playing, for as long as this screen is
		// painted.
		if (gameState == 6) {
			try {
				if (titleTuneSound.getState() != Sound.SOUND_PLAYING) titleTuneSound.play(0);
			} catch (Exception e) {}
			drawBackground(g);
			if (showTitleImage) {
				g.drawImage(titleScreenImage, 22, 38, topLeft, 0);
			}
			drawText("[CONTINUE] ", g);
			return;
		}

		if (gameState == 7) {
			if (showSplashLogo) {
				if (buttonHeld) {
					drawBackground(g);
					buttonHeld = false;
				}
				g.drawImage(splashLogoImage, 22, 38, topLeft, 0);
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

		// Entering the mode menu stops the title tune. The first paint redraws the background and later
		// paints only set partialRedraw.
		if (gameState == 8) {
			try {
				if (titleTuneSound.getState() == Sound.SOUND_PLAYING) titleTuneSound.stop();
			} catch (Exception e) {}
			if (redrawModeMenu) {
				drawBackground(g);
				redrawModeMenu = false;
			} else partialRedraw = true;

			drawMenu("CHOOSE MODE / / / / / >BABY RESCUE< / >CROCODILE< / >FROGAPULT< / >QUIT< / [ACCEPT]", modeCursor, g);
			return;
		}

		if (gameState >= 9 && gameState <= 13) {
			String modeName = "";
			if (gameState == 9) {
				modeName = "BABY RESCUE";
			} else if (gameState == 10) {
				modeName = "CROCODILE";
			} else if (gameState == 11) {
				modeName = "DETONATOR";
			} else if (gameState == 12) {
				modeName = "CATAPULT";
			} else if (gameState == 13) {
				modeName = "FROGAPULT";
			}

			if (menuRefresh) {
				drawBackground(g);
				menuRefresh = false;
			} else partialRedraw = true;

			// RESUME GAME is listed only when resumeAvailable is set, so every later item's index
			// in menuCursor shifts by one.
			if (resumeAvailable) {
				drawMenu(modeName + " MENU / / / / / >START NEW GAME< / >RESUME GAME< / >INSTRUCTIONS< / >OPTIONS< / >HI SCORES< / >VISIT US< / [ACCEPT] / [CHANGE MODE]", menuCursor, g);
			} else {
				drawMenu(modeName + " MENU / / / / / >START NEW GAME< / >INSTRUCTIONS< / >OPTIONS< / >HI SCORES< / >VISIT US< / [ACCEPT] / [CHANGE MODE]", menuCursor, g);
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
				g.drawImage(powerUpImages[3 - 1], 78, 14 + 15, topLeft, 0);
			}

			if (gameState == 21) {
				drawText("GRIDLOCK / / / / / YOU CAN'T BELIEVE YOUR LUCK AS VEHICLES ABOUT YOU TRUNDLE TO A HALT. BUT BE CAREFUL. IT IS ONLY A MATTER OF TIME BEFORE THEY BECOME MOBILE AGAIN. / [NEXT] / [MAIN MENU]",
						g);
				g.drawImage(powerUpImages[1 - 1], 78, 14 + 15, topLeft, 0);
			}

			if (gameState == 20) {
				drawText("INFINITY / / / / / THE SANDS OF TIME ARE HALTED. COMPLETE THE LEVEL AT YOUR OWN PACE. / [NEXT] / [MAIN MENU]",
						g);
				g.drawImage(powerUpImages[2 - 1], 78, 14 + 15, topLeft, 0);
			}

			if (gameState == 23) {
				drawText("TNT / / / / / WITHOUT THIS, HOW WERE YOU GOING TO FIRE THE CATAPULTS? MAKE SURE YOU DON'T RUN OUT. / [NEXT] / [MAIN MENU]",
						g);
				g.drawImage(powerUpImages[4 - 1], 78, 14 + 15, topLeft, 0);
			}

			if (gameState == 50) {
				drawText("TELEPORTATION / / / / / WITHOUT WARNING, YOU ARE FLUNG FORWARD. BUT DON'T WORRY, YOU WILL LAND SAFELY ON ONE OF THE GRASS VERGES. / [NEXT] / [MAIN MENU]",
						g);
				g.drawImage(powerUpImages[6 - 1], 78, 14 + 15, topLeft, 0);
			}

			if (gameState == 51) {
				drawText("BONUS TIME / / / / / YOU HAVE BEEN GRANTED EXTRA TIME TO COMPLETE THE LEVEL. USE IT WISELY. / [NEXT] / [MAIN MENU]",
						g);
				g.drawImage(powerUpImages[7 - 1], 78, 14 + 15, topLeft, 0);
			}

			if (gameState == 52) {
				drawText("ROCKETS / / / / / ABRUPTLY YOU FEEL WEIGHED DOWN. GEE WILLICKERS! YOUR VERY OWN ROCKET SUPPLY. / / USE THE ACTION KEY TO FIRE AT VEHICLES. / [NEXT] / [MAIN MENU]",
						g);
				g.drawImage(powerUpImages[8 - 1], 78, 14 + 15, topLeft, 0);
			}

			if (gameState == 53) {
				drawText("SMART BOMB / / / / / A CUNNING, SPINNING, SWIRLING LITTLE DEVICE. CAREFUL THOUGH. SOMETIMES IT MISSES. / [NEXT] / [MAIN MENU]",
						g);
				g.drawImage(powerUpImages[13 - 1], 78, 14 + 15, topLeft, 0);
			}

			if (gameState == 54) {
				drawText("SHIELD / / / / / YOU FEEL PROTECTED. THIS INVULNERABLE COVERING WILL KEEP YOU SAFE FOR A WHILE. WATCH THE LIGHTS AROUND THE OUTSIDE OF THE SHIELD TO SEE HOW MUCH POWER IT HAS LEFT. / [NEXT] / [MAIN MENU]",
						g);
				g.drawImage(powerUpImages[12 - 1], 78, 14 + 15, topLeft, 0);
			}

			if (gameState == 55) {
				drawText("BABY BONUS / / / / / SOME OF YOUR BABIES HAVE BROKEN FREE AND MADE IT ACROSS THE ROAD ALL BY THEMSELVES. LOOK AT THE MARKING ON THE TOKEN TO SEE HOW MANY. / [NEXT] / [MAIN MENU]",
						g);
				g.drawImage(powerUpImages[11 - 1], 78, 14 + 15, topLeft, 0);
			}

			if (gameState == 56) {
				drawText("REPAIR / / / / / THIS TOKEN GIVES YOU THE POWER TO REPAIR DAMAGED ROAD SURFACES / / REDUCING THE NUMBER OF DAMAGED ROAD PIECES WILL ALLOW YOU TO MOVE FREELY ABOUT THE LEVEL. / [NEXT] / [MAIN MENU]",
						g);
				g.drawImage(powerUpImages[14 - 1], 78, 14 + 15, topLeft, 0);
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
		// take 26..35, SPC is 36 and RUB is 37. The cursor cell blinks out while cursorBlink/5 is 1.
		if (gameState == 35) { // high score name entry
			drawBackground(g);

			drawCentered("WELL DONE. YOU", 2, g);
			drawCentered("HAVE A HISCORE!", 14, g);

			drawCentered(enteredName, 32, g);

			String s = "";

			int yPos = 50;
			for (int k = 0; k < 3; k++) {
				s = "";
				for (int k2 = 0; k2 < 9; k2++) {
					if (k == 2 && k2 > 7) break;
					if (nameCursor == (k * 9) + k2 && (cursorBlink / 5) != 1) {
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
				if (nameCursor == k2 + 26 && (cursorBlink / 5) != 1) {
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

			if (nameCursor == 36 && (cursorBlink / 5) != 1) {
			} else {
				drawText("SPC", 2 + 28, yPos, g);
			}

			if (nameCursor == 37 && (cursorBlink / 5) != 1) {
			} else {
				drawText("RUB", 2 + 118, yPos, g);
			}

			drawText("SELECT", 2, 196, g);
			drawText("DONE", 142, 196, g);

			if (selectPressed) {
				if (enteredName.length() < 6) {
					if (nameCursor <= 25) {
						// Letters map by +65 and digits by +22, so index 26 gives '0'. Names are
						// capped at 6 characters.
						enteredName += (char) (nameCursor + 65);
					} else if (nameCursor <= 35) {
						enteredName += (char) (nameCursor + 22);
					} else if (nameCursor == 36) {
						enteredName += " ";
					}
				}

				if (nameCursor == 37 && enteredName.length() > 0) {
					if (enteredName.charAt(enteredName.length() - 1) == ' ') {
						enteredName = enteredName.substring(0, enteredName.length() - 1);
					} else {
						enteredName = enteredName.substring(0, enteredName.length() - 1);
					}
				}
			}

			// On accept, the name is padded to 6 characters and the score is inserted above the
			// first entry of this mode's five that it beats strictly. Lower entries shift down and
			// the last drops out. For example, 600 into 900,700,500,300,100 gives
			// 900,700,600,500,300.
			if (donePressed) {
				while (enteredName.length() < 6) enteredName += " ";

				// insert the new score into this mode's table of five
				int insertIndex = 999;
				for (int k2 = (endedState * 5); k2 < (endedState*5)+5; k2++) {
					if (scores[k2] < playerScore) {
						insertIndex = k2;
						break;
					}
				}

				if (insertIndex != 999) {
					for (int k2 = (endedState*5)+4; k2 > insertIndex; k2--) {
						scores[k2] = scores[k2-1];
						nameTable[k2] = nameTable[k2-1];
					}
					scores[insertIndex] = playerScore;
					nameTable[insertIndex] = enteredName;
				} else {
					gameState = 36;
				}

				saveScores();
				gameState = 36;
			}

			// Both key flags are consumed every frame, so each press acts once.
			donePressed = false;
			selectPressed = false;
			return;
		}

		if (gameState == 61) { // options
			if (optionsEntered) {
				drawBackground(g);
				optionsEntered = false;
			} else partialRedraw = true;

			String dialText;
			if (middleDialEnabled) {
				dialText = "MIDDLE DIAL ENABLED";
			} else {
				dialText = "MIDDLE DIAL DISABLED";
			}

			drawMenu("OPTIONS / / / / / >" + dialText + "< / >RESET HI SCORES< / >RESET SPLIT TIMES< / >SOUND < / [APPLY] / [MAIN MENU]", optionsCursor, g);
			return;
		}

		if (gameState == 62 || gameState == 63) {
			drawBackground(g);
			drawText("ARE YOU SURE? / [YES] / [NO]", g);
		}

		if (gameState == 97) { // sound options
			drawBackground(g);
			String soundText;
			if (soundOn) {
				soundText = "ON";
			} else {
				soundText = "OFF";
			}

			drawMenu("SOUND OPTIONS / / / / / SOUND / >" + soundText + "< / [CHANGE] / [MAIN MENU]", 1, g);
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
			} else partialRedraw = true;

			drawMenu("CHOOSE DIFFICULTY / / / / / >I SUCK< / >I STRUGGLE< / >I DO JUST FINE< / >I LIKE IT ROUGH< / >I ROCK< / [ACCEPT] / [MAIN MENU]",
					difficultyCursor, g);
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

			int entryY = 60;
			// A colour bar sits behind rows 1, 3 and 5. Shorter scores are padded with leading
			// zeros to five digits.
			for (int k = 0; k < 5; k++) {
				if (k == 0 || k == 2 || k == 4) {
					g.drawImage(colorBarImage, 2, entryY - 2, 20, 0);
				}

				String scoreDigits = "" + scores[endedState*5+k];

				while (scoreDigits.length() != 5) scoreDigits = "0" + scoreDigits;
				drawCentered("" + (k+1) + ". " + scoreDigits + "  " + nameTable[endedState*5+k], entryY, g);
				entryY += 14;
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
	int scoresReturnState;
	int introductory;
	int maxLogName;
	int[] valueTable;
	int laneAbove;
	int laneBelow;
	int optionsReturnState;
	char[] glyphMap;
	int sequenceReturnState;
	int[] screenSequence;
	int sequencePos;
	boolean extraFlag;
	boolean upHeld;
	boolean downHeld;
	boolean rightHeld;
	boolean leftHeld;
	int modeIndex;
	int tickKey;
	int gameTicks;
	volatile boolean running;
	Image[] sprites;
	Image[] tiles;
	Image[] icons;
	Image[] fontGlyphImages;

	// set the title texts and the hint duration

	public void setTitles(String text0, String text1,
			String text2)
	{

		// set new text

		if(titleLine1 != "") eraseTitles = true; titleLine1 = text0;
		titleLine2 = text1; titleLine3 = text2;

		// set duration

		if(text1 == "") titleY = 89;
		else { if(text2 == "") titleY = 83;
		else titleY = 77; }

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
					char glyph;
					if(c == 'x')
						glyph = '&';
					else glyph = glyphMap[c];
					// Anchor 20 is TOP|LEFT.
					g.drawImage(fontGlyphImages[glyph], x, y, 20, 0);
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

		if(timeUpTimer > 0) return;

		// title screen

		if(gameState == 6) {
			// Any key but '2' leaves the title; '2' adds 2 to maxLogName and stays.
			if(key != '2')
			{

				// delete consumed screen

				showTitleImage = false;
				// Dropping the reference lets the title image be collected.
				titleScreenImage = null;

				// go right on to splash

				showSplashLogo = true;
				try {
					splashLogoImage = Image.createImage("/TinCanGames.png");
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
			showSplashLogo = false;
			splashLogoImage = null;
			gameState = 8;
			return;
		}
		// mode menu

		else if(gameState == 8)
		{

			// mode choice

			if(key == -6) {
				if(modeCursor == 1) gameState = 9;
				if(modeCursor == 2) gameState = 10;
				if(modeCursor == 3) gameState = 13;
				if(modeCursor == 4) running = false;
				// Menu states 9 to 13 map to modes 0 to 4; quitting leaves gameState 8, giving -1.
				modeIndex = gameState - 9;
				menuRefresh = true;
				textScroll = 0;
			}

			// move the mode cursor

			if(key == keyMap[actionKeys[0]] && modeCursor
					> 1) modeCursor--;
			if(key == keyMap[actionKeys[1]] && modeCursor
					< 4) modeCursor++;

		}

		// level menus

		else if(gameState >= 9 && gameState <= 13)
		{

			// menu item selection

			if(key == -6)
			{

				// without a running game the resume item is skipped

				int menuItem = menuCursor;
				// Outside the submenu, cursor 2..5 maps to items 3..6, skipping resume; cursor 2
				// opens the screen sequence.
				if(!resumeAvailable && menuCursor != 1)
					menuItem++;

				// submenu item : start menu

				if(menuItem == 1) {
					menuOpened = true;
					gameState = 80;
				}

				// submenu item : resume

				if(menuItem == 2 && resumeAvailable) {
					isPaused = false;
					prevCameraTop = cameraTop - 1;
					gameState -= 9;
				}

				// submenu item : screen sequence

				if(menuItem == 3)
				{

					// prepare the sequence of screens to step through

					sequenceReturnState = gameState;
					// Each sequence ends with 999 and sequenceReturnState keeps the menu to return to;
					// state 9 writes index 19, so screenSequence needs at least 20 entries.
					if(gameState == 9)
					{
						screenSequence[0] = 46;
						screenSequence[1] = 14;
						screenSequence[2] = 24;
						screenSequence[3] = 92;
						screenSequence[4] = 93;
						screenSequence[5] = 44;
						screenSequence[6] = 45;
						screenSequence[7] = 90;
						screenSequence[8] = 21;
						screenSequence[9] = 50;
						screenSequence[10] = 54;
						screenSequence[11] = 55;
						screenSequence[12] = 51;
						screenSequence[13] = 20;
						screenSequence[14] = 56;
						screenSequence[15] = 96;
						screenSequence[16] = 91;
						screenSequence[17] = 40;
						screenSequence[18] = 39;
						screenSequence[19] = 999;
						sequencePos = 0;
					} else
						if(gameState == 10) {
							screenSequence[0] = 46;
							screenSequence[1] = 15;
							screenSequence[2] = 25;
							screenSequence[3] = 92;
							screenSequence[4] = 93;
							screenSequence[5] = 43;
							screenSequence[6] = 45;
							screenSequence[7] = 90;
							screenSequence[8] = 21;
							screenSequence[9] = 54;
							screenSequence[10] = 51;
							screenSequence[11] = 20;
							screenSequence[12] = 91;
							screenSequence[13] = 37;
							screenSequence[14] = 39;
							screenSequence[15] = 999;
							sequencePos = 0;
						}
					if(gameState == 11)
					{
						screenSequence[0] = 46;
						screenSequence[1] = 16;
						screenSequence[2] = 26;
						screenSequence[3] = 92;
						screenSequence[4] = 93;
						screenSequence[5] = 45;
						screenSequence[6] = 90;
						screenSequence[7] = 19;
						screenSequence[8] = 52;
						screenSequence[9] = 53;
						screenSequence[10] = 56;
						screenSequence[11] = 51;
						screenSequence[12] = 20;
						screenSequence[13] = 96;
						screenSequence[14] = 91;
						screenSequence[15] = 38;
						screenSequence[16] = 41;
						screenSequence[17] = 39;
						screenSequence[18] = 999;
						sequencePos = 0;
					} if(gameState == 12) {
						screenSequence[0] = 46;
						screenSequence[1] = 17;
						screenSequence[2] = 27;
						screenSequence[3] = 92;
						screenSequence[4] = 93;
						screenSequence[5] = 95;
						screenSequence[6] = 90;
						screenSequence[7] = 23;
						screenSequence[8] = 51;
						screenSequence[9] = 20;
						screenSequence[10] = 91;
						screenSequence[11] = 38;
						screenSequence[12] = 39;
						screenSequence[13] = 42;
						screenSequence[14] = 999;
						sequencePos = 0;
					} if(gameState == 13) {
						screenSequence[0] = 46;
						screenSequence[1] = 18;
						screenSequence[2] = 28;
						screenSequence[3] = 92;
						screenSequence[4] = 93;
						screenSequence[5] = 95;
						screenSequence[6] = 90;
						screenSequence[7] = 21;
						screenSequence[8] = 55;
						screenSequence[9] = 51;
						screenSequence[10] = 91;
						screenSequence[11] = 39;
						screenSequence[12] = 999;
						sequencePos = 0;
					}
					// Only screenSequence changes above, so the separate ifs pick at most one list;
					// this enters its first screen.
					gameState = screenSequence[sequencePos];
				}

				// submenu item : options

				if(menuItem == 4) {
					optionsEntered = true;
					optionsReturnState = gameState;
					gameState = 61;
				}

				// submenu item : hi scores

				if(menuItem == 5)
				{
					endedState = gameState - 9;
					startOnScoresExit = false;
					scoresReturnState = gameState;
					gameState = 36;
				}

				// submenu item : info screen

				if(menuItem == 6) {
					optionsReturnState = gameState;
					gameState = 60;
				}

				textScroll = 0;
			}

			// back to the mode menu

			if(key == -7)
			{
				redrawModeMenu = true;
				resumeAvailable = false;
				gameState = 8;
				textScroll = 0;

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

		else if(sequencePos != 999)
		{

			// scroll text

			if(key == -2 && moreTextBelow) textScroll += 13;
			// Scrolling moves 13 px per press and never goes below 0.
			if(key == -1 && textScroll > 0) {
				if(textScroll < 13) textScroll = 0;
				else textScroll -= 13;
			}

			// next screen

			if(key == -6) {
				sequencePos++;
				// The 999 sentinel returns to the menu saved in sequenceReturnState.
				if(screenSequence[sequencePos] == 999) {
					sequencePos = 999;
					gameState = sequenceReturnState;
					menuRefresh = true;
				} else gameState = screenSequence[sequencePos];
				textScroll = 0;
			}

			// leave the sequence

			else if(key == -7) {
				// Setting sequencePos to 999 is what ends a sequence; its branch is tested before
				// states 80, 60, 61 and the rest, so they are only reached while sequencePos is 999.
				sequencePos = 999;
				gameState = sequenceReturnState;
				menuRefresh = true;
				textScroll = 0;
			}

		}
		// start menu

		else if(gameState == 80)
		{

			introductory = 0;

			if(key == -6)
			{
				difficultyLevel = difficultyCursor;
				isPaused = false;
				startNewGame(modeIndex);
				resumeAvailable = true;
			}

			if(key == -7)
			{
				menuRefresh = true;
				gameState = modeIndex - 0 + 9;
				textScroll = 0;
			}

			// change level

			if(key == keyMap[actionKeys[0]] && difficultyCursor
					> 1) difficultyCursor--;
			// Levels run 1 to 5.
			if(key == keyMap[actionKeys[1]] && difficultyCursor
					< 5) difficultyCursor++;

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
				if(optionsCursor == 1) {
					if(middleDialEnabled) middleDialEnabled = false; else middleDialEnabled = true;
				}
				if(optionsCursor == 2)
					gameState = 62;
				if(optionsCursor == 3)
					gameState = 63;
				if(optionsCursor == 4)
					gameState = 97;
			}

			// return

			else if(key == -7) {
				menuRefresh = true;
				gameState = optionsReturnState;
			}

			// change selection

			if(key == keyMap[actionKeys[0]] && optionsCursor
					> 1) optionsCursor--;
			if(key == keyMap[actionKeys[1]] && optionsCursor
					< 4) optionsCursor++;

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
				resetHighScores();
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
				resetSplitTimes();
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
		// hi scores screen

		else if(gameState == 36)
		{
			if(key == -7) {
				// Exit starts the level, or, for scores watched from the menu, returns to the
				// saved menu state and rearms start-on-exit.
				if(startOnScoresExit) startNewGame(endedState);
				else { startOnScoresExit = true; menuRefresh = true; gameState = scoresReturnState; }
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

			cursorBlink = 4;

			// vertical movement

			if(key == keyMap[actionKeys[0]]) {
				// Selector grid rows are 0-8, 9-17, 18-25 (one shorter), 26-35 and 36-37; moving
				// up from 26 lands on 17, outside the short row, so it is bumped to 18.
				if((nameCursor >= 9) && (nameCursor <= 25))
				{
					nameCursor -= 9;
				} else if((nameCursor > 25) && (nameCursor < 36)) {
					nameCursor -= 9;
					if(nameCursor == 17) nameCursor++;
				} else if(nameCursor == 36) nameCursor = 28;
				else if(nameCursor == 37) nameCursor = 33;
			}
			else if(key == keyMap[actionKeys[1]]) {
				if(nameCursor <= 8)
				{
					nameCursor += 9;
				} else if((nameCursor >= 9) && (nameCursor <= 17)) {
					nameCursor += 9;
					// Moving down from 17 gives 26, past the short row's end of 25, so it is
					// pulled back.
					if(nameCursor == 26) nameCursor--;
				} else if((nameCursor >= 18) && (nameCursor <= 25)) {
					nameCursor += 9;
				} else if((nameCursor >= 26) && (nameCursor <= 30)) {
					nameCursor = 36;
				} else if((nameCursor >= 31) && (nameCursor <= 35)) {
					nameCursor = 37;
				}
			}
			// horizontal movement, wrapping within the row
			else if(key == keyMap[actionKeys[3]])
			{
				if(nameCursor == 8) nameCursor = 0;
				else if(nameCursor == 17) nameCursor = 9;
				else if(nameCursor == 25) nameCursor = 18;
				else if(nameCursor == 35) nameCursor = 26;
				else if(nameCursor == 37) nameCursor = 36;
				else nameCursor++;
			}
			else if(key == keyMap[actionKeys[2]])
			{
				if(nameCursor == 0) nameCursor = 8;
				else if(nameCursor == 9) nameCursor = 17;
				else if(nameCursor == 18) nameCursor = 25;
				else if(nameCursor == 26) nameCursor = 35;
				else if(nameCursor == 36) nameCursor = 37;
				else nameCursor--;
			} else if(key == -6) selectPressed = true;
			else if(key == -7) donePressed = true;

		}
		// level

		else if(gameState >= 0 && gameState <= 4)
		{

			// pause

			if(key == -7) {
				if(isPaused) {
					setTitles("", "", "");
					isPaused = false;
					pauseRequested = false;
				} else setTitles("PAUSED", "", "");
			}

			// open the level menu

			if(key == -6) {
				pauseRequested = true;
				// Play states 0..4 open menus 9..13, undone by subtracting 9 on resume.
				menuRefresh = true;
				queuedState = gameState + 9;
			}

			// directionalization

			if(key == keyMap[actionKeys[0]])
			{
				upHeld = true;
				// Directions go out as up 0, right 1, down 2, left 3; 5 is a jump.
				pendingKey = 0;
			}
			if(key == keyMap[actionKeys[1]])
			{
				pendingKey = 2;
				downHeld = true;
			}
			if(key == keyMap[actionKeys[2]])
			{
				leftHeld = true;
				pendingKey = 3;
			}
			if(key == keyMap[actionKeys[3]])
			{
				rightHeld = true;
				pendingKey = 1;
			}

			// jump trigger

			if(key == '5'
					|| (key == -5 && middleDialEnabled == true)
			)
			{
				// Jumping needs state 3 with ammoCount left (each jump uses one) or state 4 with a
				// catapult; activeCatapult 99 means none, and short-circuiting keeps catapults[99] from
				// being read.
				if(((gameState == 3 && ammoCount
						>0) || gameState == 4)
						&& activeCatapult != 99 && (gameState != 4 || catapults
						[activeCatapult].riderIndex != 999) && !launchLocked
				)
				{
					if(gameState == 3) ammoCount--;
					charging = true;
				}

				if((gameState != 2 || rocketTimer != 0
						|| smartBombTimer != 0) && respawnTimer == 0)
					pendingKey = 5;
			}

		}

	}

	// start game

	public void startNewGame(int playState)
	{

		// loading state while the level is set up

		waitForPaint = true;
		loading = true;
		// State 70 and loading hold while clearLoadedStages and setupLevel run; the level index becomes
		// the state only afterwards.
		gameState = 70;

		loadingStage = playState;

		clearLoadedStages();
		setupLevel();

		gameState = playState;

	}

	// a new game loads its level afresh: paint runs initLevel for each stage not loaded
	public void clearLoadedStages()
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
		if(charging) {
			launchLocked = true;
			aftertouchX = 0;
			aftertouchY = 0;
		}
		charging = false;
		if(aftertouchHeld) {
			aftertouchHeld = false;
			pendingKey = 999;
			tickKey = 999;
		}
	}

	protected void hideNotify()
	{

		// stop the main loop

		running = false;

	}

	public void logAt(String label)
	{
		System.out.println(label + " at " + gameTicks);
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
			// Once waitForPaint is set, each frame waits for its paint; the loop has no sleep.
			if(waitForPaint) serviceRepaints();
		}
	}


	// --------------------- actor supervision

	// find the nth active pad, the active pad before it
	// and the active pad after it

	public void findLaneAtRow(int offset)
	{

		// clear activation

		laneBelow =
		laneAtRow =
		laneAbove = 999;

		int prevLane = 0;

		int current = -1;

		// Offset counts active pads from zero. With active pads 2, 5, 9 and offset 1: target 5,
		// above 2, below 9. A first-pad target gets above 0; no later active pad leaves below at
		// 999; too large an offset leaves all three at 999.
		for(int i = 0; i < maxLanes; i++) {
			if(lanes[i].revealed) {
				current++;
				// test for having found a target
				if(laneAtRow != 999) {
					laneBelow = i;
					return;
				}
				if(current == offset)
				{
					laneAtRow = i;
					laneAbove = prevLane;
				}
				// save as possible neighbour above
				prevLane = i;
			}
		}

	}

	// test whether the active pad under a catapult's previous
	// position (or the pad column for 99) is a single-slot pad

	public boolean isOnVerge(int catapultIndex)
	{

		// Active pads sit 26 px apart: the nth covers 26n-26 to 26n, ends excluded. A position on
		// an exact multiple of 26 matches none and falls back to pad 0.
		int padTop = -26;
		int padBottom = 0;
		int pixelY;
		if(catapultIndex == 99)
			pixelY = frogGridRow * 26 + 5;
		else pixelY = catapults[catapultIndex].posY;
		int padLane = 0;
		for(int i = 0; i < maxLanes; i++) {
			if(lanes[i].revealed) {
				padTop += 26; padBottom += 26;
				if(padTop < pixelY && padBottom > pixelY) {
					padLane = i;
					break;
				}
			}
		}

		// require single padded area

		if(lanes[padLane].kind == 1 && pixelY > 0)
			return true;

		return false;

	}



    int frameCounter = 0;
    int shakeTimer = 0;
    boolean projectileMoved = false;
    boolean outOfTimeSoundPending = false;
    boolean soundPending = false;
    boolean saveCrystalSoundPending = false;
    Sound sound;
    int babiesLost = 0;
    int graceTimer = 0;
    boolean caught = false;
    int respawnRow = 0;
    int cameraTarget;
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
    int checkpointFacing;
    int hitStreak;
    boolean leavingCatapult;
    int squashMarkerY;
    int shotTimer;
    int buttonFocus;
    int bonusCount2;
    int flightStep;
    boolean flashOn;
    int speedLevel;
    int menuState;
    int deathY;
    boolean deathStarted;
    int smashTimer;
    int immunity;
    int slowDownTimer;
    int rescuedBaby;
    int frameIndex;
    int seed;
    boolean resumed;
    Image babyImages[];
    Image birdImages[];
    Image itemImages[];
    Image background;
    Image fontImages[];

    /**
     * Runs every collision rule for one frame in a fixed order: frog against lane items, albatross,
     * birds, slot pickups, save crystal, power-ups, babies, shots and drops. A frog hit, an albatross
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
        // When frogFacing matches no branch below (4 included), both stay 0.
        int frogX = 0;
        int frogY = 0;
        if(frogFacing == 0)
        {
            // With frogGridCol 3, frogGridRow 5 and hopStep 2, this gives x = 3*22+2 = 68 and y =
            // 5*26-2 = 128.
            frogX = frogGridCol * 22 + 2;
            frogY = frogGridRow * 26 + hopOffsets[0][hopStep];
        } else
        if(frogFacing == 2)
        {
            frogX = frogGridCol * 22 + 2;
            frogY = frogGridRow * 26 + hopOffsets[2][hopStep];
        } else
        if(frogFacing == 1)
        {
            // Sideways hops move only x and keep the sprite 2 px into its row.
            frogX = frogGridCol * 22 + hopOffsets[1][hopStep] + 2;
            frogY = frogGridRow * 26 + 2;
        } else
        if(frogFacing == 3)
        {
            frogX = frogGridCol * 22 + hopOffsets[3][hopStep] + 2;
            frogY = frogGridRow * 26 + 2;
        }
        // The lane indices read below depend on the row passed here. The call is repeated before
        // each block because other calls move them to other rows.
        findLaneAtRow(frogGridRow);
        // 999 marks "no lane" / "no index"
        if(laneAtRow != 999 && lanes[laneAtRow].kind == 1)
            lastLaneRow = frogGridRow;
        if((gameState == 3 || gameState == 4) && !leavingCatapult && laneAtRow != 999 && lanes[laneAtRow].kind == 1)
        {
            int catapultIndex = 999;
            for(int v = 0; v < catapultCount; v++)
            {
                if(catapults[v].laneIndex != laneAtRow)
                    continue;
                catapultIndex = v;
                break;
            }

            if(catapultIndex != 999)
            {
                // Sharing the catapult's column marks it occupied and makes it the active catapult.
                if(frogGridCol == catapults[catapultIndex].col)
                {
                    catapults[catapultIndex].baseFrame = 1;
                    activeCatapult = catapultIndex;
                }
                // Only in state 4, and only while the catapult has no rider. The first matching
                // baby boards, and the baby held in launchedBaby is excluded.
                if(catapults[catapultIndex].riderIndex == 999 && gameState == 4)
                {
                    for(int baby = 0; baby < babyCount; baby++)
                    {
                        // This moves the lane indices to each baby's row.
                        findLaneAtRow(babies[baby].row);
                        if(laneAtRow != 999 && babies[baby].col == catapults[catapultIndex].col && laneAtRow == catapults[catapultIndex].laneIndex && !babies[baby].held && catapults[catapultIndex].riderIndex == 999 && launchedBaby != baby)
                        {
                            babies[baby].held = true;
                            catapults[catapultIndex].riderIndex = baby;
                            break;
                        }
                    }

                }
            }
        }
        // Restores the frog's row after the baby loop above changed it.
        findLaneAtRow(frogGridRow);
        // Checks the lanes in laneAbove, laneAtRow and laneBelow. An index of 999 is skipped.
        for(int pass = 0; pass < 3; pass++)
        {
            int laneIndex;
            if(pass == 0)
                laneIndex = laneAbove;
            else
            if(pass == 1)
                laneIndex = laneAtRow;
            else
                laneIndex = laneBelow;
            if(laneIndex == 999)
                continue;
            for(int item = 0; item < lanes[laneIndex].itemCount; item++)
            {
                int marginX = 2;
                int marginY = 0;
                // Type 3 items get a 3 px margin on both axes, which shrinks the overlap box.
                if(lanes[laneIndex].slotItems[item].type == 3)
                {
                    marginX = 3;
                    marginY = 3;
                }
                int laneY = lanes[laneIndex].rowIndex * 26 + 3;
                // Box overlap. The frog box is 17 px, narrowed by the margins. For an item at x 40
                // and width 30, the test needs frogX+15 >= 40 and frogX+2 < 70.
                if(lanes[laneIndex].inView && (frogX + 17) - marginX >= lanes[laneIndex].slotItems[item].x && frogX + 2 < lanes[laneIndex].slotItems[item].x + lanes[laneIndex].slotItems[item].width && (frogY + 17) - marginY >= laneY && frogY + marginY < laneY + lanes[laneIndex].slotItems[item].height && lanes[laneIndex].slotItems[item].alive && immunity == 0 && !lanes[laneIndex].slotItems[item].hit)
                {
                    // A shield charge absorbs the contact. Setting shieldCooldown to 20 keeps the kill
                    // branch below from firing, and no further charge is spent until shieldCooldown is
                    // back to 0.
                    if(shieldCharges > 0 && shieldCooldown == 0)
                    {
                        bombFlying = true;
                        shieldCharges--;
                        shieldCooldown = 20;
                    }
                    // While smashTimer runs, contact destroys the item instead of the frog.
                    if(smashTimer > 0)
                    {
                        if(!lanes[laneIndex].slotItems[item].hit)
                        {
                            lanes[laneIndex].slotItems[item].hit = true;
                            lanes[laneIndex].slotItems[item].explodeFrame = 0;
                            if(lanes[laneIndex].slotItems[item].targeted)
                            {
                                setTitles("GOT HIM!", "BONUS 30", "");
                                playerScore += 30;
                                timeLeft += 8;
                                lanes[laneIndex].slotItems[item].targeted = false;
                                targetActive = false;
                            }
                            // A combo needs the same type and the same reversed flag. The fourth
                            // match in a row shows the bonus and restarts the count.
                            if(lastType == lanes[laneIndex].slotItems[item].type && comboFlipped == lanes[laneIndex].slotItems[item].flipped)
                            {
                                comboCount++;
                                if(comboCount >= 4)
                                {
                                    setTitles("SAME VEHICLE COMBO", "BONUS 150", "");
                                    playerScore += 30;
                                    comboCount = 0;
                                }
                            } else
                            {
                                lastType = lanes[laneIndex].slotItems[item].type;
                                comboFlipped = lanes[laneIndex].slotItems[item].flipped;
                                comboCount = 1;
                            }
                            // nextLevel fires only when goalsLeft hits exactly 0 and no message is
                            // showing.
                            if(gameState == 2)
                            {
                                goalsLeft--;
                                if(goalsLeft == 0 && timeUpTimer == 0)
                                    nextLevel();
                                playerScore += 3;
                            } else
                            {
                                // Outside state 2, a single hit ends the bonus.
                                smashTimer = 0;
                            }
                        }
                    } else
                    if(shieldCharges == 0 && shieldCooldown == 0)
                    {
                        // Records the frog's pixel position in deathX and deathY. frogFacing 4
                        // matches no hop branch above and blocks the albatross check below.
                        hopStep = 0;
                        frogFacing = 4;
                        moveDir = 4;
                        deathX = frogX;
                        deathY = frogY;
                        deathStarted = false;
                    }
                    // Only the first contact counts. The rest of the pass is skipped this frame.
                    return;
                }
            }

        }

        if(albatrossActive)
        {
            // The albatross's leading point is 4 px in, or 27 px when albatrossMovingRight is set.
            int reach = 4;
            if(albatrossMovingRight)
                reach = 27;
            // The leading point must fall inside the frog's 17 px column span. For frogGridCol 2
            // (44..61) with reach 27, albatrossX must be 17..34.
            if(frogGridRow == albatrossRow && albatrossX + reach >= frogGridCol * 22 && albatrossX + reach <= frogGridCol * 22 + 17 && frogFacing != 4 && respawnTimer == 0)
            {
                caught = true;
                hopStep = 0;
                frogFacing = 4;
                moveDir = 4;
                deathX = frogX;
                deathY = frogY;
                deathStarted = false;
                return;
            }
        }
        if(gameState == 4)
        {
            for(int bird = 0; bird < 3; bird++)
            {
                // The drop point (projectileX, projectileY) must lie in the bird box, x-3..x+26
                // across and y+6..y+23 down, while a baby is held and projectileDrawn is set.
                if(!birds[bird].inPlay || launchedBaby == 999 || birds[bird].x - 3 > projectileX || birds[bird].x + 26 < projectileX || projectileY < birds[bird].posY + 6 || projectileY >= birds[bird].posY + 24 || !projectileDrawn)
                    continue;
                projectileDrawn = false;
                projectileMoved = false;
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
                // Any flying catapult is stopped along with the baby.
                for(int v = 0; v < catapultCount; v++)
                    if(catapults[v].flying)
                        catapults[v].flying = false;

                launchPower = 0;
                flightStep = 0;
                launchLocked = false;
                bonusCount2 = 0;
                hitStreak = 0;
                landingStreak = 0;
                // The held baby goes back to waiting at bottomRow with column -1, and launchedBaby
                // returns to 999.
                babies[launchedBaby].col = -1;
                babies[launchedBaby].dir = 1;
                babies[launchedBaby].drifting = false;
                babies[launchedBaby].landed = false;
                babies[launchedBaby].animFrame = 0;
                babies[launchedBaby].row = bottomRow;
                babies[launchedBaby].grounded = true;
                babies[launchedBaby].dir = 1;
                launchedBaby = 999;
                shakeTimer = 10;
                return;
            }

        }
        findLaneAtRow(frogGridRow);
        if(laneAtRow != 999)
        {
            // Covers the 8 columns. Each repairTokens charge clears one marked slot under the frog
            // and records its row and column.
            for(int slot = 0; slot < 8; slot++)
                if(lanes[laneAtRow].potholes[slot] && slot == frogGridCol && repairTokens > 0)
                {
                    lanes[laneAtRow].potholeCount--;
                    potholeTotal--;
                    repairTokens--;
                    clearedRow = frogGridRow;
                    clearedCol = frogGridCol;
                    potholeFilled = true;
                    lanes[laneAtRow].potholes[slot] = false;
                }

        }
        // Here crystalCol is matched against frogGridCol and crystalRow against frogGridRow.
        if(frogGridCol == crystalCol && frogGridRow == crystalRow && crystalTimer > 0)
        {
            if(timeLeft > 10 && respawnTimer == 0)
                saveCrystalSoundPending = true;
            if(gameState == 0)
            {
                // In state 0 the arrival row, direction and column are stored. In state 1 the
                // state is restored instead.
                respawnRow = frogGridRow;
                checkpointFacing = frogFacing;
                checkpointCol = frogGridCol;
                crystalTimer = 0;
                saveCrystalGone = true;
            } else
            if(gameState == 1)
            {
                crystalTimer = 0;
                saveCrystalGone = true;
                storeCheckpoint();
            }
        }
        // The three power-up slots act as pickups. The type checks are independent, so only the
        // goalsLeft types and type 5 trigger nextLevel.
        for(int pickup = 0; pickup < 3; pickup++)
        {
            if(!powerUps[pickup].alive || frogGridCol != powerUps[pickup].col || frogGridRow != powerUps[pickup].row)
                continue;
            if(timeLeft > 10 && respawnTimer == 0)
                powerUpSoundPending = true;
            powerUps[pickup].lastDrawX = powerUps[pickup].col;
            powerUps[pickup].lastDrawY = powerUps[pickup].row;
            powerUps[pickup].expired = true;
            powerUps[pickup].showLabel = true;
            powerUps[pickup].alive = false;
            powerUps[pickup].popTimer = 0;
            powerUps[pickup].popFrame = 0;
            if(powerUps[pickup].type == 1)
            {
                // A fresh pickup with no immunity starts slowDownTimer at 400. Otherwise both timers
                // are zeroed. Immunity is set to 180 either way.
                if(immunity == 0 && thawTimer <= 0)
                    slowDownTimer = 400;
                else
                    slowDownTimer = thawTimer = 0;
                immunity = 180;
            }
            if(powerUps[pickup].type == 3)
                smashTimer = 300;
            if(powerUps[pickup].type == 8)
                rocketTimer = 300;
            if(powerUps[pickup].type == 12)
                shieldCharges = 4;
            if(powerUps[pickup].type == 2)
            {
                clockStopped = true;
                seed = 9876;
            }
            if(powerUps[pickup].type == 14)
                repairTokens++;
            if(powerUps[pickup].type == 9)
            {
                goalsLeft--;
                if(goalsLeft <= 0)
                    nextLevel();
            }
            if(powerUps[pickup].type == 10)
            {
                goalsLeft -= 2;
                if(goalsLeft <= 0)
                    nextLevel();
            }
            if(powerUps[pickup].type == 11)
            {
                goalsLeft -= 3;
                if(goalsLeft <= 0)
                    nextLevel();
            }
            if(powerUps[pickup].type == 13)
                smartBombTimer = 300;
            // Adds 6, capped at 10, so 7 becomes 10.
            if(powerUps[pickup].type == 4 && ammoCount < 10)
            {
                ammoCount += 6;
                if(ammoCount > 10)
                    ammoCount = 10;
            }
            if(powerUps[pickup].type == 5)
                nextLevel();
            if(powerUps[pickup].type == 7)
            {
                // With level 3 and timeLeft 100, bonus = 6+6-5 = 7. It never goes below 0.
                int bonus = 6 + 2 * level - timeLeft / 20;
                if(bonus < 0)
                    bonus = 0;
                timeLeft += bonus;
            }
            // Only type 6 continues to the teleport.
            if(powerUps[pickup].type != 6)
                continue;
            // teleport the frog to a random safe row
            int moved = 0;
            // Repeats until a row is chosen. A laneKind 1 row must exist in the scanned range.
            // Each candidate has about a 1 in 10 chance, since the remainder ranges over -4..4.
            while(moved == 0) 
            {
                if(gameState != 0 && verticalFacing == 0 || gameState == 0 && !emptyHanded)
                {
                    // Scans the rows above the frog. Setting frogGridRow to row ends this loop at
                    // once, so the first pick wins.
                    for(int row = 0; row < frogGridRow; row++)
                        if(laneKind[row] == 1 && random.nextInt() % 5 == 1)
                        {
                            moved = 1;
                            frogGridRow = row;
                            frogFacing = 0;
                            if(gameState == 0 || gameState == 2)
                            {
                                findLaneAtRow(frogGridRow);
                                if(laneAtRow != 999 && laneRocks[laneAtRow][0] != 999)
                                {
                                    // laneRocks[s][0] holds the count, with entries in 1..count. A
                                    // frog on a listed column moves to a random entry of
                                    // laneFreeCols, whose count is likewise at [0].
                                    for(int safe = 1; safe < laneRocks[laneAtRow][0] + 1; safe++)
                                        if(laneRocks[laneAtRow][safe] == frogGridCol)
                                        {
                                            frogGridCol = laneFreeCols[laneAtRow][nextRandom(laneFreeCols[laneAtRow][0]) + 1];
                                        }

                                }
                            }
                        }

                } else
                {
                    // Scans from the current row downward, the current row included. The loop
                    // keeps going after a pick, so the last pick wins.
                    for(int row = frogGridRow; row < revealedLanes; row++)
                        if(laneKind[row] == 1 && random.nextInt() % 5 == 1)
                        {
                            moved = 1;
                            frogFacing = 2;
                            frogGridRow = row;
                            if(gameState == 0 || gameState == 2)
                            {
                                findLaneAtRow(frogGridRow);
                                if(laneAtRow != 999 && laneRocks[laneAtRow][0] != 999)
                                {
                                    for(int safe = 1; safe < laneRocks[laneAtRow][0] + 1; safe++)
                                        if(laneRocks[laneAtRow][safe] == frogGridCol)
                                        {
                                            frogGridCol = laneFreeCols[laneAtRow][nextRandom(laneFreeCols[laneAtRow][0]) + 1];
                                        }

                                }
                            }
                        }

                }
            }
        }

        // A rescue needs the frog to be emptyHanded and to be in bottomRow. Clearing emptyHanded
        // allows only one rescue per call.
        if(gameState == 0 && frogGridRow == bottomRow)
        {
            for(int baby = 0; baby < babyCount; baby++)
            {
                if(!babies[baby].alive || babies[baby].rescued || !emptyHanded)
                    continue;
                int babyX = babies[baby].col * 22;
                int babyY = babies[baby].row * 26;
                // The frog box is 17 px and the baby box is 11 px, both starting at the cell
                // corner.
                if(frogX + 17 >= babyX && frogX < babyX + 11 && frogY + 17 >= babyY && frogY < babyY + 11)
                {
                    babies[baby].rescued = true;
                    emptyHanded = false;
                    // With level 2, difficultyLevel 1 and timeLeft 60, reward = 8+4+5 = 17 and gain
                    // = 17-3 = 14.
                    int reward = 8 + (level - 1) * 4;
                    if(difficultyLevel == 1)
                        reward += 5;
                    else
                    if(difficultyLevel == 2)
                        reward += 2;
                    int gain = reward - timeLeft / 20;
                    if(gain < 0)
                        gain = 0;
                    timeLeft += gain;
                    rescuedBaby = baby;
                }
            }

        }
        if(gameState == 1)
        {
            for(int baby = 0; baby < babyCount; baby++)
            {
                if(!babies[baby].alive)
                    continue;
                // The baby box sits 4 px right and 6 px down inside its cell.
                int babyX = babies[baby].col * 22 + 4;
                int babyY = babies[baby].row * 26 + 6;
                findLaneAtRow(babies[baby].row);
                for(int pass = 0; pass < 3; pass++)
                {
                    int laneIndex;
                    if(pass == 0)
                        laneIndex = laneAbove;
                    else
                    if(pass == 1)
                        laneIndex = laneAtRow;
                    else
                        laneIndex = laneBelow;
                    if(laneIndex == 999)
                        continue;
                    for(int item = 0; item < lanes[laneIndex].itemCount; item++)
                    {
                        int marginX = 2;
                        int marginY = 0;
                        if(lanes[laneIndex].slotItems[item].type == 3)
                        {
                            marginY = 3;
                            marginX = 3;
                        }
                        int laneY = lanes[laneIndex].rowIndex * 26 + 3;
                        // Neither immunity nor invulnTimer may be running for a lane item to kill a
                        // baby.
                        if(babyX + 11 - marginX >= lanes[laneIndex].slotItems[item].x && babyX + marginX - 2 < lanes[laneIndex].slotItems[item].x + lanes[laneIndex].slotItems[item].width && babyY + 11 - marginY >= laneY && babyY + marginY < laneY + lanes[laneIndex].slotItems[item].height && lanes[laneIndex].slotItems[item].alive && immunity == 0 && invulnTimer == 0 && babies[baby].alive)
                        {
                            babies[baby].state = 4;
                            babies[baby].deathTimer = 50;
                            babies[baby].alive = false;
                            babies[baby].animFrame = 0;
                            babyCounter--;
                            babiesLost++;
                        }
                    }

                }

            }

        }
        if(gameState == 2)
        {
            // While smartBombTimer runs, the shot tests only the lane of row bombY/26.
            if(smartBombTimer > 0)
            {
                if(bombY == 0)
                    findLaneAtRow(0);
                else
                    findLaneAtRow(bombY / 26);
                if(laneAtRow != 999)
                {
                    // There is no vertical test here, because the row was already picked from
                    // bombY. The shot spans bombX+5 to bombX+16.
                    for(int item = 0; item < lanes[laneAtRow].itemCount; item++)
                        if(lanes[laneAtRow].inView && bombX + 16 >= lanes[laneAtRow].slotItems[item].x && bombX + 5 < lanes[laneAtRow].slotItems[item].x + lanes[laneAtRow].slotItems[item].width && lanes[laneAtRow].slotItems[item].alive && shotActive && !lanes[laneAtRow].slotItems[item].hit)
                        {
                            lanes[laneAtRow].slotItems[item].hit = true;
                            lanes[laneAtRow].slotItems[item].explodeFrame = 0;
                            if(lanes[laneAtRow].slotItems[item].targeted)
                            {
                                setTitles("GOT HIM!", "BONUS 30", "");
                                playerScore += 30;
                                timeLeft += 8;
                                lanes[laneAtRow].slotItems[item].targeted = false;
                                targetActive = false;
                            }
                            int itemType = lanes[laneAtRow].slotItems[item].type;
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
                            goalsLeft--;
                            if(goalsLeft == 0 && timeUpTimer == 0)
                                nextLevel();
                            playerScore += 3;
                        }

                }
            }
            for(int rocket = 0; rocket < duckCount; rocket++)
            {
                if(!rockets[rocket].inPlay)
                    continue;
                findLaneAtRow(rockets[rocket].posY / 26);
                for(int pass = 0; pass < 3; pass++)
                {
                    int laneIndex;
                    if(pass == 0)
                        laneIndex = laneAbove;
                    else
                    if(pass == 1)
                        laneIndex = laneAtRow;
                    else
                        laneIndex = laneBelow;
                    if(laneIndex == 999)
                        continue;
                    for(int item = 0; item < lanes[laneIndex].itemCount; item++)
                    {
                        int laneY = lanes[laneIndex].rowIndex * 26 + 3;
                        if(lanes[laneIndex].inView && rockets[rocket].x + 11 >= lanes[laneIndex].slotItems[item].x && rockets[rocket].x < lanes[laneIndex].slotItems[item].x + lanes[laneIndex].slotItems[item].width && rockets[rocket].posY + 15 >= laneY && rockets[rocket].posY < laneY + lanes[laneIndex].slotItems[item].height && lanes[laneIndex].slotItems[item].alive && !lanes[laneIndex].slotItems[item].hit)
                        {
                            lanes[laneIndex].slotItems[item].hit = true;
                            lanes[laneIndex].slotItems[item].explodeFrame = 0;
                            if(lanes[laneIndex].slotItems[item].targeted)
                            {
                                setTitles("GOT HIM!", "BONUS 30", "");
                                playerScore += 30;
                                timeLeft += 8;
                                lanes[laneIndex].slotItems[item].targeted = false;
                                targetActive = false;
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
                            // one. Other types never remove the rocket.
                            if(itemType == 1)
                                rockets[rocket].hits = 3;
                            else
                            if(itemType == 2 || itemType == 4)
                                rockets[rocket].hits++;
                            if(rockets[rocket].hits >= 2)
                            {
                                rockets[rocket].hits = 0;
                                rockets[rocket].inPlay = false;
                                rocketsInFlight--;
                            }
                            goalsLeft--;
                            if(goalsLeft == 0 && timeUpTimer == 0)
                                nextLevel();
                            playerScore += 3;
                        }
                    }

                }

            }

        }
        if(gameState != 4 && gameState != 3)
            return;
        // Each dropped flag is handled once and then cleared.
        for(int v = 0; v < catapultCount; v++)
        {
            if(!catapults[v].landed)
                continue;
            catapults[v].landed = false;
            findLaneAtRow(projectileY / 26);
            for(int pass = 0; pass < 3; pass++)
            {
                int laneIndex;
                if(pass == 0)
                    laneIndex = laneAtRow;
                else
                if(pass == 1)
                    laneIndex = laneAbove;
                else
                    laneIndex = laneBelow;
                if(laneIndex == 999)
                    continue;
                for(int item = 0; item < lanes[laneIndex].itemCount; item++)
                {
                    // With projectileX 50, projectileY 80 and scrollOffset 0, the box is x 48..63
                    // and y 73..88, tested against a fixed item height of 14.
                    int left = projectileX - 2;
                    int right = projectileX + 13;
                    int top = projectileY - 7 - scrollOffset;
                    int bottom = projectileY + 8 - scrollOffset;
                    // Items are hit only in state 3. In state 4 the drop skips scoring and goes
                    // straight to placing the baby.
                    if(right >= lanes[laneIndex].slotItems[item].x && left < lanes[laneIndex].slotItems[item].x + lanes[laneIndex].slotItems[item].width && bottom >= lanes[laneIndex].slotItems[item].y && top < lanes[laneIndex].slotItems[item].y + 14 && lanes[laneIndex].slotItems[item].alive && gameState == 3 && !lanes[laneIndex].slotItems[item].hit)
                    {
                        if(lanes[laneIndex].slotItems[item].targeted)
                        {
                            setTitles("GOT HIM!", "BONUS 30", "");
                            playerScore += 30;
                            timeLeft += 6;
                            lanes[laneIndex].slotItems[item].targeted = false;
                            targetActive = false;
                        }
                        lanes[laneIndex].slotItems[item].hit = true;
                        lanes[laneIndex].slotItems[item].explodeFrame = 0;
                        shotTimer = 14;
                        playerScore += 3;
                        hitStreak++;
                        // Bonuses come at streaks of 3, 6 and 10. Each bonus gives 1 less above
                        // 25, 50 and 75. At streak 6 with timeLeft 60, the gain is 7-2 = 5.
                        if(hitStreak == 3)
                        {
                            setTitles("ACCURACY BONUS", "", "");
                            playerScore += 5;
                            int gain = 4;
                            if(timeLeft > 25)
                                gain--;
                            timeLeft += gain;
                        }
                        if(hitStreak == 6)
                        {
                            setTitles("MARKSMAN BONUS", "", "");
                            playerScore += 10;
                            int gain = 7;
                            if(timeLeft > 25)
                                gain--;
                            if(timeLeft > 50)
                                gain--;
                            timeLeft += gain;
                        }
                        if(hitStreak == 10)
                        {
                            setTitles("HAND OF GOD", "", "");
                            playerScore += 20;
                            int gain = 20;
                            if(timeLeft > 25)
                                gain--;
                            if(timeLeft > 50)
                                gain--;
                            if(timeLeft > 75)
                                gain--;
                            timeLeft += gain;
                        }
                        // Stops at the first item in this lane. The other passes still run.
                        break;
                    }
                }

            }

            if(gameState == 4)
            {
                // launchedBaby must hold a baby index here.
                babies[launchedBaby].drifting = true;
                babies[launchedBaby].grounded = false;
                babies[launchedBaby].posY = projectileY;
                babies[launchedBaby].x = projectileX;
                // The pixel drop point is split into a cell and an offset. x 100 gives col 4 with
                // offset 12, and y 70 gives row 2 with offset 18.
                babies[launchedBaby].col = babies[launchedBaby].x / 22;
                babies[launchedBaby].row = babies[launchedBaby].posY / 26;
                babies[launchedBaby].x -= babies[launchedBaby].col * 22;
                babies[launchedBaby].posY -= babies[launchedBaby].row * 26;
                babies[launchedBaby].dir = 0;
                // delay is 7 plus nextRandom(18).
                babies[launchedBaby].delay = nextRandom(18);
                babies[launchedBaby].delay += 7;
                // The range test guards the laneKind index. Out of range, safe and landingStreak are
                // left as they were.
                if(babies[launchedBaby].row >= 0 && babies[launchedBaby].row <= bottomRow)
                    if(laneKind[babies[launchedBaby].row] == 1 && babies[launchedBaby].posY > 4)
                    {
                        babies[launchedBaby].posY = 6;
                        babies[launchedBaby].drifting = false;
                        babies[launchedBaby].grounded = true;
                        babies[launchedBaby].delay = 7;
                        babies[launchedBaby].touchdown = true;
                        landingStreak++;
                    } else
                    {
                        babies[launchedBaby].touchdown = false;
                        landingStreak = 0;
                    }
                launchedBaby = 999;
            }
            // shotTimer is still 0 only if no item was hit, so the streak resets. A marker is
            // placed when shotY is above -4.
            if(shotTimer == 0 && gameState == 3)
            {
                int shotY = projectileY;
                if(shotY > -4)
                {
                    shotTimer = 6;
                    flightStep = 160;
                    missMarkerX = projectileX;
                    missMarkerY = shotY;
                }
                hitStreak = 0;
            }
        }

        if(gameState == 4)
        {
            for(int baby = 0; baby < babyCount; baby++)
                if(babies[baby].drifting)
                {
                    // Inside columns 0..7 and rows 1..bottomRow, the baby is tested against the
                    // lane rowLane gives for its row.
                    if(babies[baby].col >= 0 && babies[baby].col <= 7 && babies[baby].row >= 1 && babies[baby].row <= bottomRow)
                    {
                        int laneIndex = rowLane[babies[baby].row];
                        for(int item = 0; item < lanes[laneIndex].itemCount; item++)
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
                                landingStreak = 0;
                                squashMarkerX = babies[baby].col * 22 + babies[baby].x;
                                squashMarkerY = babies[baby].row * 26 + babies[baby].posY;
                                shakeTimer = 50;
                                babies[baby].col = -1;
                                babies[baby].dir = 1;
                                babies[baby].drifting = false;
                                babies[baby].landed = false;
                                babies[baby].animFrame = 0;
                                babies[baby].row = bottomRow;
                                babies[baby].grounded = true;
                            }

                    } else
                    {
                        // Outside that range, the baby is reset. Each region shows its own
                        // message: columns 5..7 at the top, row -1, other rows above 1, or
                        // elsewhere.
                        if(babies[baby].row == -1 && babies[baby].col >= 5 && babies[baby].col <= 7 || babies[baby].row == 0 && babies[baby].col >= 5 && babies[baby].col <= 7 && babies[baby].posY < 10)
                            setTitles("TRY TUGBOAT", "TURMOIL AT", "WWW.GAMESITE.EXAMPLE");
                        else
                        if(babies[baby].row == -1)
                            setTitles("OL' DAVY JONES", "LOCKER IS FILLIN'", "UP TODAY...ARRRRR");
                        else
                        if(babies[baby].row < 1)
                            setTitles("POOR BLIGHTER", "MASHED ON THE", "ROCKS!");
                        else
                            setTitles("OUT OF BOUNDS", "", "");
                        landingStreak = 0;
                        babies[baby].col = -1;
                        babies[baby].dir = 1;
                        babies[baby].drifting = false;
                        babies[baby].landed = false;
                        babies[baby].animFrame = 0;
                        babies[baby].row = bottomRow;
                        babies[baby].grounded = true;
                    }
                }

        }
    }
    int releaseDelay = 0;
    boolean menuShown = false;
    boolean powerUpSoundPending = false;
    boolean timeWarningPending = false;
    boolean frogDeathSoundPending = false;
    Sound saveCrystalSound;
    Sound frogDeathSound;
    Sound powerUpSound;
    Sound wearingOffSound;
    int babiesSaved = 0;
    int checkpointBabiesSaved = 0;
    boolean noBabiesLeft = false;
    int invulnTimer = 0;
    int blinkTimer = 0;
    boolean gameLoaded = false;
    Image[] frogImages = new Image[3];
    int bonusMult;
    int checkpointBabyCounter;
    boolean checkpointBabyGroupActive;
    boolean checkpointFrogMoved;
    int checkpointPathEnd;
    boolean levelComplete;
    boolean redrawAll;
    RecordStore recordStore;
    int delayTimer;
    boolean babyGroupActive;
    int babyCounter;
    String lastTitle;
    int titleTimer;
    int selectedOption;
    int clockTicks;
    boolean imagesLoaded;
    Image[] backgroundTiles;
    Image blankImage;
    Image[] logImages;

    public void resetCounters() {
        gameTicks = 0;
        clockTicks = 0;
        immunity = 0;
        smashTimer = 0;
        rocketTimer = 0;
        smartBombTimer = 0;
        shieldCharges = 0;
        shieldCooldown = 0;
        titleTimer = 0;
        setTitles("", "", "");
        timeLeft = 0;
    }

    // True when the frog's cell is blocked from every side.
    boolean isTrapped() {
        int blockedRight = 0;
        int blockedAbove = 0;
        int blockedLeft = 0;
        int blockedBelow = 0;
        findLaneAtRow(frogGridRow);
        // 999 means no lane was found. Each lane is only indexed after this test.
        if (laneAbove != 999) {
            // Blocked cells only close a side while repairTokens is 0.
            if (lanes[laneAbove].potholes[frogGridCol] && repairTokens == 0) {
                blockedAbove = 1;
            }
            // laneRocks[x][0] holds the entry count, or 999 when the lane has none. Entries
            // 1..count list the cells that count as blocked.
            if (laneRocks[laneAbove][0] != 999) {
                for (int i = 1; i < laneRocks[laneAbove][0] + 1; i++) {
                    if (laneRocks[laneAbove][i] == frogGridCol) {
                        blockedAbove = 1;
                    }
                }
            }
        }
        if (laneBelow != 999) {
            if (lanes[laneBelow].potholes[frogGridCol] && repairTokens == 0) {
                blockedBelow = 1;
            }
            if (laneRocks[laneBelow][0] != 999) {
                for (int l = 1; l < laneRocks[laneBelow][0] + 1; l++) {
                    if (laneRocks[laneBelow][l] == frogGridCol) {
                        blockedBelow = 1;
                    }
                }
            }
        }
        if (laneAtRow != 999) {
            // Columns run from 0 to 7, so the edge columns count as closed on their outer side.
            if (frogGridCol == 0) {
                blockedLeft = 1;
            } else if (lanes[laneAtRow].potholes[frogGridCol - 1] && repairTokens == 0) {
                blockedLeft = 1;
            }
            if (frogGridCol == 7) {
                blockedRight = 1;
            } else if (lanes[laneAtRow].potholes[frogGridCol + 1] && repairTokens == 0) {
                blockedRight = 1;
            }
            if (laneRocks[laneAtRow][0] != 999) {
                for (int i = 1; i < laneRocks[laneAtRow][0] + 1; i++) {
                    if (laneRocks[laneAtRow][i] == frogGridCol - 1) {
                        blockedLeft = 1;
                    }
                    if (laneRocks[laneAtRow][i] == frogGridCol + 1) {
                        blockedRight = 1;
                    }
                }
            }
        }
        if (blockedRight == 1 && blockedLeft == 1 && blockedBelow == 1 && blockedAbove == 1) {
            return true;
        } else {
            return false;
        }
    }

    public void playPendingSounds() {
        if (!this.soundOn) {
            return;
        }
        if (outOfTimeSoundPending) {
            try {
                outOfTimeSoundPending = false;
                outOfTimeSound.play(1);
            } catch (Exception e) {
            }
        }
        if (frogDeathSoundPending) {
            try {
                frogDeathSoundPending = false;
                frogDeathSound.play(1);
            } catch (Exception e) {
            }
        }
        // The power-up, save-crystal and wearing-off sounds only start while none of the other listed sounds reports
        // state 0, the playing state of the Nokia Sound API. Otherwise the flag stays set and the
        // sound is tried again on the next call.
        if (powerUpSoundPending && saveCrystalSound.getState() != 0 && wearingOffSound.getState() != 0 && lowTime1Sound.getState() != 0
                && lowTime2Sound.getState() != 0
                && lowTime3Sound.getState() != 0) {
            try {
                // The flag is cleared before play, so a sound that throws is dropped rather than
                // retried every tick.
                powerUpSoundPending = false;
                powerUpSound.play(1);
            } catch (Exception e) {
            }
        }
        if (saveCrystalSoundPending && powerUpSound.getState() != 0 && wearingOffSound.getState() != 0 && lowTime1Sound.getState() != 0
                && lowTime2Sound.getState() != 0
                && lowTime3Sound.getState() != 0) {
            try {
                saveCrystalSoundPending = false;
                saveCrystalSound.play(1);
            } catch (Exception e) {
            }
        }
        if (wearingOffSoundPending && powerUpSound.getState() != 0 && saveCrystalSound.getState() != 0 && lowTime1Sound.getState() != 0
                && lowTime2Sound.getState() != 0
                && lowTime3Sound.getState() != 0) {
            try {
                wearingOffSoundPending = false;
                wearingOffSound.play(1);
            } catch (Exception e) {
            }
        }
        // timeLeft 7 to 10 picks the first warning, 3 to 6 the second, 1 or 2 the third. At any
        // other value the flag stays pending until timeLeft enters one of these bands.
        if (timeWarningPending) {
            if ((timeLeft > 6) && (timeLeft <= 10)) {
                try {
                    timeWarningPending = false;
                    lowTime1Sound.play(1);
                } catch (Exception e) {
                }
            } else if (timeLeft <= 6 && timeLeft > 2) {
                try {
                    timeWarningPending = false;
                    lowTime2Sound.play(1);
                } catch (Exception e) {
                }
            } else if (timeLeft == 2 || timeLeft == 1) {
                try {
                    timeWarningPending = false;
                    lowTime3Sound.play(1);
                } catch (Exception e) {
                }
            }
        }
    }

    public void tickTimers() {
        // Every 20 ticks paintCount is reset to 0.
        gameTicks++;
        if ((gameTicks % 20) == 0) {
            paintCount = 0;
        }
        if (invulnTimer > 0) {
            invulnTimer--;
        }
        if (releaseDelay > 0) {
            releaseDelay--;
        }
        // At one tick left, blinkTimer starts. When the count reaches 0, saveCrystalGone is set.
        if (crystalTimer > 0) {
            crystalTimer--;
            if (crystalTimer == 1) {
                blinkTimer = 15;
            }
            if (crystalTimer == 0) {
                saveCrystalGone = true;
            }
        }
        if (splitTimer > 0) {
            splitTimer--;
        }
        if (shieldCooldown > 0) {
            shieldCooldown--;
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
                && clockStopped == false) {
            clockTicks--;
        }
        // clockTicks falls by one per tick in states 0 to 4, and every 20 ticks one unit of
        // timeLeft is spent. This makes timeLeft the remaining time in 20-tick steps. Once it
        // reaches 0, TIME UP is shown and the high-score check follows 50 ticks later.
        if (clockTicks <= 0 && timeLeft > 0) {
            if (timeLeft > 0) {
                timeLeft--;
            }
            if (respawnTimer == 0) {
                timeWarningPending = true;
            }
            clockTicks = 20;
            if (timeLeft == 0) {
                endedState = gameState;
                outOfTimeSoundPending = true;
                timeUpTimer = 50;
                setTitles("TIME UP!", "", "");
            }
        }
        if (timeUpTimer > 0) {
            timeUpTimer--;
            if (timeUpTimer <= 0) {
                // Check whether the run beats any of the five scores of the ended state.
                int newHighScore = 0;
                // Each ended state owns five consecutive score slots, so endedState 2 checks
                // scores 10 to 14. The test is strictly less-than: a run that only ties a stored
                // score does not count as a new high score.
                int firstSlot = this.endedState * 5;
                for (int i = firstSlot; i < firstSlot + 5; i++) {
                    if (scores[i] < playerScore) {
                        newHighScore = 1;
                    }
                }
                enteredName = "";
                cursorBlink = 9;
                if (newHighScore != 0) {
                    gameState = 35;
                } else {
                    gameState = 36;
                }
            }
        }
        if (gameState == 35) {
            cursorBlink--;
            if (cursorBlink == 0) {
                cursorBlink = 9;
            }
        }
        if (respawnTimer > 0) {
            respawnTimer--;
            if (respawnTimer == 0) {
                respawnFrog();
            }
        }
        for (int i = 0; i < 3; i++) {
            if (powerUps[i].expireTimer > 0) {
                powerUps[i].expireTimer--;
                if (powerUps[i].expireTimer == 0) {
                    powerUps[i].alive = false;
                }
            }
        }
        if (shakeTimer > 0) {
            shakeTimer--;
            if (shakeTimer == 0) {
                squashMarkerX = 999;
            }
        }
        if (delayTimer > 0) {
            delayTimer--;
        }
        if (missMarkerTimer > 0) {
            missMarkerTimer--;
            if (missMarkerTimer == 0) {
                eraseMissMarker = true;
            }
        }
        if (immunity > 0) {
            immunity--;
            // With 30 ticks of immunity left, every object in an active lane starts a 30-tick
            // fade. objectsFading then drives that fade until no timer is above 0.
            if (immunity == 30) {
                for (int i = 0; i < maxLanes; i++) {
                    if (lanes[i].inView) {
                        for (int l = 0; l < lanes[i].itemCount; l++) {
                            lanes[i].slotItems[l].fadeTimer = 30;
                            objectsFading = true;
                        }
                    }
                }
            }
            // When immunity runs out, thawTimer is reset to 400.
            if (immunity == 0) {
                thawTimer = 400;
            }
        }
        if (objectsFading) {
            boolean stillFading = false;
            for (int i = 0; i < maxLanes; i++) {
                if (lanes[i].inView) {
                    for (int l = 0; l < lanes[i].itemCount; l++) {
                        if (lanes[i].slotItems[l].fadeTimer > 0) {
                            lanes[i].slotItems[l].fadeTimer--;
                            if (lanes[i].slotItems[l].fadeTimer > 0) {
                                stillFading = true;
                            }
                        }
                    }
                }
            }
            if (!stillFading) {
                objectsFading = false;
            }
        }
        if (gameState == 2) {
            if (smashTimer > 0) {
                smashTimer--;
            }
            if (rocketTimer > 0) {
                rocketTimer--;
            }
            if (smartBombTimer > 0) {
                smartBombTimer--;
                if (smartBombTimer == 0) {
                    bonusMult = 0;
                    bombFlying = false;
                }
            }
        }
        // This compares references, not text. Any newly assigned string restarts the 50-tick
        // display, even if its text is unchanged.
        if (titleLine1 != lastTitle) {
            lastTitle = titleLine1;
            titleTimer = 50;
        }
        if (titleTimer > 0) {
            titleTimer--;
            if (titleTimer == 0) {
                setTitles("", "", "");
                eraseTitles = true;
            }
        } else {
            if (titleLine1 != "") {
                titleTimer = 50;
            }
        }
        if (gameState == 4 || gameState == 1) {
            for (int i = 0; i < babyCount; i++) {
                if (babies[i].moveDelay > 0) {
                    babies[i].moveDelay--;
                }
                if (babies[i].animDelay > 0) {
                    babies[i].animDelay--;
                }
            }
        }
    }

    public void spawnPickups() {
        if ((gameState == 0 || gameState == 1) && crystalTimer == 0) {
            // At level 10 the chance is 1 in 520 per tick. It becomes four times rarer while
            // timeLeft exceeds level * 12. From level 75 on, the base drops to 0 or below and is
            // clamped to 1, so a spawn happens every tick.
            int chance = 600 - 8 * level;
            if (timeLeft > level * 12) {
                chance *= 4;
            }
            if (chance < 1) {
                chance = 1;
            }
            if (nextRandom(chance) == 0) {
                int candidates = 0;
                for (int i = 0; i < maxLanes; i++) {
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
                            crystalRow = i;
                        }
                        seen++;
                    }
                }
                crystalTimer = 300;
                findLaneAtRow(crystalRow);
                // laneFreeCols[x][0] holds the entry count, and entries 1..count hold the values. The
                // pick always lands in that range.
                crystalCol = laneFreeCols[laneAtRow][nextRandom(laneFreeCols[laneAtRow][0]) + 1];
            }
        }
        for (int i = 0; i < 3; i++) {
            if (!powerUps[i].alive) {
                boolean good = false;
                // Draws repeat without a limit until a cell passes every test: not a type-1 slot,
                // not shared with another power-up, not the frog's cell and not blocked. At least one
                // such cell must exist.
                while (!good) {
                    int pos = nextRandom(bottomRow);
                    findLaneAtRow(pos);
                    if (this.laneAtRow != 999 && lanes[laneAtRow].kind != 1) {
                        good = true;
                        powerUps[i].row = pos;
                        powerUps[i].col = nextRandom(8);
                        for (int j = 0; j < 3; j++) {
                            if (i != j) {
                                if (powerUps[i].col == powerUps[j].col) {
                                    if (powerUps[i].row == powerUps[j].row) {
                                        good = false;
                                    }
                                }
                            }
                        }
                        if (powerUps[i].col == frogGridCol) {
                            if (powerUps[i].row == frogGridRow) {
                                good = false;
                            }
                        }
                        if (lanes[laneAtRow].potholes[powerUps[i].col]) {
                            good = false;
                        }
                    }
                }
                // Lifetimes range from 300 to 499 ticks.
                powerUps[i].lifetime = nextRandom(200) + 300;
                // Pick the power-up kind from the weighted table of the current state.
                int roll = nextRandom(100);
                int cumulative = 0;
                for (int l = 0; l < powerUpOdds[gameState][i].length; l++) {
                    int weight = this.powerUpOdds[gameState][i][l][1];
                    if (roll >= cumulative && roll < cumulative + weight) {
                        powerUps[i].type = this.powerUpOdds[gameState][i][l][0];
                    }
                    cumulative += weight;
                }

                if (i == 0) {
                    if (nextRandom(slot0SpawnChance[this.gameState]) == 0) {
                        if (gameState == 2 || gameState == 3) {
                            if (timeLeft < powerUpTimeLimit)
                                powerUps[i].alive = true;
                        } else
                            powerUps[i].alive = true;
                    }
                } else if (i == 1) {
                    // Slot 1 only appears above level 5 while repairTokens is below 3, and it is
                    // always kind 14.
                    if (level <= 5 || repairTokens >= 3) {
                        powerUps[i].alive = false;
                    } else {
                        if (nextRandom(repairSpawnChance[this.gameState]) == 0) {
                            powerUps[i].alive = true;
                            powerUps[i].type = 14;
                        } else {
                            powerUps[i].alive = false;
                        }
                    }
                } else if (i == 2) {
                    // In state 2, slot 2 stays idle while any bonus timer runs. continue skips the
                    // rest of this slot.
                    if (gameState == 2 && (smashTimer > 0 || rocketTimer > 0 || smartBombTimer > 0)) {
                        continue;
                    }
                    if (gameState == 2) {
                        powerUps[i].lifetime = 1000;
                        powerUps[i].alive = true;
                    }
                    if (gameState == 3 && ammoCount == 0) {
                        powerUps[i].alive = true;
                    } else if (nextRandom(slot2SpawnChance[gameState]) == 0) {
                        if (gameState == 0 || gameState == 1 || gameState == 4) {
                            if (timeLeft < powerUpTimeLimit)
                                powerUps[i].alive = true;
                        }
                    }
                }
            } else if (powerUps[i].lifetime > 0) {
                powerUps[i].lifetime--;
                if (powerUps[i].lifetime == 0) {
                    powerUps[i].expired = true;
                    powerUps[i].alive = false;
                }
            }
        }
    }

    public void respawnFrog() {
        parentBonusCount = 0;
        launchPower = 0;
        if (gameState >= 0 && gameState <= 4) {
            babyGroupActive = false;
            // respawnRow is capped at bottomRow and then moved forward to the next kind-1 lane.
            if (respawnRow > bottomRow) {
                respawnRow = bottomRow;
            }
            while (laneKind[respawnRow] != 1) {
                respawnRow++;
            }
            frogFacing = 0;
            // In state 1 the position comes from loadCheckpoint at the end instead.
            if (gameState != 1) {
                frogGridCol = checkpointCol;
                frogGridRow = respawnRow;
                frogFacing = checkpointFacing;
            }
            respawnTimer = 0;
            hopStep = 0;
            deathY = 0;
            deathX = 0;
            repairTokens = 0;
            pendingKey = 999;
            tickKey = 999;
            moveDir = 999;
            // If immunity was cut short here, thawTimer is still reset to 400, as when it runs
            // out in tickTimers.
            if (immunity > 0 && thawTimer == 0) {
                thawTimer = 400;
            }
            immunity = 0;
            sameRowTicks = 0;
            comboCount = 0;
            rocketTimer = 0;
            smartBombTimer = 0;
            smashTimer = 0;

            ammoCount = 0;
            if (timeLeft <= 0) {
                timeLeft = 0;
                timeUpTimer = 50;
                endedState = gameState;
                setTitles("TIME UP!", "", "");
            }
            if (gameState == 1) {
                loadCheckpoint();
            }
        }
    }

    /**
     * Returns the nearest kind-1 lane below the target's lane. It also returns 0 when there is
     * none, which cannot be told apart from lane 0 itself.
     */
    public int findPrevWalkable(int index) {
        for (int i = catapults[index].row - 1; i >= 0; i--) {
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
                    drawSprite(backgroundTiles[1], col * 88, row * 52, g);
                else
                    drawSprite(backgroundTiles[0], col * 88, row * 52, g);
            }
        }
    }

    /**
     * Copies the stored checkpoint into the live fields. storeCheckpoint copies the same pairs back
     * the other way, so a field added to one must be added to both.
     */
    public void loadCheckpoint() {
        parentBonusCount = checkpointParentBonusCount;
        frogGridCol = checkpointCol;
        frogGridRow = respawnRow;
        // Lanes are capped at 60, then advanced past kind-0 lanes.
        if (frogGridRow > 60) {
            frogGridRow = 60;
        }
        while (laneKind[frogGridRow] == 0) {
            frogGridRow++;
        }
        if (frogFacing == 4) {
            frogFacing = 2;
        }
        // A checkpointFacing of 4 keeps frogFacing, after frogFacing 4 has been turned into 2.
        if (checkpointFacing != 4) {
            frogFacing = checkpointFacing;
        }
        // When noBabiesLeft is set, the checkpoint is ignored and the follow state is reset.
        if (!noBabiesLeft) {
            babiesLost = checkpointBabiesLost;
            babiesSaved = checkpointBabiesSaved;
            pathEnd = checkpointPathEnd;
            for (int i = 0; i < 40; i++) {
                pathCols[i] = checkpointPathCols[i];
                pathRows[i] = checkpointPathRows[i];
            }
            for (int i = 0; i < babyCount; i++) {
                babies[i].alive = checkpointBabyAlive[i];
                babies[i].col = checkpointBabyCol[i];
                babies[i].row = checkpointBabyRow[i];
                babies[i].moving = checkpointBabyMoving[i];
                babies[i].dead = checkpointBabyDead[i];
                babies[i].dir = checkpointBabyDir[i];
                babyCounter = checkpointBabyCounter;
                babies[i].level = checkpointBabyLevel[i];
                babies[i].pathIndex = checkpointBabyPathIndex[i];
            }
            babyGroupActive = checkpointBabyGroupActive;
            frogMoved = checkpointFrogMoved;
            invulnTimer = 100;
        } else {
            babyGroupActive = false;
            babiesLost = 0;
            babiesSaved = 0;
            frogFacing = 2;
        }
    }

    void storeCheckpoint() {
        checkpointParentBonusCount = parentBonusCount;

        if (frogGridRow != 0) {
            noBabiesLeft = false;
        }
        checkpointBabiesLost = babiesLost;
        checkpointBabiesSaved = babiesSaved;
        respawnRow = frogGridRow;
        checkpointFacing = frogFacing;
        checkpointCol = frogGridCol;
        for (int i = 0; i < 40; i++) {
            checkpointPathCols[i] = pathCols[i];
            checkpointPathRows[i] = pathRows[i];
        }
        checkpointPathEnd = pathEnd;
        for (int i = babyCount - 1; i >= 0; i--) {
            checkpointBabyAlive[i] = babies[i].alive;
            checkpointBabyCol[i] = babies[i].col;
            checkpointBabyRow[i] = babies[i].row;
            checkpointBabyMoving[i] = babies[i].moving;
            checkpointBabyDead[i] = babies[i].dead;
            checkpointBabyDir[i] = babies[i].dir;
            checkpointBabyCounter = babyCounter;
            checkpointBabyLevel[i] = babies[i].level;
            checkpointBabyPathIndex[i] = babies[i].pathIndex;
        }
        checkpointBabyGroupActive = babyGroupActive;
        checkpointFrogMoved = frogMoved;
    }

    public void initRound() {
        parentBonusCount = 0;
        if (frogGridRow == bottomRow) {
            babiesLost = 0;
            babiesSaved = 0;
            pathEnd = babyCount;
            // Lays the path under the starting row. With frogGridCol 4 and babyCount 3, points 0 to
            // 4 get columns 1 to 5. Point 3 is then set back to the frog's column 4 below.
            for (int i = 0; i <= frogGridCol; i++) {
                pathCols[i] = frogGridCol - babyCount + i;
                pathRows[i] = frogGridRow;
            }
            // Babies line up behind the frog. Baby i sits at column frogGridCol - i - 1 with path
            // index babyCount - 1 - i, so the farthest baby has index 0.
            for (int i = babyCount - 1; i >= 0; i--) {
                babies[i].alive = true;
                babies[i].col = frogGridCol - i - 1;
                babies[i].row = bottomRow;
                babies[i].moving = false;
                babies[i].dead = false;
                babies[i].dir = 1;
                babyCounter++;
                babies[i].level = 0;
                babies[i].pathIndex = babyCount - 1 - i;
            }
            pathCols[pathEnd] = frogGridCol;
            pathRows[pathEnd] = frogGridRow;
            babyGroupActive = true;
            frogMoved = false;
            // Integer division: at level 5 with 3 babies, the bonus is (2 + 2) * 3 = 12.
            // difficultyLevel 1 adds 8 and 2 adds 4. One is taken off above 20 and again above 50.
            int timeBonus = (2 + (level) * 1 / 2) * babyCount;

            if (difficultyLevel == 1) {
                timeBonus += 8;
            }
            if (difficultyLevel == 2) {
                timeBonus += 4;
            }
            if (timeLeft > 20) {
                timeBonus--;
            }
            if (timeLeft > 50) {
                timeBonus--;
            }
            timeLeft += timeBonus;
            storeCheckpoint();
        }
    }

    public void advanceObjects() {
        // Appends the frog's current cell to the path that the babies follow.
        if (frogMoved == true) {
            pathEnd++;
            frogMoved = false;
            pathCols[pathEnd] = frogGridCol;
            pathRows[pathEnd] = frogGridRow;
        }
        for (int j = 0; j < babyCount; j++) {
            if (!babies[j].dead && babies[j].alive && !babies[j].moving) {
                boolean blocked = false;
                for (int i = 0; i < babyCount; i++) {
                    // A baby waits while the baby on the next path point is alive and active, so
                    // two babies never share a point.
                    if (babies[j].pathIndex + 1 == babies[i].pathIndex) {
                        if (babies[i].alive && !babies[i].dead) {
                            blocked = true;
                        }
                    }
                }
                // Babies stop one point short of the newest entry, which is the frog's own cell.
                if (!blocked && babies[j].pathIndex < pathEnd - 1) {
                    babies[j].pathIndex++;
                    // Direction 1 means column up, 3 column down, 2 lane up, 0 lane down. The
                    // checks run in that order.
                    if (babies[j].col < pathCols[babies[j].pathIndex]) {
                        babies[j].dir = 1;
                    } else if (babies[j].col > pathCols[babies[j].pathIndex]) {
                        babies[j].dir = 3;
                    } else if (babies[j].row < pathRows[babies[j].pathIndex]) {
                        babies[j].dir = 2;
                    } else if (babies[j].row > pathRows[babies[j].pathIndex]) {
                        babies[j].dir = 0;
                    }
                    babies[j].moving = true;
                }
            }
        }
        // Drop the path points that every active baby has already passed.
        int lowestIndex = 999;
        for (int i = 0; i < babyCount; i++) {
            if (babies[i].pathIndex < lowestIndex) {
                if (babies[i].alive) {
                    lowestIndex = babies[i].pathIndex;
                }
            }
        }
        // 999 means no active baby. Shifting the path down by the smallest index keeps pathEnd
        // inside the 40-entry buffers.
        if (lowestIndex != 0 && lowestIndex != 999) {
            for (int i = lowestIndex; i < pathEnd + 1; i++) {
                pathCols[i - lowestIndex] = pathCols[i];
                pathRows[i - lowestIndex] = pathRows[i];
            }
            for (int i = 0; i < babyCount; i++) {
                babies[i].pathIndex -= lowestIndex;
            }
            pathEnd -= lowestIndex;
        }
    }

    public void resetHighScores() {
        try {
            recordStore = RecordStore.openRecordStore("HighScoresTest2", true);

            byte[] zeros = new byte[150];
            for (int i = 0; i < 150; i++) {
                zeros[i] = 0;
            }
            // setRecord only works on records that already exist. On a new store it throws, and
            // the catch leaves the store empty.
            recordStore.setRecord(1, zeros, 0, 50);
            recordStore.setRecord(2, zeros, 0, 150);
            recordStore.closeRecordStore();
        } catch (Exception e) {

        }
    }

    public void saveScores() {
        try {
            recordStore = RecordStore.openRecordStore("HighScoresTest2", true);
            byte[] scoreBytes = new byte[50];
            int[] t = new int[25];
            for (int i = 0; i < 25; i++) {
                t[i] = scores[i];
            }
            for (int i = 0; i < 25; i++) {
                // Each of the 25 scores is stored in two bytes, high byte first. 1000 becomes
                // 0x03, 0xE8, and values above 65535 lose their upper bits.
                scoreBytes[i * 2] = (byte) ((t[i] >> 8) & 0xff);
                t[i] = t[i] & 0xff;
                scoreBytes[i * 2 + 1] = (byte) (t[i]);
            }
            // In a new store, record IDs start at 1. Adding when the count is 0, and then when it
            // is 1, makes the scores record 1 and the names record 2.
            if (recordStore.getNumRecords() == 0) {
                recordStore.addRecord(scoreBytes, 0, 50);
            } else {
                recordStore.setRecord(1, scoreBytes, 0, 50);
            }
            byte[] nameBytes = new byte[150];
            for (int j = 0; j < 5; j++) {
                for (int i = 0; i < 5; i++) {
                    for (int k = 0; k < 6; k++) {
                        // Stores 25 names of 6 characters each, with each char cut to one byte. A
                        // shorter name throws here, the exception is swallowed, and record 2 is
                        // not written.
                        nameBytes[j * 30 + i * 6 + k] = (byte) (nameTable[j * 5 + i].charAt(k));
                    }
                }
            }
            if (recordStore.getNumRecords() == 1) {

                recordStore.addRecord(nameBytes, 0, 150);
            } else {

                recordStore.setRecord(2, nameBytes, 0, 150);

            }
            recordStore.closeRecordStore();
        } catch (Exception e) {

        }
    }

    public void resetSplitTimes() {
        try {
            recordStore = RecordStore.openRecordStore("HighScoresTest2", true);

            byte[] zeros = new byte[600];
            for (int l = 0; l < 600; l++) {
                zeros[l] = 0;
            }
            recordStore.setRecord(3, zeros, 0, 600);
            recordStore.closeRecordStore();

        } catch (Exception e) {

        }
    }

    public void saveSplitTime(int slot, int bestTime) {
        try {
            recordStore = RecordStore.openRecordStore("HighScoresTest2", true);

            byte[] valueBytes = new byte[2];

            // The value is split into two bytes, high byte first.
            valueBytes[0] = (byte) ((bestTime >> 8) & 0xff);
            valueBytes[1] = (byte) (bestTime & 0xff);

            // setRecord replaces a whole record, so the two bytes go into a copy of record 3.
            byte[] splitRecord = recordStore.getRecord(3);
            System.arraycopy(valueBytes, 0, splitRecord, slot * 2, 2);
            recordStore.setRecord(3, splitRecord, 0, splitRecord.length);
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
				byte temp[] = recordStore.getRecord(1);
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
				byte temp[] = recordStore.getRecord(2);

				for (int x = 0; x < 5; x++) {
					for (int y = 0; y < 5; y++) {
						String name = "";
						for (int i = 0; i < 6; i++) {
							// Names take six bytes each, at offset (x*5+y)*6, and each byte is
							// cast straight to a char.
							name += (char) temp[x * 30 + y * 6 + i];
						}
						nameTable[x * 5 + y] = name;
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
				byte temp[] = recordStore.getRecord(3);
				for (index = 0; index < 25 * 12; index++) {
					bestTimes[index] = temp[index * 2];
					bestTimes[index] <<= 8;
					int b = temp[index * 2 + 1] & 0x00FF;
					bestTimes[index] |= b;
				}
			}
			recordStore.closeRecordStore();
		} catch (Exception e) {
			;
		}
	}

	public void nextLevel() { // level end
		int index;
		if (gameState == 4 || gameState == 3) {
			if (level == 3)
				catapults[11].velocity = 2;

			if (level == 6)
				catapults[5].velocity = 2;
			if (level == 9)
				catapults[2].velocity = 2;
			if (level == 12)
				catapults[8].velocity = 2;

			if (level == 15)
				catapults[0].velocity = 2;
			if (level == 18)
				catapults[10].velocity = 2;
			if (level == 21)
				catapults[3].velocity = 2;
			if (level == 24)
				catapults[7].velocity = 2;

			if (level == 27) {
				catapults[1].velocity = 2;
				catapults[4].velocity = 2;
				catapults[6].velocity = 2;
				catapults[9].velocity = 2;
			}
		}
		// Each gameState owns 60 slots in bestTimes, one per level, so level 1 of state 2 uses
		// slot 120. A value of 0 means no best has been stored yet.
		index = gameState * 60;
		try {
			int storedBest = bestTimes[index + level - 1];
			if (storedBest != 0) {
				if (storedBest < timeLeft) {
					bestTimes[index + level - 1] = timeLeft;
					saveSplitTime(index + level - 1, timeLeft);
				}
				// This is negative when the new timeLeft is below the stored best.
				splitDelta = timeLeft - storedBest;
				splitTimer = 50;
			} else {
				bestTimes[index + level - 1] = timeLeft;
				saveSplitTime(index + level - 1, timeLeft);
			}
		} catch (Exception e) {
			;
		}

		// goalsLeft keeps the total from before this level's bonus is added.
		goalsLeft = goalTotal;
		goalTotal += goalStep;

		playerScore += timeLeft;

		level++;

		prevCameraTop = cameraLimit - 1;

		setTitles("LEVEL " + level, "", "");

		int tableLevel = level;
		// Levels past 19 reuse the last column, so every levelTimes row needs at least 20 entries.
		if (tableLevel > 19)
			tableLevel = 19;
		index = levelTimes[gameState][tableLevel];
		if (difficultyLevel == 1)
			index = index * 2;
		// Integer math rounds down, so a table value of 7 becomes 10.
		if (difficultyLevel == 2)
			index = index * 3 / 2;
		// The cuts add up and use the timeLeft from before this level. Above 80 they remove
		// 1+1+2+4 = 8, for example 20 becomes 12, and the result never drops below 4.
		if (timeLeft > 20)
			index--;
		if (timeLeft > 40)
			index--;
		if (timeLeft > 60)
			index -= 2;
		if (timeLeft > 80)
			index -= 4;
		if (index < 4)
			index = 4;

		timeLeft += index;

		advanceWave();
	}

	// Returns false when the hop would land on a live item in the target lane.
	public boolean canHop(int baby) {
		int babyX, lane, i, max;
		// Any nonzero immunity allows every hop.
		if (immunity != 0)
			return true;

		babyX = babies[baby].col * 22 + 4;
		findLaneAtRow(babies[baby].row);
		if (babies[baby].dir == 0)
			lane = laneAbove;
		else if (babies[baby].dir == 1 || babies[baby].dir == 3)
			lane = laneAtRow;
		else
			lane = laneBelow;
		// Lane 999 counts as a blocked hop.
		if (lane == 999)
			return false;

		// Only the first itemCount items of the lane are checked.
		for (i = 0; i < lanes[lane].itemCount; i++) {
			max = 2;
			// Type 3 items shrink the frog's test span from babyX..babyX+9 to babyX+1..babyX+8.
			if ((lanes[lane]).slotItems[i].type == 3) {
				max = 3;
			}
			if (babies[baby].dir == 0 || babies[baby].dir == 2) {
				if ((babyX + 11 - max >= lanes[lane].slotItems[i].x)
						&& (babyX + max - 2 < lanes[lane].slotItems[i].x
								+ lanes[lane].slotItems[i].width)
						&& lanes[lane].slotItems[i].alive)
					return false;
			} else {
				if (babies[baby].dir == 3) {
					// Direction 3 tests one 22-pixel column to the left, and direction 1 tests one
					// column to the right.
					if ((babyX + 11 - max - 22 >= lanes[lane].slotItems[i].x)
							&& (babyX + max - 2 - 22 < lanes[lane].slotItems[i].x
									+ lanes[lane].slotItems[i].width)
							&& lanes[lane].slotItems[i].alive)
						return false;
				} else if (babies[baby].dir == 1) {
					if ((babyX + 11 - max + 22 >= lanes[lane].slotItems[i].x)
							&& (babyX + max - 2 + 22 < lanes[lane].slotItems[i].x
									+ lanes[lane].slotItems[i].width)
							&& lanes[lane].slotItems[i].alive)
						return false;
				}
			}
		}
		return true;
	}

	class Lane {
		int wrapGap;

		int rowIndex;

		boolean revealed;

		Vehicle slotItems[];

		int itemCount;

		int kind;

		boolean inView;

		boolean useTileA;

		boolean potholes[] = new boolean[8];

		int potholeCount;

		Lane() {
			// Each lane holds at most four items, and itemCount counts how many are in use.
			slotItems = new Vehicle[4];
			int index;
			for (index = 0; index < 4; index++)
				(slotItems[index]) = new Vehicle();
			itemCount = 0;
			useTileA = false;
			potholeCount = 0;

			for (index = 0; index < 8; index++) {
				potholes[index] = false;
				wrapGap = nextRandom(50) + 30;
			}
		}
	}

	class Vehicle {
		int limitX;

		int currentX;

		int lastDrawX;

		int lastDrawY;

		int x;

		int destX;

		int y;

		short cells[] = new short[8 * 26];

		int width;

		int maxTicks;

		int spriteX;

		int spriteY;

		int type;

		int stage;

		int spriteWidth;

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

		int velocity;

		boolean flagged;

		int offset;

		int rate;

		boolean done;

		boolean grounded;

		boolean hopped;

		boolean stuck;

		int anim;

		int wobble;

		int speed;

		boolean crashed;

		int tick;

		int animFrame;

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
		int posY, angle, pathIndex, lifetime, height, explodeFrame, explodeTick, explodeX, explodeY;
		int state, hits, fadeTimer, bonus, step, moveTimer, level, laneIndex, expireTimer, energy, spinCount;
		int moveDelay, animDelay, link, tile, targetTile, squashTimer, deathTimer, popTimer, popFrame, baseFrame;
		int cupCount, launchRow, flightX, flightY, glow, tickLimit;
		boolean drawn, targeted, inPlay, flying, landed, flipped, drifting, eraseExplosion, dead, gone, rescued;
		boolean blocking, expired, carried, lockFlag, following, showLabel, rocket, bouncing;
		boolean boarded, homeward, touchdown, swingUp;

		Vehicle() {
			hit = false;
			grounded = false;
			fromLeft = false;
			crashed = false;
			flagged = false;
			hopped = false;
			stuck = false;
			spriteX = 0;
			spriteY = 0;
			tick = 0;
			offset = 0;
			animFrame = 0;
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
			currentX          = 0;
			lastDrawX          = 0;
			lastDrawY           = 0;
			sinking         = false;
			bounced         = false;
			ticksLeft       = 0;
			ridePos         = 0;
			gap             = 0;
			held          = false;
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




    Image[] smallFrogImages = new Image[3];
    int pathStep;
    final int hudVisible;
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
                // tickCheckpoint is reset each tick and then raised to checkpoint values (1 to 23)
                // through the launcher code. The log line in the catch block therefore shows the
                // last checkpoint reached before an exception. Keep the numbers distinct if steps
                // are added.
                canvas.tickCheckpoint = 0;
                // 999 means no pending state. A queued queuedState is applied at the start of a
                // tick and then cleared, so a state change never lands partway through a tick.
                if (canvas.queuedState != 999) {
                    canvas.gameState = canvas.queuedState;
                    canvas.queuedState = 999;
                }
                // Input is copied into tickKey once per tick. Handlers below set pendingKey to 999
                // so a key is not seen again next tick, and set tickKey to 999 to drop it for the
                // rest of this tick.
                canvas.tickKey = canvas.pendingKey;
                // While isPaused is set, a tick only applies the pending state and copies input.
                // Nothing moves or scores.
                if (canvas.isPaused) {
                    return;
                }
                if ((canvas.gameState >= 0 && canvas.gameState <= 4) || canvas.gameState == 33) {
                    canvas.spawnPickups();
                    for (int idx = 0; idx < 3; idx++) {
                        if (canvas.powerUps[idx].alive) {
                            canvas.findLaneAtRow(canvas.powerUps[idx].row);
                            if (canvas.laneAtRow != 999) {
                                if (!canvas.lanes[canvas.laneAtRow].inView) {
                                    canvas.powerUps[idx].inPlay = false;
                                } else {
                                    canvas.powerUps[idx].inPlay = true;
                                }
                            }
                        }
                    }
                    canvas.checkCollisions();
                    canvas.playPendingSounds();
                    // The lane loop below runs over indices 0 to 60, and frogGridRow of 61 or more
                    // skips this block.
                    if (canvas.frogGridRow < 61) {
                        if (canvas.laneKind[canvas.frogGridRow] == 1) {
                            if (canvas.gameState == 2 || canvas.gameState == 3 || canvas.gameState == 4) {
                                // While trapped (frogFacing 4), checkpointFacing takes verticalFacing instead of
                                // frogFacing.
                                if (canvas.frogFacing == 4) {
                                    canvas.checkpointFacing = canvas.verticalFacing;
                                } else {
                                    canvas.checkpointFacing = canvas.frogFacing;
                                }
                                canvas.respawnRow = canvas.frogGridRow;
                                canvas.checkpointCol = canvas.frogGridCol;
                            }
                            if (canvas.gameState == 1) {
                                if (canvas.frogGridRow == 0) {
                                    canvas.storeCheckpoint();
                                }
                                if (canvas.frogGridRow == canvas.bottomRow) {
                                    canvas.storeCheckpoint();
                                }
                            }
                            if (canvas.gameState == 0) {
                                if (canvas.frogGridRow == 0 && !canvas.emptyHanded) {
                                    canvas.checkpointFacing = 2;
                                    canvas.checkpointCol = canvas.frogGridCol;
                                    canvas.respawnRow = 0;
                                }
                                if (canvas.frogGridRow == canvas.bottomRow && (canvas.emptyHanded || canvas.wasAboveBottomRow)) {
                                    canvas.checkpointFacing = 0;
                                    canvas.respawnRow = canvas.bottomRow;
                                    canvas.checkpointCol = canvas.frogGridCol;
                                    canvas.wasAboveBottomRow = false;
                                }
                            }
                        } else if (canvas.gameState == 0 && canvas.frogGridRow == canvas.bottomRow - 1) {
                            canvas.wasAboveBottomRow = true;
                        }
                    }
                }
                canvas.tickTimers();
                if (canvas.gameState == 2 || canvas.gameState == 1 || canvas.gameState == 0) {
                    // sameRowTicks counts consecutive ticks in which frogGridRow is unchanged, with
                    // lastTickRow holding the previous tick's value. Any row change resets it to 0.
                    if (canvas.frogGridRow == canvas.lastTickRow) {
                        canvas.sameRowTicks++;
                    } else {
                        canvas.sameRowTicks = 0;
                    }
                    canvas.lastTickRow = canvas.frogGridRow;
                    if (canvas.level >= 5) {
                        // 100 - -2 * level equals 100 + 2 * level. At level 5 the counter must
                        // pass 110 ticks on the same frogGridRow before the albatross starts; at level
                        // 10 it must pass 120.
                        if (canvas.sameRowTicks > 100 - -2 * canvas.level) {
                            if (!canvas.albatrossActive) {
                                // The start side depends on frogGridCol: columns up to 3 start the
                                // albatross at canvasWidth + 10, higher columns at -40. sameRowTicks is reset
                                // so the count starts over.
                                if (canvas.frogGridCol <= 3) {
                                    canvas.albatrossX = canvas.canvasWidth + 10;
                                    canvas.albatrossMovingRight = false;
                                } else {
                                    canvas.albatrossX = -40;
                                    canvas.albatrossMovingRight = true;
                                }
                                canvas.albatrossRow = canvas.frogGridRow;
                                canvas.albatrossFrame = 0;
                                canvas.albatrossActive = true;
                                canvas.sameRowTicks = 0;
                            }
                        }
                    }
                }
                if (canvas.gameState == 4) {
                    if (canvas.activeCatapult != 99) {
                        for (int idx = 0; idx < 3; idx++) {
                            if (!canvas.birds[idx].inPlay) {
                                // difficultyLevel is a 1-based index into birdSpawnChance, so it must be
                                // at least 1. A bird starts only when nextRandom returns 0.
                                if (canvas.nextRandom(canvas.birdSpawnChance[canvas.difficultyLevel - 1]) == 0) {
                                    canvas.birds[idx].posY = canvas.nextRandom(118);
                                    canvas.birds[idx].posY += canvas.cameraTop + 30;
                                    canvas.birds[idx].animFrame = 0;
                                    if (canvas.nextRandom(2) == 0) {
                                        // velocity is never 0 here. Positive velocities pair with a start
                                        // at x -35, negative ones with canvasWidth + 35.
                                        canvas.birds[idx].velocity = canvas.nextRandom(5);
                                        if (canvas.birds[idx].velocity == 0) {
                                            canvas.birds[idx].velocity = 2;
                                        }
                                        canvas.birds[idx].x = -35;
                                    } else {
                                        canvas.birds[idx].velocity = 0 - canvas.nextRandom(5);
                                        if (canvas.birds[idx].velocity == 0) {
                                            canvas.birds[idx].velocity = -1;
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
                    if (canvas.onVerge) {
                        if (!canvas.isOnVerge(99) && canvas.frogFacing == 0) {
                            canvas.onVerge = false;
                            canvas.sidestepped = false;
                        }
                    } else if (canvas.isOnVerge(99)) {
                        if (!canvas.emptyHanded) {
                            canvas.onVerge = true;
                            if (!canvas.sidestepped) {
                                canvas.playerScore += 5;
                            }
                            canvas.sidestepped = false;
                            canvas.forwardHops = 0;
                        }
                    }
                    // onVerge is overwritten here whatever the branches above did. Those
                    // branches only matter for sidestepped, playerScore and forwardHops.
                    canvas.onVerge = canvas.isOnVerge(99);
                    if (canvas.frogGridRow < canvas.bottomRow - 3 && canvas.emptyHanded && canvas.reachedBottomRow && !canvas.getBabyPromptShown) {
                        canvas.setTitles("GET A BABY", "", "");
                        canvas.titleTimer = 100;
                        canvas.getBabyPromptShown = true;
                    }
                    if (canvas.frogGridRow == canvas.bottomRow) {
                        canvas.reachedBottomRow = true;
                        canvas.babyDelivered = false;
                        // == compares references, not text. Identical string literals are interned
                        // in Java, so this matches a titleLine1 holding that literal, but not an
                        // equal string built at run time.
                        if (canvas.titleLine1 == "GET A BABY" && !canvas.emptyHanded) {
                            canvas.titleTimer = 1;
                        }
                    }
                    if (canvas.frogGridRow == 0) {
                        canvas.getBabyPromptShown = false;
                        canvas.reachedBottomRow = false;
                    }
                    if (canvas.frogGridRow == 0 && !canvas.emptyHanded) {
                        canvas.babyDelivered = true;
                        canvas.playerScore += 3;
                        // Points for bringing a baby out: 8 + (level - 1) * 4, plus 5 on
                        // difficultyLevel 1 or 2 on difficultyLevel 2. One is taken off above timeLeft
                        // 25 and another above 50. Example: level 3, difficultyLevel 1 and timeLeft
                        // 30 give 8 + 8 + 5 - 1 = 20.
                        int pts = 8 + (canvas.level - 1) * 4;
                        if (canvas.difficultyLevel == 1) {
                            pts += 5;
                        } else if (canvas.difficultyLevel == 2) {
                            pts += 2;
                        }
                        if (canvas.timeLeft > 25) {
                            pts--;
                        }
                        if (canvas.timeLeft > 50) {
                            pts--;
                        }
                        canvas.timeLeft += pts;
                        canvas.goalsLeft--;
                        // With 1 to 3 left, a countdown title shows. At 0, the level only advances
                        // from here if timeUpTimer is 0.
                        if (canvas.goalsLeft > 0 && canvas.goalsLeft <= 3) {
                            canvas.setTitles(new StringBuffer().append("").append(canvas.goalsLeft).append(" TO GO!").toString(), "", "");
                        } else if (canvas.timeUpTimer == 0 && canvas.goalsLeft == 0) {
                            canvas.nextLevel();
                        }
                        canvas.emptyHanded = true;
                        canvas.babies[canvas.rescuedBaby].homeward = true;
                        canvas.babies[canvas.rescuedBaby].alive = true;
                        canvas.babies[canvas.rescuedBaby].row = 0;
                        canvas.babies[canvas.rescuedBaby].col = canvas.frogGridCol;
                        canvas.babies[canvas.rescuedBaby].rescued = false;
                        canvas.babies[canvas.rescuedBaby].delay = 7;
                    }
                    for (int idx = 0; idx < canvas.babyCount; idx++) {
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
                        // while wandering, 7 when homeward) and raises animFrame. The next tick with
                        // animFrame 1 moves the baby one column.
                        canvas.babies[idx].delay--;
                        if (canvas.babies[idx].delay == 0) {
                            if (!canvas.babies[idx].homeward) {
                                canvas.babies[idx].delay = canvas.nextRandom(50) + 10;
                            } else {
                                canvas.babies[idx].delay = 7;
                            }
                            canvas.babies[idx].animFrame++;
                        } else if (canvas.babies[idx].animFrame == 1) {
                            canvas.babies[idx].animFrame = 0;
                            if (canvas.babies[idx].dir == 3) {
                                canvas.babies[idx].col--;
                            } else if (canvas.babies[idx].dir == 1) {
                                canvas.babies[idx].col++;
                            }
                            // A baby outside columns 0..8 is put back at column 4 on row bottomRow
                            // and stops being homeward.
                            if (canvas.babies[idx].col < 0 || canvas.babies[idx].col > 8) {
                                canvas.babies[idx].col = 4;
                                canvas.babies[idx].row = canvas.bottomRow;
                                canvas.babies[idx].homeward = false;
                            }
                        }
                    }
                } else if (canvas.gameState == 1) {
                    if (canvas.babyCounter == 0) {
                        canvas.babyGroupActive = false;
                    }
                    // babiesLost reaching 4 ends the round through loadCheckpoint. babiesSaved + babiesLost
                    // reaching 4 sets noBabiesLeft.
                    if (canvas.babiesLost == 4) {
                        canvas.setTitles("YOU'VE LET THEM ALL", "DIE. TRY AND BE", "MORE CAREFUL.");
                        canvas.loadCheckpoint();
                    }
                    if (canvas.babiesSaved + canvas.babiesLost == 4) {
                        canvas.noBabiesLeft = true;
                    }
                    // While babyGroupActive is off, the round is reset each tick. Objects only
                    // advance once it is on and respawnTimer is 0.
                    if (!canvas.babyGroupActive) {
                        canvas.initRound();
                    } else if (canvas.respawnTimer == 0) {
                        canvas.advanceObjects();
                    }
                    // Homeward babies step every second tick, since animFrame alternates between 0 and
                    // 1.
                    for (int idx = 0; idx < canvas.babyCount; idx++) {
                        if (canvas.babies[idx].homeward) {
                            if (canvas.babies[idx].animFrame == 0) {
                                canvas.babies[idx].animFrame++;
                            } else {
                                canvas.babies[idx].animFrame = 0;
                                if (canvas.babies[idx].dir == 3) {
                                    canvas.babies[idx].col--;
                                } else {
                                    canvas.babies[idx].col++;
                                }
                                if (canvas.babies[idx].col <= 0 || canvas.babies[idx].col >= 7) {
                                    canvas.babies[idx].fadeTimer = 30;
                                    canvas.babies[idx].alive = false;
                                    canvas.playerScore += 2;
                                    // level * 1 / 2 is integer division, so level 5 gives 2 + 2 =
                                    // 4 before the difficulty and timeLeft adjustments.
                                    int pts = 2 + canvas.level * 1 / 2;
                                    if (canvas.difficultyLevel == 1) {
                                        pts += 5;
                                    } else if (canvas.difficultyLevel == 2) {
                                        pts += 2;
                                    }
                                    canvas.parentBonusCount++;
                                    // The perfect-parent bonus is added before the timeLeft
                                    // thresholds are tested, so it can lower pts for this same
                                    // baby. Example: at level 3, a timeLeft of 22 plus 6 is 28,
                                    // which is above 25, so pts drops by one.
                                    if (canvas.parentBonusCount == 4) {
                                        canvas.setTitles("PERFECT PARENT BONUS", "", "");
                                        canvas.timeLeft += 2 * canvas.level;
                                    }
                                    if (canvas.timeLeft > 25) {
                                        pts--;
                                    }
                                    if (canvas.timeLeft > 50) {
                                        pts--;
                                    }
                                    canvas.timeLeft += pts;
                                    canvas.goalsLeft--;
                                    if (canvas.goalsLeft == 0 && canvas.timeUpTimer == 0) {
                                        canvas.nextLevel();
                                    }
                                    canvas.babies[idx].row = canvas.bottomRow;
                                    canvas.babies[idx].homeward = false;
                                    canvas.babiesSaved++;
                                    canvas.babyCounter--;
                                }
                            }
                        }
                        // Once canHop allows it, a pending hop takes two ticks. animFrame goes to 1
                        // first; on the next tick the move is applied and moving is cleared.
                        if (canvas.babies[idx].moving) {
                            if (canvas.canHop(idx)) {
                                if (canvas.babies[idx].animFrame == 0) {
                                    canvas.babies[idx].animFrame++;
                                } else {
                                    canvas.babies[idx].animFrame = 0;
                                    if (canvas.babies[idx].dir == 1) {
                                        canvas.babies[idx].col++;
                                        if (!canvas.babyGroupActive) {
                                            // This tests babies[0], not babies[idx]. babyGroupActive
                                            // turns on when that baby ends one column below
                                            // frogGridCol moving with dir 1, or one above moving
                                            // with dir 3.
                                            if (canvas.babies[0].col == canvas.frogGridCol - 1) {
                                                canvas.babyGroupActive = true;
                                            }
                                        }
                                    } else if (canvas.babies[idx].dir == 3) {
                                        canvas.babies[idx].col--;
                                        if (!canvas.babyGroupActive) {
                                            if (canvas.babies[0].col == canvas.frogGridCol + 1) {
                                                canvas.babyGroupActive = true;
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
                    if (canvas.charging) {
                        // launchPower climbs by 2 per tick while charging. Past 84 (43 ticks from
                        // 0), the drag locks and both offsets restart at 0.
                        canvas.launchPower += 2;
                        if (canvas.launchPower > 84) {
                            canvas.charging = false;
                            canvas.launchLocked = true;
                            canvas.aftertouchX = 0;
                            canvas.aftertouchY = 0;
                        }
                    }
                    if (canvas.activeCatapult != 99) {
                        // A locked drag discards any path in progress.
                        if (canvas.launchLocked) {
                            canvas.pathY = 0;
                            canvas.pathStep = 0;
                            canvas.pathIndex = 0;
                            canvas.albatrossFrame = 0;
                        }
                        if (canvas.tickKey == 1 || canvas.tickKey == 3 || canvas.tickKey == 0 || canvas.tickKey == 2) {
                            // Key 2 at bottomRow is dropped for this tick, so it reaches neither
                            // the aftertouch code nor the release code.
                            if (canvas.tickKey == 2 && canvas.frogGridRow == canvas.bottomRow) {
                                canvas.tickKey = 999;
                            } else if (canvas.launchLocked) {
                                // While the drag is locked, direction keys nudge aftertouchX and aftertouchY
                                // by aftertouchStep. These offsets feed the flight formula below.
                                canvas.aftertouchHeld = true;
                                if (canvas.tickKey == 3) {
                                    canvas.aftertouchX -= canvas.aftertouchStep;
                                }
                                if (canvas.tickKey == 1) {
                                    canvas.aftertouchX += canvas.aftertouchStep;
                                }
                                if (canvas.tickKey == 0) {
                                    canvas.aftertouchY -= canvas.aftertouchStep;
                                }
                                if (canvas.tickKey == 2) {
                                    canvas.aftertouchY += canvas.aftertouchStep;
                                }
                            } else if (!canvas.aftertouchHeld && !canvas.launchLocked && !canvas.charging) {
                                // With nothing held, key 1 or 3 releases the active launcher once
                                // releaseDelay is 0. baseFrame is cleared, activeCatapult becomes 99 (no
                                // launcher) and the path is reset. Any key reaching this branch is
                                // consumed.
                                if (canvas.releaseDelay == 0 && (canvas.tickKey == 1 || canvas.tickKey == 3)) {
                                    canvas.catapults[canvas.activeCatapult].baseFrame = 0;
                                    canvas.activeCatapult = 99;
                                    canvas.leavingCatapult = true;
                                    canvas.pathY = 0;
                                    canvas.pathStep = 0;
                                    canvas.pathIndex = 0;
                                    canvas.albatrossFrame = 0;
                                }
                                canvas.pendingKey = 999;
                            }
                        }
                    }
                    if (canvas.activeCatapult != 99) {
                        canvas.tickCheckpoint = 1;
                        // A launch starts only if the launcher is not already flying. In gameState
                        // 4 the launcher's baby is detached, its row is kept as launchRow for
                        // scoring, and the launcher's riderIndex becomes 999.
                        if (canvas.launchLocked && !canvas.catapults[canvas.activeCatapult].flying) {
                            canvas.tickCheckpoint = 2;
                            canvas.catapults[canvas.activeCatapult].flying = true;
                            canvas.tickCheckpoint = 3;
                            canvas.projectileVisible = true;
                            canvas.erasePowerBar = true;
                            canvas.tickCheckpoint = 4;
                            if (canvas.gameState == 4) {
                                canvas.tickCheckpoint = 5;
                                canvas.launchedBaby = canvas.catapults[canvas.activeCatapult].riderIndex;
                                canvas.tickCheckpoint = 6;
                                canvas.babies[canvas.launchedBaby].held = false;
                                canvas.tickCheckpoint = 7;
                                canvas.babies[canvas.launchedBaby].launchRow = canvas.babies[canvas.launchedBaby].row;
                                canvas.tickCheckpoint = 8;
                                canvas.catapults[canvas.activeCatapult].riderIndex = 999;
                                canvas.tickCheckpoint = 10;
                            }
                            canvas.tickCheckpoint = 11;
                        }
                        canvas.tickCheckpoint = 12;
                        if (!canvas.catapults[canvas.activeCatapult].flying && !canvas.charging) {
                            canvas.tickCheckpoint = 13;
                            canvas.catapults[canvas.activeCatapult].tick++;
                            canvas.tickCheckpoint = 14;
                            // The aim steps by velocity every tickLimit ticks, clamped to -7..7 and
                            // reversing at each end. Example: angle 5 and velocity 3 while swinging
                            // up would give 8, so angle becomes 7 and swingUp turns off.
                            if (canvas.catapults[canvas.activeCatapult].tick >= canvas.catapults[canvas.activeCatapult].tickLimit) {
                                canvas.tickCheckpoint = 15;
                                canvas.catapults[canvas.activeCatapult].tick = 0;
                                canvas.tickCheckpoint = 16;
                                // swing the aim back and forth between -7 and 7
                                if (canvas.catapults[canvas.activeCatapult].swingUp) {
                                    int step = canvas.catapults[canvas.activeCatapult].velocity;
                                    if (canvas.catapults[canvas.activeCatapult].angle + step <= 7) {
                                        canvas.catapults[canvas.activeCatapult].angle += step;
                                    } else {
                                        canvas.catapults[canvas.activeCatapult].angle = 7;
                                    }
                                    if (canvas.catapults[canvas.activeCatapult].angle == 7) {
                                        canvas.catapults[canvas.activeCatapult].swingUp = false;
                                    }
                                } else {
                                    int step = 0 - canvas.catapults[canvas.activeCatapult].velocity;
                                    if (canvas.catapults[canvas.activeCatapult].angle + step >= -7) {
                                        canvas.catapults[canvas.activeCatapult].angle += step;
                                    } else {
                                        canvas.catapults[canvas.activeCatapult].angle = -7;
                                    }
                                    if (canvas.catapults[canvas.activeCatapult].angle == -7) {
                                        canvas.catapults[canvas.activeCatapult].swingUp = true;
                                    }
                                }
                            }
                        }
                        canvas.tickCheckpoint = 20;
                        canvas.eraseCatapultArea = true;
                        canvas.catapultEraseCol = canvas.catapults[canvas.activeCatapult].col;
                        canvas.catapultEraseRow = canvas.catapults[canvas.activeCatapult].row;
                    }
                    canvas.tickCheckpoint = 21;
                    for (int idx = 0; idx < canvas.catapultCount; idx++) {
                        if (canvas.catapults[idx].flying) {
                            // flightStep is one counter on the canvas, not one per launcher. Every
                            // flying launcher in this loop advances it, and 0 means no flight is
                            // in progress.
                            if (canvas.flightStep == 0) {
                                canvas.flightStep = 1;
                            }
                            // Flight position grows linearly as flightStep runs from 1 to 29, and the
                            // division by 30 makes it approach the full offset. Example: launchVectors
                            // x 10, launchPower 40, aftertouchX 0 and flightStep 15 give (10 * 20 + 0) * 15
                            // / 30 = 100. The swing code keeps angle within -7..7, so the +7 maps
                            // it to launchVectors rows 0..14.
                            canvas.catapults[idx].flightX = (canvas.launchVectors[canvas.catapults[idx].angle + 7][0] * (canvas.launchPower / 2) + canvas.aftertouchX) * canvas.flightStep / 30;
                            canvas.catapults[idx].flightY = (canvas.launchVectors[canvas.catapults[idx].angle + 7][1] * (canvas.launchPower / 2) + canvas.aftertouchY) * canvas.flightStep / 30;
                            // scale traces an arc over the flight: 0 below 3 or above 27, 1 below
                            // 6 or above 24, 2 below 10 or above 20, and 3 from 10 to 20.
                            if (canvas.flightStep < 3 || canvas.flightStep > 27) {
                                canvas.catapults[idx].scale = 0;
                            } else if (canvas.flightStep < 6 || canvas.flightStep > 24) {
                                canvas.catapults[idx].scale = 1;
                            } else if (canvas.flightStep < 10 || canvas.flightStep > 20) {
                                canvas.catapults[idx].scale = 2;
                            } else {
                                canvas.catapults[idx].scale = 3;
                            }
                            canvas.flightStep++;
                            canvas.projectileMoved = true;
                            // flightStep reaches 30 after 29 computed positions (1 to 29). Landing
                            // clears launchPower and the drag lock so the next launch starts fresh.
                            if (canvas.flightStep == 30) {
                                canvas.projectileDrawn = false;
                                canvas.projectileMoved = false;
                                canvas.catapults[idx].flying = false;
                                canvas.catapults[idx].landed = true;
                                canvas.launchPower = 0;
                                canvas.launchLocked = false;
                                if (canvas.gameState == 4) {
                                    // Flight values are in hundredths, so dividing by 100 gives
                                    // the baby's landing coordinates. launchedBaby must still hold
                                    // the index stored at launch.
                                    canvas.babies[canvas.launchedBaby].x = canvas.catapults[idx].flightX / 100;
                                    canvas.babies[canvas.launchedBaby].posY = canvas.catapults[idx].flightY / 100;
                                    canvas.babies[canvas.launchedBaby].animFrame = 0;
                                    canvas.babies[canvas.launchedBaby].dir = 0;
                                    // grounded is cleared on landing, so the grounded-baby loop
                                    // below ignores this baby until something sets grounded again,
                                    // such as the drifting branch reaching a row whose laneKind is
                                    // 1. dir 0 then marks it as not yet scored.
                                    canvas.babies[canvas.launchedBaby].grounded = false;
                                    canvas.releaseDelay = 10;
                                }
                                canvas.flightStep = 0;
                            }
                        }
                    }
                    canvas.tickCheckpoint = 22;
                    canvas.tickCheckpoint = 23;
                    if (canvas.gameState == 4) {
                        for (int idx = 0; idx < canvas.babyCount; idx++) {
                            // Only babies that are grounded and not held in a launcher move here.
                            if (canvas.babies[idx].grounded && !canvas.babies[idx].held) {
                                if (canvas.babies[idx].dir == 0) {
                                    // Landing on row 0 counts as a baby brought home. goalsLeft
                                    // drops, and the baby walks off as homeward.
                                    if (canvas.babies[idx].row == 0) {
                                        canvas.goalsLeft--;
                                        canvas.babies[idx].homeward = true;
                                        // landingStreak 3, 6 and 10 award streak bonuses in place of
                                        // the plain title. Only 10 resets landingStreak.
                                        if (canvas.landingStreak == 3) {
                                            canvas.setTitles("ACCURACY BONUS", "", "");
                                            canvas.playerScore += 5;
                                            int pts = 4;
                                            if (canvas.timeLeft > 25) {
                                                pts--;
                                            }
                                            canvas.timeLeft += pts;
                                        } else if (canvas.landingStreak == 6) {
                                            canvas.setTitles("MARKSMAN BONUS", "", "");
                                            canvas.playerScore += 10;
                                            int pts = 7;
                                            if (canvas.timeLeft > 25) {
                                                pts--;
                                            }
                                            if (canvas.timeLeft > 50) {
                                                pts--;
                                            }
                                            canvas.timeLeft += pts;
                                        } else if (canvas.landingStreak == 10) {
                                            canvas.landingStreak = 0;
                                            canvas.setTitles("HAND OF GOD", "", "");
                                            canvas.playerScore += 20;
                                            int pts = 10;
                                            if (canvas.timeLeft > 25) {
                                                pts--;
                                            }
                                            if (canvas.timeLeft > 50) {
                                                pts--;
                                            }
                                            if (canvas.timeLeft > 75) {
                                                pts--;
                                            }
                                            canvas.timeLeft += pts;
                                        } else if (canvas.babies[idx].touchdown) {
                                            canvas.babies[idx].touchdown = false;
                                            canvas.setTitles("TOUCHDOWN!", "", "");
                                        } else {
                                            canvas.setTitles("BABY HOME", "", "");
                                        }
                                        canvas.playerScore += 6;
                                        // Home points: 5 + (level - 1), plus 8 or 4 for
                                        // difficultyLevel 1 or 2. One is taken off above timeLeft 20
                                        // and another above 50; the streak bonuses use 25 instead.
                                        // Example: level 4, difficultyLevel 2 and timeLeft 30 give 5
                                        // + 3 + 4 - 1 = 11.
                                        int pts = 5 + 1 * (canvas.level - 1);
                                        if (canvas.difficultyLevel == 1) {
                                            pts += 8;
                                        }
                                        if (canvas.difficultyLevel == 2) {
                                            pts += 4;
                                        }
                                        if (canvas.timeLeft > 20) {
                                            pts--;
                                        }
                                        if (canvas.timeLeft > 50) {
                                            pts--;
                                        }
                                        canvas.timeLeft += pts;
                                        if (canvas.goalsLeft == 0) {
                                            if (canvas.timeUpTimer == 0) {
                                                canvas.nextLevel();
                                            }
                                        }
                                    } else {
                                        // A baby landing on its own launch row scores nothing, but
                                        // glow is still set below.
                                        if (canvas.babies[idx].row != canvas.babies[idx].launchRow) {
                                            if (canvas.landingStreak == 3) {
                                                canvas.setTitles("ACCURACY BONUS", "", "");
                                                canvas.playerScore += 5;
                                                int pts = 4;
                                                if (canvas.timeLeft > 25) {
                                                    pts--;
                                                }
                                                canvas.timeLeft += pts;
                                            } else if (canvas.landingStreak == 6) {
                                                canvas.setTitles("MARKSMAN BONUS", "", "");
                                                canvas.playerScore += 10;
                                                int pts = 7;
                                                if (canvas.timeLeft > 25) {
                                                    pts--;
                                                }
                                                if (canvas.timeLeft > 50) {
                                                    pts--;
                                                }
                                                canvas.timeLeft += pts;
                                            } else if (canvas.landingStreak == 10) {
                                                canvas.landingStreak = 0;
                                                canvas.setTitles("HAND OF GOD", "", "");
                                                canvas.playerScore += 20;
                                                int pts = 10;
                                                if (canvas.timeLeft > 25) {
                                                    pts--;
                                                }
                                                if (canvas.timeLeft > 50) {
                                                    pts--;
                                                }
                                                if (canvas.timeLeft > 75) {
                                                    pts--;
                                                }
                                                canvas.timeLeft += pts;
                                            } else if (canvas.babies[idx].touchdown) {
                                                canvas.babies[idx].touchdown = false;
                                                canvas.setTitles("TOUCHDOWN!", "", "");
                                            } else {
                                                canvas.setTitles("BABY SAFE", "", "");
                                            }
                                            canvas.playerScore += 3;
                                            int pts = 4 + 1 * (canvas.level - 1);
                                            if (canvas.difficultyLevel == 1) {
                                                pts += 8;
                                            }
                                            if (canvas.difficultyLevel == 2) {
                                                pts += 4;
                                            }
                                            if (canvas.timeLeft > 20) {
                                                pts--;
                                            }
                                            if (canvas.timeLeft > 50) {
                                                pts--;
                                            }
                                            canvas.timeLeft += pts;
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
                                    canvas.babies[idx].animFrame = 0;
                                }
                                // Walking uses the same two-step timing. delay counts down to 0
                                // and animFrame goes to 1; the next tick moves one column and draws a
                                // new delay of 7 + nextRandom(18), or 7 for homeward babies.
                                if (canvas.babies[idx].animFrame == 0) {
                                    if (canvas.babies[idx].delay <= 0) {
                                        canvas.babies[idx].animFrame++;
                                    } else {
                                        canvas.babies[idx].delay--;
                                    }
                                } else if (canvas.babies[idx].animFrame == 1) {
                                    canvas.babies[idx].animFrame = 0;
                                    canvas.babies[idx].delay = canvas.nextRandom(18);
                                    canvas.babies[idx].delay += 7;
                                    if (canvas.babies[idx].homeward) {
                                        canvas.babies[idx].delay = 7;
                                    }
                                    if (canvas.babies[idx].dir == 1) {
                                        canvas.babies[idx].col++;
                                        // Babies that are not homeward bounce at columns 0 and 7.
                                        // Homeward babies keep going; past column 7 or below -1
                                        // they are reset to column -1 on row bottomRow, grounded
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
                                            canvas.babies[idx].animFrame = 0;
                                            canvas.babies[idx].row = canvas.bottomRow;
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
                                            canvas.babies[idx].animFrame = 0;
                                            canvas.babies[idx].row = canvas.bottomRow;
                                            canvas.babies[idx].grounded = true;
                                        }
                                    }
                                }
                            } else if (canvas.babies[idx].drifting) {
                                if (canvas.babies[idx].animFrame == 0) {
                                    if (canvas.babies[idx].delay <= 0) {
                                        canvas.babies[idx].animFrame++;
                                    } else {
                                        canvas.babies[idx].delay--;
                                    }
                                } else {
                                    canvas.babies[idx].animFrame = 0;
                                    // This holds whenever posY is at most 8. Since posY is then
                                    // set to 6, every later step of a drifting baby lowers row by
                                    // one until a row whose laneKind is 1 grounds it.
                                    if (canvas.babies[idx].posY == 6 || canvas.babies[idx].posY <= 8) {
                                        canvas.babies[idx].row--;
                                    }
                                    canvas.babies[idx].posY = 6;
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
                // Both slow-down timers decay each tick, slowDownTimer by 15 and thawTimer by 5, and
                // never go below 0.
                if (canvas.slowDownTimer > 0) {
                    canvas.slowDownTimer -= 15;
                    if (canvas.slowDownTimer < 0) {
                        canvas.slowDownTimer = 0;
                    }
                }
                if (canvas.thawTimer > 0) {
                    canvas.thawTimer -= 5;
                    if (canvas.thawTimer < 0) {
                        canvas.thawTimer = 0;
                    }
                }
                // count numbers only the revealed lanes, starting from 1. Power-up rows and
                // frogGridRow are compared against this number, not against j.
                int count = 0;
                for (int j = 0; j < canvas.maxLanes; j++) {
                    if (canvas.lanes[j].revealed) {
                        count++;
                        for (int k = 0; k < canvas.lanes[j].itemCount; k++) {
                            // While immunity, slowDownTimer or thawTimer is nonzero, items skip the
                            // normal move. With only immunity set, they do not move at all.
                            if (canvas.immunity != 0 || canvas.slowDownTimer != 0 || canvas.thawTimer != 0) {
                                if (canvas.slowDownTimer > 0) {
                                    int speed = canvas.lanes[j].slotItems[k].velocity;
                                    // slowBy is (400 - slowDownTimer) / 100 - 1, floored at 0, and the
                                    // item's speed is cut by n without changing sign. Example:
                                    // slowDownTimer 150 gives slowBy = 1, so a velocity of 3 moves 2 and a
                                    // velocity of -1 moves 0.
                                    int slowBy = (400 - canvas.slowDownTimer) / 100 - 1;
                                    if (slowBy < 0) {
                                        slowBy = 0;
                                    }
                                    int moveBy;
                                    if (speed > 0) {
                                        moveBy = speed - slowBy;
                                        if (moveBy < 0) {
                                            moveBy = 0;
                                        }
                                    } else {
                                        moveBy = speed + slowBy;
                                        if (moveBy > 0) {
                                            moveBy = 0;
                                        }
                                    }
                                    canvas.lanes[j].slotItems[k].x += moveBy;
                                }
                                if (canvas.thawTimer > 0) {
                                    int speed = canvas.lanes[j].slotItems[k].velocity;
                                    // In this branch speed is capped at magnitude maxSpeed, and
                                    // thawTimer also drops by one per item moved, on top of the 5
                                    // per tick. When both timers are set, an item moves twice in
                                    // one tick.
                                    int maxSpeed = (400 - canvas.slowDownTimer) / 100 - 1;
                                    if (maxSpeed < 0) {
                                        maxSpeed = 0;
                                    }
                                    if (speed > 0) {
                                        if (maxSpeed < speed) {
                                            speed = maxSpeed;
                                        }
                                    } else {
                                        int negCap = 0 - maxSpeed;
                                        if (negCap > speed) {
                                            speed = negCap;
                                        }
                                    }
                                    canvas.lanes[j].slotItems[k].x += speed;
                                    canvas.thawTimer--;
                                }
                            } else {
                                canvas.lanes[j].slotItems[k].x += canvas.lanes[j].slotItems[k].velocity;
                                if (canvas.lanes[j].slotItems[k].alive) {
                                    if (canvas.level >= 6 && canvas.nextRandom(20000) == 0) {
                                        // itemCol is the 22-pixel column under the item's centre.
                                        // Integer division truncates toward zero, so any centre
                                        // from -21 to 21 gives column 0.
                                        int itemCol = (canvas.lanes[j].slotItems[k].x + canvas.lanes[j].slotItems[k].width / 2) / 22;
                                        // A column is marked only from level 6 when
                                        // nextRandom(20000) returns 0. It must be within 0..7 and
                                        // not under a live power-up or the frog on this lane.
                                        // immunity must not be positive, and the lane must hold
                                        // fewer than 3 marks.
                                        if (itemCol >= 0 && itemCol < 8 && !canvas.lanes[j].potholes[itemCol] && (!canvas.powerUps[0].alive || canvas.powerUps[0].col != itemCol || canvas.powerUps[0].row != count) && (!canvas.powerUps[1].alive || canvas.powerUps[1].col != itemCol || canvas.powerUps[1].row != count) && (!canvas.powerUps[2].alive || canvas.powerUps[2].col != itemCol || canvas.powerUps[2].row != count) && (canvas.frogGridCol != itemCol || canvas.frogGridRow != count) && canvas.lanes[j].potholeCount < 3 && canvas.immunity <= 0) {
                                            canvas.lanes[j].potholes[itemCol] = true;
                                            canvas.lanes[j].potholeCount++;
                                            canvas.potholeTotal++;
                                        }
                                    }
                                }
                            }
                            // Items wrap below x -60 when velocity is negative and above 180 when it
                            // is positive. The sign of x picks the respawn side, and wrapGap
                            // pushes the respawn further past that edge.
                            if (canvas.lanes[j].slotItems[k].velocity < 0 && canvas.lanes[j].slotItems[k].x < -60 || canvas.lanes[j].slotItems[k].velocity > 0 && canvas.lanes[j].slotItems[k].x > 180) {
                                // wrap the item around to the opposite edge
                                if (canvas.lanes[j].slotItems[k].x < 0) {
                                    canvas.lanes[j].slotItems[k].lastDrawX = canvas.canvasWidth + canvas.lanes[j].wrapGap;
                                    canvas.lanes[j].slotItems[k].x = canvas.canvasWidth + canvas.lanes[j].wrapGap;
                                } else {
                                    canvas.lanes[j].slotItems[k].lastDrawX = -60 - canvas.lanes[j].wrapGap;
                                    canvas.lanes[j].slotItems[k].x = -60 - canvas.lanes[j].wrapGap;
                                }
                                // Wrapping revives the item except in gameState 3. States 1 and 4
                                // then remove blocking items again, so these checks must run in
                                // this order.
                                if (canvas.gameState != 3) {
                                    canvas.lanes[j].slotItems[k].alive = true;
                                }
                                if (canvas.gameState == 1 && canvas.babyGroupActive) {
                                    if (canvas.lanes[j].slotItems[k].blocking) {
                                        canvas.lanes[j].slotItems[k].alive = false;
                                    }
                                }
                                if (canvas.gameState == 4 && canvas.activeCatapult != 99) {
                                    if (canvas.lanes[j].slotItems[k].blocking) {
                                        canvas.lanes[j].slotItems[k].alive = false;
                                    }
                                }
                                if (canvas.gameState == 2 && !canvas.lanes[j].slotItems[k].alive) {
                                    canvas.lanes[j].slotItems[k].lastDrawX = canvas.lanes[j].slotItems[k].x;
                                    canvas.lanes[j].slotItems[k].alive = true;
                                }
                                // targetActive allows only one targeted item at a time. A targeted
                                // item loses its mark when it wraps. A new target is picked only
                                // while timeLeft is below 24 + 2 * level and the lane's
                                // rowIndex is within 8 of frogGridRow.
                                if (canvas.gameState == 2 || canvas.gameState == 3) {
                                    if (canvas.lanes[j].slotItems[k].targeted) {
                                        canvas.lanes[j].slotItems[k].targeted = false;
                                        canvas.targetActive = false;
                                    } else if (!canvas.targetActive && canvas.timeLeft < 24 + 2 * canvas.level) {
                                        // m is 15 - 2 * level. From level 8 it is 0 or less and
                                        // the target is taken at once; below that, only when
                                        // nextRandom(15) returns 0.
                                        int m = 15 - 2 * canvas.level;
                                        int rowDistance = canvas.frogGridRow - canvas.lanes[j].rowIndex;
                                        if (rowDistance > -9 && rowDistance < 9) {
                                            if (m <= 0) {
                                                canvas.lanes[j].slotItems[k].targeted = true;
                                                canvas.targetActive = true;
                                                canvas.targetRow = canvas.lanes[j].rowIndex;
                                                canvas.targetLane = j;
                                            } else if (canvas.nextRandom(15) == 0) {
                                                canvas.lanes[j].slotItems[k].targeted = true;
                                                canvas.targetActive = true;
                                                canvas.targetRow = canvas.lanes[j].rowIndex;
                                                canvas.targetLane = j;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                if (canvas.tickKey != 999 && canvas.moveDir == 999) {
                    if (canvas.tickKey != 5) {
                        int prevFacing = canvas.frogFacing;
                        // Each key must stay in bounds. Key 0 needs frogGridRow above 0 and key 2
                        // needs it below bottomRow. Key 1 needs frogGridCol below 7 and key 3 needs
                        // it above 0. Keys 0 and 2 change frogGridRow and keys 1 and 3 change
                        // frogGridCol when the move is applied further down.
                        if ((canvas.tickKey != 0 || canvas.frogGridRow > 0) && (canvas.tickKey != 2 || canvas.frogGridRow < canvas.bottomRow) && (canvas.tickKey != 1 || canvas.frogGridCol < 7) && (canvas.tickKey != 3 || canvas.frogGridCol > 0)) {
                            // While a launcher is active in gameState 3 or 4, the move is not
                            // taken. moveDir then stays 999, so the checks below have nothing to
                            // cancel.
                            if ((canvas.gameState != 3 && canvas.gameState != 4) || canvas.activeCatapult == 99) {
                                canvas.moveDir = canvas.frogFacing = canvas.tickKey;
                                canvas.pendingKey = 999;
                            }
                            // A marked column in the lane being entered cancels the move and
                            // restores frogFacing. That lane is laneAbove for key 0, laneBelow for key
                            // 2 and laneAtRow for keys 1 and 3 (column frogGridCol + 1 or -
                            // 1), read after findLaneAtRow; 999 means no lane.
                            if (canvas.repairTokens == 0) {
                                canvas.findLaneAtRow(canvas.frogGridRow);
                                if (canvas.laneAbove != 999) {
                                    if (canvas.moveDir == 0) {
                                        if (canvas.lanes[canvas.laneAbove].potholes[canvas.frogGridCol]) {
                                            canvas.moveDir = 999;
                                            canvas.frogFacing = prevFacing;
                                        }
                                    }
                                }
                                if (canvas.laneBelow != 999) {
                                    if (canvas.moveDir == 2) {
                                        if (canvas.lanes[canvas.laneBelow].potholes[canvas.frogGridCol]) {
                                            canvas.moveDir = 999;
                                            canvas.frogFacing = prevFacing;
                                        }
                                    }
                                }
                                if (canvas.laneAtRow != 999) {
                                    if (canvas.frogGridCol != 0) {
                                        if (canvas.moveDir == 3) {
                                            if (canvas.lanes[canvas.laneAtRow].potholes[canvas.frogGridCol - 1]) {
                                                canvas.moveDir = 999;
                                                canvas.frogFacing = prevFacing;
                                            }
                                        }
                                    }
                                    if (canvas.frogGridCol != 7) {
                                        if (canvas.moveDir == 1) {
                                            if (canvas.lanes[canvas.laneAtRow].potholes[canvas.frogGridCol + 1]) {
                                                canvas.moveDir = 999;
                                                canvas.frogFacing = prevFacing;
                                            }
                                        }
                                    }
                                }
                            }
                            // In gameState 0 and 2 a second block list applies.
                            // laneRocks[target][0] holds the entry count, entries 1..n are columns,
                            // and 999 means no list. k 0 marks a sideways move, which is checked
                            // against frogGridCol ± 1 instead of frogGridCol.
                            if (canvas.gameState == 0 || canvas.gameState == 2) {
                                canvas.findLaneAtRow(canvas.frogGridRow);
                                int k = 1;
                                int target;
                                if (canvas.moveDir == 0) {
                                    target = canvas.laneAbove;
                                } else if (canvas.moveDir == 2) {
                                    target = canvas.laneBelow;
                                } else {
                                    target = canvas.laneAtRow;
                                    k = 0;
                                }
                                if (target != 999) {
                                    if (canvas.laneRocks[target][0] != 999) {
                                        int entryCount = canvas.laneRocks[target][0];
                                        for (int n = 1; n < entryCount + 1; n++) {
                                            if ((k != 0 && canvas.laneRocks[target][n] == canvas.frogGridCol) || (k == 0 && canvas.moveDir == 3 && canvas.laneRocks[target][n] == canvas.frogGridCol - 1) || (k == 0 && canvas.moveDir == 1 && canvas.laneRocks[target][n] == canvas.frogGridCol + 1)) {
                                                canvas.moveDir = 999;
                                                canvas.frogFacing = prevFacing;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Trapping starts the death sequence once. frogFacing and moveDir become 4, and deathX
                // and deathY keep the pixel position at 22 per column and 26 per row. justTrapped
                // makes the first death title "TRAPPED!".
                if (canvas.frogFacing != 4) {
                    if (canvas.isTrapped()) {
                        canvas.hopStep = 0;
                        canvas.frogFacing = 4;
                        canvas.moveDir = 4;
                        canvas.deathX = canvas.frogGridCol * 22;
                        canvas.deathY = canvas.frogGridRow * 26;
                        canvas.deathStarted = false;
                        canvas.justTrapped = true;
                    }
                }
                // A death runs over several ticks. The first tick only sets deathStarted, the next two
                // raise hopStep to 2, and the titles appear once respawnTimer is 0. respawnTimer is
                // then set to 50, so they are not shown again while it is nonzero.
                if (canvas.moveDir != 999) {
                    if (canvas.moveDir == 4) {
                        if (canvas.deathStarted) {
                            if (canvas.hopStep == 2) {
                                if (canvas.respawnTimer == 0) {
                                    int roll = canvas.nextRandom(20);
                                    if (canvas.justTrapped) {
                                        canvas.setTitles("TRAPPED!", "", "");
                                        canvas.justTrapped = false;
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
                                                if (!canvas.repairTokenTipShown) {
                                                    canvas.repairTokenTipShown = true;
                                                    canvas.setTitles("TIP - SAVE A REPAIR", "TOKEN TO AVOID BEING", "STUCK BETWEEN VERGES");
                                                }
                                            }
                                        }
                                    }
                                    if (canvas.gameState == 1) {
                                        if (canvas.nextRandom(2) == 1) {
                                            if (!canvas.babiesCatchUpTipShown) {
                                                canvas.babiesCatchUpTipShown = true;
                                                canvas.setTitles("TIP - JUMP LEFT AND", "RIGHT TO MAKE YOUR", "BABIES CATCH UP");
                                            }
                                        }
                                    }
                                    if (canvas.gameState == 2) {
                                        if (canvas.nextRandom(5) == 1) {
                                            if (!canvas.powerUpArrowTipShown) {
                                                canvas.setTitles("TIP - THE YELLOW", "ARROW POINTS TO", "A POWER UP");
                                                canvas.powerUpArrowTipShown = true;
                                            } else if (!canvas.markedVehicleTipShown) {
                                                canvas.setTitles("TIP - THE RED", "ARROW POINTS TO", "A MARKED VEHICLE");
                                                canvas.markedVehicleTipShown = true;
                                            }
                                        }
                                    }
                                    if (canvas.gameState == 3) {
                                        if (canvas.nextRandom(5) == 1) {
                                        }
                                    }
                                    if (canvas.gameState == 4) {
                                        if (canvas.nextRandom(5) == 1) {
                                            if (!canvas.aftertouchTipShown) {
                                                canvas.setTitles("TIP - USE AFTERTOUCH", "TO GUIDE A BABY", "THROUGH THE AIR");
                                                canvas.aftertouchTipShown = true;
                                            } else if (!canvas.forwardTouchTipShown) {
                                                canvas.setTitles("TIP - ADD FORWARD", "TOUCH TO A SHOT TO", "GAIN EXTRA DISTANCE");
                                                canvas.forwardTouchTipShown = true;
                                            } else if (!canvas.earlyReleaseTipShown) {
                                                canvas.setTitles("TIP - ADDING FORWARD", "TOUCH ALLOWS EARLY", "RELEASE OF A SHOT");
                                                canvas.earlyReleaseTipShown = true;
                                            } else if (!canvas.touchdownsTipShown) {
                                                canvas.setTitles("TIP - SCORE MULTIPLE", "TOUCHDOWNS FOR BIG", "TIME BONUSES");
                                                canvas.touchdownsTipShown = true;
                                            }
                                        }
                                    }
                                    // rocketTimer, the rocket supply checked in gameState 2, is
                                    // emptied on death.
                                    canvas.rocketTimer = 0;
                                    canvas.respawnTimer = 50;
                                    if (canvas.timeLeft > 0) {
                                        canvas.frogDeathSoundPending = true;
                                    }
                                }
                            } else {
                                canvas.hopStep++;
                            }
                        }
                        canvas.deathStarted = true;
                    } else if (canvas.hopStep < 3) {
                        canvas.hopStep++;
                    } else {
                        // spin while stalled is set
                        while (canvas.stalled) {}
                        canvas.clockDirty = true;
                        // Key 0 moves leave sidestepped as it was, while the other moves set it.
                        // In gameState 0 while carrying, every revealedLanes-th key 0 move adds 5
                        // to playerScore.
                        if (canvas.moveDir == 0) {
                            if (canvas.gameState == 0) {
                                if (!canvas.emptyHanded) {
                                    canvas.forwardHops++;
                                    if (canvas.forwardHops == canvas.revealedLanes) {
                                        canvas.forwardHops = 0;
                                        canvas.playerScore += 5;
                                    }
                                }
                            }
                            canvas.frogGridRow--;
                            canvas.hopStep = 0;
                            canvas.frogMoved = true;
                            canvas.labelCenter = false;
                        }
                        if (canvas.moveDir == 2) {
                            canvas.sidestepped = true;
                            canvas.frogGridRow++;
                            canvas.hopStep = 0;
                            canvas.frogMoved = true;
                            canvas.labelCenter = false;
                        }
                        if (canvas.moveDir == 3) {
                            canvas.sidestepped = true;
                            canvas.frogGridCol--;
                            canvas.hopStep = 0;
                            canvas.frogMoved = true;
                            canvas.labelCenter = false;
                        }
                        if (canvas.moveDir == 1) {
                            canvas.frogGridCol++;
                            canvas.hopStep = 0;
                            canvas.frogMoved = true;
                            canvas.sidestepped = true;
                            canvas.labelCenter = false;
                        }
                        // moveDir 999 means no move is in progress, which lets the next key
                        // through.
                        canvas.moveDir = 999;
                        canvas.leavingCatapult = false;
                        canvas.clockDirty = false;
                    }
                }
                if (canvas.gameState == 2) {
                    // After the bomb goes off, bombStep counts ticks up to bombDuration and then
                    // bombFlying is cleared.
                    if (canvas.bombFlying) {
                        canvas.bombStep++;
                        if (canvas.bombStep == canvas.bombDuration) {
                            canvas.bombStep = 0;
                            canvas.bombFlying = false;
                        }
                    }
                    if (canvas.tickKey == 5) {
                        // One key 5 can set off both the bomb and the rockets in the same tick.
                        // Each is refused with a title while isOnVerge(99) holds.
                        if (canvas.smartBombTimer > 0) {
                            if (canvas.isOnVerge(99)) {
                                canvas.setTitles("BOMB JAMMED", "", "");
                            } else {
                                canvas.bombStep = 0;
                                // bombStartX and bombStartY keep the bomb position in pixels, at 22
                                // per column and 26 per row.
                                canvas.bombStartX = canvas.frogGridCol * 22;
                                canvas.bombStartY = canvas.frogGridRow * 26;
                                canvas.bombFlying = true;
                            }
                        }
                        if (canvas.rocketTimer > 0) {
                            if (canvas.isOnVerge(99)) {
                                canvas.setTitles("ROCKETS JAMMED", "", "");
                            } else {
                                int j = 0;
                                // Free rockets are taken in index order and at most two start; none
                                // start while frogFacing is 4. rocketsInFlight counts the rockets in play and
                                // is lowered by the removals below.
                                if (canvas.rocketsInFlight < canvas.rocketCount) {
                                    for (int k = 0; k < canvas.rocketCount; k++) {
                                        if (!canvas.rockets[k].inPlay) {
                                            if (canvas.frogFacing != 4) {
                                                // first rocket fires forward, second backward
                                                if (j == 0) {
                                                    canvas.rockets[k].dir = canvas.frogFacing;
                                                } else {
                                                    if (canvas.frogFacing == 1) {
                                                        canvas.rockets[k].dir = 3;
                                                    } else if (canvas.frogFacing == 3) {
                                                        canvas.rockets[k].dir = 1;
                                                    } else if (canvas.frogFacing == 0) {
                                                        canvas.rockets[k].dir = 2;
                                                    } else {
                                                        canvas.rockets[k].dir = 0;
                                                    }
                                                }
                                                canvas.rockets[k].inPlay = true;
                                                canvas.rocketsInFlight++;
                                                // Start offsets depend on direction. x uses 22
                                                // pixels per column and posY uses 26 per row.
                                                if (canvas.rockets[k].dir == 1) {
                                                    canvas.rockets[k].x = canvas.frogGridCol * 22;
                                                    canvas.rockets[k].posY = canvas.frogGridRow * 26 + 8;
                                                } else if (canvas.rockets[k].dir == 3) {
                                                    canvas.rockets[k].x = canvas.frogGridCol * 22 + 4;
                                                    canvas.rockets[k].posY = canvas.frogGridRow * 26 + 8;
                                                } else if (canvas.rockets[k].dir == 0) {
                                                    canvas.rockets[k].x = canvas.frogGridCol * 22 + 4;
                                                    canvas.rockets[k].posY = canvas.frogGridRow * 26 + 8;
                                                } else if (canvas.rockets[k].dir == 2) {
                                                    canvas.rockets[k].x = canvas.frogGridCol * 22 + 5;
                                                    canvas.rockets[k].posY = canvas.frogGridRow * 26;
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
                        canvas.pendingKey = 999;
                    }
                    // Rockets move rocketSpeed per tick. Rockets with dir 0 or 2 leave at 26 below or 208
                    // above cameraTop, and rockets with dir 1 or 3 leave past canvasWidth or -22.
                    // Each removal lowers rocketsInFlight.
                    for (int j = 0; j < canvas.rocketCount; j++) {
                        if (canvas.rockets[j].inPlay) {
                            if (canvas.rockets[j].dir == 0) {
                                canvas.rockets[j].posY -= canvas.rocketSpeed;
                                if (canvas.rockets[j].posY < canvas.cameraTop - 26) {
                                    canvas.rockets[j].inPlay = false;
                                    canvas.rocketsInFlight--;
                                }
                            }
                            if (canvas.rockets[j].dir == 2) {
                                canvas.rockets[j].posY += canvas.rocketSpeed;
                                if (canvas.rockets[j].posY > canvas.cameraTop + 208) {
                                    canvas.rockets[j].inPlay = false;
                                    canvas.rocketsInFlight--;
                                }
                            }
                            if (canvas.rockets[j].dir == 1) {
                                canvas.rockets[j].x += canvas.rocketSpeed;
                                if (canvas.rockets[j].x > canvas.canvasWidth) {
                                    canvas.rockets[j].inPlay = false;
                                    canvas.rocketsInFlight--;
                                }
                            }
                            if (canvas.rockets[j].dir != 3) {
                                continue;
                            }
                            canvas.rockets[j].x -= canvas.rocketSpeed;
                            if (canvas.rockets[j].x < -22) {
                                canvas.rockets[j].inPlay = false;
                                canvas.rocketsInFlight--;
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
                // logged number is the tickCheckpoint checkpoint.
                canvas.logAt(new StringBuffer().append("Error in run: GateL").append(canvas.tickCheckpoint).append(", Message: ").append(ex.getMessage()).toString());
                ex.printStackTrace();
            }
        }
    }
}
