/*
 * Screen where the user requests a return for one order line. It shows the item's price, quantity
 * and tag, lets the user step the return quantity and pick a reason from a popup, then posts the
 * request. Its package-visible fields are shared state: ReturnQuantityCallback rewrites
 * maxQuantity and returnQuantity once the already-returned count arrives, and
 * ReturnReasonPickerCallback writes returnReason and reasonIndex. Submission needs a non-empty
 * reason. It shows a loading dialog and leaves the actual post to ReturnSubmitCallback through the
 * dialog's loading callback.
 */
package cn.com.miroro.mobile.order.returnorder;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.appsetting.AppSettingLoader;
import cn.com.miroro.mobile.appsetting.SettingItem;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.baseClass.BaseActivity;
import cn.com.miroro.mobile.common.dialog.DialogManager;
import cn.com.miroro.mobile.common.entity.ItemAttributeEntity;
import cn.com.miroro.mobile.common.parser.MoneyFormat;
import cn.com.miroro.mobile.item.itemDetail.ItemDetailViews;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 退单申请界面
 * 
 */
public class ReturnActivity extends BaseActivity {

    private ImageView titleBackImage;
    ImageView cartImage;
    private TextView cartTitle;
    private TextView cartPrice;
    private TextView cartLowPrice;
    private TextView cartQuantity;
    TextView canReturnQuantityText;
    private RelativeLayout returnReasonLayout;
    private RelativeLayout submitLayout;
    private Button submitButton;

    private ImageView addImage;
    private ImageView reduceImage;

    ItemAttributeEntity orderLine;
    String orderId;
    /**
     * Upper bound for the stepper. It starts as the line's item count and is reduced by the
     * returned count when that response arrives.
     */
    int maxQuantity;
    /**
     * Quantity shown in the stepper. onClick keeps it between 1 and maxQuantity, and
     * ReturnQuantityCallback resets it to at most 1.
     */
    int returnQuantity = 1;

    TextView returnReasonText;
    TextView returnQuantityText;
    TextView hasReturnedText;
    private ImageView cartReturnLabel;

    /**
     * Id of the chosen reason, -1 until one is selected. It is sent as returnReason in the request
     * body and checked by the picker's Done handler.
     */
    int reasonIndex;
    /**
     * Display name of the chosen reason; while it is empty, submission is blocked with a toast.
     */
    String returnReason;

    /**
     * Reason options loaded from app settings in onCreate; the popup marks the chosen item
     * selected in this same list.
     */
    private List<SettingItem> reasons = new ArrayList<SettingItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_return);
        titleBackImage = (ImageView) findViewById(R.id.titleBarBack);
        setOnNoDoubleClick(titleBackImage);
        cartImage = (ImageView) findViewById(R.id.cart_image);
        cartTitle = (TextView) findViewById(R.id.cart_title);
        cartPrice = (TextView) findViewById(R.id.cart_price);
        cartLowPrice = (TextView) findViewById(R.id.cart_lowprice);
        submitButton = (Button) findViewById(R.id.submitButton);
        cartQuantity = (TextView) findViewById(R.id.cart_quantity);
        returnReasonLayout = (RelativeLayout) findViewById(R.id.returnReasonRelativeLayout);
        submitLayout = (RelativeLayout) findViewById(R.id.submitRelativeLayout);

        returnReasonText = (TextView) findViewById(R.id.returnReasonTextView);
        returnQuantityText = (TextView) findViewById(R.id.returnQuantityTextView);
        canReturnQuantityText = (TextView) findViewById(R.id.canReturnQuantityTextView);
        hasReturnedText = (TextView) findViewById(R.id.hasReturnedTextView);
        addImage = (ImageView) findViewById(R.id.addImageView);
        reduceImage = (ImageView) findViewById(R.id.reduceImageView);
        cartReturnLabel = (ImageView) findViewById(R.id.cart_return_label);
        returnReasonLayout.setOnClickListener(this);
        setOnNoDoubleClick(submitButton);
        addImage.setOnClickListener(this);
        reduceImage.setOnClickListener(this);

        // The order line must arrive as a serializable extra named orderLine; without it the next
        // line throws.
        orderLine = (ItemAttributeEntity) getIntent().getSerializableExtra("orderLine");
        orderId = orderLine.orderId;
        maxQuantity = orderLine.itemCount;
        cartPrice.setText(getResources().getString(R.string.price_symbol) + orderLine.getItemDetailEntity().getPriceWithTax());

        // The was-price is shown struck through only when it is above the tax-inclusive price,
        // e.g. 129.00 against 99.00; otherwise it is hidden.
        if (orderLine.getItemDetailEntity().getWasPrice().doubleValue() > orderLine.getItemDetailEntity().getPriceWithTax().doubleValue()) {
            cartLowPrice.setText(getString(R.string.price_symbol)
                    + MoneyFormat.formatMoney(orderLine.getItemDetailEntity().getWasPrice().doubleValue()));
            cartLowPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
            cartLowPrice.setVisibility(View.VISIBLE);
        } else {
            cartLowPrice.setVisibility(View.GONE);
        }

        cartQuantity.setText("x" + maxQuantity);

        // With nothing to return, the submit button is made unclickable. This is decided before
        // the returned count is known.
        if (maxQuantity == 0) {
            submitButton.setClickable(false);
        }

        // Asynchronously fetches how many units were already returned; the callback then lowers
        // maxQuantity and loads the item image.
        ReturnService.fetchReturnedQuantity(this, orderId, Long.valueOf(orderLine.getItemDetailEntity().getProductId()), new ReturnQuantityCallback(
                this));

        reasons = AppSettingLoader.loadItems(this, 3);
        // The reason starts empty with index -1, meaning nothing is selected yet.
        returnReason = "";
        reasonIndex = -1;
        returnReasonText.setText(returnReason);

        ItemDetailViews views = new ItemDetailViews();
        List<Integer> tagIds = new ArrayList<Integer>();
        // Any order status other than 1, 10 or 20 adds tag id 1, and both view helpers receive
        // that tag list.
        if ((orderLine.orderStatus != 1) && (orderLine.orderStatus != 10) && (orderLine.orderStatus != 20)) {
            tagIds.add(1);
        }
        views.setItemTag(orderLine.getItemDetailEntity(), cartReturnLabel, 0, tagIds);
        views.setDeliveryText(orderLine.getItemDetailEntity(), this, cartTitle, tagIds);
    }

    /**
     * 初始化弹窗
     * 
     */
    private void showReasonPopup() {
        // Shown non-fullscreen with the Done row visible, so the commit button is hidden and the
        // picker callback handles Done.
        ReturnReasonPopup.show(this, submitLayout, reasons, false, true, new ReturnReasonPickerCallback(this));
    }

    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
        case R.id.titleBarBack:
            finish();
            break;
        case R.id.submitButton:
            // The reason is empty until the popup reports a selection, so submitting first only
            // shows a toast.
            if (TextUtils.isEmpty(returnReason)) {
                CommonUtils.showShortToast(this, getString(R.string.input_return_order_reason));
                return;
            }
            // Removes the reason label text from the displayed reason before the check below.
            String retReasonTxt = returnReasonText.getText().toString().replace(getResources().getString(R.string.return_reason), "");
            String quantity = returnQuantityText.getText().toString();
            // An empty quantity text skips submission silently.
            if (!TextUtils.isEmpty(quantity)) {
                if (retReasonTxt == null) {
                    CommonUtils.showShortToast(this, getString(R.string.please_select_reason));
                    return;
                } else {
                    // The post happens in ReturnSubmitCallback.onAction, which the dialog manager
                    // runs as its loading callback; the quantity text captured here is parsed
                    // there.
                    DialogManager manager = new DialogManager(this);
                    manager.showLoading();
                    manager.setLoadingCallback(new ReturnSubmitCallback(this, quantity, manager));
                }
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.returnReasonRelativeLayout:
            showReasonPopup();
            break;
        case R.id.reduceImageView:
            // Decrementing never goes below 1.
            if (returnQuantity > 1) {
                returnQuantity--;
                returnQuantityText.setText(new StringBuilder(String.valueOf(returnQuantity)).toString());
            }
            break;
        case R.id.addImageView:
            // Incrementing stops at maxQuantity; e.g. with 3 bought and 1 already returned, the
            // cap is 2 once the count has arrived.
            if (returnQuantity < maxQuantity) {
                returnQuantity++;
                returnQuantityText.setText(new StringBuilder(String.valueOf(returnQuantity)).toString());
            }
            break;
        default:
            break;
        }
    }

}
