/*
 * Drives the main menu through Phone's keys, touches and screenshots. It checks how the highlight
 * moves and wraps, which screen number each pick, soft key or button reaches, and how the Help
 * text is laid out. Each test starts from the menu on screen 6, without Continue and with the
 * first entry highlighted.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class MenuTest {
    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
    }

    @Before
    public void menu() throws Exception {
        Phone.toMenu();
    }

    private static int screen() throws Exception {
        return Phone.number(Phone.app.menuScene, "screen");
    }

    private static int selected() throws Exception {
        return Phone.number(MenuCanvas.class, "selected");
    }

    @Test
    public void keysMoveTheHighlightAndPickAndATouchPicksAButton() throws Exception {
        // '8', '8', '2' moves the highlight from 0 to 1 to 2 and back to 1, then '5' opens screen
        // 2, which '#' leaves for the menu.
        Phone.key(56);
        Phone.key(56);
        Phone.key(50);
        assertEquals(1, selected());
        Phone.key(53);
        assertEquals(2, screen());
        Phone.key(35);
        assertEquals(6, screen());
        // On screen 2, two DOWNs and FIRE reach screen 3, which the soft key -7 leaves.
        Phone.key(Phone.app.getKeyCode(Canvas.DOWN));
        Phone.key(Phone.app.getKeyCode(Canvas.DOWN));
        Phone.key(Phone.app.getKeyCode(Canvas.FIRE));
        assertEquals(3, screen());
        Phone.key(-7);
        assertEquals(6, screen());
        // About is the fourth of the five buttons, at 184,164.
        Phone.touch(200, 175);
        assertEquals(4, screen());
    }

    @Test
    public void theHighlightWrapsAroundFiveEntriesOrSixWithContinue() throws Exception {
        // Going up from entry 0 wraps to entry 4, and going down from there wraps back to 0.
        Phone.key(50);
        assertEquals(4, selected());
        Phone.key(56);
        assertEquals(0, selected());
        // New game, start, then the soft key during play: the menu now has Continue.
        Phone.key(53);
        Phone.key(53);
        Phone.key(-7);
        assertTrue(Phone.app.menuScene.hasSave);
        // With a save there is one more entry, so the last one is 5.
        Phone.key(50);
        assertEquals(5, selected());
        Phone.key(56);
        assertEquals(0, selected());
    }

    @Test
    public void helpShowsTheTextWrappedAndGoesBack() throws Exception {
        Phone.pick(2);
        assertEquals(3, screen());
        assertTrue(textLines() >= 4);
        // A word wider than the column before a newline is cut over lines of its own.
        StringBuffer word = new StringBuffer();
        for (int i = 0; i < 80; i++) {
            word.append('W');
        }
        Phone.set(Phone.app.menuScene, "helpText", word + "\nend");
        assertTrue(textLines() >= 3);
        Phone.set(Phone.app.menuScene, "helpText", null);
        Phone.key(-7);
        assertEquals(6, screen());
    }

    /** The lines of dark text in the 260 px column that starts at x 40, y 61. */
    private static int textLines() {
        // A run of rows that each hold a pixel below 100 in all three channels counts as one line,
        // so ink in rows 61 to 70 and 75 to 84 makes two lines. Any such pixel outside x 40 to 300
        // fails the test.
        int[] shot = Phone.shot();
        int lines = 0;
        boolean inLine = false;
        for (int y = 61; y < 220; y++) {
            boolean ink = false;
            for (int x = 0; x < 640; x++) {
                int c = shot[y * 640 + x] & 0xFFFFFF;
                if ((c >> 16) < 100 && (c >> 8 & 0xFF) < 100 && (c & 0xFF) < 100) {
                    assertTrue("text at x " + x, x >= 40 && x <= 300);
                    ink = true;
                }
            }
            if (ink && !inLine) {
                lines++;
            }
            inLine = ink;
        }
        return lines;
    }

    @Test
    public void aboutShowsItsScreenAndTheBackButtonReturns() throws Exception {
        Phone.pick(3);
        assertEquals(4, screen());
        // The About screen is drawn in 0xFAFAFA at 60,50, and a touch at 280,230 returns to the
        // menu.
        assertEquals(0xFAFAFA, Phone.pixel(60, 50));
        Phone.touch(280, 230);
        assertEquals(6, screen());
    }
}
