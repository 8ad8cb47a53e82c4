/*
 * Runs the whole game on one canvas with one worker thread. The constructor fixes a 240x320
 * drawing area, loads the sound and vibration flags from the SETTING record store, and starts the
 * thread. On each tick, run() moves a screen state machine from logo to splash to menu. During
 * play it applies the last key that GameCanvas2 stored, then advances the round: clock, bird
 * spawning, wind, rope and man animation, falls and lives, and birds landing on the rope. paint,
 * the key handlers and the pointer handlers all switch on the shared static screenState and pass
 * work to menuScreen or gameScreen; while the canvas width is not 240, ticking and input do
 * nothing.
 */
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

public final class MainCanvas extends GameCanvas implements Runnable
{
	public static GameMIDlet midlet;
	public Thread gameThread;
	public static int canvasWidth;
	public static int canvasHeight;
	public static int drawWidth;
	public static int drawHeight;
	/**
	 * Screen state: 0 logo, 1 splash, 4 a pause with nothing loaded, 6 menu, 7 game. Written by
	 * setScreen and startGame, read by run, paint and every input handler.
	 */
	private static int screenState;
	/**
	 * Start time of the current loop pass; run() subtracts it from the clock to work out how long
	 * to sleep.
	 */
	private static long frameStartTime;
	private static long frameElapsed;
	/**
	 * Ticks since the last state change; setScreen and startGame reset it so the timed screens
	 * count from zero.
	 */
	private static int stateTicks = 0;
	/**
	 * Created in state 0 from the two home images; startGame moves it with setOrigin.
	 */
	public Button screen;
	private static Image logoImage;
	public static Image menuNameImage;
	private static Image splashImage;
	public static Image menuImage;
	public GameCanvas2 gameScreen;
	public MainCanvas2 menuScreen;
	public boolean vibrateOn = true;
	public boolean soundOn = true;
	/**
	 * Each player is created and prefetched on its first use and kept, so later plays reuse it.
	 */
	private Player duckPlayer;
	private Player birdPlayer;
	private Player fallPlayer;
	private InputStream duckStream;
	private InputStream birdStream;
	private InputStream fallStream;
	// sin(0..90 degrees) scaled by 16384; not used
	private static final short[] sineTable = new short[] {
		 0, 286, 572, 857, 1143, 1428, 1713,
		 1997, 2280, 2563, 2845, 3126, 3406, 3686, 3964, 4240,
		 4516, 4790, 5063, 5334, 5604, 5872, 6138, 6402, 6664, 6924,
		 7182, 7438, 7692, 7943, 8192, 8438, 8682, 8923, 9162, 9397,
		 9630, 9860, 10087, 10311, 10531, 10749, 10963, 11174,
		 11381, 11585, 11786, 11982,
		 12176, 12365, 12551, 12733, 12911, 13085, 13255, 13421,
		 13583, 13741, 13894, 14044,
		 14189, 14330, 14466, 14598, 14726, 14849, 14968, 15082, 15191,
		 15296, 15396, 15491, 15582, 15668, 15749, 15826, 15897,
		 15964, 16026, 16083, 16135,
		 16182, 16225, 16262, 16294, 16322, 16344, 16362, 16374, 16382, 16384 };

	// tan(0..45 degrees) scaled by 1024; not used
	private static final short[] tangentTable = new short[] {
		 0, 18, 36, 54, 72, 90, 108, 126,
		 144, 162, 181, 199, 218, 236, 255, 274, 294, 313, 333,
		 353, 373, 393, 414, 435, 456, 477, 499, 522, 544, 568, 591,
		 615, 640, 665, 691, 717, 744, 772, 800, 829, 859, 890, 922,
		 955, 989, 1024 };

	/**
	* Set up the screen, midlet information, etc.
	*/
	public MainCanvas(GameMIDlet gameMidlet)
	{
		// Passing false keeps key events enabled, so keyPressed, keyReleased and keyRepeated below
		// are called.
		super(false);
		setFullScreenMode(true);
		this.midlet = gameMidlet;
		Random random = new Random(System.currentTimeMillis());
		// Size is fixed rather than read from the device; run, paint and the input handlers only
		// act when getWidth() is 240.
		canvasWidth = 240;
		canvasHeight = 320;
		drawWidth = canvasWidth;
		drawHeight = canvasHeight;
		// Case 0 of setScreen only loads the logo and the Button, so it can run before gameScreen
		// and menuScreen exist.
		this.setScreen(0);
		gameScreen = new GameCanvas2(this);
		menuScreen = new MainCanvas2(this);
		try
		{
			// Passing true creates the store if it is missing. Any exception in this block leaves
			// both flags at their default, true.
			RecordStore settingsStore = RecordStore.openRecordStore("SETTING", true);
			byte[] settingsData = new byte[] {1,1};
			// On first run the store is empty, so the default {1,1} is written; it becomes record
			// 1, which both the else branch and saveSettings address.
			if (settingsStore.getNumRecords() == 0)
			{
				settingsStore.addRecord(settingsData, 0, settingsData.length);
				this.soundOn = true;
				this.vibrateOn = true;
			} else
			{
				byte[] settingsRecord = settingsStore.getRecord(1);
				// Byte 0 is sound and byte 1 is vibration; only the value 1 means on.
				this.soundOn = (int) settingsRecord[0] == 1;
				this.vibrateOn = (int) settingsRecord[1] == 1;
			}
			settingsStore.closeRecordStore();
		} catch (Exception ex)
		{
		}
		// The thread is started last, so the loop never sees null gameScreen or menuScreen.
		this.startThread();
	}

	/**
	* Start the game thread.
	*/
	public final void startThread()
	{
		gameThread = new Thread(this);
		gameThread.start();
	}

	/**
	* Start the game and show the game screen.
	*/
	public final void startGame()
	{
		// Images are loaded only if no game background is loaded yet. Menu images are dropped
		// first, so both sets are not held at once.
		if (gameScreen.background == null)
		{
			if (menuImage != null)
			{
				menuImage = null;
				menuScreen.releaseResources();
			}
			gameScreen.loadImages();
			System.out.println("varen");
		}
		// The state is set directly instead of through setScreen, so gameScreen.restart is not
		// called and the round keeps its current data.
		screenState = 7;
		screen.setOrigin(599, 1);
		stateTicks = 0;
	}

	/**
	* Set the current game state and load appropriate resources.
	*/
	public final void setScreen(int state)
	{
		// Each case loads the images of the new state and nulls those of the previous one. State 4
		// matches no case and loads nothing, and paint has no branch for it.
		screenState = state;
		stateTicks = 0;
		switch (screenState)
		{
			case 0:
				try
				{
					logoImage = Image.createImage("/res/nextwavelogo.png");
					screen = new Button(0, 0, "/res/home0.png", "/res/home1.png");
				} catch (Exception ex)
				{
				}
				break;
			case 1:
				try
				{
					logoImage = null;
					splashImage = Image.createImage("/res/splash.png");
				} catch (Exception ex)
				{
				}
				break;
			case 6:
				try
				{
					splashImage = null;
					if (menuImage == null)
					{
						menuImage = Image.createImage("/res/menu-scr.png");
						menuNameImage = Image.createImage("/res/menuName.png");
					}
				} catch (Exception ex)
				{
				}
				// Both branches call initMenu, so the menu is rebuilt each time state 6 is
				// entered.
				if (menuScreen.newButton == null)
				{
					menuScreen.initMenu();
				} else
				{
					menuScreen.initMenu();
				}
				break;
			case 7:
				menuImage = null;
				// restart is told whether the game background must still be loaded: true when it
				// is null, false when it is already loaded.
				if (gameScreen.background == null)
				{
					gameScreen.restart(true);
				} else
				{
					gameScreen.restart(false);
				}
				break;
		}

	}

	/**
	* Plays the duck sound if sound is enabled.
	*/
	private void playDuck()
	{
		if (this.soundOn == true)
		{
			try
			{
				if (duckPlayer == null)
				{
					duckStream = this.getClass().getResourceAsStream("/res/Duck-02.wav");
					duckPlayer = Manager.createPlayer(duckStream, "audio/x-wav");
					duckPlayer.prefetch();
				}
				// 400 is Player.STARTED, so a sound that is still playing is not restarted or
				// overlapped.
				if (duckPlayer.getState() != 400)
				{
					duckPlayer.start();
				}
			} catch (Exception ex)
			{
			}
		}
	}

	/**
	* Plays the bird sound if sound is enabled.
	*/
	private void playBird()
	{
		if (this.soundOn == true)
		{
			try
			{
				if (birdPlayer == null)
				{
					birdStream = this.getClass().getResourceAsStream("/res/Bird-01.wav");
					birdPlayer = Manager.createPlayer(birdStream, "audio/x-wav");
					birdPlayer.prefetch();
				}
				// Same check as in playDuck: a bird sound already in progress is left alone.
				if (birdPlayer.getState() != 400)
				{
					birdPlayer.start();
				}
			} catch (Exception ex)
			{
			}
		}
	}

	/**
	* Plays the fall sound if sound is enabled.
	*/
	private void playFall()
	{
		if (this.soundOn == true)
		{
			try
			{
				if (fallPlayer == null)
				{
					fallStream = this.getClass().getResourceAsStream("/res/Fall-02.wav");
					fallPlayer = Manager.createPlayer(fallStream, "audio/x-wav");
					fallPlayer.prefetch();
				}
				// A fall sound already in progress is left to finish rather than restarted.
				if (fallPlayer.getState() != 400)
				{
					fallPlayer.start();
					System.out.println("Fall");
				}
			} catch (Exception ex)
			{
			}
		}
	}

	/**
	* Stops a player that is always null; the resulting exception is ignored.
	*/
	public static void stopSound()
	{
		Player startupMelody = null;
		try
		{
			startupMelody.stop();
		} catch (Exception ex)
		{
		}
	}

	/**
	* Returns to the menu when the canvas is hidden during play.
	*/
	protected final void hideNotify()
	{
		// Only a round in progress (phase 1) is interrupted; hasContinue tells the menu there is a
		// round to go back to.
		if (screenState == 7 && GameCanvas2.phase == 1)
		{
			stopSound();
			menuScreen.hasContinue = true;
			setScreen(6);
		}
	}

	public final void showNotify()
	{
	}

	/**
	* Runs the main game loop.
	* Handles screen transitions, game state updates, and rendering:
	* - Manages different game screens (splash, menu, game)
	* - Updates game state based on current screen
	* - Processes animations and screen timings
	* - Advances game logic only if the display width matches the portrait width
	* - Repaints screen and maintains consistent frame timing
	*/
	public final void run()
	{
		try
		{
			Thread gameThread = Thread.currentThread();
			// The loop ends once the gameThread field points to another thread or to null, which
			// lets the owner stop this thread.
			while (this.gameThread == gameThread)
			{
				frameStartTime = System.currentTimeMillis();
				// While the width is not 240, nothing advances and no repaint is asked for. The
				// loop goes round again at once, without the 50 ms sleep.
				if (this.getWidth() != 240)
				{
				} else
				{
					++stateTicks;
					switch (screenState)
					{
						case 0:
							// More than 20 ticks is 21 frames, about one second at 50 ms a frame.
							// The timed states run 0 -> 4 -> 1 -> 6.
							if (stateTicks > 20)
							{
								setScreen(4);
							}
							break;
						case 1:
							if (stateTicks > 20)
							{
								this.setScreen(6);
							}
							break;
						case 4:
							if (stateTicks > 20)
							{
								this.setScreen(1);
							}
							break;
						case 6:
							menuScreen.processPendingKey();
							break;
						case 7:
							GameCanvas2 game = this.gameScreen;
							// The key codes are MIDP's KEY_NUM2, 4, 5, 6 and 8. Each handled key
							// clears lastKey, so it acts on one tick only; other codes stay
							// stored.
							switch (game.lastKey)
							{
								case 50:
									if (GameCanvas2.phase == 2 && game.menuActive)
									{
										// Toggles between the two game-over buttons: 0 -> 1, and 1
										// -> (1+1)%2 = 0.
										GameCanvas2.selectedButton = (byte)((GameCanvas2.selectedButton + 1) % 2);
									}
									game.lastKey = 0;
									break;
								case 52:
									if (game.playing)
									{
										// Key 4 moves the man one frame toward 0, stopping at 0;
										// touchFrames is reset so the automatic drift restarts its
										// count.
										if (game.manFrame > 0)
										{
											game.manFrame--;
											game.manStanding = false;
										}
										GameCanvas2.lastDirection = 1;
										game.touchFrames = 0;
									}
									game.lastKey = 0;
									break;
								case 53:
									// Key 5 has three uses: a jump while playing (restartFlag
									// allows one ribbon bonus), a start from phase 3, and a choice
									// in the game-over menu.
									if (GameCanvas2.phase == 1)
									{
										if (game.playing)
										{
											game.manJumping = true;
											game.playing = false;
											game.dragging = false;
											game.restartFlag = true;
											game.lastKey = 0;
										}
									} else if (GameCanvas2.phase == 3)
									{
										GameCanvas2.phase = 1;
										game.startTime = System.currentTimeMillis();
										game.score = 0;
										game.scoreBonus = 0;
										game.lastKey = 0;
									} else if (GameCanvas2.phase == 2 && game.menuActive && game.menuSelection > 20)
									{
										if (GameCanvas2.selectedButton == 1)
										{
											GameCanvas2.mainCanvas.menuScreen.hasContinue = false;
											game.releaseImages();
											GameCanvas2.mainCanvas.setScreen(6);
										} else if (GameCanvas2.selectedButton == 0)
										{
											game.menuSelection = 0;
											game.scoreBonus = 0;
											game.score = 0;
											GameCanvas2.phase = 1;
											game.resetRound();
											game.startTime = System.currentTimeMillis();
										}
									}
									game.lastKey = 0;
									break;
								case 54:
									if (game.playing)
									{
										if (game.manFrame < 21)
										{
											game.manFrame++;
											game.manStanding = false;
										}
										GameCanvas2.lastDirection = 0;
										game.touchFrames = 0;
									}
									game.lastKey = 0;
									break;
								case 56:
									if (GameCanvas2.phase == 2 && game.menuActive)
									{
										GameCanvas2.selectedButton = (byte)((GameCanvas2.selectedButton + 1) % 2);
									}
									game.lastKey = 0;
									break;
							}

							switch (GameCanvas2.phase)
							{
								case 1:
									long nowElapsed = System.currentTimeMillis();
									// gameMode holds the milliseconds played, adding the real time
									// since the last tick. For example, 125000 ms gives timeTens 2
									// (minutes), timeUnits 5 (seconds) and scoreBonus 125.
									game.gameMode += (int)(nowElapsed - game.startTime);
									game.startTime = nowElapsed;
									game.timeTens = game.gameMode / 1000 / 60;
									game.timeUnits = game.gameMode / 1000 % 60;
									game.scoreBonus = game.gameMode / 1000;
									// Sets the spawn interval in ticks: 120 in the first minute,
									// 80 in minutes one and two, and 60 from minute three.
									if (game.timeTens <= 0)
									{
										game.pauseTicks = 120;
									} else if (game.timeTens > 0 && game.timeTens < 3)
									{
										game.pauseTicks = 80;
									} else if (game.timeTens >= 3)
									{
										game.pauseTicks = 60;
									}

									++game.tickCounter;
									int idx;
									// spawn at most one new bird per interval
									for (idx = 1; idx <= 6; ++idx)
									{
										// Each active slot records its index in hangTicks, which
										// keeps its value across ticks until a spawn uses it. On a
										// spawn tick, the first free slot among 1..6 is filled,
										// and the break stops the loop after one spawn.
										if (!game.birds[idx].active)
										{
											if (game.tickCounter % game.pauseTicks == 0)
											{
												// Before minute two, altSprites keeps whatever value
												// the slot last had.
												if (game.timeTens >= 2)
												{
													game.birdIndex = Math.abs(game.random.nextInt() % 2);
													if (game.birdIndex == 0)
													{
														game.birds[idx].altSprites = false;
													} else
													{
														game.birds[idx].altSprites = true;
													}
												}

												// abs of nextInt() % 2 is 0 or 1: state 0 enters
												// with reset values 10 or 5, and state 1 with 190 or
												// 195.
												game.birds[idx].state = Math.abs(game.random.nextInt() % 2);
												if (game.birds[idx].state == 0)
												{
													// When an active slot was seen and this slot's
													// previous startX is below 120, reset(10) is tried
													// first and replaced by reset(5) if posX lands at
													// 120 or more; hangTicks is then cleared.
													if (game.hangTicks > 0 && game.birds[idx].startX < 120)
													{
														game.birds[idx].reset(10);
														if (game.birds[idx].posX >= 120)
														{
															game.birds[idx].reset(5);
														}
														game.hangTicks = 0;
													} else if (game.birds[idx].altSprites)
													{
														game.birds[idx].reset(5);
													} else
													{
														game.birds[idx].reset(5);
													}
												} else
												{
													if (game.hangTicks > 0 && game.birds[idx].startX > 120)
													{
														game.birds[idx].reset(190);
														if (game.birds[idx].posX < 120)
														{
															if (game.birds[idx].altSprites)
															{
																game.birds[idx].reset(190);
															} else
															{
																game.birds[idx].reset(195);
															}
														}
														game.hangTicks = 0;
													} else if (game.birds[idx].altSprites)
													{
														game.birds[idx].reset(190);
													} else
													{
														game.birds[idx].reset(195);
													}
													// Forces state 1 again after the resets, whatever
													// reset may have set.
													game.birds[idx].state = 1;
												}

												game.birds[idx].active = true;
												// finished marks the entry sound as still to be
												// played; the bird loop below plays it once, when
												// posY first exceeds 40.
												game.birds[idx].finished = true;
												break;
											}
										} else
										{
											game.hangTicks = idx;
										}
									}

									// Only on the 15th tick after tickCounter is reset (on a fall)
									// is a random starting drift direction picked.
									if (game.tickCounter == 15)
									{
										GameCanvas2.lastDirection = Math.abs(game.random.nextInt() % 2);
										game.manStanding = false;
									}

									// The ribbon check runs first, so at ticks that are multiples
									// of both 200 and 300 (600, 1200...) ribbonShown is already
									// true and no wind starts.
									if (game.tickCounter % 200 == 0)
									{
										game.ribbonShown = true;
									}

									if (game.tickCounter % 300 == 0 && !game.ribbonShown)
									{
										game.windVisible = true;
										game.windDirection = Math.abs(game.random.nextInt() % 2);
										if (game.windDirection == 0)
										{
											// Wind from the left starts at x 0, frame 1; wind from
											// the right starts at x 240, frame 15.
											game.windX = 0;
											game.windFrame = 1;
										} else if (game.windDirection == 1)
										{
											game.windX = 240;
											game.windFrame = 15;
										}
									}

									if (game.windVisible)
									{
										if (game.windDirection == 0)
										{
											++game.windFrame;
											// From frame 4 on, ropeMoving switches the playing
											// branch below into rope-swing mode.
											if (game.windFrame >= 4)
											{
												game.ropeMoving = true;
											}

											// Every second wind frame pushes the man one frame
											// toward 21.
											if (game.windFrame % 2 == 0 && game.manFrame < 21)
											{
												GameCanvas2.lastDirection = 0;
												game.manFrame++;
											}

											if (game.windFrame > 15)
											{
												game.windFrame = 1;
												// After frame 15 the gust moves on by 215: 0 -> 215,
												// then 430 > 240 hides it, so each gust makes two
												// passes.
												game.windX += 215;
												if (game.windX > 240)
												{
													game.windVisible = false;
												}
											}
										} else if (game.windDirection == 1)
										{
											--game.windFrame;
											if (game.windFrame <= 12)
											{
												game.ropeMoving = true;
											}

											if (game.windFrame % 2 == 0 && game.manFrame > 0)
											{
												GameCanvas2.lastDirection = 1;
												game.manFrame--;
											}

											if (game.windFrame <= 0)
											{
												game.windFrame = 15;
												// Mirror of the left gust: 240 -> 25, then -190 < 0
												// hides it after two passes.
												game.windX -= 215;
												if (game.windX < 0)
												{
													game.windVisible = false;
												}
											}
										}
									}

									if (game.playing)
									{
										if (!game.manStanding)
										{
											// The leg frames cycle 1..8 and advance every fourth
											// tick. legFrameB is used while the man is moving and
											// legFrameA while he stands.
											if (game.tickCounter % 4 == 0)
											{
												++game.legFrameB;
											}

											if (game.legFrameB >= 9)
											{
												game.legFrameB = 1;
											}
										} else
										{
											if (game.tickCounter % 4 == 0)
											{
												++game.legFrameA;
											}

											if (game.legFrameA >= 9)
											{
												game.legFrameA = 1;
											}
										}

										if (!game.ropeMoving)
										{
											// The rope cycles 1..10, one step every two ticks; the
											// ribbon cycles 1..8, one step every five ticks, and
											// ends after its last frame.
											if (game.tickCounter % 2 == 0)
											{
												game.ropeFrame++;
											}

											if (game.ropeFrame >= 11)
											{
												game.ropeFrame = 1;
											}

											if (game.ribbonShown)
											{
												if (game.tickCounter % 5 == 0)
												{
													game.ribbonFrame++;
												}

												if (game.ribbonFrame >= 9)
												{
													game.ribbonFrame = 1;
													game.ribbonShown = false;
												}
											}

											// Drift: the man steps one frame every two ticks in
											// lastDirection, kept within 0..21. touchFrames counts
											// drift ticks since the last key and is only reset by
											// keys 4 and 6.
											if (!game.manStanding)
											{
												if (GameCanvas2.lastDirection == 0)
												{
													++game.touchFrames;
													if (game.tickCounter % 2 == 0 && game.manFrame < 21)
													{
														game.manFrame++;
													}
												} else if (GameCanvas2.lastDirection == 1)
												{
													++game.touchFrames;
													if (game.tickCounter % 2 == 0 && game.manFrame > 0)
													{
														game.manFrame--;
													}
												}

												if (game.touchFrames == 6)
												{
													GameCanvas2.lastDirection = Math.abs(game.random.nextInt() % 2);
												}
											}
										} else
										{
											if (game.ribbonShown)
											{
												if (game.tickCounter % 5 == 0)
												{
													game.ribbonFrame++;
												}

												if (game.ribbonFrame >= 9)
												{
													game.ribbonFrame = 1;
													game.ribbonShown = false;
												}
											}

											// While the rope swings, ropeSide counts 1..13. When
											// it wraps, ropeMoving is cleared and one drift step
											// is taken.
											game.ropeSide++;
											if (game.ropeSide > 13)
											{
												game.ropeSide = 1;
												game.ropeMoving = false;
												if (GameCanvas2.lastDirection == 0)
												{
													++game.touchFrames;
													if (game.tickCounter % 2 == 0 && game.manFrame < 21)
													{
														game.manFrame++;
													}
												} else if (GameCanvas2.lastDirection == 1)
												{
													++game.touchFrames;
													if (game.tickCounter % 2 == 0 && game.manFrame > 0)
													{
														game.manFrame--;
													}
												}
												if (game.touchFrames == 6)
												{
													GameCanvas2.lastDirection = (GameCanvas2.lastDirection + 1) % 2;
												}
											}
										}

										if (game.touchFrames == 6)
										{
											GameCanvas2.lastDirection = (GameCanvas2.lastDirection + 1) % 2;
										}
									} else if (game.manJumping)
									{
										// A jump moves fallY by lastRope*10. With lastRope -1 and
										// fallY 120: 110, 100, 90, 80 (sign flips), then 90 up to
										// 130, which is clamped to 120 and ends the jump.
										game.fallY += game.lastRope * 10;
										if (game.fallY <= 80)
										{
											game.lastRope = -game.lastRope;
										}

										if (game.fallY > 120 && game.lastRope > 0)
										{
											game.fallY = 120;
											game.playing = true;
											game.manJumping = false;
											game.lastRope = -1;
										}

										if (GameCanvas2.lastDirection == 0)
										{
											if (game.tickCounter % 2 == 0 && game.manFrame < 21)
											{
												game.manFrame++;
											}
										} else if (GameCanvas2.lastDirection == 1 && game.tickCounter % 2 == 0 && game.manFrame > 0)
										{
											game.manFrame--;
										}

										if (game.tickCounter % 2 == 0)
										{
											game.ropeFrame++;
										}

										if (game.ropeFrame >= 11)
										{
											game.ropeFrame = 1;
										}

										if (game.ribbonShown)
										{
											if (game.tickCounter % 5 == 0)
											{
												game.ribbonFrame++;
											}

											if (game.ribbonFrame >= 9)
											{
												game.ribbonFrame = 1;
												game.ribbonShown = false;
											}
										}
									} else if (game.falling)
									{
										// Sound and a 300 ms vibration fire only while fallFrame
										// is 1, the first fall frame.
										if (game.fallFrame == 1)
										{
											GameCanvas2.mainCanvas.playFall();
											if (GameCanvas2.mainCanvas.vibrateOn)
											{
												Display.getDisplay(midlet).vibrate(300);
											}
										}

										if (game.fallFrame < 2 && game.tickCounter % 2 == 0)
										{
											game.fallFrame++;
										}

										if (game.fallFrame >= 2)
										{
											// The man drops 25 per tick; from 120 it takes 9 ticks
											// to pass 340 (345), then his position, frame 9 and
											// the rope are reset.
											game.fallY += 25;
											if (game.fallY > 340)
											{
												game.fallX = 77;
												game.fallY = 120;
												game.fallFrame = 1;
												game.falling = false;
												game.playing = true;
												game.manFrame = 9;
												game.tickCounter = 0;
												game.ropeMoving = false;
												game.ropeSide = 1;
												// A life is lost only while more than one remains;
												// on the last one, phase 2 opens the game-over menu,
												// with menuSelection 0 starting its input delay.
												if (game.lifeCount > 1)
												{
													--game.lifeCount;
													if (game.lifeCount % 2 == 0)
													{
													}
												} else
												{
													game.menuActive = true;
													GameCanvas2.phase = 2;
													game.menuSelection = 0;
												}
											}
										}
									}

									// tapCount counts every tick the man spends at frame 0 or 21
									// in the round. On the eighth such tick he falls and the count
									// restarts.
									if (game.manFrame <= 0 || game.manFrame >= 21)
									{
										++game.tapCount;
										if (game.tapCount > 7)
										{
											game.playing = false;
											game.falling = true;
											game.tapCount = 0;
										}
									}

									for (idx = 1; idx <= 6; ++idx)
									{
										if (game.birds[idx].active)
										{
											// finished is set true at spawn and cleared here, so
											// each spawned bird plays its sound once.
											if (game.birds[idx].finished && game.birds[idx].posY > 40)
											{
												if (game.birds[idx].altSprites)
												{
													GameCanvas2.mainCanvas.playDuck();
												} else
												{
													GameCanvas2.mainCanvas.playBird();
												}
												game.birds[idx].finished = false;
											}

											game.birds[idx].update();
											if (game.birds[idx].posX < 300)
											{
												System.out.println("obj[i].x" + game.birds[idx].posX);
												System.out.println("in dex " + idx);
											}
										}
									}

									// restartFlag is set by the jump key and cleared here, so one
									// jump earns at most one 50-point bonus, and only while ribbon
									// frames 5 to 8 show.
									if (game.manJumping && game.ribbonShown && game.ribbonFrame >= 5 && game.ribbonFrame < 9 && game.restartFlag)
									{
										game.restartFlag = false;
										game.score += 50;
									}

									for (idx = 1; idx <= 6; ++idx)
									{
										if (game.birds[idx].active)
										{
											// Checks the man's current frame against both of the
											// bird's sprite sets. A hit counts only if the bird is
											// not already landed (4) or leaving (3) and is below y
											// 100.
											if ((game.stickSprites[game.manFrame].collidesWith(game.birds[idx].idleSprites[game.birds[idx].frame], true) || game.stickSprites[game.manFrame].collidesWith(game.birds[idx].idleSpritesAlt[game.birds[idx].frame], true)) && game.birds[idx].state != 4 && game.birds[idx].state != 3 && game.birds[idx].posY > 100)
											{
												if (game.birds[idx].state == 0)
												{
													// A state-0 bird snaps to the height from ropeYs and
													// a state-1 bird to the height from birdYs, both for
													// the man's current frame.
													game.birds[idx].posY = game.ropeYs[game.manFrame];
												} else if (game.birds[idx].state == 1)
												{
													game.birds[idx].posY = game.birdYs[game.manFrame];
												}

												game.birds[idx].state = 4;
												game.birds[idx].landed = true;
											}

											if (game.birds[idx].landed && game.birds[idx].state == 4)
											{
												game.birds[idx].state = 4;
												// While landed, the bird follows the rope as
												// manFrame changes. Left birds use ropeYs, right
												// birds use birdYs, and the alt sprites are raised
												// by 32 or 25.
												if (game.birds[idx].posX < 120)
												{
													if (game.birds[idx].altSprites)
													{
														game.birds[idx].posY = game.ropeYs[game.manFrame] - 32;
													} else
													{
														game.birds[idx].posY = game.ropeYs[game.manFrame];
													}
												} else if (game.birds[idx].posX >= 120)
												{
													if (game.birds[idx].altSprites)
													{
														game.birds[idx].posY = game.birdYs[game.manFrame] - 25;
													} else
													{
														game.birds[idx].posY = game.birdYs[game.manFrame];
													}
												}

												if (game.manJumping)
												{
													game.birds[idx].sitFrame = 1;
												}

												// A bird at x 120 or more pulls the man toward frame
												// 21: every tick for alt sprites, every third tick
												// otherwise. On reaching 21 the bird switches to
												// state 3.
												if (game.birds[idx].posX >= 120)
												{
													if (game.birds[idx].altSprites)
													{
														if (game.manFrame < 21)
														{
															game.manFrame++;
														}

														if (game.tickCounter % 2 == 0)
														{
															GameCanvas2.lastDirection = 2;
														}
													} else if (game.tickCounter % 3 == 0 && game.manFrame < 21)
													{
														game.manFrame++;
														GameCanvas2.lastDirection = 2;
													}

													if (game.manFrame >= 21)
													{
														game.birds[idx].landed = false;
														game.birds[idx].state = 3;
														game.birds[idx].sitFrame = 1;
														game.birds[idx].timer = 0;
													}
												} else if (game.birds[idx].posX < 120)
												{
													// Mirror case: a bird left of 120 pulls the man
													// toward frame 0 and leaves once he reaches it.
													if (game.birds[idx].altSprites)
													{
														if (game.manFrame > 0)
														{
															game.manFrame--;
														}

														if (game.tickCounter % 2 == 0)
														{
															GameCanvas2.lastDirection = 2;
														}
													} else if (game.tickCounter % 3 == 0 && game.manFrame > 0)
													{
														game.manFrame--;
														GameCanvas2.lastDirection = 2;
													}

													if (game.manFrame <= 0)
													{
														game.birds[idx].landed = false;
														game.birds[idx].state = 3;
														game.birds[idx].sitFrame = 1;
														game.birds[idx].timer = 0;
													}
												}
											}

											// A fall makes every landed bird leave.
											if (game.falling && game.birds[idx].state == 4)
											{
												game.birds[idx].state = 3;
											}
										}
									}

									// menuSelection grows by one each tick in all three phases;
									// the game-over input delay depends on it.
									game.menuSelection++;
									break;
								case 2:
									game.menuSelection++;
									break;
								case 3:
									game.menuSelection++;
									break;
							}
							break;
					}

					repaint();
					// Keeps frames at about 50 ms or more: if the tick took 18 ms, the thread
					// sleeps 32 ms; a tick over 50 ms gets no sleep.
					if ((frameElapsed = System.currentTimeMillis() - frameStartTime) < 50L)
					{
						Thread.sleep(50L - frameElapsed);
					}
				}
			}
		} catch (InterruptedException ex)
		{
			// The interrupt is rethrown unchanged without run() having to declare it.
			throw rethrowUnchecked(ex);
		}
	}

	/**
		* Draws the current screen based on the game state.
		*/
	public final void paint(Graphics graphics)
	{
		// Nothing is drawn until startThread has set the thread field.
		if (this.gameThread == null)
		{
		} else if (getWidth() != 240)
		{
			// 16777215 is 0xFFFFFF, white; the whole actual canvas is cleared before the message
			// is drawn.
			graphics.setColor(16777215);
			graphics.fillRect(0, 0, getWidth(), getHeight());
			graphics.setColor(0);
			graphics.setFont(TextRenderer.smallFont);
			TextRenderer.drawWrapped("Landscape view is not supported. Please switch back to Portrait view", graphics, 5, 110, 300);
		} else
		{
			switch (screenState)
			{
				case 0:
					graphics.setColor(16777215);
					graphics.fillRect(0, 0, drawWidth, drawHeight);
					// Anchor 3 is HCENTER|VCENTER, so the logo is centred on the point
					// (drawWidth/2, drawHeight/2).
					graphics.drawImage(logoImage, drawWidth >> 1, drawHeight >> 1, 3);
					break;
				case 1:
					// Anchor 20 is TOP|LEFT; the splash fills the screen from the corner.
					graphics.drawImage(splashImage, 0, 0, 20);
					break;
				case 6:
					// The menu background is drawn first, so the menu's own drawing appears on top
					// of it.
					graphics.drawImage(menuImage, 0, 0, 20);
					this.menuScreen.paint(graphics);
					break;
				case 7:
					gameScreen.paint(graphics);
					break;
			}

		}
	}

	/**
	* Forwards key presses to the menu or game screen.
	*/
	protected final void keyPressed(int keyCode)
	{
		// Keys are ignored outside portrait width; only the menu and game states take them, and
		// the logo and splash screens ignore input.
		if (getWidth() != 240)
		{
		} else
		{
			switch (screenState)
			{
				case 6:
					menuScreen.keyPressed(keyCode);
					break;
				case 7:
					gameScreen.keyPressed(keyCode);
					break;
			}

		}
	}

	/**
	* Forwards key releases to the game screen.
	*/
	protected final void keyReleased(int keyCode)
	{
		// Only the game screen receives releases; in the menu they are dropped.
		if (getWidth() != 240)
		{
		} else
		{
			switch (screenState)
			{
				case 6:
					break;
				case 7:
					gameScreen.keyReleased(keyCode);
					break;
			}

		}
	}

	/**
	* Forwards key repeats to the game screen.
	*/
	protected final void keyRepeated(int keyCode)
	{
		// Only the game screen receives repeats; held keys in the menu do nothing.
		if (getWidth() != 240)
		{
		} else
		{
			switch (screenState)
			{
				case 6:
					break;
				case 7:
					gameScreen.keyRepeated(keyCode);
					break;
			}

		}
	}

	/**
		* Implements handling of pointer press events for the main canvas.
		*/
	public final void pointerPressed(int x, int y)
	{
		// Touches go only to the active menu or game screen, and only in portrait width.
		if (this.getWidth() != 240)
		{
		} else
		{
			switch (screenState)
			{
				case 6:
					this.menuScreen.pointerPressed(x, y);
					break;
				case 7:
					this.gameScreen.pointerPressed(x, y);
					break;
			}

		}
	}

	/**
		* Implements handling of pointer release events for the main canvas.
		*/
	public final void pointerReleased(int x, int y)
	{
		if (this.getWidth() != 240)
		{
		} else
		{
			switch (screenState)
			{
				case 6:
					this.menuScreen.pointerReleased(x, y);
					break;
				case 7:
					this.gameScreen.pointerReleased(x, y);
					break;
			}

		}
	}

	/**
		* Implements handling of pointer drag events for the main canvas.
		*/
	public final void pointerDragged(int x, int y)
	{
		if (this.getWidth() != 240)
		{
		} else
		{
			// Drags matter only in the game; the menu ignores them.
			switch (screenState)
			{
				case 6:
					break;
				case 7:
					this.gameScreen.pointerDragged(x, y);
					break;
			}

		}
	}

	/**
		* Stores the sound and vibration settings.
		*/
	public final void saveSettings()
	{
		byte[] settings = null;
		try
		{
			// Overwrites record 1 with the same two-byte layout the constructor reads. If that
			// record is missing, setRecord throws, the exception is dropped, and nothing is saved.
			RecordStore settingsStore = RecordStore.openRecordStore("SETTING", true);
			settings = new byte[] { (byte) (this.soundOn ? 1 : 0), (byte) (this.vibrateOn ? 1 : 0) };
			settingsStore.setRecord(1, settings, 0, settings.length);
			settingsStore.closeRecordStore();
		} catch (Exception ex)
		{
		}
	}

	// lets a checked exception leave run() unchanged
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T
	{
		// The cast to T is erased and not checked at run time, so the original exception is
		// thrown. The RuntimeException return type only lets callers write throw in front of the
		// call.
		throw (T) thrown;
	}
}
