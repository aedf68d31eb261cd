/*
 * Checks the players behind the canvas's sounds. Menu music follows the sound-page choice and the
 * music option, effects follow the effects option, and quitting closes the players. A player still
 * UNREALIZED has never been started by startSound.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import javax.microedition.media.Player;

import org.junit.Test;

public class SoundTest extends GameTest
{
	int playerState(int nSound)
	{
		// Reads the Player state straight from the canvas's Sound array, indexed by the SD_
		// constants.
		return canvas.snd[nSound].mPlayer.getState();
	}

	@Test
	public void soundOnStartsTheMenuMusic() throws Exception
	{
		toMenu();
		assertEquals(Player.STARTED, playerState(CuttheBirdCanvas.SD_BACK_APP));
		// the music loops past the end of its one-second sound
		Thread.sleep(1500);
		assertEquals(Player.STARTED, playerState(CuttheBirdCanvas.SD_BACK_APP));
	}

	@Test
	public void soundOffStartsNoMusic() throws Exception
	{
		// Left picks off on the sound page, so the menu opens with its music player never started.
		keys('5', CuttheBirdCanvas.KEY_LEFT, CuttheBirdCanvas.KEY_SELECT);
		assertEquals(Player.UNREALIZED, playerState(CuttheBirdCanvas.SD_BACK_APP));
	}

	@Test
	public void optionsMusicSwitchStopsAndRestartsTheMusic() throws Exception
	{
		toMenu();
		keys(CuttheBirdCanvas.KEY_DOWN, CuttheBirdCanvas.KEY_SELECT, CuttheBirdCanvas.KEY_RIGHT);
		// The first options row is music: right switches it off and stops the player, and right
		// again starts it.
		assertNotEquals(Player.STARTED, playerState(CuttheBirdCanvas.SD_BACK_APP));
		keys(CuttheBirdCanvas.KEY_RIGHT);
		assertEquals(Player.STARTED, playerState(CuttheBirdCanvas.SD_BACK_APP));
	}

	@Test
	public void effectPlaysOnlyWhileEffectsAreOn() throws Exception
	{
		toMenu();
		// effects off in the options
		keys(CuttheBirdCanvas.KEY_DOWN, CuttheBirdCanvas.KEY_SELECT, CuttheBirdCanvas.KEY_UP, CuttheBirdCanvas.KEY_RIGHT);
		// With effects off, playSound leaves the effect's player unstarted.
		canvas.playSound(CuttheBirdCanvas.SD_CUT_BIRD, 0);
		assertEquals(Player.UNREALIZED, playerState(CuttheBirdCanvas.SD_CUT_BIRD));
		keys(CuttheBirdCanvas.KEY_RIGHT);
		canvas.playSound(CuttheBirdCanvas.SD_CUT_BIRD, 0);
		assertEquals(Player.STARTED, playerState(CuttheBirdCanvas.SD_CUT_BIRD));
	}

	@Test
	public void quitReleasesThePlayers() throws Exception
	{
		toMenu();
		Player music = canvas.snd[CuttheBirdCanvas.SD_BACK_APP].mPlayer;
		keys(CuttheBirdCanvas.KEY_L);
		// Quitting frees the sound memory: the array is dropped and the music player is closed.
		assertNull(canvas.snd);
		assertEquals(Player.CLOSED, music.getState());
		// Starts again so that the @After quit has a running MIDlet to end.
		start(true);
	}
}
