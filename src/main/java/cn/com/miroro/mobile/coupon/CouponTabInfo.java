/*
 * Plain serializable holder that pairs a category id with its display name, so one tab's identity
 * can travel as a single fragment argument.
 */
package cn.com.miroro.mobile.coupon;

import java.io.Serializable;

/**
 * One offer category of the coupon screen: its id selects the discounts of a tab and its name is
 * the tab's title. Passed to DiscountListFragment as the serializable argument "tabinfo".
 */
public class CouponTabInfo implements Serializable {
    /**
     * Pinned explicitly, so Java serialization keeps accepting stored instances as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 1L;
    private long offerCategoryId;
    private String offerCategoryName;

    public long getOfferCategoryId() {
        return offerCategoryId;
    }

    public void setOfferCategoryId(long offerCategoryId) {
        this.offerCategoryId = offerCategoryId;
    }

    public String getOfferCategoryName() {
        return offerCategoryName;
    }

    public void setOfferCategoryName(String offerCategoryName) {
        this.offerCategoryName = offerCategoryName;
    }
}
