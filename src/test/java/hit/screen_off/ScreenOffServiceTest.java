/*
 * Runs ScreenOffService under Robolectric and checks its floating button window, its foreground
 * notification and the settings broadcasts it handles. Each test creates a fresh service with
 * default settings, where the floating button is on, and destroys it afterwards. Touches are fed
 * to the button as raw MotionEvents, and the main looper is advanced by set times so the snap,
 * fade and fling animations finish.
 */
package hit.screen_off;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;

import hit.widgets.HITApp;

/**
 * ScreenOffService: the floating button in its window, the foreground notification, and the
 * broadcasts of the settings screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenOffServiceTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private ServiceController<ScreenOffService> service;

	@Before
	public void startService() {
		// Created only, not started; creation alone already adds the button window.
		service = Robolectric.buildService(ScreenOffService.class).create();
	}

	@After
	public void stopService() {
		service.destroy();
	}

	private List<View> windows() {
		// The views the service added through the window manager, from the shadow's list.
		return ((ShadowWindowManagerImpl) shadowOf((WindowManager) app.getSystemService(Context.WINDOW_SERVICE))).getViews();
	}

	private void send(String action) {
		app.sendBroadcast(new Intent(action));
		// A zero-time idle runs the receivers the broadcast posted.
		idle(0);
	}

	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private String foregroundText() {
		Notification notification = shadowOf(service.get()).getLastForegroundNotification();
		return notification.extras.getString(Notification.EXTRA_TEXT);
	}

	@Test
	public void floatingModeShowsTheButtonAndTogglesFollowTheSettings() {
		// Defaults: one window of system-alert type at x 0 and y half the screen height.
		assertEquals(1, windows().size());
		WindowManager.LayoutParams params = (WindowManager.LayoutParams) windows().get(0).getLayoutParams();
		assertEquals(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, params.type);
		assertEquals(0, params.x);
		assertEquals(HITApp.SCREEN_DEFAULT_HEIGTH / 2, params.y);
		assertEquals(app.getString(R.string.lbl_notify_floating), foregroundText());

		// Stores the new setting first, then sends the broadcast by hand.
		SettingHelper.getInstance().setEnableFloatingButtonAndNotify(null, false);
		send(BroadCastLib.ACTION_REMOVE_FLOATING);
		assertTrue(windows().isEmpty());
		assertTrue(shadowOf(service.get()).isForegroundStopped());

		SettingHelper.getInstance().setEnableFloatingButtonAndNotify(null, true);
		send(BroadCastLib.ACTION_ADD_FLOATING);
		// A second add leaves one window, so adding twice does not duplicate the button.
		send(BroadCastLib.ACTION_ADD_FLOATING);
		assertEquals(1, windows().size());

		SettingHelper.getInstance().setEnableFloatingButtonAndNotify(null, false);
		send(BroadCastLib.ACTION_REMOVE_FLOATING);
		SettingHelper.getInstance().setEnableNotificationAndNotify(null, true);
		send(BroadCastLib.ACTION_ADD_NOTIFY);
		assertEquals(app.getString(R.string.lbl_notify_turn_off), foregroundText());
	}

	@Test
	public void notificationTapTurnsOffOrOpensTheSettings() throws Exception {
		shadowOf(service.get()).getLastForegroundNotification().contentIntent.send();
		idle(0);
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), opened.getComponent().getClassName());

		SettingHelper.getInstance().setEnableFloatingButton(false);
		// The notification is not rebuilt, yet the tap now opens ActionActivity, so the target is
		// chosen when the tap arrives.
		shadowOf(service.get()).getLastForegroundNotification().contentIntent.send();
		idle(0);
		opened = shadowOf(app).getNextStartedActivity();
		assertEquals(ActionActivity.class.getName(), opened.getComponent().getClassName());
	}

	private static void touch(View view, int action, long downTime, long time, float x, float y) {
		// The arguments are down time, event time, action, x, y and meta state; recycle returns
		// the event to the pool.
		MotionEvent event = MotionEvent.obtain(downTime, time, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	@Test
	public void buttonDragsSnapsToTheNearestEdgeFadesAndTapTurnsOff() {
		View button = windows().get(0);
		View touchArea = button.findViewById(R.id.wrap_image);
		WindowManager.LayoutParams params = (WindowManager.LayoutParams) button.getLayoutParams();
		int startY = params.y;

		long down = SystemClock.uptimeMillis();
		touch(touchArea, MotionEvent.ACTION_DOWN, down, down, 10, 300);
		// A slow 500 ms drag of 100 right and 40 down moves the window by exactly that: x from 0
		// to 100, y by 40.
		touch(touchArea, MotionEvent.ACTION_MOVE, down, down + 500, 110, 340);
		assertEquals(100, params.x);
		assertEquals(startY + 40, params.y);
		touch(touchArea, MotionEvent.ACTION_MOVE, down, down + 1000, HITApp.SCREEN_DEFAULT_WIDTH - 20, 340);
		// Released near the right edge, after the snap the window's left sits one button width
		// from that edge.
		touch(touchArea, MotionEvent.ACTION_UP, down, down + 1000, HITApp.SCREEN_DEFAULT_WIDTH - 20, 340);
		idle(1000);
		int width = app.getResources().getDimensionPixelOffset(R.dimen.button_height_width);
		assertEquals(HITApp.SCREEN_DEFAULT_WIDTH - width, params.x);
		// After 1000 ms the window is not yet faded; another 1000 ms brings its alpha to 0.5.
		assertEquals(1f, button.getAlpha(), 0f);
		assertNotEquals(0.5f, params.alpha, 0f);

		idle(1000);
		assertEquals(0.5f, params.alpha, 0f);

		down = SystemClock.uptimeMillis();
		touch(touchArea, MotionEvent.ACTION_DOWN, down, down, 50, 300);
		// A 50 ms touch without movement counts as a tap and starts ActionActivity in a new task,
		// as a start from a service requires.
		touch(touchArea, MotionEvent.ACTION_UP, down, down + 50, 50, 300);
		Intent lock = shadowOf(app).getNextStartedActivity();
		assertEquals(ActionActivity.class.getName(), lock.getComponent().getClassName());
		assertTrue((lock.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void flingThrowsTheButtonTwiceTheSwipeAndClampsAtTheTop() {
		View touchArea = windows().get(0).findViewById(R.id.wrap_image);
		WindowManager.LayoutParams params = (WindowManager.LayoutParams) windows().get(0).getLayoutParams();
		int startY = params.y;

		long down = SystemClock.uptimeMillis();
		touch(touchArea, MotionEvent.ACTION_DOWN, down, down, 10, 300);
		touch(touchArea, MotionEvent.ACTION_MOVE, down, down + 10, 10, 350);
		// 100 px down within 20 ms is a fling and throws the button 200 px, twice the swipe.
		touch(touchArea, MotionEvent.ACTION_UP, down, down + 20, 10, 400);
		idle(1000);
		assertEquals(startY + 200, params.y);

		down = SystemClock.uptimeMillis();
		startY = params.y;
		touch(touchArea, MotionEvent.ACTION_DOWN, down, down, 10, 400);
		touch(touchArea, MotionEvent.ACTION_MOVE, down, down + 10, 10, 400 - startY * 3 / 8);
		// Swiping up three quarters of y, say 600 for a y of 800, would throw it 1200, past the
		// top, so y clamps to 0.
		touch(touchArea, MotionEvent.ACTION_UP, down, down + 20, 10, 400 - startY * 3 / 4);
		idle(1000);
		assertEquals(0, params.y);
	}
}
