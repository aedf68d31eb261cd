/*
 * Drives the menu screens with key presses and checks which screen each key leads to. Also checks
 * that the options and best score survive a quit and a restart in the same emulator.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MenuTest extends GameTest
{
	@Test
	public void anyKeyOpensSoundPageAndSelectTheMenu() throws Exception
	{
		assertEquals(CuttheBirdCanvas.gm_splash, screen());
		// A digit key leaves the splash for the sound page.
		keys('5');
		assertEquals(CuttheBirdCanvas.gm_sound, screen());
		keys(CuttheBirdCanvas.KEY_SELECT);
		assertEquals(CuttheBirdCanvas.gm_menu, screen());
	}

	@Test
	public void menuReachesEachScreenAndComesBack() throws Exception
	{
		toMenu();
		keys(CuttheBirdCanvas.KEY_DOWN, CuttheBirdCanvas.KEY_SELECT);
		assertEquals(CuttheBirdCanvas.gm_option, screen());
		// The left soft key backs out of a sub-screen to the menu.
		keys(CuttheBirdCanvas.KEY_L);
		assertEquals(CuttheBirdCanvas.gm_menu, screen());
		keys(CuttheBirdCanvas.KEY_DOWN, CuttheBirdCanvas.KEY_SELECT);
		assertEquals(CuttheBirdCanvas.gm_score, screen());
		keys(CuttheBirdCanvas.KEY_L);
		// up from the first item wraps to the last, about
		keys(CuttheBirdCanvas.KEY_UP, CuttheBirdCanvas.KEY_UP, CuttheBirdCanvas.KEY_UP, CuttheBirdCanvas.KEY_SELECT);
		assertEquals(CuttheBirdCanvas.gm_about, screen());
		keys(CuttheBirdCanvas.KEY_L);
		keys(CuttheBirdCanvas.KEY_R);
		assertEquals(CuttheBirdCanvas.gm_help, screen());
		keys(CuttheBirdCanvas.KEY_L);
		assertEquals(CuttheBirdCanvas.gm_menu, screen());
	}

	@Test
	public void quitKeepsBestScoreAndVibrationForTheNextStart() throws Exception
	{
		toMenu();
		keys(CuttheBirdCanvas.KEY_DOWN, CuttheBirdCanvas.KEY_SELECT);
		// The second options row is vibration: right switches it to -1, off, and the left soft key
		// goes back to the menu.
		keys(CuttheBirdCanvas.KEY_DOWN, CuttheBirdCanvas.KEY_RIGHT, CuttheBirdCanvas.KEY_L);
		assertEquals(-1, midlet.nOptionData[1]);
		midlet.nOptionData[3] = 42;
		// On the menu the left soft key quits, and quitting saves nOptionData to the record store.
		keys(CuttheBirdCanvas.KEY_L);

		// The restart reads the in-memory record back.
		start(true);
		assertEquals(42, midlet.nOptionData[3]);
		assertEquals(-1, midlet.nOptionData[1]);
	}
}
