/*
 * Holds the action strings for the app's broadcasts and sends one as a bare intent that carries
 * only the action.
 */
package hit.screen_off;

import android.content.Context;
import android.content.Intent;

import hit.util.DebugLog;

public class BroadCastLib {

	public static final String ACTION_ACTIVE_ADMIN = "hit.touch.ACTION_ACTIVE_ADMIN";

	public static final String ACTION_ADD_NOTIFY = "hit.touch.ACTION_ADD_NOTIFY";

	public static final String ACTION_REMOVE_NOTIFY = "hit.touch.ACTION_REMOVE_NOTIFY";

	public static final String ACTION_ADD_FLOATING = "hit.touch.ACTION_ADD_FLOATING";

	public static final String ACTION_REMOVE_FLOATING = "hit.touch.ACTION_REMOVE_FLOATING";

	public static void fireNotify(Context context, String action) {
		// With a null context nothing is sent and the call is only logged, so the caller gets no
		// error.
		if (context != null) {
			Intent intent = new Intent(action);
			context.sendBroadcast(intent);
		} else {
			DebugLog.i("can not fire notify with context null");
		}
	}
}
