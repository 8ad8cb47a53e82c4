/*
 * Plays the rope scene one tick at a time through Phone: tilt from keys and touches, falls and
 * lives, ribbon jumps, birds, wind, the clock, how fast birds come, game over and pausing. Scene
 * fields are read and set by reflection, and every dice roll returns Phone.roll, reset to 0 before
 * each test. Most loops balance the man until a flag of the scene changes.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

public class PlayTest {
    /**
     * Colours read at 270,50: sky while the man stands, his body while he is in the air.
     */
    private static final int SKY = 0x96C8F0;
    private static final int BODY = 0x3C281E;
    private static GameCanvas2 scene;

    /**
     * Most tests loop until the scene reaches some state, so this limit stops a run that never
     * gets there.
     */
    @Rule
    public Timeout timeout = Timeout.seconds(60);

    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
        scene = Phone.scene;
    }

    @Before
    public void dice() {
        Phone.roll = 0;
    }

    private static int number(String name) throws Exception {
        return Phone.number(scene, name);
    }

    private static boolean flag(String name) throws Exception {
        return Phone.flag(scene, name);
    }

    /** Touches the right side until the man falls off it, then waits until he stands again. */
    private static void fall() throws Exception {
        // Each right touch tilts him further until ready turns false, and ticks then run until he
        // stands again.
        while (flag("ready")) {
            Phone.touch(500, 200);
        }
        while (!flag("ready")) {
            Phone.tick();
        }
    }

    /** Touches the right side until the man has spent seven ticks at the right edge. */
    private static void sevenTicksAtTheRightEdge() throws Exception {
        // The touch that reaches 39 is the first tick at the edge, so six more touches make seven.
        while (number("bodyIndex") < 39) {
            Phone.touch(500, 200);
        }
        for (int tick = 2; tick <= 7; tick++) {
            Phone.touch(500, 200);
        }
    }

    @Test
    public void newGameShowsTouchToStartAndFiveOrATouchStartsPlay() throws Exception {
        Phone.toMenu();
        Phone.key(53);
        assertEquals(7, Phone.state());
        assertEquals(3, GameCanvas2.screenState);
        assertEquals(0xFAFAFA, Phone.pixel(310, 210));
        Phone.key(53);
        assertEquals(1, GameCanvas2.screenState);
        Phone.toMenu();
        // The New game button, at 145,29.
        Phone.touch(160, 40);
        assertEquals(3, GameCanvas2.screenState);
        Phone.touch(300, 300);
        assertEquals(1, GameCanvas2.screenState);
    }

    @Test
    public void keysAndTouchesTiltTheManWhoFallsAfterEightTicksAtAnEdge() throws Exception {
        Phone.startPlay();
        // A touch left of x 310 takes one step left and turns the swing left: two steps a tick.
        Phone.touch(100, 200);
        assertEquals(18, number("bodyIndex"));
        Phone.touch(500, 200);
        assertEquals(20, number("bodyIndex"));
        // A key takes one step; the swing goes the way of the dice it rolls.
        Phone.roll = 1;
        Phone.key(52);
        assertEquals(18, number("bodyIndex"));
        Phone.roll = 0;
        Phone.key(54);
        assertEquals(20, number("bodyIndex"));
        // With no input the tick still moves one step, here to the right, from 20 to 21.
        Phone.tick();
        assertEquals(21, number("bodyIndex"));
        // Seven ticks at the edge keep him up and the eighth drops him; once he stands again one
        // of the ten lives is gone and bodyIndex is back at 20.
        sevenTicksAtTheRightEdge();
        assertTrue(flag("ready"));
        Phone.touch(500, 200);
        assertFalse(flag("ready"));
        while (!flag("ready")) {
            Phone.tick();
        }
        assertEquals(9, number("lives"));
        assertEquals(20, number("bodyIndex"));
        // Moving lastTime back 61000 ms makes this tick count 61 seconds, shown as 1 minute and 1
        // second.
        scene.lastTime -= 61000;
        Phone.tick();
        assertEquals(1, number("minutes"));
        assertEquals(1, number("secondsPart"));
        assertEquals(61, number("elapsedSeconds"));
    }

    @Test
    public void edgeTicksAddUpAcrossVisitsToTheEdge() throws Exception {
        Phone.startPlay();
        // The count is not cleared by leaving the edge: from 39 a left touch goes to 37, yet the
        // next right touch drops him.
        sevenTicksAtTheRightEdge();
        Phone.touch(100, 200);
        assertEquals(37, number("bodyIndex"));
        Phone.touch(500, 200);
        assertFalse(flag("ready"));
    }

    @Test
    public void aJumpWhileTheRibbonPassesScoresFiftyOnce() throws Exception {
        Phone.startPlay();
        // Balance until the ribbon is active at index 10, then '5' starts a jump.
        while (!flag("ribbonActive") || number("ribbonIndex") != 10) {
            Phone.balance();
        }
        // The man's body: its top at y 62 while he stands, higher while he is in the air.
        assertEquals(SKY, Phone.pixel(270, 50));
        Phone.key(53);
        assertTrue(flag("jumping"));
        Phone.tick();
        // In the air his body covers 270,50; once he has landed the sky is back and the jump has
        // scored 50.
        assertEquals(BODY, Phone.pixel(270, 50));
        while (!flag("ready")) {
            Phone.tick();
        }
        assertEquals(SKY, Phone.pixel(270, 50));
        assertEquals(50, number("bonusScore"));
    }

    @Test
    public void onlyADragOfMoreThanTenPixelsUpJumpsAndNoRibbonNoScore() throws Exception {
        Phone.startPlay();
        // An upward drag of 10 px leaves him standing while 11 px jumps, and without the ribbon
        // the jump scores nothing.
        Phone.drag(400, 200, 190);
        assertTrue(flag("ready"));
        Phone.drag(400, 200, 189);
        assertTrue(flag("jumping"));
        while (!flag("ready")) {
            Phone.tick();
        }
        assertEquals(0, number("bonusScore"));
    }

    @Test
    public void birdsLandPullTheStickAndLeaveWithCriesAndWindPushes() throws Exception {
        // Both on, so the sound streams and Phone.vibrations can be checked.
        Phone.app.soundEnabled = true;
        Phone.app.vibrationEnabled = true;
        Phone.startPlay();
        Bird bird = ((Bird[]) Phone.get(scene, "flyers"))[1];
        while (!bird.active) {
            Phone.balance();
        }
        // The dice send it in on the left.
        assertEquals(150, bird.x);
        while (bird.state != 4) {
            Phone.balance();
        }
        // Once state 4 ends, bodyIndex is 0, the bird is in state 3 and birdStream is set; by the
        // time the bird is inactive fallStream is set and a vibration has been counted.
        while (bird.state == 4) {
            Phone.tick();
        }
        assertEquals(0, number("bodyIndex"));
        assertEquals(3, bird.state);
        assertNotNull(Phone.get(Phone.app, "birdStream"));
        while (bird.active) {
            Phone.tick();
        }
        assertNotNull(Phone.get(Phone.app, "fallStream"));
        assertTrue(Phone.vibrations > 0);
        while (!flag("windActive")) {
            Phone.balance();
        }
        // While the wind is active each tick adds one to bodyIndex, so five ticks add 5.
        int before = number("bodyIndex");
        for (int tick = 0; tick < 5; tick++) {
            Phone.tick();
        }
        assertEquals(before + 5, number("bodyIndex"));
    }

    @Test
    public void birdsComeFasterEachMinuteAndAsDucksAfterTheThird() throws Exception {
        Phone.startPlay();
        // Minute and expected spawnInterval pairs: minute 0 gives 120, minute 2 gives 80, minute 3
        // gives 60.
        int[][] intervals = {{0, 120}, {2, 80}, {3, 60}};
        for (int i = 0; i < intervals.length; i++) {
            scene.elapsedMillis = intervals[i][0] * 60000;
            // lastTime is set to now so the tick adds next to nothing to elapsedMillis and the
            // minute stays as set.
            scene.lastTime = System.currentTimeMillis();
            Phone.tick();
            assertEquals(intervals[i][1], number("spawnInterval"));
        }
        // At minute 4 with roll 1 the first active bird is yellow and comes in at x 410; one more
        // balance after it passes y 80 sets duckStream.
        scene.elapsedMillis = 4 * 60000;
        Phone.roll = 1;
        Phone.app.soundEnabled = true;
        Bird[] flyers = (Bird[]) Phone.get(scene, "flyers");
        Bird bird = null;
        while (bird == null) {
            Phone.balance();
            for (int i = 1; i <= 6; i++) {
                if (flyers[i].active) {
                    bird = flyers[i];
                }
            }
        }
        assertTrue(bird.yellow);
        assertEquals(410, bird.x);
        while (bird.y <= 80) {
            Phone.balance();
        }
        Phone.balance();
        assertNotNull(Phone.get(Phone.app, "duckStream"));
    }

    @Test
    public void theLastLifeEndsInTheScoreScreenWithPlayAgainAndMenu() throws Exception {
        Phone.startPlay();
        // A pause and Continue first, so the menu has Continue until the game ends.
        Phone.key(-7);
        Phone.key(53);
        // Nine falls leave one life with play still on screen 1, and the tenth fall brings screen
        // 2.
        for (int life = 10; life > 1; life--) {
            fall();
        }
        assertEquals(1, number("lives"));
        assertEquals(1, GameCanvas2.screenState);
        fall();
        assertEquals(2, GameCanvas2.screenState);
        // 21 ticks pass before any key is tried; '2' then '5' starts again with ten lives.
        for (int tick = 0; tick <= 20; tick++) {
            Phone.tick();
        }
        Phone.key(50);
        Phone.key(53);
        assertEquals(1, GameCanvas2.screenState);
        assertEquals(10, number("lives"));
        for (int life = 10; life > 0; life--) {
            fall();
        }
        for (int tick = 0; tick <= 20; tick++) {
            Phone.tick();
        }
        // The Menu button, at 429,280.
        Phone.touch(480, 300);
        // Afterwards the menu has no Continue, though the earlier pause had given it one.
        assertEquals(6, Phone.state());
        assertFalse(Phone.app.menuScene.hasSave);
    }

    @Test
    public void theSoftKeyHomeOrHidingPausesAndContinueKeepsTheClock() throws Exception {
        Phone.startPlay();
        for (int tick = 0; tick < 10; tick++) {
            Phone.balance();
        }
        int lives = number("lives");
        // The soft key pauses into menu state 6 with a save.
        Phone.key(-7);
        assertEquals(6, Phone.state());
        assertTrue(Phone.app.menuScene.hasSave);
        int elapsed = scene.elapsedMillis;
        // Half a second in the menu, then '5' continues; the next tick adds under 200 ms, so the
        // paused time is not counted.
        Thread.sleep(500);
        Phone.key(53);
        assertEquals(7, Phone.state());
        Phone.tick();
        assertTrue(scene.elapsedMillis - elapsed < 200);
        // hasSave is cleared before each way of pausing, so each one is seen to set it again.
        Phone.app.menuScene.hasSave = false;
        // The home button, top right.
        Phone.touch(610, 10);
        assertEquals(6, Phone.state());
        assertTrue(Phone.app.menuScene.hasSave);
        // Continue is the top button, at 157,10.
        Phone.touch(170, 20);
        assertEquals(7, Phone.state());
        Phone.app.menuScene.hasSave = false;
        // Hiding the canvas pauses too, and Continue keeps the lives.
        Phone.app.hideNotify();
        assertEquals(6, Phone.state());
        assertTrue(Phone.app.menuScene.hasSave);
        Phone.key(53);
        assertEquals(1, GameCanvas2.screenState);
        assertEquals(lives, number("lives"));
    }
}
