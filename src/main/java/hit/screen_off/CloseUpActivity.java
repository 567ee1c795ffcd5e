/*
 * Plays the closing effect, then turns the screen off. onSetUpView reads the preview flag and
 * animation name from the intent, runs the bouncing panels for the first animation name and plays
 * the matching window transition. Each onResume posts runnableFinish after duration ms. It plays
 * the sound and finishes, and outside preview it calls lockNow.
 */
package hit.screen_off;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.Toast;

import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import hit.util.DebugLog;
import hit.widgets.HITApp;

public class CloseUpActivity extends Activity {

	private View top;

	private View bottom;

	private DevicePolicyManager deviceManger;

	private boolean isPreview = false;

	/**
	 * Milliseconds used both for the panel bounce and for the delay before finishing; it is 0
	 * until read from the custom_animation_duration resource.
	 */
	private int duration;

	private String animationName;

	private final Handler handlerFinish = new Handler();

	private final Runnable runnableFinish = new Runnable() {
		@Override
		public void run() {
			playSound();
			finish();
			overridePendingTransition(-1, -1);
			// A preview run never locks, and a missing policy service also skips the lock.
			if (deviceManger != null && !isPreview) {
				deviceManger.lockNow();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_action);
		top = findViewById(R.id.top);
		bottom = findViewById(R.id.bottom);
		onSetUpView(savedInstanceState);
	}

	public void onSetUpView(Bundle savedInstanceState) {
		if (duration <= 0) {
			duration = getResources().getInteger(R.integer.custom_animation_duration);
		}
		SettingHelper.getInstance().init(getApplicationContext());
		isPreview = getIntent().getBooleanExtra(ConstainKey.IS_PREVIEW, false);
		animationName = getIntent().getStringExtra(ConstainKey.DATA);
		if (deviceManger == null) {
			deviceManger = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
		}
		checkPlayDefault();
		if (!isPreview) {
			SettingHelper.getInstance().playAnimation(this);
		} else {
			AnimationUtil.playAnimation(this, animationName);
		}
	}

	private void checkPlayDefault() {
		// Same name source as ActionActivity: the intent in preview, the saved setting otherwise.
		String animation = isPreview ? animationName : SettingHelper.getInstance().getAnimation();
		if (AnimationUtil.getListAnimationName().get(0).equalsIgnoreCase(animation)) {
			// With a screen height of 1920 this gives 960, so the top panel starts 960 px above
			// its place and the bottom one 960 px below, and both bounce back to 0.
			int halfScreen = HITApp.SCREEN_DEFAULT_HEIGTH / 2;
			DebugLog.i("half screen %d", halfScreen);
			ViewHelper.setTranslationY(top, -halfScreen);
			ViewHelper.setTranslationY(bottom, halfScreen);
			ViewPropertyAnimator.animate(top).translationY(0).setInterpolator(new BounceInterpolator())
					.setDuration(duration);
			ViewPropertyAnimator.animate(bottom).translationY(0).setInterpolator(new BounceInterpolator())
					.setDuration(duration);
		}
	}

	public void lockScreen(Context context) {

		// The catch covers only the posting of the runnable; lockNow runs later on the handler,
		// outside this try.
		try {
			runFinish();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(context, context.getText(R.string.lbl_cant_action), Toast.LENGTH_SHORT).show();
		}
	}

	private void runFinish() {
		if (handlerFinish != null) {
			handlerFinish.postDelayed(runnableFinish, duration);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		lockScreen(CloseUpActivity.this);
	}

	private void playSound() {
		SettingHelper.getInstance().playSound(getApplicationContext(), false);
	}
}
