/*
 * Profile screen that shows the stored name, phone, gender and birthday, and opens
 * UpdateUserInfoActivity with one editType per row. refreshUserInfo rereads UserInfoEntity on
 * every onResume, so edits made in the other screen show on return. setupDialogs wires a
 * DialogManager: its confirm starts a user-info fetch and its cancel closes this screen. That
 * fetch's finish opens login with request 217, which onActivityResult handles by refreshing or
 * closing. The logout button calls CommonUtils.showUserInfoRefresh.
 */
package cn.com.miroro.mobile.account.userInfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.account.address.MyAddressActivity;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.MaskTransformationMethod;
import cn.com.miroro.mobile.common.WalmartConfig;
import cn.com.miroro.mobile.common.baseClass.BaseActivity;
import cn.com.miroro.mobile.common.dialog.DialogManager;
import cn.com.miroro.mobile.common.entity.UserInfoEntity;

/**
 * 用户个人信息 页面
 * 
 */
public class UserInfoActivity extends BaseActivity {

	private ImageView backImage;

	private Button logoutButton;
	private RelativeLayout addressRow;
    private RelativeLayout phoneRow;
    private RelativeLayout nameRow;
    private RelativeLayout passwordRow;
    private RelativeLayout genderRow;
    private RelativeLayout birthdateRow;
    private TextView passwordText;

	/**
	 * Hidden together with the password row for some login types.
	 */
	private ImageView nameImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_profile);
		CommonUtils.setSoftInputModeAdjustResize(this);
        bindViews();
        // Both dialog listeners keep a reference to this activity, so they are built after the
        // views exist.
        setupDialogs();
	}

	@Override
    protected void onResume() {
        super.onResume();
        refreshUserInfo();
    }

    private void bindViews() {
        backImage = (ImageView) findViewById(R.id.personal_information_back);
        setOnNoDoubleClick(backImage);

        logoutButton = (Button) findViewById(R.id.my_personal_logout);
        setOnNoDoubleClick(logoutButton);

        addressRow = (RelativeLayout) findViewById(R.id.rl_my_address);
        setOnNoDoubleClick(addressRow);

        nameRow = (RelativeLayout) findViewById(R.id.rl_my_personal_name);
        setOnNoDoubleClick(nameRow);

        genderRow = (RelativeLayout) findViewById(R.id.rl_my_personal_gender);
        setOnNoDoubleClick(genderRow);

        birthdateRow = (RelativeLayout) findViewById(R.id.rl_my_personal_birthdate);
        setOnNoDoubleClick(birthdateRow);

        passwordText = (TextView) findViewById(R.id.my_personal_password);
        passwordText.setText(getString(R.string.password));

        phoneRow = (RelativeLayout) findViewById(R.id.rl_my_personal_phoneoremail);
        setOnNoDoubleClick(phoneRow);

        passwordRow = (RelativeLayout) findViewById(R.id.rl_my_personal_password);
        setOnNoDoubleClick(passwordRow);

        nameImage = (ImageView) findViewById(R.id.personal_name_imageView);
    }

	/**
	 * Both listeners share one DialogManager, so the confirm path can show loading and its
	 * callback can later hide it or show errors on the same manager.
	 */
	private void setupDialogs() {
        DialogManager dialog = new DialogManager(this);
        LogoutConfirmListener confirm = new LogoutConfirmListener(this, dialog);
        LogoutCancelListener cancel = new LogoutCancelListener(this);
        dialog.setLoadingCallback(confirm);
        dialog.setCancelCallback(cancel);
    }

    /**
     * Package-visible so LogoutAccountCallback can call it after a successful fetch. It looks up
     * the text views on each call instead of caching them.
     */
    final void refreshUserInfo(){
		UserInfoEntity user = UserInfoEntity.getInstance(this);
		int loginType = WalmartConfig.getInstance(this).getLoginType();

		long birthdayTime = user.getBirthday();
		String gender = user.getGender();
		// Stays empty for gender values other than empty, 0 or 1.
		String genderStr = "";
		String birthdateStr = getString(R.string.modify_none);
		
		if (TextUtils.isEmpty(gender)) {
			genderStr = getString(R.string.modify_none);
		}else if (gender.equals("0")) {
			genderStr = getString(R.string.modify_female);
		}else if (gender.equals("1")) {
			genderStr = getString(R.string.modify_male);
		}
		// 0 means no birthday and shows the none text. Any other value, including negative millis
		// for dates before 1970, is formatted.
		if (birthdayTime == 0) {
			birthdateStr = getString(R.string.modify_none);
		}else {
			birthdateStr = CommonUtils.formatDateFromMillis(birthdayTime);
		}
		
		TextView genderText = (TextView)findViewById(R.id.gender_text);
		genderText.setText(genderStr);
		
		TextView birthdateText = (TextView)findViewById(R.id.birthdate_text);
		birthdateText.setText(birthdateStr);

		//设置用户名
		TextView nameText =  (TextView)findViewById(R.id.my_personal_name);
		nameText.setText(user.getName());

		//设置手机号
		TextView phoneText = (TextView)findViewById(R.id.my_personal_phoneoremail);
		phoneText.setText(user.getMobilePhone());
		
		// Same masking rule as the edit screen: numbers of seven or more characters hide the four
		// characters starting at index 3.
		String phoneStr = user.getMobilePhone();
		//设置手机号(隐藏中间四位)
		if (!TextUtils.isEmpty(phoneStr)&&phoneStr.length() >= 7) {
			phoneText
			.setTransformationMethod(new MaskTransformationMethod(3, phoneStr.substring(3, 7)));
		}
		
		 /** 这些登录类型下隐藏密码项，用户名不可点击 */
        if (loginType == 4 ||
                loginType == 3 ||
                loginType == 5 || 
                loginType == 0 ) {
            // For login types 0, 3, 4 and 5, the name arrow and the password row are hidden and
            // the name row stops responding to taps.
            nameImage.setVisibility(View.GONE);
            passwordRow.setVisibility(View.GONE);
            nameRow.setClickable(false);
        }
	}

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK for request 217 with data is handled: login success refreshes, and any
        // other flag closes the screen. A cancelled login leaves the screen open.
        if (resultCode == RESULT_OK && requestCode == 217 && data != null) {
            boolean isLoginSuccess = data.getBooleanExtra("isLoginSuccess", false);
            if (isLoginSuccess) {
                refreshUserInfo();
            } else {
                finish();
            }
        }
    }

		@Override
		public void onNoDoubleClick(View v) {
			// One intent is built up front and reused by the five edit rows; the back and address
			// branches don't use it.
			Intent intent = new Intent();
			intent.setClass(this, UpdateUserInfoActivity.class);
			switch (v.getId()) {
			case R.id.personal_information_back:
				finish();
				break;
			case R.id.rl_my_personal_phoneoremail:

                intent.putExtra("editType",2);
				startActivity(intent);
				break;
			case R.id.rl_my_personal_name:
				intent.putExtra("editType",1);
				startActivity(intent);
				break;
			case R.id.rl_my_personal_password:
				intent.putExtra("editType",3);
				startActivity(intent);
				break;
			case R.id.rl_my_personal_gender:
				intent.putExtra("editType",4);
				startActivity(intent);
				break;
			case R.id.rl_my_personal_birthdate:
				intent.putExtra("editType",5);
				startActivity(intent);
				break;
			case R.id.rl_my_address:
				startActivity(new Intent(this, MyAddressActivity.class));
				break;
			// The logout flow starts in CommonUtils.showUserInfoRefresh with this activity as
			// context.
			case R.id.my_personal_logout:
				//退登录
				CommonUtils.showUserInfoRefresh(this);
				break;
			default:
				break;
			}
		}
}
