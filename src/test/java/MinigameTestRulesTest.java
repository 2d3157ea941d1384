/*
 * Exercises the minigame rules against one running level. The class setup plays level 1-1 until
 * the first patient sits down. Each test then reuses that patient through meet, which waits for
 * the previous minigame to clear, rewrites the patient's fields and presses OK so the controller
 * starts a new minigame. play also gets past the help panel, nudge holds a key until a field read
 * by reflection changes, and banner paints an end banner off screen so tests can compare pixels.
 * All tests share the level and patient, so each one waits for its minigame to end before
 * finishing.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The minigames' rules, in one running level 1-1. Each meeting takes the first patient as it rests on its chair,
 * gives it the kind under test and marks it waiting at the X-ray (departed, stage 4, as the X-ray's arrival does);
 * then OK on the selected patient starts the minigame through the controller.
 */
public class MinigameTestRulesTest extends MidletHarness {
    /**
     * Patient kinds passed to meet. They also index FLAG, so the two arrays must keep the same
     * order.
     */
    static final int STITCH = 0, TEETH = 1, XRAY_SCAN = 2, LEECH = 3, BONE = 4, BULLET = 5;
    /** The "seen" flag of each minigame class, as its constructor passes it. */
    static final int[] FLAG = {4, 1, 5, 2, 0, 3};

    @BeforeClass
    public static void playTheLevel() {
        startToMainMenu();
        MinigameTest.playLevelOneOne();
        // Captured once here. Later tests and meet work on the same slot, m_patients[0], so the
        // setup's wait covers them all.
        final Patient p = game.level.m_patients[0];
        waitFor("the first patient on its chair", new Condition() {
            public boolean holds() {
                return MinigameTest.resting(p);
            }
        });
    }

    /** The first patient, of the given kind, waits at the X-ray; OK on it. Returns the minigame, maybe at its help. */
    static TimedEffect meet(int kind) {
        final Patient p = game.level.m_patients[0];
        // A minigame from an earlier test may still be closing. Waiting here makes sure that the
        // activity read after FIRE is the new one.
        waitFor("no minigame running", new Condition() {
            public boolean holds() {
                return MinigameTest.activity() == null;
            }
        });
        // Puts the patient in the state the X-ray arrival leaves it in: departed, not in
        // treatment, stage 4, with the requested kind.
        p.departed = true;
        p.inTreatment = false;
        p.kind = kind;
        p.stage = 4;
        p.health = 1000000;
        MinigameTest.selectPatient(0);
        press(FIRE);
        // Read right after the key press. The help panel may still be showing, so active can be
        // false here.
        TimedEffect e = MinigameTest.activity();
        assertTrue("a minigame starts", e != null);
        return e;
    }

    /** As meet, past the help panel if it shows. */
    static TimedEffect play(int kind) {
        TimedEffect e = meet(kind);
        // active false means the help panel is up, and one FIRE dismisses it.
        if (!e.active) {
            press(FIRE);
        }
        assertTrue(e.active);
        return e;
    }

    /** Holds a key down until the field it moves has changed (a frame or two). */
    static void nudge(int keyCode, final Object target, final String field) {
        // Key events go straight to the emulator's display so the key stays down across frames
        // until it is released below.
        DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
        final int before = MinigameTest.intOf(target, field);
        display.keyPressed(keyCode);
        waitFor(field + " to move", new Condition() {
            public boolean holds() {
                return MinigameTest.intOf(target, field) != before;
            }
        });
        display.keyReleased(keyCode);
        // A short pause after release so the next reading sees a settled position.
        sleep(100);
    }

    @Test
    public void theHelpShowsOnTheFirstMeetingOnlyAndItsFlagIsSaved() throws Exception {
        // Clearing the seen flag forces the help panel to show on this meeting.
        game.unlocks[FLAG[BULLET]] = false;
        TimedEffect first = meet(BULLET);
        assertTrue(first instanceof BulletScene);
        assertFalse("the help panel", first.active);
        press(LEFT_SOFT);
        assertTrue("the left soft key starts it", first.active);
        // Cleared again in memory, so the assertion after the reload can only pass if the flag had
        // already been written to the record store.
        game.unlocks[FLAG[BULLET]] = false;
        MinigameTest.reloadSave();
        assertTrue("the seen flag comes back from the record store", game.unlocks[FLAG[BULLET]]);
        // A bonus of 10 runs out after a single tick, which ends the game so the next meeting can
        // start.
        first.rank = 10;
        MinigameTest.waitForEnd(first, "the bonus to run out");

        // Kind 8 has no named constant. It is expected to open the bullet scene too, and because
        // the flag is now set, no help panel shows.
        TimedEffect second = meet(8);
        assertTrue("kind 8 plays the bullets too", second instanceof BulletScene);
        assertTrue("no help the second time", second.active);
        second.rank = 10;
        MinigameTest.waitForEnd(second, "the bonus to run out");
    }

    @Test
    public void theBonusCountsDownOnlyWhileTheGameRunsAndItsEndEndsTheGame() {
        game.unlocks[FLAG[XRAY_SCAN]] = false;
        final TimedEffect e = meet(XRAY_SCAN);
        assertTrue(e instanceof XrayScanScreen);
        // Thirty frames with the help panel still up: the bonus must stay at its starting value of
        // 300.
        waitForFrames(30);
        assertEquals("not while the help shows", 300, e.rank);
        press(FIRE);
        int start = e.rank;
        waitForFrames(100);
        int lost = start - e.rank;
        // At 10 per 25 frames, 100 frames cost 40. The 30 to 50 window allows for timing drift in
        // either direction.
        assertTrue("10 every 25 frames: lost " + lost + " in 100 frames", lost >= 30 && lost <= 50);

        final Patient p = game.level.m_patients[0];
        // The penalty is remembered so the end can be shown to pay nothing once the bonus has
        // reached 0.
        int penalty = p.waitPenalty;
        // Starting from 20, two ticks of 10 bring the bonus to 0 and end the game.
        e.rank = 20;
        MinigameTest.waitForEnd(e, "the bonus to run out");
        assertEquals(0, e.rank);
        // After the end the banner is showing, and 30 more frames must not take the bonus below 0.
        waitForFrames(30);
        assertEquals("the banner's time does not count", 0, e.rank);
        waitFor("the cure", new Condition() {
            public boolean holds() {
                return MinigameTest.activity() == null;
            }
        });
        assertEquals("no bonus to pay", penalty, p.waitPenalty);
    }

    /** The banner as the controller paints it once the game is over, for a given bonus. */
    static int[] banner(final int rank) throws Exception {
        // An off-screen image the size of the screen, 240 by 320.
        final Image image = Image.createImage(240, 320);
        // A new stitch game is built only for painting. With started set, paintEffect draws its
        // end banner for the given rank.
        final TimedEffect e = new StitchMiniGame(game.level, 1, 4);
        e.rank = rank;
        e.started = true;
        // A one-element array, so the anonymous Runnable can report to this thread that painting
        // has finished.
        final boolean[] done = new boolean[1];
        // painted in the display's thread, between the game's own frames (they share the fonts)
        Display.getDisplay(Game.midlet).callSerially(new Runnable() {
            public void run() {
                e.paintEffect(image.getGraphics());
                done[0] = true;
            }
        });
        waitFor("the banner painted", new Condition() {
            public boolean holds() {
                return done[0];
            }
        });
        // The whole image as ARGB pixels with a row stride of 240, for an exact array comparison.
        int[] rgb = new int[240 * 320];
        image.getRGB(rgb, 0, 240, 0, 0, 240, 320);
        return rgb;
    }

    static boolean same(int[] a, int[] b) {
        return java.util.Arrays.equals(a, b);
    }

    @Test
    public void theBannerGradesBadLuckAboveFiftyWellDoneAboveOneHundredExcellentAboveOneHundredFifty() throws Exception {
        // Each grade is captured at its lowest value and compared with its highest, so 151 must
        // match 300 and 150 must match 101. Neighbouring values across each boundary must then
        // differ.
        int[] excellent = banner(151);
        int[] next = banner(150);
        int[] good = banner(51);
        int[] badLuck = banner(50);
        assertTrue(same(excellent, banner(300)));
        assertTrue(same(next, banner(101)));
        assertTrue(same(good, banner(100)));
        assertTrue(same(badLuck, banner(0)));
        assertFalse("150 is not excellent", same(excellent, next));
        assertFalse("100 is a grade lower than 101", same(next, good));
        assertFalse("50 is bad luck", same(good, badLuck));
    }

    /** Right steps on to the next one, left back; fire removes the highlighted one; all eight removed end it. */
    static void removeAllEight(int kind, Class type, String index, String removed) {
        TimedEffect e = play(kind);
        assertTrue(type.isInstance(e));
        // Selection starts at 0. Right gives 1, one left gives 0 and a second left wraps to 7, the
        // last of eight.
        assertEquals(0, MinigameTest.intOf(e, index));
        press(RIGHT);
        assertEquals("right moves on", 1, MinigameTest.intOf(e, index));
        press(LEFT);
        press(LEFT);
        assertEquals("left moves back, round to the last", 7, MinigameTest.intOf(e, index));
        // FIRE removes item 7, and the highlight must then move to an item that is still present.
        press(FIRE);
        boolean[] gone = (boolean[]) MinigameTest.field(e, removed);
        assertTrue(gone[7]);
        assertTrue("the highlight moves to one still there", !gone[MinigameTest.intOf(e, index)]);
        // Six more removals alternate FIRE with key code 53. The later check that all eight are
        // gone relies on 53 removing an item just as FIRE does.
        for (int n = 1; n < 7; n++) {
            press(n % 2 == 0 ? FIRE : 53);
        }
        // Lets frames run. With one item left, the game must not have ended yet.
        sleep(700);
        assertFalse("one left", e.started);
        press(FIRE);
        for (int i = 0; i < 8; i++) {
            assertTrue(gone[i]);
        }
        MinigameTest.waitForEnd(e, "the last one removed to end the game");
        // When the work is done quickly, the bonus stays above 150, the excellent grade from the
        // banner test.
        assertTrue("quick work is excellent: " + e.rank, e.rank > 150);
    }

    @Test
    public void teethLeechesAndBulletsEndWhenAllEightAreRemoved() {
        // Each kind is checked through its own index field and removed-flag array, both read by
        // reflection.
        removeAllEight(TEETH, TeethSelectGame.class, "selectedIndex", "toothRemoved");
        removeAllEight(LEECH, LeechMinigame.class, "curSlot", "mtx_slots");
        removeAllEight(BULLET, BulletScene.class, "selected", "filled");
    }

    @Test
    public void bonesEndWhenEachLiesOnItsOwnLine() {
        TimedEffect e = play(BONE);
        assertTrue(e instanceof BoneScene);
        // Holds the array reference, so later reads see the game's own updates.
        boolean[] solved = (boolean[]) MinigameTest.field(e, "solved");
        press(FIRE);
        assertTrue("fire picks the bone", MinigameTest.boolOf(e, "boneSelected"));
        int bone = MinigameTest.intOf(e, "currentBone");
        // Moves off the bone's own line if needed, so this first placement is deliberately wrong.
        if (MinigameTest.intOf(e, "currentLine") == bone) {
            press(RIGHT);
        }
        assertTrue(MinigameTest.intOf(e, "currentLine") != bone);
        press(FIRE);
        assertTrue("the wrong line is refused", MinigameTest.boolOf(e, "showError"));
        assertFalse(solved[bone]);
        // The test expects the selection to be dropped within a second after the error.
        sleep(1000);
        assertFalse(MinigameTest.boolOf(e, "boneSelected"));

        // Four bones, each placed by selecting it, stepping right, then pressing left until the
        // line index equals the bone index.
        for (int placed = 0; placed < 4; placed++) {
            assertFalse(e.started);
            bone = MinigameTest.intOf(e, "currentBone");
            press(FIRE);
            int before = MinigameTest.intOf(e, "currentLine");
            press(RIGHT);
            // On the last bone, right may not move the line, so placed == 3 is exempt from this
            // check.
            assertTrue("right moves the line", MinigameTest.intOf(e, "currentLine") != before || placed == 3);
            // At most four left presses, enough to reach any of the four lines.
            for (int n = 0; n < 4 && MinigameTest.intOf(e, "currentLine") != bone; n++) {
                press(LEFT);
            }
            press(FIRE);
            assertTrue("bone " + bone + " placed", solved[bone]);
        }
        MinigameTest.waitForEnd(e, "the fourth bone to end the game");
    }

    @Test
    public void theScanEndsOnlyWhenFireIsPressedOnTheVirus() throws Exception {
        TimedEffect e = play(XRAY_SCAN);
        assertTrue(e instanceof XrayScanScreen);
        // The target is the centre of the virus image. The cursor is compared by its origin plus
        // half the cursor image's width, on both axes.
        int virusX = MinigameTest.intOf(e, "virusX") + ((Image) MinigameTest.field(e, "virusImage")).getWidth() / 2;
        int virusY = MinigameTest.intOf(e, "virusY") + ((Image) MinigameTest.field(e, "virusImage")).getHeight() / 2;
        int half = ((Image) MinigameTest.field(e, "cursorImage")).getWidth() / 2;
        // FIRE can only be shown to do nothing when the cursor does not already lie on the virus.
        if (!MinigameTest.boolOf(e, "onTarget")) {
            press(FIRE);
            assertFalse("fire off the virus does nothing", e.started);
        }
        int x = MinigameTest.intOf(e, "cursorX");
        press(RIGHT);
        assertTrue("right moves the scanner right", MinigameTest.intOf(e, "cursorX") > x);
        // Steers horizontally until within 5 pixels, then vertically. Each nudge moves at least
        // one step, and there are at most 100 moves.
        for (int n = 0; n < 100 && !MinigameTest.boolOf(e, "onTarget"); n++) {
            int dx = virusX - (MinigameTest.intOf(e, "cursorX") + half);
            int dy = virusY - (MinigameTest.intOf(e, "cursorY") + half);
            if (Math.abs(dx) > 5) {
                nudge(dx > 0 ? RIGHT : LEFT, e, "cursorX");
            } else {
                nudge(dy > 0 ? DOWN : UP, e, "cursorY");
            }
        }
        assertTrue("the scanner lies on the virus", MinigameTest.boolOf(e, "onTarget"));
        press(FIRE);
        MinigameTest.waitForEnd(e, "fire on the virus to end the scan");
    }
}
