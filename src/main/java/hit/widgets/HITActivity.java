/*
 * Base activity that fixes the setup order of every screen and adds shortcuts to the store app.
 */
package hit.widgets;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import hit.screen_off.R;

/**
 * Base of the app's screens: sets getLayout() as content, then binds the views in onGetView and
 * sets them up in onSetUpView.
 */
public abstract class HITActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Content must be set before onGetView, since findView searches it.
		setContentView(getLayout());
		onGetView();
		onSetUpView(savedInstanceState);
	}

	public abstract int getLayout();

	public abstract void onGetView();

	public abstract void onSetUpView(Bundle savedInstanceState);

	public View findView(int id) {
		return findViewById(id);
	}

	/**
	 * Opens the store page of a package.
	 */
	public void viewGooglePlay(String packageName) {
		// The market scheme needs an app that handles it; otherwise startActivity throws
		// ActivityNotFoundException.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
	}

	/**
	 * Opens the store's list of this publisher's apps.
	 */
	public void moreApp() {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + getString(R.string.publisher))));
	}

	@Override
	public HITApp getApplicationContext() {
		// The cast holds only when the running Application is a HITApp; otherwise it throws
		// ClassCastException.
		return (HITApp) super.getApplicationContext();
	}
}
