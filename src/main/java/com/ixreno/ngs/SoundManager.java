/*
 * Holds one process-wide SoundPool and the sound IDs it returns, all as static fields. loadSound
 * must run before any play call, because other classes call soundPool.play directly and a null
 * pool would throw. Every ID stays 0 until loading.
 */
package com.ixreno.ngs;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

public abstract class SoundManager
{
	public static SoundPool soundPool;

	public static int button = 0;
	public static int menu_open = 0;
	public static int menu_close = 0;
	public static int scroll = 0;
	public static int game_open = 0;
	public static int game_close = 0;
	public static int game_block = 0;
	public static int game_undo = 0;
	public static int game_life = 0;
	public static int game_clear = 0;
	public static int game_score = 0;
	public static int game_fail = 0;
	public static int game_perfect = 0;
	public static int game_nonperfect = 0;
	public static int pause = 0;
	public static int unpause = 0;

	public static void loadSound(Context ct)
	{
		// Later calls do nothing, so the pool and IDs are created once per process no matter how
		// many contexts call this.
		if (soundPool == null)
		{
			// Up to 10 sounds play at once on the music stream.
			soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
			AudioManager audioManager = (AudioManager)ct.getSystemService(Context.AUDIO_SERVICE);
			// Turning on the speakerphone is a side effect of the first load only.
			audioManager.setSpeakerphoneOn(true);
			
			// SoundPool loads asynchronously, so the ID is valid at once, but playing it before
			// decoding finishes can stay silent.
			button = soundPool.load(ct, R.raw.btn, 1);
			
			menu_open = soundPool.load(ct, R.raw.menu_open, 1);
			menu_close = soundPool.load(ct, R.raw.menu_close, 1);
			scroll = soundPool.load(ct, R.raw.scroll, 1);
			
			game_open = soundPool.load(ct, R.raw.game_open, 1);
			game_close = soundPool.load(ct, R.raw.game_close, 1);
			game_block = soundPool.load(ct, R.raw.game_block, 1);
			game_undo = soundPool.load(ct, R.raw.game_undo, 1);
			game_life = soundPool.load(ct, R.raw.game_life, 1);
			game_clear = soundPool.load(ct, R.raw.game_clear, 1);
			game_score = soundPool.load(ct, R.raw.game_score, 1);
			game_fail = soundPool.load(ct, R.raw.game_fail, 1);
			game_perfect = soundPool.load(ct, R.raw.game_perfect, 1);
			game_nonperfect = soundPool.load(ct, R.raw.game_nonperfect, 1);
			
			pause = soundPool.load(ct, R.raw.pause, 1);
			unpause = soundPool.load(ct, R.raw.unpause, 1);
		}
	}
}
