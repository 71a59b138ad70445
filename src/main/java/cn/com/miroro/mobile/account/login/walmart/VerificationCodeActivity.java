/*
 * Checks a verification code for the phone number in the starting intent, in one of four modes
 * chosen by typeFrom. initViews reads phoneNumber, pwdString, typeFrom and typeLogin and derives
 * codeType from the mode. It then starts the countdown, requests a code at once, or reveals the
 * new-password fields. The next button calls submitByType, which validates input for that mode and
 * passes it to UserInfoRequester with a callback built for each request; the callbacks reach back
 * through package-visible fields. finish returns checkSuccess and the phone with RESULT_OK.
 */
package cn.com.miroro.mobile.account.login.walmart;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.miroro.mobile.ActivityStack;
import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.account.login.CountDownTimerButton;
import cn.com.miroro.mobile.account.userInfo.UserInfoRequester;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.baseClass.BaseActivity;
import cn.com.miroro.mobile.common.dialog.LoadingDialog;
import cn.com.miroro.mobile.common.log.Logger;

/**
 * 验证码验证
 */
public class VerificationCodeActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_verification_code);
		CommonUtils.setSoftInputModeAdjustResize(this);
		initViews();
	}

	String phone;// 电话号码
	private String password;// 密码
	private int fromType;// 跳转源
	/**
	 * Set from typeFrom in initViews: 1 and 2 give 1, 3 gives 2 and 4 gives 3. Any other typeFrom
	 * leaves it at 0 and makes submitByType do nothing.
	 */
	int codeType;// code输入框下边提交按钮提交事件的验证码种类
	/**
	 * Comes from the typeLogin extra with default 0; RegisterActivity sends 2.
	 */
	int loginType;
	private UserInfoRequester userInfoService;
	private EditText codeEdit, newPwdEdit, newPwdConfirmEdit;
	LoadingDialog loadingDialog;
	CountDownTimerButton countDownTimer;
	TextView sentHintText;
	private TextView resendText;
	private TextView phoneText;
	private String tag;
	/**
	 * Package-visible and reported by finish as isCheckSuccess; this class itself only initialises
	 * it to false.
	 */
	boolean checkSuccess = false;

	private void initViews() {
		userInfoService = new UserInfoRequester(this);
		loadingDialog = new LoadingDialog(this);
		phone = getIntent().getStringExtra("phoneNumber");
		password = getIntent().getStringExtra("pwdString");
		fromType = getIntent().getIntExtra("typeFrom", 0);
		loginType = getIntent().getIntExtra("typeLogin", 0);
		Logger.printWarning("account = " + phone + ",fromType = " + fromType
				+ ",loginType = " + loginType);
		codeEdit = (EditText) findViewById(R.id.register_edit_code);
		sentHintText = (TextView) findViewById(R.id.register_verification_has_send_textView);
		phoneText = (TextView) findViewById(R.id.register_verification_code);
		resendText = (TextView) findViewById(R.id.register_resend_code_textview);
		setOnNoDoubleClick(resendText);
		setOnNoDoubleClick(findViewById(R.id.register_verification_back));
		setOnNoDoubleClick(findViewById(R.id.register_verification_code_next));
		newPwdEdit = (EditText) findViewById(R.id.register_edit_new_pwd);
		newPwdConfirmEdit = (EditText) findViewById(R.id.register_edit_new_pwd_confirm);
		phoneText.setText(phone);
		tag = "VerificationCodeActivity";
		// Same 60000 ms countdown with 1000 ms ticks as the login screen, bound to the resend
		// text.
		countDownTimer = new CountDownTimerButton(this, 60000, 1000,
				resendText, tag);
		switch (fromType) {
		// Mode 1 only starts the countdown, with no request. Modes 2 and 4 hide the hint and
		// request a code at once. Mode 3 shows the password fields and waits for a tap on resend.
		case 1:
			codeType = 1;
			countDownTimer.start();
			break;
		case 2:// 提交手机号发送验证码
			codeType = 1;
			sentHintText.setVisibility(View.GONE);
			resendCode();
			break;
		case 3:// 重置密码
			resendText.setText(getString(R.string.register_verification_code_send));
			sentHintText.setVisibility(View.GONE);
			((LinearLayout) findViewById(R.id.register_pwd_layout))
					.setVisibility(View.VISIBLE);
			codeType = 2;
			break;
		case 4:
			codeType = 3;
			sentHintText.setVisibility(View.GONE);
			resendCode();
			break;
		default:
			break;
		}
	}

	@Override
	public void onNoDoubleClick(View v) {
		switch (v.getId()) {
		case R.id.register_verification_back:
			finish();
			break;
		case R.id.register_resend_code_textview:
			tag = "VerificationCodeActivity";
			// Each resend replaces countDownTimer with a new instance before the request, so
			// anything that later starts the field starts this one.
			countDownTimer = new CountDownTimerButton(this, 60000, 1000,
					resendText, tag);
			resendCode();
			break;
		case R.id.register_verification_code_next:
			String code = codeEdit.getText().toString();
			submitByType(code);
			break;
		}
	}

	private void submitByType(String code) {
		switch (fromType) {
		case 1:
			if (TextUtils.isEmpty(code)) {
				CommonUtils.showToast(this,
						getString(R.string.login_verified_code_fill_in));
			} else {
				verifyCode(code);
			}
			break;
		case 2:
			if (TextUtils.isEmpty(code)) {
				CommonUtils.showToast(this,
						getString(R.string.login_verified_code_fill_in));
			} else {
				verifyCode(code);
				// Closes any LoginActivity on the stack right after the check is fired, before its
				// result is known.
				ActivityStack.finishByClass(LoginActivity.class);
			}
			break;
		case 3:// 忘记密码
			String newPwd = newPwdEdit.getText().toString();
			String rePwd = newPwdConfirmEdit.getText().toString();
			if (TextUtils.isEmpty(newPwd)) {
				CommonUtils.showToast(this,
						getString(R.string.login_show_password_can_not_be_null));
			} else if (newPwd.length() < 6 || newPwd.length() > 12) {
				CommonUtils.showToast(this,
						getString(R.string.register_show_password_error));
			} else if (!CommonUtils.isValidPassword(newPwd)) {
				CommonUtils.showToast(this,
						getString(R.string.register_show_password_match_error));
			} else if (TextUtils.isEmpty(rePwd)) {
				CommonUtils
						.showToast(
								this,
								getString(R.string.register_show_repeat_password_null));
			} else if (!newPwd.equals(rePwd)) {
				CommonUtils
						.showToast(
								this,
								getString(R.string.register_show_password_or_repeatpassword_error));
			} else if (TextUtils.isEmpty(code)) {
				CommonUtils.showToast(this,
						getString(R.string.login_verified_code_fill_in));
			} else {
				resetPassword(phone, newPwd, code);
			}
			break;
		case 4:
			if (TextUtils.isEmpty(code)) {
				CommonUtils.showToast(this,
						getString(R.string.login_verified_code_fill_in));
			} else {
				checkPhoneCode(phone, code);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Shows the dialog, then requests a code with the current loginType and codeType;
	 * VerificationCodeSendCallback receives the reply.
	 */
	final void resendCode() {
		loadingDialog.show();
		VerificationCodeSendCallback callback = new VerificationCodeSendCallback(this);
		userInfoService.sendVerificationCode(phone, loginType, codeType,
				callback);
	}

	private void verifyCode(String code) {
		loadingDialog.show();
		VerificationCodeCheckCallback callback = new VerificationCodeCheckCallback(this);
		userInfoService.verifyCode(phone, code, codeType, callback);
	}

	/**
	 * Unlike verifyCode and resendCode, this method and resetPassword show no loading dialog.
	 */
	private void checkPhoneCode(String phone, String code) {
		BindPhoneCallback callback = new BindPhoneCallback(this,phone);
		userInfoService.verifyMobile(callback, phone, code, codeType);
	}

	private void resetPassword(String phone, String password, String code) {
		ChangePhoneCallback callback = new ChangePhoneCallback(this, password);
		userInfoService.verifyMobileWithPassword(callback, phone, password,
				code, codeType);
	}

	@Override
	public void finish() {
		// Every close, including the back arrow, returns RESULT_OK, so callers can tell success
		// apart only by isCheckSuccess.
		Intent i = new Intent();
		i.putExtra("isCheckSuccess", checkSuccess);
		i.putExtra("account", phone);
		setResult(RESULT_OK, i);
		super.finish();
	}
}
