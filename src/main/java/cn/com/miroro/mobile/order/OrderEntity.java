/*
 * Pairs one Order header with its OrderLine list, so the header and its lines travel as one
 * serializable object.
 */
package cn.com.miroro.mobile.order;

import java.io.Serializable;
import java.util.List;

/**
 * One order with its lines, as the order list and the order details show it.
 */
public class OrderEntity implements Serializable {
	private static final long serialVersionUID = -4721003558713904417L;
	private Order order;
	/**
	 * Stays null until setOrderLines is called.
	 */
	private List<OrderLine> orderLines;

	public Order getOrder() {
		return order;
	}

	public void setOrder(Order order) {
		this.order = order;
	}

	public List<OrderLine> getOrderLines() {
		return orderLines;
	}

	public void setOrderLines(List<OrderLine> orderLines) {
		this.orderLines = orderLines;
	}
}
