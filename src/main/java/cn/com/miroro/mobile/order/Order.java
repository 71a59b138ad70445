/*
 * Value object for an order that has already been placed, filled field by field through setters
 * and read back through getters. Besides what the request carries, it holds values assigned after
 * placing: the order id, status, creation time, order type, payment type, payment order id and the
 * tax amounts. The address parts have setters only and are read back solely through
 * getFullAddress, which joins them the same way GenerateOrdersRequestEntity does. Money fields
 * stay null when never set; int and long fields default to 0.
 */
package cn.com.miroro.mobile.order;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A placed order as ResponseParser reads it from the order list and the order detail; its lines
 * are kept apart in OrderLine.
 */
public class Order implements Serializable {
	/**
	 * A fixed serial id keeps serialized orders readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 5236841772390415541L;
	private String orderId; // 订单号
	private String shortNameCn; // 门店名称
	private int status; // 订单状态
	private String deliveryName; // 收货人
	private String province;
	private String city;
	private String district;
	private String address; // 详细地址
	private String invoiceType;
	private String invoiceTitle;
	private String deliveryPhone;
	private BigDecimal shippingFee; // 运费
	private BigDecimal packagingFee; // 包装费
	private int deliveryMethod; // 配送方式
	/**
	 * A long like createTime, read as 0 when never set.
	 */
	private long deliveryDate;
	private String deliveryPeriodDesc;
	private BigDecimal amount; // 订单金额
	private BigDecimal totalGpDiscount; // 促销优惠
	/**
	 * Has a getter and a setter only; nothing here formats or compares it.
	 */
	private long createTime;
	private String tcNumber;
	private BigDecimal coupon;
	/**
	 * A plain int code that reads 0 when never set; no meaning is attached to its values here.
	 */
	private int orderType;
	private String pickupStoreTel;
	private String pickupStoreNm;
	private int payType; // 支付方式
	/**
	 * An int here, unlike the Integer in GenerateOrdersRequestEntity, so an absent store id reads
	 * as 0, not null.
	 */
	private int storeId;
	/**
	 * Stored apart from orderId; the two identifiers are independent fields.
	 */
	private String payOrderId;
	private BigDecimal voucherDiscount; // 电子券优惠
	private BigDecimal ppatAmount; // 行邮税
	private BigDecimal ppatAmountDiscount; // 减免后的行邮税
	private BigDecimal ppatFreeThreshold; // 行邮税免征额

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getShortNameCn() {
		return shortNameCn;
	}

	public void setShortNameCn(String shortNameCn) {
		this.shortNameCn = shortNameCn;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getDeliveryName() {
		return deliveryName;
	}

	public void setDeliveryName(String deliveryName) {
		this.deliveryName = deliveryName;
	}

	/**
	 * Province, city, district and address have no getters, so getFullAddress is the only way to
	 * read them back.
	 */
	public void setProvince(String province) {
		this.province = province;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getInvoiceType() {
		return invoiceType;
	}

	public void setInvoiceType(String invoiceType) {
		this.invoiceType = invoiceType;
	}

	public String getInvoiceTitle() {
		return invoiceTitle;
	}

	public void setInvoiceTitle(String invoiceTitle) {
		this.invoiceTitle = invoiceTitle;
	}

	public String getDeliveryPhone() {
		return deliveryPhone;
	}

	public void setDeliveryPhone(String deliveryPhone) {
		this.deliveryPhone = deliveryPhone;
	}

	public BigDecimal getShippingFee() {
		return shippingFee;
	}

	public void setShippingFee(BigDecimal shippingFee) {
		this.shippingFee = shippingFee;
	}

	public BigDecimal getPackagingFee() {
		return packagingFee;
	}

	public void setPackagingFee(BigDecimal packagingFee) {
		this.packagingFee = packagingFee;
	}

	public int getDeliveryMethod() {
		return deliveryMethod;
	}

	public void setDeliveryMethod(int deliveryMethod) {
		this.deliveryMethod = deliveryMethod;
	}

	public long getDeliveryDate() {
		return deliveryDate;
	}

	public void setDeliveryDate(long deliveryDate) {
		this.deliveryDate = deliveryDate;
	}

	public String getDeliveryPeriodDesc() {
		return deliveryPeriodDesc;
	}

	public void setDeliveryPeriodDesc(String deliveryPeriodDesc) {
		this.deliveryPeriodDesc = deliveryPeriodDesc;
	}

	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	public BigDecimal getTotalGpDiscount() {
		return totalGpDiscount;
	}

	public void setTotalGpDiscount(BigDecimal totalGpDiscount) {
		this.totalGpDiscount = totalGpDiscount;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public String getTcNumber() {
		return tcNumber;
	}

	public void setTcNumber(String tcNumber) {
		this.tcNumber = tcNumber;
	}

	public BigDecimal getCoupon() {
		return coupon;
	}

	public void setCoupon(BigDecimal coupon) {
		this.coupon = coupon;
	}

	public int getOrderType() {
		return orderType;
	}

	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}

	public String getPickupStoreTel() {
		return pickupStoreTel;
	}

	public void setPickupStoreTel(String pickupStoreTel) {
		this.pickupStoreTel = pickupStoreTel;
	}

	public String getPickupStoreNm() {
		return pickupStoreNm;
	}

	public void setPickupStoreNm(String pickupStoreNm) {
		this.pickupStoreNm = pickupStoreNm;
	}

	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public int getStoreId() {
		return storeId;
	}

	public void setStoreId(int storeId) {
		this.storeId = storeId;
	}

	public String getPayOrderId() {
		return payOrderId;
	}

	public void setPayOrderId(String payOrderId) {
		this.payOrderId = payOrderId;
	}

	public BigDecimal getVoucherDiscount() {
		return voucherDiscount;
	}

	public void setVoucherDiscount(BigDecimal voucherDiscount) {
		this.voucherDiscount = voucherDiscount;
	}

	public BigDecimal getPpatAmount() {
		return ppatAmount;
	}

	public void setPpatAmount(BigDecimal ppatAmount) {
		this.ppatAmount = ppatAmount;
	}

	public BigDecimal getPpatAmountDiscount() {
		return ppatAmountDiscount;
	}

	public void setPpatAmountDiscount(BigDecimal ppatAmountDiscount) {
		this.ppatAmountDiscount = ppatAmountDiscount;
	}

	public BigDecimal getPpatFreeThreshold() {
		return ppatFreeThreshold;
	}

	public void setPpatFreeThreshold(BigDecimal ppatFreeThreshold) {
		this.ppatFreeThreshold = ppatFreeThreshold;
	}

	/**
	 * Province, city, district and street address as one line, the missing parts left out.
	 */
	public String getFullAddress() {
		StringBuilder sb = new StringBuilder();
		// The parts follow the same rule as the request entity: nulls are skipped and no separator
		// is added, so "A", "B", null, "D" give "ABD".
		for (String part : new String[] { province, city, district, address }) {
			if (part != null) {
				sb.append(part);
			}
		}
		// Never null: with every part null the result is an empty string.
		return sb.toString();
	}
}
