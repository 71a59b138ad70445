/*
 * Selects the need-bag option when the delivery type isn't 2.
 */
package cn.com.miroro.mobile.cart;

import android.view.View;

import cn.com.miroro.mobile.common.StoreCache;

import java.math.BigDecimal;

class NeedBagSelectListener implements View.OnClickListener {

    final CartFooter footer;

    NeedBagSelectListener(CartFooter footer) {
        this.footer = footer;
    }

    @Override
    public void onClick(View view) {
        if (StoreCache.getDeliveryType(this.footer.activity) != 2) {
            // Acts only when no bag is selected yet, and then always resets to one bag costing
            // 0.30, discarding any earlier quantity; the state is saved to the cart manager before
            // the views refresh.
            if (!this.footer.needBagSelected) {
                this.footer.needBagSelected = true;
                this.footer.needBagQuantity = new BigDecimal("1");
                this.footer.needBagMoney = new BigDecimal("0.30");
                this.footer.saveNeedBagState();
                this.footer.updateNeedBagVisibility();
                this.footer.updateNeedBagPrice();
                this.footer.changeListener.onStateChanged(true);
            }
        }
    }
}
