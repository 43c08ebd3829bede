/*
 * Starts the MIDlet and checks its first screen: the canvas is running, startApp has returned, the
 * title state is shown and painted, and the next tick takes up a queued state.
 */
package EvbeLio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GameStartTest {
    @Test
    public void midletShowsTheTitleScreenWhileTheTickRuns() throws Exception {
        FroggeryCanvas game = Emulator.start();
        assertTrue(game.running);
        // startApp hands the game loop to its own thread and returns to the platform
        assertTrue(Emulator.await(20, () -> Thread.getAllStackTraces().values().stream().noneMatch(
                s -> java.util.Arrays.stream(s).anyMatch(f -> f.getMethodName().equals("startApp")))));
        assertEquals(6, game.gameState);
        // Title.png, a flat placeholder of colour 0x388C7E, is drawn at 22,38
        assertTrue(Emulator.await(40, () -> {
            try {
                // The point 30,50 lies 8 and 12 pixels inside the title image drawn at 22,38.
                return Emulator.pixel(30, 50) == 0x388C7E;
            } catch (InterruptedException e) {
                return false;
            }
        }));
        // a tick applies a queued state at its start
        game.queuedState = 6;
        // The queue reads 999 again once a tick has applied the queued state.
        assertTrue(Emulator.await(20, () -> game.queuedState == 999));
    }
}
