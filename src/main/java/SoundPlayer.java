/*
 * Plays one sound at a time from the MathUtil.soundNames list through MMAPI players. Each player
 * is built from its resource when needed, and the previous player is stopped and released before
 * the next one starts. Delayed sounds wait in a flat Vector of (frame, index, loop count) triples.
 * scheduleClip adds to it, and processPending plays each entry once Clock.frameCount reaches its
 * frame.
 */
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class SoundPlayer {
	int count;
	int current;
	int loops;
	private Vector events = new Vector();
	public int volume = 60;

	public boolean enabled = true;
	
	// Throttle rapid play() calls
	private static long lastStartTime = 0;

	Player[] players;

	VolumeControl[] volumeControls;

	/**
	 * Deallocates, then closes, swallowing each failure, so the slot is always cleared. An
	 * out-of-range index or an empty slot is a no-op.
	 */
	public final void releasePlayer(int i) {
		if (i < 0 || i >= count || players[i] == null) {
			return;
		}

		try {
			players[i].deallocate();
		} catch (Exception e) {
		}

		try {
			players[i].close();
		} catch (Exception e) {
		}

		players[i] = null;
		volumeControls[i] = null;
	}

	public final void play(int i, int k) {
		if (!enabled) {
			return;
		}
		
		if (i < 0 || i >= count) {
			return;
		}

		// MMAPI treats a loop count of -1 as looping indefinitely, so 0 is turned into endless
		// looping.
		if (k == 0) {
			k = -1;
		}

		// Throttle: ignore play() calls too soon after the last one
		long now = System.currentTimeMillis();
		// lastStartTime is static, so the 250 ms gap is shared by every SoundPlayer. It is set
		// only after a successful start.
		if (now - lastStartTime < 250) return;

		// stopPlayer also releases the player, so replaying the index that is already current
		// rebuilds its player from the resource.
		stopPlayer(current);
		if (current != i) {
			releasePlayer(current);
		}

		InputStream in = null;
		try {
			if (i >= 0 && i < count && MathUtil.soundNames[i] != null) {
				String ctype = MathUtil.soundNames[i]
						.toLowerCase();
				
				// Keeps the text after the last dot. For example, "theme.MID" gives "mid".
				// playerType is a field, so an extension that matches neither check keeps the
				// previous call's type.
				ctype = ctype.substring(MathUtil.soundNames[i]
						.lastIndexOf('.') + 1);

				if (ctype.compareTo("mid") == 0 || ctype.compareTo("midi") == 0) {
					playerType = 1;
				}

				 if (ctype.compareTo("amr") == 0) {
					 playerType = 3;
				 }

				if (players[i] == null) {
					String[] playerTypes = { "x-wav", "midi", "mpeg", "amr", "gen" };
					String contentType = "audio/" + playerTypes[playerType];
					in = Assets.openResource(MathUtil.soundNames[i]);
					
					switch (playerType) {
					case 1:
						players[i] = Manager.createPlayer(in, contentType);
						break;
					case 3:
						players[i] = Manager.createPlayer(in, contentType);
						break;
					default:
						break;
					}
				}
			}
		} catch (Exception e1) {
			// A player that was not built leaves its stream to be closed here.
			if (in != null) {
				try {
					in.close();
				} catch (Exception e2) {
				}
			}
		}

		// MMAPI states: 100 is UNREALIZED and 200 is REALIZED. If getState throws, state stays 0
		// and neither case below runs.
		int state = 0;
		try {
			state = players[i].getState();
		} catch (Exception e) {
		}
		
		switch (playerType) {
		case 0: // WAV
		case 1: // MIDI
			switch (state) {
			case 100:
				try {
					players[i].realize();
				} catch (Exception e) {
				}

				try {
					if (volumeControls[i] == null) {
						volumeControls[i] = (VolumeControl) players[i]
								.getControl("VolumeControl");
					}

					volumeControls[i].setLevel(volume);
				} catch (Exception e) {
				}

			// Case 100 falls through here, so a new WAV or MIDI player is realized, given the
			// volume, then prefetched. The MP3 and AMR branch only realizes.
			case 200:
				try {
					players[i].prefetch();
				} catch (Exception e) {
				}
				break;
			}
			break;

		case 2: // MP3
		case 3: // AMR
			switch (state) {
			case 100:
				try {
					players[i].realize();
				} catch (Exception e) {
				}

				try {
					if (volumeControls[i] == null) {
						volumeControls[i] = (VolumeControl) players[i]
								.getControl("VolumeControl");
					}

					volumeControls[i].setLevel(volume);
				} catch (Exception e) {
				}
				break;
			}
			break;

		}

		try {
			if (!(playerType == 4)) {
				players[i].setLoopCount(k);
			}
		} catch (Exception e) {
		}

		switch (playerType) {
		case 1: // MIDI
			try {
				// MMAPI clamps a negative media time to zero, so MIDI restarts from the beginning.
				players[i].setMediaTime(-1L);
			} catch (Exception e) {
			}
			break; 
		}

		try {
			players[i].start();
			Thread.yield();
			lastStartTime = System.currentTimeMillis();
		} catch (Exception e) {
		}

		// These are recorded even if start failed, so toggleEnabled and replayCurrent retry the
		// same sound with the same loops.
		current = i;
		loops = k;
	}

	final void stopPlayer(int i) {
		try {
			// Does nothing while disabled, which is why toggleEnabled stops before flipping the
			// flag.
			if (!enabled) {
				return;
			}

			if (i >= 0 && i < count && players[i] != null) {
				players[i].stop();
				Thread.yield();
				releasePlayer(i);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Clamps to 0..100; for example, 150 becomes 100. The level reaches the playing sound only if
	 * that sound has a VolumeControl. Otherwise it is applied when a player is next realized.
	 */
	public final void setVolume(int level) {
		volume = level;

		if (volume < 0) {
			volume = 0;
		}

		if (volume > 100) {
			volume = 100;
		}

		if (current < 0 || current >= count || volumeControls[current] == null) {
			return;
		}

		try {
			volumeControls[current].setLevel(volume);
		} catch (Exception e) {
		}
	}
	
	private int playerType = -1;

	/**
	 * Queues sound 14 with a loop count of 1 to play four frames from now. It queues nothing if
	 * fewer than 15 sounds exist.
	 */
	public final void scheduleClip() {
		int n = 14;
		
		int clip = 1;
		{
			if (n >= count)
				return;

			events.addElement(new Integer(Clock.frameCount + 4));
			events.addElement(new Integer(n));
			events.addElement(new Integer(clip));
		}
	}

	public final void clearPending() {
		stopPlayer(current);
		events.removeAllElements();
	}

	public final void toggleEnabled() {
		if (enabled) {
			stopPlayer(current);
		}

		enabled = !enabled;

		if (enabled) {
			play(current, loops);
		}
	}

	public final void replayCurrent() {
		play(current, loops);
	}

	public final void processPending() {
		int i = 0;

		// A due triple is removed by three removals at the same i, so i is not advanced after
		// firing. Triples that are not yet due are skipped by stepping i by 3.
		while (i < events.size()) {
			if (Clock.frameCount >= ((Integer) events.elementAt(i)).intValue()) {
				int n = ((Integer) events.elementAt(i + 1)).intValue();
				int clip = ((Integer) events.elementAt(i + 2)).intValue();
				play(n, clip);
				events.removeElementAt(i);
				events.removeElementAt(i);
				events.removeElementAt(i);
			} else {
				i += 3;
			}
		}
	}
}
