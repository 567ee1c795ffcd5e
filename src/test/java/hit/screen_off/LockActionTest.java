/*
 * Tests the lock path under Robolectric: ActionActivity checks device admin and either shows a
 * note or starts a close-up screen chosen by the stored animation, and the close-up screens
 * animate, play the off sound and lock. A locked keyguard is read as proof that the lock ran;
 * preview runs must leave it unlocked. Waiting the animation duration on the main looper lets the
 * end of the animation run.
 */
package hit.screen_off;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import hit.widgets.HITApp;

/**
 * The lock action: ActionActivity, the close-up animation, the off sound and lockNow.
 */
@RunWith(RobolectricTestRunner.class)
public class LockActionTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The DeviceAdmin component that admin requests and broadcasts name.
	 */
	private final ComponentName admin = new ComponentName(app, DeviceAdmin.class);
	private final List<ShadowMediaPlayer> players = new ArrayList<>();

	@Before
	public void listenToSounds() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
	}

	private void activateAdmin() {
		// Marks the admin active in the shadow policy manager, as if the user had accepted.
		shadowOf((DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE)).setActiveAdmin(admin);
	}

	private boolean isLocked() {
		return ((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked();
	}

	/**
	 * Builds the intent a close-up screen reads: the preview flag and the animation name.
	 */
	private static Intent closeUp(Class<? extends Activity> type, boolean isPreview, String animation) {
		return new Intent(RuntimeEnvironment.getApplication(), type).putExtra(ConstainKey.IS_PREVIEW, isPreview)
				.putExtra(ConstainKey.DATA, animation);
	}

	private void waitAnimation() {
		// Advances the main looper by the app's animation duration so its end runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(app.getResources().getInteger(R.integer.custom_animation_duration)));
	}

	@Test
	public void withoutAdminTheNoteOffersTheAdminSettings() {
		ActionActivity refused = Robolectric.setupActivity(ActionActivity.class);
		// Declining the note just finishes the activity.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(refused.isFinishing());

		ActionActivity activity = Robolectric.setupActivity(ActionActivity.class);
		AlertDialog note = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.lbl_active_admin_dialog), shadowOf(note).getMessage().toString());
		// Accepting opens the admin request for DeviceAdmin and finishes too.
		note.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent settings = shadowOf(activity).getNextStartedActivity();
		assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, settings.getAction());
		assertEquals(admin, settings.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void withAdminTheStoredAnimationPicksItsCloseUpScreen() {
		activateAdmin();
		ActionActivity activity = Robolectric.setupActivity(ActionActivity.class);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(CloseUpDefaultActivity.class.getName(), next.getComponent().getClassName());
		// The fallback true makes this fail unless the extra was really set to false.
		assertFalse(next.getBooleanExtra(ConstainKey.IS_PREVIEW, true));
		// With nothing stored, the animation is named Default and gets its own screen.
		assertEquals("Default", next.getStringExtra(ConstainKey.DATA));
		assertTrue(activity.isFinishing());

		// Any other name goes to CloseUpActivity, with the name passed on.
		SettingHelper.getInstance().setAnimation("Push to top");
		activity = Robolectric.setupActivity(ActionActivity.class);
		next = shadowOf(activity).getNextStartedActivity();
		assertEquals(CloseUpActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("Push to top", next.getStringExtra(ConstainKey.DATA));
	}

	@Test
	public void defaultCloseUpClosesThenPlaysTheOffSoundAndLocks() {
		activateAdmin();
		// Sound 6 maps to raw sound5.
		SettingHelper.getInstance().setSoundOff("Sound 6");
		ActivityController<CloseUpDefaultActivity> controller = Robolectric.buildActivity(CloseUpDefaultActivity.class,
				closeUp(CloseUpDefaultActivity.class, false, "Default"));
		// Only created: CloseUpDefaultActivity is a CloseUpActivity, and its halves start half a
		// screen height off the top and the bottom.
		CloseUpActivity activity = controller.create().get();
		assertEquals(-HITApp.SCREEN_DEFAULT_HEIGTH / 2, activity.findViewById(R.id.top).getTranslationY(), 0.5f);
		assertEquals(HITApp.SCREEN_DEFAULT_HEIGTH / 2, activity.findViewById(R.id.bottom).getTranslationY(), 0.5f);
		assertFalse(isLocked());

		// After the animation the top half has closed to 0, the off sound has played, the screen
		// is locked and the activity finishes.
		controller.start().resume().visible();
		waitAnimation();
		assertEquals(0, activity.findViewById(R.id.top).getTranslationY(), 0.5f);
		assertTrue(activity.isFinishing());
		assertEquals(R.raw.sound5, players.get(0).getSourceResId());
		assertTrue(isLocked());
	}

	@Test
	public void previewPlaysTheGivenAnimationWithoutLocking() {
		activateAdmin();
		CloseUpActivity activity = Robolectric.buildActivity(CloseUpActivity.class,
				closeUp(CloseUpActivity.class, true, "Zoom in")).setup().get();
		// A preview of Zoom in plays as the enter transition, with nothing on exit.
		assertEquals(R.anim.custom_zoom_in, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
		assertEquals(R.anim.nothing, shadowOf(activity).getPendingTransitionExitAnimationResourceId());

		waitAnimation();
		assertTrue(activity.isFinishing());
		assertFalse(isLocked());
	}

	@Test
	public void enablingTheAdminAnnouncesIt() {
		// The enable broadcast is aimed at the DeviceAdmin component; the receiver answers with
		// ACTION_ACTIVE_ADMIN as the last broadcast.
		app.sendBroadcast(new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED).setComponent(admin));
		shadowOf(Looper.getMainLooper()).idle();
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		assertEquals(BroadCastLib.ACTION_ACTIVE_ADMIN, sent.get(sent.size() - 1).getAction());
	}
}
