package EvbeLio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nokia.mid.sound.Sound;
import org.junit.Test;

public class PowerUpTest {
    static FroggeryCanvas.Lane laneAt(FroggeryCanvas g, int row) {
        for (FroggeryCanvas.Lane l : g.lanes) if (l.flip && row-- == 0) return l;
        return null;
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
        int row = g.activeLanes - 1, col = g.frogRowCur; // the road cell above the frog
        FroggeryCanvas.Lane lane = laneAt(g, row);
        for (FroggeryCanvas.Vehicle v : lane.slotItems) if (v != null) v.alive = false;

        // the game spawns a SHIELD token in slot 0; moved above the frog, one hop takes it
        g.levelFrames[1][0] = new int[][] {{12, 100}};
        g.levelStarts[1] = 1;
        assertTrue(Emulator.await(20, () -> g.enemies[0].alive));
        g.levelStarts[1] = 300;
        g.enemies[0].row = row;
        g.enemies[0].col = col;
        Emulator.key(-1);
        assertTrue(Emulator.await(20, () -> g.bonusTimer2 == 4)); // four shield charges
        assertFalse(g.enemies[0].alive);
        assertEquals(Sound.SOUND_PLAYING, g.landSound.getState()); // powerup.ott
        Thread.sleep(500);
        assertTrue("the shield keeps its charges", g.bonusTimer2 > 0);

        // a pothole left of the frog blocks the hop
        lane.slotLanes[col - 1] = true;
        Emulator.key(-3);
        Thread.sleep(400);
        assertEquals(col, g.frogRowCur);

        // from level 6 slot 1 spawns a REPAIR token; taken on the right, it opens the pothole
        g.level = 6;
        g.idleChance[1] = 1;
        assertTrue(Emulator.await(20, () -> g.enemies[1].alive && g.enemies[1].type == 14));
        g.level = 1;
        g.enemies[1].row = row;
        g.enemies[1].col = col + 1;
        Emulator.key(-4);
        assertTrue(Emulator.await(20, () -> g.blockedCount == 1));
        Emulator.key(-3);
        assertTrue(Emulator.await(20, () -> g.frogRowCur == col));
        Emulator.key(-3);
        assertTrue(Emulator.await(20, () -> g.frogRowCur == col - 1 && g.blockedCount == 0));
        assertFalse(lane.slotLanes[col - 1]);
    }
}
