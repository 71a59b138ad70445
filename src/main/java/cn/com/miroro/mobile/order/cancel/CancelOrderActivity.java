/*
 * A screen where the user picks one cancellation reason and submits it for the order id passed in
 * the intent. The reasons come from AppSettingLoader and are shown through ReasonAdapter.
 * ReasonItemClickListener writes the selection straight into this activity's package-visible
 * fields. Submitting posts orderId and reasonId through CancelOrderRequest, and
 * CancelResultHandler either finishes the screen, re-enables the done button, or opens login with
 * request code 902. onActivityResult then resubmits the cancel after a successful login.
 */
package cn.com.miroro.mobile.order.cancel;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.appsetting.AppSettingLoader;
import cn.com.miroro.mobile.appsetting.SettingItem;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.baseClass.BaseActivity;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class CancelOrderActivity extends BaseActivity {

    private ImageView backImageView;
    /**
     * This list is package-visible so the click listener can flip the selection flags in place.
     * The adapter shares the same list object.
     */
    List<SettingItem> reasonItems = new ArrayList<SettingItem>();//原因条目列表
    ReasonAdapter adapter;
    /**
     * Disabled when tapped so the request cannot be sent twice. It is enabled again on the
     * empty-reason path or by CancelResultHandler.onCancelFailed.
     */
    TextView doneView;          //完成 取消点击事件标签
    private ListView reasonListView; //原因列表
    /**
     * Stays null until a reason is tapped. It is later parsed with Long.valueOf, so it must be a
     * decimal number string.
     */
    String selectedReasonId;    //选中的原因id
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_cancel);

        backImageView = (ImageView) findViewById(R.id.titleBarBack);
        doneView = (TextView) findViewById(R.id.titleBarDone);
        reasonListView = (ListView) findViewById(R.id.cancelReasonListView);

        setOnNoDoubleClick(backImageView);
        setOnNoDoubleClick(doneView);

        reasonItems = AppSettingLoader.loadItems(this, 2);
        this.selectedReasonId = null;
        adapter = new ReasonAdapter(this, reasonItems);
        reasonListView.setAdapter(adapter);
        reasonListView.setOnItemClickListener(new ReasonItemClickListener(this));
    }

    private void submitCancel() {
        /************************************取消订单操作********************************************/
        if (TextUtils.isEmpty(selectedReasonId)) {
            CommonUtils.showShortToast(this, getString(R.string.cancel_reason_empty_tip));
            doneView.setClickable(true);
        } else {
            String orderId = getIntent().getStringExtra("orderId");
            JsonObject rootJsonObject = new JsonObject();
            rootJsonObject.addProperty("orderId",orderId);
            // Sent as a JSON number. A non-numeric id would throw NumberFormatException here.
            rootJsonObject.addProperty("reasonId",Long.valueOf(selectedReasonId));
            CancelOrderRequest.send(this, rootJsonObject.toString(), new CancelResultHandler(this));
        }
    }

    /***********************************再次登录后，重新提交取消**********************************************/
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 902 matches CancelResultHandler.onLoginRequired. After a successful login
        // the same selectedReasonId is submitted again, and otherwise the screen closes. The login
        // screen must return data with RESULT_OK, because data is read without a null check.
        if (resultCode == RESULT_OK) {
            if (requestCode == 902) {
                boolean isLoginSuccess = data.getBooleanExtra("isLoginSuccess",
                        false);
                if (isLoginSuccess) {
                    submitCancel();
                } else {
                    finish();
                }
            }
        }
    }


    /**********************************返回与完成按钮点击****************************************/
    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.titleBarBack:
                finish();
                break;
            case R.id.titleBarDone:
                // Disabled before submitCancel runs, so every path through submitCancel must
                // decide whether to re-enable it.
                doneView.setClickable(false);
                submitCancel();
                break;
            default:
                break;
        }
    }

}
