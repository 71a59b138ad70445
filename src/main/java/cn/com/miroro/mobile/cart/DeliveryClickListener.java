/*
 * Switches the cart to delivery type 1 and restores the bag choice stashed by PickupClickListener,
 * then syncs checked state, and DeliveryCallback finishes the refresh.
 */
package cn.com.miroro.mobile.cart;

import android.view.View;

import cn.com.miroro.mobile.common.StoreCache;

import java.math.BigDecimal;
import java.util.List;

class DeliveryClickListener implements View.OnClickListener {

    final CartFooter footer;

    DeliveryClickListener(CartFooter footer) {
        this.footer = footer;
    }

    @Override
    public void onClick(View view) {
        // Limits are cleared and onSwitching fires only on a real change; a click while already in
        // type 1 still re-syncs.
        if (StoreCache.getDeliveryType(this.footer.activity) != 1) {
            CartManager.getInstance(this.footer.activity).setPurchaseLimits((List) null);
            CartManager.getInstance(this.footer.activity).resetOrderLimits();
            this.footer.cartListener.onSwitching();
        }
        StoreCache.setDeliveryType(this.footer.activity, 1);
        this.footer.needBagSelected = this.footer.pendingNeedBag;
        // pendingQuantity is 0 if PickupClickListener never stashed a value.
        this.footer.needBagQuantity = new BigDecimal(this.footer.pendingQuantity);
        this.footer.updateNeedBagVisibility();
        this.footer.saveNeedBagState();
        this.footer.cartManager.setChecked(new DeliveryCallback(this), false);
    }
}
