/*
 * Runs a rope-balancing game on a MIDP canvas: each call to update() advances the current screen,
 * and paint() draws the same state, with screen 3 waiting for a start input, 1 being play and 2
 * the final-score screen. Key callbacks only store a code in keyAction, which screenNavigation()
 * consumes at the start of the next update; pointer callbacks change state directly. During play
 * the index p, from 1 to 20, picks the player's lean; drift, wind, input and caught birds move it,
 * and staying at either end starts a fall, the tenth of which ends the game. loadImages() or
 * start(true) must run before painting; ribbon and wind frames are also loaded and released inside
 * update().
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class GameCanvas extends Canvas {

    /**
     * Static, yet the constructor assigns it, so the static helpers goMenu, goPlay, goIdle and
     * goStop always reach the app of the most recently built canvas.
     */
    private static GameApp app;
    /**
     * screen is 1 for play, 2 for the end screen and 3 for the waiting screen; pDir 0 makes drift
     * raise p, 1 makes it lower p, and 2, set while a bird drags the player, matches neither drift
     * branch, so automatic drift stops until 0 or 1 is assigned again.
     */
    public static int screen, pDir;

    /// ////////////////////////////////Main Variable///////////////////////////////////////////
    private int scrW, scrH, fc, tickCount, timeTaken;
    /**
     * Filled for indexes 1 to 20 by reset() and copied into a caught bird's timer, chosen by the
     * current p.
     */
    private int[] xScore = new int[40];
    private int[] yScore = new int[40];
    /**
     * On the end screen 0 highlights play again and 1 the menu; the up and down actions toggle it
     * with (option + 1) % 2.
     */
    private static byte option = 0;
    private Button gameMenu, menu, playAgain;
    /// //////////////////////////////////Image//////////////////////////////////////////
    Image background;
    private Image scoreLayout;
    private Image dot;
    private Image score1;
    private Image lifeNumber;
    /**
     * Only slots 1 and 2 are filled, each a sprite built from the fallImages entry with the same
     * index.
     */
    private Sprite[] fall = new Sprite[4];
    /**
     * Sprites 1 to 10 are used for both painting and pixel collision; a lean p above 10 reuses
     * sprite 21 - p mirrored, so p 20 maps to sprite 1.
     */
    private Sprite[] pUpright = new Sprite[41];
    /// ////////////////////////////////Main Variable//////////////////////////////////////
    private int ropePosition, p, pRun3, rR, fallFrameRua, fallPosX, aPMultiplier, wFr;
    /**
     * lifeCounter starts at 10; gameTimeMainut and gameTimeSecond are derived from t; scoreTime
     * collects bonus points, 50 per ribbon catch; wType is 0 or 1 and picks the wind's side.
     */
    private int lifeCounter, gameTimeMainut, gameTimeSecond, ribanFrame, scoreTime, wType, randomNum;
    /**
     * update() and paint() test manStrich, manRun and carry in that order and act on the first one
     * that is set; ground stays true until tick 15 or the first lean, and while it is true the
     * player is drawn in a fixed upright pose.
     */
    private boolean ground, manStrich, manRun, carry, win;
    /**
     * ribanStart is true while the ribbon animation plays; wS is true while a wind gust crosses
     * the screen.
     */
    private boolean ribanStart, wS;
    // set while a touch on the game screen moves upwards
    private boolean swipedUp;
    /**
     * windX starts at 0 or 320 depending on wType and moves 215 per pass; windY stays at 100 after
     * reset.
     */
    private int windX, windY;
    /**
     * t is the milliseconds of play accumulated so far, and ts is the wall-clock time of the last
     * play update; ts must be refreshed whenever play begins, or the first update would add the
     * whole pause to t.
     */
    int t;
    long ts;
    private Random rand;
    private Image timeShield;

    /**
     * Only slots 1 to 6 are created and scanned.
     */
    private Bird[] bird = new Bird[16];

    // y position where the current touch started
    private int touchY;
    /// //////////////////////////////////Image//////////////////////////////////////////
    private Image touchToStart;
    private Image crossIsm;
    private Image ism;
    private Image face;
    /**
     * Leg frame used while ground is true, cycling 1 to 8.
     */
    private int sc;
    /**
     * Frame arrays are indexed from 1, so slot 0 of each stays null; the loops in loadImages fill
     * 1 to 8 legs, 1 to 20 bodies, 1 to 2 fall frames, 1 to 9 ribbon frames, 1 to 10 and 1 to 6
     * rope frames and 1 to 8 wind frames.
     */
    private Image[] runWithCrossHunger = new Image[10];
    private Image[] PUpright = new Image[40];
    private Image[] fallImages = new Image[3];
    private Image[] ribbonImages = new Image[11];
    private Image[] ropeImg = new Image[12];
    private Image[] ropeImg2 = new Image[14];
    private Image[] wind = new Image[16];

    /// //////////////////////////// Bird//////////////////////////////////////////////////
    private Image[] whiteWithStiking0 = new Image[5];
    private Image[] whiteWithStiking1 = new Image[9];
    private Image[] whiteWithoutStiking0 = new Image[5];
    private Image[] whiteWithoutStiking1 = new Image[4];
    /**
     * Index of the last active bird passed during the spawn scan; 0 means no active bird has been
     * seen since the last spawn reset it.
     */
    private int jBird;
    /**
     * wS1 is set on every wind tick and switches the rope to the ropeImg2 animation, whose frame
     * wFr1 runs 1 to 6; it clears once wFr1 passes 6.
     */
    private boolean wS1;
    private int wFr1;

    /**
     * Armed when a jump starts and spent by the first ribbon bonus during that jump, so one jump
     * scores at most 50.
     */
    private boolean collect;
    private Image blackNum;
    private Image whiteNumFinal;

    /**
     * Starts on the waiting screen with no images loaded; paint() needs loadImages() or
     * start(true) to have run, since drawImage on a null image throws.
     */
    public GameCanvas(GameApp app) {
        this.app = app;
        new Random();
        rand = new Random();
        screen = 3;
        scrW = GameApp.screenWidth;
        scrH = GameApp.screenHeight;

        option = 0;
    }

    /**
     * The whole block runs only while background is null, so repeated calls do nothing until
     * unloadImages() clears it.
     */
    public final void loadImages() {
        try {
            if (background == null) {
                System.out.println("loading Game image");

                blackNum = Image.createImage("/res/number.png");
                whiteNumFinal = Image.createImage("/res/end score numbers.png");
                background = Image.createImage("/res/bg0.png");
                timeShield = Image.createImage("/res/timeShield.png");
                scoreLayout = Image.createImage("/res/scoreGame.png");
                Image.createImage("/res/Score1.png");
                crossIsm = Image.createImage("/res/cross.png");
                ism = Image.createImage("/res/time.png");
                face = Image.createImage("/res/manHead.png");
                touchToStart = Image.createImage("/res/touchtoStart.png");
                Image.createImage("/res/touchtocon.png");
                dot = Image.createImage("/res/dott.png");
                score1 = Image.createImage("/res/Score1.png");
                gameMenu = new Button(260, 220, "/res/gameMenu0.png", "/res/gameMenu1.png");
                menu = new Button(194, 174, "/res/menu0.png", "/res/menu1.png");
                playAgain = new Button(156, 133, "/res/playAgain0.png", "/res/playAgain1.png");
                lifeNumber = Image.createImage("/res/Lifenumber.png");

                for (int i = 1; i <= 10; i++) {
                    ropeImg[i] = Image.createImage("/res/rope/rope" + i + ".png");

                    if (i <= 8) {
                        runWithCrossHunger[i] = Image.createImage("/res/leg/LegMove" + i + ".png");
                    }

                    // Ribbon frames are loaded here only if a ribbon is already running; otherwise
                    // update() loads them when the ribbon starts.
                    if (ribanStart && i <= 9) {
                        ribbonImages[i] = Image.createImage("/res/riban/ribbon" + i + ".png");
                    }
                }
                for (int i = 1; i <= 4; i++) {
                    if (i <= 2) {
                        fallImages[i] = Image.createImage("/res/fal0" + i + ".png");
                        fall[i] = new Sprite(fallImages[i]);

                    }
                    whiteWithStiking0[i] = Image.createImage("/res/yelloBird/YBirdFly" + i + ".png");
                    whiteWithoutStiking0[i] = Image.createImage("/res/whiteBird/WcirdFly" + i + ".png");
                }
                for (int i = 1; i <= 6; i++) {
                    ropeImg2[i] = Image.createImage("/res/rope 02/moveRope" + i + ".png");

                    if (i <= 3) {
                        whiteWithoutStiking1[i] = Image.createImage("/res/whiteBird/wbirdSit" + i + ".png");
                    }
                    if (i <= 4) {
                        whiteWithStiking1[i] = Image.createImage("/res/yelloBird/YBirdSit" + i + ".png");
                    }
                }
                for (int i = 1; i <= 20; i++) {
                    PUpright[i] = Image.createImage("/res/body/body" + i + ".png");
                }
                for (int i = 1; i <= 10; i++) {
                    pUpright[i] = new Sprite(Image.createImage("/res/body/stick" + i + ".png"));
                    // Wind frames likewise load here only while a gust is active, and update()
                    // loads them when a gust begins.
                    if (wS && i <= 8) {
                        wind[i] = Image.createImage("/res/wind/wind" + i + ".png");
                    }
                }
            }
        } catch (Exception e) {
            // A failing image ends the loading of the rest of the block, and the error is only
            // printed.
            System.out.println(e);
        }
        app.display.showScreen(599, 1);

    }

    /**
     * Drops every image and button reference loaded above, then asks for garbage collection;
     * clearing background makes the next loadImages() call load everything again.
     */
    public final void unloadImages() {
        try {

            blackNum = null;
            whiteNumFinal = null;
            background = null;
            timeShield = null;
            scoreLayout = null;
            crossIsm = null;
            ism = null;
            face = null;
            touchToStart = null;
            dot = null;
            score1 = null;
            gameMenu = null;
            menu = null;
            playAgain = null;

            lifeNumber = null;

            for (int i = 1; i <= 20; i++) {
                PUpright[i] = null;
            }
            for (int i = 1; i <= 10; i++) {
                ropeImg[i] = null;

                if (i <= 8) {
                    runWithCrossHunger[i] = null;
                }
                if (i <= 9) {
                    ribbonImages[i] = null;
                }
            }
            for (int i = 1; i <= 4; i++) {
                if (i <= 2) {
                    fallImages[i] = null;
                    fall[i] = null;
                }
                whiteWithStiking0[i] = null;
                whiteWithoutStiking0[i] = null;
            }
            for (int i = 1; i <= 6; i++) {
                ropeImg2[i] = null;

                if (i <= 3) {
                    whiteWithoutStiking1[i] = null;
                }
                if (i <= 4) {
                    whiteWithStiking1[i] = null;
                }
            }
            for (int i = 1; i <= 10; i++) {
                pUpright[i] = null;
                
                if (i <= 8) {
                    wind[i] = null;
                }
            }
            System.gc();
            System.out.println("GAME IMAGE CLEARED");
        } catch (Exception e) {
            System.out.println(e);
        }
    }

    /**
     * With loading true the images are loaded first; in both cases the round is reset and the
     * canvas waits on screen 3 for a start input.
     */
    public final void start(boolean loading) {

        app.display.showScreen(599, 1);
        if (loading) {

            loadImages();
            screen = 3;
        }
        reset();
        screen = 3;

    }

    /**
     * Puts every gameplay value back to the start of a round: 10 lives, p at 10, the rope at 50,
     * standing with ground true, t at 0, and six new birds in slots 1 to 6 that share the same
     * frame arrays.
     */
    private void reset() {
        ribanStart = false;
        wS = false;
        wType = 0;
        collect = false;
        option = 0;
        randomNum = 0;
        jBird = 0;
        tickCount = 0;
        windX = 0;
        windY = 100;
        wFr = 1;
        wS = false;
        ropeFrame = 1;
        p = 10;
        sc = 1;
        pRun3 = 1;
        ribanFrame = 1;
        fallFrameRua = 1;
        fallPosX = 122;
        ropePosition = 50;
        ground = true;
        t = 0;
        pRun3 = 1;
        manRun = false;
        manStrich = true;
        carry = false;
        swipedUp = false;
        wS1 = false;
        wFr1 = 1;
        lifeCounter = 10;
        gameTimeMainut = 0;
        gameTimeSecond = 0;
        // Starting at -1 makes the first jump step move the player up the screen.
        aPMultiplier = -1;
        timeTaken = 0;
        scoreTime = 0;
        for (int i = 1; i <= 6; i++) {
            bird[i] = new Bird(45, 0, whiteWithoutStiking0, whiteWithoutStiking1, whiteWithStiking0, whiteWithStiking1, false);
        }
        // ======Image Set value =============//
        for (int i = 20; i > 0; i--) {
            // xScore falls by 4 per index, with a further 8 taken off from index 9 upward:
            // xScore[1] = 70 + 76 = 146, xScore[8] = 118, xScore[9] = 62 + 44 = 106 and xScore[20]
            // = 62.
            if (i < 9) {
                xScore[i] = 70 + ((20 - i) << 2);
            } else {
                xScore[i] = 62 + ((20 - i) << 2);
            }
        }
        for (int i = 1; i <= 20; i++) {
            // yScore rises by 4 per index: yScore[1] = 62 and yScore[20] = 138.
            yScore[i] = 58 + (i << 2);
        }
    }

    /**
     * Anchor 20 is Graphics.TOP | Graphics.LEFT, so every image here is placed by its top-left
     * corner.
     */
    public final void paint(Graphics g) {

        switch (screen) {
            case (1): {
                // ------------------PlayBackground-----------------
                g.drawImage(background, 0, 0, 20);
                // ------------------Rope & Ribon Position-----------------
                g.setClip(0, 0, scrW, scrH);
                // Without wind the rope cycles ropeImg frames 1 to 10; during wind the ropeImg2
                // animation is drawn 12 pixels further left.
                if (!wS1) {
                    g.drawImage(ropeImg[ropeFrame], 146, 147, 20);
                    if (ribanStart) {
                        if (ribanFrame <= 6) {
                            g.drawImage(ribbonImages[ribanFrame], 146, 147, 20);
                        } else {
                            g.drawImage(ribbonImages[ribanFrame], 146, 147, 20);
                        }
                    }
                } else {
                    g.drawImage(ropeImg2[wFr1], 134, 147, 20);
                    if (ribanStart) {
                        g.drawImage(ribbonImages[ribanFrame], 146, 147, 20);
                    }
                }
                g.setClip(0, 0, scrW, scrH);

                // -------------------Bird Position----------------------
                for (int i = 1; i <= 6; i++) {
                    if (bird[i].active) {
                        bird[i].draw(g);
                    }
                }
                // ------------------Result----------------------
                g.drawImage(timeShield, 0, 0, 20);
                g.drawImage(face, 8, 0, 20);
                g.drawImage(crossIsm, 27, 6, 20);
                g.drawImage(ism, 85, 5, 20);
                g.drawImage(scoreLayout, 203, 3, 20);
                // Lives, minutes, seconds and score are each drawn by the digit helpers, which
                // start the first digit one step right of the x given.
                drawBlackNumber(lifeCounter, g, 30, 3);
                // Zero is drawn at the x given, while a positive value begins one 10-pixel step
                // right of it. A nonzero minute therefore passes 122 to put its digit at 132,
                // close to where a zero sits at 130, and seconds of 7 passed at 150 land at 160.
                if (gameTimeMainut == 0) {
                    drawNumber(gameTimeMainut, g, 130, 4);
                } else {
                    drawNumber(gameTimeMainut, g, 122, 4);
                }
                if (gameTimeSecond == 0) {
                    g.drawImage(dot, 145, -4, 20);
                    drawNumber(gameTimeSecond, g, 155, 4);
                } else {
                    g.drawImage(dot, 145, -4, 20);
                    drawNumber(gameTimeSecond, g, 150, 4);
                }

                // The shown score is scoreTime plus elapsed seconds, so it grows by one each
                // second even without bonuses.
                if (timeTaken == 0) {
                    drawNumber(scoreTime + timeTaken, g, 260, 3);

                } else {

                    drawNumber(scoreTime + timeTaken, g, 255, 3);
                }
                // ----------------Man Position---------------------
                if (manStrich) {
                    // Until the first lean the legs cycle sc frames and the body and stick use
                    // fixed frame 10.
                    if (ground) {
                        g.drawImage(runWithCrossHunger[sc], 154, 118, 20);
                        g.drawImage(PUpright[10], 122, ropePosition - 5, 20);
                        pUpright[10].setPosition(53, 75);
                        pUpright[10].paint(g);

                    } else {
                        g.drawImage(runWithCrossHunger[pRun3], 154, 118, 20);

                        // Leans 1 to 10 use their own body image at x 122; leans 11 to 20 use body
                        // images 11 to 20 at x 145, with the stick sprite 21 - p mirrored.
                        if (p <= 10) {
                            g.drawImage(PUpright[p], 122, ropePosition - 5, 20);
                        } else {
                            g.drawImage(PUpright[p], 145, ropePosition - 5, 20);
                        }
                        if (p <= 10) {
                            // Transform 0 is Sprite.TRANS_NONE; it is set again because the same
                            // sprite may have been mirrored on an earlier frame.
                            pUpright[p].setTransform(0);
                            pUpright[p].setPosition(51, 75);
                            pUpright[p].paint(g);
                        } else {

                            // For p 11 sprite 10 is placed at x 51 without a transform call; for p
                            // 12 to 20, transform 2 (Sprite.TRANS_MIRROR) flips the sprite before
                            // it is drawn at 53.
                            if (21 - p == 10) {
                                pUpright[21 - p].setPosition(51, 75);
                                pUpright[21 - p].paint(g);
                            } else {
                                pUpright[21 - p].setTransform(2);
                                pUpright[21 - p].setPosition(53, 75);
                                pUpright[21 - p].paint(g);
                            }

                        }
                    }


                } else if (manRun) {
                    // While jumping, the legs and stick follow ropePosition, so the whole figure
                    // moves with the jump.
                    g.drawImage(runWithCrossHunger[pRun3], 154, ropePosition + 66, 20);
                    if (p <= 10) {
                        g.drawImage(PUpright[p], 122, ropePosition - 5, 20);
                    } else {
                        g.drawImage(PUpright[p], 145, ropePosition - 5, 20);
                    }

                    if (p <= 10) {
                        pUpright[p].setTransform(0);
                        pUpright[p].setPosition(51, ropePosition + 26);
                        pUpright[p].paint(g);

                    } else {
                        if (21 - p == 10) {
                            pUpright[21 - p].setPosition(53, ropePosition + 25);
                            pUpright[21 - p].paint(g);
                        } else {
                            pUpright[21 - p].setTransform(2);
                            pUpright[21 - p].setPosition(53, ropePosition + 25);
                            pUpright[21 - p].paint(g);
                        }
                    }

                } else if (carry) {

                    // A lean below 2 falls to one side with the unmirrored fall sprite; any other
                    // lean uses the mirrored sprite on the other side.
                    if (p < 2) {
                        fall[fallFrameRua].setPosition(fallPosX - 120, ropePosition);
                        if (fallFrameRua >= 2) {
                            fall[fallFrameRua].setPosition(fallPosX - 100, ropePosition);
                        }
                        fall[fallFrameRua].paint(g);
                    } else {
                        fall[fallFrameRua].setPosition(fallPosX + fallImages[fallFrameRua].getWidth() - 70, ropePosition);
                        // fallFrameRua is at least 1 here, so this position always replaces the
                        // one set just before.
                        if (fallFrameRua > 0) {
                            fall[fallFrameRua].setPosition(fallPosX + fallImages[fallFrameRua].getWidth() - 60, ropePosition);
                        }
                        // The mirror is removed again after painting so the shared sprite starts
                        // unmirrored on the next use.
                        fall[fallFrameRua].setTransform(2);
                        fall[fallFrameRua].paint(g);
                        fall[fallFrameRua].setTransform(0);
                    }
                }

                // Wind is drawn after the player so the gust passes in front of it.
                if (wS) {
                    g.drawImage(wind[wFr], windX, windY, 20);
                }
                gameMenu.draw(g);
                break;
            }
            case (2): {

                // The score screen only draws when win is set; the fall code sets win as it
                // switches to screen 2.
                if (win) {
                    g.drawImage(background, 0, 0, 20);
                    g.drawImage(score1, 161, 43, 20);

                    g.drawImage(GameApp.hudBar, 0, 126, 20);
                    int num = scoreTime + timeTaken;

                    int xAdd1 = 177;
                    int pow1 = 1;

                    if (num <= 0) {
                        g.setClip(177, 90, 26, 25);
                        g.drawImage(whiteNumFinal, 177, 90, 20);
                        g.setClip(0, 0, scrW, scrH);

                    } else {

                        // The first loop moves 24 pixels right per digit, and the second draws
                        // digits right to left 26 apart. For 305 it ends at 249 with three digits
                        // and draws 5 at 249, 0 at 223 and 3 at 197.
                        int n = num;

                        // one step to the right per digit, then draw digits from right to left
                        while (n > 0) {
                            xAdd1 += 24;
                            n /= 10;
                            pow1++;
                        }
                        pow1--;

                        int xAdd = 0;
                        while (pow1 > 0) {
                            xAdd = num % 10;
                            g.setClip(xAdd1, 90, 26, 25);
                            // The strip holds digits 26 pixels apart, so shifting it left by 26
                            // times the digit shows that digit in the 26 by 25 clip.
                            g.drawImage(whiteNumFinal, xAdd1 - 26 * xAdd, 90, 20);
                            xAdd1 -= 26;
                            num = num / 10;
                            pow1--;
                        }
                        g.setClip(0, 0, scrW, scrH);
                    }
                    // Only one button is highlighted at a time, following option.
                    switch (option) {

                        case 0: {
                            playAgain.state = 1;
                            menu.state = 0;
                            break;
                        }
                        case 1: {
                            playAgain.state = 0;
                            menu.state = 1;
                            break;
                        }
                    }
                    playAgain.draw(g);
                    menu.draw(g);

                }
                break;
            }
            // The waiting screen shows the score bar with zero seconds and a zero score, and the
            // current minute and lives.
            case (3): {
                g.drawImage(background, 0, 0, 20);

                g.drawImage(timeShield, 0, 0, 20);
                g.drawImage(face, 8, 0, 20);
                g.drawImage(crossIsm, 27, 6, 20);
                g.drawImage(ism, 85, 5, 20);
                g.drawImage(scoreLayout, 203, 3, 20);
                drawBlackNumber(lifeCounter, g, 30, 3);
                drawNumber(gameTimeMainut, g, 130, 4);
                g.drawImage(dot, 145, -4, 20);
                drawNumber(0, g, 155, 4);
                drawNumber(0, g, 260, 3);

                // Anchor 3 is HCENTER | VCENTER, so the prompt is centred on (160, 135).
                g.drawImage(touchToStart, 160, 135, 3);

                break;

            }

        }


    }

    // digits are cut out of a strip image by clipping
    private void drawNumber(int num, Graphics g, int xAdd, int y) {
        // Zero and negative values show only the strip's first cell, which is also where the digit
        // loop finds 0.
        if (num <= 0) {
            g.setClip(xAdd, y, 11, 13);
            g.drawImage(blackNum, xAdd, y, 20);
            g.setClip(0, 0, scrW, scrH);

        } else {

            // Counting digits moves xAdd 10 pixels right per digit, then digits are drawn right to
            // left. drawNumber(42, g, 255, 3) ends the count at 275, draws 2 in the clip at 275
            // with the strip at 253, then draws 4 at 265 with the strip at 221.
            int n = num;
            int pow = 1;
            while (n > 0) {
                xAdd += 10;
                n /= 10;
                pow++;
            }
            pow--;
            int xAdd1 = 0;
            while (pow > 0) {
                xAdd1 = num % 10;

                g.setClip(xAdd, y, 11, 13);
                g.drawImage(blackNum, xAdd - 11 * xAdd1, y, 20);
                xAdd -= 10;
                num = num / 10;
                pow--;
            }
            g.setClip(0, 0, scrW, scrH);
        }
    }

    /**
     * Same digit method as drawNumber with 13-pixel cells: the count steps 13 per digit and the
     * drawing steps back 12.
     */
    private void drawBlackNumber(int num, Graphics g, int xAdd, int y) {
        if (num <= 0) {
            // setClip replaces the clip rather than narrowing it, so the second call is the one in
            // force; the zero image is drawn at the fixed (30, 3), which is also where paint()
            // places lives.
            g.setClip(40, 3, 13, 12);
            g.setClip(xAdd, y, 13, 12);
            g.drawImage(lifeNumber, 30, 3, 20);
            g.setClip(0, 0, scrW, scrH);

        } else {

            // For 10 at x 30 the count reaches 56, so 0 is drawn at 56 and 1 at 44 with the strip
            // at 31; a single 9 is drawn at 43 with the strip shifted to -74.
            int n = num;
            int pow = 1;
            while (n > 0) {
                xAdd += 13;
                n /= 10;
                pow++;
            }
            pow--;
            int xAdd1 = 0;
            while (pow > 0) {
                xAdd1 = num % 10;

                g.setClip(xAdd, y, 13, 12);
                g.drawImage(lifeNumber, xAdd - 13 * xAdd1, y, 20);
                xAdd -= 12;
                num = num / 10;
                pow--;
            }
            g.setClip(0, 0, scrW, scrH);
        }
    }

    /**
     * spawnInterval is the tick gap between bird spawns; fallStart counts ticks on which p sits at
     * 1 or 20.
     */
    private int spawnInterval;
    private int fallStart;
    private boolean running;

    /**
     * Handles the queued key action first, so a key takes effect in the same tick, then advances
     * the current screen by one tick.
     */
    public final void update() {

        screenNavigation();
        switch (screen) {
            case (1): {
                long tt = System.currentTimeMillis();
                //Time Controller
                t += tt - ts;
                ts = tt;

                gameTimeMainut = (t / 1000 / 60);
                gameTimeSecond = (t / 1000) % 60;
                timeTaken = (t / 1000);
                // ------------------Increase Speed----------------------

                if (gameTimeMainut <= 0) {
                    spawnInterval = 120;
                } else if (gameTimeMainut > 0 && gameTimeMainut < 3) {
                    spawnInterval = 80;
                } else if (gameTimeMainut >= 3) {
                    spawnInterval = 60;
                }

                tickCount++;
                // slots 1 to 6 are scanned in order; the first inactive one spawns when tickCount
                // hits a multiple of spawnInterval, and the break keeps it to one bird per tick; with all
                // six active nothing spawns
                for (int i = 1; i <= 6; i++) {
                    if (bird[i].active == false) {
                        if (tickCount % spawnInterval == 0) {
                            // Only from minute 3 is a bird's flipped flag drawn at random; before
                            // that it keeps its current value.
                            if (gameTimeMainut > 2) {
                                randomNum = Math.abs(rand.nextInt() % 2);
                                if (randomNum == 0) {
                                    bird[i].flipped = false;
                                } else {
                                    bird[i].flipped = true;
                                }
                            }
                            // State 0 gets a start value of 40 or 45 and state 1 a value of 235 or
                            // 245, the lower one for a flipped bird. In the jBird branch
                            // setMotion(45, 0) runs first and is replaced only if currentX is then
                            // at least 160.
                            bird[i].state = Math.abs(rand.nextInt() % 2);
                            if (bird[i].state == 0) {
                                if (jBird > 0 && bird[i].startX < 160) {
                                    bird[i].setMotion(45, 0);
                                    if (bird[i].currentX >= 160) {
                                        if (bird[i].flipped == true) {
                                            bird[i].setMotion(40, 0);
                                        } else {
                                            bird[i].setMotion(45, 0);
                                        }
                                    }
                                    jBird = 0;
                                } else {
                                    if (bird[i].flipped == true) {
                                        bird[i].setMotion(40, 0);
                                    } else {
                                        bird[i].setMotion(45, 0);
                                    }
                                }
                            } else {
                                if (jBird > 0 && bird[i].startX > 160) {
                                    bird[i].setMotion(235, 0);
                                    if (bird[i].currentX < 160) {
                                        if (bird[i].flipped == true) {
                                            bird[i].setMotion(235, 0);
                                        } else {
                                            bird[i].setMotion(245, 0);
                                        }
                                    }
                                    jBird = 0;
                                } else {
                                    if (bird[i].flipped == true) {
                                        bird[i].setMotion(235, 0);
                                    } else {
                                        bird[i].setMotion(245, 0);
                                    }
                                }
                                bird[i].state = 1;
                            }
                            // fresh marks the bird so the bird loop below makes one app call once
                            // its timer exceeds 80.
                            bird[i].active = true;

                            bird[i].fresh = true;
                            break;
                        }
                    } else {
                        jBird = i;
                    }
                }

                // About 15 ticks after the round starts, or after a fall resets tickCount, the
                // player starts swaying in a random direction.
                if (tickCount == 15) {
                    pDir = Math.abs(rand.nextInt() % 2);
                    ground = false;
                }


                // ==================Ribon Start============================
                if (tickCount % 200 == 0) {
                    //---------------Riban Image Load-----------------
                    ribanStart = true;
                    try {
                        if (ribbonImages[1] == null) {
                            for (int i = 1; i <= 9; i++) {
                                ribbonImages[i] = Image.createImage("/res/riban/ribbon" + i + ".png");
                            }
                        }
                    } catch (Exception e) {
                    }
                }

                // ==================Wind Start============================
                if (tickCount % 300 == 0 && !ribanStart) {
                    wS = true;
                    wType = Math.abs(rand.nextInt() % 2);
                    if (wType == 0) {
                        windX = 0;
                        wFr = 1;
                    } else if (wType == 1) {
                        windX = 320;
                        wFr = 8;
                    }
                    //---------------Wind Image Load-----------------
                    try {
                        if (wind[1] == null) {
                            for (int i = 1; i <= 8; i++) {
                                wind[i] = Image.createImage("/res/wind/wind" + i + ".png");
                            }
                        }
                    } catch (Exception e) {
                    }

                }
                // Type 0 advances wFr every 2nd tick. While wFr is 4 or 8 each tick pushes p up,
                // to at most 19, and sets pDir to 0; wFr 4 lasts two ticks. After 8 the gust moves
                // 215 right: 0 becomes 215, then 430 passes 240 and the gust ends after two
                // passes.
                if (wS) {
                    if (wType == 0) {
                        if (tickCount % 2 == 0) {
                            wFr++;
                        }
                        wS1 = true;

                        if (wFr % 4 == 0) {
                            if (p < 19) {
                                pDir = 0;
                                p++;
                            }
                        }
                        if (wFr >= 8) {
                            wFr = 1;
                            windX += 215;
                            if (windX > 240) {
                                wS = false;
                                //---------------Wind Image Clear-----------------
                                for (int i = 1; i <= 8; i++) {
                                    wind[i] = null;
                                }
                            }
                        }
                    } else if (wType == 1) {
                        if (tickCount % 3 == 0) {
                            wFr--;
                        }
                        wS1 = true;

                        if (wFr % 4 == 0) {
                            if (p > 1) {
                                pDir = 1;
                                p--;
                            }
                        }
                        if (wFr <= 1) {
                            wFr = 8;
                            windX -= 215;
                            if (windX < 0) {
                                //---------------Wind Image Clear_-----------------
                                wS = false;
                                for (int i = 1; i <= 8; i++) {
                                    wind[i] = null;
                                }
                            }
                        }

                    }
                }
                // While standing, the frame counters wrap at 9 or 11 so they always stay inside
                // the loaded frame ranges.
                if (manStrich) {
                    if (!ground) {
                        if (tickCount % 3 == 0) {
                            pRun3++;
                        }
                        if (pRun3 >= 9) {
                            pRun3 = 1;
                        }
                    } else {
                        if (tickCount % 2 == 0) {
                            sc++;
                        }
                        if (sc >= 9) {
                            sc = 1;
                        }
                    }
                    // Without wind the rope advances one frame per tick, and the lean drifts one
                    // step every 3rd tick in the pDir direction.
                    if (!wS1) {
                        ropeFrame++;
                        if (ropeFrame >= 11) {
                            ropeFrame = 1;
                        }
                        if (ribanStart) {
                            if (tickCount % 3 == 0) {
                                ribanFrame++;
                            }
                            if (ribanFrame >= 9) {
                                ribanFrame = 1;
                                ribanStart = false;

                                //---------------Riban Image Clear_-----------------
                                for (int i = 1; i <= 9; i++) {
                                    ribbonImages[i] = null;
                                }

                            }
                        }


                        if (!ground) {
                            if (pDir == 0) {
                                if (tickCount % 3 == 0) {
                                    rR++;
                                    if (p < 20) {
                                        p++;
                                    }
                                }
                            } else if (pDir == 1) {
                                if (tickCount % 3 == 0) {
                                    rR++;
                                    if (p > 1) {
                                        p--;
                                    }
                                }
                            }
                            // rR only grows on drift steps, so it stays at 6 for three ticks and
                            // pDir is drawn again on each of them; input resets rR to 0 and
                            // restarts this count.
                            if (rR == 6) {
                                pDir = Math.abs(rand.nextInt() % 2);
                            }
                        }
                    } else {
                        if (ribanStart) {
                            if (tickCount % 3 == 0) {
                                ribanFrame++;
                            }
                            if (ribanFrame >= 9) {
                                ribanFrame = 1;
                                ribanStart = false;

                                //---------------Riban Image Clear_-----------------
                                for (int i = 1; i <= 9; i++) {
                                    ribbonImages[i] = null;
                                }

                            }
                        }
                        if (tickCount % 2 == 0) {
                            wFr1++;
                        }
                        if (wFr1 > 6) {
                            wFr1 = 1;
                            wS1 = false;
                            if (pDir == 0) {
                                rR++;
                                if (tickCount % 2 == 0) {
                                    if (p < 20) {
                                        p++;
                                    }
                                }
                            } else if (pDir == 1) {
                                rR++;
                                if (tickCount % 2 == 0) {
                                    if (p > 1) {
                                        p--;
                                    }
                                }
                            }

                            // Here pDir is reversed rather than drawn at random.
                            if (rR == 6) {
                                pDir = (pDir + 1) % 2;
                            }
                        }
                    }
                } else if (manRun) {

                    ropePosition += aPMultiplier * 5;

                    if (ropePosition <= 40) {
                        aPMultiplier = -aPMultiplier;
                    }
                    if (ropePosition > 52 && aPMultiplier > 0) {
                        ropePosition = 52;
                        manStrich = true;
                        manRun = false;
                        aPMultiplier = -1;
                    }
                    // The lean keeps drifting every 2nd tick during a jump, so a jump does not
                    // stop a fall from approaching.
                    if (pDir == 0) {
                        if (tickCount % 2 == 0) {
                            if (p < 20) {
                                p++;
                            }
                        }
                    } else if (pDir == 1) {
                        if (tickCount % 2 == 0) {
                            if (p > 1) {
                                p--;
                            }
                        }
                    }
                    ropeFrame++;
                    if (ropeFrame >= 11) {
                        ropeFrame = 1;
                    }
                    if (ribanStart) {
                        if (tickCount % 3 == 0) {
                            ribanFrame++;
                        }
                        if (ribanFrame >= 9) {
                            ribanFrame = 1;
                            ribanStart = false;
                            //---------------Riban Image Clear_-----------------
                            for (int i = 1; i <= 9; i++) {
                                ribbonImages[i] = null;
                            }

                        }
                    }
                } else if (carry) {

                    // Runs on each tick that fall frame 1 is shown, which is one or two ticks
                    // depending on when tickCount is even.
                    if (fallFrameRua <= 1) {
                        goStop();
                        goMenu();
                    }


                    if (fallFrameRua < 2) {
                        if (tickCount % 2 == 0) {
                            fallFrameRua++;
                        }
                    }

                    if (fallFrameRua >= 2) {
                        ropePosition += 25;
                        if (ropePosition > 260) {
                            fallPosX = 122;
                            ropePosition = 50;
                            fallFrameRua = 1;
                            carry = false;
                            manStrich = true;
                            p = 10;
                            tickCount = 0;
                            wS1 = false;
                            wFr1 = 1;
                            // Lives go 10 down to 1 over nine falls; the tenth fall finds 1, sets
                            // win and switches to the end screen with fc at 0.
                            if (lifeCounter > 1) {
                                lifeCounter--;

                                if (lifeCounter % 2 == 0) {
                                }

                            } else {
                                win = true;
                                screen = 2;
                                fc = 0;
                            }
                        }
                    }
                }
                //---------------------Man falling-----------------------
                if (p <= 1 || p >= 20) {

                    fallStart++;
                    if (fallStart > 10) {
                        manStrich = false;
                        carry = true;
                        fallStart = 0;
                    }
                }
                // -----------------------------------------------------
                // ===================== Bird ===============================
                for (int i = 1; i <= 6; i++) {

                    if (bird[i].active) {
                        if (bird[i].fresh && bird[i].timer > 80) {
                            if (bird[i].flipped) {
                                goPlay();
                            } else {
                                goIdle();
                            }
                            bird[i].fresh = false;
                        }
                        bird[i].step();
                    }
                }

                // Ribbon frames 5 to 8 during a jump are the scoring window, and collect keeps it
                // to one 50-point bonus per jump.
                if (manRun && ribanStart && ribanFrame >= 5 && ribanFrame < 9) {
                    if (collect) {
                        collect = false;
                        scoreTime += 50;
                    }
                }

                // The collision test uses the same sprite the painter uses for this p, including
                // its current mirror, with pixel-level checks against the bird's left and right
                // sprites; birds in state 3 or 4 are skipped.
                for (int i = 1; i <= 6; i++) {
                    if (bird[i].active) {

                        if (p <= 10) {
                            if ((pUpright[p].collidesWith(bird[i].leftSprites[bird[i].frameIndex], true) || pUpright[p].collidesWith(bird[i].rightSprites[bird[i].frameIndex], true)) && bird[i].state != 4 && bird[i].state != 3) {
                                if (bird[i].state == 0) {
                                    bird[i].timer = xScore[p];
                                } else if (bird[i].state == 1) {
                                    bird[i].timer = yScore[p];
                                }
                                bird[i].state = 4;
                                bird[i].caught = true;
                            }
                        } else {
                            if ((pUpright[21 - p].collidesWith(bird[i].leftSprites[bird[i].frameIndex], true) || pUpright[21 - p].collidesWith(bird[i].rightSprites[bird[i].frameIndex], true)) && bird[i].state != 4 && bird[i].state != 3) {
                                if (bird[i].state == 0) {
                                    bird[i].timer = xScore[p];
                                } else if (bird[i].state == 1) {
                                    bird[i].timer = yScore[p];
                                }
                                bird[i].state = 4;
                                bird[i].caught = true;
                            }
                        }
                        // A caught bird's timer is recomputed every tick from its side and flipped
                        // flag. On the left a flipped bird with p 10 gets xScore[10] - 28 = 102 -
                        // 28 = 74; on the right a flipped bird gets yScore[p] - 25.
                        if (bird[i].caught && bird[i].state == 4) {
                            bird[i].state = 4;
                            if (bird[i].currentX < 160) {
                                if (bird[i].flipped == true) {
                                    if (p >= 9) {
                                        bird[i].timer = xScore[p] - 28;
                                    } else {
                                        bird[i].timer = xScore[p] - 31;
                                    }
                                } else {
                                    bird[i].timer = xScore[p];
                                }
                            } else if (bird[i].currentX >= 160) {
                                if (bird[i].flipped == true) {
                                    bird[i].timer = yScore[p] - 25;
                                } else {
                                    bird[i].timer = yScore[p];
                                }
                            }
                            if (manRun) {
                                bird[i].phase = 1;
                            }
                            // A caught bird drags the lean toward its own side, every 2nd tick
                            // when flipped and every 3rd otherwise, and sets pDir to 2 to stop the
                            // drift. At p 20 or 1 it lets go into state 3, and the fall counter
                            // above then begins counting.
                            if (bird[i].currentX >= 160) {
                                if (bird[i].flipped == true) {
                                    if (tickCount % 2 == 0) {
                                        if (p < 20) {
                                            p++;
                                            pDir = 2;
                                        }
                                    }
                                } else if (tickCount % 3 == 0) {
                                    if (p < 20) {
                                        p++;
                                        pDir = 2;
                                    }
                                }
                                if (p >= 20) {
                                    bird[i].caught = false;
                                    bird[i].state = 3;
                                    bird[i].phase = 1;
                                    bird[i].t = 0;
                                }
                            } else if (bird[i].currentX < 160) {
                                if (bird[i].flipped == true) {
                                    if (tickCount % 2 == 0) {
                                        if (p > 1) {
                                            p--;
                                            pDir = 2;
                                        }
                                    }
                                } else if (tickCount % 3 == 0) {
                                    if (p > 1) {
                                        p--;
                                        pDir = 2;
                                    }
                                }
                                if (p <= 1) {
                                    bird[i].caught = false;
                                    bird[i].state = 3;
                                    bird[i].phase = 1;
                                    bird[i].t = 0;
                                }
                            }
                        }
                        // A bird still holding on when the fall begins is released into state 3.
                        if (carry && bird[i].state == 4) {
                            bird[i].state = 3;
                        }
                    }
                }
                // =================== Timer =================================
                fc++;
                break;
            }
            case 2: {
                fc++;
                break;
            }

            case 3: {
                fc++;
                break;
            }

        }

    }
    /**
     * Holds one pending action code; screenNavigation() reads it on the next update, and key
     * releases clear it.
     */
    private int keyAction;

    /**
     * Maps repeated keys the same way as keyPressed, except that on screen 1 the right soft key
     * returns through app.goBack() instead of unloading the images.
     */
    protected final void keyRepeated(int key) {
        // Comparing absolute values accepts the soft-key codes with either sign.
        if (Math.abs(key) == Math.abs(LEFT_SOFT_KEY)) {
            keyAction = LEFT_SOFT_KEY;
            return;
        } else if (Math.abs(key) == Math.abs(RIGHT_SOFT_KEY)) {
            if (screen == 1) {
                app.menu.hasSave = true;
                app.goBack();
                app.changeScreen(6);
            }
            keyAction = RIGHT_SOFT_KEY;
            return;
        }

        // 50, 52, 53, 54 and 56 equal Canvas.KEY_NUM2, KEY_NUM4, KEY_NUM5, KEY_NUM6 and KEY_NUM8,
        // and the other codes in each group map to the same action. 42 is KEY_STAR and does
        // nothing; 35 (KEY_POUND) stores the right soft-key value, which screenNavigation() has no
        // case for.
        switch (key) {
            case 42: {
                return;
            }
            case 35: {
                keyAction = RIGHT_SOFT_KEY;
                return;
            }

            case 50:
            case 116:
            case 84: {
                keyAction = 50;
                return;
            }
            case 56:
            case 98:
            case 66: {
                keyAction = 56;
                return;

            }
            case 52:
            case 102:
            case 70: {
                keyAction = 52;
                return;
            }
            case 54:
            case 104:
            case 72: {
                keyAction = 54;
                return;
            }
            case 53:
            case 103:
            case 71: {
                keyAction = 53;
                return;
            }
        }

        // Keys not listed above fall back to the device's game-action mapping onto the same action
        // codes.
        switch (getGameAction(key)) {

            case Canvas.FIRE: {
                keyAction = 53;
                break;
            }
            case Canvas.UP: {

                keyAction = 50;
                break;
            }
            case Canvas.DOWN: {

                keyAction = 56;
                break;
            }
            case Canvas.RIGHT: {
                keyAction = 54;
                break;
            }
            case Canvas.LEFT: {

                keyAction = 52;
                break;
            }
        }

    }

    /**
     * Clearing on release means a press and release that both happen between two updates leave no
     * action to run.
     */
    public final void keyReleased(int key) {
        keyAction = 0;
    }
    private static final int LEFT_SOFT_KEY = -6;
    private static final int RIGHT_SOFT_KEY = -7;

    /**
     * Each case sets keyAction back to 0, so a held key acts once and then waits for a repeat
     * event.
     */
    private void screenNavigation() {
        switch (keyAction) {

            // Up and down both only toggle the end-screen choice, since there are just two
            // buttons.
            case 50: {

                if (screen == 2 && win == true) {
                    option = (byte) ((option + 1) % 2);
                }
                keyAction = 0;
                break;
            }
            // A left lean moves p down one step, ends the fixed ground pose and sets the drift
            // toward lower p with a fresh rR count; it only works while standing.
            case 52: {
                if (manStrich) {
                    if (p > 1) {
                        p--;
                        ground = false;
                    }
                    pDir = 1;
                    rR = 0;
                }
                keyAction = 0;
                break;
            }
            // Fire starts a jump while standing, starts play from the waiting screen with a fresh
            // time base, or confirms the end-screen choice.
            case 53: {
                if (screen == 1) {
                    if (manStrich) {
                        manRun = true;
                        manStrich = false;
                        swipedUp = false;
                        collect = true;
                    keyAction = 0;
                    }
                } else if (screen == 3) {
                    running = false;

                    screen = 1;
                    ts = System.currentTimeMillis();

                    scoreTime = 0;
                    timeTaken = 0;
                    keyAction = 0;

                } else if (screen == 2 && win == true) {
                    // Option 1 leaves for screen 6 with no saved game and unloads the images;
                    // option 0 restarts the round at once.
                    if (fc > 20) {
                        if (option == 1) {
                            app.menu.hasSave = false;
                            unloadImages();
                            app.changeScreen(6);
                            keyAction = 0;
                            return;
                        } else if (option == 0) {
                            running = false;
                            fc = 0;
                            timeTaken = 0;
                            scoreTime = 0;

                            screen = 1;
                            reset();
                             ts = System.currentTimeMillis();
                             keyAction = 0;
                            return;
                        }
                    }
                }
                keyAction = 0;
                break;
            }
            case 54: {
                if (manStrich) {
                    if (p < 20) {
                        p++;
                        ground = false;
                    }
                    pDir = 0;
                    rR = 0;
                }
                keyAction = 0;
                break;
            }
            case 56: {
                if (screen == 2 && win == true) {
                    option = (byte) ((option + 1) % 2);
                }
                keyAction = 0;
                break;
            }

        }
    }

    /**
     * On screen 1 the right soft key marks a saved game, unloads the images and switches to screen
     * 6 straight from the event.
     */
    protected final void keyPressed(int key) {
        if (Math.abs(key) == Math.abs(LEFT_SOFT_KEY)) {
            keyAction = LEFT_SOFT_KEY;
            return;
        } else if (Math.abs(key) == Math.abs(RIGHT_SOFT_KEY)) {
            if (screen == 1) {
                app.menu.hasSave = true;
                unloadImages();
                app.changeScreen(6);
            }
            keyAction = RIGHT_SOFT_KEY;
            return;
        }
        switch (key) {
            case 42: {

                return;
            }

            case 35: {
                keyAction = RIGHT_SOFT_KEY;
                return;
            }

            case 50:
            case 116:
            case 84: {
                keyAction = 50;
                return;
            }
            case 56:
            case 98:
            case 66: {
                keyAction = 56;
                return;

            }
            case 52:
            case 102:
            case 70: {
                keyAction = 52;
                return;
            }
            case 54:
            case 104:
            case 72: {
                keyAction = 54;
                return;
            }
            case 53:
            case 103:
            case 71: {
                keyAction = 53;
                return;
            }
        }

        switch (getGameAction(key)) {

            case Canvas.FIRE: {
                keyAction = 53;
                break;
            }
            case Canvas.UP: {

                keyAction = 50;
                break;
            }
            case Canvas.DOWN: {

                keyAction = 56;
                break;
            }
            case Canvas.RIGHT: {
                keyAction = 54;
                break;
            }
            case Canvas.LEFT: {

                keyAction = 52;
                break;
            }
        }
    }

    private int ropeFrame;

    /**
     * On the play screen a press below y 80 in the left part of the touch area leans left and in
     * the right part leans right, as the keys do; every press inside 640 by 480 also starts a
     * possible swipe.
     */
    public final void pointerPressed(int x, int y) {
        if (screen == 1) {
            gameMenu.press(x, y);
            if (x > 0 && x < 310 && y > 80 && y < 480) {
                if (manStrich) {
                    if (p > 1) {
                        p--;
                        ground = false;
                    }
                    pDir = 1;
                    rR = 0;
                }
            } else if (x > 310 && x < 640 && y > 80 && y < 480) {
                if (manStrich) {
                    if (p < 20) {
                        p++;
                        ground = false;
                    }
                    pDir = 0;
                    rR = 0;
                }
            }
            // touchY is the reference the drag handler compares against, and swipedUp is cleared
            // so only this touch's movement counts.
            if (x > 0 && x < 640 && y > 0 && y < 480) {
                touchY = y;
                swipedUp = false;
            }
        } else if (screen == 2) {
            // Pressing on a button only moves the highlight; the choice is acted on by
            // pointerReleased.
            if (x > 330 && x < 617 && y > 226 && y < 276) {
                option = 0;
            } else if (x > 409 && x < 559 && y > 316 && y < 356) {
                option = 1;
            }

        }
    }

    /**
     * Any drag point above the starting y marks the touch as an upward swipe.
     */
    protected final void pointerDragged(int thisX, int thisY) {
        if (screen == 1 && touchY > thisY) {
            swipedUp = true;
        }
    }

    /**
     * On play, releasing on the game menu button saves and leaves; otherwise an upward swipe while
     * standing starts a jump with the bonus armed.
     */
    public final void pointerReleased(int x, int y) {
        switch (screen) {
            case (1): {
                if (gameMenu.release(x, y)) {
                    app.menu.hasSave = true;
                    app.goBack();
                    app.changeScreen(6);
                    return;
                }
                if (x > 0 && x < 640 && y > 0 && y < 480) {
                    if (manStrich && swipedUp) {
                        manRun = true;
                        manStrich = false;
                        swipedUp = false;
                        collect = true;
                        return;
                    }
                }
                break;
            }
            case (2): {
                if (win) {

                    // The fc guard stops a touch carried over from play from choosing on the end
                    // screen right away; the play-again region restarts the round and the menu
                    // region leaves with no saved game.
                    if (fc > 20) {

                        if (x > 330 && x < 617 && y > 226 && y < 276) {
                            running = false;
                            fc = 0;
                            timeTaken = 0;
                            screen = 1;
                            reset();
                            ts = System.currentTimeMillis();
                        }
                        if (x > 409 && x < 559 && y > 316 && y < 356) {
                            app.menu.hasSave = false;
                            app.goBack();
                            app.changeScreen(6);
                            return;
                        }
                    }

                }
                break;
            }
            // Any release on the waiting screen starts play; ts is taken now so the time spent
            // waiting is not counted in t.
            case 3: {
                running = false;
                screen = 1;
                ts = System.currentTimeMillis();
                break;
            }
        }
    }

    /**
     * These static helpers only forward to the app methods of the same names through the shared
     * static app.
     */
    private static void goMenu() {
        app.goMenu();
    }

    private static void goPlay() {
        app.goPlay();
    }

    private static void goIdle() {
        app.goIdle();
    }

    private static void goStop() {
        app.goStop();
    }

    protected final void showNotify() {
    }

    protected final void hideNotify() {
    }
}
