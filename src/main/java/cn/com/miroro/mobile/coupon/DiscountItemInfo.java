/*
 * Serializable holder for one discount offer. DiscountItemAdapter reads its background color,
 * thumbnail path, styled title, description and validity text; the other fields are only stored
 * and returned.
 */
package cn.com.miroro.mobile.coupon;

import java.io.Serializable;

public class DiscountItemInfo implements Serializable {

    /**
     * A fixed id, so serialized instances are matched by this value rather than by a computed hash
     * of the class.
     */
    private static final long serialVersionUID = 1L;
    private int gpOfferId;
    private int offerType;
    private long gpTypeCode;
    private String promotionDescCn;
    private long beginDate;
    private long endDate;
    /**
     * Shown as is, after the discount_validity label text.
     */
    private String validPeriod;
    /**
     * Passed straight to View.setBackgroundColor, so it is a packed ARGB color int.
     */
    private int backgroundColor;
    private int discountFactor;
    private int threshold;
    /**
     * A path that DiscountItemAdapter appends to a fixed base address.
     */
    private String discountThumbnailUrl;
    private int storeId;
    private String promotionTitleCn;
    /**
     * The list row renders this pre-split title with its style sections, not promotionTitleCn.
     */
    private DiscountItemTitle discountItemTitle;

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public int getOfferType() {
        return offerType;
    }

    public void setOfferType(int offerType) {
        this.offerType = offerType;
    }

    public String getPromotionDescCn() {
        return promotionDescCn;
    }

    public void setPromotionDescCn(String promotionDescCn) {
        this.promotionDescCn = promotionDescCn;
    }

    public DiscountItemTitle getDiscountItemTitle() {
        return discountItemTitle;
    }

    public void setDiscountItemTitle(DiscountItemTitle discountItemTitle) {
        this.discountItemTitle = discountItemTitle;
    }

    public int getGpOfferId() {
        return gpOfferId;
    }

    public void setGpOfferId(int gpOfferId) {
        this.gpOfferId = gpOfferId;
    }

    public long getGpTypeCode() {
        return gpTypeCode;
    }

    public void setGpTypeCode(long gpTypeCode) {
        this.gpTypeCode = gpTypeCode;
    }

    public long getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(long beginDate) {
        this.beginDate = beginDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public String getValidPeriod() {
        return validPeriod;
    }

    public void setValidPeriod(String validPeriod) {
        this.validPeriod = validPeriod;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getDiscountFactor() {
        return discountFactor;
    }

    public void setDiscountFactor(int discountFactor) {
        this.discountFactor = discountFactor;
    }

    public int getThreshold() {
        return threshold;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public String getDiscountThumbnailUrl() {
        return discountThumbnailUrl;
    }

    public void setDiscountThumbnailUrl(String discountThumbnailUrl) {
        this.discountThumbnailUrl = discountThumbnailUrl;
    }

    public String getPromotionTitleCn() {
        return promotionTitleCn;
    }

    public void setPromotionTitleCn(String promotionTitleCn) {
        this.promotionTitleCn = promotionTitleCn;
    }
}
