/*
 * Plays the crocodile mode, where four babies trail the frog cell by cell, and checks crossing
 * bonuses, deaths and the save crystal. path records the frog's cells in order: lineUp seeds it
 * with the babies' cells and hop appends each new frog cell, so baby i should stand on the entry i
 * + 2 from the end. The tests run in name order on one game, and test a ends by lining up a fresh
 * group for test b. carOver and carsOver place cars through findLaneAtRow, which leaves its answer
 * in the shared laneAtRow field.
 */
package EvbeLio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CrocodileTest {
    static FroggeryCanvas g;
    /**
     * Cells the frog and its babies have stood on, oldest first, as {col, row}; only lineUp clears
     * it.
     */
    static final List<int[]> path = new ArrayList<>();

    @BeforeClass
    public static void startCrocodile() throws Exception {
        g = Emulator.start();
        Emulator.key('1');
        assertTrue(until(40, () -> g.gameState == 7));
        Emulator.key('1');
        assertTrue(until(40, () -> g.gameState == 8));
        Emulator.key(-2, -6, -6, -6); // CROCODILE, START NEW GAME, difficulty
        // The level counts as started once stage 1 is loaded and a baby group is active.
        assertTrue(until(200, () -> g.gameState == 1 && g.stageLoaded[1] && g.babyGroupActive));
    }

    /** Emulator.await that also asks the display for frames (the game's run loop may not get them through). */
    static boolean until(int ticks, BooleanSupplier c) throws InterruptedException {
        return Emulator.await(ticks, () -> {
            Emulator.display().repaint();
            return c.getAsBoolean();
        });
    }

    /** Hops the frog once; if follow, checks that baby i then sits i + 1 cells back on the frog's path. */
    static void hop(int key, boolean follow) throws Exception {
        int c = g.frogGridCol, r = g.frogGridRow;
        Emulator.key(key);
        // A hop counts as done as soon as either coordinate changes, within 30 ticks.
        assertTrue(until(30, () -> g.frogGridCol != c || g.frogGridRow != r));
        path.add(new int[] {g.frogGridCol, g.frogGridRow});
        int n = path.size();
        // Example: after lineUp the path holds five cells, so one hop makes n = 6 and baby 0 must
        // be on path[4], the frog's previous cell, and baby 3 on path[1].
        assertTrue(!follow || until(40, () -> {
            for (int i = 0; i < 4; i++)
                if (g.babies[i].col != path.get(n - 2 - i)[0] || g.babies[i].row != path.get(n - 2 - i)[1]) return false;
            return true;
        }));
    }

    static void lineUp() {
        path.clear();
        // Babies go in from 3 down to 0, so the path ends baby 3, baby 2, baby 1, baby 0, frog,
        // the order hop reads back; baby i must stand i + 1 columns left of the frog on the bottom
        // verge.
        for (int i = 3; i >= 0; i--) {
            assertTrue(g.babies[i].alive);
            assertEquals(g.frogGridCol - 1 - i, g.babies[i].col);
            assertEquals(g.bottomRow, g.babies[i].row);
            path.add(new int[] {g.babies[i].col, g.babies[i].row});
        }
        path.add(new int[] {g.frogGridCol, g.frogGridRow});
    }

    static void carOver(int row, int col) {
        g.findLaneAtRow(row);
        // Only car 0 of the lane is moved; its x becomes the column's left edge, col * 22.
        g.lanes[g.laneAtRow].slotItems[0].x = col * 22;
    }

    /** Two cars side by side over the cell; a lane that kept one car gets a second like it. */
    static void carsOver(int row, int col) {
        carOver(row, col);
        FroggeryCanvas.Lane lane = g.lanes[g.laneAtRow];
        FroggeryCanvas.Vehicle a = lane.slotItems[0], b = lane.slotItems[1];
        // A lane holding one car gets car 1 with car 0's type and size, made alive, so two cars
        // can sit 4 pixels apart over one cell.
        if (lane.itemCount < 2) {
            lane.itemCount = 2;
            b.type = a.type;
            b.width = a.width;
            b.height = a.height;
            b.alive = true;
        }
        b.x = a.x + 4;
    }

    @Test
    public void aBabiesFollowTheFrogAcrossAndWalkHome() throws Exception {
        lineUp(); // the four babies wait in line beside the frog on the bottom verge
        g.timeLeft = 50; // (the clock shows at most 99)
        // After 10 ticks the clock must not have risen above 50: the bonus for the crossing
        // already paid is not paid again.
        until(10, () -> false);
        assertTrue("the crossing bonus is paid once", g.timeLeft <= 50);
        g.immunity = 100000; // traffic lets frog and babies through
        while (g.frogGridRow > 0) hop(-1, true);
        hop(-4, false); // along the top verge: the lead baby reaches it and walks off home
        assertTrue(until(60, () -> g.goalsLeft == 4));
        boolean perfect = false;
        // The title is read after every hop, since the bonus message may be replaced before the
        // loop ends.
        while (g.frogGridRow < g.bottomRow - 1) { // the frog goes back down, the other three follow it home
            hop(-2, false);
            perfect |= "PERFECT PARENT BONUS".equals(g.titleLine1);
        }
        // The lead baby took one goal and the three that followed it home took three more, which
        // ends the group.
        assertTrue(until(60, () -> g.goalsLeft == 1 && !g.babyGroupActive));
        assertTrue(perfect || "PERFECT PARENT BONUS".equals(g.titleLine1));
        g.timeLeft = 50;
        hop(-2, false); // at the bottom a new group lines up and pays a new crossing bonus
        assertTrue(until(20, () -> g.babyGroupActive && g.babyCounter == 4));
        // Reaching the bottom row lines up a new group of four, and its crossing bonus lifts the
        // clock above 50.
        assertTrue(g.timeLeft > 50);
        lineUp();
    }

    @Test
    public void bVehiclesKillBabiesAndTheFrogComesBackToTheCrystalWithThem() throws Exception {
        int verge = g.bottomRow - 1;
        while (g.laneKind[verge] != 1) verge--;
        g.crystalCol = g.frogGridCol; // a save crystal on the next verge up
        g.crystalRow = verge;
        g.crystalTimer = 300;
        while (g.frogGridRow > verge - 2) hop(-1, true); // picks the crystal up on the way
        assertEquals(0, g.crystalTimer);
        g.immunity = 0;
        // placed again each check: the tick moves the lane cursor that carOver reads
        assertTrue(until(20, () -> { carOver(g.babies[0].row, g.babies[0].col); return !g.babies[0].alive; }));
        // A killed baby is added to babiesLost and taken off babyCounter, so the two still add up
        // to four.
        assertEquals(4 - g.babiesLost, g.babyCounter);
        assertTrue(until(20, () -> { carOver(g.frogGridRow, g.frogGridCol); return g.respawnTimer > 0; }));
        // the checkpoint is loaded after the timer runs out, in the same tick; invulnTimer is set last
        assertTrue(until(80, () -> g.respawnTimer == 0 && g.invulnTimer > 0));
        assertEquals(verge, g.frogGridRow);
        // Loading the checkpoint brings all four babies back alive, in rows below the frog on the
        // crystal's verge.
        for (int i = 0; i < 4; i++) assertTrue(g.babies[i].alive && g.babies[i].row > g.frogGridRow);
        assertTrue(g.babiesLost == 0 && g.invulnTimer > 0);
        // A car put on baby 0 right after the respawn does nothing for the next 10 ticks while
        // invulnTimer runs.
        carOver(g.babies[0].row, g.babies[0].col); // for a short time the babies are invulnerable
        until(10, () -> false);
        assertTrue(g.babies[0].alive);
        // the cars wait on baby 0 until it is no longer invulnerable
        assertTrue(until(140, () -> { carsOver(g.babies[0].row, g.babies[0].col); return !g.babies[0].alive; }));
        assertTrue(until(10, () -> { // each dead baby is killed once, though two cars hit baby 0
            int dead = 0;
            for (int i = 0; i < 4; i++) if (!g.babies[i].alive) dead++;
            return g.babiesLost == dead && g.babyCounter == 4 - dead;
        }));
    }
}
