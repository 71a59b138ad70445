/*
 * Binds a list of HostEntity to two-line rows. getView reuses a recycled row when one is passed in
 * and inflates the platform two-line layout otherwise, then fills it from the entry at that
 * position.
 */
package cn.com.miroro.mobile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of the host list: the environment name over its server root.
 */
public class HostAdapter extends BaseAdapter {
	/**
	 * The adapter holds this list itself, so a change to it shows only after the view is redrawn.
	 */
	private List<HostEntity> hosts;
	private Context context;

	public HostAdapter(List<HostEntity> hosts, Context context) {
		this.hosts = hosts;
		this.context = context;
	}

	@Override
	public int getCount() {
		return hosts.size();
	}

	@Override
	public Object getItem(int position) {
		return hosts.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row index is the id, so ids follow positions and are not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Passing parent with false takes the parent's layout params without attaching the
			// row, which the ListView does.
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		HostEntity host = hosts.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(host.getName());
		((TextView) convertView.findViewById(android.R.id.text2)).setText(host.getServerUrl());
		return convertView;
	}
}
