/*
 * Drives the baby-rescue mode through the emulator and checks the game's fields and screen pixels
 * as it plays. The @BeforeClass start runs once and both tests share that game, so test b starts
 * where test a left the frog: on the bottom verge, carrying a baby. still() is the gate the tests
 * use before moving the frog, so no hop is sent while one is under way or while the frog respawns.
 * A grid cell is 22 pixels wide and 26 tall, which is how the tests turn a column and row into
 * pixel positions.
 */
package EvbeLio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Name order makes a_ run before b_, which depends on the state a_ leaves.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BabyRescueTest {
    static FroggeryCanvas game;

    @BeforeClass
    public static void startBabyRescue() throws Exception {
        game = Emulator.start();
        // title, splash, mode menu (BABY RESCUE), START NEW GAME, difficulty I SUCK
        Emulator.key('5', '5', -6, -6, -6);
        // Play is only checked once stage 0 is loaded and the clock has time on it.
        assertTrue(Emulator.await(400, () -> game.gameState == 0 && game.stageLoaded[0] && game.timeLeft > 0));
    }

    /** True when the pixel at x and level y (the camera taken off) shows the colour. */
    static boolean shows(int x, int levelY, int rgb) {
        // Level y becomes a screen row by subtracting cameraTop. An interrupted read counts as not
        // showing the colour, so the surrounding await keeps trying.
        try {
            return Emulator.pixel(x, levelY - game.cameraTop) == rgb;
        } catch (InterruptedException e) {
            return false;
        }
    }

    static boolean still() {
        // The frog is idle when moveDir is 999, frogFacing is not 4 (the value test a sees when a
        // car kills it) and no respawn is counting down.
        return game.moveDir == 999 && game.frogFacing != 4 && game.respawnTimer == 0;
    }

    @Test
    public void a_frogHopsTheClockRunsAndAVehicleKillsTheFrogWhichReturnsToItsVerge() throws Exception {
        // The first wave shows 9 lanes; the frog starts on the bottom verge, column 4, on a baby,
        // and picks it up. The babies left there are drawn (babieshorz.png, 0x8C4615).
        assertEquals(8, game.bottomRow);
        assertTrue(Emulator.await(60, () -> !game.emptyHanded && game.frogGridRow == 8));
        // Column 3 and row 8 give the point 3 * 22 + 9 = 75, 8 * 26 + 15 = 223 in level pixels,
        // inside the cell left of the frog's.
        assertTrue(Emulator.await(60, () -> shows(3 * 22 + 9, 8 * 26 + 15, 0x8C4615)));
        int clock = game.timeLeft;
        // The clock must drop by exactly one within 100 ticks, about 5 s.
        assertTrue(Emulator.await(100, () -> game.timeLeft == clock - 1));
        Emulator.key(-3);
        assertTrue(Emulator.await(60, () -> game.frogGridCol == 3 && still()));
        // a standing vehicle in the road lane above the frog
        FroggeryCanvas.Vehicle[] items = game.lanes[game.rowLane[7]].slotItems;
        // Every car in the lane is stopped at x 400, past the 176-pixel screen, so only the car
        // placed next can touch the frog.
        for (FroggeryCanvas.Vehicle v : items) {
            v.velocity = 0;
            v.x = 400;
        }
        // Car 0 starts at 3 * 22 - 5 = 61, five pixels left of column 3's cell at x 66, in row 7,
        // the row the next hop up enters from row 8.
        items[0].x = 3 * 22 - 5;
        Emulator.key(-1);
        assertTrue(Emulator.await(60, () -> game.frogFacing == 4 && game.respawnTimer > 0));
        assertTrue(Emulator.await(60, () -> shows(game.deathX + 5, game.frogGridRow * 26 + 5, 0xBF7C84)));
        // back on the bottom verge it left, still carrying its baby, standing (hop frame 0)
        assertTrue(Emulator.await(200, () -> game.respawnTimer == 0 && game.frogFacing == 0));
        assertEquals(8, game.frogGridRow);
        assertEquals(0, game.hopStep);
        // Dying takes no goal away: three babies are still to be delivered.
        assertEquals(3, game.goalsLeft);
        assertTrue(!game.emptyHanded);
    }

    @Test
    public void b_babiesCarriedToTheTopScoreAndEndTheLevelAndCanBeCarriedAgain() throws Exception {
        game.immunity = 100000; // traffic stands still and cannot kill
        // Seven deliveries: three finish level 1 and four finish level 2, as the closing asserts
        // expect.
        for (int carried = 0; carried < 7; carried++) {
            int level = game.level, toGo = game.goalsLeft;
            if (game.emptyHanded) {
                // onto a baby on the bottom verge; the tick picks it up
                assertTrue(Emulator.await(400, () -> {
                    // Each check puts the idle frog on any uncollected baby on the bottom verge in
                    // columns 0 to 7, the eight 22-pixel columns of the 176-pixel screen, then
                    // waits for the tick to pick it up.
                    for (int i = 0; i < game.babyCount && still(); i++) {
                        FroggeryCanvas.Vehicle b = game.babies[i];
                        if (b.alive && !b.rescued && b.row == game.bottomRow && b.col >= 0 && b.col <= 7) {
                            game.frogGridRow = game.bottomRow;
                            game.frogGridCol = b.col;
                        }
                    }
                    return !game.emptyHanded;
                }));
            }
            assertTrue(Emulator.await(60, BabyRescueTest::still));
            // The frog is put straight on row 1 so that one hop up reaches row 0, where the baby
            // is delivered and the frog is left empty-handed.
            game.frogGridRow = 1;
            Emulator.key(-1);
            assertTrue(Emulator.await(60, () -> game.emptyHanded && game.frogGridRow == 0));
            // With more than one goal left the title counts down, e.g. 3 to go becomes "2 TO GO!";
            // the last goal moves the game to the next level and titles it.
            if (toGo > 1) {
                assertEquals(toGo - 1, game.goalsLeft);
                assertEquals((toGo - 1) + " TO GO!", game.titleLine1);
            } else {
                assertEquals(level + 1, game.level);
                assertEquals("LEVEL " + game.level, game.titleLine1);
            }
        }
        // level 1 took 3 babies, level 2 took all 4, each delivered baby walking back down; the
        // next wave of lanes is revealed
        assertEquals(3, game.level);
        // The bottom verge moves from row 8 to row 12 as the new lanes are revealed.
        assertEquals(12, game.bottomRow);
    }
}
