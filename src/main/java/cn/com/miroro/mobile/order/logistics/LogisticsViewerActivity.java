/*
 * Screen showing the carrier, mail id, status and route of one order's shipment. onCreate reads
 * the order id from the launching intent, binds the views and has a LogisticsPresenter load the
 * data, which comes back through the LogisticsView methods. When login is required, the screen
 * clears the stored token and opens the login screen with request code 901. onActivityResult then
 * repeats the load if login succeeded, or closes the screen otherwise.
 */
package cn.com.miroro.mobile.order.logistics;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.account.login.walmart.LoginActivity;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.baseClass.BaseActivity;
import cn.com.miroro.mobile.common.dialog.LoadingDialog;
import cn.com.miroro.mobile.common.entity.UserInfoEntity;

import java.util.List;

public class LogisticsViewerActivity extends BaseActivity implements LogisticsView {

    private String orderId;

    private LoadingDialog loadingDialog;

    private TextView carrierView;
    private TextView mailIdView;
    private TextView statusView;
    private LinearLayout routeLayout;

    private LogisticsPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics_information);

        // This is null if the launcher passed no "orderId" extra. It is still passed to the
        // request and reused for the retry after login.
        orderId = getIntent().getStringExtra("orderId");

        // Clicks on the back view are handled in onNoDoubleClick, which finishes the screen.
        setOnNoDoubleClick(findViewById(R.id.id_back));

        carrierView = (TextView) this.findViewById(R.id.id_logistics_carrier);
        mailIdView = (TextView) this.findViewById(R.id.id_mailid);
        statusView = (TextView) this.findViewById(R.id.id_logistics_status);
        routeLayout = (LinearLayout) this.findViewById(R.id.route_lay);

        loadingDialog = new LoadingDialog(this);

        // Create presenter
        presenter = new LogisticsPresenter(this, this);
        // The load starts only after the loading dialog exists, because the presenter calls
        // showLoading right away.
        presenter.loadLogistics(orderId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with code 901 is handled. Any other result leaves the screen as it is.
        if (resultCode == RESULT_OK) {
            if (requestCode == 901) {
                // A missing "isLoginSuccess" extra reads as false, which closes the screen.
                boolean isLoginSuc = data.getBooleanExtra("isLoginSuccess", false);
                if (isLoginSuc) {
                    // 重新加上次请求的参数
                    presenter.loadLogistics(orderId);
                } else {
                    finish();
                }
            }
        }
    }

    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.id_back:
                finish();
                break;
            default:
                break;

        }
    }

    @Override
    public void showLoading() {
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismiss();
    }

    @Override
    public void showNetworkError() {
        CommonUtils.showShortToast(this, getResources().getString(R.string.home_page_network_exception));
    }

    @Override
    public void showLogistics(LogisticsEntity logisticsEntity) {
        if (logisticsEntity != null) {
            // The top block is revealed only once data arrives, so a null entity leaves the screen
            // unchanged.
            findViewById(R.id.id_top_lay).setVisibility(View.VISIBLE);
            carrierView.setText(logisticsEntity.getDeliveryVendor());
            mailIdView.setText(logisticsEntity.getMailId());
            // Status 1 shows the complete text in green. Any other value, including 0 or unknown
            // codes, shows the in-progress text in grey.
            String status = logisticsEntity.getStatus() == 1 ? getString(R.string.mail_status_complete) : getString(R.string.mail_status_doing);
            statusView.setTextColor(logisticsEntity.getStatus() == 1 ? Color.parseColor("#6dc980") : Color.parseColor("#b3b3b3"));
            statusView.setText(status);
            List<RouteItemEntity> route = logisticsEntity.getRouteList();
            if (route != null) {
                int len = route.size();
                if (len > 0) {
                    for (int i = 0; i < len; i++) {
                        // Each call appends new rows to routeLayout without clearing it, so rows
                        // added by an earlier load stay in place.
                        View v = View.inflate(this, R.layout.rount_item, null);
                        TextView timeTxv = (TextView) v.findViewById(R.id.rount_time);
                        TextView infoTxv = (TextView) v.findViewById(R.id.rount_info);
                        // Only the first entry in the server's list gets the blue marker and dark
                        // text. Later rows keep the layout's defaults.
                        if (i == 0) {
                            ImageView imgView = (ImageView) v.findViewById(R.id.rount_icon);
                            imgView.setBackgroundResource(R.drawable.round_shape_blue);
                            infoTxv.setTextColor(getResources().getColor(R.color.black_font_color));
                        }
                        // The formatter takes a string, so the long time is concatenated into its
                        // decimal string. For example, 1500000000000 becomes "1500000000000".
                        timeTxv.setText(CommonUtils.formatTimestampWithMinutes("" + route.get(i).getTime()));
                        infoTxv.setText(route.get(i).getNote());
                        routeLayout.addView(v);
                    }
                }
            }

        }
    }

    @Override
    public void showLoginPage() {
        loadingDialog.dismiss();
        // The stored token is cleared before login is shown. Code 901 ties the login result back
        // to onActivityResult.
        UserInfoEntity.getInstance(this).setToken("");
        Intent i = new Intent(this, LoginActivity.class);
        startActivityForResult(i, 901);
    }
}
