import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Level select (page 2): left and right pick among the 25 levels, OK on a locked level starts nothing, OK on an
 * unlocked one starts it, the right soft key goes back.
 */
public class LevelTestSelectTest extends LevelTestSupport {

    @Test
    public void onlyUnlockedLevelsStart() {
        startToMainMenu();
        toLevelSelect();
        assertEquals(0, game.unlockedLevel);
        assertEquals(0, Game.selectedLevel);
        press(LEFT);
        assertEquals("no level before the first", 0, Game.selectedLevel);
        press(RIGHT);
        assertEquals(1, Game.selectedLevel);

        // Level 1 is still locked, since unlockedLevel is 0.
        press(FIRE);
        sleep(500);
        assertEquals("a locked level does not start", 2, Game.currentPage);
        assertNull(game.level);

        // Starts next to the end to check that the pick stops at 24.
        Game.selectedLevel = 23;
        press(RIGHT);
        press(RIGHT);
        assertEquals("no level after the last", 24, Game.selectedLevel);

        press(RIGHT_SOFT);
        waitForPage(1);
        toLevelSelectAgain();
        // Unlocks all levels only after re-entering select, so OK now starts level 24.
        game.unlockedLevel = 24;
        press(FIRE);
        waitForState(9);
        // The last level is built with ten patients.
        assertEquals("an unlocked level starts: level 5-5's ten patients", 10, level().m_patients.length);
    }

    /** From page 1 back into level select; the level picked stays. */
    static void toLevelSelectAgain() {
        press(FIRE);
        waitForPage(2);
        assertEquals(24, Game.selectedLevel);
    }
}
