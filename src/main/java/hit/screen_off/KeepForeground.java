/*
 * Puts a service into the foreground with a notification whose text depends on whether the
 * floating button is on, and later takes it out again. onCreate stores the service and manager
 * that stopForegroundCompat uses, and onDestroy clears them.
 */
package hit.screen_off;

import android.app.NotificationManager;
import android.app.Service;

/**
 * Keeps ScreenOffService in the foreground with the notification of NotifyLib.gen, whose text
 * tells the floating button mode from the notification mode.
 */
public class KeepForeground {

	private Service service;

	private NotificationManager notificationManager;

	public void onCreate(Service service, NotificationManager notificationManager, Class<?> serviceClass) {
		this.service = service;
		this.notificationManager = notificationManager;
	}

	public void startForegroundCompat(Service service, boolean isEnableFloating) {
		String content = service.getString(isEnableFloating ? R.string.lbl_notify_floating
				: R.string.lbl_notify_turn_off);
		service.startForeground(NotifyLib.id, NotifyLib.getInstance().gen(service, content));
	}

	public void stopForegroundCompat(int id) {
		// Needs onCreate first and not after onDestroy, since both fields are read here.
		service.stopForeground(true);
		notificationManager.cancel(id);
	}

	public void onDestroy() {
		service = null;
		notificationManager = null;
	}
}
