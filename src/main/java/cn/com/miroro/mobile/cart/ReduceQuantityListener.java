/*
 * Removes one bag when the delivery type isn't 2, never going below one.
 */
package cn.com.miroro.mobile.cart;

import android.view.View;

import cn.com.miroro.mobile.common.StoreCache;

import java.math.BigDecimal;

class ReduceQuantityListener implements View.OnClickListener {

    final CartFooter footer;

    ReduceQuantityListener(CartFooter footer) {
        this.footer = footer;
    }

    @Override
    public void onClick(View view) {
        if (StoreCache.getDeliveryType(this.footer.activity) != 2) {
            // compareTo returns 1 only for quantities above 1, e.g. 3 becomes 2 costing 0.60; at 1
            // nothing changes.
            if (this.footer.needBagQuantity.compareTo(new BigDecimal("1")) == 1) {
                this.footer.needBagQuantity = this.footer.needBagQuantity.subtract(new BigDecimal("1"));
                this.footer.needBagMoney = this.footer.needBagQuantity.multiply(new BigDecimal("0.30"));
                this.footer.saveNeedBagState();
                this.footer.updateNeedBagPrice();
            }
            // Fires even when the quantity was already at its minimum.
            this.footer.changeListener.onStateChanged(true);
        }
    }
}
