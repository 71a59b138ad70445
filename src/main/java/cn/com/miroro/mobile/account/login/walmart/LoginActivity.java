/*
 * Runs a sign-in screen that uses a phone number and a verification code, with three extra
 * third-party sign-in buttons. onCreate clears stored user data, registers the buttons through
 * setOnNoDoubleClick, and builds the 60-second resend countdown and a loading dialog. A click
 * reaches onNoDoubleClick, which either requests a code (sendVcode) or signs in (loginWithPhone);
 * the replies arrive in PhoneCheckCallback and LoginCallback. Success is judged only by whether a
 * token is stored. finish reports that to the caller as isLoginSuccess, and onResume closes the
 * screen when a token has appeared while another screen was in front.
 */
package cn.com.miroro.mobile.account.login.walmart;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.account.login.CountDownTimerButton;
import cn.com.miroro.mobile.account.login.data.LoginDataCleaner;
import cn.com.miroro.mobile.account.login.weibo.WeiboLogin;
import cn.com.miroro.mobile.account.login.wechat.WeChatShare;
import cn.com.miroro.mobile.account.userInfo.UserInfoRequester;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.baseClass.BaseActivity;
import cn.com.miroro.mobile.common.dialog.LoadingDialog;
import cn.com.miroro.mobile.common.entity.UserInfoEntity;
import cn.com.miroro.mobile.common.log.Logger;

public class LoginActivity extends BaseActivity {
	private ImageView backArrow;
	private Button signInButton;
	private TextView registerButton;
	private EditText phoneEdit;
	private EditText vcodeEdit;
	private TextView getVcodeButton;
	LoadingDialog loadingDialog;
	CountDownTimerButton countDownTimer;
	private LoginDataCleaner qqLogin;
	private WeiboLogin weiboLogin;
	/**
	 * Set true in onCreate so that the token check in onResume skips the resume right after
	 * creation and runs only when the user comes back from another screen.
	 */
	private boolean firstResume;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initViews();
		// The same cleanup runs again in onResume whenever no token is found there.
		UserInfoEntity.cleanUserData(this);
		firstResume = true;
		CommonUtils.setSoftInputModeAdjustResize(this);
		qqLogin = new LoginDataCleaner(this);
		qqLogin.init();
		weiboLogin = new WeiboLogin(this);
		// The countdown runs 60000 ms in 1000 ms ticks on getVcodeButton, so initViews must
		// already have assigned that field; PhoneCheckCallback starts it only after a code request
		// succeeds.
		countDownTimer = new CountDownTimerButton(this, 60000, 1000,
				getVcodeButton, "VerificationCodeActivity");
		// Package-visible, like countDownTimer, so that the callbacks in this package can dismiss
		// it.
		loadingDialog = new LoadingDialog(this);
	}

	protected void initViews() {
		backArrow = (ImageView) findViewById(R.id.login_arrow);
		// Views registered this way deliver their clicks to onNoDoubleClick, which dispatches on
		// the view id.
		setOnNoDoubleClick(backArrow);
		registerButton = (TextView) findViewById(R.id.login_btn_regist);
		setOnNoDoubleClick(registerButton);
		signInButton = (Button) findViewById(R.id.login_btn_signin);
		setOnNoDoubleClick(signInButton);
		phoneEdit = (EditText) findViewById(R.id.login_edit_phone);
		vcodeEdit = (EditText) findViewById(R.id.login_edit_vcode);
		getVcodeButton = (TextView) findViewById(R.id.login_edit_get_vcode);
		setOnNoDoubleClick(getVcodeButton);

		// The three social buttons are not kept in fields; onNoDoubleClick recognises them by id
		// alone.
		setOnNoDoubleClick((ImageView) findViewById(R.id.login_btn_qq));
		setOnNoDoubleClick((ImageView) findViewById(R.id.login_btn_wx));
		setOnNoDoubleClick((ImageView) findViewById(R.id.login_btn_wb));
	}

	@Override
	public void onNoDoubleClick(View v) {
		switch (v.getId()) {
		case R.id.login_arrow:
			finish();
			break;
		case R.id.login_btn_regist:
			startActivity(new Intent(this, RegisterActivity.class));
			break;
		case R.id.login_edit_get_vcode:
			// Appending an empty string turns the Editable into a String; an empty field gets a
			// toast and no request is sent.
			String phone = phoneEdit.getText() + "";
			if (TextUtils.isEmpty(phone)) {
				CommonUtils.showToast(this,
						getString(R.string.register_ceel_phone_can_not_be_empty_tips));
			} else {
				sendVcode(phone);
			}
			break;
		case R.id.login_btn_signin:
			// The phone is checked before the code, so a form with both fields empty shows only
			// the phone message.
			String phone1 = phoneEdit.getText().toString();
			String vcode = vcodeEdit.getText().toString();
			if (TextUtils.isEmpty(phone1)) {
				CommonUtils.showToast(this,
						getString(R.string.register_ceel_phone_can_not_be_empty_tips));
			} else if (TextUtils.isEmpty(vcode)) {
				CommonUtils.showToast(this,
						getString(R.string.login_verified_code_fill_in));
			} else {
				// 先调用接口登陆
				loginWithPhone(phone1, vcode);
			}
			break;
		case R.id.login_btn_qq:
			Logger.printWarning("info", "qq");
			qqLogin.login();
			break;
		case R.id.login_btn_wx:
			Logger.printWarning("info", "wx");
			// A new WeChatShare is built on every click, while the other two sign-ins reuse the
			// instances made in onCreate.
			WeChatShare weChat = new WeChatShare(this);
			weChat.sendAuthRequest();
			break;
		case R.id.login_btn_wb:
			Logger.printWarning("info", "weibo");
			weiboLogin.login();
			break;
		}

	}

	/**
	 * Shows the dialog, then requests a code with the fixed arguments 2 and 5; PhoneCheckCallback
	 * dismisses the dialog in onFinish.
	 */
	private void sendVcode(String phone) {
		loadingDialog.show();
		PhoneCheckCallback checkCallback = new PhoneCheckCallback(this);
		UserInfoRequester userInfoRequester = new UserInfoRequester(this);
		userInfoRequester.sendVerificationCode(phone, 2, 5, checkCallback);
	}

	/**
	 * LoginCallback dismisses the dialog on both outcomes and calls finish on success, and finish
	 * then derives isLoginSuccess from the stored token.
	 */
	private void loginWithPhone(String phone1, String vcode) {
		loadingDialog.show();
		LoginCallback loginCallback = new LoginCallback(this);
		UserInfoRequester userInfoRequester = new UserInfoRequester(this);
		userInfoRequester.loginWithVCode(phone1, vcode, loginCallback);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("info", "SSO授权退出  回调");
		// Both third-party helpers see every result, whatever its request code; weiboLogin needs
		// no null check because onCreate assigns it unconditionally.
		weiboLogin.handleActivityResult(requestCode, resultCode, data);
		if (qqLogin != null) {
			qqLogin.handleActivityResult(requestCode, resultCode, data);
		}
		if (data == null) {
			Logger.printError("登陆验证onActivityResult出现问题");
		}else{
			// Request codes 206, 219, 220 and 221 each close this screen only on RESULT_OK with a
			// true flag extra. Code 206 reads isCheckSuccess and the others read
			// isCheckPhoneSuccess; a missing extra counts as false.
			switch (resultCode) {
			case RESULT_OK:
				switch (requestCode) {
				case 206:// 手机登陆
					boolean isCheckSuccess = data.getBooleanExtra(
							"isCheckSuccess", false);
					Logger.printInfo("fain", "LOGIN_TO_CHECK_PHONE="
							+ isCheckSuccess);
					if (isCheckSuccess)
						LoginActivity.this.finish();
					break;
				case 219:
					boolean isCheckPhoneSuccess = data.getBooleanExtra(
							"isCheckPhoneSuccess", false);
					Logger.printInfo("fain", "LOGIN_TO_QQ="
							+ isCheckPhoneSuccess);
					if (isCheckPhoneSuccess)
						LoginActivity.this.finish();
					break;
				case 220:
					boolean isCheckPhoneSuccess1 = data.getBooleanExtra(
							"isCheckPhoneSuccess", false);
					Logger.printInfo("fain", "LOGIN_TO_WX="
							+ isCheckPhoneSuccess1);
					if (isCheckPhoneSuccess1)
						LoginActivity.this.finish();
					break;
				case 221:
					boolean isCheckPhoneSuccess2 = data.getBooleanExtra(
							"isCheckPhoneSuccess", false);
					Logger.printInfo("fain", "LOGIN_TO_WB="
							+ isCheckPhoneSuccess2);
					if (isCheckPhoneSuccess2)
						LoginActivity.this.finish();
					break;
				default:
					break;
				}
			default:
				break;
			}
		}
	}

	@Override
	public void finish() {
		Logger.printWarning("LoginActivity", "debug ==finish");
		// Success is read from the stored token rather than tracked here, so every path that
		// closes the screen reports it the same way. RESULT_OK is set even when isLoginSuccess is
		// false.
		boolean isLoginSuccess = !TextUtils.isEmpty(UserInfoEntity
				.getInstance(this).getToken());
		Intent intent = new Intent();
		intent.putExtra("isLoginSuccess", isLoginSuccess);
		setResult(RESULT_OK, intent);
		super.finish();
		CommonUtils.checkUserPhoneChanged(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// After the first resume, a non-empty token closes the screen through finish; an empty one
		// clears the user data again.
		if (firstResume) {
			firstResume = false;
		} else {
			String token = UserInfoEntity.getInstance(this).getToken();
			Logger.printInfo("fan", "loginActivity-------onResume()方法获取token:"
					+ !TextUtils.isEmpty(token));
			if (!TextUtils.isEmpty(token)) {
				finish();
			} else {
				UserInfoEntity.cleanUserData(this);
			}
		}
	}
}
