/*
 * Plays one sound through a SoundPool and exposes the system vibrator, keeping both off until
 * asked. init must run before loadShark, playSound and stopAll, because it creates the pool and
 * both maps they use. soundIds maps key 1 to the pool's sample id, and streamIds maps it to the
 * last stream started. setSoundEnabled pauses or resumes that stream, and stopAll stops it.
 * release tears everything down and resets initialized, so a later init can rebuild it.
 */
package com.appspot.feedcontents;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.SystemClock;
import android.os.Vibrator;

import com.appspot.yourdepot.angryshark_classic.R;

import java.util.HashMap;

public final class SoundEffects {
	protected Vibrator vibrator;
	boolean vibrationEnabled = false;
	private Context context;
	private SoundPool soundPool;
	private HashMap<Integer, Integer> soundIds;
	private HashMap<Integer, Integer> streamIds;
	private AudioManager audioManager;
	private boolean soundEnabled = false;
	private boolean initialized = false;

	public SoundEffects() {
		soundEnabled = false;
	}
	
	public final void setVibrationEnabled(boolean value) {
		vibrationEnabled = value;
	}
	
	public final Vibrator getVibrator() {
		return vibrator;
	}

	public final void setSoundEnabled(boolean value)  {
		// Repeating the current value returns early, so streams are not paused or resumed twice.
		if (soundEnabled == value) {
			return;
		}
		// True resumes every tracked stream and false pauses them.
		// playSound only proceeds while it is true.
		if (value) {
			// A null pool, before init or after release, skips the loop; streamIds may not exist
			// yet.
			if (soundPool != null) {
				for (Integer streamId : streamIds.values()) {
					soundPool.resume(streamId);
				}
			}
		} else {
			if (soundPool != null) {
				for (Integer streamId : streamIds.values()) {
					soundPool.pause(streamId);
				}
			}
		}
		soundEnabled = value;
	}
	
	public final void init(Context context) {
		if (!initialized) {
			this.context = context;
			// At most four streams play at once, on the music stream; the last argument is the
			// sample-rate quality, left at 0.
			soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
			soundIds = new HashMap<Integer, Integer>();
			streamIds = new HashMap<Integer, Integer>();
	
			audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
			vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			// Vibration starts enabled only when the device reports a vibrator service.
			vibrationEnabled = vibrator != null;
			initialized = true;			
		}
	}
	
	public final void loadShark() {
		// Loads once per init; load returns the sample id at once while decoding goes on in the
		// background.
		if (!soundIds.containsKey(1)) {
			soundIds.put(1, soundPool.load(context, R.raw.shark, 1));
		}
	}
	
	public final void playSound() {
		if (!soundEnabled) return;
		// Scales playback by the music stream's current setting, e.g. level 7 of 15 gives about
		// 0.47 on both channels.
		float volume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// 0 means no stream has been tracked since init, the last stopAll or release.
		int streamId = streamIds.get(1) != null ? streamIds.get(1) : 0;
		if (streamId <= 0) {
			// Retry until the sound has finished loading, giving up after 100 attempts
			int tries = 0;
			while (streamId <= 0) {
				// play returns 0 until the sample has loaded, so this sleeps up to 100 times 100
				// ms, about 10 s, on the calling thread.
				if(tries++ >= 100) {
					return;
				}
				SystemClock.sleep(100);
				if (soundPool != null && soundIds != null && soundIds.get(1) != null) {
					streamId = soundPool.play(soundIds.get(1), volume, volume, 1, 0, 1f);
				}
			}
			// Tracked, so that setSoundEnabled and stopAll reach it
			streamIds.put(1, streamId);
		} else {
			// Once loaded, each touch plays the sound again: a finished stream can't be resumed.
			streamIds.put(1, soundPool.play(soundIds.get(1), volume, volume, 1, 0, 1f));
		}
	}
	
	public final void stopAll() {
		// The cleared map makes the next playSound take the retry path again.
		for( Integer streamId : streamIds.values()) {
			soundPool.stop(streamId);
		}
		streamIds.clear();
	}
	
	public final void release() {
		if (initialized) {
			soundPool.release();
			soundPool = null;
			soundIds.clear();
			streamIds.clear();
			// Clearing soundIds above lets loadShark load the sample again after the next init.
			audioManager.unloadSoundEffects();
			initialized = false;
		}
	}
}
