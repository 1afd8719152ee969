import com.nokia.mid.ui.FullCanvas;
import java.util.Random;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Image;

/**
 * A full-screen canvas whose updateFrame advances one game frame for the screen chosen by
 * screenState. Almost all game state is held in static fields.
 */
public final class GameScreen extends FullCanvas implements Runnable, CommandListener {
    public Persiaprince midlet;
    public Thread gameThread;
    public Random random;
    public static int screenWidth;
    public static int screenHeight;
    public final int centerX;
    /**
     * Both tables repeat with a period of 32 steps and hold cosine and sine scaled to about 10.
     * Entries 32..39 repeat 0..7, so an index up to 8 past a full turn reads correctly without
     * taking % 32. Indices 16..31 have a sine of zero or more, so they only point sideways or down
     * the screen.
     */
    public static final int[] cosTable = {10, 10, 9, 8, 7, 6, 3, 2, 0, -2, -3, -6, -7, -8, -9, -10, -10, -10, -9, -8, -7, -6,
            -3, -2, 0, 2, 3, 6, 7, 8, 9, 10, 10, 10, 9, 8, 7, 6, 3, 2};
    public static final int[] sinTable = {0, -2, -3, -6, -7, -8, -9, -10, -10, -10, -9, -8, -7, -6, -3, -2, 0, 2, 3, 6, 7, 8,
            9, 10, 10, 10, 9, 8, 7, 6, 3, 2, 0, -2, -3, -6, -7, -8, -9, -10};
    public static int levelState;
    public static int screenState;
    public static int loadIndex;
    public static boolean imagesLoaded;
    public static boolean attackPressed;
    public boolean gameOver2 = false;
    public static int endCounter;
    public static Image titleImage;
    public static Image[] buttonImages;
    public static Image splashImage;
    public static Image boxImage;
    public static Image[] backgroundImages;
    public static Image[] bottleImages;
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
    public static int[] col;
    public static int[] layer;
    public static int[] row;
    public static int energy;
    public static int maxEnergy;
    public static int bombCount;
    public static int chargeMax;
    public static boolean playing;
    public static int moveStep;
    public static int effectStage;
    public static int playerX;
    public static int playerY;
    public static int attackPattern;
    public static int battlePhase;
    public static int attributePoints;
    public static int[] statValues;
    public static boolean paused2;
    public static int bossPattern;
    public static int[] statSteps;
    public static int leftX;
    public static int rightX;
    public static int phaseTimer;
    public static int bulletIndex;
    public static int[] shopPrices;
    public static int[] shopCounts;
    public static int cooldown;
    public static int flashTimer;
    public static int rate;
    public static int bombType;
    public static int rangeOffset;
    public static boolean[] bulletActive;
    public static int[] bulletPhase;
    public static int[] bulletPhaseCount;
    public static int[] bulletHitFlag;
    public static int[] bulletX2;
    public static int[] bulletY3;
    public static int[] bulletVelX;
    public static int[] bulletVelY;
    public static int[] comboTimers;
    public static int cooldownTimer;
    public static int[] enemyType2;
    public static int[] enemyArg;
    public static boolean[] bulletActive2;
    public static int[] enemyHp3;
    public static int[] enemyX2;
    public static int[] enemyY;
    public static int[] enemyHp;
    public static int[] enemyHeight;
    public static int[] enemyDir;
    public static int[] enemyTimer;
    public static int[] bulletY;
    public static int[] enemyScore;
    public static int killCount;
    public static int[] bossType;
    public static boolean[] bossAlive;
    public static boolean[] altFire;
    public static int bossCount;
    public static int[] bossHp;
    public static int[] bossHp2;
    public static int[] bossMaxHp;
    public static int[] bossVx;
    public static int[] bossHeight;
    public static int[] bossMoveMode;
    public static int[] bossFrame;
    public static int[] bossShot;
    public static int[] bossDeathTimer;
    public static int[] bossDamage;
    public static boolean aiming;
    public static int aimX;
    public static int aimY;
    public static boolean[] bulletActive3;
    public static int[] bulletType;
    public static int[] bulletX;
    public static int[] bulletY2;
    public static int[] bulletDir;
    public static int[] itemVelY;
    public static int[] bulletDamage;
    public static int difficulty;
    public static int currentLevel;
    public static boolean bossDefeated;
    public static boolean cheatEnabled;
    public static int battleStage;
    public static int flashTimer2;
    public static int hitTimer;
    public static int gameOverTimer;
    public static int[] savedSlots;
    public static int animTick;
    public SpriteImage bottleSprite;

    /**
     * Runs one frame of logic for the current screen: 0 loads the title assets, 7 loads level
     * assets a piece at a time, and 8 plays the game. Other screen values do nothing here.
     */
    public final void updateFrame() {
        switch(screenState) {
            case 0:
                // setScreen(2) comes last in the try block. If any image fails, screenState stays
                // 0 and the whole load is tried again on the next frame.
                try {
                    titleImage = Image.createImage("/title.png");

                    for(int i = 1; i < 5; ++i) {
                        buttonImages[i - 1] = Image.createImage("/ship" + i + ".png");
                    }

                    splashImage = Image.createImage("/first.png");
                    boxImage = Image.createImage("/box.png");
                    // This larger set is loaded only once. Returning to screen 0 reloads only the
                    // title, button, splash and box images. Each array must already hold at least
                    // as many slots as its loop writes: 9, 4, 7, 11, 4, 3 and 10.
                    if(!imagesLoaded) {
                        // Index 0 gets one image, 1..5 share a second, and 6..8 share a third.
                        for(int i = 0; i < 9; ++i) {
                            if(0 == i) {
                                bombImages[i] = Image.createImage("/tshot0.png");
                            } else if(0 < i && i < 6) {
                                bombImages[i] = Image.createImage("/tshot1.png");
                            } else {
                                bombImages[i] = Image.createImage("/tshot2.png");
                            }
                        }

                        bottleSprite = new SpriteImage("/bottle.png", 1, 1, true);
                        bottleImages[0] = Image.createImage("/bottle.png");
                        for(int i = 1; i < 5; ++i) {
                            backgroundImages2[i - 1] = Image.createImage("/l" + i + ".png");
                        }

                        for(int i = 0; i < 7; ++i) {
                            bulletImages[i] = Image.createImage("/z" + i + ".png");
                            countdownImages[i] = Image.createImage("/power" + i + ".png");
                        }

                        for(int i = 0; i < 11; ++i) {
                            effectImages[i] = Image.createImage("/eshot" + i + ".png");
                        }

                        for(int i = 0; i < 4; ++i) {
                            arrowImages[i] = Image.createImage("/bomb" + i + ".png");
                            cursorImages[i] = Image.createImage("/fire" + i + ".png");
                        }

                        for(int i = 0; i < 3; ++i) {
                            bonusImages[i] = Image.createImage("/p0.png");
                        }

                        for(int i = 0; i < 10; ++i) {
                            bulletImages2[i] = Image.createImage("/z0" + i + ".png");
                        }

                        imagesLoaded = true;
                    }

                    setScreen(2);
                } catch (Exception e) {
                    System.out.println("Image Error");
                }
                break;
            case 1:
                break;
            case 7:
                // Splash and box images are only needed on the title screens, so they are released
                // before the level images load.
                if(splashImage != null) {
                    splashImage = null;
                }

                if(boxImage != null) {
                    boxImage = null;
                }

                // Loads one level image per frame
                try {
                    // A negative loadIndex is a delay. It counts up one per frame before any image
                    // loads.
                    if(loadIndex < 0) {
                        ++loadIndex;
                    }

                    // Exactly one index, from 0 to 22, is handled per frame. bossImages must have
                    // 23 slots. If createImage throws, loadIndex is not advanced and the same
                    // index is tried on the next frame.
                    if(loadIndex >= 0 && loadIndex <= 22) {
                        if(loadIndex >= 0 && loadIndex < 4) {
                            // Only the current level's background is kept, and the other three
                            // slots are set to null. Levels outside 1..4 load no background.
                            if(loadIndex == currentLevel - 1) {
                                backgroundImages[currentLevel - 1] = Image.createImage("/bg" + (currentLevel - 1) + ".png");
                            } else {
                                backgroundImages[loadIndex] = null;
                            }
                        }

                        // Boss image counts per level: level 1 uses 0..5, levels 2 and 3 use 0..9,
                        // level 4 uses 0..20, and any other level uses 16..21. Every other slot up
                        // to 22 is set to null.
                        if(currentLevel == 2) {
                            if(loadIndex >= 0 && loadIndex <= 9) {
                                bossImages[loadIndex] = Image.createImage("/boss1" + loadIndex + ".png");
                            } else {
                                bossImages[loadIndex] = null;
                            }

                            ++loadIndex;
                        } else if(currentLevel == 1) {
                            if(loadIndex >= 0 && loadIndex < 6) {
                                bossImages[loadIndex] = Image.createImage("/b" + loadIndex + ".png");
                            } else {
                                bossImages[loadIndex] = null;
                            }

                            ++loadIndex;
                        } else if(currentLevel == 3) {
                            if(loadIndex >= 0 && loadIndex <= 9) {
                                bossImages[loadIndex] = Image.createImage("/boss2" + loadIndex + ".png");
                            } else {
                                bossImages[loadIndex] = null;
                            }

                            ++loadIndex;
                        } else if(currentLevel == 4) {
                            if(loadIndex >= 0 && loadIndex <= 20) {
                                bossImages[loadIndex] = Image.createImage("/boss4" + loadIndex + ".png");
                            } else {
                                bossImages[loadIndex] = null;
                            }

                            ++loadIndex;
                        } else {
                            if(loadIndex >= 16 && loadIndex <= 21) {
                                bossImages[loadIndex] = Image.createImage("/boss" + loadIndex + ".png");
                            } else {
                                bossImages[loadIndex] = null;
                            }

                            ++loadIndex;
                        }
                    } else if(loadIndex == 23) {
                        setScreen(8);
                    }
                } catch (Exception e) {
                    System.out.println("AutoEvent-Image Error");
                }
                break;
            case 8:
                ++animTick;
                // The divisor is 120 - maxEnergy. maxEnergy must stay below 120, or the modulus
                // divides by zero or goes negative. For example, maxEnergy 20 regains 1 energy
                // every 100 frames. chargeMax and bombCount on the next check follow the same
                // rule.
                if(animTick % (120 - maxEnergy) == 0 && energy < maxEnergy) {
                    ++energy;
                }

                if(animTick % (120 - chargeMax) == 0 && bombCount < chargeMax) {
                    ++bombCount;
                }

                // Once the player is out of play, after 20 frames the loadout is reset and
                // cheatEnabled is set. That starts the 50-frame countdown to screen 3 at the end
                // of this frame. effectStage keeps rising, so this block runs again every frame
                // after that.
                if(!playing) {
                    ++effectStage;
                    if(effectStage > 20) {
                        if(attributePoints < 50) {
                            attributePoints = 1;
                        }
                        attackPattern = 0;
                        moveStep = 3;
                        playing = false;
                        cheatEnabled = true;
                    }
                }

                // Cleared at the start of every frame, so altFire only marks bosses hit during
                // this frame.
                for(int i = 0; i < 5; ++i) {
                    altFire[i] = false;
                }

                if(flashTimer > 0) {
                    --flashTimer;
                }

                if(cooldown > 0) {
                    --cooldown;
                }

                if(flashTimer2 > 0) {
                    --flashTimer2;
                }

                if(hitTimer > 0) {
                    --hitTimer;
                }

                // Scrolling background particles
                for(int i = 0; i < 20; ++i) {
                    // A particle that falls 10 pixels past the bottom gets a new kind (i & 3), a
                    // random x in 0..screenWidth-1, and a y from -10 to -109 above the top.
                    // Otherwise it falls (i >> 2) + 2 pixels, so particles 0..3 move 2 per frame
                    // and 16..19 move 6.
                    if(row[i] >= screenHeight + 10) {
                        col[i] = i & 3;
                        layer[i] = Math.abs(random.nextInt() % screenWidth);
                        row[i] = -Math.abs(random.nextInt() % 100) - 10;
                    } else {
                        row[i] += (i >> 2) + 2;
                    }
                }

                // Player shots: move and hit test
                for(int pass = 0; pass < 2; ++pass) {
                    for(int shot = 0; shot < 50; ++shot) {
                        if(bulletActive[shot]) {
                            bulletX2[shot] += bulletVelX[shot];
                            bulletY3[shot] += bulletVelY[shot];
                            // Phases 1..5 cycle: counts 1-5 give phase 1, 6-10 give 2, and so on
                            // up to 21-25 giving 5. At 26 the count resets and the phase returns
                            // to 1. Phase 0 and phases 6 and up do not cycle.
                            if(bulletPhase[shot] > 0 && bulletPhase[shot] < 6) {
                                ++bulletPhaseCount[shot];
                                if(bulletPhaseCount[shot] <= 5) {
                                    bulletPhase[shot] = 1;
                                } else if(bulletPhaseCount[shot] > 5 && bulletPhaseCount[shot] <= 10) {
                                    bulletPhase[shot] = 2;
                                } else if(bulletPhaseCount[shot] > 10 && bulletPhaseCount[shot] <= 15) {
                                    bulletPhase[shot] = 3;
                                } else if(bulletPhaseCount[shot] > 15 && bulletPhaseCount[shot] <= 20) {
                                    bulletPhase[shot] = 4;
                                } else if(bulletPhaseCount[shot] > 20 && bulletPhaseCount[shot] <= 25) {
                                    bulletPhase[shot] = 5;
                                } else if(bulletPhaseCount[shot] >= 25) {
                                    bulletPhaseCount[shot] = 0;
                                    bulletPhase[shot] = 1;
                                }
                            }

                            // A shot is removed 10 pixels past either side or the bottom, but as
                            // soon as it passes the top (y below 0).
                            if(bulletX2[shot] < -10) {
                                bulletActive[shot] = false;
                            }

                            if(bulletX2[shot] > screenWidth + 10) {
                                bulletActive[shot] = false;
                            }

                            if(bulletY3[shot] < 0) {
                                bulletActive[shot] = false;
                            }

                            if(bulletY3[shot] > screenHeight + 10) {
                                bulletActive[shot] = false;
                            }

                            if(battleStage == 2) {
                                for(int target = 0; target < 5; ++target) {
                                    // bossHp2 and bossMaxHp are used as the boss centre x and y,
                                    // and bossVx and bossHeight as its full width and height. A
                                    // hit means the shot is within half the size of the centre on
                                    // both axes.
                                    if(bossType[target] != 0 && bossAlive[target] && Math.abs(bossHp2[target] - bulletX2[shot]) <= bossVx[target] >> 1 && Math.abs(bossMaxHp[target] - bulletY3[shot]) <= bossHeight[target] >> 1) {
                                        // Shots in phases 1..5 go through targets and only set a
                                        // hit flag. Any other shot is removed on its first hit.
                                        if(bulletPhase[shot] > 0 && bulletPhase[shot] < 6) {
                                            bulletHitFlag[shot] = 1;
                                        } else {
                                            bulletActive[shot] = false;
                                        }

                                        altFire[target] = true;
                                        --bossHp[target];
                                        // Shots of phase 6 or higher deal 3 damage in total, 1
                                        // plus 2.
                                        if(bulletPhase[shot] >= 6) {
                                            bossHp[target] -= 2;
                                        }

                                        // The bossAlive test above means a boss awards experience
                                        // once, on the frame its hit points first reach 0 or
                                        // below.
                                        if(bossHp[target] <= 0) {
                                            bossAlive[target] = false;
                                            addExperience(bossDamage[target]);
                                        }
                                    }
                                }
                            } else {
                                for(int target = 0; target < 20; ++target) {
                                    // enemyX2 and enemyY are the enemy centre, enemyHp and
                                    // enemyHeight its size, and enemyHp3 its hit points. Enemies
                                    // get 4 extra pixels of hit margin that bosses do not.
                                    if(enemyType2[target] != 0 && bulletActive2[target] && Math.abs(enemyX2[target] - bulletX2[shot]) <= (enemyHp[target] >> 1) + 4 && Math.abs(enemyY[target] - bulletY3[shot]) <= (enemyHeight[target] >> 1) + 4) {
                                        if(bulletPhase[shot] > 0 && bulletPhase[shot] < 6) {
                                            bulletHitFlag[shot] = 1;
                                        } else {
                                            bulletActive[shot] = false;
                                        }

                                        --enemyHp3[target];
                                        if(enemyHp3[target] <= 0) {
                                            // Here spawnBlock runs only when hit points land on
                                            // exactly 0.
                                            if(enemyArg[target] != 0 && enemyHp3[target] == 0) {
                                                spawnBlock(enemyArg[target], enemyX2[target], enemyY[target]);
                                            }

                                            bulletActive2[target] = false;
                                            addExperience(enemyScore[target]);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                if(playing) {
                    if(battlePhase == 0) {
                        --rate;
                        // Auto-fire cadence. Counting down from 10, patterns 0..2 fire at rate 5
                        // and reset to 10, so they fire every 5 frames. The default pattern does
                        // not reset at 5. It fires the centre three at 5 and again at 0, and adds
                        // the two slower side pellets only at 0, so the sides fire every 10
                        // frames.
                        if(rate <= 0 || rate == 5) {
                            switch(attackPattern) {
                                case 0:
                                    spawnPellet(0, 0, -8, playerX, playerY);
                                    rate = 10;
                                    break;
                                case 1:
                                    spawnPellet(0, 0, -8, playerX - 6, playerY);
                                    spawnPellet(0, 0, -8, playerX + 6, playerY);
                                    rate = 10;
                                    break;
                                case 2:
                                    spawnPellet(0, 0, -8, playerX - 12, playerY);
                                    spawnPellet(0, 0, -8, playerX + 12, playerY);
                                    spawnPellet(0, 0, -8, playerX, playerY);
                                    rate = 10;
                                    break;
                                default:
                                    spawnPellet(0, 0, -8, playerX, playerY);
                                    spawnPellet(0, 0, -8, playerX - 12, playerY);
                                    spawnPellet(0, 0, -8, playerX + 12, playerY);
                                    if(rate <= 0) {
                                        spawnPellet(1, 0, -5, playerX - 30, playerY);
                                        spawnPellet(1, 0, -5, playerX + 30, playerY);
                                        rate = 10;
                                    }
                                    break;
                            }
                        }
                    } else if(battlePhase == 1) {
                        // bombType flips every frame while this phase lasts.
                        bombType = 1 - bombType;
                        rangeOffset = 0;
                        boolean targetSurvived = false;
                        switch(bossPattern) {
                            case 0:
                                for(int step = 0; step < 15; ++step) {
                                    if(battleStage == 2) {
                                        for(int target = 0; target < 5; ++target) {
                                            if(bossType[target] != 0 && bossAlive[target] && bossMaxHp[target] <= playerY && bossMaxHp[target] >= playerY - rangeOffset && Math.abs(bossHp2[target] - playerX) <= (bossVx[target] >> 1) + 4) {
                                                altFire[target] = true;
                                                bossHp[target] -= 5;
                                                if(bossHp[target] <= 0) {
                                                    bossAlive[target] = false;
                                                    addExperience(bossDamage[target]);
                                                } else {
                                                    targetSurvived = true;
                                                }
                                            }
                                        }
                                    } else {
                                        for(int target = 0; target < 20; ++target) {
                                            // Hits every live enemy whose x is within half its
                                            // width of leftX or rightX, with no check on y.
                                            if(enemyType2[target] != 0 && bulletActive2[target] && (Math.abs(enemyX2[target] - leftX) <= enemyHp[target] >> 1 || Math.abs(enemyX2[target] - rightX) <= enemyHp[target] >> 1)) {
                                                enemyHp3[target] -= 5;
                                                if(enemyHp3[target] <= 0) {
                                                    bulletActive2[target] = false;
                                                    addExperience(enemyScore[target]);
                                                    if(enemyArg[target] > 0) {
                                                        spawnBlock(enemyArg[target], enemyX2[target], enemyY[target]);
                                                    }
                                                } else {
                                                    targetSurvived = true;
                                                }
                                            }
                                        }
                                    }

                                    if(targetSurvived) {
                                        break;
                                    }
                                }
                                break;
                            case 1:
                                if(battleStage == 2) {
                                    for(int target = 0; target < 5; ++target) {
                                        if(bossType[target] != 0 && bossAlive[target]) {
                                            altFire[target] = true;
                                            // Values below 2 get +1, so the damage for
                                            // statValues[6] 0, 1, 2, 3 is 1, 2, 2, 3. This damage
                                            // applies to every live target on each frame of the
                                            // phase.
                                            if(statValues[6] < 2) {
                                                bossHp[target] -= statValues[6] + 1;
                                            } else {
                                                bossHp[target] -= statValues[6];
                                            }

                                            if(bossHp[target] <= 0) {
                                                bossAlive[target] = false;
                                                addExperience(bossDamage[target]);
                                            } else {
                                                targetSurvived = true;
                                            }
                                        }
                                    }
                                } else {
                                    for(int target = 0; target < 20; ++target) {
                                        if(enemyType2[target] != 0 && bulletActive2[target]) {
                                            if(statValues[6] < 2) {
                                                enemyHp3[target] -= statValues[6] + 1;
                                            } else {
                                                enemyHp3[target] -= statValues[6];
                                            }

                                            if(enemyHp3[target] <= 0) {
                                                bulletActive2[target] = false;
                                                addExperience(enemyScore[target]);
                                                if(enemyArg[target] > 0) {
                                                    spawnBlock(enemyArg[target], enemyX2[target], enemyY[target]);
                                                }
                                            } else {
                                                targetSurvived = true;
                                            }
                                        }
                                    }
                                }
                                break;
                            case 2:
                                // The particle step here is a second one on top of the one earlier
                                // in the frame, so particles fall at double speed during this
                                // pattern.
                                for(int i = 0; i < 20; ++i) {
                                    if(row[i] >= screenHeight + 10) {
                                        col[i] = i & 3;
                                        layer[i] = Math.abs(random.nextInt() % screenWidth);
                                        row[i] = -Math.abs(random.nextInt() % 100) - 10;
                                    } else {
                                        row[i] += (i >> 2) + 2;
                                    }
                                }

                                if(battleStage == 2) {
                                    for(int target = 0; target < 5; ++target) {
                                        if(bossType[target] != 0 && bossAlive[target]) {
                                            altFire[target] = true;
                                            // bossPattern is always 2 in this case, so each frame
                                            // deals 2 + statSteps[1] to every live target.
                                            bossHp[target] -= bossPattern + statSteps[1];
                                            if(bossHp[target] <= 0) {
                                                bossAlive[target] = false;
                                                addExperience(bossDamage[target]);
                                            }
                                        }
                                    }
                                } else {
                                    for(int target = 0; target < 20; ++target) {
                                        if(enemyType2[target] != 0 && bulletActive2[target]) {
                                            enemyHp3[target] -= bossPattern + statSteps[1];
                                            if(enemyHp3[target] <= 0) {
                                                bulletActive2[target] = false;
                                                addExperience(enemyScore[target]);
                                                if(enemyArg[target] > 0) {
                                                    spawnBlock(enemyArg[target], enemyX2[target], enemyY[target]);
                                                }
                                            }
                                        }
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }

                // This launch runs on the frame the attack key is up after phaseTimer has passed
                // 20, and only while no launch is already running. statValues[5] sets how many
                // orbs fly, from 1 to 3, and 0 is treated as 1. A release with phaseTimer from 10
                // to 20 matches neither this branch nor the last one and leaves phaseTimer as it
                // is.
                if(!attackPressed && phaseTimer > 20 && !gameOver2) {
                    bulletIndex = statValues[5];
                    if(bulletIndex == 0) {
                        bulletIndex = 1;
                    }

                    gameOver2 = true;
                    battlePhase = 0;
                    phaseTimer = 0;
                    // shopPrices and shopCounts hold each orb's x and y here. Every orb starts 40
                    // pixels above the player. Timers of 85 and 90 stay above 80 for their first 5
                    // and 10 frames, so orbs 1 and 2 start their path later than orb 0.
                    comboTimers[0] = 80;
                    shopPrices[0] = playerX;
                    shopCounts[0] = playerY - 40;
                    if(bulletIndex > 1) {
                        comboTimers[1] = 85;
                        shopPrices[1] = playerX;
                        shopCounts[1] = playerY - 40;
                    }

                    if(bulletIndex > 2) {
                        comboTimers[2] = 90;
                        shopPrices[2] = playerX;
                        shopCounts[2] = playerY - 40;
                    }
                } else if(comboTimers[0] > 0 && gameOver2) {
                    for(int i = 0; i < bulletIndex; ++i) {
                        --comboTimers[i];
                        // Each 10-frame band moves the orb 2 pixels a frame on both axes. Over 40
                        // frames the moves are x +20 -20 -20 +20 and y +20 +20 -20 -20, so each
                        // loop closes back on its start. Timer 80 runs this diamond twice.
                        if(comboTimers[i] < 80 && comboTimers[i] >= 70) {
                            shopPrices[i] += 2;
                            shopCounts[i] += 2;
                        } else if(comboTimers[i] < 70 && comboTimers[i] >= 60) {
                            shopPrices[i] -= 2;
                            shopCounts[i] += 2;
                        } else if(comboTimers[i] < 60 && comboTimers[i] >= 50) {
                            shopPrices[i] -= 2;
                            shopCounts[i] -= 2;
                        } else if(comboTimers[i] < 50 && comboTimers[i] >= 40) {
                            shopPrices[i] += 2;
                            shopCounts[i] -= 2;
                        } else if(comboTimers[i] < 40 && comboTimers[i] >= 30) {
                            shopPrices[i] += 2;
                            shopCounts[i] += 2;
                        } else if(comboTimers[i] < 30 && comboTimers[i] >= 20) {
                            shopPrices[i] -= 2;
                            shopCounts[i] += 2;
                        } else if(comboTimers[i] < 20 && comboTimers[i] >= 10) {
                            shopPrices[i] -= 2;
                            shopCounts[i] -= 2;
                        } else if(comboTimers[i] < 10 && comboTimers[i] >= 0) {
                            shopPrices[i] += 2;
                            shopCounts[i] -= 2;
                        }

                        // Orbs 1 and 2 fire on every third timer value and orb 0 on every fifth.
                        // Pellet kind 6 + i gives each orb its own shot type.
                        if(i > 0) {
                            if(comboTimers[i] % 3 == 0) {
                                spawnPellet(6 + i, 0, -5, shopPrices[i], shopCounts[i] - 8);
                            }
                        } else if(comboTimers[i] % 5 == 0) {
                            spawnPellet(6 + i, 0, -5, shopPrices[i], shopCounts[i] - 8);
                        }

                        // The run ends as soon as orb 0's timer reaches 0, even though orbs 1 and
                        // 2 still have 5 and 10 frames left on their timers.
                        if(comboTimers[0] <= 0) {
                            battlePhase = 0;
                            gameOver2 = false;
                        }
                    }
                } else if(!attackPressed && phaseTimer < 10 && phaseTimer > 0 && !gameOver2) {
                    battlePhase = 0;
                    phaseTimer = 0;
                    gameOver2 = false;
                }

                // Enemy shots; positions are kept in tenths of a pixel
                for(int shot = 0; shot < 100; ++shot) {
                    if(bulletActive3[shot]) {
                        // While paused2 is set, every enemy shot is removed instead of moved.
                        if(paused2) {
                            bulletActive3[shot] = false;
                        } else {
                            switch(bulletType[shot]) {
                                case 0:
                                case 1:
                                case 2:
                                case 3:
                                case 4:
                                case 5:
                                case 9:
                                case 13:
                                case 14:
                                case 15:
                                case 16:
                                case 17:
                                case 18:
                                    // bulletDir and itemVelY are added as they are to positions in
                                    // tenths of a pixel, so a velocity of 40 moves 4 pixels per
                                    // frame.
                                    bulletX[shot] += bulletDir[shot];
                                    bulletY2[shot] += itemVelY[shot];
                                    // The limits are 2 pixels past the top or left edge and 10
                                    // pixels past the bottom or right edge.
                                    if(bulletX[shot] <= -20) {
                                        bulletActive3[shot] = false;
                                    }

                                    if(bulletX[shot] >= (screenWidth + 10) * 10) {
                                        bulletActive3[shot] = false;
                                    }

                                    if(bulletY2[shot] <= -20) {
                                        bulletActive3[shot] = false;
                                    }

                                    if(bulletY2[shot] >= (screenHeight + 10) * 10) {
                                        bulletActive3[shot] = false;
                                    }
                                    break;
                                case 6:
                                    bulletX[shot] += bulletDir[shot];
                                    bulletY2[shot] += itemVelY[shot];
                                    // Vertical speed grows by 1 each frame, so these shots curve
                                    // downward.
                                    ++itemVelY[shot];
                                    if(bulletX[shot] <= -100) {
                                        bulletActive3[shot] = false;
                                    }

                                    if(bulletX[shot] >= (screenWidth + 10) * 10) {
                                        bulletActive3[shot] = false;
                                    }

                                    if(bulletY2[shot] <= -100) {
                                        bulletActive3[shot] = false;
                                    }

                                    if(bulletY2[shot] >= (screenHeight + 10) * 10) {
                                        bulletActive3[shot] = false;
                                    }
                                    break;
                                case 7:
                                    bulletX[shot] += bulletDir[shot];
                                    bulletY2[shot] += itemVelY[shot];
                                    // Type 7 bounces off the left and right edges and is removed
                                    // only when it leaves through the top or bottom.
                                    if(bulletX[shot] <= 0) {
                                        bulletDir[shot] = Math.abs(bulletDir[shot]);
                                    }

                                    if(bulletX[shot] >= screenWidth * 10) {
                                        bulletDir[shot] = -Math.abs(bulletDir[shot]);
                                    }

                                    if(bulletY2[shot] <= -100) {
                                        bulletActive3[shot] = false;
                                    }

                                    if(bulletY2[shot] >= (screenHeight + 10) * 10) {
                                        bulletActive3[shot] = false;
                                    }
                                    break;
                                case 8:
                                    bulletX[shot] += bulletDir[shot];
                                    bulletY2[shot] += itemVelY[shot];
                                    // bulletDamage counts this shot's age. Type 8 moves for 5
                                    // frames and is then removed, wherever it is.
                                    ++bulletDamage[shot];
                                    if(bulletDamage[shot] >= 5) {
                                        bulletActive3[shot] = false;
                                    }
                                    break;
                                case 10:
                                    bulletX[shot] += bulletDir[shot];
                                    bulletY2[shot] += itemVelY[shot];
                                    ++bulletDamage[shot];
                                    // From its second frame on, this shot leaves a type 13 shot at
                                    // its pixel position on every frame.
                                    if(bulletDamage[shot] >= 2) {
                                        spawnShot(13, bulletX[shot] / 10, bulletY2[shot] / 10, 0, 0);
                                    }

                                    if(bulletX[shot] <= -100) {
                                        bulletActive3[shot] = false;
                                    }

                                    if(bulletX[shot] >= (screenWidth + 10) * 10) {
                                        bulletActive3[shot] = false;
                                    }

                                    if(bulletY2[shot] <= -100) {
                                        bulletActive3[shot] = false;
                                    }

                                    if(bulletY2[shot] >= (screenHeight + 10) * 10) {
                                        bulletActive3[shot] = false;
                                    }
                                    break;
                                case 11:
                                    ++bulletDamage[shot];
                                    if(bulletDamage[shot] > 120) {
                                        bulletX[shot] += bulletDir[shot];
                                        bulletY2[shot] += itemVelY[shot];
                                    } else if(bulletDamage[shot] % 12 < 10) {
                                        bulletX[shot] += bulletDir[shot];
                                        bulletY2[shot] += itemVelY[shot];
                                    } else if(bulletDamage[shot] % 12 < 12) {
                                        savedSlots = computeMoveVector(bulletX[shot] / 10, bulletY2[shot] / 10, playerX, playerY, 4);
                                        bulletDir[shot] = savedSlots[0];
                                        itemVelY[shot] = savedSlots[1];
                                    }

                                    if(bulletX[shot] <= -100) {
                                        bulletActive3[shot] = false;
                                    }

                                    if(bulletX[shot] >= (screenWidth + 10) * 10) {
                                        bulletActive3[shot] = false;
                                    }

                                    if(bulletY2[shot] <= -100) {
                                        bulletActive3[shot] = false;
                                    }

                                    if(bulletY2[shot] >= (screenHeight + 10) * 10) {
                                        bulletActive3[shot] = false;
                                    }
                                    break;
                                case 12:
                                    bulletX[shot] += bulletDir[shot];
                                    bulletY2[shot] += itemVelY[shot];
                                    ++bulletDamage[shot];
                                    // On reaching the player's row, the shot bursts into 16 type 3
                                    // shots at every other table index from 0 to 30, a full ring.
                                    // It also clears bossShot[0], which was set when the shot was
                                    // launched.
                                    if(bulletY2[shot] / 10 >= playerY) {
                                        for(int angle = 0; angle < 32; angle += 2) {
                                            spawnShot(3, bulletX[shot] / 10, bulletY2[shot] / 10, cosTable[angle] * 4, sinTable[angle] * 4);
                                        }

                                        bulletActive3[shot] = false;
                                        bossShot[0] = 0;
                                    }

                                    if(bulletX[shot] <= -20) {
                                        bulletActive3[shot] = false;
                                    }

                                    if(bulletX[shot] >= (screenWidth + 10) * 10) {
                                        bulletActive3[shot] = false;
                                    }

                                    if(bulletY2[shot] <= -20) {
                                        bulletActive3[shot] = false;
                                    }

                                    if(bulletY2[shot] >= (screenHeight + 10) * 10) {
                                        bulletActive3[shot] = false;
                                    }
                                    break;
                                case 19:
                                case 20:
                                    bulletX[shot] += bulletDir[shot];
                                    bulletY2[shot] += itemVelY[shot];
                                    ++bulletDamage[shot];
                                    // These shots are removed only past the bottom edge, and that
                                    // also clears bossShot[0].
                                    if(bulletY2[shot] >= (screenHeight + 10) * 10) {
                                        bulletActive3[shot] = false;
                                        bossShot[0] = 0;
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }

                if(battleStage == 2) {
                    // Set to 0 while the boss is firing a pattern that pins it in place
                    int canMove = 1;
                    for(int boss = 0; boss < 5; ++boss) {
                        switch(bossType[boss]) {
                            case 1:
                                if(boss == 0) {
                                    // When the main body dies, both parts die with it and cooldown
                                    // is held at 10. The boss leaves only after 20 frames
                                    // (bossDeathTimer / 4 reaching 5), and only while effectStage
                                    // is 0 or less. Only then is bossDefeated set.
                                    if(!bossAlive[boss]) {
                                        cooldown = 10;
                                        bossAlive[1] = false;
                                        bossAlive[2] = false;
                                        ++bossDeathTimer[boss];
                                        if(bossDeathTimer[boss] / 4 >= 5 && effectStage <= 0) {
                                            bossType[boss] = 0;
                                            bossDefeated = true;
                                        }
                                        break;
                                    }

                                    ++bossFrame[boss];
                                    int[] shotTypes = new int[]{1, 1, 1, 2, 2, 2, 3, 3, 3};
                                    Object unusedRef = null;
                                    if(bossFrame[boss] >= 10 && bossFrame[boss] < 19) {
                                        int angle = bossFrame[boss] - 10;
                                        if(bossAlive[1]) {
                                            // angle 0..8 gives indices 16..32. Index 32 reads the
                                            // repeated head of the tables. The right part uses
                                            // negated cos, so the two sweeps mirror each other.
                                            spawnShot(2, bossHp2[boss] - 16, bossMaxHp[boss] - 10, cosTable[angle * 2 + 16] * 6, sinTable[angle * 2 + 16] * 6);
                                            canMove = 0;
                                        }

                                        if(bossAlive[2]) {
                                            spawnShot(2, bossHp2[boss] + 16, bossMaxHp[boss] - 10, -cosTable[angle * 2 + 16] * 6, sinTable[angle * 2 + 16] * 6);
                                            canMove = 0;
                                        }
                                    } else if(bossHp2[boss] == centerX && bossMaxHp[boss] == 32) {
                                        spawnShot(5, centerX - 4, bossMaxHp[boss] + 10, -24, 32);
                                        spawnShot(5, centerX - 4, bossMaxHp[boss] + 10, -12, 36);
                                        spawnShot(5, centerX, bossMaxHp[boss] + 10, 0, 40);
                                        spawnShot(5, centerX + 4, bossMaxHp[boss] + 10, 12, 36);
                                        spawnShot(5, centerX + 4, bossMaxHp[boss] + 10, 24, 32);
                                        spawnShot(5, centerX + 6, bossMaxHp[boss] + 10, 32, 28);
                                        spawnShot(5, centerX - 6, bossMaxHp[boss] + 10, -32, 28);
                                    } else if(bossFrame[boss] >= 40 && bossFrame[boss] < 50 && bossFrame[boss] % 2 == 0) {
                                        if(bossAlive[1]) {
                                            spawnShot(4, bossHp2[boss] - 24 - 4, bossMaxHp[boss] + 22, 0, 80);
                                            spawnShot(4, bossHp2[boss] - 24 + 4, bossMaxHp[boss] + 22, 0, 80);
                                        }

                                        if(bossAlive[2]) {
                                            spawnShot(4, bossHp2[boss] + 24 - 4, bossMaxHp[boss] + 22, 0, 80);
                                            spawnShot(4, bossHp2[boss] + 24 + 4, bossMaxHp[boss] + 22, 0, 80);
                                        }
                                    } else if(bossFrame[boss] == 65) {
                                        bossFrame[boss] = 0;
                                    } else if(bossFrame[boss] >= 80 && bossFrame[boss] < 89 || bossFrame[boss] >= 100 && bossFrame[boss] < 109) {
                                        if(bossFrame[boss] % 3 == 0) {
                                            if(bossAlive[1]) {
                                                spawnShot(4, bossHp2[boss] - 27 - 4, bossMaxHp[boss] + 6 + 25, 0, 60);
                                                spawnShot(4, bossHp2[boss] - 27 + 4, bossMaxHp[boss] + 6 + 25, 0, 60);
                                            }

                                            if(bossAlive[2]) {
                                                spawnShot(4, bossHp2[boss] + 27 - 4, bossMaxHp[boss] + 6 + 25, 0, 60);
                                                spawnShot(4, bossHp2[boss] + 27 + 4, bossMaxHp[boss] + 6 + 25, 0, 60);
                                            }
                                        }
                                    } else if(bossFrame[boss] >= 120 && bossFrame[boss] < 160) {
                                        // angle 0..14 gives indices 6..34. The two shots point
                                        // opposite ways, so they turn together as a double spiral.
                                        int angle = (bossFrame[boss] - 120) % 15;
                                        spawnShot(2, bossHp2[boss], bossMaxHp[boss], cosTable[angle * 2 + 6] * 10, sinTable[angle * 2 + 6] * 10);
                                        spawnShot(2, bossHp2[boss], bossMaxHp[boss], cosTable[angle * 2 + 6] * -10, sinTable[angle * 2 + 6] * -10);
                                        canMove = 0;
                                    } else if(bossFrame[boss] == 170) {
                                        bossFrame[boss] = 70;
                                    }

                                    // This half-health check runs after the schedule and before
                                    // movement. Setting the frame to 70 here is seen by the
                                    // movement modes below in the same frame.
                                    if(bossFrame[boss] < 70 && bossHp[0] <= bossCount / 2) {
                                        bossFrame[boss] = 70;
                                    }

                                    // Mode 0 enters from the top until the boss is fully on
                                    // screen. Modes 1 and 2 slide left and right between
                                    // half-widths from each edge. Mode 3 dives to 50 pixels above
                                    // the bottom, and mode 4 climbs back, then slides toward the
                                    // side it is not on.
                                    switch(bossMoveMode[boss]) {
                                        case 0:
                                            bossMaxHp[boss] += 4;
                                            if(bossMaxHp[boss] >= bossHeight[boss] / 2 + 0) {
                                                bossMoveMode[boss] = 1;
                                            }
                                            break;
                                        case 1:
                                            if(canMove != 0) {
                                                bossHp2[boss] -= 2;
                                                if(bossHp2[boss] <= bossVx[boss] / 2) {
                                                    bossMoveMode[boss] = 2;
                                                } else if(bossFrame[boss] == 70) {
                                                    bossMoveMode[boss] = 3;
                                                }
                                            }
                                            break;
                                        case 2:
                                            if(canMove != 0) {
                                                bossHp2[boss] += 2;
                                                if(bossHp2[boss] >= screenWidth - bossVx[boss] / 2) {
                                                    bossMoveMode[boss] = 1;
                                                } else if(bossFrame[boss] == 70) {
                                                    bossMoveMode[boss] = 3;
                                                }
                                            }
                                            break;
                                        case 3:
                                            bossMaxHp[boss] += 4;
                                            if(bossMaxHp[boss] >= screenHeight - 50) {
                                                bossMoveMode[boss] = 4;
                                            }
                                            break;
                                        case 4:
                                            bossMaxHp[boss] -= 4;
                                            if(bossMaxHp[boss] <= bossHeight[boss] / 2 + 0) {
                                                if(bossHp2[boss] > centerX) {
                                                    bossMoveMode[boss] = 1;
                                                } else {
                                                    bossMoveMode[boss] = 2;
                                                }
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                } else {
                                    // A dead part stays 5 frames before its slot is cleared. The
                                    // main body keeps moving.
                                    if(!bossAlive[boss]) {
                                        ++bossDeathTimer[boss];
                                        if(bossDeathTimer[boss] >= 5) {
                                            bossType[boss] = 0;
                                        }
                                        break;
                                    }

                                    // Slots 1 and 2 are parts attached to slot 0. They are updated
                                    // after slot 0 in this loop, so they copy slot 0's position
                                    // from this same frame.
                                    if(boss == 1) {
                                        bossHp2[1] = bossHp2[0] - 27;
                                        bossMaxHp[1] = bossMaxHp[0] + 6;
                                    } else if(boss == 2) {
                                        bossHp2[2] = bossHp2[0] + 27;
                                        bossMaxHp[2] = bossMaxHp[0] + 6;
                                    }
                                }
                                break;
                            case 2:
                                if(boss == 0) {
                                    if(!bossAlive[boss]) {
                                        cooldown = 10;
                                        bossAlive[1] = false;
                                        bossAlive[2] = false;
                                        ++bossDeathTimer[boss];
                                        if(bossDeathTimer[boss] / 4 >= 5 && effectStage <= 0) {
                                            bossType[boss] = 0;
                                            bossDefeated = true;
                                        }
                                        break;
                                    }

                                    ++bossFrame[boss];
                                    if(bossFrame[boss] >= 10 && bossFrame[boss] < 20 || bossFrame[boss] >= 80 && bossFrame[boss] < 90) {
                                        if(bossFrame[boss] % 2 == 0) {
                                            // Random indices 16..31 send all three shots somewhere
                                            // in the lower half of the circle.
                                            int angle = Math.abs(random.nextInt() % 16) + 16;
                                            spawnShot(0, bossHp2[boss], bossMaxHp[boss], cosTable[angle] * 3, sinTable[angle] * 3);
                                            int angle2 = Math.abs(random.nextInt() % 16) + 16;
                                            spawnShot(0, bossHp2[boss], bossMaxHp[boss], cosTable[angle2] * 3, sinTable[angle2] * 3);
                                            int angle3 = Math.abs(random.nextInt() % 16) + 16;
                                            spawnShot(0, bossHp2[boss], bossMaxHp[boss], cosTable[angle3] * 3, sinTable[angle3] * 3);
                                        }
                                    } else if(bossFrame[boss] == 40) {
                                        // The large burst shot comes from the side facing the
                                        // screen centre, and only if that part is still alive.
                                        // bossShot[0] records which side fired until the burst
                                        // clears it.
                                        if(bossHp2[boss] > screenWidth / 2 && bossAlive[1]) {
                                            spawnShot(12, bossHp2[boss] + 35, bossMaxHp[boss], 0, 60);
                                            bossShot[0] = 1;
                                        } else if(bossHp2[boss] < screenWidth / 2 && bossAlive[2]) {
                                            spawnShot(12, bossHp2[boss] - 35, bossMaxHp[boss], 0, 60);
                                            bossShot[0] = 2;
                                        }

                                        canMove = 0;
                                    } else if(bossFrame[boss] >= 50 && bossFrame[boss] < 65 || bossFrame[boss] >= 100 && bossFrame[boss] < 115) {
                                        if(bossFrame[boss] % 3 == 0) {
                                            spawnShot(4, bossHp2[boss], bossMaxHp[boss] + 20, 0, 60);
                                            spawnShot(4, bossHp2[boss], bossMaxHp[boss] + 20, 0, 60);
                                        }
                                    } else if(bossFrame[boss] == 95) {
                                        bossFrame[boss] = 0;
                                    } else if(bossFrame[boss] >= 120 && bossFrame[boss] < 140) {
                                        if(bossFrame[boss] >= 130 && bossFrame[boss] < 140 && bossFrame[boss] % 3 == 0) {
                                            // angle 2..12 gives indices 18..28. Left and right
                                            // emitters mirror each other. Difficulty 1 gets no
                                            // centre shot.
                                            for(int angle = 2; angle <= 12; angle += 2) {
                                                spawnShot(5, bossHp2[boss] - 9, bossMaxHp[boss] - 4, cosTable[angle + 16] * 8, sinTable[angle + 16] * 8);
                                                spawnShot(5, bossHp2[boss] + 9, bossMaxHp[boss] - 4, -cosTable[angle + 16] * 8, sinTable[angle + 16] * 8);
                                            }

                                            if(difficulty != 1) {
                                                spawnShot(5, bossHp2[boss], bossMaxHp[boss] - 4, 0, 80);
                                            }
                                        }

                                        canMove = 0;
                                    } else if(bossFrame[boss] == 180) {
                                        bossFrame[boss] = 100;
                                    } else if(bossFrame[boss] < 100 && bossHp[boss] <= bossCount >> 1) {
                                        bossFrame[boss] = 100;
                                    }

                                    switch(bossMoveMode[boss]) {
                                        case 0:
                                            bossMaxHp[boss] += 4;
                                            if(bossMaxHp[boss] >= (bossHeight[boss] >> 1) + 0) {
                                                bossMoveMode[boss] = 1;
                                            }
                                            break;
                                        case 1:
                                            if(canMove != 0) {
                                                bossHp2[boss] -= 2;
                                                if(bossHp2[boss] <= bossVx[boss] >> 1) {
                                                    bossMoveMode[boss] = 2;
                                                }
                                            }
                                            break;
                                        case 2:
                                            if(canMove != 0) {
                                                bossHp2[boss] += 2;
                                                if(bossHp2[boss] >= screenWidth - (bossVx[boss] >> 1)) {
                                                    bossMoveMode[boss] = 1;
                                                }
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                } else {
                                    if(!bossAlive[boss]) {
                                        ++bossDeathTimer[boss];
                                        if(bossDeathTimer[boss] >= 5) {
                                            bossType[boss] = 0;
                                        }
                                        break;
                                    }

                                    if(boss == 1) {
                                        bossHp2[1] = bossHp2[0] - 25;
                                        bossMaxHp[1] = bossMaxHp[0] - 6;
                                    } else if(boss == 2) {
                                        bossHp2[2] = bossHp2[0] + 25;
                                        bossMaxHp[2] = bossMaxHp[0] - 6;
                                    }
                                }
                                break;
                            case 3:
                                if(boss == 0) {
                                    if(!bossAlive[boss]) {
                                        cooldown = 10;
                                        bossAlive[1] = false;
                                        bossAlive[2] = false;
                                        ++bossDeathTimer[boss];
                                        if(bossDeathTimer[boss] / 4 >= 5 && effectStage <= 0) {
                                            bossType[boss] = 0;
                                            bossDefeated = true;
                                        }
                                        break;
                                    }

                                    ++bossFrame[boss];
                                    // Frames 10..49 fire a twin pair every fifth frame, and the
                                    // boss holds still only on those frames.
                                    if(bossFrame[boss] >= 10 && bossFrame[boss] < 50) {
                                        if(bossFrame[boss] % 5 == 0) {
                                            spawnShot(13, bossHp2[boss] + 18, bossMaxHp[boss] + 4, 0, 80);
                                            spawnShot(13, bossHp2[boss] - 18, bossMaxHp[boss] + 4, 0, 80);
                                            canMove = 0;
                                        }
                                    } else if(bossFrame[boss] >= 70 && bossFrame[boss] < 100) {
                                        if(bossFrame[boss] % 4 == 0) {
                                            if(bossAlive[1]) {
                                                // Each live part fires a four-way cross, indices
                                                // angle + 0, 8, 16 and 24, at a random rotation from
                                                // 0 to 7.
                                                int angle = Math.abs(random.nextInt() % 8);
                                                spawnShot(9, bossHp2[boss] + 18, bossMaxHp[boss] + 10, cosTable[angle] * 6, sinTable[angle] * 6);
                                                spawnShot(9, bossHp2[boss] + 18, bossMaxHp[boss] + 10, cosTable[angle + 8] * 6, sinTable[angle + 8] * 6);
                                                spawnShot(9, bossHp2[boss] + 18, bossMaxHp[boss] + 10, cosTable[angle + 16] * 6, sinTable[angle + 16] * 6);
                                                spawnShot(9, bossHp2[boss] + 18, bossMaxHp[boss] + 10, cosTable[angle + 24] * 6, sinTable[angle + 24] * 6);
                                            }

                                            if(bossAlive[2]) {
                                                int angle = Math.abs(random.nextInt() % 8);
                                                spawnShot(9, bossHp2[boss] - 18, bossMaxHp[boss] + 10, cosTable[angle] * 6, sinTable[angle] * 6);
                                                spawnShot(9, bossHp2[boss] - 18, bossMaxHp[boss] + 10, cosTable[angle + 8] * 6, sinTable[angle + 8] * 6);
                                                spawnShot(9, bossHp2[boss] - 18, bossMaxHp[boss] + 10, cosTable[angle + 16] * 6, sinTable[angle + 16] * 6);
                                                spawnShot(9, bossHp2[boss] - 18, bossMaxHp[boss] + 10, cosTable[angle + 24] * 6, sinTable[angle + 24] * 6);
                                            }
                                        }

                                        canMove = 0;
                                    } else if(bossFrame[boss] == 120) {
                                        bossFrame[boss] = 0;
                                    } else if(bossFrame[boss] >= 160 && bossFrame[boss] < 300 && bossFrame[boss] % 2 == 0) {
                                        int angle = (bossFrame[boss] - 160) % 32;
                                        spawnShot(2, bossHp2[boss], bossMaxHp[boss], cosTable[angle] * 4, sinTable[angle] * 4);
                                        spawnShot(3, bossHp2[boss], bossMaxHp[boss], -cosTable[angle] * 4, sinTable[angle] * 4);
                                    } else if(bossFrame[boss] == 320) {
                                        bossFrame[boss] = 130;
                                    }

                                    if(bossFrame[boss] < 130 && bossHp[boss] <= bossCount >> 1) {
                                        bossFrame[boss] = 130;
                                    }

                                    switch(bossMoveMode[boss]) {
                                        case 0:
                                            bossMaxHp[boss] += 4;
                                            if(bossMaxHp[boss] >= (bossHeight[boss] >> 1) + 0) {
                                                bossMoveMode[boss] = 1;
                                            }
                                            break;
                                        case 1:
                                            if(canMove != 0) {
                                                --bossHp2[boss];
                                                if(bossHp2[boss] <= bossVx[boss] >> 1) {
                                                    bossMoveMode[boss] = 2;
                                                }
                                            }
                                            break;
                                        case 2:
                                            if(canMove != 0) {
                                                ++bossHp2[boss];
                                                if(bossHp2[boss] >= screenWidth - (bossVx[boss] >> 1)) {
                                                    bossMoveMode[boss] = 1;
                                                }
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                } else {
                                    if(!bossAlive[boss]) {
                                        ++bossDeathTimer[boss];
                                        if(bossDeathTimer[boss] >= 5) {
                                            bossType[boss] = 0;
                                        }
                                        break;
                                    }

                                    if(boss == 1) {
                                        bossHp2[1] = bossHp2[0] - 21;
                                        bossMaxHp[1] = bossMaxHp[0] + 7;
                                    } else if(boss == 2) {
                                        bossHp2[2] = bossHp2[0] + 21;
                                        bossMaxHp[2] = bossMaxHp[0] + 7;
                                    }
                                }
                                break;
                            case 4:
                                if(boss == 0) {
                                    if(!bossAlive[boss]) {
                                        cooldown = 10;
                                        bossAlive[1] = false;
                                        bossAlive[2] = false;
                                        ++bossDeathTimer[boss];
                                        if(bossDeathTimer[boss] / 4 >= 5 && effectStage <= 0) {
                                            bossType[boss] = 0;
                                            bossDefeated = true;
                                        }
                                        break;
                                    }

                                    ++bossFrame[boss];
                                    if(bossFrame[boss] >= 10 && bossFrame[boss] < 40) {
                                        if(bossFrame[boss] % 2 == 0) {
                                            if(bossFrame[boss] % 2 == 0) {
                                                // Horizontal drift is random from -20 to 20. Type 6
                                                // gains downward speed each frame.
                                                int drift = Math.abs(random.nextInt() % 41) - 20;
                                                spawnShot(6, bossHp2[boss], bossMaxHp[boss] + 10, drift, 10);
                                            }

                                            canMove = 0;
                                        }
                                    } else if(bossFrame[boss] >= 70 && bossFrame[boss] < 95) {
                                        // Frames 70..144 fire three 25-frame beam stages in turn,
                                        // types 14, 15 and 16, from both sides at ±20.
                                        spawnShot(14, bossHp2[boss] + 20, bossMaxHp[boss] + 50, 0, 100);
                                        spawnShot(14, bossHp2[boss] - 20, bossMaxHp[boss] + 50, 0, 100);
                                    } else if(bossFrame[boss] >= 95 && bossFrame[boss] < 120) {
                                        spawnShot(15, bossHp2[boss] + 20, bossMaxHp[boss] + 54, 0, 100);
                                        spawnShot(15, bossHp2[boss] - 20, bossMaxHp[boss] + 54, 0, 100);
                                    } else if(bossFrame[boss] >= 120 && bossFrame[boss] < 145) {
                                        spawnShot(16, bossHp2[boss] + 20, bossMaxHp[boss] + 54, 0, 100);
                                        spawnShot(16, bossHp2[boss] - 20, bossMaxHp[boss] + 54, 0, 100);
                                    } else if(bossFrame[boss] == 160) {
                                        bossFrame[boss] = 0;
                                    } else if(bossFrame[boss] != 190 && bossFrame[boss] != 270) {
                                        if(bossFrame[boss] >= 220 && bossFrame[boss] < 240 && bossFrame[boss] % 3 == 0) {
                                            spawnShot(20, bossHp2[boss], bossMaxHp[boss] + 36, 0, 80);
                                            bossShot[boss] = 2;
                                        } else if(bossFrame[boss] == 280) {
                                            bossFrame[boss] = 160;
                                        }
                                    } else {
                                        spawnShot(19, bossHp2[boss], bossMaxHp[boss] + 15, 0, 80);
                                        bossShot[boss] = 1;
                                    }

                                    // Passing half health also destroys both parts, and the second
                                    // phase from 160 to 280 runs without them.
                                    if(bossFrame[boss] <= 160 && bossHp[boss] <= bossCount >> 1) {
                                        bossFrame[boss] = 160;
                                        bossAlive[1] = false;
                                        bossAlive[2] = false;
                                    }

                                    switch(bossMoveMode[boss]) {
                                        case 0:
                                            bossMaxHp[boss] += 4;
                                            if(bossMaxHp[boss] >= (bossHeight[boss] >> 1) + 0) {
                                                bossMoveMode[boss] = 1;
                                            }
                                            break;
                                        case 1:
                                            if(canMove != 0) {
                                                --bossHp2[boss];
                                                if(bossHp2[boss] <= bossVx[boss] >> 1) {
                                                    bossMoveMode[boss] = 2;
                                                }
                                            }
                                            break;
                                        case 2:
                                            if(canMove != 0) {
                                                ++bossHp2[boss];
                                                if(bossHp2[boss] >= screenWidth - (bossVx[boss] >> 1)) {
                                                    bossMoveMode[boss] = 1;
                                                }
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                } else {
                                    if(!bossAlive[boss]) {
                                        ++bossDeathTimer[boss];
                                        if(bossDeathTimer[boss] >= 5) {
                                            bossType[boss] = 0;
                                        }
                                        break;
                                    }

                                    if(boss == 1) {
                                        bossHp2[1] = bossHp2[0] - 21;
                                        bossMaxHp[1] = bossMaxHp[0] + 7;
                                    } else if(boss == 2) {
                                        bossHp2[2] = bossHp2[0] + 21;
                                        bossMaxHp[2] = bossMaxHp[0] + 7;
                                    }
                                }
                                break;
                            case 5:
                                // The final boss fills all five slots on death.
                                if(!bossAlive[boss]) {
                                    cooldown = 10;
                                    bossAlive[1] = false;
                                    bossAlive[2] = false;
                                    bossAlive[3] = false;
                                    bossAlive[4] = false;
                                    ++bossDeathTimer[boss];
                                    if(bossDeathTimer[boss] / 4 >= 5 && effectStage <= 0) {
                                        bossType[boss] = 0;
                                        bossDefeated = true;
                                    }
                                    break;
                                }

                                ++bossFrame[boss];
                                // Frames below 100 rain shots from just above the top centre, with
                                // an x offset from -8 to 8. Frames 100..129 move the boss down 2
                                // pixels per frame while it fires.
                                if(bossFrame[boss] < 100) {
                                    int angle = Math.abs(random.nextInt() % 16) + 16;
                                    int offset = Math.abs(random.nextInt() % 17) - 8;
                                    spawnShot(5, screenWidth / 2 + offset, -10, cosTable[angle] * 8, sinTable[angle] * 8);
                                    if(difficulty != 1) {
                                        int angle2 = Math.abs(random.nextInt() % 16) + 16;
                                        int offset2 = Math.abs(random.nextInt() % 17) - 8;
                                        spawnShot(5, screenWidth / 2 + offset2, -10, cosTable[angle2] * 8, sinTable[angle2] * 8);
                                    }

                                    // Hit points are reset to bossCount on every intro frame, so
                                    // damage taken during the first 100 frames does not count. The
                                    // quarter checks below cannot fire yet either.
                                    bossHp[boss] = bossCount;
                                    canMove = 0;
                                } else if(bossFrame[boss] >= 100 && bossFrame[boss] < 130) {
                                    bossMaxHp[boss] += 2;
                                    int angle = Math.abs(random.nextInt() % 16) + 16;
                                    int offset = Math.abs(random.nextInt() % 17) - 8;
                                    spawnShot(5, bossHp2[boss] + offset, bossMaxHp[boss], cosTable[angle] * 8, sinTable[angle] * 8);
                                    if(difficulty != 1) {
                                        int angle2 = Math.abs(random.nextInt() % 16) + 16;
                                        int offset2 = Math.abs(random.nextInt() % 17) - 8;
                                        spawnShot(5, bossHp2[boss] + offset2, bossMaxHp[boss], cosTable[angle2] * 8, sinTable[angle2] * 8);
                                    }

                                    canMove = 0;
                                } else if(bossFrame[boss] >= 150 && bossFrame[boss] < 200) {
                                    int angle = Math.abs(random.nextInt() % 16) + 16;
                                    spawnShot(0, bossHp2[boss], bossMaxHp[boss], cosTable[angle] * 4, sinTable[angle] * 4);
                                    int angle2 = Math.abs(random.nextInt() % 16) + 16;
                                    spawnShot(0, bossHp2[boss], bossMaxHp[boss], cosTable[angle2] * 4, sinTable[angle2] * 4);
                                    int angle3 = Math.abs(random.nextInt() % 16) + 16;
                                    if(difficulty == 1) {
                                        spawnShot(0, bossHp2[boss], bossMaxHp[boss], cosTable[angle3] * 4, sinTable[angle3] * 4);
                                    } else {
                                        spawnShot(1, bossHp2[boss], bossMaxHp[boss], cosTable[angle3] * 4, sinTable[angle3] * 4);
                                    }
                                } else if(bossFrame[boss] >= 205 && bossFrame[boss] < 215) {
                                    spawnShot(4, bossHp2[boss], bossMaxHp[boss], 0, 120);
                                    canMove = 0;
                                } else if(bossFrame[boss] >= 220 && bossFrame[boss] < 270) {
                                    if(bossFrame[boss] % 6 == 0) {
                                        spawnShot(7, bossHp2[boss], bossMaxHp[boss], 48, 16);
                                    } else if(bossFrame[boss] % 6 == 3) {
                                        spawnShot(7, bossHp2[boss], bossMaxHp[boss], -48, 16);
                                    }
                                } else if(bossFrame[boss] >= 300 && bossFrame[boss] < 310) {
                                    spawnShot(4, bossHp2[boss], bossMaxHp[boss], 0, 120);
                                    canMove = 0;
                                } else if(bossFrame[boss] >= 320 && bossFrame[boss] < 370) {
                                    if(bossFrame[boss] % 10 == 0) {
                                        for(int angle = 0; angle < 32; angle += 2) {
                                            spawnShot(1, bossHp2[boss], bossMaxHp[boss] + 10, cosTable[angle] * 6, sinTable[angle] * 6);
                                        }
                                    } else if(bossFrame[boss] % 10 == 5) {
                                        for(int angle = 1; angle < 32; angle += 2) {
                                            spawnShot(1, bossHp2[boss], bossMaxHp[boss] + 10, cosTable[angle] * 6, sinTable[angle] * 6);
                                        }
                                    }
                                } else if(bossFrame[boss] >= 375 && bossFrame[boss] < 385) {
                                    spawnShot(4, bossHp2[boss], bossMaxHp[boss], 0, 120);
                                    canMove = 0;
                                } else if(bossFrame[boss] >= 390 && bossFrame[boss] < 438) {
                                    int angle = (bossFrame[boss] - 390) % 16;
                                    int[] shotTypes = new int[]{1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 3, 3, 3, 3, 3};
                                    // 17 of every 32 frames use the negated cos, so the sweep
                                    // alternates sides. shotTypes turns the angle into a shot
                                    // type: 0-4 give 1, 5-10 give 2, 11-15 give 3.
                                    if(bossFrame[boss] % 32 <= 16) {
                                        spawnShot(shotTypes[angle], bossHp2[boss], bossMaxHp[boss], -cosTable[angle + 16] * 4, sinTable[angle + 16] * 4);
                                    } else {
                                        spawnShot(shotTypes[angle], bossHp2[boss], bossMaxHp[boss], cosTable[angle + 16] * 4, sinTable[angle + 16] * 4);
                                    }

                                    canMove = 0;
                                } else if(bossFrame[boss] >= 440 && bossFrame[boss] < 450) {
                                    spawnShot(4, bossHp2[boss], bossMaxHp[boss], 0, 120);
                                    canMove = 0;
                                } else if(bossFrame[boss] == 450) {
                                    bossFrame[boss] = 150;
                                } else if(bossFrame[boss] >= 1020 && bossFrame[boss] < 1120) {
                                    // An aim marker is placed on the player, and a type 8 blast
                                    // lands there later. Difficulty 1 marks every 10 frames and
                                    // hits 5 frames later. Other difficulties mark every 5 frames
                                    // and hit 4 frames later.
                                    if(difficulty == 1) {
                                        if(bossFrame[boss] % 10 == 0) {
                                            aiming = true;
                                            aimX = playerX;
                                            aimY = playerY;
                                            bossShot[boss] = 1;
                                        }

                                        if(bossFrame[boss] % 10 == 5) {
                                            spawnShot(8, aimX, aimY, 0, 0);
                                            aiming = false;
                                            bossShot[boss] = 0;
                                        }
                                    } else {
                                        if(bossFrame[boss] % 5 == 0) {
                                            aiming = true;
                                            aimX = playerX;
                                            aimY = playerY;
                                            bossShot[boss] = 1;
                                        }

                                        if(bossFrame[boss] % 5 == 4) {
                                            spawnShot(8, aimX, aimY, 0, 0);
                                            aiming = false;
                                            bossShot[boss] = 0;
                                        }
                                    }

                                    canMove = 0;
                                } else if(bossFrame[boss] >= 1130 && bossFrame[boss] < 1230) {
                                    // The homing shot fires on frame 1130, and on other
                                    // difficulties also every 20 frames.
                                    if(bossFrame[boss] == 1130 || difficulty != 1 && bossFrame[boss] % 20 == 0) {
                                        savedSlots = computeMoveVector(bossHp2[boss], bossMaxHp[boss], playerX, playerY, 4);
                                        spawnShot(11, bossHp2[boss], bossMaxHp[boss], savedSlots[0], savedSlots[1]);
                                    }

                                    if(bossFrame[boss] % 10 == 0) {
                                        for(int angle = 0; angle < 32; angle += 2) {
                                            spawnShot(1, bossHp2[boss], bossMaxHp[boss] + 10, cosTable[angle] * 4, sinTable[angle] * 4);
                                        }
                                    }
                                } else if(bossFrame[boss] >= 1240 && bossFrame[boss] < 1340) {
                                    if(bossFrame[boss] % 20 <= 5) {
                                        if(difficulty == 1) {
                                            if(bossHp2[boss] < screenWidth / 2) {
                                                spawnShot(7, bossHp2[boss], bossMaxHp[boss], 96, 32);
                                            } else {
                                                spawnShot(7, bossHp2[boss], bossMaxHp[boss], -96, 32);
                                            }
                                        } else {
                                            spawnShot(7, bossHp2[boss], bossMaxHp[boss], 96, 32);
                                            spawnShot(7, bossHp2[boss], bossMaxHp[boss], -96, 32);
                                        }

                                        canMove = 0;
                                    }

                                    if(bossFrame[boss] % 5 == 0) {
                                        spawnShot(4, bossHp2[boss] - 4, bossMaxHp[boss], 0, 100);
                                        spawnShot(4, bossHp2[boss] + 4, bossMaxHp[boss], 0, 100);
                                    }
                                } else if(bossFrame[boss] == 1340) {
                                    bossFrame[boss] = 1000;
                                } else if(bossFrame[boss] >= 2020 && bossFrame[boss] < 2120) {
                                    if(bossFrame[boss] % 20 == 0) {
                                        aiming = true;
                                        aimX = playerX;
                                        aimY = playerY;
                                        bossShot[boss] = 2;
                                        if(difficulty != 1) {
                                            for(int angle = 0; angle < 32; angle += 2) {
                                                spawnShot(0, bossHp2[boss], bossMaxHp[boss], cosTable[angle] * 4, sinTable[angle] * 4);
                                            }
                                        }
                                    }

                                    // The blast lands 19 frames after the mark, with a ring of 16
                                    // shots around the marked point.
                                    if(bossFrame[boss] % 20 == 19) {
                                        spawnShot(8, aimX, aimY, 0, 0);
                                        for(int angle = 0; angle < 32; angle += 2) {
                                            if(difficulty == 1) {
                                                spawnShot(0, aimX, aimY, cosTable[angle] * 4, sinTable[angle] * 4);
                                            } else {
                                                spawnShot(1, aimX, aimY, cosTable[angle] * 4, sinTable[angle] * 4);
                                            }
                                        }

                                        aiming = false;
                                        bossShot[boss] = 0;
                                    }

                                    canMove = 0;
                                } else if(bossFrame[boss] >= 2140 && bossFrame[boss] < 2240) {
                                    if(bossFrame[boss] % 20 == 0) {
                                        savedSlots = computeMoveVector(bossHp2[boss], bossMaxHp[boss], playerX, playerY, 6);
                                        spawnShot(10, bossHp2[boss], bossMaxHp[boss], savedSlots[0], savedSlots[1]);
                                    }

                                    if(bossFrame[boss] % 20 == 10) {
                                        for(int angle = 16; angle < 32; angle += 2) {
                                            spawnShot(0, bossHp2[boss], bossMaxHp[boss] + 10, cosTable[angle] * 4, sinTable[angle] * 4);
                                        }

                                        if(difficulty != 1) {
                                            for(int angle = 17; angle < 32; angle += 2) {
                                                spawnShot(1, bossHp2[boss], bossMaxHp[boss] + 10, cosTable[angle] * 3, sinTable[angle] * 3);
                                            }
                                        }
                                    }
                                } else if(bossFrame[boss] == 2240) {
                                    bossFrame[boss] = 2000;
                                } else if(bossFrame[boss] >= 3020) {
                                    if(difficulty == 1) {
                                        // Difficulty 1 has its own third-phase schedule, which
                                        // returns to 3020 at 3640. Frames 3220..3419 drop a shot
                                        // from a random x at the top on every frame.
                                        if(bossFrame[boss] >= 3020 && bossFrame[boss] < 3220) {
                                            if(bossFrame[boss] % 2 == 0) {
                                                int angle = Math.abs(random.nextInt() % 8);
                                                spawnShot(9, bossHp2[boss], bossMaxHp[boss] + 10, cosTable[angle] * 6, sinTable[angle] * 6);
                                                spawnShot(9, bossHp2[boss], bossMaxHp[boss] + 10, cosTable[angle + 8] * 6, sinTable[angle + 8] * 6);
                                                spawnShot(9, bossHp2[boss], bossMaxHp[boss] + 10, cosTable[angle + 16] * 6, sinTable[angle + 16] * 6);
                                                spawnShot(9, bossHp2[boss], bossMaxHp[boss] + 10, cosTable[angle + 24] * 6, sinTable[angle + 24] * 6);
                                            }
                                        } else if(bossFrame[boss] >= 3220 && bossFrame[boss] < 3420) {
                                            spawnShot(4, Math.abs(random.nextInt() % screenWidth), 0, 0, 60);
                                        } else if(bossFrame[boss] == 3430) {
                                            // A single five-shot volley on frame 3430.
                                            spawnShot(10, bossHp2[boss], bossMaxHp[boss], 0, 60);
                                            spawnShot(10, bossHp2[boss] - 12, bossMaxHp[boss], 0, 60);
                                            spawnShot(10, bossHp2[boss] + 12, bossMaxHp[boss], 0, 60);
                                            spawnShot(10, bossHp2[boss] - 12, bossMaxHp[boss], -42, 42);
                                            spawnShot(10, bossHp2[boss] + 12, bossMaxHp[boss], 42, 42);
                                            canMove = 0;
                                        } else if(bossFrame[boss] >= 3440 && bossFrame[boss] < 3540) {
                                            if(bossFrame[boss] % 2 == 0) {
                                                // The cross advances one index every 2 frames and
                                                // covers an eighth of a turn before it repeats.
                                                int angle = (bossFrame[boss] - 3440) / 2 % 8;
                                                spawnShot(9, bossHp2[boss], bossMaxHp[boss] + 10, cosTable[angle] * 6, sinTable[angle] * 6);
                                                spawnShot(9, bossHp2[boss], bossMaxHp[boss] + 10, cosTable[angle + 8] * 6, sinTable[angle + 8] * 6);
                                                spawnShot(9, bossHp2[boss], bossMaxHp[boss] + 10, cosTable[angle + 16] * 6, sinTable[angle + 16] * 6);
                                                spawnShot(9, bossHp2[boss], bossMaxHp[boss] + 10, cosTable[angle + 24] * 6, sinTable[angle + 24] * 6);
                                            }
                                        } else if(bossFrame[boss] >= 3540 && bossFrame[boss] < 3640) {
                                            if(bossFrame[boss] % 2 == 0) {
                                                int angle = (bossFrame[boss] - 3540) / 2 % 8;
                                                spawnShot(9, bossHp2[boss], bossMaxHp[boss] + 10, -cosTable[angle] * 6, -sinTable[angle] * 6);
                                                spawnShot(9, bossHp2[boss], bossMaxHp[boss] + 10, -cosTable[angle + 8] * 6, -sinTable[angle + 8] * 6);
                                                spawnShot(9, bossHp2[boss], bossMaxHp[boss] + 10, -cosTable[angle + 16] * 6, -sinTable[angle + 16] * 6);
                                                spawnShot(9, bossHp2[boss], bossMaxHp[boss] + 10, -cosTable[angle + 24] * 6, -sinTable[angle + 24] * 6);
                                            }
                                        } else if(bossFrame[boss] == 3640) {
                                            bossFrame[boss] = 3020;
                                        }
                                    } else if(bossFrame[boss] >= 3020 && bossFrame[boss] < 3220) {
                                        if(bossFrame[boss] % 20 == 0) {
                                            for(int angle = 0; angle < 32; angle += 2) {
                                                spawnShot(9, bossHp2[boss], bossMaxHp[boss], cosTable[angle] * 4, sinTable[angle] * 4);
                                            }
                                        }

                                        if(bossFrame[boss] % 20 == 10) {
                                            for(int angle = 1; angle < 32; ++angle) {
                                                spawnShot(9, bossHp2[boss], bossMaxHp[boss], cosTable[angle] * 4, sinTable[angle] * 4);
                                            }
                                        }

                                        if(bossFrame[boss] % 20 == 0) {
                                            savedSlots = computeMoveVector(bossHp2[boss], bossMaxHp[boss], playerX, playerY, 6);
                                            spawnShot(10, bossHp2[boss], bossMaxHp[boss], savedSlots[0], savedSlots[1]);
                                        }
                                    } else if(bossFrame[boss] >= 3240 && bossFrame[boss] < 3304) {
                                        int angle = bossFrame[boss] - 3240;
                                        spawnShot(9, bossHp2[boss], bossMaxHp[boss], cosTable[angle % 32] * 6, sinTable[angle % 32] * 6);
                                        spawnShot(9, bossHp2[boss], bossMaxHp[boss], -cosTable[angle % 32] * 6, sinTable[angle % 32] * 6);
                                        spawnShot(9, bossHp2[boss], bossMaxHp[boss], cosTable[angle % 32] * 6, -sinTable[angle % 32] * 6);
                                        spawnShot(9, bossHp2[boss], bossMaxHp[boss], -cosTable[angle % 32] * 6, -sinTable[angle % 32] * 6);
                                        spawnShot(9, bossHp2[boss], bossMaxHp[boss], cosTable[(angle + 8) % 32] * 6, sinTable[(angle + 8) % 32] * 6);
                                        spawnShot(9, bossHp2[boss], bossMaxHp[boss], -cosTable[(angle + 8) % 32] * 6, sinTable[(angle + 8) % 32] * 6);
                                        spawnShot(9, bossHp2[boss], bossMaxHp[boss], cosTable[(angle + 8) % 32] * 6, -sinTable[(angle + 8) % 32] * 6);
                                        spawnShot(9, bossHp2[boss], bossMaxHp[boss], -cosTable[(angle + 8) % 32] * 6, -sinTable[(angle + 8) % 32] * 6);
                                        // On frame 3303 the frame goes back to 3239, and the next
                                        // ++ makes it 3240. The 64-frame spin then repeats for as
                                        // long as this phase lasts.
                                        if(bossFrame[boss] == 3303) {
                                            bossFrame[boss] = 3239;
                                        }
                                    } else if(bossFrame[boss] == 3310) {
                                        bossFrame[boss] = 3020;
                                    }
                                }

                                // Switch to the next attack phase as health drops by quarters
                                if(bossHp[boss] < bossCount / 4 * 3 && bossFrame[boss] < 1000) {
                                    bossFrame[boss] = 1000;
                                    bossShot[boss] = 0;
                                    aiming = false;
                                }

                                if(bossHp[boss] < bossCount / 4 * 2 && bossFrame[boss] < 2000) {
                                    bossFrame[boss] = 2000;
                                    bossShot[boss] = 0;
                                    aiming = false;
                                }

                                if(bossHp[boss] < bossCount / 4 * 1 && bossFrame[boss] < 3000) {
                                    bossFrame[boss] = 3000;
                                    bossShot[boss] = 0;
                                    aiming = false;
                                }

                                switch(bossMoveMode[boss]) {
                                    case 0:
                                        if(canMove != 0) {
                                            // The boss slides at 4 pixels per frame, but only 1 in
                                            // the final phase.
                                            if(bossFrame[boss] >= 3000) {
                                                --bossHp2[boss];
                                            } else {
                                                bossHp2[boss] -= 4;
                                            }

                                            if(bossHp2[boss] <= bossVx[boss] / 2) {
                                                bossMoveMode[boss] = 1;
                                            }
                                        }
                                        break;
                                    case 1:
                                        if(canMove != 0) {
                                            if(bossFrame[boss] >= 3000) {
                                                ++bossHp2[boss];
                                            } else {
                                                bossHp2[boss] += 4;
                                            }

                                            if(bossHp2[boss] >= screenWidth - bossVx[boss] / 2) {
                                                bossMoveMode[boss] = 0;
                                            }
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            default:
                                break;
                        }
                    }
                } else {
                    for(int enemy = 0; enemy < 20; ++enemy) {
                        // A destroyed enemy keeps its slot for 5 frames, counted in bulletY,
                        // before the slot is freed.
                        if(enemyType2[enemy] != 0 && bulletActive2[enemy] == false) {
                            ++bulletY[enemy];
                            if(bulletY[enemy] >= 5) {
                                enemyType2[enemy] = 0;
                            }
                        } else {
                            switch(enemyType2[enemy]) {
                                case 0:
                                    break;
                                case 1:
                                    ++enemyTimer[enemy];
                                    // enemyTimer cycles 0..3.
                                    if(enemyTimer[enemy] == 4) {
                                        enemyTimer[enemy] = 0;
                                    }

                                    // Directions 0/1 swoop down-left and leave up-left, and 10/11
                                    // mirror this to the right. 20/21 drop straight down, then
                                    // climb away from the centre. Each fires one aimed shot when
                                    // it turns at mid-screen, and 20 fires three on levels above
                                    // 2.
                                    if(enemyDir[enemy] == 0) {
                                        enemyY[enemy] += 4;
                                        enemyX2[enemy] -= 3;
                                        if(enemyY[enemy] >= screenHeight / 2) {
                                            enemyDir[enemy] = 1;
                                            savedSlots = computeMoveVector(enemyX2[enemy], enemyY[enemy], playerX, playerY, 4);
                                            spawnShot(0, enemyX2[enemy], enemyY[enemy], savedSlots[0], savedSlots[1]);
                                        }
                                    } else if(enemyDir[enemy] == 1) {
                                        enemyX2[enemy] -= 3;
                                        enemyY[enemy] -= 3;
                                    }

                                    if(enemyDir[enemy] == 10) {
                                        enemyY[enemy] += 4;
                                        enemyX2[enemy] += 3;
                                        if(enemyY[enemy] >= screenHeight / 2) {
                                            enemyDir[enemy] = 11;
                                            savedSlots = computeMoveVector(enemyX2[enemy], enemyY[enemy], playerX, playerY, 4);
                                            spawnShot(0, enemyX2[enemy], enemyY[enemy], savedSlots[0], savedSlots[1]);
                                        }
                                    } else if(enemyDir[enemy] == 11) {
                                        enemyX2[enemy] += 3;
                                        enemyY[enemy] -= 3;
                                    }

                                    if(enemyDir[enemy] == 20) {
                                        enemyY[enemy] += 4;
                                        if(enemyY[enemy] >= screenHeight / 2) {
                                            enemyDir[enemy] = 21;
                                            savedSlots = computeMoveVector(enemyX2[enemy], enemyY[enemy], playerX, playerY, 4);
                                            spawnShot(0, enemyX2[enemy], enemyY[enemy], savedSlots[0], savedSlots[1]);
                                            if(currentLevel > 2) {
                                                spawnShot(0, enemyX2[enemy] + 5, enemyY[enemy], savedSlots[0], savedSlots[1]);
                                                spawnShot(0, enemyX2[enemy] - 5, enemyY[enemy], savedSlots[0], savedSlots[1]);
                                            }
                                        }
                                    } else if(enemyDir[enemy] == 21) {
                                        if(enemyX2[enemy] < screenWidth / 2) {
                                            enemyX2[enemy] -= 3;
                                        } else {
                                            enemyX2[enemy] += 3;
                                        }

                                        enemyY[enemy] -= 3;
                                    }

                                    // The enemy is removed only once it is off screen in the
                                    // direction of its retreat.
                                    if(enemyX2[enemy] <= -24 && enemyDir[enemy] == 1 || enemyX2[enemy] >= screenWidth + 24 && enemyDir[enemy] == 11 || enemyY[enemy] < 0 && enemyDir[enemy] == 21) {
                                        clearEnemy(enemy);
                                    }
                                    break;
                                case 2:
                                    // Comes down at 3 pixels per frame until y passes 50, then
                                    // enemyDir counts frames.
                                    if(enemyY[enemy] <= 50) {
                                        enemyY[enemy] += 3;
                                    } else {
                                        ++enemyDir[enemy];
                                    }

                                    if(enemyTimer[enemy] == 0 && enemyDir[enemy] > 0) {
                                        enemyX2[enemy] -= 3;
                                        // At either sweep end (40 pixels from the edge) the enemy
                                        // fires a 2 by 3 grid: x-30, x and x+30 on two rows 10
                                        // pixels apart.
                                        if(enemyX2[enemy] < 40) {
                                            spawnShot(9, enemyX2[enemy] - 30, enemyY[enemy], 0, 50);
                                            spawnShot(9, enemyX2[enemy], enemyY[enemy], 0, 50);
                                            spawnShot(9, enemyX2[enemy] + 30, enemyY[enemy], 0, 50);
                                            spawnShot(9, enemyX2[enemy] - 30, enemyY[enemy] - 10, 0, 50);
                                            spawnShot(9, enemyX2[enemy], enemyY[enemy] - 10, 0, 50);
                                            spawnShot(9, enemyX2[enemy] + 30, enemyY[enemy] - 10, 0, 50);
                                            enemyTimer[enemy] = 1;
                                            enemyDir[enemy] = 150;
                                        }
                                    } else if(enemyTimer[enemy] == 1) {
                                        enemyX2[enemy] += 3;
                                        if(enemyX2[enemy] > screenWidth - 40) {
                                            spawnShot(9, enemyX2[enemy] - 30, enemyY[enemy], 0, 50);
                                            spawnShot(9, enemyX2[enemy], enemyY[enemy], 0, 50);
                                            spawnShot(9, enemyX2[enemy] + 30, enemyY[enemy], 0, 50);
                                            spawnShot(9, enemyX2[enemy] - 30, enemyY[enemy] - 10, 0, 50);
                                            spawnShot(9, enemyX2[enemy], enemyY[enemy] - 10, 0, 50);
                                            spawnShot(9, enemyX2[enemy] + 30, enemyY[enemy] - 10, 0, 50);
                                            enemyTimer[enemy] = 0;
                                            enemyDir[enemy] = 1;
                                        }
                                    }

                                    // In the middle band, more than 60 pixels from both edges, it
                                    // fires an aimed shot whenever enemyDir is a multiple of 3.
                                    if(enemyDir[enemy] > 0 && enemyX2[enemy] > 60 && enemyX2[enemy] < screenWidth - 60 && enemyDir[enemy] % 3 == 0) {
                                        savedSlots = computeMoveVector(enemyX2[enemy], enemyY[enemy], playerX, playerY, 4);
                                        spawnShot(9, enemyX2[enemy], enemyY[enemy], savedSlots[0], savedSlots[1]);
                                    }
                                    break;
                                case 3:
                                    if(enemyDir[enemy] == 0) {
                                        enemyX2[enemy] -= 6;
                                    } else {
                                        enemyX2[enemy] += 6;
                                    }

                                    ++enemyTimer[enemy];
                                    // Difficulty 1 fires an aimed shot every 15 frames, other
                                    // difficulties every 5.
                                    if(difficulty == 1) {
                                        if(enemyTimer[enemy] >= 15) {
                                            savedSlots = computeMoveVector(enemyX2[enemy], enemyY[enemy], playerX, playerY, 4);
                                            spawnShot(0, enemyX2[enemy], enemyY[enemy], savedSlots[0], savedSlots[1]);
                                            enemyTimer[enemy] = 0;
                                        }
                                    } else if(enemyTimer[enemy] >= 5) {
                                        savedSlots = computeMoveVector(enemyX2[enemy], enemyY[enemy], playerX, playerY, 4);
                                        spawnShot(0, enemyX2[enemy], enemyY[enemy], savedSlots[0], savedSlots[1]);
                                        enemyTimer[enemy] = 0;
                                    }

                                    if(enemyDir[enemy] == 0 && enemyX2[enemy] <= -16) {
                                        clearEnemy(enemy);
                                    }

                                    if(enemyDir[enemy] != 0 && enemyX2[enemy] >= screenWidth + 16) {
                                        clearEnemy(enemy);
                                    }
                                    break;
                                case 4:
                                    // Drops at 6 pixels per frame to mid-screen, creeps 1 pixel
                                    // per frame for 30 frames while firing, then climbs out at 6.
                                    if(enemyDir[enemy] == 0) {
                                        enemyY[enemy] += 6;
                                        if(enemyY[enemy] >= screenHeight / 2) {
                                            enemyDir[enemy] = 1;
                                        }
                                    } else if(enemyDir[enemy] == 1) {
                                        ++enemyY[enemy];
                                    } else if(enemyDir[enemy] == 2) {
                                        enemyY[enemy] -= 6;
                                    }

                                    if(enemyDir[enemy] == 1) {
                                        ++enemyTimer[enemy];
                                        // && binds tighter than ||. On levels above 2 this fires
                                        // every 5 frames, and on other levels every 10.
                                        if(enemyTimer[enemy] % 5 == 0 && currentLevel > 2 || enemyTimer[enemy] % 10 == 0) {
                                            savedSlots = computeMoveVector(enemyX2[enemy], enemyY[enemy], playerX, playerY, 5);
                                            spawnShot(1, enemyX2[enemy], enemyY[enemy], savedSlots[0], savedSlots[1]);
                                        }

                                        if(enemyTimer[enemy] >= 30) {
                                            enemyDir[enemy] = 2;
                                        }
                                    }

                                    if(enemyY[enemy] < -16) {
                                        clearEnemy(enemy);
                                    }

                                    if(enemyY[enemy] >= screenHeight + 16) {
                                        clearEnemy(enemy);
                                    }
                                    break;
                                case 5:
                                    // Creeps down 1 pixel per frame until mid-screen. enemyDir
                                    // cycles 0..40, and frames 10..14 of each cycle fire.
                                    if(enemyY[enemy] < screenHeight / 2) {
                                        ++enemyY[enemy];
                                    }

                                    if(enemyY[enemy] >= screenHeight + 16) {
                                        clearEnemy(enemy);
                                    }

                                    ++enemyDir[enemy];
                                    if(enemyDir[enemy] >= 10 && enemyDir[enemy] < 15) {
                                        // enemyDir 10..14 gives angle -5..-1, so the index angle *
                                        // 2 + 13 runs 3, 5, 7, 9, 11. Each gun fires a pair of
                                        // opposite shots along those directions.
                                        int angle = enemyDir[enemy] - 15;
                                        spawnShot(1, enemyX2[enemy] - 25, enemyY[enemy], cosTable[angle * 2 + 13] * 6, sinTable[angle * 2 + 13] * 6);
                                        spawnShot(1, enemyX2[enemy] - 25, enemyY[enemy], cosTable[angle * 2 + 13] * -6, sinTable[angle * 2 + 13] * -6);
                                        spawnShot(1, enemyX2[enemy] + 25, enemyY[enemy], cosTable[angle * 2 + 13] * 6, sinTable[angle * 2 + 13] * 6);
                                        spawnShot(1, enemyX2[enemy] + 25, enemyY[enemy], cosTable[angle * 2 + 13] * -6, sinTable[angle * 2 + 13] * -6);
                                    } else if(enemyDir[enemy] == 40) {
                                        enemyDir[enemy] = 0;
                                    }
                                    break;
                                case 6:
                                    if(enemyDir[enemy] == 0) {
                                        enemyX2[enemy] += 2;
                                        enemyY[enemy] -= 2;
                                        // Type 6 frees its slot by clearing the type directly,
                                        // once it is 30 pixels past the side it is heading toward.
                                        if(enemyX2[enemy] > screenWidth + 30) {
                                            enemyType2[enemy] = 0;
                                        }
                                    } else if(enemyDir[enemy] == 1) {
                                        enemyX2[enemy] -= 2;
                                        enemyY[enemy] -= 2;
                                        if(enemyX2[enemy] < -30) {
                                            enemyType2[enemy] = 0;
                                        }
                                    }

                                    if(enemyX2[enemy] < -30 || enemyY[enemy] > screenWidth + 40) {
                                        enemyTimer[enemy] = 0;
                                    }

                                    ++enemyTimer[enemy];
                                    // Every 24 frames it fires a spread of 10 shots, plus a
                                    // tighter 5 while in the top third of the screen.
                                    if(enemyTimer[enemy] >= 24) {
                                        enemyTimer[enemy] = 0;
                                        spawnShot(5, enemyX2[enemy], enemyY[enemy], -96, 116);
                                        spawnShot(5, enemyX2[enemy], enemyY[enemy], -48, 112);
                                        spawnShot(5, enemyX2[enemy], enemyY[enemy], 0, 120);
                                        spawnShot(5, enemyX2[enemy], enemyY[enemy], 48, 116);
                                        spawnShot(5, enemyX2[enemy], enemyY[enemy], 96, 112);
                                        spawnShot(5, enemyX2[enemy], enemyY[enemy], -48, 64);
                                        spawnShot(5, enemyX2[enemy], enemyY[enemy], -24, 72);
                                        spawnShot(5, enemyX2[enemy], enemyY[enemy], 0, 80);
                                        spawnShot(5, enemyX2[enemy], enemyY[enemy], 24, 72);
                                        spawnShot(5, enemyX2[enemy], enemyY[enemy], 48, 64);
                                        if(enemyY[enemy] < screenHeight / 3) {
                                            spawnShot(5, enemyX2[enemy], enemyY[enemy], -24, 32);
                                            spawnShot(5, enemyX2[enemy], enemyY[enemy], -12, 36);
                                            spawnShot(5, enemyX2[enemy], enemyY[enemy], 0, 40);
                                            spawnShot(5, enemyX2[enemy], enemyY[enemy], 12, 36);
                                            spawnShot(5, enemyX2[enemy], enemyY[enemy], 24, 32);
                                        }
                                    }
                                    break;
                                case 7:
                                    if(enemyDir[enemy] == 0) {
                                        enemyY[enemy] += 2;
                                        // Descends until it is fully on screen, then starts at
                                        // timer -50, which leaves 4 frames before the first sweep.
                                        if(enemyY[enemy] >= enemyHeight[enemy] / 2) {
                                            enemyDir[enemy] = 1;
                                            enemyTimer[enemy] = -50;
                                        }
                                    } else if(enemyDir[enemy] == 1) {
                                        ++enemyTimer[enemy];
                                        // Timer -46..-31 gives indices 16..31, a sweep across the
                                        // lower half. On the right half of the screen the sweep is
                                        // mirrored.
                                        if(enemyTimer[enemy] >= -46 && enemyTimer[enemy] < -30) {
                                            int angle = enemyTimer[enemy] + 46;
                                            if(enemyX2[enemy] < screenWidth / 2) {
                                                spawnShot(2, enemyX2[enemy], enemyY[enemy], cosTable[angle + 16] * 4, sinTable[angle + 16] * 4);
                                            } else {
                                                spawnShot(2, enemyX2[enemy], enemyY[enemy], -cosTable[angle + 16] * 4, sinTable[angle + 16] * 4);
                                            }
                                        } else if(enemyTimer[enemy] >= -10 && enemyTimer[enemy] < 0) {
                                            // Only timer -10 and -5 pass here, so the twin shots
                                            // fire twice.
                                            if(enemyTimer[enemy] % 5 == 0) {
                                                spawnShot(4, enemyX2[enemy] - 15, enemyY[enemy] + 24, 0, 60);
                                                spawnShot(4, enemyX2[enemy] + 15, enemyY[enemy] + 24, 0, 60);
                                            }
                                        } else if(enemyTimer[enemy] >= 10 && enemyTimer[enemy] < 26) {
                                            int angle = enemyTimer[enemy] - 10;
                                            if(enemyX2[enemy] < screenWidth / 2) {
                                                spawnShot(2, enemyX2[enemy], enemyY[enemy], cosTable[angle + 16] * 4, sinTable[angle + 16] * 4);
                                            } else {
                                                spawnShot(2, enemyX2[enemy], enemyY[enemy], -cosTable[angle + 16] * 4, sinTable[angle + 16] * 4);
                                            }
                                        } else if(enemyTimer[enemy] >= 40 && enemyTimer[enemy] < 50) {
                                            if(enemyTimer[enemy] % 5 == 0) {
                                            }
                                        } else if(enemyTimer[enemy] >= 60) {
                                            enemyDir[enemy] = 2;
                                        }
                                    } else if(enemyDir[enemy] == 2) {
                                        enemyY[enemy] += 2;
                                    }

                                    if(enemyY[enemy] == screenHeight - 20) {
                                        for(int angle = 0; angle < 16; angle += 2) {
                                            spawnShot(2, enemyX2[enemy] - 10, enemyY[enemy], cosTable[angle] * 4, sinTable[angle] * 4);
                                            spawnShot(2, enemyX2[enemy] + 10, enemyY[enemy], cosTable[angle] * 4, sinTable[angle] * 4);
                                        }
                                    }

                                    if(enemyY[enemy] >= screenHeight + 16) {
                                        clearEnemy(enemy);
                                    }
                                    break;
                                default:
                                    // Any other type falls straight at 6 pixels per frame.
                                    enemyY[enemy] += 6;
                                    if(enemyY[enemy] >= screenHeight + 16) {
                                        clearEnemy(enemy);
                                    }
                                    break;
                            }
                        }
                    }
                }

                if(playing) {
                    if(battleStage == 2) {
                        // Touching a live boss or enemy deals 1 damage for each overlapping
                        // target, on every frame of overlap.
                        for(int target = 0; target < 5; ++target) {
                            if(bossType[target] != 0 && bossAlive[target] && Math.abs(playerX - bossHp2[target]) <= bossVx[target] / 2 && Math.abs(playerY - bossMaxHp[target]) <= bossHeight[target] / 2) {
                                damagePlayer(1);
                            }
                        }
                    } else {
                        for(int target = 0; target < 20; ++target) {
                            if(enemyType2[target] != 0 && bulletActive2[target] && Math.abs(playerX - enemyX2[target]) <= enemyHp[target] / 2 && Math.abs(playerY - enemyY[target]) <= enemyHeight[target] / 2) {
                                damagePlayer(1);
                            }
                        }
                    }

                    // Half hitbox sizes per enemy shot type
                    int[] hitHalfWidths = new int[]{5, 7, 4, 6, 2, 4, 6, 4, 8, 4, 4, 6, 4, 4, 5, 5, 7, 7, 3, 11, 19};
                    int[] hitHalfHeights = new int[]{3, 7, 4, 21, 6, 4, 6, 4, 8, 4, 4, 6, 15, 24, 8, 8, 9, 9, 5, 13, 10};

                    for(int shot = 0; shot < 100; ++shot) {
                        // Positions are divided by 10 to get pixels. The player box is fixed at 4
                        // pixels either side of playerX and playerY. playing is tested per shot,
                        // so once it turns false partway through, no later shot in this loop hits.
                        if(bulletActive3[shot] && playing && bulletX[shot] / 10 - hitHalfWidths[bulletType[shot]] < playerX + 4 && bulletX[shot] / 10 + hitHalfWidths[bulletType[shot]] > playerX - 4 && bulletY2[shot] / 10 - hitHalfHeights[bulletType[shot]] < playerY + 4 && bulletY2[shot] / 10 + hitHalfHeights[bulletType[shot]] > playerY - 4) {
                            // Type 8 is not used up on contact. It stays for its whole 5-frame
                            // life and can deal damage on each of those frames.
                            if(bulletType[shot] != 8) {
                                bulletActive3[shot] = false;
                            }

                            damagePlayer(1);
                        }
                    }
                }

                switch(battleStage) {
                    case 0:
                        // Stage 0 runs one script step every 10 frames.
                        --cooldownTimer;
                        if(cooldownTimer <= 0) {
                            playScriptStep();
                            cooldownTimer = 10;
                        }
                        break;
                    case 1:
                        // Stage 1 waits 20 frames and then sets up the boss stage. killCount is
                        // used as that frame count.
                        ++killCount;
                        if(killCount >= 20) {
                            battleStage = 2;
                            setupLevelEnemies(currentLevel);
                        }
                        break;
                    default:
                        break;
                }

                // The out-of-play countdown takes priority over a boss kill. With cheatEnabled
                // set, screen 12 is never reached from here.
                if(cheatEnabled) {
                    ++gameOverTimer;
                    if(gameOverTimer >= 50) {
                        setScreen(3);
                    }
                } else if(bossDefeated) {
                    ++endCounter;
                    if(endCounter >= 10) {
                        setScreen(12);
                    }
                }
                break;
            case 13:
                break;
            default:
                break;
        }
    }
}
