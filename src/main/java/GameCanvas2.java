/*
 * Runs a one-screen balancing game on a MIDP Canvas, in which the tilt of the player's figure,
 * bodyIndex from 0 to 39, picks both the body frame and the stick frame. Each call to update
 * advances one tick: it applies the key stored by keyPressed or keyRepeated, then moves the clock,
 * bird spawning, wind, swing, jump or fall and landed birds. paint draws whichever screen the
 * static screenState selects: 3 is the start prompt, 1 is play and 2 is game over. Touch handlers
 * change the same fields directly. Staying at either tilt end too long starts a fall that costs a
 * life, and a fall on the last life ends the game.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * swingDirection drives the automatic swing. 0 raises bodyIndex and 1 lowers it. 2 is set while a
 * bird rides the stick and matches neither branch in update, so the swing stops until something
 * sets 0 or 1 again.
 */
public final class GameCanvas2 extends Canvas  {
    private int ropeIndex;
    /**
     * Tilt frame from 0 to 39, shared by manBody images, stickSprites and both landing tables. 20
     * is the level pose used at reset and after a fall, and 0 and 39 are the ends that count
     * toward a fall.
     */
    private int bodyIndex;
    /**
     * Leg frame cycled instead of legFrame while useIdleLeg is set; both stay in 1..8.
     */
    private int idleLegFrame;
    private int legFrame;
    private int ribbonIndex;
    /**
     * Fall animation frame, 2 at the start of a fall and 3 once the drop begins; only frames 1 to
     * 3 are loaded.
     */
    private int fallIndex;
    /**
     * True from reset until frameCount reaches 15 or a tilt input arrives. While it holds, paint
     * shows body and stick frame 20 whatever bodyIndex is.
     */
    private boolean useIdleLeg;
    /**
     * update and paint test ready first, then jumping, then falling, so the earliest flag that is
     * set decides what runs and what is drawn.
     */
    private boolean jumping,ready;
    private boolean falling;
    /**
     * Set by an upward drag and consumed by pointerReleased, which turns it into a jump.
     */
    private boolean dragged;
    /**
     * While set, paint draws moveRopeFrames instead of ropeFrames and update steps the body only
     * after the 13 moving frames finish. The wind sets it again on every tick it is active.
     */
    private boolean ropeMoving;
    private boolean windActive;
    private Image dotImage;
    private Image scoreImage;
    /**
     * Points from ribbon jumps; the displayed score is bonusScore plus elapsedSeconds.
     */
    private int bonusScore;
    private Image lifeNumbers;
    private Image crossImage;
    private Image endScoreNumbers;
    private Image manHeadImage;
    private Image backgroundImage;
    private Image timeShieldImage;
    private Image scoreLabelImage;
    private Image startImage;
    private Image timeImage;
    public static int swingDirection;
    /**
     * Ticks spent with bodyIndex at 0 or 39; passing 7 starts a fall.
     */
    private int edgeTicks;
    private boolean gameOver;
    private boolean inMenu;
    /**
     * Play ticks since the start or the last fall; spawning, ribbon, wind and the leg and swing
     * cadences all take it modulo some period.
     */
    private int frameCount;
    private Random random;
    private int windDirection;
    private int manX;
    private int manY;
    private int stepCount;
    /**
     * Play time in milliseconds, built from lastTime deltas. lastTime must be refreshed whenever
     * play begins, or the first tick adds the whole gap since it was last set.
     */
    int elapsedMillis;
    long lastTime;
    /**
     * 1 play, 2 game over, 3 start prompt; static, so paint, update and every input handler read
     * the same value.
     */
    public static int screenState;
    private Sprite[] fallSprites;
    private Image[] stickImages;
    private Sprite[] stickSprites;
    private Button playAgainButton;
    private Button menuButton;
    private int lastPointerY;
    /**
     * -1 while rising and +1 while falling back, applied as 10 px per tick to manY.
     */
    private int jumpDirection;
    /**
     * Counts ticks on every screen; it is set to 0 when game over begins, and game-over input is
     * accepted only after it passes 20.
     */
    private int stateTicks;
    private Image[] ropeFrames;
    private int moveRopeFrame;
    /**
     * Last mapped key. handleKeyAction clears it after acting on one of the five actions, so each
     * press or repeat acts once. -6 and -7 match no case there and stay until keyReleased.
     */
    private int keyAction;
    private int lives;
    private ManBody manBody;
    private int minutes;
    private int secondsPart;
    private Image numberImage;
    private int windX;
    private int windY;
    private int windFrame;
    /**
     * Ticks between spawn chances: 120, 80 or 60 depending on the minute count.
     */
    private int spawnInterval;
    public static GameMidlet app;
    /**
     * Index of an active bird seen earlier in the spawn scan. While it is above 0, the next spawn
     * uses a shifted start value, and that spawn clears it.
     */
    private int lastFlyingBird;
    private int sideRoll;
    private boolean ribbonActive;
    private boolean bonusPending;
    /**
     * Bird y per tilt frame for birds on the left end; filled by resetGame.
     */
    private int[] leftLandingY;
    private int[] rightLandingY;
    /**
     * Game-over selection: 0 play again, 1 menu. Every pointer release sets it to -1, which
     * matches neither, so Fire does nothing until Up or Down picks again.
     */
    private static byte gameOverChoice;
    private Image[] legFrames;
    private Image[] fallFrames;
    private Image[] ribbonFrames;
    private Image[] moveRopeFrames;
    private Image[] whiteBirdSitFrames;
    private Image[] whiteBirdFlyFrames;
    private Image[] yellowBirdSitFrames;
    private Image[] yellowBirdFlyFrames;
    private Image[] windFrames;
    /**
     * Only slots 1 to 6 are created and scanned.
     */
    private Bird[] flyers;

    /**
     * Whole seconds of play, recomputed each tick from elapsedMillis and used as the base score.
     */
    private int elapsedSeconds;
    
    /**
     * Allocates arrays one slot past the highest frame number loaded, because most frames are
     * stored from index 1. Stick and body frames use 0 to 39, and the landing tables have 40
     * entries. Game fields keep Java defaults until resetGame runs.
     */
    public GameCanvas2(final GameMidlet midlet) {
        this.legFrames = new Image[9];
        this.fallFrames = new Image[4];
        this.ribbonFrames = new Image[32];
        this.ropeFrames = new Image[35];
        this.moveRopeFrames = new Image[14];
        this.whiteBirdSitFrames = new Image[13];
        this.whiteBirdFlyFrames = new Image[5];
        this.yellowBirdSitFrames = new Image[17];
        this.yellowBirdFlyFrames = new Image[5];
        this.flyers = new Bird[16];
        this.fallSprites = new Sprite[4];
        this.stickImages = new Image[41];
        this.stickSprites = new Sprite[41];
        this.leftLandingY = new int[40];
        this.rightLandingY = new int[40];
        this.windFrames = new Image[18];
        // app is set before loadAssets because loadAssets positions app.homeButton.
        GameCanvas2.app = midlet;
        this.random = new Random();
        // Starts on the touch-to-start screen.
        GameCanvas2.screenState = 3;
        GameCanvas2.gameOverChoice = 0;
        this.loadAssets();
    }
    
    /**
     * Loads every image once, guarded by backgroundImage being null. That field is assigned
     * partway through the block, so once it is set a later call skips the whole block. Any
     * exception is only printed, which leaves the images after it null.
     */
    private void loadAssets() {
        try {
            if (this.backgroundImage == null) {
                this.numberImage = Image.createImage("/res/number.png");
                this.endScoreNumbers = Image.createImage("/res/end score numbers.png");
                this.menuButton = new Button(0, 0, "/res/menu.png", "/res/menu1.png");
                this.playAgainButton = new Button(0, 0, "/res/playagain0.png", "/res/playagain1.png");
                this.backgroundImage = Image.createImage("/res/bg0.png");
                this.timeShieldImage = Image.createImage("/res/timeShield.png");
                this.scoreLabelImage = Image.createImage("/res/scoreGame.png");
                Image.createImage("/res/Score1.png");
                this.crossImage = Image.createImage("/res/cross.png");
                this.timeImage = Image.createImage("/res/time.png");
                this.manHeadImage = Image.createImage("/res/manHead.png");
                this.startImage = Image.createImage("/res/touchtoStart.png");
                Image.createImage("/res/touchtocon.png");
                this.dotImage = Image.createImage("/res/dott.png");
                this.scoreImage = Image.createImage("/res/Score1.png");
                // Buttons are given their final on-screen positions here, replacing the ones made
                // at 0,0 above.
                this.playAgainButton = new Button(377, 212, "/res/playagain0.png", "/res/playagain1.png");
                this.menuButton = new Button(429, 280, "/res/menu.png", "/res/menu1.png");
                this.lifeNumbers = Image.createImage("/res/Lifenumber.png");
                // One loop from 1 to 34 fills ropeFrames 1 to 34, legFrames 1 to 8 and
                // ribbonFrames 1 to 31, which fits array sizes 35, 9 and 32.
                for (int i = 1; i <= 34; ++i) {
                    this.ropeFrames[i] = Image.createImage("/res/rope/rope" + i + ".png");
                    if (i <= 8) {
                        this.legFrames[i] = Image.createImage("/res/leg/LegMove" + i + ".png");
                    }
                    if (i <= 31) {
                        this.ribbonFrames[i] = Image.createImage("/res/riban/ribbon" + i + ".png");
                    }
                }
                Image.createImage("/res/man.png");
                // Fall frames and their sprites fill 1 to 3, and both birds' fly frames fill 1 to
                // 4.
                for (int j = 1; j <= 4; ++j) {
                    if (j <= 3) {
                        this.fallFrames[j] = Image.createImage("/res/fall/fal0" + j + ".png");
                        this.fallSprites[j] = new Sprite(this.fallFrames[j]);
                    }
                    this.yellowBirdFlyFrames[j] = Image.createImage("/res/yelloBird/YBirdFly" + j + ".png");
                    this.whiteBirdFlyFrames[j] = Image.createImage("/res/whiteBird/WcirdFly" + j + ".png");
                }
                // Moving rope frames fill 1 to 13, white sit frames 1 to 12 and yellow sit frames
                // 1 to 16.
                for (int k = 1; k <= 16; ++k) {
                    if (k <= 13) {
                        this.moveRopeFrames[k] = Image.createImage("/res/rope 02/moveRope" + k + ".png");
                    }
                    if (k <= 12) {
                        this.whiteBirdSitFrames[k] = Image.createImage("/res/whiteBird/wbirdSit" + k + ".png");
                    }
                    this.yellowBirdSitFrames[k] = Image.createImage("/res/yelloBird/YBirdSit" + k + ".png");
                }
                // The start position is overwritten by paint, which sets x 259 and a y from the
                // pose.
                this.manBody = new ManBody(245, 66);
                // Body image i is the pose for bodyIndex i, so the list must stay 40 long and in
                // order.
                this.manBody.bodyImages = new Image[] { Image.createImage("/res/body/body1.png"), Image.createImage("/res/body/body2.png"), Image.createImage("/res/body/body3.png"), Image.createImage("/res/body/body4.png"), Image.createImage("/res/body/body5.png"), Image.createImage("/res/body/body6.png"), Image.createImage("/res/body/body7.png"), Image.createImage("/res/body/body8.png"), Image.createImage("/res/body/body9.png"), Image.createImage("/res/body/body10.png"), Image.createImage("/res/body/body11.png"), Image.createImage("/res/body/body12.png"), Image.createImage("/res/body/body13.png"), Image.createImage("/res/body/body14.png"), Image.createImage("/res/body/body15.png"), Image.createImage("/res/body/body16.png"), Image.createImage("/res/body/body17.png"), Image.createImage("/res/body/body18.png"), Image.createImage("/res/body/body19.png"), Image.createImage("/res/body/body20.png"), Image.createImage("/res/body/body21.png"), Image.createImage("/res/body/body22.png"), Image.createImage("/res/body/body23.png"), Image.createImage("/res/body/body24.png"), Image.createImage("/res/body/body25.png"), Image.createImage("/res/body/body26.png"), Image.createImage("/res/body/body27.png"), Image.createImage("/res/body/body28.png"), Image.createImage("/res/body/body29.png"), Image.createImage("/res/body/body30.png"), Image.createImage("/res/body/body31.png"), Image.createImage("/res/body/body32.png"), Image.createImage("/res/body/body33.png"), Image.createImage("/res/body/body34.png"), Image.createImage("/res/body/body35.png"), Image.createImage("/res/body/body36.png"), Image.createImage("/res/body/body37.png"), Image.createImage("/res/body/body38.png"), Image.createImage("/res/body/body39.png"), Image.createImage("/res/body/body40.png") };
                this.manBody.offsets = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
                this.manBody.steps = new int[] { 3, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 3 };
                // stickSprites[l] uses stick image l+1, so sprite index equals bodyIndex. Wind
                // frames 1 to 17 load in the same loop.
                for (int l = 0; l < 40; ++l) {
                    this.stickImages[l] = Image.createImage("/res/body/stick" + (l + 1) + ".png");
                    this.stickSprites[l] = new Sprite(this.stickImages[l]);
                    if (l < 17) {
                        this.windFrames[l + 1] = Image.createImage("/res/wind/wind" + (l + 1) + ".png");
                    }
                }
            }
        }
        catch (Exception ex) {
            System.out.println(ex);
        }
        // Runs even if loading threw.
        app.homeButton.setPosition(599, 1);
    }
    
    /**
     * Puts every play field back to its start value: 10 lives, tilt 20, clock at zero, six
     * inactive birds and rebuilt landing tables. It leaves screenState and gameOver alone, so
     * callers set those themselves.
     */
    public final void resetGame() {
        this.edgeTicks = 0;
        this.windDirection = 0;
        this.bonusPending = false;
        GameCanvas2.gameOverChoice = 0;
        this.sideRoll = 0;
        this.lastFlyingBird = 0;
        this.frameCount = 0;
        this.windX = 0;
        this.windY = 140;
        this.windFrame = 1;
        this.windActive = false;
        this.ropeIndex = 1;
        this.bodyIndex = 20;
        this.idleLegFrame = 1;
        this.legFrame = 1;
        this.ribbonIndex = 1;
        this.fallIndex = 2;
        // manX is read only by the fall drawing.
        this.manX = 160;
        // 62 matches the fixed y of the ready pose; the restart after a fall uses 68 instead.
        this.manY = 62;
        this.useIdleLeg = true;
        this.elapsedMillis = 0;
        this.legFrame = 1;
        this.jumping = false;
        this.ready = true;
        this.falling = false;
        this.dragged = false;
        this.ropeMoving = false;
        this.moveRopeFrame = 1;
        this.lives = 10;
        this.minutes = 0;
        this.secondsPart = 0;
        // Jumps start by moving upward, toward smaller y.
        this.jumpDirection = -1;
        this.elapsedSeconds = 0;
        this.bonusScore = 0;
        for (int i = 1; i <= 6; ++i) {
            // Birds begin inactive and white, and spawning in update later decides side and
            // colour.
            this.flyers[i] = new Bird(80, 0, this.whiteBirdFlyFrames, this.whiteBirdSitFrames, this.yellowBirdFlyFrames, this.yellowBirdSitFrames, false);
        }
        // Y position where a bird sits on the stick, per stick tilt frame
        for (int j = 39; j >= 0; --j) {
            // Grows 3 px per step toward frame 0, with an extra 6 px below frame 12: j 39 gives
            // 78, j 12 gives 159, j 11 gives 168 and j 0 gives 201.
            if (j > 11) {
                this.leftLandingY[j] = 78 + 3 * (39 - j);
            }
            else if (j <= 11) {
                this.leftLandingY[j] = 84 + 3 * (39 - j);
            }
        }
        // Mirrors the left table, growing 3 px per step toward frame 39 with an extra 8 px from
        // 35: k 0 gives 76, k 34 gives 178, k 35 gives 189 and k 39 gives 201. Both ends reach 201
        // when fully lowered.
        for (int k = 0; k <= 39; ++k) {
            if (k < 35) {
                this.rightLandingY[k] = 76 + 3 * k;
            }
            else {
                this.rightLandingY[k] = 84 + 3 * k;
            }
        }
    }
    
    /**
     * Draws one screen per call according to screenState; screen 2 draws nothing unless gameOver
     * is set.
     */
    public final void paint(final Graphics g) {
        switch (GameCanvas2.screenState) {
            case 1: {
                g.drawImage(this.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                // A still rope cycles ropeFrames at x 295. While the wind moves it, moveRopeFrames
                // are drawn at x 280, and the ribbon is drawn on top in either case.
                if (!this.ropeMoving) {
                    g.drawImage(this.ropeFrames[this.ropeIndex], 295, 224, Graphics.TOP | Graphics.LEFT);
                    if (this.ribbonActive) {
                        // Ribbon frames from 23 on are drawn 1 px further right.
                        if (this.ribbonIndex < 23) {
                            g.drawImage(this.ribbonFrames[this.ribbonIndex], 296, 224, Graphics.TOP | Graphics.LEFT);
                        }
                        else {
                            g.drawImage(this.ribbonFrames[this.ribbonIndex], 297, 224, Graphics.TOP | Graphics.LEFT);
                        }
                    }
                }
                else {
                    g.drawImage(this.moveRopeFrames[this.moveRopeFrame], 280, 224, Graphics.TOP | Graphics.LEFT);
                    if (this.ribbonActive) {
                        if (this.moveRopeFrame > 10) {
                            if (this.ribbonIndex >= 12) {
                                g.drawImage(this.ribbonFrames[this.ribbonIndex], 298, 224, Graphics.TOP | Graphics.LEFT);
                            }
                            else {
                                g.drawImage(this.ribbonFrames[this.ribbonIndex], 298, 224, Graphics.TOP | Graphics.LEFT);
                            }
                        }
                        else {
                            g.drawImage(this.ribbonFrames[this.ribbonIndex], 298, 224, Graphics.TOP | Graphics.LEFT);
                        }
                    }
                }
                // Every clipped digit draw below restores this full 640x360 clip when it finishes.
                g.setClip(0, 0, 640, 360);
                for (int i = 1; i <= 6; ++i) {
                    if (this.flyers[i].active) {
                        this.flyers[i].draw(g);
                    }
                }
                g.drawImage(this.timeShieldImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.drawImage(this.manHeadImage, 15, 2, Graphics.TOP | Graphics.LEFT);
                g.drawImage(this.crossImage, 45, 13, Graphics.TOP | Graphics.LEFT);
                g.drawImage(this.timeImage, 125, 10, Graphics.TOP | Graphics.LEFT);
                g.drawImage(this.scoreLabelImage, 402, 9, Graphics.TOP | Graphics.LEFT);
                // HUD values: lives, minutes and seconds at the clock, and the score.
                this.drawLives(this.lives, g, 52, 8);
                this.drawNumber(this.minutes, g, 192, 10);
                g.drawImage(this.dotImage, 219, 10, Graphics.TOP | Graphics.LEFT);
                this.drawNumber(this.secondsPart, g, 228, 10);
                // Scores of four or more digits start 7 px further right, at 490 instead of 483.
                if (this.bonusScore + this.elapsedSeconds >= 1000) {
                    this.drawNumber(this.bonusScore + this.elapsedSeconds, g, 490, 8);
                }
                else {
                    this.drawNumber(this.bonusScore + this.elapsedSeconds, g, 483, 8);
                }
                // Idle pose: body and stick fixed at frame 20 and legs at y 166.
                if (this.ready) {
                    if (this.useIdleLeg) {
                        g.drawImage(this.legFrames[this.idleLegFrame], 306, 166, Graphics.TOP | Graphics.LEFT);
                        this.manBody.setPosition(259, 62);
                        this.manBody.draw(g, 20);
                        // The stick sprite's position is set only here, so update's collision test
                        // uses the pose from the last paint.
                        this.stickSprites[20].setPosition(160, 104);
                        this.stickSprites[20].paint(g);
                    }
                    else {
                        g.drawImage(this.legFrames[this.legFrame], 306, 166, Graphics.TOP | Graphics.LEFT);
                        this.manBody.setPosition(259, 62);
                        this.manBody.draw(g, this.bodyIndex);
                        this.stickSprites[this.bodyIndex].setPosition(160, 104);
                        this.stickSprites[this.bodyIndex].paint(g);
                    }
                }
                else if (this.jumping) {
                    // Positions follow manY. With manY 62 the stick is at 62+42 = 104, the ready
                    // position; with 68 the legs sit at 166, as in the ready pose.
                    g.drawImage(this.legFrames[this.legFrame], 306, this.manY + 98, Graphics.TOP | Graphics.LEFT);
                    this.manBody.setPosition(259, this.manY);
                    this.manBody.draw(g, this.bodyIndex);
                    this.stickSprites[this.bodyIndex].setPosition(160, this.manY + 13 + 23 + 6);
                    this.stickSprites[this.bodyIndex].paint(g);
                }
                else if (this.falling) {
                    // Tilts below frame 8 draw the fall toward the left. Higher tilts mirror the
                    // same frame toward the right of manX.
                    if (this.bodyIndex < 8) {
                        // Frame 3 is drawn 20 px further left than frame 2.
                        this.fallSprites[this.fallIndex].setPosition(this.manX - 90, this.manY);
                        if (this.fallIndex >= 3) {
                            this.fallSprites[this.fallIndex].setPosition(this.manX - 110, this.manY);
                        }
                        this.fallSprites[this.fallIndex].paint(g);
                    }
                    else {
                        // On the right side, x is manX plus the frame width plus 10 px per
                        // fallIndex; frame 3 replaces that with a fixed 40 px gap.
                        this.fallSprites[this.fallIndex].setPosition(this.manX + this.fallFrames[this.fallIndex].getWidth() + this.fallIndex * 10, this.manY);
                        if (this.fallIndex > 2) {
                            this.fallSprites[this.fallIndex].setPosition(this.manX + 40 + this.fallFrames[this.fallIndex].getWidth(), this.manY);
                        }
                        // The transform is reset so the shared sprite is not left mirrored.
                        this.fallSprites[this.fallIndex].setTransform(Sprite.TRANS_MIRROR);
                        this.fallSprites[this.fallIndex].paint(g);
                        this.fallSprites[this.fallIndex].setTransform(Sprite.TRANS_NONE);
                    }
                }
                // Wind is drawn after the figure so it overlays it.
                if (this.windActive) {
                    g.drawImage(this.windFrames[this.windFrame], this.windX, this.windY, Graphics.TOP | Graphics.LEFT);
                }
                // The home button appears only on the play screen.
                app.homeButton.draw(g);
                return;
            }
            case 2: {
                if (this.gameOver) {
                    g.drawImage(this.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                    g.drawImage(this.scoreImage, 376, 53, Graphics.TOP | Graphics.LEFT);
                    g.drawImage(GameMidlet.menuNameImage, 0, 125, Graphics.TOP | Graphics.LEFT);
                    // Final score digits come from a strip of 38 px cells, each shown through a
                    // 38x36 clip and placed 34 px apart from right to left. Example: 125 counts
                    // three digits, so digitX goes 400 to 502, and 5 is drawn at 502, 2 at 468 and
                    // 1 at 434.
                    int score = this.bonusScore + this.elapsedSeconds;
                    int digitX = 400;
                    // A score of 0 or less shows the strip's first cell, the one digit 0 uses in
                    // the loop below.
                    if (score <= 0) {
                        g.setClip(400, 130, 38, 36);
                        g.drawImage(this.endScoreNumbers, 400, 130, Graphics.TOP | Graphics.LEFT);
                        g.setClip(0, 0, 640, 360);
                    }
                    else {
                        int curScore = score;
                        do {
                            digitX += 34;
                        } while ((curScore /= 10) > 0);
                        do {
                            final int digit = score % 10;
                            g.setClip(digitX, 130, 38, 36);
                            g.drawImage(this.endScoreNumbers, digitX - digit * 38, 130, Graphics.TOP | Graphics.LEFT);
                            digitX -= 34;
                        } while ((score /= 10) != 0);
                        g.setClip(0, 0, 640, 360);
                    }
                    this.playAgainButton.draw(g);
                    this.menuButton.draw(g);
                    return;
                }
                break;
            }
            // Start prompt: the HUD shows zero time and score, while lives come from the field.
            case 3: {
                g.drawImage(this.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.drawImage(this.timeShieldImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.drawImage(this.manHeadImage, 15, 2, Graphics.TOP | Graphics.LEFT);
                g.drawImage(this.crossImage, 45, 13, Graphics.TOP | Graphics.LEFT);
                g.drawImage(this.timeImage, 125, 10, Graphics.TOP | Graphics.LEFT);
                g.drawImage(this.scoreLabelImage, 402, 9, Graphics.TOP | Graphics.LEFT);
                this.drawLives(this.lives, g, 52, 8);
                this.drawNumber(0, g, 192, 10);
                g.drawImage(this.dotImage, 219, 10, Graphics.TOP | Graphics.LEFT);
                this.drawNumber(0, g, 228, 10);
                this.drawNumber(0, g, 483, 8);
                g.drawImage(this.startImage, 310, 210, Graphics.VCENTER | Graphics.HCENTER);
                break;
            }
            default:
                break;
        }
    }
    
    /**
     * Draws value from numberImage, a strip of 16 px wide cells, showing one cell at a time
     * through a 16x19 clip.
     */
    private void drawNumber(int value, final Graphics g, final int x, final int y) {
        if (value <= 0) {
            // Zero or less shows the first cell, the same one digit 0 uses below; no sign is
            // drawn.
            g.setClip(x, y, 16, 19);
            g.drawImage(this.numberImage, x, y, Graphics.TOP | Graphics.LEFT);
            g.setClip(0, 0, 640, 360);
        }
        else {
            int remaining = value;
            // Counts the digits to find the rightmost position, 10 px per digit, then draws right
            // to left 16 px apart. Example: 125 at x puts 5 at x+30, 2 at x+14 and 1 at x-2.
            int digitX = x;
            do {
                digitX += 10;
            } while ((remaining /= 10) > 0);
            do {
                final int digit = value % 10;
                g.setClip(digitX, y, 16, 19);
                // Shifting the strip left by digit times 16 places that digit's cell under the
                // clip.
                g.drawImage(this.numberImage, digitX - (digit << 4), y, Graphics.TOP | Graphics.LEFT);
                digitX -= 16;
            } while ((value /= 10) != 0);
            // Restored so later drawing isn't confined to the last digit's cell.
            g.setClip(0, 0, 640, 360);
        }
    }
    
    /**
     * Same digit technique with 21 px cells placed 21 px apart, always on row 8. Example: 10 lives
     * counts two digits, so digitX goes 52 to 94, and 0 is drawn at 94 and 1 at 73.
     */
    private void drawLives(int lives, final Graphics g, final int x, final int y) {
        if (lives <= 0) {
            g.setClip(62, 8, 21, 20);
            // Only this second clip is in effect when the zero cell is drawn.
            g.setClip(52, 8, 22, 31);
            g.drawImage(this.lifeNumbers, 52, 8, Graphics.TOP | Graphics.LEFT);
            g.setClip(0, 0, 640, 360);
        }
        else {
            int remaining = lives;
            int digitX = x;
            do {
                digitX += 21;
            } while ((remaining /= 10) > 0);
            do {
                final int digit = lives % 10;
                g.setClip(digitX, 8, 21, 20);
                g.drawImage(this.lifeNumbers, digitX - digit * 21, 8, Graphics.TOP | Graphics.LEFT);
                digitX -= 21;
            } while ((lives /= 10) != 0);
            g.setClip(0, 0, 640, 360);
        }
    }
    
    /**
     * One game tick. Key input is applied first, so a jump or tilt takes effect in the same tick.
     * All timing except the clock counts ticks through frameCount, which resets to 0 after each
     * fall, so spawning, ribbon, wind and the first-swing delay start over with each life.
     */
    public final void update() {
        this.handleKeyAction();
        switch (GameCanvas2.screenState) {
            // Start and game-over screens only count ticks; the game-over input guard reads the
            // count.
            case 3: {
                ++this.stateTicks;
                break;
            }
            case 2: {
                ++this.stateTicks;
                break;
            }
            case 1: {
                // Adds the time since the previous tick to elapsedMillis. Because every path into
                // play sets lastTime first, the first tick adds only the moments since then.
                final long currentTimeMillis = System.currentTimeMillis();
                this.elapsedMillis = (int) (this.elapsedMillis + (currentTimeMillis - this.lastTime));
                this.lastTime = currentTimeMillis;
                // Example: 125000 ms gives minutes 2, secondsPart 5 and elapsedSeconds 125.
                this.minutes = this.elapsedMillis / 1000 / 60;
                this.secondsPart = this.elapsedMillis / 1000 % 60;
                this.elapsedSeconds = this.elapsedMillis / 1000;
                // Spawn chances come every 120 ticks in the first minute, every 80 in minutes 1
                // and 2, and every 60 from minute 3.
                if (this.minutes <= 0) {
                    this.spawnInterval = 120;
                }
                else if (this.minutes > 0 && this.minutes < 3) {
                    this.spawnInterval = 80;
                }
                else if (this.minutes >= 3) {
                    this.spawnInterval = 60;
                }
                ++this.frameCount;
                // spawn at most one inactive bird per interval
                for (int i = 1; i <= 6; ++i) {
                    // Active birds met before the first inactive one set lastFlyingBird. The break
                    // after a spawn ends the scan for that tick.
                    if (!this.flyers[i].active) {
                        if (this.frameCount % this.spawnInterval == 0) {
                            // The yellow bird is picked at random only after minute three. Before
                            // that, yellow keeps whatever value the bird already had.
                            if (this.minutes > 3) {
                                this.sideRoll = Math.abs(this.random.nextInt() % 2);
                                if (this.sideRoll == 0) {
                                    this.flyers[i].yellow = false;
                                }
                                else {
                                    this.flyers[i].yellow = true;
                                }
                            }
                            // State 0 spawns on the left, with a start value of 150 to 160, and
                            // state 1 on the right, with 410 to 430. The later stick code tells
                            // the sides apart by x below or above 300.
                            this.flyers[i].state = Math.abs(this.random.nextInt() % 2);
                            if (this.flyers[i].state == 0) {
                                // When an earlier slot held an active bird, the spawn uses the
                                // middle value, 155 or 420, instead of the colour-based one, and
                                // clears the marker.
                                if (this.lastFlyingBird > 0 && this.flyers[i].lastX < 300) {
                                    this.flyers[i].reset(155, 0);
                                    this.lastFlyingBird = 0;
                                }
                                else if (this.flyers[i].yellow) {
                                    this.flyers[i].reset(160, 0);
                                }
                                else {
                                    this.flyers[i].reset(150, 0);
                                }
                            }
                            else {
                                if (this.lastFlyingBird > 0 && this.flyers[i].lastX > 300) {
                                    this.flyers[i].reset(420, 0);
                                    this.lastFlyingBird = 0;
                                }
                                else if (this.flyers[i].yellow) {
                                    this.flyers[i].reset(410, 0);
                                }
                                else {
                                    this.flyers[i].reset(430, 0);
                                }
                                this.flyers[i].state = 1;
                            }
                            this.flyers[i].active = true;
                            // cryPending arms the landing sound, which plays once when the bird
                            // first drops below y 80.
                            this.flyers[i].cryPending = true;
                            break;
                        }
                    }
                    else {
                        this.lastFlyingBird = i;
                    }
                }
                // Fifteen ticks into each life, the idle pose ends and the swing begins in a
                // random direction.
                if (this.frameCount == 15) {
                    GameCanvas2.swingDirection = Math.abs(this.random.nextInt() % 2);
                    this.useIdleLeg = false;
                }
                // Ribbon every 150 ticks and wind every 250 ticks, both counted from the start of
                // the life.
                if (this.frameCount % 150 == 0) {
                    this.ribbonActive = true;
                }
                if (this.frameCount % 250 == 0) {
                    this.windActive = true;
                    this.windDirection = Math.abs(this.random.nextInt() % 2);
                    // Direction 0 starts at x 0 with frames counting up, and direction 1 starts at
                    // x 640 with frames counting down.
                    if (this.windDirection == 0) {
                        this.windX = 0;
                        this.windFrame = 1;
                    }
                    else if (this.windDirection == 1) {
                        this.windX = 640;
                        this.windFrame = 17;
                    }
                }
                // Each active tick advances the wind frame, keeps the rope moving and pushes the
                // tilt one step: toward 39 for direction 0, toward 0 for direction 1. It also
                // forces swingDirection to match.
                if (this.windActive) {
                    if (this.windDirection == 0) {
                        ++this.windFrame;
                        this.ropeMoving = true;
                        if (this.bodyIndex < 39) {
                            GameCanvas2.swingDirection = 0;
                            ++this.bodyIndex;
                        }
                        if (this.windFrame > 17) {
                            this.windFrame = 1;
                            // After a full frame cycle the wind jumps 335 px. From 0 it goes to
                            // 335, then 670 ends it; from 640 it goes to 305, then -30 ends it.
                            // That gives two passes of about 17 ticks each.
                            this.windX += 335;
                            if (this.windX > 640) {
                                this.windActive = false;
                            }
                        }
                    }
                    else if (this.windDirection == 1) {
                        --this.windFrame;
                        this.ropeMoving = true;
                        if (this.bodyIndex > 0) {
                            GameCanvas2.swingDirection = 1;
                            --this.bodyIndex;
                        }
                        if (this.windFrame <= 0) {
                            this.windFrame = 17;
                            this.windX -= 335;
                            if (this.windX < 0) {
                                this.windActive = false;
                            }
                        }
                    }
                }
                // The wrap checks below keep legFrame and idleLegFrame in 1..8, ropeIndex in
                // 1..34, ribbonIndex in 1..31 and moveRopeFrame in 1..13, matching the loaded
                // frames.
                if (this.ready) {
                    if (!this.useIdleLeg) {
                        // Legs advance one frame every third tick.
                        if (this.frameCount % 3 == 0) {
                            ++this.legFrame;
                        }
                        if (this.legFrame >= 9) {
                            this.legFrame = 1;
                        }
                    }
                    else {
                        if (this.frameCount % 3 == 0) {
                            ++this.idleLegFrame;
                        }
                        if (this.idleLegFrame >= 9) {
                            this.idleLegFrame = 1;
                        }
                    }
                    // A still rope advances a frame every tick, and the body steps once per tick
                    // in the swing direction.
                    if (!this.ropeMoving) {
                        ++this.ropeIndex;
                        if (this.ropeIndex >= 35) {
                            this.ropeIndex = 1;
                        }
                        if (this.ribbonActive) {
                            ++this.ribbonIndex;
                            if (this.ribbonIndex >= 32) {
                                this.ribbonIndex = 1;
                                this.ribbonActive = false;
                            }
                        }
                        if (!this.useIdleLeg) {
                            if (GameCanvas2.swingDirection == 0) {
                                ++this.stepCount;
                                if (this.bodyIndex < 39) {
                                    ++this.bodyIndex;
                                }
                            }
                            else if (GameCanvas2.swingDirection == 1) {
                                ++this.stepCount;
                                if (this.bodyIndex > 0) {
                                    --this.bodyIndex;
                                }
                            }
                            // stepCount is set to 0 only by a pointer press, so the random re-pick
                            // at exactly 6 happens once per press.
                            if (this.stepCount == 6) {
                                GameCanvas2.swingDirection = Math.abs(this.random.nextInt() % 2);
                            }
                        }
                    }
                    else {
                        if (this.ribbonActive) {
                            ++this.ribbonIndex;
                            if (this.ribbonIndex >= 32) {
                                this.ribbonIndex = 1;
                                this.ribbonActive = false;
                            }
                        }
                        ++this.moveRopeFrame;
                        if (this.moveRopeFrame > 13) {
                            this.moveRopeFrame = 1;
                            this.ropeMoving = false;
                            if (GameCanvas2.swingDirection == 0) {
                                ++this.stepCount;
                                if (this.bodyIndex < 39) {
                                    ++this.bodyIndex;
                                }
                            }
                            else if (GameCanvas2.swingDirection == 1) {
                                ++this.stepCount;
                                if (this.bodyIndex > 0) {
                                    --this.bodyIndex;
                                }
                            }
                            if (this.stepCount == 6) {
                                // Here the direction flips instead of being re-picked at random.
                                GameCanvas2.swingDirection = (GameCanvas2.swingDirection + 1) % 2;
                            }
                        }
                    }
                }
                else if (this.jumping) {
                    // A jump first moves up 10 px per tick, turns back once above y 40, and lands
                    // when coming down past 65. From 68 that is 58, 48, 38 (turn), 48, 58, 68,
                    // then 78 snaps back to 68: six ticks in all.
                    this.manY += this.jumpDirection * 10;
                    if (this.manY < 40) {
                        this.jumpDirection = -this.jumpDirection;
                    }
                    if (this.manY > 65) {
                        if (this.jumpDirection > 0) {
                            this.manY = 68;
                            this.ready = true;
                            this.jumping = false;
                            this.jumpDirection = -1;
                        }
                    }
                    // During a jump the body keeps swinging, but only on every second tick.
                    if (GameCanvas2.swingDirection == 0) {
                        if (this.frameCount % 2 == 0 && this.bodyIndex < 39) {
                            ++this.bodyIndex;
                        }
                    }
                    else if (GameCanvas2.swingDirection == 1 && this.frameCount % 2 == 0 && this.bodyIndex > 0) {
                        --this.bodyIndex;
                    }
                    // Rope and ribbon keep animating in the air at the same rate as on the rope.
                    ++this.ropeIndex;
                    if (this.ropeIndex >= 35) {
                        this.ropeIndex = 1;
                    }
                    if (this.ribbonActive) {
                        ++this.ribbonIndex;
                        if (this.ribbonIndex >= 32) {
                            this.ribbonIndex = 1;
                            this.ribbonActive = false;
                        }
                    }
                }
                else if (this.falling) {
                    // fallIndex starts at 2 and moves to 3 on the first even tick, so the sound
                    // and vibration fire on one or two ticks.
                    if (this.fallIndex <= 2) {
                        playFallSound();
                        vibrate();
                    }
                    if (this.fallIndex < 3 && this.frameCount % 2 == 0) {
                        ++this.fallIndex;
                    }
                    if (this.fallIndex >= 3) {
                        // Drops 25 px per tick. From 68 it passes 380 on the 13th tick, at 393,
                        // and then the figure respawns.
                        this.manY += 25;
                        if (this.manY > 380) {
                            // Respawn restores the level ready pose and sets frameCount to 0,
                            // which restarts the idle delay, spawning, ribbon and wind periods.
                            this.manX = 160;
                            this.manY = 68;
                            this.fallIndex = 2;
                            this.falling = false;
                            this.ready = true;
                            this.bodyIndex = 20;
                            this.frameCount = 0;
                            this.ropeMoving = false;
                            this.moveRopeFrame = 1;
                            // On the last life, lives stays at 1 and the game switches to screen 2
                            // with stateTicks at 0.
                            if (this.lives > 1) {
                                --this.lives;
                            }
                            else {
                                this.gameOver = true;
                                GameCanvas2.screenState = 2;
                                this.stateTicks = 0;
                            }
                        }
                    }
                }
                // Every tick at 0 or 39 adds to edgeTicks. The count is cleared only when it
                // passes 7 or by resetGame, so ticks at the ends add up over a life.
                if (this.bodyIndex <= 0 || this.bodyIndex >= 39) {
                    ++this.edgeTicks;
                    if (this.edgeTicks > 7) {
                        this.ready = false;
                        this.falling = true;
                        this.edgeTicks = 0;
                    }
                }
                for (int j = 1; j <= 6; ++j) {
                    if (this.flyers[j].active) {
                        // yellow picks the sound, and it plays once per spawn.
                        if (this.flyers[j].cryPending && this.flyers[j].y > 80) {
                            if (this.flyers[j].yellow) {
                                playDuckSound();
                            }
                            else {
                                playBirdSound();
                            }
                            this.flyers[j].cryPending = false;
                        }
                        // The sound check runs before the bird moves, so it tests y from the
                        // previous tick.
                        this.flyers[j].update();
                    }
                }
                // A jump earns 50 bonus points once, if it is airborne while ribbon frames 12 to
                // 23 show. Clearing bonusPending stops a second award within the same jump.
                if (this.jumping && this.ribbonActive && this.ribbonIndex >= 12 && this.ribbonIndex < 24 && this.bonusPending) {
                    this.bonusPending = false;
                    this.bonusScore += 50;
                }
                for (int k = 1; k <= 6; ++k) {
                    if (this.flyers[k].active) {
                        // Pixel-level test of the current stick frame against the bird's white and
                        // yellow fly sprites at its frame. Birds already landed (4) or leaving (3)
                        // are skipped.
                        if ((this.stickSprites[this.bodyIndex].collidesWith(this.flyers[k].whiteFlySprites[this.flyers[k].frame], true) || this.stickSprites[this.bodyIndex].collidesWith(this.flyers[k].yellowFlySprites[this.flyers[k].frame], true)) && this.flyers[k].state != 4 && this.flyers[k].state != 3) {
                            // A landing bird snaps to the table y for its spawn side at the
                            // current tilt.
                            if (this.flyers[k].state == 0) {
                                this.flyers[k].y = this.leftLandingY[this.bodyIndex];
                            }
                            else if (this.flyers[k].state == 1) {
                                this.flyers[k].y = this.rightLandingY[this.bodyIndex];
                            }
                            this.flyers[k].state = 4;
                            this.flyers[k].onStick = true;
                        }
                        // A landed bird rides the stick. Its y follows the landing table for the
                        // current tilt, and it tilts the body toward its own side: every tick for
                        // yellow birds, every second tick otherwise. A bird at exactly x 300
                        // matches neither side and keeps its y.
                        if (this.flyers[k].onStick && this.flyers[k].state == 4) {
                            this.flyers[k].state = 4;
                            if (this.flyers[k].x < 300) {
                                if (this.flyers[k].yellow) {
                                    this.flyers[k].y = this.leftLandingY[this.bodyIndex] - 38;
                                }
                                else {
                                    this.flyers[k].y = this.leftLandingY[this.bodyIndex];
                                }
                            }
                            else if (this.flyers[k].x > 300) {
                                if (this.flyers[k].yellow) {
                                    this.flyers[k].y = this.rightLandingY[this.bodyIndex] - 34;
                                }
                                else {
                                    this.flyers[k].y = this.rightLandingY[this.bodyIndex];
                                }
                            }
                            // A jump holds a riding bird's animFrame at 1.
                            if (this.jumping) {
                                this.flyers[k].animFrame = 1;
                            }
                            if (this.flyers[k].x > 300) {
                                if (this.flyers[k].yellow) {
                                    if (this.bodyIndex < 39) {
                                        ++this.bodyIndex;
                                    }
                                    GameCanvas2.swingDirection = 2;
                                }
                                else if (this.frameCount % 2 == 0) {
                                    if (this.bodyIndex < 39) {
                                        ++this.bodyIndex;
                                        GameCanvas2.swingDirection = 2;
                                    }
                                }
                                // Once the right end reaches 39 the bird leaves with state 3, and
                                // swingDirection 0 keeps the body heading toward that edge.
                                if (this.bodyIndex > 38) {
                                    this.flyers[k].onStick = false;
                                    this.flyers[k].state = 3;
                                    this.flyers[k].animFrame = 1;
                                    this.flyers[k].timer = 0;
                                    GameCanvas2.swingDirection = 0;
                                }
                            }
                            else if (this.flyers[k].x < 300) {
                                if (this.flyers[k].yellow) {
                                    if (this.bodyIndex > 0) {
                                        --this.bodyIndex;
                                        GameCanvas2.swingDirection = 2;
                                    }
                                }
                                else if (this.frameCount % 2 == 0 && this.bodyIndex > 0) {
                                    --this.bodyIndex;
                                    GameCanvas2.swingDirection = 2;
                                }
                                // Mirror of the right side: at tilt 0 the bird leaves, and
                                // swingDirection 1 keeps the body at the low end.
                                if (this.bodyIndex <= 0) {
                                    this.flyers[k].onStick = false;
                                    this.flyers[k].state = 3;
                                    this.flyers[k].animFrame = 1;
                                    this.flyers[k].timer = 0;
                                    GameCanvas2.swingDirection = 1;
                                }
                            }
                        }
                        // A fall sends every landed bird into state 3.
                        if (this.falling && this.flyers[k].state == 4) {
                            this.flyers[k].state = 3;
                        }
                    }
                }
                ++this.stateTicks;
                break;
            }
            default:
                break;
        }
    }
    
    /**
     * Uses the same mapping as keyPressed, so a held key stores its action again on each repeat
     * and handleKeyAction acts once per repeat.
     */
    protected final void keyRepeated(final int keyCode) {
        if (Math.abs(keyCode) == 6) {
            this.keyAction = -6;
        }
        else if (Math.abs(keyCode) == 7) {
            if (GameCanvas2.screenState == 1) {
                // Leaving play this way marks the menu's hasSave true.
                GameCanvas2.app.menuScene.hasSave = true;
                GameCanvas2.app.stopSound();
                GameCanvas2.app.setState(GameMidlet.STATE_MENU);
            }
            this.keyAction = -7;
        }
        else if (keyCode != KEY_NUM2 && keyCode != 't' && keyCode != 'T') {
            if (keyCode != KEY_NUM4 && keyCode != 'f' && keyCode != 'F') {
                if (keyCode != KEY_NUM5 && keyCode != 'g' && keyCode != 'G') {
                    if (keyCode != KEY_NUM6 && keyCode != 'H' && keyCode != 'h') {
                        if (keyCode != KEY_NUM8 && keyCode != 'b' && keyCode != 'B') {
                            if (keyCode != KEY_STAR) {
                                if (keyCode == KEY_POUND) {
                                    this.keyAction = -7;
                                }
                                else {
                                    switch (this.getGameAction(keyCode)) {
                                        case RIGHT: {
                                            this.keyAction = KEY_NUM6;
                                            return;
                                        }
                                        case UP: {
                                            this.keyAction = KEY_NUM2;
                                            return;
                                        }
                                        case DOWN: {
                                            this.keyAction = KEY_NUM8;
                                            return;
                                        }
                                        case LEFT: {
                                            this.keyAction = KEY_NUM4;
                                            return;
                                        }
                                        case FIRE: {
                                            this.keyAction = KEY_NUM5;
                                            return;
                                        }
                                        default: {
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                        else {
                            this.keyAction = KEY_NUM8;
                        }
                    }
                    else {
                        this.keyAction = KEY_NUM6;
                    }
                }
                else {
                    this.keyAction = KEY_NUM5;
                    System.out.println("keyprss  KEY" + this.keyAction);
                }
            }
            else {
                this.keyAction = KEY_NUM4;
            }
        }
        else {
            this.keyAction = KEY_NUM2;
        }
    }
    
    /**
     * Clears any action not yet consumed, including -6 and -7.
     */
    public final void keyReleased(final int keyCode) {
        this.keyAction = 0;
    }
    
    /**
     * Runs at the start of update. Each action case clears keyAction, so a stored press acts once.
     */
    private void handleKeyAction() {
        switch (this.keyAction) {
            // Fire jumps during play and starts play from the prompt. On the game-over screen,
            // once more than 20 ticks have passed, it confirms the choice in gameOverChoice: 0
            // plays again, 1 opens the menu.
            case KEY_NUM5: {
                if (GameCanvas2.screenState == 1) {
                    if (this.ready) {
                        this.jumping = true;
                        this.ready = false;
                        this.dragged = false;
                        this.bonusPending = true;
                    }
                }
                else if (GameCanvas2.screenState == 3) {
                    this.inMenu = false;
                    GameCanvas2.screenState = 1;
                    this.lastTime = System.currentTimeMillis();
                }
                else if (GameCanvas2.screenState == 2 && this.gameOver && this.stateTicks > 20) {
                    // Cleared here because both branches below return before the common clear.
                    this.keyAction = 0;
                    if (GameCanvas2.gameOverChoice == 1) {
                        // Leaving from game over marks hasSave false, unlike leaving mid-game.
                        GameCanvas2.app.menuScene.hasSave = false;
                        GameCanvas2.app.setState(GameMidlet.STATE_MENU);
                        return;
                    }
                    if (GameCanvas2.gameOverChoice == 0) {
                        // Same restart steps as the play-again button: reset the fields, switch to
                        // screen 1 and set lastTime so the clock starts from now.
                        this.inMenu = false;
                        this.stateTicks = 0;
                        this.elapsedSeconds = 0;
                        GameCanvas2.screenState = 1;
                        this.resetGame();
                        this.lastTime = System.currentTimeMillis();
                        return;
                    }
                }
                this.keyAction = 0;
                break;
            }
            // Up selects play again and Down selects the menu, but only on the game-over screen.
            case KEY_NUM2: {
                if (GameCanvas2.screenState == 2 && this.gameOver) {
                    GameCanvas2.gameOverChoice = 0;
                }
                this.keyAction = 0;
                return;
            }
            case KEY_NUM4: {
                // Left and Right test only ready, not screenState. Each takes one tilt step, ends
                // the idle pose and then picks a random swing direction.
                if (this.ready) {
                    if (this.bodyIndex > 0) {
                        --this.bodyIndex;
                        this.useIdleLeg = false;
                    }
                    GameCanvas2.swingDirection = Math.abs(this.random.nextInt() % 2);
                }
                this.keyAction = 0;
                return;
            }
            case KEY_NUM6: {
                if (this.ready) {
                    if (this.bodyIndex < 39) {
                        ++this.bodyIndex;
                        this.useIdleLeg = false;
                    }
                    GameCanvas2.swingDirection = Math.abs(this.random.nextInt() % 2);
                }
                this.keyAction = 0;
                return;
            }
            case KEY_NUM8: {
                if (GameCanvas2.screenState == 2 && this.gameOver) {
                    GameCanvas2.gameOverChoice = 1;
                }
                this.keyAction = 0;
                return;
            }
            default:
                break;
        }
    }
    
    /**
     * Maps keys to the actions KEY_NUM2 up, KEY_NUM4 left, KEY_NUM5 fire, KEY_NUM6 right and
     * KEY_NUM8 down. These come from digit keys 2, 4, 5, 6 and 8, from letters t, f, g, h and b in
     * either case, and otherwise from the game actions UP, LEFT, FIRE, RIGHT and DOWN. Codes ±6
     * store -6; ±7 and '#' store -7, and ±7 during play also stops the sound and opens the menu.
     * '*' does nothing.
     */
    protected final void keyPressed(final int keyCode) {
        if (Math.abs(keyCode) == 6) {
            this.keyAction = -6;
        }
        else if (Math.abs(keyCode) == 7) {
            // Leaving play this way sets hasSave true, stops the sound and switches the midlet to
            // the menu.
            if (GameCanvas2.screenState == 1) {
                GameCanvas2.app.menuScene.hasSave = true;
                GameCanvas2.app.stopSound();
                GameCanvas2.app.setState(GameMidlet.STATE_MENU);
            }
            this.keyAction = -7;
        }
        else if (keyCode != KEY_NUM2 && keyCode != 't' && keyCode != 'T') {
            if (keyCode != KEY_NUM4 && keyCode != 'f' && keyCode != 'F') {
                if (keyCode != KEY_NUM5 && keyCode != 'g' && keyCode != 'G') {
                    if (keyCode != KEY_NUM6 && keyCode != 'H' && keyCode != 'h') {
                        if (keyCode != KEY_NUM8 && keyCode != 'b' && keyCode != 'B') {
                            if (keyCode != KEY_STAR) {
                                if (keyCode == KEY_POUND) {
                                    this.keyAction = -7;
                                }
                                else {
                                    switch (this.getGameAction(keyCode)) {
                                        case RIGHT: {
                                            this.keyAction = KEY_NUM6;
                                            return;
                                        }
                                        case UP: {
                                            this.keyAction = KEY_NUM2;
                                            return;
                                        }
                                        case DOWN: {
                                            this.keyAction = KEY_NUM8;
                                            return;
                                        }
                                        case LEFT: {
                                            this.keyAction = KEY_NUM4;
                                            return;
                                        }
                                        case FIRE: {
                                            this.keyAction = KEY_NUM5;
                                            return;
                                        }
                                        default: {
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                        else {
                            this.keyAction = KEY_NUM8;
                        }
                    }
                    else {
                        this.keyAction = KEY_NUM6;
                    }
                }
                else {
                    this.keyAction = KEY_NUM5;
                    System.out.println("keyprss  KEY" + this.keyAction);
                }
            }
            else {
                this.keyAction = KEY_NUM4;
            }
        }
        else {
            this.keyAction = KEY_NUM2;
        }
    }
    
    /**
     * During play, a press on the left half below y 80 tilts toward frame 0 and swings that way,
     * and the right half tilts toward 39. The top 80 px strip, where the HUD sits, doesn't tilt.
     */
    public final void pointerPressed(final int x, final int y) {
        if (GameCanvas2.screenState == 1) {
            app.homeButton.press(x, y);
            if (x > 0 && x < 310 && y > 80 && y < 360) {
                if (this.ready) {
                    if (this.bodyIndex > 0) {
                        --this.bodyIndex;
                        this.useIdleLeg = false;
                    }
                    GameCanvas2.swingDirection = 1;
                    // Setting stepCount to 0 lets update re-pick the swing direction at random
                    // after six steps.
                    this.stepCount = 0;
                }
            }
            else if (x > 310 && x < 640 && y > 80 && y < 360 && this.ready) {
                if (this.bodyIndex < 39) {
                    ++this.bodyIndex;
                    this.useIdleLeg = false;
                }
                GameCanvas2.swingDirection = 0;
                this.stepCount = 0;
            }
            // Records the press y so pointerDragged can measure an upward drag.
            if (x > 0 && x < 640 && y > 0 && y < 360) {
                this.lastPointerY = y;
                this.dragged = false;
            }
        }
        else if (GameCanvas2.screenState == 2) {
            // Buttons only register the press here; the action happens on release.
            this.menuButton.press(x, y);
            this.playAgainButton.press(x, y);
        }
    }
    
    protected final void pointerDragged(final int x, final int y) {
        // An upward drag of more than 10 px from the press arms a jump, which starts on release.
        if (GameCanvas2.screenState == 1 && this.lastPointerY > y && Math.abs(this.lastPointerY - y) > 10) {
            this.dragged = true;
        }
    }
    
    /**
     * Resolves touches when released. In play an armed drag becomes a jump, on game over a button
     * acts, and on the start prompt any release begins play.
     */
    public final void pointerReleased(final int x, final int y) {
        switch (GameCanvas2.screenState) {
            case 1: {
                // The home button is checked first, so a release on it never also jumps.
                if (app.homeButton.release(x, y)) {
                    GameCanvas2.app.menuScene.hasSave = true;
                    GameCanvas2.app.stopSound();
                    GameCanvas2.app.setState(GameMidlet.STATE_MENU);
                    return;
                }
                // Starts a jump with the same field changes as Fire, including arming the ribbon
                // bonus.
                if (x > 0 && x < 640 && y > 0 && y < 360 && this.ready && this.dragged) {
                    this.jumping = true;
                    this.ready = false;
                    this.dragged = false;
                    this.bonusPending = true;
                }
                break;
            }
            case 2: {
                // Ignored for the first 20 ticks of the game-over screen.
                if (this.gameOver && this.stateTicks > 20) {
                    if (this.playAgainButton.release(x, y)) {
                        this.inMenu = false;
                        this.stateTicks = 0;
                        this.elapsedSeconds = 0;
                        GameCanvas2.screenState = 1;
                        this.resetGame();
                        this.lastTime = System.currentTimeMillis();
                    }
                    // Checked even after play again was handled above, which matters only if both
                    // buttons accept the same release.
                    if (this.menuButton.release(x, y)) {
                        GameCanvas2.app.menuScene.hasSave = false;
                        GameCanvas2.app.stopSound();
                        GameCanvas2.app.setState(GameMidlet.STATE_MENU);
                        return;
                    }
                }
                break;
            }
            case 3: {
                // Any release on the start prompt begins play. lastTime is set so the clock counts
                // from this moment.
                this.inMenu = false;
                GameCanvas2.screenState = 1;
                this.lastTime = System.currentTimeMillis();
                break;
            }
            default:
                break;
        }
        // Runs after every release that doesn't return early, clearing the keyboard game-over
        // selection.
        GameCanvas2.gameOverChoice = -1;
    }
    
    /**
     * Both lifecycle callbacks do nothing; the clock is not paused while the canvas is hidden.
     */
    protected final void showNotify() {
    }
    
    protected final void hideNotify() {
    }
    
    /**
     * These helpers forward to the midlet, which owns vibration and sound.
     */
    private static void vibrate() {
        GameCanvas2.app.vibrate();
    }
    
    private static void playDuckSound() {
        GameCanvas2.app.playDuckSound();
    }
    
    private static void playBirdSound() {
        GameCanvas2.app.playBirdSound();
    }
    
    private static void playFallSound() {
        GameCanvas2.app.playFallSound();
    }
}
