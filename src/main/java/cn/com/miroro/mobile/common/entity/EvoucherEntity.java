/*
 * Carries one voucher's id, usage state, discount and threshold amounts, template, texts and a
 * selected flag. It has no logic, only accessors.
 */
package cn.com.miroro.mobile.common.entity;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 电子优惠券, as ResponseParser.parseEvouchers reads it from the voucher list. Serializable so
 * the list can travel between the order summary and the voucher choice screens.
 */
public class EvoucherEntity implements Serializable {

    /**
     * Fixed, so vouchers serialized between screens read back.
     */
    private static final long serialVersionUID = 1L;

    /** 优惠券编号 */
    private String voucherId;

    /** 使用状态: "2" is used; MyEvoucherActivity sorts the list by it */
    private String usageFlag;

    /** 优惠金额 */
    private BigDecimal discount;

    /** 使用门槛金额 */
    private BigDecimal threshold;

    /** 模板编号 */
    private String templateId;

    /** 说明 */
    private String description;

    /** 有效期文言 */
    private String validPeriod;

    /** 是否被选中 (only on the client) */
    private boolean selected;

    public String getVoucherId() {
        return voucherId;
    }

    public void setVoucherId(String voucherId) {
        this.voucherId = voucherId;
    }

    public String getUsageFlag() {
        return usageFlag;
    }

    public void setUsageFlag(String usageFlag) {
        this.usageFlag = usageFlag;
    }

    /**
     * Null until the parser sets it; the same holds for threshold.
     */
    public BigDecimal getDiscount() {
        return discount;
    }

    public void setDiscount(BigDecimal discount) {
        this.discount = discount;
    }

    public BigDecimal getThreshold() {
        return threshold;
    }

    public void setThreshold(BigDecimal threshold) {
        this.threshold = threshold;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getValidPeriod() {
        return validPeriod;
    }

    public void setValidPeriod(String validPeriod) {
        this.validPeriod = validPeriod;
    }

    /**
     * Starts false for every new voucher; only the client changes it.
     */
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
