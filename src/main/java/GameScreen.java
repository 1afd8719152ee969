import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/**
 * Full-screen canvas that owns the game loop thread. Nearly all state is static, so a new
 * GameScreen resets only the fields its constructor sets.
 */
public final class GameScreen extends FullCanvas implements Runnable, CommandListener
{
   public Persiaprince midlet;
   public Thread gameThread;
   public Random random;
   public Font font;
   public static int screenWidth;
   public static int screenHeight;
   public final int fontHeight;
   public final int centerX;
   public static boolean musicMuted;
   /**
    * Cosine scaled by 10 over one turn of 32 steps: index 8 is 0, index 16 is -10, index 32 is 10
    * again. The 40 entries let an index up to 39 be read without wrapping, because indices 32 to
    * 39 repeat 0 to 7.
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
    * Negated sine on the same 32-step turn and scale as cosTable: index 8 is -10 and index 24 is
    * 10. Read both tables with the same index.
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
   public static int menuSelection;
   public static int centerX2;
   public static int centerY;
   public static int screenState;
   public static int fadeAlpha;
   public static int loadIndex;
   public static int keyFlags;
   public static int lastGameAction;
   public static int scrollY;
   public static boolean imagesLoaded;
   public static boolean actionPressed;
   public static boolean backPressed;
   public static boolean bombPressed;
   public static boolean attackPressed;
   public static boolean helpShown;
   public static boolean downPressed;
   public static boolean paused;
   public static boolean gameOver;
   public boolean gameOver2;
   public static boolean running;
   public static int endCounter;
   public static int menuIndex;
   public static int returnScreen;
   public static int coins;
   public static String[] menuItems;
   public static String[] optionItems;
   public static int frame;
   public static String footerLeft;
   public static String footerRight;
   public static String message;
   public static Image backBuffer;
   private Player bgmPlayer;
   public static Image titleImage;
   public static Image[] buttonImages;
   public static Image splashImage;
   public static Image boxImage;
   public static Image cloudImage;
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
   public static int[] laneIndex;
   public static int[] spawnX;
   public static int[] spawnType;
   public static int energy;
   public static int maxEnergy;
   public static int gravity;
   public static int ammo;
   public static int bombCount;
   public static int chargeMax;
   public static boolean playing;
   public static int facing;
   public static int barWidth;
   public static int barScale;
   public static int expLevel;
   public static int moveStep;
   public static int effectStage;
   public static int playerX;
   public static int playerY;
   public static int attackPattern;
   public static int battlePhase;
   public static int kills;
   public static int attributePoints;
   public static int[] statValues;
   public static int keyState;
   public static boolean paused2;
   public static int bossPattern;
   public static int[] statSteps;
   public static boolean[] abilityFlags;
   public static int cameraX;
   public static int comboLimit;
   public static int leftX;
   public static int rightX;
   public static int selectedIndex;
   public static boolean[] bulletUsed;
   public static int[] enemyX;
   public static int[] enemyY2;
   public static int[] enemySpeed;
   public static int[] enemyHp2;
   public static int[] enemyType;
   public static int deathTimer;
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
   public static int spawnTimer;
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
   public static int blinkTick;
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
   public static int[] bossTarget;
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
   public static boolean[] musicOn;
   public static int difficulty;
   public static int levelNumber;
   public static int recordNumber;
   public static int bonusScore;
   public static int bonus;
   public static int combo;
   public static int currentValue;
   public static boolean bossDefeated;
   public static boolean cheatEnabled;
   public static int battleStage;
   public static int hitsTaken;
   public static int flashTimer2;
   public static int hitTimer;
   public static int checkpointX;
   public static int messageTimer;
   public static int animTimer;
   public static int[] savedSlots;
   public static boolean[] bossFlags;
   public static int animTick;
   public SpriteImage bottleSprite;

   static {
      int[] offsets = {269, 250, 248, 315, 313, 296, 298, 313, 315, 330, 330, 283, 285, 325, 340};
      int[] scoreSteps = {50000, 100000, 200000, 300000, 500000, 1000000};
      menuSelection = 0;
      centerX2 = 0;
      centerY = 0;
      screenState = 0;
      // run() reads this as the tick interval in milliseconds: 50 gives at most 20 ticks per
      // second.
      fadeAlpha = 50;
      loadIndex = 0;
      keyFlags = 0;
      lastGameAction = 0;
      imagesLoaded = false;
      actionPressed = false;
      backPressed = false;
      bombPressed = false;
      attackPressed = false;
      helpShown = false;
      downPressed = false;
      paused = false;
      gameOver = false;
      endCounter = 0;
      menuIndex = 0;
      returnScreen = 0;
      coins = 0;
      menuItems = null;
      optionItems = null;
      frame = 0;
      footerLeft = "";
      footerRight = "";
      message = "";
      backBuffer = null;
      buttonImages = new Image[4];
      backgroundImages = new Image[5];
      bottleImages = new Image[2];
      bulletImages = new Image[7];
      bulletImages2 = new Image[10];
      bossImages = new Image[23];
      bombImages = new Image[15];
      effectImages = new Image[11];
      arrowImages = new Image[4];
      backgroundImages2 = new Image[4];
      cursorImages = new Image[4];
      bonusImages = new Image[3];
      countdownImages = new Image[7];
      laneIndex = new int[20];
      spawnX = new int[20];
      spawnType = new int[20];
      energy = 10;
      maxEnergy = 10;
      gravity = 12;
      ammo = 10;
      bombCount = 0;
      chargeMax = 10;
      playing = false;
      facing = 2;
      barWidth = 50;
      barScale = 0;
      expLevel = 0;
      moveStep = 3;
      effectStage = 0;
      attributePoints = 0;
      statValues = new int[7];
      keyState = 0;
      paused2 = false;
      bossPattern = 0;
      statSteps = new int[15];
      abilityFlags = new boolean[15];
      cameraX = 0;
      comboLimit = 5;
      selectedIndex = 0;
      bulletUsed = new boolean[20];
      enemyX = new int[20];
      enemyY2 = new int[20];
      enemySpeed = new int[20];
      enemyHp2 = new int[20];
      enemyType = new int[20];
      shopPrices = new int[3];
      shopCounts = new int[3];
      cooldown = 0;
      flashTimer = 0;
      // Each group of arrays shares one length (50 here, 100 further down, 20 and 5 for others).
      // Changing a group's size means changing every array in that group.
      bulletActive = new boolean[50];
      bulletPhase = new int[50];
      bulletPhaseCount = new int[50];
      bulletHitFlag = new int[50];
      bulletX2 = new int[50];
      bulletY3 = new int[50];
      bulletVelX = new int[50];
      bulletVelY = new int[50];
      comboTimers = new int[3];
      enemyType2 = new int[20];
      enemyArg = new int[20];
      bulletActive2 = new boolean[20];
      enemyHp3 = new int[20];
      enemyX2 = new int[20];
      enemyY = new int[20];
      enemyHp = new int[20];
      enemyHeight = new int[20];
      enemyDir = new int[20];
      enemyTimer = new int[20];
      bulletY = new int[20];
      enemyScore = new int[20];
      blinkTick = 0;
      bossType = new int[5];
      bossAlive = new boolean[5];
      altFire = new boolean[5];
      bossCount = 0;
      bossHp = new int[5];
      bossHp2 = new int[5];
      bossMaxHp = new int[5];
      bossVx = new int[5];
      bossHeight = new int[5];
      bossMoveMode = new int[5];
      bossFrame = new int[5];
      bossShot = new int[5];
      bossTarget = new int[5];
      bossDeathTimer = new int[5];
      bossDamage = new int[5];
      bulletActive3 = new boolean[100];
      bulletType = new int[100];
      bulletX = new int[100];
      bulletY2 = new int[100];
      bulletDir = new int[100];
      itemVelY = new int[100];
      bulletDamage = new int[100];
      musicOn = new boolean[3];
      difficulty = 1;
      levelNumber = 1;
      recordNumber = 0;
      bonusScore = 0;
      bonus = 0;
      combo = 0;
      currentValue = 0;
      bossDefeated = false;
      cheatEnabled = false;
      battleStage = 0;
      hitsTaken = 0;
      flashTimer2 = 0;
      hitTimer = 0;
      checkpointX = 0;
      messageTimer = 0;
      animTimer = 0;
      savedSlots = new int[2];
      bossFlags = new boolean[3];
   }

   public GameScreen(Display display, Persiaprince midlet) {
      // Face 0, style 0, size 8: the system face, plain style, small size.
      this.font = Font.getFont(0, 0, 8);
      // This is the height of the default font, not of the small font held in font.
      this.fontHeight = Font.getDefaultFont().getHeight();
      this.bgmPlayer = null;
      this.gameOver2 = false;
      this.gameThread = null;
      this.random = new Random();

      try {
         this.bgmPlayer = Manager.createPlayer(this.getClass().getResourceAsStream("/back.mid"), "audio/midi");
         // A loop count of -1 repeats the MIDI track without end. If createPlayer throws,
         // bgmPlayer keeps the null set above.
         this.bgmPlayer.setLoopCount(-1);
      } catch (IOException e) {
         e.printStackTrace();
      } catch (Exception e) {
         System.out.println("Image Error");
      }

      imagesLoaded = false;
      this.midlet = midlet;
      // The screen size must be read before centerX, barScale and backBuffer are derived from it.
      // The size fields are static, so each new instance overwrites them.
      screenHeight = this.getHeight();
      screenWidth = this.getWidth();
      this.centerX = screenWidth / 2;
      // Integer division: a 176-pixel-wide screen gives 3, and a screen narrower than barWidth
      // (50) gives 0.
      barScale = screenWidth / barWidth;
      backBuffer = Image.createImage(screenWidth, screenHeight);
      backBuffer.getGraphics();

      // Every music flag starts true here; the static initializer leaves them false.
      for(int index = 0; index < musicOn.length; ++index) {
         musicOn[index] = true;
      }

      // running must be true before start(), or the loop in run() would stop after its first pass.
      // From start() on, run() executes alongside the rest of this constructor, including
      // updateLabels().
      running = true;
      this.gameThread = new Thread(this);
      this.gameThread.start();
      this.updateLabels();
   }

   /**
    * Game loop: one tick per fadeAlpha milliseconds while running is true, with background music
    * following screenState.
    */
   public final void run() {
      long lastTick = 0L;

      do {
         try {
            // The loop polls the clock instead of sleeping. Yielding on each pass gives other
            // threads, such as painting and key handling, a chance to run.
            Thread.yield();

            // A failure inside one tick is dropped here and the loop goes on with the next tick.
            // Only an exception that escapes this block ends the thread.
            try {
               // one tick every fadeAlpha milliseconds
               if (System.currentTimeMillis() - lastTick >= (long)fadeAlpha) {
                  // Stamped before the work, so time spent in updateFrame counts toward the next
                  // interval instead of adding to it.
                  lastTick = System.currentTimeMillis();
                  if (!paused && !gameOver) {
                     this.updateFrame();
                     if (screenState == 8 && musicOn[0]) {
                        // 400 is Player.STARTED, so start() is called only while the player is not
                        // already playing, not on every tick.
                        if (!musicMuted && this.bgmPlayer.getState() != 400) {
                           try {
                              this.bgmPlayer.start();
                           } catch (MediaException e) {
                              System.out.println("4:" + e);
                           }
                        }
                     } else {
                        // Any state other than 8, or music option 0 switched off, stops the player
                        // and clears musicMuted, so a mute lasts only while state 8 is kept. None
                        // of this runs while paused or game over, so the player keeps its state
                        // then.
                        try {
                           this.bgmPlayer.stop();
                           musicMuted = false;
                        } catch (MediaException e) {
                           System.out.println("4:" + e);
                        }
                     }
                  }

                  // update() and repaint() run on every tick, including while paused or game over;
                  // only updateFrame() and the music switching stop then.
                  this.update();
                  this.repaint();
               }
            } catch (Exception ignored) {
            }
         } catch (Exception e) {
            // Ends the thread; running keeps its current value.
            return;
         }
      } while(running);
   }

   public final void commandAction(Command command, Displayable displayable) {
   }
}
