/*
 * Holds one product's data, filled through setters, and hands it out through getters that replace
 * missing values with defaults such as "0", empty strings, empty arrays and 0.00 amounts. Prices
 * come as an original and a discounted amount; for items of type 1 with a PPAT rate, a rounded
 * PPAT add-on is computed from the rate and added on top. Image and thumbnail getters build
 * relative paths by prefixing the product id and a size folder to stored file names.
 * toGenerateOrdersItem copies the raw fields into an order item.
 */
package cn.com.miroro.mobile.common.entity;

import android.text.TextUtils;

import cn.com.miroro.mobile.common.parser.MoneyFormat;
import cn.com.miroro.mobile.order.GenerateOrdersItem;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ItemDetailEntity implements Serializable {

    private static final long serialVersionUID = 7756330661155535584L;

    private String productId;

    private String upc;

    private BigDecimal priceWithTax;

    /** 商品图片容器 */
    private String[] imageUri;

    private String supplierId;

    /** 手机前台需要直接显示用的html内容。 */
    private String descOnlineDetailHtml;

    private int masterStoreId;

    /**
     * <pre>
     * 1: in stock
     * 0: no in stock
     * -1： 异常
     * </pre>
     */
    private int stockStatus;
    /**
     * Only status 1 counts as in stock; 0 and the error value -1 both make isInStock false.
     */
    public static final int IN_STOCK_STATUS = 1;

    /** 该商品的库存 */
    private int inventory;

    private String specifications;

    private String descOnline;

    /** 小图片 */
    private String thumbnailUrl;

    private BigDecimal wasPrice;

    /**
     * Multiplier applied to prices for PPAT; it only takes effect for items of type 1 and only
     * when not null.
     */
    private BigDecimal ppatRate;

    private int discountRate;

    /**
     * Left null until set, in which case getGpOffers hands out a fresh empty list.
     */
    private List<ItemGpInfo> gpOffers;

    private Integer salesAmt;

    /** 可购买数量 */
    private int orderQty;

    private int orderedQty;

    /**
     * Read by ItemAttributeEntity.isOverLimit for product rows.
     */
    private boolean isOverLimit;

    /** 返回为 非null 时，提示信息 */
    private String restrictionDesc;

    /** 商品名前图标 */
    private int[] productFlag;

    /** 每种星级的评论个数（数组） */
    private int[] ratings;

    /** 品牌名 */
    private String brandName;

    /** 品牌广告图 */
    private int hotBrandFlag;

    /** 订单中商品是否发生变化 */
    private boolean isOrderLineChange;

    /** 商品类型：1 为eshop商品 */
    private int itemType;

    /** 0 :不包邮 */
    private int deliveryFreeFlag;
    /** 1： 包邮 */
    public static final int DELIVERY_FEE_FREE = 1;

    /** 所属商家ID */
    private int storeId;

    /** 促销分组中的组序号 */
    private int gpGroupSeq;

    public String getUpc() {
        return upc;
    }

    public void setUpc(String upc) {
        this.upc = upc;
    }

    public boolean isOverLimit() {
        return isOverLimit;
    }

    public void setOverLimit(boolean isOverLimit) {
        this.isOverLimit = isOverLimit;
    }

    public int getOrderedQty() {
        return orderedQty;
    }

    public void setOrderedQty(int orderedQty) {
        this.orderedQty = orderedQty;
    }

    /**
     * 
     * 获得该商品购物车内的购买数量
     * 
     */
    public int getOrderQty() {
        // ItemAttributeEntity.getValidBuyCount returns this value as the buyable count of a row.
        return orderQty;
    }

    /**
     * 
     * 设置该商品购物车内的购买数量
     * 
     */
    public void setOrderQty(int orderQty) {
        this.orderQty = orderQty;
    }

    public String getRestrictionDesc() {
        return restrictionDesc;
    }

    public void setRestrictionDesc(String restrictionDesc) {
        this.restrictionDesc = restrictionDesc;
    }

    public boolean isOrderLineChange() {
        return isOrderLineChange;
    }

    public void setOrderLineChange(boolean isOrderLineChange) {
        this.isOrderLineChange = isOrderLineChange;
    }

    public String getDescOnlineDetailHtml() {
        // TextUtils.isEmpty treats both null and "" as empty, so callers always get a non-null
        // string.
        if (!TextUtils.isEmpty(descOnlineDetailHtml)) {
            return descOnlineDetailHtml;
        } else {
            return "";
        }
    }

    public void setDescOnlineDetailHtml(String descOnlineDetailHtml) {
        this.descOnlineDetailHtml = descOnlineDetailHtml;
    }

    public int getMasterStoreId() {
        return masterStoreId;
    }

    public void setMasterStoreId(int masterStoreId) {
        this.masterStoreId = masterStoreId;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public ItemDetailEntity() {

    }

    public ItemDetailEntity(String productId, String brandName, int[] productFlag, int hotBrandFlag) {
        super();
        this.productId = productId;
        this.brandName = brandName;
        this.productFlag = productFlag;
        this.hotBrandFlag = hotBrandFlag;
    }

    public String getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(String supplierId) {
        this.supplierId = supplierId;
    }

    public int getStockStatus() {
        return stockStatus;
    }

    public boolean isInStock() {
        return stockStatus == IN_STOCK_STATUS;
    }

    public void setStockStatus(int stockStatus) {
        this.stockStatus = stockStatus;
    }

    public void setSpecifications(String specifications) {
        this.specifications = specifications;
    }

    public String getSpecifications() {
        return specifications;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setImageUri(String[] imageUri) {
        this.imageUri = imageUri;
    }

    public void setProductFlag(int[] productFlag) {
        this.productFlag = productFlag;
    }

    public void setRatings(int[] ratings) {
        this.ratings = ratings;
    }

    public void setDiscountRate(int discountRate) {
        this.discountRate = discountRate;
    }

    public String getProductId() {

        // A missing id reads as "0"; the image and thumbnail getters and toGenerateOrdersItem use
        // the raw field instead.
        return productId == null ? "0" : productId;
    }

    public String getDescOnline() {

        return descOnline;
    }

    /**
     * 原价
     */
    public BigDecimal getWasPrice() {
        // Returns a new 0.00 on each call when unset, leaving the field null.
        return wasPrice == null ? new BigDecimal("0.00") : wasPrice;
    }

    /**
     * 
     * 原价加上ppat消费税
     * 
     */
    public BigDecimal getWasPriceAndPpatRate() {
        if (wasPrice == null) {
            return new BigDecimal("0.00");
        }

        // eshop 商品
        if (isEshopItem() && ppatRate != null) {
            // Only the PPAT add-on is rounded by MoneyFormat and the original price is added
            // unchanged, e.g. a price of 100 with rate 0.1 gives 100 plus the rounded 10.0.
            return wasPrice.add(MoneyFormat.roundToCheckoutRule(wasPrice.multiply(ppatRate)));
        } else {
            return wasPrice;
        }
    }

    /**
     * 普通商品优惠后的价格
     */
    public BigDecimal getPriceWithTax() {
        return priceWithTax == null ? new BigDecimal("0.00") : priceWithTax;
    }

    /**
     * 
     * 获得带消费税和ppat外加消费税的价格。
     * 
     */
    public BigDecimal getPriceWithTaxAndPpatRate() {
        if (priceWithTax == null) {
            return new BigDecimal("0.00");
        }

        // eshop 商品
        if (isEshopItem() && ppatRate != null) {
            // getPpat applies the same guards, so the result is the discounted price plus exactly
            // the amount getPpat returns.
            return priceWithTax.add(getPpat());
        } else {
            return priceWithTax;
        }
    }

    /**
     * 获得PPAT消费税，不含普通消费税
     */
    public BigDecimal getPpat() {
        if (priceWithTax == null) {
            return new BigDecimal("0.00");
        }

        // eshop 商品
        if (isEshopItem() && ppatRate != null) {
            // For a discounted price of 50 and rate 0.08 this rounds 4.00 by the checkout rule;
            // items of another type get 0.00 even when a rate is set.
            return MoneyFormat.roundToCheckoutRule(priceWithTax.multiply(ppatRate));
        } else {
            return new BigDecimal("0.00");
        }
    }

    public int getInventory() {
        return inventory;
    }

    public String[] getImageUri() {
        // Each stored file name gets the product id and the 600V600 folder prefixed, e.g. id 123
        // and "a.jpg" give "123/large/600V600/a.jpg"; with no names the result is an empty array.
        if (imageUri != null) {// 拼装正确网络地址
            String[] newUri = new String[imageUri.length];
            for (int i = 0; i < imageUri.length; i++) {
                newUri[i] = productId + "/large/600V600/" + imageUri[i];
            }
            return newUri;
        }
        return new String[0];
    }

    public String[] getBigImageUri() {
        if (imageUri != null) {// 拼装正确网络地址
            String[] newUri = new String[imageUri.length];
            for (int i = 0; i < imageUri.length; i++) {
                // Same path building as getImageUri, but with the 1200V1200 folder.
                newUri[i] = productId + "/large/1200V1200/" + imageUri[i];
            }
            return newUri;
        }
        return new String[0];
    }

    public int[] getProductFlag() {
        if (productFlag == null) {
            // The empty array is stored, so later calls return that same instance instead of null.
            productFlag = new int[0];
        }
        return productFlag;
    }

    public int getUpcRating() {
        return 1;
    }

    public int[] getRatings() {
        if (ratings == null) {
            ratings = new int[0];
        }
        return ratings;
    }

    public String getThumbnailUrl() {
        // Joins the raw id with the bare file name kept by setThumbnailUrl, e.g. id 123 and
        // "t.jpg" give "123/small/200V200/t.jpg".
        return productId + "/small/200V200/" + thumbnailUrl;
    }

    public Integer getSalesAmt() {
        // Returns 0 rather than null when unset.
        return salesAmt == null ? 0 : salesAmt;
    }

    public String getBrandName() {
        return brandName == null ? "" : brandName;
    }
    
    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public int getHotBrandFlag() {
        return hotBrandFlag;
    }

    public void setHotBrandFlag(int hotBrandFlag) {
        this.hotBrandFlag = hotBrandFlag;
    }

    public void setWasPrice(BigDecimal wasPrice) {
        this.wasPrice = wasPrice;
    }

    public void setPriceWithTax(BigDecimal priceWithTax) {
        this.priceWithTax = priceWithTax;
    }

    public void setInventory(int inventory) {
        this.inventory = inventory;
    }

    /** 获得折扣率 */
    public Integer getDiscountRate() {
        // The int field is boxed here, so this never returns null.
        return discountRate;
    }

    public void setDiscountRate(Integer rate) {
        // The argument is unboxed, so passing null throws NullPointerException.
        discountRate = rate;
    }

    /** 取得GP促销信息 */
    public List<ItemGpInfo> getGpOffers() {
        // The fresh list is not stored, so adding to it does not change this product.
        return gpOffers ==  null ? new ArrayList<ItemGpInfo>() : gpOffers;
    }

    public void setGpOffers(List<ItemGpInfo> gpOffers) {
        this.gpOffers = gpOffers;
    }

    public int getGpGroupSeq() {
        return gpGroupSeq;
    }

    public GenerateOrdersItem toGenerateOrdersItem(int buyNum) {
        // Passes the raw fields rather than the defaulted getters: Long.parseLong throws
        // NumberFormatException if productId is null or not a number, and priceWithTax and
        // gpOffers are passed even when null.
        return new GenerateOrdersItem(Long.parseLong(productId), descOnline, priceWithTax, buyNum, gpOffers, thumbnailUrl, masterStoreId);
    }

    public void setSalesAmt(Integer salesAmt) {
        this.salesAmt = salesAmt;
    }

    public void setDescOnline(String descOnline) {
        this.descOnline = descOnline;
    }

    /**
     * set upcRating
     * 
     * @param upcRating
     */
    public void setUpcRating(int upcRating) {
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        // Keeps only the text after the last slash, so "x/y/t.jpg" is stored as "t.jpg" and a name
        // without a slash is kept whole; a null argument throws on lastIndexOf.
        int index = thumbnailUrl.lastIndexOf("/");
        if (index == -1) {
            this.thumbnailUrl = thumbnailUrl;
        } else {
            this.thumbnailUrl = thumbnailUrl.substring(index + 1, thumbnailUrl.length());
        }
    }

    /**
     * This is the only kind of item whose prices get PPAT added.
     */
    public boolean isEshopItem() {
        // 1: eshop 商品
        return itemType == 1;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public int getDeliveryFreeFlag() {
        return deliveryFreeFlag;
    }

    public void setDeliveryFreeFlag(int deliveryFreeFlag) {
        this.deliveryFreeFlag = deliveryFreeFlag;
    }

    public BigDecimal getPpatRate() {
        // Stores 0.00 in the field on first read, so after this call the price methods no longer
        // see a null rate and take the PPAT branch for type 1 items, adding a rounded zero.
        if (ppatRate == null) {
            ppatRate = new BigDecimal("0.00");
        }

        return ppatRate;
    }

    public void setPpatRate(BigDecimal ppatRate) {
        this.ppatRate = ppatRate;
    }
}
