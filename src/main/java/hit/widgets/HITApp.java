/*
 * Application class that publishes its context and the display size in static fields and loads the
 * stored settings before any screen starts. registerSound hooks the screen-on broadcast to
 * SettingHelper.playSound once per process.
 */
package hit.widgets;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.DisplayMetrics;

import hit.screen_off.SettingHelper;

/**
 * The application: keeps its context and the display size for the rest of the app, and loads the
 * stored settings at start.
 */
public class HITApp extends Application {

	public static Context context;

	public static int SCREEN_DEFAULT_WIDTH;

	public static int SCREEN_DEFAULT_HEIGTH;

	private BroadcastReceiver screenOnReceiver;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Pixel size as read at start, in the orientation of that moment.
		SCREEN_DEFAULT_WIDTH = metrics.widthPixels;
		SCREEN_DEFAULT_HEIGTH = metrics.heightPixels;
		SettingHelper.getInstance().init(context);
	}

	/**
	 * Plays the "sound on" each time the screen comes on. The receiver is registered once, however
	 * often this is called.
	 */
	public void registerSound(Activity activity) {
		if (screenOnReceiver == null) {
			screenOnReceiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					SettingHelper.getInstance().playSound(context, true);
				}
			};
			// Registered on the application context, so it is tied to the process rather than to
			// the activity passed in.
			context.registerReceiver(screenOnReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
		}
	}
}
