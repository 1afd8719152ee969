import com.fourthpass.billing.midp.TrialOnLaunches;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * This is the main class of the Prince of Persia game.
 * It creates the display and the game screen,
 * and shows the game screen once the trial check has passed.
 */
public class Persiaprince extends MIDlet {
    private GameScreen canvas;
    public static Display display;
    /** Keep the trial starting status */
    private static boolean trialStarted = false;

    /**
     * Constructor of the class
     */
    public Persiaprince() {
        // Get the display and create the game screen.
        display = Display.getDisplay(this);
        canvas = new GameScreen(display, this);
    }
    /**
     * Checks the trial on the first start, then shows the game screen.
     */
    protected void startApp() throws javax.microedition.midlet.MIDletStateChangeException {
        // Check if trial version
        if (!trialStarted){
            // Runs only while trialStarted is false, so the launch check happens once per loaded
            // class; a resume after pauseApp skips it.
            boolean hasExpired = TrialOnLaunches.expirationOnLaunches(this);
            if (hasExpired) {
                // An expired trial returns without setting any screen, so the game screen never
                // appears.
                return;
            } else {
                // Set before showing the screen so later startApp calls go straight to
                // showGameScreen.
                trialStarted = true;
                TrialOnLaunches.setIsCheckedExpiration();
            }
        }
        // If trial is valid or licensed, load the canvas
        showGameScreen();
    }
    public final void pauseApp() {}
    public final void destroyApp(boolean unconditional) throws javax.microedition.midlet.MIDletStateChangeException {}
    public final void showGameScreen() throws javax.microedition.midlet.MIDletStateChangeException{
        Display.getDisplay(this).setCurrent(canvas);
    }
}
