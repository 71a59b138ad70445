/*
 * One screen edits one profile field, chosen by the editType extra: 1 name, 2 phone, 3 password, 4
 * gender, 5 birthday. onCreate binds the views, then initEditType fills in and shows only the
 * widgets for that field. The submit button leads to submitEdit, which validates the input and
 * then calls submitUserInfo, submitPassword or goVerifyPhone. Name, gender and birthday share one
 * update request built from the name, gender and birthday fields; each is sent only if it is
 * non-empty or non-zero. Callbacks in this package read newPassword, birthday and loadingDialog,
 * so those fields are package-visible.
 */
package cn.com.miroro.mobile.account.userInfo;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.account.login.walmart.VerificationCodeActivity;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.MaskTransformationMethod;
import cn.com.miroro.mobile.common.MaxByteLengthWatcher;
import cn.com.miroro.mobile.common.baseClass.BaseActivity;
import cn.com.miroro.mobile.common.dialog.LoadingDialog;
import cn.com.miroro.mobile.common.entity.UserInfoEntity;
import cn.com.miroro.mobile.common.log.Logger;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateUserInfoActivity extends BaseActivity{
	
	private ImageView backArrow;
	private Button submitButton;
	
	private RelativeLayout firstRow;
	private RelativeLayout secondRow;
	private RelativeLayout oldPasswordRow;
	/**
	 * This is the main input in every text mode: it holds the name in mode 1, the phone in mode 2
	 * and the old password in mode 3.
	 */
	private EditText oldPasswordEdit;
    /**
     * New password, used only in mode 3; its row is hidden in name and phone modes.
     */
    private EditText firstEdit;
	/**
	 * Repeat of the new password, compared with firstEdit in submitEdit.
	 */
	private EditText secondEdit;
	private LinearLayout editLayout;
	
	/**
	 * Comes from the editType extra. It defaults to 0, which no case in initEditType or submitEdit
	 * matches.
	 */
	private int editType;
	private RadioGroup sexGroup;
	private RadioButton maleButton;
	private RadioButton femaleButton;
	
	/**
	 * In mode 5 it is seeded with the stored birthday to set the picker's starting date.
	 */
	private Calendar calendar = Calendar.getInstance();
	private DatePickerDialog datePicker = null;
	private LinearLayout genderLayout;
	private UserInfoEntity userInfo;
	
	private String name;
	private String phone;
	/**
	 * Starts empty, so submitUserInfo leaves gender out unless a radio button is checked or a
	 * stored value was loaded in mode 4.
	 */
	private String gender = "";
	
	private String oldPassword;
	/**
	 * Package-visible so PasswordChangeCallback can return it in the result intent.
	 */
	String newPassword;
	
	/** 生日时间戳 */
	long birthday;
	/**
	 * Created fresh before each request and dismissed in the request callbacks' onFinish, so it is
	 * set before any request starts.
	 */
	LoadingDialog loadingDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_information);
		// bindViews must run first, because initEditType reads and changes the bound views.
		bindViews();
		initEditType();
	}
	
	private void bindViews() {
		backArrow = (ImageView)findViewById(R.id.modify_information_arrow);
		backArrow.setOnClickListener(this);
		submitButton = (Button)findViewById(R.id.modify_information_submit);
		// The submit button goes to onNoDoubleClick; the back arrow and the first row go to
		// onClick.
		setOnNoDoubleClick(submitButton);
		
		editLayout = (LinearLayout)findViewById(R.id.modify_information_edit_lin);
		genderLayout = (LinearLayout)findViewById(R.id.modify_information_gendar_lin);
		oldPasswordRow = (RelativeLayout)findViewById(R.id.modify_information_edit_old_password_rel);
		firstRow = (RelativeLayout)findViewById(R.id.modify_information_edit_first_rel);
		firstRow.setOnClickListener(this);
		secondRow = (RelativeLayout)findViewById(R.id.modify_information_edit_second_rel);
		
		oldPasswordEdit = (EditText)findViewById(R.id.modify_information_edit_old_password);
		firstEdit = (EditText)findViewById(R.id.modify_information_edit_first);
		secondEdit = (EditText)findViewById(R.id.modify_information_edit_second);
		
		sexGroup = (RadioGroup)findViewById(R.id.sex);
		
		maleButton = (RadioButton)findViewById(R.id.male);
		femaleButton = (RadioButton)findViewById(R.id.female);
		
	}
	
	private void initEditType(){
		// A missing extra gives 0, which matches no case and leaves the layout as inflated.
		editType = getIntent().getIntExtra("editType", 0);
		userInfo = UserInfoEntity.getInstance(this);
		
		switch (editType) {
		// Name mode hides both new-password rows and reuses the first input for the name, capped
		// by MaxByteLengthWatcher(100).
		case 1: // 姓名
			name = userInfo.getName();
			firstRow.setVisibility(View.GONE);
			secondRow.setVisibility(View.GONE);
			oldPasswordEdit.setText(name);
			oldPasswordEdit.addTextChangedListener(new MaxByteLengthWatcher(100));
			break;
		case 2: // 手机号
			phone = userInfo.getMobilePhone();
			firstRow.setVisibility(View.GONE);
			secondRow.setVisibility(View.GONE);
			oldPasswordEdit.setSingleLine(true);
			oldPasswordEdit.setText(phone);
			oldPasswordEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
			
			// Masking applies only to numbers of at least seven characters. For 12345678901,
			// offset 3 and substring(3, 7), which is 4567, go to MaskTransformationMethod.
			String  modifyText = oldPasswordEdit.getText().toString() ;
			if (!TextUtils.isEmpty(modifyText)&&modifyText.length() >= 7) {
				oldPasswordEdit
				.setTransformationMethod(new MaskTransformationMethod(3, modifyText.substring(3, 7)));
			}
			// Lets onClick clear the field on the first tap, so the user types a fresh number
			// instead of editing the masked one.
			oldPasswordEdit.setOnClickListener(this);
			// Puts the cursor at the end; this relies on phone being non-null, since its length is
			// read.
			oldPasswordEdit.setSelection( phone.length());
			break;
		case 3: // 密码
			// Password mode keeps all three inputs and hides the first one's text.
			oldPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
			oldPasswordEdit.setHint(getString(R.string.modify_old_password));
			break;
		case 4: // 性别
			gender = userInfo.getGender();
			editLayout.setVisibility(View.GONE);
			genderLayout.setVisibility(View.VISIBLE);
			
			// An empty or missing gender checks male. Any value other than 1 or 0 leaves both
			// buttons as the layout set them.
			if (TextUtils.isEmpty(gender)) {
				maleButton.setChecked(true);
			} else if (gender.equals("1")) {
				maleButton.setChecked(true);
			} else if (gender.equals("0")) {
				femaleButton.setChecked(true);
			}
			break;
		// Birthday mode hides the editor and the submit button and opens the picker at once. A
		// stored 0 seeds the picker at the epoch date.
		case 5: // 生日
			birthday = userInfo.getBirthday();
			editLayout.setVisibility(View.GONE);
			submitButton.setVisibility(View.GONE);
			Date date = new Date(birthday);
			calendar.setTime(date);
			showDatePicker();
			break;
		}
		
	}
	
	
	/**
	 * Opens the date dialog at the calendar's date. BirthdateSetListener stores the pick and
	 * BirthdateDismissListener submits on close. A dismiss listener fires however the dialog
	 * closes, so backing out still submits the seeded birthday.
	 */
	@SuppressLint("NewApi")
	private void showDatePicker() {
		datePicker = new DatePickerDialog(UpdateUserInfoActivity.this,
				new BirthdateSetListener(this),
				calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		DatePicker datePicker1 = datePicker.getDatePicker();
		// Bounds are parsed by the same helper as picked dates, limiting the range to 1900-01-01
		// through 2300-12-31.
		long maxDate = CommonUtils.parseDateToMillis("2300-12-31");
		long minDate = CommonUtils.parseDateToMillis("1900-01-01");
		Logger.printWarning("maxDate=="+maxDate+" minDate=="+minDate);
		
		datePicker1.setMaxDate(maxDate);
		datePicker1.setMinDate(minDate);
		datePicker.setOnDismissListener(new BirthdateDismissListener(this));
		datePicker.show();
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.modify_information_arrow:
			finish();
			break;
		// The first tap on the phone input clears it and removes this listener, so later taps edit
		// the text normally.
		case R.id.modify_information_edit_old_password:
			oldPasswordEdit.setText("");
            oldPasswordEdit.setOnClickListener(null);
			break;
		}
	}
	
	@Override
	public void onNoDoubleClick(View view) {
		switch (view.getId()) {
		case R.id.modify_information_submit:
			submitEdit();
			break;
		}
	}
	
	private void submitEdit() {
		
		switch (editType) {
		case 1: // 姓名
			name = oldPasswordEdit.getText().toString();
			Logger.printDebug("info", "修改后的   nameStr== "+name);
			// An empty name shows a toast and sends nothing.
			if (TextUtils.isEmpty(name)) {
				CommonUtils.showShortToast(this,getString(R.string.register_show_name_null));
			}else {
				// An unchanged name closes the screen without a request.
				if (name.equals(userInfo.getName())) {
					finish();
				}else {
					submitUserInfo();
				}
			}
			break;
		case 2: // 手机号
            // The phone is trimmed before the checks, unlike the name.
            String modifyPhone = oldPasswordEdit.getText().toString().trim();
            if (TextUtils.isEmpty(modifyPhone)) {//不能为空
                CommonUtils.showShortToast(this,getString(R.string.update_user_info_phone_could_not_be_empty));
            } else if (!CommonUtils.isValidPhoneNumber(modifyPhone)){//不合法
                CommonUtils.showShortToast(this,getString(R.string.register_show_phone_style_error));
            } else {
                // A new valid number goes to SMS verification rather than the update request; an
                // unchanged one just closes the screen.
                if (modifyPhone.equals(userInfo.getMobilePhone())) {
                    finish();
                } else {
                    goVerifyPhone(modifyPhone);
                }
            }
			break;
		case 3: // 密码
			oldPassword = oldPasswordEdit.getText().toString();
			newPassword = firstEdit.getText().toString();
			String secondEditTextStr = secondEdit.getText().toString();
			
			// Checks run in order: old password, new password length, new password content, repeat
			// present, repeat matches. Only the first failure is toasted.
			if (TextUtils.isEmpty(oldPassword)) {
				CommonUtils.showShortToast(this,getString(R.string.modify_password_old_password_null));
			}else if (TextUtils.isEmpty(newPassword) || newPassword.length()<6 || newPassword.length()>12) {
				CommonUtils.showShortToast(this,getString(R.string.modify_password_null));
			}else if (!CommonUtils.isValidPassword(newPassword)) {
				CommonUtils.showShortToast(this,getString(R.string.register_show_password_match_error));
			}else if (TextUtils.isEmpty(secondEditTextStr)) {
				CommonUtils.showShortToast(this,getString(R.string.register_show_repeat_password_null));
			}else if (!newPassword.equals(secondEditTextStr)) {
				CommonUtils.showShortToast(this,getString(R.string.register_show_password_or_repeatpassword_error));
			}else {
				submitPassword();
			}
			
			break;
		// Gender and birthday need no validation; birthday also submits when the picker is
		// dismissed.
		case 4: // 性别
			submitUserInfo();
			break;
		case 5: // 生日
			submitUserInfo();
			break;
		}
	}
	
	/** 提交用户信息 */
	final void submitUserInfo(){
		// Builds the request body from whichever fields are set: radio state overrides gender,
		// name is added if non-empty and birthday if non-zero. For example, name abc, empty gender
		// and birthday 0 give {"userName":"abc"}.
		JSONObject userJson = new JSONObject();
		if (maleButton.isChecked()) {
			gender = "1";
		}else if (femaleButton.isChecked()) {
			gender = "0";
		}
		try {
			if (!TextUtils.isEmpty(name)) {
				Logger.printDebug("info", "userName="+name);
				userJson.put("userName", name);
			}
			if (!TextUtils.isEmpty(gender)) {
				Logger.printDebug("info", "gender="+gender);
				userJson.put("gender", gender);
			}
			if (birthday != 0) {
				Logger.printDebug("info", "birthdate="+birthday);
				userJson.put("birthdate", birthday);
			}
			 // The dialog is created only after the JSON is built, so a JSONException shows no
			 // loading dialog. UserInfoUpdateCallback.onFinish dismisses it.
			 loadingDialog = new LoadingDialog(UpdateUserInfoActivity.this);
			 loadingDialog.show();
			 
			// The callback closes the screen on success or toasts the server message on error.
			new UserInfoRequester(this).updateUserInfo(new UserInfoUpdateCallback(this), userJson.toString());
		} catch (JSONException e) {
			Logger.logException(e);
		}
	}
	/**
	 * Used only in password mode. oldPassword and newPassword were set by submitEdit, and
	 * PasswordChangeCallback dismisses the dialog and returns newPassword.
	 */
	private void submitPassword() {
		 loadingDialog = new LoadingDialog(UpdateUserInfoActivity.this);
		 loadingDialog.show();
		 new UserInfoRequester(this).changePassword(oldPassword, newPassword,new PasswordChangeCallback(this));
		
	}
	
	
	/** 跳转至验证短信至修改的手机号保存 */
	private void goVerifyPhone(String phoneStr) {
		
		// Passes the new number, a typeFrom of 4 and the account's type to
		// VerificationCodeActivity, then closes this screen, starting the other one without asking
		// for a result.
		int typeLogin = userInfo.getType();
		Intent intent = new Intent();
		intent.setClass(this, VerificationCodeActivity.class);
		intent.putExtra("phoneNumber", phoneStr);
		intent.putExtra("typeFrom", 4);
		intent.putExtra("typeLogin", typeLogin);
		startActivity(intent);
		finish();
	}
	
}
