/*
 * Base dialog fragment that fixes the build order of each dialog and keeps its host activity and
 * root view for the subclass.
 */
package hit.widgets;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the app's dialogs: inflates getLayout(), then binds the views in onGetView and sets them
 * up in onSetUpView.
 */
public abstract class HITDialogFragmentLib extends DialogFragment {

	protected FragmentActivity activity;

	private View view;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a FragmentActivity, or this cast throws.
		this.activity = (FragmentActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment system adds the view itself.
		view = inflater.inflate(getLayout(), container, false);
		onGetView();
		onSetUpView(savedInstanceState);
		return view;
	}

	public abstract int getLayout();

	public abstract void onGetView();

	public abstract void onSetUpView(Bundle savedInstanceState);

	public View findView(int id) {
		// Works only after onCreateView has set view.
		return view.findViewById(id);
	}
}
