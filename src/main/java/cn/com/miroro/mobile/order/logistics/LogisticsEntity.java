/*
 * Holds one order's shipment tracking: the status code, the carrier, the mail number, the last
 * update time and the ordered list of route steps, each a RouteItemEntity.
 */
package cn.com.miroro.mobile.order.logistics;

import java.io.Serializable;
import java.util.List;

/**
 * An order's shipment as LogisticsFetcher reads it from the tracking reply: carrier, mail number,
 * status (1 = delivered) and the route.
 */
public class LogisticsEntity implements Serializable {
	private static final long serialVersionUID = 3920553718112836409L;
	private int status; // 1 已签收
	private String deliveryVendor; // 快递公司
	private String mailId; // 运单号
	/**
	 * Has a setter only; nothing here reads it back. It reads 0 when never set.
	 */
	private long updateTime;
	/**
	 * Stays null until setRouteList is called, so an entity without a route has no list to
	 * iterate.
	 */
	private List<RouteItemEntity> routeList;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getDeliveryVendor() {
		return deliveryVendor;
	}

	public void setDeliveryVendor(String deliveryVendor) {
		this.deliveryVendor = deliveryVendor;
	}

	public String getMailId() {
		return mailId;
	}

	public void setMailId(String mailId) {
		this.mailId = mailId;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public List<RouteItemEntity> getRouteList() {
		return routeList;
	}

	public void setRouteList(List<RouteItemEntity> routeList) {
		this.routeList = routeList;
	}
}
