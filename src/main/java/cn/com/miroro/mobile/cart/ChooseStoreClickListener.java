/*
 * Opens ChooseStoreActivity from the footer's store-name row, passing the char '1' under the key
 * "chekoutType", so the receiver must read it as a char extra.
 */
package cn.com.miroro.mobile.cart;

import android.content.Intent;
import android.view.View;

import cn.com.miroro.mobile.cart.chooseStore.ChooseStoreActivity;

class ChooseStoreClickListener implements View.OnClickListener {

    final CartFooter footer;

    ChooseStoreClickListener(CartFooter footer) {
        this.footer = footer;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.footer.activity, ChooseStoreActivity.class);
        intent.putExtra("chekoutType", '1');
        this.footer.activity.startActivity(intent);
    }
}
