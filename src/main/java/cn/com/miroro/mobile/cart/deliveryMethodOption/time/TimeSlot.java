/*
 * Data holder for one delivery time slot: an id, the label shown in the time column, and a stock
 * count where 0 marks the slot as unavailable.
 */
package cn.com.miroro.mobile.cart.deliveryMethodOption.time;

public class TimeSlot {
	private int id;
	private String label;
	private int stock;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getStock() {
		return stock;
	}

	public void setStock(int stock) {
		this.stock = stock;
	}
}
