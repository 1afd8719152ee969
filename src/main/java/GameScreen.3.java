import com.nokia.mid.ui.FullCanvas;
import java.util.Random;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;

// Game screen: script playback, wave and enemy spawning, and the pools of pellets and shots.
public final class GameScreen extends FullCanvas
implements Runnable, CommandListener {

    public Persiaprince canvas;
    public Random random;
    public final int fontHeight = Font.getDefaultFont().getHeight();
    public static int SCREEN_WIDTH;
    public static int SCREEN_HEIGHT;
    private static final int WALL = 60;
    public static int centerX2;
    public static int centerY;
    public static String message;
    public static int energy;
    public static int gravity;
    public static boolean playing;
    public static int playerX;
    public static int playerY;
    public static int attackPattern;
    /**
     * The pellet pool and the shot pool both have this many slots, so bulletActive, bulletActive3
     * and the arrays indexed alongside them need at least 100 entries.
     */
    private static final int MAX_SHOT1 = 100;
    public static int battlePhase;
    /**
     * This is the size of the block pool that spawnBlock fills through bulletUsed.
     */
    private static final int MAX_SHOT2 = 20;
    public static int kills;
    public static int attributePoints;
    public static boolean paused2;
    public static boolean[] bulletUsed;
    public static int[] enemyX;
    public static int[] enemyY2;
    public static int[] enemySpeed;
    public static int[] enemyHp2;
    public static int[] enemyType;
    public static int shotTimer;
    public static int bulletIndex;
    public static int cooldown;
    public static boolean[] bulletActive;
    public static int[] bulletPhase;
    public static int[] bulletPhaseCount;
    public static int[] bulletHitFlag;
    public static int[] bulletX2;
    public static int[] bulletY3;
    public static int[] bulletVelX;
    public static int[] bulletVelY;
    public static int[] enemyType2;
    public static int[] enemyArg;
    public static boolean[] bulletActive2;
    public static int[] enemyHp3;
    public static int[] enemyX2;
    public static int[] enemyY;
    private static final int ENEMY_WING1 = 1;
    private static final int ENEMY_WING2 = 2;
    private static final int ENEMY_WING3 = 3;
    private static final int ENEMY_WING4 = 4;
    /**
     * This is the size of the enemy pool; enemyType2 and the other arrays indexed by enemy slot
     * need at least this many entries.
     */
    private static final int MAX_ENEMY = 20;
    private static final int ENEMY_RAND = 3;
    public static int[] enemyWidth;
    public static int[] enemyHeight;
    public static int[] enemyDir;
    public static int[] enemyTimer;
    public static int[] enemyFrame;
    public static int[] enemyScore;
    public static boolean[] bulletActive3;
    public static int[] bulletType;
    public static int[] bulletX;
    public static int[] bulletY2;
    public static int[] bulletDir;
    public static int[] itemVelY;
    public static int[] bulletDamage;
    public static int levelNumber;
    public static int combo;
    public static int battleStage;
    public static int hitsTaken;
    public static int messageTimer;

    // Plays one step of the current level's wave script; 0 means nothing spawns on that step.
    public final void playScriptStep() {
        int[] pattern = null;
        switch (levelNumber) {
            case 1:
                pattern = new int[]{0, 0, 0, 1, 0, 0, 2, 0, 0, 9, 0, 0, 0, 4, 0, 0, 0, 5, 0, 0, 0, 0, 3, 0, 0, 2, 0, 0, 10,
                    0, 0, 0, 1, 0, 0, 0, 2, 0, 0, 0, 0, 6, 0, 0, 0, 0, 0, 12, 0, 0, 0, 9, 0, 0, 0, 10, 0, 0, 0, 0,
                    7, 0, 0, 0, 0, 0, 13, 0, 0, 0, 0, 0, 8, 0, 0, 0, 0, 0, 0, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 9, 0, 0,
                    0, 10, 0, 0, 0, 0, 7, 0, 0, 0, 0, 0, 16, 0, 0, 0, 0, 0, 8, 0, 0, 0, 0, 0, 0, 3, 0, 0, 2, 0, 0,
                    10, 0, 0, 0, 1, 0, 0, 0, 2, 0, 0, 0, 0, 9, 0, 0, 0, 0, 0, 10, 0, 0, 0, 11, 0, 0, 0, 12, 0, 0, 0,
                    14, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
                break;
            case 2:
                pattern = new int[]{0, 0, 0, 1, 0, 0, 2, 0, 0, 19, 0, 0, 0, 4, 0, 0, 0, 5, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                    0, 0, 0, 10, 0, 0, 0, 0, 0, 0, 0, 0, 6, 0, 0, 0, 0, 0, 12, 0, 0, 0, 9, 0, 0, 0, 10, 0, 0, 0, 0,
                    7, 0, 0, 0, 0, 0, 3, 0, 0, 0, 0, 0, 8, 0, 0, 0, 0, 0, 0, 6, 0, 0, 0, 0, 0, 14, 0, 0, 0, 9, 0, 0,
                    0, 10, 0, 0, 0, 0, 7, 0, 0, 0, 1, 0, 0, 0, 2, 0, 0, 0, 8, 0, 0, 0, 0, 0, 0, 5, 0, 0, 4, 0, 0,
                    10, 0, 0, 0, 4, 0, 0, 0, 5, 0, 0, 0, 0, 9, 0, 0, 0, 0, 0, 10, 0, 0, 0, 11, 0, 0, 0, 12, 0, 0, 0,
                    19, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
                break;
            case 3:
                pattern = new int[]{0, 0, 0, 1, 0, 0, 2, 0, 0, 14, 0, 0, 0, 4, 0, 0, 0, 5, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                    0, 0, 0, 10, 0, 0, 0, 0, 0, 0, 0, 0, 16, 0, 0, 0, 0, 0, 12, 0, 0, 0, 9, 0, 0, 0, 0, 0, 0, 0, 0,
                    17, 0, 0, 0, 0, 0, 3, 0, 0, 0, 0, 0, 8, 0, 0, 0, 0, 0, 0, 6, 0, 0, 0, 0, 0, 18, 0, 0, 0, 9, 0,
                    0, 0, 10, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 5, 0, 0, 4, 0, 0,
                    10, 0, 0, 0, 4, 0, 0, 0, 5, 0, 0, 0, 0, 9, 0, 0, 0, 0, 0, 18, 0, 0, 0, 11, 0, 0, 0, 12, 0, 0,
                    16, 0, 0, 0, 0, 0, 0, 0, 0, 17, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
                break;
            case 4:
                pattern = new int[]{0, 0, 0, 1, 0, 0, 2, 0, 0, 16, 0, 0, 0, 4, 0, 0, 0, 5, 0, 0, 0, 17, 0, 0, 0, 0, 0, 0, 2,
                    0, 0, 0, 10, 0, 0, 0, 0, 0, 0, 0, 0, 6, 0, 0, 0, 0, 0, 13, 0, 0, 0, 9, 0, 0, 0, 10, 0, 0, 0, 0,
                    7, 0, 0, 0, 0, 0, 3, 0, 0, 0, 0, 0, 8, 0, 0, 0, 0, 0, 0, 6, 0, 0, 0, 0, 0, 14, 0, 0, 0, 9, 0, 0,
                    0, 10, 0, 0, 0, 0, 7, 0, 0, 0, 1, 0, 0, 0, 2, 0, 0, 0, 8, 0, 0, 0, 0, 0, 0, 5, 0, 0, 4, 0, 0, 7,
                    0, 0, 0, 4, 0, 0, 0, 5, 0, 0, 0, 0, 9, 0, 0, 0, 0, 0, 8, 0, 0, 0, 11, 0, 0, 0, 12, 0, 0, 0, 19,
                    0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
                break;
            case 5:
                pattern = new int[]{0, 0, 0, 1, 0, 0, 2, 0, 0, 19, 0, 0, 0, 4, 0, 0, 0, 5, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                    0, 0, 0, 10, 0, 0, 0, 0, 0, 0, 0, 0, 6, 0, 0, 0, 0, 0, 12, 0, 0, 0, 9, 0, 0, 0, 10, 0, 0, 0, 0,
                    7, 0, 0, 0, 0, 0, 3, 0, 0, 0, 0, 0, 8, 0, 0, 0, 0, 0, 0, 6, 0, 0, 0, 0, 0, 14, 0, 0, 0, 9, 0, 0,
                    0, 10, 0, 0, 0, 0, 7, 0, 0, 0, 1, 0, 0, 0, 2, 0, 0, 0, 8, 0, 0, 0, 0, 0, 0, 5, 0, 0, 4, 0, 0,
                    10, 0, 0, 0, 4, 0, 0, 0, 5, 0, 0, 0, 0, 9, 0, 0, 0, 0, 0, 10, 0, 0, 0, 11, 0, 0, 0, 12, 0, 0, 0,
                    19, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
                break;
        }
        // levelNumber must be 1 to 5, or pattern stays null and this throws. hitsTaken must also
        // be below pattern.length, so a call after the script has ended throws unless hitsTaken is
        // reset first.
        spawnWave(pattern[hitsTaken]);
        hitsTaken++;
        if (hitsTaken >= pattern.length) {
            battleStage = 1;
            // Only the bulletActive2 flags are cleared. enemyType2 is left as is, so these slots
            // still count as taken for spawnEnemy.
            for (int i = 0; i < MAX_ENEMY; i++) {
                bulletActive2[i] = false;
            }
        }
    }

    public final void nextStage() {
        levelNumber++;
        // Levels cycle 1 to 4, with 4 wrapping back to 1, so this path never selects the level 5
        // script.
        if (levelNumber > 4) {
            levelNumber = 1;
        }
        resetPlayer();
    }

    /**
     * spawnEnemy treats enemyType2 == 0 as a free slot and overwrites every other per-slot value
     * when it reuses the slot.
     */
    public final void clearEnemy(int slot) {
        enemyType2[slot] = 0;
    }

    public final void damagePlayer(int damage) {
        if (!playing) {
            return;
        }
        // While cooldown is positive, every hit is ignored. A hit that leaves energy above 0 sets
        // cooldown to 4.
        if (cooldown > 0) {
            return;
        }
        // Random chance to dodge the hit.
        if (random.nextInt() % gravity == 0) {
            message = "\u54c8\u54c8!! \u6211 \u95ea";
            messageTimer = 5;
            return;
        }
        energy -= damage;
        if (energy > 0) {
            cooldown = 4;
            return;
        }
        playing = false;
        battlePhase = 0;
        kills = 0;
        attackPattern = 0;
        // Any value below 50, including zero or negative, becomes 1; 50 and above is kept.
        if (attributePoints < 50) {
            attributePoints = 1;
        }
        paused2 = false;
        // The death position is copied before playerX and playerY move to the restart point; in
        // the other order the restart point would be stored instead. On a 176x208 screen the
        // restart point is (88, 166).
        centerX2 = playerX;
        centerY = playerY;
        bulletIndex = 1;
        shotTimer = 0;
        playerX = SCREEN_WIDTH / 2;
        playerY = SCREEN_HEIGHT * 4 / 5;
    }

    // Takes the first free slot; does nothing when the pool is full.
    public final void spawnPellet(int phase, int velX, int velY, int x,
            int y) {
        for (int slot = 0; slot < MAX_SHOT1; slot++) {
            if (bulletActive[slot]) {
                continue;
            }
            bulletActive[slot] = true;
            bulletPhase[slot] = phase;
            bulletX2[slot] = x;
            bulletY3[slot] = y;
            bulletHitFlag[slot] = 0;
            if (phase > 0) {
                // The remainder lies in -24..24, so the start count is 0..24. When phase is 0 or
                // less, bulletPhaseCount keeps whatever the slot held before.
                bulletPhaseCount[slot] = Math.abs(random.nextInt() % 25);
            }
            bulletVelX[slot] = velX;
            bulletVelY[slot] = velY;
            break;
        }
    }

    public final void spawnBlock(int type, int x, int y) {
        for (int slot = 0; slot < MAX_SHOT2; slot++) {
            if (bulletUsed[slot]) {
                continue;
            }
            bulletUsed[slot] = true;
            // Keep the block inside the screen edges.
            if (x < WALL / 8) {
                x = WALL / 8;
            }
            if (x > SCREEN_WIDTH - WALL / 8) {
                x = SCREEN_WIDTH - WALL / 8;
            }
            // The clamped x is stored in enemyY2, y in enemySpeed and type in enemyX. enemyHp2 and
            // enemyType both start at 7.
            enemyY2[slot] = x;
            enemySpeed[slot] = y;
            enemyX[slot] = type;
            enemyHp2[slot] = 7;
            enemyType[slot] = 7;
            break;
        }
    }

    public final void spawnShot(int type, int x, int y, int dir, int velY) {
        for (int slot = 0; slot < MAX_SHOT1; slot++) {
            if (bulletActive3[slot]) {
                continue;
            }
            bulletActive3[slot] = true;
            bulletType[slot] = type;
            // Positions are stored scaled by 10, so x = 12 becomes 120.
            bulletX[slot] = x * 10;
            bulletY2[slot] = y * 10;
            bulletPhaseCount[slot] = 0;
            bulletDir[slot] = dir;
            itemVelY[slot] = velY;
            bulletDamage[slot] = 0;
            break;
        }
    }

    public final void spawnWave(int wave) {
        // Wave ids 1 to 19 spawn formations; 0 and any other id spawn nothing. Enemies fill the
        // first free slots in call order. When the 20 enemy slots run out, the later calls are
        // dropped, including the last one, which often carries the nonzero fourth argument.
        switch (wave) {
            case 1:
                // Each enemy sits 24 pixels further right and further up than the one before, so
                // the group is staggered along a diagonal off the top-right corner.
                spawnEnemy(ENEMY_WING1, SCREEN_WIDTH + 24, -24, 0);
                spawnEnemy(ENEMY_WING1, SCREEN_WIDTH + 48, -48, 0);
                spawnEnemy(ENEMY_WING1, SCREEN_WIDTH + 72, -72, 0);
                spawnEnemy(ENEMY_WING1, SCREEN_WIDTH + 96, -96, ENEMY_WING1);
                break;
            case 2:
                spawnEnemy(ENEMY_WING1, -24, -24, 0);
                spawnEnemy(ENEMY_WING1, -48, -48, 0);
                spawnEnemy(ENEMY_WING1, -72, -72, 0);
                spawnEnemy(ENEMY_WING1, -96, -96, ENEMY_WING2);
                break;
            case 3:
                spawnEnemy(ENEMY_WING1, SCREEN_WIDTH + 24, -24, 0);
                spawnEnemy(ENEMY_WING1, SCREEN_WIDTH + 48, -48, 0);
                spawnEnemy(ENEMY_WING1, SCREEN_WIDTH + 72, -72, 0);
                spawnEnemy(ENEMY_WING1, SCREEN_WIDTH + 96, -96, 0);
                spawnEnemy(ENEMY_WING1, -24, -24, 0);
                spawnEnemy(ENEMY_WING1, -48, -48, 0);
                spawnEnemy(ENEMY_WING1, -72, -72, 0);
                spawnEnemy(ENEMY_WING1, -96, -96, 0);
                break;
            case 4:
                spawnEnemy(ENEMY_WING1, SCREEN_WIDTH - 24, -24, 0);
                spawnEnemy(ENEMY_WING1, SCREEN_WIDTH - 48, -48, 0);
                spawnEnemy(ENEMY_WING1, SCREEN_WIDTH - 72, -72, 0);
                spawnEnemy(ENEMY_WING1, 24, -24, 0);
                spawnEnemy(ENEMY_WING1, 48, -48, 0);
                spawnEnemy(ENEMY_WING1, 72, -72, ENEMY_WING1);
                break;
            case 5:
                spawnEnemy(ENEMY_WING1, SCREEN_WIDTH - 72, -24, 0);
                spawnEnemy(ENEMY_WING1, SCREEN_WIDTH - 48, -48, 0);
                spawnEnemy(ENEMY_WING1, SCREEN_WIDTH - 24, -72, 0);
                spawnEnemy(ENEMY_WING1, 24, -72, 0);
                spawnEnemy(ENEMY_WING1, 48, -48, 0);
                spawnEnemy(ENEMY_WING1, 72, -24, ENEMY_WING2);
                break;
            case 6:
                spawnEnemy(ENEMY_WING2, SCREEN_WIDTH / 2, -60, ENEMY_WING1);
                break;
            case 7:
                spawnEnemy(ENEMY_WING4, SCREEN_WIDTH / 2 - 32, -8, 0);
                spawnEnemy(ENEMY_WING4, SCREEN_WIDTH / 2 + 32, -8, 0);
                break;
            case 8:
                spawnEnemy(ENEMY_WING4, SCREEN_WIDTH / 2 - 48, -8, 0);
                spawnEnemy(ENEMY_WING4, SCREEN_WIDTH / 2 + 48, -8, 0);
                break;
            case 9:
                spawnEnemy(ENEMY_WING3, SCREEN_WIDTH / 2, -60, 0);
                spawnEnemy(ENEMY_WING3, -20, 20, 0);
                spawnEnemy(ENEMY_WING3, SCREEN_WIDTH + 20, 20, 0);
                spawnEnemy(ENEMY_WING3, -40, 20, 0);
                spawnEnemy(ENEMY_WING3, SCREEN_WIDTH + 40, 20, 0);
                spawnEnemy(ENEMY_WING3, -60, 20, 0);
                spawnEnemy(ENEMY_WING3, SCREEN_WIDTH + 60, 20, ENEMY_WING3);
                break;
            case 10:
                spawnEnemy(ENEMY_WING3, -20, 42, 0);
                spawnEnemy(ENEMY_WING3, SCREEN_WIDTH + 20, 42, 0);
                spawnEnemy(ENEMY_WING3, -40, 42, 0);
                spawnEnemy(ENEMY_WING3, SCREEN_WIDTH + 40, 42, 0);
                spawnEnemy(ENEMY_WING3, -60, 42, 0);
                spawnEnemy(ENEMY_WING3, SCREEN_WIDTH + 60, 42, ENEMY_WING2);
                break;
            case 11:
                spawnEnemy(ENEMY_WING3, -20, 48, 0);
                spawnEnemy(ENEMY_WING3, SCREEN_WIDTH + 20, 48, 0);
                spawnEnemy(ENEMY_WING3, -40, 32, 0);
                spawnEnemy(ENEMY_WING3, SCREEN_WIDTH + 40, 32, 0);
                spawnEnemy(ENEMY_WING3, -60, 16, 0);
                spawnEnemy(ENEMY_WING3, SCREEN_WIDTH + 60, 16, 0);
                break;
            case 12:
                spawnEnemy(ENEMY_WING3, -16, 16, 0);
                spawnEnemy(ENEMY_WING3, SCREEN_WIDTH + 16, 16, 0);
                spawnEnemy(ENEMY_WING3, -32, 32, 0);
                spawnEnemy(ENEMY_WING3, SCREEN_WIDTH + 32, 32, 0);
                spawnEnemy(ENEMY_WING3, -48, 48, 0);
                spawnEnemy(ENEMY_WING3, SCREEN_WIDTH + 48, 48, 0);
                break;
            case 13:
                // ENEMY_WING4 + 1 is type 5. Further down, ENEMY_WING4 + ENEMY_WING2 is 6, and
                // ENEMY_WING4 + ENEMY_WING3 is 7, the last type the tables in spawnEnemy hold.
                spawnEnemy(ENEMY_WING4 + 1, SCREEN_WIDTH / 2, -8,
                        ENEMY_WING1);
                break;
            case 14:
                spawnEnemy(ENEMY_WING4 + 1, SCREEN_WIDTH / 2 - 32, -8,
                        0);
                spawnEnemy(ENEMY_WING4 + 1, SCREEN_WIDTH / 2 + 32, -8,
                        0);
                break;
            case 15:
                spawnEnemy(ENEMY_WING4 + 1, SCREEN_WIDTH / 2, -8,
                        ENEMY_WING2);
                spawnEnemy(ENEMY_WING4 + 1, SCREEN_WIDTH / 2 - 48, -8,
                        0);
                spawnEnemy(ENEMY_WING4 + 1, SCREEN_WIDTH / 2 + 48, -8,
                        0);
                break;
            case 16:
                spawnEnemy(ENEMY_WING4 + ENEMY_WING2, -30, SCREEN_HEIGHT - 30,
                        ENEMY_WING1);
                break;
            case 17:
                spawnEnemy(ENEMY_WING4 + ENEMY_WING2, SCREEN_WIDTH + 30,
                        SCREEN_HEIGHT - 30, ENEMY_WING1);
                break;
            case 18:
                spawnEnemy(ENEMY_WING4 + ENEMY_WING3, SCREEN_WIDTH / 2,
                        -32, ENEMY_WING1);
                break;
            case 19:
                spawnEnemy(ENEMY_WING4 + ENEMY_WING3,
                        SCREEN_WIDTH / 2 - 48, -32, ENEMY_WING1);
                spawnEnemy(ENEMY_WING4 + ENEMY_WING3,
                        SCREEN_WIDTH / 2 + 48, -32, ENEMY_WING1);
            // Case 19 falls through to here. default only breaks, so nothing more happens.
            default:
                break;
        }
    }

    /**
     * type indexes the four tables below, so it must be 0 to 7; the waves use 1 to 7. Hit points
     * grow with levelNumber: type 2 on level 3 gets 15 + 2*3 = 21, and type 7 on level 5 gets 80 +
     * 4*20 = 160. Nothing happens when all MAX_ENEMY slots are taken.
     */
    public final void spawnEnemy(int type, int x, int y, int dir) {
        int price[] = {
            0, 18, 66, 28, 28, 60, 22, 38
        };
        int height[] = {
            0, 15, 46, 26, 26, 30, 20, 32
        };
        int gain[] = {
            0, 1, 1, 1, 1, 2, 2, 5
        };
        int hp[] = {
            0, 1 + (levelNumber - 1), 15 + (levelNumber - 1) * ENEMY_RAND, 1 + (levelNumber - 1), 4 + (levelNumber - 1) * 2, 30 + (levelNumber - 1) * 6, 20 + (levelNumber - 1) * 10, 80 + (levelNumber - 1) * 20
        };
        for (int slot = 0; slot < MAX_ENEMY; slot++) {
            if (enemyType2[slot] != 0) {
                continue;
            }
            // combo counts only enemies that actually got a slot. A spawn dropped for lack of room
            // leaves it unchanged.
            combo++;
            enemyType2[slot] = type;
            bulletActive2[slot] = true;
            enemyFrame[slot] = 0;
            enemyWidth[slot] = price[type];
            enemyHeight[slot] = height[type];
            enemyDir[slot] = 0;
            enemyTimer[slot] = 0;
            enemyScore[slot] = gain[type];
            enemyX2[slot] = x;
            enemyY[slot] = y;
            enemyHp3[slot] = hp[type];
            enemyArg[slot] = dir;
            // Initial direction depends on the side the enemy enters from.
            switch (type) {
                case ENEMY_WING1:
                    // An entry at exactly x = 0 or x = SCREEN_WIDTH counts as on screen and gets
                    // direction 20.
                    if (enemyX2[slot] < 0) {
                        enemyDir[slot] = 10;
                    } else if (enemyX2[slot] > SCREEN_WIDTH) {
                        enemyDir[slot] = 0;
                    } else {
                        enemyDir[slot] = 20;
                    }
                    break;
                case ENEMY_WING3:
                    // An enemy at the exact centre counts as the left half. Type 6 below uses the
                    // opposite mapping: the left half gets 0 and the right half gets 1.
                    if (enemyX2[slot] <= SCREEN_WIDTH / 2) {
                        enemyDir[slot] = ENEMY_WING1;
                    } else {
                        enemyDir[slot] = 0;
                    }
                    break;
                case 6:
                    if (enemyX2[slot] <= SCREEN_WIDTH / 2) {
                        enemyDir[slot] = 0;
                    } else {
                        enemyDir[slot] = ENEMY_WING1;
                    }
                    break;
            }
            break;
        }
    }
}
