/*
 * Runs a scan mini-game: the player steers a cursor across a framed panel, and black rectangles
 * mask everything inside the panel's 13-pixel border except the cursor-sized window, so the virus
 * image shows only when the cursor passes over it. reset must run first, because it loads
 * cursorImage, places the cursor and virus, and picks the virus image. update sets onTarget from
 * the distance between the two centres, and handleInput and paint read it. A bonus value stored in
 * rank, set to 300 by activate, falls while the game is not started.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class XrayScanScreen extends TimedEffect {

    /**
     * Written by update every frame. handleInput reads it to allow the select key, and paint reads
     * it to draw the lock-on marker.
     */
    private boolean onTarget = false;
    /**
     * Pixels moved per frame while a direction key is held.
     */
    private int cursorSpeed = 5;
    private int virusX = 0;
    private int virusY = 0;
    private int cursorX = 0;
    private int cursorY = 0;
    private javax.microedition.lcdui.Image virusImage,  cursorImage;
    private javax.microedition.lcdui.Image virusImages[] = new javax.microedition.lcdui.Image[5];
    private Random random;
    private int virusIndex = 0;

    public XrayScanScreen(HospitalGameController game, int rank, int zController) {
        super(game, rank, 5);
        for (int i = 0; i < virusImages.length; i++) {
            // Loads /virus_1.png to /virus_5.png into slots 0 to 4.
            virusImages[i] = Game.loadImage("/virus_" + (i + 1) + ".png");
        }
    }

    public final void activate() {
        this.rank = 300;
        this.started = false;
    }

    public final void reset() {
        if (this.random == null) {
            this.random = new Random();
        }
        this.virusIndex = 0;
        // nextInt() % 3 lies in -2..2, and abs folds it to 0..2, so virusIndex is 0, 1 or 2 here.
        this.virusIndex += this.random != null ? (int) Math.abs(this.random.nextInt() % 3) : -1;
        if (this.virusIndex < 0 || this.virusIndex > 3) {
            this.virusIndex = 1;
        }
        this.virusImage = this.virusImages[this.virusIndex];
        this.cursorImage = Game.loadImage("/mg_xray_cursor.png");
        Image graphic = ((HospitalCanvas) game.game).m_LeechSlot;
        int xPos = (HospitalCanvas.screenWidth - graphic.getWidth()) / 2;
        int yPos = (HospitalCanvas.screenHeight - graphic.getHeight()) / 2;

        // Centres the cursor in the panel; for example, a panel 200 wide with a cursor 20 wide
        // gives cursorX = xPos + 90.
        cursorX = xPos + (graphic.getWidth() - cursorImage.getWidth()) / 2;
        cursorY = yPos + (graphic.getHeight() - cursorImage.getHeight()) / 2;

        // Bounds the random offset so that the virus starts at least 13 + half a cursor in from
        // the edge; with a panel 200 wide and cursor 20 wide, xMax = 200 - (26 + 20 + 10) = 144.
        int xMax = graphic.getWidth() - ((13 * 2) + cursorImage.getWidth() + (cursorImage.getWidth() / 2));
        int yMax = graphic.getHeight() - ((13 * 2) + cursorImage.getHeight() + cursorImage.getHeight() / 2);
        xMax = Game.randomInt(xMax);
        virusX = xMax + xPos + 13 + cursorImage.getWidth() / 2;
        virusY = Game.randomInt(yMax) + yPos + 13 + cursorImage.getHeight() / 2;

    }

    public final void handleInput() {
        if (HospitalGameController.m_menuActive) {
            return;
        }
        Image graphic = ((HospitalCanvas) game.game).m_LeechSlot;
        int xPos = (HospitalCanvas.screenWidth - graphic.getWidth()) / 2;
        int yPos = (HospitalCanvas.screenHeight - graphic.getHeight()) / 2;

        // These limits keep the whole cursor inside the 13-pixel inset on every side.
        int xMin = xPos + 13;
        int xMax = xPos + graphic.getWidth() - (13 + cursorImage.getWidth());
        int yMin = yPos + 13;
        int yMax = yPos + graphic.getHeight() - (13 + cursorImage.getHeight());

        // key codes: 5 up, 6 down, 8 left, 9 right, 7 select
        if (Game.isKeyHeld(5)) {
            this.cursorY -= this.cursorSpeed;
            if (cursorY < yMin) {
                this.cursorY = yMin;
            }
        } else if (Game.isKeyHeld(6)) {
            this.cursorY += this.cursorSpeed;
            if (cursorY > yMax) {
                this.cursorY = yMax;
            }
        } else if (Game.isKeyHeld(8)) {
            this.cursorX -= this.cursorSpeed;
            if (cursorX < xMin) {
                this.cursorX = xMin;
            }
        } else if (Game.isKeyHeld(9)) {
            this.cursorX += this.cursorSpeed;
            if (cursorX > xMax) {
                this.cursorX = xMax;
            }
        } else if (Game.isKeyHeld(7) && this.onTarget) {
            this.start();
        }
        // From 300, the bonus loses 10 every 25 frames, so it reaches 0 after 30 steps (750
        // frames) and the game starts on its own.
        if (!this.started && game.game.frameCounter % 25 == 0) {
            rank -= 10;
            if (rank <= 0) {
                this.start();
            }
        }
    }

    public final void paint(Graphics g) {
        Image graphic = ((HospitalCanvas) game.game).m_LeechSlot;
        int xPos = (HospitalCanvas.screenWidth - graphic.getWidth()) / 2;
        int yPos = (HospitalCanvas.screenHeight - graphic.getHeight()) / 2;
        // The virus is drawn before the mask rectangles, so it stays hidden unless it sits under
        // the cursor window.
        g.drawImage(graphic, xPos, yPos, Graphics.LEFT | Graphics.TOP);
        g.drawImage(this.virusImage, virusX, virusY, 0);
        g.drawImage(this.cursorImage, cursorX, cursorY, 0);

        g.setColor(0, 0, 0);
        // The four fills cover the strips above, below, left of and right of the cursor, inside
        // the inset.
        g.fillRect(xPos + 13, yPos + 13, graphic.getWidth() - 26, cursorY - yPos - 13);
        g.fillRect(xPos + 13, cursorY + cursorImage.getHeight(), graphic.getWidth() - 26, (yPos + graphic.getHeight() - 13) - (cursorY + cursorImage.getHeight()));
        g.fillRect(xPos + 13, yPos + 13, cursorX - (xPos + 13), graphic.getHeight() - 26);
        g.fillRect(cursorX + cursorImage.getWidth(), yPos + 13, (xPos + graphic.getWidth() - (cursorX + cursorImage.getWidth())) - 13, graphic.getHeight() - 26);



        ((HospitalCanvas) game.game).hud.setFont(2);
        int lineHeight = ((HospitalCanvas) game.game).hud.lineHeight;

        if (this.onTarget) {
            // Centres the lock-on image over the virus image.
            Image target = ((HospitalCanvas) game.game).lockon;
            g.drawImage(target, virusX + (virusImage.getWidth() - target.getWidth()) / 2, virusY + (virusImage.getHeight() - target.getHeight()) / 2, 0);
        }
        if (!this.started) {
            ((HospitalCanvas) game.game).hud.drawStringCentered(g, this.game.game.getText(76) + " " + this.rank, yPos + lineHeight / 2, HospitalCanvas.screenWidth);
        }
    }

    public final void update() {
        int cursorCenterX = cursorX + cursorImage.getWidth() / 2;
        int cursorCenterY = cursorY + cursorImage.getHeight() / 2;
        int virusCenterX = virusX + virusImage.getWidth() / 2;
        int virusCenterY = virusY + virusImage.getHeight() / 2;

        // Both axes must be under 6 pixels apart; for example, cursor centre 110 and virus centre
        // 105 differ by 5, which counts as on target.
        if (Math.abs(cursorCenterX - virusCenterX) < 6 && Math.abs(cursorCenterY - virusCenterY) < 6) {
            this.onTarget = true;
        } else {
            this.onTarget = false;
        }
    }
}
