/*
 * Starts the MIDlet to its main menu and checks that DOWN raises the menu cursor by one and UP
 * brings it back.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class StartTest extends MidletHarness {
    @Test
    public void firstRunReachesTheMainMenuAndArrowsMoveTheCursor() {
        startToMainMenu();
        int before = cursor();
        press(DOWN);
        assertEquals(before + 1, cursor());
        press(UP);
        assertEquals(before, cursor());
    }
}
