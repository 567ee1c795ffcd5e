/*
 * Turns the sound names offered in settings into raw audio resources and plays them.
 * getListSoundName exposes the fixed list of twenty names, and SettingHelper uses its first entry
 * as the default. getSoundRawRes maps a name to a resource, and playSound plays that resource once
 * on the music stream.
 */
package hit.screen_off;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.util.Arrays;
import java.util.List;

public class SoundUtil {

	/**
	 * Position is the mapping: the name at index i selects the raw resource numbered i, so
	 * reordering or renaming entries changes which saved choice plays which file.
	 */
	private static String[] LIST_SOUNDS = { "Default", "Sound 2", "Sound 3",
			"Sound 4", "Sound 5", "Sound 6", "Sound 7", "Sound 8", "Sound 9",
			"Sound 10", "Sound 11", "Sound 12", "Sound 13", "Sound 14",
			"Sound 15", "Sound 16", "Sound 17", "Sound 18", "Sound 19",
			"Sound 20" };

	/**
	 * Gets the raw sound resource for a sound name.
	 * 
	 * @param context
	 *            the context: context.
	 * @param name
	 *            the name: name.
	 * @return the raw resource id, the last sound if the name is unknown.
	 */
	public static int getSoundRawRes(Context context, String name) {
		// Matching ignores case, so "sound 3" equals LIST_SOUNDS[2] and returns R.raw.sound2; a
		// null or unknown name matches no entry and falls through to the final return.
		if (LIST_SOUNDS[0].equalsIgnoreCase(name)) {
			return R.raw.sound0;
		} else if (LIST_SOUNDS[1].equalsIgnoreCase(name)) {
			return R.raw.sound1;
		} else if (LIST_SOUNDS[2].equalsIgnoreCase(name)) {
			return R.raw.sound2;
		} else if (LIST_SOUNDS[3].equalsIgnoreCase(name)) {
			return R.raw.sound3;
		} else if (LIST_SOUNDS[4].equalsIgnoreCase(name)) {
			return R.raw.sound4;
		} else if (LIST_SOUNDS[5].equalsIgnoreCase(name)) {
			return R.raw.sound5;
		} else if (LIST_SOUNDS[6].equalsIgnoreCase(name)) {
			return R.raw.sound6;
		} else if (LIST_SOUNDS[7].equalsIgnoreCase(name)) {
			return R.raw.sound7;
		} else if (LIST_SOUNDS[8].equalsIgnoreCase(name)) {
			return R.raw.sound8;
		} else if (LIST_SOUNDS[9].equalsIgnoreCase(name)) {
			return R.raw.sound9;
		} else if (LIST_SOUNDS[10].equalsIgnoreCase(name)) {
			return R.raw.sound10;
		} else if (LIST_SOUNDS[11].equalsIgnoreCase(name)) {
			return R.raw.sound11;
		} else if (LIST_SOUNDS[12].equalsIgnoreCase(name)) {
			return R.raw.sound12;
		} else if (LIST_SOUNDS[13].equalsIgnoreCase(name)) {
			return R.raw.sound13;
		} else if (LIST_SOUNDS[14].equalsIgnoreCase(name)) {
			return R.raw.sound14;
		} else if (LIST_SOUNDS[15].equalsIgnoreCase(name)) {
			return R.raw.sound15;
		} else if (LIST_SOUNDS[16].equalsIgnoreCase(name)) {
			return R.raw.sound16;
		} else if (LIST_SOUNDS[17].equalsIgnoreCase(name)) {
			return R.raw.sound17;
		} else if (LIST_SOUNDS[18].equalsIgnoreCase(name)) {
			return R.raw.sound18;
		} else if (LIST_SOUNDS[19].equalsIgnoreCase(name)) {
			return R.raw.sound19;
		}
		return R.raw.sound19;
	}

	/**
	 * Play sound.
	 * 
	 * @param context
	 *            the context: context.
	 * @param name
	 *            the name: name.
	 */
	public static void playSound(Context context, String name) {
		if (context != null) {
			try {
				// Each call builds its own player, so calls in quick succession play over one
				// another rather than replacing the earlier sound.
				MediaPlayer mp = MediaPlayer.create(context,
						getSoundRawRes(context, name));
				mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mp) {
						// The player frees itself once playback ends, since no reference to it is
						// kept after this method returns.
						mp.release();
					}
				});
				if (mp != null && !mp.isPlaying()) {
					mp.start();
				}
			} catch (Exception e) {
				// Failures are printed and swallowed, so a sound that cannot play leaves the
				// caller unaware.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Gets the list sound name.
	 * 
	 * @return the list sound name.
	 */
	public static List<String> getListSoundName() {
		return Arrays.asList(LIST_SOUNDS);
	}
}
