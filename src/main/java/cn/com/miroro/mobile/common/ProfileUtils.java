/*
 * Answers questions about the session from the signed-in user's profile, read through the
 * UserInfoEntity singleton for the given context.
 */
package cn.com.miroro.mobile.common;

import android.content.Context;

import cn.com.miroro.mobile.common.entity.UserInfoEntity;

/**
 * What the signed-in user's profile says about the current session.
 */
public class ProfileUtils {

	/**
	 * True when the server marked the user's mobile number as blacklisted.
	 */
	public static boolean isBlackMobileUser(Context context) {
		return UserInfoEntity.getInstance(context).isBlackMobile();
	}
}
