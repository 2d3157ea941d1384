/*
 * Runs a timed tooth-pulling mini-game in which eight tooth images sit at fixed spots inside a
 * frame, a pulsing selector marks the current tooth, and the player moves it with left/right and
 * removes teeth with fire. teethset() lays out the positions and clears the removed flags, and
 * both the constructor and activate() call it. nextFreeTooth and previousFreeTooth keep
 * selectedIndex on a tooth that is still present. update takes 10 off rank every 25th frame and
 * calls start() when rank reaches zero, while paint detects that all eight teeth are gone and
 * calls start() after a delay counted in painted frames. toothRemoved is shared by input handling,
 * painting and the navigation helpers.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TeethSelectGame extends TimedEffect {
    private Image frameImage = null;
    private Image[] toothImages = new Image[8];
    private Image panelImage = null;
    private Image[] selectorImages = new Image[3];
    /**
     * Negative device key codes that onInput pairs with keypad digits: left with '4' (52), right
     * with '6' (54), fire with '5' (53), up with '2' (50) and down with '8' (56).
     */
    private int keyFire = -5;
    private int keyUp = -1;
    private int keyLeft = -3;
    private int keyRight = -4;
    private int keyDown = -2;
    private int selectedIndex = 0;
    private int selectorFrame = 0;
    /**
     * Top-left screen position {x, y} of each tooth, indexed like toothImages; left/right movement
     * follows this index order, not the order on screen.
     */
    private int[][] toothPositions;
    private boolean[] toothRemoved;
    private int frameX;
    private int panelX = 0;
    private int frameY;
    private int panelY = 0;
    /**
     * Painted frames counted after the last tooth is removed; start() is called once it exceeds
     * 10.
     */
    private int finishDelay = 0;
    private Random random;

    public TeethSelectGame(HospitalGameController gc, int gameNumber, int y) {
        super(gc, gameNumber, 1);
        // The images load before teethset(), which reads their sizes to centre the frame and panel
        // and to place the teeth.
        this.frameImage = Game.loadImage("/ToothFrame.png");
        this.panelImage = Game.loadImage("/mg_back_panel.png");
        int i = 0;
        while (i < this.toothImages.length) {
            this.toothImages[i] = Game.loadImage("/teeth_" + i + ".png");
            i++;
        }
        i = 0;
        while (i < this.selectorImages.length) {
            this.selectorImages[i] = Game.loadImage("/minigame_selector_" + i + ".png");
            i++;
        }
        teethset();
    }

    // Moves forward (wrapping) to the next tooth that is still present.
    private int nextFreeTooth(int index) {
        int removed = 0;
        for (int cnt = 0; cnt < this.toothRemoved.length; cnt++) {
            if (this.toothRemoved[cnt]) {
                removed++;
            }
        }
        // With eight teeth, removed <= 7 means at least one tooth is present, so the loop stops on
        // it; with all eight gone the scan could never stop, so index is returned unchanged.
        // Example: with teeth 3 and 4 removed, index 3 moves to 4, then to 5, and 5 is returned.
        if (removed <= 7) {
            while (this.toothRemoved[index] && index < this.toothPositions.length) {
                if (index == this.toothPositions.length - 1) {
                    index = 0;
                    continue;
                }
                index++;
            }
        }
        return index;
    }

    // Moves backward (wrapping) to the previous tooth that is still present.
    private int previousFreeTooth(int index) {
        int removed = 0;
        for (int cnt = 0; cnt < this.toothRemoved.length; cnt++) {
            if (this.toothRemoved[cnt]) {
                removed++;
            }
        }
        // This is the same guard as in nextFreeTooth; here, with tooth 0 removed and tooth 7
        // present, index 0 wraps to 7.
        if (removed <= 7) {
            while (this.toothRemoved[index] && index >= 0) {
                if (index == 0) {
                    index = this.toothPositions.length - 1;
                    continue;
                }
                index--;
            }
        }
        return index;
    }

    public final void activate() {
        this.rank = 300;
        this.started = false;
        this.toothPositions = null;
        this.toothRemoved = null;
        // Rebuilding restores all eight teeth for a new round, so whatever selectedIndex is kept
        // still points at a present tooth.
        teethset();
        this.finishDelay = 0;
    }

    private void teethset() {
        int cnt;
        this.frameX = (HospitalCanvas.screenWidth - this.frameImage.getWidth()) / 2;
        this.frameY = (HospitalCanvas.screenHeight - this.frameImage.getHeight()) / 2;
        this.panelX = (HospitalCanvas.screenWidth - this.panelImage.getWidth()) / 2;
        this.panelY = (HospitalCanvas.screenHeight - this.panelImage.getHeight()) / 2;
        if (this.random == null) {
            this.random = new Random();
        }
        if (this.random != null) {
            // the rolled variant is not used
            int variant = 0 + Math.abs(this.random.nextInt() % 3);
        }
        // Positions are offsets in multiples of 36 px from the frame's top-left corner, nudged by
        // a few pixels and, for some teeth, by a tooth image's height or width.
        this.toothPositions = new int[8][2];
        this.toothRemoved = new boolean[8];
        for (cnt = 0; cnt < this.toothRemoved.length; cnt++) {
            this.toothRemoved[cnt] = false;
        }
        this.toothPositions[0][0] = ((this.frameX + 72) - this.toothImages[0].getHeight()) - 3;
        this.toothPositions[0][1] = this.frameY + 108;
        this.toothPositions[1][0] = (this.frameX + 36) - 2;
        this.toothPositions[1][1] = this.frameY + 72;
        this.toothPositions[2][0] = ((this.frameX + 72) - 3) - 1;
        this.toothPositions[2][1] = ((this.frameY + 108) - this.toothImages[4].getHeight()) - 2;
        this.toothPositions[3][0] = ((this.frameX + 108) + 6) - 3;
        this.toothPositions[3][1] = (this.frameY + 108) - this.toothImages[3].getHeight();
        this.toothPositions[4][0] = this.frameX + 144 + 9;
        this.toothPositions[4][1] = (((this.frameY + 108) - this.toothImages[6].getHeight()) - 3) + 3;
        this.toothPositions[5][0] = this.frameX + 72 + 6;
        this.toothPositions[5][1] = (this.frameY + 144) - this.toothImages[3].getHeight();
        this.toothPositions[6][0] = ((this.frameX + 108) + 3) - 2;
        this.toothPositions[6][1] = ((this.frameY + 144) - this.toothImages[3].getWidth()) + 1;
        this.toothPositions[7][0] = (this.frameX + 144) - 1;
        this.toothPositions[7][1] = ((this.frameY + 144) - this.toothImages[3].getWidth()) + 4;
    }

    public final void paint(Graphics g) {
        // Panel and frame are drawn first, then each tooth not yet removed on top of them; anchor
        // 20 is Graphics.TOP | LEFT.
        g.drawImage(this.panelImage, this.panelX, this.panelY, 20);
        g.drawImage(this.frameImage, this.frameX, this.frameY, 20);
        for (int i = 0; i < this.toothPositions.length; i++) {
            if (!this.toothRemoved[i]) {
                g.drawImage(this.toothImages[i], this.toothPositions[i][0], this.toothPositions[i][1], 20);
            }
        }
        ((HospitalCanvas) this.game.game).hud.setFont(2);
        int lineHeight = ((HospitalCanvas) this.game.game).hud.lineHeight;
        if (!this.started) {
            ((HospitalCanvas) this.game.game).hud.drawStringCentered(g, new StringBuffer(String.valueOf(this.game.game.getText(76))).append(" ").append(this.rank).toString(), this.frameY + (lineHeight / 2), HospitalCanvas.screenWidth);
        }
        int val = this.selectedIndex;
        // selectorFrame runs from 0 to 3 and is advanced before drawing, so the drawn values 1, 2,
        // 3, 0 give images 1, 2, 0, 0 and offsets of 2, 3, 1, 1 px up and left of the tooth, which
        // makes the selector pulse.
        if (this.selectorFrame < 3) {
            this.selectorFrame++;
        } else {
            this.selectorFrame = 0;
        }
        g.drawImage(this.selectorImages[this.selectorFrame % 3], (this.toothPositions[val][0] - 1) - (this.selectorFrame % 3), (this.toothPositions[val][1] - 1) - (this.selectorFrame % 3), 20);
        // cnt reaches 8 only on the last pass and only when every tooth is removed, so the block
        // below runs at most once per paint. It repaints panel and frame over the selector and
        // counts frames: finishDelay values 0 to 10 pass, and the twelfth such paint, with value
        // 11, calls start().
        int cnt = 0;
        for (int i2 = 0; i2 < this.toothRemoved.length; i2++) {
            if (this.toothRemoved[i2]) {
                cnt++;
            }
            if (cnt >= this.toothRemoved.length) {
                g.drawImage(this.panelImage, this.panelX, this.panelY, 20);
                g.drawImage(this.frameImage, this.frameX, this.frameY, 20);
                int i3 = this.finishDelay;
                this.finishDelay = i3 + 1;
                if (i3 > 10) {
                    start();
                }
            }
        }
    }

    public final void update() {
        // Because of short-circuit order, rank drops only when started is false and frameCounter
        // is a multiple of 25, and start() follows once rank is 0 or less; from 300 that takes 30
        // drops, or 750 frames.
        if (!(this.started || this.game.game.frameCounter % 25 != 0 || (this.rank = this.rank - 10) > 0)) {
            start();
        }
    }

    public final void onInput(int key) {
        if (HospitalGameController.m_menuActive) {
            return;
        }
        // Input is taken only while active and not started; '2' and up are ignored here, and '8'
        // and down also do nothing because they match no branch below.
        if (this.active && !this.started && key != 50 && key != this.keyUp) {
            if (key == 52 || key == this.keyLeft) {
                // Left steps back one index, wrapping from 0 to 7, then skips removed teeth going
                // backward; for example, from 1 with tooth 0 removed, the selection lands on 7 if
                // tooth 7 is present.
                if (this.selectedIndex > 0) {
                    this.selectedIndex--;
                    this.selectedIndex = previousFreeTooth(this.selectedIndex);
                    return;
                }
                this.selectedIndex = this.toothPositions.length - 1;
                this.selectedIndex = previousFreeTooth(this.selectedIndex);
                return;
            }
            if (key == 54 || key == this.keyRight) {
                // Right mirrors left: it wraps from 7 to 0 and skips removed teeth going forward.
                if (this.selectedIndex < this.toothPositions.length - 1) {
                    this.selectedIndex++;
                    this.selectedIndex = nextFreeTooth(this.selectedIndex);
                    return;
                }
                this.selectedIndex = 0;
                this.selectedIndex = nextFreeTooth(this.selectedIndex);
                return;
            }
            if (key != 56 && key != this.keyDown && (key == 53 || key == this.keyFire)) {
                this.toothRemoved[this.selectedIndex] = true;
                // After a removal the selection moves to the next present tooth, or, from index 7,
                // to the previous one; for example, removing 7 with 6 present selects 6.
                if (this.selectedIndex == this.toothPositions.length - 1) {
                    this.selectedIndex = previousFreeTooth(this.selectedIndex);
                    return;
                }
                // previousFreeTooth leaves the present tooth found by nextFreeTooth unchanged, so
                // removing tooth 2 with tooth 3 present selects 3. When the last tooth goes, both
                // helpers return the index unchanged.
                this.selectedIndex = nextFreeTooth(this.selectedIndex);
                this.selectedIndex = previousFreeTooth(this.selectedIndex);
            }
        }
    }

    public final void reset() {
    }

    public final void handleInput() {
    }
}
