/*
 * Checks that startApp shows nothing once the trial is used up. The loop records launches until
 * TRIAL_LAUNCHES are counted, reflection clears the private trialStarted flag, and another Form is
 * made current. After startApp that Form is still shown and trialStarted is still false.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Form;

import org.junit.Test;

import com.fourthpass.billing.midp.TrialOnLaunches;

public class TrialTest {
    @Test
    public void expiredTrialSetsNoScreen() throws Exception {
        GameScreen screen = GameDriver.launch();
        Persiaprince midlet = screen.midlet;
        // this JVM's first launch used one; use up the rest as later launches would
        for (int i = 1; i < TrialOnLaunches.TRIAL_LAUNCHES; i++) {
            TrialOnLaunches.setIsCheckedExpiration();
        }
        Field started = Persiaprince.class.getDeclaredField("trialStarted");
        started.setAccessible(true);
        started.setBoolean(null, false);
        Form other = new Form("other");
        Persiaprince.display.setCurrent(other);
        Thread.sleep(300);
        midlet.startApp();
        Thread.sleep(300);
        assertSame(other, Persiaprince.display.getCurrent());
        assertFalse(started.getBoolean(null));
    }
}
