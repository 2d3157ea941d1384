/*
 * Walks the tutorial from the main menu by keys. It waits for each goal's message by polling the
 * level's goalIndex and state, dismisses the message and then performs that goal's action. Goals
 * without a branch need only the dismissal. Goal 10 checks the quit prompt over play, and goal 12
 * plays the leech minigame to its end. The loop covers goals 0 to 17, and goal 18's message closes
 * the tutorial back to page 1.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The tutorial walked by keys through its 19 goals (messages 80-98), each message dismissed with the left soft key
 * (the first by a tap on its label);
 * the right soft key opens the quit prompt (text 126) over a message and over play, and cancelling it goes back.
 */
public class TutorialTest extends LevelTestSupport {

    static int goal() {
        return intOf(level(), "goalIndex");
    }

    static void waitForGoal(final int g) {
        waitFor("goal " + g + "'s message", new Condition() {
            public boolean holds() {
                return game.level != null && game.level.gameState == 11 && goal() == g && loaded();
            }
        });
    }

    @Test
    public void theTutorialIsWalkedThroughItsNineteenGoals() {
        startToMainMenu();
        press(FIRE);
        waitForPage(1);
        // One down from the first entry of page 1 picks the tutorial.
        press(DOWN);
        press(FIRE);
        waitForGoal(0);
        assertTrue(game.pendingExit);
        final HospitalGameController level = level();
        final Patient p = level.m_patients[0];

        // Right soft opens the quit prompt, state 14 over a message, and a second press cancels it
        // back to 11.
        press(RIGHT_SOFT);
        assertEquals("the quit prompt over a message", 14, level.gameState);
        press(RIGHT_SOFT);
        assertEquals(11, level.gameState);

        for (int g = 0; g < 18; g++) {
            waitForGoal(g);
            if (g == 0) {
                tap(30, 305);
            } else {
                press(LEFT_SOFT);
            }
            assertEquals("goal " + g + " dismissed", 10, level.gameState);
            if (g == 4) {
                press(FIRE);
            } else if (g == 5) {
                press(FIRE);
            } else if (g == 8 || g == 9 || g == 13) {
                press(FIRE);
                press(FIRE);
            } else if (g == 10) {
                press(RIGHT_SOFT);
                assertEquals("the quit prompt over play", 13, level.gameState);
                press(RIGHT_SOFT);
                assertEquals(10, level.gameState);
            } else if (g == 11) {
                press(FIRE);
            } else if (g == 12) {
                // The minigame is fetched before FIRE starts it, so its active and started fields
                // can be watched.
                final TimedEffect leeches = (TimedEffect) get(level, "m_activeActivity");
                press(FIRE);
                assertTrue("the leech game runs", leeches.active);
                // Up to 10 presses to place the leeches. The wait below catches an end that
                // arrives a frame later.
                for (int n = 0; n < 10 && !leeches.started; n++) {
                    press(FIRE);
                }
                waitFor("the leeches placed", new Condition() {
                    public boolean holds() {
                        return leeches.started;
                    }
                });
            }
        }
        waitForGoal(18);
        // Checks the tutorial's outcome: the first patient was cured and paid, and the second left
        // angry.
        assertTrue("the patient paid", level.m_score > 0);
        assertEquals(1, level.curedCount);
        assertTrue("the second patient left angry", level.m_patients[1].discharged);
        press(LEFT_SOFT);
        waitForPage(1);
    }
}
