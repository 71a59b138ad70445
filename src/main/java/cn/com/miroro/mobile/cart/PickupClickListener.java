/*
 * Switches the cart to delivery type 2 when the footer's shipping-fee row is tapped, and first
 * stashes the bag choice so that DeliveryClickListener can restore it later.
 */
package cn.com.miroro.mobile.cart;

import android.content.Intent;
import android.view.View;

import cn.com.miroro.mobile.common.StoreCache;
import cn.com.miroro.mobile.store.SetDefaultStoreActivity;

import java.util.List;

class PickupClickListener implements View.OnClickListener {

    final CartFooter footer;

    PickupClickListener(CartFooter footer) {
        this.footer = footer;
    }

    @Override
    public void onClick(View view) {
        // Clicks while already in type 2 do nothing at all.
        if (StoreCache.getDeliveryType(this.footer.activity) != 2) {
            CartManager.getInstance(this.footer.activity).setPurchaseLimits((List) null);
            CartManager.getInstance(this.footer.activity).resetOrderLimits();
            this.footer.cartListener.onSwitching();

            // The stash happens before anything changes, and pendingQuantity keeps its old value
            // when no bag is selected.
            if (this.footer.needBagSelected) {
                this.footer.pendingNeedBag = true;
                this.footer.pendingQuantity = this.footer.needBagQuantity.intValue();
            } else {
                this.footer.pendingNeedBag = false;
            }
            // With no home-delivery store (id 0) the user is sent to SetDefaultStoreActivity and
            // the delivery type stays unchanged, although the limits were already cleared above.
            if (StoreCache.getHomeDeliveryStore(this.footer.activity).getStoreId() == 0) {
                Intent intent = new Intent();
                intent.setClass(this.footer.activity, SetDefaultStoreActivity.class);
                intent.putExtra("isFromCart", true);
                this.footer.activity.startActivity(intent);
            } else {
                // Bags are dropped for type 2, and saveNeedBagState writes zero to the cart
                // manager before the sync; PickupCallback then fetches the fee.
                StoreCache.setDeliveryType(this.footer.activity, 2);

                if (this.footer.needBagSelected) {
                    this.footer.needBagSelected = false;
                }

                this.footer.saveNeedBagState();
                this.footer.cartManager.setChecked(new PickupCallback(this), false);
            }
        }
    }
}
