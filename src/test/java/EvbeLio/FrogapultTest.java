/*
 * Plays the frogapult mode, where the frog boards a catapult, charges it with the action key and
 * flings a baby up the screen, and checks where the baby lands. Setup stops the clock and parks
 * every bird, so nothing random happens between launches. The three tests run in name order on one
 * game: the first boards the bottom catapult, the second fires it again, the third moves the frog
 * to the middle verge's catapult. A catapult's riderIndex and the game's launchedBaby read 999
 * when no baby is in them, which is what the waits test.
 */
package EvbeLio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the second throw plays on where the first left the game
public class FrogapultTest {
    static FroggeryCanvas g;

    @BeforeClass
    public static void startFrogapult() throws Exception {
        g = Emulator.start();
        Emulator.key('1');
        assertTrue(Emulator.await(200, () -> g.gameState == 7));
        Emulator.key('1', -2, -2, -6, -6, -6); // mode menu: FROGAPULT, START NEW GAME, difficulty 1
        // Play starts once stage 4 is loaded and catapult 11 stands on the bottom verge.
        assertTrue(await(400, () -> g.gameState == 4 && g.stageLoaded[4] && g.catapults[11].row == g.bottomRow));
        g.clockStopped = true; // the clock stands still (as with INFINITY), so slow runs see no TIME UP
        // birds parked off screen, so none spawns and catches a baby at random
        for (FroggeryCanvas.Vehicle b : g.birds) {
            // Each bird is held at x -100 with no speed and marked inPlay, so it stays off the
            // 176-pixel screen.
            b.x = -100;
            b.velocity = 0;
            b.inPlay = true;
        }
    }

    /** Emulator.await, repainting while it waits (a start may leave the game's paint loop idle). */
    static boolean await(int ticks, java.util.function.BooleanSupplier condition) throws InterruptedException {
        return Emulator.await(ticks, () -> {
            try {
                // Reading a pixel forces a repaint and a sync before each check.
                Emulator.pixel(0, 0);
            } catch (InterruptedException e) {
                return false;
            }
            return condition.getAsBoolean();
        });
    }

    /** Holds the action key until the power reaches the given charge (or the catapult fires by itself). */
    static void charge(FroggeryCanvas.Vehicle c, int power) throws Exception {
        Emulator.display().keyPressed('5');
        // The key stays down until launchPower reaches the target, or until the catapult launches
        // on its own first; either way it must be flying after the release.
        assertTrue(await(400, () -> g.launchPower >= power || c.flying));
        Emulator.display().keyReleased('5');
        assertTrue(await(200, () -> c.flying));
    }

    /** Puts a free baby on the catapult's cell; the game's boarding puts it in the cup. */
    static FroggeryCanvas.Vehicle loadBaby(FroggeryCanvas.Vehicle c) throws Exception {
        for (FroggeryCanvas.Vehicle b : g.babies) {
            // The first grounded baby that is not held is moved onto the catapult's cell; if there
            // is none, the wait for a rider fails.
            if (!b.held && b.grounded) {
                b.row = c.row;
                b.col = c.col;
                break;
            }
        }
        assertTrue(await(200, () -> c.riderIndex != 999));
        return g.babies[c.riderIndex];
    }

    @Test
    public void flingFromACatapultTheFrogBoardedLandsTheBabyWhereTheFlightPutsIt() throws Exception {
        FroggeryCanvas.Vehicle c = g.catapults[11]; // the catapult on the bottom verge
        c.velocity = 0; // the arm stays straight (angle 0) instead of swinging
        c.angle = 0;
        // Steps the frog one column at a time toward the catapult, -4 raising the column and -3
        // lowering it, waiting each time for moveDir to return to 999.
        while (g.frogGridCol != c.col) {
            int col = g.frogGridCol;
            Emulator.key(col < c.col ? -4 : -3);
            assertTrue(await(200, () -> g.frogGridCol != col && g.moveDir == 999));
        }
        // the frog boards it and a baby walking along the verge hops into the cup
        assertTrue(await(600, () -> g.activeCatapult == 11 && c.riderIndex != 999));
        int baby = c.riderIndex;
        assertTrue(g.babies[baby].held);
        // A charge of 62 is the power the landing checks below expect to put the baby on row 4.
        charge(c, 62);
        assertEquals(baby, g.launchedBaby);
        // aftertouch: a direction held in flight nudges it (aftertouchStep, in 1/100 px, a tick)
        Emulator.display().keyPressed(-4);
        assertTrue(await(20, () -> g.aftertouchX > 0));
        Emulator.display().keyReleased(-4);
        assertTrue(await(400, () -> g.launchedBaby == 999)); // landed and placed
        FroggeryCanvas.Vehicle b = g.babies[baby];
        // the drop point is the flight's last painted point: on the line from the launch point to
        // the end of the flight (flightY in 1/100 px)
        int y = c.row * 26 + g.cupOffsets[7][1] + 16;
        // The drop point lies above the launch height, by no more than the pixels flightY / 100
        // gives.
        assertTrue(y + c.flightY / 100 <= g.projectileY && g.projectileY < y);
        // Sideways the drop point stays at the launch x: col * 22 + 4 plus the cup's x offset.
        assertEquals(c.col * 22 + 4 + g.cupOffsets[7][0], g.projectileX);
        // The baby's column times 22 plus its own x gives back the drop x, and the drop y divided
        // by 26 gives its row.
        assertEquals(g.projectileX, b.col * 22 + b.x);
        assertEquals(g.projectileY / 26, b.row);
        // onto the next verge: on the grass a touchdown and the baby walks on there; on its edge
        // (a late release under load) it runs on up
        assertEquals(4, b.row);
        // More than 4 pixels below the top of row 4 (4 * 26 = 104) counts as on the grass; at 4 or
        // less the baby is on the verge's edge and drifts.
        if (g.projectileY - 4 * 26 > 4) {
            assertTrue(await(200, () -> "TOUCHDOWN!".equals(g.titleLine1) && b.dir != 0));
            assertTrue(b.grounded && !b.drifting);
        } else assertTrue(b.drifting);
    }

    /**
     * flingFrom sorts before flings, since 'F' comes before 's', so this test starts with the frog
     * still on catapult 11.
     */
    @Test
    public void flingsAfterABirdCatchFlyTheirWholeArc() throws Exception {
        FroggeryCanvas.Vehicle c = g.catapults[11]; // the frog is still on the bottom catapult
        FroggeryCanvas.Vehicle bird = g.birds[0];
        FroggeryCanvas.Vehicle caught = loadBaby(c);
        charge(c, 62);
        // The bird is placed only once the flight is past step 10, so it meets the baby mid-arc
        // rather than at launch.
        assertTrue(await(400, () -> g.flightStep > 10));
        bird.x = g.projectileX - 10; // over the drop point, holding still
        bird.posY = g.projectileY - 15;
        assertTrue(await(100, () -> g.launchedBaby == 999 && !c.flying));
        assertEquals(g.bottomRow, caught.row); // taken back to the start, not landed
        bird.x = -100;
        FroggeryCanvas.Vehicle b = loadBaby(c);
        charge(c, 62);
        int start = g.flightStep;
        // A flight after a catch must begin near its start, below step 6 of 30, not where the
        // interrupted flight stopped.
        assertTrue("the next flight starts at " + start + " of 30", start < 6);
        assertTrue(await(400, () -> g.launchedBaby == 999)); // landed and placed
        assertEquals(4, b.row);
    }

    @Test
    public void lostBabyWalksBackInUnscoredAndOneHomeEndsTheLevel() throws Exception {
        FroggeryCanvas.Vehicle c = null;
        // The last catapult found on row 4 is used.
        for (FroggeryCanvas.Vehicle v : g.catapults) if (v.row == 4) c = v;
        c.velocity = 0;
        c.angle = 0;
        g.frogGridRow = 4; // the frog stands at the catapult on the middle verge
        g.frogGridCol = c.col;
        FroggeryCanvas.Vehicle v = c;
        // activeCatapult reads 99 when no catapult is boarded; the wait ends when the frog's cell
        // puts it on this catapult.
        assertTrue(await(200, () -> g.activeCatapult != 99 && g.catapults[g.activeCatapult] == v));
        FroggeryCanvas.Vehicle b = loadBaby(c);
        // full power flies past the home verge: lost on the rocks or in the water
        charge(c, 999);
        assertTrue(await(400, () -> g.launchedBaby == 999 && b.row == g.bottomRow));
        String lost = g.titleLine1;
        assertTrue(lost, lost.startsWith("POOR BLIGHTER") || lost.startsWith("OL' DAVY") || lost.startsWith("TRY TUGBOAT"));
        // it starts again at the bottom, walking in from the left, without being scored
        assertEquals(-1, b.col);
        // Column -1 is off the left edge; walking in to column 0 must leave the loss message as
        // the title, so no score was shown for it.
        assertTrue(await(400, () -> b.col == 0));
        assertEquals(lost, g.titleLine1);
        // a baby landing on the home verge lowers the count; the last one ends the level
        loadBaby(c);
        // With one goal left, a power-62 fling from the middle verge lands the baby home and ends
        // level 1; level 2 then starts with a new goal count.
        assertEquals(1, g.goalsLeft);
        charge(c, 62);
        assertTrue(await(400, () -> g.level == 2));
        assertNotEquals(1, g.goalsLeft);
    }
}
