/*
 * Base holder for the overlay button's views, its window manager and its layout params. params is
 * the same object FloatingButton added the button with, not a copy. wrap_image is looked up inside
 * button at construction.
 */
package hit.screen_off;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import hit.util.ViewUtil;

public class FloatingButtonMotion {

	protected View button;

	protected View image;

	protected int width;

	protected int height;

	protected Context context;

	protected WindowManager windowManager;

	protected WindowManager.LayoutParams params;

	protected View wrap_image;

	public FloatingButtonMotion(Context context, WindowManager windowManager, WindowManager.LayoutParams params,
			View button, View image, int width, int height) {
		this.context = context;
		this.windowManager = windowManager;
		this.params = params;
		this.button = button;
		this.image = image;
		this.width = width;
		this.height = height;
		this.wrap_image = ViewUtil.findView(button, R.id.wrap_image);
	}

}
