/*
 * Represents one row of a product list: either a product backed by an item detail, or a promotion
 * (GP) line backed by a single offer, with the row kind kept in the UI type field. The product
 * constructor starts the purchase count at 1, while the GP constructor leaves the detail null, so
 * detail-based queries return false or 0 for those rows. Public fields hold cart, favourite,
 * checkbox and order state that callers set directly.
 */
package cn.com.miroro.mobile.common.entity;

import java.io.Serializable;
import java.math.BigDecimal;

public class ItemAttributeEntity implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    /** 商品详细 */
	private ItemDetailEntity itemDetailEntity;

    /** 商品 GP优惠信息 */
    private ItemGpInfo itemGPInfo;

	/** 购物车中该商品的购买数量 */
	public int itemCount;

	/** 商品是否已经被加入到左边栏 */
	public boolean isInFavor;

	/** 订单状态 */
	public int orderStatus;

	/** 左边栏中的左框是否已经打对號 */
	public boolean isChecked;

    public String orderId;

    public int rejectCount;

    public String groupTitle;

    public int deliveryQuantity;

    public int returnStatus;

	/**
	 * FTZ账单编辑商品操作时设置
	 */
	public boolean isSelectedInFtzEdit;

    /**
     * Defaults to the product kind; only the GP constructor or the setter changes it, and with the
     * declared view-type count of 2 the valid kinds are 0 and 1.
     */
    private int itemUiType = TYPE_LIST_ITEM;

    /** 商品 */
    public static final int TYPE_LIST_ITEM = 0;
    /** GP行 */
    public static final int TYPE_LIST_GP = 1;

    /** ListView中Item类型数 */
    public static final int ITEM_TYPE_COUNT = 2;

    /**
	 * 初始无参数
	 */
	public ItemAttributeEntity() {

	}

	/**
	 * 初始化定义变量
	 *
	 * @param itemDetailEntity
	 *            商品详细数据
	 */
	public ItemAttributeEntity(ItemDetailEntity itemDetailEntity) {
		super();
		this.itemDetailEntity = itemDetailEntity;
		this.isInFavor = false;
		this.itemCount = 1;
	}

	/**
	 * 构造ItemGPInfo行
	 *
	 * @param itemGPInfo
	 *            GP数据
	 */
	public ItemAttributeEntity(ItemGpInfo itemGPInfo) {
		this.itemGPInfo = itemGPInfo;
        this.itemUiType = TYPE_LIST_GP;
	}

	/**
	 * 取得商品详细
	 *
	 * @return 商品详细数据
	 */
	public ItemDetailEntity getItemDetailEntity() {
		return itemDetailEntity;
	}

    /**
     * 计算GP在此商品上的优惠金额合计
     *
     * @return GP优惠减免合计金额
     */
    public BigDecimal getGpDiscount() {
        // Adds the discount of every offer on the detail, so a product without offers gives zero,
        // e.g. offers of 5 and 3.50 give 8.50; it reads the detail directly, so it needs a row
        // built from a product.
        BigDecimal gpDiscount = BigDecimal.ZERO;
        for (ItemGpInfo gpInfo : itemDetailEntity.getGpOffers()) {
            gpDiscount = gpDiscount.add(gpInfo.getGpDiscount());
        }
        return gpDiscount;
    }

	/**
	 * 取得购买数量
	 *
	 * @return 购买数量
	 */
	public int getItemCount() {
		return itemCount;
	}

	/**
	 * 商品是否超过限购数量
	 */
	public boolean isOverLimit() {
		if (itemDetailEntity != null) {
			return itemDetailEntity.isOverLimit();
		} else {
			return false;
		}
	}

	/**
	 * 获得商品实际可以购买的数量
	 */
	public int getValidBuyCount() {
		if (itemDetailEntity != null) {
			return itemDetailEntity.getOrderQty();
		} else {
			return 0;
		}
	}

	@Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies fields shallowly, so the copy shares the same detail and GP objects
        // with the original.
        ItemAttributeEntity entity = (ItemAttributeEntity) super.clone();
        return entity;
    }

    public ItemGpInfo getItemGPInfo() {
        return itemGPInfo;
    }

    public void setItemGPInfo(ItemGpInfo itemGPInfo) {
        this.itemGPInfo = itemGPInfo;
    }

    public int getItemUiType() {
        return itemUiType;
    }

    public void setItemUiType(int itemUiType) {
        this.itemUiType = itemUiType;
    }

}
