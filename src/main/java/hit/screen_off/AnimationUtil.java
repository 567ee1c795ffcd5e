/*
 * Maps an animation name to the enter and exit transitions played when an activity starts or
 * finishes. Names are matched against LIST_ANIMATION ignoring case. The order of that array is
 * relied on by index here, in ActionActivity and in CloseUpActivity.
 */
package hit.screen_off;

import android.app.Activity;

import java.util.Arrays;
import java.util.List;

public class AnimationUtil {

	/**
	 * Index 0 gets special handling elsewhere: it routes to CloseUpDefaultActivity and starts the
	 * bouncing panels in CloseUpActivity.
	 */
	public static String[] LIST_ANIMATION = { "Default", "Falling down", "Push to bottom", "Push to top",
			"Slide right", "Slide left", "Zoom in", "Zoom out", "Swipe left", "Swipe right" };

	public static void playAnimation(Activity activity, String animationName) {
		// A null or unknown name matches no branch and falls to the final else, which plays the
		// same pair as "Falling down".
		if (LIST_ANIMATION[0].equalsIgnoreCase(animationName)) {
			activity.overridePendingTransition(-1, -1);
		} else if (LIST_ANIMATION[1].equalsIgnoreCase(animationName)) {
			activity.overridePendingTransition(R.anim.custom_falling_down, R.anim.nothing);
		} else if (LIST_ANIMATION[2].equalsIgnoreCase(animationName)) {
			activity.overridePendingTransition(R.anim.custom_in_from_top, R.anim.custom_out_to_bottom);
		} else if (LIST_ANIMATION[3].equalsIgnoreCase(animationName)) {
			activity.overridePendingTransition(R.anim.custom_in_from_bottom, R.anim.custom_out_to_top);
		} else if (LIST_ANIMATION[4].equalsIgnoreCase(animationName)) {
			activity.overridePendingTransition(R.anim.custom_in_from_left, R.anim.custom_out_to_right);
		} else if (LIST_ANIMATION[5].equalsIgnoreCase(animationName)) {
			activity.overridePendingTransition(R.anim.custom_in_from_right, R.anim.custom_out_to_left);
		} else if (LIST_ANIMATION[6].equalsIgnoreCase(animationName)) {
			activity.overridePendingTransition(R.anim.custom_zoom_in, R.anim.nothing);
		} else if (LIST_ANIMATION[7].equalsIgnoreCase(animationName)) {
			activity.overridePendingTransition(R.anim.nothing, R.anim.custom_zoom_out);
		} else if (LIST_ANIMATION[8].equalsIgnoreCase(animationName)) {
			activity.overridePendingTransition(R.anim.nothing, R.anim.custom_swipe_left);
		} else if (LIST_ANIMATION[9].equalsIgnoreCase(animationName)) {
			activity.overridePendingTransition(R.anim.nothing, R.anim.custom_swipe_right);
		} else {
			activity.overridePendingTransition(R.anim.custom_falling_down, R.anim.nothing);
		}
	}

	public static List<String> getListAnimationName() {
		// The list is backed by the array, so positions from indexOf equal the indices used in
		// playAnimation.
		return Arrays.asList(LIST_ANIMATION);
	}
}
