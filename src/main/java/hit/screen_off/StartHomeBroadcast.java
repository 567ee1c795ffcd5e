/*
 * Reloads the saved settings on each broadcast, then opens HomeActivity if the floating button is
 * enabled and ActionActivity otherwise. FLAG_ACTIVITY_NEW_TASK is needed because a receiver's
 * context is not an activity.
 */
package hit.screen_off;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import hit.util.DebugLog;

public class StartHomeBroadcast extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		DebugLog.i("onReceive");
		SettingHelper.getInstance().init(context);
		Intent activityIntent = new Intent(context, (SettingHelper.getInstance()
				.isEnableFloatingButton()) ? HomeActivity.class
				: ActionActivity.class);
		activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(activityIntent);
	}
}
