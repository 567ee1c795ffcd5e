/*
 * Resolves the launcher activity through Robolectric's package manager instead of naming it, so
 * the test fails if the manifest's MAIN/LAUNCHER entry no longer points at HomeActivity, then
 * checks the freshly opened settings screen.
 */
package hit.screen_off;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import hit.widgets.HITApp;

/**
 * Starts the app as the launcher does: the MAIN/LAUNCHER activity of the manifest, under HITApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherStartsTheSettingsScreen() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("hit.screen_off");
		// get(0) throws IndexOutOfBoundsException if no activity in the package matches the
		// intent; if several match, the first one is taken.
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
		// setup() runs create, start, postCreate, resume and visible, so isShown and the checkbox
		// states reflect a resumed, attached screen.
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

		// An exact class match, so a subclass of HomeActivity would fail this check.
		assertEquals(HomeActivity.class, activity.getClass());
		assertTrue(activity.getApplication() instanceof HITApp);
		assertTrue(activity.findViewById(R.id.floating_button).isShown());
		// the first start's settings
		assertTrue(((CheckBox) activity.findViewById(R.id.floating_button)).isChecked());
		assertFalse(((CheckBox) activity.findViewById(R.id.notify)).isChecked());
		assertTrue(((CheckBox) activity.findViewById(R.id.sound)).isChecked());
		assertEquals("Default", ((TextView) activity.findViewById(R.id.animation_text)).getText().toString());
	}
}
