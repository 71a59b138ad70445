/*
 * Describes one GP promotion applied to a product: its type code, offer id, Chinese description,
 * order within the product, discount amount and tip text, set through setters or the full
 * constructor. ItemAttributeEntity adds up the discount amounts of a product's offers.
 */
package cn.com.miroro.mobile.common.entity;

import java.io.Serializable;
import java.math.BigDecimal;

public class ItemGpInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** GP类型编码 */
    private int gpTypeCode;

    /** GP促销编号 */
    private int gpOfferId;

    /** 促销文言(中文) */
    private String promotionDescCn;

    /** 同一商品内GP排序号 */
    private int gpGroupSeq;

    /** GP优惠减免的金额小计 */
    private BigDecimal gpDiscount = BigDecimal.ZERO;

    /** 优惠信息提示文言 */
    private String promotionTips;

    public int getGpTypeCode() {
        return gpTypeCode;
    }

    public void setGpTypeCode(int gpTypeCode) {
        this.gpTypeCode = gpTypeCode;
    }

    public int getGpOfferId() {
        return gpOfferId;
    }

    public void setGpOfferId(int gpOfferId) {
        this.gpOfferId = gpOfferId;
    }

    public String getPromotionDescCn() {
        return promotionDescCn;
    }

    public void setPromotionDescCn(String promotionDescCn) {
        this.promotionDescCn = promotionDescCn;
    }

    public int getGpGroupSeq() {
        return gpGroupSeq;
    }

    public void setGpGroupSeq(int gpGroupSeq) {
        this.gpGroupSeq = gpGroupSeq;
    }

    public BigDecimal getGpDiscount() {
        // The field starts at zero, but the setter and constructor can store null, so null is read
        // as zero here and sums over offers still get a number.
        return gpDiscount == null ? BigDecimal.ZERO : gpDiscount;
    }

    public void setGpDiscount(BigDecimal gpDiscount) {
        this.gpDiscount = gpDiscount;
    }

    public ItemGpInfo() {
    }

    public ItemGpInfo(int gpTypeCode, int gpOfferId, String promotionDescCn, int gpGroupSeq, BigDecimal gpDiscount, String promotionTips) {
        this.gpTypeCode = gpTypeCode;
        this.gpOfferId = gpOfferId;
        this.promotionDescCn = promotionDescCn;
        this.gpGroupSeq = gpGroupSeq;
        // Stores the argument as given, so a null discount replaces the zero default until it is
        // read through getGpDiscount.
        this.gpDiscount = gpDiscount;
        this.promotionTips = promotionTips;
    }

    public String getPromotionTips() {
        return promotionTips;
    }

    public void setPromotionTips(String promotionTips) {
        this.promotionTips = promotionTips;
    }
}
