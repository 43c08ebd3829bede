package EvbeLio;

import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.FullCanvas;
import java.util.Random;
import java.util.TimerTask;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class FroggeryCanvas extends FullCanvas implements Runnable {
	int lives = 0;

	boolean paused = false;

	int cursor = 0;

	int cursorY = 0;

	Image numberImages[] = new Image[3];

	int bannerTimer;

	int bonusDelta;

	Image hazardImages[];

	final int screenWidth2;

	final int tileSize2;

	final int columns;

	final int laneCount;

	final int rowCount;

	int levelTable[][];

	int counters[];

	int firstActiveSlot;

	int frogCol;

	int bottomLane;

	int stage;

	boolean waiting;

	boolean running;

	Lane lanes[];

	final int deadFlag;

	boolean hasBoat;

	boolean boatActive;

	Vehicle vehicles[];

	static Random random = new Random();

	Vehicle babies[];

	int gameState;

	int idleTicks;

	int numCars;

	int numTrucks;

	int goalBonus;

	int activeCount;

	int caseFlag;

	int bestTimes[]; // hi score

	int immunity;

	int multiplier;

	int level;

	Image spriteImages[];

	Image frogImages[];

	Image backgroundImage;

	int cameraLimit;

	int cameraY;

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
				byte temp[] = new byte[100 / 2];
				for (index = 0; index < 50; index++) {
					temp[index] = 0;
				}
				recordStore.addRecord(temp, 0, 100 / 2);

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
		numCars = numTrucks;
		numTrucks += goalBonus;

		idleTicks += multiplier;

		level++;

		cameraY = cameraLimit - 1;

		setTitles("LEVEL " + level, "", "");

		int tableLevel = level;
		// Levels past 19 reuse the last column, so every levelTable row needs at least 20 entries.
		if (tableLevel > 19)
			tableLevel = 19;
		index = levelTable[gameState][tableLevel];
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

		px = babies[index].row * 22 + 4;
		py = babies[index].col * 26 + 6;
		locateCursor(babies[index].col);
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

		int target;

		boolean moving;

		boolean wrapped;

		boolean hit;

		boolean bounced;

		boolean riding;

		int stage0;

		int lifeTicks;

		int stepSize;

		boolean fromLeft;

		boolean visible;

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
			target = 999;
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
			riding          = false;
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
			target          = 999;
		}
	}

	public static class GameTickTask extends TimerTask {
		private final FroggeryCanvas canvas;

		public GameTickTask(FroggeryCanvas canvas) {
			this.canvas = canvas;
		}

		public void run() {
		}

	}
	Sound deadSound;
	RecordStore recordStore;
	int scores[];  
	String nameTable[];
	int difficulty2;


}
