/*
 * Moves a figure along fixed paths and draws it with MIDP sprites, one update() and one paint()
 * per tick, both doing nothing unless active is set. update() changes posX, posY, state and the
 * frame counters, and paint() reads them to pick the idle or sitting sprites, from the alternate
 * set when altSprites is true. The sitting state hands control back to the game by setting
 * finished and the static GameCanvas2.swingDirection. The off-screen flight uses the table-based
 * sine() for its diagonal step.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Figure driven once per tick by update() and drawn by paint(). State 0 or 1 moves down, 3 leaves
 * the screen and 4 plays the sitting frames. Any other state does nothing. Sprite arrays are used
 * from index 1; slot 0 stays empty.
 */
public final class Acrobat {
    /**
     * Index into the idle sprite arrays; update() cycles it 1, 2, 3, 4, 1 in states 0, 1 and 3,
     * and paint() draws it in those states.
     */
    int frame;
    /**
     * Index into the sitting sprites, advanced only in state 4. It is capped at 3 for the normal
     * set and 4 for the alternate set, which matches the slots the loading constructor fills, and
     * is set back to 1 when sitting ends.
     */
    int sitFrame;
    private int[] laneY;
    int posX;
    int posY;
    /**
     * Ticks spent in state 4, cleared when the figure leaves.
     */
    int timer;
    int state;
    /**
     * This class only ever clears it, once the figure has flown off screen.
     */
    public boolean active;
    public boolean landed;
    /**
     * Chooses the exit direction in state 3; states 0 and 1 set it, so the last descent decides
     * which way the figure leaves.
     */
    private boolean facingLeft;
    public boolean finished;
    private Image[] idleImages;
    private Image[] sitImages;
    boolean altSprites;
    private Image[] idleImagesAlt;
    private Image[] sitImagesAlt;
    Sprite[] idleSprites;
    Sprite[] idleSpritesAlt;
    private Sprite[] sitSprites;
    private Sprite[] sitSpritesAlt;

    // sine of 0..90 degrees, scaled so that 1.0 == 16384
    private static short[] sineTable = new short[]{0, 286, 572, 857, 1143, 1428, 1713, 1997, 2280, 2563, 2845, 3126, 3406, 3686, 3964, 4240, 4516, 4790, 5063, 5334, 5604, 5872, 6138, 6402, 6664, 6924, 7182, 7438, 7692, 7943, 8192, 8438, 8682, 8923, 9162, 9397, 9630, 9860, 10087, 10311, 10531, 10749, 10963, 11174, 11381, 11585, 11786, 11982, 12176, 12365, 12551, 12733, 12911, 13085, 13255, 13421, 13583, 13741, 13894, 14044, 14189, 14330, 14466, 14598, 14726, 14849, 14968, 15082, 15191, 15296, 15396, 15491, 15582, 15668, 15749, 15826, 15897, 15964, 16026, 16083, 16135, 16182, 16225, 16262, 16294, 16322, 16344, 16362, 16374, 16382, 16384};
    /**
     * Written together with posX by reset() and by each off-screen reset in update().
     */
    int startX;

    /**
     * Moves the figure to column x at the top without touching state, active or the frame
     * counters.
     */
    public final void reset(int x) {
        posX = x;
        posY = 0;
        startX = x;
    }

    /**
     * Allocates the same arrays as the loading constructor but loads no images, leaving every
     * number at 0 and every flag false.
     */
    public Acrobat() {
        laneY = new int[5];
        idleImages = new Image[5];
        sitImages = new Image[16];
        idleImagesAlt = new Image[5];
        sitImagesAlt = new Image[16];
        idleSprites = new Sprite[5];
        idleSpritesAlt = new Sprite[5];
        sitSprites = new Sprite[17];
        sitSpritesAlt = new Sprite[17];
    }

    /**
     * Reads indices 1..4 of idleImages, idleImagesAlt and sittingImagesAlt, and 1..3 of
     * sittingImages. These ranges are the frame limits update() and paint() must keep.
     */
    public Acrobat(Image[] idleImages, Image[] sittingImages, Image[] idleImagesAlt, Image[] sittingImagesAlt) {
        laneY = new int[5];
        this.idleImages = new Image[5];
        sitImages = new Image[16];
        this.idleImagesAlt = new Image[5];
        sitImagesAlt = new Image[16];
        idleSprites = new Sprite[5];
        idleSpritesAlt = new Sprite[5];
        sitSprites = new Sprite[17];
        sitSpritesAlt = new Sprite[17];
        posX = 5;
        posY = 0;
        altSprites = false;

        // Any exception ends the loading early and is swallowed, so later slots stay null while
        // the setup below still runs.
        try {
            for(int i = 1; i <= 4; ++i) {
                this.idleImages[i] = idleImages[i];
                idleSprites[i] = new Sprite(idleImages[i]);
                this.idleImagesAlt[i] = idleImagesAlt[i];
                idleSpritesAlt[i] = new Sprite(idleImagesAlt[i]);
            }

            // The alternate sitting set supplies four frames and the normal set only three, which
            // is why update() caps sitFrame differently for each.
            for(int j = 1; j < 5; ++j) {
                sitImagesAlt[j] = sittingImagesAlt[j];
                sitSpritesAlt[j] = new Sprite(sittingImagesAlt[j]);
                if (j <= 3) {
                    sitImages[j] = sittingImages[j];
                    sitSprites[j] = new Sprite(sittingImages[j]);
                }
            }
        } catch (Exception ignored) {
        }

        laneY[1] = 80;
        laneY[2] = 186;
        laneY[3] = 292;
        laneY[4] = 398;
        frame = 1;
        sitFrame = 1;
        state = 1;
        timer = 0;
        active = false;
        landed = false;
        finished = false;
    }

    public final void update() {
        if (active) {
            switch(state) {
                // States 0 and 1 differ only in the facing they record. Both drop 2 pixels per
                // tick and cycle the frame, and from the top posY passes 265 after 133 ticks, when
                // the figure switches to the exit state.
                case 0:
                    facingLeft = true;
                    posY += 2;
                    ++frame;
                    if (frame > 4) {
                        frame = 1;
                    }

                    idleSprites[frame].setPosition(posX, posY);
                    idleSpritesAlt[frame].setPosition(posX, posY);
                    if (posY > 265) {
                        state = 3;
                        return;
                    }
                    break;
                case 1:
                    facingLeft = false;
                    posY += 2;
                    ++frame;
                    if (frame > 4) {
                        frame = 1;
                    }

                    idleSprites[frame].setPosition(posX, posY);
                    idleSpritesAlt[frame].setPosition(posX, posY);
                    if (posY > 265) {
                        state = 3;
                        return;
                    }
                    break;
                // Each step is 11 times the sine value shifted right by 16, so a table unit of
                // 16384 gives 11/4 pixel. When not facing left, sine(-140) normalises to 220 and
                // gives -10531, so x moves (11 * -10531) >> 16 = -2. sine(230) gives -12551, so y
                // moves -3: up and to the left.
                case 3:
                    if (!facingLeft) {
                        posX += 11 * sine(-140) >> 16;
                        posY += 11 * sine(230) >> 16;
                        // Leaving the screen parks the figure at column 195, ready for a state 1
                        // descent, and deactivates it.
                        if (posX < -10 || posY < -10 || posX > 320) {
                            state = 1;
                            posX = 195;
                            posY = 0;
                            startX = posX;
                            active = false;
                        }
                    } else {
                        // Facing left, sine(-210) normalises to 150 and gives 8192, so x moves +1;
                        // sine(300) gives -14189, so y moves -3: up and to the right.
                        posX += 11 * sine(-210) >> 16;
                        posY += 11 * sine(300) >> 16;
                        if (posX < -15 || posY < -15 || posX > 320) {
                            state = 0;
                            posX = 5;
                            posY = 0;
                            startX = posX;
                            active = false;
                        }
                    }

                    ++frame;
                    if (frame > 4) {
                        frame = 1;
                        return;
                    }
                    break;
                // timer counts from 0 and sitFrame advances on each even tick. The normal set
                // therefore reaches frame 3 at tick 4 and the alternate set frame 4 at tick 6, but
                // both wait until tick 51 to leave.
                case 4:
                    ++timer;
                    if (altSprites) {
                        if (timer % 2 == 0 && sitFrame < 4) {
                            ++sitFrame;
                        }

                        // Leaves only once the last frame is reached and more than 50 ticks have
                        // passed. swingDirection records the half the figure was in: x above 120
                        // gives 1.
                        if (sitFrame >= 4 && timer > 50) {
                            state = 3;
                            timer = 0;
                            sitFrame = 1;
                            landed = false;
                            finished = true;
                            if (posX > 120) {
                                GameCanvas2.swingDirection = 1;
                            } else {
                                GameCanvas2.swingDirection = 0;
                            }
                        }

                        sitSpritesAlt[sitFrame].setPosition(posX, posY);
                        return;
                    }

                    if (timer % 2 == 0 && sitFrame < 3) {
                        ++sitFrame;
                    }

                    // Leaving sends the figure back to state 3 with the facing of its last
                    // descent.
                    if (sitFrame >= 3 && timer > 50) {
                        state = 3;
                        timer = 0;
                        sitFrame = 1;
                        landed = false;
                        finished = true;
                        if (posX > 120) {
                            GameCanvas2.swingDirection = 1;
                        } else {
                            GameCanvas2.swingDirection = 0;
                        }
                    }

                    sitSprites[sitFrame].setPosition(posX, posY);
            }

        }
    }

    /**
     * States 0, 1 and 3 share the idle frames, and state 4 draws the sitting frame. Any other
     * state, or an inactive figure, draws nothing.
     */
    public final void paint(Graphics g) {
        if (active) {
            switch(state) {
                case 0:
                case 1:
                case 3:
                    if (altSprites) {
                        idleSpritesAlt[frame].setPosition(posX, posY);
                        idleSpritesAlt[frame].paint(g);
                        return;
                    }

                    idleSprites[frame].setPosition(posX, posY);
                    idleSprites[frame].paint(g);
                    return;
                case 4:
                    if (altSprites) {
                        sitSpritesAlt[sitFrame].setPosition(posX, posY);
                        sitSpritesAlt[sitFrame].paint(g);
                        return;
                    } else {
                        System.out.println("sitframe" + sitFrame);
                        sitSprites[sitFrame].setPosition(posX, posY);
                        sitSprites[sitFrame].paint(g);
                    }
                default:
            }
        }
    }

    /**
     * Whole-degree sine from the quarter-wave table. Negative angles are brought into range by
     * adding 360 after the remainder, larger ones are reduced mod 360, and the other quadrants
     * mirror 0..90. Example: 220 falls in 181..270 and returns -sineTable[40].
     */
    private static int sine(int degrees) {
        if (degrees < 0) {
            degrees = degrees % 360 + 360;
        } else if (degrees > 360) {
            degrees %= 360;
        }

        if (degrees < 91) {
            return sineTable[degrees];
        } else if (degrees < 181) {
            return sineTable[180 - degrees];
        } else {
            return degrees < 271 ? -sineTable[degrees - 180] : -sineTable[360 - degrees];
        }
    }
}
