/*
 * Model for one home-page row: a uiType that HomePageAdapter maps to a view class, a title, a
 * timestamp, a title color and the row's entries.
 */
package cn.com.miroro.mobile.homePage;

import cn.com.miroro.mobile.common.log.Logger;

import java.util.List;

public class HomePageSection {
	private int uiType;
	private String title;
	private long timestamp;

	private int titleColor;

	private List<HomePageEntry> items;

	public HomePageSection(int uiType, String title, Long timestamp, List<HomePageEntry> items) {
		super();
		this.uiType = uiType;
		this.title = title;
		// timestamp arrives as a boxed Long and is unboxed here, so a null argument throws
		// NullPointerException.
		this.timestamp = timestamp;
		this.items = items;
	}

	public HomePageSection() {
		super();
	}

	public int getUiType() {
		return uiType;
	}

	public String getTitle() {
		// A null title reads as an empty string, so callers can test isEmpty without a null check.
		return title == null ? "" : title;
	}

	public List<HomePageEntry> getItems() {
		return items;
	}

	public void setUiType(int uiType) {
		this.uiType = uiType;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setItems(List<HomePageEntry> items) {
		this.items = items;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public int getTitleColor() {
		// Adds full alpha to an RGB value stored without alpha bits. For example, 0x336699 returns
		// 0xff336699.
		return 0xff000000 + titleColor;
	}

	public void setTitleColor(int titleColor) {
		Logger.printWarning("", "=======setTitleColor titleColor is " + titleColor);
		this.titleColor = titleColor;
	}
}
