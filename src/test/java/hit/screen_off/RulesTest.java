/*
 * Checks the pure mapping rules: sound names to raw resources, and animation names to window
 * transitions.
 */
package hit.screen_off;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The name rules that the sound and animation settings rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void soundNamesIgnoreCaseAndAnUnknownOneGivesTheLastSound() {
		// Matching ignores case, and the first argument may be null.
		assertEquals(R.raw.sound0, SoundUtil.getSoundRawRes(null, "DEFAULT"));
		assertEquals(R.raw.sound11, SoundUtil.getSoundRawRes(null, "sound 12"));
		// Unknown names and null both give sound19, the last of the twenty.
		assertEquals(R.raw.sound19, SoundUtil.getSoundRawRes(null, "Bell"));
		assertEquals(R.raw.sound19, SoundUtil.getSoundRawRes(null, null));
	}

	@Test
	public void animationNamesIgnoreCaseAndAnUnknownOneFallsDown() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		AnimationUtil.playAnimation(activity, "swipe LEFT");
		// Swipe left is played as the exit transition, with nothing entering.
		assertEquals(R.anim.nothing, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
		assertEquals(R.anim.custom_swipe_left, shadowOf(activity).getPendingTransitionExitAnimationResourceId());

		AnimationUtil.playAnimation(activity, "Spin");
		// An unknown name falls back to falling down, played as the enter transition.
		assertEquals(R.anim.custom_falling_down, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
		assertEquals(R.anim.nothing, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
	}
}
