/*
 * Holds one picker entry; of its names, only the Chinese one is read back.
 */
package cn.com.miroro.mobile.common.widgets;

/**
 * One row of a CityPickerPopup column: a province, city or district with its id and names.
 */
public class CityItem {

	final CityPickerPopup popup;
	private String id;
	private String cnName;
	private String enName;

	public CityItem(CityPickerPopup popup) {
		this.popup = popup;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setCnName(String cnName) {
		this.cnName = cnName;
	}

	public void setEnName(String enName) {
		this.enName = enName;
	}

	/**
	 * The name shown and stored in addresses, the Chinese one.
	 */
	public String getName() {
		return cnName;
	}

	@Override
	public String toString() {
		// Debug form: cnName, then the id in brackets, with a null name printed as null.
		return cnName + "(" + id + ")";
	}
}
