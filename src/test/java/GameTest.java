import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;

import org.junit.After;
import org.junit.Before;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/**
 * Starts the CuttheBird MIDlet in MicroEmulator's headless launcher, in this JVM, before each
 * test and ends it after; drives its canvas on the emulator's event thread, as the emulator does
 * with a user's keys.
 */
abstract class GameTest
{
	CuttheBird midlet;
	CuttheBirdCanvas canvas;

	@Before
	public void start() throws Exception
	{
		start(false);
	}

	// bRestart: starts the MIDlet again in the emulator that ran the last one, with its records
	void start(boolean bRestart) throws Exception
	{
		// The static field outlives the last MIDlet, so the wait below needs an instance other
		// than this one.
		CuttheBird old = CuttheBird.instance;
		if (bRestart)
			((Common)MIDletBridge.getMicroEmulator()).initMIDlet(true);
		else
			Headless.main(new String[] {"--appclassloader", "system", "--rms", "memory", "CuttheBird"});
		long end = System.currentTimeMillis() + 10000;
		// Ready only when there is a new instance and its canvas is current. startApp sets
		// m_canvas before it shows the canvas.
		while (CuttheBird.instance == old || CuttheBird.instance.m_canvas == null
			|| Display.getDisplay(CuttheBird.instance).getCurrent() != CuttheBird.instance.m_canvas)
		{
			assertTrue("the MIDlet shows its canvas", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
		midlet = CuttheBird.instance;
		canvas = midlet.m_canvas;
	}

	void onEventThread(final Runnable r) throws Exception
	{
		final CountDownLatch done = new CountDownLatch(1);
		// Canvas state is touched on the emulator's event thread, in turn with its own key and
		// paint calls.
		Display.getDisplay(midlet).callSerially(new Runnable() {
			public void run()
			{
				try
				{
					r.run();
				}
				finally
				{
					// Counted down in finally, so a Runnable that throws does not hold the wait
					// for its full five seconds.
					done.countDown();
				}
			}
		});
		// Fails the test if the event thread has not run r within five seconds.
		assertTrue(done.await(5, TimeUnit.SECONDS));
	}

	// presses and releases each key in turn
	void keys(final int... codes) throws Exception
	{
		onEventThread(new Runnable() {
			public void run()
			{
				for (int i = 0; i < codes.length; i++)
				{
					canvas.keyPressed(codes[i]);
					canvas.keyReleased(codes[i]);
				}
			}
		});
	}

	void toMenu() throws Exception
	{
		// Any key leaves the splash for the sound page. Select there keeps the default, sound on,
		// and opens the menu.
		keys(CuttheBirdCanvas.KEY_DOWN, CuttheBirdCanvas.KEY_SELECT);
	}

	// menu, then play with no random birds, so that a test's own birds are the only ones
	void toPlay() throws Exception
	{
		toMenu();
		// Select on the menu's first item starts play.
		keys(CuttheBirdCanvas.KEY_SELECT);
		// once the game thread ticks, it has drawn its first spawn delay; this one outlasts a test
		long end = System.currentTimeMillis() + 5000;
		while (canvas.iCount == 0)
		{
			assertTrue("the game thread ticks", System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
		set("iRunCount", 1000000);
		// Birds spawned before the delay was raised are dropped.
		birds().removeAllElements();
	}

	int screen() throws Exception
	{
		return ((Integer)get("current_screen")).intValue();
	}

	int state() throws Exception
	{
		return ((Integer)get("nPlayState")).intValue();
	}

	int score() throws Exception
	{
		return ((Integer)get("m_nSuccessNumber")).intValue();
	}

	Vector birds() throws Exception
	{
		return (Vector)get("birdObject");
	}

	// a new bird or bomb, still, at (x, y)
	Bird place(final boolean bBomb, final int x, final int y) throws Exception
	{
		final Bird[] made = new Bird[1];
		onEventThread(new Runnable() {
			public void run()
			{
				// The constructor picks bird or bomb by itself, so new ones are made until the
				// kind matches.
				do
				{
					made[0] = new Bird();
				}
				while (made[0].m_bBomb != bBomb);
			}
		});
		Bird b = made[0];
		b.m_nXPos = x;
		b.m_nYPos = y;
		b.m_nXDelta = 0;
		b.m_nYDelta = 0;
		birds().addElement(b);
		return b;
	}

	Bird placeUnderCursor(boolean bBomb) throws Exception
	{
		return place(bBomb, canvas.gameEngine.m_nCursorXPos - 10, canvas.gameEngine.m_nCursorYPos - 10);
	}

	void waitForState(int nState, long ms) throws Exception
	{
		long end = System.currentTimeMillis() + ms;
		while (state() != nState)
		{
			assertTrue("play state " + nState + ", is " + state(), System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	Object get(String name) throws Exception
	{
		// Private canvas fields are reached by name. A renamed field fails with
		// NoSuchFieldException.
		Field f = CuttheBirdCanvas.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(canvas);
	}

	void set(String name, int value) throws Exception
	{
		Field f = CuttheBirdCanvas.class.getDeclaredField(name);
		f.setAccessible(true);
		f.setInt(canvas, value);
	}

	// stops the game thread and ends the MIDlet as its quit key does
	@After
	public void quit() throws Exception
	{
		// Cleared first, so the game thread stops ticking before the MIDlet is destroyed.
		canvas.bPlay = false;
		onEventThread(new Runnable() {
			public void run()
			{
				CuttheBird.quitApp();
			}
		});
		// the game thread ends within its last tick; none is left to touch the next game
		Thread t = canvas.runThread;
		if (t != null)
			t.join(4000);
	}
}
