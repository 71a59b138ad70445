/*
 * Data holder for one tile in a home-page section: name, prices, target and image names, and a
 * MenuEntity for category tiles. buildImageUrl turns the stored image name into a relative path
 * under "Home/" and the configured home image folder. The price getters replace null with zero.
 */
package cn.com.miroro.mobile.homePage;

import android.content.Context;

import cn.com.miroro.mobile.common.WalmartConfig;
import cn.com.miroro.mobile.item.category.menu.MenuEntity;

import java.math.BigDecimal;

public class HomePageEntry {
	private int pageType;
	private String targetUrl;
	private String imageUrl;
	private BigDecimal price;
	private BigDecimal originalPrice;// 原价
	private String name;
	private int backgroundColor;
	private MenuEntity menuEntity;
	private String subPath;

	
	private BigDecimal salePrice;
	public void setSalePrice(BigDecimal salePrice) {
		this.salePrice = salePrice;
	}
	public HomePageEntry() {
	}

	/**
	 * Builds a category tile from a menu entity. pageType 5 makes the click handler open the
	 * category menu or list, and makes buildImageUrl use the T1 folder.
	 */
	public HomePageEntry(Context context, MenuEntity menuEntity) {
		super();
		this.name = menuEntity.getName();
		this.menuEntity = menuEntity;
		this.pageType = 5;
		this.backgroundColor = 0xffffff;
		this.imageUrl = menuEntity.getImageUri(context);
	}

	public MenuEntity getMenuEntity() {
		return menuEntity;
	}

	public int getPageType() {
		return pageType;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	public String buildImageUrl(Context context) {
		// A null image name yields null instead of a path.
		if (imageUrl == null) {
			return null;
		}
		int position = imageUrl.lastIndexOf("/");
		// 拼装首页图片地址
		if (pageType == 5) {
			return position == -1 ? ("Home/" + WalmartConfig.getInstance(context).getHomeImageUrl() + "/T1" + "/"
					+ imageUrl) : ("Home/" + WalmartConfig.getInstance(context).getHomeImageUrl() + "/T1" + "/" + imageUrl);
		} else {
			return position == -1 ? ("Home/" + WalmartConfig.getInstance(context).getHomeImageUrl() + "/" + subPath
					+ "/" + imageUrl) : ("Home/" + WalmartConfig.getInstance(context).getHomeImageUrl() + "/"
					+ subPath + "/" + imageUrl);
		}
	}

	public BigDecimal getPrice() {
		// A missing price is set to zero on first read and kept, so callers never get null.
		if (price == null) {
			price = new BigDecimal(0);
		}
		return price;
	}

	public BigDecimal getOriginalPrice() {
		if (originalPrice == null) {
			originalPrice = new BigDecimal(0);
		}
		return originalPrice;
	}

	public String getName() {
		return name;
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public void setPageType(int pageType) {
		this.pageType = pageType;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	public void setOriginalPrice(BigDecimal originalPrice) {
		this.originalPrice = originalPrice;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public void setSubPath(String subPath) {
		this.subPath = subPath;
	}
}
