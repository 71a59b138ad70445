/*
 * Handles connectivity and system-dialog broadcasts. On any delivery it shows a short toast when
 * neither mobile nor Wi-Fi is connected, and when system dialogs close because of the home key it
 * flags the home page for refresh.
 */
package cn.com.miroro.mobile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.homePage.HomePageFragment;

public class NetStatesReceiver extends BroadcastReceiver
{
	String reasonKey = "reason";
	String homeKeyValue = "homekey";
	String recentAppsValue = "recentapps";
	/** 网络状态 */
	@Override
	public void onReceive(Context context, Intent intent)
	{
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// The check runs for every action, close-system-dialogs included, so a home press while
		// offline also shows the toast.
		if ((mobNetInfo == null || !mobNetInfo.isConnected())
				&& (wifiNetInfo == null || !wifiNetInfo.isConnected()))
		{
			CommonUtils.showShortToast(context, context.getResources().getString(R.string.app_net_state));
		} 
		if(intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)){
			String reason = intent.getStringExtra(reasonKey);
			// TextUtils.equals tolerates a missing reason extra, which simply does not match.
			if (TextUtils.equals(reason, homeKeyValue)) {//表示按了home键,程序到了后台
				HomePageFragment.setPendingRefresh(true);
			}

		}
	}

	
}
