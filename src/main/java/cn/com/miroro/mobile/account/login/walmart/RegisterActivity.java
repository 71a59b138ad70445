/*
 * Collects a phone number and a name for registration, gated by an agreement checkbox. The
 * continue button has no listener until the box is ticked. RegisterClickListener, shared with the
 * agreement link, checks agreed again before calling submitRegister. submitRegister validates the
 * form locally, and registerAccount sends the request with a RegisterCallback. goToVerification
 * opens VerificationCodeActivity for result under code 211, and this screen closes when that
 * result carries isCheckSuccess true.
 */
package cn.com.miroro.mobile.account.login.walmart;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.miroro.mobile.DebugLog;
import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.account.userInfo.UserInfoRequester;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.MaxByteLengthWatcher;
import cn.com.miroro.mobile.common.ThrottledClickListener;
import cn.com.miroro.mobile.common.baseClass.BaseActivity;
import cn.com.miroro.mobile.common.dialog.AlertDialogHelper;
import cn.com.miroro.mobile.common.dialog.LoadingDialog;
import cn.com.miroro.mobile.common.entity.UserInfoEntity;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.homePage.licence.LicenceActivity;

public class RegisterActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initViews();
		UserInfoEntity.cleanUserData(this);// 注册前清除data
	}

	private ImageView backArrow;
	private EditText phoneEdit, nameEdit;
	AlertDialogHelper confirmDialog;
	private Button continueButton;
	private TextView agreementText;
	LoadingDialog loadingDialog;
	private ImageView checkButton;
	/**
	 * One throttled RegisterClickListener serves the agreement link and, once the box is ticked,
	 * the continue button; the back arrow and the checkbox use this activity's onClick instead.
	 */
	private ThrottledClickListener agreementListener;

	private void initViews() {
		// Must run before agreementText gets its listener, or the link would receive a null
		// listener and ignore taps.
		initAgreement();
		checkButton = (ImageView) findViewById(R.id.click_button_check);
		backArrow = (ImageView) findViewById(R.id.register_arrow);
		backArrow.setOnClickListener(this);
		continueButton = (Button) findViewById(R.id.register_btn_continue);
		// Starts inert; only ticking the checkbox attaches agreementListener.
		continueButton.setOnClickListener(null);
		phoneEdit = (EditText) findViewById(R.id.register_edit_phone);
		nameEdit = (EditText) findViewById(R.id.register_edit_name);
		agreementText = (TextView) findViewById(R.id.new_agree_agreement);
		agreementText.setOnClickListener(agreementListener);
		checkButton.setOnClickListener(this);
		nameEdit.addTextChangedListener(new MaxByteLengthWatcher(100));
	}

	private void initAgreement() {
		agreementListener = new RegisterClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_arrow:
			finish();
			break;
		case R.id.click_button_check:
			// Flips agreed and keeps the checkbox image, the button background and the button
			// listener in step with it. Unticking removes the listener, so the grey button ignores
			// taps.
			if (agreed) {
				agreed = false;
				checkButton
						.setImageResource(R.drawable.uncheck_for_shopping_agreement);
				continueButton
						.setBackgroundResource(R.drawable.cart_checkout_gray);
				continueButton.setOnClickListener(null);
			} else {
				agreed = true;
				checkButton
						.setImageResource(R.drawable.check_for_shopping_agreement);
				continueButton
						.setBackgroundResource(R.drawable.blue_btn_selector);
				continueButton.setOnClickListener(agreementListener);
			}
			break;
		}
	}

	/**
	 * Package-visible so that RegisterClickListener can read it; it starts false, matching the
	 * unticked image and the button with no listener.
	 */
	boolean agreed = false;

	final void openAgreement() {
		Intent intent = new Intent(this, LicenceActivity.class);
		intent.putExtra("intentTitle", "购物协议");
		intent.putExtra("typeKey", 11);
		startActivity(intent);
	}

	/**
	 * Checks run in order: empty phone, then CommonUtils.isValidPhoneNumber, then empty name. Only
	 * the first failure is toasted, and only a form that passes all three reaches registerAccount
	 * with type 2.
	 */
	final void submitRegister() {
		String phone = phoneEdit.getText().toString();
		String nameTag = nameEdit.getText().toString();
		if (TextUtils.isEmpty(phone)) {
			CommonUtils
					.showToast(
							this,
							getString(R.string.register_ceel_phone_can_not_be_empty_tips));
			DebugLog.log("empty_phonenumber");
		} else if (!CommonUtils.isValidPhoneNumber(phone)) {
			CommonUtils
					.showToast(this,
							getString(R.string.register_show_email_or_phone_style_error));
			DebugLog.log("error_phonenumber");
		} else if (TextUtils.isEmpty(nameTag)) {
			CommonUtils.showToast(this,
					getString(R.string.register_show_name_null));
			DebugLog.log("empty_username");
		} else {
			DebugLog.log("local_check_pass");
			 registerAccount(phone, nameTag, 2);

		}
	}

	private void registerAccount(String phone, String username, int type) {
		// A new LoadingDialog is created for each submission, so the field stays null until the
		// first request.
		loadingDialog = new LoadingDialog(this);
		loadingDialog.show();
		UserInfoRequester informationService = new UserInfoRequester(this);
		RegisterCallback callback = new RegisterCallback(this, phone);
		informationService.registerByUserName(phone, username, type, callback);
	}

	/**
	 * Passes the phone, the password and typeFrom as extras and fixes typeLogin at 2, which
	 * VerificationCodeActivity uses as loginType for its code requests.
	 */
	public void goToVerification(String phone, String psw, int typeFrom) {
		Intent intent = new Intent();// 跳到验证页面也是需要返回的
		intent.putExtra("phoneNumber", phone);
		intent.putExtra("pwdString", psw);
		intent.putExtra("typeFrom", typeFrom);
		intent.putExtra("typeLogin", 2);
		intent.setClass(this, VerificationCodeActivity.class);
		startActivityForResult(intent, 211);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_OK with no data closes this screen outright; with data, the screen closes only
		// when isCheckSuccess is true. VerificationCodeActivity.finish always sets RESULT_OK along
		// with that extra.
		if (resultCode == RESULT_OK) {
			if (requestCode == 211) {
				if (data == null) {
					Logger.printError("注册跳转验证码返回data为空");
					RegisterActivity.this.finish();
				} else {
					boolean isCheckSuccess = data.getBooleanExtra(
							"isCheckSuccess", false);
					Logger.printInfo("fan", "finish()------Login页面");
					if (isCheckSuccess)
						RegisterActivity.this.finish();
				}
			}
		}
	}
}
