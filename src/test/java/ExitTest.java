/*
 * Checks that picking the last of the five menu entries while the game's own loop is running ends
 * that loop and takes GameMidlet off the emulator.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {
    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
    }

    @Test(timeout = 10000)
    public void theExitEntryEndsTheMidlet() throws Exception {
        Phone.toMenu();
        // The game's own loop takes the keys here.
        Phone.app.startThread();
        Thread loop = Phone.app.gameThread;
        // The loop reads keys on its own thread, so each '8' is followed by a wait until the
        // highlight has reached the next entry, 1 to 4.
        for (int entry = 1; entry <= 4; entry++) {
            Phone.app.keyPressed(56);
            while (Phone.number(MenuCanvas.class, "selected") != entry) {
                Thread.sleep(10);
            }
        }
        Phone.app.keyPressed(53);
        // join returns only once the loop thread has finished.
        loop.join();
        assertNull(Phone.app.gameThread);
        assertNotSame(GameMidlet.midlet, MIDletBridge.getCurrentMIDlet());
    }
}
