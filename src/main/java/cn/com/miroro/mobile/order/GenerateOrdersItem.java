/*
 * A serializable value object that carries one product line into order generation: product id,
 * description, tax-inclusive price, PPAT rate, quantity, promotions, thumbnail and store ids. The
 * constructor fills most fields, while ppatRate and storeId stay null until their setters are
 * called. Unlike OrderLine, this class keeps storeId as a String.
 */
package cn.com.miroro.mobile.order;

import cn.com.miroro.mobile.common.entity.ItemGpInfo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class GenerateOrdersItem implements Serializable{
	private static final long serialVersionUID = 690475394581035160L;
	private long productId;				//产品id
	private String descOnline;
	private BigDecimal priceWithTax;		//当前价格
	/**
	 * The constructor never sets this, so it stays null until setPpatRate is called.
	 */
	private BigDecimal ppatRate;//PPAT费率
	private int orderQuantity;				//购买数量
	private List<ItemGpInfo> gpOffers;	//商品参与的促销活动
	private String thumbnailUrl;//产品缩略图
	private int masterStoreId;
	/**
	 * The constructor does not set this, so it is null until setStoreId is called.
	 */
	private String storeId;

	public String getStoreId() {
		return storeId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	/**
	 * The gpOffers reference is stored exactly as passed, and this is the only place it is
	 * assigned because there is no setter.
	 */
	public GenerateOrdersItem(long productId, String descOnline,
			BigDecimal priceWithTax, int orderQuantity, List<ItemGpInfo> gpOffers,
			String thumbnailUrl, int masterStoreId) {
		super();
		this.productId = productId;
		this.descOnline = descOnline;
		this.priceWithTax = priceWithTax;
		this.orderQuantity = orderQuantity;
		this.gpOffers = gpOffers;
		this.thumbnailUrl = thumbnailUrl;
		this.masterStoreId = masterStoreId;
	}
	
	public long getProductId() {
		return productId;
	}
	public void setProductId(long productId) {
		this.productId = productId;
	}
	public String getDescOnline() {
		return descOnline;
	}
	public void setDescOnline(String descOnline) {
		this.descOnline = descOnline;
	}
	public BigDecimal getPriceWithTax() {
		return priceWithTax;
	}

	public void setPriceWithTax(BigDecimal priceWithTax) {
		this.priceWithTax = priceWithTax;
	}

	public int getMasterStoreId() {
		return masterStoreId;
	}
	public void setMasterStoreId(int masterStoreId) {
		this.masterStoreId = masterStoreId;
	}
	public int getOrderQuantity() {
		return orderQuantity;
	}
	public void setOrderQuantity(int orderQuantity) {
		this.orderQuantity = orderQuantity;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	/**
	 * @return the ppatRate
	 */
	public BigDecimal getPpatRate() {
		return ppatRate;
	}

	/**
	 * @param ppatRate the ppatRate to set
	 */
	public void setPpatRate(BigDecimal ppatRate) {
		this.ppatRate = ppatRate;
	}

	/**
	 * Returns the list given to the constructor, which may be null.
	 */
	public List<ItemGpInfo> getGpOffers() {
		return gpOffers;
	}
}
