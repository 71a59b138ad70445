/*
 * Receives the outcome of an item detail request started by ItemDetailLoader and drives the detail
 * screen through the loader's activity. A parsed result is stored on the activity and bound. A
 * missing result or a network error shows the error view. A server error either closes the screen
 * or shows the stock dialog.
 */
package cn.com.miroro.mobile.item.itemDetail;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.DebugLog;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.entity.ItemDetailEntity;
import cn.com.miroro.mobile.favorite.FavoriteModel;

class ActivityItemDetailListener implements ItemDetailListener
{
    final ItemDetailLoader owner;

               public void onNetworkError()
               {
                   owner.activity.dialogManager.showErrorView();
               }

               public void onServerError(int errorCode, String _errorMsg)
               {
                   owner.activity.dialogManager.dismissLoading();
                   // Error code -1 is the out-of-stock case: the favorite entry for this product
                   // is refreshed, a toast is shown and the screen is finished instead of showing
                   // the stock dialog.
                   if(errorCode == -1)
                   {
                       FavoriteModel.getInstance(owner.activity).updateFavoriteItemData(owner.activity.productId);
                       CommonUtils.showShortToast(owner.activity.getApplicationContext(), owner.activity.getString(R.string.item_detail_stock_msg));
                       DebugLog.log("be out of stock");
                       owner.activity.finish();
                   } else
                   if(!owner.activity.isFinishing())
                       owner.activity.stockDialog.show();
               }

               public void onLoaded(ItemDetailEntity result)
               {
                   owner.activity.dialogManager.dismissLoading();
                   // The field is set before the null check, so a null result also clears any item
                   // the activity held before.
                   owner.activity.itemDetail = result;
                   if(owner.activity.itemDetail == null)
                       owner.activity.dialogManager.showErrorView();
                   else
                       owner.activity.bindItem();
               }

               ActivityItemDetailListener(ItemDetailLoader itemdetailloader) {
                       this.owner = itemdetailloader;
               }
    }
