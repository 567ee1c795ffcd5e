/*
 * Runs as a sticky started service that keeps the floating button and a foreground notification in
 * line with the saved settings. onCreate loads the settings and enters the foreground state when
 * the floating button or notify setting is on. It then shows the button if that setting is on and
 * the button is not yet shown, and registers one receiver for four actions. The receiver re-reads
 * the settings after each add or remove, so a sender must save the new value first, as
 * SettingHelper's set...AndNotify methods do. onDestroy removes the button, tears down
 * KeepForeground and unregisters the receiver.
 */
package hit.screen_off;

import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import hit.util.DebugLog;

public class ScreenOffService extends Service{
	private FloatingButton floatingButton = FloatingButton.getInstance();
	private KeepForeground keepForeground;

	@Override
	public void onCreate() {
		super.onCreate();
		// Must come first: it loads the saved settings into the shared SettingHelper instance that
		// every later check in this class reads.
		SettingHelper.getInstance().init(this);
		initKeepForeground();
		if(SettingHelper.getInstance().isEnableFloatingButton() && floatingButton.isRemove()){
			floatingButton.init(this);
		}
		
		registerAction(BroadCastLib.ACTION_REMOVE_FLOATING);
		registerAction(BroadCastLib.ACTION_ADD_FLOATING);
		registerAction(BroadCastLib.ACTION_ADD_NOTIFY);
		registerAction(BroadCastLib.ACTION_REMOVE_NOTIFY);
	}
	
	private void registerAction(String action){
		registerReceiver(receiver, new IntentFilter(action));
	}
	
	private void initKeepForeground(){
		boolean isEnableFloating = SettingHelper.getInstance().isEnableFloatingButton();
		boolean isEnableNotify = SettingHelper.getInstance().isEnableNotify();
		// Any running foreground state is stopped first so that a changed floating or notify
		// setting is applied from scratch.
		if(keepForeground != null){
			keepForeground.stopForegroundCompat(NotifyLib.id);
		}
		
		if (isEnableFloating || isEnableNotify) {
			// KeepForeground is built once and reused across later calls; only checkToRemoveNotify
			// sets it back to null.
			if(keepForeground == null){
				keepForeground = new KeepForeground();
				keepForeground.onCreate(this, (NotificationManager)getSystemService(NOTIFICATION_SERVICE),  getClass());
			}
			
			keepForeground.startForegroundCompat(this, isEnableFloating);
		}
	}
	
	private void checkToRemoveNotify(){
		boolean isEnableFloating = SettingHelper.getInstance().isEnableFloatingButton();
		boolean isEnableNotify = SettingHelper.getInstance().isEnableNotify();
		// Foreground state is dropped only when both settings are off; with either one on, it
		// stays.
		if(!isEnableFloating && !isEnableNotify && keepForeground != null){
			keepForeground.stopForegroundCompat(NotifyLib.id);
			keepForeground.onDestroy();
			keepForeground = null;
		}
	}
	
	
	 
	@Override
	public void onDestroy() {
		DebugLog.i(getClass().getSimpleName() + " onDestroy");
		if(floatingButton != null){
			floatingButton.remove();
		}
		if(keepForeground != null){
			keepForeground.onDestroy();
		}
		if(receiver != null){
			unregisterReceiver(receiver);
		}
		
		super.onDestroy();
	}
 
	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(BroadCastLib.ACTION_REMOVE_FLOATING)) {
				if(floatingButton != null){
					floatingButton.remove();
				}
				checkToRemoveNotify();
			}else if (action.equals(BroadCastLib.ACTION_ADD_FLOATING)) {
				if(floatingButton == null){
					floatingButton = FloatingButton.getInstance();
				}
				// isRemove guards against adding a second button when one is already shown.
				if(floatingButton.isRemove()){
					floatingButton.init(ScreenOffService.this);
				}
				initKeepForeground();
			}
			
			if (action.equals(BroadCastLib.ACTION_REMOVE_NOTIFY)) {
				checkToRemoveNotify();
			}else if (action.equals(BroadCastLib.ACTION_ADD_NOTIFY)) {
				initKeepForeground();
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		DebugLog.i("onStartCommand");
		// START_STICKY asks the system to recreate the service after it is killed, which re-runs
		// onCreate and restores the button and foreground state.
		return START_STICKY;
	}
}
