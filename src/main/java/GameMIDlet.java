import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet the phone starts. It shows the GameMidlet canvas, which runs the game loop.
 */
public final class GameMIDlet extends MIDlet {
    private GameMidlet canvas;

    /**
     * startApp runs again after a pause, so the canvas is created only the first time.
     */
    protected final void startApp() {
        if (canvas == null) {
            canvas = new GameMidlet(this);
        }
        Display.getDisplay(this).setCurrent(canvas);
    }

    protected final void pauseApp() {
    }

    /**
     * Keeps the settings in the "SETTING" store and ends the game loop, as GameMidlet.run expects.
     */
    protected final void destroyApp(boolean unconditional) {
        canvas.saveSettings();
        canvas.gameThread = null;
    }

    public final void exitGame() {
        destroyApp(true);
        notifyDestroyed();
    }
}
