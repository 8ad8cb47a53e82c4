/*
 * Toggles sound and vibration on the options screen with keys and a touch. It checks that with
 * both off there is no fall stream and no vibrate call, and that a new GameMidlet made after
 * destroyApp reads both as off.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class SettingsTest {
    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
    }

    @Test
    public void optionsToggleSoundAndVibrationAndTheNextStartReadsThem() throws Exception {
        GameMidlet app = Phone.app;
        Phone.toMenu();
        Phone.pick(1);
        // Sound is highlighted first; '8' moves to vibration.
        Phone.key(53);
        Phone.key(56);
        Phone.key(53);
        assertFalse(app.soundEnabled);
        assertFalse(app.vibrationEnabled);
        // With both off, playing the fall sound and vibrating leave fallStream null and the count
        // at 0.
        app.playFallSound();
        app.vibrate();
        assertNull(Phone.get(app, "fallStream"));
        assertEquals(0, Phone.vibrations);
        // The sound button, at 94,85.
        Phone.touch(150, 100);
        assertTrue(app.soundEnabled);
        app.playFallSound();
        assertNotNull(Phone.get(app, "fallStream"));
        Phone.touch(150, 100);
        assertFalse(app.soundEnabled);
        Phone.key(35);
        assertEquals(6, Phone.number(app.menuScene, "screen"));
        // Leaving, then the next start.
        GameMidlet.midlet.destroyApp(true);
        GameMidlet next = new GameMidlet(GameMidlet.midlet);
        next.gameThread = null;
        assertFalse(next.soundEnabled);
        assertFalse(next.vibrationEnabled);
    }
}
