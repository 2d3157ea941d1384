/*
 * Writes a copy of hospital.jad without the modes line and checks that the main menu then uses the
 * first row of the page table itself.
 */
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import static org.junit.Assert.assertSame;

/** A descriptor without GMG-Modes: the main menu opens with its table's items. */
public class MenuTestNoModesTest extends MidletHarness {
    @Test
    public void theMainMenuOpensWithoutGmgModes() throws Exception {
        String jad = new String(Files.readAllBytes(new File("hospital.jad").toPath()), "UTF-8");
        File noModes = new File("target/nomodes.jad");
        // replaceFirst takes a regex, and this literal matches only when the file uses \n line
        // endings.
        Files.write(noModes.toPath(), jad.replaceFirst("GMG-Modes: Off\n", "").getBytes("UTF-8"));
        MenuTestPagesTest.toMainMenu(noModes.getPath());
        // assertSame: the same array object, not merely equal contents.
        assertSame(((int[][]) MenuTestPagesTest.staticField(Game.class, "pageItemsTable"))[0],
                MenuTestPagesTest.staticField(Game.class, "menuItems"));
    }
}
