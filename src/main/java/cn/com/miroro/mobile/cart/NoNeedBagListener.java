/*
 * Deselects the bag option when the delivery type isn't 2 and saves zero bags to the cart manager.
 */
package cn.com.miroro.mobile.cart;

import android.view.View;

import cn.com.miroro.mobile.common.StoreCache;

class NoNeedBagListener implements View.OnClickListener {

    final CartFooter footer;

    NoNeedBagListener(CartFooter footer) {
        this.footer = footer;
    }

    @Override
    public void onClick(View view) {
        if (StoreCache.getDeliveryType(this.footer.activity) != 2) {
            // needBagQuantity and needBagMoney keep their values; only the cart manager receives
            // zero.
            this.footer.needBagSelected = false;
            this.footer.saveNeedBagState();
            this.footer.updateNeedBagVisibility();
            this.footer.changeListener.onStateChanged(true);
        }
    }
}
