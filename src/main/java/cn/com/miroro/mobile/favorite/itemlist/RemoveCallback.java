/*
 * Ends the loading dialog shown while the model refreshes the group's items. Confirm also clears
 * every item's check flag and redraws the list, while cancel only dismisses the dialog.
 */
package cn.com.miroro.mobile.favorite.itemlist;

import cn.com.miroro.mobile.common.dialog.LoadingDialog;
import cn.com.miroro.mobile.common.entity.ItemAttributeEntity;
import cn.com.miroro.mobile.favorite.GroupActionListener;

class RemoveCallback implements GroupActionListener {
  final FavoriteItemActivity activity;
  private final LoadingDialog  loadingDialog;

  RemoveCallback(FavoriteItemActivity activity, LoadingDialog loadingDialog) {
    this.activity = activity;
    this.loadingDialog = loadingDialog;
  }

  @Override
  public void onConfirm() {
    loadingDialog.dismiss();
    // 清空所有被选中的商品状态
    for(ItemAttributeEntity item : activity.favoriteGroup.items){
        item.isChecked=false;
    }
    activity.itemAdapter.notifyDataSetChanged();
  }

  @Override
  public void onCancel() {
    loadingDialog.dismiss();
  }
}
