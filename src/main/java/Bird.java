/*
 * Animates one bird through a small state machine: it falls straight down the screen, flies off at
 * a fixed angle, or sits through a perching animation before flying off. update() advances the
 * position, frame counters and state once per tick and moves both colour variants of the current
 * sprite. draw() then paints only the variant that yellow selects. Fly-away steps come from a
 * fixed-point sine table. Leaving the stick raises cryPending and writes the shared
 * GameCanvas2.swingDirection.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Bird {
    int x;
    int y;
    
    /**
     * The image and sprite arrays are indexed from 1, so slot 0 is never filled or read by the
     * frame counters below.
     */
    private int[] buttonPositions = new int[5];
    private Image[] whiteFlyImages = new Image[5];
    private Image[] whiteSitImages = new Image[16];
    private Image[] yellowFlyImages = new Image[5];
    private Image[] yellowSitImages = new Image[16];
    /**
     * Chooses which colour draw() paints; update() positions both colours, so either one is ready
     * when it is chosen.
     */
    boolean yellow;

    /**
     * 0 and 1 fall straight down (facing left and right), 3 flies off screen and 4 sits and
     * animates; for any other value update and draw do nothing.
     */
    int state;
    /**
     * Fly frame, cycled 1..4 in states 0, 1 and 3, matching the 1-based fill of the fly sprite
     * arrays.
     */
    int frame;
    /**
     * Sitting frame, counted up from 1 in state 4 and used to index the sit sprite arrays.
     */
    int animFrame;
    Sprite[] whiteFlySprites;
    Sprite[] yellowFlySprites;
    private Sprite[] whiteSitSprites;
    private Sprite[] yellowSitSprites;
    
    /**
     * Ticks spent in state 4; the falling states hold it at 0, so a sit that follows a fall starts
     * its wait from zero.
     */
    int timer;
    /**
     * Column the bird was last parked in, set by reset() and whenever a fly-away ends.
     */
    int lastX;
    public boolean active;
    public boolean onStick;
    /**
     * Set by the falling states and read in state 3 to pick the fly-away direction.
     */
    private boolean facingLeft;
    /**
     * Raised when the bird leaves the stick; nothing in this class clears it.
     */
    public boolean cryPending;

    // Sine values for 0..90 degrees, scaled by 16384
    private static short[] sinTable = {
            0, 286, 572, 857, 1143, 1428, 1713, 1997, 2280, 2563,
            2845, 3126, 3406, 3686, 3964, 4240, 4516, 4790, 5063, 5334, 5604, 5872, 6138, 6402, 6664, 6924, 7182, 7438, 7692, 7943, 
            8192, 8438, 8682, 8923, 9162, 9397, 9630, 9860, 10087, 10311, 10531, 10749, 10963, 11174, 11381, 11585, 11786, 11982, 12176, 12365, 12551, 12733, 12911, 13085, 13255, 13421, 13583, 13741, 13894, 14044, 14189, 
            14330, 14466, 14598, 14726, 14849, 14968, 15082, 15191, 15296, 15396, 15491, 15582, 15668, 15749, 15826, 15897, 15964, 16026, 16083, 16135, 16182, 16225, 16262, 16294, 16322, 16344, 16362, 16374, 16382, 16384, 
        };

    /**
     * Parks the bird at the top edge (y 0) in column startX and records that column in lastX;
     * state, frame and active are left unchanged.
     */
    public final void reset(int startX, int startY) {
        x = startX;
        y = 0;
        lastX = startX;
    }

    /**
     * Allocates the four sprite arrays but creates no sprites, and every int and boolean field
     * keeps its default of 0 or false.
     */
    public Bird() {
        whiteFlySprites = new Sprite[5];
        yellowFlySprites = new Sprite[5];
        whiteSitSprites = new Sprite[17];
        yellowSitSprites = new Sprite[17];
    }

    public Bird(int startX, int startY, Image[] whiteFlyFrames, Image[] whiteSitFrames, Image[] yellowFlyFrames, Image[] yellowSitFrames, boolean isYellow) {
        whiteFlySprites = new Sprite[5];
        yellowFlySprites = new Sprite[5];
        whiteSitSprites = new Sprite[17];
        yellowSitSprites = new Sprite[17];
        
        // The bird starts at x 80, y 0 in white, in falling state 1, and stays inactive until
        // something sets active.
        this.x = 80;
        this.y = 0;
        this.yellow = false;
        
        try {
            // Fly frames fill indices 1..4. Yellow sitting frames fill 1..15 and white ones fill
            // 1..12. A missing image stops loading, and the remaining entries stay null.
            for (int i = 1; i <= 4; i++) {
                this.whiteFlyImages[i] = whiteFlyFrames[i];
                this.whiteFlySprites[i] = new Sprite(whiteFlyFrames[i]);
                this.yellowFlyImages[i] = yellowFlyFrames[i];
                this.yellowFlySprites[i] = new Sprite(yellowFlyFrames[i]);
            }
            
            for (int i = 1; i < 16; i++) {
                this.yellowSitImages[i] = yellowSitFrames[i];
                this.yellowSitSprites[i] = new Sprite(yellowSitFrames[i]);
                if (i <= 12) {
                    this.whiteSitImages[i] = whiteSitFrames[i];
                    this.whiteSitSprites[i] = new Sprite(whiteSitFrames[i]);
                }
            }
        } catch (Exception e) {
        }
        
        // Slots 1..4 are spaced 106 pixels apart; slot 0 stays 0.
        buttonPositions[1] = 80;
        buttonPositions[2] = 186;
        buttonPositions[3] = 292;
        buttonPositions[4] = 398;
        
        this.frame = 1;
        this.animFrame = 1;
        this.state = 1;
        this.timer = 0;
        this.active = false;
        this.onStick = false;
        this.cryPending = false;
    }

    /**
     * Does nothing unless active. States 0 and 1 add 3 to y each tick, so a bird starting at y 0
     * passes 300 on tick 101 (y 303) and switches to state 3.
     */
    public final void update() {
        if (active) {
            switch (state) {
                case 0:
                    facingLeft = true;
                    y += 3;
                    frame++;
                    if (frame > 4) {
                        frame = 1;
                    }
                    whiteFlySprites[frame].setPosition(x, y);
                    yellowFlySprites[frame].setPosition(x, y);
                    if (y > 300) {
                        state = 3;
                    }
                    timer = 0;
                    break;
                    
                case 1:
                    facingLeft = false;
                    y += 3;
                    frame++;
                    if (frame > 4) {
                        frame = 1;
                    }
                    whiteFlySprites[frame].setPosition(x, y);
                    yellowFlySprites[frame].setPosition(x, y);
                    if (y > 300) {
                        state = 3;
                    }
                    timer = 0;
                    break;
                    
                // With angle 300 the step is x += (11*8192)>>15 = 2 and y += (11*-14189)>>15 = -5,
                // so the bird climbs up and to the right. With 230 the step is x += -4 and y +=
                // -5, up and to the left.
                case 3:
                    if (!facingLeft) {
                        x += (11 * sin(90 - 300)) >> 15;
                        y += (11 * sin(300)) >> 15;
                        
                        // Once it is past the top or a side edge, the bird is parked at the top,
                        // deactivated and given the falling state that matches its direction, so
                        // the next activation drops it again.
                        if (x < -10 || y < -10 || x > 640) {
                            state = 1;
                            x = 420;
                            y = 0;
                            lastX = x;
                            active = false;
                        }
                    } else {
                        x += (11 * sin(90 - 230)) >> 15;
                        y += (11 * sin(230)) >> 15;
                        
                        if (x < -10 || y < -10 || x > 640) {
                            state = 0;
                            x = 150;
                            y = 0;
                            lastX = x;
                            active = false;
                        }
                    }
                    
                    frame++;
                    if (frame > 4) {
                        frame = 1;
                    }
                    break;
                    
                // animFrame advances on every even tick until it reaches 9 for yellow or 8 for
                // white, so yellow gets there on tick 16. The bird stays until timer exceeds 60
                // and leaves on tick 61.
                case 4:
                    timer++;
                    
                    if (yellow) {
                        if (timer % 2 == 0 && animFrame < 9) {
                            animFrame++;
                        }
                        if (animFrame >= 9 && timer > 60) {
                            state = 3;
                            timer = 0;
                            animFrame = 1;
                            onStick = false;
                            cryPending = true;
                            
                            // A bird right of x 300 writes 1 to the shared GameCanvas2 static and
                            // any other writes 0.
                            if (x > 300) {
                                GameCanvas2.swingDirection = 1;
                            } else {
                                GameCanvas2.swingDirection = 0;
                            }
                        }
                    } else {
                        if (timer % 2 == 0 && animFrame < 8) {
                            animFrame++;
                        }
                        if (animFrame >= 8 && timer > 60) {
                            state = 3;
                            timer = 0;
                            animFrame = 1;
                            onStick = false;
                            cryPending = true;
                            
                            if (x > 300) {
                                GameCanvas2.swingDirection = 1;
                            } else {
                                GameCanvas2.swingDirection = 0;
                            }
                        }
                    }
                    
                    whiteSitSprites[animFrame].setPosition(x, y);
                    yellowSitSprites[animFrame].setPosition(x, y);
                    break;
            }
        }
    }

    /**
     * Fly states 0, 1 and 3 share the fly sprites at frame, and state 4 uses the sit sprites at
     * animFrame. The position is set again just before painting, so a move made after update()
     * still shows.
     */
    public final void draw(Graphics g) {
        if (active) {
            switch (state) {
                case 0:
                case 1:
                case 3:
                    if (yellow) {
                        yellowFlySprites[frame].setPosition(x, y);
                        yellowFlySprites[frame].paint(g);
                    } else {
                        whiteFlySprites[frame].setPosition(x, y);
                        whiteFlySprites[frame].paint(g);
                    }
                    break;
                    
                case 4:
                    if (yellow) {
                        yellowSitSprites[animFrame].setPosition(x, y);
                        yellowSitSprites[animFrame].paint(g);
                    } else {
                        whiteSitSprites[animFrame].setPosition(x, y);
                        whiteSitSprites[animFrame].paint(g);
                    }
                    break;
            }
        }
    }

    /**
     * Returns the sine of a whole-degree angle, scaled by 16384. The angle is first brought into
     * 0..360, so -210 becomes -210 % 360 + 360 = 150. Each quadrant then folds onto the 0..90
     * table: 150 reads entry 30 (8192), and 300 reads entry 60 negated (-14189).
     */
    private static int sin(int angle) {
        short result;
        
        if (angle < 0) {
            angle = angle % 360 + 360;
        } else if (angle > 360) {
            angle = angle % 360;
        }
        
        if (angle < 91) {
            result = sinTable[angle];
        } else if (angle < 181) {
            result = sinTable[180 - angle];
        } else if (angle < 271) {
            result = (short) -sinTable[angle - 180];
        } else {
            result = (short) -sinTable[360 - angle];
        }
        
        return result;
    }
}
