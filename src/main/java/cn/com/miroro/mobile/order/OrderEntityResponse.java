/*
 * Holds parallel lists of orders and order lines, and groups them into OrderEntity objects.
 * getOrderEntityList attaches to each order every line whose orderId equals that order's id.
 */
package cn.com.miroro.mobile.order;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderEntityResponse implements Serializable {
	private static final long serialVersionUID = -2319439786681036529L;
	private List<Order> orders;
	private List<OrderLine> orderLines;

	public List<Order> getOrders() {
		return orders;
	}

	public void setOrders(List<Order> orders) {
		this.orders = orders;
	}

	public List<OrderLine> getOrderLines() {
		return orderLines;
	}

	public void setOrderLines(List<OrderLine> orderLines) {
		this.orderLines = orderLines;
	}

	public static List<OrderEntity> getOrderEntityList(
			List<Order> orders, List<OrderLine> lines) {
		List<OrderEntity> orderEntities = null;

		// If either list is null or empty, the result is an empty list. For example, two orders
		// with zero lines give no entities at all, not two entities with empty lines.
		if (orders == null || lines == null || orders.size() <= 0
				|| lines.size() <= 0) {
			orderEntities = new ArrayList<OrderEntity>();
			return orderEntities;
		}
		orderEntities = new ArrayList<OrderEntity>();
		for (Order order : orders) {
			OrderEntity entity = new OrderEntity();
			entity.setOrder(order);

			List<OrderLine> orderlines = new ArrayList<OrderLine>();

			// Every line is scanned once per order, and equals is called on each line's orderId,
			// so that id must be non-null. A line that matches no order is dropped.
			for (OrderLine line : lines) {
				if (line.getOrderId().equals(order.getOrderId())) {
					orderlines.add(line);
				}
			}
			entity.setOrderLines(orderlines);
			orderEntities.add(entity);
		}
		return orderEntities;

	}
}
