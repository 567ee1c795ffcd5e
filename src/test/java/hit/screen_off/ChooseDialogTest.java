/*
 * Drives the sound and animation picker dialogs through HomeActivity under Robolectric, with every
 * MediaPlayer the app creates captured. Each test taps a settings label, reads the opened dialog
 * from the fragment manager, taps rows and the ok button, then checks the stored setting and the
 * label. Pending main-looper work is run after each click so dialogs open and close.
 */
package hit.screen_off;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * The sound and animation pickers, opened from the settings screen as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public class ChooseDialogTest {

	private final List<ShadowMediaPlayer> players = new ArrayList<>();
	private HomeActivity home;

	@Before
	public void openSettings() {
		// Every media source reports a 100 ms duration and no preparation delay, so players can be
		// made without real audio.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		// Players land in creation order, so players.get(0) is the first sound played.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		home = Robolectric.setupActivity(HomeActivity.class);
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps a label of the settings screen and returns the picker that it opens. */
	private View open(int label) {
		home.findViewById(label).performClick();
		idle();
		// Both pickers are found under the ChooseSoundDialog tag, the animation one included.
		return home.getSupportFragmentManager().findFragmentByTag(ChooseSoundDialog.class.getSimpleName()).getView();
	}

	private static boolean isChecked(ListView list, int position) {
		// Builds a fresh row with no view to reuse and reads the selected state of its check mark.
		return list.getAdapter().getView(position, null, list).findViewById(R.id.check).isSelected();
	}

	private static void tap(ListView list, int position) {
		// No row view is passed; the position doubles as the id.
		list.performItemClick(null, position, position);
	}

	private static void ok(View dialog) {
		dialog.findViewById(R.id.okie).performClick();
		idle();
	}

	private String label(int id) {
		return ((TextView) home.findViewById(id)).getText().toString();
	}

	@Test
	public void soundPickersPlayATappedSoundAndSaveItOnOk() {
		View dialog = open(R.id.sound_on_text);
		ListView list = dialog.findViewById(R.id.list);
		assertEquals(20, list.getAdapter().getCount());
		assertTrue(isChecked(list, 0));

		tap(list, 2);
		assertTrue(isChecked(list, 2));
		assertFalse(isChecked(list, 0));
		// Names are one-based and raw files zero-based: row 2 is "Sound 3", which plays sound2.
		assertEquals(R.raw.sound2, players.get(0).getSourceResId());
		ok(dialog);
		assertEquals("Sound 3", SettingHelper.getInstance().getSoundOn());
		assertEquals("Sound 3", label(R.id.sound_on_text));

		dialog = open(R.id.sound_off_text);
		tap((ListView) dialog.findViewById(R.id.list), 19);
		ok(dialog);
		assertEquals("Sound 20", SettingHelper.getInstance().getSoundOff());
		assertEquals("Sound 20", label(R.id.sound_off_text));
	}

	@Test
	public void animationPickerPreviewsAndSavesWithoutSound() {
		// Zoom out sits at row 7 of the ten animations.
		SettingHelper.getInstance().setAnimation("Zoom out");
		View dialog = open(R.id.animation_text);
		ListView list = dialog.findViewById(R.id.list);
		assertEquals(10, list.getAdapter().getCount());
		assertTrue(isChecked(list, 7));

		tap(list, 4);
		assertTrue(isChecked(list, 4));
		// Picking an animation plays nothing.
		assertTrue(players.isEmpty());

		dialog.findViewById(R.id.preview).performClick();
		Intent preview = shadowOf(home).getNextStartedActivity();
		assertEquals(ActionActivity.class.getName(), preview.getComponent().getClassName());
		assertTrue(preview.getBooleanExtra(ConstainKey.IS_PREVIEW, false));
		// The preview carries the tapped row, "Slide right" at row 4, before ok saves it.
		assertEquals("Slide right", preview.getStringExtra(ConstainKey.DATA));

		ok(dialog);
		assertEquals("Slide right", SettingHelper.getInstance().getAnimation());
		assertEquals("Slide right", label(R.id.animation_text));
	}

	@Test
	public void pickersWithTheStoredNameMissingPreviewNothingAndCloseOnOk() {
		SettingHelper.getInstance().setSoundOff("Old sound");
		View dialog = open(R.id.sound_off_text);
		// A stored name that no row has leaves row 0 unchecked too, and ok keeps that name.
		assertFalse(isChecked((ListView) dialog.findViewById(R.id.list), 0));
		ok(dialog);
		assertEquals("Old sound", SettingHelper.getInstance().getSoundOff());

		SettingHelper.getInstance().setAnimation(null);
		dialog = open(R.id.animation_text);
		// Cleared so that any intent found next can only come from the preview tap.
		shadowOf(home).clearNextStartedActivities();
		dialog.findViewById(R.id.preview).performClick();
		assertNull(shadowOf(home).getNextStartedActivity());
		ok(dialog);
		assertNull(SettingHelper.getInstance().getAnimation());
		assertNull(home.getSupportFragmentManager().findFragmentByTag(ChooseSoundDialog.class.getSimpleName()));
	}
}
