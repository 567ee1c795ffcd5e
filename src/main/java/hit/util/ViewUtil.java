/*
 * Small view helpers: a findViewById wrapper and a recursive enable switch for a view tree.
 */
package hit.util;

import android.view.View;
import android.view.ViewGroup;

public class ViewUtil {

	public static View findView(View view, int id) {
		return view.findViewById(id);
	}

	/**
	 * Enables or disables the view and, for a ViewGroup, every view inside it.
	 */
	public static void setEnabled(View view, boolean enabled) {
		view.setEnabled(enabled);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				// The recursion reaches nested groups at any depth.
				setEnabled(group.getChildAt(i), enabled);
			}
		}
	}
}
