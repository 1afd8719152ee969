/*
 * Checks that BACK on the menu ends the MIDlet: '1' passes the splash, and after BACK the current
 * MIDlet is no longer this screen's.
 */
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {
    @Test
    public void backOnTheMenuEndsTheMidlet() throws Exception {
        GameScreen screen = GameDriver.quiet();
        GameDriver.tap('1');
        assertSame(screen.midlet, MIDletBridge.getCurrentMIDlet());
        GameDriver.tap(GameDriver.BACK);
        assertNotSame(screen.midlet, MIDletBridge.getCurrentMIDlet());
    }
}
