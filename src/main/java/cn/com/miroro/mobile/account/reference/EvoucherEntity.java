/*
 * Event record that Gson fills from the event-list and default-event replies. It is passed between
 * screens as a Serializable intent extra.
 */
package cn.com.miroro.mobile.account.reference;

import java.io.Serializable;

public class EvoucherEntity implements Serializable {

	public String imagePath;

	public float discount;

	public String ruleUrl;

	public String shortDesc;

	public String eventDesc;

	public String bgImagePath;

	public String eventId;

	public int eventType;

	public String startDate;

	public String endDate;

}
