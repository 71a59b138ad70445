/*
 * Issues the two coupon network requests. Each builds a new RequestManager, posts to an
 * ApiEndpoints URL and wraps the caller's listener in a BusinessCallback subclass that parses the
 * JSON reply. The stored context goes to every RequestManager and callback.
 */
package cn.com.miroro.mobile.coupon;

import android.content.Context;

import cn.com.miroro.mobile.MainTabActivity;
import cn.com.miroro.mobile.common.StoreCache;
import cn.com.miroro.mobile.common.networkAccess.RequestManager;
import cn.com.miroro.mobile.common.parser.ApiEndpoints;

public class CouponApi {
    private Context context;

    public CouponApi(Context context) {
        this.context = context;
    }

    /**
     * 请求优惠券分类列表
     * 
     * @param callback
     *            回调
     */
    public void requestCouponTabs(CouponTabListener callback) {
        RequestManager rmReadProt = new RequestManager(context);
        // In debug mode only, the id from StoreCache.getFtzStore is passed as both arguments of
        // setTimeouts before the post.
        if (MainTabActivity.isDebugMode()) {
            int ftzStoreId = StoreCache.getFtzStore(context).getStoreId();
            rmReadProt.setTimeouts(ftzStoreId, ftzStoreId);
        }
        rmReadProt.post(ApiEndpoints.offerCategoriesUrl(), new CouponTabListCallback(this, context, callback));
    }

    /**
     * 请求优惠列表
     * 
     * @param callback
     *            回调
     */
    public void requestDiscountItems(long offerId, int loadCount, int currSize, DiscountItemListener callback) {
        RequestManager rmReadProt = new RequestManager(context);
        if (MainTabActivity.isDebugMode()) {
            int ftzStoreId = StoreCache.getFtzStore(context).getStoreId();
            rmReadProt.setTimeouts(ftzStoreId, ftzStoreId);
        }
        // offerId, loadCount and currSize go unchanged into the URL built by
        // ApiEndpoints.offersUrl.
        rmReadProt.post(ApiEndpoints.offersUrl(offerId, loadCount, currSize),
                new DiscountItemListCallback(this, context, callback));
    }
}
