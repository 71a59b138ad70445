/*
 * A single tracking event of a shipment, kept in LogisticsEntity's route list.
 */
package cn.com.miroro.mobile.order.logistics;

import java.io.Serializable;

/**
 * One step of a shipment route: when it happened and what the carrier noted.
 */
public class RouteItemEntity implements Serializable {
	private static final long serialVersionUID = -6812930417503215247L;
	/**
	 * A long that reads 0 when never set.
	 */
	private long time;
	private String note;

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}
}
