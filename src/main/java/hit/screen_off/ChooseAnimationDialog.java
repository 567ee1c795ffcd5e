/*
 * Reuses the sound chooser's list, adapter, OK handling and window setup to pick an animation
 * name. onSetUpView is replaced without calling super, so the list holds AnimationUtil names and a
 * row tap only moves the highlight, with no sound. A separate preview button starts ActionActivity
 * to play the highlighted animation. OK still reports the name through itemSelected.
 */
package hit.screen_off;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

public class ChooseAnimationDialog extends ChooseSoundDialog implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_FRAME, R.style.activity_transparent);
	}

	private View preview;

	@Override
	public void onGetView() {
		// The parent looks up list, okie and background, so fragment_animation must provide those
		// ids as well as preview.
		super.onGetView();
		preview = findView(R.id.preview);
		preview.setOnClickListener(onClickListener);
	}

	@Override
	public void onSetUpView(Bundle savedInstanceState) {
		datas = AnimationUtil.getListAnimationName();
		String currentStr = getArguments().getString(ConstainKey.DATA);
		// indexOf returns -1 when the saved name is not in the list, so no row is checked until
		// one is tapped.
		current = datas.indexOf(currentStr);

		adapter = new Adapter(activity, datas);
		list.setAdapter(adapter);
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		list.setOnItemClickListener(onItemClick);

		ViewHelper.setAlpha(background, 0);
		ViewPropertyAnimator.animate(background).alpha(1.0f).setStartDelay(400);
	}

	private final AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			current = position;
			adapter.notifyDataSetChanged();

		}
	};

	private final View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			preview();
		}
	};

	/**
	 * Runs the full ActionActivity path with the highlighted name and the preview flag, so
	 * CloseUpActivity never locks the device. With no row highlighted there is nothing to preview.
	 */
	private void preview() {
		if (current < 0) {
			return;
		}
		Intent intent = new Intent(activity, ActionActivity.class);
		intent.putExtra(ConstainKey.IS_PREVIEW, true);
		intent.putExtra(ConstainKey.DATA, datas.get(current));
		startActivity(intent);
	}

	private class Holder {
		private TextView text;

		private ImageView check;
	}

	/**
	 * Shown through the inherited show(FragmentManager), which tags it with ChooseSoundDialog's
	 * simple name, so an open chooser of either kind is replaced by the new one.
	 */
	public static ChooseAnimationDialog newInstance(OnItemSelected onItemClick, String currentStr) {
		ChooseAnimationDialog result = new ChooseAnimationDialog();
		result.itemSelected = onItemClick;
		Bundle data = new Bundle();
		data.putString(ConstainKey.DATA, currentStr);
		result.setArguments(data);
		return result;
	}

	@Override
	public int getLayout() {
		return R.layout.fragment_animation;
	}

}
