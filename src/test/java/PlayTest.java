/*
 * Covers play on one level with the game thread stopped: movement, auto-fire and the script's
 * waves, hits on enemies and on the player, bottles, charged orbs, the bomb, stat spending, pause
 * and the in-game menu. Each test starts with newGame, or from the menu, and sets GameScreen
 * statics such as cooldown, dodgeOdds, energy or points before ticking. Some tests call
 * updateFrame alone to check one step of the update without handleInput or paint. slotOf finds an
 * enemy spawned by type.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class PlayTest {
    private GameScreen screen;

    @Before
    public void launch() throws Exception {
        screen = GameDriver.quiet();
    }

    /**
     * Searches the first 20 slots and returns the lowest one with that type, so with two enemies
     * of one type it finds the lower slot.
     */
    private static int slotOf(int type) {
        for (int i = 0; i < 20; i++) {
            if (GameScreen.enemyType[i] == type) {
                return i;
            }
        }
        throw new AssertionError("no enemy of type " + type);
    }

    @Test
    public void newGameLoadsTheLevelImagesBehindAProgressBarThenPlays() {
        // Right after ACTION the state is 7; after 10 ticks loadIndex is past 5, and 20 more reach
        // play. Level one fills bossImages up to index 5 and leaves 6 empty.
        screen.setScreen(3);
        GameDriver.tap(GameDriver.ACTION);
        assertEquals(7, GameScreen.screenState);
        GameDriver.tick(10);
        assertEquals(7, GameScreen.screenState);
        assertTrue(GameScreen.loadIndex > 5);
        GameDriver.tick(20);
        assertEquals(8, GameScreen.screenState);
        assertTrue(GameScreen.playing);
        assertNotNull(GameScreen.backgroundImages[0]);
        assertNotNull(GameScreen.bossImages[5]);
        assertNull(GameScreen.bossImages[6]);
    }

    @Test
    public void playMovesFiresAndTheScriptSendsWavesFromTheEdgesThatFire() {
        GameDriver.newGame();
        int x = GameScreen.playerX;
        int y = GameScreen.playerY;
        // Holding '4' for two ticks moves 3 left per tick, 6 in all; one tick of '9' moves 3 right
        // and 3 down, from x - 6 to x - 3.
        screen.keyPressed('4');
        GameDriver.tick(2);
        screen.keyReleased('4');
        assertEquals(x - 6, GameScreen.playerX);
        screen.keyPressed('9');
        GameDriver.tick(1);
        screen.keyReleased('9');
        assertEquals(x - 3, GameScreen.playerX);
        assertEquals(y + 3, GameScreen.playerY);

        // Waits at most 60 ticks for the first enemy; by then auto-fire has pellets out, and slot
        // 0's enemy is still right of the screen.
        for (int i = 0; i < 60 && GameDriver.count(GameScreen.enemyType) == 0; i++) {
            GameDriver.tick(1);
        }
        assertTrue("auto-fire", GameDriver.count(GameScreen.pelletActive) > 0);
        assertTrue("the first wave enters off the right edge", GameScreen.enemyX[0] > GameScreen.screenWidth);
        // cooldown is held at 2 so enemy shots can't hurt the player while the test waits up to 60
        // ticks for the wave to fire.
        for (int i = 0; i < 60 && GameDriver.count(GameScreen.shotActive) == 0; i++) {
            GameScreen.cooldown = 2;
            GameDriver.tick(1);
        }
        assertTrue("the wave fires", GameDriver.count(GameScreen.shotActive) > 0);
    }

    @Test
    public void barsRefillDodgesShowAMessageAndExperienceLevelsUp() {
        GameDriver.newGame();
        // Over 110 ticks energy rises from 5 to 6 and bombs from 0 to 1.
        GameScreen.energy = 5;
        GameScreen.bombCount = 0;
        for (int i = 0; i < 110; i++) {
            GameScreen.cooldown = 2;
            GameDriver.tick(1);
        }
        assertEquals(6, GameScreen.energy);
        assertEquals(1, GameScreen.bombCount);

        // With cooldown 0 the shot could hurt, but dodgeOdds 1 dodges it: energy stays 6 and
        // messageTimer is set to 4.
        GameScreen.cooldown = 0;
        GameScreen.dodgeOdds = 1;
        screen.spawnShot(0, GameScreen.playerX, GameScreen.playerY, 0, 0);
        GameDriver.tick(1);
        assertEquals(6, GameScreen.energy);
        assertEquals(4, GameScreen.messageTimer);

        // 49 experience from 0 does not level up; 3 more make 52, which levels up and leaves 2, so
        // the threshold here is 50. The level-up adds 5 attribute points, leaves skillPoints at 1
        // and sets messageTimer to 15.
        int points = GameScreen.attributePoints;
        GameScreen.experience = 0;
        screen.addExperience(49);
        assertEquals(points, GameScreen.attributePoints);
        screen.addExperience(3);
        assertEquals(2, GameScreen.experience);
        assertEquals(points + 5, GameScreen.attributePoints);
        assertEquals(1, GameScreen.skillPoints);
        assertEquals(15, GameScreen.messageTimer);
    }

    @Test
    public void shotsHitEnemiesWhichDieAndFreeTheirSlot() {
        GameDriver.newGame();
        // Enemy type 7 is spawned at (88, 60); a pellet spawned on its position takes one hit
        // point in a single updateFrame.
        screen.spawnEnemy(7, 88, 60, 0);
        int slot = slotOf(7);
        int hp = GameScreen.enemyHp[slot];
        screen.spawnPellet(0, 0, 0, GameScreen.enemyX[slot], GameScreen.enemyY[slot]);
        screen.updateFrame();
        assertEquals(hp - 1, GameScreen.enemyHp[slot]);

        // At 1 hp the next hit kills it: enemyAlive clears and experience gains 5, and within 5
        // more ticks the slot is freed, type 0.
        GameScreen.enemyHp[slot] = 1;
        int exp = GameScreen.experience;
        screen.spawnPellet(0, 0, 0, GameScreen.enemyX[slot], GameScreen.enemyY[slot]);
        GameDriver.tick(1);
        assertFalse(GameScreen.enemyAlive[slot]);
        assertEquals(exp + 5, GameScreen.experience);
        GameDriver.tick(5);
        assertEquals(0, GameScreen.enemyType[slot]);
    }

    @Test
    public void enemyShotsAndContactHurtThePlayerOnceACooldown() {
        GameDriver.newGame();
        // Two shots on the player in one updateFrame cost one energy in all, leaving 9, and both
        // are removed; once cooldown is cleared, contact with an enemy costs one more.
        GameScreen.dodgeOdds = Integer.MAX_VALUE;
        screen.spawnShot(0, GameScreen.playerX, GameScreen.playerY, 0, 0);
        screen.spawnShot(0, GameScreen.playerX, GameScreen.playerY, 0, 0);
        screen.updateFrame();
        assertEquals(9, GameScreen.energy);
        assertEquals(0, GameDriver.count(GameScreen.shotActive));
        GameScreen.cooldown = 0;
        screen.spawnEnemy(7, GameScreen.playerX, GameScreen.playerY, 0);
        screen.updateFrame();
        assertEquals(8, GameScreen.energy);
    }

    @Test
    public void aKilledEnemyDropsABottleThatGivesAttributePoints() {
        GameDriver.newGame();
        // The enemy is spawned 30 above the player with one hit point, so auto-fire kills it; the
        // loop waits up to 30 ticks for its bottle.
        screen.spawnEnemy(7, GameScreen.playerX, GameScreen.playerY - 30, 1);
        GameScreen.enemyHp[slotOf(7)] = 1;
        for (int i = 0; i < 30 && GameDriver.count(GameScreen.itemActive) == 0; i++) {
            GameScreen.cooldown = 2;
            GameDriver.tick(1);
        }
        assertEquals(1, GameDriver.count(GameScreen.itemActive));
        // Only items 0 and 1 are checked because the count above is 1. The bottle falls 2 per
        // tick, and moving the player onto it collects it for 5 attribute points.
        int item = GameScreen.itemActive[0] ? 0 : 1;
        int y = GameScreen.itemPosY[item];
        GameDriver.tick(1);
        assertEquals("it falls", y + 2, GameScreen.itemPosY[item]);
        int points = GameScreen.attributePoints;
        GameScreen.playerX = GameScreen.itemPosX[item];
        GameScreen.playerY = GameScreen.itemPosY[item];
        GameDriver.tick(1);
        assertFalse(GameScreen.itemActive[item]);
        assertEquals(points + 5, GameScreen.attributePoints);
    }

    @Test
    public void bottlesTwoAndThreeRefillEnergyAndBombs() {
        GameDriver.newGame();
        GameScreen.energy = 2;
        GameScreen.bombCount = 0;
        // Bottles of types 2 and 3 collected in the same tick fill energy and bombs to their
        // maximums.
        screen.spawnItem(2, GameScreen.playerX, GameScreen.playerY);
        screen.spawnItem(3, GameScreen.playerX, GameScreen.playerY);
        GameDriver.tick(1);
        assertEquals(GameScreen.maxEnergy, GameScreen.energy);
        assertEquals(GameScreen.maxBombCount, GameScreen.bombCount);
    }

    @Test
    public void holdingFiveOverTwentyTicksLaunchesTheOrbsAndAShortHoldDoesNot() {
        GameDriver.newGame();
        // With statValues[5] at 2, a 5-tick hold leaves chargeTimer at 0 and launches nothing,
        // while a 22-tick hold passes 20 and sets fireMode 2, and on release launches 2 orbs.
        GameScreen.statValues[5] = 2;
        screen.keyPressed('5');
        GameDriver.tick(5);
        screen.keyReleased('5');
        GameDriver.tick(1);
        assertEquals(0, GameScreen.chargeTimer);
        assertFalse(screen.orbsFlying);

        screen.keyPressed('5');
        GameDriver.tick(22);
        assertTrue("the sprite flashes", GameScreen.chargeTimer > 20);
        assertEquals(2, GameScreen.fireMode);
        screen.keyReleased('5');
        GameDriver.tick(1);
        assertTrue(screen.orbsFlying);
        assertEquals(2, GameScreen.orbCount);
        GameDriver.tick(10);
        // Ten ticks later, at least one of the 50 pellets is active with pelletPhase 6 or more,
        // which this test counts as an orb shot.
        boolean orbShot = false;
        for (int i = 0; i < 50; i++) {
            orbShot |= GameScreen.pelletActive[i] && GameScreen.pelletPhase[i] >= 6;
        }
        assertTrue(orbShot);
    }

    @Test
    public void bombNeedsTenAndHitsEveryEnemy() {
        GameDriver.newGame();
        screen.spawnEnemy(7, 40, 40, 0);
        screen.spawnEnemy(6, 140, 40, 0);
        int big = slotOf(7);
        int twin = slotOf(6);
        int hp = GameScreen.enemyHp[big];
        int hp2 = GameScreen.enemyHp[twin];
        // With 9 bombs '0' does nothing. With 10 it empties bombCount and sets fireMode 1, and
        // within 30 ticks both enemies lose hp while fireMode and bombActive are cleared.
        GameScreen.bombCount = 9;
        GameDriver.tap('0');
        assertEquals(9, GameScreen.bombCount);
        assertEquals(0, GameScreen.fireMode);

        GameScreen.bombCount = 10;
        GameDriver.tap('0');
        assertEquals(0, GameScreen.bombCount);
        assertEquals(1, GameScreen.fireMode);
        GameDriver.tick(30);
        assertTrue(GameScreen.enemyHp[big] < hp);
        assertTrue(GameScreen.enemyHp[twin] < hp2);
        assertEquals(0, GameScreen.fireMode);
        assertFalse(GameScreen.bombActive);
    }

    @Test
    public void statsSpendPointsAndStarAppliesThem() {
        GameDriver.newGame();
        // STAR opens the stats and '8' moves to stat 1. A 45-tick hold of '5' spends one point, 39
        // to 40, and a tap spends one more, so points drop from 40 to 38. Four more '8's reach
        // stat 5, which is paid from skillPoints: the second tap finds none left, so the stat
        // stays at 1. STAR then closes the stats with dodgeOdds 8 and moveStep 5.
        GameScreen.attributePoints = 40;
        GameScreen.skillPoints = 1;
        GameDriver.tap(GameDriver.STAR);
        assertTrue(GameScreen.statsShown);
        GameDriver.tap('8');
        GameScreen.statValues[1] = 39;
        screen.keyPressed('5');
        GameDriver.tick(45);
        screen.keyReleased('5');
        assertEquals("a held 5 spends one point", 40, GameScreen.statValues[1]);
        GameDriver.tap('5');
        assertEquals(41, GameScreen.statValues[1]);
        assertEquals(38, GameScreen.attributePoints);
        for (int i = 0; i < 4; i++) {
            GameDriver.tap('8');
        }
        GameDriver.tap('5');
        GameDriver.tap('5');
        assertEquals(1, GameScreen.statValues[5]);
        assertEquals(0, GameScreen.skillPoints);
        GameDriver.tap(GameDriver.STAR);
        assertFalse(GameScreen.statsShown);
        assertEquals(8, GameScreen.dodgeOdds);
        assertEquals(5, GameScreen.moveStep);
    }

    @Test
    public void backPausesAndActionOpensTheInGameMenu() {
        // BACK pauses, and animTick stays frozen over 5 ticks because tick skips updateFrame while
        // paused. ACTION opens the in-game menu, state 9; its second entry opens help, state 10;
        // BACK returns to 9 and ACTION resumes play. Then ACTION, '2' and ACTION quit to the menu
        // with playing cleared.
        GameDriver.newGame();
        GameDriver.tap(GameDriver.BACK);
        assertTrue(GameScreen.paused);
        int ticks = GameScreen.animTick;
        GameDriver.tick(5);
        assertEquals(ticks, GameScreen.animTick);
        GameDriver.tap(GameDriver.BACK);
        assertFalse(GameScreen.paused);

        GameDriver.tap(GameDriver.ACTION);
        assertEquals(9, GameScreen.screenState);
        GameDriver.tap('8');
        GameDriver.tap(GameDriver.ACTION);
        assertEquals(10, GameScreen.screenState);
        GameDriver.tap(GameDriver.BACK);
        assertEquals(9, GameScreen.screenState);
        GameDriver.tap(GameDriver.ACTION);
        assertEquals(8, GameScreen.screenState);
        GameDriver.tap(GameDriver.ACTION);
        GameDriver.tap('2');
        GameDriver.tap(GameDriver.ACTION);
        assertEquals(3, GameScreen.screenState);
        assertFalse(GameScreen.playing);
    }
}
