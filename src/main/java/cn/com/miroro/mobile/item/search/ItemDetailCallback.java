/*
 * Handles the detail response for one page of items. Each returned detail is copied into the page
 * entries with the same product id through mergeDetail, and the whole page then goes to the
 * LoadListener. A network failure, or an exception while merging, reports onLoadFailed instead.
 */
package cn.com.miroro.mobile.item.search;

import android.content.Context;

import cn.com.miroro.mobile.common.entity.ItemDetailEntity;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback.ErrorType;
import cn.com.miroro.mobile.common.util.ResponseParser;

import java.util.List;

public class ItemDetailCallback extends BusinessCallback {
	final ItemSearchController owner;
	LoadListener loadListener;
	List<ItemDetailEntity> items;
	public ItemDetailCallback(ItemSearchController owner, Context context,
			LoadListener loadListener, List items) {
		super(context);
		this.owner = owner;
		this.loadListener = loadListener;
		this.items = items;
	}

	@Override
	public void onFailure(ErrorType error, int httpStatusCode, String httpStatusMessage) {
		loadListener.onLoadFailed();
	}

	@Override
	public void onSuccess(String result) {
		ResponseParser<ItemDetailEntity> parser = new ResponseParser<ItemDetailEntity>();
		ResponseBody body = parser.parseResponse(result, ItemDetailEntity.class);
		try {
			// The page list holds the same entries that getPage returned, so merged fields show up
			// in the caller's entries.
			List<ItemDetailEntity> list = body.getData().getItems();
			for(ItemDetailEntity dt: list) {
				for (ItemDetailEntity em : items) {
					if (dt.getProductId().equals(em.getProductId()) )
					{
						owner.mergeDetail(dt, em);
					}
				}
			}
			
			// Reported even when the response held no matching ids, with the page entries left
			// unchanged.
			loadListener.onLoadSucceeded(items);
		} catch (Exception e) {
			Logger.logException(e);
			loadListener.onLoadFailed();
		}
	}
}
