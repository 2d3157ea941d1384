import java.lang.reflect.Field;
import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Ways into a level and through it by keys, shared by the level, tutorial and pause tests. */
public abstract class LevelTestSupport extends MidletHarness {
    /**
     * Station indices as getCandidates reports them.
     */
    static final int RECEPTION = 0, DOCTOR_A = 7, DOCTOR_B = 9, XRAY = 11;

    static Field findField(Object target, String name) throws NoSuchFieldException {
        // Climbs the superclasses, since getDeclaredField sees only one class's own fields. When
        // no class declares the field, the miss from the top class is thrown.
        Class owner = target instanceof Class ? (Class) target : target.getClass();
        while (true) {
            try {
                Field f = owner.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                owner = owner.getSuperclass();
                if (owner == null) {
                    throw e;
                }
            }
        }
    }

    /** A field the game keeps to itself (target may be a Class for a static field). */
    static Object get(Object target, String name) {
        try {
            // A Class target means a static field, read with a null receiver.
            return findField(target, name).get(target instanceof Class ? null : target);
        } catch (Exception e) {
            // Wraps checked reflection errors, so tests need not declare them.
            throw new RuntimeException(e);
        }
    }

    static int intOf(Object target, String name) {
        return ((Number) get(target, name)).intValue();
    }

    static void set(Object target, String name, Object value) {
        try {
            findField(target, name).set(target instanceof Class ? null : target, value);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static Object call(Object target, String name, Class[] types, Object[] args) {
        try {
            // Unlike get and set, this only searches the target's own class, not its superclasses.
            Method m = target.getClass().getDeclaredMethod(name, types);
            m.setAccessible(true);
            return m.invoke(target, args);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Reads the record store back into the game, as a restart does. */
    static void reloadSave() {
        try {
            Method load = Game.class.getDeclaredMethod("loadProgress", new Class[0]);
            load.setAccessible(true);
            load.invoke(game, new Object[0]);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** A tap (press and release) at a screen point. */
    static void tap(int x, int y) {
        // The pauses let the game loop see the press and the release as separate events.
        org.microemu.DisplayAccess display = org.microemu.MIDletBridge.getMIDletAccess().getDisplayAccess();
        display.pointerPressed(x, y);
        sleep(100);
        display.pointerReleased(x, y);
        sleep(300);
    }

    /** A tap at a point of the map, wherever the camera is. */
    static void tapWorld(int x, int y) {
        HospitalCanvas canvas = (HospitalCanvas) game;
        // A screen point is the map point minus the camera offset.
        tap(x - canvas.cameraX, y - canvas.cameraY);
    }

    static HospitalGameController level() {
        return game.level;
    }

    /** Main menu: Start Game, Career Mode: the level-select page. */
    static void toLevelSelect() {
        press(FIRE);
        waitForPage(1);
        press(FIRE);
        waitForPage(2);
    }

    static void waitForState(final int state) {
        waitFor("game state " + state, new Condition() {
            public boolean holds() {
                // Also waits for loading to finish; keys pressed earlier would not reach the
                // level.
                return game.level != null && game.level.gameState == state && loaded();
            }
        });
    }

    /** The level has finished loading: keys now reach it. */
    static boolean loaded() {
        return ((Boolean) get(Game.class, "loadingDone")).booleanValue();
    }

    /** From level select: OK on the level, the intro popup, OK into play. */
    static HospitalGameController startSelectedLevel() {
        press(FIRE);
        waitForState(9);
        press(FIRE);
        waitForState(0);
        return level();
    }

    /** Right cycles the patients (and the nurse) until patient i is the selected one. */
    static void selectPatient(int i) {
        // Gives up after 12 presses. Mode 0 is also required, so a station-select mode does not
        // count as selected.
        for (int n = 0; n < 12 && !(level().m_selectedPatient == i && level().m_selectMode == 0); n++) {
            press(RIGHT);
        }
        assertEquals(i, level().m_selectedPatient);
    }

    /** Arrived and at rest where it was sent: ready to be sent on. */
    static boolean resting(Patient p) {
        // The station it was sent to must equal the last one it reached, meaning the patient has
        // arrived where it was sent.
        return p.arrived && !p.inTreatment && !p.transit && !p.departed && p.lastStation == intOf(p, "station");
    }

    static void waitUntilResting(final Patient p) {
        waitFor("patient at rest", new Condition() {
            public boolean holds() {
                return resting(p);
            }
        });
    }

    /** OK on patient i lists its stations; the first offered must be 'first'; OK sends it there. */
    static void sendOn(int i, int first) {
        final Patient p = level().m_patients[i];
        waitUntilResting(p);
        selectPatient(i);
        press(FIRE);
        assertEquals("station select mode", 1, level().m_selectMode);
        assertEquals("first station offered", first, p.candidate);
        press(FIRE);
        // The second OK sends the patient and leaves station select.
        assertTrue("sent on", level().m_selectMode == 0);
    }
}
