/*
 * Drives one level's pause menu by keys and reads the menu's mode and cursor by reflection. pause
 * checks that the menu opens with the clock stopped at mode 0 and cursor 0. Each entry is then
 * reached by counting DOWN presses. The single test walks Continue, Restart (first No, then Yes),
 * the music toggle and Quit in that order, so each step starts from the menu state the previous
 * step left.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The pause menu of a level (right soft key): Continue, Restart (after its confirm), Music On/Off and Quit (after its
 * confirm, back to the main menu).
 */
public class PauseTest extends LevelTestSupport {

    static int menuMode() {
        return intOf(level(), "menuMode");
    }

    static int menuCursor() {
        return intOf(level(), "m_menuCursor");
    }

    static void pause() {
        press(RIGHT_SOFT);
        assertTrue("paused", HospitalGameController.m_menuActive);
        assertFalse("the clock stops", Game.clockRunning);
        assertEquals(0, menuMode());
        assertEquals(0, menuCursor());
    }

    static void down(int n) {
        for (int i = 0; i < n; i++) {
            press(DOWN);
        }
    }

    @Test
    public void continueRestartMusicAndQuitEachDoTheirJob() {
        startToMainMenu();
        toLevelSelect();
        final HospitalGameController level = startSelectedLevel();
        final Patient p = level.m_patients[0];
        waitFor("the first patient on its way in", new Condition() {
            public boolean holds() {
                return p.visible;
            }
        });

        pause();
        // The game time read before and after a sleep must be equal while paused.
        long frozen = Game.gameTime;
        sleep(400);
        assertEquals("no time passes while paused", frozen, Game.gameTime);
        press(FIRE);
        assertFalse("Continue", HospitalGameController.m_menuActive);
        assertTrue(Game.clockRunning);
        assertEquals(0, level.gameState);

        pause();
        // One down reaches Restart. FIRE opens its confirm, and an immediate FIRE there answers
        // No.
        down(1);
        press(FIRE);
        assertEquals("Restart asks first", 2, menuMode());
        press(FIRE);
        assertEquals("No goes back", 0, menuMode());
        assertTrue(p.visible);
        // Restart again, then one down in the confirm to reach Yes.
        down(1);
        press(FIRE);
        down(1);
        press(FIRE);
        assertFalse(HospitalGameController.m_menuActive);
        assertEquals("Yes restarts at the intro", 9, level.gameState);
        assertFalse("with the patients back outside", p.visible);
        assertEquals(0, level.m_score);
        // Restart leaves the level at its intro, and FIRE moves on from there to play.
        waitForState(9);
        press(FIRE);
        waitForState(0);

        pause();
        boolean music = Game.musicPlaying;
        int[] items = (int[]) get(HospitalGameController.class, "m_menuItems");
        // Item 2 holds the text id of the music entry, which switches between 28 and 29 with the
        // music state.
        assertEquals(music ? 28 : 29, items[2]);
        down(2);
        press(FIRE);
        assertEquals("Music toggles", !music, Game.musicPlaying);
        assertEquals(music ? 29 : 28, items[2]);
        waitFor("the music message to close", new Condition() {
            public boolean holds() {
                return menuMode() == 0;
            }
        });
        assertTrue(HospitalGameController.m_menuActive);

        // The cursor is still on the music entry, index 2, so one down reaches Quit.
        down(1);
        press(FIRE);
        assertEquals("Quit asks first", 1, menuMode());
        down(1);
        press(FIRE);
        // Page 0 is the main menu, reached once Quit is confirmed.
        waitForPage(0);
        assertFalse(HospitalGameController.m_menuActive);
    }
}
