/*
 * Runs the whole application from one canvas: a background thread ticks at most every 50 ms,
 * advances a screen state and calls repaint(). The logo, loading and game splash screens each last
 * just over 20 ticks and chain in the order 0, 4, 1, 6. After that, the menu and game play states
 * hand ticks, painting and key and pointer input to MenuCanvas and GameCanvas2. setState() both
 * switches screens and loads that screen's images. The sound and vibration flags persist as a
 * two-byte record in the SETTING record store and gate the lazily created sound players and the
 * vibrate call.
 */
import java.io.InputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

public final class GameMidlet extends GameCanvas implements Runnable {
    /**
     * Screen ids switched on by run(), paint(), setState() and the input handlers.
     */
    static final int STATE_SPLASH_LOGO = 0;
    static final int STATE_SPLASH_GAME = 1;
    static final int STATE_LOADING = 4;
    static final int STATE_MENU = 6;
    static final int STATE_GAME_PLAY = 7;

    /**
     * Static handle to the application object, which vibrate() uses to reach its Display.
     */
    public static GameMIDlet midlet;
    public Thread gameThread;
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Current screen, shared statically; in this class only setState() and startGame() write it.
     */
    private static int state;
    private static long frameStartTime;
    private static long frameElapsed;
    /**
     * Ticks since the last screen change; the timed splash states compare it with 20.
     */
    private static int frameCounter = 0;
    
    public Button homeButton;
    
    private static Image logoImage;
    public static Image menuNameImage;
    private static Image splashImage;
    static Image menuImage;
    
    public GameCanvas2 gameScene;
    public MenuCanvas menuScene;
    
    public boolean vibrationEnabled = true;
    public boolean soundEnabled = true;
    
    /**
     * Each sound has one Player, created on first use and kept for reuse, plus the stream that
     * player reads from.
     */
    private Player duckPlayer;
    private Player birdPlayer;
    private Player fallPlayer;
    private InputStream duckStream;
    private InputStream birdStream;
    private InputStream fallStream;

    /**
     * Order matters here: setState(STATE_SPLASH_LOGO) runs before the scenes exist, which works
     * because that case touches neither scene. The menu and game play cases do use them, so those
     * screens must only be entered after this point.
     */
    public GameMidlet(GameMIDlet midlet) {
        super(false);
        
        setFullScreenMode(true);
        this.midlet = midlet;
        // Layout is fixed at 640 by 360 instead of the canvas size; the splash logo is centred
        // from these values.
        screenWidth = 640;
        screenHeight = 360;
        
        setState(STATE_SPLASH_LOGO);
        gameScene = new GameCanvas2(this);
        menuScene = new MenuCanvas(this);
        
        try {
            // On first run the store is empty, so the defaults {1, 1} are written and become
            // record 1. Later runs read byte 0 as sound and byte 1 as vibration, with 1 meaning
            // on. Any failure leaves both flags true.
            RecordStore recordStore = RecordStore.openRecordStore("SETTING", true);
            byte[] defaultSettings = {1, 1};
            
            if (recordStore.getNumRecords() == 0) {
                recordStore.addRecord(defaultSettings, 0, defaultSettings.length);
                this.soundEnabled = true;
                this.vibrationEnabled = true;
            } else {
                byte[] settings = recordStore.getRecord(1);
                this.soundEnabled = settings[0] == 1;
                this.vibrationEnabled = settings[1] == 1;
            }
            
            recordStore.closeRecordStore();
        } catch (Exception e) {
        }
        
        startThread();
    }

    /**
     * run() keeps looping only while gameThread still names its own thread, so replacing this
     * field ends the old loop after its current tick.
     */
    public final void startThread() {
        gameThread = new Thread(this);
        gameThread.start();
    }

    /**
     * Enters game play without calling resetGame(), so the game scene continues as it was;
     * setState(STATE_GAME_PLAY) is the path that resets it.
     */
    public final void startGame() {
        state = STATE_GAME_PLAY;
        homeButton.setPosition(599, 1);
        frameCounter = 0;
    }

    /**
     * Also restarts frameCounter, so each timed splash counts from zero. Loads the images for the
     * new screen and drops the previous splash image. A load failure is swallowed and leaves the
     * image null.
     */
    public final void setState(int newState) {
        state = newState;
        frameCounter = 0;
        
        switch (state) {
            case STATE_SPLASH_LOGO:
                try {
                    logoImage = Image.createImage("/res/nextwavelogo.png");
                    // The home button is created only here, so the later calls that position it
                    // depend on the logo screen having run first.
                    homeButton = new Button(0, 0, "/res/home0.png", "/res/home1.png");
                } catch (Exception e) {
                }
                break;
                
            case STATE_SPLASH_GAME:
                try {
                    logoImage = null;
                    splashImage = Image.createImage("/res/splash.png");
                } catch (Exception e) {
                }
                break;
                
            case STATE_MENU:
                try {
                    splashImage = null;
                    menuImage = Image.createImage("/res/menu-scr.png");
                    menuNameImage = Image.createImage("/res/menuName.png");
                } catch (Exception e) {
                }
                menuScene.loadMenu();
                break;
                
            case STATE_GAME_PLAY:
                homeButton.setPosition(599, 1);
                gameScene.resetGame();
                GameCanvas2.screenState = 3;
                break;
        }
    }

    /**
     * The player is built and prefetched once; later calls start it only when it is not already
     * playing, so repeated triggers during playback neither overlap nor restart it. The bird and
     * fall sounds below work the same way.
     */
    public final void playDuckSound() {
        if (soundEnabled) {
            try {
                if (duckPlayer == null) {
                    duckStream = getClass().getResourceAsStream("/res/Duck-02.wav");
                    duckPlayer = Manager.createPlayer(duckStream, "audio/x-wav");
                    duckPlayer.prefetch();
                }
                if (duckPlayer.getState() != Player.STARTED) {
                    duckPlayer.start();
                }
            } catch (Exception e) {
            }
        }
    }

    public final void playBirdSound() {
        if (soundEnabled) {
            try {
                if (birdPlayer == null) {
                    birdStream = getClass().getResourceAsStream("/res/Bird-01.wav");
                    birdPlayer = Manager.createPlayer(birdStream, "audio/x-wav");
                    birdPlayer.prefetch();
                }
                if (birdPlayer.getState() != Player.STARTED) {
                    birdPlayer.start();
                }
            } catch (Exception e) {
            }
        }
    }

    public final void playFallSound() {
        if (soundEnabled) {
            try {
                if (fallPlayer == null) {
                    fallStream = getClass().getResourceAsStream("/res/Fall-02.wav");
                    fallPlayer = Manager.createPlayer(fallStream, "audio/x-wav");
                    fallPlayer.prefetch();
                }
                if (fallPlayer.getState() != Player.STARTED) {
                    fallPlayer.start();
                    System.out.println("Fall");
                }
            } catch (Exception e) {
            }
        }
    }

    public final void stopSound() {
        try {
            ((Player)null).stop();
        } catch (Exception e) {
        }
    }

    /**
     * Vibrates for 300 ms through the display of the stored application object, and only while
     * vibration is enabled.
     */
    public final void vibrate() {
        if (vibrationEnabled) {
            Display.getDisplay(midlet).vibrate(300);
        }
    }

    /**
     * Called when the canvas is hidden. Only during game play with GameCanvas2.screenState 1 does
     * it stop sound, mark a saved game on the menu and switch to the menu.
     */
    protected final void hideNotify() {
        if (state == STATE_GAME_PLAY && GameCanvas2.screenState == 1) {
            stopSound();
            menuScene.hasSave = true;
            setState(STATE_MENU);
        }
    }

    public final void showNotify() {
    }

    public final void run() {
        Thread currentThread = Thread.currentThread();
        
        // Each tick bumps frameCounter, steps the current screen and then requests a repaint.
        while (gameThread == currentThread) {
            frameStartTime = System.currentTimeMillis();
            
            try {
                frameCounter++;
                
                switch (state) {
                    case STATE_SPLASH_LOGO:
                        // frameCounter exceeds 20 on the 21st tick, so each splash lasts at least
                        // 21 x 50 = 1050 ms.
                        if (frameCounter > 20) {
                            setState(STATE_LOADING);
                        }
                        break;
                        
                    case STATE_SPLASH_GAME:
                        if (frameCounter > 20) {
                            setState(STATE_MENU);
                        }
                        break;

                    case STATE_LOADING:
                        if (frameCounter > 20) {
                            setState(STATE_SPLASH_GAME);
                        }
                        break;
                        
                    case STATE_MENU:
                        // The menu and game play have no timeout; their tick goes to the scene
                        // object.
                        menuScene.processKey();
                        break;
                        
                    case STATE_GAME_PLAY:
                        gameScene.update();
                        break;
                }
                
                repaint();
                // Slow ticks are not made up: a tick that runs longer than 50 ms is followed at
                // once by the next one.
                frameElapsed = System.currentTimeMillis() - frameStartTime;
                
                // Cap the loop at one frame per 50 ms
                if (frameElapsed < 50L) {
                    Thread.sleep(50L - frameElapsed);
                }
            } catch (Exception e) {
                // An exception ends only the current tick. It is printed, that tick's sleep is
                // skipped and the loop carries on.
                e.printStackTrace();
            }
        }
    }

    /**
     * Draws nothing until the thread exists, and the loading state has no case here. The logo is
     * centred at (320, 180) over a white fill.
     */
    public final void paint(Graphics g) {
        if (gameThread != null) {
            switch (state) {
                case STATE_SPLASH_LOGO:
                    g.setColor(0xFFFFFF);
                    g.fillRect(0, 0, screenWidth, screenHeight);
                    g.drawImage(logoImage, screenWidth >> 1, screenHeight >> 1, 
                               Graphics.VCENTER | Graphics.HCENTER);
                    break;
                    
                case STATE_SPLASH_GAME:
                    g.drawImage(splashImage, 0, 0, Graphics.LEFT | Graphics.TOP);
                    break;
                    
                case STATE_MENU:
                    g.drawImage(menuImage, 0, 0, Graphics.LEFT | Graphics.TOP);
                    menuScene.paint(g);
                    break;
                    
                case STATE_GAME_PLAY:
                    gameScene.paint(g);
                    break;
            }
        }
    }

    /**
     * Key and pointer input reaches a scene only in the menu or game play; the splash and loading
     * screens ignore it, so they cannot be skipped.
     */
    protected final void keyPressed(int keyCode) {
        switch (state) {
            case STATE_MENU:
                menuScene.keyPressed(keyCode);
                break;
                
            case STATE_GAME_PLAY:
                gameScene.keyPressed(keyCode);
                break;
        }
    }

    protected final void keyReleased(int keyCode) {
        switch (state) {
            case STATE_MENU:
                menuScene.keyReleased(keyCode);
                break;
                
            case STATE_GAME_PLAY:
                gameScene.keyReleased(keyCode);
                break;
        }
    }

    protected final void keyRepeated(int keyCode) {
        switch (state) {
            case STATE_MENU:
                menuScene.keyRepeated(keyCode);
                break;
                
            case STATE_GAME_PLAY:
                gameScene.keyRepeated(keyCode);
                break;
        }
    }

    public final void pointerPressed(int x, int y) {
        switch (state) {
            case STATE_MENU:
                menuScene.pointerPressed(x, y);
                break;
                
            case STATE_GAME_PLAY:
                gameScene.pointerPressed(x, y);
                break;
        }
    }

    public final void pointerReleased(int x, int y) {
        switch (state) {
            case STATE_MENU:
                menuScene.pointerReleased(x, y);
                break;
                
            case STATE_GAME_PLAY:
                gameScene.pointerReleased(x, y);
                break;
        }
    }

    public final void pointerDragged(int x, int y) {
        switch (state) {
            case STATE_MENU:
                menuScene.pointerDragged(x, y);
                break;
                
            case STATE_GAME_PLAY:
                gameScene.pointerDragged(x, y);
                break;
        }
    }

    /**
     * Overwrites record 1 with the same two-byte layout the constructor reads, so that record must
     * already exist; failures are silently dropped.
     */
    public final void saveSettings() {
        try {
            RecordStore recordStore = RecordStore.openRecordStore("SETTING", true);
            byte[] settings = {
                (byte)(soundEnabled ? 1 : 0),
                (byte)(vibrationEnabled ? 1 : 0)
            };
            recordStore.setRecord(1, settings, 0, settings.length);
            recordStore.closeRecordStore();
        } catch (Exception e) {
        }
    }
}
