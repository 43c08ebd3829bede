/*
 * Plays a crocodile level and checks power-up tokens: a pothole blocks a hop until a REPAIR token
 * is used on it, a SHIELD token gives charges and plays its sound, and from level 5 the albatross
 * comes for a frog that stays on one row. Levels and spawn chances are set by hand so the tokens
 * appear within the short waits, and each token is then moved next to the frog. Everything happens
 * on the row above the frog and the columns beside it.
 */
package EvbeLio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nokia.mid.sound.Sound;
import org.junit.Test;

public class PowerUpTest {
    static FroggeryCanvas.Lane laneAt(FroggeryCanvas g, int row) {
        // Counts row down over revealed lanes only, so row 0 is the first revealed lane; returns
        // null when there are fewer.
        for (FroggeryCanvas.Lane l : g.lanes) if (l.revealed && row-- == 0) return l;
        return null;
    }

    static int tokenPixels(int x0, int y0) throws InterruptedException {
        int n = 0;
        int[] screen = Emulator.screen();
        for (int x = x0; x < x0 + 20; x++)
            for (int y = y0; y < y0 + 20; y++) if (screen[y * 176 + x] == 0x8C5B5B) n++; // powerups.png
        return n;
    }

    @Test
    public void spawnedTokensApplyTheirPowerAndRepairOpensAPothole() throws Exception {
        FroggeryCanvas g = Emulator.start();
        // title, splash, CROCODILE in the mode menu, START NEW GAME, difficulty
        for (int[] step : new int[][] {{-5, 7}, {-5, 8}, {-2, 8}, {-6, 10}, {-6, 80}, {-6, 1}}) {
            Emulator.key(step[0]);
            assertTrue("state " + step[1], Emulator.await(20, () -> g.gameState == step[1]));
        }
        // paint loads the level; pixel() repaints in case the game loop's repaints are lost
        assertTrue(Emulator.await(40, () -> {
            try { Emulator.pixel(0, 0); } catch (InterruptedException e) { }
            return g.stageLoaded[1];
        }));
        int row = g.frogGridRow - 1, col = g.frogGridCol; // the road lane above the frog, emptied
        FroggeryCanvas.Lane lane = laneAt(g, row);
        // The lane's cars are killed and stopped, so only the pothole can stop the frog.
        for (FroggeryCanvas.Vehicle v : lane.slotItems) if (v != null) { v.alive = false; v.velocity = 0; }

        // a pothole above the frog blocks the hop
        lane.potholes[col] = true;
        Emulator.key(-1);
        // After 400 ms the frog must still be on its row, one below the pothole.
        Thread.sleep(400);
        assertEquals(row + 1, g.frogGridRow);

        // from level 6 slot 1 spawns a REPAIR token; taken, it opens the pothole to the frog
        g.level = 6;
        g.repairSpawnChance[1] = 1;
        assertTrue(Emulator.await(20, () -> g.powerUps[1].alive && g.powerUps[1].type == 14));
        g.level = 1;
        // The token goes one column right of the pothole, so a hop right then a hop up takes it.
        g.powerUps[1].row = row;
        g.powerUps[1].col = col + 1;
        Emulator.key(-4);
        assertTrue(Emulator.await(20, () -> g.frogGridCol == col + 1));
        Emulator.key(-1);
        assertTrue(Emulator.await(20, () -> g.repairTokens == 1 && g.frogGridRow == row));
        Emulator.key(-3);
        // Hopping left into the pothole's cell uses the token and clears the pothole.
        assertTrue(Emulator.await(20, () -> g.frogGridCol == col && g.repairTokens == 0));
        assertFalse(lane.potholes[col]);
        // the taken token was erased from the road
        assertEquals(0, tokenPixels((col + 1) * 22 + 2, row * 26 + 6 - g.cameraTop));

        // the game spawns a SHIELD token in slot 0; put left of the frog, one hop takes it
        g.powerUpOdds[1][0] = new int[][] {{12, 100}};
        g.slot0SpawnChance[1] = 1;
        assertTrue(Emulator.await(20, () -> g.powerUps[0].alive));
        g.slot0SpawnChance[1] = 300;
        g.powerUps[0].row = row;
        g.powerUps[0].col = col - 1;
        Emulator.key(-3);
        // four shield charges, and powerup.ott plays
        assertTrue(Emulator.await(20, () -> g.shieldCharges == 4 && g.powerUpSound.getState() == Sound.SOUND_PLAYING));
        assertFalse(g.powerUps[0].alive);
        Thread.sleep(500);
        // Half a second later the shield still holds charges, with nothing hitting the frog.
        assertTrue("the shield keeps its charges", g.shieldCharges > 0);

        // from level 5, staying on one row brings the albatross across it, and it takes the frog
        Emulator.key(-2);
        g.level = 5;
        assertTrue(Emulator.await(200, () -> g.albatrossActive));
        // The albatross flies across the frog's own row.
        assertEquals(g.frogGridRow, g.albatrossRow);
        assertTrue(Emulator.await(60, () -> g.caught));
    }
}
