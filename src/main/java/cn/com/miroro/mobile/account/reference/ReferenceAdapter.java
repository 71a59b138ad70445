/*
 * Adapts the activity's events list to list rows and reuses each row's ReferenceItemHolder through
 * the view tag. It reads the shared list live, so callers change the list and then call
 * notifyDataSetChanged.
 */
package cn.com.miroro.mobile.account.reference;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public class ReferenceAdapter extends BaseAdapter {

	private ReferenceActivity activity;
	private List<EvoucherEntity> events;

	public ReferenceAdapter(ReferenceActivity activity, List<EvoucherEntity> events) {
		this.activity = activity;
		this.events = events;
	}

	@Override
	public int getCount() {
		return events != null ? events.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Row data is taken by position from the activity's events list rather than through
		// getItem.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ReferenceItemHolder holder;
		// A new row creates its holder and stores it in the tag; a recycled row reuses that holder
		// and is only bound again.
		if (null == convertView) {
			holder = new ReferenceItemHolder(activity);
			convertView = holder.getView();
			convertView.setTag(holder);
		} else {
			holder = (ReferenceItemHolder) convertView.getTag();
		}
		holder.bind(this.events.get(position));
		return convertView;
	}

}
