/*
 * Runs a timed stitching mini-game in which a target marker moves along a fixed ten-point path
 * over a wound image, and the player moves it on by pressing the keypad digit whose number cell
 * blinks at the target. onInput checks the key against selectedDigit, advances stitchCount and
 * copies it into completedStitches. paint draws the finished stitches up to stitchCount, and
 * update watches completedStitches to schedule the end 1000 ms after the ninth stitch. Meanwhile
 * update takes 10 off rank every 25th frame and calls start() if rank reaches zero. reset() must
 * run before paint, because paint draws the images it loads.
 */
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class StitchMiniGame extends TimedEffect {
  private Image stitchImage;
  /**
   * Index of the digit cell to press; keys '1' to '9' map to indices 0 to 8.
   */
  private int selectedDigit = 0;
  /**
   * Game-time deadline for ending the round, where 0 means no end is scheduled; once it is set,
   * paint no longer draws the target or the blinking digit.
   */
  private long stopTime = 0;
  /**
   * Stitches added per correct key; at 1, nine correct keys reach targetStitches.
   */
  private int stepSize = 1;
  private int targetStitches;
  /**
   * Copy of stitchCount that update reads to detect the finish.
   */
  private int completedStitches = 0;
  private Image woundImage;
  private SpriteSheet woundData;
  private int stitchCount = 0;
  /**
   * Path points in screen pixels, paired by index with stitchYs: point k is the target after k
   * stitches, and each stitch runs from point k-1 to point k. Ten points cover nine stitches, so
   * stitchCount, capped at targetStitches, stays a valid index.
   */
  private int[] stitchXs = new int[] { 97, 100, 121, 127, 145, 148, 177, 173, 205, 204 };
  private int[] stitchYs = new int[] { 209, 181, 203, 166, 201, 156, 190, 142, 181, 136 };

  static {
    // built but never used
    int[] lowerDigits = new int[] { 0, 0, 1, 2, 3, 4, 5, 6, 7, 8 };
    int[] upperDigits = new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 9 };
  }

  public StitchMiniGame(HospitalGameController hospitalgamecontroller, int i, int j) {
    super(hospitalgamecontroller, i, 4);
    targetStitches = 9;
    started = false;
  }

  public final void activate() {
    rank = 300;
    started = false;
    selectedDigit = pickDigit();
  }

  public final void reset() {
    woundImage = Game.loadImage("/wound.png");
    Image image = Game.loadImage("/wound_minigameNew0.png");
    DataInputStream datainputstream = Game.openResource("/wound_minigameNew.dat");
    woundData = new SpriteSheet();
    woundData.setImage(0, image);
    woundData.load(datainputstream);
    stitchImage = Game.loadImage("/mg_stitch_up_numbers.png");
  }

  public final void handleInput() {
  }

  public final void paint(Graphics graphics) {
    if (!started) {
      Image image = ((HospitalCanvas) game.game).m_LeechSlot;
      // The panel is centred on screen; the wound sits 10 px in from the panel's left edge, with
      // its top a quarter of the panel height above mid-screen.
      int panelX = (HospitalCanvas.screenWidth - image.getWidth()) / 2;
      int panelY = (HospitalCanvas.screenHeight - image.getHeight()) / 2;
      int woundX = panelX + 10;
      int woundY = (HospitalCanvas.screenHeight - image.getHeight() / 2) / 2;
      // Anchor 20 is Graphics.TOP | LEFT (16 + 4), so the coordinates give the top-left corner.
      graphics.drawImage(image, panelX, panelY, 20);
      ((HospitalCanvas) game.game).hud.setFont(2);
      int lineHeight = ((HospitalCanvas) game.game).hud.lineHeight;
      graphics.drawImage(woundImage,woundX,woundY,20);
      int targetX = stitchXs[stitchCount];
      int targetY = stitchYs[stitchCount];
      Image targetImage = ((HospitalCanvas) game.game).lockon;
      int targetWidth = targetImage.getWidth();
      int targetHeight = targetImage.getHeight();
      // Halved sizes centre the lock-on marker on the target point.
      targetWidth /= 2;
      targetHeight /= 2;
      graphics.setColor(0x000000);
      // Draws one stitch per completed step, from point j-1 to point j; three lines one pixel
      // apart give each stitch a thickness of 3 px, and with stitchCount 0 nothing is drawn.
      for (int j = 1; j < stitchCount + 1; j++) {
        int i1 = j - 1;
        int k = j;
        int fromX = stitchXs[i1];
        int fromY = stitchYs[i1];
        int l = stitchXs[k];
        int j2 = stitchYs[k];
        graphics.drawLine(fromX, fromY - 1, l, j2 - 1);
        graphics.drawLine(fromX, fromY, l, j2);
        graphics.drawLine(fromX, fromY + 1, l, j2 + 1);
      }
      if (stopTime == 0L) {
        graphics.drawImage(targetImage, targetX - targetWidth, targetY - targetHeight, 20);
        // The digit shows for the first 250 ms of every 500 ms, so it blinks twice a second.
        if (System.currentTimeMillis() % 500L < 250L) {
          // The number image is a grid of 4 columns by 3 rows; for selectedDigit 5 the cell is
          // column 1, row 1, so srcX = cellWidth and srcY = cellHeight.
          int cellWidth = stitchImage.getWidth() / 4;
          int cellHeight = stitchImage.getHeight() / 3;
          int srcX = (selectedDigit % 4) * cellWidth;
          int srcY = (selectedDigit / 4) * cellHeight;
          HospitalCanvas.drawClippedImage(graphics, stitchImage, targetX - cellWidth / 2, targetY - cellHeight / 2, srcX, srcY, srcX + cellWidth, srcY + cellHeight);
        }
      }
      if (!started) {
        ((HospitalCanvas) game.game).hud.drawStringCentered(graphics, new StringBuffer(String.valueOf(game.game.getText(76))).append(" ").append(rank).toString(), panelY + lineHeight / 2, HospitalCanvas.screenWidth);
      }
      return;
    }
  }

  public final void update() {
    // This holds once the ninth stitch is made. The game then ends about 1000 ms later.
    if (completedStitches >= targetStitches) {
      System.out.println(new StringBuffer("m_completedPosition===").append(completedStitches).toString());
      completedStitches = targetStitches;
      if (stopTime == 0L) {
        // 0x3e8 is 1000, so the end falls 1000 ms of game time after the first update that sees
        // the finish; later updates only wait for that time to pass.
        stopTime = Game.getGameTimeInt() + 0x3e8L;
      } else if (Game.getGameTimeInt() > stopTime) {
        start();
      }
    }
    if (started) {
      System.out.println(new StringBuffer("m_gameOver===").append(started).toString());
      return;
    }
    // The countdown runs whenever started is false, including during the finish delay; from 300 it
    // takes 30 decrements of 10, i.e. 750 frames, to reach 0.
    if (game.game.frameCounter % 25 == 0) {
      rank -= 10;
      if (rank <= 0) {
        System.out.println("endMiniGame===");
        start();
      }
    }
  }

  private int pickDigit() {
    return Game.randomInt(9);
  }

  public final void onInput(int i) {
    if (HospitalGameController.m_menuActive) {
      return;
    }
    if (started) {
      return;
    }
    int digit = -1;
    // Keys 49 to 57 are the ASCII codes of '1' to '9' and map to indices 0 to 8; any other key
    // leaves -1.
    if (i == 49) {
      digit = 0;
    } else if (i == 50) {
      digit = 1;
    } else if (i == 51) {
      digit = 2;
    } else if (i == 52) {
      digit = 3;
    } else if (i == 53) {
      digit = 4;
    } else if (i == 54) {
      digit = 5;
    } else if (i == 55) {
      digit = 6;
    } else if (i == 56) {
      digit = 7;
    } else if (i == 57) {
      digit = 8;
    }
    // A wrong key changes nothing and has no penalty beyond the running countdown.
    if (digit == selectedDigit) {
      selectedDigit = pickDigit();
      stitchCount += stepSize;
      // Clamping keeps stitchXs[stitchCount] in range: the ninth hit gives stitchCount 9, which is
      // the last path point.
      if (stitchCount >= targetStitches) {
        stitchCount = targetStitches;
      }
      // On its next call, update sees completedStitches reach 9 and schedules the end.
      completedStitches = stitchCount;
      System.out.println(new StringBuffer("m_selectedPosition===").append(stitchCount).toString());
      System.out.println(new StringBuffer("m_completedPosition===").append(completedStitches).toString());
      System.out.println(new StringBuffer("m_numberOfStitchesToWin===").append(targetStitches).toString());
    }
  }
}
