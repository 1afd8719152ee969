/*
 * Runs a vertical shooter on a full-screen canvas. The constructor reads the screen size and
 * starts a thread whose run loop calls updateFrame, handleInput and repaint once every
 * tickInterval milliseconds. keyPressed and keyReleased only record keys, as one-shot flags and as
 * bits in the keyFlags mask. handleInput turns those into menu moves, stat changes and ship
 * motion. updateFrame advances the screen named by screenState, moving pellets, enemy shots,
 * enemies, bosses and the wave script. paint draws that state, and it also advances some counters
 * and collects items. The data sits in parallel arrays indexed by slot, and these methods share
 * it.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/**
 * Full-screen canvas that owns the game loop thread. Nearly all state is static, so a new
 * GameScreen resets only the fields its constructor sets.
 * Each tick, updateFrame advances one game frame and paint draws it; screenState picks the active
 * screen, e.g. 3 for the main menu, 8 for play and 10 for the help pages.
 */
public final class GameScreen extends FullCanvas implements Runnable, CommandListener
{
   /**
    * Kept so that the main menu, the in-game quit path and the back key on screens 2 and 3 can
    * call notifyDestroyed on it.
    */
   public Persiaprince midlet;
   /**
    * Runs this object's run method. It is started at the end of the constructor and is not kept
    * for anything else.
    */
   public Thread gameThread;
   /**
    * Used for dodge rolls, particle placement and random boss and enemy shot angles. nextInt() % n
    * can be negative, so most callers wrap the remainder in Math.abs to get 0 to n - 1.
    */
   public Random random;
   /**
    * Small plain system font, set on the Graphics at the start of every paint before any text is
    * drawn.
    */
   public Font font;
   /**
    * Canvas size in pixels, read in the constructor. Almost every position, clamp and off-screen
    * test in updateFrame, handleInput and paint is derived from these two values.
    */
   public static int screenWidth;
   public static int screenHeight;
   /**
    * Height of the default font, not of the font field. Menu rows, help lines and centred text are
    * all spaced and offset by this value, even though the text itself is drawn in the font field.
    */
   public final int fontHeight;
   /**
    * Half of screenWidth. Boss type 1 compares its x with this exact value to fire its seven-way
    * burst, and the climb of its dive picks the sweep direction by which side of it the boss is
    * on.
    */
   public final int centerX;
   /**
    * While true, run and showNotify do not start the music and hideNotify does not stop it. run
    * sets it back to false whenever it stops the player.
    */
   public static boolean musicMuted;
   /**
    * Cosine scaled by 10 over one turn of 32 steps: index 8 is 0, index 16 is -10, index 32 is 10
    * again. The 40 entries let an index up to 39 be read without wrapping, because indices 32 to
    * 39 repeat 0 to 7.
    * Both tables repeat with a period of 32 steps and hold cosine and sine scaled to about 10.
    * Entries 32..39 repeat 0..7, so an index up to 8 past a full turn reads correctly without
    * taking % 32. Indices 16..31 have a sine of zero or more, so they only point sideways or down
    * the screen.
    */
   public static final int[] cosTable = new int[] {
      10, 
      10, 
      9, 
      8, 
      7, 
      6, 
      3, 
      2, 
      0, 
      -2, 
      -3, 
      -6, 
      -7, 
      -8, 
      -9, 
      -10, 
      -10, 
      -10, 
      -9, 
      -8, 
      -7, 
      -6, 
      -3, 
      -2, 
      0, 
      2, 
      3, 
      6, 
      7, 
      8, 
      9, 
      10, 
      10, 
      10, 
      9, 
      8, 
      7, 
      6, 
      3, 
      2
   }
;
   /**
    * Read with the same index as cosTable. For indices 0 to 31, sinTable[i] equals cosTable[i +
    * 8]. Index 8 points straight up as (0, -10), and index 24 points straight down as (0, 10).
    */
   public static final int[] sinTable = new int[] {
      0, 
      -2, 
      -3, 
      -6, 
      -7, 
      -8, 
      -9, 
      -10, 
      -10, 
      -10, 
      -9, 
      -8, 
      -7, 
      -6, 
      -3, 
      -2, 
      0, 
      2, 
      3, 
      6, 
      7, 
      8, 
      9, 
      10, 
      10, 
      10, 
      9, 
      8, 
      7, 
      6, 
      3, 
      2, 
      0, 
      -2, 
      -3, 
      -6, 
      -7, 
      -8, 
      -9, 
      -10
   }
;
   // progress through the key-sequence entered on the title screen
   public static int bonusKeyStep;
   /**
    * Ship position at the moment its energy ran out. damagePlayer stores it before it moves the
    * ship back to the start point, and paint centres the death explosions on it.
    */
   public static int deathX;
   public static int deathY;
   /**
    * Other values used: 0 loads the shared sprites, 2 is the splash, 4 the settings, 5 the record
    * screen, 7 level loading, 9 the in-game menu, 12 level clear, 13 all levels cleared and 14
    * mission failed. Change it through setScreen, which also resets the menu state and the labels.
    */
   public static int screenState;
   /**
    * Milliseconds between ticks of run. It starts at 50, and setScreen sets it to 32 on any screen
    * change.
    */
   public static int tickInterval;
   /**
    * Loading step on screen 7, from 0 to 23. setScreen resets it to 0, updateFrame advances it one
    * slot per tick, and paint draws the progress bar from it.
    */
   public static int loadIndex;
   /**
    * Bit mask of held keys. keyPressed sets a bit and keyReleased clears it, and handleInput reads
    * the movement bits on every tick. Pressing a key also clears the bit of the opposite key, so 4
    * and 6, or 1 and 9, do not stay set together after a press.
    */
   public static int keyFlags;
   /**
    * Game action that getGameAction returned for the last key code not handled directly. If
    * getGameAction throws, the previous value stays and the key handlers act on it again.
    */
   public static int lastGameAction;
   /**
    * Vertical offset of the scrolling background. paint advances it while the game is neither
    * paused nor on the stats screen.
    */
   public static int scrollY;
   /**
    * Set once the shared sprites have loaded on screen 0. A later pass through that screen then
    * reloads only the title, ship and splash images.
    */
   public static boolean imagesLoaded;
   /**
    * actionPressed, backPressed, upPressed and downPressed are set by keyPressed and cleared by
    * handleInput after it acts on them, so one press acts once. bombPressed is cleared only when
    * it is checked on the play screen.
    */
   public static boolean actionPressed;
   public static boolean backPressed;
   public static boolean bombPressed;
   /**
    * Unlike the other flags, this one stays true while key 5 or the fire action is held during
    * play. keyReleased or startBomb clears it. handleInput adds 1 to chargeTimer for each tick it
    * stays set.
    */
   public static boolean attackPressed;
   public static boolean upPressed;
   public static boolean downPressed;
   /**
    * While this is set, run skips updateFrame and keyPressed ignores every key except -7.
    * hideNotify sets it, and showNotify or the back key clears it.
    */
   public static boolean paused;
   /**
    * Set while the stats screen is open. run then skips updateFrame, and paint draws
    * drawStatsScreen and returns early.
    */
   public static boolean statsShown;
   /**
    * An instance field, unlike most of the state. It is true from an orb launch until orbTimers[0]
    * runs out or startBomb clears it, and it blocks both charging and a new launch.
    */
   public boolean orbsFlying;
   /**
    * The run loop keeps going while this is true. The constructor sets it before it starts the
    * thread.
    */
   public static boolean running;
   /**
    * Frames counted after bossDefeated is set. At 10, updateFrame moves to screen 12.
    */
   public static int endCounter;
   /**
    * Highlighted row of the current menu. setScreen resets it to 0. Up and down wrap it over 0 to
    * 3 on screens 3 and 9 and keep it within 0 to 2 on the settings screen.
    */
   public static int menuIndex;
   /**
    * Screen that the back key returns to from the help pages. It is 3 when help was opened from
    * the main menu and 9 when opened from the in-game menu.
    */
   public static int returnScreen;
   /**
    * Repaints of the splash screen so far. Below 20, paint shows splashImage, and after that the
    * prompt and boxImage.
    */
   public static int splashFrames;
   /**
    * Rebuilt by paint on each repaint of a menu screen. Only its first half is drawn as rows. The
    * settings screen keeps its alternate labels in the second half.
    */
   public static String[] menuItems;
   /**
    * Row labels for the stats screen, rebuilt by drawStatsScreen. Only the first seven of its
    * fourteen entries are drawn, one for each statValues entry.
    */
   public static String[] optionItems;
   /**
    * Stat row selected on the stats screen, from 0 to 6. The up and down keys move it with
    * wrap-around, and the attack key raises that stat.
    */
   public static int statRow;
   /**
    * Soft-key labels. updateLabels sets them and paint draws them in the bottom corners.
    */
   public static String footerLeft;
   public static String footerRight;
   /**
    * Centre text shown by drawShadowedText while messageTimer is above zero. Each repaint that
    * shows it takes one off messageTimer.
    */
   public static String message;
   public static Image backBuffer;
   /**
    * MIDI background music, created once in the constructor. It is null if creation failed, and
    * every use checks for that.
    */
   private Player bgmPlayer;
   /**
    * Sprites loaded on screens 0 and 7. The array lengths fix the highest index that each load
    * loop and draw call may use. For example, explosionImages holds the four frames that
    * drawExplosion chooses from.
    */
   public static Image titleImage;
   public static Image[] shipImages;
   public static Image splashImage;
   public static Image boxImage;
   public static Image cloudImage;
   public static Image[] backgroundImages;
   public static Image[] bottleImages;
   public static Image[] enemyImages;
   public static Image[] enemyImages2;
   public static Image[] bossImages;
   public static Image[] pelletImages;
   public static Image[] shotImages;
   public static Image[] explosionImages;
   public static Image[] wingImages;
   public static Image[] pelletHitImages;
   public static Image[] orbImages;
   public static Image[] countdownImages;
   /**
    * Twenty background particles. Particle i falls (i >> 2) + 2 pixels per frame, so particles 0
    * to 3 fall 2 and particles 16 to 19 fall 6, and its kind i & 3 cycles over 0 to 3.
    */
   public static int[] particleKind;
   public static int[] particleX;
   public static int[] particleY;
   /**
    * Current and maximum hit points. energy regains 1 at a time up to maxEnergy, items can refill
    * it, and paint draws both as bars that many pixels wide.
    */
   public static int energy;
   public static int maxEnergy;
   /**
    * The dodge chance is about 1 in dodgeOdds, so dodgeOdds must not be 0 because damagePlayer
    * takes nextInt() % dodgeOdds. The '*' key sets it to 12 - statValues[1] / 10, so a speed stat
    * of 100 gives 2.
    */
   public static int dodgeOdds;
   /**
    * Counts down with each level-up. addExperience derives the next threshold from it, 10 pixels
    * below the screen width for each level-up left.
    */
   public static int levelUpsLeft;
   /**
    * Bomb charge. A bomb from the bomb key costs 10. The charge regains 1 at a time up to
    * maxBombCount, and item type 3 can refill it.
    */
   public static int bombCount;
   public static int maxBombCount;
   /**
    * True while the ship is in play. damagePlayer clears it when energy runs out, quitting from
    * the in-game menu clears it too, and resetPlayer sets it again.
    */
   public static boolean playing;
   /**
    * Ship sprite choice: 1 left, 2 centre, 3 right, read as shipImages[facing - 1]. handleInput
    * sets it back to 2 at the start of each play tick.
    */
   public static int facing;
   /**
    * expToLevel is the experience needed for the next level, and expBarScale is the pixels drawn
    * per point. With a screen 176 pixels wide and a threshold of 50, expBarScale is 176 / 50 = 3.
    */
   public static int expToLevel;
   public static int expBarScale;
   public static int experience;
   /**
    * Pixels the ship moves per tick for each held direction. It is 3 at the start and
    * statValues[1] / 20 + 3 after the stats are applied, so a speed stat of 60 gives 6.
    */
   public static int moveStep;
   /**
    * Frames since the ship went out of play. paint shows one explosion for values 0 to 4 and a
    * spreading ring after that. Above 20, updateFrame ends the game.
    */
   public static int deathStage;
   public static int playerX;
   public static int playerY;
   /**
    * Auto-fire spread. 0 fires one pellet, 1 fires two, 2 fires three, and any higher value fires
    * three plus two slower side pellets. The '*' key sets it from statValues[4], and running out
    * of energy resets it to 0.
    */
   public static int attackPattern;
   /**
    * 0 means auto-fire, 1 means a bomb is running, and 2 means the attack key is held to charge.
    * updateFrame spawns the regular volleys only in mode 0 and applies bomb damage only in mode 1.
    */
   public static int fireMode;
   public static int kills;
   /**
    * Points spent on stats 0 to 3 on the stats screen. Item type 1 adds 5 and each level-up adds
    * 5. Running out of energy cuts a total below 50 to 1.
    */
   public static int attributePoints;
   /**
    * Seven stat levels. Entries 0 to 3 are attributes up to 100, and 4 to 6 are skills up to 3.
    * Most take effect when '*' closes the stats screen, but statValues[5] and [6] are read
    * directly by the orb launch and by the countdown bomb.
    */
   public static int[] statValues;
   /**
    * Points spent on skills 4 to 6 on the stats screen. Each level-up adds 1, and the bonus key
    * sequence starts a new game with 6.
    */
   public static int skillPoints;
   /**
    * True while a bomb runs. It blocks another bomb and the charge attack, and in updateFrame it
    * removes every enemy shot in each frame.
    */
   public static boolean bombActive;
   /**
    * Bomb effect: 0 is the sweeping columns, 1 the countdown burst and 2 the rain. handleInput
    * sets it to 1 before it calls startBomb.
    */
   public static int bombPattern;
   /**
    * statSteps[1] is the extra damage of the rain bomb. The '*' key sets it from statValues[3] /
    * 10, with a floor of 1.
    */
   public static int[] statSteps;
   /**
    * paint draws extra images under the ship when entry 5 or entry 6 is set.
    */
   public static boolean[] abilityFlags;
   /**
    * Frame counter of the running bomb. paint advances it and ends the bomb from it.
    */
   public static int bombTimer;
   /**
    * Pixels the bomb columns move per frame. Its sign flips when the columns bounce.
    */
   public static int columnSpeed;
   /**
    * x positions of the two bomb columns. updateFrame hits enemies that lie within half their
    * width of either column. paint moves leftX and mirrors rightX around the centre.
    */
   public static int leftX;
   public static int rightX;
   /**
    * Cycled over 0, 1 and 2 by the action key while the stats screen is open.
    */
   public static int selectedIndex;
   /**
    * Pool of 20 falling pickups. When paint finds the ship over one, itemType 1 gives 5 attribute
    * points, 2 refills energy and 3 refills bombs.
    */
   public static boolean[] itemActive;
   public static int[] itemType;
   public static int[] itemPosX;
   public static int[] itemPosY;
   /**
    * Orbs in the current launch, from 1 to 3, taken from statValues[5] with 0 treated as 1.
    */
   public static int orbCount;
   public static int[] orbX;
   public static int[] orbY;
   /**
    * Frames during which damagePlayer ignores hits, set to 4 after a survived hit. paint hides the
    * ship on odd values, so the ship blinks while it is protected.
    */
   public static int cooldown;
   /**
    * While this is above zero, paint clears the play screen to blue instead of black.
    */
   public static int flashTimer;
   /**
    * Frames until the next auto-fire volley. The cadence comment in updateFrame explains the
    * values 10, 5 and 0.
    */
   public static int fireTimer;
   /**
    * Alternates between 0 and 1 in each bomb frame, choosing between paired bomb images in paint.
    */
   public static int bombFrame;
   /**
    * Reach above the ship of the column bomb. It grows 20 pixels per step, up to 300 pixels, and
    * starts again from 0 each frame.
    */
   public static int bombReach;
   /**
    * Player pellets. Unlike enemy shots, their positions and velocities are whole pixels.
    */
   public static boolean[] pelletActive;
   /**
    * Image and damage class. 0 is a plain pellet, 1 to 5 are animated ones, and 6 and up are orb
    * pellets, which deal 3 to a boss instead of 1.
    */
   public static int[] pelletPhase;
   public static int[] pelletPhaseCount;
   /**
    * 0 while flying. 1 to 3 while paint shows a hit frame. 4 frees the slot.
    */
   public static int[] pelletHitFrame;
   public static int[] pelletX;
   public static int[] pelletY;
   public static int[] pelletVelX;
   public static int[] pelletVelY;
   /**
    * Countdown of each orb, starting at 80, 85 or 90. The launch ends when orb 0 reaches 0.
    */
   public static int[] orbTimers;
   /**
    * Enemy pool. enemyType 0 marks a free slot. A nonzero type with enemyAlive false is an enemy
    * showing its death frames.
    */
   public static int[] enemyType;
   /**
    * Item type spawned when this enemy dies, or 0 for none.
    */
   public static int[] enemyDrop;
   public static boolean[] enemyAlive;
   public static int[] enemyHp;
   public static int[] enemyX;
   public static int[] enemyY;
   public static int[] enemyWidth;
   public static int[] enemyHeight;
   /**
    * Per-type state, not only a direction. Type 1 uses 0, 1, 10, 11, 20 and 21 for its entry side
    * and phase, while types 2 and 5 also use it as a frame counter.
    */
   public static int[] enemyDir;
   /**
    * Per-type timer. For type 1 it is also the wing image index, 0 to 3.
    */
   public static int[] enemyTimer;
   public static int[] enemyDeathFrame;
   public static int[] enemyScore;
   /**
    * Frames of the warning between the last wave and the boss. paint also blinks the warning text
    * with it.
    */
   public static int blinkTick;
   /**
    * Boss pool of five slots. Slot 0 is the main body, slots 1 and 2 are parts placed relative to
    * it, and bossType 0 marks an empty slot.
    */
   public static int[] bossType;
   public static boolean[] bossAlive;
   /**
    * Set for bosses hit in the current frame. Boss type 5 shows a hit image while it is set.
    */
   public static boolean[] bossHit;
   /**
    * Slot 0's starting hit points. The half-health and quarter-health phase changes are measured
    * against it.
    */
   public static int bossFullHp;
   public static int[] bossHp;
   public static int[] bossX;
   public static int[] bossY;
   public static int[] bossWidth;
   public static int[] bossHeight;
   /**
    * Movement state of each boss: the entry, sweeping left or right, and for type 1 a dive and a
    * climb.
    */
   public static int[] bossMoveMode;
   /**
    * Frame clock of a boss's attack script. The scripts jump it back to repeat a phase, or forward
    * to start a new one.
    */
   public static int[] bossFrame;
   /**
    * Marks a boss attack in progress for paint, such as which arm of boss type 2 fired or the aim
    * line of type 5. Some shots clear it when they finish.
    */
   public static int[] bossShot;
   public static int[] bossTarget;
   public static int[] bossDeathTimer;
   public static int[] bossScore;
   /**
    * Crosshair of boss type 5. aimX and aimY hold the ship position when aiming starts, and an
    * explosion shot lands there a few frames later.
    */
   public static boolean aiming;
   public static int aimX;
   public static int aimY;
   /**
    * Enemy shot pool of 100 slots. Positions are in tenths of a pixel and velocities in tenths of
    * a pixel per frame.
    */
   public static boolean[] shotActive;
   public static int[] shotType;
   public static int[] shotX;
   public static int[] shotY;
   public static int[] shotVelX;
   public static int[] shotVelY;
   public static int[] shotAge;
   /**
    * musicOn[0] turns the background music on or off. The settings screen draws one row for each
    * of the three entries.
    */
   public static boolean[] musicOn;
   /**
    * 1 selects the easier variant of several attacks. Any other value adds shots or fires more
    * often.
    */
   public static int difficulty;
   /**
    * Current level. It picks the wave script, the background, the boss images and the hit points
    * of new enemies.
    */
   public static int levelNumber;
   public static int recordNumber;
   /**
    * bonus is a percentage worked out when screen 12 is entered. bonusScore adds 100 - bonus for
    * each cleared level.
    */
   public static int bonusScore;
   public static int bonus;
   /**
    * Enemies that got a slot during this level. It is the divisor of the bonus percentage, and
    * resetPlayer sets it back to 0.
    */
   public static int enemiesSpawned;
   public static int currentValue;
   /**
    * bossDefeated starts the 10-frame count to screen 12, and gameOver starts the 50-frame count
    * back to the main menu.
    */
   public static boolean bossDefeated;
   public static boolean gameOver;
   /**
    * 0 while the wave script runs, 1 during the warning and 2 while the boss is fought.
    */
   public static int battleStage;
   /**
    * Index into the level's wave script. playScriptStep reads it and advances it.
    */
   public static int scriptStep;
   /**
    * Frames the level banner stays up. resetPlayer sets it to 20.
    */
   public static int bannerTimer;
   public static int hitTimer;
   public static int gameOverTimer;
   public static int messageTimer;
   /**
    * Help page, 0 to 4.
    */
   public static int helpPage;
   /**
    * Last result of computeMoveVector, reused as scratch space by the shot code.
    */
   public static int[] moveVector;
   public static boolean[] bossFlags;
   /**
    * Play frame counter. It drives energy and bomb regeneration and several sprite animations.
    */
   public static int animTick;
   /**
    * Item sheet, drawn in strips of 13 by 16 pixels, one strip per item type.
    */
   public SpriteImage bottleSprite;
   /**
    * Ticks the attack key has been held. Above 20, a release launches the orbs, and paint
    * alternates the charged ship sprites.
    */
   public static int chargeTimer;
   /**
    * Frames until the next wave script step.
    */
   public static int scriptTimer;
   /**
    * spawnItem keeps items at least WALL / 8 = 7 pixels from each side.
    */
   private static final int WALL = 60;
   /**
    * The pellet pool and the shot pool both have this many slots, so pelletActive, shotActive
    * and the arrays indexed alongside them need at least 100 entries.
    */
   private static final int MAX_SHOT = 100;
   /**
    * This is the size of the item pool that spawnItem fills through itemActive.
    */
   private static final int MAX_ITEM = 20;
   /**
    * Enemy type numbers. spawnWave also passes them as item types for drops, and spawnEnemy uses
    * them as direction values.
    */
   private static final int ENEMY_WING1 = 1;
   private static final int ENEMY_WING2 = 2;
   private static final int ENEMY_WING3 = 3;
   private static final int ENEMY_WING4 = 4;
   /**
    * This is the size of the enemy pool; enemyType and the other arrays indexed by enemy slot
    * need at least this many entries.
    */
   private static final int MAX_ENEMY = 20;
   /**
    * Extra hit points per level for enemy type 2.
    */
   private static final int ENEMY_WING2_HP_STEP = 3;

   static {
      // Starting values of every static field. Because they are static, they outlive any single
      // GameScreen, and newGame and resetPlayer reset only part of them. The array lengths set the
      // pool sizes: 20 enemies, 5 boss slots, 100 enemy shots, 50 pellets and 20 items.
      bonusKeyStep = 0;
      deathX = 0;
      deathY = 0;
      screenState = 0;
      tickInterval = 50;
      loadIndex = 0;
      keyFlags = 0;
      lastGameAction = 0;
      imagesLoaded = false;
      actionPressed = false;
      backPressed = false;
      bombPressed = false;
      attackPressed = false;
      upPressed = false;
      downPressed = false;
      paused = false;
      statsShown = false;
      endCounter = 0;
      menuIndex = 0;
      returnScreen = 0;
      splashFrames = 0;
      menuItems = null;
      optionItems = null;
      statRow = 0;
      footerLeft = "";
      footerRight = "";
      message = "";
      backBuffer = null;
      shipImages = new Image[4];
      backgroundImages = new Image[5];
      bottleImages = new Image[2];
      enemyImages = new Image[7];
      enemyImages2 = new Image[10];
      bossImages = new Image[23];
      pelletImages = new Image[15];
      shotImages = new Image[11];
      explosionImages = new Image[4];
      wingImages = new Image[4];
      pelletHitImages = new Image[4];
      orbImages = new Image[3];
      countdownImages = new Image[7];
      particleKind = new int[20];
      particleX = new int[20];
      particleY = new int[20];
      energy = 10;
      maxEnergy = 10;
      dodgeOdds = 12;
      levelUpsLeft = 10;
      bombCount = 0;
      maxBombCount = 10;
      playing = false;
      facing = 2;
      expToLevel = 50;
      expBarScale = 0;
      experience = 0;
      moveStep = 3;
      deathStage = 0;
      attributePoints = 0;
      statValues = new int[7];
      skillPoints = 0;
      bombActive = false;
      bombPattern = 0;
      statSteps = new int[15];
      abilityFlags = new boolean[15];
      bombTimer = 0;
      columnSpeed = 5;
      selectedIndex = 0;
      itemActive = new boolean[20];
      itemType = new int[20];
      itemPosX = new int[20];
      itemPosY = new int[20];
      orbX = new int[3];
      orbY = new int[3];
      cooldown = 0;
      flashTimer = 0;
      pelletActive = new boolean[50];
      pelletPhase = new int[50];
      pelletPhaseCount = new int[50];
      pelletHitFrame = new int[50];
      pelletX = new int[50];
      pelletY = new int[50];
      pelletVelX = new int[50];
      pelletVelY = new int[50];
      orbTimers = new int[3];
      enemyType = new int[20];
      enemyDrop = new int[20];
      enemyAlive = new boolean[20];
      enemyHp = new int[20];
      enemyX = new int[20];
      enemyY = new int[20];
      enemyWidth = new int[20];
      enemyHeight = new int[20];
      enemyDir = new int[20];
      enemyTimer = new int[20];
      enemyDeathFrame = new int[20];
      enemyScore = new int[20];
      blinkTick = 0;
      bossType = new int[5];
      bossAlive = new boolean[5];
      bossHit = new boolean[5];
      bossFullHp = 0;
      bossHp = new int[5];
      bossX = new int[5];
      bossY = new int[5];
      bossWidth = new int[5];
      bossHeight = new int[5];
      bossMoveMode = new int[5];
      bossFrame = new int[5];
      bossShot = new int[5];
      bossTarget = new int[5];
      bossDeathTimer = new int[5];
      bossScore = new int[5];
      shotActive = new boolean[100];
      shotType = new int[100];
      shotX = new int[100];
      shotY = new int[100];
      shotVelX = new int[100];
      shotVelY = new int[100];
      shotAge = new int[100];
      musicOn = new boolean[3];
      difficulty = 1;
      levelNumber = 1;
      recordNumber = 0;
      bonusScore = 0;
      bonus = 0;
      enemiesSpawned = 0;
      currentValue = 0;
      bossDefeated = false;
      gameOver = false;
      battleStage = 0;
      scriptStep = 0;
      bannerTimer = 0;
      hitTimer = 0;
      gameOverTimer = 0;
      messageTimer = 0;
      helpPage = 0;
      moveVector = new int[2];
      bossFlags = new boolean[3];
   }

   /**
    * Builds the canvas. It loads the music player, derives the screen-size values, switches every
    * music option on and starts the game thread. The thread starts before updateLabels runs, so
    * the first tick may run on screen 0 before the labels are set.
    */
   public GameScreen(Display display, Persiaprince midlet) {
      this.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
      this.fontHeight = Font.getDefaultFont().getHeight();
      this.bgmPlayer = null;
      this.orbsFlying = false;
      this.gameThread = null;
      this.random = new Random();

      try {
         // A loop count of -1 makes the player repeat without end once started. A failure only
         // prints a message and leaves bgmPlayer null, and the game then runs without music.
         this.bgmPlayer = Manager.createPlayer(this.getClass().getResourceAsStream("/back.mid"), "audio/midi");
         this.bgmPlayer.setLoopCount(-1);
      } catch (IOException e) {
         e.printStackTrace();
      } catch (Exception e) {
         System.out.println("Image Error");
      }

      // Forces screen 0 to load the shared sprites again for this instance.
      imagesLoaded = false;
      this.midlet = midlet;
      // The screen size must be read before centerX, expBarScale and backBuffer are derived from it.
      // The size fields are static, so each new instance overwrites them.
      screenHeight = this.getHeight();
      screenWidth = this.getWidth();
      this.centerX = screenWidth / 2;
      // Integer division: a 176-pixel-wide screen gives 3, and a screen narrower than expToLevel
      // (50) gives 0.
      expBarScale = screenWidth / expToLevel;
      backBuffer = Image.createImage(screenWidth, screenHeight);
      backBuffer.getGraphics();

      // Every music option starts on, so entering play starts the music.
      for(int index = 0; index < musicOn.length; ++index) {
         musicOn[index] = true;
      }

      // This must be true before the thread starts, or run would stop after its first pass.
      running = true;
      this.gameThread = new Thread(this);
      this.gameThread.start();
      this.updateLabels();
   }

   /**
    * Game loop: one tick per tickInterval milliseconds while running is true, with background music
    * following screenState.
    */
   public final void run() {
      // Starting at 0 makes the first pass tick at once, because the elapsed time is then large.
      long lastTick = 0L;

      do {
         try {
            // The loop polls without sleeping. The yield lets other threads run between polls,
            // such as the one that delivers key events and paints.
            Thread.yield();

            try {
               // one tick every tickInterval milliseconds
               if (System.currentTimeMillis() - lastTick >= tickInterval) {
                  // The time is taken when a tick starts, not advanced by tickInterval, so a slow
                  // frame delays later ticks instead of making them catch up.
                  lastTick = System.currentTimeMillis();
                  if (!paused && !statsShown) {
                     this.updateFrame();
                     // Music is wanted only on the play screen with option 0 on.
                     if (screenState == 8 && musicOn[0]) {
                        // Comparing with Player.STARTED calls start() only while the player is not
                        // already playing, not on every tick.
                        if (!musicMuted && this.bgmPlayer != null && this.bgmPlayer.getState() != Player.STARTED) {
                           try {
                              this.bgmPlayer.start();
                           } catch (MediaException e) {
                              System.out.println("4:" + e);
                           }
                        }
                     } else if (this.bgmPlayer != null) {
                        // Any state other than 8, or music option 0 switched off, stops the player
                        // and clears musicMuted, so a mute lasts only while state 8 is kept. None
                        // of this runs while paused or on the stats screen, so the player keeps its
                        // state then.
                        try {
                           this.bgmPlayer.stop();
                           musicMuted = false;
                        } catch (MediaException e) {
                           System.out.println("4:" + e);
                        }
                     }
                  }

                  // handleInput() and repaint() run on every tick, including while paused or on the
                  // stats screen; only updateFrame() and the music switching stop then.
                  this.handleInput();
                  this.repaint();
               }
            } catch (Exception ignored) {
            }
         } catch (Exception e) {
            return;
         }
      } while(running);
   }

   /**
    * Required by CommandListener. The body is empty, so any Command delivered here has no effect.
    */
   public final void commandAction(Command command, Displayable displayable) {
   }

    /**
     * Advances the active screen by one tick. Screen 0 loads sprites, screen 7 loads one level
     * image per tick, and screen 8 runs a whole play frame. In order, a play frame handles
     * regeneration, timers, pellets and their hits, firing, orbs, enemy shots, bosses or enemies,
     * damage to the ship, the wave script and the end-of-level checks. The order matters: bossHit
     * is cleared before pellets set it, and collisions use positions already moved in the same
     * frame.
     */
    public final void updateFrame() {
        switch(screenState) {
            // A failed load skips setScreen(2), so screen 0 stays active and the whole list is
            // tried again on the next tick.
            case 0:
                try {
                    titleImage = Image.createImage("/title.png");

                    // ship1 to ship4 fill indices 0 to 3, which paint reads through facing - 1 and
                    // as the charged frames 1 and 3.
                    for(int i = 1; i < 5; ++i) {
                        shipImages[i - 1] = Image.createImage("/ship" + i + ".png");
                    }

                    splashImage = Image.createImage("/first.png");
                    boxImage = Image.createImage("/box.png");
                    if(!imagesLoaded) {
                        // Pellet phases map to images. Phase 0 has its own image, phases 1 to 5
                        // share a second one, and phases 6 to 8 share a third for orb pellets.
                        for(int i = 0; i < 9; ++i) {
                            if(0 == i) {
                                pelletImages[i] = Image.createImage("/tshot0.png");
                            } else if(0 < i && i < 6) {
                                pelletImages[i] = Image.createImage("/tshot1.png");
                            } else {
                                pelletImages[i] = Image.createImage("/tshot2.png");
                            }
                        }

                        // The bottle image serves both as the item sprite sheet and as
                        // bottleImages[0].
                        bottleSprite = new SpriteImage("/bottle.png", 1, 1, true);
                        bottleImages[0] = Image.createImage("/bottle.png");
                        for(int i = 1; i < 5; ++i) {
                            wingImages[i - 1] = Image.createImage("/l" + i + ".png");
                        }

                        // The same loop fills enemyImages 0 to 6 and countdownImages 0 to 6.
                        for(int i = 0; i < 7; ++i) {
                            enemyImages[i] = Image.createImage("/z" + i + ".png");
                            countdownImages[i] = Image.createImage("/power" + i + ".png");
                        }

                        // Shot images 0 to 10, which paint reads by enemy shot type.
                        for(int i = 0; i < 11; ++i) {
                            shotImages[i] = Image.createImage("/eshot" + i + ".png");
                        }

                        // Explosion frames and pellet-hit frames 0 to 3.
                        for(int i = 0; i < 4; ++i) {
                            explosionImages[i] = Image.createImage("/bomb" + i + ".png");
                            pelletHitImages[i] = Image.createImage("/fire" + i + ".png");
                        }

                        // All three orbs share one image.
                        for(int i = 0; i < 3; ++i) {
                            orbImages[i] = Image.createImage("/p0.png");
                        }

                        // Second enemy sheet, images 0 to 9, used for alternate and animated enemy
                        // frames.
                        for(int i = 0; i < 10; ++i) {
                            enemyImages2[i] = Image.createImage("/z0" + i + ".png");
                        }

                        imagesLoaded = true;
                    }

                    // Reached only when every load above has succeeded.
                    setScreen(2);
                } catch (Exception e) {
                    System.out.println("Image Error");
                }
                break;
            case 1:
                break;
            case 7:
                // The splash images are dropped before the level images load.
                if(splashImage != null) {
                    splashImage = null;
                }

                if(boxImage != null) {
                    boxImage = null;
                }

                // Loads one level image per frame
                try {
                    // A negative value only counts up toward 0, which delays the first load by
                    // that many ticks.
                    if(loadIndex < 0) {
                        ++loadIndex;
                    }

                    // Each tick from 0 to 22 handles the slot at loadIndex. The tick that finds 23
                    // switches to play, so loading takes 24 ticks.
                    if(loadIndex >= 0 && loadIndex <= 22) {
                        if(loadIndex >= 0 && loadIndex < 4) {
                            // Only the current level's background is kept. With levelNumber 3, the
                            // tick at loadIndex 2 loads bg2, and the ticks at 0, 1 and 3 null the
                            // other slots.
                            if(loadIndex == levelNumber - 1) {
                                backgroundImages[levelNumber - 1] = Image.createImage("/bg" + (levelNumber - 1) + ".png");
                            } else {
                                backgroundImages[loadIndex] = null;
                            }
                        }

                        // Each level fills a different range of bossImages and nulls the rest:
                        // level 1 fills indices 0 to 5, levels 2 and 3 fill 0 to 9, and level 4
                        // fills 0 to 20. Any other level fills 16 to 21, which includes images 20
                        // and 21, drawn for boss type 5.
                        if(levelNumber == 2) {
                            if(loadIndex >= 0 && loadIndex <= 9) {
                                bossImages[loadIndex] = Image.createImage("/boss1" + loadIndex + ".png");
                            } else {
                                bossImages[loadIndex] = null;
                            }

                            ++loadIndex;
                        } else if(levelNumber == 1) {
                            if(loadIndex >= 0 && loadIndex < 6) {
                                bossImages[loadIndex] = Image.createImage("/b" + loadIndex + ".png");
                            } else {
                                bossImages[loadIndex] = null;
                            }

                            ++loadIndex;
                        } else if(levelNumber == 3) {
                            if(loadIndex >= 0 && loadIndex <= 9) {
                                bossImages[loadIndex] = Image.createImage("/boss2" + loadIndex + ".png");
                            } else {
                                bossImages[loadIndex] = null;
                            }

                            ++loadIndex;
                        } else if(levelNumber == 4) {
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
                // Counts play frames. Regeneration and most sprite animations key off it.
                ++animTick;
                // The divisor is 120 - maxEnergy. maxEnergy must stay below 120, or the modulus
                // divides by zero or goes negative. For example, maxEnergy 20 regains 1 energy
                // every 100 frames. maxBombCount and bombCount on the next check follow the same
                // rule.
                if(animTick % (120 - maxEnergy) == 0 && energy < maxEnergy) {
                    ++energy;
                }

                if(animTick % (120 - maxBombCount) == 0 && bombCount < maxBombCount) {
                    ++bombCount;
                }

                // Once the player is out of play, after 20 frames the loadout is reset and
                // gameOver is set. That starts the 50-frame countdown to screen 3 at the end
                // of this frame. deathStage keeps rising, so this block runs again every frame
                // after that.
                if(!playing) {
                    ++deathStage;
                    if(deathStage > 20) {
                        // An attributePoints total below 50 drops to 1, and a total of 50 or more
                        // is kept.
                        if(attributePoints < 50) {
                            attributePoints = 1;
                        }
                        attackPattern = 0;
                        moveStep = 3;
                        playing = false;
                        gameOver = true;
                    }
                }

                // Cleared at the start of every frame, so bossHit only marks bosses hit during
                // this frame.
                for(int i = 0; i < 5; ++i) {
                    bossHit[i] = false;
                }

                // Each of these timers counts down to 0 and stops there.
                if(flashTimer > 0) {
                    --flashTimer;
                }

                if(cooldown > 0) {
                    --cooldown;
                }

                if(bannerTimer > 0) {
                    --bannerTimer;
                }

                if(hitTimer > 0) {
                    --hitTimer;
                }

                // Scrolling background particles
                for(int i = 0; i < 20; ++i) {
                    // A particle below the screen respawns at a random x, 10 to 109 pixels above
                    // the top. Math.abs keeps the negative remainders of nextInt() in range.
                    if(particleY[i] >= screenHeight + 10) {
                        particleKind[i] = i & 3;
                        particleX[i] = Math.abs(random.nextInt() % screenWidth);
                        particleY[i] = -Math.abs(random.nextInt() % 100) - 10;
                    } else {
                        particleY[i] += (i >> 2) + 2;
                    }
                }

                // Player shots: move and hit test
                for(int pass = 0; pass < 2; ++pass) {
                    for(int shot = 0; shot < 50; ++shot) {
                        if(pelletActive[shot]) {
                            pelletX[shot] += pelletVelX[shot];
                            pelletY[shot] += pelletVelY[shot];
                            // Animated pellets change phase every five counts. Counts 1 to 5 give
                            // phase 1, counts 6 to 10 phase 2, and so on up to counts 21 to 25 for
                            // phase 5. Count 26 wraps to 0 and phase 1.
                            if(pelletPhase[shot] > 0 && pelletPhase[shot] < 6) {
                                ++pelletPhaseCount[shot];
                                if(pelletPhaseCount[shot] <= 5) {
                                    pelletPhase[shot] = 1;
                                } else if(pelletPhaseCount[shot] > 5 && pelletPhaseCount[shot] <= 10) {
                                    pelletPhase[shot] = 2;
                                } else if(pelletPhaseCount[shot] > 10 && pelletPhaseCount[shot] <= 15) {
                                    pelletPhase[shot] = 3;
                                } else if(pelletPhaseCount[shot] > 15 && pelletPhaseCount[shot] <= 20) {
                                    pelletPhase[shot] = 4;
                                } else if(pelletPhaseCount[shot] > 20 && pelletPhaseCount[shot] <= 25) {
                                    pelletPhase[shot] = 5;
                                } else if(pelletPhaseCount[shot] >= 25) {
                                    pelletPhaseCount[shot] = 0;
                                    pelletPhase[shot] = 1;
                                }
                            }

                            // A pellet leaves play 10 pixels past either side or the bottom, but
                            // at the top it leaves as soon as y goes below 0.
                            if(pelletX[shot] < -10) {
                                pelletActive[shot] = false;
                            }

                            if(pelletX[shot] > screenWidth + 10) {
                                pelletActive[shot] = false;
                            }

                            if(pelletY[shot] < 0) {
                                pelletActive[shot] = false;
                            }

                            if(pelletY[shot] > screenHeight + 10) {
                                pelletActive[shot] = false;
                            }

                            if(battleStage == 2) {
                                for(int target = 0; target < 5; ++target) {
                                    // bossX and bossY are used as the boss centre x and y,
                                    // and bossWidth and bossHeight as its full width and height. A
                                    // hit means the shot is within half the size of the centre on
                                    // both axes.
                                    if(bossType[target] != 0 && bossAlive[target] && Math.abs(bossX[target] - pelletX[shot]) <= bossWidth[target] >> 1 && Math.abs(bossY[target] - pelletY[shot]) <= bossHeight[target] >> 1) {
                                        // An animated pellet starts its hit animation and stays
                                        // active for paint to retire. Other pellets vanish at
                                        // once.
                                        if(pelletPhase[shot] > 0 && pelletPhase[shot] < 6) {
                                            pelletHitFrame[shot] = 1;
                                        } else {
                                            pelletActive[shot] = false;
                                        }

                                        bossHit[target] = true;
                                        --bossHp[target];
                                        // Orb pellets, phase 6 and up, deal 3 in total, counting
                                        // the decrement above.
                                        if(pelletPhase[shot] >= 6) {
                                            bossHp[target] -= 2;
                                        }

                                        // Only bossAlive changes here. The death timer and the
                                        // removal of the boss run later, in the boss section.
                                        if(bossHp[target] <= 0) {
                                            bossAlive[target] = false;
                                            addExperience(bossScore[target]);
                                        }
                                    }
                                }
                            } else {
                                for(int target = 0; target < 20; ++target) {
                                    // enemyX and enemyY are the enemy centre, enemyWidth and
                                    // enemyHeight its size, and enemyHp its hit points. Enemies
                                    // get 4 extra pixels of hit margin that bosses do not.
                                    if(enemyType[target] != 0 && enemyAlive[target] && Math.abs(enemyX[target] - pelletX[shot]) <= (enemyWidth[target] >> 1) + 4 && Math.abs(enemyY[target] - pelletY[shot]) <= (enemyHeight[target] >> 1) + 4) {
                                        if(pelletPhase[shot] > 0 && pelletPhase[shot] < 6) {
                                            pelletHitFrame[shot] = 1;
                                        } else {
                                            pelletActive[shot] = false;
                                        }

                                        --enemyHp[target];
                                        if(enemyHp[target] <= 0) {
                                            // Here spawnItem runs only when hit points land on
                                            // exactly 0.
                                            if(enemyDrop[target] != 0 && enemyHp[target] == 0) {
                                                spawnItem(enemyDrop[target], enemyX[target], enemyY[target]);
                                            }

                                            // The slot stays taken with enemyAlive false until its
                                            // five death frames have played.
                                            enemyAlive[target] = false;
                                            addExperience(enemyScore[target]);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                if(playing) {
                    // Only auto-fire mode spawns these volleys. Mode 2, charging, fires nothing
                    // from here.
                    if(fireMode == 0) {
                        --fireTimer;
                        // Auto-fire cadence. Counting down from 10, patterns 0..2 fire at fireTimer 5
                        // and reset to 10, so they fire every 5 frames. The default pattern does
                        // not reset at 5. It fires the centre three at 5 and again at 0, and adds
                        // the two slower side pellets only at 0, so the sides fire every 10
                        // frames.
                        if(fireTimer <= 0 || fireTimer == 5) {
                            switch(attackPattern) {
                                case 0:
                                    // The arguments are phase, x velocity, y velocity, x and y.
                                    // These are plain pellets that rise 8 pixels per pass.
                                    spawnPellet(0, 0, -8, playerX, playerY);
                                    fireTimer = 10;
                                    break;
                                case 1:
                                    spawnPellet(0, 0, -8, playerX - 6, playerY);
                                    spawnPellet(0, 0, -8, playerX + 6, playerY);
                                    fireTimer = 10;
                                    break;
                                case 2:
                                    spawnPellet(0, 0, -8, playerX - 12, playerY);
                                    spawnPellet(0, 0, -8, playerX + 12, playerY);
                                    spawnPellet(0, 0, -8, playerX, playerY);
                                    fireTimer = 10;
                                    break;
                                default:
                                    spawnPellet(0, 0, -8, playerX, playerY);
                                    spawnPellet(0, 0, -8, playerX - 12, playerY);
                                    spawnPellet(0, 0, -8, playerX + 12, playerY);
                                    if(fireTimer <= 0) {
                                        // The phase 1 side pellets start 30 pixels to each side
                                        // and rise 5 pixels per pass.
                                        spawnPellet(1, 0, -5, playerX - 30, playerY);
                                        spawnPellet(1, 0, -5, playerX + 30, playerY);
                                        fireTimer = 10;
                                    }
                                    break;
                            }
                        }
                    } else if(fireMode == 1) {
                        // bombFrame flips every frame while this phase lasts.
                        bombFrame = 1 - bombFrame;
                        // The reach starts again from 0 each frame.
                        bombReach = 0;
                        boolean targetSurvived = false;
                        switch(bombPattern) {
                            // Pattern 0 grows its reach 20 pixels per step, for up to 15 steps. A
                            // boss is hit when it is straight above the ship within reach. An
                            // enemy is hit when it lies within half its width of either column,
                            // whatever the reach. The step loop stops at the first step where a
                            // hit target survives, so a surviving target takes 5 per frame.
                            case 0:
                                for(int step = 0; step < 15; ++step) {
                                    bombReach += 20;
                                    if(battleStage == 2) {
                                        for(int target = 0; target < 5; ++target) {
                                            if(bossType[target] != 0 && bossAlive[target] && bossY[target] <= playerY && bossY[target] >= playerY - bombReach && Math.abs(bossX[target] - playerX) <= (bossWidth[target] >> 1) + 4) {
                                                bossHit[target] = true;
                                                bossHp[target] -= 5;
                                                if(bossHp[target] <= 0) {
                                                    bossAlive[target] = false;
                                                    addExperience(bossScore[target]);
                                                } else {
                                                    targetSurvived = true;
                                                }
                                            }
                                        }
                                    } else {
                                        for(int target = 0; target < 20; ++target) {
                                            if(enemyType[target] != 0 && enemyAlive[target] && (Math.abs(enemyX[target] - leftX) <= enemyWidth[target] >> 1 || Math.abs(enemyX[target] - rightX) <= enemyWidth[target] >> 1)) {
                                                enemyHp[target] -= 5;
                                                if(enemyHp[target] <= 0) {
                                                    enemyAlive[target] = false;
                                                    addExperience(enemyScore[target]);
                                                    if(enemyDrop[target] > 0) {
                                                        spawnItem(enemyDrop[target], enemyX[target], enemyY[target]);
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
                            // Pattern 1 hits every live target wherever it is. The damage per
                            // frame follows statValues[6]: 0 gives 1, 1 gives 2, 2 gives 2 and 3
                            // gives 3.
                            case 1:
                                if(battleStage == 2) {
                                    for(int target = 0; target < 5; ++target) {
                                        if(bossType[target] != 0 && bossAlive[target]) {
                                            bossHit[target] = true;
                                            if(statValues[6] < 2) {
                                                bossHp[target] -= statValues[6] + 1;
                                            } else {
                                                bossHp[target] -= statValues[6];
                                            }

                                            if(bossHp[target] <= 0) {
                                                bossAlive[target] = false;
                                                addExperience(bossScore[target]);
                                            } else {
                                                targetSurvived = true;
                                            }
                                        }
                                    }
                                } else {
                                    for(int target = 0; target < 20; ++target) {
                                        if(enemyType[target] != 0 && enemyAlive[target]) {
                                            if(statValues[6] < 2) {
                                                enemyHp[target] -= statValues[6] + 1;
                                            } else {
                                                enemyHp[target] -= statValues[6];
                                            }

                                            if(enemyHp[target] <= 0) {
                                                enemyAlive[target] = false;
                                                addExperience(enemyScore[target]);
                                                if(enemyDrop[target] > 0) {
                                                    spawnItem(enemyDrop[target], enemyX[target], enemyY[target]);
                                                }
                                            } else {
                                                targetSurvived = true;
                                            }
                                        }
                                    }
                                }
                                break;
                            case 2:
                                // The rain moves the particles a second time, so they fall at
                                // twice their usual speed while it lasts.
                                for(int i = 0; i < 20; ++i) {
                                    if(particleY[i] >= screenHeight + 10) {
                                        particleKind[i] = i & 3;
                                        particleX[i] = Math.abs(random.nextInt() % screenWidth);
                                        particleY[i] = -Math.abs(random.nextInt() % 100) - 10;
                                    } else {
                                        particleY[i] += (i >> 2) + 2;
                                    }
                                }

                                if(battleStage == 2) {
                                    for(int target = 0; target < 5; ++target) {
                                        if(bossType[target] != 0 && bossAlive[target]) {
                                            bossHit[target] = true;
                                            // bombPattern is always 2 in this case, so each frame
                                            // deals 2 + statSteps[1] to every live target.
                                            bossHp[target] -= bombPattern + statSteps[1];
                                            if(bossHp[target] <= 0) {
                                                bossAlive[target] = false;
                                                addExperience(bossScore[target]);
                                            }
                                        }
                                    }
                                } else {
                                    for(int target = 0; target < 20; ++target) {
                                        if(enemyType[target] != 0 && enemyAlive[target]) {
                                            enemyHp[target] -= bombPattern + statSteps[1];
                                            if(enemyHp[target] <= 0) {
                                                enemyAlive[target] = false;
                                                addExperience(enemyScore[target]);
                                                if(enemyDrop[target] > 0) {
                                                    spawnItem(enemyDrop[target], enemyX[target], enemyY[target]);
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

                // This launch runs on the frame the attack key is up after chargeTimer has passed
                // 20, and only while no launch is already running. statValues[5] sets how many
                // orbs fly, from 1 to 3, and 0 is treated as 1. A release with chargeTimer from 10
                // to 20 matches neither this branch nor the last one and leaves chargeTimer as it
                // is.
                if(!attackPressed && chargeTimer > 20 && !orbsFlying) {
                    orbCount = statValues[5];
                    if(orbCount == 0) {
                        orbCount = 1;
                    }

                    orbsFlying = true;
                    fireMode = 0;
                    chargeTimer = 0;
                    // Every orb starts 40 pixels above the player. Timers of 85 and 90 stay above 80
                    // for their first 5 and 10 frames, so orbs 1 and 2 start their path later than
                    // orb 0.
                    orbTimers[0] = 80;
                    orbX[0] = playerX;
                    orbY[0] = playerY - 40;
                    if(orbCount > 1) {
                        orbTimers[1] = 85;
                        orbX[1] = playerX;
                        orbY[1] = playerY - 40;
                    }

                    if(orbCount > 2) {
                        orbTimers[2] = 90;
                        orbX[2] = playerX;
                        orbY[2] = playerY - 40;
                    }
                } else if(orbTimers[0] > 0 && orbsFlying) {
                    for(int i = 0; i < orbCount; ++i) {
                        --orbTimers[i];
                        // Each leg lasts 10 frames and moves 2 pixels on both axes: down-right,
                        // down-left, up-left, then up-right. Four legs trace a diamond 20 pixels
                        // across that ends where it began, and the 80 frames trace it twice.
                        // Timers above 80 match no leg, so the delayed orbs wait in place.
                        if(orbTimers[i] < 80 && orbTimers[i] >= 70) {
                            orbX[i] += 2;
                            orbY[i] += 2;
                        } else if(orbTimers[i] < 70 && orbTimers[i] >= 60) {
                            orbX[i] -= 2;
                            orbY[i] += 2;
                        } else if(orbTimers[i] < 60 && orbTimers[i] >= 50) {
                            orbX[i] -= 2;
                            orbY[i] -= 2;
                        } else if(orbTimers[i] < 50 && orbTimers[i] >= 40) {
                            orbX[i] += 2;
                            orbY[i] -= 2;
                        } else if(orbTimers[i] < 40 && orbTimers[i] >= 30) {
                            orbX[i] += 2;
                            orbY[i] += 2;
                        } else if(orbTimers[i] < 30 && orbTimers[i] >= 20) {
                            orbX[i] -= 2;
                            orbY[i] += 2;
                        } else if(orbTimers[i] < 20 && orbTimers[i] >= 10) {
                            orbX[i] -= 2;
                            orbY[i] -= 2;
                        } else if(orbTimers[i] < 10 && orbTimers[i] >= 0) {
                            orbX[i] += 2;
                            orbY[i] -= 2;
                        }

                        // Orbs 1 and 2 fire every 3 frames and orb 0 every 5. Each shot is an orb
                        // pellet of phase 6 + i that rises 5 pixels per pass.
                        if(i > 0) {
                            if(orbTimers[i] % 3 == 0) {
                                spawnPellet(6 + i, 0, -5, orbX[i], orbY[i] - 8);
                            }
                        } else if(orbTimers[i] % 5 == 0) {
                            spawnPellet(6 + i, 0, -5, orbX[i], orbY[i] - 8);
                        }

                        // This test sits inside the loop. Once orb 0 reaches 0 the launch ends,
                        // and the other orbs still finish this frame's step, with timers 5 and 10.
                        if(orbTimers[0] <= 0) {
                            fireMode = 0;
                            orbsFlying = false;
                        }
                    }
                } else if(!attackPressed && chargeTimer < 10 && chargeTimer > 0 && !orbsFlying) {
                    fireMode = 0;
                    chargeTimer = 0;
                    orbsFlying = false;
                }

                // Enemy shots; positions are kept in tenths of a pixel
                for(int shot = 0; shot < 100; ++shot) {
                    if(shotActive[shot]) {
                        // While bombActive is set, every enemy shot is removed instead of moved.
                        if(bombActive) {
                            shotActive[shot] = false;
                        } else {
                            // Shot types differ here only in how they move and when they leave.
                            // Their images are chosen in paint, and their hit sizes come from the
                            // table below.
                            switch(shotType[shot]) {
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
                                    // shotVelX and shotVelY are added as they are to positions in
                                    // tenths of a pixel, so a velocity of 40 moves 4 pixels per
                                    // frame.
                                    shotX[shot] += shotVelX[shot];
                                    shotY[shot] += shotVelY[shot];
                                    // These types leave at -20, 2 pixels past the left or top
                                    // edge, or 10 pixels past the right or bottom edge. All values
                                    // are compared in tenths.
                                    if(shotX[shot] <= -20) {
                                        shotActive[shot] = false;
                                    }

                                    if(shotX[shot] >= (screenWidth + 10) * 10) {
                                        shotActive[shot] = false;
                                    }

                                    if(shotY[shot] <= -20) {
                                        shotActive[shot] = false;
                                    }

                                    if(shotY[shot] >= (screenHeight + 10) * 10) {
                                        shotActive[shot] = false;
                                    }
                                    break;
                                case 6:
                                    shotX[shot] += shotVelX[shot];
                                    shotY[shot] += shotVelY[shot];
                                    // Type 6 gains 1 tenth of a pixel per frame of downward speed,
                                    // so it falls in an arc.
                                    ++shotVelY[shot];
                                    if(shotX[shot] <= -100) {
                                        shotActive[shot] = false;
                                    }

                                    if(shotX[shot] >= (screenWidth + 10) * 10) {
                                        shotActive[shot] = false;
                                    }

                                    if(shotY[shot] <= -100) {
                                        shotActive[shot] = false;
                                    }

                                    if(shotY[shot] >= (screenHeight + 10) * 10) {
                                        shotActive[shot] = false;
                                    }
                                    break;
                                case 7:
                                    shotX[shot] += shotVelX[shot];
                                    shotY[shot] += shotVelY[shot];
                                    // Type 7 bounces off both side edges by forcing the sign of
                                    // its x velocity. It leaves only at the top or the bottom.
                                    if(shotX[shot] <= 0) {
                                        shotVelX[shot] = Math.abs(shotVelX[shot]);
                                    }

                                    if(shotX[shot] >= screenWidth * 10) {
                                        shotVelX[shot] = -Math.abs(shotVelX[shot]);
                                    }

                                    if(shotY[shot] <= -100) {
                                        shotActive[shot] = false;
                                    }

                                    if(shotY[shot] >= (screenHeight + 10) * 10) {
                                        shotActive[shot] = false;
                                    }
                                    break;
                                case 8:
                                    shotX[shot] += shotVelX[shot];
                                    shotY[shot] += shotVelY[shot];
                                    // shotAge counts the frames since launch. Type 8 moves for 5
                                    // frames and is then removed, wherever it is.
                                    ++shotAge[shot];
                                    if(shotAge[shot] >= 5) {
                                        shotActive[shot] = false;
                                    }
                                    break;
                                case 10:
                                    shotX[shot] += shotVelX[shot];
                                    shotY[shot] += shotVelY[shot];
                                    ++shotAge[shot];
                                    // From its second frame on, type 10 drops a type 13 shot with
                                    // zero velocity at its position in every frame, leaving a
                                    // trail behind it.
                                    if(shotAge[shot] >= 2) {
                                        spawnShot(13, shotX[shot] / 10, shotY[shot] / 10, 0, 0);
                                    }

                                    if(shotX[shot] <= -100) {
                                        shotActive[shot] = false;
                                    }

                                    if(shotX[shot] >= (screenWidth + 10) * 10) {
                                        shotActive[shot] = false;
                                    }

                                    if(shotY[shot] <= -100) {
                                        shotActive[shot] = false;
                                    }

                                    if(shotY[shot] >= (screenHeight + 10) * 10) {
                                        shotActive[shot] = false;
                                    }
                                    break;
                                case 11:
                                    // For its first 120 frames, type 11 homes in twelve-frame
                                    // cycles. Ages with a remainder of 0 to 9 by 12 move, and ages
                                    // with a remainder of 10 or 11 stop and re-aim at the ship at
                                    // speed 4. After age 120 it flies straight.
                                    ++shotAge[shot];
                                    if(shotAge[shot] > 120) {
                                        shotX[shot] += shotVelX[shot];
                                        shotY[shot] += shotVelY[shot];
                                    } else if(shotAge[shot] % 12 < 10) {
                                        shotX[shot] += shotVelX[shot];
                                        shotY[shot] += shotVelY[shot];
                                    } else if(shotAge[shot] % 12 < 12) {
                                        moveVector = computeMoveVector(shotX[shot] / 10, shotY[shot] / 10, playerX, playerY, 4);
                                        shotVelX[shot] = moveVector[0];
                                        shotVelY[shot] = moveVector[1];
                                    }

                                    if(shotX[shot] <= -100) {
                                        shotActive[shot] = false;
                                    }

                                    if(shotX[shot] >= (screenWidth + 10) * 10) {
                                        shotActive[shot] = false;
                                    }

                                    if(shotY[shot] <= -100) {
                                        shotActive[shot] = false;
                                    }

                                    if(shotY[shot] >= (screenHeight + 10) * 10) {
                                        shotActive[shot] = false;
                                    }
                                    break;
                                case 12:
                                    shotX[shot] += shotVelX[shot];
                                    shotY[shot] += shotVelY[shot];
                                    ++shotAge[shot];
                                    // When type 12 reaches the ship's height, it bursts into 16
                                    // type 3 shots, one at every second table angle. It also
                                    // clears bossShot[0], which paint reads to draw the boss's
                                    // arm.
                                    if(shotY[shot] / 10 >= playerY) {
                                        for(int angle = 0; angle < 32; angle += 2) {
                                            spawnShot(3, shotX[shot] / 10, shotY[shot] / 10, cosTable[angle] * 4, sinTable[angle] * 4);
                                        }

                                        shotActive[shot] = false;
                                        bossShot[0] = 0;
                                    }

                                    if(shotX[shot] <= -20) {
                                        shotActive[shot] = false;
                                    }

                                    if(shotX[shot] >= (screenWidth + 10) * 10) {
                                        shotActive[shot] = false;
                                    }

                                    if(shotY[shot] <= -20) {
                                        shotActive[shot] = false;
                                    }

                                    if(shotY[shot] >= (screenHeight + 10) * 10) {
                                        shotActive[shot] = false;
                                    }
                                    break;
                                case 19:
                                case 20:
                                    shotX[shot] += shotVelX[shot];
                                    shotY[shot] += shotVelY[shot];
                                    ++shotAge[shot];
                                    // Types 19 and 20 leave only past the bottom edge, and then
                                    // they clear bossShot[0].
                                    if(shotY[shot] >= (screenHeight + 10) * 10) {
                                        shotActive[shot] = false;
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
                    // Slots run in order 0 to 4, so the parts in slots 1 and 2 copy the body's
                    // position after the body has moved this frame.
                    for(int boss = 0; boss < 5; ++boss) {
                        switch(bossType[boss]) {
                            // Boss type 1 script. Frames 10 to 18 fan shots from each live part,
                            // and frame 65 loops back to 0. After half health, the script runs
                            // from 70 to 169, and 170 loops back to 70.
                            case 1:
                                if(boss == 0) {
                                    // When the main body dies, both parts die with it and cooldown
                                    // is held at 10. The boss leaves only after 20 frames
                                    // (bossDeathTimer / 4 reaching 5), and only while deathStage
                                    // is 0 or less. Only then is bossDefeated set.
                                    if(!bossAlive[boss]) {
                                        cooldown = 10;
                                        bossAlive[1] = false;
                                        bossAlive[2] = false;
                                        ++bossDeathTimer[boss];
                                        if(bossDeathTimer[boss] / 4 >= 5 && deathStage <= 0) {
                                            bossType[boss] = 0;
                                            bossDefeated = true;
                                        }
                                        break;
                                    }

                                    ++bossFrame[boss];
                                    if(bossFrame[boss] >= 10 && bossFrame[boss] < 19) {
                                        // angle 0 to 8 reads table indices 16 to 32. This sweeps
                                        // the left part's shots from pointing left, through
                                        // straight down, to pointing right. The right part negates
                                        // the x component to mirror the sweep.
                                        int angle = bossFrame[boss] - 10;
                                        if(bossAlive[1]) {
                                            spawnShot(2, bossX[boss] - 16, bossY[boss] - 10, cosTable[angle * 2 + 16] * 6, sinTable[angle * 2 + 16] * 6);
                                            canMove = 0;
                                        }

                                        if(bossAlive[2]) {
                                            spawnShot(2, bossX[boss] + 16, bossY[boss] - 10, -cosTable[angle * 2 + 16] * 6, sinTable[angle * 2 + 16] * 6);
                                            canMove = 0;
                                        }
                                    } else if(bossX[boss] == centerX && bossY[boss] == 32) {
                                        spawnShot(5, centerX - 4, bossY[boss] + 10, -24, 32);
                                        spawnShot(5, centerX - 4, bossY[boss] + 10, -12, 36);
                                        spawnShot(5, centerX, bossY[boss] + 10, 0, 40);
                                        spawnShot(5, centerX + 4, bossY[boss] + 10, 12, 36);
                                        spawnShot(5, centerX + 4, bossY[boss] + 10, 24, 32);
                                        spawnShot(5, centerX + 6, bossY[boss] + 10, 32, 28);
                                        spawnShot(5, centerX - 6, bossY[boss] + 10, -32, 28);
                                    } else if(bossFrame[boss] >= 40 && bossFrame[boss] < 50 && bossFrame[boss] % 2 == 0) {
                                        if(bossAlive[1]) {
                                            spawnShot(4, bossX[boss] - 24 - 4, bossY[boss] + 22, 0, 80);
                                            spawnShot(4, bossX[boss] - 24 + 4, bossY[boss] + 22, 0, 80);
                                        }

                                        if(bossAlive[2]) {
                                            spawnShot(4, bossX[boss] + 24 - 4, bossY[boss] + 22, 0, 80);
                                            spawnShot(4, bossX[boss] + 24 + 4, bossY[boss] + 22, 0, 80);
                                        }
                                    } else if(bossFrame[boss] == 65) {
                                        bossFrame[boss] = 0;
                                    } else if(bossFrame[boss] >= 80 && bossFrame[boss] < 89 || bossFrame[boss] >= 100 && bossFrame[boss] < 109) {
                                        if(bossFrame[boss] % 3 == 0) {
                                            if(bossAlive[1]) {
                                                spawnShot(4, bossX[boss] - 27 - 4, bossY[boss] + 6 + 25, 0, 60);
                                                spawnShot(4, bossX[boss] - 27 + 4, bossY[boss] + 6 + 25, 0, 60);
                                            }

                                            if(bossAlive[2]) {
                                                spawnShot(4, bossX[boss] + 27 - 4, bossY[boss] + 6 + 25, 0, 60);
                                                spawnShot(4, bossX[boss] + 27 + 4, bossY[boss] + 6 + 25, 0, 60);
                                            }
                                        }
                                    } else if(bossFrame[boss] >= 120 && bossFrame[boss] < 160) {
                                        // angle = (frame - 120) % 15 steps the table index 6, 8
                                        // and so on up to 34, sweeping a pair of opposite shots
                                        // around the boss. The boss holds still while it fires.
                                        int angle = (bossFrame[boss] - 120) % 15;
                                        spawnShot(2, bossX[boss], bossY[boss], cosTable[angle * 2 + 6] * 10, sinTable[angle * 2 + 6] * 10);
                                        spawnShot(2, bossX[boss], bossY[boss], cosTable[angle * 2 + 6] * -10, sinTable[angle * 2 + 6] * -10);
                                        canMove = 0;
                                    } else if(bossFrame[boss] == 170) {
                                        bossFrame[boss] = 70;
                                    }

                                    // Dropping to half health skips the rest of phase one and
                                    // starts phase two at frame 70.
                                    if(bossFrame[boss] < 70 && bossHp[0] <= bossFullHp / 2) {
                                        bossFrame[boss] = 70;
                                    }

                                    // Mode 0 descends 4 pixels per frame until y reaches half the
                                    // height. Modes 1 and 2 then sweep left and right 2 pixels per
                                    // frame and turn at the edges. In phase two, reaching frame 70
                                    // starts a dive (mode 3) to 50 pixels above the bottom and a
                                    // climb (mode 4), after which the boss sweeps toward the
                                    // centre.
                                    switch(bossMoveMode[boss]) {
                                        case 0:
                                            bossY[boss] += 4;
                                            if(bossY[boss] >= bossHeight[boss] / 2 + 0) {
                                                bossMoveMode[boss] = 1;
                                            }
                                            break;
                                        case 1:
                                            if(canMove != 0) {
                                                bossX[boss] -= 2;
                                                if(bossX[boss] <= bossWidth[boss] / 2) {
                                                    bossMoveMode[boss] = 2;
                                                } else if(bossFrame[boss] == 70) {
                                                    bossMoveMode[boss] = 3;
                                                }
                                            }
                                            break;
                                        case 2:
                                            if(canMove != 0) {
                                                bossX[boss] += 2;
                                                if(bossX[boss] >= screenWidth - bossWidth[boss] / 2) {
                                                    bossMoveMode[boss] = 1;
                                                } else if(bossFrame[boss] == 70) {
                                                    bossMoveMode[boss] = 3;
                                                }
                                            }
                                            break;
                                        case 3:
                                            bossY[boss] += 4;
                                            if(bossY[boss] >= screenHeight - 50) {
                                                bossMoveMode[boss] = 4;
                                            }
                                            break;
                                        case 4:
                                            bossY[boss] -= 4;
                                            if(bossY[boss] <= bossHeight[boss] / 2 + 0) {
                                                if(bossX[boss] > centerX) {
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
                                    // A destroyed part keeps its slot for 5 frames while it
                                    // explodes, and then its type is cleared.
                                    if(!bossAlive[boss]) {
                                        ++bossDeathTimer[boss];
                                        if(bossDeathTimer[boss] >= 5) {
                                            bossType[boss] = 0;
                                        }
                                        break;
                                    }

                                    // The parts of this boss hold fixed offsets from the body: 27
                                    // pixels to each side and 6 pixels lower.
                                    if(boss == 1) {
                                        bossX[1] = bossX[0] - 27;
                                        bossY[1] = bossY[0] + 6;
                                    } else if(boss == 2) {
                                        bossX[2] = bossX[0] + 27;
                                        bossY[2] = bossY[0] + 6;
                                    }
                                }
                                break;
                            case 2:
                                // Boss type 2 script. It fires random downward spreads at 10 to 19
                                // and 80 to 89, one arm shot at 40, and paired straight shots at
                                // 50 to 64 and 100 to 114, and frame 95 loops back to 0. Phase two
                                // runs from 100 to 179, with a fan from both sides at 130 to 139.
                                if(boss == 0) {
                                    if(!bossAlive[boss]) {
                                        cooldown = 10;
                                        bossAlive[1] = false;
                                        bossAlive[2] = false;
                                        ++bossDeathTimer[boss];
                                        if(bossDeathTimer[boss] / 4 >= 5 && deathStage <= 0) {
                                            bossType[boss] = 0;
                                            bossDefeated = true;
                                        }
                                        break;
                                    }

                                    ++bossFrame[boss];
                                    if(bossFrame[boss] >= 10 && bossFrame[boss] < 20 || bossFrame[boss] >= 80 && bossFrame[boss] < 90) {
                                        if(bossFrame[boss] % 2 == 0) {
                                            // Three random downward angles on every other frame,
                                            // at 3 times the table's speed.
                                            int angle = Math.abs(random.nextInt() % 16) + 16;
                                            spawnShot(0, bossX[boss], bossY[boss], cosTable[angle] * 3, sinTable[angle] * 3);
                                            int angle2 = Math.abs(random.nextInt() % 16) + 16;
                                            spawnShot(0, bossX[boss], bossY[boss], cosTable[angle2] * 3, sinTable[angle2] * 3);
                                            int angle3 = Math.abs(random.nextInt() % 16) + 16;
                                            spawnShot(0, bossX[boss], bossY[boss], cosTable[angle3] * 3, sinTable[angle3] * 3);
                                        }
                                    } else if(bossFrame[boss] == 40) {
                                        // The arm on the far side of the centre line fires, if
                                        // that part is alive, so a boss right of centre uses the
                                        // left part. bossShot[0] records which arm fired, 2 for
                                        // the left and 1 for the right, so that paint draws that
                                        // arm differently until the shot finishes.
                                        if(bossX[boss] > screenWidth / 2 && bossAlive[1]) {
                                            spawnShot(12, bossX[boss] - 35, bossY[boss], 0, 60);
                                            bossShot[0] = 2;
                                        } else if(bossX[boss] < screenWidth / 2 && bossAlive[2]) {
                                            spawnShot(12, bossX[boss] + 35, bossY[boss], 0, 60);
                                            bossShot[0] = 1;
                                        }

                                        canMove = 0;
                                    } else if(bossFrame[boss] >= 50 && bossFrame[boss] < 65 || bossFrame[boss] >= 100 && bossFrame[boss] < 115) {
                                        if(bossFrame[boss] % 3 == 0) {
                                            spawnShot(4, bossX[boss], bossY[boss] + 20, 0, 60);
                                            spawnShot(4, bossX[boss], bossY[boss] + 20, 0, 60);
                                        }
                                    } else if(bossFrame[boss] == 95) {
                                        bossFrame[boss] = 0;
                                    } else if(bossFrame[boss] >= 120 && bossFrame[boss] < 140) {
                                        if(bossFrame[boss] >= 130 && bossFrame[boss] < 140 && bossFrame[boss] % 3 == 0) {
                                            // angle values 2 to 12 read indices 18 to 28, a fan
                                            // across the lower half that is mirrored for the
                                            // second emitter. Any difficulty other than 1 adds a
                                            // shot straight down.
                                            for(int angle = 2; angle <= 12; angle += 2) {
                                                spawnShot(5, bossX[boss] - 9, bossY[boss] - 4, cosTable[angle + 16] * 8, sinTable[angle + 16] * 8);
                                                spawnShot(5, bossX[boss] + 9, bossY[boss] - 4, -cosTable[angle + 16] * 8, sinTable[angle + 16] * 8);
                                            }

                                            if(difficulty != 1) {
                                                spawnShot(5, bossX[boss], bossY[boss] - 4, 0, 80);
                                            }
                                        }

                                        canMove = 0;
                                    } else if(bossFrame[boss] == 180) {
                                        bossFrame[boss] = 100;
                                    } else if(bossFrame[boss] < 100 && bossHp[boss] <= bossFullHp >> 1) {
                                        bossFrame[boss] = 100;
                                    }

                                    // The same entry and sweep as the other bosses, without the
                                    // dive.
                                    switch(bossMoveMode[boss]) {
                                        case 0:
                                            bossY[boss] += 4;
                                            if(bossY[boss] >= (bossHeight[boss] >> 1) + 0) {
                                                bossMoveMode[boss] = 1;
                                            }
                                            break;
                                        case 1:
                                            if(canMove != 0) {
                                                bossX[boss] -= 2;
                                                if(bossX[boss] <= bossWidth[boss] >> 1) {
                                                    bossMoveMode[boss] = 2;
                                                }
                                            }
                                            break;
                                        case 2:
                                            if(canMove != 0) {
                                                bossX[boss] += 2;
                                                if(bossX[boss] >= screenWidth - (bossWidth[boss] >> 1)) {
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

                                    // The parts of this boss sit 25 pixels to each side and 6
                                    // pixels higher.
                                    if(boss == 1) {
                                        bossX[1] = bossX[0] - 25;
                                        bossY[1] = bossY[0] - 6;
                                    } else if(boss == 2) {
                                        bossX[2] = bossX[0] + 25;
                                        bossY[2] = bossY[0] - 6;
                                    }
                                }
                                break;
                            case 3:
                                // Boss type 3 script. Phase one fires twin falling shots every
                                // fifth frame from 10 to 49 and random four-way crosses from each
                                // live part at 70 to 99, and loops at 120. Phase two, from 130,
                                // fires a turning spiral from 160 to 299 and loops at 320 back to
                                // 130.
                                if(boss == 0) {
                                    if(!bossAlive[boss]) {
                                        cooldown = 10;
                                        bossAlive[1] = false;
                                        bossAlive[2] = false;
                                        ++bossDeathTimer[boss];
                                        if(bossDeathTimer[boss] / 4 >= 5 && deathStage <= 0) {
                                            bossType[boss] = 0;
                                            bossDefeated = true;
                                        }
                                        break;
                                    }

                                    ++bossFrame[boss];
                                    if(bossFrame[boss] >= 10 && bossFrame[boss] < 50) {
                                        if(bossFrame[boss] % 5 == 0) {
                                            spawnShot(13, bossX[boss] + 18, bossY[boss] + 4, 0, 80);
                                            spawnShot(13, bossX[boss] - 18, bossY[boss] + 4, 0, 80);
                                            canMove = 0;
                                        }
                                    } else if(bossFrame[boss] >= 70 && bossFrame[boss] < 100) {
                                        if(bossFrame[boss] % 4 == 0) {
                                            if(bossAlive[1]) {
                                                // A random start of 0 to 7, plus steps of 8, gives
                                                // four shots a quarter turn apart.
                                                int angle = Math.abs(random.nextInt() % 8);
                                                spawnShot(9, bossX[boss] + 18, bossY[boss] + 10, cosTable[angle] * 6, sinTable[angle] * 6);
                                                spawnShot(9, bossX[boss] + 18, bossY[boss] + 10, cosTable[angle + 8] * 6, sinTable[angle + 8] * 6);
                                                spawnShot(9, bossX[boss] + 18, bossY[boss] + 10, cosTable[angle + 16] * 6, sinTable[angle + 16] * 6);
                                                spawnShot(9, bossX[boss] + 18, bossY[boss] + 10, cosTable[angle + 24] * 6, sinTable[angle + 24] * 6);
                                            }

                                            if(bossAlive[2]) {
                                                int angle = Math.abs(random.nextInt() % 8);
                                                spawnShot(9, bossX[boss] - 18, bossY[boss] + 10, cosTable[angle] * 6, sinTable[angle] * 6);
                                                spawnShot(9, bossX[boss] - 18, bossY[boss] + 10, cosTable[angle + 8] * 6, sinTable[angle + 8] * 6);
                                                spawnShot(9, bossX[boss] - 18, bossY[boss] + 10, cosTable[angle + 16] * 6, sinTable[angle + 16] * 6);
                                                spawnShot(9, bossX[boss] - 18, bossY[boss] + 10, cosTable[angle + 24] * 6, sinTable[angle + 24] * 6);
                                            }
                                        }

                                        canMove = 0;
                                    } else if(bossFrame[boss] == 120) {
                                        bossFrame[boss] = 0;
                                    } else if(bossFrame[boss] >= 160 && bossFrame[boss] < 300 && bossFrame[boss] % 2 == 0) {
                                        // Shots fire only on even frames, so angle takes even
                                        // values, and the two shot types spin in mirrored
                                        // directions.
                                        int angle = (bossFrame[boss] - 160) % 32;
                                        spawnShot(2, bossX[boss], bossY[boss], cosTable[angle] * 4, sinTable[angle] * 4);
                                        spawnShot(3, bossX[boss], bossY[boss], -cosTable[angle] * 4, sinTable[angle] * 4);
                                    } else if(bossFrame[boss] == 320) {
                                        bossFrame[boss] = 130;
                                    }

                                    // Half health jumps from phase one to frame 130.
                                    if(bossFrame[boss] < 130 && bossHp[boss] <= bossFullHp >> 1) {
                                        bossFrame[boss] = 130;
                                    }

                                    switch(bossMoveMode[boss]) {
                                        case 0:
                                            bossY[boss] += 4;
                                            if(bossY[boss] >= (bossHeight[boss] >> 1) + 0) {
                                                bossMoveMode[boss] = 1;
                                            }
                                            break;
                                        case 1:
                                            // This boss sweeps only 1 pixel per frame.
                                            if(canMove != 0) {
                                                --bossX[boss];
                                                if(bossX[boss] <= bossWidth[boss] >> 1) {
                                                    bossMoveMode[boss] = 2;
                                                }
                                            }
                                            break;
                                        case 2:
                                            if(canMove != 0) {
                                                ++bossX[boss];
                                                if(bossX[boss] >= screenWidth - (bossWidth[boss] >> 1)) {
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

                                    // The parts of this boss sit 21 pixels to each side and 7
                                    // pixels lower.
                                    if(boss == 1) {
                                        bossX[1] = bossX[0] - 21;
                                        bossY[1] = bossY[0] + 7;
                                    } else if(boss == 2) {
                                        bossX[2] = bossX[0] + 21;
                                        bossY[2] = bossY[0] + 7;
                                    }
                                }
                                break;
                            case 4:
                                // Boss type 4 script. Phase one drops arcing type 6 shots from 10
                                // to 39 and streams of types 14, 15 and 16 from both sides over 70
                                // to 144, and loops at 160. Phase two fires a type 19 shot at
                                // frames 190 and 270 and a type 20 shot every third frame from 220
                                // to 239, and loops at 280 back to 160.
                                if(boss == 0) {
                                    if(!bossAlive[boss]) {
                                        cooldown = 10;
                                        bossAlive[1] = false;
                                        bossAlive[2] = false;
                                        ++bossDeathTimer[boss];
                                        if(bossDeathTimer[boss] / 4 >= 5 && deathStage <= 0) {
                                            bossType[boss] = 0;
                                            bossDefeated = true;
                                        }
                                        break;
                                    }

                                    ++bossFrame[boss];
                                    if(bossFrame[boss] >= 10 && bossFrame[boss] < 40) {
                                        if(bossFrame[boss] % 2 == 0) {
                                            if(bossFrame[boss] % 2 == 0) {
                                                // The horizontal speed is -20 to 20 tenths of a
                                                // pixel per frame, and type 6 then falls with
                                                // growing speed.
                                                int drift = Math.abs(random.nextInt() % 41) - 20;
                                                spawnShot(6, bossX[boss], bossY[boss] + 10, drift, 10);
                                            }

                                            // The boss holds still on the even frames of this
                                            // window.
                                            canMove = 0;
                                        }
                                    } else if(bossFrame[boss] >= 70 && bossFrame[boss] < 95) {
                                        spawnShot(14, bossX[boss] + 20, bossY[boss] + 50, 0, 100);
                                        spawnShot(14, bossX[boss] - 20, bossY[boss] + 50, 0, 100);
                                    } else if(bossFrame[boss] >= 95 && bossFrame[boss] < 120) {
                                        spawnShot(15, bossX[boss] + 20, bossY[boss] + 54, 0, 100);
                                        spawnShot(15, bossX[boss] - 20, bossY[boss] + 54, 0, 100);
                                    } else if(bossFrame[boss] >= 120 && bossFrame[boss] < 145) {
                                        spawnShot(16, bossX[boss] + 20, bossY[boss] + 54, 0, 100);
                                        spawnShot(16, bossX[boss] - 20, bossY[boss] + 54, 0, 100);
                                    } else if(bossFrame[boss] == 160) {
                                        bossFrame[boss] = 0;
                                    } else if(bossFrame[boss] != 190 && bossFrame[boss] != 270) {
                                        if(bossFrame[boss] >= 220 && bossFrame[boss] < 240 && bossFrame[boss] % 3 == 0) {
                                            spawnShot(20, bossX[boss], bossY[boss] + 36, 0, 80);
                                            bossShot[boss] = 2;
                                        } else if(bossFrame[boss] == 280) {
                                            bossFrame[boss] = 160;
                                        }
                                    } else {
                                        spawnShot(19, bossX[boss], bossY[boss] + 15, 0, 80);
                                        bossShot[boss] = 1;
                                    }

                                    // At half health this boss enters phase two, and both of its
                                    // parts are destroyed at once.
                                    if(bossFrame[boss] <= 160 && bossHp[boss] <= bossFullHp >> 1) {
                                        bossFrame[boss] = 160;
                                        bossAlive[1] = false;
                                        bossAlive[2] = false;
                                    }

                                    switch(bossMoveMode[boss]) {
                                        case 0:
                                            bossY[boss] += 4;
                                            if(bossY[boss] >= (bossHeight[boss] >> 1) + 0) {
                                                bossMoveMode[boss] = 1;
                                            }
                                            break;
                                        case 1:
                                            if(canMove != 0) {
                                                --bossX[boss];
                                                if(bossX[boss] <= bossWidth[boss] >> 1) {
                                                    bossMoveMode[boss] = 2;
                                                }
                                            }
                                            break;
                                        case 2:
                                            if(canMove != 0) {
                                                ++bossX[boss];
                                                if(bossX[boss] >= screenWidth - (bossWidth[boss] >> 1)) {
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
                                        bossX[1] = bossX[0] - 21;
                                        bossY[1] = bossY[0] + 7;
                                    } else if(boss == 2) {
                                        bossX[2] = bossX[0] + 21;
                                        bossY[2] = bossY[0] + 7;
                                    }
                                }
                                break;
                            case 5:
                                // Boss type 5 is a single body. Its death also marks slots 1 to 4
                                // as dead.
                                if(!bossAlive[boss]) {
                                    cooldown = 10;
                                    bossAlive[1] = false;
                                    bossAlive[2] = false;
                                    bossAlive[3] = false;
                                    bossAlive[4] = false;
                                    ++bossDeathTimer[boss];
                                    if(bossDeathTimer[boss] / 4 >= 5 && deathStage <= 0) {
                                        bossType[boss] = 0;
                                        bossDefeated = true;
                                    }
                                    break;
                                }

                                ++bossFrame[boss];
                                // Phase one. For the first 100 frames, shots rain from the top
                                // centre. Frames 100 to 129 bring the boss down 2 pixels per
                                // frame, from -27 to 33. Frames 150 to 449 cycle through attack
                                // windows, and 450 loops back to 150.
                                if(bossFrame[boss] < 100) {
                                    // offset -8 to 8 spreads the spawn point around the top
                                    // centre.
                                    int angle = Math.abs(random.nextInt() % 16) + 16;
                                    int offset = Math.abs(random.nextInt() % 17) - 8;
                                    spawnShot(5, screenWidth / 2 + offset, -10, cosTable[angle] * 8, sinTable[angle] * 8);
                                    if(difficulty != 1) {
                                        int angle2 = Math.abs(random.nextInt() % 16) + 16;
                                        int offset2 = Math.abs(random.nextInt() % 17) - 8;
                                        spawnShot(5, screenWidth / 2 + offset2, -10, cosTable[angle2] * 8, sinTable[angle2] * 8);
                                    }

                                    // Hit points are reset to bossFullHp on every intro frame, so
                                    // damage taken during the first 100 frames does not count. The
                                    // quarter checks below cannot fire yet either.
                                    bossHp[boss] = bossFullHp;
                                    canMove = 0;
                                } else if(bossFrame[boss] >= 100 && bossFrame[boss] < 130) {
                                    bossY[boss] += 2;
                                    int angle = Math.abs(random.nextInt() % 16) + 16;
                                    int offset = Math.abs(random.nextInt() % 17) - 8;
                                    spawnShot(5, bossX[boss] + offset, bossY[boss], cosTable[angle] * 8, sinTable[angle] * 8);
                                    if(difficulty != 1) {
                                        int angle2 = Math.abs(random.nextInt() % 16) + 16;
                                        int offset2 = Math.abs(random.nextInt() % 17) - 8;
                                        spawnShot(5, bossX[boss] + offset2, bossY[boss], cosTable[angle2] * 8, sinTable[angle2] * 8);
                                    }

                                    canMove = 0;
                                } else if(bossFrame[boss] >= 150 && bossFrame[boss] < 200) {
                                    int angle = Math.abs(random.nextInt() % 16) + 16;
                                    spawnShot(0, bossX[boss], bossY[boss], cosTable[angle] * 4, sinTable[angle] * 4);
                                    int angle2 = Math.abs(random.nextInt() % 16) + 16;
                                    spawnShot(0, bossX[boss], bossY[boss], cosTable[angle2] * 4, sinTable[angle2] * 4);
                                    int angle3 = Math.abs(random.nextInt() % 16) + 16;
                                    if(difficulty == 1) {
                                        spawnShot(0, bossX[boss], bossY[boss], cosTable[angle3] * 4, sinTable[angle3] * 4);
                                    } else {
                                        spawnShot(1, bossX[boss], bossY[boss], cosTable[angle3] * 4, sinTable[angle3] * 4);
                                    }
                                } else if(bossFrame[boss] >= 205 && bossFrame[boss] < 215) {
                                    spawnShot(4, bossX[boss], bossY[boss], 0, 120);
                                    canMove = 0;
                                } else if(bossFrame[boss] >= 220 && bossFrame[boss] < 270) {
                                    if(bossFrame[boss] % 6 == 0) {
                                        spawnShot(7, bossX[boss], bossY[boss], 48, 16);
                                    } else if(bossFrame[boss] % 6 == 3) {
                                        spawnShot(7, bossX[boss], bossY[boss], -48, 16);
                                    }
                                } else if(bossFrame[boss] >= 300 && bossFrame[boss] < 310) {
                                    spawnShot(4, bossX[boss], bossY[boss], 0, 120);
                                    canMove = 0;
                                } else if(bossFrame[boss] >= 320 && bossFrame[boss] < 370) {
                                    if(bossFrame[boss] % 10 == 0) {
                                        for(int angle = 0; angle < 32; angle += 2) {
                                            spawnShot(1, bossX[boss], bossY[boss] + 10, cosTable[angle] * 6, sinTable[angle] * 6);
                                        }
                                    } else if(bossFrame[boss] % 10 == 5) {
                                        for(int angle = 1; angle < 32; angle += 2) {
                                            spawnShot(1, bossX[boss], bossY[boss] + 10, cosTable[angle] * 6, sinTable[angle] * 6);
                                        }
                                    }
                                } else if(bossFrame[boss] >= 375 && bossFrame[boss] < 385) {
                                    spawnShot(4, bossX[boss], bossY[boss], 0, 120);
                                    canMove = 0;
                                } else if(bossFrame[boss] >= 390 && bossFrame[boss] < 438) {
                                    int angle = (bossFrame[boss] - 390) % 16;
                                    // The first five angles fire type 1, the next six fire type 2
                                    // and the last five fire type 3.
                                    int[] shotTypes = new int[]{1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 3, 3, 3, 3, 3};
                                    // frame % 32 picks the sweep direction, so the direction flips
                                    // between the two halves of each 32-frame cycle.
                                    if(bossFrame[boss] % 32 <= 16) {
                                        spawnShot(shotTypes[angle], bossX[boss], bossY[boss], -cosTable[angle + 16] * 4, sinTable[angle + 16] * 4);
                                    } else {
                                        spawnShot(shotTypes[angle], bossX[boss], bossY[boss], cosTable[angle + 16] * 4, sinTable[angle + 16] * 4);
                                    }

                                    canMove = 0;
                                } else if(bossFrame[boss] >= 440 && bossFrame[boss] < 450) {
                                    spawnShot(4, bossX[boss], bossY[boss], 0, 120);
                                    canMove = 0;
                                } else if(bossFrame[boss] == 450) {
                                    bossFrame[boss] = 150;
                                } else if(bossFrame[boss] >= 1020 && bossFrame[boss] < 1120) {
                                    // On difficulty 1, the mark is set every 10 frames and hit 5
                                    // frames later. On any other difficulty it is set every 5
                                    // frames and hit 4 frames later.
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
                                    // The first frame of the window launches a homing type 11
                                    // shot. Difficulties other than 1 add another one every 20
                                    // frames.
                                    if(bossFrame[boss] == 1130 || difficulty != 1 && bossFrame[boss] % 20 == 0) {
                                        moveVector = computeMoveVector(bossX[boss], bossY[boss], playerX, playerY, 4);
                                        spawnShot(11, bossX[boss], bossY[boss], moveVector[0], moveVector[1]);
                                    }

                                    if(bossFrame[boss] % 10 == 0) {
                                        for(int angle = 0; angle < 32; angle += 2) {
                                            spawnShot(1, bossX[boss], bossY[boss] + 10, cosTable[angle] * 4, sinTable[angle] * 4);
                                        }
                                    }
                                } else if(bossFrame[boss] >= 1240 && bossFrame[boss] < 1340) {
                                    if(bossFrame[boss] % 20 <= 5) {
                                        if(difficulty == 1) {
                                            if(bossX[boss] < screenWidth / 2) {
                                                spawnShot(7, bossX[boss], bossY[boss], 96, 32);
                                            } else {
                                                spawnShot(7, bossX[boss], bossY[boss], -96, 32);
                                            }
                                        } else {
                                            spawnShot(7, bossX[boss], bossY[boss], 96, 32);
                                            spawnShot(7, bossX[boss], bossY[boss], -96, 32);
                                        }

                                        canMove = 0;
                                    }

                                    if(bossFrame[boss] % 5 == 0) {
                                        spawnShot(4, bossX[boss] - 4, bossY[boss], 0, 100);
                                        spawnShot(4, bossX[boss] + 4, bossY[boss], 0, 100);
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
                                                spawnShot(0, bossX[boss], bossY[boss], cosTable[angle] * 4, sinTable[angle] * 4);
                                            }
                                        }
                                    }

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
                                        moveVector = computeMoveVector(bossX[boss], bossY[boss], playerX, playerY, 6);
                                        spawnShot(10, bossX[boss], bossY[boss], moveVector[0], moveVector[1]);
                                    }

                                    if(bossFrame[boss] % 20 == 10) {
                                        for(int angle = 16; angle < 32; angle += 2) {
                                            spawnShot(0, bossX[boss], bossY[boss] + 10, cosTable[angle] * 4, sinTable[angle] * 4);
                                        }

                                        if(difficulty != 1) {
                                            for(int angle = 17; angle < 32; angle += 2) {
                                                spawnShot(1, bossX[boss], bossY[boss] + 10, cosTable[angle] * 3, sinTable[angle] * 3);
                                            }
                                        }
                                    }
                                } else if(bossFrame[boss] == 2240) {
                                    bossFrame[boss] = 2000;
                                } else if(bossFrame[boss] >= 3020) {
                                    if(difficulty == 1) {
                                        if(bossFrame[boss] >= 3020 && bossFrame[boss] < 3220) {
                                            if(bossFrame[boss] % 2 == 0) {
                                                int angle = Math.abs(random.nextInt() % 8);
                                                spawnShot(9, bossX[boss], bossY[boss] + 10, cosTable[angle] * 6, sinTable[angle] * 6);
                                                spawnShot(9, bossX[boss], bossY[boss] + 10, cosTable[angle + 8] * 6, sinTable[angle + 8] * 6);
                                                spawnShot(9, bossX[boss], bossY[boss] + 10, cosTable[angle + 16] * 6, sinTable[angle + 16] * 6);
                                                spawnShot(9, bossX[boss], bossY[boss] + 10, cosTable[angle + 24] * 6, sinTable[angle + 24] * 6);
                                            }
                                        } else if(bossFrame[boss] >= 3220 && bossFrame[boss] < 3420) {
                                            spawnShot(4, Math.abs(random.nextInt() % screenWidth), 0, 0, 60);
                                        } else if(bossFrame[boss] == 3430) {
                                            spawnShot(10, bossX[boss], bossY[boss], 0, 60);
                                            spawnShot(10, bossX[boss] - 12, bossY[boss], 0, 60);
                                            spawnShot(10, bossX[boss] + 12, bossY[boss], 0, 60);
                                            spawnShot(10, bossX[boss] - 12, bossY[boss], -42, 42);
                                            spawnShot(10, bossX[boss] + 12, bossY[boss], 42, 42);
                                            canMove = 0;
                                        } else if(bossFrame[boss] >= 3440 && bossFrame[boss] < 3540) {
                                            if(bossFrame[boss] % 2 == 0) {
                                                // (frame - 3440) / 2 % 8 turns the four-way cross
                                                // one table step every two frames.
                                                int angle = (bossFrame[boss] - 3440) / 2 % 8;
                                                spawnShot(9, bossX[boss], bossY[boss] + 10, cosTable[angle] * 6, sinTable[angle] * 6);
                                                spawnShot(9, bossX[boss], bossY[boss] + 10, cosTable[angle + 8] * 6, sinTable[angle + 8] * 6);
                                                spawnShot(9, bossX[boss], bossY[boss] + 10, cosTable[angle + 16] * 6, sinTable[angle + 16] * 6);
                                                spawnShot(9, bossX[boss], bossY[boss] + 10, cosTable[angle + 24] * 6, sinTable[angle + 24] * 6);
                                            }
                                        } else if(bossFrame[boss] >= 3540 && bossFrame[boss] < 3640) {
                                            if(bossFrame[boss] % 2 == 0) {
                                                int angle = (bossFrame[boss] - 3540) / 2 % 8;
                                                // Negating both components points the cross the
                                                // opposite way from the previous window.
                                                spawnShot(9, bossX[boss], bossY[boss] + 10, -cosTable[angle] * 6, -sinTable[angle] * 6);
                                                spawnShot(9, bossX[boss], bossY[boss] + 10, -cosTable[angle + 8] * 6, -sinTable[angle + 8] * 6);
                                                spawnShot(9, bossX[boss], bossY[boss] + 10, -cosTable[angle + 16] * 6, -sinTable[angle + 16] * 6);
                                                spawnShot(9, bossX[boss], bossY[boss] + 10, -cosTable[angle + 24] * 6, -sinTable[angle + 24] * 6);
                                            }
                                        } else if(bossFrame[boss] == 3640) {
                                            bossFrame[boss] = 3020;
                                        }
                                    } else if(bossFrame[boss] >= 3020 && bossFrame[boss] < 3220) {
                                        if(bossFrame[boss] % 20 == 0) {
                                            for(int angle = 0; angle < 32; angle += 2) {
                                                spawnShot(9, bossX[boss], bossY[boss], cosTable[angle] * 4, sinTable[angle] * 4);
                                            }
                                        }

                                        if(bossFrame[boss] % 20 == 10) {
                                            for(int angle = 1; angle < 32; angle += 2) {
                                                spawnShot(9, bossX[boss], bossY[boss], cosTable[angle] * 4, sinTable[angle] * 4);
                                            }
                                        }

                                        if(bossFrame[boss] % 20 == 0) {
                                            moveVector = computeMoveVector(bossX[boss], bossY[boss], playerX, playerY, 6);
                                            spawnShot(10, bossX[boss], bossY[boss], moveVector[0], moveVector[1]);
                                        }
                                    } else if(bossFrame[boss] >= 3240 && bossFrame[boss] < 3304) {
                                        // Eight shots per frame: the angle with its three mirror
                                        // images, and the same for angle + 8. The % 32 keeps the
                                        // index inside the table.
                                        int angle = bossFrame[boss] - 3240;
                                        spawnShot(9, bossX[boss], bossY[boss], cosTable[angle % 32] * 6, sinTable[angle % 32] * 6);
                                        spawnShot(9, bossX[boss], bossY[boss], -cosTable[angle % 32] * 6, sinTable[angle % 32] * 6);
                                        spawnShot(9, bossX[boss], bossY[boss], cosTable[angle % 32] * 6, -sinTable[angle % 32] * 6);
                                        spawnShot(9, bossX[boss], bossY[boss], -cosTable[angle % 32] * 6, -sinTable[angle % 32] * 6);
                                        spawnShot(9, bossX[boss], bossY[boss], cosTable[(angle + 8) % 32] * 6, sinTable[(angle + 8) % 32] * 6);
                                        spawnShot(9, bossX[boss], bossY[boss], -cosTable[(angle + 8) % 32] * 6, sinTable[(angle + 8) % 32] * 6);
                                        spawnShot(9, bossX[boss], bossY[boss], cosTable[(angle + 8) % 32] * 6, -sinTable[(angle + 8) % 32] * 6);
                                        spawnShot(9, bossX[boss], bossY[boss], -cosTable[(angle + 8) % 32] * 6, -sinTable[(angle + 8) % 32] * 6);
                                        // At 3303 the frame is set back to 3239, so the spin
                                        // window starts over on the next frame.
                                        if(bossFrame[boss] == 3303) {
                                            bossFrame[boss] = 3239;
                                        }
                                    } else if(bossFrame[boss] == 3310) {
                                        bossFrame[boss] = 3020;
                                    }
                                }

                                // Switch to the next attack phase as health drops by quarters
                                if(bossHp[boss] < bossFullHp / 4 * 3 && bossFrame[boss] < 1000) {
                                    bossFrame[boss] = 1000;
                                    bossShot[boss] = 0;
                                    aiming = false;
                                }

                                if(bossHp[boss] < bossFullHp / 4 * 2 && bossFrame[boss] < 2000) {
                                    bossFrame[boss] = 2000;
                                    bossShot[boss] = 0;
                                    aiming = false;
                                }

                                if(bossHp[boss] < bossFullHp / 4 * 1 && bossFrame[boss] < 3000) {
                                    bossFrame[boss] = 3000;
                                    bossShot[boss] = 0;
                                    aiming = false;
                                }

                                // Mode 0 moves left and mode 1 moves right, 4 pixels per frame, or
                                // 1 pixel in phase four. Each mode turns where half the width
                                // touches the edge.
                                switch(bossMoveMode[boss]) {
                                    case 0:
                                        if(canMove != 0) {
                                            if(bossFrame[boss] >= 3000) {
                                                --bossX[boss];
                                            } else {
                                                bossX[boss] -= 4;
                                            }

                                            if(bossX[boss] <= bossWidth[boss] / 2) {
                                                bossMoveMode[boss] = 1;
                                            }
                                        }
                                        break;
                                    case 1:
                                        if(canMove != 0) {
                                            if(bossFrame[boss] >= 3000) {
                                                ++bossX[boss];
                                            } else {
                                                bossX[boss] += 4;
                                            }

                                            if(bossX[boss] >= screenWidth - bossWidth[boss] / 2) {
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
                        // A destroyed enemy keeps its slot for 5 frames, counted in enemyDeathFrame,
                        // before the slot is freed.
                        if(enemyType[enemy] != 0 && enemyAlive[enemy] == false) {
                            ++enemyDeathFrame[enemy];
                            if(enemyDeathFrame[enemy] >= 5) {
                                enemyType[enemy] = 0;
                            }
                        } else {
                            switch(enemyType[enemy]) {
                                case 0:
                                    break;
                                // Type 1. enemyTimer cycles 0 to 3 for the wing frame. Entry 0
                                // comes from the right heading down-left, 10 comes from the left
                                // heading down-right, and 20 comes from above straight down. Each
                                // fires one aimed shot on reaching mid-screen and then turns
                                // upward, as states 1, 11 and 21.
                                case 1:
                                    ++enemyTimer[enemy];
                                    if(enemyTimer[enemy] == 4) {
                                        enemyTimer[enemy] = 0;
                                    }

                                    if(enemyDir[enemy] == 0) {
                                        enemyY[enemy] += 4;
                                        enemyX[enemy] -= 3;
                                        if(enemyY[enemy] >= screenHeight / 2) {
                                            enemyDir[enemy] = 1;
                                            moveVector = computeMoveVector(enemyX[enemy], enemyY[enemy], playerX, playerY, 4);
                                            spawnShot(0, enemyX[enemy], enemyY[enemy], moveVector[0], moveVector[1]);
                                        }
                                    } else if(enemyDir[enemy] == 1) {
                                        enemyX[enemy] -= 3;
                                        enemyY[enemy] -= 3;
                                    }

                                    if(enemyDir[enemy] == 10) {
                                        enemyY[enemy] += 4;
                                        enemyX[enemy] += 3;
                                        if(enemyY[enemy] >= screenHeight / 2) {
                                            enemyDir[enemy] = 11;
                                            moveVector = computeMoveVector(enemyX[enemy], enemyY[enemy], playerX, playerY, 4);
                                            spawnShot(0, enemyX[enemy], enemyY[enemy], moveVector[0], moveVector[1]);
                                        }
                                    } else if(enemyDir[enemy] == 11) {
                                        enemyX[enemy] += 3;
                                        enemyY[enemy] -= 3;
                                    }

                                    if(enemyDir[enemy] == 20) {
                                        enemyY[enemy] += 4;
                                        if(enemyY[enemy] >= screenHeight / 2) {
                                            enemyDir[enemy] = 21;
                                            moveVector = computeMoveVector(enemyX[enemy], enemyY[enemy], playerX, playerY, 4);
                                            spawnShot(0, enemyX[enemy], enemyY[enemy], moveVector[0], moveVector[1]);
                                            // From level 3 on, two more shots flank the first one,
                                            // 5 pixels to each side.
                                            if(levelNumber > 2) {
                                                spawnShot(0, enemyX[enemy] + 5, enemyY[enemy], moveVector[0], moveVector[1]);
                                                spawnShot(0, enemyX[enemy] - 5, enemyY[enemy], moveVector[0], moveVector[1]);
                                            }
                                        }
                                    } else if(enemyDir[enemy] == 21) {
                                        // After its shot, an enemy that came straight down leaves
                                        // upward, drifting toward the nearer side.
                                        if(enemyX[enemy] < screenWidth / 2) {
                                            enemyX[enemy] -= 3;
                                        } else {
                                            enemyX[enemy] += 3;
                                        }

                                        enemyY[enemy] -= 3;
                                    }

                                    // Removal is tied to the exit states, so an enemy that starts
                                    // off-screen is not freed while it is still arriving.
                                    if(enemyX[enemy] <= -24 && enemyDir[enemy] == 1 || enemyX[enemy] >= screenWidth + 24 && enemyDir[enemy] == 11 || enemyY[enemy] < 0 && enemyDir[enemy] == 21) {
                                        clearEnemy(enemy);
                                    }
                                    break;
                                case 2:
                                    // Type 2 descends 3 pixels per frame until it passes y 50, and
                                    // then enemyDir counts frames. With enemyTimer 0 it sweeps
                                    // left 3 pixels per frame. Below x 40 it fires a six-shot
                                    // block and turns right, and past screenWidth - 40 it fires
                                    // again and turns left.
                                    if(enemyY[enemy] <= 50) {
                                        enemyY[enemy] += 3;
                                    } else {
                                        ++enemyDir[enemy];
                                    }

                                    if(enemyTimer[enemy] == 0 && enemyDir[enemy] > 0) {
                                        enemyX[enemy] -= 3;
                                        if(enemyX[enemy] < 40) {
                                            spawnShot(9, enemyX[enemy] - 30, enemyY[enemy], 0, 50);
                                            spawnShot(9, enemyX[enemy], enemyY[enemy], 0, 50);
                                            spawnShot(9, enemyX[enemy] + 30, enemyY[enemy], 0, 50);
                                            spawnShot(9, enemyX[enemy] - 30, enemyY[enemy] - 10, 0, 50);
                                            spawnShot(9, enemyX[enemy], enemyY[enemy] - 10, 0, 50);
                                            spawnShot(9, enemyX[enemy] + 30, enemyY[enemy] - 10, 0, 50);
                                            enemyTimer[enemy] = 1;
                                            enemyDir[enemy] = 150;
                                        }
                                    } else if(enemyTimer[enemy] == 1) {
                                        enemyX[enemy] += 3;
                                        if(enemyX[enemy] > screenWidth - 40) {
                                            spawnShot(9, enemyX[enemy] - 30, enemyY[enemy], 0, 50);
                                            spawnShot(9, enemyX[enemy], enemyY[enemy], 0, 50);
                                            spawnShot(9, enemyX[enemy] + 30, enemyY[enemy], 0, 50);
                                            spawnShot(9, enemyX[enemy] - 30, enemyY[enemy] - 10, 0, 50);
                                            spawnShot(9, enemyX[enemy], enemyY[enemy] - 10, 0, 50);
                                            spawnShot(9, enemyX[enemy] + 30, enemyY[enemy] - 10, 0, 50);
                                            enemyTimer[enemy] = 0;
                                            enemyDir[enemy] = 1;
                                        }
                                    }

                                    // In the middle band, every third count of enemyDir adds an
                                    // aimed shot.
                                    if(enemyDir[enemy] > 0 && enemyX[enemy] > 60 && enemyX[enemy] < screenWidth - 60 && enemyDir[enemy] % 3 == 0) {
                                        moveVector = computeMoveVector(enemyX[enemy], enemyY[enemy], playerX, playerY, 4);
                                        spawnShot(9, enemyX[enemy], enemyY[enemy], moveVector[0], moveVector[1]);
                                    }
                                    break;
                                case 3:
                                    // Type 3 crosses the screen 6 pixels per frame in the
                                    // direction spawnEnemy chose. It fires an aimed shot every 15
                                    // frames on difficulty 1, or every 5 frames otherwise, and is
                                    // freed 16 pixels past the far edge.
                                    if(enemyDir[enemy] == 0) {
                                        enemyX[enemy] -= 6;
                                    } else {
                                        enemyX[enemy] += 6;
                                    }

                                    ++enemyTimer[enemy];
                                    if(difficulty == 1) {
                                        if(enemyTimer[enemy] >= 15) {
                                            moveVector = computeMoveVector(enemyX[enemy], enemyY[enemy], playerX, playerY, 4);
                                            spawnShot(0, enemyX[enemy], enemyY[enemy], moveVector[0], moveVector[1]);
                                            enemyTimer[enemy] = 0;
                                        }
                                    } else if(enemyTimer[enemy] >= 5) {
                                        moveVector = computeMoveVector(enemyX[enemy], enemyY[enemy], playerX, playerY, 4);
                                        spawnShot(0, enemyX[enemy], enemyY[enemy], moveVector[0], moveVector[1]);
                                        enemyTimer[enemy] = 0;
                                    }

                                    if(enemyDir[enemy] == 0 && enemyX[enemy] <= -16) {
                                        clearEnemy(enemy);
                                    }

                                    if(enemyDir[enemy] != 0 && enemyX[enemy] >= screenWidth + 16) {
                                        clearEnemy(enemy);
                                    }
                                    break;
                                case 4:
                                    // Type 4 drops 6 pixels per frame to mid-screen, creeps down 1
                                    // pixel per frame for 30 frames while shooting, and then
                                    // climbs away 6 pixels per frame.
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
                                        // It fires when the timer is a multiple of 10, or from
                                        // level 3 on, a multiple of 5.
                                        if(enemyTimer[enemy] % 5 == 0 && levelNumber > 2 || enemyTimer[enemy] % 10 == 0) {
                                            moveVector = computeMoveVector(enemyX[enemy], enemyY[enemy], playerX, playerY, 5);
                                            spawnShot(1, enemyX[enemy], enemyY[enemy], moveVector[0], moveVector[1]);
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
                                    // Type 5 creeps down 1 pixel per frame until mid-screen.
                                    // enemyDir counts 0 to 40 and wraps, and during counts 10 to
                                    // 14 the enemy fires four shots per frame from both sides.
                                    if(enemyY[enemy] < screenHeight / 2) {
                                        ++enemyY[enemy];
                                    }

                                    if(enemyY[enemy] >= screenHeight + 16) {
                                        clearEnemy(enemy);
                                    }

                                    ++enemyDir[enemy];
                                    if(enemyDir[enemy] >= 10 && enemyDir[enemy] < 15) {
                                        // angle runs from -5 to -1, so the index angle * 2 + 13
                                        // takes the values 3, 5, 7, 9 and 11. At enemyDir 10, for
                                        // example, it reads index 3. Each side fires that
                                        // direction and its opposite.
                                        int angle = enemyDir[enemy] - 15;
                                        spawnShot(1, enemyX[enemy] - 25, enemyY[enemy], cosTable[angle * 2 + 13] * 6, sinTable[angle * 2 + 13] * 6);
                                        spawnShot(1, enemyX[enemy] - 25, enemyY[enemy], cosTable[angle * 2 + 13] * -6, sinTable[angle * 2 + 13] * -6);
                                        spawnShot(1, enemyX[enemy] + 25, enemyY[enemy], cosTable[angle * 2 + 13] * 6, sinTable[angle * 2 + 13] * 6);
                                        spawnShot(1, enemyX[enemy] + 25, enemyY[enemy], cosTable[angle * 2 + 13] * -6, sinTable[angle * 2 + 13] * -6);
                                    } else if(enemyDir[enemy] == 40) {
                                        enemyDir[enemy] = 0;
                                    }
                                    break;
                                case 6:
                                    // Type 6 climbs diagonally, to the right in state 0 and to the
                                    // left in state 1, and frees its slot once it is 30 pixels
                                    // past the side edge.
                                    if(enemyDir[enemy] == 0) {
                                        enemyX[enemy] += 2;
                                        enemyY[enemy] -= 2;
                                        if(enemyX[enemy] > screenWidth + 30) {
                                            enemyType[enemy] = 0;
                                        }
                                    } else if(enemyDir[enemy] == 1) {
                                        enemyX[enemy] -= 2;
                                        enemyY[enemy] -= 2;
                                        if(enemyX[enemy] < -30) {
                                            enemyType[enemy] = 0;
                                        }
                                    }

                                    if(enemyX[enemy] < -30 || enemyY[enemy] > screenWidth + 40) {
                                        enemyTimer[enemy] = 0;
                                    }

                                    // Every 24 frames it fires a ten-shot double fan, plus five
                                    // slower shots while it is in the top third of the screen.
                                    ++enemyTimer[enemy];
                                    if(enemyTimer[enemy] >= 24) {
                                        enemyTimer[enemy] = 0;
                                        spawnShot(5, enemyX[enemy], enemyY[enemy], -96, 116);
                                        spawnShot(5, enemyX[enemy], enemyY[enemy], -48, 112);
                                        spawnShot(5, enemyX[enemy], enemyY[enemy], 0, 120);
                                        spawnShot(5, enemyX[enemy], enemyY[enemy], 48, 116);
                                        spawnShot(5, enemyX[enemy], enemyY[enemy], 96, 112);
                                        spawnShot(5, enemyX[enemy], enemyY[enemy], -48, 64);
                                        spawnShot(5, enemyX[enemy], enemyY[enemy], -24, 72);
                                        spawnShot(5, enemyX[enemy], enemyY[enemy], 0, 80);
                                        spawnShot(5, enemyX[enemy], enemyY[enemy], 24, 72);
                                        spawnShot(5, enemyX[enemy], enemyY[enemy], 48, 64);
                                        if(enemyY[enemy] < screenHeight / 3) {
                                            spawnShot(5, enemyX[enemy], enemyY[enemy], -24, 32);
                                            spawnShot(5, enemyX[enemy], enemyY[enemy], -12, 36);
                                            spawnShot(5, enemyX[enemy], enemyY[enemy], 0, 40);
                                            spawnShot(5, enemyX[enemy], enemyY[enemy], 12, 36);
                                            spawnShot(5, enemyX[enemy], enemyY[enemy], 24, 32);
                                        }
                                    }
                                    break;
                                case 7:
                                    // Type 7 descends until it is half its height below the top,
                                    // and then enemyTimer runs from -50. It fires a downward fan
                                    // at -46 to -31, paired shots at -10 and -5, and a second fan
                                    // at 10 to 25, and at 60 it starts descending again.
                                    if(enemyDir[enemy] == 0) {
                                        enemyY[enemy] += 2;
                                        if(enemyY[enemy] >= enemyHeight[enemy] / 2) {
                                            enemyDir[enemy] = 1;
                                            enemyTimer[enemy] = -50;
                                        }
                                    } else if(enemyDir[enemy] == 1) {
                                        ++enemyTimer[enemy];
                                        if(enemyTimer[enemy] >= -46 && enemyTimer[enemy] < -30) {
                                            // angle 0 to 15 reads indices 16 to 31, the downward
                                            // half turn. An enemy on the right half mirrors the x
                                            // component.
                                            int angle = enemyTimer[enemy] + 46;
                                            if(enemyX[enemy] < screenWidth / 2) {
                                                spawnShot(2, enemyX[enemy], enemyY[enemy], cosTable[angle + 16] * 4, sinTable[angle + 16] * 4);
                                            } else {
                                                spawnShot(2, enemyX[enemy], enemyY[enemy], -cosTable[angle + 16] * 4, sinTable[angle + 16] * 4);
                                            }
                                        } else if(enemyTimer[enemy] >= -10 && enemyTimer[enemy] < 0) {
                                            if(enemyTimer[enemy] % 5 == 0) {
                                                spawnShot(4, enemyX[enemy] - 15, enemyY[enemy] + 24, 0, 60);
                                                spawnShot(4, enemyX[enemy] + 15, enemyY[enemy] + 24, 0, 60);
                                            }
                                        } else if(enemyTimer[enemy] >= 10 && enemyTimer[enemy] < 26) {
                                            int angle = enemyTimer[enemy] - 10;
                                            if(enemyX[enemy] < screenWidth / 2) {
                                                spawnShot(2, enemyX[enemy], enemyY[enemy], cosTable[angle + 16] * 4, sinTable[angle + 16] * 4);
                                            } else {
                                                spawnShot(2, enemyX[enemy], enemyY[enemy], -cosTable[angle + 16] * 4, sinTable[angle + 16] * 4);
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

                                    // At exactly 20 pixels above the bottom edge, it fires a fan
                                    // over the upper half turn from each of two points, 8 shots
                                    // from each.
                                    if(enemyY[enemy] == screenHeight - 20) {
                                        for(int angle = 0; angle < 16; angle += 2) {
                                            spawnShot(2, enemyX[enemy] - 10, enemyY[enemy], cosTable[angle] * 4, sinTable[angle] * 4);
                                            spawnShot(2, enemyX[enemy] + 10, enemyY[enemy], cosTable[angle] * 4, sinTable[angle] * 4);
                                        }
                                    }

                                    if(enemyY[enemy] >= screenHeight + 16) {
                                        clearEnemy(enemy);
                                    }
                                    break;
                                default:
                                    // Any other type falls 6 pixels per frame until it leaves the
                                    // bottom.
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
                        for(int target = 0; target < 5; ++target) {
                            // Touching a live boss or enemy costs 1 energy, and the cooldown set
                            // by damagePlayer limits how often that lands.
                            if(bossType[target] != 0 && bossAlive[target] && Math.abs(playerX - bossX[target]) <= bossWidth[target] / 2 && Math.abs(playerY - bossY[target]) <= bossHeight[target] / 2) {
                                damagePlayer(1);
                            }
                        }
                    } else {
                        for(int target = 0; target < 20; ++target) {
                            if(enemyType[target] != 0 && enemyAlive[target] && Math.abs(playerX - enemyX[target]) <= enemyWidth[target] / 2 && Math.abs(playerY - enemyY[target]) <= enemyHeight[target] / 2) {
                                damagePlayer(1);
                            }
                        }
                    }

                    // Half hitbox sizes per enemy shot type
                    int[] hitHalfWidths = new int[]{5, 7, 4, 6, 2, 4, 6, 4, 8, 4, 4, 6, 4, 4, 5, 5, 7, 7, 3, 11, 19};
                    int[] hitHalfHeights = new int[]{3, 7, 4, 21, 6, 4, 6, 4, 8, 4, 4, 6, 15, 24, 8, 8, 9, 9, 5, 13, 10};

                    // A shot hits when its box, in whole pixels after dividing by 10, overlaps the
                    // 8 by 8 box around the ship. Every type except the type 8 explosion is
                    // removed on contact. Both tables need an entry for every shot type in use, 0
                    // to 20.
                    for(int shot = 0; shot < 100; ++shot) {
                        if(shotActive[shot] && playing && shotX[shot] / 10 - hitHalfWidths[shotType[shot]] < playerX + 4 && shotX[shot] / 10 + hitHalfWidths[shotType[shot]] > playerX - 4 && shotY[shot] / 10 - hitHalfHeights[shotType[shot]] < playerY + 4 && shotY[shot] / 10 + hitHalfHeights[shotType[shot]] > playerY - 4) {
                            if(shotType[shot] != 8) {
                                shotActive[shot] = false;
                            }

                            damagePlayer(1);
                        }
                    }
                }

                switch(battleStage) {
                    case 0:
                        // One script step every 10 frames. scriptTimer starts at 0, so the first
                        // step runs on the first frame of the level.
                        --scriptTimer;
                        if(scriptTimer <= 0) {
                            playScriptStep();
                            scriptTimer = 10;
                        }
                        break;
                    case 1:
                        // Stage 1 waits 20 frames and then sets up the boss stage. blinkTick is
                        // used as that frame count.
                        ++blinkTick;
                        if(blinkTick >= 20) {
                            battleStage = 2;
                            setupBoss(levelNumber);
                        }
                        break;
                    default:
                        break;
                }

                // The out-of-play countdown takes priority over a boss kill. With gameOver
                // set, screen 12 is never reached from here.
                if(gameOver) {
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

    // Plays one step of the current level's wave script; 0 means nothing spawns on that step.
    public final void playScriptStep() {
        // Each array holds one entry per step, read at scriptStep. Nonzero entries are wave
        // numbers for spawnWave. With a step every 10 frames, the 1 at index 3 spawns its wave 30
        // frames after the first step.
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
        // levelNumber must be 1 to 5, or pattern stays null and this throws. scriptStep must also
        // be below pattern.length, so a call after the script has ended throws unless scriptStep is
        // reset first.
        spawnWave(pattern[scriptStep]);
        // After the last entry has run, the level moves on to the boss warning.
        scriptStep++;
        if (scriptStep >= pattern.length) {
            battleStage = 1;
            // Only the enemyAlive flags are cleared. enemyType is left as is, so these slots
            // still count as taken for spawnEnemy.
            for (int i = 0; i < MAX_ENEMY; i++) {
                enemyAlive[i] = false;
            }
        }
    }

    /**
     * Advances levelNumber, wrapping from 4 back to 1, and then resets the per-level state with
     * resetPlayer. Stats, energy, bombs and experience carry over.
     */
    public final void nextStage() {
        levelNumber++;
        if (levelNumber > 4) {
            levelNumber = 1;
        }
        resetPlayer();
    }

    /**
     * spawnEnemy treats enemyType == 0 as a free slot and overwrites every other per-slot value
     * when it reuses the slot.
     */
    public final void clearEnemy(int slot) {
        enemyType[slot] = 0;
    }

    /**
     * Applies a hit to the ship. Hits are ignored while the ship is out of play or during
     * cooldown, and some are dodged. A survived hit grants 4 frames of cooldown. The hit that
     * empties energy takes the ship out of play, stores its position for the explosion, resets the
     * loadout and puts the ship back at the start point.
     */
    public final void damagePlayer(int damage) {
        if (!playing) {
            return;
        }
        if (cooldown > 0) {
            return;
        }
        // Random chance to dodge the hit.
        if (random.nextInt() % dodgeOdds == 0) {
            // Reached when nextInt() % dodgeOdds is 0. That remainder lies between -(dodgeOdds -
            // 1) and dodgeOdds - 1 and is 0 about once in dodgeOdds draws, so roughly 1 in 12 at
            // the start. The message then shows for 5 repaints.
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
        fireMode = 0;
        kills = 0;
        attackPattern = 0;
        // Matches the reset that updateFrame's out-of-play block applies later.
        if (attributePoints < 50) {
            attributePoints = 1;
        }
        bombActive = false;
        deathX = playerX;
        deathY = playerY;
        orbCount = 1;
        chargeTimer = 0;
        // The ship moves to the start point at once, while paint draws the explosion at deathX and
        // deathY.
        playerX = screenWidth / 2;
        playerY = screenHeight * 4 / 5;
    }

    // Takes the first free slot; does nothing when the pool is full.
    public final void spawnPellet(int phase, int velX, int velY, int x,
            int y) {
        // Pellet positions are whole pixels, unlike those of spawnShot. The arguments are the
        // phase, the two velocities and then the position.
        for (int slot = 0; slot < MAX_SHOT; slot++) {
            if (pelletActive[slot]) {
                continue;
            }
            pelletActive[slot] = true;
            pelletPhase[slot] = phase;
            pelletX[slot] = x;
            pelletY[slot] = y;
            pelletHitFrame[slot] = 0;
            if (phase > 0) {
                // The remainder lies in -24..24, so the start count is 0..24. When phase is 0 or
                // less, pelletPhaseCount keeps whatever the slot held before.
                pelletPhaseCount[slot] = Math.abs(random.nextInt() % 25);
            }
            pelletVelX[slot] = velX;
            pelletVelY[slot] = velY;
            break;
        }
    }

    /**
     * Puts a falling item into the first free slot of the pool. If every slot is taken, the item
     * is dropped. paint then moves it down 2 pixels per repaint and applies it on contact.
     */
    public final void spawnItem(int type, int x, int y) {
        for (int slot = 0; slot < MAX_ITEM; slot++) {
            if (itemActive[slot]) {
                continue;
            }
            itemActive[slot] = true;
            // Keep the item inside the screen edges.
            if (x < WALL / 8) {
                x = WALL / 8;
            }
            if (x > screenWidth - WALL / 8) {
                x = screenWidth - WALL / 8;
            }
            // For example, an enemy killed at x -10 drops its item at x 7.
            itemPosX[slot] = x;
            itemPosY[slot] = y;
            itemType[slot] = type;
            break;
        }
    }

    /**
     * Starts an enemy shot in the first free of the 100 slots, or drops it if all are taken. x and
     * y are whole pixels and are stored times 10, while the velocities are already in tenths per
     * frame. spawnShot(0, 50, 20, 0, 40) starts at 500, 200 and falls 4 pixels per frame.
     */
    public final void spawnShot(int type, int x, int y, int velX, int velY) {
        for (int slot = 0; slot < MAX_SHOT; slot++) {
            if (shotActive[slot]) {
                continue;
            }
            shotActive[slot] = true;
            shotType[slot] = type;
            shotX[slot] = x * 10;
            shotY[slot] = y * 10;
            shotVelX[slot] = velX;
            shotVelY[slot] = velY;
            // shotAge restarts at 0. Types 8, 10, 11 and 20 time themselves with it.
            shotAge[slot] = 0;
            break;
        }
    }

    /**
     * Places one formation for a wave number taken from the script. The fourth argument of
     * spawnEnemy is the item dropped on death, passed as the ENEMY_WING constants, which stand for
     * item types 1 to 3. Enemies in a line spawn 24 pixels apart off-screen, so they enter one
     * after another. Unknown wave numbers spawn nothing.
     */
    public final void spawnWave(int wave) {
        switch (wave) {
            case 1:
                // Four type 1 enemies from beyond the top-right corner. Only the last one drops
                // item 1.
                spawnEnemy(ENEMY_WING1, screenWidth + 24, -24, 0);
                spawnEnemy(ENEMY_WING1, screenWidth + 48, -48, 0);
                spawnEnemy(ENEMY_WING1, screenWidth + 72, -72, 0);
                spawnEnemy(ENEMY_WING1, screenWidth + 96, -96, ENEMY_WING1);
                break;
            case 2:
                spawnEnemy(ENEMY_WING1, -24, -24, 0);
                spawnEnemy(ENEMY_WING1, -48, -48, 0);
                spawnEnemy(ENEMY_WING1, -72, -72, 0);
                spawnEnemy(ENEMY_WING1, -96, -96, ENEMY_WING2);
                break;
            case 3:
                spawnEnemy(ENEMY_WING1, screenWidth + 24, -24, 0);
                spawnEnemy(ENEMY_WING1, screenWidth + 48, -48, 0);
                spawnEnemy(ENEMY_WING1, screenWidth + 72, -72, 0);
                spawnEnemy(ENEMY_WING1, screenWidth + 96, -96, 0);
                spawnEnemy(ENEMY_WING1, -24, -24, 0);
                spawnEnemy(ENEMY_WING1, -48, -48, 0);
                spawnEnemy(ENEMY_WING1, -72, -72, 0);
                spawnEnemy(ENEMY_WING1, -96, -96, 0);
                break;
            case 4:
                spawnEnemy(ENEMY_WING1, screenWidth - 24, -24, 0);
                spawnEnemy(ENEMY_WING1, screenWidth - 48, -48, 0);
                spawnEnemy(ENEMY_WING1, screenWidth - 72, -72, 0);
                spawnEnemy(ENEMY_WING1, 24, -24, 0);
                spawnEnemy(ENEMY_WING1, 48, -48, 0);
                spawnEnemy(ENEMY_WING1, 72, -72, ENEMY_WING1);
                break;
            case 5:
                spawnEnemy(ENEMY_WING1, screenWidth - 72, -24, 0);
                spawnEnemy(ENEMY_WING1, screenWidth - 48, -48, 0);
                spawnEnemy(ENEMY_WING1, screenWidth - 24, -72, 0);
                spawnEnemy(ENEMY_WING1, 24, -72, 0);
                spawnEnemy(ENEMY_WING1, 48, -48, 0);
                spawnEnemy(ENEMY_WING1, 72, -24, ENEMY_WING2);
                break;
            case 6:
                // A single type 2 enemy enters at the top centre and drops item 1.
                spawnEnemy(ENEMY_WING2, screenWidth / 2, -60, ENEMY_WING1);
                break;
            case 7:
                spawnEnemy(ENEMY_WING4, screenWidth / 2 - 32, -8, 0);
                spawnEnemy(ENEMY_WING4, screenWidth / 2 + 32, -8, 0);
                break;
            case 8:
                spawnEnemy(ENEMY_WING4, screenWidth / 2 - 48, -8, 0);
                spawnEnemy(ENEMY_WING4, screenWidth / 2 + 48, -8, 0);
                break;
            case 9:
                spawnEnemy(ENEMY_WING3, screenWidth / 2, -60, 0);
                spawnEnemy(ENEMY_WING3, -20, 20, 0);
                spawnEnemy(ENEMY_WING3, screenWidth + 20, 20, 0);
                spawnEnemy(ENEMY_WING3, -40, 20, 0);
                spawnEnemy(ENEMY_WING3, screenWidth + 40, 20, 0);
                spawnEnemy(ENEMY_WING3, -60, 20, 0);
                spawnEnemy(ENEMY_WING3, screenWidth + 60, 20, ENEMY_WING3);
                break;
            case 10:
                spawnEnemy(ENEMY_WING3, -20, 42, 0);
                spawnEnemy(ENEMY_WING3, screenWidth + 20, 42, 0);
                spawnEnemy(ENEMY_WING3, -40, 42, 0);
                spawnEnemy(ENEMY_WING3, screenWidth + 40, 42, 0);
                spawnEnemy(ENEMY_WING3, -60, 42, 0);
                spawnEnemy(ENEMY_WING3, screenWidth + 60, 42, ENEMY_WING2);
                break;
            case 11:
                spawnEnemy(ENEMY_WING3, -20, 48, 0);
                spawnEnemy(ENEMY_WING3, screenWidth + 20, 48, 0);
                spawnEnemy(ENEMY_WING3, -40, 32, 0);
                spawnEnemy(ENEMY_WING3, screenWidth + 40, 32, 0);
                spawnEnemy(ENEMY_WING3, -60, 16, 0);
                spawnEnemy(ENEMY_WING3, screenWidth + 60, 16, 0);
                break;
            case 12:
                spawnEnemy(ENEMY_WING3, -16, 16, 0);
                spawnEnemy(ENEMY_WING3, screenWidth + 16, 16, 0);
                spawnEnemy(ENEMY_WING3, -32, 32, 0);
                spawnEnemy(ENEMY_WING3, screenWidth + 32, 32, 0);
                spawnEnemy(ENEMY_WING3, -48, 48, 0);
                spawnEnemy(ENEMY_WING3, screenWidth + 48, 48, 0);
                break;
            case 13:
                // ENEMY_WING4 + 1 is type 5, ENEMY_WING4 + ENEMY_WING2 is type 6, and ENEMY_WING4
                // + ENEMY_WING3 is type 7.
                spawnEnemy(ENEMY_WING4 + 1, screenWidth / 2, -8,
                        ENEMY_WING1);
                break;
            case 14:
                spawnEnemy(ENEMY_WING4 + 1, screenWidth / 2 - 32, -8,
                        0);
                spawnEnemy(ENEMY_WING4 + 1, screenWidth / 2 + 32, -8,
                        0);
                break;
            case 15:
                spawnEnemy(ENEMY_WING4 + 1, screenWidth / 2, -8,
                        ENEMY_WING2);
                spawnEnemy(ENEMY_WING4 + 1, screenWidth / 2 - 48, -8,
                        0);
                spawnEnemy(ENEMY_WING4 + 1, screenWidth / 2 + 48, -8,
                        0);
                break;
            case 16:
                // Type 6 enters at a lower corner and climbs diagonally across the screen.
                spawnEnemy(ENEMY_WING4 + ENEMY_WING2, -30, screenHeight - 30,
                        ENEMY_WING1);
                break;
            case 17:
                spawnEnemy(ENEMY_WING4 + ENEMY_WING2, screenWidth + 30,
                        screenHeight - 30, ENEMY_WING1);
                break;
            case 18:
                spawnEnemy(ENEMY_WING4 + ENEMY_WING3, screenWidth / 2,
                        -32, ENEMY_WING1);
                break;
            case 19:
                // Case 19 ends without a break and falls into the empty default.
                spawnEnemy(ENEMY_WING4 + ENEMY_WING3,
                        screenWidth / 2 - 48, -32, ENEMY_WING1);
                spawnEnemy(ENEMY_WING4 + ENEMY_WING3,
                        screenWidth / 2 + 48, -32, ENEMY_WING1);
            default:
                break;
        }
    }

    /**
     * Fills the first free enemy slot from per-type tables indexed by type, so type must stay
     * between 0 and 7. Hit points grow with the level: type 2 on level 3 has 15 + 2 * 3 = 21, and
     * type 7 on level 4 has 80 + 3 * 20 = 140. If all 20 slots are taken, the enemy is not
     * spawned.
     */
    public final void spawnEnemy(int type, int x, int y, int drop) {
        int width[] = {
            0, 18, 66, 28, 28, 60, 22, 38
        };
        int height[] = {
            0, 15, 46, 26, 26, 30, 20, 32
        };
        int score[] = {
            0, 1, 1, 1, 1, 2, 2, 5
        };
        int hp[] = {
            0, 1 + (levelNumber - 1), 15 + (levelNumber - 1) * ENEMY_WING2_HP_STEP, 1 + (levelNumber - 1), 4 + (levelNumber - 1) * 2, 30 + (levelNumber - 1) * 6, 20 + (levelNumber - 1) * 10, 80 + (levelNumber - 1) * 20
        };
        for (int slot = 0; slot < MAX_ENEMY; slot++) {
            if (enemyType[slot] != 0) {
                continue;
            }
            // enemiesSpawned counts only enemies that actually got a slot. A spawn dropped for lack
            // of room leaves it unchanged.
            enemiesSpawned++;
            enemyType[slot] = type;
            enemyAlive[slot] = true;
            enemyDeathFrame[slot] = 0;
            enemyWidth[slot] = width[type];
            enemyHeight[slot] = height[type];
            enemyDir[slot] = 0;
            enemyTimer[slot] = 0;
            enemyScore[slot] = score[type];
            enemyX[slot] = x;
            enemyY[slot] = y;
            enemyHp[slot] = hp[type];
            // drop is the item type spawned when the enemy dies, or 0 for none.
            enemyDrop[slot] = drop;
            // Initial direction depends on the side the enemy enters from.
            switch (type) {
                case ENEMY_WING1:
                    // An entry at exactly x = 0 or x = screenWidth counts as on screen and gets
                    // direction 20.
                    if (enemyX[slot] < 0) {
                        enemyDir[slot] = 10;
                    } else if (enemyX[slot] > screenWidth) {
                        enemyDir[slot] = 0;
                    } else {
                        enemyDir[slot] = 20;
                    }
                    break;
                // A type 3 enemy on the left half starts moving right (1), and otherwise it moves
                // left (0).
                case ENEMY_WING3:
                    if (enemyX[slot] <= screenWidth / 2) {
                        enemyDir[slot] = ENEMY_WING1;
                    } else {
                        enemyDir[slot] = 0;
                    }
                    break;
                // Type 6 uses the opposite codes. On the left half, 0 makes it climb to the right,
                // and on the right half, 1 makes it climb to the left.
                case 6:
                    if (enemyX[slot] <= screenWidth / 2) {
                        enemyDir[slot] = 0;
                    } else {
                        enemyDir[slot] = ENEMY_WING1;
                    }
                    break;
            }
            break;
        }
    }

  // Sets up the boss wave for the given stage (1..5)
  public final void setupBoss(int stage)
  {
    // Both tables are indexed by stage, so stage must be 0..5. Stage 2 gives slot 0 a bossScore
    // of 20 and slots 1..4 a bossScore of 10.
    int[] scoreTable = { 0, 10, 20, 30, 40, 50 };
    int[] escortScoreTable = { 0, 5, 10, 15, 20, 25 };
    // Every slot is emptied first, so no part of a previous boss remains.
    for (int i = 0; i < 5; i++)
    {
      bossAlive[i] = false;
      bossType[i] = 0;
      bossX[i] = 0;
      bossY[i] = 0;
      bossWidth[i] = 0;
      bossHeight[i] = 0;
      bossHp[i] = 0;
      bossMoveMode[i] = 0;
      bossFrame[i] = 0;
      bossShot[i] = 0;
      bossTarget[i] = 0;
      bossScore[i] = 0;
    }
    // Slot 0 scores from scoreTable and slots 1 to 4 from escortScoreTable.
    bossScore[0] = scoreTable[stage];
    int i = 1;
    while (i < 5)
    {
      bossScore[i] = escortScoreTable[stage];
      i++;
    }
    // Each stage places the body at the top centre, above the screen, and two parts at fixed
    // offsets, which updateFrame then reapplies in every frame. Stage 5 has no parts.
    switch (stage)
    {
    case 1: 
      bossAlive[0] = true;
      bossType[0] = 1;
      bossX[0] = (screenWidth / 2);
      bossY[0] = -72;
      bossWidth[0] = 42;
      bossHeight[0] = 59;
      bossHp[0] = 400;
      bossMoveMode[0] = 0;
      bossFrame[0] = 0;
      for (int j = 1; j <= 2; j++)
      {
        bossAlive[j] = true;
        bossType[j] = 1;
        bossWidth[j] = 19;
        bossHeight[j] = 58;
        bossHp[j] = 150;
        bossMoveMode[j] = 0;
        bossFrame[j] = 0;
      }
      bossX[1] = (bossX[0] - 27);
      bossY[1] = (bossY[0] + 6);
      bossX[2] = (bossX[0] + 27);
      bossY[2] = (bossY[0] + 6);
      break;
    case 2: 
      bossAlive[0] = true;
      bossType[0] = 2;
      bossX[0] = (screenWidth / 2);
      bossY[0] = -72;
      bossWidth[0] = 48;
      bossHeight[0] = 54;
      bossHp[0] = 600;
      bossMoveMode[0] = 0;
      bossFrame[0] = 0;
      for (int j = 1; j <= 2; j++)
      {
        bossAlive[j] = true;
        bossType[j] = 2;
        bossWidth[j] = 23;
        bossHeight[j] = 45;
        bossHp[j] = 150;
        bossMoveMode[j] = 0;
        bossFrame[j] = 0;
      }
      bossX[1] = (bossX[0] - 25);
      bossY[1] = (bossY[0] - 6);
      bossX[2] = (bossX[0] + 25);
      bossY[2] = (bossY[0] - 6);
      break;
    case 3: 
      bossAlive[0] = true;
      bossType[0] = 3;
      bossX[0] = (screenWidth / 2);
      bossY[0] = -72;
      bossWidth[0] = 22;
      bossHeight[0] = 45;
      bossHp[0] = 800;
      bossMoveMode[0] = 0;
      bossFrame[0] = 0;
      for (int j = 1; j <= 2; j++)
      {
        bossAlive[j] = true;
        bossType[j] = 3;
        bossWidth[j] = 28;
        bossHeight[j] = 56;
        bossHp[j] = 200;
        bossMoveMode[j] = 0;
        bossFrame[j] = 0;
      }
      bossX[1] = (bossX[0] - 21);
      bossY[1] = (bossY[0] + 7);
      bossX[2] = (bossX[0] + 21);
      bossY[2] = (bossY[0] + 7);
      break;
    case 4: 
      bossAlive[0] = true;
      bossType[0] = 4;
      bossX[0] = (screenWidth / 2);
      bossY[0] = -72;
      bossWidth[0] = 110;
      bossHeight[0] = 37;
      bossHp[0] = 2000;
      bossMoveMode[0] = 0;
      bossFrame[0] = 0;
      for (int j = 1; j <= 2; j++)
      {
        bossAlive[j] = true;
        bossType[j] = 4;
        bossWidth[j] = 39;
        bossHeight[j] = 31;
        bossHp[j] = 400;
        bossMoveMode[j] = 0;
        bossFrame[j] = 0;
      }
      bossX[1] = (bossX[0] - 39);
      bossY[1] = (bossY[0] + 31);
      bossX[2] = (bossX[0] + 39);
      bossY[2] = (bossY[0] + 31);
      break;
    case 5: 
      bossAlive[0] = true;
      bossType[0] = 5;
      bossX[0] = (screenWidth / 2);
      bossY[0] = -27;
      bossWidth[0] = 40;
      bossHeight[0] = 40;
      bossHp[0] = 1200;
      bossMoveMode[0] = 0;
      bossFrame[0] = 0;
    }
    // bossFullHp comes from slot 0 only. Stage 1 gives 400, so its half-health change comes at
    // 200.
    bossFullHp = bossHp[0];
  }
  
  /**
   * Turns the recorded key state into actions once per tick, including while paused. An action
   * press or a back press is handled alone and ends the call. Attack, bomb, up and down can all
   * act in the same call, followed by the held movement keys on the play screen.
   */
  public final void handleInput()
  {
    // Paused with no back press, so nothing else may act until the game is resumed.
    if ((paused) && (!backPressed)) {
      return;
    }
    if (actionPressed)
    {
      switch (screenState)
      {
      case 2: 
        setScreen(3);
        break;
      // On screen 12, the bonus is added and play goes on with the next level, or with screen 13
      // after level 4.
      case 12: 
        bonusScore += 100 - bonus;
        if (levelNumber >= 4) {
          setScreen(13);
        } else {
          nextStage();
          setScreen(7);
        }
        break;
      case 6: 
        setScreen(7);
        break;
      case 13: 
        setScreen(3);
        break;
      case 14: 
        setScreen(3);
        break;
      case 4: 
        // On the settings screen, action toggles option 0, the music.
        if (musicOn[0]) {
          musicOn[0] = false;
        } else {
          musicOn[0] = true;
        }
        actionPressed = false;
        break;
      case 3: 
        switch (menuIndex)
        {
        // Main menu rows: 0 new game, 1 settings, 2 help, 3 exit.
        case 0: 
          newGame();
          setScreen(7);
          
          break;
        case 1: 
          setScreen(4);
          
          break;
        case 2: 
          // returnScreen makes the back key leave the help pages to the main menu.
          returnScreen = 3;
          setScreen(10);
          helpPage = 0;
          break;
        case 3: 
          try
          {
            midlet.notifyDestroyed();
          }
          catch (Exception ex) {}
        }
        break;
      case 8: 
        // Action during play opens the in-game menu, or cycles selectedIndex while the stats
        // screen is open.
        if (!statsShown)
        {
          setScreen(9);
        }
        else
        {
          // On the stats screen, action cycles selectedIndex through 0, 1, 2.
          selectedIndex += 1;
          if (selectedIndex > 2) {
            selectedIndex = 0;
          }
        }
        break;
      case 9: 
        // In-game menu rows: 0 resume, 1 help, 2 settings, and 3 quit to the main menu, which also
        // takes the ship out of play.
        switch (menuIndex)
        {
        case 0: 
          setScreen(8);
          break;
        case 1: 
          returnScreen = 9;
          setScreen(10);
          
          break;
        case 2: 
          setScreen(4);
          break;
        case 3: 
          setScreen(3);
          playing = false;
          
          break;
        }
        actionPressed = false;
        
        break;
      }
      actionPressed = false;
      return;
    }
    if (backPressed)
    {
      switch (screenState)
      {
      case 10: 
        // The help pages return to whichever menu opened them.
        setScreen(returnScreen);
        break;
      case 2: 
      case 3: 
        try
        {
          midlet.notifyDestroyed();
        }
        catch (Exception ex) {}
        break;
      case 4: 
        // The settings return to the in-game menu while a game is in play, and to the main menu
        // otherwise.
        if (playing) {
          setScreen(9);
        } else {
          setScreen(3);
        }
        break;
      case 5: 
        setScreen(3);
        break;
      case 8: 
        // Back during play toggles pause. keyPressed lets -7 through while paused, so the game can
        // be resumed.
        if (paused) {
          paused = false;
        } else {
          paused = true;
        }
        break;
      }
      backPressed = false;
      return;
    }
    if (attackPressed)
    {
      switch (screenState)
      {
      case 4: 
        if (musicOn[0]) {
          musicOn[0] = false;
        } else {
          musicOn[0] = true;
        }
        attackPressed = false;
        break;
      case 8: 
        if (!playing) {
          break;
        }
        if (statsShown)
        {
          // statRow picks the stat. Stats 0..3 go up to 100 and cost attributePoints; stats 4..6 go
          // up to 3 and cost skillPoints.
          if ((statValues[statRow] < 100) && (statRow < 4) && (attributePoints > 0))
          {
            statValues[statRow] += 1;
            attributePoints -= 1;
          }
          else if ((statValues[statRow] < 3) && (statRow >= 4))
          {
            if (skillPoints > 0)
            {
              statValues[statRow] += 1;
              skillPoints -= 1;
            }
          }
          // one point per press, not per tick the key is held
          attackPressed = false;
        }
        else if ((attackPressed) && (bombActive == false) && (orbsFlying == false))
        {
          // Each tick the key stays held adds 1 to chargeTimer, and fireMode 2 stops auto-fire
          // while charging. The release is handled in updateFrame.
          chargeTimer += 1;
          if (fireMode != 2) {
            fireMode = 2;
          }
        }
        break;
      }
    }
    if ((bombPressed) && (screenState == 8))
    {
      // A bomb costs 10 of bombCount and fires only when no bomb is running. startBomb sets
      // bombActive, which blocks a second bomb until it is cleared.
      if ((bombCount >= 10) && (bombActive == false) && (!paused) && (!statsShown))
      {
        // The bomb key always starts pattern 1, the countdown burst.
        bombPattern = 1;
        bombCount -= 10;
        startBomb();
      }
      bombPressed = false;
    }
    if (upPressed)
    {
      switch (screenState)
      {
      case 3: 
        // The main menu wraps from row 0 to row 3.
        if (menuIndex > 0) {
          menuIndex -= 1;
        } else {
          menuIndex = 3;
        }
        break;
      case 4: 
      case 9: 
        if (menuIndex > 0) {
          menuIndex -= 1;
        } else if (screenState == 9) {
          menuIndex = 3;
        }
        break;
      case 8: 
        if (statsShown)
        {
          // statRow wraps over 0..6, matching the seven statValues entries.
          statRow -= 1;
          if (statRow < 0) {
            statRow = 6;
          }
          upPressed = false;
        }
        break;
      case 10: 
        // The help pages stop at 0 and 4 instead of wrapping.
        if (helpPage > 0) {
          helpPage -= 1;
        }
        break;
      }
      upPressed = false;
    }
    if (downPressed)
    {
      switch (screenState)
      {
      case 3: 
        // Down wraps on the main menu and the in-game menu but stops at row 2 on the settings
        // screen.
        if (menuIndex < 3) {
          menuIndex += 1;
        } else {
          menuIndex = 0;
        }
        break;
      case 4: 
        if (menuIndex < 2) {
          menuIndex += 1;
        }
        break;
      case 9: 
        if (menuIndex < 3) {
          menuIndex += 1;
        } else {
          menuIndex = 0;
        }
        break;
      case 8: 
        if (statsShown)
        {
          statRow += 1;
          if (statRow == 7) {
            statRow = 0;
          }
          upPressed = false;
        }
        break;
      case 10: 
        if (helpPage < 4) {
          helpPage += 1;
        }
        break;
      }
      downPressed = false;
    }
    // Held keys act on every tick. On screen 6, keys 4 and 6 pick row 0 or 1. On the play screen
    // the diagonal keys 1, 3, 7 and 9 take priority over the straight ones, and straight keys can
    // combine.
    switch (screenState)
    {
    case 6: 
      if (0 != (keyFlags & 0x100000)) {
        menuIndex = 0;
      }
      if (0 != (keyFlags & 0x400000)) {
        menuIndex = 1;
      }
      break;
    case 8: 
      if (playing)
      {
        // facing returns to 2 unless left or right is held on this tick.
        facing = 2;
        // Bit 0x20000 is key 1, up-left. 0x80000 is key 3, up-right. 0x800000 is key 7, down-left.
        // 0x2000000 is key 9, down-right.
        if (0 != (keyFlags & 0x20000))
        {
          moveHorizontal(-1);
          moveVertical(-1);
        }
        else if (0 != (keyFlags & 0x80000))
        {
          moveHorizontal(1);
          moveVertical(-1);
        }
        else if (0 != (keyFlags & 0x800000))
        {
          moveHorizontal(-1);
          moveVertical(1);
        }
        else if (0 != (keyFlags & 0x2000000))
        {
          moveHorizontal(1);
          moveVertical(1);
        }
        else
        {
          // Straight moves: 0x40000 is up, 0x100000 left, 0x400000 right and 0x1000000 down.
          if (0 != (keyFlags & 0x40000)) {
            moveVertical(-1);
          }
          if (0 != (keyFlags & 0x100000))
          {
            moveHorizontal(-1);
            facing = 1;
          }
          if (0 != (keyFlags & 0x400000))
          {
            moveHorizontal(1);
            facing = 3;
          }
          if (0 != (keyFlags & 0x1000000)) {
            moveVertical(1);
          }
        }
      }
      // Keeps the ship 8 pixels from each side, no higher than the top and at least 20 pixels
      // above the bottom. This clamp runs even while the ship is out of play.
      if (playerX < 8) {
        playerX = 8;
      }
      if (playerX > screenWidth - 8) {
        playerX = (screenWidth - 8);
      }
      if (playerY < 0) {
        playerY = 0;
      }
      if (playerY > screenHeight - 20)
      {
        playerY =  (screenHeight - 20);
        break;
      }
      break;
    }
  }
  
  /**
   * Starts a bomb effect of type bombPattern. bombActive stays true until other code clears it.
   */
  private void startBomb()
  {
    // A bomb cancels any orb launch.
    orbsFlying = false;
    bombActive = true;
    bombTimer = 0;
    // The column speed restarts at 5 pixels per frame.
    columnSpeed = 5;
    switch (bombPattern)
    {
    // Pattern 0 starts both columns at the centre, and paint then moves them apart.
    case 0: 
      message = ("双龙出海");
      messageTimer = 10; 
      leftX = (screenWidth / 2);
      rightX =  (screenWidth / 2);
      break;
    case 1: 
      message = ("");
      messageTimer = 10; 
      
      break;
    case 2: 
      message = ("流星火雨");
      messageTimer = 10; 
      bombTimer = 0;
    }
    // fireMode 1 makes updateFrame apply the pattern's damage in each frame and paint draw it.
    // paint sets fireMode back to 0 when the pattern ends.
    fireMode = 1;
    chargeTimer = 0;
    // Clearing attackPressed stops a held attack key from charging until it is pressed again.
    attackPressed = false;
  }
  
  /**
   * Moves the ship moveStep pixels left for a negative dir and right for a positive dir, and not
   * at all for 0. handleInput clamps the result afterwards.
   */
  public final void moveHorizontal(int dir)
  {
    if (dir < 0) {
      playerX -= moveStep;
    }
    if (dir > 0) {
      playerX += moveStep;
    }
  }
  
  /**
   * Same as moveHorizontal on the y axis, moving up for a negative dir. A diagonal key calls both
   * methods, so the ship moves moveStep on each axis.
   */
  public final void moveVertical(int dir)
  {
    if (dir < 0) {
      playerY -= moveStep;
    }
    if (dir > 0) {
      playerY += moveStep;
    }
  }
  
  /**
   * Starts a run from level 1 with base stats, and then calls resetPlayer for the per-level state.
   * The stat-derived values, such as dodgeOdds and maxEnergy, are set to their base here, and
   * changes to statValues reach them only when '*' closes the stats screen.
   */
  public final void newGame()
  {
    statSteps[0] = 1;
    orbsFlying = false;
    abilityFlags[0] = true;
    levelNumber = 1;
    skillPoints = 0;
    
    bombCount = 10;  maxBombCount = 10;
    maxEnergy = 10;
    energy = maxEnergy;
    animTick = 0;
    dodgeOdds = 12;
    expToLevel = 50;
    experience = 0;
    levelUpsLeft = 10;  fireTimer = 10;
    // A screen 176 pixels wide gives 176 / 50 = 3 pixels per experience point.
    expBarScale = (screenWidth / expToLevel);
    attackPressed = false;
    chargeTimer = 0;
    orbCount = 1;
    bombActive = false;
    // The whole start-bonus key sequence (bonusKeyStep 6) starts the game with 6 skill points.
    if (bonusKeyStep == 6) {
      skillPoints = 6;
    }
    bonusScore = 0;
    // Attributes 0 to 3 start at 1, and skills 4 to 6 start at 0.
    for (int i = 0; i < 7; i++) {
      if (i < 4) {
        statValues[i] = 1;
      } else {
        statValues[i] = 0;
      }
    }
    // Must run last, because resetPlayer overwrites bombActive, orbsFlying and fireTimer set above.
    resetPlayer();
  }
  
  /**
   * Resets the per-level state: the flags, the timers, the script, every pool and the ship
   * position. Stats, energy, experience and bombs carry over between levels.
   */
  public final void resetPlayer()
  {
    gameOver = false;
    bossDefeated = false;
    playing = true;
    bombActive = false;
    deathStage = 0;
    // The start point is the centre, three quarters of the way down, so a screen 208 pixels high
    // gives y 156.
    playerX = (screenWidth / 2);
    playerY = (screenHeight / 4 * 3);
    fireMode = 0;
    kills = 0;
    chargeTimer = 0;
    messageTimer = 0;
    orbsFlying = false;
    scriptStep = 0;
    battleStage = 0;
    blinkTick = 0;
    endCounter = 0;
    fireTimer = 10;
    bombFrame = 0;
    // The level banner shows for 20 frames.
    bannerTimer = 20;
    flashTimer = 0;
    hitTimer = 0;
    gameOverTimer = 0;
    bonus = 0;
    enemiesSpawned = 0;
    currentValue = 0;
    for (int i = 0; i < 3; i++) {
      bossFlags[i] = false;
    }
    for (int i = 29; i >= 0; i--) {
      pelletActive[i] = false;
    }
    for (int i = 99; i >= 0; i--) {
      shotActive[i] = false;
    }
    for (int i = 19; i >= 0; i--) {
      itemActive[i] = false;
    }
    scriptTimer = 0;
    // Enemies and bosses are freed by type, so no slot from the old level survives into the next
    // one.
    for (int i = 19; i >= 0; i--)
    {
      enemyType[i] = 0;
      enemyAlive[i] = false;
      enemyDeathFrame[i] = 0;
    }
    for (int i = 4; i >= 0; i--)
    {
      bossType[i] = 0;
      bossAlive[i] = false;
      bossDeathTimer[i] = 0;
      bossShot[i] = 0;
    }
    aiming = false;
    aimX = 0;
    aimY = 0;
  }

    /**
     * Painting also moves the game forward. splashFrames, scrollY, bombTimer, leftX,
     * pelletHitFrame and item positions all change here, and items are picked up here. Every extra
     * repaint therefore speeds the game up, and a skipped repaint stalls it.
     */
    public final void paint(Graphics graphics)
    {
        // index is the loop counter for every section below.
        int index = 0;
        graphics.setFont(this.font);
        switch (screenState)
        {
            // splash screen
            case 2:
                // splashFrames counts splash repaints. The first 19 show splashImage, and after that
                // the prompt and boxImage appear.
                ++splashFrames;

                if (splashFrames < 20)
                {
                    graphics.setColor(255, 255, 255);
                    // Filling one pixel past each edge covers the whole canvas.
                    graphics.fillRect(0, 0, screenWidth + 1, screenHeight + 1);

                    if (splashFrames % 3 == 0)
                    {
                        graphics.setColor(255, 0, 0);
                    }
                    else
                    {
                        graphics.setColor(16711680);
                    }

                    // Anchor 17 is HCENTER | TOP, so the image is centred on x with its top at y.
                    // Anchor 3, used for sprites below, centres on both axes.
                    graphics.drawImage(splashImage, screenWidth / 2, screenHeight / 4, 17);
                }
                else
                {
                    graphics.setColor(255, 255, 255);
                    graphics.fillRect(0, 0, screenWidth + 1, screenHeight + 1);
                    graphics.setColor(255, 0, 0);

                    if (splashFrames % 3 == 0)
                    {
                        graphics.setColor(0, 0, 0);
                    }
                    else
                    {
                        graphics.setColor(16711680);
                    }

                    graphics.drawString("按任意键进入游戏", screenWidth / 2, screenHeight - this.fontHeight - 14, 17);
                    graphics.drawImage(boxImage, screenWidth / 2, screenHeight / 4, 17);
                }

                break;

            // main menu
            case 3:
                graphics.setColor(0);
                graphics.fillRect(0, 0, screenWidth + 1, screenHeight + 1);
                graphics.drawImage(titleImage, 0, 0, 20);
                // Four labels and four empty strings. The loop draws the first half, and then the
                // selected row is drawn again in red over its white copy.
                menuItems = new String[] {"开始游戏", "游戏设置", "帮助&关于", "退出", "", "", "", "", ""};
                graphics.setColor(16777215);
                index = 0;

                while (index < menuItems.length >> 1)
                {
                    graphics.drawString(menuItems[index], screenWidth / 2, screenHeight / 2 + (fontHeight + 2) * index + 10, 17);
                    ++index;
                }

                graphics.setColor(16711680);
                graphics.drawString(menuItems[menuIndex], screenWidth / 2, screenHeight / 2 + (fontHeight + 2) * menuIndex + 10, 17);
                break;

            // settings: the second half of the list holds the "off" labels
            case 4:
                graphics.setColor(0);
                graphics.fillRect(0, 0, screenWidth + 1, screenHeight + 1);
                // Three 'on' labels followed by three 'off' labels. musicOn[index] decides which
                // half each row shows.
                menuItems = new String[] {"音乐:开", "", "", "音乐:关", "", ""};
                graphics.setColor(16777215);
                index = 0;

                while (index < menuItems.length >> 1)
                {
                    if (musicOn[index])
                    {
                        graphics.drawString(menuItems[index], screenWidth / 2, screenHeight / 3 + (fontHeight + 2) * index, 17);
                    }
                    else
                    {
                        graphics.drawString(menuItems[index + (menuItems.length >> 1)], screenWidth / 2, screenHeight / 3 + (fontHeight + 2) * index, 17);
                    }

                    ++index;
                }

                graphics.setColor(16711680);

                if (musicOn[menuIndex])
                {
                    graphics.drawString(menuItems[menuIndex], screenWidth / 2, screenHeight / 3 + (fontHeight + 2) * menuIndex, 17);
                }
                else
                {
                    graphics.drawString(menuItems[menuIndex + (menuItems.length >> 1)], screenWidth / 2, screenHeight / 3 + (fontHeight + 2) * menuIndex, 17);
                }

                break;

            case 5:
                graphics.setColor(0);
                graphics.fillRect(0, 0, screenWidth + 1, screenHeight + 1);
                graphics.setColor(8421504);
                // Text is drawn twice, grey one pixel right of the white copy, to give a shadow.
                // The later screens use the same method.
                this.drawHCenteredText("记录 " + recordNumber, screenWidth / 2 + 1, (fontHeight + 2) * 1, graphics);
                graphics.setColor(16777215);
                this.drawHCenteredText("记录 " + recordNumber, screenWidth / 2, (fontHeight + 2) * 1, graphics);
                break;

            // loading screen with progress bar
            case 7:
                graphics.setColor(16777215);
                graphics.fillRect(0, 0, screenWidth + 1, screenHeight + 1);
                graphics.setColor(6448230);
                graphics.drawString("第" + levelNumber + "关", screenWidth / 2, screenHeight / 2 - 33, 17);
                graphics.drawString("游戏读取中...", screenWidth / 2, screenHeight / 2 - 15, 17);
                graphics.setColor(6448230);
                graphics.drawRect(screenWidth / 2 - 50 + 1, screenHeight / 2 + 10 + 1, 101, 5);
                graphics.setColor(6448230);
                // loadIndex 0 draws 1 pixel, and 23 draws 23 * 99 / 23 + 1 = 100 pixels, which
                // fills the 101-pixel frame.
                graphics.fillRect(screenWidth / 2 - 50 + 1, screenHeight / 2 + 10 + 1, loadIndex * 99 / 23 + 1, 4);
                graphics.setColor(6448230);
                break;

            // gameplay
            case 8:
                int frame = 0;

                // setColor(255) is pure blue.
                if (flashTimer > 0)
                {
                    graphics.setColor(255);
                }
                else
                {
                    graphics.setColor(0);
                }

                graphics.fillRect(0, 0, screenWidth + 1, screenHeight + 1);

                if (!paused && !statsShown)
                {
                    // scrollY runs from 0 to screenHeight + 1 and then wraps.
                    if (scrollY > screenHeight)
                    {
                        scrollY = 0;
                    }
                    else
                    {
                        ++scrollY;
                    }
                }

                // During this pattern the background is not drawn. bombTimer counts frames, and the
                // pattern ends once it passes 60.
                if (bombActive && bombPattern == 2)
                {
                    // The rain draws no background, only the black fill made above.
                    graphics.setColor(0);
                    ++bombTimer;

                    // Once bombTimer passes 60, the rain ends and fireMode returns to 0.
                    for (int i = 0; i < 20; ++i)
                    {
                        if (bombTimer > 60)
                        {
                            fireMode = 0;
                            bombActive = false;
                        }
                    }
                }
                else
                {
                    // The image loaded on screen 7 is drawn twice, one screen height apart, so the
                    // scroll has no gap as scrollY grows.
                    graphics.drawImage(backgroundImages[levelNumber - 1], 0, scrollY, 20);
                    graphics.drawImage(backgroundImages[levelNumber - 1], 0, scrollY - screenHeight, 20);
                }

                if (battleStage == 2)
                {
                    // Slot 0 is the main boss body and slots 1 and 2 are its attachable parts. For
                    // this boss, bossX and bossY are used as the draw x and y.
                    for (index = 0; index < 5; ++index)
                    {
                        // Each case draws one boss design, mostly from the body's position in slot
                        // 0.
                        switch (bossType[index])
                        {
                            case 1:
                                if (index == 0)
                                {
                                    // A bossDeathTimer of 0 means the boss is alive. After that,
                                    // timer / 4 picks explosion frames 0 to 3 for 16 frames.
                                    if (bossDeathTimer[index] == 0)
                                    {
                                        // A destroyed part is drawn with a broken image at a
                                        // slightly different offset.
                                        if (bossAlive[1])
                                        {
                                            graphics.drawImage(bossImages[2], bossX[index] - 18, bossY[index] - 2, 3);
                                        }
                                        else
                                        {
                                            graphics.drawImage(bossImages[4], bossX[index] - 18, bossY[index] - 6, 3);
                                        }

                                        if (bossAlive[2])
                                        {
                                            graphics.drawImage(bossImages[3], bossX[index] + 18, bossY[index] - 2, 3);
                                        }
                                        else
                                        {
                                            graphics.drawImage(bossImages[5], bossX[index] + 18, bossY[index] - 6, 3);
                                        }

                                        // One frame in eight uses the alternate body image.
                                        if (animTick % 8 == 0)
                                        {
                                            graphics.drawImage(bossImages[1], bossX[index], bossY[index], 3);
                                        }
                                        else
                                        {
                                            graphics.drawImage(bossImages[0], bossX[index], bossY[index], 3);
                                        }
                                    }
                                    else if (bossDeathTimer[index] / 4 <= 3)
                                    {
                                        // Eight explosions spread 3 pixels per frame of
                                        // bossDeathTimer in eight directions. At timer 8 they use
                                        // frame 2 and sit 24 pixels out.
                                        graphics.drawImage(explosionImages[bossDeathTimer[index] / 4], bossX[index] - bossDeathTimer[index] * 3, bossY[index] - bossDeathTimer[index] * 3, 3);
                                        graphics.drawImage(explosionImages[bossDeathTimer[index] / 4], bossX[index] + 0, bossY[index] - bossDeathTimer[index] * 3, 3);
                                        graphics.drawImage(explosionImages[bossDeathTimer[index] / 4], bossX[index] + bossDeathTimer[index] * 3, bossY[index] - bossDeathTimer[index] * 3, 3);
                                        graphics.drawImage(explosionImages[bossDeathTimer[index] / 4], bossX[index] + bossDeathTimer[index] * 3, bossY[index] + 0, 3);
                                        graphics.drawImage(explosionImages[bossDeathTimer[index] / 4], bossX[index] - bossDeathTimer[index] * 3, bossY[index] + 0, 3);
                                        graphics.drawImage(explosionImages[bossDeathTimer[index] / 4], bossX[index] - bossDeathTimer[index] * 3, bossY[index] + bossDeathTimer[index] * 3, 3);
                                        graphics.drawImage(explosionImages[bossDeathTimer[index] / 4], bossX[index] + 0, bossY[index] + bossDeathTimer[index] * 3, 3);
                                        graphics.drawImage(explosionImages[bossDeathTimer[index] / 4], bossX[index] + bossDeathTimer[index] * 3, bossY[index] + bossDeathTimer[index] * 3, 3);
                                    }
                                }

                                break;

                            case 2:
                                if (index == 0)
                                {
                                    if (bossDeathTimer[index] == 0)
                                    {
                                        graphics.drawImage(bossImages[0], bossX[index], bossY[index], 3);

                                        // The lower piece changes during the same frame windows as
                                        // the straight-shot pattern in updateFrame.
                                        if (bossFrame[index] >= 50 && bossFrame[index] < 65 || bossFrame[index] >= 100 && bossFrame[index] < 115)
                                        {
                                            graphics.drawImage(bossImages[9], bossX[index] + 12, bossY[index] + 20, 3);
                                        }
                                        else
                                        {
                                            graphics.drawImage(bossImages[2], bossX[index], bossY[index] + 20, 3);
                                        }
                                    }
                                    else if (bossDeathTimer[index] / 4 <= 3)
                                    {
                                        graphics.drawImage(explosionImages[bossDeathTimer[index] / 4], bossX[index] - bossDeathTimer[index] * 3, bossY[index] - bossDeathTimer[index] * 3, 3);
                                        graphics.drawImage(explosionImages[bossDeathTimer[index] / 4], bossX[index] + 0, bossY[index] - bossDeathTimer[index] * 3, 3);
                                        graphics.drawImage(explosionImages[bossDeathTimer[index] / 4], bossX[index] + bossDeathTimer[index] * 3, bossY[index] - bossDeathTimer[index] * 3, 3);
                                        graphics.drawImage(explosionImages[bossDeathTimer[index] / 4], bossX[index] + bossDeathTimer[index] * 3, bossY[index] + 0, 3);
                                        graphics.drawImage(explosionImages[bossDeathTimer[index] / 4], bossX[index] - bossDeathTimer[index] * 3, bossY[index] + 0, 3);
                                        graphics.drawImage(explosionImages[bossDeathTimer[index] / 4], bossX[index] - bossDeathTimer[index] * 3, bossY[index] + bossDeathTimer[index] * 3, 3);
                                        graphics.drawImage(explosionImages[bossDeathTimer[index] / 4], bossX[index] + 0, bossY[index] + bossDeathTimer[index] * 3, 3);
                                        graphics.drawImage(explosionImages[bossDeathTimer[index] / 4], bossX[index] + bossDeathTimer[index] * 3, bossY[index] + bossDeathTimer[index] * 3, 3);
                                    }
                                }
                                else if (bossDeathTimer[index] == 0)
                                {
                                    // The arms of this boss are drawn from slot 0's position, not
                                    // from their own slots.
                                    if (index == 1 && bossAlive[1])
                                    {
                                        graphics.drawImage(bossImages[8], bossX[0] - 12, bossY[0], 3);
                                        graphics.drawImage(bossImages[8], bossX[0] - 14, bossY[0], 3);
                                        graphics.drawImage(bossImages[1], bossX[0] - 20, bossY[0], 3);
                                        graphics.drawImage(bossImages[8], bossX[0] - 26, bossY[0], 3);
                                        graphics.drawImage(bossImages[6], bossX[0] - 35, bossY[0], 3);

                                        // While bossShot[0] is 2, this arm's lower piece is drawn
                                        // 5 pixels further in and its upper piece is left out.
                                        if (bossShot[0] != 2)
                                        {
                                            graphics.drawImage(bossImages[7], bossX[0] - 35, bossY[0], 3);
                                            graphics.drawImage(bossImages[3], bossX[0] - 35, bossY[0] + 21, 3);
                                        }
                                        else
                                        {
                                            graphics.drawImage(bossImages[3], bossX[0] - 30, bossY[0] + 21, 3);
                                        }

                                        graphics.drawImage(bossImages[8], bossX[0] - 26, bossY[0] + 18, 3);
                                        graphics.drawImage(bossImages[8], bossX[0] - 28, bossY[0] + 18, 3);
                                    }

                                    if (index == 2 && bossAlive[2])
                                    {
                                        graphics.drawImage(bossImages[8], bossX[0] + 12, bossY[0], 3);
                                        graphics.drawImage(bossImages[8], bossX[0] + 14, bossY[0], 3);
                                        graphics.drawImage(bossImages[1], bossX[0] + 20, bossY[0], 3);
                                        graphics.drawImage(bossImages[8], bossX[0] + 26, bossY[0], 3);
                                        graphics.drawImage(bossImages[5], bossX[0] + 35, bossY[0], 3);

                                        // A bossShot[0] of 1 marks this side's arm in the same
                                        // way.
                                        if (bossShot[0] != 1)
                                        {
                                            graphics.drawImage(bossImages[7], bossX[0] + 35, bossY[0], 3);
                                            graphics.drawImage(bossImages[4], bossX[0] + 35, bossY[0] + 21, 3);
                                        }
                                        else
                                        {
                                            graphics.drawImage(bossImages[4], bossX[0] + 30, bossY[0] + 21, 3);
                                        }

                                        graphics.drawImage(bossImages[8], bossX[0] + 26, bossY[0] + 18, 3);
                                        graphics.drawImage(bossImages[8], bossX[0] + 28, bossY[0] + 18, 3);
                                    }
                                }
                                else
                                {
                                    // drawExplosion uses the part's own position and draws nothing
                                    // for timers above 4.
                                    this.drawExplosion(bossDeathTimer[index], bossX[index], bossY[index], graphics);
                                }

                                break;

                            case 3:
                                if (index == 0)
                                {
                                    if (bossDeathTimer[index] == 0)
                                    {
                                        // With both parts gone, only the still body is drawn.
                                        // Otherwise the body bobs 2 pixels, with one frame in four
                                        // raised.
                                        if (!bossAlive[1] && !bossAlive[2])
                                        {
                                            graphics.drawImage(bossImages[0], bossX[index], bossY[index], 3);
                                        }
                                        else
                                        {
                                            if (animTick % 4 == 0)
                                            {
                                                graphics.drawImage(bossImages[0], bossX[index], bossY[index], 3);

                                                if (bossAlive[2] && bossAlive[1])
                                                {
                                                    graphics.drawImage(bossImages[8], bossX[index] - 23, bossY[index] + 26, 3);
                                                    graphics.drawImage(bossImages[8], bossX[index] + 23, bossY[index] + 26, 3);
                                                }
                                            }
                                            else
                                            {
                                                graphics.drawImage(bossImages[0], bossX[index], bossY[index] + 2, 3);

                                                if (bossAlive[2] && bossAlive[1])
                                                {
                                                    graphics.drawImage(bossImages[7], bossX[index] - 23, bossY[index] + 24, 3);
                                                    graphics.drawImage(bossImages[7], bossX[index] + 23, bossY[index] + 24, 3);
                                                }
                                            }

                                            if (bossAlive[1] && bossAlive[2])
                                            {
                                                graphics.drawImage(bossImages[6], bossX[index], bossY[index] + 18, 3);
                                            }
                                        }
                                    }
                                    else if (bossDeathTimer[index] / 4 <= 3)
                                    {
                                        graphics.drawImage(explosionImages[bossDeathTimer[index] / 4], bossX[index] - bossDeathTimer[index] * 3, bossY[index] - bossDeathTimer[index] * 3, 3);
                                        graphics.drawImage(explosionImages[bossDeathTimer[index] / 4], bossX[index] + 0, bossY[index] - bossDeathTimer[index] * 3, 3);
                                        graphics.drawImage(explosionImages[bossDeathTimer[index] / 4], bossX[index] + bossDeathTimer[index] * 3, bossY[index] - bossDeathTimer[index] * 3, 3);
                                        graphics.drawImage(explosionImages[bossDeathTimer[index] / 4], bossX[index] + bossDeathTimer[index] * 3, bossY[index] + 0, 3);
                                        graphics.drawImage(explosionImages[bossDeathTimer[index] / 4], bossX[index] - bossDeathTimer[index] * 3, bossY[index] + 0, 3);
                                        graphics.drawImage(explosionImages[bossDeathTimer[index] / 4], bossX[index] - bossDeathTimer[index] * 3, bossY[index] + bossDeathTimer[index] * 3, 3);
                                        graphics.drawImage(explosionImages[bossDeathTimer[index] / 4], bossX[index] + 0, bossY[index] + bossDeathTimer[index] * 3, 3);
                                        graphics.drawImage(explosionImages[bossDeathTimer[index] / 4], bossX[index] + bossDeathTimer[index] * 3, bossY[index] + bossDeathTimer[index] * 3, 3);
                                    }
                                }
                                else if (bossDeathTimer[index] == 0)
                                {
                                    if (index == 1 && bossAlive[1])
                                    {
                                        // The parts of this boss are drawn from their own slot
                                        // positions.
                                        if (animTick % 4 == 0)
                                        {
                                            graphics.drawImage(bossImages[4], bossX[index] + 38, bossY[index], 3);
                                        }
                                        else
                                        {
                                            graphics.drawImage(bossImages[4], bossX[index] + 38, bossY[index] + 2, 3);
                                        }
                                    }

                                    if (index == 2 && bossAlive[2])
                                    {
                                        if (animTick % 4 == 0)
                                        {
                                            graphics.drawImage(bossImages[3], bossX[index] - 38, bossY[index], 3);
                                        }
                                        else
                                        {
                                            graphics.drawImage(bossImages[3], bossX[index] - 38, bossY[index] + 2, 3);
                                        }
                                    }
                                }

                                break;

                            case 4:
                                if (index == 0)
                                {
                                    if (bossDeathTimer[index] == 0)
                                    {
                                        graphics.drawImage(bossImages[0], bossX[index], bossY[index], 3);

                                        // A nonzero bossShot[0] raises the centre piece 6 pixels
                                        // while a type 19 or type 20 shot is out.
                                        if (bossShot[0] != 0)
                                        {
                                            graphics.drawImage(bossImages[3], bossX[index], bossY[index] + 23, 3);
                                        }
                                        else
                                        {
                                            graphics.drawImage(bossImages[3], bossX[index], bossY[index] + 29, 3);
                                        }

                                        graphics.drawImage(bossImages[10], bossX[index] + 22, bossY[index] - 12, 3);
                                        graphics.drawImage(bossImages[9], bossX[index] - 22, bossY[index] - 12, 3);

                                        if (bossShot[0] == 2)
                                        {
                                            graphics.drawImage(bossImages[4], bossX[index] + 14, bossY[index] + 14, 3);
                                            graphics.drawImage(bossImages[11], bossX[index] - 14, bossY[index] + 14, 3);
                                        }
                                        else
                                        {
                                            graphics.drawImage(bossImages[8], bossX[index] + 32, bossY[index] + 8, 3);
                                            graphics.drawImage(bossImages[7], bossX[index] - 32, bossY[index] + 8, 3);
                                        }

                                        // These extra pieces show on one frame in three.
                                        if (animTick % 3 == 0)
                                        {
                                            graphics.drawImage(bossImages[1], bossX[index] - 8, bossY[index] - 14, 3);
                                            graphics.drawImage(bossImages[2], bossX[index] + 8, bossY[index] - 14, 3);
                                        }
                                    }
                                    else if (bossDeathTimer[index] / 4 <= 3)
                                    {
                                        graphics.drawImage(explosionImages[bossDeathTimer[index] / 4], bossX[index] - bossDeathTimer[index] * 3, bossY[index] - bossDeathTimer[index] * 3, 3);
                                        graphics.drawImage(explosionImages[bossDeathTimer[index] / 4], bossX[index] + 0, bossY[index] - bossDeathTimer[index] * 3, 3);
                                        graphics.drawImage(explosionImages[bossDeathTimer[index] / 4], bossX[index] + bossDeathTimer[index] * 3, bossY[index] - bossDeathTimer[index] * 3, 3);
                                        graphics.drawImage(explosionImages[bossDeathTimer[index] / 4], bossX[index] + bossDeathTimer[index] * 3, bossY[index] + 0, 3);
                                        graphics.drawImage(explosionImages[bossDeathTimer[index] / 4], bossX[index] - bossDeathTimer[index] * 3, bossY[index] + 0, 3);
                                        graphics.drawImage(explosionImages[bossDeathTimer[index] / 4], bossX[index] - bossDeathTimer[index] * 3, bossY[index] + bossDeathTimer[index] * 3, 3);
                                        graphics.drawImage(explosionImages[bossDeathTimer[index] / 4], bossX[index] + 0, bossY[index] + bossDeathTimer[index] * 3, 3);
                                        graphics.drawImage(explosionImages[bossDeathTimer[index] / 4], bossX[index] + bossDeathTimer[index] * 3, bossY[index] + bossDeathTimer[index] * 3, 3);
                                    }
                                }
                                else if (bossDeathTimer[index] == 0)
                                {
                                    if (index == 1 && bossAlive[1])
                                    {
                                        graphics.drawImage(bossImages[5], bossX[0] - 26, bossY[0] + 27, 3);

                                        // Thruster frames 15 to 17 cycle with animTick while the
                                        // stream attacks run, frames 70 to 144.
                                        if (bossFrame[0] >= 70 && bossFrame[0] < 145)
                                        {
                                            graphics.drawImage(bossImages[15 + animTick % 3], bossX[0] - 20, bossY[0] + 40, 3);
                                        }
                                    }

                                    if (index == 2 && bossAlive[2])
                                    {
                                        graphics.drawImage(bossImages[6], bossX[0] + 26, bossY[0] + 27, 3);

                                        if (bossFrame[0] >= 70 && bossFrame[0] < 145)
                                        {
                                            graphics.drawImage(bossImages[15 + animTick % 3], bossX[0] + 20, bossY[0] + 40, 3);
                                        }
                                    }
                                }
                                else
                                {
                                    this.drawExplosion(bossDeathTimer[index], bossX[index], bossY[index], graphics);
                                }

                                break;

                            case 5:
                                if (bossDeathTimer[index] == 0)
                                {
                                    // bossHit is set only in frames where a hit landed, so the hit
                                    // image flashes.
                                    if (bossHit[index])
                                    {
                                        graphics.drawImage(bossImages[21], bossX[index], bossY[index], 3);
                                    }
                                    else
                                    {
                                        graphics.drawImage(bossImages[20], bossX[index], bossY[index], 3);
                                    }

                                    // A yellow line marks aiming in phase two and a red line in
                                    // phase three.
                                    if (bossShot[index] == 1)
                                    {
                                        graphics.setColor(16776960);
                                        graphics.drawLine(bossX[index], bossY[index], aimX, aimY);
                                    }

                                    if (bossShot[index] == 2)
                                    {
                                        graphics.setColor(16711680);
                                        graphics.drawLine(bossX[index], bossY[index], aimX, aimY);
                                    }
                                }
                                else if (bossDeathTimer[index] / 4 <= 3)
                                {
                                    // This boss's death flashes the whole screen white under the
                                    // explosions.
                                    graphics.setColor(16777215);
                                    graphics.fillRect(0, 0, screenWidth + 1, screenHeight + 1);
                                    graphics.drawImage(explosionImages[bossDeathTimer[index] / 4], bossX[index] - bossDeathTimer[index] * 3, bossY[index] - bossDeathTimer[index] * 3, 3);
                                    graphics.drawImage(explosionImages[bossDeathTimer[index] / 4], bossX[index] + 0, bossY[index] - bossDeathTimer[index] * 3, 3);
                                    graphics.drawImage(explosionImages[bossDeathTimer[index] / 4], bossX[index] + bossDeathTimer[index] * 3, bossY[index] - bossDeathTimer[index] * 3, 3);
                                    graphics.drawImage(explosionImages[bossDeathTimer[index] / 4], bossX[index] + bossDeathTimer[index] * 3, bossY[index] + 0, 3);
                                    graphics.drawImage(explosionImages[bossDeathTimer[index] / 4], bossX[index] - bossDeathTimer[index] * 3, bossY[index] + 0, 3);
                                    graphics.drawImage(explosionImages[bossDeathTimer[index] / 4], bossX[index] - bossDeathTimer[index] * 3, bossY[index] + bossDeathTimer[index] * 3, 3);
                                    graphics.drawImage(explosionImages[bossDeathTimer[index] / 4], bossX[index] + 0, bossY[index] + bossDeathTimer[index] * 3, 3);
                                    graphics.drawImage(explosionImages[bossDeathTimer[index] / 4], bossX[index] + bossDeathTimer[index] * 3, bossY[index] + bossDeathTimer[index] * 3, 3);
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
                        // Enemy slots with enemyType 0 are empty. enemyAlive tells a live
                        // enemy apart from one playing its death frame (enemyDeathFrame).
                        if (enemyType[index] != 0)
                        {
                            if (enemyAlive[index])
                            {
                                if (enemyType[index] == 7)
                                {
                                    // Math.abs keeps the frame in 0 to 3 when enemyTimer is
                                    // negative, because Java's % keeps the sign of the left
                                    // operand. Frame 0 uses enemyImages[5] and frames 1 to 3 use
                                    // enemyImages2[7] to [9].
                                    frame = Math.abs(enemyTimer[index]) % 4;

                                    if (frame == 0)
                                    {
                                        graphics.drawImage(enemyImages[5], enemyX[index], enemyY[index], 3);
                                    }
                                    else
                                    {
                                        graphics.drawImage(enemyImages2[6 + frame], enemyX[index], enemyY[index], 3);
                                    }
                                }
                                else if (enemyType[index] == 5 && enemyDir[index] >= 10 && enemyDir[index] < 25 && enemyDir[index] % 2 == 0)
                                {
                                    // Type 5 uses its firing image on the even counts 10 to 24.
                                    graphics.drawImage(enemyImages2[2], enemyX[index], enemyY[index], 3);
                                }
                                else if (enemyType[index] == 5 && enemyDir[index] >= 10 && enemyDir[index] < 25 && enemyDir[index] % 2 == 0)
                                {
                                    graphics.drawImage(enemyImages2[2], enemyX[index], enemyY[index], 3);
                                }
                                else if (enemyType[index] == 2 && (enemyDir[index] == 150 || enemyDir[index] == 1))
                                {
                                    // Type 2 uses a separate image while it sweeps.
                                    graphics.drawImage(enemyImages2[0], enemyX[index], enemyY[index], 3);
                                }
                                else if (enemyType[index] == 6)
                                {
                                    // Type 6's thruster image follows enemyTimer, which runs from
                                    // 0 to 23.
                                    if (enemyTimer[index] >= 0 && enemyTimer[index] < 6)
                                    {
                                        graphics.drawImage(enemyImages2[4], enemyX[index] + 10, enemyY[index] + 16, 3);
                                        graphics.drawImage(enemyImages2[4], enemyX[index] - 10, enemyY[index] + 16, 3);
                                    }
                                    else if (enemyTimer[index] >= 6 && enemyTimer[index] < 12 || enemyTimer[index] >= 12 && enemyTimer[index] < 18)
                                    {
                                        graphics.drawImage(enemyImages2[5], enemyX[index] + 10, enemyY[index] + 16, 3);
                                        graphics.drawImage(enemyImages2[5], enemyX[index] - 10, enemyY[index] + 16, 3);
                                    }
                                    else
                                    {
                                        graphics.drawImage(enemyImages2[6], enemyX[index] + 10, enemyY[index] + 16, 3);
                                        graphics.drawImage(enemyImages2[6], enemyX[index] - 10, enemyY[index] + 16, 3);
                                    }

                                    // The body alternates between images on every fourth timer
                                    // value.
                                    if (enemyTimer[index] % 4 == 0)
                                    {
                                        graphics.drawImage(enemyImages[6], enemyX[index], enemyY[index], 3);
                                    }
                                    else
                                    {
                                        graphics.drawImage(enemyImages2[3], enemyX[index], enemyY[index], 3);
                                    }
                                }
                                else if (enemyType[index] == 1)
                                {
                                    graphics.drawImage(enemyImages[0], enemyX[index], enemyY[index], 3);
                                    // enemyTimer is used directly as an index into
                                    // wingImages, so for type 1 it must stay within that
                                    // array.
                                    graphics.drawImage(wingImages[enemyTimer[index]], enemyX[index], enemyY[index] - 6, 3);
                                }
                                else if (enemyType[index] == 4)
                                {
                                    // Type 4 alternates between its body images on every fourth
                                    // timer value.
                                    if (enemyTimer[index] % 4 == 0)
                                    {
                                        graphics.drawImage(enemyImages[3], enemyX[index], enemyY[index], 3);
                                    }
                                    else
                                    {
                                        graphics.drawImage(enemyImages2[1], enemyX[index], enemyY[index], 3);
                                    }
                                }
                                else
                                {
                                    // Any type not handled above draws enemyImages[type - 1].
                                    // Type 3, for example, draws image 2.
                                    graphics.drawImage(enemyImages[enemyType[index] - 1], enemyX[index], enemyY[index], 3);
                                }
                            }
                            else
                            {
                                // A dying enemy plays the explosion by enemyDeathFrame, 0 to 4.
                                this.drawExplosion(enemyDeathFrame[index], enemyX[index], enemyY[index], graphics);
                            }
                        }
                    }
                }

                for (index = 0; index < 50; ++index)
                {
                    if (pelletActive[index])
                    {
                        // pelletHitFrame values 1 to 3 show hit frames pelletHitImages[0] to [2], and
                        // the value 4 frees the slot. Since paint advances the flag, the hit
                        // animation lasts three repaints.
                        if (pelletHitFrame[index] > 0)
                        {
                            if (pelletHitFrame[index] == 4)
                            {
                                pelletActive[index] = false;
                            }
                            else
                            {
                                graphics.drawImage(pelletHitImages[pelletHitFrame[index] - 1], pelletX[index], pelletY[index], 3);
                                ++pelletHitFrame[index];
                            }
                        }
                        else
                        {
                            // pelletImages is indexed by phase, so every pellet phase in use needs
                            // a loaded image.
                            graphics.drawImage(pelletImages[pelletPhase[index]], pelletX[index], pelletY[index], 3);
                        }
                    }
                }

                // Shot coordinates are kept in tenths of a pixel and divided by 10 only when
                // drawn. For example, shotX 1234 draws at x 123. Keep this scale wherever shots
                // are spawned or moved.
                for (index = 0; index < 100; ++index)
                {
                    if (shotActive[index])
                    {
                        // Each shot type maps to its own image. Types 12 to 20 are drawn from
                        // bossImages, so they need the current level's boss images.
                        if (shotType[index] == 19)
                        {
                            graphics.drawImage(bossImages[12], shotX[index] / 10, shotY[index] / 10, 3);
                        }
                        else if (shotType[index] == 20)
                        {
                            if (shotAge[index] <= 5)
                            {
                                graphics.drawImage(bossImages[13], shotX[index] / 10, shotY[index] / 10, 3);
                            }
                            else
                            {
                                graphics.drawImage(bossImages[14], shotX[index] / 10, shotY[index] / 10, 3);
                            }
                        }
                        else if (shotType[index] <= 16 && shotType[index] >= 14)
                        {
                            // Types 14, 15 and 16 use bossImages 18, 19 and 20.
                            graphics.drawImage(bossImages[shotType[index] + 4], shotX[index] / 10, shotY[index] / 10, 3);
                        }
                        else if (shotType[index] <= 6 && shotType[index] != 1)
                        {
                            // Types 0 and 2 to 6 use the shotImages entry of the same index.
                            graphics.drawImage(shotImages[shotType[index]], shotX[index] / 10, shotY[index] / 10, 3);
                        }
                        else if (shotType[index] == 12)
                        {
                            graphics.drawImage(bossImages[7], shotX[index] / 10, shotY[index] / 10, 3);
                        }
                        else if (shotType[index] == 13)
                        {
                            // Type 13 is drawn as three copies around its position: 2 pixels to
                            // each side and one 10 pixels below.
                            graphics.drawImage(bossImages[9], shotX[index] / 10 + 2, shotY[index] / 10, 3);
                            graphics.drawImage(bossImages[9], shotX[index] / 10, shotY[index] / 10 + 10, 3);
                            graphics.drawImage(bossImages[9], shotX[index] / 10 - 2, shotY[index] / 10, 3);
                        }
                        else if (shotType[index] == 7)
                        {
                            // Type 7 picks its image from the sign of its x velocity.
                            if (shotVelX[index] < 0)
                            {
                                graphics.drawImage(shotImages[7], shotX[index] / 10, shotY[index] / 10, 3);
                            }
                            else
                            {
                                graphics.drawImage(shotImages[8], shotX[index] / 10, shotY[index] / 10, 3);
                            }
                        }
                        else if (shotType[index] == 8)
                        {
                            // The type 8 blast grows with shotAge, 0 to 4.
                            this.drawExplosion(shotAge[index], shotX[index] / 10, shotY[index] / 10, graphics);
                        }
                        else if (shotType[index] == 9)
                        {
                            graphics.drawImage(shotImages[9], shotX[index] / 10, shotY[index] / 10, 3);
                        }
                        else if (shotType[index] == 11)
                        {
                            // The homing type 11 uses shotImages[6].
                            graphics.drawImage(shotImages[6], shotX[index] / 10, shotY[index] / 10, 3);
                        }
                        else if (shotType[index] == 1)
                        {
                            // Type 1 alternates between two images on each frame.
                            if (animTick % 2 == 0)
                            {
                                graphics.drawImage(shotImages[10], shotX[index] / 10, shotY[index] / 10, 3);
                            }
                            else
                            {
                                graphics.drawImage(shotImages[1], shotX[index] / 10, shotY[index] / 10, 3);
                            }
                        }
                    }
                }

                // The first orbCount orb images are drawn at orbX and orbY.
                if (orbsFlying)
                {
                    for (index = 0; index < orbCount; ++index)
                    {
                        graphics.drawImage(orbImages[index], orbX[index], orbY[index], 3);
                    }
                }

                // The bomb drawing and its timer advance only while the game runs, as updateFrame
                // does.
                if (!paused && !statsShown && fireMode == 1)
                {
                    switch (bombPattern)
                    {
                        case 0:
                            // Two mirrored columns sweep sideways: leftX moves columnSpeed px per
                            // frame and rightX mirrors it around the screen centre.
                            leftX += columnSpeed;
                            // On a screen 176 pixels wide, leftX 93 puts rightX at 83.
                            rightX = screenWidth - leftX;
                            graphics.drawImage(pelletImages[9 + bombFrame], leftX, screenHeight, 3);
                            graphics.drawImage(pelletImages[9 + bombFrame], rightX, screenHeight, 3);

                            // Thirteen rows, 20 pixels apart, stack each column up from the bottom
                            // edge.
                            for (int row = 1; row < 14; ++row)
                            {
                                graphics.drawImage(pelletImages[11 + bombFrame], leftX, screenHeight - row * 20, 3);
                                graphics.drawImage(pelletImages[11 + bombFrame], rightX, screenHeight - row * 20, 3);
                                graphics.drawImage(pelletImages[13 + bombFrame], leftX, screenHeight - row * 20, 3);
                                graphics.drawImage(pelletImages[13 + bombFrame], rightX, screenHeight - row * 20, 3);
                            }

                            if (bombTimer < 30)
                            {
                                // Reversing columnSpeed makes the columns bounce when leftX + 8
                                // leaves the screen on either side.
                                if (leftX + 8 < 0)
                                {
                                    columnSpeed = -columnSpeed;
                                }
                                else if (leftX + 8 > screenWidth)
                                {
                                    columnSpeed = -columnSpeed;
                                }

                                // bombTimer works as this pattern's frame counter. The pattern ends
                                // after 30 frames.
                                ++bombTimer;
                            }
                            else
                            {
                                // At bombTimer 30 the pattern ends and auto-fire resumes.
                                bombActive = false;
                                fireMode = 0;
                            }

                            break;

                        case 1:
                            // bombTimer picks the countdown frame. The same digit windows repeat in
                            // three cycles, 0 to 15, 15 to 30 and 30 to 45.
                            ++bombTimer;

                            if (bombTimer <= 30 && bombTimer > 27 || bombTimer <= 15 && bombTimer > 12 || bombTimer <= 45 && bombTimer > 42)
                            {
                                graphics.drawImage(countdownImages[0], screenWidth / 2, screenHeight / 2 - 10, 3);
                            }
                            else if (bombTimer <= 27 && bombTimer > 25 || bombTimer <= 12 && bombTimer > 10 || bombTimer <= 42 && bombTimer > 40)
                            {
                                graphics.drawImage(countdownImages[6], screenWidth / 2, screenHeight / 2 - 10, 3);
                            }
                            else if (bombTimer <= 24 && bombTimer > 23 || bombTimer <= 10 && bombTimer > 8 || bombTimer <= 40 && bombTimer > 38)
                            {
                                graphics.drawImage(countdownImages[5], screenWidth / 2, screenHeight / 2 - 10, 3);
                            }
                            else if (bombTimer <= 23 && bombTimer > 21 || bombTimer <= 8 && bombTimer > 6 || bombTimer <= 38 && bombTimer > 36)
                            {
                                graphics.drawImage(countdownImages[4], screenWidth / 2, screenHeight / 2 - 10, 3);
                            }
                            else if (bombTimer <= 21 && bombTimer > 19 || bombTimer <= 6 && bombTimer > 4 || bombTimer <= 36 && bombTimer > 34)
                            {
                                graphics.drawImage(countdownImages[3], screenWidth / 2, screenHeight / 2 - 10, 3);
                            }
                            else if (bombTimer <= 19 && bombTimer > 17 || bombTimer <= 4 && bombTimer > 2 || bombTimer <= 34 && bombTimer > 32)
                            {
                                graphics.drawImage(countdownImages[2], screenWidth / 2, screenHeight / 2 - 10, 3);
                            }
                            else if (bombTimer <= 17 && bombTimer > 15 || bombTimer <= 2 && bombTimer > 0 || bombTimer <= 32 && bombTimer > 30)
                            {
                                graphics.drawImage(countdownImages[1], screenWidth / 2, screenHeight / 2 - 10, 3);
                            }
                            else if (bombTimer > 15 && statValues[6] < 2 || bombTimer > 30 && statValues[6] >= 2 && statValues[6] < 4 || bombTimer > 45 && statValues[6] == 4)
                            {
                                // The bomb ends on the first frame past 15, 30 or 45 that shows no
                                // digit. The limit follows statValues[6]: 0 to 1 gives 15, 2 to 3
                                // gives 30, and 4 gives 45.
                                bombActive = false;
                                fireMode = 0;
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
                        // abilityFlags 6 and 5 add images below the ship.
                        if (abilityFlags[6])
                        {
                            graphics.drawImage(cloudImage, playerX, playerY + 10, 3);
                        }

                        if (abilityFlags[5])
                        {
                            graphics.drawImage(explosionImages[0], playerX + 3, playerY + 10, 3);
                            graphics.drawImage(explosionImages[0], playerX - 3, playerY + 10, 3);
                        }

                        // Above 20, chargeTimer alternates sprites 3 and 1 each frame. Otherwise the
                        // sprite comes from facing - 1, so facing starts at 1.
                        if (chargeTimer > 20)
                        {
                            if (chargeTimer % 2 == 0)
                            {
                                graphics.drawImage(shipImages[3], playerX, playerY, 3);
                            }
                            else
                            {
                                graphics.drawImage(shipImages[1], playerX, playerY, 3);
                            }
                        }
                        else
                        {
                            graphics.drawImage(shipImages[facing - 1], playerX, playerY, 3);
                        }
                    }
                }
                else if (deathStage < 5)
                {
                    // Out of play: stages 0 to 4 show one explosion at the death point.
                    this.drawExplosion(deathStage, deathX, deathY, graphics);
                }
                else if (deathStage < 20)
                {
                    // Eight explosions move out 5 pixels per stage. drawExplosion draws only kinds
                    // 0 to 4, so they show for stages 5 to 9.
                    int step = deathStage - 5;
                    this.drawExplosion(step, deathX - step * 5, deathY - step * 5, graphics);
                    this.drawExplosion(step, deathX, deathY - step * 5, graphics);
                    this.drawExplosion(step, deathX + step * 5, deathY - step * 5, graphics);
                    this.drawExplosion(step, deathX - step * 5, deathY, graphics);
                    this.drawExplosion(step, deathX + step * 5, deathY, graphics);
                    this.drawExplosion(step, deathX - step * 5, deathY + step * 5, graphics);
                    this.drawExplosion(step, deathX, deathY + step * 5, graphics);
                    this.drawExplosion(step, deathX + step * 5, deathY + step * 5, graphics);
                }

                for (index = 0; index < 20; ++index)
                {
                    if (itemActive[index])
                    {
                        // picked up when it overlaps the player
                        if (itemPosX[index] - 7 < playerX + 7 && itemPosX[index] + 7 > playerX - 7 && itemPosY[index] - 7 < playerY + 7 && itemPosY[index] + 7 > playerY - 7)
                        {
                            itemActive[index] = false;

                            // Type 1 adds 5 attribute points, type 2 restores energy and type 3
                            // restores bombs. Any other type is removed without effect.
                            switch (itemType[index])
                            {
                                case 1:
                                    attributePoints += 5;
                                    message = " 属性点 + 5";
                                    messageTimer = 5;
                                    break;

                                case 2:
                                    // The two assignments leave energy at the larger of 5 and
                                    // maxEnergy. Case 3 does the same for bombCount and maxBombCount.
                                    energy = 5;

                                    if (energy < maxEnergy)
                                    {
                                        energy = maxEnergy;
                                    }

                                    break;

                                case 3:
                                    bombCount = 5;

                                    if (bombCount < maxBombCount)
                                    {
                                        bombCount = maxBombCount;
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
                            // The strip for item type t starts at x (t - 1) * 13 in the sheet, so
                            // type 2 reads from x 13.
                            this.bottleSprite.drawClipped(graphics, x, y, (itemType[index] - 1) * 13, 0, 13, 16);

                            if (!paused && !statsShown)
                            {
                                // An item at or past the bottom edge is removed. Items fall only
                                // while the game runs.
                                if (itemPosY[index] >= screenHeight)
                                {
                                    itemActive[index] = false;
                                }

                                itemPosY[index] += 2;
                            }
                        }
                    }
                }

                // A crosshair over the marked spot while boss type 5 aims.
                if (battleStage == 2 && aiming)
                {
                    graphics.setColor(16711680);
                    graphics.drawRect(aimX - 5, aimY - 5, 10, 10);
                    graphics.drawLine(aimX - 10, aimY - 10, aimX + 10, aimY + 10);
                    graphics.drawLine(aimX + 10, aimY - 10, aimX - 10, aimY + 10);
                }

                // Only one centre message is shown per frame. The order of this chain sets the
                // priority: gameOver, then bannerTimer, the battleStage 1 warning,
                // bossDefeated, and last the timed message.
                if (gameOver)
                {
                    graphics.setColor(8421504);
                    this.drawCenteredText("游戏结束", screenWidth / 2 + 1, screenHeight / 2 + 1, graphics);
                    graphics.setColor(16777215);
                    this.drawCenteredText("游戏结束", screenWidth / 2, screenHeight / 2, graphics);
                }
                else if (bannerTimer > 0)
                {
                    graphics.setColor(8421504);
                    this.drawCenteredText("关卡 " + levelNumber, screenWidth / 2 + 1, screenHeight / 2 + 1, graphics);
                    this.drawCenteredText("开始", screenWidth / 2 + 1, screenHeight / 2 + 1 + this.fontHeight, graphics);

                    if (difficulty == 1)
                    {
                        graphics.setColor(16777215);
                    }
                    else
                    {
                        graphics.setColor(16711680);
                    }

                    this.drawCenteredText("关卡 " + levelNumber, screenWidth / 2, screenHeight / 2, graphics);
                    this.drawCenteredText("开始", screenWidth / 2, screenHeight / 2 + this.fontHeight, graphics);
                }
                else if (battleStage == 1)
                {
                    graphics.setColor(0);
                    this.drawCenteredText("小心", screenWidth / 2 + 1, screenHeight / 2 + 1, graphics);

                    if (blinkTick % 2 == 0)
                    {
                        graphics.setColor(16711680);
                    }
                    else
                    {
                        graphics.setColor(16777215);
                    }

                    this.drawCenteredText("小心", screenWidth / 2, screenHeight / 2, graphics);
                }
                else if (bossDefeated)
                {
                    graphics.setColor(8421504);
                    this.drawCenteredText("下一关 !!", screenWidth / 2 + 1, screenHeight / 2 + 1, graphics);
                    graphics.setColor(16777215);
                    this.drawCenteredText("下一关 !!", screenWidth / 2, screenHeight / 2, graphics);
                }
                else if (messageTimer > 0)
                {
                    // Each repaint that shows the message takes one from messageTimer.
                    this.drawShadowedText(message, graphics);
                }

                // status bars at the bottom of the screen
                graphics.setColor(16711680);
                // Bottom bars. Energy is drawn from the left edge, one pixel per point, over a bar
                // maxEnergy pixels wide, and bombs are drawn the same way from the right edge.
                graphics.fillRect(0, screenHeight - 8 + 1, maxEnergy, 4);
                graphics.setColor(16776960);
                graphics.fillRect(0, screenHeight - 8 + 1, energy, 4);
                graphics.setColor(255);
                graphics.fillRect(screenWidth - maxBombCount, screenHeight - 8 + 1, maxBombCount, 4);
                graphics.setColor(65535);
                graphics.fillRect(screenWidth - bombCount, screenHeight - 8 + 1, bombCount, 4);

                // When a bomb is ready, bombCount 10 or more, the bomb bar flashes orange on
                // alternate frames.
                if (bombCount >= 10 && animTick % 2 == 0)
                {
                    graphics.setColor(16742144);
                    graphics.fillRect(screenWidth - bombCount, screenHeight - 8 + 1, bombCount, 4);
                }

                graphics.setColor(7798784);
                graphics.fillRect(0, screenHeight - 4 + 1, screenWidth, 4);
                graphics.setColor(7829248);
                // The experience bar is (experience + 1) * expBarScale pixels wide over a full-width
                // dark bar.
                graphics.fillRect(0, screenHeight - 4 + 1, (experience + 1) * expBarScale, 4);

                if (paused)
                {
                    graphics.setColor(16777215);
                    this.drawCenteredText("暂 停", screenWidth / 2 + 1, screenHeight / 2 + 1, graphics);
                    graphics.setColor(8454016);
                    this.drawCenteredText("暂 停", screenWidth / 2, screenHeight / 2, graphics);
                }

                if (statsShown)
                {
                    this.drawStatsScreen(graphics);
                    // Returning here skips the soft-key labels drawn after the switch, so the
                    // stats screen fills the whole frame once statsShown is set.
                    return;
                }

                break;

            // in-game menu
            case 9:
                graphics.setColor(0);
                graphics.fillRect(0, 0, screenWidth + 1, screenHeight + 1);
                // Four rows. The second half of the array is empty.
                menuItems = new String[] {"继续游戏", "帮助&关于", "游戏设置", "返回主菜单", "", "", "", ""};
                graphics.setColor(16777215);
                index = 0;

                while (index < menuItems.length >> 1)
                {
                    graphics.drawString(menuItems[index], screenWidth / 2, screenHeight / 3 + (fontHeight + 2) * index, 17);
                    ++index;
                }

                graphics.setColor(16711680);
                graphics.drawString(menuItems[menuIndex], screenWidth / 2, screenHeight / 3 + (fontHeight + 2) * menuIndex, 17);
                break;

            // help pages
            case 10:
                graphics.setColor(0);
                graphics.fillRect(0, 0, screenWidth + 1, screenHeight + 1);

                // The help text is built on every repaint. helpPage selects the page, 0 to 4, so
                // it must stay in that range.
                String[][] helpPages = new String[][] {{"左软键返回菜单", "右软键暂停", "按键0 释放保险", "按键5 蓄气攻击", "按键* 设置属性", "再按键*返回"}, {"按键4 向左移动", "按键8 向下移动", "按键6 向右移动", "按键2 向上移动", "油量和能量能够自动恢复", ""}, {"属性点可以加在属性上", "能量增加能量上限和恢复速度", "速度对应移动速度和躲避几率", "油量对应油量上限和恢复速度", "升级威力可以加强子弹伤害", ""}, {"技能点可以加在技能上", "最高为三级", "子弹升级增加数量和范围", "集气升级增加集气攻击伤害", "保险升级增加持续时间", ""}, {"示例游戏开发团队", "（示例分部）", "www.studio.example", "客服电话：000-00000000", "mobile@studio.example", "内容提供：示例团队"}};

                index = 0;

                // Each page has 6 lines, drawn with a grey shadow under white text.
                while (index < 6)
                {
                    graphics.setColor(8421504);
                    this.drawHCenteredText(helpPages[this.helpPage][index], screenWidth / 2 + 1, screenHeight / 4 + index * (fontHeight + 2), graphics);
                    graphics.setColor(16777215);
                    this.drawHCenteredText(helpPages[this.helpPage][index], screenWidth / 2, screenHeight / 4 + index * (fontHeight + 2), graphics);
                    ++index;
                }

                if (this.helpPage != 0)
                {
                    // The page arrows are drawn at fixed coordinates, x 88 with y 3 or 189, not
                    // positions derived from the screen size.
                    this.drawHCenteredText("上一页", 88, 3, graphics);
                }

                if (this.helpPage != 4)
                {
                    this.drawHCenteredText("下一页", 88, 189, graphics);
                }

                break;

            default:
                break;

            // all levels cleared
            case 13:
                // Case order does not matter to a switch, so this case after default is still
                // reached.
                graphics.setColor(0);
                graphics.fillRect(0, 0, screenWidth + 1, screenHeight + 1);
                graphics.setColor(8421504);
                this.drawHCenteredText("恭喜", screenWidth / 2 + 1, (fontHeight + 2) * 0 + 2 + 1, graphics);
                this.drawHCenteredText("全部完成!!", screenWidth / 2 + 1, (fontHeight + 2) * 1 + 2 + 1, graphics);
                this.drawHCenteredText("感谢您使用", screenWidth / 2 + 1, (fontHeight + 2) * 3 + 2 + 1, graphics);
                this.drawHCenteredText("示例的游戏!!", screenWidth / 2 + 1, (fontHeight + 2) * 4 + 2 + 1, graphics);
                graphics.setColor(16777215);
                this.drawHCenteredText("恭喜", screenWidth / 2, (fontHeight + 2) * 0 + 2, graphics);
                this.drawHCenteredText("全部完成!!", screenWidth / 2, (fontHeight + 2) * 1 + 2, graphics);
                this.drawHCenteredText("感谢您使用", screenWidth / 2, (fontHeight + 2) * 3 + 2, graphics);
                this.drawHCenteredText("示例的游戏!!", screenWidth / 2, (fontHeight + 2) * 4 + 2, graphics);
                break;

            // mission failed
            case 14:
                // Four lines, each with a grey shadow.
                String[] failLines = new String[] {"生命被", "终结!", "任务", "失败"};
                graphics.setColor(0);
                graphics.fillRect(0, 0, screenWidth + 1, screenHeight + 1);
                index = 0;

                while (index < failLines.length)
                {
                    graphics.setColor(8421504);
                    this.drawHCenteredText(failLines[index], screenWidth / 2 + 1, (fontHeight + 2) * index + 2 + 1, graphics);
                    graphics.setColor(16777215);
                    this.drawHCenteredText(failLines[index], screenWidth / 2, (fontHeight + 2) * index + 2, graphics);
                    ++index;
                }

                break;
        }

        // The soft-key labels are drawn last so they sit on top of every screen, except after the
        // statsShown return above.
        graphics.setColor(16777215);
        this.drawLeftText(footerLeft, 0, screenHeight - this.fontHeight, graphics);
        this.drawRightText(footerRight, screenWidth, screenHeight - this.fontHeight, graphics);
    }

    /**
     * An anchor of 0 is treated as TOP | LEFT, so the text starts at x with its top at y.
     */
    public final void drawLeftText(String text, int x, int y, Graphics graphics) {
        graphics.drawString(text, x, y, 0);
    }

    /**
     * Shifts x left by the text's width in the current font, so the text ends at x.
     */
    public final void drawRightText(String text, int x, int y, Graphics graphics) {
        graphics.drawString(text, x - graphics.getFont().stringWidth(text), y, 0);
    }

    /**
     * Centres on x by half the text width and on y by half of fontHeight, the default font's
     * height.
     */
    public final void drawCenteredText(String text, int x, int y, Graphics graphics) {
        graphics.drawString(text, x - (graphics.getFont().stringWidth(text) >> 1), y - (fontHeight >> 1), 0);
    }

    /**
     * Centres on x only, with y as the top of the text.
     */
    public final void drawHCenteredText(String text, int x, int y, Graphics graphics) {
        graphics.drawString(text, x - (graphics.getFont().stringWidth(text) >> 1), y, 0);
    }

    /**
     * kind picks the frame. 0 and 1 share the first frame, 2 to 4 use the next three, and any
     * other value draws nothing. Callers pass frame counters, so each explosion stops drawing once
     * its counter passes 4.
     */
    public final void drawExplosion(int kind, int x, int y, Graphics graphics) {
        switch (kind) {
            case 0:
            case 1:
                graphics.drawImage(explosionImages[0], x, y, 0x3);
                return;
            case 2:
                graphics.drawImage(explosionImages[1], x, y, 0x3);
                return;
            case 3:
                graphics.drawImage(explosionImages[2], x, y, 0x3);
                return;
            case 4:
                graphics.drawImage(explosionImages[3], x, y, 0x3);
                return;
        }
    }

    /**
     * Every screen change resets menuIndex and loadIndex and sets a 32 ms tick before any
     * per-screen setup. updateLabels runs last and may switch the screen again.
     */
    public final void setScreen(int screen) {
        screenState = screen;
        menuIndex = 0;
        loadIndex = 0;
        tickInterval = 32;
        switch (screen) {
            case 7:
                // The boss images are dropped before screen 7 reloads the level's set.
                for (int i = 0; i < bossImages.length; ++i) {
                    bossImages[i] = null;
                }
                break;
            case 10:
                // The help pages open at the first page.
                helpPage = 0;
                break;
            case 12:
                if (enemiesSpawned > 0) {
                    // Bonus is the percentage of spawned enemies not covered by currentValue. For
                    // example, 40 spawned and currentValue 10 give 75. No spawns at all is handled
                    // separately to avoid dividing by zero.
                    bonus = (enemiesSpawned - currentValue) * 100 / enemiesSpawned;
                } else {
                    bonus = 0;
                }
                break;
            default:
                break;
        }
        updateLabels();
    }

    /**
     * Draws the stats screen over the play frame: the two point counters across the top, then
     * seven rows of label, value and a white box with a plus sign. Rows start at screenHeight / 7
     * and are fontHeight + 5 apart.
     */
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
        graphics.drawString(skillPoints + "",
                (screenWidth - 10), (screenHeight / 8) - (fontHeight + 2), 17);
        graphics.setColor(16777215);
        // Half of the 14-entry list gives seven rows, one for each statValues entry.
        for (int i = 0; i < optionItems.length >> 1; i++) {
            graphics.setColor(16777215);
            graphics.drawString(optionItems[i],
                    (screenWidth / 6), (screenHeight / 7) + (fontHeight + 5) * i, 17);
            graphics.setColor(16777215);
            graphics.drawString(statValues[i] + "",
                    (screenWidth / 2), screenHeight / 7 + (fontHeight + 5) * i, 17);
            graphics.fillRect(((screenWidth * 5) / 6), screenHeight / 7 + (fontHeight + 5) * i, 16, 16);
            // The row whose index equals statRow gets a red "+". The others get a black "+" on the
            // white box.
            if (i == statRow) {
                graphics.setColor(16711680);
            } else {
                graphics.setColor(0);
            }
            graphics.drawString("+", ((screenWidth * 5) / 6) + 9, screenHeight / 7 + (fontHeight + 5) * i, 17);
        }
    }

    /**
     * Handles at most one level-up per call. Any excess over a second threshold stays in experience
     * until the next call.
     */
    public final void addExperience(int amount) {
        experience += amount;
        if (experience >= expToLevel) {
            // Each level-up uses up one of levelUpsLeft and keeps the excess experience.
            levelUpsLeft--;
            experience -= expToLevel;
            // The threshold is 10 below the screen width for each level-up left, and is capped at
            // the screen width. For example, width 176 and 5 left give 126, and expBarScale 176 /
            // 126 = 1.
            expToLevel = screenWidth - levelUpsLeft * 10;
            if (expToLevel > screenWidth) {
                expToLevel = screenWidth;
            }
            if (screenWidth > expToLevel) {
                expBarScale = screenWidth / expToLevel;
            } else {
                // When the threshold equals the screen width, the bar uses 1 pixel per point.
                expBarScale = 1;
            }
            // Each level-up shows a message for 15 repaints and grants 5 attribute points and 1
            // skill point.
            message = "升级了！！！";
            messageTimer = 15;
            attributePoints += 5;
            skillPoints++;
        }
    }

    /**
     * Returns a velocity toward the target. The longer axis gets a step of 9, and the shorter one
     * gets 9 times the ratio of the distances, rounded toward zero; both are then multiplied by
     * speed. From (0, 0) to (30, 10) at speed 4 this gives (36, 12). Equal distances, including a
     * target at the source itself, give 9 on both axes, pointing down-right in that last case.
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
        // Shots add these values to positions kept in tenths, so at speed 4 a shot moves 3.6
        // pixels per frame along the longer axis.
        return new int[]{dx * speed, dy * speed};
    }


    /**
     * Records a key press for handleInput. Soft keys set one-shot flags, number keys set keyFlags
     * bits and clear the opposite key's bit, and other keys go through getGameAction. Any key on
     * the splash screens opens the main menu, and keys are ignored while a level loads.
     */
    public final void keyPressed(int keyCode) {
        if (paused && keyCode != -7) {
            return;
        }
        // Screens 0 to 2 jump straight to the main menu.
        if (screenState < 3) {
            setScreen(3);
            return;
        }
        if (screenState == 7) {
            return;
        }
        switch (keyCode) {
            // -7 asks for back unless the stats screen is open, where it does nothing.
            case -7:
                if (!statsShown) {
                    backPressed = true;
                    return;
                }
                break;
            // -6 asks for the action.
            case -6:
                actionPressed = true;
                return;
            case KEY_POUND:
                keyFlags |= 8;
                return;
            case KEY_NUM0:
                keyFlags |= 65536;
                bombPressed = true;
                // On the main menu, the key sequence 0, 4, 0, 6, 0, 6 advances bonusKeyStep to 6.
                // A key pressed out of order leaves the step where it is.
                if (screenState != 3 || bonusKeyStep != 0 && bonusKeyStep != 2 && bonusKeyStep != 4) break;
                ++bonusKeyStep;
                return;
            case KEY_NUM1:
                keyFlags |= 131072;
                // -33554433 is ~0x2000000, so pressing 1 clears key 9's bit. The other keys use -1
                // - bit, which also equals ~bit.
                keyFlags &= -33554433;
                return;
            case KEY_NUM2:
                keyFlags |= 262144;
                keyFlags &= -16777217;
                upPressed = true;
                return;
            case KEY_NUM3:
                keyFlags |= 524288;
                keyFlags &= (-1 - 8388608);
                return;
            case KEY_NUM4:
                keyFlags |= 1048576;
                keyFlags &= (-1 - 4194304);
                if (screenState != 3 || bonusKeyStep != 1) break;
                ++bonusKeyStep;
                return;
            case KEY_NUM5:
                keyFlags |= 2097152;
                attackPressed = true;
                return;
            case KEY_NUM7:
                keyFlags |= 8388608;
                keyFlags &= (-1 - 524288);
                return;
            case KEY_NUM6:
                keyFlags |= 4194304;
                keyFlags &= (-1 - 1048576);
                if (screenState != 3 || bonusKeyStep != 3 && bonusKeyStep != 5) break;
                ++bonusKeyStep;
                return;
            case KEY_STAR:
                // '*' toggles statsShown. Pressing it while statsShown is set writes statValues into
                // the gameplay parameters. For example, statValues[1] = 40 gives dodgeOdds 8 and
                // moveStep 5.
                keyFlags |= 1024;
                if (statsShown) {
                    // apply the chosen stat values to the gameplay parameters
                    attackPattern = statValues[4];
                    // A stat of 100 gives a maxBombCount and a maxEnergy of 60, which stay below
                    // the limit of 120 that regeneration needs.
                    maxBombCount = (statValues[0] / 2 + 10);
                    dodgeOdds = 12 - statValues[1] / 10;
                    maxEnergy = (statValues[2] / 2 + 10);
                    moveStep = (statValues[1] / 20 + 3);
                    // A power stat of 0 to 19 gives the floor of 1 extra rain damage, and 40 gives
                    // 4.
                    statSteps[1] = (statValues[3] / 10);
                    if (statSteps[1] == 0)
                        statSteps[1] = 1;
                    statsShown = false;
                    return;
                }
                statsShown = true;
                return;
            case KEY_NUM8:
                keyFlags |= 16777216;
                keyFlags &= (-1 - 262144);
                downPressed = true;
                return;
            case KEY_NUM9:
                keyFlags |= 33554432;
                keyFlags &= (-1 - 131072);
                return;
            default:
                try {
                    // If getGameAction throws, lastGameAction keeps its previous value, and the
                    // switch below acts on it.
                    lastGameAction = getGameAction(keyCode);

                } catch (Exception exception) {
                }
                switch (lastGameAction) {
                    case UP:
                        keyFlags |= 262144;
                        keyFlags &= -16777217;
                        upPressed = true;
                        return;
                    case DOWN:
                        keyFlags |= 16777216;
                        keyFlags &= (-1 - 262144);
                        downPressed = true;
                        return;
                    case LEFT:
                        keyFlags |= 1048576;
                        keyFlags &= (-1 - 4194304);
                        return;
                    case RIGHT:
                        keyFlags |= 4194304;
                        keyFlags &= (-1 - 1048576);
                        return;
                    case FIRE:
                        keyFlags |= 2097152;
                        attackPressed = true;
                        return;
                }
        }
    }

    /**
     * Clears the bit of a released key. Releasing key 5, or key code -5, also ends charging by
     * clearing attackPressed, while releasing the fire action clears only its bit.
     */
    public final void keyReleased(int keyCode) {
        // Releasing a key on the splash screens also opens the main menu.
        if (screenState < 3) {
            setScreen(3);
        }
        if (screenState == 7) {
            return;
        }
        switch (keyCode) {
            case KEY_NUM0:
                keyFlags &= (-1 - 65536);
                return;
            case KEY_NUM1:
                keyFlags &= (-1 - 131072);
                return;
            case KEY_NUM2:
                keyFlags &= (-1 - 262144);
                return;
            case KEY_NUM3:
                keyFlags &= (-1 - 524288);
                return;
            case KEY_NUM4:
                keyFlags &= (-1 - 1048576);
                return;
            case -5:
            case KEY_NUM5:
                keyFlags &= (-1 - 2097152);
                attackPressed = false;
                return;
            case KEY_NUM6:
                keyFlags &= (-1 - 4194304);
                return;
            case KEY_NUM7:
                keyFlags &= (-1 - 8388608);
                return;
            case KEY_NUM8:
                keyFlags &= (-1 - 16777216);
                return;
            case KEY_NUM9:
                keyFlags &= (-1 - 33554432);
                return;
            case KEY_POUND:
                keyFlags &= (-1 - 8);
                return;
            case KEY_STAR:
                keyFlags &= (-1 - 1024);
                return;
            default:
                try {
                    lastGameAction = getGameAction(keyCode);

                } catch (Exception exception) {
                    // If getGameAction throws, every held key bit is cleared.
                    keyFlags = 0;
                }
                switch (lastGameAction) {
                    case UP:
                        keyFlags &= (-1 - 262144);
                        return;
                    case FIRE:
                        keyFlags &= (-1 - 2097152);
                        return;
                    case DOWN:
                        keyFlags &= -16777217;
                        return;
                    case LEFT:
                        keyFlags &= (-1 - 1048576);
                        return;
                    case RIGHT:
                        keyFlags &= (-1 - 4194304);
                        return;
                }
        }
    }

    /**
     * Draws text at the screen centre, yellow over a red shadow, with anchor 0x11 (HCENTER | TOP).
     * It also counts messageTimer down by one, so a message lasts messageTimer repaints.
     */
    public final void drawShadowedText(String text, Graphics graphics) {
        --messageTimer;
        graphics.setColor(16711680);
        graphics.drawString(text, screenWidth / 2 + 1, screenHeight / 2 + 1, 0x11);
        graphics.setColor(16776960);
        graphics.drawString(text, screenWidth / 2, screenHeight / 2, 0x11);
    }

    /**
     * Sets the soft-key labels for the current screen. footerLeft is empty on every screen, and
     * footerRight shows a label only on screens 4, 5 and 10.
     */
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
                // once moves to 13 after level 4 or to 7 for the next stage. setScreen re-enters
                // here through that call.
                bonusScore += 100 - bonus;
                if (levelNumber >= 4) {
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

    /**
     * Called when the canvas becomes visible. Clearing the one-shot flags drops presses left over
     * from before it was hidden. paused is cleared so play resumes at once, and the music restarts
     * on the play screen if it is enabled.
     */
    public final void showNotify() {
        actionPressed = false;
        backPressed = false;
        bombPressed = false;
        attackPressed = false;
        upPressed = false;
        downPressed = false;
        paused = false;
        // resume background music that was playing when the canvas was hidden
        if (screenState == 8 && musicOn[0] && !musicMuted && bgmPlayer != null && bgmPlayer.getState() != Player.STARTED) {
            try {
                bgmPlayer.start();
            } catch (MediaException e) {
                System.out.println("4:" + e);
            }
        }
    }

    /**
     * Called when the canvas is hidden. It pauses the game, so run stops calling updateFrame, and
     * stops the music if it is playing.
     */
    public final void hideNotify() {
        paused = true;
        if (screenState == 8 && musicOn[0] && !musicMuted && bgmPlayer != null && bgmPlayer.getState() == Player.STARTED) {
            try {
                bgmPlayer.stop();
            } catch (MediaException e) {
                System.out.println("4:" + e);
            }
        }
    }
}
