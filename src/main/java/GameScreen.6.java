import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public final class GameScreen extends FullCanvas implements Runnable, CommandListener {
    private Player bgmPlayer = null;

    public final int fontHeight = Font.getDefaultFont().getHeight();

    public static int screenWidth;

    public static int screenHeight;

    public final int centerX;

    public static boolean musicMuted;

    public Persiaprince game;

    public Thread gameThread;

    // progress through the key-sequence entered on the title screen
    public static int menuSelection;

    public static int centerY;

    public static int screenState;

    public static int fadeAlpha;

    public static int loadIndex;

    public static int keyFlags;

    public static int lastGameAction;

    public static boolean actionPressed;

    public static boolean backPressed;

    public static boolean bombPressed;

    public static boolean attackPressed;

    public static boolean helpShown;

    public static boolean downPressed;

    public static boolean paused;

    public static boolean gameOver;

    public static int menuIndex;

    public static String[] optionItems;

    public static int frame;

    public static String footerLeft;

    public static String footerRight;

    public static String message;

    public static Image[] bossImages;

    public static Image[] arrowImages;

    public static int maxEnergy;

    public static int gravity;

    public static int ammo;

    public static int chargeMax;

    public static int barWidth;

    public static int barScale;

    public static int expLevel;

    public static int moveStep;

    public static int attackPattern;

    public static int attributePoints;

    public static int[] statValues;

    public static int keyState;

    public static int[] statSteps;

    public static boolean[] musicOn;

    public static int levelNumber;

    public static int bonusScore;

    public static int bonus;

    public static int combo;

    public static int currentValue;

    public static int messageTimer;

    public static int animTimer;

    public final void drawLeftText(String text, int x, int y, Graphics graphics) {
        graphics.drawString(text, x, y, 0);
    }

    public final void drawRightText(String text, int x, int y, Graphics graphics) {
        // Shifts left by the text width so the string ends at x.
        graphics.drawString(text, x - graphics.getFont().stringWidth(text), y, 0);
    }

    public final void drawCenteredText(String text, int x, int y, Graphics graphics) {
        // Centres the string on both axes, using the default font height for the vertical offset.
        graphics.drawString(text, x - (graphics.getFont().stringWidth(text) >> 1), y - (fontHeight >> 1), 0);
    }

    public final void drawHCenteredText(String text, int x, int y, Graphics graphics) {
        graphics.drawString(text, x - (graphics.getFont().stringWidth(text) >> 1), y, 0);
    }

    public final void drawIcon(int kind, int x, int y, Graphics graphics) {
        switch (kind) {
            case 0:
            case 1:
                // Kinds 0 and 1 share the same image. Anchor 0x3 centres the image on (x, y), and
                // other kinds draw nothing.
                graphics.drawImage(arrowImages[0], x, y, 0x3);
                return;
            case 2:
                graphics.drawImage(arrowImages[1], x, y, 0x3);
                return;
            case 3:
                graphics.drawImage(arrowImages[2], x, y, 0x3);
                return;
            case 4:
                graphics.drawImage(arrowImages[3], x, y, 0x3);
                return;
        }
    }

    /**
     * Every screen change resets menuIndex and loadIndex and restarts the fade at 32 before any
     * per-screen setup. updateLabels runs last and may switch the screen again.
     */
    public final void setScreen(int screen) {
        screenState = screen;
        menuIndex = 0;
        loadIndex = 0;
        fadeAlpha = 32;
        switch (screen) {
            case 7:
                // Entries are dropped but the array keeps its length, so its images can be
                // released while in state 7.
                for (int i2 = 0; i2 < bossImages.length; ++i2) {
                    bossImages[i2] = null;
                }
                break;
            case 10:
                animTimer = 0;
                break;
            case 12:
                if (combo > 0) {
                    // Bonus is the percentage of combo not covered by currentValue. For example,
                    // combo 40 and currentValue 10 give 75. A combo of zero is handled separately
                    // to avoid dividing by it.
                    bonus = (combo - currentValue) * 100 / combo;
                } else {
                    bonus = 0;
                }
                break;
            default:
                break;
        }
        updateLabels();
    }

    public final void drawStatsScreen(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, screenWidth + 1, screenHeight + 1);
        graphics.setColor(16777215);
        optionItems = (new String[]{"能量", "速度", "油量", "威力",
                "子弹升级", "集气升级", "保险升级", "", "", "", "", "", "",
                ""});
        graphics.setColor(8947712);
        graphics.drawString("属性点",
                (screenWidth / 6), (screenHeight / 8) - (fontHeight + 2),
                17);
        graphics.drawString(attributePoints + "",
                (screenWidth / 3) + 10, (screenHeight / 8) - (fontHeight + 2), 17);
        graphics.drawString("技能点",
                ((screenWidth * 2) / 3), (screenHeight / 8) - (fontHeight + 2), 17);
        graphics.drawString(new StringBuffer().append(keyState).append("").toString(),
                (screenWidth - 10), (screenHeight / 8) - (fontHeight + 2), 17);
        graphics.setColor(16777215);
        // Only the first half of optionItems is drawn, 7 rows, so statValues needs at least 7
        // entries. The empty strings only set the length.
        for (int i = 0; i < optionItems.length >> 1; i++) {
            graphics.setColor(16777215);
            graphics.drawString(optionItems[i],
                    (screenWidth / 6), (screenHeight / 7) + (fontHeight + 5) * i, 17);
            graphics.setColor(16777215);
            graphics.drawString(statValues[i] + "",
                    (screenWidth / 2), screenHeight / 7 + (fontHeight + 5) * i, 17);
            graphics.fillRect(((screenWidth * 5) / 6), screenHeight / 7 + (fontHeight + 5) * i, 16, 16);
            // The row whose index equals frame gets a red "+". The others get a black "+" on the
            // white box.
            if (i == frame) {
                graphics.setColor(16711680);
            } else {
                graphics.setColor(0);
            }
            graphics.drawString("+", ((screenWidth * 5) / 6) + 9, screenHeight / 7 + (fontHeight + 5) * i, 17);
        }
    }

    /**
     * Handles at most one level-up per call. Any excess over a second threshold stays in expLevel
     * until the next call.
     */
    public final void addExperience(int amount) {
        expLevel += amount;
        if (expLevel >= barWidth) {
            ammo--;
            expLevel -= barWidth;
            // The bar shrinks by 10 pixels for each unit of ammo and is capped at the screen
            // width. For example, width 176 and ammo 5 give 126, and barScale 176 / 126 = 1.
            barWidth = screenWidth - ammo * 10;
            if (barWidth > screenWidth) {
                barWidth = screenWidth;
            }
            if (screenWidth > barWidth) {
                barScale = screenWidth / barWidth;
            } else {
                barScale = 1;
            }
            message = "升级了！！！";
            messageTimer = 15;
            attributePoints += 5;
            keyState++;
        }
    }

    /**
     * Steps 9 units per tick along the axis with the larger distance and scales the other axis by
     * the ratio, truncated toward zero, then multiplies both by speed. For example, (0,0) to
     * (30,10) at speed 2 gives {18, 6}. The division always uses the strictly larger, nonzero
     * distance. Equal distances, including src equal to dst, give a full 9 on both axes.
     */
    public final int[] computeMoveVector(int srcX, int srcY, int dstX, int dstY, int speed) {
        int dx = 0;
        int dy = 0;
        int step = 0;
        if (Math.abs(srcX - dstX) > Math.abs(srcY - dstY)) {
            if (dstX < srcX) {
                step = -9;
            } else {
                step = 9;
            }

            if (dstY < srcY) {
                dy = -(Math.abs(srcY - dstY) * 9 / Math.abs(srcX - dstX));
            } else {
                dy = Math.abs(srcY - dstY) * 9 / Math.abs(srcX - dstX);
            }
            dx = step;
        } else if (Math.abs(srcX - dstX) < Math.abs(srcY - dstY)) {
            if (dstY < srcY) {
                step = -9;
            } else {
                step = 9;
            }

            if (dstX < srcX) {
                dx = -(Math.abs(srcX - dstX) * 9 / Math.abs(srcY - dstY));
            } else {
                dx = Math.abs(srcX - dstX) * 9 / Math.abs(srcY - dstY);
            }
            dy = step;
        } else {
            if (dstY < srcY) {
                step = -9;
            } else {
                step = 9;
            }
            dy = step;
            if (dstX < srcX) {
                dx = -9;
            } else {
                dx = 9;
            }
        }
        return new int[]{dx * speed, dy * speed};
    }


    public final void keyPressed(int i2) {
        // While hidden, only -7 gets through.
        if (paused && i2 != -7) {
            return;
        }
        // Any key on states 0 to 2 only moves to state 3 and is consumed.
        if (screenState < 3) {
            setScreen(3);
            return;
        }
        if (screenState == 7) {
            return;
        }
        switch (i2) {
            case -7:
                if (!gameOver) {
                    backPressed = true;
                    return;
                }
                break;
            case -6:
                actionPressed = true;
                return;
            case 35:
                // keyFlags holds one bit per key: '0' to '9' are bits 16 to 25, '#' is 8 and '*'
                // is 1024. Pressing a digit clears the bit of the opposite digit ('1'/'9',
                // '2'/'8', '3'/'7', '4'/'6'), so two opposite directions are never held together.
                keyFlags |= 8;
                return;
            case 48:
                keyFlags |= 65536;
                bombPressed = true;
                // Keys '0', '4' and '6' each advance the sequence only at their own positions.
                // Position 0, 2 or 4 needs '0'.
                if (screenState != 3 || menuSelection != 0 && menuSelection != 2 && menuSelection != 4) break;
                ++menuSelection;
                return;
            case 49:
                keyFlags |= 131072;
                keyFlags &= -33554433;
                return;
            case 50:
                keyFlags |= 262144;
                keyFlags &= -16777217;
                helpShown = true;
                return;
            case 51:
                keyFlags |= 524288;
                keyFlags &= (-1 - 8388608);
                return;
            case 52:
                keyFlags |= 1048576;
                keyFlags &= (-1 - 4194304);
                if (screenState != 3 || menuSelection != 1) break;
                ++menuSelection;
                return;
            case 53:
                keyFlags |= 2097152;
                attackPressed = true;
                return;
            case 55:
                keyFlags |= 8388608;
                keyFlags &= (-1 - 524288);
                return;
            case 54:
                keyFlags |= 4194304;
                keyFlags &= (-1 - 1048576);
                if (screenState != 3 || menuSelection != 3 && menuSelection != 5) break;
                ++menuSelection;
                return;
            case 42:
                // '*' toggles gameOver. Pressing it while gameOver is set writes statValues into
                // the gameplay parameters. For example, statValues[1] = 40 gives gravity 8 and
                // moveStep 5.
                keyFlags |= 1024;
                if (gameOver) {
                    // apply the chosen stat values to the gameplay parameters
                    attackPattern = statValues[4];
                    chargeMax = (statValues[0] / 2 + 10);
                    gravity = 12 - statValues[1] / 10;
                    maxEnergy = (statValues[2] / 2 + 10);
                    moveStep = (statValues[1] / 20 + 3);
                    // Integer division gives 0 for values under 10, and the step is clamped to at
                    // least 1.
                    statSteps[1] = (statValues[3] / 10);
                    if (statSteps[1] == 0)
                        statSteps[1] = 1;
                    gameOver = false;
                    return;
                }
                gameOver = true;
                return;
            case 56:
                keyFlags |= 16777216;
                keyFlags &= (-1 - 262144);
                downPressed = true;
                return;
            case 57:
                keyFlags |= 33554432;
                keyFlags &= (-1 - 131072);
                return;
            default:
                try {
                    lastGameAction = getGameAction(i2);

                } catch (Exception exception) {
                }
                // Canvas game actions 1, 6, 2, 5 and 8 (UP, DOWN, LEFT, RIGHT, FIRE) set the same
                // bits as digits 2, 8, 4, 6 and 5, so keypads without digit mapping behave the
                // same.
                switch (lastGameAction) {
                    case 1:
                        keyFlags |= 262144;
                        keyFlags &= -16777217;
                        helpShown = true;
                        return;
                    case 6:
                        keyFlags |= 16777216;
                        keyFlags &= (-1 - 262144);
                        downPressed = true;
                        return;
                    case 2:
                        keyFlags |= 1048576;
                        keyFlags &= (-1 - 4194304);
                        return;
                    case 5:
                        keyFlags |= 4194304;
                        keyFlags &= (-1 - 1048576);
                        return;
                    case 8:
                        keyFlags |= 2097152;
                        attackPressed = true;
                        return;
                }
        }
    }

    public final void keyReleased(int keyCode) {
        if (screenState < 3) {
            setScreen(3);
        }
        if (screenState == 7) {
            return;
        }
        switch (keyCode) {
            case 48:
                keyFlags &= (-1 - 65536);
                return;
            case 49:
                keyFlags &= (-1 - 131072);
                return;
            case 50:
                keyFlags &= (-1 - 262144);
                return;
            case 51:
                keyFlags &= (-1 - 524288);
                return;
            case 52:
                keyFlags &= (-1 - 1048576);
                return;
            case -5:
            case 53:
                keyFlags &= (-1 - 2097152);
                attackPressed = false;
                return;
            case 54:
                keyFlags &= (-1 - 4194304);
                return;
            case 55:
                keyFlags &= (-1 - 8388608);
                return;
            case 56:
                keyFlags &= (-1 - 16777216);
                return;
            case 57:
                keyFlags &= (-1 - 33554432);
                return;
            case 35:
                keyFlags &= (-1 - 8);
                return;
            case 42:
                keyFlags &= (-1 - 1024);
                return;
            default:
                try {
                    lastGameAction = getGameAction(keyCode);

                } catch (Exception exception) {
                    // getGameAction throws for a code that maps to no key. All held bits are then
                    // dropped so none stays stuck.
                    keyFlags = 0;
                }
                switch (lastGameAction) {
                    case 1:
                        keyFlags &= (-1 - 262144);
                        return;
                    case 8:
                        keyFlags &= (-1 - 2097152);
                        return;
                    case 6:
                        keyFlags &= -16777217;
                        return;
                    case 2:
                        keyFlags &= (-1 - 1048576);
                        return;
                    case 5:
                        keyFlags &= (-1 - 4194304);
                        return;
                }
        }
    }

    public final void drawShadowedText(String text, Graphics graphics) {
        // Counts down once per draw, so messageTimer sets how many frames the text stays on
        // screen.
        --messageTimer;
        graphics.setColor(16711680);
        // Red copy one pixel lower right, then yellow on top, both anchored top and horizontally
        // centred (0x11).
        graphics.drawString(text, screenWidth / 2 + 1, screenHeight / 2 + 1, 0
                | 0x11);
        graphics.setColor(16776960);
        graphics.drawString(text, screenWidth / 2, screenHeight / 2, 0 | 0x11);
    }

    public final void updateLabels() {
        switch (screenState) {
            case 3:
                footerLeft = "";
                break;
            case 8:
                footerLeft = "";
                break;
            case 12:
                // Screen 12 is never kept: it adds 100 - bonus (25 for the example above) and at
                // once moves to 13 after level 5 or to 7 for the next stage. setScreen re-enters
                // here through that call.
                bonusScore += 100 - bonus;
                if (levelNumber >= 5) {
                    setScreen(13);
                } else {
                    nextStage();
                    setScreen(7);
                }
                break;
            default:
                footerLeft = "";
                break;
        }
        switch (screenState) {
            case 4:
            case 5:
            case 10:
                footerRight = "返回";
                break;
            default:
                footerRight = "";
                break;
        }
    }

    public final void showNotify() {
        // Clears latched presses so input received before the canvas was hidden is not acted on
        // after it returns.
        actionPressed = false;
        backPressed = false;
        bombPressed = false;
        attackPressed = false;
        helpShown = false;
        downPressed = false;
        paused = false;
        // resume background music that was playing when the canvas was hidden
        if (screenState == 8 && musicOn[0] && !musicMuted && bgmPlayer.getState() != 400) {
            try {
                bgmPlayer.start();
            } catch (MediaException e) {
                System.out.println(new StringBuffer().append("4:")
                        .append(e).toString());
            }
        }
    }

    public final void hideNotify() {
        paused = true;
        // Stops the music only if it is actually playing, mirroring the resume check in
        // showNotify.
        if (screenState == 8 && musicOn[0] && !musicMuted && bgmPlayer.getState() == 400) {
            try {
                bgmPlayer.stop();
            } catch (MediaException e) {
                System.out.println(new StringBuffer().append("4:")
                        .append(e).toString());
            }
        }
    }

}
