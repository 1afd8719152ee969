import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * This full-screen canvas draws every game screen, chosen by screenState. Most game state is
 * static and shared with the rest of the game.
 */
public final class GameScreen extends FullCanvas implements Runnable, CommandListener
{

    public Persiaprince midlet;
    /**
     * System face, plain style, small size. Line spacing uses fontHeight, which is measured from
     * the default font, not this one.
     */
    public Font font = Font.getFont(0, 0, 8);
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Taken from the default font, so rows spaced by fontHeight + 2 may not match the height of
     * the small font actually set in paint.
     */
    public final int fontHeight = Font.getDefaultFont().getHeight();
    public final int centerX;
    public static int centerX2;
    public static int centerY;
    /**
     * Chooses the paint branch: 2 splash, 3 main menu, 4 settings, 5 record, 7 loading, 8
     * gameplay, 9 in-game menu, 10 help, 13 all levels cleared, 14 failure.
     */
    public static int screenState;
    public static int loadIndex;
    public static int scrollY;
    public static boolean paused;
    public static boolean gameOver;
    public boolean gameOver2 = false;
    public static int menuIndex;
    public static int coins;
    public static String[] menuItems;
    public static String footerLeft;
    public static String footerRight;
    public static String message;
    public static Image titleImage;
    public static Image[] buttonImages;
    public static Image splashImage;
    public static Image boxImage;
    public static Image cloudImage;
    public static Image[] backgroundImages;
    public static Image[] bulletImages;
    public static Image[] bulletImages2;
    public static Image[] bossImages;
    public static Image[] bombImages;
    public static Image[] effectImages;
    public static Image[] arrowImages;
    public static Image[] backgroundImages2;
    public static Image[] cursorImages;
    public static Image[] bonusImages;
    public static Image[] countdownImages;
    public static int energy;
    public static int maxEnergy;
    public static int bombCount;
    public static int chargeMax;
    public static boolean playing;
    public static int facing;
    public static int barScale;
    public static int expLevel;
    public static int effectStage;
    public static int playerX;
    public static int playerY;
    public static int battlePhase;
    public static int attributePoints;
    public static int[] statValues;
    public static boolean paused2;
    public static int bossPattern;
    public static boolean[] abilityFlags;
    public static int cameraX;
    public static int comboLimit;
    public static int leftX;
    public static int rightX;
    public static boolean[] bulletUsed;
    public static int[] itemType;
    public static int[] itemPosX;
    public static int[] itemPosY;
    public static int hurtTimer;
    public static int bulletIndex;
    public static int[] shopPrices;
    public static int[] shopCounts;
    public static int cooldown;
    public static int flashTimer;
    public static int bombType;
    public static boolean[] bulletActive;
    public static int[] bulletPhase;
    public static int[] bulletHitFlag;
    public static int[] bulletX2;
    public static int[] bulletY3;
    public static int[] enemyType2;
    public static boolean[] bulletActive2;
    public static int[] enemyX2;
    public static int[] enemyY;
    public static int[] enemyDir;
    public static int[] enemyTimer;
    public static int[] enemyDeathFrame;
    public static int blinkTick;
    public static int[] bossType;
    public static boolean[] bossAlive;
    public static boolean[] altFire;
    public static int[] bossHp2;
    public static int[] bossMaxHp;
    public static int[] bossFrame;
    public static int[] bossShot;
    public static int[] bossDeathTimer;
    public static boolean aiming;
    public static int aimX;
    public static int aimY;
    public static boolean[] bulletActive3;
    public static int[] bulletType;
    /**
     * Shot positions are stored in tenths of a pixel.
     */
    public static int[] bulletX;
    public static int[] bulletY2;
    public static int[] bulletDir;
    public static int[] bulletDamage;
    public static boolean[] musicOn;
    public static int difficulty;
    public static int levelNumber;
    public static int recordNumber;
    public static boolean bossDefeated;
    public static boolean cheatEnabled;
    public static int battleStage;
    public static int flashTimer2;
    public static int messageTimer;
    public static int animTimer;
    public static int animTick;
    public SpriteImage bottleSprite;

    /**
     * Painting also moves the game forward. coins, scrollY, cameraX, leftX, bulletHitFlag and item
     * positions all change here, and items are picked up here. Every extra repaint therefore
     * speeds the game up, and a skipped repaint stalls it.
     */
    public final void paint(Graphics engGraphics)
    {
        int index = 0;
        // Anchors used below: 17 is HCENTER|TOP, 20 is TOP|LEFT and 3 is HCENTER|VCENTER.
        engGraphics.setFont(this.font);
        switch (screenState)
        {
            // splash screen
            case 2:
                // coins counts splash repaints. The first 19 show splashImage, and after that the
                // prompt and boxImage appear.
                ++coins;

                if (coins < 20)
                {
                    engGraphics.setColor(255, 255, 255);
                    engGraphics.fillRect(0, 0, screenWidth + 1, screenHeight + 1);

                    if (coins % 3 == 0)
                    {
                        engGraphics.setColor(255, 0, 0);
                    }
                    else
                    {
                        engGraphics.setColor(16711680);
                    }

                    engGraphics.drawImage(splashImage, screenWidth / 2, screenHeight / 4, 17);
                }
                else
                {
                    engGraphics.setColor(255, 255, 255);
                    engGraphics.fillRect(0, 0, screenWidth + 1, screenHeight + 1);
                    engGraphics.setColor(255, 0, 0);

                    // The prompt blinks by drawing black every third repaint and red (0xFF0000)
                    // otherwise.
                    if (coins % 3 == 0)
                    {
                        engGraphics.setColor(0, 0, 0);
                    }
                    else
                    {
                        engGraphics.setColor(16711680);
                    }

                    engGraphics.drawString("按任意键进入游戏", screenWidth / 2, screenHeight - this.fontHeight - 14, 17);
                    engGraphics.drawImage(boxImage, screenWidth / 2, screenHeight / 4, 17);
                }

                break;

            // main menu
            case 3:
                engGraphics.setColor(0);
                engGraphics.fillRect(0, 0, screenWidth + 1, screenHeight + 1);
                engGraphics.drawImage(titleImage, 0, 0, 20);
                // The array is rebuilt on every repaint. Only the first half (length >> 1, here 4
                // entries) is drawn, so menuIndex must stay within 0 to 3.
                menuItems = new String[] {"开始游戏", "游戏设置", "帮助&关于", "退出", "", "", "", "", ""};
                engGraphics.setColor(16777215);
                index = 0;

                while (index < menuItems.length >> 1)
                {
                    engGraphics.drawString(menuItems[index], screenWidth / 2, screenHeight / 2 + (fontHeight + 2) * index + 10, 17);
                    ++index;
                }

                engGraphics.setColor(16711680);
                // The selected entry is redrawn in red on top of its white copy, which gives the
                // highlight without a second loop.
                engGraphics.drawString(menuItems[menuIndex], screenWidth / 2, screenHeight / 2 + (fontHeight + 2) * menuIndex + 10, 17);
                break;

            // settings: the second half of the list holds the "off" labels
            case 4:
                engGraphics.setColor(0);
                engGraphics.fillRect(0, 0, screenWidth + 1, screenHeight + 1);
                // Row i shows entry i when musicOn[i] is true and entry i + 3 otherwise. musicOn
                // must therefore have at least 3 entries, and menuIndex must stay in 0 to 2.
                menuItems = new String[] {"音乐:开", "", "", "音乐:关", "", ""};
                engGraphics.setColor(16777215);
                index = 0;

                while (index < menuItems.length >> 1)
                {
                    if (musicOn[index])
                    {
                        engGraphics.drawString(menuItems[index], screenWidth / 2, screenHeight / 3 + (fontHeight + 2) * index, 17);
                    }
                    else
                    {
                        engGraphics.drawString(menuItems[index + (menuItems.length >> 1)], screenWidth / 2, screenHeight / 3 + (fontHeight + 2) * index, 17);
                    }

                    ++index;
                }

                engGraphics.setColor(16711680);

                if (musicOn[menuIndex])
                {
                    engGraphics.drawString(menuItems[menuIndex], screenWidth / 2, screenHeight / 3 + (fontHeight + 2) * menuIndex, 17);
                }
                else
                {
                    engGraphics.drawString(menuItems[menuIndex + (menuItems.length >> 1)], screenWidth / 2, screenHeight / 3 + (fontHeight + 2) * menuIndex, 17);
                }

                break;

            case 5:
                engGraphics.setColor(0);
                engGraphics.fillRect(0, 0, screenWidth + 1, screenHeight + 1);
                engGraphics.setColor(8421504);
                // Drawing grey 1 px to the right first and white on top makes a drop shadow.
                // Swapping the two calls hides the white text.
                this.drawHCenteredText("记录 " + recordNumber, screenWidth / 2 + 1, (fontHeight + 2) * 1, engGraphics);
                engGraphics.setColor(16777215);
                this.drawHCenteredText("记录 " + recordNumber, screenWidth / 2, (fontHeight + 2) * 1, engGraphics);
                break;

            // loading screen with progress bar
            case 7:
                engGraphics.setColor(16777215);
                engGraphics.fillRect(0, 0, screenWidth + 1, screenHeight + 1);
                engGraphics.setColor(6448230);
                engGraphics.drawString("第" + levelNumber + "关", screenWidth / 2, screenHeight / 2 - 33, 17);
                engGraphics.drawString("游戏读取中...", screenWidth / 2, screenHeight / 2 - 15, 17);
                engGraphics.setColor(6448230);
                engGraphics.drawRect(screenWidth / 2 - 50 + 1, screenHeight / 2 + 10 + 1, 101, 5);
                engGraphics.setColor(6448230);
                // The fill grows from 1 px at loadIndex 0 to 100 px at loadIndex 23, inside the
                // 101 px frame. loadIndex 10, for example, gives 990 / 23 + 1 = 44 px. Values
                // above 23 pass the frame.
                engGraphics.fillRect(screenWidth / 2 - 50 + 1, screenHeight / 2 + 10 + 1, loadIndex * 99 / 23 + 1, 4);
                engGraphics.setColor(6448230);
                break;

            // gameplay
            case 8:
                int frame = 0;

                // A flash is shown by clearing to blue (0x0000FF) instead of black.
                if (flashTimer > 0)
                {
                    engGraphics.setColor(255);
                }
                else
                {
                    engGraphics.setColor(0);
                }

                engGraphics.fillRect(0, 0, screenWidth + 1, screenHeight + 1);

                if (!paused && !gameOver)
                {
                    // scrollY wraps once it passes screenHeight. The two background copies drawn
                    // at scrollY and scrollY minus screenHeight tile the screen vertically.
                    if (scrollY > screenHeight)
                    {
                        scrollY = 0;
                    }
                    else
                    {
                        ++scrollY;
                    }
                }

                // During this pattern the background is not drawn. cameraX counts frames, and the
                // pattern ends once it passes 60.
                if (paused2 && bossPattern == 2)
                {
                    engGraphics.setColor(0);
                    ++cameraX;

                    for (int i = 0; i < 20; ++i)
                    {
                        if (cameraX > 60)
                        {
                            battlePhase = 0;
                            paused2 = false;
                        }
                    }
                }
                else
                {
                    // backgroundImages is indexed by levelNumber - 1, so levelNumber starts at 1.
                    engGraphics.drawImage(backgroundImages[levelNumber - 1], 0, scrollY, 20);
                    engGraphics.drawImage(backgroundImages[levelNumber - 1], 0, scrollY - screenHeight, 20);
                }

                if (battleStage == 2)
                {
                    // Slot 0 is the main boss body and slots 1 and 2 are its attachable parts. For
                    // this boss, bossHp2 and bossMaxHp are used as the draw x and y.
                    for (index = 0; index < 5; ++index)
                    {
                        switch (bossType[index])
                        {
                            case 1:
                                if (index == 0)
                                {
                                    if (bossDeathTimer[index] == 0)
                                    {
                                        // This boss draws both side parts from slot 0. Each part
                                        // shows its intact sprite (2 or 3) while alive and its
                                        // wreck (4 or 5) 4 px higher once destroyed.
                                        if (bossAlive[1])
                                        {
                                            engGraphics.drawImage(bossImages[2], bossHp2[index] - 18, bossMaxHp[index] - 2, 3);
                                        }
                                        else
                                        {
                                            engGraphics.drawImage(bossImages[4], bossHp2[index] - 18, bossMaxHp[index] - 6, 3);
                                        }

                                        if (bossAlive[2])
                                        {
                                            engGraphics.drawImage(bossImages[3], bossHp2[index] + 18, bossMaxHp[index] - 2, 3);
                                        }
                                        else
                                        {
                                            engGraphics.drawImage(bossImages[5], bossHp2[index] + 18, bossMaxHp[index] - 6, 3);
                                        }

                                        // The body swaps to frame 1 on every 8th animTick, giving
                                        // a short flicker.
                                        if (animTick % 8 == 0)
                                        {
                                            engGraphics.drawImage(bossImages[1], bossHp2[index], bossMaxHp[index], 3);
                                        }
                                        else
                                        {
                                            engGraphics.drawImage(bossImages[0], bossHp2[index], bossMaxHp[index], 3);
                                        }
                                    }
                                    else if (bossDeathTimer[index] / 4 <= 3)
                                    {
                                        engGraphics.drawImage(arrowImages[bossDeathTimer[index] / 4], bossHp2[index] - bossDeathTimer[index] * 3, bossMaxHp[index] - bossDeathTimer[index] * 3, 3);
                                        engGraphics.drawImage(arrowImages[bossDeathTimer[index] / 4], bossHp2[index] + 0, bossMaxHp[index] - bossDeathTimer[index] * 3, 3);
                                        engGraphics.drawImage(arrowImages[bossDeathTimer[index] / 4], bossHp2[index] + bossDeathTimer[index] * 3, bossMaxHp[index] - bossDeathTimer[index] * 3, 3);
                                        engGraphics.drawImage(arrowImages[bossDeathTimer[index] / 4], bossHp2[index] + bossDeathTimer[index] * 3, bossMaxHp[index] + 0, 3);
                                        engGraphics.drawImage(arrowImages[bossDeathTimer[index] / 4], bossHp2[index] - bossDeathTimer[index] * 3, bossMaxHp[index] + 0, 3);
                                        engGraphics.drawImage(arrowImages[bossDeathTimer[index] / 4], bossHp2[index] - bossDeathTimer[index] * 3, bossMaxHp[index] + bossDeathTimer[index] * 3, 3);
                                        engGraphics.drawImage(arrowImages[bossDeathTimer[index] / 4], bossHp2[index] + 0, bossMaxHp[index] + bossDeathTimer[index] * 3, 3);
                                        engGraphics.drawImage(arrowImages[bossDeathTimer[index] / 4], bossHp2[index] + bossDeathTimer[index] * 3, bossMaxHp[index] + bossDeathTimer[index] * 3, 3);
                                    }
                                }

                                break;

                            case 2:
                                if (index == 0)
                                {
                                    if (bossDeathTimer[index] == 0)
                                    {
                                        engGraphics.drawImage(bossImages[0], bossHp2[index], bossMaxHp[index], 3);

                                        // Frames 50 to 64 and 100 to 114 of bossFrame swap the
                                        // lower sprite for image 9, shifted right 12 px.
                                        if (bossFrame[index] >= 50 && bossFrame[index] < 65 || bossFrame[index] >= 100 && bossFrame[index] < 115)
                                        {
                                            engGraphics.drawImage(bossImages[9], bossHp2[index] + 12, bossMaxHp[index] + 20, 3);
                                        }
                                        else
                                        {
                                            engGraphics.drawImage(bossImages[2], bossHp2[index], bossMaxHp[index] + 20, 3);
                                        }
                                    }
                                    else if (bossDeathTimer[index] / 4 <= 3)
                                    {
                                        engGraphics.drawImage(arrowImages[bossDeathTimer[index] / 4], bossHp2[index] - bossDeathTimer[index] * 3, bossMaxHp[index] - bossDeathTimer[index] * 3, 3);
                                        engGraphics.drawImage(arrowImages[bossDeathTimer[index] / 4], bossHp2[index] + 0, bossMaxHp[index] - bossDeathTimer[index] * 3, 3);
                                        engGraphics.drawImage(arrowImages[bossDeathTimer[index] / 4], bossHp2[index] + bossDeathTimer[index] * 3, bossMaxHp[index] - bossDeathTimer[index] * 3, 3);
                                        engGraphics.drawImage(arrowImages[bossDeathTimer[index] / 4], bossHp2[index] + bossDeathTimer[index] * 3, bossMaxHp[index] + 0, 3);
                                        engGraphics.drawImage(arrowImages[bossDeathTimer[index] / 4], bossHp2[index] - bossDeathTimer[index] * 3, bossMaxHp[index] + 0, 3);
                                        engGraphics.drawImage(arrowImages[bossDeathTimer[index] / 4], bossHp2[index] - bossDeathTimer[index] * 3, bossMaxHp[index] + bossDeathTimer[index] * 3, 3);
                                        engGraphics.drawImage(arrowImages[bossDeathTimer[index] / 4], bossHp2[index] + 0, bossMaxHp[index] + bossDeathTimer[index] * 3, 3);
                                        engGraphics.drawImage(arrowImages[bossDeathTimer[index] / 4], bossHp2[index] + bossDeathTimer[index] * 3, bossMaxHp[index] + bossDeathTimer[index] * 3, 3);
                                    }
                                }
                                else if (bossDeathTimer[index] == 0)
                                {
                                    if (index == 1 && bossAlive[1])
                                    {
                                        engGraphics.drawImage(bossImages[8], bossHp2[0] - 12, bossMaxHp[0], 3);
                                        engGraphics.drawImage(bossImages[8], bossHp2[0] - 14, bossMaxHp[0], 3);
                                        engGraphics.drawImage(bossImages[1], bossHp2[0] - 20, bossMaxHp[0], 3);
                                        engGraphics.drawImage(bossImages[8], bossHp2[0] - 26, bossMaxHp[0], 3);
                                        engGraphics.drawImage(bossImages[6], bossHp2[0] - 35, bossMaxHp[0], 3);

                                        // bossShot[0] of 2 pulls the left arm's lower piece in and
                                        // hides image 7. The right arm reacts the same way to a
                                        // value of 1.
                                        if (bossShot[0] != 2)
                                        {
                                            engGraphics.drawImage(bossImages[7], bossHp2[0] - 35, bossMaxHp[0], 3);
                                            engGraphics.drawImage(bossImages[3], bossHp2[0] - 35, bossMaxHp[0] + 21, 3);
                                        }
                                        else
                                        {
                                            engGraphics.drawImage(bossImages[3], bossHp2[0] - 30, bossMaxHp[0] + 21, 3);
                                        }

                                        engGraphics.drawImage(bossImages[8], bossHp2[0] - 26, bossMaxHp[0] + 18, 3);
                                        engGraphics.drawImage(bossImages[8], bossHp2[0] - 28, bossMaxHp[0] + 18, 3);
                                    }

                                    if (index == 2 && bossAlive[2])
                                    {
                                        engGraphics.drawImage(bossImages[8], bossHp2[0] + 12, bossMaxHp[0], 3);
                                        engGraphics.drawImage(bossImages[8], bossHp2[0] + 14, bossMaxHp[0], 3);
                                        engGraphics.drawImage(bossImages[1], bossHp2[0] + 20, bossMaxHp[0], 3);
                                        engGraphics.drawImage(bossImages[8], bossHp2[0] + 26, bossMaxHp[0], 3);
                                        engGraphics.drawImage(bossImages[5], bossHp2[0] + 35, bossMaxHp[0], 3);

                                        if (bossShot[0] != 1)
                                        {
                                            engGraphics.drawImage(bossImages[7], bossHp2[0] + 35, bossMaxHp[0], 3);
                                            engGraphics.drawImage(bossImages[4], bossHp2[0] + 35, bossMaxHp[0] + 21, 3);
                                        }
                                        else
                                        {
                                            engGraphics.drawImage(bossImages[4], bossHp2[0] + 30, bossMaxHp[0] + 21, 3);
                                        }

                                        engGraphics.drawImage(bossImages[8], bossHp2[0] + 26, bossMaxHp[0] + 18, 3);
                                        engGraphics.drawImage(bossImages[8], bossHp2[0] + 28, bossMaxHp[0] + 18, 3);
                                    }
                                }
                                else
                                {
                                    this.drawIcon(bossDeathTimer[index], bossHp2[index], bossMaxHp[index], engGraphics);
                                }

                                break;

                            case 3:
                                if (index == 0)
                                {
                                    if (bossDeathTimer[index] == 0)
                                    {
                                        // When both parts are gone only the bare body is drawn,
                                        // with no bobbing.
                                        if (!bossAlive[1] && !bossAlive[2])
                                        {
                                            engGraphics.drawImage(bossImages[0], bossHp2[index], bossMaxHp[index], 3);
                                        }
                                        else
                                        {
                                            // The body sits 2 px lower on three ticks out of four,
                                            // which makes it bob.
                                            if (animTick % 4 == 0)
                                            {
                                                engGraphics.drawImage(bossImages[0], bossHp2[index], bossMaxHp[index], 3);

                                                if (bossAlive[2] && bossAlive[1])
                                                {
                                                    engGraphics.drawImage(bossImages[8], bossHp2[index] - 23, bossMaxHp[index] + 26, 3);
                                                    engGraphics.drawImage(bossImages[8], bossHp2[index] + 23, bossMaxHp[index] + 26, 3);
                                                }
                                            }
                                            else
                                            {
                                                engGraphics.drawImage(bossImages[0], bossHp2[index], bossMaxHp[index] + 2, 3);

                                                if (bossAlive[2] && bossAlive[1])
                                                {
                                                    engGraphics.drawImage(bossImages[7], bossHp2[index] - 23, bossMaxHp[index] + 24, 3);
                                                    engGraphics.drawImage(bossImages[7], bossHp2[index] + 23, bossMaxHp[index] + 24, 3);
                                                }
                                            }

                                            if (bossAlive[1] && bossAlive[2])
                                            {
                                                engGraphics.drawImage(bossImages[6], bossHp2[index], bossMaxHp[index] + 18, 3);
                                            }
                                        }
                                    }
                                    else if (bossDeathTimer[index] / 4 <= 3)
                                    {
                                        engGraphics.drawImage(arrowImages[bossDeathTimer[index] / 4], bossHp2[index] - bossDeathTimer[index] * 3, bossMaxHp[index] - bossDeathTimer[index] * 3, 3);
                                        engGraphics.drawImage(arrowImages[bossDeathTimer[index] / 4], bossHp2[index] + 0, bossMaxHp[index] - bossDeathTimer[index] * 3, 3);
                                        engGraphics.drawImage(arrowImages[bossDeathTimer[index] / 4], bossHp2[index] + bossDeathTimer[index] * 3, bossMaxHp[index] - bossDeathTimer[index] * 3, 3);
                                        engGraphics.drawImage(arrowImages[bossDeathTimer[index] / 4], bossHp2[index] + bossDeathTimer[index] * 3, bossMaxHp[index] + 0, 3);
                                        engGraphics.drawImage(arrowImages[bossDeathTimer[index] / 4], bossHp2[index] - bossDeathTimer[index] * 3, bossMaxHp[index] + 0, 3);
                                        engGraphics.drawImage(arrowImages[bossDeathTimer[index] / 4], bossHp2[index] - bossDeathTimer[index] * 3, bossMaxHp[index] + bossDeathTimer[index] * 3, 3);
                                        engGraphics.drawImage(arrowImages[bossDeathTimer[index] / 4], bossHp2[index] + 0, bossMaxHp[index] + bossDeathTimer[index] * 3, 3);
                                        engGraphics.drawImage(arrowImages[bossDeathTimer[index] / 4], bossHp2[index] + bossDeathTimer[index] * 3, bossMaxHp[index] + bossDeathTimer[index] * 3, 3);
                                    }
                                }
                                else if (bossDeathTimer[index] == 0)
                                {
                                    if (index == 1 && bossAlive[1])
                                    {
                                        if (animTick % 4 == 0)
                                        {
                                            engGraphics.drawImage(bossImages[4], bossHp2[index] + 38, bossMaxHp[index], 3);
                                        }
                                        else
                                        {
                                            engGraphics.drawImage(bossImages[4], bossHp2[index] + 38, bossMaxHp[index] + 2, 3);
                                        }
                                    }

                                    if (index == 2 && bossAlive[2])
                                    {
                                        if (animTick % 4 == 0)
                                        {
                                            engGraphics.drawImage(bossImages[3], bossHp2[index] - 38, bossMaxHp[index], 3);
                                        }
                                        else
                                        {
                                            engGraphics.drawImage(bossImages[3], bossHp2[index] - 38, bossMaxHp[index] + 2, 3);
                                        }
                                    }
                                }

                                break;

                            case 4:
                                if (index == 0)
                                {
                                    if (bossDeathTimer[index] == 0)
                                    {
                                        engGraphics.drawImage(bossImages[0], bossHp2[index], bossMaxHp[index], 3);

                                        // A bossShot[0] of 0 lowers image 3 by 6 px (29 instead of
                                        // 23).
                                        if (bossShot[0] != 0)
                                        {
                                            engGraphics.drawImage(bossImages[3], bossHp2[index], bossMaxHp[index] + 23, 3);
                                        }
                                        else
                                        {
                                            engGraphics.drawImage(bossImages[3], bossHp2[index], bossMaxHp[index] + 29, 3);
                                        }

                                        engGraphics.drawImage(bossImages[10], bossHp2[index] + 22, bossMaxHp[index] - 12, 3);
                                        engGraphics.drawImage(bossImages[9], bossHp2[index] - 22, bossMaxHp[index] - 12, 3);

                                        if (bossShot[0] == 2)
                                        {
                                            engGraphics.drawImage(bossImages[4], bossHp2[index] + 14, bossMaxHp[index] + 14, 3);
                                            engGraphics.drawImage(bossImages[11], bossHp2[index] - 14, bossMaxHp[index] + 14, 3);
                                        }
                                        else
                                        {
                                            engGraphics.drawImage(bossImages[8], bossHp2[index] + 32, bossMaxHp[index] + 8, 3);
                                            engGraphics.drawImage(bossImages[7], bossHp2[index] - 32, bossMaxHp[index] + 8, 3);
                                        }

                                        if (animTick % 3 == 0)
                                        {
                                            engGraphics.drawImage(bossImages[1], bossHp2[index] - 8, bossMaxHp[index] - 14, 3);
                                            engGraphics.drawImage(bossImages[2], bossHp2[index] + 8, bossMaxHp[index] - 14, 3);
                                        }
                                    }
                                    else if (bossDeathTimer[index] / 4 <= 3)
                                    {
                                        engGraphics.drawImage(arrowImages[bossDeathTimer[index] / 4], bossHp2[index] - bossDeathTimer[index] * 3, bossMaxHp[index] - bossDeathTimer[index] * 3, 3);
                                        engGraphics.drawImage(arrowImages[bossDeathTimer[index] / 4], bossHp2[index] + 0, bossMaxHp[index] - bossDeathTimer[index] * 3, 3);
                                        engGraphics.drawImage(arrowImages[bossDeathTimer[index] / 4], bossHp2[index] + bossDeathTimer[index] * 3, bossMaxHp[index] - bossDeathTimer[index] * 3, 3);
                                        engGraphics.drawImage(arrowImages[bossDeathTimer[index] / 4], bossHp2[index] + bossDeathTimer[index] * 3, bossMaxHp[index] + 0, 3);
                                        engGraphics.drawImage(arrowImages[bossDeathTimer[index] / 4], bossHp2[index] - bossDeathTimer[index] * 3, bossMaxHp[index] + 0, 3);
                                        engGraphics.drawImage(arrowImages[bossDeathTimer[index] / 4], bossHp2[index] - bossDeathTimer[index] * 3, bossMaxHp[index] + bossDeathTimer[index] * 3, 3);
                                        engGraphics.drawImage(arrowImages[bossDeathTimer[index] / 4], bossHp2[index] + 0, bossMaxHp[index] + bossDeathTimer[index] * 3, 3);
                                        engGraphics.drawImage(arrowImages[bossDeathTimer[index] / 4], bossHp2[index] + bossDeathTimer[index] * 3, bossMaxHp[index] + bossDeathTimer[index] * 3, 3);
                                    }
                                }
                                else if (bossDeathTimer[index] == 0)
                                {
                                    if (index == 1 && bossAlive[1])
                                    {
                                        engGraphics.drawImage(bossImages[5], bossHp2[0] - 26, bossMaxHp[0] + 27, 3);

                                        // Flames cycle through bossImages 15 to 17 while
                                        // bossFrame[0] is in 70 to 144. The body's frame counter
                                        // drives both parts.
                                        if (bossFrame[0] >= 70 && bossFrame[0] < 145)
                                        {
                                            engGraphics.drawImage(bossImages[15 + animTick % 3], bossHp2[0] - 20, bossMaxHp[0] + 40, 3);
                                        }
                                    }

                                    if (index == 2 && bossAlive[2])
                                    {
                                        engGraphics.drawImage(bossImages[6], bossHp2[0] + 26, bossMaxHp[0] + 27, 3);

                                        if (bossFrame[0] >= 70 && bossFrame[0] < 145)
                                        {
                                            engGraphics.drawImage(bossImages[15 + animTick % 3], bossHp2[0] + 20, bossMaxHp[0] + 40, 3);
                                        }
                                    }
                                }
                                else
                                {
                                    this.drawIcon(bossDeathTimer[index], bossHp2[index], bossMaxHp[index], engGraphics);
                                }

                                break;

                            // This case is not limited to slot 0. Any slot of type 5 draws itself,
                            // and its aiming line runs to aimX, aimY.
                            case 5:
                                if (bossDeathTimer[index] == 0)
                                {
                                    if (altFire[index])
                                    {
                                        engGraphics.drawImage(bossImages[21], bossHp2[index], bossMaxHp[index], 3);
                                    }
                                    else
                                    {
                                        engGraphics.drawImage(bossImages[20], bossHp2[index], bossMaxHp[index], 3);
                                    }

                                    // bossShot 1 draws a yellow line (0xFFFF00) and bossShot 2
                                    // draws a red one (0xFF0000).
                                    if (bossShot[index] == 1)
                                    {
                                        engGraphics.setColor(16776960);
                                        engGraphics.drawLine(bossHp2[index], bossMaxHp[index], aimX, aimY);
                                    }

                                    if (bossShot[index] == 2)
                                    {
                                        engGraphics.setColor(16711680);
                                        engGraphics.drawLine(bossHp2[index], bossMaxHp[index], aimX, aimY);
                                    }
                                }
                                else if (bossDeathTimer[index] / 4 <= 3)
                                {
                                    // The white flash covers everything already drawn this frame,
                                    // including lower-numbered boss slots and the background. Only
                                    // things drawn later in this method stay visible over it.
                                    engGraphics.setColor(16777215);
                                    engGraphics.fillRect(0, 0, screenWidth + 1, screenHeight + 1);
                                    engGraphics.drawImage(arrowImages[bossDeathTimer[index] / 4], bossHp2[index] - bossDeathTimer[index] * 3, bossMaxHp[index] - bossDeathTimer[index] * 3, 3);
                                    engGraphics.drawImage(arrowImages[bossDeathTimer[index] / 4], bossHp2[index] + 0, bossMaxHp[index] - bossDeathTimer[index] * 3, 3);
                                    engGraphics.drawImage(arrowImages[bossDeathTimer[index] / 4], bossHp2[index] + bossDeathTimer[index] * 3, bossMaxHp[index] - bossDeathTimer[index] * 3, 3);
                                    engGraphics.drawImage(arrowImages[bossDeathTimer[index] / 4], bossHp2[index] + bossDeathTimer[index] * 3, bossMaxHp[index] + 0, 3);
                                    engGraphics.drawImage(arrowImages[bossDeathTimer[index] / 4], bossHp2[index] - bossDeathTimer[index] * 3, bossMaxHp[index] + 0, 3);
                                    engGraphics.drawImage(arrowImages[bossDeathTimer[index] / 4], bossHp2[index] - bossDeathTimer[index] * 3, bossMaxHp[index] + bossDeathTimer[index] * 3, 3);
                                    engGraphics.drawImage(arrowImages[bossDeathTimer[index] / 4], bossHp2[index] + 0, bossMaxHp[index] + bossDeathTimer[index] * 3, 3);
                                    engGraphics.drawImage(arrowImages[bossDeathTimer[index] / 4], bossHp2[index] + bossDeathTimer[index] * 3, bossMaxHp[index] + bossDeathTimer[index] * 3, 3);
                                }

                                break;

                            default:
                                break;
                        }
                    }
                }
                else
                {
                    for (index = 0; index < 20; ++index)
                    {
                        // Enemy slots with enemyType2 0 are empty. bulletActive2 tells a live
                        // enemy apart from one playing its death frame (enemyDeathFrame).
                        if (enemyType2[index] != 0)
                        {
                            if (bulletActive2[index])
                            {
                                if (enemyType2[index] == 7)
                                {
                                    // Math.abs keeps the frame in 0 to 3 when enemyTimer is
                                    // negative, because Java's % keeps the sign of the left
                                    // operand. Frame 0 uses bulletImages[5] and frames 1 to 3 use
                                    // bulletImages2[7] to [9].
                                    frame = Math.abs(enemyTimer[index]) % 4;

                                    if (frame == 0)
                                    {
                                        engGraphics.drawImage(bulletImages[5], enemyX2[index], enemyY[index], 3);
                                    }
                                    else
                                    {
                                        engGraphics.drawImage(bulletImages2[6 + frame], enemyX2[index], enemyY[index], 3);
                                    }
                                }
                                else if (enemyType2[index] == 5 && enemyDir[index] >= 10 && enemyDir[index] < 25 && enemyDir[index] % 2 == 0)
                                {
                                    engGraphics.drawImage(bulletImages2[2], enemyX2[index], enemyY[index], 3);
                                }
                                else if (enemyType2[index] == 5 && enemyDir[index] >= 10 && enemyDir[index] < 25 && enemyDir[index] % 2 == 0)
                                {
                                    engGraphics.drawImage(bulletImages2[2], enemyX2[index], enemyY[index], 3);
                                }
                                else if (enemyType2[index] == 2 && (enemyDir[index] == 150 || enemyDir[index] == 1))
                                {
                                    engGraphics.drawImage(bulletImages2[0], enemyX2[index], enemyY[index], 3);
                                }
                                else if (enemyType2[index] == 6)
                                {
                                    // The twin side sprites step through three images by timer: 0
                                    // to 5 gives image 4, 6 to 17 gives image 5, and anything else
                                    // (including negative values) gives image 6.
                                    if (enemyTimer[index] >= 0 && enemyTimer[index] < 6)
                                    {
                                        engGraphics.drawImage(bulletImages2[4], enemyX2[index] + 10, enemyY[index] + 16, 3);
                                        engGraphics.drawImage(bulletImages2[4], enemyX2[index] - 10, enemyY[index] + 16, 3);
                                    }
                                    else if (enemyTimer[index] >= 6 && enemyTimer[index] < 12 || enemyTimer[index] >= 12 && enemyTimer[index] < 18)
                                    {
                                        engGraphics.drawImage(bulletImages2[5], enemyX2[index] + 10, enemyY[index] + 16, 3);
                                        engGraphics.drawImage(bulletImages2[5], enemyX2[index] - 10, enemyY[index] + 16, 3);
                                    }
                                    else
                                    {
                                        engGraphics.drawImage(bulletImages2[6], enemyX2[index] + 10, enemyY[index] + 16, 3);
                                        engGraphics.drawImage(bulletImages2[6], enemyX2[index] - 10, enemyY[index] + 16, 3);
                                    }

                                    if (enemyTimer[index] % 4 == 0)
                                    {
                                        engGraphics.drawImage(bulletImages[6], enemyX2[index], enemyY[index], 3);
                                    }
                                    else
                                    {
                                        engGraphics.drawImage(bulletImages2[3], enemyX2[index], enemyY[index], 3);
                                    }
                                }
                                else if (enemyType2[index] == 1)
                                {
                                    engGraphics.drawImage(bulletImages[0], enemyX2[index], enemyY[index], 3);
                                    // enemyTimer is used directly as an index into
                                    // backgroundImages2, so for type 1 it must stay within that
                                    // array.
                                    engGraphics.drawImage(backgroundImages2[enemyTimer[index]], enemyX2[index], enemyY[index] - 6, 3);
                                }
                                else if (enemyType2[index] == 4)
                                {
                                    if (enemyTimer[index] % 4 == 0)
                                    {
                                        engGraphics.drawImage(bulletImages[3], enemyX2[index], enemyY[index], 3);
                                    }
                                    else
                                    {
                                        engGraphics.drawImage(bulletImages2[1], enemyX2[index], enemyY[index], 3);
                                    }
                                }
                                else
                                {
                                    // Any type not handled above draws bulletImages[type - 1].
                                    // Type 3, for example, draws image 2.
                                    engGraphics.drawImage(bulletImages[enemyType2[index] - 1], enemyX2[index], enemyY[index], 3);
                                }
                            }
                            else
                            {
                                this.drawIcon(enemyDeathFrame[index], enemyX2[index], enemyY[index], engGraphics);
                            }
                        }
                    }
                }

                for (index = 0; index < 50; ++index)
                {
                    if (bulletActive[index])
                    {
                        // bulletHitFlag values 1 to 3 show hit frames cursorImages[0] to [2], and
                        // the value 4 frees the slot. Since paint advances the flag, the hit
                        // animation lasts three repaints.
                        if (bulletHitFlag[index] > 0)
                        {
                            if (bulletHitFlag[index] == 4)
                            {
                                bulletActive[index] = false;
                            }
                            else
                            {
                                engGraphics.drawImage(cursorImages[bulletHitFlag[index] - 1], bulletX2[index], bulletY3[index], 3);
                                ++bulletHitFlag[index];
                            }
                        }
                        else
                        {
                            engGraphics.drawImage(bombImages[bulletPhase[index]], bulletX2[index], bulletY3[index], 3);
                        }
                    }
                }

                // Shot coordinates are kept in tenths of a pixel and divided by 10 only when
                // drawn. For example, bulletX 1234 draws at x 123. Keep this scale wherever shots
                // are spawned or moved.
                for (index = 0; index < 100; ++index)
                {
                    if (bulletActive3[index])
                    {
                        if (bulletType[index] == 19)
                        {
                            engGraphics.drawImage(bossImages[12], bulletX[index] / 10, bulletY2[index] / 10, 3);
                        }
                        else if (bulletType[index] == 20)
                        {
                            if (bulletDamage[index] <= 5)
                            {
                                engGraphics.drawImage(bossImages[13], bulletX[index] / 10, bulletY2[index] / 10, 3);
                            }
                            else
                            {
                                engGraphics.drawImage(bossImages[14], bulletX[index] / 10, bulletY2[index] / 10, 3);
                            }
                        }
                        else if (bulletType[index] <= 16 && bulletType[index] >= 14)
                        {
                            engGraphics.drawImage(bossImages[bulletType[index] + 4], bulletX[index] / 10, bulletY2[index] / 10, 3);
                        }
                        else if (bulletType[index] <= 6 && bulletType[index] != 1)
                        {
                            engGraphics.drawImage(effectImages[bulletType[index]], bulletX[index] / 10, bulletY2[index] / 10, 3);
                        }
                        else if (bulletType[index] == 12)
                        {
                            engGraphics.drawImage(bossImages[7], bulletX[index] / 10, bulletY2[index] / 10, 3);
                        }
                        else if (bulletType[index] == 13)
                        {
                            engGraphics.drawImage(bossImages[9], bulletX[index] / 10 + 2, bulletY2[index] / 10, 3);
                            engGraphics.drawImage(bossImages[9], bulletX[index] / 10, bulletY2[index] / 10 + 10, 3);
                            engGraphics.drawImage(bossImages[9], bulletX[index] / 10 - 2, bulletY2[index] / 10, 3);
                        }
                        else if (bulletType[index] == 7)
                        {
                            if (bulletDir[index] < 0)
                            {
                                engGraphics.drawImage(effectImages[7], bulletX[index] / 10, bulletY2[index] / 10, 3);
                            }
                            else
                            {
                                engGraphics.drawImage(effectImages[8], bulletX[index] / 10, bulletY2[index] / 10, 3);
                            }
                        }
                        else if (bulletType[index] == 8)
                        {
                            this.drawIcon(bulletDamage[index], bulletX[index] / 10, bulletY2[index] / 10, engGraphics);
                        }
                        else if (bulletType[index] == 9)
                        {
                            engGraphics.drawImage(effectImages[9], bulletX[index] / 10, bulletY2[index] / 10, 3);
                        }
                        else if (bulletType[index] == 11)
                        {
                            engGraphics.drawImage(effectImages[6], bulletX[index] / 10, bulletY2[index] / 10, 3);
                        }
                        else if (bulletType[index] == 1)
                        {
                            if (animTick % 2 == 0)
                            {
                                engGraphics.drawImage(effectImages[10], bulletX[index] / 10, bulletY2[index] / 10, 3);
                            }
                            else
                            {
                                engGraphics.drawImage(effectImages[1], bulletX[index] / 10, bulletY2[index] / 10, 3);
                            }
                        }
                    }
                }

                // The bonus images count is bulletIndex, and shopPrices and shopCounts are used as
                // their x and y.
                if (gameOver2)
                {
                    for (index = 0; index < bulletIndex; ++index)
                    {
                        engGraphics.drawImage(bonusImages[index], shopPrices[index], shopCounts[index], 3);
                    }
                }

                if (!paused && !gameOver && battlePhase == 1)
                {
                    switch (bossPattern)
                    {
                        case 0:
                            // Two mirrored columns sweep sideways: leftX moves comboLimit px per
                            // frame and rightX mirrors it around the screen centre.
                            leftX += comboLimit;
                            rightX = screenWidth - leftX;
                            engGraphics.drawImage(bombImages[9 + bombType], leftX, screenHeight, 3);
                            engGraphics.drawImage(bombImages[9 + bombType], rightX, screenHeight, 3);

                            // Rows 1 to 13 stack segments every 20 px upward from the bottom, so
                            // the columns span about 260 px.
                            for (int row = 1; row < 14; ++row)
                            {
                                engGraphics.drawImage(bombImages[11 + bombType], leftX, screenHeight - row * 20, 3);
                                engGraphics.drawImage(bombImages[11 + bombType], rightX, screenHeight - row * 20, 3);
                                engGraphics.drawImage(bombImages[13 + bombType], leftX, screenHeight - row * 20, 3);
                                engGraphics.drawImage(bombImages[13 + bombType], rightX, screenHeight - row * 20, 3);
                            }

                            if (cameraX < 30)
                            {
                                // Reversing comboLimit makes the columns bounce when leftX + 8
                                // leaves the screen on either side.
                                if (leftX + 8 < 0)
                                {
                                    comboLimit = -comboLimit;
                                }
                                else if (leftX + 8 > screenWidth)
                                {
                                    comboLimit = -comboLimit;
                                }

                                // cameraX works as this pattern's frame counter. The pattern ends
                                // after 30 frames.
                                ++cameraX;
                            }
                            else
                            {
                                paused2 = false;
                                battlePhase = 0;
                            }

                            break;

                        case 1:
                            // cameraX picks the countdown frame. The same digit windows repeat in
                            // three cycles, 0 to 15, 15 to 30 and 30 to 45.
                            ++cameraX;

                            if (cameraX <= 30 && cameraX > 27 || cameraX <= 15 && cameraX > 12 || cameraX <= 45 && cameraX > 42)
                            {
                                engGraphics.drawImage(countdownImages[0], screenWidth / 2, screenHeight / 2 - 10, 3);
                            }
                            else if (cameraX <= 27 && cameraX > 25 || cameraX <= 12 && cameraX > 10 || cameraX <= 42 && cameraX > 40)
                            {
                                engGraphics.drawImage(countdownImages[6], screenWidth / 2, screenHeight / 2 - 10, 3);
                            }
                            else if (cameraX <= 24 && cameraX > 23 || cameraX <= 10 && cameraX > 8 || cameraX <= 40 && cameraX > 38)
                            {
                                engGraphics.drawImage(countdownImages[5], screenWidth / 2, screenHeight / 2 - 10, 3);
                            }
                            else if (cameraX <= 23 && cameraX > 21 || cameraX <= 8 && cameraX > 6 || cameraX <= 38 && cameraX > 36)
                            {
                                engGraphics.drawImage(countdownImages[4], screenWidth / 2, screenHeight / 2 - 10, 3);
                            }
                            else if (cameraX <= 21 && cameraX > 19 || cameraX <= 6 && cameraX > 4 || cameraX <= 36 && cameraX > 34)
                            {
                                engGraphics.drawImage(countdownImages[3], screenWidth / 2, screenHeight / 2 - 10, 3);
                            }
                            else if (cameraX <= 19 && cameraX > 17 || cameraX <= 4 && cameraX > 2 || cameraX <= 34 && cameraX > 32)
                            {
                                engGraphics.drawImage(countdownImages[2], screenWidth / 2, screenHeight / 2 - 10, 3);
                            }
                            else if (cameraX <= 17 && cameraX > 15 || cameraX <= 2 && cameraX > 0 || cameraX <= 32 && cameraX > 30)
                            {
                                engGraphics.drawImage(countdownImages[1], screenWidth / 2, screenHeight / 2 - 10, 3);
                            }
                            else if (cameraX > 15 && statValues[6] < 2 || cameraX > 30 && statValues[6] >= 2 && statValues[6] < 4 || cameraX > 45 && statValues[6] == 4)
                            {
                                paused2 = false;
                                battlePhase = 0;
                            }

                            break;

                        default:
                            break;
                    }
                }

                if (playing)
                {
                    // blink every other frame
                    if ((cooldown & 1) == 0)
                    {
                        if (abilityFlags[6])
                        {
                            engGraphics.drawImage(cloudImage, playerX, playerY + 10, 3);
                        }

                        if (abilityFlags[5])
                        {
                            engGraphics.drawImage(arrowImages[0], playerX + 3, playerY + 10, 3);
                            engGraphics.drawImage(arrowImages[0], playerX - 3, playerY + 10, 3);
                        }

                        // Above 20, hurtTimer alternates sprites 3 and 1 each frame. Otherwise the
                        // sprite comes from facing - 1, so facing starts at 1.
                        if (hurtTimer > 20)
                        {
                            if (hurtTimer % 2 == 0)
                            {
                                engGraphics.drawImage(buttonImages[3], playerX, playerY, 3);
                            }
                            else
                            {
                                engGraphics.drawImage(buttonImages[1], playerX, playerY, 3);
                            }
                        }
                        else
                        {
                            engGraphics.drawImage(buttonImages[facing - 1], playerX, playerY, 3);
                        }
                    }
                }
                else if (effectStage < 5)
                {
                    this.drawIcon(effectStage, centerX2, centerY, engGraphics);
                }
                else if (effectStage < 20)
                {
                    // Stages 5 to 19 draw eight icons flying out 5 px per step. Stage 9, for
                    // example, gives step 4, and the icons sit 20 px from the centre.
                    int step = effectStage - 5;
                    this.drawIcon(step, centerX2 - step * 5, centerY - step * 5, engGraphics);
                    this.drawIcon(step, centerX2, centerY - step * 5, engGraphics);
                    this.drawIcon(step, centerX2 + step * 5, centerY - step * 5, engGraphics);
                    this.drawIcon(step, centerX2 - step * 5, centerY, engGraphics);
                    this.drawIcon(step, centerX2 + step * 5, centerY, engGraphics);
                    this.drawIcon(step, centerX2 - step * 5, centerY + step * 5, engGraphics);
                    this.drawIcon(step, centerX2, centerY + step * 5, engGraphics);
                    this.drawIcon(step, centerX2 + step * 5, centerY + step * 5, engGraphics);
                }

                for (index = 0; index < 20; ++index)
                {
                    if (bulletUsed[index])
                    {
                        // picked up when it overlaps the player
                        if (itemPosX[index] - 7 < playerX + 7 && itemPosX[index] + 7 > playerX - 7 && itemPosY[index] - 7 < playerY + 7 && itemPosY[index] + 7 > playerY - 7)
                        {
                            bulletUsed[index] = false;

                            switch (itemType[index])
                            {
                                case 1:
                                    attributePoints += 5;
                                    message = " 属性点 + 5";
                                    messageTimer = 5;
                                    break;

                                case 2:
                                    // The two assignments leave energy at the larger of 5 and
                                    // maxEnergy. Case 3 does the same for bombCount and chargeMax.
                                    energy = 5;

                                    if (energy < maxEnergy)
                                    {
                                        energy = maxEnergy;
                                    }

                                    break;

                                case 3:
                                    bombCount = 5;

                                    if (bombCount < chargeMax)
                                    {
                                        bombCount = chargeMax;
                                    }

                                    break;

                                default:
                                    break;
                            }
                        }
                        else
                        {
                            int x = itemPosX[index];
                            int y = itemPosY[index];
                            // The item sprite sheet has 13 px wide columns, one per type. Type 1
                            // reads from x 0 and type 3 from x 26.
                            this.bottleSprite.drawClipped(engGraphics, x, y, (itemType[index] - 1) * 13, 0, 13, 16);

                            if (!paused && !gameOver)
                            {
                                // An item is freed once it reaches the bottom edge. It still moves
                                // 2 px on that frame, which has no effect after it is freed.
                                if (itemPosY[index] >= screenHeight)
                                {
                                    bulletUsed[index] = false;
                                }

                                itemPosY[index] += 2;
                            }
                        }
                    }
                }

                // The crosshair is a 10 px square with two crossing 20 px diagonals centred on
                // aimX, aimY. It shows only in boss battles (battleStage 2).
                if (battleStage == 2 && aiming)
                {
                    engGraphics.setColor(16711680);
                    engGraphics.drawRect(aimX - 5, aimY - 5, 10, 10);
                    engGraphics.drawLine(aimX - 10, aimY - 10, aimX + 10, aimY + 10);
                    engGraphics.drawLine(aimX + 10, aimY - 10, aimX - 10, aimY + 10);
                }

                // Only one centre message is shown per frame. The order of this chain sets the
                // priority: cheatEnabled, then flashTimer2, the battleStage 1 warning,
                // bossDefeated, and last the timed message.
                if (cheatEnabled)
                {
                    engGraphics.setColor(8421504);
                    this.drawCenteredText("游戏结束", screenWidth / 2 + 1, screenHeight / 2 + 1, engGraphics);
                    engGraphics.setColor(16777215);
                    this.drawCenteredText("游戏结束", screenWidth / 2, screenHeight / 2, engGraphics);
                }
                else if (flashTimer2 > 0)
                {
                    engGraphics.setColor(8421504);
                    this.drawCenteredText("关卡 " + levelNumber, screenWidth / 2 + 1, screenHeight / 2 + 1, engGraphics);
                    this.drawCenteredText("开始", screenWidth / 2 + 1, screenHeight / 2 + 1 + this.fontHeight, engGraphics);

                    // The level banner is white on difficulty 1 and red otherwise.
                    if (difficulty == 1)
                    {
                        engGraphics.setColor(16777215);
                    }
                    else
                    {
                        engGraphics.setColor(16711680);
                    }

                    this.drawCenteredText("关卡 " + levelNumber, screenWidth / 2, screenHeight / 2, engGraphics);
                    this.drawCenteredText("开始", screenWidth / 2, screenHeight / 2 + this.fontHeight, engGraphics);
                }
                else if (battleStage == 1)
                {
                    engGraphics.setColor(0);
                    this.drawCenteredText("小心", screenWidth / 2 + 1, screenHeight / 2 + 1, engGraphics);

                    // The warning text alternates red and white with blinkTick.
                    if (blinkTick % 2 == 0)
                    {
                        engGraphics.setColor(16711680);
                    }
                    else
                    {
                        engGraphics.setColor(16777215);
                    }

                    this.drawCenteredText("小心", screenWidth / 2, screenHeight / 2, engGraphics);
                }
                else if (bossDefeated)
                {
                    engGraphics.setColor(8421504);
                    this.drawCenteredText("下一关 !!", screenWidth / 2 + 1, screenHeight / 2 + 1, engGraphics);
                    engGraphics.setColor(16777215);
                    this.drawCenteredText("下一关 !!", screenWidth / 2, screenHeight / 2, engGraphics);
                }
                else if (messageTimer > 0)
                {
                    this.drawShadowedText(message, engGraphics);
                }

                // status bars at the bottom of the screen
                engGraphics.setColor(16711680);
                engGraphics.fillRect(0, screenHeight - 8 + 1, maxEnergy, 4);
                engGraphics.setColor(16776960);
                engGraphics.fillRect(0, screenHeight - 8 + 1, energy, 4);
                engGraphics.setColor(255);
                engGraphics.fillRect(screenWidth - chargeMax, screenHeight - 8 + 1, chargeMax, 4);
                engGraphics.setColor(65535);
                engGraphics.fillRect(screenWidth - bombCount, screenHeight - 8 + 1, bombCount, 4);

                // From 10 bombs on, the bomb bar flashes orange (0xFF7700) on even ticks.
                if (bombCount >= 10 && animTick % 2 == 0)
                {
                    engGraphics.setColor(16742144);
                    engGraphics.fillRect(screenWidth - bombCount, screenHeight - 8 + 1, bombCount, 4);
                }

                engGraphics.setColor(7798784);
                engGraphics.fillRect(0, screenHeight - 4 + 1, screenWidth, 4);
                engGraphics.setColor(7829248);
                // The experience bar is (expLevel + 1) * barScale pixels wide over a full-width
                // dark bar.
                engGraphics.fillRect(0, screenHeight - 4 + 1, (expLevel + 1) * barScale, 4);

                if (paused)
                {
                    engGraphics.setColor(16777215);
                    this.drawCenteredText("暂 停", screenWidth / 2 + 1, screenHeight / 2 + 1, engGraphics);
                    engGraphics.setColor(8454016);
                    this.drawCenteredText("暂 停", screenWidth / 2, screenHeight / 2, engGraphics);
                }

                if (gameOver)
                {
                    this.drawStatsScreen(engGraphics);
                    // Returning here skips the soft-key labels drawn after the switch, so the
                    // stats screen fills the whole frame once gameOver is set.
                    return;
                }

                break;

            // in-game menu
            case 9:
                engGraphics.setColor(0);
                engGraphics.fillRect(0, 0, screenWidth + 1, screenHeight + 1);
                menuItems = new String[] {"继续游戏", "帮助&关于", "游戏设置", "返回主菜单", "", "", "", ""};
                engGraphics.setColor(16777215);
                index = 0;

                while (index < menuItems.length >> 1)
                {
                    engGraphics.drawString(menuItems[index], screenWidth / 2, screenHeight / 3 + (fontHeight + 2) * index, 17);
                    ++index;
                }

                engGraphics.setColor(16711680);
                engGraphics.drawString(menuItems[menuIndex], screenWidth / 2, screenHeight / 3 + (fontHeight + 2) * menuIndex, 17);
                break;

            // help pages
            case 10:
                engGraphics.setColor(0);
                engGraphics.fillRect(0, 0, screenWidth + 1, screenHeight + 1);

                // The help text is built on every repaint. animTimer selects the page, 0 to 4, so
                // it must stay in that range.
                String[][] helpPages = new String[][] {{"左软键返回菜单", "右软键暂停", "按键0 释放保险", "按键5 蓄气攻击", "按键* 设置属性", "再按键*返回"}, {"按键4 向左移动", "按键8 向下移动", "按键6 向右移动", "按键2 向上移动", "油量和能量能够自动恢复", ""}, {"属性点可以加在属性上", "能量增加能量上限和恢复速度", "速度对应移动速度和躲避几率", "油量对应油量上限和恢复速度", "升级威力可以加强子弹伤害", ""}, {"技能点可以加在技能上", "最高为三级", "子弹升级增加数量和范围", "集气升级增加集气攻击伤害", "保险升级增加持续时间", ""}, {"示例游戏开发团队", "（示例分部）", "www.studio.example", "客服电话：000-00000000", "mobile@studio.example", "内容提供：示例团队"}};

                index = 0;

                while (index < 6)
                {
                    engGraphics.setColor(8421504);
                    this.drawHCenteredText(helpPages[this.animTimer][index], screenWidth / 2 + 1, screenHeight / 4 + index * (fontHeight + 2), engGraphics);
                    engGraphics.setColor(16777215);
                    this.drawHCenteredText(helpPages[this.animTimer][index], screenWidth / 2, screenHeight / 4 + index * (fontHeight + 2), engGraphics);
                    ++index;
                }

                if (this.animTimer != 0)
                {
                    // The page arrows sit at fixed coordinates, 88,3 and 88,189, not relative to
                    // the screen size.
                    this.drawHCenteredText("上一页", 88, 3, engGraphics);
                }

                if (this.animTimer != 4)
                {
                    this.drawHCenteredText("下一页", 88, 189, engGraphics);
                }

                break;

            // A default label in the middle of a switch is legal Java. Cases 13 and 14 below still
            // match by value.
            default:
                break;

            // all levels cleared
            case 13:
                engGraphics.setColor(0);
                engGraphics.fillRect(0, 0, screenWidth + 1, screenHeight + 1);
                engGraphics.setColor(8421504);
                this.drawHCenteredText("恭喜", screenWidth / 2 + 1, (fontHeight + 2) * 0 + 2 + 1, engGraphics);
                this.drawHCenteredText("全部完成!!", screenWidth / 2 + 1, (fontHeight + 2) * 1 + 2 + 1, engGraphics);
                this.drawHCenteredText("感谢您使用", screenWidth / 2 + 1, (fontHeight + 2) * 3 + 2 + 1, engGraphics);
                this.drawHCenteredText("示例的游戏!!", screenWidth / 2 + 1, (fontHeight + 2) * 4 + 2 + 1, engGraphics);
                engGraphics.setColor(16777215);
                this.drawHCenteredText("恭喜", screenWidth / 2, (fontHeight + 2) * 0 + 2, engGraphics);
                this.drawHCenteredText("全部完成!!", screenWidth / 2, (fontHeight + 2) * 1 + 2, engGraphics);
                this.drawHCenteredText("感谢您使用", screenWidth / 2, (fontHeight + 2) * 3 + 2, engGraphics);
                this.drawHCenteredText("示例的游戏!!", screenWidth / 2, (fontHeight + 2) * 4 + 2, engGraphics);
                break;

            // mission failed
            case 14:
                String[] failLines = new String[] {"生命被", "终结!", "任务", "失败"};
                engGraphics.setColor(0);
                engGraphics.fillRect(0, 0, screenWidth + 1, screenHeight + 1);
                index = 0;

                // Each line is drawn twice, grey offset by 1 px and then white, to give a shadow.
                while (index < failLines.length)
                {
                    engGraphics.setColor(8421504);
                    this.drawHCenteredText(failLines[index], screenWidth / 2 + 1, (fontHeight + 2) * index + 2 + 1, engGraphics);
                    engGraphics.setColor(16777215);
                    this.drawHCenteredText(failLines[index], screenWidth / 2, (fontHeight + 2) * index + 2, engGraphics);
                    ++index;
                }

                break;
        }

        // The soft-key labels are drawn last so they sit on top of every screen, except after the
        // gameOver return above.
        engGraphics.setColor(16777215);
        this.drawLeftText(footerLeft, 0, screenHeight - this.fontHeight, engGraphics);
        this.drawRightText(footerRight, screenWidth, screenHeight - this.fontHeight, engGraphics);
    }
}
