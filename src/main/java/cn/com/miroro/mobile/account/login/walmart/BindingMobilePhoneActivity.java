/*
 * Lets a user who arrives from a third-party login tie a mobile number to that login. onCreate
 * reads the name, openId and loginType extras. The agreement checkbox decides whether the next
 * button has a listener at all. The get-code tap posts those extras plus the number to the OAuth
 * endpoint, and the next tap hands the number and code to UserInfoRequester.thirdPartyLogin.
 * Leaving by the back key or the back view calls the cleanup, and finish reports phoneVerified to
 * the caller as the result.
 */
package cn.com.miroro.mobile.account.login.walmart;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.account.login.CountDownTimerButton;
import cn.com.miroro.mobile.account.login.data.LoginDataCleaner;
import cn.com.miroro.mobile.account.userInfo.UserInfoRequester;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.baseClass.BaseActivity;
import cn.com.miroro.mobile.common.dialog.LoadingDialog;
import cn.com.miroro.mobile.common.entity.UserInfoEntity;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.networkAccess.RequestManager;
import cn.com.miroro.mobile.common.parser.ApiEndpoints;
import cn.com.miroro.mobile.homePage.licence.LicenceActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定手机号码
 * 
 */
public class BindingMobilePhoneActivity extends BaseActivity {

	/**
	 * Sent back to the caller in finish; while it is false, finish also runs LoginDataCleaner.
	 */
	boolean phoneVerified = false;

	// 验证码倒计时
	CountDownTimerButton countDownTimer;
	private EditText phoneEdit;
	private EditText codeEdit;
	private TextView getCodeText;
	private Button nextButton;
	private ImageView backButton;

	// 同意协议的按钮
	private ImageView checkImage;

	/**
	 * Created in onCreate and shown while the code request runs; bindPhone assigns a fresh
	 * instance before showing it.
	 */
	LoadingDialog loadingDialog;

	/** 第三方登录需要的参数 */
	private String userName;
	private String openId;
	private int loginType;

	/**
	 * Starts false, so the next button has no listener until the checkbox is first tapped; onClick
	 * keeps this flag, the check image and the button's background and listener in step.
	 */
	private boolean agreementChecked = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_bind_phone_verification_code);

		initViews();

		loadingDialog = new LoadingDialog(this);

		/** 接受 第三方登录参数 */
		userName = getIntent().getStringExtra("name");
		openId = getIntent().getStringExtra("openId");
		loginType = getIntent().getIntExtra("loginType", 0);

	}

	private void initViews() {

		nextButton = (Button) findViewById(R.id.login_bind_phone_verification_code_next);

		backButton = (ImageView) findViewById(R.id.login_bind_phone_back);
		setOnNoDoubleClick(backButton);

		getCodeText = (TextView) findViewById(R.id.login_bind_phone_get_code_textview);
		setOnNoDoubleClick(getCodeText);

		codeEdit = (EditText) findViewById(R.id.login_bind_phone_edit_code);

		phoneEdit = (EditText) findViewById(R.id.login_bind_phone);
		
		checkImage = (ImageView) findViewById(R.id.third_login_check_image);
		// Registered with the plain listener, so its taps reach onClick rather than
		// onNoDoubleClick like the other views here.
		checkImage.setOnClickListener(this);
		
		TextView agreementText = (TextView) findViewById(R.id.third_login_agreement_textview);
		setOnNoDoubleClick(agreementText);
		
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.third_login_check_image:
			
			// Unchecking greys the button and removes its listener so taps do nothing; checking
			// restores the blue background and registers it for onNoDoubleClick, where the
			// next-step branch lives.
			if (agreementChecked) {
				agreementChecked = false;
				
				checkImage.setImageResource(R.drawable.uncheck_for_shopping_agreement);

				nextButton.setBackgroundResource(R.drawable.cart_checkout_gray);
				nextButton.setOnClickListener(null);
				
			} else {
				agreementChecked = true;
				
				checkImage.setImageResource(R.drawable.check_for_shopping_agreement);

				nextButton.setBackgroundResource(R.drawable.blue_btn_bg_icon);
				setOnNoDoubleClick(nextButton);
			}
			
			break;

		default:
			break;
		}
	}

	@Override
	public void onNoDoubleClick(View v) {
		// Both fields are read for every click, including branches such as back that never use
		// them.
		String codeString = codeEdit.getText().toString();

		String phoneString = phoneEdit.getText().toString();

		switch (v.getId()) {
		// 返回
		case R.id.login_bind_phone_back:
			// 清除登录发出的所有数据
			UserInfoEntity.cleanUserData(this);

			// finish then also runs LoginDataCleaner while phoneVerified is false, so this path
			// calls both cleanups.
			finish();
			break;

		// 获取注册验证码
		case R.id.login_bind_phone_get_code_textview:

			// Any previously typed code is emptied before a new one is requested.
			codeEdit.setText("");

			if (TextUtils.isEmpty(phoneString)) {
				CommonUtils.showShortToast(this,
						getString(R.string.register_ceel_phone_can_not_be_empty_tips));
				break;
			}

			// ----------验证手机号码长度-----------------
			if (phoneString.length() != 11) {
				// Only the length is checked: an 11-digit string passes, while 10 or 12 characters
				// show the format error and stop here.
				CommonUtils.showShortToast(this,
						getString(R.string.register_show_phone_style_error));
				break;
			}

			// A new CountDownTimerButton is built for each request with 60 * 1000 = 60000 ms total
			// and 1000 ms steps, that is 60 one-second ticks, bound to the get-code view.
			countDownTimer = new CountDownTimerButton(this, 60 * 1000,
					1000, getCodeText, "VerificationCodeActivity");

			requestVerificationCode(phoneString);

			break;

		case R.id.login_bind_phone_verification_code_next:

			// The agreement is not rechecked because this branch is reachable only while the next
			// button has a listener, which onClick grants only when the box is checked.
			if (TextUtils.isEmpty(phoneString)) {
				CommonUtils.showShortToast(this,
						getString(R.string.register_ceel_phone_can_not_be_empty_tips));
				break;
			}

			if (TextUtils.isEmpty(codeString)) {
				CommonUtils.showShortToast(this,
						getString(R.string.login_verified_code_fill_in));
				break;
			}

			// 上传信息进行注册
			bindPhone(phoneString, codeString);

			break;

		case R.id.third_login_agreement_textview:
			
			openLicence();
			
			break;

		default:
			break;
		}
	}

	private void openLicence() {

		Intent intent = new Intent(this, LicenceActivity.class);

		intent.putExtra("intentTitle", getString(R.string.shipping_agreement));
		// LicenceActivity receives the title and the typeKey value 11 as extras.
		intent.putExtra("typeKey", 11);

		startActivity(intent);
	}

	/**
	 * 去服务器请求发送验证码, 三方登录上传信息
	 * 
	 * @param mobilePhone
	 *            用户绑定的手机号码
	 */
	private void requestVerificationCode(String mobilePhone) {

		// SendCodeCallback receives this activity for both of its arguments; the body carries
		// type, openid, name and mobilePhone.
		loadingDialog.show();

		RequestManager manager = new RequestManager(this);
		SendCodeCallback handler = new SendCodeCallback(this, this);

		JSONObject object = new JSONObject();
		try {
			object.put("type", loginType);
			object.put("openid", openId);
			object.put("name", userName);
			object.put("mobilePhone", mobilePhone);
		} catch (JSONException e) {
			// A JSONException is only logged, and the request is still posted with whatever keys
			// were added before it.
			Logger.logException(e);
		}

		manager.post(ApiEndpoints.oauthUrl(), object.toString(), handler);
	}
	
	/** 服务器注册 */
	private void bindPhone(String phoneString, String codeString) {

		loadingDialog = new LoadingDialog(this);
		loadingDialog.show();


		// thirdPartyLogin gets the stored name, openId and loginType together with the typed
		// number and code; VerifyCodeCallback gets only this activity.
		VerifyCodeCallback callback = new VerifyCodeCallback(this);

		/** 去服务器验证验证码 */
		new UserInfoRequester(this).thirdPartyLogin(userName, openId, loginType,
				phoneString, codeString, callback);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the back key triggers the cleanup, and the event is still passed on to super
		// afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// 清除登录发出的所有数据
			UserInfoEntity.cleanUserData(this);
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void finish() {

		/** 验证手机号码不成功，清理用户数据 */
		if (phoneVerified == false) {
			// Runs on each call to finish, including the one from the back view.
			new LoginDataCleaner(this).clearLoginData();
		}

		Logger.printInfo("dev", "第三方登录绑定手机号码验证状态:" + phoneVerified);

		Intent intent = new Intent();

		intent.putExtra("isCheckPhoneSuccess", phoneVerified);
		
		// -1 equals Activity.RESULT_OK, so the caller gets OK whether or not verification
		// succeeded and must read isCheckPhoneSuccess to tell them apart.
		setResult(-1, intent);

		super.finish();
	}
}
