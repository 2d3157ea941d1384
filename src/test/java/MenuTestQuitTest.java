/*
 * Two tests share one MIDlet and must run in name order: the first starts it and walks the
 * first-run pages, and the second quits it. The back key is checked to do nothing on the first-run
 * language and sound pages, and the sound choice is checked to start music before the menu opens.
 */
import javax.microedition.media.Player;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The first run's pages (no way back on them), Music On on the start-up sound page, then Quit. In this order. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTestQuitTest extends MidletHarness {
    @Test
    public void a_firstRunLanguageAndSoundPagesIgnoreBackAndSoundOnPlaysMenuMusic() throws Exception {
        start("hospital.jad");
        waitForPage(17);
        // Back is pressed and the page is checked at once; it must still be page 17.
        press(RIGHT_SOFT);
        assertEquals(17, Game.currentPage);
        press(FIRE);
        waitForPage(13);
        press(RIGHT_SOFT);
        assertEquals(13, Game.currentPage);
        assertFalse(Game.musicPlaying);
        press(FIRE);
        waitForMusicStarted();
        assertTrue(Game.musicPlaying);
        waitFor("the splash", new Condition() {
            public boolean holds() {
                return game.state == 7;
            }
        });
        press(FIRE);
        waitForPage(0);
        // Music must still be playing once the main menu is reached.
        waitForMusicStarted();
    }

    @Test
    public void b_quitNoReturnsToTheMenuAndYesEndsTheMidlet() throws Exception {
        assertSame(HHMidlet.instance, MIDletBridge.getCurrentMIDlet());
        press(RIGHT_SOFT);
        // Back on the main menu opens the quit page; fire on its first choice returns to the menu
        // and keeps the MIDlet running.
        waitForPage(12);
        press(FIRE);
        waitForPage(0);
        assertSame(HHMidlet.instance, MIDletBridge.getCurrentMIDlet());
        press(RIGHT_SOFT);
        waitForPage(12);
        press(DOWN);
        press(FIRE);
        // The second choice ends the MIDlet, after which the bridge's current MIDlet differs from
        // the game's instance.
        waitFor("the MIDlet to end", new Condition() {
            public boolean holds() {
                return MIDletBridge.getCurrentMIDlet() != HHMidlet.instance;
            }
        });
        assertNotSame(HHMidlet.instance, MIDletBridge.getCurrentMIDlet());
        // player() is not null here, since the first test already started music.
        assertTrue(player().getState() != Player.STARTED);
    }
}
