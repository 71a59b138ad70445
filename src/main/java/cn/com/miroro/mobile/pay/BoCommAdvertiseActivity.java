/*
 * Shows a promotional image while a payment order is prepared, then hands off to a payment plugin
 * and forwards its result. onCreate reads the order details from the launching intent and starts
 * the image load. It also posts the order id and amount to ApiEndpoints.unionpayTnUrl() and
 * schedules a delayed handler message. The handler and the request callbacks are given this
 * activity, whose package-visible fields and methods, such as tradeNo, startUnionPay and
 * closeActivity, they can reach. When the plugin returns, onActivityResult fills the extras for
 * PayResultActivity, opens it and reports the outcome to the server.
 */
package cn.com.miroro.mobile.pay;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.com.miroro.mobile.ActivityStack;
import cn.com.miroro.mobile.MainTabActivity;
import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.baseClass.BaseActivity;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.networkAccess.RequestManager;
import cn.com.miroro.mobile.common.parser.ApiEndpoints;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.unionpay.UPPayAssistEx;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class BoCommAdvertiseActivity extends BaseActivity {
    static final String TAG = BoCommAdvertiseActivity.class.getSimpleName();
    boolean payInProgress;
    /**
     * Passed to the plugin as its fourth startPay argument; it stays empty unless other code
     * assigns it.
     */
    String tradeNo ="";
    /**
     * Handed unchanged to the plugin as the payment mode argument.
     */
    private String payMode ="00";
    private String orderId;
    private BigDecimal totalPrice;
    private String orderDate;
    private String invoiceType;
    private String orderCoupon;
    private String currentVoucherDiscount;
    private ImageView advertiseImage;
    /**
     * This flag and dataLoaded are never assigned in this class; they are only combined in
     * isAdReady.
     */
    boolean adReady;
    boolean dataLoaded;
    /**
     * Reset in onCreate; if other code sets it, the next onResume closes this screen.
     */
    boolean forceLogin;
    
    /**
     * Pending messages on this handler are all removed in onDestroy, so none are delivered after
     * the screen is gone.
     */
    Handler handler = new AdvertiseHandler(this);
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        forceLogin = false;
        setContentView(R.layout.activity_bocomm_advertise);
        
        advertiseImage = (ImageView) findViewById(R.id.order_pay_walmartcreditcard_advertise);
        
        Intent orderIntent = getIntent();
        orderId = orderIntent.getStringExtra("orderId");
        invoiceType = orderIntent.getStringExtra("invoiceType");
        // A missing extra leaves this null, and submitOrder then fails inside its try block and
        // closes the screen.
        totalPrice = (BigDecimal) orderIntent.getSerializableExtra("totalPrice");
        orderDate = orderIntent.getStringExtra("orderDate");
        orderCoupon = orderIntent.getStringExtra("orderCoupon");
        currentVoucherDiscount = orderIntent.getStringExtra("currentVoucherDiscount");

        loadAdvertiseImage();
        submitOrder(orderId, totalPrice);
        // Message code 300 reaches AdvertiseHandler one second after creation.
        Message msg = new Message();
        msg.what = 300;
        handler.sendMessageDelayed(msg, 1000L);

    }

    private void loadAdvertiseImage() {
        // Caching in memory and on disk lets a repeated display of the same image be served from
        // cache.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();
        ImageLoader.getInstance().displayImage(CommonUtils.getBocImage(this),
                advertiseImage, options);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (forceLogin) {
            Logger.printDebug(TAG, "force login ，close BoComm advertise image");
            closeActivity();
        }
    }

    final void closeActivity() {
        // This guard lets the several exit paths call closeActivity more than once without
        // finishing twice.
        if (!isFinishing()) {
            finish();
        }
    }

    final boolean isAdReady() {
        // Returns true only when both flags are set.
        return adReady && dataLoaded;
    }


    private void submitOrder(String orderId, BigDecimal amount) {
        
        JSONObject json = new JSONObject();
        try {
            json.put("orderId", orderId);
            // A null amount throws here and is caught, so the screen closes without sending any
            // request.
            json.put("amount", amount.toString()+"");
        } catch (Exception e) {
            Logger.logException(e);
            closeActivity();
            return;
        }
        RequestManager httpClient = new RequestManager(this);
        // The reply is handled by OrderAmountCallback, which receives this activity.
        httpClient.post(ApiEndpoints.unionpayTnUrl(), json.toString(),
                new OrderAmountCallback(this, this));
    }

    final void startUnionPay() {
        // The current tradeNo is passed with null for the second and third arguments. Any return
        // other than 2 or -1 shows nothing here.
        int ret = UPPayAssistEx.startPay(this, null, null, tradeNo, payMode);
        // 2: plugin needs upgrade, -1: plugin not found
        if (ret == 2 || ret == -1) {
            Logger.printError("dev_user", " plugin not found or need upgrade!!!");
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.dialog_tip));
            builder.setMessage(getString(R.string.union_pay_dialog_message));
            builder.setNegativeButton(getString(R.string.dialog_confirm),
                    new CancelClickListener(this));
            builder.setPositiveButton(getString(R.string.dialog_cancel),
                    new ConfirmClickListener(this));
            builder.create().show();
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs first, before any early return, so finishOthers is called even when this screen
        // closes without a result.
        ActivityStack.finishOthers(MainTabActivity.class);

        // The result intent is filled before the checks below, but it is only started when a
        // non-empty pay_result is present.
        Intent intent = new Intent();
        intent.setClass(this, PayResultActivity.class);

        intent.putExtra("orderId", orderId);
        intent.putExtra("orderTotal", totalPrice.toString());
        intent.putExtra("orderDate", orderDate);
        intent.putExtra("orderCoupon", orderCoupon);
        if(!TextUtils.isEmpty(invoiceType)) {
            intent.putExtra("invoiceType", invoiceType);
        }
        intent.putExtra("currentVoucherDiscount", currentVoucherDiscount);

        // A missing result intent, extras or pay_result closes this screen without opening the
        // result screen or reporting to the server.
        if (data == null) {
            closeActivity();
            return;
        }

        Bundle bundle = data.getExtras();
        if (bundle == null) {
            closeActivity();
            return;
        }
        String result = bundle.getString("pay_result");
        String retCode = bundle.getString("code");
        if (TextUtils.isEmpty(result)) {
            closeActivity();
            return;
        }
        // Matching ignores case, and a missing code is replaced by the result word; for example,
        // success with no code reports "success".
        if (result.equalsIgnoreCase("success")) {
            intent.putExtra("paySuccess", true);
            intent.putExtra("failedString", "");
            intent.putExtra("payType", 5);
            retCode = retCode==null?"success":retCode;
            
        } else if (result.equalsIgnoreCase("fail")) {
            intent.putExtra("paySuccess", false);
            intent.putExtra("failedString",
                    getString(R.string.pay_result_pay_error_default));
            retCode = retCode==null?"fail":retCode;
        } else if (result.equalsIgnoreCase("notSuccess")) {
            // This branch leaves retCode as it came, so a missing code is reported as null.
            intent.putExtra("paySuccess", false);
            intent.putExtra("failedString",
                    getString(R.string.pay_result_not_enough_money));
        } else if (result.equalsIgnoreCase("cancel")) {
            intent.putExtra("paySuccess", false);
            intent.putExtra("failedString",
                    getString(R.string.pay_result_pay_error_cancel));
            retCode = retCode==null?"cancel":retCode;
        }

        // A pay_result matching none of the four words still opens the result screen, but with no
        // paySuccess or failedString extras.
        startActivity(intent);
        // Pay type 5 matches the payType extra set in the success branch.
        reportPayResult(5, retCode, orderId);
    }

    @Override
    public void onBackPressed() {
    }
    
    private void reportPayResult(int payType, String code, String orderId){
        RequestManager httpClient = new RequestManager(this);
        JSONObject json = new JSONObject();
        Logger.printError(TAG,"payType="+payType);
        try {
            json.put("orderId", orderId);
            json.put("code", code);
            json.put("payType", payType);
        } catch (JSONException e) {
            // On a JSON error the partly filled body is still posted.
            Logger.logException(e);
        }
        httpClient.post(ApiEndpoints.paidSyncNotifyUrl(), json.toString(), new EmptyPayCallback(this, this));
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending message and callback, including the delayed 300
        // message if it has not fired yet.
        handler.removeCallbacksAndMessages(null);
    }
}
