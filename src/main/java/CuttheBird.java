/*
 * MIDlet entry point. On its first start it reads five saved option ints from the record store,
 * then builds the canvas; each start shows that canvas. On destroy it frees the canvas's sounds
 * and writes the ints back, and quitApp reaches that path through the static instance.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class CuttheBird extends MIDlet
{
	static final String RECORD_NAME = "CuttheBird";

	/**
	 * Set in the constructor so that static quitApp can reach the running MIDlet.
	 */
	static CuttheBird instance;
	// [0] music, [1] vibration, [2] sound effects: 0 on, -1 off; [3] best score; [4] last score
	int[] nOptionData = new int[5];
	CuttheBirdCanvas m_canvas;

	public CuttheBird()
	{
		instance = this;
	}

	protected void startApp()
	{
		// Keeps a resumed MIDlet from reloading options or building a second canvas.
		if (m_canvas == null)
		{
			loadOptionData();
			m_canvas = new CuttheBirdCanvas();
		}
		Display.getDisplay(this).setCurrent(m_canvas);
	}

	protected void pauseApp()
	{
	}

	protected void destroyApp(boolean unconditional)
	{
		if (m_canvas != null)
			m_canvas.freeSoundMem();
		saveOptionData();
	}

	static void quitApp()
	{
		instance.destroyApp(true);
		instance.notifyDestroyed();
	}

	void loadOptionData()
	{
		try
		{
			RecordStore rs = RecordStore.openRecordStore(RECORD_NAME, true);
			if (rs.getNumRecords() > 0)
			{
				// Record 1 holds the five ints as big-endian values in nOptionData order. A
				// shorter record throws EOFException into the catch and leaves the later entries
				// as they were.
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(rs.getRecord(1)));
				for (int i = 0; i < nOptionData.length; i++)
					nOptionData[i] = in.readInt();
			}
			rs.closeRecordStore();
		}
		catch (Exception e)
		{
			System.out.println(e.getMessage());
		}
	}

	void saveOptionData()
	{
		try
		{
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bos);
			for (int i = 0; i < nOptionData.length; i++)
				out.writeInt(nOptionData[i]);
			byte[] data = bos.toByteArray();

			RecordStore rs = RecordStore.openRecordStore(RECORD_NAME, true);
			// Overwrites the single record if it exists, else creates it; the first record added
			// to a store gets ID 1, which loadOptionData reads.
			if (rs.getNumRecords() > 0)
				rs.setRecord(1, data, 0, data.length);
			else
				rs.addRecord(data, 0, data.length);
			rs.closeRecordStore();
		}
		catch (Exception e)
		{
			System.out.println(e.getMessage());
		}
	}
}
