/*
 * Runs the whole game on one full-screen 240x320 canvas, switching between splash, sound prompt,
 * menu, play, score, about, option and help screens through Goto, which frees the previous
 * screen's images and loads the new screen's images before repainting. A 500 ms timer blinks the
 * splash prompt until the splash is left. The first entry into play starts a game thread that
 * ticks every 50 ms: it moves the cursor, spawns and moves birds, detects cuts and breaks, scores
 * combos and runs the two game-over animations. Inside play, nPlayState selects the sub-state.
 * paint and the key handlers read and write the same fields as that thread. Sounds and vibration
 * go through playSound and startBGMusic, gated by the player's flags and by
 * CuttheBird.instance.nOptionData.
 */
import java.io.IOException;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Serves as both the drawing surface and the Runnable of the game thread, so key callbacks, Tick
 * from the timer and run all share the fields below.
 */
public class CuttheBirdCanvas extends Canvas implements Runnable {

	/**
	 * Negative direction key codes that are compared directly with keyCode; in the menu, pause and
	 * option screens the number keys '2' and '8' (and '4' and '6' in options) are accepted as
	 * well.
	 */
	public static final int KEY_DOWN = -2;
	public static final int KEY_LEFT = -3;
	public static final int KEY_RIGHT = -4;
	public static final int KEY_UP = -1;

	/**
	 * KEY_SELECT confirms; KEY_L is used for back, pause, retry and quit; KEY_R opens help from
	 * the main menu.
	 */
	public static final int KEY_SELECT = -5;	
	public static final int KEY_R = -7;
	public static final int KEY_L = -6;
	
	public static final int gm_splash = 1;		//splash page
	public static final int gm_sound = 2;		//sound page
	public static final int gm_menu = 3; 		//main menu
	public static final int gm_play = 4;		//play
	public static final int gm_score = 5;		//display score	
	public static final int gm_about = 6;		//abount game
	public static final int gm_option = 7; 		//option
	public static final int gm_help = 8;		//help 
	public static final int gm_pause = 9;		//pause
	public static final int gm_confirm = 10;	//confirm page after pause

	// in play
	static final int GAME_NOPLAY = -1;
	/**
	 * Each OVERING state is an animation stepped by the game thread. When it ends, the thread
	 * switches to the matching OVER state, which shows the result and accepts KEY_L to retry.
	 */
	static final int GAME_PLAYING = 0;
	static final int GAME_PAUSE = 1;
	static final int GAME_OVERINGBREAK = 2;
	static final int GAME_OVERINGBOMB = 3;
	static final int GAME_OVERBREAK = 4;
	static final int GAME_OVERBOMB = 5;
	static final int GAME_EXIT = 6;

	// index sound
	static final int SD_BREAK_BIRD = 0;
	/**
	 * Each value indexes snd. SD_DISP_BOMB is the warning that runs while a bomb is on screen;
	 * SD_BACK_APP and SD_BACK_PLAY are the two background tracks, swapped when entering or leaving
	 * a game.
	 */
	static final int SD_DISP_BOMB = 1;
	static final int SD_BREAK_BOMB = 2;
	static final int SD_CUT_BIRD = 3;
	static final int SD_UPGRADE_SCORE = 4;
	static final int SD_GAME_OVER = 5;
	static final int SD_GAME_COMBO3 = 6;
	static final int SD_BACK_APP = 7;
	static final int SD_BACK_PLAY = 8;

	// Defines for draw state
	private int current_screen = gm_splash;
	/**
	 * Holds the screen that the last Goto left. The back key on score, about, help and option
	 * returns there, so options opened from the pause menu return to the paused game.
	 */
	private int prev_screen;
	private int menuPressItem = 0;
	// main menu items
	private int menu_item = 0;

	// option menu items
	private int option_item = 0;
	/**
	 * Selects a pause menu row: 0 resumes, 1 opens options, 2 asks to exit. The marker is drawn at
	 * y = 88 + 52 * pause_item.
	 */
	private int pause_item = 0;
	/**
	 * GAME_NOPLAY means no game exists; gameEngine is null then, and keyReleased relies on this
	 * value to avoid touching it.
	 */
	private int nPlayState = GAME_NOPLAY;

		
	// timer for key_group-image
	Timer logoTimer;
	// timer kiem tra nhan phim hay ko
	private PressKeyWatch m_runWatchTask;
	
	// resource
	Image im_background;
	/**
	 * Only the array for current_screen is loaded at a time, because every Goto nulls the others
	 * through freeImageMem. paint must therefore read only the array of the current screen;
	 * im_background is loaded once and kept.
	 */
	Image im_splash[];
	Image im_sound[];
	Image im_menu[];
	Image im_option[];
	Image im_confirm[];
	Image im_help[];
	Image im_about[];
	Image im_play[];
	Image im_pause[];
	Image im_result[];
	Image im_score[];

	/**
	 * Flipped every 500 ms by Tick so that the splash prompt image blinks.
	 */
	boolean bShowKeyImage = false;
	
	/**
	 * Holds one Sound object per SD_ index, created in jbInit and released in freeSoundMem.
	 */
	Sound snd[] = new Sound[9];

	// bien cho man hinh score
	private int m_nSuccessNumber;
	/**
	 * Current choice in the exit confirm box. It is reset to false each time Exit is picked, so
	 * the marker starts on the right-hand button.
	 */
	private boolean m_bConfSelYes = false;
	private boolean m_bKnifeMove = false;
		
	/**
	 * Answer to the start-up sound prompt, toggled by left and right and copied into both
	 * m_bEnableMusic and m_bEnableSound on select.
	 */
	private boolean m_bEnableSoundAll = true;
	boolean m_bEnableMusic = true;
	boolean m_bEnableSound = true;
	/**
	 * Ticks left in the shake animation after the fifth break; drawPlayScreen alternates the
	 * background offset by its parity.
	 */
	private int m_iBreaking = 20;

	// GameEngine
	GameEngine gameEngine;

	// game object
	private Vector cutLines;
	/**
	 * cutLines holds knife trails that age out; cutBirds holds cut events waiting to be scored as
	 * a combo; birdObject holds live birds; comboLabels holds floating bonus labels; breakBirds
	 * holds birds that broke, and five of them end the game.
	 */
	private Vector cutBirds;
	private Vector birdObject;
	private Vector comboLabels;
	private Vector breakBirds;

	/**
	 * nRunCount is the exclusive upper bound, in ticks, of the random delay before the next bird
	 * appears, and it shrinks after each spawn. iRunCount counts down the current delay.
	 */
	private int nRunCount = 100;
	private int iRunCount = nRunCount;
	/**
	 * Scale factor of the fire image during the bomb game over; it grows from 1 in steps of 0.5.
	 */
	private float fFireSize = 1;
	
	/**
	 * run loops only while runThread is the thread running it, so replacing or nulling runThread
	 * ends an old loop. iCount counts play ticks and timestamps cuts for combos.
	 */
	Thread runThread;
	boolean bRunThread = false;
	boolean bPlay = false;
	int iCount = 0;

	// screen
	public CuttheBirdCanvas() {
		// current_screen starts at gm_splash, so loadImageResource loads the splash images here.
		// Any failure is only printed, and the canvas is still built.
		try {
			jbInit();
			loadImageResource();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		// Rendering and the hit tests assume a 240x320 full-screen area.
		this.setFullScreenMode(true);
		bPlay = true;

		try {
			im_background = Image.createImage("/Res/pic/background.png");

		} catch(IOException e) {
			System.out.println(e.getMessage());
		}

		// Creates one Sound per SD_ index, nine in all, to match the size of snd.
		for(int i = 0; i < 9; i++) {
			snd[i] = new Sound(1000, i);
		}

		//*start timer
		logoTimer = new Timer();
		// The task calls Tick at once and then every 500 ms. Goto cancels the timer when the
		// splash is left, and it is never rescheduled.
		m_runWatchTask = new PressKeyWatch(this);
		logoTimer.scheduleAtFixedRate(m_runWatchTask, 0, 500);
		
		repaint();
	}

	/**
	 * Each tick moves the cursor 13 px along every axis whose key is held, so diagonals work. The
	 * cursor is then clamped to x 7..233 and y 7..313, because it is drawn 7 px up and left of its
	 * point.
	 */
	void moveCursor() {
		if (gameEngine.m_bCursorToTop) {
			gameEngine.m_nCursorYPos -= 13;
		}

		if (gameEngine.m_bCursorToBottom) {
			gameEngine.m_nCursorYPos += 13;
		}

		if (gameEngine.m_bCursorToLeft) {
			gameEngine.m_nCursorXPos -= 13;
		}

		if (gameEngine.m_bCursorToRight) {
			gameEngine.m_nCursorXPos += 13;
		}

		// Example: at x = 230 with right held, x becomes 243 and is clamped to 233.
		if (gameEngine.m_nCursorXPos < 7) {
			gameEngine.m_nCursorXPos = 7;
		}

		if (gameEngine.m_nCursorXPos > 233) {
			gameEngine.m_nCursorXPos = 233;
		}

		if (gameEngine.m_nCursorYPos < 7) {
			gameEngine.m_nCursorYPos = 7;
		}

		if (gameEngine.m_nCursorYPos > 313) {
			gameEngine.m_nCursorYPos = 313;
		}
	}

	void newBird() {
		System.gc();
		Bird bird = new Bird();
		
		// The bomb warning is started only when no unbroken bomb is already on screen, so a
		// warning that is already looping is not restarted. The new bird is counted only after it
		// has been added below.
		if (bird.m_bBomb == true) {
			boolean bRunSound = false;
			
			for (int i = 0; i < birdObject.size(); i++) {
				Bird bTemp = (Bird)birdObject.elementAt(i);
				
				if (bTemp.m_bBomb == true && bTemp.m_bBreak == false) {
					bRunSound = true;
					break;
				}
			}
			
			if (bRunSound == false) {
				playSound(SD_DISP_BOMB, 1);
			}
		}
		        
		birdObject.addElement(bird);
	}

	void pauseGame() {
		// Pausing silences the bomb warning; the Resume branch in keyPressed restarts it if an
		// unbroken bomb remains.
		stopSound(SD_DISP_BOMB);
		nPlayState = GAME_PAUSE;
		pause_item = 0;
		repaint();
	}

	void retryGame() {
		// Resets the cursor to the screen centre and clears all held directions, so no key held
		// during game over carries into the new round.
		gameEngine.m_nCursorXPos = 120;
		gameEngine.m_nCursorYPos = 160;
		stopSound(SD_GAME_OVER);

		breakBirds.removeAllElements();
		comboLabels.removeAllElements();
		cutLines.removeAllElements();
		birdObject.removeAllElements();

		gameEngine.m_bCursorToLeft = gameEngine.m_bCursorToRight = gameEngine.m_bCursorToTop = gameEngine.m_bCursorToBottom = false;

		m_nSuccessNumber = 0;
		// Restores the shake counter, spawn bound and fire scale to their start values, so both
		// game-over animations run in full again.
		m_iBreaking = 20;
		nPlayState = GAME_PLAYING;
		nRunCount = 100;
		fFireSize = 1;

		// The first bird of the new round appears within 0..99 ticks.
		iRunCount = Math.abs((new Random()).nextInt()) % nRunCount;

		startBGMusic(SD_BACK_PLAY);
	}

	public void run() {
		// Creates its own Random, and draws the first spawn delay from the current nRunCount.
		iCount = 0;
		Random aRandom = new Random();
		iRunCount = Math.abs(aRandom.nextInt()) % nRunCount;
		
		// The loop stops when the app stops playing, when a game is exited (bRunThread), or when
		// runThread no longer points at this thread.
		while (bPlay == true && bRunThread == true && runThread == Thread.currentThread()) {
			
			// Sleep to slow down the main thread

			try {
				// Both OVERING animation states also get the fast 50 ms tick. Other screens, and
				// the paused, finished and exit states, poll only once a second, which keeps the
				// loop idle but still repainting.
				if (current_screen == gm_play &&
					nPlayState != GAME_PAUSE &&
					nPlayState != GAME_EXIT &&
					nPlayState != GAME_OVERBOMB &&
					nPlayState != GAME_OVERBREAK) {

				    Thread.sleep(50);

				} else {
					Thread.sleep(1000);
				}
			} catch (Exception e) {
				System.out.println(e.getMessage());
			}

			System.gc();

			if (current_screen == gm_play) {			
				if (nPlayState == GAME_OVERINGBOMB || nPlayState == GAME_OVERINGBREAK) {					
					if (nPlayState == GAME_OVERINGBOMB) {
				    	// The explosion sound plays only on the first tick of the fire animation,
				    	// while fFireSize is still 1.
				    	if (fFireSize == 1) {
				    		playSound(SD_BREAK_BOMB, 0);
				    	}
				    	
				    	// Example: starting at 1 and adding 0.5 per tick, the scale passes 8 on
				    	// the 15th tick (8.5), which is about 0.75 s at the 50 ms pace.
				    	fFireSize += 0.5;
				    	
				    	if (fFireSize > 8) {				    		
				    		nPlayState = GAME_OVERBOMB;
				    		
				    		// nOptionData[3] holds the best score. It is raised only at game over,
				    		// and only when the current score beats it.
				    		if (m_nSuccessNumber > CuttheBird.instance.nOptionData[3]) {
				    			CuttheBird.instance.nOptionData[3] = m_nSuccessNumber;
				    		}
				    		
				    		playSound(SD_GAME_OVER, 0);				    		
				    	}
					} else {
						// Starting from 20, the counter drops below zero on the 21st tick. It is
						// clamped to 0 before the result screen shows.
						m_iBreaking--;

						if (m_iBreaking < 0) {
							m_iBreaking = 0;
							nPlayState = GAME_OVERBREAK;

							if (m_nSuccessNumber > CuttheBird.instance.nOptionData[3]) {
								CuttheBird.instance.nOptionData[3] = m_nSuccessNumber;
							}
							
							playSound(SD_GAME_OVER, 0);
						}
					}
				} else if (nPlayState == GAME_PLAYING) {
					// Advances only during active play, so time spent paused does not count toward
					// the combo window.
					iCount++;

					if (iCount > Integer.MAX_VALUE) {
						iCount = Integer.MIN_VALUE;
					}
					
				    //*Move cursor around
				    moveCursor();
				    
					// create a new bird
					iRunCount--;
					
					// Draws the next delay from the old bound, then shrinks the bound: by 3 while
					// at least 60, by 2 from 40 to 59, and by 1 from 15 to 39. Example: from 100
					// it falls 97, 94 … 61, 58 after 14 spawns, then 56 and so on. Once below 15
					// it is raised back to 15, so it settles between 14 and 15.
					if (iRunCount < 0) {
						iRunCount = Math.abs(aRandom.nextInt()) % nRunCount;
												
						if (nRunCount < 15) {
							nRunCount = 15;
						} else if (nRunCount < 40){
							nRunCount -= 1;
						} else {
							if (nRunCount < 60) {
								nRunCount -= 2;	
							} else {
								nRunCount -= 3;
							}							
						}
												
						newBird();	
					}

					// xoa duong cat
					for (int i = 0; i < cutLines.size(); i++) {
						KnifeLine kl = (KnifeLine)cutLines.elementAt(i);
						// Each knife trail lives until its m_nLifeDelay counter goes negative. The
						// i-- after a removal keeps the next element from being skipped.
						kl.m_nLifeDelay--;

						if (kl.m_nLifeDelay < 0) {
							cutLines.removeElementAt(i);
							i--;
						}
					}

					
					//*Check if bird cut
					for (int i = 0; i < birdObject.size(); i++) {
						Bird tempBird = (Bird)birdObject.elementAt(i);
						
						if (tempBird == null) {
							continue;
						}

						// Every live bird is moved before the hit test, so the cut is checked
						// against its new position.
						tempBird.Move();
						
						// A hit is the cursor point lying inside the bird's image box scaled by
						// m_fZoom, inclusive of its edges. Only uncut birds can be hit, so a bird
						// scores at most once.
						if (tempBird.m_bCut == false && gameEngine.m_nCursorXPos >= tempBird.m_nXPos && gameEngine.m_nCursorXPos <= tempBird.m_nXPos + tempBird.m_birdImage.getWidth() * tempBird.m_fZoom
						   && gameEngine.m_nCursorYPos >= tempBird.m_nYPos && gameEngine.m_nCursorYPos <= tempBird.m_nYPos + tempBird.m_birdImage.getHeight() * tempBird.m_fZoom) {
							
							tempBird.m_bCut = true;
							
							if (tempBird.m_bBomb == true) {
								// Cutting a bomb starts the fire animation at once. The bird,
								// trail and label lists are cleared, and the break ends the loop,
								// because birdObject is now empty and i would be stale.
								nPlayState = GAME_OVERINGBOMB;

								stopSound(SD_DISP_BOMB);			    		
								stopBGMusic(SD_BACK_PLAY);
								
								cutLines.removeAllElements();
					    		comboLabels.removeAllElements();
					    		birdObject.removeAllElements();

					    		// nOptionData[4] holds the score of the last finished game, which
					    		// the score screen shows as the current score.
					    		CuttheBird.instance.nOptionData[4] = m_nSuccessNumber;
					    		
								break;
							}
							
							// A normal cut scores 1 and records the time and place of the cut, so
							// the combo check below can group it with nearby cuts.
							playSound(SD_CUT_BIRD, 0);
							m_nSuccessNumber++;

							// add to cut array
							CutBird cBird = new CutBird(iCount, gameEngine.m_nCursorXPos, gameEngine.m_nCursorYPos);
							cutBirds.addElement(cBird);

							 //*Da doi diem cao nhat 
							if (m_nSuccessNumber - CuttheBird.instance.nOptionData[3] == 1) {
								// Fires only when a single cut brings the score exactly one above
								// the stored best. The best itself changes only at game over, and
								// a combo bonus that jumps past it does not play this sound.
								playSound(SD_UPGRADE_SCORE, 0);
							}
						}

						// A bird that broke counts as a miss and leaves birdObject. The five-miss
						// check comes before the removal, so the fifth broken bird is still in
						// breakBirds when the screen is repainted.
						if (tempBird.m_bBreak == true) {
							breakBirds.addElement(tempBird);

							playSound(SD_BREAK_BIRD, 0);

							if (breakBirds.size() >= 5) {
								stopSound(SD_DISP_BOMB);
								repaint();
								
								// delay 1s
								try {
									// Blocks the game thread for a second after asking for a
									// repaint, which holds the fifth miss on screen before the
									// shake animation starts.
									Thread.sleep(1000);
								} catch (Exception e) {
									System.out.println(e.getMessage());
								}
								
								stopBGMusic(SD_BACK_PLAY);
								nPlayState = GAME_OVERINGBREAK;

								cutLines.removeAllElements();
					    		comboLabels.removeAllElements();
					    		CuttheBird.instance.nOptionData[4] = m_nSuccessNumber;
								
								break;
							}

							// Removing by identity and stepping i back keeps the iteration aligned
							// with the shifted vector.
							birdObject.removeElement(tempBird);
							i--;

							continue;
						}

						// A bird is dropped once it is fully off the left edge, starts right of x
						// 240, falls below y 320, or its m_nCutImageDelay has gone negative.
						if (tempBird.m_nXPos + tempBird.m_birdImage.getWidth()	* tempBird.m_fZoom < 0 ||
							tempBird.m_nXPos > 240 ||
							tempBird.m_nYPos > 320 ||
							tempBird.m_bBreak == true ||
							tempBird.m_nCutImageDelay < 0) {

							// may bom
							if (tempBird.m_bBomb) {
								// The bomb warning is stopped only if no other unbroken bomb is
								// still on screen, so one bomb leaving does not silence another.
								boolean bStopSound = true;
								
								for (int t1 = 0; t1 < birdObject.size(); t1++) {
									Bird bTemp = (Bird)birdObject.elementAt(t1);
									
									if (bTemp != tempBird && bTemp.m_bBomb == true && bTemp.m_bBreak == false) {
										bStopSound = false;
										break;
									}
								}
								
								if (bStopSound == true) {
									stopSound(SD_DISP_BOMB);
								}
							}    			
							
							birdObject.removeElement(tempBird);
							i--;
						}
					}

					//*tao combo
					boolean bCanCreateNewCombo = false;
					
					// A combo stays open while the oldest pending cut is less than 13 ticks old,
					// about 650 ms at the 50 ms pace. New cuts within that window join it.
					if (cutBirds.size() > 0) {
					    CutBird aCutBird = (CutBird)cutBirds.firstElement();
					    int oldTime = aCutBird.m_nCutTime;
					    
					    if (Math.abs(iCount - oldTime) < 13) {
					    	bCanCreateNewCombo = true;
					    }
					}					    

					if (bCanCreateNewCombo == false) {
					    // When the window closes, three or more cuts earn a bonus equal to their
					    // count, shown as a label at the last cut's position. Example: four cuts
					    // score 4 for the cuts plus 4 bonus. Fewer than three cuts are simply
					    // discarded.
					    int combo = cutBirds.size();
					    
					    if (combo >= 3) {
					    	CutBird aCutBird = (CutBird)cutBirds.lastElement();
					    	
						    // create a combo label
					    	ComboLabel aCombo = new ComboLabel(aCutBird.m_cutXPos, aCutBird.m_cutYPos, combo);						    
						    comboLabels.addElement(aCombo);

						    m_nSuccessNumber += combo;
						    
						    playSound(SD_GAME_COMBO3, 0);
					    }					    
					    
					    // remove all cut birds
					    cutBirds.removeAllElements();
					}

					for (int i = 0; i < comboLabels.size(); i++) {
					    ComboLabel aCombo = (ComboLabel)comboLabels.elementAt(i);
					    // Each label counts down its display time and is removed when m_nDisTime
					    // reaches 0, with i stepped back after the removal.
					    aCombo.decreaseTime();
					    
					    if (aCombo.m_nDisTime == 0) {
						        // remove the combo label
						        comboLabels.removeElement(aCombo);
						        i--;
					    }
					}										
				}
			}

			// Repaints on every iteration, including the once-a-second polls while paused or on
			// other screens.
			repaint();
		} // run loop

		// kill
		try {
			// After the loop ends, the thread waits one more second before it finishes.
			Thread.sleep(1000);
			Thread.yield();
		} catch (Exception e) {
		}
	}
	
	public void loadImageResource() {
		// Starts from all-null arrays, so only the current screen's images stay in memory.
		freeImageMem();

		try {
			switch (current_screen) {

			case gm_splash:
				im_splash = new Image[4];
				im_splash[0] = Image.createImage("/Res/pic/Farm.png");
				im_splash[1] = Image.createImage("/Res/pic/logo.png");
				im_splash[2] = Image.createImage("/Res/pic/anykey.png");
				im_splash[3] = Image.createImage("/Res/pic/copyright.png");
				break;

			case gm_sound:
				im_sound = new Image[4];
				im_sound[0] = Image.createImage("/Res/pic/confirmBack.png");
				im_sound[1] = Image.createImage("/Res/pic/confirmLabel.png");
				im_sound[2] = Image.createImage("/Res/pic/buttons.png");
				im_sound[3] = Image.createImage("/Res/pic/mark.png");

				break;

			case gm_menu:
				im_menu = new Image[5];
				im_menu[0] = Image.createImage("/Res/pic/option_Back.png");
				im_menu[1] = Image.createImage("/Res/pic/menu_items.png");
				im_menu[2] = Image.createImage("/Res/pic/mark.png");
				im_menu[3] = Image.createImage("/Res/pic/close.png");
				im_menu[4] = Image.createImage("/Res/pic/help.png");
				break;

			// Play loads the pause, game-over, exit-confirm and fire images too, because those are
			// sub-states of the play screen and switch without a Goto.
			case gm_play:
				im_play = new Image[16];
				im_play[0] = Image.createImage("/Res/pic/cursor.png");
				im_play[1] = Image.createImage("/Res/pic/pause.png");
				im_play[2] = Image.createImage("/Res/pic/scoreLabel.png");
				im_play[3] = Image.createImage("/Res/pic/number.png");
				im_play[4] = Image.createImage("/Res/pic/succ.png");
				im_play[5] = Image.createImage("/Res/pic/miss.png");
				im_play[6] = Image.createImage("/Res/pic/option_Back.png");
				im_play[7] = Image.createImage("/Res/pic/pause_items.png");
				im_play[8] = Image.createImage("/Res/pic/gameover.png");
				im_play[9] = Image.createImage("/Res/pic/retry.png");
				im_play[10] = Image.createImage("/Res/pic/mark.png");
				im_play[11] = Image.createImage("/Res/pic/confirmBack.png");
				im_play[12] = Image.createImage("/Res/pic/buttons.png");
				im_play[13] = Image.createImage("/Res/pic/Gameover_back.png");
				im_play[14] = Image.createImage("/Res/pic/confirmLabel.png");
				im_play[15] = Image.createImage("/Res/pic/fire.png");
				break;

			case gm_score:
				im_score= new Image[5];
				im_score[0] = Image.createImage("/Res/pic/retry.png");
				im_score[1] = Image.createImage("/Res/pic/option_Back.png");
				im_score[2] = Image.createImage("/Res/pic/score.png");
				im_score[3] = Image.createImage("/Res/pic/scoreLabel.png");
				im_score[4] = Image.createImage("/Res/pic/number.png");
				break;

			case gm_about:
				im_about = new Image[5];
				im_about[0] = Image.createImage("/Res/pic/option_Back.png");
				im_about[1] = Image.createImage("/Res/pic/about_item.png");
				im_about[2] = Image.createImage("/Res/pic/text bg.png");			
				im_about[3] = Image.createImage("/Res/pic/retry.png");
				im_about[4] = Image.createImage("/Res/pic/about_text.png");				
				break;

			case gm_option:
				im_option = new Image[6];
				im_option[0] = Image.createImage("/Res/pic/option_Back.png");
				im_option[1] = Image.createImage("/Res/pic/option_items.png");
				im_option[2] = Image.createImage("/Res/pic/option.png");
				im_option[3] = Image.createImage("/Res/pic/onoff.png");
				im_option[4] = Image.createImage("/Res/pic/retry.png");
				im_option[5] = Image.createImage("/Res/pic/mark.png");
				break;

			case gm_help:
				im_help = new Image[4];
				im_help[0] = Image.createImage("/Res/pic/option_Back.png");
				im_help[1] = Image.createImage("/Res/pic/help_item.png");
				im_help[2] = Image.createImage("/Res/pic/retry.png");
				im_help[3] = Image.createImage("/Res/pic/helpContents.png");
				break;
			}

		} catch (IOException e) {
			// A missing resource only prints its message, and the array keeps null entries for the
			// images that were not loaded.
			System.out.println(e.getMessage());
		}
	}
	
	 private void drawScore(Graphics g) {
		    // Labels are right-aligned and values left-aligned at the same x = 120, so they meet
		    // in a column. The best value is skipped when no option data exists.
		    g.setColor(0xffffff);
		    g.drawString("Score: ", 120, 5, Graphics.TOP | Graphics.RIGHT);
		    g.drawString("Best  : ", 120, 25, Graphics.TOP | Graphics.RIGHT);

		    g.drawString(Integer.toString(m_nSuccessNumber), 120, 5, Graphics.TOP | Graphics.LEFT);

		    if (CuttheBird.instance.nOptionData != null) {
			    g.drawString(Integer.toString(CuttheBird.instance.nOptionData[3]), 120, 25, Graphics.TOP | Graphics.LEFT);    	
		    }
		}

	//*ve man hinh play
	protected void drawPlayScreen(Graphics g) {
		// draw bird
		int index;
		// Drawing follows nPlayState. During the two OVERING animations, only the fire or the
		// shaking back image is drawn. While playing, paused or confirming an exit, the live and
		// broken birds are drawn first, and then the state's overlay. The game-over result
		// replaces the birds entirely.
		int i = 0;
		
		if (nPlayState == GAME_OVERINGBREAK || nPlayState == GAME_OVERINGBOMB) {
			// draw fire
			if (nPlayState == GAME_OVERINGBOMB) {
			    // The fire image is centred by halving the leftover space. Example: an image 100
			    // px wide is drawn at x = (240 - 100) >> 1 = 70.
			    Image iFire = Resizer.zoomImage(im_play[15], fFireSize);
			    g.drawImage(iFire, (240 - iFire.getWidth()) >> 1, (320 - iFire.getHeight()) >> 1, Graphics.TOP | Graphics.LEFT);		    			
			} else {
				// shake the background
				if (m_iBreaking % 2 == 0) {
					// Example: an even m_iBreaking gives i = -10 and x = 0, while an odd one gives
					// i = 10 and x = -20, so the background jumps 20 px each tick.
					i -= 10;					
				} else {
					i = i + 10;
				}
				
    			g.drawImage(im_play[13], 0 - 10 - i, 0, Graphics.TOP | Graphics.LEFT);
			}
		} else if (nPlayState != GAME_OVERBREAK && nPlayState != GAME_OVERBOMB) {
			// The game thread removes birds while this loop runs, so it holds the vector's lock.
			synchronized (birdObject) {
				for (index = 0; index < birdObject.size(); index++) {
					Bird tempBird = (Bird)birdObject.elementAt(index);
					// Broken birds are skipped here and drawn from breakBirds below with their
					// break image.
					if (tempBird.m_bBreak == false) {
						// check PlayScreen threat clash issue
						try {
							// An uncut bomb is scaled and then rotated about its centre using the
							// bird's m_fSinVal and m_fCosVal; other birds are only scaled, showing
							// the cut image once hit.
							if (tempBird.m_bBomb == true && tempBird.m_bCut == false) {
								Image iTemp = Resizer.zoomImage(tempBird.m_birdImage, tempBird.m_fZoom);
								Image birdImage = Resizer.rotateImage(iTemp, tempBird.m_fSinVal, tempBird.m_fCosVal, iTemp.getWidth() / 2, iTemp.getHeight() / 2);
								g.drawImage(birdImage, tempBird.m_nXPos, tempBird.m_nYPos, Graphics.TOP | Graphics.LEFT);
							} else {
								if (tempBird.m_bCut == false) {
									Image iTemp = Resizer.zoomImage(tempBird.m_birdImage, tempBird.m_fZoom);								
									g.drawImage(iTemp, tempBird.m_nXPos, tempBird.m_nYPos, Graphics.TOP | Graphics.LEFT);								
								} else {
									Image iTemp = Resizer.zoomImage(tempBird.m_cutImage, tempBird.m_fZoom);
									g.drawImage(iTemp, tempBird.m_nXPos, tempBird.m_nYPos, Graphics.TOP | Graphics.LEFT);								
								}
							}
						} catch (NullPointerException e) {

						}
					}
				}
			}
			
			// draw broken bird
			for (index = 0; index < breakBirds.size(); index++) {
				Bird tempBird = (Bird)breakBirds.elementAt(index);
				// Broken birds are drawn unscaled, at their last position.
				g.drawImage(tempBird.m_breakImage, tempBird.m_nXPos, tempBird.m_nYPos, Graphics.TOP | Graphics.LEFT);
			}		
		}

		// draw Pause
		if (nPlayState == GAME_PAUSE) {

			//draw box item
			g.drawImage(im_play[6], 35 , 79, Graphics.TOP | Graphics.LEFT);
			// The three pause boxes are 52 px apart, matching the step of the selection marker.
			g.drawImage(im_play[6], 35 , 131, Graphics.TOP | Graphics.LEFT);
			g.drawImage(im_play[6], 35 , 183, Graphics.TOP | Graphics.LEFT);

			//draw text items
			g.drawRegion(im_play[7], 0, 0, 101, 23, Sprite.TRANS_NONE, 73, 92, Graphics.TOP | Graphics.LEFT);
			g.drawRegion(im_play[7], 0, 23, 101, 23, Sprite.TRANS_NONE, 73, 143, Graphics.TOP | Graphics.LEFT);
			g.drawRegion(im_play[7], 0, 46, 101, 23, Sprite.TRANS_NONE, 73, 195, Graphics.TOP | Graphics.LEFT);

			//draw mark
			g.drawImage(im_play[10], 50, 88 + pause_item * 52, Graphics.TOP | Graphics.LEFT);

			// The current and best scores stay visible under the pause menu.
			drawScore(g);
		} 
		else if (nPlayState == GAME_OVERINGBREAK || nPlayState == GAME_OVERINGBOMB) {
			// While an OVERING animation runs, nothing is drawn over it.
			;
		// draw result (gameover)
		} else if (nPlayState == GAME_OVERBREAK || nPlayState == GAME_OVERBOMB) {
			// draw back
			g.drawImage(im_play[13], 0, 0, Graphics.TOP | Graphics.LEFT);

			// draw retry
			g.drawImage(im_play[9], 0, 290, Graphics.TOP | Graphics.LEFT);

			// draw game over
			g.drawImage(im_play[8], 0, 70, Graphics.TOP | Graphics.LEFT);

			// draw Score label
			g.drawRegion(im_play[2], 0, 0, 84, 27, Sprite.TRANS_NONE, 40, 166, Graphics.TOP | Graphics.LEFT);

			// draw Score
			int nDigit = m_nSuccessNumber / 100;
			// Draws the score as three 18-px cells taken from the digit strip. Example: 127 gives
			// strip offsets 18, 36 and 126 for 1, 2 and 7.
			g.drawRegion(im_play[3], nDigit * 18, 0, 18, 27, Sprite.TRANS_NONE, 140, 165, Graphics.TOP | Graphics.LEFT);

			int nTemp = m_nSuccessNumber % 100;
			g.drawRegion(im_play[3], 18 * (nTemp / 10), 0, 18, 27, Sprite.TRANS_NONE, 160, 165, Graphics.TOP | Graphics.LEFT);

			nTemp = nTemp % 10;
			g.drawRegion(im_play[3], nTemp * 18, 0, 18, 27, Sprite.TRANS_NONE, 180, 165, Graphics.TOP | Graphics.LEFT);
		} else if (nPlayState == GAME_PLAYING) {
			
			//*ve vach cat
			g.setColor(0xFFFFFF);
			// Each trail is drawn three times with one end shifted by a pixel, which thickens the
			// one-pixel line.
			for (index = 0; index < cutLines.size(); index++) {
				KnifeLine kl = (KnifeLine)cutLines.elementAt(index);
				g.drawLine(kl.m_nXStartPos, kl.m_nYStartPos, kl.m_nXEndPos, kl.m_nYEndPos);			
				g.drawLine(kl.m_nXStartPos + 1, kl.m_nYStartPos, kl.m_nXEndPos, kl.m_nYEndPos);			
				g.drawLine(kl.m_nXStartPos, kl.m_nYStartPos, kl.m_nXEndPos, kl.m_nYEndPos + 1);			
			}				    			

			//*ve diem
		    drawScore(g);

			// draw pause
			g.drawImage(im_play[1], 0, 290, Graphics.TOP | Graphics.LEFT);

			// draw mark
			for (i = 0; i < 5; i++) {
				// Five markers are drawn right to left from x = 216, 24 px apart, and the last
				// breakBirds.size() of them show a miss. Example: with two breaks, the markers at
				// x = 144 and 120 show misses.
				if (i < 5 - breakBirds.size()) {
					g.drawImage(im_play[4], 216 - 24 * i, 296, Graphics.TOP | Graphics.LEFT);
				} else {
					g.drawImage(im_play[5], 216 - 24 * i, 296, Graphics.TOP | Graphics.LEFT);
				}
			}

			// draw combo
			g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE));
			// Locks the label vector while iterating, because the game thread removes labels.
			synchronized (comboLabels) {
				for (index = 0; index < comboLabels.size(); index++) {
					ComboLabel cl = (ComboLabel)comboLabels.elementAt(index);
					g.drawString("Combo+" + Integer.toString(cl.m_nComboSize), cl.m_nXPos, cl.m_nYPos, Graphics.TOP | Graphics.LEFT);
				} 
			}

			// Draws the cursor image 7 px up and left of the cursor point; the clamp in moveCursor
			// uses the same 7 px.
			g.drawImage(im_play[0], gameEngine.m_nCursorXPos - 7, gameEngine.m_nCursorYPos - 7, Graphics.TOP | Graphics.LEFT);
		} else if (nPlayState == GAME_EXIT) {
			// draw back
			g.drawImage(im_play[11], 23, 96, Graphics.TOP | Graphics.LEFT);

			// draw confirm sel overwrite
			g.drawRegion(im_play[14], 0, 26, 174, 26, Sprite.TRANS_NONE, 36, 127, Graphics.TOP | Graphics.LEFT);

			// draw confirm label
			g.drawRegion(im_play[12], 0, 0, 43, 21, Sprite.TRANS_NONE, 63, 172, Graphics.TOP | Graphics.LEFT);
			g.drawRegion(im_play[12], 0, 21, 43, 21, Sprite.TRANS_NONE, 148, 172, Graphics.TOP | Graphics.LEFT);
			// The marker sits left of the chosen button: x = 37 for the left button, x = 130 for
			// the right.
			if (m_bConfSelYes == true) {
				g.drawImage(im_play[10], 37, 172, Graphics.TOP | Graphics.LEFT);

			} else {
				g.drawImage(im_play[10], 130, 172, Graphics.TOP | Graphics.LEFT);
			}
		}
	}

	protected void paint(Graphics g) {

		// Clears to black and clips to 240x320 before drawing the persistent background, so every
		// screen starts from the same base.
		g.setColor(0);
		g.fillRect(0, 0, 240, 320);
		g.clipRect(0, 0, 240, 320); 
		g.drawImage(im_background, 0, 0, Graphics.TOP | Graphics.LEFT);
		
		// With bPlay false, only the background is drawn.
		if (bPlay == false) {
			return;
		}

		switch (current_screen) {
		case gm_splash:
			g.drawImage(im_splash[0], 0, 237, Graphics.TOP | Graphics.LEFT);
			g.drawImage(im_splash[1], 25, 56, Graphics.TOP | Graphics.LEFT);
			// The prompt image appears on every other 500 ms Tick, which makes it blink.
			if (bShowKeyImage == true) {
				g.drawImage(im_splash[2], 65 , 255, Graphics.TOP | Graphics.LEFT);
			}
			g.drawImage(im_splash[3], 50, 285, Graphics.TOP | Graphics.LEFT);
			break;

		case gm_sound:
			
			//draw back
			g.drawImage(im_sound[0], 23 , 96, Graphics.TOP | Graphics.LEFT);
			
			
			//draw confirm label
			g.drawRegion(im_sound[1], 0, 0, 174, 26, Sprite.TRANS_NONE, 36, 127, Graphics.TOP | Graphics.LEFT);
			
			
			//draw confirm OK/Cancel items
			g.drawRegion(im_sound[2], 0, 0, 43, 21, Sprite.TRANS_NONE, 63, 172, Graphics.TOP | Graphics.LEFT);
			g.drawRegion(im_sound[2], 0, 21, 43, 21, Sprite.TRANS_NONE, 148, 172, Graphics.TOP | Graphics.LEFT);
			
			// The marker shows the pending choice of the sound prompt, left for on and right for
			// off.
			if (m_bEnableSoundAll == true) {
				g.drawImage(im_sound[3], 37, 172, Graphics.TOP | Graphics.LEFT);
			} else {
				g.drawImage(im_sound[3], 130, 172, Graphics.TOP | Graphics.LEFT);
			}
			
			break;

		case gm_menu:
			int index;
			//draw box item
			for (index=0; index<4; index++)
			{
				// Menu boxes are 42 px apart; the marker uses the same step, at y = 78 + 42 *
				// menu_item.
				g.drawImage(im_menu[0], 36 , 66 + index * 42, Graphics.TOP | Graphics.LEFT);
			}

			//draw text items
			g.drawRegion(im_menu[1], 0, 0, 106, 22, Sprite.TRANS_NONE, 73, 79, Graphics.TOP | Graphics.LEFT);
			g.drawRegion(im_menu[1], 0, 22, 106, 22, Sprite.TRANS_NONE, 73, 121, Graphics.TOP | Graphics.LEFT);
			g.drawRegion(im_menu[1], 0, 44, 106, 22, Sprite.TRANS_NONE, 73, 163, Graphics.TOP | Graphics.LEFT);
			g.drawRegion(im_menu[1], 0, 66, 106, 22, Sprite.TRANS_NONE, 73, 205, Graphics.TOP | Graphics.LEFT);

			//draw mark
			g.drawImage(im_menu[2], 50, 78 + menu_item * 42, Graphics.TOP | Graphics.LEFT);

			//draw close
			g.drawImage(im_menu[3], 0, 290, Graphics.TOP | Graphics.LEFT);

			//draw help
			g.drawImage(im_menu[4], 203, 290, Graphics.TOP | Graphics.LEFT);
			
			break;

		case gm_play:
			drawPlayScreen(g);
			break;

		case gm_score:
			int nDigit;
			
			// draw back to menu
			g.drawImage(im_score[1], 40, 10, Graphics.TOP | Graphics.LEFT);
			
			// draw back
			g.drawImage(im_score[0], 0, 290, Graphics.TOP | Graphics.LEFT);

			// draw medal icon
			g.drawImage(im_score[2], 85, 22, Graphics.TOP | Graphics.LEFT);

			// draw Score label
			g.drawRegion(im_score[3], 0, 0, 84, 27, Sprite.TRANS_NONE, 80, 90, Graphics.TOP | Graphics.LEFT);
			g.drawRegion(im_score[3], 0, 27, 84, 27, Sprite.TRANS_NONE, 80, 170, Graphics.TOP | Graphics.LEFT); // best

			// draw current score
			nDigit = CuttheBird.instance.nOptionData[4] / 100;
			int nWidth = 0;
			
			if (nDigit == 0) {
				nWidth = 10;
			}
			
			// When the hundreds digit is 0, it is omitted and the other two digits shift 10 px
			// left. Example: 45 is drawn as tens at x = 105 and units at x = 125.
			if (nDigit != 0)
				g.drawRegion(im_score[4], nDigit * 18, 0, 18, 27, Sprite.TRANS_NONE, 95 - nWidth, 130, Graphics.TOP | Graphics.LEFT);

			int nTemp = CuttheBird.instance.nOptionData[4] % 100;
			g.drawRegion(im_score[4], 18 * (nTemp / 10), 0, 18, 27, Sprite.TRANS_NONE, 115 - nWidth, 130, Graphics.TOP | Graphics.LEFT);

			nTemp = nTemp % 10;
			g.drawRegion(im_score[4], nTemp * 18, 0, 18, 27, Sprite.TRANS_NONE, 135 - nWidth, 130, Graphics.TOP | Graphics.LEFT);

			// draw best score
			nDigit = CuttheBird.instance.nOptionData[3] / 100;
			int nWidth1 = 0;
			
			if (nDigit == 0) {
				nWidth1 = 10;
			}
			
			if (nDigit != 0)
				g.drawRegion(im_score[4], nDigit * 18, 0, 18, 27, Sprite.TRANS_NONE, 95 - nWidth1, 210, Graphics.TOP | Graphics.LEFT);

			nTemp = CuttheBird.instance.nOptionData[3] % 100;
			g.drawRegion(im_score[4], 18 * (nTemp / 10), 0, 18, 27, Sprite.TRANS_NONE, 115 - nWidth1, 210, Graphics.TOP | Graphics.LEFT);

			nTemp = nTemp % 10;
			g.drawRegion(im_score[4], nTemp * 18, 0, 18, 27, Sprite.TRANS_NONE, 135 - nWidth1, 210, Graphics.TOP | Graphics.LEFT);
			
			break;

		case gm_about:
			//draw back to menu + about tittle
			g.drawImage(im_about[0], 40, 10, Graphics.TOP | Graphics.LEFT);

			//draw back ground
			g.drawImage(im_about[2], 25 , 49, Graphics. TOP | Graphics.LEFT );
			
			//draw about tittle
			g.drawImage(im_about[1], 85 , 22, Graphics. TOP | Graphics.LEFT );
		
			//draw back
			g.drawImage(im_about[3], 0 , 290, Graphics. TOP | Graphics.LEFT );
			
			//draw about text		
			g.drawImage(im_about[4], 60, 180, Graphics. TOP | Graphics.LEFT );
			
			break;

		case gm_option:
			//draw back to menu + option tittle
			g.drawImage(im_option[0], 40, 10, Graphics.TOP | Graphics.LEFT);

			//draw option tittle
			g.drawImage(im_option[2], 73, 22, Graphics. TOP | Graphics.LEFT );
					
			//draw back
			g.drawImage(im_option[4], 0 , 290, Graphics. TOP | Graphics.LEFT );

			//draw text items			
			g.drawRegion(im_option[1], 0, 0, 139, 25, Sprite.TRANS_NONE, 25, 103, Graphics.TOP | Graphics.LEFT);
			g.drawRegion(im_option[1], 0, 25, 139, 25, Sprite.TRANS_NONE, 25, 157, Graphics.TOP | Graphics.LEFT);
			g.drawRegion(im_option[1], 0, 50, 139, 25, Sprite.TRANS_NONE, 25, 210, Graphics.TOP | Graphics.LEFT);

			//draw mark
			g.drawImage(im_option[5], 2, 103 +option_item * 55, Graphics.TOP | Graphics.LEFT);	
						
			//draw on off item
			int aVals[] = { 106, 160, 213 };
			// Each option row shows the first row of the on/off strip when its setting is active,
			// and the second row otherwise.
			for (index=0; index<3; index++)
			{
				switch (index) {
				case 0:
					if (m_bEnableMusic == true) {
						g.drawRegion(im_option[3], 0, 0, 64, 22, Sprite.TRANS_NONE, 175, aVals[index], Graphics.TOP | Graphics.LEFT);
					} else {
						g.drawRegion(im_option[3], 0, 22, 64, 22, Sprite.TRANS_NONE, 175, aVals[index], Graphics.TOP | Graphics.LEFT);
					}
					
					break;

				case 1:
					// Row 1 reads nOptionData[1] directly: 0 shows the first row, the same value
					// for which vibration runs.
					if (CuttheBird.instance.nOptionData[index] == 0) {
						g.drawRegion(im_option[3], 0, 0, 64, 22, Sprite.TRANS_NONE, 175, aVals[index], Graphics.TOP | Graphics.LEFT);
					} else {
						g.drawRegion(im_option[3], 0, 22, 64, 22, Sprite.TRANS_NONE, 175, aVals[index], Graphics.TOP | Graphics.LEFT);
					}
					
					break;

				case 2:
					if (m_bEnableSound == true) {
						g.drawRegion(im_option[3], 0, 0, 64, 22, Sprite.TRANS_NONE, 175, aVals[index], Graphics.TOP | Graphics.LEFT);
					} else {
						g.drawRegion(im_option[3], 0, 22, 64, 22, Sprite.TRANS_NONE, 175, aVals[index], Graphics.TOP | Graphics.LEFT);
					}
					
					break;
				}
			}
			
			break;
			
		case gm_help:
			g.drawImage(im_help[0], 40, 10, Graphics.TOP | Graphics.LEFT);

			// draw help title
			g.drawImage(im_help[1], 58, 16, Graphics.TOP | Graphics.LEFT);

			// draw back
			g.drawImage(im_help[2], 0, 290, Graphics.TOP | Graphics.LEFT);

			// draw text
			g.drawImage(im_help[3], 50, 55, Graphics.TOP | Graphics.LEFT);

			break;
		}
	}

	void Goto(int screen) {
		// prev_screen is overwritten on every call, so back only ever returns one step.
		prev_screen = current_screen;
		current_screen = screen;

		// Leaving the splash cancels the blink timer and drops it, so Tick no longer runs.
		if (prev_screen == gm_splash) {
			logoTimer.cancel();
			logoTimer = null;
		}

		// free old image
		freeImageMem();

		// load new image
		loadImageResource();	

		// init game data
		if (current_screen == gm_play && nPlayState == GAME_NOPLAY) {
			// A new game starts only from GAME_NOPLAY. Returning to play from options during a
			// pause keeps the paused state, the score and the lists.
			nPlayState = GAME_PLAYING;

			gameEngine = new GameEngine();

			comboLabels = new Vector();
			cutLines = new Vector();
			cutBirds = new Vector();
			birdObject = new Vector();
			breakBirds = new Vector();

			bRunThread = true;

			// reset score and spawn rate
			m_nSuccessNumber = 0;
			nRunCount = 100;

			// A thread is created only when none is recorded. Exiting a game nulls runThread, so
			// the next game starts a fresh thread.
			if (runThread == null) {
				runThread = new Thread(this);
				runThread.setPriority(Thread.NORM_PRIORITY);
				runThread.start();	    	
			}
			
			// sound
			stopBGMusic(SD_BACK_APP);
			// Swaps the menu music for the play music.
			startBGMusic(SD_BACK_PLAY);
		}

		//paint screen
		repaint();
	}

	protected synchronized void keyReleased(int keyCode) {
		// Outside a game gameEngine may be null, so key releases are ignored there.
		if (nPlayState != GAME_NOPLAY) {
			switch (keyCode) {
			case KEY_UP:
				gameEngine.m_bCursorToTop = false;
				break;

			case KEY_DOWN:
				gameEngine.m_bCursorToBottom = false;
				break;

			case KEY_LEFT:
				gameEngine.m_bCursorToLeft = false;
				break;

			case KEY_RIGHT:
				gameEngine.m_bCursorToRight = false;
				break;
			}
		}
	}

	protected synchronized void keyPressed(int keyCode) {
		switch (current_screen) {
		// Any key leaves the splash.
		case gm_splash:
			Goto(gm_sound);
			break;
			
		case gm_sound:
			switch (keyCode) {
			case KEY_SELECT:
	    		// The prompt sets both music and effects together. startBGMusic then plays the
	    		// menu track only if music ended up enabled.
	    		if (m_bEnableSoundAll == true)  {
					m_bEnableSound = true;
	    			m_bEnableMusic = true;
	    		} else {
					m_bEnableSound = false;
					m_bEnableMusic =false;
	    		}
				
				startBGMusic(SD_BACK_APP);
				
				Goto(gm_menu);
				break;
				
			case KEY_LEFT:
			case KEY_RIGHT:
				m_bEnableSoundAll = !m_bEnableSoundAll;
				break;
			}
			
			break;
			
		case gm_menu:
			switch (keyCode) {
			case KEY_UP:
			case '2':
				menu_item--;
				// Menu selection wraps, so up from the first item goes to item 3 and down from
				// item 3 goes to item 0.
				if (menu_item < 0) {
					menu_item = 3;
				}
				break;

			case KEY_DOWN:
			case '8':
				menu_item++;
				if (menu_item > 3) {
					menu_item = 0;
				}
				break;

			case KEY_L:
				// Returns at once and skips the garbage collection and repaint at the end of the
				// method.
				CuttheBird.quitApp();
				return;
	    		
	    	case KEY_R:
	    		Goto(gm_help);
	    		break;
	    		
	    	case KEY_SELECT:
				switch (menu_item) {
		    	case 0:
		    		Goto(gm_play);
		    		break;
		    	case 1:
		    		Goto(gm_option);
		    		break;
		    	case 2:
		    		Goto(gm_score);
		    		break;
		    	case 3:
		    		Goto(gm_about);
		    		break;
		    	}				
				break;
			}
			
			break;

		case gm_play:
			// Direction keys only set the held flags. The game thread applies the movement on each
			// tick, and keyReleased clears the flags.
			if (nPlayState == GAME_PLAYING) {
				switch (keyCode) {
	    		case KEY_UP:
	    			gameEngine.m_bCursorToTop = true;
	    			break;

	    		case KEY_DOWN:
	    			gameEngine.m_bCursorToBottom = true;
	    			break;

	    		case KEY_LEFT:
	    			gameEngine.m_bCursorToLeft = true;
	    			break;

	    		case KEY_RIGHT:
	    			gameEngine.m_bCursorToRight = true;
	    			break;	    				    			
	    			
	    		case KEY_L:
	    			// pause game
	    			pauseGame();	    			
	    			break;	    					    					    		
				}
			} else if (nPlayState == GAME_PAUSE) {
				switch (keyCode) {
	    		case KEY_DOWN:
	    		case '8':
	    			pause_item++;
	    			if (pause_item > 2) {
	    				pause_item = 0;
	    			}	    				
	    			break;

	    		case KEY_UP:
	    		case '2':
	    			pause_item--;
	    			if (pause_item < 0) {
	    				pause_item = 2;
	    			}	    				
	    			break;

	    		case KEY_SELECT:
	    			// Resume restarts the bomb warning that pauseGame stopped, but only while an
	    			// unbroken bomb is still on screen.
	    			if (pause_item == 0) {
	    			    boolean bRunSound = false;
	    			    
	    			    for (int i = 0; i < birdObject.size(); i++) {
	    			    	Bird bTemp = (Bird)birdObject.elementAt(i);
	    			    	
	    			    	if (bTemp.m_bBomb == true && bTemp.m_bBreak == false) {
	    			    		bRunSound = true;
	    			    		break;
	    			    	}
	    			    }
	    			    
	    			    if (bRunSound == true) {
	    			    	playSound(SD_DISP_BOMB, 1);
	    			    }
	    			    
	    				nPlayState = GAME_PLAYING;
	    			} else if (pause_item == 1) {
	    				// Options opened from the pause menu record gm_play as prev_screen, and
	    				// the game thread idles until play is shown again.
	    				Goto(gm_option);
	    			} else if (pause_item == 2) {
	    				nPlayState = GAME_EXIT;
	    				m_bConfSelYes = false;
	    			}

	    			break;

	    		}
			} else if (nPlayState == GAME_EXIT) {
				switch (keyCode) {
				case KEY_RIGHT:
				case KEY_LEFT:
					m_bConfSelYes = !m_bConfSelYes;
					break;
					
				case KEY_SELECT:
					// Confirming the exit sets GAME_NOPLAY before Goto(gm_menu), so the next
					// Goto(gm_play) builds a new game.
					if (m_bConfSelYes == true) {					   
					    nPlayState = GAME_NOPLAY;
					    
						//is playing sound or doing animation
					    stopSound(SD_DISP_BOMB);
					    
					    //go to menu screen					    
						Goto(gm_menu);
						
						// The old thread may still be sleeping. It ends on its next check, as it is
						// no longer runThread even if a new game has set bRunThread again;
						// gameEngine=null below does not affect it on that path.
						bRunThread = false;
						runThread = null;

						gameEngine = null;

						comboLabels.removeAllElements();
						cutLines.removeAllElements();
						cutBirds.removeAllElements();

						breakBirds.removeAllElements();
						birdObject.removeAllElements();

						// sound background
						stopBGMusic(SD_BACK_PLAY);
						startBGMusic(SD_BACK_APP);
						
						// gc
						System.gc();
					} else {
						nPlayState = GAME_PAUSE;
					}
					break;
				}
			} else if (nPlayState == GAME_OVERBOMB || nPlayState == GAME_OVERBREAK) {
				switch (keyCode) {
				// Retry works only from the game-over result screen.
				case KEY_L:
					retryGame();
					break;
				}
			}

			break;

		case gm_score:
		case gm_about:
		case gm_help:
			switch (keyCode) {
			case KEY_L:
				// Returns to whichever screen opened this one.
				Goto(prev_screen);
				break;
			}
			
			break;

		case gm_option:
			switch (keyCode) {
			case KEY_DOWN:
			case '8':
				option_item++;
				
				if (option_item > 2) {
					option_item = 0;
				}	    				
				
				break;
				
			case KEY_UP:
			case '2':
				option_item--;
				if (option_item < 0) {
					option_item = 2;
				}	    				
				
				break;
				
			case KEY_LEFT:
			case KEY_RIGHT:
			case '4':
			case '6':
				switch (option_item) {
				case 0:
					m_bEnableMusic = !m_bEnableMusic;
						
					// Music toggles affect the track that matches the context: the menu track
					// outside a game, the play track inside one.
					int nSndID = (nPlayState == GAME_NOPLAY) ? SD_BACK_APP : SD_BACK_PLAY;						

	    			if (m_bEnableMusic == false) {
						stopBGMusic(nSndID);
	    			} else {
						startBGMusic(nSndID);
	    			}
					break;

				case 1:
					// A bitwise NOT toggles the stored value between 0 and -1; 0 enables
					// vibration.
					CuttheBird.instance.nOptionData[option_item] = ~CuttheBird.instance.nOptionData[option_item];
					break;

				case 2:
					m_bEnableSound = !m_bEnableSound;						
					break;
				}
				
				break;

				case KEY_L:
					Goto(prev_screen);
					break;
			}
			
			break;

		}

		// Every handled key requests a repaint, so changes to the selection show at once.
		System.gc();
		repaint();
	}

	public void freeImageMem() {

		// Nulls the per-screen arrays and then requests a garbage collection. im_background is
		// left loaded.
		im_splash = null;
		im_menu = null;
		im_option = null;
		im_help = null;
		im_confirm = null;
		im_pause = null;
		im_play = null;
		im_result = null;
		im_score = null;
		im_about = null;

		System.gc();
	}

	public void freeSoundMem() {
		try {
			// set sound cod
			if (m_bEnableMusic == true) {
				// Stores the music and effects flags into nOptionData[0] and [2], as 0 for on and
				// -1 for off.
				CuttheBird.instance.nOptionData[0] = 0;
			} else {
				CuttheBird.instance.nOptionData[0] = -1;
			}

			if (m_bEnableSound == true) {
				CuttheBird.instance.nOptionData[2] = 0;
			} else {
				CuttheBird.instance.nOptionData[2] = -1;
			}

			// Each player is stopped, deallocated and closed in that order. Errors while releasing
			// are ignored, so one failure does not stop the rest.
			for (int i = 0; i < 9; i++) {
				if (snd[i] != null) {
					snd[i].stopSound();

					try {
						snd[i].mPlayer.deallocate();
						snd[i].mPlayer.close();
            		} catch (Exception e) {

            		}

					snd[i].mPlayer = null;
					snd[i] = null;
				}
			}

			// After this call snd is null, so no sound method may run afterwards.
			snd = null;	 
        } catch (Exception e) {
        }
	}
	
	void startBGMusic(int nID) {
		if (m_bEnableMusic == true) {
			// Stops the track before starting it, so a repeated start does not layer a second
			// copy. Nothing happens while music is disabled.
			stopBGMusic(nID);
			snd[nID].startSound(nID, 1, false);	
		}
	}
	
	void stopBGMusic(int nID) {
		if (snd[nID] != null)
			snd[nID].stopSound();				
	}
	
	public void playSound(int nSnd, int nLoop) {
		// The vibration runs even when sound effects are off; only nOptionData[1] controls it.
		vibration(150);
		
		if (m_bEnableSound == true) {
			snd[nSnd].startSound(nSnd, nLoop, true);
		}		
	}

	void stopSound(int nSnd) {
		// These null checks let the stop calls run after individual Sound slots have been cleared.
		if (snd[nSnd] != null)
			snd[nSnd].stopSound();
	}
	
	static class PressKeyWatch extends TimerTask {
		/**
		 * Keeps a reference to the canvas so that the timer thread can call Tick on it.
		 */
		private final CuttheBirdCanvas canvas;
		PressKeyWatch(CuttheBirdCanvas ref) {
			canvas = ref;
		}

		public void run() {
			canvas.Tick();
		}
	}
	
	/**
	 * Runs on the timer thread every 500 ms during the splash. It flips the prompt's visibility
	 * and requests a repaint.
	 */
	public void Tick() {
		if (bShowKeyImage == true) {
			bShowKeyImage = false;
		} else {
			bShowKeyImage = true;
		}
		
		repaint();
		System.gc();
	}
	
	public void vibration(int length) {
		// Any nonzero value in nOptionData[1] turns vibration off; 0 lets it run for the given
		// number of milliseconds.
		if (CuttheBird.instance.nOptionData[1] != 0) {
			return;
		}
		
		Display.getDisplay(CuttheBird.instance).vibrate(length);
	}
}
