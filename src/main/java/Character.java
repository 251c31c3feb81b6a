/*
 * Models one player-controlled character on a map of 11-pixel tiles. Key presses set a numeric
 * state and a moving flag. updateAndDraw runs once per frame: it first turns stopped walks and
 * unsupported poses into idle or falling states, then runs the handler for the current state. That
 * handler moves the character, checks the tile map and the shared sprite table in GameCanvas, and
 * draws one sprite-sheet frame. The inherited field health doubles as a per-state frame counter,
 * reset to zero by most transitions. The Character arguments let characters stand on, bounce off,
 * carry and throw one another.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Character extends Sprite implements KeyCodes {
  /**
   * Sheets are static, so every instance of a type draws from the same images; loadImages replaces
   * them each time a character of that type is constructed, and drawSprite picks among them by
   * frame number.
   */
  static Image walkImage, pushImage, jumpImage, climbImage, airdropImage,
               ballWalkImage, carryImage, throwImage, doctorImage, hamsterImage;
  /**
   * reachHeight is how far above anchorY a rise may go before onGround stops it; anchorY is the y
   * where the current rise began; riseStep and fallStep are pixels per frame up and down;
   * moveSpeed is pixels per frame sideways; throwStartY is the y recorded on the first frame of
   * state 21.
   */
  int reachHeight = 0, anchorY = 0, riseStep = 4, fallStep = 4, moveSpeed = 3, throwStartY = 0;
  /**
   * climbingUp chooses the direction for state 3; jumping tells state 21 whether the thrown
   * character is still on the upward part of its flight.
   */
  boolean climbingUp = true, jumping = true;
  boolean paused = false;
  static boolean bonusActive = false, dyingDone = false;
  static short lives = 3, coins = 0;
  public boolean isMoving = false;
  SoundPlayer soundPlayer = new SoundPlayer();
  // {width, height} of frames 1 to 72, read at frame - 1: 1 to 42 the strongman, 43 to 50 and 58
  // to 65 the spring hero, 51 to 57 and 66 to 72 the hero that curls into a ball.
  static int[][] frameSizes = {
    {14, 24}, {18, 24}, {18, 24}, {14, 24}, {18, 24}, {18, 24},
    {14, 24}, {18, 24}, {14, 24}, {18, 24}, {14, 24}, {14, 24},
    {14, 24}, {14, 24}, {14, 24}, {16, 27}, {14, 24}, {16, 27},
    {17, 24}, {17, 24}, {16, 24}, {18, 24}, {17, 24}, {16, 24},
    {17, 24}, {18, 24}, {16, 24}, {17, 24}, {17, 24}, {17, 24},
    {23, 24}, {22, 24}, {22, 24}, {23, 24}, {22, 24}, {22, 24},
    {17, 24}, {17, 24}, {17, 24}, {17, 24}, {17, 24}, {17, 24},
    {17, 23}, {24, 23}, {22, 23}, {16, 23}, {16, 30}, {16, 20},
    {16, 20}, {16, 20}, {19, 10}, {16, 10}, {16, 10}, {18, 8},
    {17, 8}, {12, 8}, {13, 18}, {17, 24}, {24, 25}, {22, 25},
    {16, 23}, {16, 30}, {16, 20}, {16, 20}, {16, 20}, {19, 10},
    {16, 10}, {16, 10}, {17, 8}, {18, 8}, {12, 8}, {13, 18}
  };
  /**
   * Tile codes at the two foot corners, 2 pixels below and 2 pixels above the feet, refreshed on
   * every checkGround call.
   */
  int tileBelowRight, tileBelowLeft, tileAboveRight, tileAboveLeft;

  /**
   * Images are loaded before type is stored, and reachHeight is set per type after reset: 27 for
   * types 1 and 3, 38 for type 2; any other type keeps 0.
   */
  Character(int type, int direction, int startX, int startY) {
    loadImages(type);
    this.type = type;
    reset(direction, startX, startY);

    switch (type) {
      case 1:
        reachHeight = 27;
        break;
      case 2:
        reachHeight = 38;
        break;
      case 3:
        reachHeight = 27;
    }
  }

  /**
   * Puts the character back at the given point, facing direction, idle in state 0; the point is
   * also kept in startX and startY.
   */
  void reset(int direction, int startX, int startY) {
    this.direction = direction;
    loadSize();
    this.startX = startX;
    x = startX;
    this.startY = startY;
    y = startY;
    state = 0;
  }

  /**
   * Type 1 loads eight sheets, while types 2 and 3 load one each. For type 1, the first load that
   * fails skips the rest and prints its trace. A failed type 2 load is ignored silently and leaves
   * doctorImage as it was.
   */
  void loadImages(int type) {
    switch (type) {
      case 1:
        try {
          walkImage = Image.createImage("/images/walk.png");
          pushImage = Image.createImage("/images/push.png");
          jumpImage = Image.createImage("/images/jump.png");
          climbImage = Image.createImage("/images/climb.png");
          airdropImage = Image.createImage("/images/airdrop.png");
          ballWalkImage = Image.createImage("/images/ballwalk.png");
          carryImage = Image.createImage("/images/withball.png");
          throwImage = Image.createImage("/images/throw.png");
          break;
        } catch (Exception ex) {
          ex.printStackTrace();
          break;
        }
      case 2:
       try {
         doctorImage = Image.createImage("/images/doctor.png");
       } catch (IOException ioe) {}
       break;
      case 3:
        try {
          hamsterImage = Image.createImage("/images/hamster.png");
        } catch (Exception ex) {
          ex.printStackTrace();
        }
    }
  }

  // Draws one animation frame, clipped out of its sprite sheet, shifted by the view offset.
  void drawSprite(int frame, Graphics graphics, int x, int y, int viewX, int viewY) {
    // baseY sits 5 pixels below the given top; each case then raises its window and its draw by
    // its own amount above baseY.
    int baseY = y + 5;
    // Translating by the negative view offset lets every coordinate below stay in map space; the
    // opposite translate at the end restores the origin.
    graphics.translate(-viewX, -viewY);

    // Frames of 150 and up, such as the 1001 that drawDying uses, skip the size table; no case
    // matches them, so nothing is drawn and the result is a blank frame.
    if(frame < 150) {
      graphics.setClip(x, baseY, frameSizes[frame - 1][0], 
        frameSizes[frame - 1][1]);
    }

    // Each case clips a window the size of frameSizes[frame - 1] and draws the whole sheet shifted
    // left and up, so that only the wanted cell falls inside the window. Anchor 20 is Graphics.TOP
    // | Graphics.LEFT. For frame 2, walkImage is drawn 14 pixels left, so sheet columns 14 to 31
    // fill the 18-wide window. A further -24 shift selects the second row of walk cells.
    switch (frame) {
      case 1:
        graphics.setClip(x, baseY - 9, frameSizes[frame - 1][0], 
          frameSizes[frame - 1][1]);
        graphics.drawImage(walkImage, x, 
          baseY - 9, 20);
        break;
        
      case 2:
        graphics.setClip(x, baseY - 9, frameSizes[frame - 1][0], 
          frameSizes[frame - 1][1]);
        graphics.drawImage(walkImage, -14 + x, 
          baseY - 9, 20);
        break;
        
      case 3:
        graphics.setClip(x, baseY - 9, frameSizes[frame - 1][0], 
          frameSizes[frame - 1][1]);
        graphics.drawImage(walkImage, -32 + x, 
          baseY - 9, 20);
        break;
        
      case 4:
        graphics.setClip(x, baseY - 9, frameSizes[frame - 1][0], 
          frameSizes[frame - 1][1]);
        graphics.drawImage(walkImage, x, 
          -24 + baseY - 9, 20);
        break;
        
      case 5:
        graphics.setClip(x, baseY - 9, frameSizes[frame - 1][0], 
          frameSizes[frame - 1][1]);
        graphics.drawImage(walkImage, -14 + x,
          -24 + baseY - 9, 20);
        break;
        
      case 6:
        graphics.setClip(x, baseY - 9, frameSizes[frame - 1][0], 
          frameSizes[frame - 1][1]);
        graphics.drawImage(walkImage, -32 + x,
          -24 + baseY - 9, 20);
        break;
        
      case 7:
        graphics.setClip(x, baseY - 9, frameSizes[frame - 1][0], 
          frameSizes[frame - 1][1]);
        graphics.drawImage(pushImage, x,
          baseY - 9, 20);
        break;
        
      case 8:
        graphics.setClip(x, baseY - 9, frameSizes[frame - 1][0], 
          frameSizes[frame - 1][1]);
        graphics.drawImage(pushImage, -14 + x, 
          baseY - 9, 20);
        break;
        
      case 9:
        graphics.setClip(x, baseY - 9, frameSizes[frame - 1][0], 
          frameSizes[frame - 1][1]);
        graphics.drawImage(pushImage, x, 
          -24 + baseY - 9, 20);
        break;
        
      case 10:
        graphics.setClip(x, baseY - 9, frameSizes[frame - 1][0], 
          frameSizes[frame - 1][1]);
        graphics.drawImage(pushImage, -14 + x, 
          -23 + baseY - 9, 20);
        break;
        
      // Frames 11 to 14 have no case, so they only set the default window and draw nothing.
      case 15:
        graphics.setClip(x, baseY - 9, frameSizes[frame - 1][0], 
          frameSizes[frame - 1][1]);
        graphics.drawImage(jumpImage, x, 
          baseY - 9, 20);
        break;
        
      case 16:
        // Frames 16 and 18 are 27 tall, so their window starts 3 pixels higher than the 24-tall
        // jump frames 15 and 17.
        graphics.setClip(x, baseY - 12, frameSizes[frame - 1][0],
          frameSizes[frame - 1][1]);
        graphics.drawImage(jumpImage, -14 + x, 
          baseY - 12, 20);
        break;
        
      case 17:
        graphics.setClip(x, baseY - 9, frameSizes[frame - 1][0], 
          frameSizes[frame - 1][1]);
        graphics.drawImage(jumpImage, x, 
          -26 + baseY - 9, 20);
        break;
        
      case 18:
        graphics.setClip(x, baseY - 12, frameSizes[frame - 1][0], 
          frameSizes[frame - 1][1]);
        graphics.drawImage(jumpImage, -14 + x,
          -26 + baseY - 12, 20);
        break;
        
      case 19:
        graphics.setClip(x, baseY - 9, frameSizes[frame - 1][0], 
          frameSizes[frame - 1][1]);
        graphics.drawImage(climbImage, x, 
          baseY - 9, 20);
        break;
        
      case 20:
        graphics.setClip(x, baseY - 9, frameSizes[frame - 1][0], 
          frameSizes[frame - 1][1]);
        graphics.drawImage(climbImage, -17 + x, 
          baseY - 9, 20);
        break;
        
      case 21:
        graphics.setClip(x, baseY - 9, frameSizes[frame - 1][0], 
          frameSizes[frame - 1][1]);
        graphics.drawImage(airdropImage, x,
          baseY - 9, 20);
        break;
        
      case 22:
        graphics.setClip(x, baseY - 9, frameSizes[frame - 1][0], 
          frameSizes[frame - 1][1]);
        graphics.drawImage(airdropImage, -16 + x,
          baseY - 9, 20);
        break;
        
      case 23:
        graphics.setClip(x, baseY - 9, frameSizes[frame - 1][0], 
          frameSizes[frame - 1][1]);
        graphics.drawImage(airdropImage, -34 + x,
          baseY - 9, 20);
        break;
        
      case 24:
        graphics.setClip(x, baseY - 9, frameSizes[frame - 1][0], 
          frameSizes[frame - 1][1]);
        graphics.drawImage(airdropImage, x,
          -27 + baseY - 9, 20);
        break;
        
      case 25:
        graphics.setClip(x, baseY - 9, frameSizes[frame - 1][0], 
          frameSizes[frame - 1][1]);
        graphics.drawImage(airdropImage, -16 + x,
          -25 + baseY - 9, 20);
        break;
        
      case 26:
        graphics.setClip(x, baseY - 9, frameSizes[frame - 1][0], 
          frameSizes[frame - 1][1]);
        graphics.drawImage(airdropImage, -33 + x,
          -25 + baseY - 9, 20);
        break;
        
      case 27:
        graphics.setClip(x, baseY - 9, frameSizes[frame - 1][0], 
          frameSizes[frame - 1][1]);
        graphics.drawImage(ballWalkImage, x,
          baseY - 9, 20);
        break;
        
      case 28:
        graphics.setClip(x, baseY - 9, frameSizes[frame - 1][0], 
          frameSizes[frame - 1][1]);
        graphics.drawImage(ballWalkImage, -16 + x,
          baseY - 9, 20);
        break;
        
      case 29:
        graphics.setClip(x, baseY - 9, frameSizes[frame - 1][0], 
          frameSizes[frame - 1][1]);
        graphics.drawImage(ballWalkImage, x,
          -25 + baseY - 9, 20);
        break;
        
      case 30:
        graphics.setClip(x, baseY - 9, frameSizes[frame - 1][0], 
          frameSizes[frame - 1][1]);
        graphics.drawImage(ballWalkImage, -17 + x,
          -25 + baseY - 9, 20);
        break;
        
      case 31:
        graphics.setClip(x, baseY - 9, frameSizes[frame - 1][0], 
          frameSizes[frame - 1][1]);
        graphics.drawImage(carryImage, x,
          baseY - 9, 20);
        break;
        
      case 32:
        graphics.setClip(x, baseY - 9, frameSizes[frame - 1][0], 
          frameSizes[frame - 1][1]);
        graphics.drawImage(carryImage, -23 + x,
          baseY - 9, 20);
        break;
        
      case 33:
        graphics.setClip(x, baseY - 9, frameSizes[frame - 1][0], 
          frameSizes[frame - 1][1]);
        graphics.drawImage(carryImage, -45 + x,
          baseY - 9, 20);
        break;
        
      case 34:
        graphics.setClip(x, baseY - 9, frameSizes[frame - 1][0], 
          frameSizes[frame - 1][1]);
        graphics.drawImage(carryImage, x, 
          -26 + baseY - 9, 20);
        break;
        
      case 35:
        graphics.setClip(x, baseY - 9, frameSizes[frame - 1][0], 
          frameSizes[frame - 1][1]);
        graphics.drawImage(carryImage, -23 + x,
          -26 + baseY - 9, 20);
        break;
        
      case 36:
        graphics.setClip(x, baseY - 9, frameSizes[frame - 1][0], 
          frameSizes[frame - 1][1]);
        graphics.drawImage(carryImage, -45 + x,
          -26 + baseY - 9, 20);
        break;
        
      case 37:
        graphics.setClip(x, baseY - 9, frameSizes[frame - 1][0], 
          frameSizes[frame - 1][1]);
        graphics.drawImage(throwImage, x,
          baseY - 9, 20);
        break;
        
      case 38:
        graphics.setClip(x, baseY - 9, frameSizes[frame - 1][0], 
          frameSizes[frame - 1][1]);
        graphics.drawImage(throwImage, -17 + x,
          baseY - 9, 20);
        break;
        
      case 39:
        graphics.setClip(x, baseY - 9, frameSizes[frame - 1][0], 
          frameSizes[frame - 1][1]);
        graphics.drawImage(throwImage, -34 + x,
          baseY - 9, 20);
        break;
        
      case 40:
        graphics.setClip(x, baseY - 9, frameSizes[frame - 1][0], 
          frameSizes[frame - 1][1]);
        graphics.drawImage(throwImage, -17 + x,
          -24 + baseY - 9, 20);
        break;
        
      case 41:
        graphics.setClip(x, baseY - 9, frameSizes[frame - 1][0], 
          frameSizes[frame - 1][1]);
        graphics.drawImage(throwImage, -34 + x,
          -24 + baseY - 9, 20);
        break;
        
      case 42:
        graphics.setClip(x, baseY - 9, frameSizes[frame - 1][0], 
          frameSizes[frame - 1][1]);
        graphics.drawImage(throwImage, -34 + x,
          baseY - 9, 20);
        break;
        
      // From frame 43 on, frames come from doctorImage or hamsterImage; each window starts between
      // 3 and 14 pixels above baseY, matching that frame's height in the table.
      case 43:
        graphics.setClip(x, baseY - 3, frameSizes[frame - 1][0], 
          frameSizes[frame - 1][1]);
        graphics.drawImage(doctorImage, x,
          baseY - 3, 20);
        break;
        
      case 44:
        graphics.setClip(x, baseY - 3, frameSizes[frame - 1][0], 
          frameSizes[frame - 1][1]);
        graphics.drawImage(doctorImage, -17 + x,
          baseY - 3, 20);
        break;
        
      case 45:
        graphics.setClip(x, baseY - 3, frameSizes[frame - 1][0], 
          frameSizes[frame - 1][1]);
        graphics.drawImage(doctorImage, -41 + x,
          baseY - 3, 20);
        break;
        
      case 46:
        graphics.setClip(x, baseY - 3, frameSizes[frame - 1][0], 
          frameSizes[frame - 1][1]);
        graphics.drawImage(doctorImage, x, 
          -51 + baseY - 3, 20);
        break;
        
      case 47:
        graphics.setClip(x, baseY - 10, frameSizes[frame - 1][0], 
          frameSizes[frame - 1][1]);
        graphics.drawImage(doctorImage, -16 + x, 
          -49 + baseY - 10, 20);
        break;
        
      case 48:
        // Frames 48 to 50 and 63 to 65 set no window of their own, so the default one set before
        // the switch applies: 16 by 20 at baseY.
        graphics.drawImage(doctorImage, -64 + x, 
          baseY, 20);
        break;
        
      case 49:
        graphics.drawImage(doctorImage, -63 + x, 
          -24 + baseY, 20);
        break;
        
      case 50:
        graphics.drawImage(doctorImage, -65 + x, 
          -51 + baseY, 20);
        break;

      case 51:
        graphics.setClip(x, baseY - 6, 
          frameSizes[frame - 1][0], frameSizes[frame - 1][1]);
        graphics.drawImage(hamsterImage, x, 
          -24 + baseY - 6, 20);
        break;

      case 52:
        graphics.setClip(x, baseY - 6, 
          frameSizes[frame - 1][0], frameSizes[frame - 1][1]);
        graphics.drawImage(hamsterImage, -19 + x, 
          -24 + baseY - 6, 20);
        break;

      case 53:
        graphics.setClip(x, baseY - 6, 
          frameSizes[frame - 1][0], frameSizes[frame - 1][1]);
        graphics.drawImage(hamsterImage, -35 + x, 
          -24 + baseY - 6, 20);
        break;

      case 54:
        graphics.setClip(x, baseY - 4, frameSizes[frame - 1][0], 
          frameSizes[frame - 1][1]);
        graphics.drawImage(hamsterImage, x, 
          baseY - 4, 20);
        break;

      case 55:
        graphics.setClip(x, baseY - 4, frameSizes[frame - 1][0], 
          frameSizes[frame - 1][1]);
        graphics.drawImage(hamsterImage, -18 + x, 
          baseY - 4, 20);
        break;

      case 56:
        graphics.setClip(x, baseY - 4, frameSizes[frame - 1][0], 
          frameSizes[frame - 1][1]);
        graphics.drawImage(hamsterImage, -54 + x, 
          -22 + baseY - 4, 20);
        break;

      case 57:
        graphics.setClip(x, baseY - 14, 
          frameSizes[frame - 1][0], frameSizes[frame - 1][1]);
        graphics.drawImage(hamsterImage, -35 + x, 
          baseY - 14, 20);
        break;

      case 58:
        graphics.setClip(x, baseY - 4, frameSizes[frame - 1][0], 
          frameSizes[frame - 1][1]);
        graphics.drawImage(doctorImage, x, 
          -24 + baseY - 4, 20);
        break;

      case 59:
        graphics.setClip(x, baseY - 5, 
          frameSizes[frame - 1][0], frameSizes[frame - 1][1]);
        graphics.drawImage(doctorImage, -17 + x, 
          -24 + baseY - 5, 20);
        break;

      case 60:
        graphics.setClip(x, baseY - 5, 
          frameSizes[frame - 1][0], frameSizes[frame - 1][1]);
        graphics.drawImage(doctorImage, -41 + x,
          -24 + baseY - 5, 20);
        break;

      case 61:
        graphics.setClip(x, baseY - 3, frameSizes[frame - 1][0], 
          frameSizes[frame - 1][1]);
        graphics.drawImage(doctorImage, -32 + x, 
          -50 + baseY - 3, 20);
        break;

      case 62:
        graphics.setClip(x, baseY - 10, 
          frameSizes[frame - 1][0], frameSizes[frame - 1][1]);
        graphics.drawImage(doctorImage, -48 + x, 
          -50 + baseY - 10, 20);
        break;

      case 63:
        graphics.drawImage(doctorImage, -65 + x, 
          -51 + baseY, 20);
        break;

      case 64:
        graphics.drawImage(doctorImage, -63 + x, 
          -24 + baseY, 20);
        break;

      case 65:
        graphics.drawImage(doctorImage, -64 + x, 
          baseY, 20);
        break;

      case 66:
        graphics.setClip(x, baseY - 6, 
          frameSizes[frame - 1][0], frameSizes[frame - 1][1]);
        graphics.drawImage(hamsterImage, x, 
          -36 + baseY - 6, 20);
        break;

      case 67:
        graphics.setClip(x, baseY - 6, 
          frameSizes[frame - 1][0], frameSizes[frame - 1][1]);
        graphics.drawImage(hamsterImage, -19 + x, 
          -36 + baseY - 6, 20);
        break;

      case 68:
        graphics.setClip(x, baseY - 6, 
          frameSizes[frame - 1][0], frameSizes[frame - 1][1]);
        graphics.drawImage(hamsterImage, -35 + x, 
          -36 + baseY - 6, 20);
        break;

      case 69:
        graphics.setClip(x, baseY - 4, frameSizes[frame - 1][0], 
          frameSizes[frame - 1][1]);
        graphics.drawImage(hamsterImage, -18 + x, 
          baseY - 4, 20);
        break;

      case 70:
        graphics.setClip(x, baseY - 4, frameSizes[frame - 1][0], 
          frameSizes[frame - 1][1]);
        graphics.drawImage(hamsterImage, x, 
          baseY - 4, 20);
        break;

      case 71:
        graphics.setClip(x, baseY - 4, frameSizes[frame - 1][0], 
          frameSizes[frame - 1][1]);
        graphics.drawImage(hamsterImage, -54 + x, 
          -34 + baseY - 4, 20); 
        break;

      case 72:
        graphics.setClip(x, baseY - 14, 
          frameSizes[frame - 1][0], frameSizes[frame - 1][1]);
        graphics.drawImage(hamsterImage, -48 + x, 
          baseY - 14, 20);
        break;
    }

    // Only the origin is restored here; the window set by the case stays on the Graphics.
    graphics.translate(viewX, viewY);
  }

  /**
   * Returns whether a step of moveSpeed in the facing direction is allowed. Outside the map width,
   * taken as mapData[0].length columns of 11 pixels, it is false. In states 1, 12, 2, 5, 16, 17
   * and 21 it probes the column just past the leading edge at three heights, refusing tile codes 5
   * and 7 to 11 and blocking objects. In any other state inside the map it returns true.
   */
  boolean canMove() {
    boolean ret = true;

    // Example facing right: x 100, width 14 and moveSpeed 3 test 100 + 7 + 3 = 110 against the map
    // width in pixels.
    if (this.direction == 1 && this.x + this.width / 2 + this.moveSpeed
        < GameCanvas.mapData[0].length * 11
        || this.direction == -1 && this.x - this.width / 2 - this.moveSpeed >= 0) {
      if (this.state == 1 || this.state == 12 || this.state == 2
          || this.state == 5 || this.state == 16 || this.state == 17
            || this.state == 21) {
        short tileFeet = 0;
        short tileMiddle = 0;
        short tileHead = 0;
        if (this.direction == 1) {
          // The feet probe is 6 pixels above y, the middle probe at half height and the head probe
          // 2 below the top. All three read column (leading edge + moveSpeed) / 11, so the example
          // above reads column 110 / 11 = 10.
          tileFeet = GameCanvas.mapData[((this.y - 1) - 5) 
            / 11][((this.x + this.width / 2) + this.moveSpeed) / 11];
          tileMiddle = GameCanvas.mapData[(this.y - this.height / 2)
            / 11][((this.x + this.width / 2) + this.moveSpeed) / 11];
          tileHead = GameCanvas.mapData[(this.y - this.height + 2)
            / 11][((this.x + this.width / 2) + this.moveSpeed) / 11];
          if (tileFeet == 5 || tileHead == 5 || tileMiddle == 5 || tileFeet >= 7 
            && tileFeet <= 11 || tileHead >= 7 && tileHead <= 11 
              || tileMiddle >= 7 && tileMiddle <= 11) {
            ret = false;
          }
        } else if (this.direction == -1) {
          tileFeet = GameCanvas.mapData[(this.y - 1 - 5) /
            11][(this.x - this.width / 2 - this.moveSpeed) / 11];
          tileMiddle = GameCanvas.mapData[(this.y - this.height / 2) / 11]
            [(this.x - this.width / 2 - this.moveSpeed) / 11];
          tileHead = GameCanvas.mapData[(this.y - this.height + 2)
            / 11][(this.x - this.width / 2 - this.moveSpeed) / 11];
          if (tileFeet == 5 || tileHead == 5 || tileMiddle == 5 || tileFeet >= 7 
            && tileFeet <= 11 || tileHead >= 7 && tileHead <= 11
              || tileMiddle >= 7 && tileMiddle <= 11) {
            ret = false;
          }
        }

        // Sprite rows hold a kind in [0], left x in [1] and width in [3]. An overlapping object of
        // kind 124 to 126 also moves the character to 2 pixels outside it, on the side its x was
        // on; only the first such object is handled.
        for(int i = 0; i < GameCanvas.spriteData.length; ++i) {
          if (GameCanvas.spriteData[i][0] >= 124 
            && GameCanvas.spriteData[i][0] <= 126
              && this.collides(GameCanvas.spriteData[i])) {
            ret = false;
            // Push the character back out of the blocking object.
            if (this.x < GameCanvas.spriteData[i][1]) {
              // Example: an object at x 200 and a character of width 14 put x at 200 - 7 - 2 =
              // 191.
              this.x = GameCanvas.spriteData[i][1] - this.width / 2 - 2;
            } else {
              this.x = (GameCanvas.spriteData[i][1] + GameCanvas.spriteData[i][3]
                + this.width / 2) + 2;
            }
            break;
          }
        }
      }
    } else {
      ret = false;
    }

    return ret;
  }

  /**
   * Tests whether this character stands on top of the given one: its x lies within the other's
   * half-width and its feet are within 2 pixels of the other's top. On success, y is placed 2
   * pixels above that top and, unless this one is rising in state 2, anchorY follows so the next
   * rise starts there. Others in states 3, 20 or 21 give no footing. Example: other at y 110 with
   * height 24 has its top at 86; y 85 is accepted and becomes 84.
   */
  boolean landOn(Character character) {
    boolean ret = false;
    if (this.x >= character.x - character.width / 2 
      && this.x <= character.x + character.width / 2
        && Math.abs(this.y - (character.y - character.height)) <= 2 
          && character.state != 20 && character.state != 21 
            && character.state != 3) {
      this.y = character.y - character.height - 2;
      if (this.state != 2) {
        this.anchorY = this.y;
      }

      ret = true;
    }

    return ret;
  }

  /**
   * Returns true when nothing holds the character up, which the callers treat as a cue to fall,
   * and false when it is supported. Support can come from sprite rows of the listed kinds whose
   * [6] is not -1 and whose y in [2] is within 2 pixels of the feet. It can also come from
   * standing on character through landOn, for types 1 and 2, or from tile codes 1 to 5, 7 to 11 or
   * 13 to 15 under either foot corner.
   */
  boolean checkGround(Character character, short[][] objects) {
    boolean ret = true;

    tileBelowRight = GameCanvas.mapData[(this.y + 2) 
      / 11][(this.x + this.width / 2 - 1) / 11];
    tileBelowLeft = GameCanvas.mapData[(this.y + 2) 
      / 11][(this.x - this.width / 2) / 11];
    tileAboveRight = GameCanvas.mapData[(this.y - 2) 
      / 11][(this.x + this.width / 2 - 1) / 11];
    tileAboveLeft = GameCanvas.mapData[(this.y - 2)
      / 11][(this.x - this.width / 2) / 11];
    // The two x tests keep objects whose span overlaps the character's span: x 100, width 14 and
    // an object at 90 of width 13 give 90 - 100 = -10, which lies between -(7 + 13) = -20 and 7.
    for(int i = 0; i < objects.length; ++i) {
      if ((objects[i][0] == 103 || objects[i][0] == 107 
          || objects[i][0] >= 121 && objects[i][0] <= 123
            || objects[i][0] == 129 || objects[i][0] == 130
              || objects[i][0] == 134 || objects[i][0] == 135) 
                && objects[i][6] != -1 && Math.abs(this.y - objects[i][2]) <= 2 
                  && objects[i][1] - this.x < this.width / 2 
                    && objects[i][1] - this.x > -(this.width / 2 + objects[i][3])) {
        ret = false;
        break;
      }
    }

    // Types other than 1 and 2 never try landOn; when landOn succeeds, the result is false and no
    // tile is consulted.
    if (this.type != 1 && this.type != 2 || !this.landOn(character)) {
      if (tileBelowRight >= 1 && tileBelowRight <= 3 
        && (tileAboveRight < 1 || tileAboveRight > 3) 
          || tileBelowRight >= 1 && tileBelowRight <= 3 
            && (tileAboveRight < 1 || tileAboveRight > 3) 
          || tileBelowRight >= 1 && tileBelowRight <= 5 
            || tileBelowRight >= 7 && tileBelowRight <= 11 
              || tileBelowRight >= 13 && tileBelowRight <= 15
                || tileBelowLeft >= 1 && tileBelowLeft <= 5
                  || tileBelowLeft >= 7 && tileBelowLeft <= 11
                    || tileBelowLeft >= 13 && tileBelowLeft <= 15) {
        // Landing snaps the feet down to the next multiple of 11 when they are within 2 pixels of
        // it: y 53 gives 53 % 11 = 9 and moves to 55, while y 52 stays. A climbing character in
        // state 3 is not moved.
        if (this.y % 11 >= 9 && this.state != 3) {
          this.y += 11 - this.y % 11;
        }

        ret = false;
        // Codes 1 to 4 both below and above the same foot corner count as no support, so the
        // result turns back to true there.
        if (tileBelowRight >= 1 && tileBelowRight <= 4
          && tileAboveRight >= 1 && tileAboveRight <= 4 ||
            tileBelowLeft >= 1 && tileBelowLeft <= 4 && tileAboveLeft >= 1 
              && tileAboveLeft <= 4) {
          ret = true;
        }
      }
    } else {
      ret = false;
    }

    return ret;
  }

  /**
   * Returns true when a rise must stop: when the sprite's top is at or above the map top, when the
   * rise has gone reachHeight above anchorY, or when the tile just over the head at either corner
   * has code 5, 7 to 11 or 13 to 15. Example: anchorY 100 and reachHeight 27 stop a rise once y is
   * 73 or less.
   */
  boolean onGround() {
    boolean ret = false;
    if (this.y > this.height && this.y > this.anchorY - this.reachHeight) {
      if (this.y - this.height - 1 >= 0) {
        short tileRight = GameCanvas.mapData[(this.y - this.height - 1) 
          / 11][(this.x + this.width / 2 - 1) / 11];
        short tileLeft = GameCanvas.mapData[(this.y - this.height - 1) / 11]
          [(this.x - this.width / 2 + 1) / 11];
        if (tileRight == 5 || tileLeft == 5 || tileRight >= 7 && tileRight <= 11
          || tileLeft >= 7 && tileLeft <= 11 || tileRight >= 13 && tileRight <= 15
            || tileLeft >= 13 && tileLeft <= 15) {
          ret = true;
        }
      }
    } else {
      ret = true;
    }

    return ret;
  }

  /**
   * Only a type 1 or type 3 character can bounce, and only on a type 2 one that is not climbing
   * and not in state 20 or 21. The hit band is 4 pixels either side of the other's top; that top
   * counts 2 pixels higher while the other is in state 2 or 5. On a hit, y is set onto the top and
   * the caller starts a new rise.
   */
  boolean bouncesOn(Character character) {
    if (character.type == 2 && character.state != 3 
      && (this.type == 1 || this.type == 3)) {
      int topY = character.y - character.height;
      if (character.state == 2 || character.state == 5) {
        topY -= 2;
      }

      if (this.x >= character.x - character.width / 2 
        && this.x <= character.x + character.width / 2
          && this.y - topY >= -4 && this.y - topY <= 4 
            && character.state != 20 && character.state != 21) {
        this.y = character.y - character.height;
        return true;
      } else {
        return false;
      }
    } else {
      return false;
    }
  }

  /**
   * Reads the tile in this column 2 pixels above the feet for verticalDir 1, or 2 below for -1;
   * codes 4 to 6 are climbable. Any other verticalDir gives false.
   */
  boolean isClimbable(int verticalDir) {
    return verticalDir == 1 && GameCanvas.mapData[(this.y - 2) / 11]
      [this.x / 11] >= 4 && GameCanvas.mapData[(this.y - 2) / 11]
        [this.x / 11] <= 6 ||
        verticalDir == -1 && GameCanvas.mapData[(this.y + 2) / 11]
          [this.x / 11] >= 4 && GameCanvas.mapData[(this.y + 2) / 11]
            [this.x / 11] <= 6;
  }

  /**
   * While isMoving, climbs 3 pixels per frame and advances health, which picks the frame: types 1
   * and 3 alternate between two frames and type 2 cycles through three. The x and y parameters are
   * the view offset, not the position.
   */
  void drawClimbing(Graphics graphics, int x, int y) {
    if (this.isMoving) {
      if (this.climbingUp) {
        this.y -= 3;
      } else {
        this.y += 3;
      }

      ++this.health;
    }

    switch(this.type) {
      case 1:
        this.drawSprite(19 + this.health % 2, graphics, this.x -
          this.width / 2, this.y - this.height, x, y);
        break;
        
      case 2:
        this.drawSprite(48 + this.health % 3, graphics, this.x - 
          this.width / 2, this.y - this.height, x, y);
        break;
        
      case 3:
        // Type 3 adds 15 when facing left, so frames 54 and 55 become 69 and 70.
        this.drawSprite(54 + (this.direction == 1 ? 0 : 15)
          + this.health % 2, graphics, this.x - this.width / 2,
            this.y - this.height, x, y);
    }

    // The climb ends once the next tile in the climb direction is not climbable. A y one past a
    // multiple of 11 is pulled back onto it, for example 56 to 55, before the character goes idle
    // with health cleared.
    if (this.climbingUp && !this.isClimbable(1) || !this.climbingUp 
      && !this.isClimbable(-1)) {
      if (this.y % 11 == 1) {
        --this.y;
      }

      this.state = 0;
      this.health = 0;
    }
  }

  /**
   * Does nothing while isMoving is false. The level edges come from mapSizes[level - 1][1]
   * columns: a step past the right edge puts the right side exactly on that edge, and a step past
   * the left edge puts x at width / 2. Otherwise canMove decides whether x changes by moveSpeed.
   */
  void moveHorizontally() {
    if (this.isMoving) {
      if (this.direction == 1) {
        if (this.x + this.width / 2 + this.moveSpeed 
          > GameCanvas.mapSizes[GameCanvas.level - 1][1] * 11) {
          this.x = GameCanvas.mapSizes[GameCanvas.level - 1][1] * 11 - this.width / 2;
        } else if (this.canMove()) {
          this.x += this.moveSpeed;
        }
      } else if (this.x - this.width / 2 - this.moveSpeed < 0) {
        this.x = this.width / 2;
      } else if (this.canMove()) {
        this.x -= this.moveSpeed;
      }
    }
  }

  /**
   * One frame of state 2. A type 3 character lifts carrier and mount by riseStep when they stand
   * on it and onGround does not stop them; their landOn calls also snap them onto its top. The
   * first frame, at health 0, shows the take-off pose without moving. Later frames rise by
   * riseStep and show the next frame. When onGround reports a stop, the state becomes falling (5).
   */
  void updateRising(Graphics graphics, Character carrier, 
    Character mount, Character platform, int x, int y) {
    // Indexed by type - 1 when facing right and type + 2 when facing left: type 2 facing left
    // reads index 4, frame 61, then 62 after the first frame.
    byte[] jumpFrames = new byte[]{15, 46, 56, 17, 61, 71};
    this.moveHorizontally();
    if (this.type == 3) {
      if (carrier.landOn(this) && !GameCanvas
        .heroKilled && !carrier.onGround()) {
        carrier.y -= this.riseStep;
      }

      if (mount.landOn(this) && 
        !GameCanvas.heroKilled && !mount.onGround()) {
        mount.y -= this.riseStep;
      }
    }

    if (this.health != 0 && !GameCanvas.heroKilled) {
      this.y -= this.riseStep;
    }

    this.drawSprite(jumpFrames[this.type + (this.direction == 1 ? -1 : 2)]
      + (this.health == 0 ? 0 : 1), graphics, this.x - this.width / 2,
        this.y - this.height, x, y);
    ++this.health;
    if (this.onGround()) {
      this.state = 5;
      this.health = 0;
    }
  }

  /**
   * Shared by plain falls (state 5) and falls while holding (state 17); horizontal movement comes
   * first each frame. A bounce on mount turns the fall back into a rise, 2 or 16, anchored at the
   * current y. Failing that, support from checkGround ends the fall in state 0 or 10. Otherwise y
   * grows by fallStep unless the hero has been killed.
   */
  void updateFalling(Graphics graphics, Character mount, 
    Character platform, int x, int y) {
    byte[] jumpFrames = new byte[]{15, 46, 56, 17, 61, 71};
    this.moveHorizontally();
    if (this.state == 5) {
      this.drawSprite(jumpFrames[this.type + (this.direction == 1 ? -1 : 2)],
        graphics, this.x - this.width / 2, this.y - this.height, x, y);
    } else if (this.state == 17) {
      this.drawSprite(22 + (this.direction == 1 ? 0 : 3), graphics, this.x -
        this.width / 2, this.y - this.height, x, y);
    }

    if (this.bouncesOn(mount)) {
      if (this.state == 5) {
        this.state = 2;
      } else if (this.state == 17) {
        this.state = 16;
      }

      this.anchorY = this.y;
      this.health = 0;
    } else if (!this.checkGround(platform,
      GameCanvas.spriteData)) {
      if (this.state == 5) {
        this.state = 0;
      } else if (this.state == 17) {
        this.state = 10;
      }

      this.health = 0;
    } else if (!GameCanvas.heroKilled) {
      this.y += this.fallStep;
    }
  }

  /**
   * Walk cycles have four entries, so the middle frame repeats: type 1 facing right shows 1, 2, 3,
   * 2. The same type-plus-direction index as the jump frames picks the row. In state 12 the carry
   * walk uses 27 and 28 facing right, and 29 and 30 facing left. health counts frames and rises on
   * every call.
   */
  void drawWalking(Graphics graphics, int x, int y) {
    this.moveHorizontally();
    if (this.state == 1) {
      byte[][] walkFrames = new byte[][]{
        {1, 2, 3, 2}, {43, 44, 45, 44}, {51, 52, 53, 52},
        {4, 5, 6, 5}, {58, 59, 60, 59}, {66, 67, 68, 67}};
      this.drawSprite(walkFrames[this.type + (this.direction == 1 ? -1 : 2)]
        [this.health % 4], graphics, this.x - this.width / 2, this.y - this.height,
        x, y);
    } else if (this.state == 12) {
      int[] carryWalkFrames = new int[]{27, 28, 27, 28, 29, 30, 29, 30};
      this.drawSprite(carryWalkFrames[this.direction == 1 ? this.health % 4 : 4 + this.health % 4],
        graphics, this.x - this.width / 2, this.y - this.height,
        x, y);
    }

    ++this.health;
  }

  /**
   * Runs for six frames, alternating a blank frame (1001, which draws nothing) with the still pose
   * and starting blank. On the sixth frame it clears GameCanvas.canAct, loads the hint image and
   * sets dyingDone. Later calls draw nothing, because health stays at 6.
   */
  void drawDying(Graphics graphics, int x, int y) {
    byte[] frames = new byte[]{1, 4, 43, 58, 51, 66};
    if (this.health < 6) {
      if (this.health % 2 == 0) {
        this.drawSprite(1001, graphics, this.x - this.width / 2, this.y - this.height, x, y);
      } else {
        this.drawSprite(frames[(this.type - 1) * 2 + (this.direction == 1 ? 0 : 1)], graphics,
          this.x - this.width / 2, this.y - this.height, x, y);
      }

      ++this.health;
      if (this.health == 6) {
        GameCanvas.canAct = false;
        GameCanvas.loadHintImage();
        dyingDone = true;
      }
    }
  }

  /**
   * The idle pose is read at index (type - 1) * 2, plus 1 when facing left, so type 3 facing left
   * shows frame 66.
   */
  void drawStill(Graphics graphics, int x, int y) {
    byte[] frameIds = new byte[]{1, 4, 43, 58, 51, 66};
    byte frameId = frameIds[(this.type - 1) * 2 + (this.direction == 1 ? 0 : 1)];
    this.drawSprite(frameId, graphics, this.x - this.width / 2, this.y - this.height,
      x, y);
  }

  /**
   * Turns a key press into state changes, and ignores every key once the hero has been killed.
   * partner is the other character: its health is reset when this one jumps from the holding
   * state, and its state changes when this one picks it up or drops it into a throw.
   */
  void handleKeyEvent(int keyCode, Character partner) {
    if (!GameCanvas.heroKilled) {
        switch(keyCode) {
          case KEY_RIGHT:
          case Canvas.KEY_NUM6:

            // Turning is allowed only while idle, rising, falling or holding (states 0, 2, 5, 10,
            // 16, 17). A character walking or carry-walking the other way ignores the key until
            // updateAndDraw has stopped it.
            if (this.direction == -1 && (this.state == 0
              || this.state == 2 || this.state == 5 
                || this.state == 10 || this.state == 16
                  || this.state == 17)) {
              this.direction = 1;
            }

            // When facing the key's way, idle or walking becomes walking (1), holding or
            // carry-walking becomes carry-walking (12), and rising or falling states keep their
            // state but drift sideways. Climbing, throwing and the remaining states ignore the
            // key.
            if (this.direction == 1) {
                if (this.state != 0 && this.state != 1) {
                  if (this.state == 10 || this.state == 12) {
                    if (this.state == 0) {
                      this.health = 0;
                    }

                    this.state = 12;
                    this.isMoving = true;
                  } else if (this.state == 2 || this.state
                    == 5 || this.state == 16 || this.state == 17) {
                      this.isMoving = true;
                  }
                } else {
                  if (this.state == 0) {
                    this.health = 0;
                  }

                  this.state = 1;
                  this.isMoving = true;
              }
            }
            break;

          case KEY_LEFT:
          case Canvas.KEY_NUM4:
            if (this.direction == 1 && (this.state == 0
              || this.state == 2 || this.state == 5 
                || this.state == 10 || this.state == 16
                  || this.state == 17)) {
              this.direction = -1;
            }

            if (this.direction == -1) {
                if (this.state != 0 && this.state != 1) {
                  if (this.state == 10 || this.state == 12) {
                    if (this.state == 0) {
                      this.health = 0;
                    }

                    this.state = 12;
                    this.isMoving = true;
                  } else if (this.state == 2 || this.state
                    == 5 || this.state == 16 || this.state == 17) {
                      this.isMoving = true;
                    }
                } else {
                  if (this.state == 0) {
                    this.health = 0;
                  }

                  this.state = 1;
                  this.isMoving = true;
                }
            }
            break;

          // Starts or continues a downward climb only when the tile below is climbable and the
          // character is idle or already climbing; health is reset only when the climb starts from
          // idle.
          case KEY_DOWN:
          case Canvas.KEY_NUM8:
            if (this.isClimbable(-1) && (this.state == 0
              || this.state == 3)) {
              this.climbingUp = false;
              this.isMoving = true;
              if (this.state == 0) {
                this.health = 0;
              }

              this.state = 3;
            }
            break;

          // Climbs up when possible. Otherwise an idle character starts a rise anchored at its
          // current y, and a holding character (10) starts a rise while holding (16).
          case KEY_UP:
          case Canvas.KEY_NUM2:
            if (this.isClimbable(1) && (this.state == 0
              || this.state == 3)) {
              this.climbingUp = true;
              this.isMoving = true;
              if (this.state == 0) {
                this.health = 0;
              }

              this.state = 3;
            } else {
              if (this.state == 0) {
                this.state = 2;
                this.anchorY = this.y;
                this.health = 0;
              } else if (this.state == 10) {
                this.state = 16;
                this.anchorY = this.y;
                this.health = 0;
                partner.health = 0;
              }
            }
            break;

          // Acts as Up followed by Left. A rise started here is in state 2, so it is then turned
          // left and set moving, which gives a diagonal jump; NUM3 below mirrors this to the
          // right.
          case Canvas.KEY_NUM1:
            if (this.isClimbable(1) && (this.state == 0 
              || this.state == 3)) {
              this.climbingUp = true;
              this.isMoving = true;
              if (this.state == 0) {
                this.health = 0;
              }

              this.state = 3;
            } else if (this.state == 0) {
              this.state = 2;
              this.anchorY = this.y;
              this.health = 0;
            } else if (this.state == 10) {
              this.state = 16;
              this.anchorY = this.y;
              this.health = 0;
              partner.health = 0;
            }

            if (this.direction == 1 && (this.state == 0 
              || this.state == 2 || this.state == 5
                || this.state == 10 || this.state == 16
                  || this.state == 17)) {
              this.direction = -1;
            }

            if (this.direction == -1) {
                if (this.state != 0 && this.state != 1) {
                  if (this.state == 10 || this.state == 12) {
                    if (this.state == 0) {
                      this.health = 0;
                    }

                    this.state = 12;
                    this.isMoving = true;
                  } else if (this.state == 2 || this.state
                    == 5 || this.state == 16 || this.state == 17) {
                      this.isMoving = true;
                    }
                } else {
                  if (this.state == 0) {
                    this.health = 0;
                  }

                  this.state = 1;
                  this.isMoving = true;
                }
            }
            break;

          case Canvas.KEY_NUM3:
            if (this.isClimbable(1) && (this.state == 0
              || this.state == 3)) {
              this.climbingUp = true;
              this.isMoving = true;
              if (this.state == 0) {
                this.health = 0;
              }

              this.state = 3;
            } else if (this.state == 0) {
              this.state = 2;
              this.anchorY = this.y;
              this.health = 0;
            } else if (this.state == 10) {
              this.state = 16;
              this.anchorY = this.y;
              this.health = 0;
              partner.health = 0;
            }

            if (this.direction == -1 && (this.state == 0 
              || this.state == 2 || this.state == 5
                || this.state == 10 || this.state == 16
                  || this.state == 17)) {
              this.direction = 1;
            }

            if (this.direction == 1) {
                if (this.state != 0 && this.state != 1) {
                  if (this.state == 10 || this.state == 12) {
                    if (this.state == 0) {
                      this.health = 0;
                    }

                    this.state = 12;
                    this.isMoving = true;
                  } else if (this.state == 2 || this.state
                    == 5 || this.state == 16 || this.state == 17) {
                      this.isMoving = true;
                    }

                } else {
                  if (this.state == 0) {
                    this.health = 0;
                  }

                  this.state = 1;
                  this.isMoving = true;
                }
            }
            break;

          // Only type 1 reacts, and not while rising (2 or 16). From idle with the partner also
          // idle, an out-of-reach partner means it pushes: state 14 when it overlaps a kind-145
          // object, a kind 101 while facing right, or a kind 105 while facing left. A partner in
          // reach is picked up instead, with state 11 for this character and 20 for the partner.
          // From holding it throws (13); falling while holding (17) drops the partner into a throw
          // (21), 18 pixels higher.
          case Canvas.KEY_NUM9:
            if (this.type == 1 && this.state != 16
              && this.state != 2) {
              if (this.state == 0 && partner.state == 0) {
                // Reach means feet within 2 pixels of each other and centres no farther apart than
                // half the summed widths; widths 14 and 16 allow a gap of up to 15.
                if (Math.abs(this.y - partner.y) > 2 
                  || Math.abs(this.x - partner.x) > (this.width + partner.width)
                    / 2) {

                  for (int i = 0; i < GameCanvas.spriteData.length; ++i) {
                    if (GameCanvas.spriteData[i][0] == 145 && 
                      collides(GameCanvas.spriteData[i])) {
                      state = 14;
                      health = 0;
                      break;
                    }
                    if ((GameCanvas.spriteData[i][0] == 101
                      && this.direction == 1 
                        || GameCanvas.spriteData[i][0] == 105
                          && this.direction == -1) 
                            && this.collides(GameCanvas.spriteData[i])) {
                      state = 14;
                      health = 0;
                      break;
                    }
                  }
                } else {
                  state = 11;
                  health = 0;
                  partner.state = 20;
                  partner.health = 0;
                }
              } else if (this.state == 10) {
                this.state = 13;
              } else if (this.state == 17) {
                this.state = 5;
                partner.state = 21;
                partner.direction = this.direction;
                partner.y -= 18;
                partner.health = 0;
              }

              // health is reset for every type 1 press that passes the state test, including
              // presses that change nothing else.
              this.health = 0;
            }
        }

    }
  }

  /**
   * Runs one frame for this character; x and y are the view offset passed through to drawing.
   * carrier is the character this one follows in state 20, mount the one it can bounce on, and
   * platform the one it can stand on through checkGround and the one it throws in state 13.
   */
  void updateAndDraw(Graphics graphics, Character carrier,
    Character mount, Character platform, 
    int x, int y) {
    // Released movement ends walking (1 becomes 0) and carry-walking (12 becomes 10); isMoving is
    // raised by the key handling.
    if (!this.isMoving) {
      if (this.state == 1) {
        this.state = 0;
        this.health = 0;
      } else if (this.state == 12) {
        this.state = 10;
        this.health = 0;
      }
    }

    // With no support, idle or walking becomes falling (5), and holding or carry-walking becomes
    // falling while holding (17). Other states, such as rising or climbing, keep their state.
    // checkGround also snaps y onto tile edges, so it runs here every frame except in state 21,
    // which calls it itself.
    if (this.state != 21 && this.checkGround(platform,
      GameCanvas.spriteData)) {
        if (this.state != 0 && this.state != 1) {
          if (this.state == 10 || this.state == 12) {
            this.state = 17;
            this.health = 0;
          }
        } else {
          this.state = 5;
          this.health = 0;
        }
    }

    switch(this.state) {

      case 0:
        this.drawStill(graphics, x, y);
        break;
        
      case 1:
        this.drawWalking(graphics, x, y);
        break;
        
      case 2:
        this.updateRising(graphics, carrier, mount, platform, x, y); 
        break;
        
      case 3:
        this.drawClimbing(graphics, x, y);
        break;
        
      case 4:
        this.drawDying(graphics, x, y);
        break;
        
      case 5:
        this.updateFalling(graphics, mount, platform, x, y);
        break;
        
      // The holding pose is frame 33 facing right and 36 facing left.
      case 10:
        this.drawSprite(33 + (this.direction == 1 ? 0 : 3), graphics,
          this.x - this.width / 2, this.y - this.height, x, y);
        break;
        
      // The pick-up takes two frames, 31 and 32 facing right or 34 and 35 facing left, and then
      // ends in holding (10).
      case 11:
        if (this.health < 2) {
          this.drawSprite(31 + (this.direction == 1 ? 0 : 3) + this.health,
            graphics, this.x - this.width /
              2, this.y - this.height, x, y);
          ++this.health;
        }

        if (this.health == 2) {
          this.state = 10;
          this.health = 0;
        }
      break;

      case 12:
        this.drawWalking(graphics, x, y);
        break;
      // The first throw frame shows 38 or 41 and launches platform into state 21: 18 pixels up,
      // facing the same way, with its counter cleared. The second frame shows 39 or 42 and returns
      // this character to idle.
      case 13:
        if (this.health < 2) {
          this.drawSprite(38 + (this.direction == 1 ? 0 : 3) + this.health,
            graphics, this.x - this.width /
                2, this.y - this.height, x, y);
          ++this.health;
        }

        if (this.health == 1) {
          this.jumping = true;
          platform.state = 21;
          platform.direction = this.direction;
          platform.y -= 18;
          platform.health = 0;
        } else if (this.health == 2) {
            this.state = 0;
            this.health = 0;
        }
        break;

      // The push shows frames 7 and 8 facing right, or 9 and 10 facing left. On the second frame,
      // an overlapping kind-145 object becomes 147 when facing right, or 146 moved 5 pixels left
      // when facing left; either way its width becomes 13 and coverOpen is set. Overlapping 101
      // facing right or 105 facing left get [6] = 3. The scan stops at the first 145 it changes.
      case 14:
        if (this.health < 2) {
          this.drawSprite(7 + (this.direction == 1 ? 0 : 2) + this.health,
            graphics, this.x - this.width /
              2, this.y - this.height, x, y);

          int i;
          if (this.health == 1) {
              for(i = 0; i < GameCanvas.spriteData.length; ++i) {
                if (GameCanvas.spriteData[i][0] == 145
                      && this.collides(GameCanvas.spriteData[i])) {
                    if (this.direction == 1) {
                      GameCanvas.spriteData[i][0] = 147;
                      GameCanvas.spriteData[i][3] = 13;
                    } else {
                      GameCanvas.spriteData[i][0] = 146;
                      GameCanvas.spriteData[i][1] -= 5;
                      GameCanvas.spriteData[i][3] = 13;
                    }

                    GameCanvas.coverOpen = true;
                    break;
                  }

                  if (GameCanvas.spriteData[i][0] == 101 && 
                    this.direction == 1 && this.collides(
                      GameCanvas.spriteData[i])) {
                      GameCanvas.spriteData[i][6] = 3;
                      continue;
                  }

                  if (GameCanvas.spriteData[i][0] == 105 
                    && this.direction == -1 && this.collides(
                      GameCanvas.spriteData[i])) {
                        GameCanvas.spriteData[i][6] = 3;
                  }
              }
          }

          ++this.health;
        }

        if (this.health == 2) {
          this.state = 0;
          this.health = 0;
        }
        break;

      // A rise while holding works like updateRising without lifting anyone, showing frames 21 and
      // 22 or 24 and 25, and ends in falling while holding (17).
      case 16:
        this.moveHorizontally();
        if (this.health != 0 && !GameCanvas.heroKilled) {
          this.y -= this.riseStep;
        }

        this.drawSprite(21 + (this.direction == 1 ? 0 : 3) + (this.health == 0 ? 0 : 1), graphics, this.x - this.width / 2, this.y - this.height, x, y);
        ++this.health;
        if (this.onGround()) {
          this.state = 17;
          this.health = 0;
        }
        break;

      case 17:
        this.updateFalling(graphics, mount, platform, x, y);
        break;

      // Riding copies the carrier's position and facing each frame and draws nothing of its own.
      case 20:
        this.x = carrier.x;
        this.y = carrier.y;
        this.direction = carrier.direction;
        break;

      // Thrown flight moves moveSpeed per frame in the facing direction while canMove allows,
      // rising by riseStep until 11 pixels above throwStartY. It then drops 2 pixels per frame
      // until checkGround finds support, and lands idle with jumping set again for the next throw.
      // Meeting a blocking tile or object, or the map top, ends the rise early.
      case 21:
        if (this.health == 0) {
          this.throwStartY = this.y;
        }

        if (this.direction == 1 && this.x + this.width / 2 
          >= GameCanvas.mapSizes[GameCanvas.level - 1][1] * 11) {
          this.x = GameCanvas.mapSizes[GameCanvas.level - 1][1] * 11 - this.width / 2;
        } else if (this.direction == -1 && this.x - this.width / 2 <= 0) {
          this.x = this.width / 2;
        } else if (this.canMove()) {
          this.x += this.moveSpeed * this.direction;
        } else {
          this.jumping = false;
        }

        // Keeps the sprite's top 2 pixels below the map top: a height of 24 pins y at 26.
        if (this.y - this.height - 2 <= 0) {
          this.y = this.height + 2;
          this.jumping = false;
        }

        if (this.jumping) {
          // Example: throwStartY 90 and riseStep 4 take y to 86, 82 and 78; 78 is not above 79, so
          // the next frame starts the descent.
          if (this.y > this.throwStartY - 11) {
            this.y -= this.riseStep;
            if (this.onGround()) {
              this.jumping = false;
            }
          } else {
            this.jumping = false;
          }
        } else {
          // The edge clamp repeats here because the sideways step above may already have reached
          // the level edge on this frame.
          if (this.direction == 1 && this.x + this.width / 2
            >= GameCanvas.mapSizes[GameCanvas.level - 1][1] * 11) {
            this.x = GameCanvas.mapSizes[GameCanvas.level - 1][1] * 11 - this.width / 2;
          } else if (this.direction == -1 && this.x - this.width / 2 <= 0) {
            this.x = this.width / 2;
          }

          if (this.checkGround(platform, GameCanvas.spriteData)) {
            this.y += 2;
          } else {
              this.state = 0;
              this.jumping = true;
              this.health = 0;
          }
        }

        // The thrown pose is frame 56 facing right and 71 facing left, drawn after the move, with
        // health counting frames of the flight.
        this.drawSprite(56 + (this.direction == 1 ? 0 : 15), graphics, this.x - this.width / 2, this.y - this.height, x, y);
        ++this.health;
    }
  }
}
