package hit.screen_off;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

import hit.widgets.HITApp;

/**
 * Singleton holding all settings in one SaveData, stored as a single JSON string under "Data" in
 * the "Setting" preferences file.
 */
public class SettingHelper {
	private static final String SAVE_DATA = "Data";
	private static SettingHelper instance = new SettingHelper();
	private boolean isChange;
	private SaveData data;
	private static final String NAME_SAVE = "Setting";

	/**
	 * Lấy instance.
	 * 
	 * @return the instance
	 */
	public static synchronized SettingHelper getInstance() {
		return instance;
	}

	/**
	 * These defaults apply only until init loads the stored values.
	 */
	private SettingHelper() {
		isChange = false;
		data = new SaveData();
	}

	/**
	 * bắt đầu theo dõi thay đổi.
	 */
	public void startCheckChange() {
		isChange = false;
	}

	/**
	 * dữ liệu có thay đổi hay không.
	 * 
	 * @return true, nếu có thay đổi và false trong trường hợp ngược lại.
	 */
	public boolean isHasChange() {
		return isChange;
	}

	/**
	 * Lấy âm thanh cho sự kiện mở màn hình.
	 */
	public String getSoundOn() {
		return data.soundOn;
	}

	/**
	 * Thiết lập âm thanh sự kiện khi mở màn hình.
	 */
	public void setSoundOn(String soundOn) {
		data.soundOn = soundOn;
		commit();
	}

	/**
	 * Lấy âm thanh cho sự kiện khóa màn hình.
	 */
	public String getSoundOff() {
		return data.soundOff;
	}

	/**
	 * Thiết lập âm thanh cho sự kiện khóa màn hình.
	 * 
	 * @param soundOff
	 *            the new sound off
	 */
	public void setSoundOff(String soundOff) {
		data.soundOff = soundOff;
		commit();
	}

	/**
	 * Lấy kiểu hoạt ảnh.
	 */
	public String getAnimation() {
		return data.animation;
	}

	/**
	 * Thiết lập kiểu hoạt ảnh.
	 */
	public void setAnimation(String animation) {
		data.animation = animation;
		commit();
	}

	/**
	 * Gets the enable floating button.
	 * 
	 * @return the enable floating button
	 */
	public boolean isEnableFloatingButton() {
		return data.enableFloatingButton;
	}

	/**
	 * Thiết lập bật/tắt nút floating.
	 */
	public void setEnableFloatingButton(boolean enableFloatingButton) {
		data.enableFloatingButton = enableFloatingButton;
		commit();
	}

	/**
	 * Run floating button.
	 * 
	 * @param activity
	 *            the activity
	 */
	public void runFloatingButton(Activity activity) {
		Intent i = new Intent(activity, ScreenOffService.class);
		activity.startService(i);
	}

	public void releaseFloatingButton(Activity activity) {
		BroadCastLib.fireNotify(activity, BroadCastLib.ACTION_ACTIVE_ADMIN);
	}

	/**
	 * Kiểm tra nút floating có đang chạy hay không.
	 * 
	 * @param activity
	 *            the activity truyền biến activity.
	 * @return the boolean: kết quả trả về.
	 */
	public boolean isRunningFloatingButton(Activity activity) {
		// Integer.MAX_VALUE keeps the list from being capped. The match is by class name only.
		for (ActivityManager.RunningServiceInfo service : ((ActivityManager) activity
				.getSystemService(Context.ACTIVITY_SERVICE))
				.getRunningServices(Integer.MAX_VALUE)) {
			if (ScreenOffService.class.getName().equals(
					service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	public void setShowedFirstHelper(boolean isShowedFirstHelp) {
		data.isShowedFirstHelp = isShowedFirstHelp;
		commit();
	}

	public boolean isShowedFirstHelp() {
		return data.isShowedFirstHelp;
	}

	/**
	 * The setting is saved before the broadcast so that the service reads the new value when it
	 * reacts. With a null activity the setting is saved and no broadcast is sent.
	 */
	public void setEnableFloatingButtonAndNotify(Activity activity,
			boolean enableFloatingButton) {
		setEnableFloatingButton(enableFloatingButton);
		if (activity != null) {
			if (enableFloatingButton) {
				BroadCastLib.fireNotify(activity,
						BroadCastLib.ACTION_ADD_FLOATING);
			} else {
				BroadCastLib.fireNotify(activity,
						BroadCastLib.ACTION_REMOVE_FLOATING);
			}
		}
	}

	/**
	 * Same order as above: save first, then broadcast. A null activity only saves.
	 */
	public void setEnableNotificationAndNotify(Activity activity,
			boolean enableNotify) {
		setEnableNotify(enableNotify);
		if (activity != null) {
			if (enableNotify) {
				BroadCastLib.fireNotify(activity,
						BroadCastLib.ACTION_ADD_NOTIFY);
			} else {
				BroadCastLib.fireNotify(activity,
						BroadCastLib.ACTION_REMOVE_NOTIFY);
			}
		}
	}

	/**
	 * Checks if is enable sound.
	 * 
	 * @return true, if is enable sound
	 */
	public boolean isEnableSound() {
		return data.enableSound;
	}

	/**
	 * Sets the enable sound.
	 * 
	 * @param enableSound
	 *            the new enable sound
	 */
	public void setEnableSound(boolean enableSound) {
		data.enableSound = enableSound;
		commit();
	}

	/**
	 * Checks if is enable animation.
	 * 
	 * @return true, if is enable animation
	 */
	public boolean isEnableAnimation() {
		return data.enableAnimation;
	}

	/**
	 * Sets the enable animation.
	 * 
	 * @param enableAnimation
	 *            the new enable animation
	 */
	public void setEnableAnimation(boolean enableAnimation) {
		data.enableAnimation = enableAnimation;
		commit();
	}

	/**
	 * Checks if is enable notify.
	 * 
	 * @return true, if is enable notify
	 */
	public boolean isEnableNotify() {
		return data.enableNotify;
	}

	/**
	 * Sets the enable Notify.
	 * 
	 * @param enableNotify
	 *            the new enable notify
	 */
	public void setEnableNotify(boolean enableNotify) {
		data.enableNotify = enableNotify;
		commit();
	}

	/**
	 * Play sound.
	 * 
	 * @param context
	 *            the context
	 * @param isOn
	 *            true for the on sound, false for the off sound
	 */
	public void playSound(Context context, boolean isOn) {
		// Nothing plays when sound is disabled. playAnimation has no such check.
		if (data.enableSound) {
			SoundUtil.playSound(context, isOn ? data.soundOn : data.soundOff);
		}
	}

	/**
	 * Play animation.
	 * 
	 * @param activity
	 *            the activity
	 */
	public void playAnimation(Activity activity) {
		AnimationUtil.playAnimation(activity, data.animation);
	}

	/**
	 * Every setter calls this. The whole SaveData is rewritten synchronously through
	 * HITApp.context, and isChange is set on every call.
	 */
	public void commit() {
		SharedPreferences.Editor editor = HITApp.context.getSharedPreferences(
				NAME_SAVE, Context.MODE_PRIVATE).edit();
		editor.putString(SAVE_DATA, new Gson().toJson(data));
		editor.commit();
		isChange = true;
	}

	@Override
	public String toString() {
		return new Gson().toJson(data);
	}

	/**
	 * Khởi tạo.
	 * 
	 * @param context
	 *            the context truyền application context.
	 */
	public void init(Context context) {
		// The context argument is not used; the stored value is always read through
		// HITApp.context. A missing or empty value gives the defaults below.
		String save_value = HITApp.context.getSharedPreferences(NAME_SAVE,
				Context.MODE_PRIVATE).getString(SAVE_DATA, "");
		if (!TextUtils.isEmpty(save_value)) {
			instance.data = new Gson().fromJson(save_value, SaveData.class);
		} else {
			// SaveData is an inner class, so it needs an enclosing instance.
			instance.data = instance.new SaveData();
			instance.data.enableAnimation = true;
			instance.data.enableFloatingButton = true;
			instance.data.enableSound = true;
			instance.data.enableNotify = false;
			// Index 0 is the first entry of each list, "Default" for sounds.
			instance.data.soundOff = SoundUtil.getListSoundName().get(0);
			instance.data.soundOn = SoundUtil.getListSoundName().get(0);
			instance.data.animation = AnimationUtil.getListAnimationName()
					.get(0);
		}
	}

	/**
	 * Dữ liệu cài đặt được lưu.
	 */
	class SaveData {
		/** The sound on. */
		private String soundOn = SoundUtil.getListSoundName().get(0);

		/** The sound off. */
		private String soundOff = SoundUtil.getListSoundName().get(0);

		/** The animation. */
		private String animation = AnimationUtil.getListAnimationName().get(0);

		/** The enable floating button. */
		private boolean enableFloatingButton = true;

		/** The enable notify. */
		private boolean enableNotify = false;

		/** The enable sound. */
		private boolean enableSound = true;

		/** The enable animation. */
		private boolean enableAnimation = true;

		/** The is show first helper. */
		private boolean isShowedFirstHelp = false;
	}

}
