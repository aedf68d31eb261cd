import javax.microedition.media.Manager;
import javax.microedition.media.Player;

class Sound
{
	Player mPlayer;//the player of this sound

	// nParam: the canvas passes 1000 for every sound; it is not used
	Sound(int nParam, int nIndex)
	{
		mPlayer = createPlayer(nIndex);
	}

	static Player createPlayer(int nIndex)
	{
		try
		{
			// Loads /Res/sound/<n>.mid. Any failure gives a null player, which startSound creates
			// again and stopSound's catch absorbs.
			return Manager.createPlayer(Sound.class.getResourceAsStream("/Res/sound/" + nIndex + ".mid"), "audio/midi");
		}
		catch (Exception e)
		{
			return null;
		}
	}

	// Plays from the start: nLoop 1 loops until stopSound, 0 plays once
	void startSound(int nID, int nLoop, boolean bEffect)
	{
		try
		{
			// the player closes itself at the end of a sound played once
			if (mPlayer == null || mPlayer.getState() == Player.CLOSED)
				mPlayer = createPlayer(nID);
			// Stop and rewind, so a sound that is already playing restarts from the beginning.
			mPlayer.stop();
			mPlayer.setMediaTime(0);
			// A loop count of -1 repeats until stopped. A count of 1 plays once.
			mPlayer.setLoopCount(nLoop == 1 ? -1 : 1);
			mPlayer.start();
		}
		catch (Exception e)
		{
		}
	}

	void stopSound()
	{
		try
		{
			mPlayer.stop();
		}
		catch (Exception e)
		{
		}
	}
}
