/*
 * Adds the checked items of the current group to the cart. It splits them by stock status, warns
 * when some or all are out of stock, and passes the in-stock ones to the cart split by shop. It
 * then starts the button's adding, added and add-another sequence.
 */
package cn.com.miroro.mobile.favorite.itemlist;

import android.view.View;

import cn.com.miroro.mobile.DebugLog;
import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.ThrottledClickListener;
import cn.com.miroro.mobile.common.entity.ItemAttributeEntity;

import java.util.ArrayList;
import java.util.List;

class AddToCartClickListener extends ThrottledClickListener {

    final FavoriteItemActivity  activity;

    AddToCartClickListener(FavoriteItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewClick(View v) {
        List<ItemAttributeEntity> chooseItems = activity.favoriteModel.getChoosedItemListFromGroup(activity.favoriteGroup);
        List<ItemAttributeEntity> noStockTemers = new ArrayList<ItemAttributeEntity>();
        List<ItemAttributeEntity> inStockTemers = new ArrayList<ItemAttributeEntity>();
        for (ItemAttributeEntity item : chooseItems) {
            if (item == null || item.getItemDetailEntity() == null) {
                continue;
            }
            // 区分无货和有货商品
            if (item.getItemDetailEntity().getStockStatus() != 1) {
                noStockTemers.add(item);
            }else{
                inStockTemers.add(item);
            }
        }
        // 加入购物车
        if (noStockTemers != null && noStockTemers.size() > 0 && noStockTemers.size() == chooseItems.size()) {
            // Reached only when every chosen entry is out of stock, e.g. 3 chosen and 3 out of
            // stock: nothing goes to the cart and the button is left as it was. With nothing
            // chosen the size test fails, so the else branch runs with an empty in-stock list.
            CommonUtils.showShortToast(activity,
                    activity.getString(R.string.favorite_stock_addtocart));
            DebugLog.log("out of stock can not addtocart");
        }else {
            // Partial case, e.g. 3 chosen with 1 out of stock: a toast says some were left out,
            // and the other 2 still go on.
            if(noStockTemers != null && noStockTemers.size() > 0 && noStockTemers.size() < chooseItems.size()){
                CommonUtils.showShortToast(activity,activity.getString(R.string.favorite_except_addtocart));
            }
            // 拆单
            CommonUtils.splitCartItemsByEshop(activity, inStockTemers);
            // The button stays unclickable until UpdateHandler gets code 1. Code 0 first waits 500
            // ms and then shows the added state.
            activity.addToCartButton.setText(activity.getResources().getString(R.string.item_detail_adding));
            activity.addToCartButton.setBackgroundResource(R.drawable.orange_btn_bg_icon);
            activity.addToCartButton.setClickable(false);
            // 启动线程，按钮更新成已添加
            activity.scheduleUpdate(0);
        }
    }
}
