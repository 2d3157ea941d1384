import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Help's Instructions and Controls scroll with up/down when their text is taller than the screen. On 240x320 both
 * fit (nothing to scroll), so this run sets the game's SCREEN_HEIGHT property to 200.
 */
public class MenuTestHelpScrollTest extends MidletHarness {
    @Test
    public void instructionsAndControlsScrollWithUpAndDown() throws Exception {
        // At 240x320 both help texts fit on screen; a 200 px screen makes them scroll.
        MenuTestPagesTest.toMainMenu(jadWith("menutest-small-screen", "SCREEN_HEIGHT: 200"));
        press(DOWN);
        press(DOWN);
        press(FIRE);
        waitForPage(7);
        press(FIRE);
        waitForPage(8);
        assertScrolls();
        press(RIGHT_SOFT);
        waitForPage(7);
        press(DOWN);
        press(FIRE);
        waitForPage(9);
        assertScrolls();
    }

    /** Down moves the text up by 32 px, at most until its end shows; up moves it back to the top. */
    static void assertScrolls() {
        // The extent stays 0 until the page has measured its text.
        waitFor("the text measured", new Condition() {
            public boolean holds() {
                return extent() > 0;
            }
        });
        // The largest offset. E.g. extent 300 on 200 px gives end 100, and downs go 32, 64, 96,
        // 100.
        int end = extent() - HospitalCanvas.screenHeight;
        assertTrue("taller than the screen", end > 0);
        press(DOWN);
        assertEquals(Math.min(32, end), offset());
        // end / 32 + 1 presses always reach the end from 32, so this also checks that further
        // downs stay clamped at end.
        for (int i = 0; i < end / 32 + 1; i++) {
            press(DOWN);
        }
        assertEquals(end, offset());
        press(UP);
        // One up from the end steps back 32, never below 0.
        assertEquals(Math.max(0, end - 32), offset());
        for (int i = 0; i < end / 32 + 1; i++) {
            press(UP);
        }
        assertEquals(0, offset());
    }

    static int extent() {
        return intField(Game.class, null, "scrollExtent");
    }

    static int offset() {
        return intField(Game.class, null, "scrollOffset");
    }
}
