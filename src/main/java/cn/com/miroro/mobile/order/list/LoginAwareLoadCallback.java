/*
 * Handles the first page of orders requested by RetryLoginListener. A non-empty result replaces
 * the activity's list, and an error shows the dialog's network error. An unauthorized reply clears
 * the token and opens the login screen with request code 209. Each handler returns early once the
 * activity is finishing.
 */
package cn.com.miroro.mobile.order.list;

import android.content.Intent;

import cn.com.miroro.mobile.account.login.walmart.LoginActivity;
import cn.com.miroro.mobile.common.dialog.DialogManager;
import cn.com.miroro.mobile.common.entity.UserInfoEntity;
import cn.com.miroro.mobile.order.OrderEntity;

import java.util.List;

class LoginAwareLoadCallback implements OrderListCallback {
	final RetryLoginListener parent;
	private final DialogManager dialog;

	LoginAwareLoadCallback(RetryLoginListener parent, DialogManager dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public void onLoaded(List<OrderEntity> result) {
		if (parent.activity.isFinishing()) {
			return;
		}
		
		dialog.hideLoading();
		// size stays 0 for a null result, which disables load-more below; exactly 20 results keeps
		// load-more enabled, while 7 turns it off.
		int size=0;
		
		if( result!=null){
			size=result.size();
			
			if( size>0 ){
				// The list is cleared and refilled rather than reassigned, because the adapter
				// holds this same list instance; an empty or null result leaves the current rows
				// untouched.
				parent.activity. orders .clear();
				parent.activity.orders.addAll(result);
				parent.activity.adapter.notifyDataSetChanged();
			}
		}

		// a page shorter than the page size means there is nothing more to load
		if ( size<20 ) {
			parent.activity.listView.setEnabledLoadMore(false);
		} else {
			parent.activity.listView.setEnabledLoadMore(true);
		}
		
	}

	@Override
	public void onError() {
		if (parent.activity.isFinishing()) {
			return;
		}

		dialog.showNetworkError();
	}

	@Override
	public void onLoginRequired() {
		if (parent.activity.isFinishing()){
			return;
			}

		dialog.dismissNetworkError();
		// needReload is cleared so onResume does not reload before the login result arrives, which
		// onActivityResult handles under code 209.
		UserInfoEntity.getInstance(parent.activity).setToken("");
		OrderListService.needReload=false;
		Intent loginIntent = new Intent(parent.activity, LoginActivity.class);
		parent.activity.startActivityForResult(loginIntent, 209);
	}
}
