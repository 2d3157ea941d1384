import java.lang.reflect.Field;

import javax.microedition.lcdui.Image;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The upgrade shop opening before a career level with cash, and a purchase in it. */
public class ShopTest extends MidletHarness {
    /** Station 0 is the reception desk: level 1 of 3 on the map, 600 buys level 2. */
    static final int RECEPTION = 0;

    @Test
    public void aLevelWithCashOpensTheShopWhereAnUpgradeIsBoughtAndKept() {
        startToMainMenu();
        // Any cash makes the career level open the shop first.
        game.cash = 1000;
        final UpgradeScreen shop = openShop(null);
        assertEquals("the welcome message", 3, shop.mode);
        // A point near the top centre tells the full panel from the half-height one of later
        // visits.
        assertEquals("a first visit: text 37 on the full panel", PANEL, pixel(120, 60));

        press(FIRE);
        assertFalse("OK on the welcome message opens browsing", shop.purchasing);
        // State 7 is the shop, still open while browsing.
        assertEquals(7, game.level.gameState);
        select(RECEPTION);
        press(FIRE);
        assertEquals("the offer", 1, shop.mode);
        assertTrue(shop.purchasing);
        press(FIRE);

        assertEquals(2, game.level.m_stations[RECEPTION].currentFrame);
        // 1000 less the 600 for level 2.
        assertEquals(400, game.cash);
        // The saved string lists every station's level, then the nurse's; reception now reads 2.
        assertEquals("2,0,0,1,1,1,1,1,1,0,0,1,1,0,0", game.itemTexts[0]);

        // Right soft leaves the shop for the level's intro, state 9, and the bought level stays.
        press(RIGHT_SOFT);
        waitFor("the level's intro", new Condition() {
            public boolean holds() {
                return game.level.gameState == 9;
            }
        });
        assertEquals(2, game.level.m_stations[RECEPTION].currentFrame);
    }

    /** From the main menu (or level select) into the selected career level: waits for its shop. */
    static UpgradeScreen openShop(final HospitalGameController previous) {
        // Page 0 is the main menu; FIRE there reaches page 1, and FIRE on page 1 leads on to page
        // 2, where FIRE starts the selected level.
        if (Game.currentPage == 0) {
            press(FIRE);
            waitForPage(1);
            press(FIRE);
        }
        waitForPage(2);
        press(FIRE);
        waitFor("the shop", new Condition() {
            public boolean holds() {
                // A level other than previous, so a finished level still referenced is not taken
                // for the new one.
                return game.level != null && game.level != previous && game.level.gameState == 7 && shop() != null;
            }
        });
        return shop();
    }

    static UpgradeScreen shop() {
        try {
            Field field = HospitalGameController.class.getDeclaredField("m_shopScreen");
            field.setAccessible(true);
            // Read from the level now running; null until its shop opens.
            return (UpgradeScreen) field.get(game.level);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The welcome panel's colour. */
    static final int PANEL = 0x1d6d83;

    /** The colour of a point of the shop as it paints itself now. */
    static int pixel(int x, int y) {
        Image image = Image.createImage(240, 320);
        shop().paint(image.getGraphics());
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        // Alpha is masked off to compare with the RGB constant PANEL.
        return rgb[0] & 0xffffff;
    }

    /** Right until the shop has the station selected (the nurse is station m_stations.length). */
    static void select(int station) {
        // Twenty steps bound the walk over the stations and the nurse.
        for (int i = 0; i < 20 && shop().stationIndex != station; i++) {
            press(RIGHT);
        }
        assertEquals(station, shop().stationIndex);
    }
}
