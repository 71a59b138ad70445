/*
 * Handles the search response. It replaces the controller's item list, notifies the result
 * listener and computes discount rates. It then merges the response's detailed items into entries
 * still lacking a description and runs the controller's refresh. A failure response, or an
 * exception from refresh, reports onLoadFailed.
 */
package cn.com.miroro.mobile.item.search;

import android.content.Context;
import android.text.TextUtils;

import cn.com.miroro.mobile.common.entity.ItemDetailEntity;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback.ErrorType;
import cn.com.miroro.mobile.common.util.ResponseParser;

import java.util.List;

@Deprecated
public class SearchRequestCallback extends BusinessCallback {
	final ItemSearchController owner;
	LoadListener loadListener;
	public SearchRequestCallback(ItemSearchController owner, Context context, LoadListener loadListener) {
		super(context);
		this.owner = owner;
		this.loadListener = loadListener;
	}

	@Override
	public void onFailure(ErrorType error, int httpStatusCode, String httpStatusMessage) {
		loadListener.onLoadFailed();
	}

	@Override
	public void onSuccess(String result) {
		ResponseParser<ItemDetailEntity> parser = new ResponseParser<ItemDetailEntity>();
		ResponseBody body = parser.parseResponse(result, ItemDetailEntity.class);
		owner.items = (List<ItemDetailEntity>)body.getData().getItems();		
		// The result listener is called before discount rates and merged details are filled in,
		// and it receives the same entity objects that those steps then change.
		owner.notifyResultListener();
		ItemSearchController.computeDiscountRates(owner.items);
		List<ItemDetailEntity> detailedList = body.getData().getDetailedItems();
		for (ItemDetailEntity detailedItem : detailedList) {
			for (ItemDetailEntity itemDetail : owner.items) {
				if (detailedItem.getProductId().equals(itemDetail.getProductId()) 
						&& TextUtils.isEmpty(itemDetail.getDescOnline())) {
					owner.mergeDetail(detailedItem, itemDetail);
					// Each detailed item fills only the first matching entry without a
					// description.
					break;
				}
			}
		}
		try {
			owner.refresh();
		} catch (Exception e) {
			Logger.logException(e);
			loadListener.onLoadFailed();
		}
	}
}
