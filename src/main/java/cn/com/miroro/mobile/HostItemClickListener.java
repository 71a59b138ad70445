/*
 * Saves the tapped host's five values under fixed preference keys, then closes the chooser.
 */
package cn.com.miroro.mobile;

import android.view.View;
import android.widget.AdapterView;

import cn.com.miroro.mobile.common.PreferenceUtil;

/**
 * Records the chosen host's name and service roots in the preferences and closes the list. The
 * addresses are only stored, never called here.
 */
class HostItemClickListener implements AdapterView.OnItemClickListener {
	final HostChooseActivity activity;

	HostItemClickListener(HostChooseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Indexes the activity's own list by row position, so that list must be the one the
		// adapter shows, in the same order.
		HostEntity host = activity.hosts.get(position);
		// Each value goes under its own fixed key, so other code must read the same key strings to
		// use this choice.
		PreferenceUtil.putString(activity, "key_cn_com_miroro_mobile_host_name", host.getName());
		PreferenceUtil.putString(activity, "key_cn_com_miroro_mobile_host_server", host.getServerUrl());
		PreferenceUtil.putString(activity, "key_cn_com_miroro_mobile_host_secure_server", host.getSecureServerUrl());
		PreferenceUtil.putString(activity, "key_cn_com_miroro_mobile_host_search", host.getSearchUrl());
		PreferenceUtil.putString(activity, "key_cn_com_miroro_mobile_host_image", host.getImageUrl());
		// Finishes only after all five values are written.
		activity.finish();
	}
}
