/*
 * Exercises the main menu with the game thread stopped. toMenu clears playing and paused and opens
 * state 3 before each test, because earlier tests in this JVM may leave a game running or the
 * canvas paused. Keys '2' and '8' move a highlight that wraps over four entries, ACTION opens the
 * highlighted entry, and BACK returns from settings and help to whichever menu opened them.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

public class MenuTest {
    private GameScreen screen;

    @Before
    public void toMenu() throws Exception {
        screen = GameDriver.quiet();
        GameScreen.playing = false;
        // the exit test hides the canvas, which pauses it
        GameScreen.paused = false;
        screen.setScreen(3);
    }

    @Test
    public void twoAndEightMoveTheHighlightAndWrap() {
        // '8' steps 0 to 1, two '2's go to 0 and then wrap to 3, and '8' wraps 3 back to 0.
        GameDriver.tap('8');
        assertEquals(1, GameScreen.menuIndex);
        GameDriver.tap('2');
        GameDriver.tap('2');
        assertEquals(3, GameScreen.menuIndex);
        GameDriver.tap('8');
        assertEquals(0, GameScreen.menuIndex);
    }

    @Test
    public void settingsToggleMusicAndBackReturnsWhereItCameFrom() {
        GameDriver.tap('8');
        GameDriver.tap(GameDriver.ACTION);
        assertEquals(4, GameScreen.screenState);
        GameDriver.tap(GameDriver.ACTION);
        assertFalse(GameScreen.musicOn[0]);
        GameDriver.tap('5');
        assertTrue(GameScreen.musicOn[0]);
        GameDriver.tap(GameDriver.BACK);
        assertEquals(3, GameScreen.screenState);

        // In play, ACTION opens the in-game menu, state 9, whose third entry, two '8's down, is
        // settings; BACK from there goes back to state 9, not the main menu.
        GameDriver.newGame();
        GameDriver.tap(GameDriver.ACTION);
        assertEquals(9, GameScreen.screenState);
        GameDriver.tap('8');
        GameDriver.tap('8');
        GameDriver.tap(GameDriver.ACTION);
        assertEquals(4, GameScreen.screenState);
        GameDriver.tap(GameDriver.BACK);
        assertEquals(9, GameScreen.screenState);
    }

    @Test
    public void helpHasFivePagesAndBackReturns() {
        GameDriver.tap('8');
        GameDriver.tap('8');
        GameDriver.tap(GameDriver.ACTION);
        assertEquals(10, GameScreen.screenState);
        // Six '8's over five pages stop at page 4 instead of wrapping, and '2' steps back one.
        for (int i = 0; i < 6; i++) {
            GameDriver.tap('8');
        }
        assertEquals(4, GameScreen.helpPage);
        GameDriver.tap('2');
        assertEquals(3, GameScreen.helpPage);
        GameDriver.tap(GameDriver.BACK);
        assertEquals(3, GameScreen.screenState);
    }

    @Test
    public void startBonusSequenceGivesSixSkillPoints() {
        // Entered on the menu, this key sequence leaves skillPoints at 6 in the next new game.
        int[] keys = {'0', '4', '0', '6', '0', '6'};
        for (int i = 0; i < keys.length; i++) {
            GameDriver.tap(keys[i]);
        }
        GameDriver.newGame();
        assertEquals(8, GameScreen.screenState);
        assertEquals(6, GameScreen.skillPoints);
    }

    @Test
    public void exitEntryEndsTheMidlet() {
        Object midlet = screen.midlet;
        // '2' from the first entry wraps to the last, index 3, which ends the MIDlet.
        GameDriver.tap('2');
        assertEquals(3, GameScreen.menuIndex);
        GameDriver.tap(GameDriver.ACTION);
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }
}
