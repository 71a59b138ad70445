/*
 * Serializable record of one return request for an order, holding identifiers, request type,
 * quantities, amount, timestamps and display data. The status is stored once, in refundStatus, and
 * is read or written under both the refund and return names. The thumbnail is kept as a bare file
 * name and rebuilt into a path under the product id when read.
 */
package cn.com.miroro.mobile.order.returnhistory;

import java.io.Serializable;
import java.math.BigDecimal;

public class ReturnHistoryEntity implements Serializable {
	/**
	 * A fixed value keeps serialized instances readable as long as the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = -3725826533505765321L;

	private String orderId;
	private String upc;
	private String requestNumber;
	private int requestType;
	private int refundStatus;
	private int returnQuantity;
	private int requestQuantity;
	private BigDecimal returnAmount;
	private int returnReason;
	private long requestTime;
	private long requestApproveTime;
	private String productId;
	private String thumbnailUrl;
	private String descOnline;

	public int getRefundStatus() {
		return refundStatus;
	}

	public void setRefundStatus(int refundStatus) {
		this.refundStatus = refundStatus;
	}

	public int getRequestQuantity() {
		return requestQuantity;
	}

	public void setRequestQuantity(int requestQuantity) {
		this.requestQuantity = requestQuantity;
	}

	public String getRequestNumber() {
		return requestNumber;
	}


	public void setRequestType(int requestType) {
		this.requestType = requestType;
	}

	public int getRequestType() {
		return requestType;
	}

	public void setRequestNumber(String requestNumber) {
		this.requestNumber = requestNumber;
	}


	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getUpc() {
		return upc;
	}

	public void setUpc(String upc) {
		this.upc = upc;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public int getReturnQuantity() {
		return returnQuantity;
	}

	public void setReturnQuantity(int returnQuantity) {
		this.returnQuantity = returnQuantity;
	}

	public BigDecimal getReturnAmount() {
		return returnAmount;
	}

	public void setReturnAmount(BigDecimal returnAmount) {
		this.returnAmount = returnAmount;
	}

	public int getReturnReason() {
		return returnReason;
	}

	public void setReturnReason(int returnReason) {
		this.returnReason = returnReason;
	}

	public long getRequesTime() {
		return requestTime;
	}

	public void setRequesTime(long requestTime) {
		this.requestTime = requestTime;
	}

	public long getRequestApproveTime() {
		return requestApproveTime;
	}

	public void setRequestApproveTime(long requestApproveTime) {
		this.requestApproveTime = requestApproveTime;
	}

	/**
	 * This is the same field as getRefundStatus, so setting it under either name changes both.
	 */
	public int getReturnStatus() {
		return refundStatus;
	}

	public void setReturnStatus(int returnStatus) {
		this.refundStatus = returnStatus;
	}

	public String getThumbnailUrl() {
		// String.valueOf turns a null productId into "null". For example, productId "123" and the
		// stored name "a.jpg" give "123/small/200V200/a.jpg".
		return new StringBuilder(String.valueOf(this.productId)).append("/small/200V200/").append(this.thumbnailUrl).toString();
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		// Keeps only the text after the last slash, so "img/p/a.jpg" becomes "a.jpg". A name with
		// no slash is stored unchanged, and a trailing slash leaves an empty name. A null argument
		// throws.
		int index = thumbnailUrl.lastIndexOf("/");
		if (index == -1) {
			this.thumbnailUrl = thumbnailUrl;
		} else {
			this.thumbnailUrl = thumbnailUrl.substring(index + 1, thumbnailUrl.length());
		}
	}

	public String getDescOnline() {
		return descOnline;
	}

	public void setDescOnline(String descOnline) {
		this.descOnline = descOnline;
	}

}
