/*
 * Starts from a descriptor with the cheat property added, checks what that grants at start-up,
 * then enters a level through the shop and keys the star-2-2-star sequence to end it with a score.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The `cheat: on` property, then the *22* key cheat ending a level with a score. */
public class MenuTestCheatsTest extends MidletHarness {
    /**
     * Character codes of '*' and '2', used as MicroEmulator key codes.
     */
    static final int KEY_STAR = 42, KEY_2 = 50;

    @Test
    public void cheatPropertyGivesCashAndLevelsAndStar22EndsTheLevelWithAScore() throws Exception {
        MenuTestPagesTest.toMainMenu(jadWith("menutest-cheat", "cheat: on"));
        assertEquals(100000, game.cash);
        assertEquals(100000, game.savings);
        assertEquals(24, game.unlockedLevel);
        assertEquals(1, game.levelStars[0]);

        ShopTest.openShop(null);
        press(FIRE);
        press(RIGHT_SOFT);
        waitFor("play", new Condition() {
            public boolean holds() {
                return game.level.gameState == 0;
            }
        });
        press(KEY_STAR);
        press(KEY_2);
        press(KEY_2);
        press(KEY_STAR);
        waitFor("the level's end", new Condition() {
            public boolean holds() {
                return game.level.gameState == 1;
            }
        });
        assertEquals(50000, game.levelScores[0]);
        assertEquals(3, game.levelStars[0]);
        // Cash rises by exactly the level's score: the 100000 granted plus the 50000 scored.
        assertEquals(150000, game.cash);
    }
}
