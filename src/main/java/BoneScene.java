/*
 * Runs a timed bone-matching puzzle. The player cycles through unsolved bones, confirms one with
 * fire, then cycles a guide line and confirms again; a line whose index equals the bone's marks
 * that bone solved, while a mismatch flashes red until update clears it. update counts a score
 * down from 300, and the scene calls TimedEffect.start when the score runs out or shortly after
 * paint has seen all four bones solved. activate resets the score and solved flags for a round,
 * and reset loads the images paint draws.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BoneScene
    extends TimedEffect
{
  private Image      []boneImages      = new Image[5];
  private Image      []simpleBones     = new Image[4];
  private Image      []greenBones      = new Image[4];
  private Image      []redBones        = new Image[4];
  private Random     random;
  /**
   * Top-left corners of the four loose bones; index i here pairs with lineCoords[i] and
   * slotCoords[i].
   */
  private int []slotX = {
    48, 125, 60, 150};
  private int []slotY = {
    117, 99, 214, 210};

  /**
   * Endpoints x1, y1, x2, y2 of the guide line for each index, drawn while a bone is selected.
   */
  private int [][]lineCoords = {{74,172,117,155},{60,188,81,183},{109,172,131,160},{182,128,215,110}};
  /**
   * Top-left position of the placed bone image once index i is solved.
   */
  private int [][]slotCoords = {{73,154},{57,180},{104,159},{179,107}};

  private int currentBone = 0;
  private int currentLine = 0;
  private boolean []solved = new boolean[4];
  private boolean          showError      = false;
  private int      doneTicks      = 0;
  private boolean          complete       = false;
  private int      errorTicks     = 0;


  /**
   * Key codes tested alongside the keypad digit codes in onInput.
   */
  private int fireKey = -5;
  private int upKey = -1;
  private int leftKey = -3;
  private int rightKey = -4;
  private int downKey = -2;

  /**
   * False while the player chooses a bone, true while choosing the line for it.
   */
  private boolean boneSelected = false;


  public BoneScene(HospitalGameController controller, int id, int kind)
  {
    super(controller, id, 0);

    currentLine = randomSlot(4,0);
    currentBone = randomSlot(4,0);
  }

  public final void activate()
  {
    // Bone and line are drawn at random independently, so a round can open with them already
    // equal.
    currentLine = randomSlot(4,0);
    currentBone = randomSlot(4,0);


    super.rank = 300;
    for (int i=0;i<solved.length;i++) {solved[i]=false;}
    started = false;
    doneTicks = 0;
  }

  /**
   * Loads every image paint uses: bone_1 to bone_5, then four each of the simple, green and red
   * images, numbered from 1 so entry i holds file i+1.
   */
  public final void reset()
  {
    Game.loadImage("/hand.png");
    int i;
    for (i = 0; i < this.boneImages.length; i++)
    {
      StringBuffer sb = new StringBuffer("/bone_");
      sb.append(i+1).append(".png");
      this.boneImages[i] = Game.loadImage(sb.toString());
    }
    for (i = 0; i < this.simpleBones.length; i++)
    {
      StringBuffer sb = new StringBuffer("/bonesimple_");
      sb.append(i+1).append(".png");
      this.simpleBones[i] = Game.loadImage(sb.toString());
    }
    for (i = 0; i < greenBones.length; i++)
    {
      StringBuffer sb = new StringBuffer("/bonegreen_");
      sb.append(i+1).append(".png");
      this.greenBones[i] = Game.loadImage(sb.toString());
    }
    for (i = 0; i < redBones.length; i++)
    {
      StringBuffer sb = new StringBuffer("/bonered_");
      sb.append(i+1).append(".png");
      this.redBones[i] = Game.loadImage(sb.toString());
    }
  }

  public final void handleInput()
  {
  }

  /**
   * nextInt() % 4 lies in -3..3, so Math.abs turns it into an index from 0 to 3.
   */
  private int randomSlot(int count, int offset)
  {
    if (random == null) {
      random = new Random();
    }
    if (random != null) {
      return 0 + Math.abs(this.random.nextInt() % 4);
    }
    return -1;
  }

  public final void paint(Graphics g)
  {
    Image panel = ((HospitalCanvas)this.game.game).m_LeechSlot;
    // Centres the panel; on a 240x320 screen a 200x240 panel lands at (20, 40).
    int originX = (HospitalCanvas.screenWidth  - panel.getWidth()) / 2;
    int originY    = (HospitalCanvas.screenHeight - panel.getHeight()) / 2;
    // Anchor 20 is Graphics.TOP | LEFT (16 + 4), so coordinates are the image's top-left corner.
    g.drawImage(panel, originX, originY, 20);
    g.drawImage(boneImages[0], originX + panel.getHeight() / 20, originY    + panel.getHeight() / 20,20);
    String stringBuffer;
    // Solved bone i is drawn from boneImages[i + 1]; boneImages[0] is the backdrop drawn just
    // above.
    if (solved[0]) {
      g.drawImage(boneImages[1], slotCoords[0][0], slotCoords[0][1],20);
    }

    if (solved[1]) {
      g.drawImage(boneImages[2], slotCoords[1][0], slotCoords[1][1],20);
    }
    if (solved[2]) {
      g.drawImage(boneImages[3], slotCoords[2][0], slotCoords[2][1],20);
    }
    if (solved[3]) {
      g.drawImage(boneImages[4], slotCoords[3][0], slotCoords[3][1],20);
    }

    if (!complete)
    {
      int index;
      for (index = 0; index < this.simpleBones.length; index++) {
            if (!solved[index]){
            // MIDP treats anchor 0 as TOP | LEFT, the same placement as the 20 used for the panel.
            g.drawImage(this.simpleBones[index], this.slotX[index], this.slotY[index],0);
            }
      }

      if (this.boneSelected)
      {
        if (this.showError) {
          g.setColor(255,0,0);
        }
        else
        {
          g.setColor(0,255,0);
        }

        // The line is drawn three times, one pixel lower each time, giving a three-pixel-thick
        // stroke that turns red while a mismatch is shown.
        g.drawLine(this.lineCoords[currentLine][0], this.lineCoords[currentLine][1], this.lineCoords[currentLine][2], this.lineCoords[currentLine][3]);
        g.drawLine(this.lineCoords[currentLine][0], this.lineCoords[currentLine][1]+1, this.lineCoords[currentLine][2], this.lineCoords[currentLine][3]+1);
        g.drawLine(this.lineCoords[currentLine][0], this.lineCoords[currentLine][1]+2, this.lineCoords[currentLine][2], this.lineCoords[currentLine][3]+2);
      }

      // Both branches draw the current unsolved bone in green, so it is highlighted whether or not
      // a bone is selected.
      if ((System.currentTimeMillis() / 1000L % 2L == 0L) && (!boneSelected) && (!solved[currentBone]))
      {
        g.drawImage(this.greenBones[currentBone], this.slotX[currentBone], this.slotY[currentBone], 0);
      }
      else if (!solved[currentBone])
      {
        g.drawImage(this.greenBones[currentBone], this.slotX[currentBone], this.slotY[currentBone], 0);
      }

      // The red image is drawn over the green one for the mismatched bone while showError lasts.
      if (this.showError) {
        g.drawImage(this.redBones[currentBone], this.slotX[currentBone], this.slotY[currentBone], 0);
      }

    }
    // complete is set here rather than in update, so update's finishing countdown starts only once
    // a paint has run after the last solve.
    if ((this.solved[0]) && (this.solved[1]) && (this.solved[2]) && (this.solved[3])){
      this.complete = true;
    }
    ((HospitalCanvas)this.game.game).hud.setFont(2);
    int hudHeight = ((HospitalCanvas)this.game.game).hud.lineHeight;
    if (!this.started)
    {
      // The HUD line shows text 76 followed by the remaining score, half a line below the panel
      // top.
      StringBuffer sb = new StringBuffer(String.valueOf(this.game.game.getText(76)));
      sb.append(" ").append(this.rank);
      stringBuffer = sb.toString();
      TextRenderer hud = ((HospitalCanvas)this.game.game).hud;
      int textY = originY + hudHeight / 2;
      hud.drawStringCentered(g, stringBuffer, textY, HospitalCanvas.screenWidth);
    }
  }

  public final void update()
  {
    if (!this.started) {
      // errorTicks counts from 0 and the test passes on the tenth update after a mismatch, when
      // the pre-increment value 9 exceeds 8; clearing boneSelected sends the player back to
      // choosing a bone.
      if (this.showError) {
        if (this.errorTicks++ > 8) {
          this.showError = false;
          this.boneSelected = false;
        }

      }

      if (this.complete) {
        // doneTicks passes 10 on the twelfth update after completion, giving a short pause on the
        // finished bones before start is called.
        if (this.doneTicks++ > 10) {
          super.start();

        }

      }
      else
      {
        this.game.game.repaint();
      }

    }

    if (!this.started) {
      // Each update that sees frameCounter at a multiple of 25 takes 10 off the score; from 300
      // that is 30 such updates before start is called at 0.
      if ((this.game.game).frameCounter % 25 == 0) {
        this.rank -= 10;
        if (this.rank <= 0) {
          super.start();
        }

      }

    }
  }

  /**
   * Walks forward from ind, wrapping from 3 to 0, to the first unsolved index; with solved {T, T,
   * F, F} and ind 0 it steps 0, 1, 2 and returns 2. The count check returns ind untouched when all
   * four are solved, where the walk would never stop.
   */
  private int nextFree(int ind) {
    int c = 0;
    for (int i=0;i<solved.length;i++) {
      if (solved[i]) c++;
    }
    if( c <= 3 ) {
    while ((solved[ind]) && (ind<simpleBones.length)) {
      if (ind==simpleBones.length-1) {
        ind = 0;
      }
      else {
        ind++;
      }
      System.out.println("ind++ =" + ind); // debug
    }
  }
    return ind;
  }

  /**
   * Backward counterpart of nextFree, wrapping from 0 to 3; with solved {F, T, T, F} and ind 2 it
   * steps to 1, then 0, and returns 0.
   */
  private int prevFree(int ind) {
    int c = 0;

    for (int i=0;i<solved.length;i++) {
          if (solved[i]) c++;
        }

          if( c <= 3 ) {
    while ((solved[ind]) && (ind >= 0)) {
      if (ind==0) {
        ind = simpleBones.length-1;
      }
      else {
        ind--;
      }
      System.out.println("ind-- =" + ind); // debug
    }
  }
    return ind;
  }

  public final void onInput(int cell)
  {
    // Input is ignored while the menu is open or the scene is inactive, and any key after start
    // does nothing.
    if (HospitalGameController.m_menuActive) {
      return;
    }
    if (!this.active) {
      return;
    }

    if (!this.started) {
      // 50, 52, 53, 54 and 56 are the MIDP KEY_NUM2, 4, 5, 6 and 8 codes; up and down have no
      // effect in this puzzle.
      if ((cell == 50) || (cell == this.upKey)) {
        return;
      }

      // Left steps to the previous unsolved index and right to the next, both wrapping; they move
      // the bone before selection and the line after, and lines skip solved indices too since line
      // i only fits bone i.
      if ((cell == 52) || (cell == this.leftKey)) {
        if (!boneSelected) {
          if (this.currentBone > 0) {
            this.currentBone -= 1;
            this.currentBone = prevFree(this.currentBone);
          }
          else {
            this.currentBone = this.simpleBones.length-1;
            this.currentBone = prevFree(this.currentBone);
          }
        }
        else
        {
        if (this.currentLine > 0) {
           this.currentLine -= 1;
           this.currentLine = prevFree(this.currentLine);
         }
         else {
           this.currentLine = this.simpleBones.length-1;
           this.currentLine = prevFree(this.currentLine);
         }
       }
        return;
      }

      if ((cell == 54) || (cell == this.rightKey)) {
        if (!boneSelected){
          if (this.currentBone < this.simpleBones.length-1) {
            this.currentBone += 1;
            this.currentBone = nextFree(this.currentBone);
          }
          else {
            this.currentBone = 0;
            this.currentBone = nextFree(this.currentBone);
          }
        }
        else {
          if (this.currentLine < this.simpleBones.length-1) {
           this.currentLine += 1;
           this.currentLine = nextFree(this.currentLine);
         }
         else {
           this.currentLine = 0;
           this.currentLine = nextFree(this.currentLine);
         }

        }
        return;
      }
      if ((cell == 56) || (cell == this.downKey)) {
        return;
      }

      // The first fire locks in the bone; the second compares the line with it.
      if ((cell == 53) || (cell == this.fireKey)) {
        if (!boneSelected) {
        boneSelected = true;
        return;
      }
      else
        if (this.currentLine == this.currentBone) {
          solved[currentBone] = true;

          int currentLineTrack = currentLine;
          // The next line is the highest unsolved index and the next bone the first unsolved in
          // the order 0, 3, 1, 2; after solving bone 0 alone, both become 3.
          if (!solved[3]) {
            currentLine = 3;
          }
          else
          if (!solved[2]) {
            currentLine = 2;
          }
          else
          if (!solved[1]) {
            currentLine = 1;
          }
          else
          if (!solved[0]) {
            currentLine = 0;
          }

          if (!solved[0]) {
            currentBone = 0;
          }
          else
          if (!solved[3]) {
            currentBone = 3;
          }
          else
          if (!solved[1]) {
            currentBone = 1;
          }
          else
          if (!solved[2]) {
            currentBone = 2;
          }
          boneSelected = false;

        }
        else {
          // A mismatch keeps the bone selected and starts the red flash that update times out.
          errorTicks = 0;
          showError = true;
        }
      }
    }
  }
}
