/*
 * Tests upgrade purchases in one shop that is opened once for the whole class. Each test sets
 * game.cash itself, selects a station through ShopTest.select and buys with two OK presses.
 * browsing first closes any offer or message an earlier test left open. Station levels are read
 * from each station's currentFrame. The shop is shared, so levels bought in one test carry over
 * into the tests that follow.
 */
import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The shop's rules, in one running shop of hospital 1 (map: chairs 3-6 cost 150,200,400,700 by level, X-ray 11
 * 1000,700,1400, doctor B 9 level 0 for 1500 with its bed 10, doctor A 7 with its bed 8). Every test starts and
 * ends with the shop browsing.
 */
public class ShopTestRulesTest extends MidletHarness {
    static final int CHAIR = 3, DOCTOR_A_BED = 8, DOCTOR_B = 9, DOCTOR_B_BED = 10, XRAY = 11;

    @BeforeClass
    public static void openTheShop() {
        startToMainMenu();
        game.cash = 1;
        ShopTest.openShop(null);
        // Dismisses the welcome message so the shop starts in browsing.
        press(FIRE);
    }

    /** A test that failed half-way leaves no offer or message open for the next. */
    @Before
    public void browsing() {
        UpgradeScreen shop = ShopTest.shop();
        if (shop.purchasing) {
            // Mode 1 is the offer, which the right soft key closes. Any other open panel is
            // dismissed with FIRE.
            press(shop.mode == 1 ? RIGHT_SOFT : FIRE);
        }
    }

    static int level(int station) {
        return game.level.m_stations[station].currentFrame;
    }

    /** OK opens the offer, OK again buys. */
    static void buy(int station) {
        ShopTest.select(station);
        press(FIRE);
        press(FIRE);
    }

    @Test
    public void thePriceIsTheCostOfTheStationsCurrentLevel() {
        // The price follows the current level: level 1 costs 200 and level 2 costs 400, so 1000 -
        // 200 = 800, then 800 - 400 = 400.
        assertEquals(1, level(CHAIR));
        game.cash = 1000;
        buy(CHAIR);
        assertEquals(2, level(CHAIR));
        assertEquals(800, game.cash);
        buy(CHAIR);
        assertEquals(3, level(CHAIR));
        assertEquals(400, game.cash);
    }

    @Test
    public void anUpgradeIsRefusedUntilTheCashCoversItsPrice() {
        assertEquals(1, level(XRAY));
        // An X-ray at level 1 costs 700, and one short of that the purchase is refused.
        game.cash = 699;
        buy(XRAY);
        UpgradeScreen shop = ShopTest.shop();
        assertEquals(1, level(XRAY));
        assertEquals(699, game.cash);
        assertTrue("the offer stays open", shop.purchasing && shop.mode == 1);

        game.cash = 700;
        // The offer is still open, so a single FIRE retries the purchase now that the cash covers
        // it.
        press(FIRE);
        assertEquals(2, level(XRAY));
        assertEquals(0, game.cash);
        assertFalse(shop.purchasing);
    }

    @Test
    public void hiringADoctorRaisesItsOwnBedOnly() {
        // Doctor B starts unhired at level 0, and its bed is also at 0.
        assertEquals(0, level(DOCTOR_B));
        assertEquals(0, level(DOCTOR_B_BED));
        int otherBed = level(DOCTOR_A_BED);
        game.cash = 1500;
        buy(DOCTOR_B);
        assertEquals(1, level(DOCTOR_B));
        assertEquals(1, level(DOCTOR_B_BED));
        assertEquals(otherBed, level(DOCTOR_A_BED));
        assertEquals(0, game.cash);
    }

    /** The saved string holds every station's level and the nurse's; the next level's map reads it back, and so
     * does a load of the record store. */
    @Test
    public void savedStationLevelsComeBackInTheNextLevelAndFromTheRecordStore() throws Exception {
        game.cash = 500;
        // Index m_stations.length selects the nurse in the shop.
        buy(game.level.m_stations.length);
        assertEquals(1, game.level.nurseStation.currentFrame);
        String saved = game.itemTexts[0];
        StringBuffer levels = new StringBuffer();
        for (int i = 0; i < game.level.m_stations.length; i++) {
            levels.append(level(i)).append(",");
        }
        // Expected string: each station's level followed by a comma, then the nurse's level, 1.
        assertEquals(levels.append(1).toString(), saved);

        // Leaves the shop, then FIRE starts play from the level's intro.
        press(RIGHT_SOFT);
        press(FIRE);
        waitFor("play", new Condition() {
            public boolean holds() {
                return game.level.gameState == 0;
            }
        });
        // This key sequence must bring the level to its end state, which the wait below checks.
        press(42);
        press(50);
        press(50);
        press(42);
        waitFor("the level's end", new Condition() {
            public boolean holds() {
                return game.level.gameState == 1;
            }
        });
        // Cash after the level, kept to compare with what the record store later gives back.
        int cash = game.cash;
        press(LEFT_SOFT);
        HospitalGameController done = game.level;
        // Passing the finished level makes openShop wait for a new controller.
        ShopTest.openShop(done);
        assertTrue("a later visit: text 38 on the half-height panel",
                ShopTest.pixel(120, 60) != ShopTest.PANEL && ShopTest.pixel(120, 120) == ShopTest.PANEL);
        for (int i = 0; i < game.level.m_stations.length; i++) {
            // Each station in the next level's shop must match the levels saved before.
            assertEquals("station " + i, levels.toString().split(",")[i], "" + level(i));
        }
        assertEquals(1, game.level.nurseStation.currentFrame);
        press(FIRE);

        // Clears the in-memory copies, so the private loadProgress, called by reflection, must
        // restore them from the record store.
        game.itemTexts[0] = "";
        game.cash = 0;
        Method load = Game.class.getDeclaredMethod("loadProgress");
        load.setAccessible(true);
        load.invoke(game);
        assertEquals(saved, game.itemTexts[0]);
        assertEquals(cash, game.cash);
    }
}
