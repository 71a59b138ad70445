package cn.com.miroro.mobile.common;

import android.content.Context;

import cn.com.miroro.mobile.common.entity.UserInfoEntity;
import cn.com.miroro.mobile.store.StoreEntity;

/**
 * What the signed-in user's profile says about the current session.
 */
public class ProfileUtils {

	/**
	 * The FTZ (cross-border) store the user shops in, as StoreCache keeps it.
	 */
	public static StoreEntity getFtzStore(Context context) {
		return StoreCache.getFtzStore(context);
	}

	/**
	 * True when the server marked the user's mobile number as blacklisted.
	 */
	public static boolean isBlackMobileUser(Context context) {
		return UserInfoEntity.getInstance(context).isBlackMobile();
	}
}
