import javax.microedition.media.Player;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

import static org.junit.Assert.fail;

/** Starts HHMidlet as a user would, in MicroEmulator's Headless mode, and drives it with MicroEmulator's key codes. */
public abstract class MidletHarness {
    /**
     * MicroEmulator's key codes for the arrows, fire and the two soft keys.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    /** A state of the running game that a test waits for. */
    interface Condition {
        boolean holds();
    }

    /**
     * Set on each start; shared by all static helpers.
     */
    static Game game;

    static void start(String jad) {
        start(jad, "memory");
    }

    /** As start, with MicroEmulator's file record store (under user.home/.microemulator) in place of the memory one. */
    static void startWithFileStore(String jad) {
        start(jad, "file");
    }

    private static void start(String jad, String recordStore) {
        // The system class loader makes the test see the same classes and static fields the MIDlet
        // runs. The screen is 240x320, and the properties come from the given descriptor.
        org.microemu.app.Headless.main(new String[] {"--rms", recordStore, "--appclassloader", "system",
                "--resizableDevice", "240", "320", "--propertiesjad", jad, "HHMidlet"});
        // The canvas appears only some time after the emulator starts.
        waitFor("the canvas", new Condition() {
            public boolean holds() {
                return HospitalCanvas.currentScreen != null;
            }
        });
        game = HospitalCanvas.currentScreen;
    }

    /** Writes target/NAME.jad: hospital.jad with one more property line; returns its path. */
    static String jadWith(String name, String propertyLine) throws java.io.IOException {
        java.io.File jad = new java.io.File("target/" + name + ".jad");
        java.io.FileOutputStream out = new java.io.FileOutputStream(jad);
        out.write(java.nio.file.Files.readAllBytes(new java.io.File("hospital.jad").toPath()));
        // Appended as a new line; this holds only if hospital.jad ends with a newline.
        out.write((propertyLine + "\n").getBytes("UTF-8"));
        out.close();
        return jad.getPath();
    }

    static void press(int keyCode) {
        DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
        display.keyPressed(keyCode);
        // 150 ms after the press and the release lets the game loop see each event; tests assert
        // right after press relying on this.
        sleep(150);
        display.keyReleased(keyCode);
        sleep(150);
    }

    static void waitFor(String what, Condition condition) {
        // A 20 s limit; fail throws, ending the test.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            sleep(50);
        }
    }

    /** Waits until the game loop has run this many more frames. */
    static void waitForFrames(int frames) {
        // Counted from the frame number at the call.
        final int until = game.frameCounter + frames;
        waitFor(frames + " frames", new Condition() {
            public boolean holds() {
                return game.frameCounter >= until;
            }
        });
    }

    static void waitForPage(final int page) {
        waitFor("page " + page, new Condition() {
            public boolean holds() {
                // State 1 is the menu; the page alone is not enough while another state runs.
                return game.state == 1 && Game.currentPage == page;
            }
        });
    }

    /** From a first run (no save) through the intro, the language and sound pages and the splash to the main menu. */
    static void startToMainMenu() {
        start("hospital.jad");
        waitForPage(17);
        press(FIRE);
        waitForPage(13);
        press(DOWN);
        press(FIRE);
        waitForPage(0);
    }

    /** Reads a field the game keeps to itself (static when target is null). */
    static int intField(Class owner, Object target, String name) {
        try {
            java.lang.reflect.Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            // A null target reads a static field.
            return field.getInt(target);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The music player SoundPlayer keeps, null before the first tune. */
    static Player player() {
        try {
            java.lang.reflect.Field field = SoundPlayer.class.getDeclaredField("player");
            field.setAccessible(true);
            return (Player) field.get(null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The first player may take seconds to open the synthesizer: waits until it is there and STARTED. */
    static void waitForMusicStarted() {
        waitFor("the music player STARTED", new Condition() {
            public boolean holds() {
                Player player = player();
                return player != null && player.getState() == Player.STARTED;
            }
        });
    }

    static int cursor() {
        return intField(Game.class, null, "cursor");
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
