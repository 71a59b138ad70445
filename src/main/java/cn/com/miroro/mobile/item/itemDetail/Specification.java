/*
 * Immutable name and value pair for one specification row; both are fixed at construction and are
 * kept exactly as passed, null included.
 */
package cn.com.miroro.mobile.item.itemDetail;

/**
 * One line of an item's specifications: its name and its value, both as text.
 */
public class Specification {
	private final String name;
	private final String value;

	public Specification(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
