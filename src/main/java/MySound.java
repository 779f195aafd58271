/*
 * Plays game sounds on a background thread so callers never block on playback. The constructor
 * builds one realized Player per resource path, then starts a minimum-priority thread. The sound0
 * to sound4 methods push a player index onto a shared queue and wake that thread, which takes the
 * indices in order and starts the matching player. A static start time and duration drop new
 * sounds while the previous one is still playing, and stopSound ends the thread.
 */
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public class MySound implements Runnable {
	public static final String soundName[] = { "/sound/menu.amr",//0
			"/sound/kick.mid", "/sound/knife.amr","/sound/sword.amr",
			"/sound/powerup.mid"};
	 /**
	  * Indexed in step with soundName. After a failed load every entry is null, so PlaySound
	  * ignores them.
	  */
	 public Player playerArr[] = new Player[soundName.length];
	 private MyCanvas canvas;
	 private Vector soundVector;
 	private boolean isRunning;
 	static long soundDuration = 0;
	static long soundStartTime =0;

 	/**
 	 * -1 means no player has been started yet, so PlaySound has nothing to stop.
 	 */
 	private int prevPlayerNo;

	MySound(MyCanvas canvas) {
		this.canvas = canvas;
		this.soundVector = new Vector(11);
		loadSounds();
	}

	public void loadSounds() {
		try {

			for (int i = 0; i < playerArr.length; i++) {
				
				System.out.println(">>"+i);
				InputStream in = getClass().getResourceAsStream(soundName[i]);		    	
				// entries 1 and 4 are MIDI files, the rest AMR
				Player player = Manager.createPlayer(in,  ((i == 1) ||  (i== 4)) ? "audio/midi" :"audio/amr");
				player.setLoopCount(1);
				player.realize();
				playerArr[i] = player;

			}
			prevPlayerNo = -1;
			// Setting soundOn lets the sound methods enqueue requests. isRunning must be true
			// before the thread starts, or run would return at once.
			MyCanvas.soundOn = isRunning = true;
			Thread thread = new Thread(this);
			thread.setPriority(Thread.MIN_PRIORITY);
			thread.start();

		} catch (Exception e) {
			System.out.println("err in loadSounds>>"
					+ e);
			// With soundOn false the sound methods queue nothing, and every player is released.
			MyCanvas.soundOn = false;
			for (int j = 0; j < playerArr.length; j++) {
				if (playerArr[j] != null)
					playerArr[j].close();
				playerArr[j] = null;
			}
			prevPlayerNo = -1;
		}
	}

	public synchronized void sound0() {
		if (MyCanvas.soundOn) {
			soundVector.addElement(new Integer(0));
			notify();
		}
	}

	public synchronized void sound1() {
		if (MyCanvas.soundOn) {
			soundVector.addElement(new Integer(1));
			notify();

		}
	}

	public synchronized void sound2() {
		if (MyCanvas.soundOn) {
			soundVector.addElement(new Integer(2));
			notify();
		}
	}
	public synchronized void sound3() {
		if (MyCanvas.soundOn) {
			soundVector.addElement(new Integer(3));
			notify();
		}
	}

	public synchronized void sound4() {
		if (MyCanvas.soundOn) {
			soundVector.addElement(new Integer(4));
			notify();
		}
	}
	private void PlaySound(int playerNo) {
		// skip while the previously started sound is still within its duration
		if (System.currentTimeMillis() < soundStartTime + soundDuration) return;
		if (playerArr[playerNo] != null) {
			try {
				if (prevPlayerNo != -1) playerArr[prevPlayerNo].stop();
				try {
					playerArr[playerNo].setMediaTime(0L);
				} catch (Exception mediaTimeException) {
					System.out.println("err in PlaySound setMediaTime>>"
							+ mediaTimeException);
				}
				// getDuration reports microseconds, so dividing by 1000 gives milliseconds:
				// 1,500,000 becomes 1500, and any request within those 1500 ms is then dropped. An
				// unknown duration of -1 becomes 0 and disables the gate.
				soundDuration = playerArr[playerNo].getDuration() / 1000L;
				soundStartTime = System.currentTimeMillis();
				// Only index 0 loops indefinitely. The others keep the single play set at load.
				if (playerNo == 0)
					playerArr[playerNo].setLoopCount(-1);
				playerArr[playerNo].start();
				prevPlayerNo = playerNo;
			} catch (Exception playException) {
				System.out.println("err in PlaySound>>"
						+ playException);
			}
		}
	}

	public void run() {
		Integer playerNo = null;
		while (true) {

			synchronized (this) {
				try {
					// Waiting in a loop covers wakeups that leave the queue empty. stopSound
					// clears isRunning and notifies, which makes the thread return.
					while (isRunning && soundVector.isEmpty())
						wait();
					if (!isRunning)
						return;
					playerNo = (Integer) soundVector.firstElement();
					soundVector.removeElementAt(0);
				} catch (InterruptedException interruptedException) {
					System.out.println("err in run>>"
							+ interruptedException);
				}
			}
			// If more than three requests are still waiting after one is taken, the backlog is
			// discarded and the gate is reset, so the taken sound plays at once instead of
			// lagging.
			if(soundVector.size() > 3) {
				clearSounds();
			}
			PlaySound(playerNo.intValue());
		}
	}

	public synchronized void stopSound(int playerNo) {
		if (soundVector != null)
			soundVector.removeAllElements();
		for (int i = 0; i < playerArr.length; i++)
			if (playerArr[i] != null)
				playerArr[i].close();
		isRunning = false;
		notify();
	}

	public synchronized void stopSound1(int playerNo) {
		try {

			if ((playerArr[playerNo] != null)
					&& (playerArr[playerNo].getState() == Player.STARTED)) {
				playerArr[playerNo].stop();

			}
		} catch (MediaException e) {
			e.printStackTrace();
		}
	}

	private Player CreatePlayer(String path, String type) {
		Player retPlayer = null;
		try {

			InputStream in1 = getClass().getResourceAsStream(path);
			retPlayer = Manager.createPlayer(in1, type);
			retPlayer.setLoopCount(1);
			retPlayer.realize();
		} catch (Exception e) {
			System.out.println("err in CreatePlayer>>" + e);
		}
		return retPlayer;
	}
	/**
	 * Zeroing the static gate keeps the next PlaySound from being suppressed by the sound that was
	 * just stopped.
	 */
	public synchronized void clearSounds() {
		try {
			soundStartTime = 0;soundDuration = 0;
			for (int i = 0; i < playerArr.length; i++) {
				if (playerArr[i].getState() == Player.STARTED) {
					playerArr[i].stop();
				}
			}
			soundVector.removeAllElements();
			notify();
			
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
