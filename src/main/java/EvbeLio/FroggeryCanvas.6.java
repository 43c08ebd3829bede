package EvbeLio;

import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.FullCanvas;
import java.util.Random;
import javax.microedition.lcdui.Image;

/**
 * Game canvas holding the per-frame collision pass. Grid cells are 22 px wide and 26 px tall, and
 * 999 marks an unset lane or index throughout.
 */
public class FroggeryCanvas extends FullCanvas
        implements Runnable
{

    int frameCounter = 0;
    int stunTimer = 0;
    boolean started = false;
    boolean fallen = false;
    Baby birds[] = new Baby[3];
    boolean birdAlert = false;
    boolean bonusLaneHit = false;
    boolean soundPending = false;
    boolean bombReady = false;
    boolean hardMode = false;
    Sound sound;
    int kills = 0;
    int graceTimer = 0;
    boolean dirty = false;
    int homeCol = 0;
    int homeRow = 0;
    int homeSlot = 0;
    boolean caught = false;
    int bonusTimer = 0;
    int hopLimit = 4;
    boolean gridCols = false;
    boolean columnCount2 = true;
    int trainRow = 0;
    int trainX = 0;
    int menuIndex = 0;
    boolean demoMode = false;
    Image arrowImages[] = new Image[4];
    Image numberImages[] = new Image[3];
    boolean gamePaused;
    int menuSelection;
    boolean soundEnabled;
    final int frameDelay;
    final int minDelay;
    int ticks;
    boolean saved;
    int leftBound;
    int lastCol;
    int blockedCount;
    int scoreBase;
    int bombTimer;
    int bombTimer2;
    boolean shotActive;
    int bonusTime;
    int menuX;
    int cursorY;
    Image tileImages[];
    final int screenWidth;
    final int screenHeight;
    final int cellWidth;
    final int cellHeight;
    final int halfCell;
    final int rowCount;
    final int columnCount;
    final int laneCount;
    int laneSafe[][];
    int laneExits[][];
    int firstActiveSlot;
    int frogCol;
    int bottomLane;
    int dyingTimer;
    boolean dragLocked;
    int gridRows[][];
    boolean gridDirty;
    boolean dirty2;
    int difficulty2;
    int lastType;
    int comboCount;
    boolean inputAlt;
    int duckCount;
    int birdsLeft;
    boolean scrolling;
    int keyCode;
    final int maxLives;
    int flashTimer2;
    int flashCount;
    int lastLaneRow;
    boolean debugFlag;
    final int topRow;
    int safeTimer;
    int fromDir;
    int messageTimer;
    int hitStreak;
    boolean hopping;
    int labelX;
    int labelY;
    int levelState;
    Baby vehicles[];
    int activeLane;
    int buttonIndex;
    int shotTimer;
    int buttonFocus;
    int bonusCount2;
    int buttonX;
    int buttonW;
    int buttonH;
    int buttonColor;
    boolean flashOn;
    int birdCount;
    boolean isSafe;
    int hintCount;
    static Random random = new Random();
    int gameState;
    int speedLevel;
    int lives;
    int idleTicks;
    int frogCount;
    int numCars;
    boolean carryingItem;
    int laneKind[];
    int laneType[];
    int activeCount;
    int menuState;
    int globalRow;
    int activeLanes;
    int frogRowCur;
    int ampVal;
    int freqVal;
    int endRow;
    int hopStep;
    int destVal;
    boolean flagOn;
    int bonusFrames;
    int coinCount;
    int retreatTimer;
    int immunity;
    int bonusTime2;
    int bonusCount;
    int elseState;
    int multiplier;
    int frameIndex;
    int seed;
    int level;
    Baby enemies[];
    Baby babies[];
    Baby ducks[];
    Lane lanes[];
    boolean resumed;
    Image carImages[];
    Image frogImages[];
    Image babyImages[];
    Image birdImages[];
    Image itemImages[];
    Image background;
    Image fontImages[];
    int scrollOffset;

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
        if(firstActiveSlot != 999 && lanes[firstActiveSlot].active == 1)
            lastLaneRow = activeLanes;
        if((gameState == 3 || gameState == 4) && !hopping && lanes[firstActiveSlot].active == 1)
        {
            int vehicleIndex = 999;
            for(int v = 0; v < levelState; v++)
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
                    vehicles[vehicleIndex].occupied = 1;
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
                        if(firstActiveSlot != 999 && babies[baby].col == vehicles[vehicleIndex].col && firstActiveSlot == vehicles[vehicleIndex].laneIndex && !babies[baby].riding && vehicles[vehicleIndex].riderIndex == 999 && buttonColor != baby)
                        {
                            babies[baby].riding = true;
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
                int laneY = lanes[laneIndex].slotState * 26 + 3;
                // Box overlap. The frog box is 17 px, narrowed by the margins. For an item at x 40
                // and width 30, the test needs frogX+15 >= 40 and frogX+2 < 70.
                if(lanes[laneIndex].enabled && (frogX + 17) - marginX >= lanes[laneIndex].slotItems[item].x && frogX + 2 < lanes[laneIndex].slotItems[item].x + lanes[laneIndex].slotItems[item].width && (frogY + 17) - marginY >= laneY && frogY + marginY < laneY + lanes[laneIndex].slotItems[item].height && lanes[laneIndex].slotItems[item].alive && immunity == 0 && !lanes[laneIndex].slotItems[item].hit)
                {
                    // A bomb charge absorbs the contact. Setting bombTimer2 to 20 keeps the kill
                    // branch below from firing, and no further charge is spent until bombTimer2 is
                    // back to 0.
                    if(bombTimer > 0 && bombTimer2 == 0)
                    {
                        bombReady = true;
                        bombTimer--;
                        bombTimer2 = 20;
                    }
                    // While bonusFrames runs, contact destroys the item instead of the frog.
                    if(bonusFrames > 0)
                    {
                        if(!lanes[laneIndex].slotItems[item].hit)
                        {
                            lanes[laneIndex].slotItems[item].hit = true;
                            lanes[laneIndex].slotItems[item].hitTimer = 0;
                            if(lanes[laneIndex].slotItems[item].bonusTarget)
                            {
                                setTitles("GOT HIM!", "BONUS 30", "");
                                idleTicks += 30;
                                multiplier += 8;
                                lanes[laneIndex].slotItems[item].bonusTarget = false;
                                inputAlt = false;
                            }
                            // A combo needs the same type and the same reversed flag. The fourth
                            // match in a row shows the bonus and restarts the count.
                            if(lastType == lanes[laneIndex].slotItems[item].type && dirty2 == lanes[laneIndex].slotItems[item].reversed)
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
                                dirty2 = lanes[laneIndex].slotItems[item].reversed;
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
                    if(bombTimer == 0 && bombTimer2 == 0)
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

        if(gridCols)
        {
            // The train's leading point is 4 px in, or 27 px when columnCount2 is set.
            int reach = 4;
            if(columnCount2)
                reach = 27;
            // The leading point must fall inside the frog's 17 px column span. For frogRowCur 2
            // (44..61) with reach 27, trainX must be 17..34.
            if(activeLanes == trainRow && trainX + reach >= frogRowCur * 22 && trainX + reach <= frogRowCur * 22 + 17 && destVal != 4 && retreatTimer == 0)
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
                if(!birds[bird].active || buttonColor == 999 || birds[bird].x - 3 > flashTimer2 || birds[bird].x + 26 < flashTimer2 || flashCount < birds[bird].y + 6 || flashCount >= birds[bird].y + 24 || !birdAlert)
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
                for(int v = 0; v < levelState; v++)
                    if(vehicles[v].selected)
                        vehicles[v].selected = false;

                dyingTimer = 0;
                dragLocked = false;
                bonusCount2 = 0;
                hitStreak = 0;
                hintCount = 0;
                // The held baby goes back to waiting at globalRow with column -1, and buttonColor
                // returns to 999.
                babies[buttonColor].col = -1;
                babies[buttonColor].state = 1;
                babies[buttonColor].falling = false;
                babies[buttonColor].landed = false;
                babies[buttonColor].frame = 0;
                babies[buttonColor].row = globalRow;
                babies[buttonColor].waiting = true;
                babies[buttonColor].state = 1;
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
                    lanes[firstActiveSlot].slotCount--;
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
            if(multiplier > 10 && retreatTimer == 0)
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
            if(multiplier > 10 && retreatTimer == 0)
                bonusLaneHit = true;
            enemies[pickup].startCol = enemies[pickup].col;
            enemies[pickup].startRow = enemies[pickup].row;
            enemies[pickup].popping = true;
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
                bombTimer = 4;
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
                    for(int item = 0; item < lanes[laneIndex].itemCount; item++)
                    {
                        int marginX = 2;
                        int marginY = 0;
                        if(lanes[laneIndex].slotItems[item].type == 3)
                        {
                            marginY = 3;
                            marginX = 3;
                        }
                        int laneY = lanes[laneIndex].slotState * 26 + 3;
                        // Neither immunity nor graceTimer may be running for a lane item to kill a
                        // baby.
                        if(babyX + 11 - marginX >= lanes[laneIndex].slotItems[item].x && babyX + marginX - 2 < lanes[laneIndex].slotItems[item].x + lanes[laneIndex].slotItems[item].width && babyY + 11 - marginY >= laneY && babyY + marginY < laneY + lanes[laneIndex].slotItems[item].height && lanes[laneIndex].slotItems[item].alive && immunity == 0 && graceTimer == 0)
                        {
                            babies[baby].state = 4;
                            babies[baby].deathTimer = 50;
                            babies[baby].alive = false;
                            babies[baby].frame = 0;
                            birdCount--;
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
                if(cursorY == 0)
                    locateCursor(0);
                else
                    locateCursor(cursorY / 26);
                if(firstActiveSlot != 999)
                {
                    // There is no vertical test here, because the row was already picked from
                    // cursorY. The shot spans menuX+5 to menuX+16.
                    for(int item = 0; item < lanes[firstActiveSlot].itemCount; item++)
                        if(lanes[firstActiveSlot].enabled && menuX + 16 >= lanes[firstActiveSlot].slotItems[item].x && menuX + 5 < lanes[firstActiveSlot].slotItems[item].x + lanes[firstActiveSlot].slotItems[item].width && lanes[firstActiveSlot].slotItems[item].alive && shotActive && !lanes[firstActiveSlot].slotItems[item].hit)
                        {
                            lanes[firstActiveSlot].slotItems[item].hit = true;
                            lanes[firstActiveSlot].slotItems[item].hitTimer = 0;
                            if(lanes[firstActiveSlot].slotItems[item].bonusTarget)
                            {
                                setTitles("GOT HIM!", "BONUS 30", "");
                                idleTicks += 30;
                                multiplier += 8;
                                lanes[firstActiveSlot].slotItems[item].bonusTarget = false;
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
                if(!ducks[duck].active)
                    continue;
                locateCursor(ducks[duck].y / 26);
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
                    for(int item = 0; item < lanes[laneIndex].itemCount; item++)
                    {
                        int laneY = lanes[laneIndex].slotState * 26 + 3;
                        if(lanes[laneIndex].enabled && ducks[duck].x + 11 >= lanes[laneIndex].slotItems[item].x && ducks[duck].x < lanes[laneIndex].slotItems[item].x + lanes[laneIndex].slotItems[item].width && ducks[duck].y + 15 >= laneY && ducks[duck].y < laneY + lanes[laneIndex].slotItems[item].height && lanes[laneIndex].slotItems[item].alive && !lanes[laneIndex].slotItems[item].hit)
                        {
                            lanes[laneIndex].slotItems[item].hit = true;
                            lanes[laneIndex].slotItems[item].hitTimer = 0;
                            if(lanes[laneIndex].slotItems[item].bonusTarget)
                            {
                                setTitles("GOT HIM!", "BONUS 30", "");
                                idleTicks += 30;
                                multiplier += 8;
                                lanes[laneIndex].slotItems[item].bonusTarget = false;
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
                                ducks[duck].active = false;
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
        for(int v = 0; v < levelState; v++)
        {
            if(!vehicles[v].dropped)
                continue;
            vehicles[v].dropped = false;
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
                for(int item = 0; item < lanes[laneIndex].itemCount; item++)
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
                        if(lanes[laneIndex].slotItems[item].bonusTarget)
                        {
                            setTitles("GOT HIM!", "BONUS 30", "");
                            idleTicks += 30;
                            multiplier += 6;
                            lanes[laneIndex].slotItems[item].bonusTarget = false;
                            inputAlt = false;
                        }
                        lanes[laneIndex].slotItems[item].hit = true;
                        lanes[laneIndex].slotItems[item].hitTimer = 0;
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
                babies[buttonColor].falling = true;
                babies[buttonColor].waiting = false;
                babies[buttonColor].y = flashCount;
                babies[buttonColor].x = flashTimer2;
                // The pixel drop point is split into a cell and an offset. x 100 gives col 4 with
                // offset 12, and y 70 gives row 2 with offset 18.
                babies[buttonColor].col = babies[buttonColor].x / 22;
                babies[buttonColor].row = babies[buttonColor].y / 26;
                babies[buttonColor].x -= babies[buttonColor].col * 22;
                babies[buttonColor].y -= babies[buttonColor].row * 26;
                babies[buttonColor].state = 0;
                // fallTime is 7 plus nextRandom(18).
                babies[buttonColor].fallTime = nextRandom(18);
                babies[buttonColor].fallTime += 7;
                // The range test guards the laneKind index. Out of range, safe and hintCount are
                // left as they were.
                if(babies[buttonColor].row >= 0 && babies[buttonColor].row <= globalRow)
                    if(laneKind[babies[buttonColor].row] == 1 && babies[buttonColor].y > 4)
                    {
                        babies[buttonColor].y = 6;
                        babies[buttonColor].falling = false;
                        babies[buttonColor].waiting = true;
                        babies[buttonColor].fallTime = 7;
                        babies[buttonColor].safe = true;
                        hintCount++;
                    } else
                    {
                        babies[buttonColor].safe = false;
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
                if(babies[baby].falling)
                {
                    // Inside columns 0..7 and rows 1..globalRow, the baby is tested against the
                    // lane laneType gives for its row.
                    if(babies[baby].col >= 0 && babies[baby].col <= 7 && babies[baby].row >= 1 && babies[baby].row <= globalRow)
                    {
                        int laneIndex = laneType[babies[baby].row];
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
                                hintCount = 0;
                                labelX = babies[baby].col * 22 + babies[baby].x;
                                labelY = babies[baby].row * 26 + babies[baby].y;
                                buttonFocus = 50;
                                babies[baby].col = -1;
                                babies[baby].state = 1;
                                babies[baby].falling = false;
                                babies[baby].landed = false;
                                babies[baby].frame = 0;
                                babies[baby].row = globalRow;
                                babies[baby].waiting = true;
                            }

                    } else
                    {
                        // Outside that range, the baby is reset. Each region shows its own
                        // message: columns 5..7 at the top, row -1, other rows above 1, or
                        // elsewhere.
                        if(babies[baby].row == -1 && babies[baby].col >= 5 && babies[baby].col <= 7 || babies[baby].row == 0 && babies[baby].col >= 5 && babies[baby].col <= 7 && babies[baby].y < 10)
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
                        babies[baby].state = 1;
                        babies[baby].falling = false;
                        babies[baby].landed = false;
                        babies[baby].frame = 0;
                        babies[baby].row = globalRow;
                        babies[baby].waiting = true;
                    }
                }

        }
    }
}
