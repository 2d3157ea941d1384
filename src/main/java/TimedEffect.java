/*
 * Base for an effect that runs for a fixed time on a patient slot. Subclasses supply update,
 * paint, handleInput, activate and reset. tick runs update only while the effect is active, and
 * checkActivation switches an inactive effect on from a key or tap and may save that unlock. After
 * start records the start time, checkCompleted has to be polled: once 2000 ms of game time have
 * passed it treats the patient in slot one time. The elapsed time it stores also drives the panel
 * and star animation in paintEffect.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class TimedEffect {

    /**
     * Patient index used by checkCompleted; it must hold a valid slot before completion, since -1
     * fails the array lookup.
     */
    int slot = -1;
    private boolean completed = false;
    boolean active = false;
    private long startTime = 0;
    boolean started;
    HospitalGameController game;
    int rank;
    private long elapsed;
    private int spreadStep = -1000;
    private int starSpreadStep = 1000;
    private int spread = 0;
    private int starSpread = 0;
    int flagIndex = -1;

    public TimedEffect(HospitalGameController g, int rank, int flagIndex) {
        game = g;
        this.flagIndex = flagIndex;


        // The effect starts active when its unlock flag at flagIndex is already set.
        if (game.game.unlocks[flagIndex ]) {
            active = true;
        } else {
            active = false;
        }

    }

    public abstract void update();

    public abstract void paint(Graphics g);

    public abstract void handleInput();

    public final void checkActivation() {
        if (active == false) {
            // Key 10, key 7 or a tap activates the effect; once active, each call runs handleInput
            // instead.
            if (Game.consumeKey(10) || Game.consumeKey(7) || (game.game.handleTap())) {
                // Reached on the first test that passes; because || stops there, a consumed key 10
                // leaves key 7 and the tap unchecked.
                active = true;
                // In game state 10 the activation lasts only for this object, because the unlock
                // flag is neither set nor saved.
                if (game.gameState != 10) {
                    game.game.unlocks[flagIndex] = true;
                    game.game.saveProgress();
                }

            }
        } else if (active == true) {
            handleInput();

        }
    }

    public abstract void activate();

    public abstract void reset();

    public void onInput(int key) {
    }

    public final void start() {
        try {
            // Repeat calls keep the first start time.
            if (started) {
                return;
            }
            started = true;
            startTime = Game.getGameTimeInt();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Once the effect has run for two seconds, cures the patient in the slot
     * and applies the rank bonus.
     *
     * @return true on the call that completed the effect
     */
    public final boolean checkCompleted() {
        boolean ret = false;

        if (started) {
            // elapsed is refreshed only here, so paintEffect animates from the value of the last
            // checkCompleted call.
            elapsed = (Game.getGameTimeInt() - startTime);
            if (elapsed > 2000 && !completed) {

                game.curePatient(slot);
                game.m_patients[slot].waitPenalty += rank;
                game.m_patients[slot].departed = false;

                ret = true;
                // Ranks above 100 also call adjustHealth(300000) before treatment restarts.
                if (rank > 100) {
                    game.m_patients[slot].adjustHealth(300000);
                }
                game.m_patients[slot].startTreatment();
                completed = true;
            }

        }

        return ret;
    }

    public final void tick() {
        try {
            if (!active) {
                return;
            }


            update();
        } catch (Exception e) {
        }
    }

    public final void paintEffect(Graphics g) {
        try {
            paint(g);
            if (started) {
                int x, y;
                x = (HospitalCanvas.screenWidth - game.m_iconStar.getWidth()) / 2;
                y = (HospitalCanvas.screenHeight - game.m_iconStar.getHeight()) / 2;
                Image panel = ((HospitalCanvas) this.game.game).m_LeechSlot;
                int panX, panY;
                panX = (HospitalCanvas.screenWidth - panel.getWidth()) / 2;
                panY = (HospitalCanvas.screenHeight - panel.getHeight()) / 2;
                g.drawImage(panel, panX, panY, 0);

                // Each spread grows by the step computed on the previous frame, and then the step
                // is recomputed as panel height times elapsed over 400, so the stars move faster
                // the longer the effect runs. On the first frame starSpread gains the initial
                // 1000.
                spread = spread + spreadStep;
                starSpread = starSpread + starSpreadStep;
                spreadStep = (int) ((panel.getHeight() * elapsed) / 400);
                starSpreadStep = (int) (panel.getHeight() * elapsed / 400);
                String text = game.game.getText(119);
                // Text id by rank: above 150 gives 120, above 100 gives 121, above 50 gives 24,
                // and otherwise 119.
                if (rank > 150) {
                    text = game.game.getText(120);
                } else if (rank > 100) {
                    text = game.game.getText(121);
                } else if (rank > 50) {
                    text = game.game.getText(24);
                }
                ((HospitalCanvas) this.game.game).hud.setFont(2);
                ((HospitalCanvas) this.game.game).hud.drawStringCentered(g,
                        text, panY + panel.getHeight() / 3+26, HospitalCanvas.screenWidth);

                if (rank > 50) {
                    for (int x1 = 0; x1 < 3; x1++) {
                        panel.getWidth();
                        int yoffset;
                        // Draws three rings of four stars around the centred star position; a
                        // starSpread of 3000 puts them 10, 20 and 30 pixels out diagonally.
                        yoffset = starSpread * (x1 + 1) / 300;
                        g.drawImage(game.m_iconStar, x - yoffset, y - yoffset, 0);
                        g.drawImage(game.m_iconStar, x + yoffset, y - yoffset, 0);
                        g.drawImage(game.m_iconStar, x - yoffset, y + yoffset, 0);
                        g.drawImage(game.m_iconStar, x + yoffset, y + yoffset, 0);
                    }

                }
            }
        } catch (Exception e) {
            // Any failure, including game.game not being a HospitalCanvas, silently ends this
            // frame's drawing.
            return;
        }
    }
}
