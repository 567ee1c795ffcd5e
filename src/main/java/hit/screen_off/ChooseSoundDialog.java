/*
 * Full-screen dialog fragment that lists the sound names and lets the user pick one. The current
 * index is shared by two parts. The click listener plays the tapped sound and moves the highlight,
 * and the adapter checks only the row equal to current. OK hides the background, passes the
 * highlighted name to itemSelected and dismisses. Create it through newInstance, because
 * onSetUpView reads the current name from the arguments that newInstance sets.
 */
package hit.screen_off;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import hit.util.HitAdapter;
import hit.util.ViewUtil;
import hit.widgets.HITDialogFragmentLib;

import java.util.List;

public class ChooseSoundDialog extends HITDialogFragmentLib implements View.OnClickListener {

	protected ListView list;

	protected View okie;

	/**
	 * Index into datas of the highlighted row; it is -1 when the name passed in is not in the
	 * list.
	 */
	protected int current = 0;

	protected List<String> datas;

	protected Adapter adapter;

	protected View background;

	@Override
	public int getLayout() {
		return R.layout.fragment_ringtone;
	}

	@Override
	public void onGetView() {
		list = (ListView) findView(R.id.list);
		okie = findView(R.id.okie);
		background = findView(R.id.background);
		okie.setOnClickListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_FRAME, R.style.activity_transparent);
	}

	@Override
	public void onSetUpView(Bundle savedInstanceState) {
		// Needs list and background already assigned by onGetView.
		datas = SoundUtil.getListSoundName();
		String currentStr = getArguments().getString(ConstainKey.DATA);
		current = datas.indexOf(currentStr);

		adapter = new Adapter(activity, datas);
		list.setAdapter(adapter);
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		list.setOnItemClickListener(onItemClick);

		ViewHelper.setAlpha(background, 0);

		// The background starts fully transparent and fades to full opacity after a 400 ms delay.
		ViewPropertyAnimator.animate(background).alpha(1.0f).setStartDelay(400);
	}

	public static ChooseSoundDialog newInstance(OnItemSelected onItemClick, String currentStr) {
		ChooseSoundDialog result = new ChooseSoundDialog();
		result.itemSelected = onItemClick;
		Bundle data = new Bundle();
		data.putString(ConstainKey.DATA, currentStr);
		result.setArguments(data);
		return result;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Window window = getDialog().getWindow();
		// Stretches the dialog window to fill the screen in both directions.
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		WindowManager.LayoutParams windowParams = window.getAttributes();
		windowParams.windowAnimations = R.style.dialog_animation;
	}

	public void show(FragmentManager fragmentManager) {
		String tagFragment = ChooseSoundDialog.class.getSimpleName();
		Fragment f = fragmentManager.findFragmentByTag(tagFragment);
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.setCustomAnimations(R.anim.in_from_top, R.anim.out_to_top);
		// Any fragment with the same tag is removed in the same transaction that adds this one, so
		// at most one chooser shows under that tag.
		if (f != null) {
			ft.remove(f);
		}
		show(ft, tagFragment);
	}

	protected class Adapter extends HitAdapter<String> {

		public Adapter(Context context, List<String> objects) {
			super(context, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			Holder holder = null;
			// Standard view recycling: a row is inflated only when no old row is offered, and its
			// text and check views are cached in a Holder tag.
			if (view == null) {
				view = layoutInflater.inflate(R.layout.item_ringtone, null);
				holder = new Holder();
				holder.text = (TextView) ViewUtil.findView(view, R.id.text);
				holder.check = (ImageView) ViewUtil.findView(view, R.id.check);
				view.setTag(holder);
			} else {
				holder = (Holder) view.getTag();
			}

			String item = getItem(position);
			if (item != null) {
				holder.text.setText(item);
				// Only the row equal to current is selected; notifyDataSetChanged after a tap
				// redraws every row, so the old check clears.
				holder.check.setSelected(current == position);
			}

			return view;
		}
	}

	private class Holder {
		private TextView text;

		private ImageView check;
	}

	private final AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			SoundUtil.playSound(activity, datas.get(position));
			current = position;
			adapter.notifyDataSetChanged();
		}
	};

	@Override
	public void onClick(View view) {
		background.setVisibility(View.GONE);
		if (itemSelected != null && current >= 0) {
			// The callback gets the highlighted name before the dialog closes; with no row
			// highlighted the dialog closes without a choice.
			itemSelected.onItemSelected(datas.get(current));
		}
		dismiss();
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	public interface OnItemSelected {
		public void onItemSelected(String item);
	}

	/**
	 * Set only by newInstance and not stored in the arguments, so onClick checks it for null.
	 */
	public OnItemSelected itemSelected;

}
