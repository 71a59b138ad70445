/*
 * Asks for confirmation before deleting checked items. It builds an alert with the delete message
 * and confirm and cancel labels, keeps it in the activity's deleteDialog and shows it. The
 * deletion itself is left to DeleteConfirmCallback.
 */
package cn.com.miroro.mobile.favorite.itemlist;

import android.view.View;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.dialog.AlertDialogHelper;
import cn.com.miroro.mobile.common.dialog.DialogActionListener;

class DeleteClickListener implements View.OnClickListener {

    final FavoriteItemActivity  activity;

    DeleteClickListener(FavoriteItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 弹出删除弹出框
        String message = activity.getResources().getString(R.string.favorite_item_del_message);
        String positiveLabel = activity.getResources().getString(R.string.cart_item_confirm);
        String negativeLabel = activity.getResources().getString(R.string.cart_item_cancel);
        // The callback keeps this listener so it can reach the activity once the user confirms.
        DialogActionListener actionLintener = new DeleteConfirmCallback(this);
        activity.deleteDialog = new AlertDialogHelper(activity, null, message, negativeLabel, positiveLabel,
                actionLintener);
        activity.deleteDialog.showDialog();
    }
}
