/*
 * Walks every menu screen outside play by key, checking the state each key sequence reaches and
 * that painting it logs no paint error. Standard output is copied into log before the MIDlet
 * starts, so the emulator's messages about paint errors and the MIDlet's end can be searched. go
 * is the single step every screen goes through: keys, state check, forced repaint, log check.
 */
package EvbeLio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import org.junit.Test;

public class MenuTest {
    /**
     * Everything written to standard output since the copy was set up.
     */
    static final ByteArrayOutputStream log = new ByteArrayOutputStream();
    static FroggeryCanvas game;

    /** Presses the keys, checks the screen they lead to and paints it: paint must throw nothing. */
    static void go(int state, int... keys) throws InterruptedException {
        Emulator.key(keys);
        assertEquals(state, game.gameState);
        // Forces a repaint and waits for it, so any paint error is logged before the check.
        Emulator.pixel(0, 0);
        assertFalse(log.toString(), log.toString().contains("Error in paint"));
    }

    @Test
    public void everyScreenOutsidePlayOpensFromItsKeyPaintsAndReturns() throws Exception {
        PrintStream out = System.out;
        // Each byte goes to log and on to the original standard output; the PrintStream flushes
        // automatically.
        System.setOut(new PrintStream(new OutputStream() {
            public synchronized void write(int b) {
                log.write(b);
                out.write(b);
            }
        }, true));
        game = Emulator.start();
        go(6);
        go(7, '1');
        go(8, '1');
        go(8, -2);
        assertEquals(2, game.modeCursor);
        go(9, -1, -6);
        // INSTRUCTIONS: the first page is long, so the dial scrolls it; NEXT, then BACK to the menu
        go(46, -2, -6);
        go(46, -2);
        // One step down scrolls the long first page by 13; one step up takes it back to 0.
        assertEquals(13, game.textScroll);
        go(46, -1);
        assertEquals(0, game.textScroll);
        go(14, -6);
        go(9, -7);
        assertEquals(999, game.sequencePos);
        // OPTIONS: the middle dial, ARE YOU SURE? and SOUND OPTIONS
        go(61, -2, -6);
        go(61, -6);
        assertFalse(game.middleDialEnabled);
        go(62, -2, -6);
        go(61, -7);
        go(97, -2, -2, -6);
        go(97, -6);
        assertFalse(game.soundOn);
        go(61, -7);
        go(9, -7);
        // HI SCORES: title in glyphs, a colour bar behind the first row
        go(36, -2, -6);
        assertEquals(0x4C6DBF, Emulator.pixel(60, 15));
        assertEquals(0x51BF4C, Emulator.pixel(3, 59));
        go(9, -7);
        go(60, -2, -6);
        go(9, -7);
        go(80, -1, -1, -1, -1, -6);
        go(80, -2);
        assertEquals(2, game.difficultyCursor);
        go(9, -7);
        // with RESUME GAME listed every later item moves down one: the sixth is VISIT US
        game.resumeAvailable = true;
        go(60, -2, -2, -2, -2, -2, -6);
        go(9, -7);
        // CHANGE MODE, then QUIT ends the MIDlet
        go(8, -7);
        // Leaving for the mode menu clears resumeAvailable.
        assertFalse(game.resumeAvailable);
        Emulator.key(-2, -2, -2, -6);
        // QUIT stops the game loop at once; the emulator's destroy message follows within 40
        // ticks.
        assertFalse(game.running);
        assertTrue(Emulator.await(40, () -> log.toString().contains("Destroying app")));
    }
}
