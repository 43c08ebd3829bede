/*
 * Checks that scores, split times and names go through the MIDP record store "HighScoresTest2" and
 * come back. Both tests share one game, made on first use by game(), and run in name order: the
 * first reads the store the constructor wrote, the second plays a crocodile game to TIME UP,
 * enters a name and then resets the table. Records are read straight from the store, so the
 * asserts check the stored bytes rather than the game's copies.
 */
package EvbeLio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HiScoreTest {
    static FroggeryCanvas game;

    static FroggeryCanvas game() throws InterruptedException {
        // Started on first use only, so the MIDlet starts once for both tests.
        if (game == null) game = Emulator.start();
        return game;
    }

    static byte[] record(int id) throws Exception {
        // Opened with create set to false, so a missing store throws instead of being made empty.
        return RecordStore.openRecordStore("HighScoresTest2", false).getRecord(id);
    }

    /** Runs first, on the store the constructor created: a split time is written and read back. */
    @Test
    public void freshStoreIsReadBackWithItsSplitTimes() throws Exception {
        FroggeryCanvas g = game();
        assertEquals(150, record(2).length);
        g.saveSplitTime(61, 42); // crocodile, level 2
        // Zeroing the in-memory entry means the 42 read next can only come from the store.
        g.bestTimes[61] = 0;
        g.loadScores(); // what a restart reads
        assertEquals(42, g.bestTimes[61]);
        assertEquals(600, record(3).length);
    }

    @Test
    public void pauseTimeUpNameEntryAndResetGoThroughTheStore() throws Exception {
        FroggeryCanvas g = game();
        Emulator.key('1', '1', -2, -6, -6, -6); // crocodile, START NEW GAME, difficulty 1
        assertTrue(Emulator.await(200, () -> g.gameState == 1 && g.timeLeft > 0));
        Emulator.key(-7); // pause: the clock stops
        assertTrue(Emulator.await(100, () -> g.isPaused && "PAUSED".equals(g.titleLine1)));
        int count = g.clockTicks;
        // Over 300 ms, six ticks, clockTicks must not move while the game is paused.
        Thread.sleep(300);
        assertEquals(count, g.clockTicks);
        Emulator.key(-7, -6); // resume, then the level menu
        assertTrue(Emulator.await(100, () -> g.gameState == 10 && g.isPaused));
        assertEquals(0x51BF4C, Emulator.pixel(4, 100)); // colorbar.png behind a menu line
        Emulator.key(-2, -6); // RESUME GAME: the clock runs and the level is drawn in full again
        assertTrue(Emulator.await(100, () -> g.gameState == 1 && g.clockTicks != count));
        assertNotEquals(0x51BF4C, Emulator.pixel(4, 100));

        g.playerScore = 500;
        // A score of 500 with one unit left on the clock runs it out into the name entry.
        g.timeLeft = 1;
        assertTrue(Emulator.await(60, () -> "TIME UP!".equals(g.titleLine1)));
        assertTrue(Emulator.await(200, () -> g.gameState == 35));
        Emulator.key(-4, -6); // B: paint adds the selected character
        assertTrue(Emulator.await(100, () -> "B".equals(g.enteredName)));
        Emulator.key(-2, -6); // K
        assertTrue(Emulator.await(100, () -> "BK".equals(g.enteredName)));
        Emulator.key(-2, -2, -2, -6); // SPC
        assertTrue(Emulator.await(100, () -> "BK ".equals(g.enteredName)));
        Emulator.key(-4, -6, -7); // RUB takes off the space alone, DONE
        assertTrue(Emulator.await(100, () -> g.gameState == 36));
        // The score is stored as a big-endian 16-bit value in bytes 10 and 11 of record 1: 500 is
        // 0x01F4, bytes 1 and 244.
        assertEquals(500, ((record(1)[10] & 255) << 8) | (record(1)[11] & 255));
        // Names take six space-padded bytes from offset 30 of record 2, so "BK " after the rub is
        // stored as BK and four spaces.
        assertEquals("BK    ", new String(record(2), 30, 6));

        // back to the menu, OPTIONS, RESET HI SCORES, YES: the table is empty at once
        Emulator.key(-7);
        assertTrue(Emulator.await(200, () -> g.gameState == 1 && g.timeLeft > 0));
        Emulator.key(-6);
        assertTrue(Emulator.await(100, () -> g.gameState == 10));
        Emulator.key(-2, -2, -6, -2, -6, -6);
        // The reset runs inside the last key's sync, so the state and the table are checked
        // without a wait.
        assertEquals(61, g.gameState);
        assertEquals(0, g.scores[5]);
        // Record 1 becomes 50 zero bytes.
        assertArrayEquals(new byte[50], record(1));
    }
}
