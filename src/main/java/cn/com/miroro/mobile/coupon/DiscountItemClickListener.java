/*
 * Opens the promotion item list for a tapped discount row. The row's DiscountItemInfo is read from
 * the list's adapter, and its offer id goes in the "offerId" extra. The activity is started for a
 * result through the owning DiscountListFragment, so that fragment receives the result.
 */
package cn.com.miroro.mobile.coupon;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import cn.com.miroro.mobile.cart.promotionItemList.PromotionItemListActivity;
import cn.com.miroro.mobile.common.log.Logger;

class DiscountItemClickListener implements AdapterView.OnItemClickListener {
    final DiscountListFragment discountFragment;

    DiscountItemClickListener(DiscountListFragment discountFragment) {
        this.discountFragment = discountFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Adapter adapter = parent.getAdapter();
        DiscountItemInfo itemInfo = (DiscountItemInfo) adapter.getItem(position);
        // A null item at the tapped position starts nothing.
        if (itemInfo != null) {
            Intent intent = new Intent();
            intent.setClass(discountFragment.getActivity(), PromotionItemListActivity.class);
            intent.putExtra("offerId", itemInfo.getGpOfferId());
            Logger.printError("gpofferId = " + itemInfo.getGpOfferId());
            discountFragment.startActivityForResult(intent, 904);
        }

    }
}
