/*
 * Plays a level from its script through the boss fight with the game thread stopped, so the test
 * runs every tick and can pin GameScreen statics such as cooldown between ticks. playTheScript
 * runs the script until battleStage turns 1, and bombTheBoss ends the fight with one bomb; the
 * tests chain them after newGame or after a fourth-level start. The death test also checks that
 * newGame after die resets playing, gameOver, energy and deathStage.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class BossTest {
    private GameScreen screen;

    @Before
    public void launch() throws Exception {
        // quiet stops the game thread and reseeds random with 7, so the game's random draws repeat
        // from run to run.
        screen = GameDriver.quiet();
    }

    /** Ticks with the player out of harm's way until the level script has ended. */
    private static void playTheScript() {
        // The 2500-tick cap makes a script that never ends fail the assertion below instead of
        // hanging; a nonzero cooldown blocks damage, as PlayTest's damage test shows.
        for (int i = 0; i < 2500 && GameScreen.battleStage == 0; i++) {
            GameScreen.cooldown = 2;
            GameDriver.tick(1);
        }
        assertEquals(1, GameScreen.battleStage);
    }

    /** Leaves every part of the boss one hit point and drops a bomb on it. */
    private static void bombTheBoss() {
        // Boss parts 0 to 4 are left at 1 hp, so one bomb hit on each is enough.
        for (int i = 0; i < 5; i++) {
            GameScreen.bossHp[i] = 1;
        }
        GameScreen.bombCount = 10;
        // Key '0' fires only with 10 bombs or more; the loop stops as soon as the defeat moves the
        // screen off state 8, or after 60 ticks.
        GameDriver.tap('0');
        for (int i = 0; i < 60 && GameScreen.screenState == 8; i++) {
            GameScreen.cooldown = 2;
            GameDriver.tick(1);
        }
    }

    @Test
    public void theWarningBlinksThenTheBossFightsAndBeatingItLoadsTheNextLevel() {
        GameDriver.newGame();
        playTheScript();
        // After ten ticks of the warning, battleStage is still 1 and blinkTick is 10; ten more
        // bring stage 2 with boss type 1 and its first three parts alive.
        GameScreen.cooldown = 2;
        GameDriver.tick(10);
        assertEquals(1, GameScreen.battleStage);
        assertEquals(10, GameScreen.blinkTick);
        GameDriver.tick(10);
        assertEquals(2, GameScreen.battleStage);
        assertEquals(1, GameScreen.bossType[0]);
        assertTrue(GameScreen.bossAlive[0] && GameScreen.bossAlive[1] && GameScreen.bossAlive[2]);

        // State 7 with levelNumber 2 means the next level is loading; 30 ticks finish it, filling
        // backgroundImages[1] and bossImages[9].
        bombTheBoss();
        assertEquals(7, GameScreen.screenState);
        assertEquals(2, GameScreen.levelNumber);
        GameDriver.tick(30);
        assertEquals(8, GameScreen.screenState);
        assertNotNull(GameScreen.backgroundImages[1]);
        assertNotNull(GameScreen.bossImages[9]);
    }

    @Test
    public void beatingLevelFoursBossShowsTheEndAndActionReturnsToTheMenu() {
        screen.setScreen(3);
        GameDriver.tap(GameDriver.ACTION);
        // levelNumber is set while the load runs, so the level that finishes loading is the fourth
        // and its boss is type 4.
        GameScreen.levelNumber = 4;
        GameDriver.tick(30);
        assertEquals(8, GameScreen.screenState);
        playTheScript();
        GameDriver.tick(20);
        assertEquals(4, GameScreen.bossType[0]);

        bombTheBoss();
        // The fourth boss leads to state 13 instead of a level load, and ACTION there returns to
        // the menu, state 3.
        assertEquals(13, GameScreen.screenState);
        GameDriver.tap(GameDriver.ACTION);
        assertEquals(3, GameScreen.screenState);
    }

    /** Lets one enemy shot reach a player with one energy left, then ticks toward the menu. */
    private void die() {
        // At dodgeOdds 1 a shot is dodged, as PlayTest shows; at the maximum it lands, and with
        // cooldown 0 and one energy it kills.
        GameScreen.dodgeOdds = Integer.MAX_VALUE;
        GameScreen.cooldown = 0;
        GameScreen.energy = 1;
        screen.spawnShot(0, GameScreen.playerX, GameScreen.playerY, 0, 0);
        GameDriver.tick(1);
        assertFalse(GameScreen.playing);
        GameDriver.tick(60);
        assertEquals("the game-over text stays before the menu", 8, GameScreen.screenState);
        assertTrue(GameScreen.gameOver);
        GameDriver.tick(10);
        assertEquals(3, GameScreen.screenState);
    }

    @Test
    public void deathExplodesShowsGameOverThenTheMenuAndANewGameStartsClean() {
        GameDriver.newGame();
        die();
        // The second die checks that the reset game can be lost the same way.
        GameDriver.newGame();
        assertEquals(8, GameScreen.screenState);
        assertTrue(GameScreen.playing);
        assertFalse(GameScreen.gameOver);
        assertEquals(GameScreen.maxEnergy, GameScreen.energy);
        assertEquals(0, GameScreen.deathStage);
        die();
    }
}
