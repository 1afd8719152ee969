import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.midlet.MIDlet;

/**
 * Full-screen canvas whose static fields hold the whole game state; screenState picks the active
 * screen, e.g. 3 for the main menu, 8 for play and 10 for the help pages.
 */
public final class GameScreen
  extends FullCanvas
  implements Runnable, CommandListener
{
  public Persiaprince midlet;
  public static int screenWidth;
  public static int screenHeight;
  public final int fontHeight = Font.getDefaultFont().getHeight();
  public final int centerX;
  public static int menuSelection;
  public static int centerX2;
  public static int centerY;
  public static int screenState;
  public static int keyFlags;
  public static boolean actionPressed;
  public static boolean backPressed;
  public static boolean bombPressed;
  public static boolean attackPressed;
  public static boolean helpShown;
  public static boolean downPressed;
  public static boolean paused;
  public static boolean gameOver;
  public boolean gameOver2 = false;
  public static int endCounter;
  public static int menuIndex;
  public static int returnScreen;
  public static int frame;
  public static String message;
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
  public static int shotCount;
  public static int bulletIndex;
  public static int flashTimer;
  public static int rate;
  public static int bombType;
  public static boolean[] bulletActive;
  public static int cooldownTimer;
  public static int[] enemyType2;
  public static boolean[] bulletActive2;
  public static int[] bulletY;
  public static int blinkTick;
  public static int[] bossType;
  public static boolean[] bossAlive;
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
  public static boolean[] musicOn;
  public static int levelNumber;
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
  public static boolean[] bossFlags;
  public static int animTick;

  // Sets up the boss wave for the given stage (1..5)
  public final void update(int stage)
  {
    // Both tables are indexed by stage, so stage must be 0..5. Stage 2 gives slot 0 a bossDamage
    // of 20 and slots 1..4 a bossDamage of 10.
    int[] damageTable = { 0, 10, 20, 30, 40, 50 };
    int[] stepTable = { 0, 5, 10, 15, 20, 25 };
    // Clears all five slots first, so slots not set below stay dead with zero values. The boss
    // arrays need at least five entries.
    for (int i = 0; i < 5; i++)
    {
      bossAlive[i] = false;
      bossType[i] = 0;
      bossHp2[i] = 0;
      bossMaxHp[i] = 0;
      bossVx[i] = 0;
      bossHeight[i] = 0;
      bossHp[i] = 0;
      bossMoveMode[i] = 0;
      bossFrame[i] = 0;
      bossShot[i] = 0;
      bossTarget[i] = 0;
      bossDamage[i] = 0;
    }
    bossDamage[0] = damageTable[stage];
    int i = 1;
    while (i < 5)
    {
      bossDamage[i] = stepTable[stage];
      i++;
    }
    switch (stage)
    {
    case 1: 
      bossAlive[0] = true;
      bossType[0] = 1;
      bossHp2[0] = (screenWidth / 2);
      bossMaxHp[0] = -72;
      bossVx[0] = 42;
      bossHeight[0] = 59;
      bossHp[0] = 400;
      bossMoveMode[0] = 0;
      bossFrame[0] = 0;
      for (int j = 1; j <= 2; j++)
      {
        bossAlive[j] = true;
        bossType[j] = 1;
        bossVx[j] = 19;
        bossHeight[j] = 58;
        bossHp[j] = 150;
        bossMoveMode[j] = 0;
        bossFrame[j] = 0;
      }
      // Escorts sit symmetrically around slot 0. With screenWidth 176, slot 0 gets 88, slot 1 gets
      // 61 and slot 2 gets 115.
      bossHp2[1] = (bossHp2[0] - 27);
      bossMaxHp[1] = (bossMaxHp[0] + 6);
      bossHp2[2] = (bossHp2[0] + 27);
      bossMaxHp[2] = (bossMaxHp[0] + 6);
      break;
    case 2: 
      bossAlive[0] = true;
      bossType[0] = 2;
      bossHp2[0] = (screenWidth / 2);
      bossMaxHp[0] = -72;
      bossVx[0] = 48;
      bossHeight[0] = 54;
      bossHp[0] = 600;
      bossMoveMode[0] = 0;
      bossFrame[0] = 0;
      for (int j = 1; j <= 2; j++)
      {
        bossAlive[j] = true;
        bossType[j] = 2;
        bossVx[j] = 23;
        bossHeight[j] = 45;
        bossHp[j] = 150;
        bossMoveMode[j] = 0;
        bossFrame[j] = 0;
      }
      bossHp2[1] = (bossHp2[0] - 25);
      bossMaxHp[1] = (bossMaxHp[0] - 6);
      bossHp2[2] = (bossHp2[0] + 25);
      bossMaxHp[2] = (bossMaxHp[0] - 6);
      break;
    case 3: 
      bossAlive[0] = true;
      bossType[0] = 3;
      bossHp2[0] = (screenWidth / 2);
      bossMaxHp[0] = -72;
      bossVx[0] = 22;
      bossHeight[0] = 45;
      bossHp[0] = 800;
      bossMoveMode[0] = 0;
      bossFrame[0] = 0;
      for (int j = 1; j <= 2; j++)
      {
        bossAlive[j] = true;
        bossType[j] = 3;
        bossVx[j] = 28;
        bossHeight[j] = 56;
        bossHp[j] = 200;
        bossMoveMode[j] = 0;
        bossFrame[j] = 0;
      }
      bossHp2[1] = (bossHp2[0] - 21);
      bossMaxHp[1] = (bossMaxHp[0] + 7);
      bossHp2[2] = (bossHp2[0] + 21);
      bossMaxHp[2] = (bossMaxHp[0] + 7);
      break;
    case 4: 
      bossAlive[0] = true;
      bossType[0] = 4;
      bossHp2[0] = (screenWidth / 2);
      bossMaxHp[0] = -72;
      bossVx[0] = 110;
      bossHeight[0] = 37;
      bossHp[0] = 2000;
      bossMoveMode[0] = 0;
      bossFrame[0] = 0;
      for (int j = 1; j <= 2; j++)
      {
        bossAlive[j] = true;
        bossType[j] = 4;
        bossVx[j] = 39;
        bossHeight[j] = 31;
        bossHp[j] = 400;
        bossMoveMode[j] = 0;
        bossFrame[j] = 0;
      }
      bossHp2[1] = (bossHp2[0] - 39);
      bossMaxHp[1] = (bossMaxHp[0] + 31);
      bossHp2[2] = (bossHp2[0] + 39);
      bossMaxHp[2] = (bossMaxHp[0] + 31);
      break;
    // Stage 5 fills only slot 0, so no escorts spawn.
    case 5: 
      bossAlive[0] = true;
      bossType[0] = 5;
      bossHp2[0] = (screenWidth / 2);
      bossMaxHp[0] = -27;
      bossVx[0] = 40;
      bossHeight[0] = 40;
      bossHp[0] = 1200;
      bossMoveMode[0] = 0;
      bossFrame[0] = 0;
    }
    // Copies only slot 0's bossHp (1200 on stage 5); escort values are not added.
    bossCount = bossHp[0];
  }
  
  /**
   * Handles one input event per tick: action, then back, then attack, bomb, up, down, then held
   * movement keys. Action and back return early, so later handlers wait for the next tick.
   */
  public final void update()
  {
    // Back is let through while paused, because back on screen 8 is the only way to unpause.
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
      case 12: 
        // With a bonus of 30, this adds 70; a bonus above 100 lowers bonusScore.
        bonusScore += 100 - bonus;
        // From level 4 on, clearing goes to screen 13 instead of another stage.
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
        case 0: 
          newGame();
          setScreen(7);
          
          break;
        case 1: 
          setScreen(4);
          
          break;
        case 2: 
          returnScreen = 3;
          setScreen(10);
          animTimer = 0;
          break;
        case 3: 
          // Exceptions from notifyDestroyed are ignored, so the app simply stays on the menu if
          // exit fails.
          try
          {
            ((MIDlet)midlet).notifyDestroyed();
          }
          catch (Exception ex) {}
        }
        break;
      case 8: 
        if (!gameOver)
        {
          setScreen(9);
        }
        else
        {
          // After game over, action cycles selectedIndex through 0, 1, 2.
          selectedIndex += 1;
          if (selectedIndex > 2) {
            selectedIndex = 0;
          }
        }
        break;
      case 9: 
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
        setScreen(returnScreen);
        break;
      case 2: 
      case 3: 
        try
        {
          ((MIDlet)midlet).notifyDestroyed();
        }
        catch (Exception ex) {}
        break;
      case 4: 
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
        
        attackPressed = false;
        break;
      case 8: 
        if (!playing) {
          break;
        }
        if (gameOver)
        {
          // frame picks the stat. Stats 0..3 go up to 100 and cost attributePoints; stats 4..6 go
          // up to 3 and cost keyState.
          if ((statValues[frame] < 100) && (frame < 4) && (attributePoints > 0))
          {
            statValues[frame] += 1;
            attributePoints -= 1;
          }
          else if ((statValues[frame] < 3) && (frame >= 4))
          {
            if (keyState > 0)
            {
              statValues[frame] += 1;
              keyState -= 1;
            }
          }
        }
        else if ((attackPressed) && (paused2 == false) && (gameOver2 == false))
        {
          shotCount += 1;
          if (battlePhase != 2) {
            battlePhase = 2;
          }
        }
        break;
      }
    }
    if ((bombPressed) && (screenState == 8))
    {
      // A bomb costs 10 of bombCount and fires only when no stage is running. startStage sets
      // paused2, which blocks a second bomb until it is cleared.
      if ((bombCount >= 10) && (paused2 == false) && (!paused) && (!gameOver))
      {
        bossPattern = 1;
        bombCount -= 10;
        startStage();
      }
      bombPressed = false;
    }
    if (helpShown)
    {
      switch (screenState)
      {
      case 3: 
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
        } else if (menuIndex == 0) {
          menuIndex = 3;
        }
        break;
      case 8: 
        if (gameOver)
        {
          // frame wraps over 0..6, matching the seven statValues entries.
          frame -= 1;
          if (frame < 0) {
            frame = 6;
          }
          helpShown = false;
        }
        break;
      case 10: 
        if (animTimer > 0) {
          animTimer -= 1;
        }
        break;
      }
      helpShown = false;
    }
    if (downPressed)
    {
      switch (screenState)
      {
      case 3: 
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
        if (gameOver)
        {
          frame += 1;
          if (frame == 7) {
            frame = 0;
          }
          helpShown = false;
        }
        break;
      case 10: 
        if (animTimer < 4) {
          animTimer += 1;
        }
        break;
      }
      downPressed = false;
    }
    switch (screenState)
    {
    case 6: 
      // The flags are tested against keyFlags every tick, so held keys keep acting without a press
      // event.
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
        // facing falls back to 2 each tick; only pure left or right movement sets 1 or 3.
        facing = 2;
        // Diagonal flags are checked first and exclude the single-direction flags, so a diagonal
        // never stacks with a straight move in one tick.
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
      // The clamp runs even when not playing. x stays in [8, screenWidth-8] and y in [0,
      // screenHeight-20].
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
   * Starts a bomb effect of type bossPattern. paused2 stays true until other code clears it.
   */
  private void startStage()
  {
    gameOver2 = false;
    paused2 = true;
    cameraX = 0;
    comboLimit = 5;
    switch (bossPattern)
    {
    case 0: 
      message = ("双龙出海");
      messageTimer = 10; 
      leftX = (screenWidth / 2);
      rightX =  (screenWidth / 2);
      break;
    case 1: 
      // Pattern 1 shows no text but still sets the message timer.
      message = ("");
      messageTimer = 10; 
      
      break;
    case 2: 
      message = ("流星火雨");
      messageTimer = 10; 
      cameraX = 0;
    }
    battlePhase = 1;
    shotCount = 0;
    attackPressed = false;
  }
  
  /**
   * Only the sign of dir matters; the distance is always moveStep.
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
  
  public final void moveVertical(int dir)
  {
    if (dir < 0) {
      playerY -= moveStep;
    }
    if (dir > 0) {
      playerY += moveStep;
    }
  }
  
  public final void newGame()
  {
    statSteps[0] = 1;
    gameOver2 = false;
    abilityFlags[0] = true;
    levelNumber = 1;
    keyState = 0;
    
    // Bombs start at exactly one use, since each use costs 10.
    bombCount = 10;  chargeMax = 10;
    maxEnergy = 10;
    energy = maxEnergy;
    animTick = 0;
    gravity = 12;
    barWidth = 50;
    expLevel = 0;
    ammo = 10;  rate = 10;
    // Integer division: a screenWidth of 176 gives 3, and a width under 50 gives 0.
    barScale = (screenWidth / barWidth);
    attackPressed = false;
    shotCount = 0;
    bulletIndex = 1;
    paused2 = false;
    // Menu choice 6 starts the game with 6 keyState points for the upper stats.
    if (menuSelection == 6) {
      keyState = 6;
    }
    bonusScore = 0;
    // statValues needs seven entries: stats 0..3 start at 1 and stats 4..6 at 0.
    for (int i = 0; i < 7; i++) {
      if (i < 4) {
        statValues[i] = 1;
      } else {
        statValues[i] = 0;
      }
    }
    // Must run last, because resetPlayer overwrites paused2, gameOver2 and rate set above.
    resetPlayer();
  }
  
  public final void resetPlayer()
  {
    cheatEnabled = false;
    bossDefeated = false;
    playing = true;
    paused2 = false;
    effectStage = 0;
    playerX = (screenWidth / 2);
    // Integer math: a screenHeight of 208 puts the player at y 156.
    playerY = (screenHeight / 4 * 3);
    battlePhase = 0;
    kills = 0;
    shotCount = 0;
    messageTimer = 0;
    gameOver2 = false;
    hitsTaken = 0;
    battleStage = 0;
    blinkTick = 0;
    endCounter = 0;
    rate = 10;
    bombType = 0;
    flashTimer2 = 20;
    flashTimer = 0;
    hitTimer = 0;
    checkpointX = 0;
    bonus = 0;
    combo = 0;
    currentValue = 0;
    for (int i = 0; i < 3; i++) {
      bossFlags[i] = false;
    }
    // These loops assume array lengths of at least 30, 100, 20, 20 and 5. Shorter arrays throw
    // ArrayIndexOutOfBoundsException.
    for (int i = 29; i >= 0; i--) {
      bulletActive[i] = false;
    }
    for (int i = 99; i >= 0; i--) {
      bulletActive3[i] = false;
    }
    for (int i = 19; i >= 0; i--) {
      bulletUsed[i] = false;
    }
    cooldownTimer = 0;
    for (int i = 19; i >= 0; i--)
    {
      enemyType2[i] = 0;
      bulletActive2[i] = false;
      bulletY[i] = 0;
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
}
