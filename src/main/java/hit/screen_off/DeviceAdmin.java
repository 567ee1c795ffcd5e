/*
 * Device-admin receiver that ActionActivity checks for; when it is enabled it broadcasts
 * ACTION_ACTIVE_ADMIN through BroadCastLib.
 */
package hit.screen_off;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;

public class DeviceAdmin extends DeviceAdminReceiver {

	@Override
	public void onEnabled(Context context, Intent intent) {
		super.onEnabled(context, intent);
		BroadCastLib.fireNotify(context, BroadCastLib.ACTION_ACTIVE_ADMIN);
	}

}
