package EvbeLio;

import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.DeviceControl;
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Image;

public class FroggeryCanvas extends FullCanvas implements
		Runnable {

	boolean soundOn = true;
	Sound firstSound;
	Sound secondSound;
	int counter = 0;
	int position = 0;

	// intro step animation sequence

	int[] introStep = { 10, 10, 8, 8, 6, 6, 4, 3, 6 };
	boolean leftMode = true;
	int idleTime;
	boolean startOnIntroExit;
	int amenuCursor;
	int resetting;
	boolean canScrollDown;
	int introductory;
	int pauseMenuState;
	int smoothCycle;
	boolean loading;
	final int fixedLimit;
	int maxLogName;
	final int fixedSize;
	int[] valueTable;
	boolean releasePending;
	int offsetToggle;
	int fastButtonDown;
	int targetLane;
	int leftNeighbor;
	int bottomLane;
	boolean jumped;
	boolean queuedToJump;
	int selectedLevel;
	int levelChoice;
	int[] keyMap;
	int[] actionKeys;
	boolean shiftMode;
	int menuIndex;
	boolean optionsEntered;
	boolean inSubMenu;
	int optionsReturnState;
	boolean active;
	boolean pauseMenuRequested;
	boolean showTitleImage;
	boolean showSplash;
	char[] charBuf;
	boolean charReady;
	boolean charDone;
	boolean keyHeld;
	boolean backToTitle;
	boolean menuRefresh;
	int difficulty;
	int menuCursor;
	int screenWidth;
	int levelSelector;
	int messageTimer;
	int countdown;
	Actor[] frogs;
	int frogger;
	int stepCount;
	int buttonDown;
	int[] logoFrogry;
	int logoHead;
	boolean extraFlag;
	boolean upHeld;
	boolean downHeld;
	boolean rightHeld;
	boolean leftHeld;
	boolean enter;
	boolean back;
	String text;
	String footer1;
	String footnote;
	int hintTimer;
	int gameState;
	int modeIndex;
	int introMode;
	int currentLevel;
	int padColumn;
	int recordingTarget;
	int virtualControlCommand;
	int stageCounter;
	int easyMode;
	int depth;
	Actor[] vehicles;
	Pad[] plumber;
	boolean running;
	Image img;
	Image img2;
	Image[] sprites;
	Image[] tiles;
	Image[] icons;
	Image[] chfont;
	int columnCount;
	int cursorCol;

	// set the title texts and the hint duration

	public void setTitles(String text0, String text1,
			String text2)
	{

		// set new text

		if(text != "") charReady = true; text = text0;
		footer1 = text1; footnote = text2;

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

		drawText(s, screenWidth/2-width/2, y, g);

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
					g.drawImage(chfont[d], x, y, 20, 0);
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
		if(key == actionKeys[0]) upHeld = true;
		// Repeats only set hold flags; keyReleased clears them.
		if(key == actionKeys[1]) downHeld = true;
		if(key == actionKeys[2]) leftHeld = true;
		if(key == actionKeys[3]) rightHeld = true;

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

				showTitleImage = false;
				// Dropping the reference lets the title image be collected.
				img = null;

				// go right on to splash

				showSplash = true;
				try {
					img2 = Image.createImage("/TinCanGames.png");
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
			showSplash = false;
			img2 = null;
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
				if(!inSubMenu && menuCursor != 1)
					localCursor++;

				// submenu item : start menu

				if(localCursor == 1) {
					shiftMode = true;
					gameState = 80;
				}

				// submenu item : resume

				if(localCursor == 2 && inSubMenu) {
					active = false;
					cursorCol = columnCount - 1;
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
					introMode = gameState - 9 + 0;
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
				backToTitle = true;
				inSubMenu = false;
				gameState = 8;
				resetting = 0;

			}

			// move cursor

			if(key == keyMap[actionKeys[0]] && menuCursor
					> 1) menuCursor--;
			if(key == keyMap[actionKeys[1]] && menuCursor
					< 6 && inSubMenu) menuCursor++;
			if(key == keyMap[actionKeys[1]] && menuCursor
					< 5 && !inSubMenu) menuCursor++;

		}
		// stepping through a screen sequence

		else if(logoHead != 999)
		{

			// scroll text

			if(key == -2 && canScrollDown) resetting += 13;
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
				selectedLevel = levelChoice;
				active = false;
				startLevel(modeIndex);
				inSubMenu = true;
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
				if(startOnIntroExit) startLevel(introMode);
				else { startOnIntroExit = true; menuRefresh = true; gameState = amenuCursor; }
			}
			return;
		}
		// screen 75

		else if(gameState == 75)
		{
			if(key == -7) {
				menuRefresh = true;
				gameState = introMode - 0 + 9;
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
			} else if(key == -6) enter = true;
			else if(key == -7) back = true;

		}
		// level

		else if(gameState >= 0 && gameState <= 4)
		{

			// pause

			if(key == -7) {
				if(active) {
					setTitles("", "", "");
					active = false;
					pauseMenuRequested = false;
				} else setTitles("PAUSED", "", "");
			}

			// open the level menu

			if(key == -6) {
				pauseMenuRequested = true;
				int off = gameState;
				// Play states 0..4 open menus 9..13, undone by subtracting 9 on resume.
				off += 0; off += 9;
				menuRefresh = true;
				pauseMenuState = off;
			}

			// directionalization

			if(key == keyMap[actionKeys[0]])
			{
				upHeld = true;
				// Directions go out as up 0, right 1, down 2, left 3; 5 is a jump.
				virtualControlCommand = 0;
			}
			if(key == keyMap[actionKeys[1]])
			{
				virtualControlCommand = 2;
				downHeld = true;
			}
			if(key == keyMap[actionKeys[2]])
			{
				leftHeld = true;
				virtualControlCommand = 3;
			}
			if(key == keyMap[actionKeys[3]])
			{
				rightHeld = true;
				virtualControlCommand = 1;
			}

			// jump trigger

			if(key == '5'
					|| (key == -5 && leftMode == true)
			)
			{
				// Jumping needs state 3 with steps left (each jump uses one) or state 4 with a
				// frog target; frogger 99 means no frog, and short-circuiting keeps frogs[99] from
				// being read.
				if(((gameState == 3 && stepCount
						>0) || gameState == 4)
						&& frogger != 99 && (gameState != 4 || frogs
						[frogger].targetIndex != 999) && !queuedToJump
				)
				{
					if(gameState == 3) stepCount--;
					jumped = true;
				}

				if((gameState != 2 || stageCounter != 0
						|| smoothCycle != 0) && easyMode == 0)
					virtualControlCommand = 5;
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

		currentLevel = i;

		commonInit();
		prepareLevel();

		gameState = i;

	}

	protected void keyReleased(int key) {
		leftHeld = false;
		upHeld = false;
		rightHeld = false;
		downHeld = false;
		keyHeld = false;
		// A jump set while held becomes queued on release; any release clears every hold flag.
		if(jumped) {
			queuedToJump = true;
			offsetToggle = 0;
			fastButtonDown = 0;
		}
		jumped = false;
		if(releasePending) {
			releasePending = false;
			virtualControlCommand = 999;
			recordingTarget = 999;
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
		targetLane =
		leftNeighbor = 999;

		int j = 0;

		int current = -1;

		// Offset counts active pads from zero. With active pads 2, 5, 9 and offset 1: target 5,
		// left 2, bottom 9. A first-pad target gets left 0; no later active pad leaves bottom at
		// 999; too large an offset leaves all three at 999.
		for(int i = 0; i < 61; i++) {
			if(plumber[i].flip) {
				current++;
				// test for having found a target
				if(targetLane != 999) {
					bottomLane = i;
					return;
				}
				if(current == offset)
				{
					targetLane = i;
					leftNeighbor = j;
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
			befor = padColumn * 26 + 5;
		else befor = vehicles[vehNr].prevX;
		int j = 0;
		for(int i = 0; i < 61; i++) {
			if(plumber[i].flip) {
				cx += 26; cx2 += 26;
				if(cx < befor && cx2 > befor) {
					j = i;
					break;
				}
			}
		}

		// require single padded area

		if(plumber[j].slotCount == 1 && befor > 0)
			return true;

		return false;

	}


}
