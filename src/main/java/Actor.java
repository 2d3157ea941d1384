/*
 * Models one placed station's animation and footprint. Each Placement in parts picks a sprite
 * sheet from the canvas's stationAnims, and all parts draw the shared currentFrame. stateIndex
 * selects the footprint size from the controller's stationSizes, and target is the bottom-centre
 * point from which getLeft and getTop derive the box. isActive reports whether frames remain to
 * play.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class Actor
{
  Vector parts = new Vector();
  int stateIndex = -1;
  int[] counters = new int[4];
  private HospitalGameController game;
  int currentFrame;
  int lastX;
  int lastY;
  Point target;
  int frameCount;

  public Actor(HospitalGameController game)
  {
    this.game = game;
    currentFrame = -1;
    lastX = (this.lastY = -1);
  }

  /**
   * A station in state 3 that is some doctor's linkedStation is inactive while that doctor's own
   * station sits on frame 0; otherwise it is active until currentFrame reaches frameCount.
   */
  public final boolean isActive()
  {
    if (this.stateIndex == 3) {
      for (int i = 0; i < this.game.doctors_.length; i++) {
        if (this.game.m_stations[this.game.doctors_[i].linkedStation] == this) {
          if (this.game.m_stations[this.game.doctors_[i].station].currentFrame == 0) {
            return false;
          }
          break;
        }

      }

    }

    return this.currentFrame < this.frameCount;
  }

  /**
   * Each part is drawn centred on x, and raised by its sprite's stationAnimsTimers value.
   */
  public final void render(Graphics g, int x, int y)
  {
    for (int i = 0; i < this.parts.size(); i++)
    {
      Placement localPlacement = (Placement)this.parts.elementAt(i);

      SpriteSheet spriteSheet = ((HospitalCanvas)this.game.game).stationAnims[localPlacement.type];
      if (spriteSheet != null) {
        spriteSheet.draw(g, currentFrame, x - spriteSheet.width / 2, y - ((HospitalCanvas)this.game.game).stationAnimsTimers[localPlacement.type], false);
      }
    }

  }

  public final int getWidth()
  {
    int i = 0;
    if (this.stateIndex != -1) {
      i = this.game.stationSizes[this.stateIndex].x;
    }
    return i;
  }

  public final int getHeight() {
    int i = 0;
    if (this.stateIndex != -1) {
      i = this.game.stationSizes[this.stateIndex].y;
    }
    return i;
  }

  public final int getLeft() {
    int left = this.target.x - getWidth() / 2;
    return left;
  }

  public final int getTop() {
    int top = this.target.y - getHeight();
    return top;
  }
}
