package hit.screen_off;

import android.os.Bundle;
import android.view.View;

import hit.widgets.HITActivity;

/**
 * <p>
 * super class item of all activity .
 * </p>
 */
public abstract class BaseActivity extends HITActivity {
	/**
	 * rating app view
	 */
	protected View rate;

	/**
	 * more app view
	 */
	protected View more;

	@Override
	public void onSetUpView(Bundle savedInstanceState) {
	}

	@Override
	public void onGetView() {
		// Every subclass layout must hold both rate and more views, since listeners are set on
		// them unconditionally.
		rate = findView(R.id.rate);
		more = findView(R.id.more);
		rate.setOnClickListener(onActionClick);
		more.setOnClickListener(onActionClick);
	}

	/**
	 * action item when onclick
	 */
	private final View.OnClickListener onActionClick = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.more:
				moreApp();
				break;
			case R.id.rate:
				// Rating opens the store page for this app's own package.
				viewGooglePlay(getPackageName());
				break;
			}
		}
	};

}
