/*
 * Checks the order of screens the game showed while starting, by the centre colours Phone
 * recorded, and that the game's own loop advances play time once it is restarted.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Arrays;

import javax.microedition.lcdui.Display;

import org.junit.BeforeClass;
import org.junit.Test;

public class StartTest {
    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
    }

    @Test
    public void startShowsTheLogoThenLoadingThenTheSplashThenTheMenu() {
        // Centre colours of the placeholders: logo, nothing drawn while loading, splash, menu.
        assertEquals(Arrays.asList(0x1E3CA0, 0xFFFFFF, 0x5A965A, 0xEBE1BE), Phone.startColours);
        assertSame(Phone.app, Display.getDisplay(GameMidlet.midlet).getCurrent());
    }

    @Test(timeout = 10000)
    public void theLoopRunsPlayOnceStarted() throws Exception {
        Phone.startPlay();
        Phone.app.startThread();
        // Returns only after the loop has added 200 ms of play; otherwise the timeout fails the
        // test.
        while (Phone.scene.elapsedMillis < 200) {
            Thread.sleep(10);
        }
    }
}
