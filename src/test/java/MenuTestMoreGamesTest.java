/*
 * Catches MicroEmulator's messages through a listener and walks to the last main-menu item twice,
 * declining the prompt once and confirming it once. The test checks that only the confirmation
 * produces URL requests and ends the MIDlet. The listener and the urls vector carry the requests
 * from the emulator to the asserts.
 */
import java.util.Vector;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

/**
 * More Games with moregames.jad (GMG-Modes On, WAP, Menu). MicroEmulator's platformRequest only reports the URL in a
 * message (nothing is fetched); the test reads the URLs from those messages.
 */
public class MenuTestMoreGamesTest extends MidletHarness {
    static final String PREFIX = "MIDlet requests that the device handle the following URL: ";
    /**
     * Static so the anonymous listener can append to it; nothing in this class clears it.
     */
    static final Vector urls = new Vector();

    @Test
    public void moreGamesShowsItsPromptAndConfirmingHandsTheUrlsToPlatformRequest() {
        // Registered before the MIDlet starts, so no request message is missed; the prefix is
        // stripped and only the URL is kept.
        Message.addListener(new MessageListener() {
            public void showMessage(int level, String title, String text, Throwable throwable) {
                if (text != null && text.startsWith(PREFIX)) {
                    urls.addElement(text.substring(PREFIX.length()));
                }
            }
        });
        MenuTestPagesTest.toMainMenu("moregames.jad");
        assertEquals(1, HHMidlet.mode);
        assertEquals(0, HHMidlet.type);
        int[] items = (int[]) MenuTestPagesTest.staticField(Game.class, "menuItems");
        assertEquals(5, items.length);
        assertEquals(35, items[4]);
        // Four downs from the first item reach the fifth and last one, item id 35.
        for (int i = 0; i < 4; i++) {
            press(DOWN);
        }
        press(FIRE);
        waitForPage(19);
        press(RIGHT_SOFT);
        waitForPage(0);
        // Declining must not request any URL.
        assertEquals(0, urls.size());

        for (int i = 0; i < 4; i++) {
            press(DOWN);
        }
        press(FIRE);
        waitForPage(19);
        press(FIRE);
        waitFor("the MIDlet to end", new Condition() {
            public boolean holds() {
                return MIDletBridge.getCurrentMIDlet() != HHMidlet.instance;
            }
        });
        // The count is awaited rather than asserted at once, because the requests are checked only
        // after the MIDlet has ended.
        waitFor("two URL requests", new Condition() {
            public boolean holds() {
                return urls.size() == 2;
            }
        });
        assertTrue(urls.contains("http://127.0.0.1:8080/moregames/title"));
        assertTrue(urls.contains("http://127.0.0.1:8080/moregames"));
        assertNotSame(HHMidlet.instance, MIDletBridge.getCurrentMIDlet());
    }
}
