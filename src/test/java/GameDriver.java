import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/**
 * Starts the real MIDlet once per test JVM through MicroEmulator's headless launcher, then drives
 * its canvas: keys go to keyPressed/keyReleased, and a tick is what the game thread does on one
 * pass (updateFrame, handleInput, paint).
 */
final class GameDriver {
    static final int ACTION = -6, BACK = -7, STAR = 42;
    static GameScreen screen;
    private static Graphics graphics;

    private GameDriver() {
    }

    static GameScreen launch() throws Exception {
        if (screen == null) {
            Headless.main(new String[] {"--appclassloader", "system", "Persiaprince"});
            long end = System.currentTimeMillis() + 15000;
            while (!(Persiaprince.display != null && Persiaprince.display.getCurrent() instanceof GameScreen
                    && GameScreen.screenState == 2)) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("the splash never showed; screen " + GameScreen.screenState);
                }
                Thread.sleep(20);
            }
            screen = (GameScreen) Persiaprince.display.getCurrent();
        }
        return screen;
    }

    /** Launches, then stops the game thread so that every tick is the test's own. */
    static GameScreen quiet() throws Exception {
        launch();
        GameScreen.running = false;
        screen.gameThread.join(2000);
        screen.random = new Random(7);
        graphics = Image.createImage(GameScreen.screenWidth, GameScreen.screenHeight).getGraphics();
        return screen;
    }

    static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            if (!GameScreen.paused && !GameScreen.statsShown) {
                screen.updateFrame();
            }
            screen.handleInput();
            screen.paint(graphics);
        }
    }

    /** Presses a key, lets one tick see it, and releases it. */
    static void tap(int key) {
        screen.keyPressed(key);
        tick(1);
        screen.keyReleased(key);
    }

    /** From the main menu, picks its first entry and ticks through the level load into play. */
    static void newGame() {
        screen.setScreen(3);
        tap(ACTION);
        for (int i = 0; i < 40 && GameScreen.screenState != 8; i++) {
            tick(1);
        }
    }

    static int count(boolean[] flags) {
        int n = 0;
        for (int i = 0; i < flags.length; i++) {
            n += flags[i] ? 1 : 0;
        }
        return n;
    }

    static int count(int[] types) {
        int n = 0;
        for (int i = 0; i < types.length; i++) {
            n += types[i] != 0 ? 1 : 0;
        }
        return n;
    }
}
