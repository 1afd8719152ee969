/*
 * Runs with the game thread live and reads the private bgmPlayer by reflection, polling because
 * the thread changes the player on its own schedule. waitFor polls up to 100 times at 50 ms, about
 * five seconds, and reports whether the player reached or left STARTED; waitForScreen polls
 * screenState the same way and asserts. The test walks through menu, play, hide and show, the
 * in-game menu, and play with music off, then sets the player to null to check that the game still
 * runs without one.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.media.Player;

import org.junit.Test;

/** Runs with the game thread going, as a player would hear it. */
public class MusicTest {
    private static boolean waitFor(Player player, boolean started) throws Exception {
        for (int i = 0; i < 100; i++) {
            if ((player.getState() == Player.STARTED) == started) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    private static void waitForScreen(int state) throws Exception {
        for (int i = 0; i < 100 && GameScreen.screenState != state; i++) {
            Thread.sleep(50);
        }
        assertEquals(state, GameScreen.screenState);
    }

    @Test
    public void backMidLoopsInPlayOnlyWhileSwitchedOnAndShown() throws Exception {
        GameScreen screen = GameDriver.launch();
        Field field = GameScreen.class.getDeclaredField("bgmPlayer");
        field.setAccessible(true);
        Player player = (Player) field.get(screen);
        screen.keyPressed('1');
        waitForScreen(3);
        assertTrue("silent on the menu", waitFor(player, false));
        screen.keyPressed(GameDriver.ACTION);
        waitForScreen(8);
        assertTrue("plays in the level", waitFor(player, true));

        screen.hideNotify();
        assertTrue("stops while hidden", waitFor(player, false));
        screen.showNotify();
        assertTrue("resumes when shown", waitFor(player, true));

        screen.keyPressed(GameDriver.ACTION);
        waitForScreen(9);
        assertTrue("stops in the in-game menu", waitFor(player, false));
        GameScreen.musicOn[0] = false;
        screen.keyPressed(GameDriver.ACTION);
        waitForScreen(8);
        // The 300 ms pause gives the thread time to start the player if it would, since
        // waitFor(false) succeeds at once on a player that is still stopped.
        Thread.sleep(300);
        assertTrue("stays off when switched off", waitFor(player, false));

        // as on a phone where back.mid can't be played: the game goes on without music
        field.set(screen, null);
        GameScreen.musicOn[0] = true;
        screen.hideNotify();
        screen.showNotify();
        screen.keyPressed(GameDriver.ACTION);
        waitForScreen(9);
    }
}
