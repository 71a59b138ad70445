/*
 * Reloads the activity's event list after the server refuses a share, so the list reflects the
 * server state.
 */
package cn.com.miroro.mobile.account.reference;

class ShareRefreshListener implements RefreshListener {
	final ReferenceActivity activity;

	ShareRefreshListener(ReferenceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void refresh() {
		activity.loadEventList();
	}
}
