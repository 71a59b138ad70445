/*
 * Toggles the cart fragment between normal and edit mode through the static
 * CartFragment.inEditMode flag, which every instance shares. Entering snapshots the checked flags,
 * clears them, and swaps checkout and subtotal for the delete button. Leaving restores the
 * snapshot and puts the footer and the checkout button back. Both directions end with the same
 * refresh sequence.
 */
package cn.com.miroro.mobile.cart;

import android.view.View;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.entity.ItemAttributeEntity;

import java.util.ArrayList;

class EditModeToggleListener implements View.OnClickListener {

    final CartFragment fragment;

    EditModeToggleListener(CartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // A null item list is replaced by an empty one, which then keeps edit mode off.
        if (this.fragment.items == null)
            this.fragment.items = new ArrayList<ItemAttributeEntity>();

        CartFragment.inEditMode = !CartFragment.inEditMode;
        // Edit mode can't be entered while the cart is empty.
        if (this.fragment.items.isEmpty())
            CartFragment.inEditMode = false;

        if (CartFragment.inEditMode) {
            this.fragment.editTextView.setClickable(true);
            this.fragment.editTextView.setEnabled(true);
            // The snapshot must be taken before the loop clears every item's flag; otherwise
            // leaving edit mode would restore all items as unchecked.
            this.fragment.checkedStates = this.fragment.cartManager
                    .collectCheckedState(this.fragment.checkedStates);
            for (ItemAttributeEntity entity : this.fragment.items) {
                entity.isChecked = false;
            }

            // Item clicks and the footer are removed, so rows serve only as delete selections.
            this.fragment.itemsListView.setOnItemClickListener(null);
            this.fragment.listAttached = false;
            this.fragment.listLoader.removeFooter(this.fragment.itemsListView);
            this.fragment.editTextView
                    .setText(this.fragment.activity.getResources().getString(R.string.favorite_group_done));
            this.fragment.checkoutButton.setVisibility(View.GONE);
            this.fragment.subtotalLayout.setVisibility(View.GONE);
            this.fragment.deleteButton.setVisibility(View.VISIBLE);
        } else {
            this.fragment.cartManager.restoreCheckedState(this.fragment.checkedStates);
            this.fragment.editTextView.setText(this.fragment.activity.getResources().getString(R.string.favorite_edit));
            this.fragment.listAttached = true;
            this.fragment.listLoader.addFooter(this.fragment.itemsListView);
            this.fragment.checkoutButton.setVisibility(View.VISIBLE);
            this.fragment.deleteButton.setVisibility(View.GONE);
            this.fragment.subtotalLayout.setVisibility(View.VISIBLE);
        }

        // The adapter is notified last, so rows redraw with the updated flags and mode.
        this.fragment.updateEmptyState();
        this.fragment.refreshViews();
        this.fragment.updateSubtotal();
        this.fragment.cartAdapter.notifyDataSetChanged();
    }
}
