/*
 * Runs the frame loop that advances and draws the game on its own thread. Each pass advances
 * parent.game (update while status is 1, updateDying while 3), locks the SurfaceHolder's canvas
 * and draws the layers back to front, from the scrolling background through platforms, effects,
 * player, HUD and level overlays to the status-0 dimming. It then posts the canvas and sleeps so a
 * pass takes at least 35 ms. Status reaches the Handler as a "gameStatus" Bundle, once when status
 * 2 ends the loop and once when status 3 is first seen. startNewGame replaces the shared
 * parent.game, and any exception in a pass is logged while the loop goes on.
 */
package com.belsatro.jump.panda;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;

import com.belsatro.jump.panda.game.Boon;
import com.belsatro.jump.panda.game.Effect;
import com.belsatro.jump.panda.game.Food;
import com.belsatro.jump.panda.game.Game;
import com.belsatro.jump.panda.game.Hazard;
import com.belsatro.jump.panda.game.Level;
import com.belsatro.jump.panda.game.LevelInfo;
import com.belsatro.jump.panda.game.Platform;
import com.belsatro.jump.panda.game.Player;
import com.belsatro.jump.panda.game.Sparkle;

import java.util.LinkedList;
import java.util.List;

final class GameThread extends Thread {
  /**
   * Supplies the game, the screen rectangle and the bitmaps, drawables and shared paints the loop
   * draws with.
   */
  final AgileBuddyView parent;
  /**
   * Checked at the top of each pass, so clearing it lets the current pass finish before the loop
   * exits; volatile so writes from setRunning and startNewGame on another thread reach the loop.
   */
  private volatile boolean running = true;
  /**
   * Time of the last toggle of the pause label; 0 means the blink has not started, and it is reset
   * whenever status is not 0, so the label shows first each time status 0 begins.
   */
  private long blinkTime = 0;
  private boolean blinkOn = true;
  /**
   * Cycles 0 to 15 while the level is shooting; the continue prompt shows at 0 to 13, hiding it 2
   * passes out of 16.
   */
  private int shootCounter = 0;
  /**
   * tapCounter, tapCycle and tapPause schedule the power hint drawn near the bottom of the screen.
   */
  private int tapCounter = 0;
  private int tapCycle = 0;
  private int tapPause = 0;
  /**
   * pulseCounter counts passes up to 3 before pulseStep moves to the next 60-pixel cell of the
   * power button sheet.
   */
  private int pulseCounter = 0;
  private int pulseStep = 0;
  private SurfaceHolder holder;
  private Context context;
  private Handler handler;
  /**
   * Holds the pass's start time, then is overwritten with the pass's elapsed milliseconds for the
   * sleep calculation.
   */
  private long lastFrameTime;
  
  public GameThread(AgileBuddyView parent, SurfaceHolder holder, Context context, Handler handler) {
    this.parent = parent;
    this.holder = holder;
    this.context = context;
    this.handler = handler;
  }
  
  /**
   * Maps indices 1 to 6 to the six food bitmaps and any other index to null; used for both the
   * food type and the level's item type.
   */
  private Bitmap getBitmapByIndex(int index) {
    
    Bitmap result = null;
    
    switch (index) {
    
      case 1:
        result = parent.food1;
        break;
      
      case 2:
        result = parent.food2;
        break;
      
      case 3:
        result = parent.food3;
        break;
        
      case 4:
        result = parent.food4;
        break;
      
      case 5:
        result = parent.food5;
        break;
        
      case 6:
        result = parent.food6;
        break;
    }
    
    return result;
  }
  
  private void drawSparkles(Canvas canvas) {
      // Created once per call and reset for each sparkle rather than allocating two rectangles per
      // item.
      Rect sparkleSource = new Rect();
      Rect sparkleDestination = new Rect();
      
      LinkedList<Sparkle> sparkleList = parent.game.sparkles;
      for (Sparkle sparkle : sparkleList) {
        
        int kind = sparkle.getKind();
        int frame = sparkle.getFrame();
        
        // Kind 0 or frame 0 means nothing to draw; frame n takes the nth 25-pixel cell of the coin
        // sheet, so frame 3 copies x 50 to 75 into the sparkle's bounds.
        if (kind != 0 && frame != 0) {
          int sx = (frame - 1) * 25;
          sparkleSource.set(sx, 0, sx + 25, 25);
          sparkleDestination.set(sparkle.getBounds());
          canvas.drawBitmap(parent.coin, sparkleSource, sparkleDestination, null);
        }
      }
  }
  
  /**
   * Posts the current status under the "gameStatus" key; the receiving Handler reads it from the
   * message's data Bundle.
   */
  private void sendGameStatus() {
    
    Message m = new Message();
    Bundle b = new Bundle();
    b.putInt("gameStatus", parent.game.status);
    m.setData(b);
    handler.sendMessage(m);
  }
  
  private void drawObstacles(Canvas canvas) {
    
    // shared by the elevator and the footboard of every platform
    Bitmap selectedBitmap = null;
    
    List<Platform> obstacles = parent.game.getPlatforms();
    
    for (Platform o : obstacles) {
      
      // A non-zero elevator type is drawn before the footboard, so the footboard is painted over
      // it.
      int elevatorType = o.getElevatorType();
      
      if (elevatorType != 0) {
      
        switch (elevatorType) {
          
          case 1:
            selectedBitmap = parent.elevator1;
            break;

          case 2:
            selectedBitmap = parent.elevator2;
            break;

          case 3:
            selectedBitmap = parent.elevator3;
            break;

          case 4:
            selectedBitmap = parent.elevator4;
            break;

          case 5:
            selectedBitmap = parent.elevator5;
            break;

          case 6:
            selectedBitmap = parent.elevator6;
            break;
        }
        
        // Shifted right by the elevator offset and raised 57 pixels above the platform's top.
        canvas.drawBitmap(selectedBitmap, o.getX() + o.getElevatorOffset(), 
            o.getY() - 60 + 3, null);
      }
      
      // Types 1, 2, 4 and 5 switch between two bitmaps on platform state or frame; 3, 6 and 7 have
      // one, and any other type, including 0, gets the normal footboard.
      switch (o.getType()) {
      
        case 1:
          if (!o.isCracked())
            selectedBitmap = parent.footboardUnstable1;
          else
            selectedBitmap = parent.footboardUnstable2;
          break;
          
        case 2:
          if (!o.isCompressed())
            selectedBitmap = parent.footboardSpring;
          else
            selectedBitmap = parent.footboardSpring2;
          break;
          
        case 3:
          selectedBitmap = parent.footboardSpiked;
          break;
          
        case 4:
          if (o.getFrame() == 0)
            selectedBitmap = parent.footboardMovingLeft1;
          else
            selectedBitmap = parent.footboardMovingLeft2;
          break;
          
        case 5:
          if (o.getFrame() == 0)
            selectedBitmap = parent.footboardMovingRight1;
          else
            selectedBitmap = parent.footboardMovingRight2;
          break;
          
        case 6:
          selectedBitmap = parent.footboardPlaneLeft;
          break;
          
        case 7:
          selectedBitmap = parent.footboardPlaneRight;
          break;
          
        default:
          selectedBitmap = parent.footboardNormal;
          break;
      }
      
      canvas.drawBitmap(selectedBitmap, o.getX(), o.getY(), null);
    }
  }

  private void drawPopups(Canvas canvas) {

    LinkedList<Effect> pop = parent.game.effects;
    
    for (Effect p : pop) {
      
      int fx = p.getType();
      int ani = p.getFrame();
      
      // Type 2 plays the destroy sheet of 45 by 50 cells, so frame 2 copies x 45 to 90, drawn
      // unscaled at the effect's position; continue skips the type 1 check.
      if (fx == 2) {
        int fxSrcX = (ani - 1) * 45;
        Rect eraseSrc = new Rect(fxSrcX, 0, fxSrcX + 45, 50);
            
        int x1 = p.x;
        int y1 = p.y;
        int x2 = x1 + 45;
        int y2 = y1 + 50;
            
        Rect eraseDst = new Rect(x1, y1, x2, y2);
        canvas.drawBitmap(parent.destroyEffect, eraseSrc, eraseDst, null);
        continue;
      }
      
      if (fx == 1) {
        
        Bitmap fxBitmap;
        
        // Frames 1 to 3 pick drop1 to drop3, and every other frame value falls back to drop4.
        if (ani == 1)
          fxBitmap = parent.drop1;
        else if (ani == 2)
          fxBitmap = parent.drop2;
        else if (ani == 3)
          fxBitmap = parent.drop3;
        else
          fxBitmap = parent.drop4;
        
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        
        // Draws five copies as a trail: alphas 5, 10, 20 and 30 for faint copies 24, 16, 8 and 0
        // pixels above p.y, then 225 for the solid copy 8 pixels below it.
        for (int i = 0; i < 5; i++) {
          
          int transVal;
          
          switch (i) {
          
            case 0:
              transVal = 5;
              break;
              
            case 1:
              transVal = 10;
              break;
              
            case 2:
              transVal = 20;
              break;
              
            case 3:
              transVal = 30;
              break;
              
            case 4:
              transVal = 255 - 30;
              break;
            
            default:
              transVal = 255 - 30;
              break;
          }
              
          paint.setAlpha(transVal);

          int dropY = p.y - (3 - i) * 8;
          canvas.drawBitmap(fxBitmap, p.x, dropY, paint);
        }
      }
    }
  }
  
  /**
   * Reports 1, the status under which run calls update, when no game exists yet.
   */
  public final int getGameStatus() {
    
    if (parent.game == null)
      return 1;
    else
      return parent.game.status;
  }
  
  public final void startNewGame(LevelInfo selectedLevel) {
    
    // Replacing a game clears running, so this thread's loop ends after its current pass, and
    // stops the old game before the new one is built.
    if (parent.game != null) {
      
      running = false;
      parent.game.stop();
    }
    
    // Maps difficulty to the Game's second argument: below 10 gives -2, 10 to 24 gives -1, 25 to
    // 49 stays 0, then one step per ten from 1 at 50 up to 5 at 90 and above; difficulty 72 gives
    // 3.
    int pl = 0;
    
    if (parent.difficulty < 10)
      pl = -2;
    else if (parent.difficulty < 25)
      pl = -1;
    else {
      if (parent.difficulty >= 50) {
        if (parent.difficulty < 60)
          pl = 1;
        else if (parent.difficulty < 70)
          pl = 2;
        else if (parent.difficulty < 80)
          pl = 3;
        else if (parent.difficulty < 90)
          pl = 4;
        else
          pl = 5;
      }
    }
    
    parent.game = new Game(selectedLevel, pl);
  }
  
  /**
   * Takes effect at the next check of the loop condition; a pass already under way still finishes,
   * sleeps and sends any status message.
   */
  public final void setRunning(boolean run) {
    this.running = run;
  }
  
  /**
   * true passes a tilt and false a swipe. Ignored while no game exists.
   */
  public final void steerPlayer(boolean tilt, float amount) {
    
    if (parent.game != null) {
      if (tilt)
        parent.game.steerByTilt(amount);
      else
        parent.game.steerBySwipe(amount);
    }
  }
  
  @Override
  public final void run() {
    
    // Declared outside the loop so the finally block can see whichever canvas this pass locked.
    Canvas canvas = null;
    // Makes the status-3 message go out only once for this thread, though the status stays 3
    // across many passes.
    boolean playerHasLost = false;
    Paint paint;
    Rect srcRect;
    Rect dstRect;
    
    while (running) {
      
      try {
        
        lastFrameTime = System.currentTimeMillis();
        
        try {
          
          // Cleared first so that if update throws before lockCanvas, finally does not post the
          // previous pass's canvas a second time.
          canvas = null;
          
          // Only statuses 1 and 3 advance the game; statuses 0 and 2 redraw the current state
          // unchanged.
          if (parent.game.status == 1)
            parent.game.update();
          else {
            if (parent.game.status == 3)
              parent.game.updateDying();
          }
          
          // lockCanvas returns null when the surface is not available; drawing then throws, the
          // exception is logged, and finally skips the unlock.
          canvas = holder.lockCanvas(null);
            
          // Serializes the drawing with any other code that synchronizes on the same holder.
          synchronized (holder) {
                
            // Start and end are read before advance, so this pass draws the window as it was
            // before advancing.
            int t1 = parent.game.background.getStart();
            int t2 = parent.game.background.getEnd();
            parent.game.background.advance();
            
            int screenWidth = parent.screen.right;
            Bitmap bmp;
            int bgIndex = parent.game.getLevel().getBackgroundIndex();
            
            if (bgIndex == 1)
              bmp = parent.bgGame1;
            else if (bgIndex == 2)
              bmp = parent.bgGame2;
            else
              bmp = parent.bgGame3;

            // Without wraparound one strip of firstHeight rows from t1 is drawn; the 320-pixel
            // source width is stretched to the screen width while heights stay one to one.
            if (t2 >= t1) {
              
              int t3 = parent.game.background.getFirstHeight();
              srcRect = new Rect(0, t1, 320, t1 + t3);
              dstRect = new Rect(0, 0, screenWidth, t3);
              
              canvas.drawBitmap(bmp, srcRect, dstRect, null);
            }
            else {

              // the background wraps around: draw the rest from its top
              int t3 = parent.game.background.getFirstHeight();
              srcRect = new Rect(0, t1, 320, t1 + t3);
              dstRect = new Rect(0, 0, screenWidth, t3);
              
              canvas.drawBitmap(bmp, srcRect, dstRect, null);
              
              // For example, start 400, first height 80 and second height 400 draw source rows 400
              // to 480 at screen rows 0 to 80, then rows 0 to 400 at 80 to 480.
              int t4 = parent.game.background.getSecondHeight();
              srcRect = new Rect(0, 0, 320, t4);
              dstRect = new Rect(0, t3, screenWidth, t3 + t4);
              
              canvas.drawBitmap(bmp, srcRect, dstRect, null);
            }
            
            // Later draws cover earlier ones, so this order sets the layering from background up
            // to the pause screen.
            drawObstacles(canvas);
            drawPopups(canvas);
            
            Player hero = parent.game.getPlayer();
            
            // While dying, the dead sprite is drawn unscaled at the player's top-left; otherwise
            // the player is hidden while a type 4 boon is active, whose rolling sheet is drawn
            // later in the pass.
            if (parent.game.status == 3) {
              
              canvas.drawBitmap(parent.roleDeadman, hero.getLeft(), hero.getTop(), null);
            }
            else {
              
              Boon boon = parent.game.getBoon();
            
              if (!boon.isActive() || boon.getType() != 4) {
               
                // Frame 0 stands, 1 to 4 fall, 5 to 8 move left and 9 to 12 move right; other
                // values fall back to standing, and the bitmap is scaled to the player's bounds.
                int mode = hero.getFrame();
                Bitmap bmp1;

                switch (mode) {
                
                  case 0:
                    bmp1 = parent.roleStanding;
                    break;
                    
                  case 1:
                    bmp1 = parent.roleFreefall1;
                    break;
                    
                  case 2:
                    bmp1 = parent.roleFreefall2;
                    break;
                    
                  case 3:
                    bmp1 = parent.roleFreefall3;
                    break;
                    
                  case 4:
                    bmp1 = parent.roleFreefall4;
                    break;
                    
                  case 5:
                    bmp1 = parent.roleMovingLeft1;
                    break;
                    
                  case 6:
                    bmp1 = parent.roleMovingLeft2;
                    break;
                    
                  case 7:
                    bmp1 = parent.roleMovingLeft3;
                    break;
                    
                  case 8:
                    bmp1 = parent.roleMovingLeft4;
                    break;
                    
                  case 9:
                    bmp1 = parent.roleMovingRight1;
                    break;
                    
                  case 10:
                    bmp1 = parent.roleMovingRight2;
                    break;
                    
                  case 11:
                    bmp1 = parent.roleMovingRight3;
                    break;
                    
                  case 12:
                    bmp1 = parent.roleMovingRight4;
                    break;
                    
                  default:
                    bmp1 = parent.roleStanding;
                    break;
                }

                dstRect = new Rect(hero.getLeft(), hero.getTop(), hero.getRight(), hero.getBottom());
                canvas.drawBitmap(bmp1, null, dstRect, null);
              }
            }
                
            drawSparkles(canvas);
                
            Food food = parent.game.getFood();
                
            // Food is drawn only with a non-zero type and time left, unscaled at its position.
            boolean foodIsValid = (food.type != 0 && food.timeLeft > 0);
            
            if (foodIsValid)
              canvas.drawBitmap(getBitmapByIndex(food.type), food.x, food.y, null);
           
            int shotSourceX;
            int shotSourceY;
            
            // The top bar fills the 180 pixels above the bottom line's y across the full width.
            int y = parent.game.bottomLine.getY();
            parent.topBar.setBounds(0, y - 180, parent.screen.right, y);
            parent.topBar.draw(canvas);
            
            // The info panel keeps its own height and is stretched to the screen width along the
            // bottom edge.
            srcRect = new Rect(0, 0, parent.infoPanel.getWidth(), parent.infoPanel.getHeight());
            dstRect = new Rect(0, 
                               parent.screen.bottom - parent.infoPanel.getHeight(), 
                               parent.screen.right, 
                               parent.screen.bottom);
            
            canvas.drawBitmap(parent.infoPanel, srcRect, dstRect, null);
            
            Hazard hazard = parent.game.hazard;
                
            // Both lines of the active hazard are drawn at x 0; types other than 1 to 3 use the
            // first power line bitmap.
            if (hazard.isActive()) {
                  
              int hazardType = hazard.getType();
              Bitmap source;
                    
              switch (hazardType) {
              
                case 1:
                  source = parent.powerLine1;
                  break;
                  
                case 2:
                  source = parent.powerLine2;
                  break;
                  
                case 3:
                  source = parent.powerLine3;
                  break;
                  
                default:
                  source = parent.powerLine1;
                  break;
              }
              
              float bx1 = 0.0f;
              float by1 = hazard.getFirstY();
              canvas.drawBitmap(source, bx1, by1, null);
              
              float by2 = hazard.getSecondY();
              canvas.drawBitmap(source, bx1, by2, null);
            }
            
                // Boon sheets use 78 by 84 cells, frame n starting at x (n - 1) * 78; the cell
                // sits 23 pixels left of the player and 18 above for types 1 and 3, 28 above for
                // the others.
                Boon boon = parent.game.getBoon();
                
                if (boon.isActive()) {

                  int boonType = boon.getType();
                  Bitmap boonSource;
                  
                  if (boonType == 1)
                    boonSource = parent.shine;
                  else if (boonType == 2)
                    boonSource = parent.powerFoot;
                  else if (boonType == 3)
                    boonSource = parent.saiyan;
                  else
                    boonSource = parent.rolling;
                    
                  int boonFrame = boon.getFrame();
                  int offsetBoonX = (boonFrame - 1) * 78;
                  srcRect = new Rect(offsetBoonX, 0, offsetBoonX + 78, 84);
                  
                  int boon_x;
                  int boon_y;
                  
                  if (boonType == 1 || boonType == 3) {
                    boon_x = hero.getLeft() - 23;
                    boon_y = hero.getTop() - 18;
                  }
                  else {
                    boon_x = hero.getLeft() - 23;
                    boon_y = hero.getTop() - 28;
                  }
                  
                  dstRect = new Rect(boon_x, 
                      boon_y, 
                      boon_x + 78, 
                      boon_y + 84);

                  canvas.drawBitmap(boonSource, srcRect, dstRect, null);
                }
                
                boolean powerOn = parent.game.isPowerReady();
                
                // The pulsing power button shows only while power is ready and no boon is active.
                if (powerOn && !parent.game.getBoon().isActive()) {
                  
                  int offsetX;
                  int offsetY;
                  
                  // pulseStep advances every third pass and after 5 returns to 1, so each 60-pixel
                  // cell stays up for at least 105 ms given the 35 ms minimum pass.
                  pulseCounter++;
                  
                  if (pulseCounter >= 3) {
                    
                    pulseCounter = 0;
                    
                    if (pulseStep == 0) 
                      pulseStep = 1;
                    else if (pulseStep == 1) 
                      pulseStep = 2;
                    else if (pulseStep == 2) 
                      pulseStep = 3;
                    else if (pulseStep == 3) 
                      pulseStep = 4;
                    else if (pulseStep == 4) 
                      pulseStep = 5;
                    else pulseStep = 1;
                  }
                      
                    // Centres the 60-pixel button on the player: a player 40 wide puts its left
                    // edge 10 pixels left of the player's.
                    offsetX = hero.getLeft() + (hero.getWidth() - 60) / 2;
                    offsetY = hero.getBottom() - (hero.getHeight() - 60) / 2 - 60;
                        
                    srcRect = new Rect((pulseStep - 1) * 60, 
                        0, 
                        pulseStep * 60, 
                        60);
                    
                    dstRect = new Rect(offsetX, 
                        offsetY, 
                        offsetX + 60, 
                        offsetY + 60);
        
                    canvas.drawBitmap(parent.btnPower, srcRect, dstRect, null);
                }
                
                parent.game.overlay.draw(canvas, parent.paintPlain);

                // progress bar
                
                parent.hpBarTotal.setBounds(parent.screen.left + 6, 
                    parent.screen.bottom - 13,
                    parent.screen.right - 6, 
                    parent.screen.bottom - 5);
                parent.hpBarTotal.draw(canvas);
                    
                // The fill's right edge is an absolute x: progress 0.5 gives 160 and 1.0 gives
                // 313, which lines up with the total bar's inset on a screen 320 pixels wide.
                int hpRight = (int) (7.0F + 306.0F * parent.game.getProgress());
                parent.hpBarRemain.setBounds(parent.screen.left + 7, 
                    parent.screen.bottom - 12, hpRight,
                    parent.screen.bottom - 6);
                parent.hpBarRemain.draw(canvas);
                
                int coinIconY = parent.screen.bottom - 40;
                canvas.drawBitmap(parent.coinShow, 15, coinIconY, null);
                
                // The float cast avoids integer division; 20 coins give 0.5 and a right edge of 85
                // in the 70-pixel bar starting at 50, and counts above 40 reach past the total
                // bar's end at 120.
                float coinFill = (float) parent.game.coinCount / 40;
                
                parent.tpBarTotal.setBounds(parent.screen.left + 50, 
                    parent.screen.bottom - 27, 120,
                    parent.screen.bottom - 20);
                parent.tpBarTotal.draw(canvas);
                parent.tpBarRemain.setBounds(parent.screen.left + 50, 
                    parent.screen.bottom - 27, (int) (coinFill * 70.0F + 50.0F),
                    parent.screen.bottom - 20);
                parent.tpBarRemain.draw(canvas);
                
                float power = parent.game.getPower();
                
                // The power label and bar appear only for positive power; power 0.5 ends the fill
                // at 215 in the 70-pixel bar starting at 180.
                if (power > 0) {

                  Paint.FontMetrics fontMetrics = parent.paintFront.getFontMetrics();
                  // The colour stays set on the shared paintFront after this draw.
                  parent.paintFront.setColor(Color.rgb(0, 188, 255));
              
                  int ftx = 140;
                  float fty = parent.screen.bottom - 30.0F - (fontMetrics.descent + fontMetrics.ascent);
              
                  canvas.drawText("Power", ftx, fty, parent.paintFront);
                
                  parent.powerBarTotal.setBounds(parent.screen.left + 180,
                      parent.screen.bottom - 27,
                      250, 
                      parent.screen.bottom - 20);
                  
                  parent.powerBarTotal.draw(canvas);
                  
                  parent.powerBarRemain.setBounds(parent.screen.left + 180,
                      parent.screen.bottom - 27,
                      (int) (power * 70.0F + 180.0F), 
                      parent.screen.bottom - 20);
                  
                  parent.powerBarRemain.draw(canvas);
                }
                
                Bitmap hurtBitmap;
                float distanceTextSize;

                Level level = parent.game.getLevel();
                
                int overlay = level.getOverlay();
                
                // 0 draws no overlay, 1 draws hurt1, and any other value draws hurt2, stretched to
                // the full screen.
                if (overlay != 0) {
                    
                  if (overlay == 1)
                    hurtBitmap = parent.hurt1;
                  else
                    hurtBitmap = parent.hurt2;
                  
                  dstRect = new Rect(0, 0, parent.screen.right, parent.screen.bottom);
                  
                  canvas.drawBitmap(hurtBitmap, null, dstRect, null);
                }
                
                // The item fades with the level's alpha; item types outside 1 to 6 map to null and
                // are skipped.
                if (level.isShowingItem()) {

                  Bitmap item = getBitmapByIndex(level.getItemType());
                  
                  if (item != null) {

                    int mx = level.getItemPosition().x;
                    int my = level.getItemPosition().y;
                    int malpha = level.getItemAlpha();
                    
                    paint = new Paint();
                    paint.setColor(Color.BLACK);
                    paint.setAlpha(malpha);
                    
                    canvas.drawBitmap(item, mx, my, paint);
                  }
                }
                
                // Banner frames are 70-pixel rows of the scene change sheet: frame 2 copies rows
                // 70 to 140, stretched to the screen width at the banner's y.
                if (level.isBannerVisible()) {
                                  
                  int bannerFrame = level.getBannerFrame();
                  int py = (bannerFrame - 1)* 70;
                  srcRect = new Rect(0, py, 320, py + 70);
                  
                  dstRect = new Rect(0, level.getBannerY(), parent.screen.right, level.getBannerY() + 70);
                  canvas.drawBitmap(parent.sceneChange, srcRect, dstRect, null);
                }
                
                String distanceText;
                int distanceMode = level.getDistanceMode();
                
                // Mode 0 shows the game's distance at size 20; other modes show the level's
                // distance, with mode 1 fixed at 23.
                if (distanceMode != 0) {
                    
                  distanceTextSize = parent.paintRight.getTextSize();
                  distanceText = Integer.toString(parent.game.getLevel().getDistance()) + "m";
                    
                  // Modes 2 and 3 add to the size already set on the shared paintRight, so the
                  // text grows by 4 or 5 each pass while the mode lasts; other modes keep the
                  // current size.
                  switch (distanceMode) {
                  
                    case 1:
                      distanceTextSize = 23;
                      break;
                    case 2:
                      distanceTextSize += 4;
                      break;
                    case 3:
                      distanceTextSize += 5;
                      break;
                  }
                }
                else {
                    
                  distanceTextSize = 20;
                  distanceText = Integer.toString(parent.game.getDistance()) + "m";
                }
                
                parent.paintRight.setTextSize(distanceTextSize);
                
                Paint.FontMetrics fontMetrics = parent.paintRight.getFontMetrics();
                // Lifts the baseline so the descent plus 2 pixels ends 10 pixels above the screen
                // bottom.
                int textHeight = (int) Math.ceil(fontMetrics.descent) + 2;
                int baseline = parent.screen.bottom - 10 - textHeight;
                    
                canvas.drawText(distanceText, parent.screen.right - 5, baseline, parent.paintRight);

                
                // Snow frames are 240 by 320 cells, frame n at x (n - 1) * 240, stretched over the
                // whole screen.
                if (level.isSnowing()) {
                    
                    int snowFrame = level.getSnowFrame();
                    int snowOffset = (snowFrame - 1) * 240;
                    srcRect = new Rect(snowOffset, 0, snowOffset + 240, 320);
                    
                    dstRect = new Rect(0, 0, parent.screen.right, parent.screen.bottom);
                    canvas.drawBitmap(parent.sceneLine, srcRect, dstRect, null);
                  }
                
                // Level slot 1 gives the pause button position and slot 4 the continue prompt
                // position.
                canvas.drawBitmap(parent.btnPauseUp, level.getX(1), level.getY(1), null);
                
                // While power is ready the hint is drawn at 0 to 25 of a counter running 0 to 28,
                // hiding it 3 passes in 29; after six such cycles tapPause holds it off for 300
                // passes, and the break skips the hint on each of them.
                tapHint:
                if (parent.game.isPowerReady()) {
                  
                  if (tapPause > 0) {
                    tapPause--;
                    if (tapPause == 0)
                      tapCycle = 0;
                    else
                      break tapHint;
                  }
                  
                  // tapPause is set on this pass without drawing, so the hint is absent for 301
                  // passes before counting restarts from cycle 0.
                  if (tapCycle >= 6)
                    tapPause = 300;
                  else {
                    if (tapCounter >= 28) {
                      tapCounter = 0;
                      tapCycle++;
                    }
                    else
                      tapCounter++;
      
                    if (tapCounter <= 25) {

                      int frx = (parent.screen.right - 
                                 parent.powerHint.getWidth()) / 2;
                      int fry = parent.screen.bottom - 120;
                          
                      canvas.drawBitmap(parent.powerHint, frx, fry, null);
                    }
                  }
                }
                else {
                  // Losing power readiness resets the hint so it starts a fresh cycle the next
                  // time power is ready.
                  tapPause = 0;
                  tapCounter = 0;
                  tapCycle = 0;
                }
                
                // The warning dims the top offsety pixels, capped at the screen height, and places
                // the game over image centred with its bottom 280 pixels above that edge, so it
                // moves with the warning height.
                if (level.isWarning()) {

                  int offsety = level.getWarningHeight();
                  
                  if (offsety > parent.screen.bottom)
                    offsety = parent.screen.bottom;
                  
                  if (offsety != 0) {

                    paint = new Paint();
                    paint.setColor(Color.BLACK);
                    paint.setAlpha(170);
                    srcRect = new Rect(0, 0, parent.screen.right, offsety);
                    canvas.drawRect(srcRect, paint);
                  }

                  int alertX = parent.screen.right / 2 - parent.gameOver.getWidth() / 2;
                  int alertY = offsety - 280 - parent.gameOver.getHeight();
                  
                  canvas.drawBitmap(parent.gameOver, alertX, alertY, null);
                  
                  if (level.isShooting()) {
                    
                    if (shootCounter >= 15)
                      shootCounter = 0;
                    else
                      shootCounter++;
                      
                    if (shootCounter <= 13) {
                      
                      shotSourceX = level.getX(4);
                      shotSourceY = level.getY(4);
                      canvas.drawBitmap(parent.tapContinue, shotSourceX, shotSourceY, null);
                    }
                  }
                }
            
            // Status 0 dims the whole screen and blinks the pause image every 800 ms at y 270,
            // centred horizontally.
            if (parent.game.status == 0) {

              paint = new Paint();
              paint.setColor(Color.BLACK);
              paint.setAlpha(150);
              srcRect = new Rect(0, 0, parent.screen.right, parent.screen.bottom);
              canvas.drawRect(srcRect, paint);
              
              if (blinkTime == 0) {
                blinkTime = System.currentTimeMillis();
                blinkOn = true;
              }
              
              long now = System.currentTimeMillis();
              int breakTime = 800;
              
              if (now - blinkTime >= breakTime) {

                blinkTime = System.currentTimeMillis();
                blinkOn = !blinkOn;
              }
              
              if (blinkOn) {
                
                int rx = (parent.screen.right - parent.pause.getWidth()) / 2;
                int ry = 270;
                
                canvas.drawBitmap(parent.pause, rx, ry, null);
              }
            }
            else
              blinkTime = 0;
          
          }
        }
        catch (Exception e) {
          // Any failure in updating or drawing is logged so the pass still reaches the unlock,
          // sleep and status checks.
          Log.d("", "Error at 'run' method", e);
        }
        finally {
          // Posts only a canvas this pass actually locked, releasing it and showing the frame even
          // when drawing failed.
          if (canvas != null)
            holder.unlockCanvasAndPost(canvas);
        }
        
        long timeStamp = System.currentTimeMillis();

        // Paces passes to at least 35 ms: a pass taking 20 ms sleeps 15, and one taking 35 ms or
        // more does not sleep.
        lastFrameTime = timeStamp - lastFrameTime;
        
        if (lastFrameTime < 35) {
          Thread.sleep(35 - lastFrameTime);
        }

        // Checked after the sleep: status 2 sends one message and ends this loop, while status 3
        // sends its message only the first time it is seen.
        if (parent.game.status == 2) {
          sendGameStatus();
          running = false;
        }
        else {
          
          if (parent.game.status == 3) {
            
            if (!playerHasLost) {
              playerHasLost = true;
              sendGameStatus();
            }
          }
        }
      }
      catch (Exception ex) {
        // Catches failures outside the drawing block, such as an interrupted sleep or a missing
        // game, and keeps looping while running is set.
        Log.d("", "Error at 'run' method", ex);
      }
    }
  }
}
