import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Saved progress across a real restart: a first JVM plays the first run with MicroEmulator's file record store
 * under a temporary user.home; this JVM then starts the MIDlet again on the same store.
 */
public class MenuTestRestartTest extends MidletHarness {
    static final int KEY_STAR = 42, KEY_0 = 48, KEY_1 = 49;

    /** The first run, in its own JVM: earns progress, picks Italiano on the language page (which saves), then ends. */
    public static void main(String[] args) {
        startWithFileStore("hospital.jad");
        waitForPage(17);
        // The *00* and *11* cheats, pressed on the language page before any choice.
        pressAll(new int[] {KEY_STAR, KEY_0, KEY_0, KEY_STAR, KEY_STAR, KEY_1, KEY_1, KEY_STAR});
        game.levelScores[4] = 1234;
        game.itemTexts[0] = "2,1,0,3";
        game.unlocks[3] = true;
        // The third language, Italiano. Choosing it saves and opens the sound page.
        press(DOWN);
        press(DOWN);
        press(FIRE);
        waitForPage(13);
        // Exits at once with status 0, which the test checks.
        System.exit(0);
    }

    static void pressAll(int[] keyCodes) {
        for (int i = 0; i < keyCodes.length; i++) {
            press(keyCodes[i]);
        }
    }

    @Test
    public void progressAndLanguageSurviveARestartAndTheLanguagePageIsSkipped() throws Exception {
        // A fresh temp name becomes a directory: the file is deleted and a directory made in its
        // place.
        File home = File.createTempFile("menutest-home", "");
        assertTrue(home.delete() && home.mkdir());
        // Same java binary and classpath; user.home points the file record store to the temp
        // directory.
        Process first = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator
                + "java", "-Duser.home=" + home.getPath(), "-Djava.awt.headless=true", "-cp",
                System.getProperty("java.class.path"), "MenuTestRestartTest").inheritIO().start();
        assertTrue("the first run ends", first.waitFor(60, TimeUnit.SECONDS));
        assertEquals(0, first.exitValue());

        // Set before the start, so this JVM reads the store the first run wrote.
        System.setProperty("user.home", home.getPath());
        startWithFileStore("hospital.jad");
        // A saved language skips page 17, and the start goes straight to the sound page.
        waitForPage(13);
        assertEquals(ItalianText.strings[27], game.getText(27));
        assertEquals(100000, game.cash);
        assertEquals(100000, game.savings);
        assertEquals(24, game.unlockedLevel);
        assertEquals(1, game.levelStars[24]);
        assertEquals(1234, game.levelScores[4]);
        assertEquals("2,1,0,3", game.itemTexts[0]);
        assertTrue(game.unlocks[3]);
        delete(home);
    }

    static void delete(File file) {
        File[] inside = file.listFiles();
        // listFiles is null for a plain file, which ends the recursion.
        for (int i = 0; inside != null && i < inside.length; i++) {
            delete(inside[i]);
        }
        file.delete();
    }
}
