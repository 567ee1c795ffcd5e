/*
 * Entry screen that makes the screen-off action depend on device-admin rights. onCreate prepares
 * SettingHelper and starts the floating button if it is not already running. onResume gets the
 * policy service and checks this app's DeviceAdmin receiver. If the receiver is active, the chosen
 * animation goes to a close-up activity; if not, the user is asked to grant admin. Both paths
 * finish this activity.
 */
package hit.screen_off;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import hit.util.DebugLog;

public class ActionActivity extends Activity {

	private DevicePolicyManager deviceManger;

	private ComponentName compName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SettingHelper.getInstance().init(getApplicationContext());
		if (!SettingHelper.getInstance().isRunningFloatingButton(this)) {
			DebugLog.i("not run, first run");
			SettingHelper.getInstance().runFloatingButton(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (deviceManger == null) {
			deviceManger = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
		}
		// Rebuilt on every resume; the OK handler reads this field to name the receiver in the
		// admin request.
		compName = new ComponentName(this, DeviceAdmin.class);
		boolean active = deviceManger.isAdminActive(compName);
		if (active) {
			runAnimation();
		} else {
			showDialogActiveAdminDevice();
		}
	}

	private void showDialogActiveAdminDevice() {
		new AlertDialog.Builder(this).setTitle(R.string.lbl_note).setMessage(R.string.lbl_active_admin_dialog)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Opens the system screen that asks to activate this app's receiver as
						// device admin.
						Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
						intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, compName);
						startActivity(intent);
						finish();
					}
				}).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).create().show();
	}

	private void runAnimation() {
		// A preview takes the name from the intent, as ChooseAnimationDialog sends it; otherwise
		// the saved setting is used.
		boolean isPreview = getIntent().getBooleanExtra(ConstainKey.IS_PREVIEW, false);
		String animation = null;
		if (isPreview) {
			animation = getIntent().getStringExtra(ConstainKey.DATA);
		} else {
			animation = SettingHelper.getInstance().getAnimation();
		}
		// Only the first list entry, compared ignoring case, picks CloseUpDefaultActivity:
		// "default" does, while "Zoom in", null or an unknown name all go to CloseUpActivity.
		Class<?> activityClass = AnimationUtil.LIST_ANIMATION[0].equalsIgnoreCase(animation) ? CloseUpDefaultActivity.class
				: CloseUpActivity.class;

		Intent intent = new Intent(this, activityClass);
		intent.putExtra(ConstainKey.IS_PREVIEW, isPreview);
		intent.putExtra(ConstainKey.DATA, animation);
		startActivity(intent);
		finish();
		// Called right after finish, which is when the platform applies a pending transition to
		// this activity's exit.
		overridePendingTransition(R.anim.in_from_top, R.anim.out_to_bottom);
	}
}
