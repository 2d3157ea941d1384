/*
 * Runs one MIDlet for the whole class, started once before all tests, and drives each test through
 * real key presses. A step before each test walks back to the main menu, so the tests do not
 * depend on each other's order. Game state is set through fields and checked through fields and
 * reflection, including private members such as loadProgress, keyIndex, scrollExtent,
 * scrollOffset, languageIndex and cursor. The static helpers toMainMenu and staticField are shared
 * with the other menu tests.
 */
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.media.Player;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The main menu's pages (Options, Language, Music, Credits, back routing), the key cheats, and the rules under them. */
public class MenuTestPagesTest extends MidletHarness {
    /**
     * Character codes of '*', '0' and '1', used as MicroEmulator key codes.
     */
    static final int KEY_STAR = 42, KEY_0 = 48, KEY_1 = 49;

    @BeforeClass
    public static void startGame() {
        // A single start; the harness's static game field then serves every test in the class.
        toMainMenu("hospital.jad");
    }

    /** First run: English, Music Off, the splash skipped with fire, to the main menu. */
    static void toMainMenu(String jad) {
        start(jad);
        waitForPage(17);
        press(FIRE);
        waitForPage(13);
        press(DOWN);
        press(FIRE);
        // The splash is a game state, not a menu page, and waitForPage also requires state 1, so
        // state 7 is awaited here instead.
        waitFor("the splash", new Condition() {
            public boolean holds() {
                return game.state == 7;
            }
        });
        press(FIRE);
        waitForPage(0);
    }

    /** Every test starts on the main menu, reached with the back key as a player would. */
    @Before
    public void backToMainMenu() {
        // At most four back presses, stopping early on page 0; a test left deeper than that makes
        // waitForPage fail after its 20 s timeout.
        for (int i = 0; i < 4 && Game.currentPage != 0; i++) {
            press(RIGHT_SOFT);
        }
        waitForPage(0);
    }

    @Test
    public void clearDataNoKeepsProgressAndYesWipesAndSavesIt() throws Exception {
        // Non-zero values in each part of the save, so a wipe shows in every field that
        // assertWiped reads.
        game.cash = 500;
        game.savings = 900;
        game.unlockedLevel = 3;
        game.levelScores[2] = 77;
        game.levelStars[2] = 2;
        game.itemTexts[1] = "1,1";
        game.unlocks[0] = true;
        press(DOWN);
        press(FIRE);
        waitForPage(4);
        // Fire opens the confirm page; fire there takes the first choice and returns to Options
        // with nothing changed.
        press(FIRE);
        waitForPage(6);
        press(FIRE);
        waitForPage(4);
        assertEquals(500, game.cash);
        assertEquals(3, game.unlockedLevel);

        press(FIRE);
        waitForPage(6);
        // Down, then fire, picks the second choice, which wipes the data.
        press(DOWN);
        press(FIRE);
        waitForPage(4);
        assertWiped();
        // The fields are changed again after the wipe, so that the zeros seen after loadProgress
        // returns true must have come from the store, not from memory.
        game.cash = 123;
        game.levelScores[2] = 5;
        assertTrue(loadProgress());
        assertWiped();
    }

    /**
     * Checks each field the test set; the cleared item text must be the empty string, not null.
     */
    static void assertWiped() {
        assertEquals(0, game.cash);
        assertEquals(0, game.savings);
        assertEquals(0, game.unlockedLevel);
        assertEquals(0, game.levelScores[2]);
        assertEquals(0, game.levelStars[2]);
        assertEquals("", game.itemTexts[1]);
        assertFalse(game.unlocks[0]);
    }

    /** Options > Language, each of the five: every text id switches to that table, the choice is saved, back to the menu. */
    @Test
    public void eachLanguageFromOptionsSwitchesEveryTextAndIsSaved() throws Exception {
        String[][] tables = {Texts.strings, FrenchText.strings, ItalianText.strings, GermanText.strings,
                SpanishText.strings};
        // Runs from the last table down to index 0, so the game ends on the table it started with.
        for (int language = 4; language >= 0; language--) {
            press(DOWN);
            press(FIRE);
            waitForPage(4);
            press(DOWN);
            press(FIRE);
            waitForPage(17);
            // The language page lists the tables in this array's order, so this many downs pick
            // the table at index language.
            for (int i = 0; i < language; i++) {
                press(DOWN);
            }
            press(FIRE);
            waitForPage(0);
            // Each table must hold exactly 130 ids, the range that getText is compared over.
            assertEquals(130, tables[language].length);
            for (int id = 0; id < 130; id++) {
                assertEquals("language " + language + " text " + id, tables[language][id], game.getText(id));
            }
            // Moves the in-memory index to another language (4 becomes (4+1)%5 = 0) before
            // loading, so the index read back must come from the saved choice.
            setStatic(Game.class, "languageIndex", (language + 1) % 5);
            assertTrue(loadProgress());
            assertEquals(language, intField(Game.class, null, "languageIndex"));
            // Text 15 checks that the reloaded index also drives getText.
            assertEquals(tables[language][15], game.getText(15));
        }
    }

    @Test
    public void musicOnFromOptionsPlaysAndOffStops() throws Exception {
        press(DOWN);
        press(FIRE);
        waitForPage(4);
        press(DOWN);
        press(DOWN);
        press(FIRE);
        waitForPage(5);
        // Fire on the music page's first option turns music on and returns to Options.
        press(FIRE);
        waitForPage(4);
        waitForMusicStarted();
        assertTrue(Game.musicPlaying);

        press(DOWN);
        press(DOWN);
        press(FIRE);
        waitForPage(5);
        press(DOWN);
        press(FIRE);
        waitForPage(4);
        assertFalse(Game.musicPlaying);
        // After Off, the player may be absent or present but not STARTED; either case passes.
        assertTrue(player() == null || player().getState() != Player.STARTED);
    }

    @Test
    public void creditsShowText77WithTheMidletVersionAndScroll() {
        for (int i = 0; i < 3; i++) {
            press(DOWN);
        }
        press(FIRE);
        waitForPage(10);
        waitFor("the credits text measured", new Condition() {
            public boolean holds() {
                return intField(Game.class, null, "scrollExtent") > 0;
            }
        });
        // Reads the private static versionString directly.
        assertEquals("1.0.0", staticField(Game.class, "versionString"));
        // Applies the placeholder substitution to text 77 here, so this checks the resulting
        // credits text, not what is drawn on screen.
        String credits = Game.replacePlaceholder(game.getText(77), "<version>", "1.0.0");
        assertTrue(credits.indexOf("Version 1.0.0") >= 0 && credits.indexOf("<version>") < 0);
        // The credits must be taller than the screen, or the scroll steps below would have nothing
        // to move.
        assertTrue(intField(Game.class, null, "scrollExtent") > HospitalCanvas.screenHeight);
        // Each down adds 32 px: 0, then 32, then 64.
        press(DOWN);
        assertEquals(32, intField(Game.class, null, "scrollOffset"));
        press(DOWN);
        assertEquals(64, intField(Game.class, null, "scrollOffset"));
        // Three ups from 64 give 32, 0 and 0 again: the offset stops at the top.
        press(UP);
        press(UP);
        press(UP);
        assertEquals(0, intField(Game.class, null, "scrollOffset"));
    }

    /** The right soft key on each menu page leads where backPage says. */
    @Test
    public void backKeyLeadsWhereBackPageSays() {
        // With modes Off the menu has four items, and the cursor moves below are counted for that
        // layout.
        assertEquals("GMG-Modes Off: no More Games", 4, ((int[]) staticField(Game.class, "menuItems")).length);
        // Each step presses its keys and then waits for the page given; a wrong route fails after
        // waitFor's 20 s timeout.
        go(1, FIRE);
        go(0, RIGHT_SOFT);
        go(1, FIRE);
        go(2, FIRE);
        go(1, RIGHT_SOFT);
        go(0, RIGHT_SOFT);
        go(4, DOWN, FIRE);
        go(6, FIRE);
        go(4, RIGHT_SOFT);
        go(17, DOWN, FIRE);
        go(4, RIGHT_SOFT);
        go(5, DOWN, DOWN, FIRE);
        go(4, RIGHT_SOFT);
        go(0, RIGHT_SOFT);
        go(7, DOWN, DOWN, FIRE);
        go(8, FIRE);
        go(7, RIGHT_SOFT);
        go(9, DOWN, FIRE);
        go(7, RIGHT_SOFT);
        go(0, RIGHT_SOFT);
        go(10, DOWN, DOWN, DOWN, FIRE);
        go(0, RIGHT_SOFT);
        // Back on the main menu opens page 12, and back there returns to page 0.
        go(12, RIGHT_SOFT);
        go(0, RIGHT_SOFT);
    }

    static void go(int page, int... keyCodes) {
        // Keys are pressed in the order given, and only then is the page awaited.
        pressAll(keyCodes);
        waitForPage(page);
    }

    @Test
    public void cheatKeysAddCashAndUnlockEveryLevel() {
        game.cash = 0;
        game.savings = 0;
        game.unlockedLevel = 0;
        game.levelStars[24] = 0;
        // *01* is not a cash cheat here: cash stays 0.
        pressAll(new int[] {KEY_STAR, KEY_0, KEY_1, KEY_STAR});
        assertEquals(0, game.cash);
        // *00* adds 100000 to both cash and savings and leaves unlockedLevel at 0.
        pressAll(new int[] {KEY_STAR, KEY_0, KEY_0, KEY_STAR});
        assertEquals(100000, game.cash);
        assertEquals(100000, game.savings);
        assertEquals(0, game.unlockedLevel);
        // *11* raises unlockedLevel to 24 and gives level index 24 one star.
        pressAll(new int[] {KEY_STAR, KEY_1, KEY_1, KEY_STAR});
        assertEquals(24, game.unlockedLevel);
        assertEquals(1, game.levelStars[24]);
    }

    static void pressAll(int... keyCodes) {
        for (int i = 0; i < keyCodes.length; i++) {
            press(keyCodes[i]);
        }
    }

    /** keys.properties: arrows and 2/8/4/6/5 to up, down, left, right and fire, the soft keys to 10 and 11, others to 0. */
    @Test
    public void keyMapGivesTheLogicalKeys() throws Exception {
        // Negative codes are the harness's UP to RIGHT_SOFT; the positive ones are the character
        // codes of '2', '8', '4', '6', '5', '0', '*', '#' and 'c'.
        int[] codes = {-1, -2, -3, -4, -5, -6, -7, 50, 56, 52, 54, 53, 48, 42, 35, 99};
        int[] logical = {5, 6, 8, 9, 7, 10, 11, 5, 6, 8, 9, 7, 0, 0, 0, 0};
        Method keyIndex = Game.class.getDeclaredMethod("keyIndex", new Class[] {int.class});
        keyIndex.setAccessible(true);
        int[] found = new int[codes.length];
        for (int i = 0; i < codes.length; i++) {
            // keyIndex is static, so it is invoked with a null target; its Short result is
            // unboxed.
            found[i] = ((Short) keyIndex.invoke(null, new Object[] {Integer.valueOf(codes[i])})).intValue();
        }
        assertArrayEquals(logical, found);
        // Key '8' moves the menu cursor down from 0 to 1, and '2' moves it back, as the table maps
        // them.
        press(56);
        assertEquals(1, cursor());
        press(50);
        assertEquals(0, cursor());
    }

    /** Every field of the "hollywood" record comes back from the game's own save and load. */
    @Test
    public void saveRecordRoundTripsEveryField() throws Exception {
        // Values differ per level, so a shifted or swapped field would show: level 3 stores score
        // 1003 and 3 stars.
        for (int i = 0; i < 25; i++) {
            game.levelScores[i] = 1000 + i;
            game.levelStars[i] = i % 4;
        }
        game.unlockedLevel = 17;
        game.savings = 4321;
        game.cash = 876;
        game.bonusUnlocked = true;
        for (int i = 0; i < game.itemTexts.length; i++) {
            game.itemTexts[i] = "" + i + ",2,1";
        }
        for (int i = 0; i < 6; i++) {
            game.unlocks[i] = i % 2 == 0;
        }
        // Saves, then zeroes each field, so the asserts below can pass only if loadProgress reads
        // the record back.
        game.saveProgress();
        for (int i = 0; i < 25; i++) {
            game.levelScores[i] = 0;
            game.levelStars[i] = 0;
        }
        game.unlockedLevel = 0;
        game.savings = 0;
        game.cash = 0;
        game.bonusUnlocked = false;
        for (int i = 0; i < game.itemTexts.length; i++) {
            game.itemTexts[i] = "";
        }
        for (int i = 0; i < 6; i++) {
            game.unlocks[i] = false;
        }
        assertTrue(loadProgress());
        for (int i = 0; i < 25; i++) {
            assertEquals(1000 + i, game.levelScores[i]);
            assertEquals(i % 4, game.levelStars[i]);
        }
        assertEquals(17, game.unlockedLevel);
        assertEquals(4321, game.savings);
        assertEquals(876, game.cash);
        assertTrue(game.bonusUnlocked);
        for (int i = 0; i < game.itemTexts.length; i++) {
            assertEquals("" + i + ",2,1", game.itemTexts[i]);
        }
        for (int i = 0; i < 6; i++) {
            assertEquals(i % 2 == 0, game.unlocks[i]);
        }
    }

    /**
     * Calls the private loader by reflection and returns its boolean result, which the callers
     * assert to be true.
     */
    static boolean loadProgress() throws Exception {
        Method load = Game.class.getDeclaredMethod("loadProgress", new Class[0]);
        load.setAccessible(true);
        return ((Boolean) load.invoke(game, new Object[0])).booleanValue();
    }

    /**
     * Wraps reflection failures in a RuntimeException, so a renamed field fails the test at once.
     */
    static Object staticField(Class owner, String name) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Unlike staticField, lets checked reflection exceptions reach the caller.
     */
    static void setStatic(Class owner, String name, int value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.setInt(null, value);
    }
}
