import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A minigame as a player meets it: level 1-1's first patient (kind 0) is walked by keys from its chair through the
 * reception and the doctor to the X-ray; OK on it there opens the stitch game's help, OK starts it, the flashing
 * digits sew the wound, the banner shows and the patient goes on cured.
 */
public class MinigameTest extends MidletHarness {
    /**
     * Station index of the X-ray.
     */
    static final int XRAY = 11;

    /**
     * Searches superclasses too, since the field may be declared in a parent; rethrows when none
     * has it.
     */
    static Object field(Object target, String name) {
        try {
            Class owner = target.getClass();
            while (true) {
                try {
                    Field f = owner.getDeclaredField(name);
                    f.setAccessible(true);
                    return f.get(target);
                } catch (NoSuchFieldException e) {
                    owner = owner.getSuperclass();
                    if (owner == null) {
                        throw e;
                    }
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static int intOf(Object target, String name) {
        // Field.get boxes an int field as Integer.
        return ((Integer) field(target, name)).intValue();
    }

    static boolean boolOf(Object target, String name) {
        return ((Boolean) field(target, name)).booleanValue();
    }

    /** The minigame the controller runs, or null. */
    static TimedEffect activity() {
        return (TimedEffect) field(game.level, "m_activeActivity");
    }

    /** From the main menu: Start Game, Career Mode, stage 1-1, past its score popup into play. */
    static void playLevelOneOne() {
        // Start Game, Career Mode, stage 1-1.
        press(FIRE);
        press(FIRE);
        press(FIRE);
        waitFor("the level's popup", new Condition() {
            public boolean holds() {
                return game.level != null && game.level.gameState == 9;
            }
        });
        press(FIRE);
        waitFor("play", new Condition() {
            public boolean holds() {
                return game.level.gameState == 0;
            }
        });
    }

    /** Right cycles the patients until patient i is the selected one. */
    static void selectPatient(final int i) {
        // At most eight presses; mode 0 means a patient, not the nurse, is selected.
        for (int n = 0; n < 8 && !(game.level.m_selectedPatient == i && game.level.m_selectMode == 0); n++) {
            press(RIGHT);
        }
        assertEquals(i, game.level.m_selectedPatient);
    }

    static boolean resting(Patient p) {
        // Arrived and idle at the station it was sent to, so it can be sent on.
        return p.arrived && !p.inTreatment && !p.transit && p.lastStation == intOf(p, "station");
    }

    /** Sends patient i on, stage by stage (OK on the patient, OK on the offered station), until it waits at the X-ray. */
    static void walkToXray(final int i) {
        final Patient p = game.level.m_patients[i];
        // 60 s for the whole walk.
        long end = System.currentTimeMillis() + 60000;
        while (!p.departed) {
            assertTrue("patient " + i + " reaches the X-ray", System.currentTimeMillis() < end);
            if (resting(p)) {
                final int from = p.lastStation;
                selectPatient(i);
                press(FIRE);
                // Mode 1 means a station is offered; otherwise the patient was not ready, and the
                // loop tries again.
                if (game.level.m_selectMode == 1) {
                    press(FIRE);
                    // Waits for the move, so the next pass does not send it twice.
                    waitFor("patient " + i + " to leave station " + from, new Condition() {
                        public boolean holds() {
                            return p.lastStation != from || p.departed;
                        }
                    });
                }
            }
            sleep(100);
        }
        assertEquals(XRAY, p.lastStation);
        assertEquals(4, p.stage);
    }

    /** Reads the record store back into the game, as a restart does. */
    static void reloadSave() throws Exception {
        Method load = Game.class.getDeclaredMethod("loadProgress", new Class[0]);
        load.setAccessible(true);
        load.invoke(game, new Object[0]);
    }

    /**
     * Here `started` turns true when the game is over: eight stitches leave it false, and the
     * ninth sets it.
     */
    static void waitForEnd(final TimedEffect e, String what) {
        waitFor(what, new Condition() {
            public boolean holds() {
                return e.started;
            }
        });
    }

    @Test
    public void aPatientAtTheXrayPlaysTheStitchGameAndGoesOnCured() throws Exception {
        startToMainMenu();
        playLevelOneOne();
        final Patient p = game.level.m_patients[0];
        assertEquals(0, p.kind);
        walkToXray(0);
        // No minigame runs yet; its icon waits for OK.
        assertTrue("the minigame icon waits", activity() == null);

        selectPatient(0);
        press(FIRE);
        final StitchMiniGame stitch = (StitchMiniGame) activity();
        // On first meeting the game opens on its help panel, not active.
        assertFalse("first meeting: the help panel", stitch.active);
        press(FIRE);
        assertTrue(stitch.active);
        assertTrue("the seen flag is set", game.unlocks[4]);
        // Cleared in memory and reloaded, which proves the flag was saved.
        game.unlocks[4] = false;
        reloadSave();
        assertTrue("and saved", game.unlocks[4]);
        int health = p.health;

        // Key 48 + 1 + d is digit key '1'..'9' for selectedDigit d in 0..8; (d + 1) % 9 is always
        // another digit, e.g. d = 8 gives '1'.
        press(48 + 1 + (intOf(stitch, "selectedDigit") + 1) % 9);
        assertEquals("a wrong digit sews nothing", 0, intOf(stitch, "stitchCount"));
        for (int n = 1; n <= 9; n++) {
            press(48 + 1 + intOf(stitch, "selectedDigit"));
            assertEquals(n, intOf(stitch, "stitchCount"));
            if (n == 8) {
                // Time enough for a finish to show, had eight been enough.
                sleep(1200);
                assertFalse("eight stitches do not finish", stitch.started);
            }
        }
        waitForEnd(stitch, "the ninth stitch to finish the game");
        int bonus = stitch.rank;
        assertTrue("a quick game keeps a high bonus: " + bonus, bonus > 150);
        assertTrue("the banner shows", activity() == stitch);

        // Read before the banner ends, since the bonus is added then.
        int penalty = p.waitPenalty;
        waitFor("the banner's two seconds", new Condition() {
            public boolean holds() {
                return activity() == null;
            }
        });
        assertEquals("the bonus goes with the patient", penalty + bonus, p.waitPenalty);
        assertFalse(p.departed);
        assertFalse(p.paused);
        // Health rises by 300000, capped at 1000000.
        assertEquals("a bonus above 100 adds health", Math.min(1000000, health + 300000), p.health);
        waitFor("the next stage", new Condition() {
            public boolean holds() {
                return p.stage != 4;
            }
        });
        // Kind 0 skips stage 5.
        assertEquals("kind 0 goes on to the cash desk", 6, p.stage);
    }
}
