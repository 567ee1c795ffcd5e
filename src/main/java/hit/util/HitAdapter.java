/*
 * Base list adapter that serves its count and items straight from a list it keeps by reference.
 */
package hit.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over a List; subclasses write getView.
 */
public abstract class HitAdapter<T> extends BaseAdapter {

	protected LayoutInflater layoutInflater;

	private final List<T> objects;

	public HitAdapter(Context context, List<T> objects) {
		this.layoutInflater = LayoutInflater.from(context);
		this.objects = objects;
	}

	@Override
	public int getCount() {
		return objects.size();
	}

	@Override
	public T getItem(int position) {
		return objects.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift when items are inserted or removed.
		return position;
	}
}
