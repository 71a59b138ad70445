/*
 * Handles the delete confirmation: cancel only dismisses the dialog, while confirm removes every
 * checked item through the cart manager and refreshes the fragment, the cart badge and the
 * subtotal.
 */
package cn.com.miroro.mobile.cart;

import android.view.View;

import cn.com.miroro.mobile.MainTabActivity;
import cn.com.miroro.mobile.common.dialog.DialogActionListener;
import cn.com.miroro.mobile.common.entity.ItemAttributeEntity;

import java.util.ArrayList;
import java.util.List;

class DeleteDialogListener implements DialogActionListener {

    final DeleteClickListener parent;

    DeleteDialogListener(DeleteClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onCancel() {
        this.parent.fragment.dialog.dismiss();
    }

    @Override
    public void onConfirm() {
        // Checked items are copied out first, so removeItems doesn't run while fragment.items is
        // being iterated.
        List<ItemAttributeEntity> list=new ArrayList<ItemAttributeEntity>();
        for(ItemAttributeEntity item : this.parent.fragment.items){
            if(item.isChecked)
              list.add(item);
        }
        this.parent.fragment.cartManager.removeItems(list);
        this.parent.fragment.cartAdapter.notifyDataSetChanged();
        // Cart state, totals and the empty state are refreshed here only when the fragment's list
        // was emptied by the removal.
        if ((this.parent.fragment.items != null) && (this.parent.fragment.items.size() <= 0)) {
            this.parent.fragment.refreshCartState();
            this.parent.fragment.listLoader.updateTotals();
            this.parent.fragment.updateEmptyState();
        }
        // The activity must be a MainTabActivity, because the badge update below casts it.
        this.parent.fragment.refreshViews();
        ((MainTabActivity) this.parent.fragment.activity).updateCartBadge();
        this.parent.fragment.updateSubtotal();
        this.parent.fragment.dialog.dismiss();
        // An empty cart ends edit mode and shows emptyLayout, hiding ftzLayout and itemLayout.
        if (this.parent.fragment.cartManager.getItems().isEmpty()) {
            CartFragment.inEditMode = false;
            this.parent.fragment.tabView.exitEditMode();
            this.parent.fragment.emptyLayout.setVisibility(View.VISIBLE);
            this.parent.fragment.ftzLayout.setVisibility(View.GONE);
            this.parent.fragment.itemLayout.setVisibility(View.GONE);
        }
    }
}
