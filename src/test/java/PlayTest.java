/*
 * Plays rounds with birds and bombs placed by hand, with random spawns held off. Checks cutting,
 * scoring, combos, both game-over paths, bomb drawing and the pause menu. The tests poll the
 * canvas's private fields while its game thread runs.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

public class PlayTest extends GameTest
{
	@Before
	public void play() throws Exception
	{
		toPlay();
	}

	/**
	 * Polls for up to three seconds, because cuts are scored on the game thread and not on the
	 * test's thread.
	 */
	void waitForScore(int nScore) throws Exception
	{
		long end = System.currentTimeMillis() + 3000;
		while (score() != nScore)
		{
			assertTrue("score " + nScore + ", is " + score(), System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	@Test
	public void birdUnderCursorIsCutAndScoresOne() throws Exception
	{
		Bird b = placeUnderCursor(false);
		waitForScore(1);
		assertTrue(b.m_bCut);
		// Half a second more of ticks must not score the same bird a second time.
		Thread.sleep(500);
		assertEquals(1, score());
	}

	@Test
	public void threeQuickCutsAddAComboOfThree() throws Exception
	{
		for (int i = 0; i < 3; i++)
			placeUnderCursor(false);
		// Six is one point per cut plus a combo bonus equal to the combo's size, three.
		waitForScore(6);
		Vector labels = (Vector)get("comboLabels");
		assertEquals(1, labels.size());
		assertEquals(3, ((ComboLabel)labels.elementAt(0)).m_nComboSize);
	}

	@Test
	public void fiveBrokenBirdsEndTheRound() throws Exception
	{
		set("m_nSuccessNumber", 7);
		// A best of 5, below the round's 7, shows the best being raised at game over.
		midlet.nOptionData[3] = 5;
		for (int i = 0; i < 5; i++)
		{
			// a bird at its largest breaks on its next timer step
			Bird b = place(false, 10, 10);
			b.m_fZoom = 1.5f;
			b.m_nTimes = 0;
		}
		// The round passes through GAME_OVERINGBREAK before it settles in GAME_OVERBREAK. By then
		// the last score (index 4) and the best score (index 3) have been stored.
		waitForState(CuttheBirdCanvas.GAME_OVERINGBREAK, 3000);
		waitForState(CuttheBirdCanvas.GAME_OVERBREAK, 3000);
		assertEquals(7, midlet.nOptionData[4]);
		assertEquals(7, midlet.nOptionData[3]);
	}

	@Test
	public void cutBombEndsTheRoundThroughTheFire() throws Exception
	{
		placeUnderCursor(true);
		waitForState(CuttheBirdCanvas.GAME_OVERINGBOMB, 3000);
		waitForState(CuttheBirdCanvas.GAME_OVERBOMB, 3000);
		assertEquals(0, birds().size());
		// The fire has grown past size 8 by the time the state settles, and the round's score of
		// zero is stored as the last score.
		assertTrue(((Float)get("fFireSize")).floatValue() > 8);
		assertEquals(0, midlet.nOptionData[4]);
	}

	@Test
	public void bombTurnsAboutTheCentreOfItsZoomedImage() throws Exception
	{
		// paused, so that only this paint moves nothing
		keys(CuttheBirdCanvas.KEY_L);
		final Bird bomb = place(true, 0, 0);
		// Zoom 1.8 with sin 0 and cos -1 asks for a half turn of the enlarged bomb.
		bomb.m_fZoom = 1.8f;
		bomb.m_fSinVal = 0f;
		bomb.m_fCosVal = -1f;
		final int[] rgb = new int[2];
		onEventThread(new Runnable() {
			public void run()
			{
				Image screen = Image.createImage(240, 320);
				canvas.paint(screen.getGraphics());
				// the far corner of the 72x63 bomb, turned half a circle
				screen.getRGB(rgb, 0, 1, 70, 61, 1, 1);
				bomb.m_birdImage.getRGB(rgb, 1, 1, 0, 0, 1, 1);
			}
		});
		// Only the RGB bits are compared, so alpha lost in drawing onto the opaque screen image
		// does not matter.
		assertEquals(rgb[1] & 0xFFFFFF, rgb[0] & 0xFFFFFF);
	}

	@Test
	public void leftSoftKeyOnGameOverStartsANewRound() throws Exception
	{
		placeUnderCursor(false);
		waitForScore(1);
		placeUnderCursor(true);
		waitForState(CuttheBirdCanvas.GAME_OVERBOMB, 5000);
		// On the bomb game-over screen the left soft key starts a new round at once, with the
		// score reset to zero.
		keys(CuttheBirdCanvas.KEY_L);
		assertEquals(CuttheBirdCanvas.GAME_PLAYING, state());
		assertEquals(0, score());
	}

	@Test
	public void pauseMenuResumesOpensOptionsAndExitsOnYes() throws Exception
	{
		keys(CuttheBirdCanvas.KEY_L);
		assertEquals(CuttheBirdCanvas.GAME_PAUSE, state());
		keys(CuttheBirdCanvas.KEY_SELECT);
		assertEquals(CuttheBirdCanvas.GAME_PLAYING, state());

		// From the pause menu, down then select opens the options; backing out returns to play,
		// still paused.
		keys(CuttheBirdCanvas.KEY_L, CuttheBirdCanvas.KEY_DOWN, CuttheBirdCanvas.KEY_SELECT);
		assertEquals(CuttheBirdCanvas.gm_option, screen());
		keys(CuttheBirdCanvas.KEY_L);
		assertEquals(CuttheBirdCanvas.gm_play, screen());
		assertEquals(CuttheBirdCanvas.GAME_PAUSE, state());

		// exit asks first; no goes back to the pause menu
		keys(CuttheBirdCanvas.KEY_DOWN, CuttheBirdCanvas.KEY_SELECT);
		assertEquals(CuttheBirdCanvas.GAME_EXIT, state());
		keys(CuttheBirdCanvas.KEY_SELECT);
		assertEquals(CuttheBirdCanvas.GAME_PAUSE, state());
		// a game that has run a while, exited on yes
		set("nRunCount", 30);
		Thread old = canvas.runThread;
		// Select opens the exit prompt again, left moves to yes, and select confirms.
		keys(CuttheBirdCanvas.KEY_SELECT, CuttheBirdCanvas.KEY_LEFT, CuttheBirdCanvas.KEY_SELECT);
		assertEquals(CuttheBirdCanvas.gm_menu, screen());
		assertEquals(CuttheBirdCanvas.GAME_NOPLAY, state());

		// a new game at once spawns at the opening rate, and the old thread ends
		keys(CuttheBirdCanvas.KEY_SELECT);
		// A value above 90 is a fresh start value and not the 30 left from the exited game.
		assertTrue(((Integer)get("nRunCount")).intValue() > 90);
		old.join(3000);
		// The exited game's thread must end and not go on ticking into the new round.
		assertFalse(old.isAlive());
	}
}
