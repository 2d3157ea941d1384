/*
 * Runs a timed bullet-removal puzzle over a body image. activate lays out eight bullet positions
 * relative to the centred panel and clears their flags; the player moves a blinking box between
 * bullets still present, and fire removes the selected one. update counts the score down from 300,
 * and paint, once every flag is set, blanks the bullets and calls TimedEffect.start after a short
 * run of frames. The constructor loads the body and bullet images.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BulletScene
    extends TimedEffect
{
  private Image      body       = null;
  private Image      []bullets  = new Image[8];
  private int fireKey = -5;
  private int upKey = -1;
  private int leftKey = -3;
  private int rightKey = -4;
  private int downKey = -2;

  private int selected = 0;
  /**
   * Top-left corner of each bullet image, rebuilt by activate; index i is drawn with bullets[i].
   */
  private int positions[][];
  /**
   * True once the bullet at that index has been removed.
   */
  private boolean filled[];
  private int offsetX2       = 0;
  private int offsetY2       = 0;
  private Image      background = null;
  private int ticks = 0;
  private Random random;
  public BulletScene(HospitalGameController controller, int id, int kind)
  {
    super(controller, id, 3);
    this.body = Game.loadImage("/body.png");
    for (int i = 0; i < this.bullets.length; i++)
    {
      StringBuffer sb = new StringBuffer("/bullets_");
      sb.append(i+1).append(".png");
      this.bullets[i] = Game.loadImage(sb.toString());
    }

    Game.loadImage("/bulletremove.png");
  }

  public final void activate()
  {
    super.rank = 300;
    started = false;
    positions = null;
    filled = null;

    // The offsets centre the panel on screen, and every position below is measured from them in
    // 25-pixel steps, so bullet 0 sits 50 right and 75 down from the panel corner.
    background = ((HospitalCanvas)game.game).m_LeechSlot;
    offsetX2 = (HospitalCanvas.screenWidth  - background.getWidth()) / 2;
    offsetY2    = (HospitalCanvas.screenHeight - background.getHeight()) / 2;
    int i = 0;
    int randomLimit = 3;
    if (random == null)
    {
      random = new Random();
    }
    if (random != null)
    {
      i += Math.abs(random.nextInt() % randomLimit);
    }

    positions = new int[8][2];
    filled = new boolean[8];
    for (i=0;i<filled.length;i++) {filled[i]=false;}


    positions[0][0] = offsetX2 + 50;
    positions[0][1] = offsetY2 + 75;
    positions[1][0] = offsetX2 + 100;
    positions[1][1] = offsetY2 + 75;
    positions[2][0] = offsetX2 + 100;
    positions[2][1] = offsetY2 + 100;
    positions[3][0] = offsetX2 + 150;
    positions[3][1] = offsetY2 + 100;
    positions[4][0] = offsetX2 + 50;
    positions[4][1] = offsetY2 + 125;
    positions[5][0] = offsetX2 + 100;
    positions[5][1] = offsetY2 + 125;
    positions[6][0] = offsetX2 + 75;
    positions[6][1] = offsetY2 + 150;
    positions[7][0] = offsetX2 + 125;
    positions[7][1] = offsetY2 + 150;






    ticks = 0;
  }

  public final void reset()
  {
  }

  /**
   * Walks forward, wrapping from 7 to 0, to the first index whose bullet remains; the count check
   * returns ind unchanged when all eight are gone, where the walk would never stop.
   */
  private int nextFree(int ind) {
    int c = 0;
    for (int i=0;i<filled.length;i++) {
      if (filled[i]) c++;
    }
    if( c <= 7 ) {
    while ((filled[ind]) && (ind<positions.length)) {
      if (ind==positions.length-1) {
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
   * Same walk backward, wrapping from 0 to 7; an index whose bullet is still present is returned
   * as is.
   */
  private int prevFree(int ind) {
    int c = 0;

    for (int i=0;i<filled.length;i++) {
          if (filled[i]) c++;
        }

          if( c <= 7 ) {
    while ((filled[ind]) && (ind >= 0)) {
      if (ind==0) {
        ind = positions.length-1;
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
    if (HospitalGameController.m_menuActive) {
      return;
    }
    if (!this.active) {
      return;
    }

    if (!this.started) {
      // Up and left both step back and right and down both step forward, each skipping removed
      // bullets.
      if ((cell == 50) || (cell == this.upKey)) {
        if (this.selected > 0) {
          this.selected -= 1;
          this.selected = prevFree(this.selected);
        }
        else {
          this.selected = this.positions.length-1;
          this.selected = prevFree(this.selected);
        }
        System.out.println("Index(--) = " + this.selected); // debug
        return;
      }

      if ((cell == 52) || (cell == this.leftKey)) {
        if (this.selected > 0) {
          this.selected -= 1;
          this.selected = prevFree(this.selected);
        }
        else {
          this.selected = this.positions.length-1;
          this.selected = prevFree(this.selected);
        }
        System.out.println("Index(--) = " + this.selected);  // debug
        return;
      }

      if ((cell == 54) || (cell == this.rightKey)) {
        if (this.selected < this.positions.length-1) {
          this.selected += 1;
          this.selected = nextFree(this.selected);
          System.out.println("Index(++) = " + this.selected); // debug
          return;
        }
        this.selected = 0;
        this.selected = nextFree(this.selected);
        System.out.println("Index(+++) = " + this.selected); // debug
        return;

      }
      if ((cell == 56) || (cell == this.downKey)) {
        if (this.selected < this.positions.length-1) {
          this.selected += 1;
          this.selected = nextFree(this.selected);
          System.out.println("Index(++) = " + this.selected); // debug
          return;
        }
        this.selected = 0;
        this.selected = nextFree(this.selected);
        System.out.println("Index(+++) = " + this.selected);  // debug
        return;
      }

      if ((cell == 53) || (cell == this.fireKey)) {
        // After a removal the box moves to the next remaining bullet, backward from index 7;
        // prevFree then leaves a present index as it is. With only bullet 2 left and 5 removed,
        // nextFree steps 6, 7, 0, 1, 2 and the box lands on 2.
        this.filled[this.selected] = true;
        if (this.selected==this.positions.length-1) {
          this.selected = prevFree(this.selected);
        }
        else
        {
          this.selected = nextFree(this.selected);
          this.selected = prevFree(this.selected);
        }
      }
    }
  }

  public final void handleInput()
  {
  }

  public final void paint(Graphics g)
  {
    //Clear the back
    g.drawImage(background, offsetX2, offsetY2,20);
    g.drawImage(body,10+offsetX2,40+offsetY2,20);
    for (int i=0;i<positions.length;i++) {
      if (!filled[i]) g.drawImage(bullets[i], positions[i][0], positions[i][1],20);
    }
    // The box takes the first bullet's width and sits one pixel right of and one above the
    // bullet's corner.
    int boxSize = bullets[0].getWidth();
    // The colour flips between 0x00FF00 and 0xFF0000 with the parity of the millisecond clock at
    // paint time.
    if (System.currentTimeMillis() % 2L == 0L) {
      g.setColor(65280);
    }
    else {
      g.setColor(16711680);
    }
    g.drawRect(positions[selected][0]+1, positions[selected][1]-1, boxSize, boxSize);

    ((HospitalCanvas)this.game.game).hud.setFont(2);
    int hudHeight = ((HospitalCanvas)this.game.game).hud.lineHeight;
    String stringBuffer;
    if (!this.started)
    {
      StringBuffer sb = new StringBuffer(String.valueOf(this.game.game.getText(76)));
      sb.append(" ").append(this.rank);
      stringBuffer = sb.toString();
      TextRenderer hud = ((HospitalCanvas)this.game.game).hud;
      int halfHeight = hudHeight / 2;
      hud.drawStringCentered(g, stringBuffer, this.offsetY2 + halfHeight, HospitalCanvas.screenWidth);
    }
    // endCheck reaches 8 only on the last pass when all bullets are removed; background and body
    // are then redrawn over bullets, box and HUD, and ticks passes 10 on the twelfth such paint
    // and calls start. The finish is therefore driven by repaints, not by update.
    int endCheck = 0;
    for (int i=0;i<filled.length;i++) {
      if (filled[i]) {
        endCheck++;
      }
      if (endCheck >= filled.length) {
        g.drawImage(background, offsetX2, offsetY2,20);
        g.drawImage(body,10+offsetX2,40+offsetY2,20);
        if (ticks++ > 10) super.start();

      }

    }
  }

  public final void update()
  {
      if (!this.started) {
        // Takes 10 off the score on each update that sees frameCounter at a multiple of 25;
        // reaching 0 calls start even if bullets remain.
        if ((this.game.game).frameCounter % 25 == 0) {
          this.rank -= 10;
          if (this.rank <= 0) {
            super.start();
          }
        }
      }
  }
}
