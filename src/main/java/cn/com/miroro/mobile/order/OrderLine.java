/*
 * One purchased line of an order. It keeps prices, the PPAT rate, quantities, promotions and a
 * thumbnail file name, and it derives money values from them. The PPAT amount is priceWithTax
 * times ppatRate, rounded by MoneyFormat.roundToCheckoutRule, and it feeds both getPpat and the
 * "with PPAT" prices. getTotalGpDiscount adds up the promotion discounts. convertToAttributeEntity
 * copies the raw fields into an ItemAttributeEntity. The thumbnail is stored as the name after the
 * last slash and turned back into a productId-prefixed path when read.
 */
package cn.com.miroro.mobile.order;

import cn.com.miroro.mobile.common.entity.ItemAttributeEntity;
import cn.com.miroro.mobile.common.entity.ItemDetailEntity;
import cn.com.miroro.mobile.common.entity.ItemGpInfo;
import cn.com.miroro.mobile.common.parser.MoneyFormat;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class OrderLine implements Serializable {
    private static final long serialVersionUID = 690475394581035160L;
    private String productId; // 产品id
    private String orderId; // 订单id
    private String descOnline;
    private BigDecimal priceWithTax; // 当前价格
    private BigDecimal wasPrice; // 原价格
    /**
     * A multiplier applied to the prices. When it is null, no PPAT amount is added and getPpat
     * gives 0.00.
     */
    private BigDecimal ppatRate;
    private int returnStatus; // 退货状态
    private int orderQuantity; // 购买数量
    private int deliveryQuantity; // 配送数量
    private List<ItemGpInfo> orderDiscounts; // 商品参与的促销活动
    /**
     * The setter keeps only the part after the last slash, but the constructor stores its argument
     * unchanged.
     */
    private String thumbnailUrl;

    private int[] productFlag;    //商品标志
    private int masterStoreId;

    private String supplierId;  //当前商品的供应商id
    private int rejectCount;                //此商品拒收数量
    private int storeId;

    public int getStoreId() {
        return this.storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public BigDecimal getPpatRate() {
        return this.ppatRate;
    }

    public void setPpatRate(BigDecimal ppatRate) {
        this.ppatRate = ppatRate;
    }

    public int getMasterStoreId() {
        return this.masterStoreId;
    }

    public void setMasterStoreId(int masterStoreId) {
        this.masterStoreId = masterStoreId;
    }

    public String getSupplierId() {
        return this.supplierId;
    }

    public void setSupplierId(String supplierId) {
        this.supplierId = supplierId;
    }

    public int getRejectCount() {
        return this.rejectCount;
    }

    public void setRejectCount(int rejectCount) {
        this.rejectCount = rejectCount;
    }

    /**
     * A null list is reported as a fresh empty list so callers can iterate safely. Anything added
     * to that returned list is not kept.
     */
    public List<ItemGpInfo> getOrderDiscounts() {
        if (this.orderDiscounts == null) {
            return new ArrayList<ItemGpInfo>();
        } else {
            return this.orderDiscounts;
        }
    }

    public void setOrderDiscounts(List<ItemGpInfo> orderDiscounts) {
        this.orderDiscounts = orderDiscounts;
    }

    /**
     * Adds each promotion's getGpDiscount. For example, discounts of 5.00 and 2.50 give 7.50, and
     * no promotions give ZERO. Each discount must be non-null, because BigDecimal.add rejects
     * null.
     */
    public BigDecimal getTotalGpDiscount() {
        BigDecimal discountBigDecimal = BigDecimal.ZERO;
        for (ItemGpInfo itemGpInfo : getOrderDiscounts()) {
            discountBigDecimal = discountBigDecimal.add(itemGpInfo.getGpDiscount());
        }
        return discountBigDecimal;
    }

    /**
     * Builds the entity from the raw fields, so it passes the stored file name rather than the
     * prefixed getThumbnailUrl path, and a null orderDiscounts stays null. The flag argument
     * becomes the itemType. The two quantities are written onto the wrapper after it is built.
     */
    public ItemAttributeEntity convertToAttributeEntity(int flag) {
        ItemDetailEntity entity = new ItemDetailEntity();
        entity.setProductId(this.productId);
        entity.setPriceWithTax(priceWithTax);
        entity.setDescOnline(descOnline);
        entity.setWasPrice(wasPrice);
        entity.setGpOffers(orderDiscounts);
        entity.setThumbnailUrl(thumbnailUrl);
        entity.setMasterStoreId(this.masterStoreId);
        entity.setStoreId(this.storeId);
        entity.setProductFlag(this.productFlag);
        entity.setItemType(flag);
        entity.setPpatRate(this.ppatRate);
        ItemAttributeEntity itemAttributeEntity = new ItemAttributeEntity(entity);
        itemAttributeEntity.itemCount = orderQuantity;
        itemAttributeEntity.deliveryQuantity = this.deliveryQuantity;
        return itemAttributeEntity;
    }

    /**
     * Leaves orderId, ppatRate, storeId, masterStoreId, supplierId, productFlag and rejectCount at
     * their defaults. It also stores thumbnailUrl without removing the path.
     */
    public OrderLine(String productId, String descOnline,
                     BigDecimal priceWithTax, BigDecimal wasPrice, int returnStatus,
                     int orderQuantity, int deliveryQuantity,
                     List<ItemGpInfo> orderDiscounts, String thumbnailUrl) {
        super();
        this.productId = productId;
        this.descOnline = descOnline;
        this.priceWithTax = priceWithTax;
        this.wasPrice = wasPrice;
        this.returnStatus = returnStatus;
        this.orderQuantity = orderQuantity;
        this.deliveryQuantity = deliveryQuantity;
        this.orderDiscounts = orderDiscounts;
        this.thumbnailUrl = thumbnailUrl;
    }
    /**
     * Every field keeps its default value until the setters fill it.
     */
    public OrderLine() {
		super();
	}
	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getProductId() {
        return productId;
    }

    public String getDescOnline() {
        return descOnline;
    }

    public BigDecimal getPriceWithTax() {
        return priceWithTax;
    }

    public BigDecimal getWasPrice() {
        return wasPrice;
    }

    public int getReturnStatus() {
        return returnStatus;
    }

    public int getOrderQuantity() {
        return orderQuantity;
    }

    public int getDeliveryQuantity() {
        return deliveryQuantity;
    }

    /**
     * Rebuilds a relative image path at one size. For example, productId "123" with a stored name
     * "a.jpg" gives "123/small/200V200/a.jpg". If either part is null, string concatenation
     * inserts the text "null".
     */
    public String getThumbnailUrl() {
        return productId + "/small/200V200/" + thumbnailUrl;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setDescOnline(String descOnline) {
        this.descOnline = descOnline;
    }

    public void setPriceWithTax(BigDecimal priceWithTax) {
        this.priceWithTax = priceWithTax;
    }

    public void setWasPrice(BigDecimal wasPrice) {
        this.wasPrice = wasPrice;
    }

    public void setReturnStatus(int returnStatus) {
        this.returnStatus = returnStatus;
    }

    public void setOrderQuantity(int orderQuantity) {
        this.orderQuantity = orderQuantity;
    }

    public void setDeliveryQuantity(int deliveryQuantity) {
        this.deliveryQuantity = deliveryQuantity;
    }

    /**
     * Keeps only the last path segment. For example, "img/p/a.jpg" becomes "a.jpg", a name with no
     * slash is kept whole, and a trailing slash leaves an empty string. A null argument throws on
     * lastIndexOf.
     */
    public void setThumbnailUrl(String thumbnailUrl) {
        int pos = thumbnailUrl.lastIndexOf("/");
        if (pos == -1) {
            this.thumbnailUrl = thumbnailUrl;
        } else {
            this.thumbnailUrl = thumbnailUrl.substring(pos + 1,
                    thumbnailUrl.length());
        }
    }

    /**
     * Returns 0.00 if there is no price. Otherwise it returns the price plus the rounded
     * price-times-rate amount, or just the price when the rate is null. For example, 100.00 at
     * rate 0.11 gives 100.00 plus the rounded 11.0000.
     */
    public BigDecimal getPriceWithTaxAndPpatRate() {
        if (this.priceWithTax == null) {
            return new BigDecimal("0.00");
        } else if (ppatRate != null) {
            return priceWithTax.add(MoneyFormat
                    .roundToCheckoutRule(priceWithTax.multiply(ppatRate)));
        } else {
            return priceWithTax;
        }

    }

    /**
     * Uses the same rule as getPriceWithTaxAndPpatRate, applied to wasPrice.
     */
    public BigDecimal getWasPriceAndPpatRate() {
        if (this.wasPrice == null) {
            return new BigDecimal("0.00");
        } else if (ppatRate != null) {
            return wasPrice.add(MoneyFormat.roundToCheckoutRule(wasPrice
                    .multiply(ppatRate)));
        } else {
            return wasPrice;
        }
    }

    /**
     * 获取ppat.
     *
     * @return the ppat
     */
    public BigDecimal getPpat() {
        // Returns only the rounded PPAT amount, so when both values are present it equals
        // getPriceWithTaxAndPpatRate minus priceWithTax. A missing price or rate gives 0.00.
        if (this.priceWithTax == null) {
            return new BigDecimal("0.00");
        } else if (ppatRate != null) {
            return MoneyFormat.roundToCheckoutRule(priceWithTax.multiply(ppatRate));
        } else {
            return new BigDecimal("0.00");
        }
    }

    /**
     * @return productFlag
     */
    public int[] getProductFlag() {
        return this.productFlag;
    }

    public void setProductFlag(int[] productFlag) {
        this.productFlag = productFlag;
    }


}
