/*
 * Singleton that owns the floating button's overlay window. init must run first. It stores the
 * context, inflates the button and adds it to the WindowManager as a system-alert window. It then
 * hands the same view and layout params to MoveFloatingButtonMotion and calls its hide. remove
 * takes the view out, and isRemove reports whether it is gone.
 */
package hit.screen_off;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import hit.util.DebugLog;
import hit.util.ViewUtil;
import hit.widgets.HITApp;

/**
 * show floating button
 * 
 */
public final class FloatingButton {

	// param
	private WindowManager.LayoutParams params, paramsSettings;

	// window Manager
	private WindowManager windowManager;

	// common
	private Context context;

	// view
	private View button;

	// image view
	private View image;

	private int width, height;

	private MoveFloatingButtonMotion moveEasyTouchMotion;

	private static FloatingButton instance = new FloatingButton();

	public static synchronized FloatingButton getInstance() {
		return instance;
	}

	private FloatingButton() {
	}

	public void init(Context context) {
		this.context = context;
		SettingHelper.getInstance().init(context);
		height = getResources().getDimensionPixelOffset(R.dimen.button_height_width);
		width = getResources().getDimensionPixelOffset(R.dimen.button_height_width);
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

		button = LayoutInflater.from(context).inflate(R.layout.layout_easy_touch, null);

		image = ViewUtil.findView(button, R.id.image);

		// Not focusable and not touch-modal, so key input stays with the window below and touches
		// outside the button pass to other windows.
		params = new WindowManager.LayoutParams(width, height, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
				PixelFormat.TRANSLUCENT);
		params.gravity = Gravity.TOP | Gravity.LEFT;
		params.x = 0;
		// Starts at the left edge halfway down the screen: with a screen height of 1920 px the
		// button's top sits at y = 960.
		params.y = HITApp.SCREEN_DEFAULT_HEIGTH / 2;

		paramsSettings = new WindowManager.LayoutParams(HITApp.SCREEN_DEFAULT_WIDTH, HITApp.SCREEN_DEFAULT_HEIGTH,
				WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
				PixelFormat.TRANSLUCENT);
		paramsSettings.gravity = Gravity.TOP | Gravity.LEFT;
		paramsSettings.x = 0;
		paramsSettings.y = 0;

		windowManager.addView(button, params);

		moveEasyTouchMotion = new MoveFloatingButtonMotion(context, windowManager, params, button, image, width,
				height);
		moveEasyTouchMotion.hide();
	}

	public void remove() {
		if (windowManager != null && button != null) {
			DebugLog.i("remove View");
			windowManager.removeView(button);
			// Clearing button makes a second remove do nothing and makes isRemove return true.
			button = null;
		}
	}

	private Resources getResources() {
		return context.getResources();
	}

	public boolean isRemove() {
		return button == null;
	}
}
