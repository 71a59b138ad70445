/*
 * Mutable body for creating an order. Screens fill the address, recipient, schedule, pickup store,
 * amounts, voucher, invoice and order lines through setters, and only the values the screens read
 * back have getters. getFullAddress joins the address parts for display. refreshTotalGpDiscount
 * recomputes the promotion total from orderLines, so it must run after the lines are set or
 * changed and before the object is posted.
 */
package cn.com.miroro.mobile.order;

import cn.com.miroro.mobile.common.entity.ItemGpInfo;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * The order being placed: built by the delivery screens, completed by OrderSummaryActivity and
 * posted to the orders API as JSON (Gson, field names as written).
 */
public class GenerateOrdersRequestEntity implements Serializable {
	/**
	 * A fixed serial id keeps serialized instances readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = -1585396447103318421L;
	private String shortNameCn; // 门店
	private String province; // 省
	private String city; // 市
	private String district; // 区/县
	private String address; // 详细地址
	private String address1;
	/**
	 * latitude and longitude are primitives, so they read 0.0 when never set; a double has no way
	 * to express absence.
	 */
	private double latitude;
	private double longitude;
	private String deliveryName; // 收货人或提货人
	private String deliveryPhone;
	private String idNumber; // 身份证号
	private long deliveryDate; // 配送日期
	private int deliveryPeriod; // 配送时段
	private String deliveryPeriodDesc;
	private int deliveryMethod; // 配送方式
	/**
	 * Primitive, so an order without a pickup store carries 0.
	 */
	private int pickupStoreId;
	private String pickupStoreNm;
	private String pickupStoreTel;
	/**
	 * Money values are BigDecimal so the discount sum adds exactly without binary rounding; each
	 * one stays null until it is set.
	 */
	private BigDecimal amount; // 订单金额
	private BigDecimal shippingFee; // 运费
	private BigDecimal packagingFee; // 包装费
	private BigDecimal totalGpDiscount; // 促销优惠
	private BigDecimal coupon;
	private BigDecimal voucherDiscount; // 电子券优惠
	private String voucherId;
	private String evoucherUse; // 电子券使用情况
	private BigDecimal ppatFreeThreshold; // 行邮税免征额
	/**
	 * An Integer rather than an int, so it can stay null instead of 0 when no store is set.
	 */
	private Integer storeId;
	private String invoiceType;
	private String invoiceTitle;
	/**
	 * The source of the promotion total; refreshTotalGpDiscount must run again whenever this list
	 * is replaced.
	 */
	private List<GenerateOrdersItem> orderLines;

	public void setShortNameCn(String shortNameCn) {
		this.shortNameCn = shortNameCn;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAddress1(String address1) {
		this.address1 = address1;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getDeliveryName() {
		return deliveryName;
	}

	public void setDeliveryName(String deliveryName) {
		this.deliveryName = deliveryName;
	}

	public String getDeliveryPhone() {
		return deliveryPhone;
	}

	public void setDeliveryPhone(String deliveryPhone) {
		this.deliveryPhone = deliveryPhone;
	}

	public String getIdNumber() {
		return idNumber;
	}

	public void setIdNumber(String idNumber) {
		this.idNumber = idNumber;
	}

	public long getDeliveryDate() {
		return deliveryDate;
	}

	public void setDeliveryDate(long deliveryDate) {
		this.deliveryDate = deliveryDate;
	}

	public int getDeliveryPeriod() {
		return deliveryPeriod;
	}

	public void setDeliveryPeriod(int deliveryPeriod) {
		this.deliveryPeriod = deliveryPeriod;
	}

	public String getDeliveryPeriodDesc() {
		return deliveryPeriodDesc;
	}

	public void setDeliveryPeriodDesc(String deliveryPeriodDesc) {
		this.deliveryPeriodDesc = deliveryPeriodDesc;
	}

	public int getDeliveryMethod() {
		return deliveryMethod;
	}

	public void setDeliveryMethod(int deliveryMethod) {
		this.deliveryMethod = deliveryMethod;
	}

	public void setPickupStoreId(int pickupStoreId) {
		this.pickupStoreId = pickupStoreId;
	}

	public String getPickupStoreNm() {
		return pickupStoreNm;
	}

	public void setPickupStoreNm(String pickupStoreNm) {
		this.pickupStoreNm = pickupStoreNm;
	}

	public String getPickupStoreTel() {
		return pickupStoreTel;
	}

	public void setPickupStoreTel(String pickupStoreTel) {
		this.pickupStoreTel = pickupStoreTel;
	}

	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	public void setShippingFee(BigDecimal shippingFee) {
		this.shippingFee = shippingFee;
	}

	public void setPackagingFee(BigDecimal packagingFee) {
		this.packagingFee = packagingFee;
	}

	public void setTotalGpDiscount(BigDecimal totalGpDiscount) {
		this.totalGpDiscount = totalGpDiscount;
	}

	public void setCoupon(BigDecimal coupon) {
		this.coupon = coupon;
	}

	public void setVoucherDiscount(BigDecimal voucherDiscount) {
		this.voucherDiscount = voucherDiscount;
	}

	public void setVoucherId(String voucherId) {
		this.voucherId = voucherId;
	}

	public void setEvoucherUse(String evoucherUse) {
		this.evoucherUse = evoucherUse;
	}

	public void setPpatFreeThreshold(BigDecimal ppatFreeThreshold) {
		this.ppatFreeThreshold = ppatFreeThreshold;
	}

	public void setStoreId(Integer storeId) {
		this.storeId = storeId;
	}

	public void setInvoiceType(String invoiceType) {
		this.invoiceType = invoiceType;
	}

	public void setInvoiceTitle(String invoiceTitle) {
		this.invoiceTitle = invoiceTitle;
	}

	public void setOrderLines(List<GenerateOrdersItem> orderLines) {
		this.orderLines = orderLines;
	}

	/**
	 * Province, city, district and street address as one line, the missing parts left out.
	 */
	public String getFullAddress() {
		StringBuilder sb = new StringBuilder();
		// Parts are joined with no separator and nulls are skipped; for example, province "A", a
		// null city, district "C" and address "D" give "ACD".
		for (String part : new String[] { province, city, district, address }) {
			if (part != null) {
				sb.append(part);
			}
		}
		// Never null: when every part is null the result is an empty string.
		return sb.toString();
	}

	/**
	 * Sums the promotion discounts of the lines now in the order, so the total matches the
	 * items actually submitted.
	 */
	public void refreshTotalGpDiscount() {
		// The sum starts at zero, so an order with no lines, or with no offers, sets 0 rather than
		// null.
		BigDecimal total = BigDecimal.ZERO;
		if (orderLines != null) {
			for (GenerateOrdersItem item : orderLines) {
				// Lines whose offer list is null add nothing to the total.
				if (item.getGpOffers() == null) {
					continue;
				}
				for (ItemGpInfo gpInfo : item.getGpOffers()) {
					// For example, one line with an offer of 5.00 and another with offers of 3.50
					// and 2.00 give a total of 10.50.
					total = total.add(gpInfo.getGpDiscount());
				}
			}
		}
		// Overwrites any value set earlier through setTotalGpDiscount.
		totalGpDiscount = total;
	}
}
