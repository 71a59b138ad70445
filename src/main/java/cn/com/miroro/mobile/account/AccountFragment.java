/*
 * Shows the account tab: the signed-in user's name, masked phone and app version, or a sign-in
 * prompt when no token is stored, and opens other screens when its rows are tapped.
 * refreshUserInfo draws from stored user data. When a user is logged in and the tab becomes
 * visible, requestUserInfo posts to the user info endpoint. UserInfoCallback then saves the reply,
 * dismisses the shared loadingDialog and calls refreshUserInfo again. Helper listeners keep a
 * reference to this fragment and call its package-private members for upgrade results and the
 * location switch.
 */
package cn.com.miroro.mobile.account;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import cn.com.miroro.mobile.MainTabActivity;
import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.account.login.walmart.LoginActivity;
import cn.com.miroro.mobile.account.myEvoucher.MyEvoucherActivity;
import cn.com.miroro.mobile.account.reference.ReferenceActivity;
import cn.com.miroro.mobile.account.userInfo.UserInfoActivity;
import cn.com.miroro.mobile.account.userInfo.UserInfoRequester;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.MaskTransformationMethod;
import cn.com.miroro.mobile.common.PreferenceUtil;
import cn.com.miroro.mobile.common.parser.ApiEndpoints;
import cn.com.miroro.mobile.common.baseClass.BaseFragment;
import cn.com.miroro.mobile.common.dialog.LoadingDialog;
import cn.com.miroro.mobile.common.entity.UserInfoEntity;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback;
import cn.com.miroro.mobile.common.networkAccess.RequestManager;
import cn.com.miroro.mobile.giftcard.GiftCardActivity;
import cn.com.miroro.mobile.homePage.licence.LicenceActivity;
import cn.com.miroro.mobile.item.adapter.JsCalculator;
import cn.com.miroro.mobile.order.list.OnlineOrdersActivity;
import cn.com.miroro.mobile.welcome.UpgradeChecker;
import cn.com.miroro.mobile.welcome.UpgradeDialog;
import cn.com.miroro.mobile.welcome.UpgradeDialogCallback;
import cn.com.miroro.mobile.welcome.UpgradeEntity;

public class AccountFragment extends BaseFragment {

    private RelativeLayout userInfoLayout;
    private TextView signInText, phoneText, nameText, versionText,hotLineText;
    private UserInfoEntity userInfo;
    private SwitchButton positionSwitch;

    /**
     * Set by requestUserInfo and dismissed from UserInfoCallback, which is why it is
     * package-private; each request replaces it with a new dialog.
     */
    LoadingDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_account, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        CommonUtils.setSoftInputModeAdjustResize((Activity) context);
        // initViews must run first, because refreshUserInfo and initPositionSwitch use the views
        // it looks up and would find null fields otherwise.
        initViews();
        refreshUserInfo();
        initPositionSwitch();
    }

    private void initPositionSwitch() {
        // The stored setting is applied before the listener is attached, so this initial
        // setChecked does not write the setting back through PositionSwitchListener.
        positionSwitch.setChecked(CommonUtils.isLocationAllowed(getActivity()));

        positionSwitch.setOnCheckedChangeListener(new PositionSwitchListener(this));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only a change to visible with a logged-in user triggers the network request and the hot
        // line refresh; hiding the tab or being logged out does nothing here.
        if (!hidden && new UserInfoRequester(getActivity()).isLoggedIn()) {
            requestUserInfo();
            updateHotLine();
        }
        super.onHiddenChanged(hidden);
    }

    private void requestUserInfo() {
        // A new dialog is made per request and kept in the field so that UserInfoCallback can
        // dismiss it on success, failure and unauthorized replies.
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.show();

        RequestManager requestManager = new RequestManager(context);
        BusinessCallback businessCallback = new UserInfoCallback(this, context);
        requestManager.post(ApiEndpoints.userInfoUrl(), businessCallback);
    }

    public void initViews() {
        userInfoLayout = (RelativeLayout) getView().findViewById(R.id.account_user_info_layout);
        setNoDoubleClick(userInfoLayout);
        phoneText = (TextView) getView().findViewById(R.id.account_user_phone);
        nameText = (TextView) getView().findViewById(R.id.account_user_name);
        versionText = (TextView) getView().findViewById(R.id.account_version_text);
        positionSwitch = (SwitchButton) getView().findViewById(R.id.allow_position_switch);
        hotLineText = (TextView) getView().findViewById(R.id.tv_hot_line);
        setNoDoubleClick((RelativeLayout) getView().findViewById(R.id.rl_my_order_status));
        setNoDoubleClick((RelativeLayout) getView().findViewById(R.id.rl_my_gift_cards));
        setNoDoubleClick((RelativeLayout) getView().findViewById(R.id.rl_my_personal_information));
        setNoDoubleClick((RelativeLayout) getView().findViewById(R.id.rl_privacy_policy));
        setNoDoubleClick((RelativeLayout) getView().findViewById(R.id.rl_version_upgrade));
        setNoDoubleClick((RelativeLayout) getView().findViewById(R.id.rl_my_evoucher));
        setNoDoubleClick((RelativeLayout) getView().findViewById(R.id.rl_my_refrence));
        setNoDoubleClick((RelativeLayout) getView().findViewById(R.id.rl_cache_clean));
        // Must come after the hotLineText lookup above, since the visible branch writes the number
        // into that view.
        updateHotLine();

        signInText = (TextView) getView().findViewById(R.id.account_sign_in);
        setNoDoubleClick(signInText);
    }

    private void updateHotLine() {
       // A null or empty call center number hides the whole hot line row; otherwise the number is
       // shown and the row is registered for taps, which dial it.
       if(TextUtils.isEmpty(CommonUtils.getCallCenterNumber(getActivity()))){
           getView().findViewById(R.id.rl_hot_line).setVisibility(View.GONE);
       }else {
           getView().findViewById(R.id.rl_hot_line).setVisibility(View.VISIBLE);
           hotLineText.setText(CommonUtils.getCallCenterNumber(getActivity()));
           setNoDoubleClick((RelativeLayout) getView().findViewById(R.id.rl_hot_line));
       }
    }

    @Override
    public void onResume() {
        super.onResume();
        // With a login and the shared tab index equal to 4, the data is fetched again from the
        // server; in every other case only the stored copy is redrawn and no request is made.
        if (new UserInfoRequester(getActivity()).isLoggedIn() && MainTabActivity.selectedTabIndex == 4) {
            requestUserInfo();
        } else {
            refreshUserInfo();
        }
    }

    /**
     * Updates the view from the stored user info.
     */
    final void refreshUserInfo() {
        // The entity is read again on every call, so data saved by UserInfoCallback, or cleared
        // after an unauthorized reply, shows up on the next refresh.
        userInfo = UserInfoEntity.getInstance(context);
        // A null or empty token counts as logged out, so the info block is hidden and the sign-in
        // text shown instead.
        if (userInfo.getToken() != null && !userInfo.getToken().equals("")) {
            userInfoLayout.setVisibility(View.VISIBLE);
            signInText.setVisibility(View.GONE);
            String name = userInfo.getName();
            String phone = userInfo.getMobilePhone();
            Logger.printWarning("username=" + name + " phone=" + phone);

            phoneText.setText(phone);//这里主要添加样式处理
            // For phone 12345678901, substring(3, 7) is "4567" and is passed with start offset 3;
            // a number shorter than 7 characters gets no transformation set.
            if(!TextUtils.isEmpty(phone)&&phone.length()>=7)phoneText.setTransformationMethod(new MaskTransformationMethod(3, phone.substring(3, 7)));//3-7范围的电话号码掩码显示
            nameText.setText(name);
            versionText.setText(getVersionName());
        } else {
            userInfoLayout.setVisibility(View.GONE);
            signInText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onNoDoubleClick(View v) {
        Intent intent = new Intent();
        // Dispatches on the clicked view's id; the user info block and the personal information
        // row both open UserInfoActivity.
        switch (v.getId()) {
            case R.id.account_sign_in:
                intent.setClass(getActivity(), LoginActivity.class);
                startActivity(intent);
                break;
            case R.id.account_user_info_layout:
                startActivity(new Intent(getActivity(), UserInfoActivity.class));
                break;
            case R.id.rl_my_order_status:
                startActivity(new Intent(getActivity(), OnlineOrdersActivity.class));
                break;
            case R.id.rl_my_gift_cards:
                startActivity(new Intent(getActivity(), GiftCardActivity.class));
                break;
            case R.id.rl_my_evoucher:
                startActivity(new Intent(getActivity(), MyEvoucherActivity.class));
                break;
            case R.id.rl_my_refrence:
                startActivity(new Intent(getActivity(), ReferenceActivity.class));
                break;
            case R.id.rl_my_personal_information:
                startActivity(new Intent(getActivity(), UserInfoActivity.class));
                break;
            case R.id.rl_privacy_policy:
                intent.setClass(getActivity(), LicenceActivity.class);
                // LicenceActivity receives the privacy policy title and the type key 10 as extras.
                intent.putExtra("intentTitle", getString(R.string.privacy_policy));
                intent.putExtra("typeKey", 10);
                startActivity(intent);
                break;
            case R.id.rl_version_upgrade:
                checkAppVersion();
                break;
            case R.id.rl_hot_line:
                // ACTION_DIAL opens the dialer with the number filled in from the tel: URI and
                // leaves placing the call to the user.
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + CommonUtils.getCallCenterNumber(getActivity())));
                startActivity(intent);
                break;
            case R.id.rl_cache_clean:
                // Clears image caches in memory and on disk, blanks the three stored JS version
                // and checksum preferences, deletes the JS files and exits the shared JS context;
                // the toast is reached only if none of these throws.
                ImageLoader imageLoader = ImageLoader.getInstance();
                imageLoader.clearMemoryCache();
                imageLoader.clearDiskCache();
                PreferenceUtil.putString(context, "JS_calculation_file_version", "");
                PreferenceUtil.putString(context, "JS_data_file_version", "");
                PreferenceUtil.putString(context, "JS_data_file_md5", "");
                JsCalculator.deleteJsFiles(context);
                JsCalculator.getInstance(getActivity()).exitJsContext();
                CommonUtils.showShortToast(getActivity(), getString(R.string.cache_clean_success));
                break;
        }
    }

    private void checkAppVersion() {
        Logger.printError("checkAppVersion");
        // The result arrives through AccountUpgradeListener, which calls showUpgradeDialog when a
        // new version exists or shows a toast otherwise.
        new UpgradeChecker(getActivity()).checkUpgrade(new AccountUpgradeListener(this));// 版本检测
    }

    void showUpgradeDialog(UpgradeEntity upgradeEntity) {
        // This callback finishes the hosting activity once installation starts and shows a failure
        // toast if the download fails.
        UpgradeDialogCallback upgradeDialogCallback = new AccountUpgradeDialogListener(this);
        UpgradeDialog dialog = new UpgradeDialog(getActivity(), upgradeEntity, upgradeDialogCallback);
        dialog.suppressReminder();
        dialog.showIfNeeded();
    }

    public String getVersionName() {
        // Returns the package's versionName, or an empty string when it is null or empty or when
        // the lookup throws; the exception is only logged.
        String mVersionName = "";
        try {
            PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(context.getPackageName(), 0);
            mVersionName = packageInfo.versionName;
            if (mVersionName != null && mVersionName.length() > 0) {
                return mVersionName;
            }
        } catch (Exception e) {
            Logger.printWarning("VersionInfo", e.getMessage());
        }
        return "";
    }

}
