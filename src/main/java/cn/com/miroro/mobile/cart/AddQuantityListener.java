/*
 * Adds one bag when the delivery type isn't 2 and reprices it at 0.30 per bag, e.g. 2 → 3 bags
 * costing 0.90, with no upper limit. The new state is saved to the cart manager before the price
 * text is refreshed and changeListener is told enabled.
 */
package cn.com.miroro.mobile.cart;

import android.view.View;

import cn.com.miroro.mobile.common.StoreCache;

import java.math.BigDecimal;

class AddQuantityListener implements View.OnClickListener {

    final CartFooter footer;

    AddQuantityListener(CartFooter footer) {
        this.footer = footer;
    }

    @Override
    public void onClick(View view) {
        if (StoreCache.getDeliveryType(this.footer.activity) != 2) {
            this.footer.needBagQuantity = this.footer.needBagQuantity.add(new BigDecimal("1"));
            this.footer.needBagMoney = this.footer.needBagQuantity.multiply(new BigDecimal("0.30"));
            this.footer.saveNeedBagState();
            this.footer.updateNeedBagPrice();
            this.footer.changeListener.onStateChanged(true);
        }
    }
}
