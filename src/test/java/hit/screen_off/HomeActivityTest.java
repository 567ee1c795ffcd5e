/*
 * Checks HomeActivity, the settings screen, under Robolectric: that it shows and saves the stored
 * settings, asks for device admin, starts ScreenOffService, shows the first-start note, broadcasts
 * mode changes to the service, and opens the uninstall and store pages. Saved values are checked
 * by calling settings.init on the app again, which rereads them from storage, so a check passes
 * only if the screen wrote through. Started activities, broadcasts, toasts and dialogs are read
 * from Robolectric shadows.
 */
package hit.screen_off;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The settings singleton, shared with the code under test.
	 */
	private final SettingHelper settings = SettingHelper.getInstance();
	private final ShadowApplication shadowApp = shadowOf(app);
	/**
	 * Every MediaPlayer shadow, in creation order, filled by the create listener.
	 */
	private final List<ShadowMediaPlayer> players = new ArrayList<>();

	@Before
	public void listenToSounds() {
		// Gives every source a 100 ms duration and no preparation delay so players start without
		// real audio.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
	}

	private HomeActivity launch() {
		HomeActivity activity = Robolectric.setupActivity(HomeActivity.class);
		// Runs the work the launch posted to the main looper before the test looks.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private List<Intent> startedActivities() {
		List<Intent> started = new ArrayList<>();
		// getNextStartedActivity hands back the newest intent first; adding each at index 0
		// restores start order, and the loop empties the queue.
		for (Intent intent; (intent = shadowApp.getNextStartedActivity()) != null;) {
			started.add(0, intent);
		}
		return started;
	}

	private boolean checked(HomeActivity activity, int id) {
		return ((CheckBox) activity.findViewById(id)).isChecked();
	}

	private String text(HomeActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void startShowsStoredSettingsAsksForAdminAndStartsTheService() {
		// Stores the settings as one JSON string under key Data of the Setting preferences, then
		// reruns app start so SettingHelper loads them.
		app.getSharedPreferences("Setting", Context.MODE_PRIVATE).edit().putString("Data",
				"{\"soundOn\":\"Sound 3\",\"soundOff\":\"Sound 5\",\"animation\":\"Zoom in\",\"enableFloatingButton\":false,"
						+ "\"enableNotify\":true,\"enableSound\":false,\"enableAnimation\":true}").commit();
		app.onCreate();

		HomeActivity activity = launch();

		assertFalse(checked(activity, R.id.sound));
		assertFalse(checked(activity, R.id.floating_button));
		assertTrue(checked(activity, R.id.notify));
		assertTrue(checked(activity, R.id.animation));
		assertEquals("Sound 3", text(activity, R.id.sound_on_text));
		assertEquals("Sound 5", text(activity, R.id.sound_off_text));
		assertEquals("Zoom in", text(activity, R.id.animation_text));

		// No admin is active here, so launch asks for it with a toast and the admin request.
		assertEquals("Please activate device admin for Screen Off", ShadowToast.getTextOfLatestToast());
		// Index 0 is the first activity started.
		Intent admin = startedActivities().get(0);
		assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, admin.getAction());
		assertEquals(new ComponentName(app, DeviceAdmin.class),
				admin.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
		assertEquals(ScreenOffService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void firstStartNoteComesBackUntilOk() {
		launch();
		AlertDialog note = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.mess_uninstall_dialog), shadowOf(note).getMessage().toString());
		// Dismissing with the negative button does not count as seen, so the note shows again on
		// the next launch.
		note.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(settings.isShowedFirstHelp());

		// Reset so that the latest dialog is the one from the next launch.
		ShadowAlertDialog.reset();
		launch();
		note = ShadowAlertDialog.getLatestAlertDialog();
		note.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Rereads storage to prove the flag was saved, not just held in memory.
		settings.init(app);
		assertTrue(settings.isShowedFirstHelp());

		ShadowAlertDialog.reset();
		launch();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void soundAndAnimationTogglesAreSavedAndGreyTheirRows() {
		HomeActivity activity = launch();

		// Both toggles start on; one click each turns them off and greys their rows.
		activity.findViewById(R.id.sound).performClick();
		activity.findViewById(R.id.animation).performClick();
		assertFalse(activity.findViewById(R.id.sound_off_text).isEnabled());
		assertFalse(activity.findViewById(R.id.animation_text).isEnabled());
		settings.init(app);
		assertFalse(settings.isEnableSound());
		assertFalse(settings.isEnableAnimation());

		activity.findViewById(R.id.sound).performClick();
		assertTrue(activity.findViewById(R.id.sound_off_text).isEnabled());
		settings.init(app);
		assertTrue(settings.isEnableSound());
	}

	@Test
	public void floatingButtonAndNotificationExcludeEachOtherAndTellTheService() {
		HomeActivity activity = launch();
		// Drops the broadcasts from launch so only those of the two clicks are counted.
		shadowApp.clearBroadcastIntents();

		activity.findViewById(R.id.notify).performClick();
		assertFalse(checked(activity, R.id.floating_button));
		settings.init(app);
		assertTrue(settings.isEnableNotify());
		assertFalse(settings.isEnableFloatingButton());

		activity.findViewById(R.id.floating_button).performClick();
		assertFalse(checked(activity, R.id.notify));
		List<String> actions = new ArrayList<>();
		for (Intent intent : shadowApp.getBroadcastIntents()) {
			actions.add(intent.getAction());
		}
		// Each switch first removes the old mode, then adds the new one.
		assertEquals(List.of(BroadCastLib.ACTION_REMOVE_FLOATING, BroadCastLib.ACTION_ADD_NOTIFY,
				BroadCastLib.ACTION_REMOVE_NOTIFY, BroadCastLib.ACTION_ADD_FLOATING), actions);
	}

	@Test
	public void uninstallDropsAdminFirstAndRateAndMoreOpenTheStore() {
		DevicePolicyManager policy = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
		ComponentName admin = new ComponentName(app, DeviceAdmin.class);
		// With admin active, uninstall also removes it, as the assertion below checks.
		shadowOf(policy).setActiveAdmin(admin);
		HomeActivity activity = launch();
		// Discards the intents started by launch.
		startedActivities();

		activity.findViewById(R.id.uninstall).performClick();
		activity.findViewById(R.id.rate).performClick();
		activity.findViewById(R.id.more).performClick();

		assertFalse(policy.isAdminActive(admin));
		List<Intent> started = startedActivities();
		assertEquals(Intent.ACTION_DELETE, started.get(0).getAction());
		assertEquals("package:hit.screen_off", started.get(0).getDataString());
		assertEquals("market://details?id=hit.screen_off", started.get(1).getDataString());
		assertEquals("market://search?q=pub:" + app.getString(R.string.publisher), started.get(2).getDataString());
	}

	@Test
	public void screenOnPlaysTheSoundOnOnlyWhileSoundIsOn() {
		// Sound 4 maps to raw sound3, names being one-based.
		settings.setSoundOn("Sound 4");
		HomeActivity activity = launch();

		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		shadowOf(Looper.getMainLooper()).idle();
		// One screen-on broadcast makes one started player.
		assertEquals(1, players.size());
		assertEquals(R.raw.sound3, players.get(0).getSourceResId());
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());

		// Turns sound off; the next screen-on must make no new player.
		activity.findViewById(R.id.sound).performClick();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, players.size());
	}
}
