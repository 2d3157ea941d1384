/*
 * Draws single frames cut from up to three source images, using a per-frame table of offsets,
 * sizes, layer and source position filled by load. draw clips to the frame's screen rectangle and
 * draws the whole layer image shifted so the frame's source position lands inside that clip,
 * skipping frames wholly off screen. Screen size is copied into shared static fields when a sheet
 * is built.
 */
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpriteSheet
{
  public SpriteSheet() {
    screenWidth = HospitalCanvas.screenWidth;
    screenHeight = HospitalCanvas.screenHeight;
  }

  public final void setImage(int imageID, Image image) {
    image0 = image;
  }

  /**
   * Returns the tallest frame drawn from layer 0, or 0 when there is none.
   */
  public final int getMaxFrameHeight(int handle)
  {
    short result = 0;
    for (int i = 0; i < layers.length; i++) {
      if (layers[i]==0) {
        if (heights[i]>result) result = heights[i];
      }
    }
    return result;
  }

  public final int getFrameWidth(int frameId)
  {
    return widths[frameId];
  }

  /**
   * Expects three ints followed by count records of seven ints each, each cut to short, and
   * closes the stream once they are read. A read failure is swallowed and can leave the arrays
   * partly filled.
   */
  public final void load(DataInputStream in)
  {
    try {
      count = in.readInt();
      width = in.readInt();
      height = in.readInt();
      xOffsets = new short[count];
      yOffsets = new short[count];
      widths = new short[count];
      heights = new short[count];
      layers = new short[count];
      anchorX = new short[count];
      anchorY = new short[count];
      for (int i = 0; i < count; i++) {
        xOffsets[i] = (short)in.readInt();
        yOffsets[i] = (short)in.readInt();
        widths[i] = (short)in.readInt();
        heights[i] = (short)in.readInt();
        layers[i] = (short)in.readInt();
        anchorX[i] = (short)in.readInt();
        anchorY[i] = (short)in.readInt();
      }
      in.close();
    }
    catch (Throwable ex) {
      new StringBuffer("Exception loading image data").append(ex).toString();
      HospitalGameController.emptyHook();
    }
  }

  public final void draw(Graphics g, int frame, int x, int y, boolean hInvert)
  {
    short fAnchorX = anchorX[frame];
    short fAnchorY = anchorY[frame];
    short width = widths[frame];
    short height = heights[frame];
    int finalX;
    // the hInvert argument is not applied; frames are always placed unmirrored
    boolean mirrored = false;
    if (flipX) {
      if (mirrored) {
        finalX = (x + (this.width - xOffsets[frame]) - widths[frame]);
      }
      else {
        finalX = (x + xOffsets[frame]);
      }
    }
    else {
      finalX = x;
    }
    // Worked case: x 100, y 50, xOffset 4, yOffset 2, anchor (30, 0), width 10 gives clip (104,
    // 52, 10, h) and draws the image at (74, 52), so source column 30 appears at screen x 104.
    int finalY = y + yOffsets[frame];
    int drawX = finalX - fAnchorX;
    int drawY = finalY - fAnchorY;
    Image image;
    // Layer 0 uses image0, layer 1 uses image1, and any other value uses image2.
    short layer = layers[frame];
    if (layer == 0) {
      image = image0;
    } else {
      if (layer == 1) {
        image = image1;
      } else {
        image = image2;
      }
    }
    g.setClip(finalX,finalY,width,height);
    // Culls frames with no pixel on screen; the clip is set either way.
    if ( (finalX < screenWidth) && (finalY < screenHeight) && (finalX > -width) && (finalY > -height)) {
      g.drawImage(image, drawX, drawY,20);
    }
    // Restores the full-screen clip so later drawing is not limited to this frame.
    if (clipEnabled) {
      g.setClip(0, 0, screenWidth, screenHeight);
    }
  }

  public final int getWidth()
  {
    return width;
  }

  public final int getHeight()
  {
    return height;
  }

  private static int screenWidth = 0;
  private static int screenHeight = 0;
  public int width = 0;
  public int height = 0;
  private Image image0 = null;
  private Image image1 = null;
  private Image image2 = null;
  private int count = 0;
  private short xOffsets[] = null;
  private short yOffsets[] = null;
  private short widths[] = null;
  private short heights[] = null;
  private short layers[] = null;
  private short anchorX[] = null;
  private short anchorY[] = null;
  private boolean flipX = true;
  private boolean clipEnabled = true;
}
