/*
 * Checks the first launch: the screen is current with its title, splash and box images loaded, the
 * splash holds through 25 quiet ticks, and any key then opens the menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LaunchTest {
    @Test
    public void launchLoadsTitleShowsSplashAndAnyKeyShowsMenu() throws Exception {
        GameScreen screen = GameDriver.launch();
        assertSame(screen, Persiaprince.display.getCurrent());
        assertNotNull(GameScreen.titleImage);
        assertNotNull(GameScreen.splashImage);
        assertNotNull(GameScreen.boxImage);
        GameDriver.quiet();
        GameDriver.tick(25);
        assertEquals(2, GameScreen.screenState);
        assertTrue("the box and prompt follow the splash", GameScreen.splashFrames >= 20);
        // keyPressed alone changes the state; no tick is needed.
        screen.keyPressed('7');
        assertEquals(3, GameScreen.screenState);
    }
}
