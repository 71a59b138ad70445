/*
 * Static helpers used across the app. They cover screen-size checks, date formatting pinned to
 * GMT+8, throttled toasts, phone and password validation, Universal Image Loader presets, queued
 * confirmation dialogs, configuration lookups through SystemResourceCache, cart splitting and
 * assembly of a diagnostic feedback report. The text toast helpers all funnel into
 * showThrottledToast, which reads and updates the shared lastToastTime and lastToastMessage pair,
 * so the same text repeated within the toast duration is dropped. The dialog builders first
 * resolve the Activity behind the Context and skip the dialog if that Activity is gone or
 * finishing; otherwise they hand the dialog to DialogQueue, which is also registered as its
 * dismiss callback.
 */
package cn.com.miroro.mobile.common;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.miroro.mobile.ActivityStack;
import cn.com.miroro.mobile.MainTabActivity;
import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.account.feedBack.FeedbackService;
import cn.com.miroro.mobile.account.userInfo.UserInfoRequester;
import cn.com.miroro.mobile.cart.CartManager;
import cn.com.miroro.mobile.common.dialog.BaseDialog;
import cn.com.miroro.mobile.common.dialog.DialogQueue;
import cn.com.miroro.mobile.common.dialog.LoadingDialog;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.entity.ItemAttributeEntity;
import cn.com.miroro.mobile.common.entity.ItemGpInfo;
import cn.com.miroro.mobile.common.entity.ProvinceEntity;
import cn.com.miroro.mobile.common.entity.UserInfoEntity;
import cn.com.miroro.mobile.common.networkAccess.ClientInfoEntity;
import cn.com.miroro.mobile.common.networkAccess.RequestManager;
import cn.com.miroro.mobile.common.parser.ApiEndpoints;
import cn.com.miroro.mobile.common.util.FilePathUtil;
import cn.com.miroro.mobile.common.util.StringUtil;
import cn.com.miroro.mobile.common.util.ToastUtil;
import cn.com.miroro.mobile.store.StoreEntity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static. The only mutable state is the cached input method manager and the two
 * fields that remember the last toast.
 */
public class CommonUtils {

	/**
	 * Set lazily by the first toggleSoftInput call from whatever context that call passes. Later
	 * calls reuse it whatever context they pass.
	 */
	private static InputMethodManager imm; // 此变量用于控制系统输入法

	// 最后一次显示toast的时间
	private static long lastToastTime = 0;
	// 最后一次显示的toast内容
	private static String lastToastMessage = "";

	/**
	 * 根据屏幕宽度设置首页图片尺寸
	 */
	public static void updateHomeImageSize(Context context) {
		String imageUrl = "";
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int width = dm.widthPixels;

		// Buckets by pixel width, not density. For example, 480 px gives android-s, 720 px gives
		// android-m and 1080 px gives android-l. The chosen folder name is stored in the config
		// object for later image URLs.
		if (width <= 480) {
			imageUrl = "android-s";
		} else if (width > 480 && width <= 720) {
			imageUrl = "android-m";
		} else if (width > 720) {
			imageUrl = "android-l";
		}
		Logger.printInfo("getHomeImageUrl", imageUrl);
		WalmartConfig.getInstance(context).setHomeImageUrl(context, imageUrl);
	}

	/**
	 * 判断当前设备是否为平板
	 * 
	 * @param pContext
	 * @return
	 */
	public static boolean isTablet(Context pContext) {
		Display display = ((WindowManager) pContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		float width = display.getWidth();
		float height = display.getHeight();
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		display.getMetrics(mDisplayMetrics);

		// Pixels divided by dots per inch gives physical inches per side; the int divided by the
		// float is float division. For example, 1080x1920 at 480 dpi gives 2.25 and 4 inches, a
		// diagonal of about 4.59, so this returns false.
		double x = Math.pow(mDisplayMetrics.widthPixels / mDisplayMetrics.xdpi, 2);

		double y = Math.pow(mDisplayMetrics.heightPixels / mDisplayMetrics.ydpi, 2);

		double screenInches = Math.sqrt(x + y);

		// The threshold is inclusive, so a diagonal of exactly 6.0 inches counts as a tablet.
		if (screenInches >= 6.0) {
			return true;
		} else {
			return false;
		}
	}

	public static void checkUserPhoneChanged(Context pContext) {
		// Returns quietly when there is no user instance or it holds no mobile phone.
		if (UserInfoEntity.getInstance(pContext) == null || UserInfoEntity.getInstance(pContext).getMobilePhone() == null) {
			return;
		}
		String num = UserInfoEntity.getInstance(pContext).getMobilePhone();
		Logger.printWarning("", "debug ==checkUserIsChanged UserInfoEntity.userPhone is " + UserInfoEntity.getUserPhone() + ", num is " + num);
		// Acts only when both the static phone and the instance phone are non-empty and they
		// differ. If the static phone is still empty, it is not filled in here. On a change, the
		// static copy is updated and every activity except MainTabActivity is finished.
		if (!TextUtils.isEmpty(UserInfoEntity.getUserPhone()) && !TextUtils.isEmpty(num) && !num.equals(UserInfoEntity.getUserPhone())) {
			if (!TextUtils.isEmpty(num)) {
				UserInfoEntity.setUserPhone(num.intern());
			}
			ActivityStack.finishOthers(MainTabActivity.class);
		}
	}

	/**
	 * Treats the input as epoch milliseconds. "0" becomes "1970-01-01 08:00:00" because the zone
	 * is fixed to GMT+8, not the device zone. Non-numeric or null input is logged and returned
	 * unchanged.
	 */
	public static String formatTimestampWithSeconds(String timestamp) {
		try {
			long time = Long.parseLong(timestamp);
			Date date = new Date(time);
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			formatter.setTimeZone(TimeZone.getTimeZone("GMT+8"));
			timestamp = formatter.format(date);
		} catch (Exception e) {
			Logger.logException(e);
		}

		return timestamp;
	}

	/**
	 * Same as the seconds variant, without seconds. Bad input is logged and the original string is
	 * returned.
	 */
	public static String formatTimestampWithMinutes(String timestamp) {
		try {
			long time = Long.parseLong(timestamp);
			Date date = new Date(time);
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			formatter.setTimeZone(TimeZone.getTimeZone("GMT+8"));
			timestamp = formatter.format(date);
		} catch (Exception e) {
			Logger.logException(e);
		}

		return timestamp;
	}

	/**
	 * There is no try block here, so non-numeric input throws NumberFormatException to the caller.
	 */
	public static String formatTimestampDate(String timestamp) {
		long time = Long.parseLong(timestamp);
		Date date = new Date(time);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		formatter.setTimeZone(TimeZone.getTimeZone("GMT+8"));

		return formatter.format(date);
	}

	/**
	 * Parses midnight in GMT+8, so "1970-01-01" yields -28800000. A ParseException is logged and
	 * yields 0, which cannot be told apart from that real instant.
	 */
	public static long parseDateToMillis(String date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		long millis = 0;
		try {
			millis = format.parse(date).getTime();
		} catch (ParseException e) {
			Logger.logException(e);
		}

		return millis;
	}

	public static String formatDateFromMillis(long millis) {
		Date date = new Date(millis);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		formatter.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		return formatter.format(date);
	}

	/**
	 * The Long is unboxed for the Date constructor, so millis must be non-null.
	 */
	public static String formatMonthDayFromMillis(Long millis) {
		Date date = new Date(millis);
		SimpleDateFormat formatter = new SimpleDateFormat("MM-dd");
		formatter.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		return formatter.format(date);
	}

	/**
	 * The duration, in milliseconds, is both the throttle window and the value handed to
	 * Toast.makeText. Toast mode 2 is always used.
	 */
	public static void showToast(Context pContext, String pText, int duration) {
		showThrottledToast(pContext, pText, duration, 2);
	}

	public static void showToast(Context pContext, String pText) {
		showShortToast(pContext, pText);
	}

	/**
	 * The 2000 and 3500 values feed the throttle window as milliseconds.
	 */
	public static void showShortToast(Context pContext, String pText) {
		showToast(pContext, pText, 2000);
	}

	public static void showLongToast(Context pContext, String pText) {
		showToast(pContext, pText, 3500);
	}

	/**
	 * Nothing happens for a null context, empty text or a non-positive duration. Example with
	 * duration 2000: "A" shows at 0 ms; "A" again at 1500 ms is dropped; "B" at 1500 ms shows; "A"
	 * at 2500 ms shows because the text differs from "B".
	 */
	public static void showThrottledToast(Context pContext, String pText, int duration, int toastMode) {
		if (pContext != null && !TextUtils.isEmpty(pText) && duration > 0) {
			long timeNow = System.currentTimeMillis();
			long interval = timeNow - lastToastTime;
			// The clock was set back. Resetting makes the interval equal to the current epoch
			// time, which is far larger than any duration, so the toast shows.
			if (timeNow < lastToastTime) {
				// 修改系統時間需要考慮
				lastToastTime = 0;
				interval = timeNow;
			}

			if (interval < duration) {
				if (!pText.equals(lastToastMessage)) {
					displayToast(pContext, pText, duration, toastMode);
				}
			} else {
				displayToast(pContext, pText, duration, toastMode);
			}
		}
	}

	/**
	 * 显示toast
	 * 
	 * @param pContext
	 * @param pText
	 * @param duration
	 * @param toastMode
	 */
	private static void displayToast(Context pContext, String pText, int duration, int toastMode) {
		// The state is recorded before showing so the next throttle check compares against this
		// toast.
		lastToastTime = System.currentTimeMillis();
		lastToastMessage = pText;

		Toast toast = Toast.makeText(pContext, pText, duration);
		toast.setGravity(Gravity.CENTER, 0, 0);
		ToastUtil.showToast(toast, toastMode);
	}

	/**
	 * 
	 * @param pContext
	 * @param pIsToShow
	 *            是否显示软键盘
	 * @param pEditText
	 */
	public static void toggleSoftInput(Context pContext, boolean pIsToShow, EditText pEditText) {
		// The first caller's context creates the cached manager.
		if (imm == null) {
			imm = (InputMethodManager) pContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		}
		if (pIsToShow) {
			// Passing 0 as flags requests the keyboard with no extra behavior. Hiding uses the
			// view's window token, so the EditText must be attached to a window.
			imm.showSoftInput(pEditText, 0);
		} else {
			imm.hideSoftInputFromWindow(pEditText.getWindowToken(), 0); // 隐藏键盘
		}
	}

	/**
	 * 设置软键盘模式
	 * 
	 * @param pActivity
	 */
	public static void setSoftInputModeAdjustResize(Activity pActivity) {
		// Only the always-hidden state flag is applied; no adjust-resize flag is set despite the
		// method name.
		pActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);// 始终隐藏软键盘
	}

	/**
	 * 获取应用版本
	 * 
	 * @param pContext
	 * @return
	 * @throws NameNotFoundException
	 */
	public static String getAppVersionName(Context pContext) throws PackageManager.NameNotFoundException {
		PackageInfo pi = null;
		PackageManager pm = pContext.getPackageManager();
		// Throws NameNotFoundException if the package manager cannot find this app's own package
		// name.
		pi = pm.getPackageInfo(pContext.getPackageName(), 0);

		return pi.versionName;
	}

	/**
	 * 验证手机号是否合法
	 * 
	 * 
	 * @param pPhoneNumber
	 * @return
	 */
	public static boolean isValidPhoneNumber(String pPhoneNumber) {
		boolean isValidPhoneNumber = false;
		// Exactly eleven digits with a leading 1, for example "13800000000". Spaces, a country
		// prefix or a null input fail; null throws NullPointerException.
		String regex = "^[1]\\d{10}$"; // 正则表达式
		isValidPhoneNumber = pPhoneNumber.matches(regex);

		return isValidPhoneNumber;
	}

	/**
	 * 验证密码是否合法
	 * 
	 * 必须包含数字，并且包含字母或特殊字符
	 * 
	 * @param pPassword
	 * @return
	 */
	public static boolean isValidPassword(String pPassword) {
		boolean isValidPassword = false;
		boolean isType = false;

		// 数字和字母
		String tempS = pPassword.replaceAll("[0-9]", "");
		if (tempS != null && tempS.length() != 0 && tempS.length() != pPassword.length()) {
			// After the letters are also removed, the remainder must be empty or made only of the
			// listed special characters. So "abc123" passes, while "123456" and "abcdef" fail.
			String tempZ = tempS.replaceAll("[a-zA-Z]", "");
			isType = tempZ == null || tempZ.length() == 0 || tempZ.matches("^[~`@#$%^&*()-_+={}|:;\u201c'\u2018<,.>?/\\[\\]]+$");
		}
		isValidPassword = isType;

		return isValidPassword;
	}

	/* 以下使用universal-imageloader */
	private static DisplayImageOptions itemImageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_empty).showImageForEmptyUri(R.drawable.item_public_large_icon).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).build();
	/**
	 * Every preset caches in memory and on disk, honors EXIF orientation and decodes as RGB_565,
	 * which uses two bytes per pixel and has no alpha. This preset sets no placeholders and keeps
	 * the loader's default scale type.
	 */
	private static DisplayImageOptions plainImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	/**
	 * Has a loading placeholder but no image for an empty URI, unlike itemImageOptions.
	 */
	private static DisplayImageOptions emptyImageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_empty).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).build();

	/**
	 * Its loading and empty-URI placeholders are two different category icons. The watermark, home
	 * and home menu presets below each use one drawable for both.
	 */
	private static DisplayImageOptions categoryImageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.category_public_second_icon).showImageForEmptyUri(R.drawable.category_public_first_icon).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).build();
	private static DisplayImageOptions watermarkImageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.watermark).showImageForEmptyUri(R.drawable.watermark).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).build();
	private static DisplayImageOptions homeImageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.e_shop_home).showImageForEmptyUri(R.drawable.e_shop_home).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).build();
	private static DisplayImageOptions homeMenuImageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.home_menu_default).showImageForEmptyUri(R.drawable.home_menu_default).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).build();

	/**
	 * 加载商品分类图片
	 * 
	 * @param pUrl
	 * @param pImageView
	 */
	public static void displayItemImage(String pUrl, ImageView pImageView) {
		// Uses the category preset, so the placeholders are the category icons, and no listener is
		// attached.
		ImageLoader.getInstance().displayImage(pUrl, pImageView, categoryImageOptions, null);
	}

	/**
	 * 加载商品filter分类图片
	 * 
	 * @param pUrl
	 * @param pImageView
	 */
	public static void displayWatermarkImage(String pUrl, ImageView pImageView) {
		ImageLoader.getInstance().displayImage(pUrl, pImageView, watermarkImageOptions, null);
	}

	/**
	 * 加载首页左侧菜单图标
	 * 
	 * @param pUrl
	 * @param pImageView
	 */
	public static void displayHomeMenuImage(String pUrl, ImageView pImageView) {
		// A new ImageLoadFailListener is created for each call.
		ImageLoader.getInstance().displayImage(pUrl, pImageView, homeMenuImageOptions, new ImageLoadFailListener());
	}

	/**
	 * 加载图片之前先清空
	 * 
	 * @param pUrl
	 * @param pImageView
	 */
	public static void displayImageClearing(String pUrl, ImageView pImageView) {
		// Drops the view's current bitmap before the load starts; otherwise this is the same as
		// displayImageWithDefault.
		pImageView.setImageBitmap(null);
		ImageLoader.getInstance().displayImage(pUrl, pImageView, itemImageOptions, new ImageLoadFailListener());
	}

	/**
	 * 优先显示默认图片
	 * 
	 * @param pUrl
	 * @param pImageView
	 */
	public static void displayImageWithDefault(String pUrl, ImageView pImageView) {
		ImageLoader.getInstance().displayImage(pUrl, pImageView, itemImageOptions, new ImageLoadFailListener());
	}

	/**
	 * 简单加载图片
	 * 
	 * @param pUrl
	 * @param pImageView
	 * @param pImageLoadingListener
	 */
	public static void displayPlainImage(String pUrl, ImageView pImageView, ImageLoadingListener pImageLoadingListener) {
		// Has no placeholder, so the view stays blank until the caller's listener sees the load
		// finish.
		pImageView.setImageBitmap(null);
		ImageLoader.getInstance().displayImage(pUrl, pImageView, plainImageOptions, pImageLoadingListener);
	}

	/**
	 * 清空显示
	 * 
	 * @param pUrl
	 * @param pImageView
	 */
	public static void displayEmptyImage(String pUrl, ImageView pImageView) {
		// Clears the view first and uses the preset that has a loading placeholder only.
		pImageView.setImageBitmap(null);
		ImageLoader.getInstance().displayImage(pUrl, pImageView, emptyImageOptions, new ImageLoadFailListener());
	}

	public static void showTitleDialog(Context pContext, String pTitle, String pMessage, String pConfirmText, String pCancelText, boolean pInLeft, DialogActionListener pDialogActionListener) {
		// Tag 2 is the default style for the wrapper methods.
		showTitleDialogWithStyle(pContext, pTitle, pMessage, pConfirmText, pCancelText, pInLeft, pDialogActionListener, 2);
	}

	public static void showMapSettingDialog(Context pContext, String pStoreName, String pAllowText, String pCancelledText, boolean pCanceledOnTouchOutside, boolean pDlgDismiss,
			DialogActionListener pDialogActionListener) {
		showMapSettingDialogWithStyle(pContext, pStoreName, pAllowText, pCancelledText, pCanceledOnTouchOutside, pDlgDismiss, pDialogActionListener, 2);
	}

	public static void showMapSettingDialogWithStyle(Context pContext, String pStoreName, String pAllowText, String pCancelledText, boolean pCanceledOnTouchOutside, boolean pDlgDismiss,
			DialogActionListener pDialogActionListener, int pStyle) {
		// getActivity unwraps the context. For a context with no Activity behind it, or for a
		// finishing Activity, only a warning is logged.
		if (getActivity(pContext) != null && !getActivity(pContext).isFinishing()) { // activity关闭，不显示dialog
			final BaseDialog dialog = new BaseDialog(pContext, R.style.DialogStyle);
			dialog.setDismissCallback(DialogQueue.getInstance());
			dialog.setTag(pStyle);
			View view = LayoutInflater.from(pContext).inflate(R.layout.map_setting_dialog, null);

			TextView storeName = (TextView) view.findViewById(R.id.storeName_dialog_textView);
			TextView cancelledTextView = (TextView) view.findViewById(R.id.cancel_textview);
			TextView allowTextView = (TextView) view.findViewById(R.id.confirm_textview);
			View allowView = view.findViewById(R.id.confirm_view);
			storeName.setText(StringUtil.toDbc(pStoreName));

			// This flag only picks the store name alignment. Outside touches are always disabled
			// further down.
			if (pCanceledOnTouchOutside) {
				storeName.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL); // 本来这里可以在layout.xml文件里面做
			} else {
				storeName.setGravity(Gravity.CENTER); // 本来这里可以在layout.xml文件里面做
			}

			// A null or blank cancel text keeps the label from the layout.
			if (pCancelledText == null || TextUtils.isEmpty(pCancelledText.trim())) { // 没文字，系统默认
			} else {
				cancelledTextView.setText(pCancelledText);
			}

			// A blank confirm text hides both the button and the view that accompanies it, leaving
			// only cancel.
			if (pAllowText == null || TextUtils.isEmpty(pAllowText.trim())) { // 这个不应该有默认，只有两个空白按钮，点击，不知道干啥，显示总比不显示好
				allowTextView.setVisibility(View.GONE);
				allowView.setVisibility(View.GONE);
			} else {
				allowTextView.setText(pAllowText);
				allowTextView.setVisibility(View.VISIBLE);
				allowView.setVisibility(View.VISIBLE);
			}

			cancelledTextView.setOnClickListener(new NullCheckedCancelClickListener(pDialogActionListener, dialog));

			allowTextView.setOnClickListener(new NullCheckedConfirmClickListener(pDialogActionListener, dialog));

			// The pDlgDismiss flag goes only to the key listener.
			dialog.setOnKeyListener(new BackKeyListener(pDlgDismiss));

			dialog.setCanceledOnTouchOutside(false);
			dialog.setContentView(view);

			// Queued rather than shown directly. The queue was set as the dismiss callback, so it
			// hears when this dialog closes.
			DialogQueue.show(dialog);
		} else {
			Logger.printWarning("activity 已经关掉，不显示这个dialog，防崩溃用！");
		}
	}

	public static void showLoginPrompt(Context pContext, VersionResultListener pListener) {
		// Only starts the configuration version request; the listener is wrapped and reached
		// through VersionCheckCallback.
		fetchConfig(pContext, new VersionCheckCallback(pContext, pListener));
	}

	/**
	 * 发起请求，结果交给pListener处理
	 * 
	 * @param pContext
	 * @param pJsonString
	 * @param pListener
	 */
	public static void requestItemInfo(Context pContext, String pJsonString, VersionResultListener pListener) {
		// Issues a GET for the system resource URL built from the JSON string. The context is
		// passed to the callback twice.
		ResourceDataCallback callback = new ResourceDataCallback(pContext, pContext, pListener);
		RequestManager requestManager = new RequestManager(pContext);
		requestManager.get(ApiEndpoints.systemResourceUrl(pJsonString), callback);
	}

	/**
	 * 商品详情免税说明
	 * 
	 * @param pContext
	 * @return
	 */
	public static String getItemDetailFreeTaxDesc(Context pContext) {
		// These getters return whatever the cache holds for a fixed key, with no fallback; the
		// tax, call center and boc getters below work the same way.
		SystemResourceCache cache = SystemResourceCache.getInstance(pContext);
		return cache.getValue("itemDetailFreeTaxDesc");
	}

	/**
	 * 免税说明
	 * 
	 * @param pContext
	 * @return
	 */
	public static String getCommonFreeTaxDesc(Context pContext) {
		SystemResourceCache cache = SystemResourceCache.getInstance(pContext);
		return cache.getValue("commonFreeTaxDesc");
	}

	/**
	 * 呼叫中心电话
	 * 
	 * @param context
	 * @return
	 */
	public static String getCallCenterNumber(Context context) {
		SystemResourceCache cache = SystemResourceCache.getInstance(context);
		return cache.getValue("callCenterNumber");
	}

	public static String getSystemResourceImageUrl(Context context, String key) {
		SystemResourceCache cache = SystemResourceCache.getInstance(context);
		String value = cache.getValue(key);
		// A null or empty value yields null. Otherwise the key and then the value become path
		// segments under a fixed host, always in the android-l size folder regardless of
		// updateHomeImageSize.
		if (!TextUtils.isEmpty(value)) {
			return "http://mobile.retail.example/image/systemResource/" + key + "/android-l/" + value;
		}
		return null;
	}

	public static void showBigTextDialog(Context pContext, String pMessage, String pConfirmText, String pCancelText, boolean pInLeft, boolean pCanceledOnTouchOutside,
			DialogActionListener pDialogActionListener) {
		showBigTextDialogWithStyle(pContext, pMessage, pConfirmText, pCancelText, pInLeft, pCanceledOnTouchOutside, pDialogActionListener, 2);
	}

	public static void showBigTextDialogWithStyle(Context pContext, String pMessage, String pConfirmText, String pCancelText, boolean pInLeft, boolean pCanceledOnTouchOutside,
			DialogActionListener pDialogActionListener, int pStyle) {
		// Same guard as the other builders: there is no dialog without a live, non-finishing
		// Activity.
		if (getActivity(pContext) != null && !getActivity(pContext).isFinishing()) { // activity关闭，不显示dialog
			final BaseDialog dialog = new BaseDialog(pContext, R.style.DialogStyle);
			dialog.setDismissCallback(DialogQueue.getInstance());
			dialog.setTag(pStyle);
			View view = LayoutInflater.from(pContext).inflate(R.layout.big_text_setting_dialog, null);

			TextView message = (TextView) view.findViewById(R.id.storeName_dialog_textView);
			TextView cancelTextView = (TextView) view.findViewById(R.id.cancel_textview);
			TextView confirmTextView = (TextView) view.findViewById(R.id.confirm_textview);
			View confirmView = view.findViewById(R.id.confirm_view);
			message.setText(pMessage);
			// pInLeft aligns the message only, since this layout has no title.
			if (pInLeft) {
				message.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			} else {
				message.setGravity(Gravity.CENTER);
			}

			if (pCancelText != null && !TextUtils.isEmpty(pCancelText.trim())) {
				cancelTextView.setText(pCancelText);
			}
			if (pConfirmText != null && !TextUtils.isEmpty(pConfirmText.trim())) {
				confirmTextView.setText(pConfirmText);
				confirmTextView.setVisibility(View.VISIBLE);
				confirmView.setVisibility(View.VISIBLE);
			} else {
				confirmTextView.setVisibility(View.GONE);
				confirmView.setVisibility(View.GONE);
			}
			// Uses different listener classes from the map dialog, with the same rule that a blank
			// confirm text hides confirm.
			cancelTextView.setOnClickListener(new CancelDialogClickListener(pDialogActionListener, dialog));
			confirmTextView.setOnClickListener(new ConfirmDialogButtonListener(pDialogActionListener, dialog));
			// The pCanceledOnTouchOutside flag reaches only the back key listener; touches outside
			// stay disabled.
			dialog.setOnKeyListener(new BackKeyCancelableListener(pCanceledOnTouchOutside));
			dialog.setCanceledOnTouchOutside(false);
			dialog.setContentView(view);

			DialogQueue.show(dialog);
		} else {
			Logger.printWarning("activity 已经关掉，不显示这个dialog，防崩溃用！");
		}
	}

	public static void showTitleDialogWithStyle(Context pContext, String pTitle, String pMessage, String pConfirmText, String pCancelText, boolean pInLeft,
			DialogActionListener pDialogActionListener, int pStyle) {

		// Same guard as the other builders: there is no dialog without a live, non-finishing
		// Activity.
		if (getActivity(pContext) != null && !getActivity(pContext).isFinishing()) { // activity关闭，不显示dialog
			final BaseDialog dialog = new BaseDialog(pContext, R.style.DialogStyle);
			dialog.setDismissCallback(DialogQueue.getInstance());
			dialog.setTag(pStyle);
			View view = LayoutInflater.from(pContext).inflate(R.layout.show_title_dialog, null);
			TextView title = (TextView) view.findViewById(R.id.show_dialog_title_textview);
			TextView message = (TextView) view.findViewById(R.id.show_dialog_content_textview);
			TextView confirmTextView = (TextView) view.findViewById(R.id.show_dialog_confirm_textview);
			TextView cancelTextView = (TextView) view.findViewById(R.id.show_dialog_cancel_textview);
			// pInLeft aligns both the title and the message.
			if (pInLeft) {
				title.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				message.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			} else {
				title.setGravity(Gravity.CENTER);
				message.setGravity(Gravity.CENTER);
			}
			title.setText(pTitle);
			message.setText(pMessage);

			dialog.setCanceledOnTouchOutside(false);
			if (pCancelText != null && !TextUtils.isEmpty(pCancelText.trim())) {
				cancelTextView.setText(pCancelText);
			}
			// The confirm button is never hidden here; a blank text just keeps the layout's label.
			if (pConfirmText != null && !TextUtils.isEmpty(pConfirmText.trim())) {
				confirmTextView.setText(pConfirmText);
			}

			cancelTextView.setOnClickListener(new CancelDialogButtonListener(pDialogActionListener, dialog));

			confirmTextView.setOnClickListener(new ConfirmDialogClickListener(pDialogActionListener, dialog));

			// Unlike the other two builders, no key listener is attached.
			dialog.setContentView(view);
			DialogQueue.show(dialog);
		} else {
			Logger.printWarning("activity 已经关掉，不显示这个dialog，防崩溃用！");
		}
	}

	/**
	 * Walks the ContextWrapper chain recursively. An Activity returns itself; the Application, a
	 * wrapper whose base is not a wrapper, ends in null.
	 */
	public static Activity getActivity(Context context) {
		if (context == null) {
			return null;
		} else if (context instanceof Activity) {
			return (Activity) context;
		} else if (context instanceof ContextWrapper) {
			return getActivity(((ContextWrapper) context).getBaseContext());
		}
		return null;
	}

	/**
	 * Bypasses the throttle and the last-toast fields, so repeated calls always show. An icon of 0
	 * or an empty message keeps what the layout defines.
	 */
	public static void showFavoriteToast(Context pContext, int iconRes, String pMessage) {
		Toast toast = new Toast(pContext);
		toast.setGravity(Gravity.CENTER, 0, 0);
		View view = LayoutInflater.from(pContext).inflate(R.layout.fragment_favorite_addtolist_toast, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.favorite_addtolist_toast_imageview);
		TextView textView = (TextView) view.findViewById(R.id.favorite_addtolist_toast_textview);
		if (iconRes != 0) {
			imageView.setBackgroundResource(iconRes);
		}
		if (!TextUtils.isEmpty(pMessage)) {
			textView.setText(pMessage);
		}
		toast.setView(view);
		toast.setDuration(Toast.LENGTH_SHORT);

		ToastUtil.showToast(toast, 2);
	}

	/**
	 * 刷新用户信息
	 * 
	 * @param pActivity
	 */
	public static void showUserInfoRefresh(Activity pActivity) {
		final LoadingDialog refreshDialog = new LoadingDialog(pActivity);
		// The token is read before the dialog shows.
		final String sessionId = UserInfoEntity.getInstance(pActivity).getToken();
		refreshDialog.show();
		// The dialog instance is handed to LogoutCallback; nothing in this method dismisses it.
		new UserInfoRequester(pActivity).queryUserInfoBySession(sessionId, new LogoutCallback(pActivity, refreshDialog));
	}

	/**
	 * 打开链接并退出应用
	 * 
	 * @param pContext
	 * @param pUri
	 */
	public static void openUrlAndExit(Context pContext, String pUri) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		Uri content_url = Uri.parse(pUri);
		intent.setData(content_url);
		// startActivity throws ActivityNotFoundException when nothing handles the URI, which
		// happens before the exit.
		pContext.startActivity(intent);
		// Ends the whole process right after the intent is sent.
		System.exit(0);
	}

	public static void splitCartItemsByEshop(Context pContext, List<ItemAttributeEntity> pItems) {
		List<ItemAttributeEntity> ftzItems = new ArrayList<ItemAttributeEntity>();
		List<ItemAttributeEntity> trItems = new ArrayList<ItemAttributeEntity>();
		int length = pItems.size();
		for (int i = 0; i < length; i++) {
			ItemAttributeEntity itemAttribute = pItems.get(i);
			// Eshop items go to the ftz cart as clones; the rest go to the regular cart as the
			// same objects. If cloning is unsupported, the original object is added instead.
			if (itemAttribute.getItemDetailEntity().isEshopItem()) {
				try {
					ftzItems.add((ItemAttributeEntity) itemAttribute.clone());
				} catch (CloneNotSupportedException e) {
					ftzItems.add(itemAttribute);
					Logger.logException(e);
				}
			} else {
				trItems.add(itemAttribute);
			}
		}

		// Both carts are called even when their list is empty.
		cn.com.miroro.mobile.cart.ftz.CartManager.getInstance(pContext).addItems(ftzItems);
		CartManager.getInstance(pContext).addItems(trItems);
	}

	/**
	 * 按照字节大小来截取字符串
	 * 
	 * @param pOriginString
	 *            要截取的字符串
	 * @param pMaxlength
	 *            字节的最大长度
	 * @return
	 */
	public static String truncateUtf8(String pOriginString, int pMaxlength) {
		String result = "";
		String temp = null;
		int i = 0;
		int len = pOriginString.length();
		// A UTF-16 char never encodes to more than three UTF-8 bytes, surrogate halves included,
		// so the first pMaxlength/3 chars always fit.
		int oneLength = pMaxlength / 3;
		try {
			if (pOriginString.getBytes("utf-8").length > pMaxlength) {
				i = oneLength;
				// Grows the prefix one char at a time until it exceeds the limit, then steps back.
				// For "你好ab" with a limit of 7 (8 bytes in total), the start is 2; the prefix
				// "你好a" is 7 bytes, the full string is 8, so the result is "你好a".
				while (i <= len) {
					temp = pOriginString.substring(0, i);
					if (temp.getBytes("utf-8").length > pMaxlength) {

						i--;
						break;
					}
					i++;
				}
				// The loop always breaks by the full length, because the whole string is already
				// known to exceed the limit.
				result = pOriginString.substring(0, i);
			} else {
				result = pOriginString;
			}
		} catch (UnsupportedEncodingException e1) {
			Logger.logException(e1);
		}
		return result;
	}

	/**
	 * 判断用户是否允许门店定位
	 * 
	 * @param pContext
	 * @return
	 */
	public static boolean isLocationAllowed(Context pContext) {
		// Stored 0 means allowed and 1 means refused, as written by setLocationAllowed.
		return PreferenceUtil.getInt(pContext, "locationAllow") == 0;
	}

	/**
	 * 设置用户允许/拒绝用户定位
	 * 
	 * @param pContext
	 * @param pAllowedRefuse
	 *            true-允许 false-拒绝
	 */
	public static void setLocationAllowed(Context pContext, boolean pAllowedRefuse) {
		PreferenceUtil.putInt(pContext, "locationAllow", pAllowedRefuse ? 0 : 1);
	}

	/**
	 * An empty or unparsable configured value, such as "abc", falls back to 2000.00.
	 */
	public static BigDecimal getComplexOrderAmountLimit(Context context) {
		String value = SystemResourceCache.getInstance(context).getValue("FTZ_MAX_COMPLEX_ORDER_AMOUNT");
		if (!TextUtils.isEmpty(value)) {
			try {
				return new BigDecimal(value);
			} catch (Exception e) {
				Logger.logException(e);
			}
		}

		return new BigDecimal("2000.00");
	}

	/**
	 * 获得免税金额限额
	 */
	public static BigDecimal getTaxFreeAmount(Context context) {
		// Falls back to 0.00 on an empty or unparsable value.
		String value = SystemResourceCache.getInstance(context).getValue("FTZ_TAX_FREE_AMOUNT");
		if (!TextUtils.isEmpty(value)) {
			try {
				return new BigDecimal(value);
			} catch (Exception e) {
				Logger.logException(e);
			}
		}

		return new BigDecimal("0.00");
	}

	public static BigDecimal getDeliveryFeeThreshold(Context context) {
		// Falls back to 188.00. Parse errors are printed under TAG instead of being logged as
		// exceptions.
		String amount = SystemResourceCache.getInstance(context).getValue("ftzDeliveryFeeThreshold");
		if (!TextUtils.isEmpty(amount)) {
			try {
				return new BigDecimal(amount);
			} catch (Exception e) {
				Logger.printInfo(TAG, e.toString());
			}
		}
		return new BigDecimal("188.00");
	}

	/**
	 * 获取默认城市
	 * 
	 * @param pContext
	 * @return
	 */
	public static String getDefaultCityId(Context pContext) {
		String defaultCityIdString = SystemResourceCache.getInstance(pContext).getValue("defaultCityId");
		// When the server value is empty, the city id bundled in string resources is used.
		if (TextUtils.isEmpty(defaultCityIdString)) {
			defaultCityIdString = pContext.getString(R.string.default_city_id);
		}

		return defaultCityIdString;
	}

	static boolean isSystemResourceVersionChanged(Context pContext, String pVersion) {
		// Returns true only for a non-empty new version that differs from the stored one or when
		// nothing is stored. For example, stored "12" and new "13" give true, and a new "" gives
		// false. The stored value is not updated here.
		if (!TextUtils.isEmpty(pVersion)) {
			try {
				String oldVersion = PreferenceUtil.getString(pContext, "key_cn_com_miroro_mobile_system_resource_version");
				if (TextUtils.isEmpty(oldVersion) || !oldVersion.equals(pVersion)) {
					return true;
				}
			} catch (Exception e) {
				Logger.logException(e);
			}
		}

		return false;
	}

	public static void fetchConfig(Context context, VersionListener l) {
		RequestManager requestManager = new RequestManager(context);
		// POSTs to the version endpoint; HomeVersionCallback gets the context twice and the
		// listener.
		requestManager.post(ApiEndpoints.systemResourceVersionUrl(), new HomeVersionCallback(context, context, l));
	}

	/**
	 * Used as the log tag in getDeliveryFeeThreshold.
	 */
	private static final String TAG = CommonUtils.class.getSimpleName();

	/**
	 * 当前是否为中文环境
	 * 
	 * @return
	 */
	public static boolean isChineseLocale(Context pContext) {
		Locale currentLocale = pContext.getResources().getConfiguration().locale;
		String languageCode = currentLocale.getLanguage();
		// getLanguage returns the bare language code, so both zh_CN and zh_TW resolve to "zh" and
		// return true.
		if (languageCode.endsWith("zh")) {
			return true;
		}

		return false;
	}

	/**
	 * 将文件内容读取为字符串 直接一次性读入内存到StringBuffer
	 * 
	 * @param file
	 * @return
	 */
	public static String readFileToString(File file) {

		// A missing file, a FileNotFoundException or an IOException yields "" rather than null.
		if (file.exists()) {
			StringBuffer str = new StringBuffer();
			BufferedReader fr = null;
			try {
				fr = new BufferedReader(new FileReader(file));
				String s;
				// readLine strips line terminators, so "a\nb" comes back as "ab". FileReader uses
				// the platform default charset.
				while ((s = fr.readLine()) != null) {
					str.append(s);
				}
				if (fr != null) {
					fr.close();
					// Setting the reader to null stops the finally block from closing it a second
					// time.
					fr = null;
				}
			} catch (FileNotFoundException e) {
				Logger.logException(e);
				return "";
			} catch (IOException e) {
				Logger.logException(e);
				return "";
			} finally {
				if (fr != null) {
					try {
						fr.close();
					} catch (IOException ex) {
					}
				}
			}
			return str.toString();
		} else {
			return "";
		}
	}

	/**
	 * Builds a diagnostic JSON from client info, preferences, store cache, cart and favorite data
	 * and the downloaded script files. It sends that JSON as the content of a feedback post.
	 * JSONException from any put propagates to the caller.
	 */
	public static void sendFeedback(Context context) throws JSONException {
		JSONObject json = new JSONObject();
		ClientInfoEntity clientInfo = new ClientInfoEntity(context);
		json.put("appVersion", clientInfo.appVersion);
		json.put("buildVersion", clientInfo.buildVersion);
		json.put("OsVersion", clientInfo.OsVersion);
		json.put("userId", UserInfoEntity.getInstance(context).getUserId());
		json.put("systemName", clientInfo.systemName);
		json.put("model", clientInfo.model);
		json.put("cn", clientInfo.cn);
		json.put("nt", clientInfo.nt);
		json.put("op", clientInfo.op);
		json.put("ts", clientInfo.ts);
		json.put("tz", clientInfo.tz);
		json.put("tz_name", clientInfo.tz_name);
		String deviceId = clientInfo.deviceId;
		json.put("deviceId", deviceId);
		json.put("gpJsVertion", PreferenceUtil.getString(context, "JS_data_file_version"));
		json.put("gpJsMd5", PreferenceUtil.getString(context, "JS_data_file_md5"));
		json.put("cityData", PreferenceUtil.getString(context, "cityData"));
		String currentCityId = StoreCache.getCurrentCityId(context);
		// Cached store data is kept per city, under "storeData" plus the current city id.
		String storeDate = PreferenceUtil.getString(context, "storeData" + currentCityId);
		StoreEntity toGoStore = StoreCache.getCurrentStore(context);
		StoreEntity ftzStore = StoreCache.getFtzStore(context);
		json.put("phone", UserInfoEntity.getUserPhone());
		json.put("storeData", storeDate);
		json.put("currentCityId", currentCityId);
		// Both store entities are dereferenced, so the store cache must already return a current
		// store and an ftz store.
		json.put("currentStoreId", toGoStore.getStoreId());
		json.put("currentStoreStatus", toGoStore.getStatus());
		json.put("currentStoreCategoryTemplateId", toGoStore.getCategoryTemplateId());
		json.put("toGoDeliveryType", StoreCache.getDeliveryType(context));
		json.put("ftzDeliveryType", StoreCache.isFtzStorePickUp(context));
		json.put("ftzStoreId", ftzStore.getStoreId());
		json.put("ftzStoreStatus", ftzStore.getStatus());
		json.put("ftzStoreCategoryTemplateId", ftzStore.getCategoryTemplateId());
		json.put("sugoCityData", PreferenceUtil.getString(context, "sugoCityData"));
		String ftzCityData = PreferenceUtil.getString(context, "ftzPickUpCityData");
		json.put("ftzPickUpCityData", ftzCityData);
		// A failure to parse the pickup city data is logged and skips only the per-city store
		// entries; the rest of the report is still sent.
		try {
			JSONObject ftzCityDataJson = new JSONObject(ftzCityData);
			JSONArray cityArray = ftzCityDataJson.getJSONArray("list");
			for (int i = 0; i < cityArray.length(); i++) {
				JSONObject tempCityJson = cityArray.getJSONObject(i);
				// Each list entry is converted to ProvinceEntity only to read its id, which builds
				// the preference key for that city's pickup store data.
				ProvinceEntity tempCity = new Gson().fromJson(tempCityJson.toString(), ProvinceEntity.class);
				String ftzStoreData = PreferenceUtil.getString(context, "ftzPickUPStoreData" + tempCity.getId());
				json.put("ftzPickUPStoreData" + tempCity.getId(), ftzStoreData);
			}
		} catch (JSONException e) {
			Logger.logException(e);
		}
		json.put("sugoCartData", PreferenceUtil.getString(context, "cart"));
		json.put("ftzCartData", PreferenceUtil.getString(context, "ftzCart"));
		json.put("favoriteData", PreferenceUtil.getString(context, "favorite"));
		// js
		String fileRootDownload = FilePathUtil.getDownloadPath(context);
		File JSFileCal = new File(fileRootDownload + "calc.min.js");
		File JSFileData = new File(fileRootDownload + "data.js");
		// Each script file is read only if it exists, so its key is left out otherwise.
		if (JSFileCal.exists()) {
			json.put("jsCal", readFileToString(JSFileCal));
		}
		if (JSFileData.exists()) {
			String jsData = readFileToString(JSFileData);
			json.put("jsData", jsData);
		}

		JsonObject params = new JsonObject();

		// The title joins the localized feedback string with the device id. The whole JSON report
		// becomes one string property.
		params.addProperty("title", context.getResources().getString(R.string.error_feedback) + "_" + deviceId);
		params.addProperty("content", json.toString());
		FeedbackService.sendFeedback(context, params.toString(), new FeedbackCallback(context));

	}

	public static String getBocTitle(Context context) {
		SystemResourceCache cache = SystemResourceCache.getInstance(context);
		return cache.getValue("bocTitle");
	}

	public static String getBocDesc(Context context) {
		SystemResourceCache cache = SystemResourceCache.getInstance(context);
		return cache.getValue("bocDesc");
	}

	public static String getBocImage(Context context) {
		SystemResourceCache cache = SystemResourceCache.getInstance(context);
		return cache.getValue("bocImage");
	}
	
	public static void setGpInfoVisibility(Context context, TextView txtMorePanelGp, List<ItemGpInfo> itemGpInfoList) {
		// A null or empty list hides the view; context is not read.
		if (itemGpInfoList != null && itemGpInfoList.size() > 0) {
			txtMorePanelGp.setVisibility(View.VISIBLE);
		} else {
			txtMorePanelGp.setVisibility(View.GONE);
		}
	}
	
	public static void setHighlightedText(TextView textView,String fullText) {
		if (textView != null) {

			//匹配“{”和“}”中间的字符串
			String regex = "\\{.*?\\}";
	
			List<String> gpNameList = new ArrayList<String>();
	
			Pattern pattern = Pattern.compile(regex);
	
			// The reluctant pattern matches the shortest brace pair, so "{a}{b}" yields two
			// matches, not one.
			Matcher matcher = pattern.matcher(fullText);
	
			while (matcher.find()) {
	
				gpNameList.add(matcher.group());
	
			}
	
			if (gpNameList != null) {
				int size = gpNameList.size();
				if (size > 0) {
					for (int i = 0; i < size; i++) {
						String highLightText = gpNameList.get(i);
	
						if (!TextUtils.isEmpty(highLightText)) {
	
							// Matches longer than two chars have a non-empty inner text; "{}" is
							// left in the text as is.
							if (highLightText.length() > 2) {
								//去掉字符串两端的“{”和“}”，给highLightText 加tag 高亮显示
								highLightText = "<font color=\"#1A75CF\">" + highLightText.substring(1, highLightText.length() - 1) + "</font>";
								// String.replace changes every occurrence, so a duplicate match
								// later in the list finds nothing left to replace. For example,
								// "Buy {A}" becomes "Buy " plus the inner "A" wrapped in the blue
								// font tag.
								fullText = fullText.replace(gpNameList.get(i), highLightText);
	
							}
						}
					}
				}
			}
	
			// The whole string is parsed as HTML, so any other markup in fullText is interpreted
			// too. fullText must be non-null when textView is set, since the matcher reads it.
			textView.setText(Html.fromHtml(fullText));
		}
	}

}
