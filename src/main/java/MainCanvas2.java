/*
 * Runs the title menu canvas and its options, help and about pages, switching among them through
 * the screen field (6 main menu, 2 options, 3 help, 4 about). keyPressed acts at once only on the
 * back keys; any other key is recorded in pendingKey, and processPendingKey later acts on it.
 * Pointer presses only move the highlight, while releases act. Both input paths end in
 * changeScreen, which resumes the game, starts a new one, exits or shows a page. initMenu must
 * build the buttons before paint runs, and releaseResources drops them again.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MainCanvas2 extends Canvas {
    private MainCanvas midlet;
    /**
     * Highlighted main-menu row, counted from the top of the visible list. With a continue button,
     * rows 0..5 equal changeScreen's codes; without one, each row is one below its code. Static,
     * so the value is shared by every instance.
     */
    private static byte selectedButton = 0;
    /**
     * Highlighted options row: 0 for sound, 1 for vibration.
     */
    private static byte selectedSub = 0;
    /**
     * Without a continue button, key selection is shifted up by one into changeScreen's numbering
     * here.
     */
    private static byte pendingButton = 0;
    private Image[] menuImages = new Image[2];
    /**
     * When true, a sixth button, continue, heads the menu, which changes the row count, the
     * wrapping and the layout.
     */
    public boolean hasContinue = false;
    /**
     * Local copies of the midlet's sound and vibration flags. They are refreshed on every
     * changeScreen and on each toggle, and decide which button of each pair is drawn.
     */
    private boolean soundEnabled;
    private boolean vibrateEnabled;
    private Button continueButton;
    Button newButton;
    private Button optionButton;
    private Button helpButton;
    private Button aboutButton;
    private Button exitButton;
    private Button soundOnButton;
    private Button soundOffButton;
    private Button vibrateOnButton;
    private Button vibrateOffButton;
    /**
     * Page shown: 6 is the main menu, 2 options, 3 help and 4 about. paint and the pointer
     * handlers switch on it.
     */
    private int screen = 6;
    private String helpText;
    /**
     * Key code queued by keyPressed for processPendingKey, or 0 when nothing is waiting.
     */
    private int pendingKey = 0;
    /**
     * Kept within 0..10 by the keys and by dragging on the help page, and reset to 0 on each page
     * change.
     */
    private int sensitivity;
    private Image helpImage;
    private Image aboutTextImage;
    private Image optionImage;
    private Image aboutImage;
    /**
     * Y of the last press on the help or about page, the point each drag event is compared
     * against.
     */
    private int dragStartY;

    static {
        byte[][] charWidths = new byte[][]{{3, 6, 12, 10, 15, 12, 3, 6, 6, 6, 11, 3, 6, 3, 7, 9, 6, 9, 9, 10, 9, 9, 9, 9, 9, 3, 3, 9, 10,
                10, 9, 18, 12, 11, 12, 12, 11, 10, 13, 12, 3, 8, 12, 9, 14, 12, 13, 11, 13, 13, 11, 11, 12, 12, 18, 12,
                13, 11, 5, 7, 5, 8, 11, 4, 9, 9, 8, 9, 9, 7, 9, 9, 3, 5, 9, 3, 13, 9, 9, 9, 9, 6, 8, 5, 9, 10, 14, 9,
                10, 9, 7, 3, 7, 11, 0, 0},
                {3, 6, 12, 10, 15, 12, 3, 6, 6, 6, 11, 3, 6, 3, 7, 9, 6, 9, 9, 10, 9, 9, 9, 9, 9, 3, 3, 9, 10, 10, 9,
                18, 12, 11, 12, 12, 11, 10, 13, 12, 3, 8, 12, 9, 14, 12, 13, 11, 13, 13, 11, 11, 12, 12, 18, 12, 13, 11,
                5, 7, 5, 8, 11, 4, 9, 9, 8, 9, 9, 7, 9, 9, 3, 5, 9, 3, 13, 9, 9, 9, 9, 6, 8, 5, 9, 10, 14, 9, 10, 9, 7,
                3, 7, 11, 0, 0}};
    }

    public MainCanvas2(MainCanvas midlet) {
        byte[] KEY_MENU = new byte[]{18, 20, 18, 20};
        this.midlet = midlet;
    }

    /**
     * Drops every button and menu image, including the shared MainCanvas.menuImage. paint calls
     * methods on these buttons, so initMenu must run again before the menu is drawn.
     */
    public final void releaseResources() {
        try {
            this.continueButton = null;
            this.newButton = null;
            this.optionButton = null;
            this.helpButton = null;
            this.aboutButton = null;
            this.exitButton = null;
            this.soundOnButton = null;
            this.soundOffButton = null;
            this.vibrateOnButton = null;
            this.vibrateOffButton = null;
            this.menuImages[0] = null;
            this.menuImages[1] = null;
            this.aboutTextImage = null;
            this.optionImage = null;
            this.helpImage = null;
            MainCanvas.menuImage = null;
            this.aboutImage = null;
            System.out.println("clear menu");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Consumes the code keyPressed queued and clears it on every path. 50 moves the selection up,
     * 56 moves it down, 53 activates and -7 leaves a sub-page; 52, 54 and -6 have no case and are
     * discarded.
     */
    public final void processPendingKey() {
        MainCanvas2 mc = this;
        switch(mc.pendingKey) {
            case -7:
                if (mc.screen == 2 || mc.screen == 3 || mc.screen == 4) {
                    mc.changeScreen((byte)6);
                    break;
                }

                if (mc.screen == 6) {
                }
                break;
            case 50:
                if (mc.screen == 6 && mc.hasContinue) {
                    // Adding the row count minus one wraps upward: from row 0 with six rows, (0 +
                    // 5) % 6 gives 5, the exit row. The five-row menu uses 4 the same way.
                    selectedButton = (byte)((selectedButton + 5) % 6);
                    mc.pendingKey = 0;
                } else if (mc.screen == 6) {
                    selectedButton = (byte)((selectedButton + 4) % 5);
                }

                // On the options page, '2' and '8' pick the sound or vibration row directly rather
                // than wrapping.
                if (mc.screen == 2) {
                    selectedSub = 0;
                }

                // On the help page, the up and down keys step sensitivity within 0..10.
                if (mc.screen == 3 && mc.sensitivity > 0) {
                    --mc.sensitivity;
                }
                break;
            case 53:
                if (mc.screen == 6) {
                    // Without continue, row 0 (new game) becomes code 1. With continue the row
                    // already is the code, and 2..4 open the options, help and about pages.
                    if (!mc.hasContinue) {
                        pendingButton = (byte)(selectedButton + 1);
                        mc.changeScreen(pendingButton);
                    } else {
                        mc.changeScreen(selectedButton);
                    }
                } else if (mc.screen == 2) {
                    // On the options page, '5' flips the highlighted setting, writing the midlet's
                    // flag first and mirroring it locally.
                    if (selectedSub == 0) {
                        mc.midlet.soundOn = !mc.midlet.soundOn;
                        mc.soundEnabled = mc.midlet.soundOn;
                    }

                    if (selectedSub == 1) {
                        mc.midlet.vibrateOn = !mc.midlet.vibrateOn;
                        mc.vibrateEnabled = mc.midlet.vibrateOn;
                    }
                }
                break;
            case 56:
                if (mc.screen == 6 && mc.hasContinue) {
                    selectedButton = (byte)((selectedButton + 1) % 6);
                } else if (mc.screen == 6) {
                    selectedButton = (byte)((selectedButton + 1) % 5);
                }

                if (mc.screen == 2) {
                    selectedSub = 1;
                }

                if (mc.screen == 3 && mc.sensitivity < 10) {
                    ++mc.sensitivity;
                }

                mc.pendingKey = 0;
        }

        mc.pendingKey = 0;
    }

    /**
     * Draws only the current page, and images use anchor 20, top-left in MIDP Graphics. Every page
     * except the main menu also draws the midlet's shared control, the one pointerReleased checks
     * to return to the menu.
     */
    public final void paint(Graphics g) {
        switch(this.screen) {
            case 2:
                g.drawImage(this.optionImage, 73, 20, 20);
                // Each on/off pair shares one origin, and only the button matching the current
                // setting is drawn, so the pair shows as a single toggle.
                this.soundOnButton.setOrigin(61, 124);
                this.soundOffButton.setOrigin(61, 124);
                this.vibrateOnButton.setOrigin(43, 178);
                this.vibrateOffButton.setOrigin(43, 178);
                if (this.soundEnabled) {
                    this.soundOnButton.paint(g);
                } else {
                    this.soundOffButton.paint(g);
                }

                if (this.vibrateEnabled) {
                    this.vibrateOnButton.paint(g);
                } else {
                    this.vibrateOffButton.paint(g);
                }

                // A button in state 0 is drawn a second time with state 1 and then put back, so
                // the highlight lasts only this frame. A button already in another state is left
                // alone.
                switch(selectedSub) {
                    case 0:
                        if (this.soundEnabled) {
                            if (this.soundOnButton.state == 0) {
                                this.soundOnButton.state = 1;
                                this.soundOnButton.paint(g);
                                this.soundOnButton.state = 0;
                            }
                        } else if (this.soundOffButton.state == 0) {
                            this.soundOffButton.state = 1;
                            this.soundOffButton.paint(g);
                            this.soundOffButton.state = 0;
                        }
                        break;
                    case 1:
                        if (this.vibrateEnabled) {
                            if (this.vibrateOnButton.state == 0) {
                                this.vibrateOnButton.state = 1;
                                this.vibrateOnButton.paint(g);
                                this.vibrateOnButton.state = 0;
                            }
                        } else if (this.vibrateOffButton.state == 0) {
                            this.vibrateOffButton.state = 1;
                            this.vibrateOffButton.paint(g);
                            this.vibrateOffButton.state = 0;
                        }
                        break;
                    default:
                        if (this.soundEnabled) {
                            this.soundOnButton.state = 0;
                        } else {
                            this.soundOffButton.state = 0;
                        }

                        if (this.vibrateEnabled) {
                            this.vibrateOnButton.state = 0;
                        } else {
                            this.vibrateOffButton.state = 0;
                        }
                }

                this.midlet.screen.paint(g);
                break;
            case 3:
                g.drawImage(this.helpImage, 84, 21, 20);
                g.setFont(TextRenderer.smallFont);
                g.setColor(0, 0, 0);
                // helpText is never null here, because screen only becomes 3 through changeScreen,
                // which builds the text.
                TextRenderer.drawWrapped(this.helpText, g, 18, 76, 205);
                this.midlet.screen.paint(g);
                break;
            case 4:
                g.drawImage(this.aboutImage, 74, 21, 20);
                g.drawImage(this.aboutTextImage, 16, 64, 20);
                this.midlet.screen.paint(g);
                break;
            case 6:
                // The layout is recomputed every frame and replaces the origins initMenu set. With
                // continue, six rows start at y 84 and step 40 (84, 124 ... 284); without it, five
                // rows start at 100 and step 45 (100, 145 ... 280).
                if (this.hasContinue) {
                    this.continueButton.setOrigin(60, 84);
                    this.newButton.setOrigin(50, this.continueButton.originY + 40);
                    this.optionButton.setOrigin(70, this.newButton.originY + 40);
                    this.helpButton.setOrigin(90, this.optionButton.originY + 40);
                    this.aboutButton.setOrigin(80, this.helpButton.originY + 40);
                    this.exitButton.setOrigin(92, this.aboutButton.originY + 40);
                    this.continueButton.paint(g);
                } else {
                    this.newButton.setOrigin(50, 100);
                    this.optionButton.setOrigin(70, this.newButton.originY + 45);
                    this.helpButton.setOrigin(90, this.optionButton.originY + 45);
                    this.aboutButton.setOrigin(80, this.helpButton.originY + 45);
                    this.exitButton.setOrigin(92, this.aboutButton.originY + 45);
                }

                g.drawImage(MainCanvas.menuNameImage, 0, 2, 20);
                this.newButton.paint(g);
                this.optionButton.paint(g);
                this.helpButton.paint(g);
                this.aboutButton.paint(g);
                this.exitButton.paint(g);
                // The same selection index names different buttons in the two layouts, so each
                // layout has its own switch using the state 1 repaint.
                if (this.hasContinue) {
                    switch(selectedButton) {
                        case 0:
                            if (this.continueButton.state == 0) {
                                this.continueButton.state = 1;
                                this.continueButton.paint(g);
                                this.continueButton.state = 0;
                            }
                            break;
                        case 1:
                            if (this.newButton.state == 0) {
                                this.newButton.state = 1;
                                this.newButton.paint(g);
                                this.newButton.state = 0;
                            }
                            break;
                        case 2:
                            if (this.optionButton.state == 0) {
                                this.optionButton.state = 1;
                                this.optionButton.paint(g);
                                this.optionButton.state = 0;
                            }
                            break;
                        case 3:
                            if (this.helpButton.state == 0) {
                                this.helpButton.state = 1;
                                this.helpButton.paint(g);
                                this.helpButton.state = 0;
                            }
                            break;
                        case 4:
                            if (this.aboutButton.state == 0) {
                                this.aboutButton.state = 1;
                                this.aboutButton.paint(g);
                                this.aboutButton.state = 0;
                            }
                            break;
                        case 5:
                            if (this.exitButton.state == 0) {
                                this.exitButton.state = 1;
                                this.exitButton.paint(g);
                                this.exitButton.state = 0;
                            }
                    }
                } else {
                    switch(selectedButton) {
                        case 0:
                            if (this.newButton.state == 0) {
                                this.newButton.state = 1;
                                this.newButton.paint(g);
                                this.newButton.state = 0;
                            }
                            break;
                        case 1:
                            if (this.optionButton.state == 0) {
                                this.optionButton.state = 1;
                                this.optionButton.paint(g);
                                this.optionButton.state = 0;
                            }
                            break;
                        case 2:
                            if (this.helpButton.state == 0) {
                                this.helpButton.state = 1;
                                this.helpButton.paint(g);
                                this.helpButton.state = 0;
                            }
                            break;
                        case 3:
                            if (this.aboutButton.state == 0) {
                                this.aboutButton.state = 1;
                                this.aboutButton.paint(g);
                                this.aboutButton.state = 0;
                            }
                            break;
                        case 4:
                            if (this.exitButton.state == 0) {
                                this.exitButton.state = 1;
                                this.exitButton.paint(g);
                                this.exitButton.state = 0;
                            }
                    }
                }
        }

    }

    /**
     * Everything is created only while newButton is null, which holds before the first call and
     * after releaseResources. A failed load prints the stack trace and leaves the remaining fields
     * unset. Every call re-anchors the shared control at 190, 300 and selects the top row.
     */
    public final void initMenu() {
        if (this.newButton == null) {
            MainCanvas2 mc = this;

            try {
                if (mc.optionButton == null) {
                    mc.continueButton = new Button(0, 0, "/res/continue0.png", "/res/continue1.png");
                    mc.newButton = new Button(0, 0, "/res/new0.png", "/res/new1.png");
                    mc.optionButton = new Button(0, 0, "/res/option0.png", "/res/option1.png");
                    mc.helpButton = new Button(0, 0, "/res/help0.png", "/res/help1.png");
                    mc.aboutButton = new Button(0, 0, "/res/about0.png", "/res/about1.png");
                    mc.exitButton = new Button(200, 290, "/res/exit0.png", "/res/exit1.png");
                }

                // paint overwrites these origins on the first main-menu frame.
                if (mc.hasContinue) {
                    mc.continueButton.setOrigin(350, 34);
                    mc.newButton.setOrigin(328, mc.continueButton.originY + 70);
                    mc.optionButton.setOrigin(367, mc.newButton.originY + 70);
                    mc.helpButton.setOrigin(410, mc.optionButton.originY + 70);
                    mc.aboutButton.setOrigin(388, mc.helpButton.originY + 70);
                    mc.exitButton.setOrigin(419, mc.aboutButton.originY + 70);
                } else {
                    mc.newButton.setOrigin(328, 57);
                    mc.optionButton.setOrigin(367, mc.newButton.originY + 85);
                    mc.helpButton.setOrigin(410, mc.optionButton.originY + 85);
                    mc.aboutButton.setOrigin(388, mc.helpButton.originY + 85);
                    mc.exitButton.setOrigin(419, mc.aboutButton.originY + 85);
                }

                if (mc.soundOnButton == null) {
                    mc.soundOnButton = new Button(MainCanvas.drawWidth >> 1, MainCanvas.drawHeight >> 1, "/res/soundon0.png", "/res/soundon1.png");
                    mc.soundOffButton = new Button(MainCanvas.drawWidth >> 1, MainCanvas.drawHeight >> 1, "/res/soundoff0.png", "/res/soundoff1.png");
                    mc.vibrateOnButton = new Button(MainCanvas.drawWidth >> 1, 160, "/res/vibrateon0.png", "/res/vibrateon1.png");
                    mc.vibrateOffButton = new Button(MainCanvas.drawWidth >> 1, 160, "/res/vibrateoff0.png", "/res/vibrateoff1.png");
                }

                mc.helpImage = Image.createImage("/res/help0.png");
                Image arweImage = Image.createImage("/res/arwe.png");
                mc.aboutTextImage = Image.createImage("/res/about text.png");
                mc.optionImage = Image.createImage("/res/option0.png");
                mc.aboutImage = Image.createImage("/res/about0.png");
                mc.midlet.screen.setOrigin(190, 300);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        this.midlet.screen.setOrigin(190, 300);
        selectedButton = 0;
    }

    /**
     * Takes a code in its own numbering: 0 resumes the game, 1 frees the menu and asks the midlet
     * for screen 7, and 5 exits. Any other value becomes the page shown, with the selection and
     * sensitivity reset. The steps after the branches run every time, so the help text is built on
     * the first entry to screen 3 and the local flags are resynced with the midlet.
     */
    private void changeScreen(byte buttonIndex) {
        if (buttonIndex == 0) {
            // shift the game's timer by the time spent in the menu before resuming
            GameCanvas2 game = this.midlet.gameCanvas;
            long now = System.currentTimeMillis();
            // Example: a timer of 60000 with lastTime 4000 ms ago becomes 56000.
            game.timer = (int)(game.timer - (now - game.lastTime));
            this.midlet.startGame();
        } else if (buttonIndex == 1) {
            // The menu is freed before leaving, so returning to it needs initMenu again.
            this.releaseResources();
            this.midlet.setScreen(7);
        } else if (buttonIndex == 5) {
            MainCanvas.midlet.exitApp();
        } else {
            this.screen = buttonIndex;
            selectedButton = 0;
            this.sensitivity = 0;
        }

        if (this.screen == 3 && this.helpText == null) {
            this.helpText = "To balance right tap right of the rope or use key '6'.\n\n";
            this.helpText = this.helpText + "To balance left tap left of the rope or use key '4'.\n\n";
            this.helpText = this.helpText + "To score more jump over the red ribbons as they appear, by swiping across the screen or use key '5'.\n";
        }

        this.soundEnabled = this.midlet.soundOn;
        this.vibrateEnabled = this.midlet.vibrateOn;
    }

    protected final void keyRepeated(int key) {
    }

    protected final void keyReleased(int key) {
    }

    /**
     * Codes 7 and -7 leave a sub-page at once; every other key is only queued. 50, 52, 53, 54 and
     * 56 are the key codes of '2', '4', '5', '6' and '8'. '#' (35) queues the back action, and '*'
     * (42) is ignored.
     */
    protected final void keyPressed(int key) {
        if (Math.abs(key) == 6) {
            this.pendingKey = -6;
        } else if (Math.abs(key) == 7) {
            if (this.screen == 2 || this.screen == 3 || this.screen == 4) {
                this.changeScreen((byte)6);
                return;
            }

            if (this.screen == 6) {
            }
        } else {
            if (key == 50) {
                this.pendingKey = 50;
                return;
            }

            if (key == 52) {
                this.pendingKey = 52;
                return;
            }

            if (key == 53) {
                this.pendingKey = 53;
                return;
            }

            if (key == 54) {
                this.pendingKey = 54;
                return;
            }

            if (key == 56) {
                this.pendingKey = 56;
                return;
            }

            if (key == 42) {
                return;
            }

            if (key == 35) {
                this.pendingKey = -7;
                return;
            }

            // Other keys go through MIDP game actions. UP (1) and DOWN (6) map to the '2' and '8'
            // codes, and LEFT (2) and RIGHT (5) to '4' and '6'. FIRE (8) leaves the switch and
            // falls through to '5', select.
            switch(this.getGameAction(key)) {
                case 1:
                    this.pendingKey = 50;
                    return;
                case 2:
                    this.pendingKey = 52;
                    return;
                case 3:
                case 4:
                case 7:
                default:
                    return;
                case 5:
                    this.pendingKey = 54;
                    return;
                case 6:
                    this.pendingKey = 56;
                    return;
                case 8:
            }

            this.pendingKey = 53;
        }

    }

    /**
     * Presses only move the highlight, and the action waits for pointerReleased. On the options
     * page the shared control is tried first, then the visible sound and vibration buttons.
     */
    protected final void pointerPressed(int x, int y) {
        switch(this.screen) {
            case 2:
                if (!this.midlet.screen.handlePress(x, y)) {
                    if (this.soundEnabled) {
                        if (this.soundOnButton.handlePress(x, y)) {
                            selectedSub = 0;
                        }
                    } else if (this.soundOffButton.handlePress(x, y)) {
                        selectedSub = 0;
                    }

                    if (this.vibrateEnabled) {
                        if (this.vibrateOnButton.handlePress(x, y)) {
                            selectedSub = 1;
                            return;
                        }
                        break;
                    }

                    if (this.vibrateOffButton.handlePress(x, y)) {
                        selectedSub = 1;
                        return;
                    }
                }
                break;
            case 4:
                this.midlet.screen.handlePress(x, y);
                // falls through to the help screen handling
            case 3:
                this.midlet.screen.handlePress(x, y);
                // Remembered so pointerDragged can tell an upward drag from a downward one.
                this.dragStartY = y;
                break;
            case 6:
                // The first button that accepts the press wins. A press none of the others accepts
                // goes to the exit button and still moves the highlight to the exit row.
                if (this.hasContinue) {
                    if (this.continueButton.handlePress(x, y)) {
                        selectedButton = 0;
                    } else if (this.newButton.handlePress(x, y)) {
                        selectedButton = 1;
                    } else if (this.optionButton.handlePress(x, y)) {
                        selectedButton = 2;
                    } else if (this.helpButton.handlePress(x, y)) {
                        selectedButton = 3;
                    } else if (this.aboutButton.handlePress(x, y)) {
                        selectedButton = 4;
                    } else {
                        this.exitButton.handlePress(x, y);
                        selectedButton = 5;
                    }
                } else {
                    if (this.newButton.handlePress(x, y)) {
                        selectedButton = 0;
                    } else if (this.optionButton.handlePress(x, y)) {
                        selectedButton = 1;
                    } else if (this.helpButton.handlePress(x, y)) {
                        selectedButton = 2;
                    } else if (this.aboutButton.handlePress(x, y)) {
                        selectedButton = 3;
                    } else {
                        this.exitButton.handlePress(x, y);
                        selectedButton = 4;
                    }
                }
        }

    }

    /**
     * A release on the shared control returns any sub-page to the main menu; otherwise the page's
     * own buttons act.
     */
    protected final void pointerReleased(int x, int y) {
        if (this.midlet.screen.handleRelease(x, y) && this.screen != 6) {
            this.changeScreen((byte)6);
        } else {
            switch(this.screen) {
                case 2:
                    if (this.soundEnabled) {
                        if (this.soundOnButton.handleRelease(x, y)) {
                            this.midlet.soundOn = !this.midlet.soundOn;
                            this.soundEnabled = this.midlet.soundOn;
                        }
                    } else if (this.soundOffButton.handleRelease(x, y)) {
                        this.midlet.soundOn = !this.midlet.soundOn;
                        this.soundEnabled = this.midlet.soundOn;
                    }

                    if (this.vibrateEnabled) {
                        if (this.vibrateOnButton.handleRelease(x, y)) {
                            this.midlet.vibrateOn = !this.midlet.vibrateOn;
                            this.vibrateEnabled = this.midlet.vibrateOn;
                            return;
                        }
                        break;
                    }

                    if (this.vibrateOffButton.handleRelease(x, y)) {
                        this.midlet.vibrateOn = !this.midlet.vibrateOn;
                        this.vibrateEnabled = this.midlet.vibrateOn;
                        return;
                    }
                    break;
                // Exit is tested first and quits at once. The others are tried in turn and call
                // changeScreen with 0 continue, 1 new, 2 options, 3 help and 4 about. These are
                // changeScreen's own codes, so taps act correctly with or without a continue
                // button.
                case 6: {
                    boolean tapped = false;
                    tapped |= this.exitButton.handleRelease(x, y);
                    if (tapped) {
                        MainCanvas.midlet.exitApp();
                    } else {
                        if (this.hasContinue) {
                            tapped |= this.continueButton.handleRelease(x, y);
                        }

                        if (tapped) {
                            selectedButton = 0;
                            this.changeScreen(selectedButton);
                        }

                        if (!tapped) {
                            tapped |= this.newButton.handleRelease(x, y);
                            if (tapped) {
                                selectedButton = 1;
                                this.changeScreen(selectedButton);
                                return;
                            }

                            tapped |= this.optionButton.handleRelease(x, y);
                            if (tapped) {
                                selectedButton = 2;
                                this.changeScreen(selectedButton);
                                return;
                            }

                            tapped |= this.helpButton.handleRelease(x, y);
                            if (tapped) {
                                selectedButton = 3;
                                this.changeScreen(selectedButton);
                                return;
                            }

                            tapped |= this.aboutButton.handleRelease(x, y);
                            if (tapped) {
                                selectedButton = 4;
                                this.changeScreen(selectedButton);
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * On the help page, each drag event steps sensitivity by one in the drag's direction. The
     * comparison is with the press point, which does not move during the drag. Example: a press at
     * y 100 then events at 90 and 85 raise it by 2, and an event at exactly 100 changes nothing.
     */
    protected final void pointerDragged(int x, int y) {
        if (this.screen == 3) {
            if (y > this.dragStartY && this.sensitivity > 0) {
                --this.sensitivity;
            }

            if (y < this.dragStartY && this.sensitivity < 10) {
                ++this.sensitivity;
            }
        }

    }
}
