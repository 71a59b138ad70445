/*
 * Serializable store record passed between screens in intents. It holds identity, names, address,
 * coordinates, delivery-polygon text and map display state. Coordinates are kept as doubles but
 * returned as strings. getCityId replaces missing values with a fixed id and writes it back into
 * the field. Status, colour, distance and type are not set by the constructor and start at zero or
 * false.
 */
package cn.com.miroro.mobile.store;

import android.text.TextUtils;

import java.io.Serializable;

public class StoreEntity implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 2281453098623524140L;
	private int storeId;
	private int orderStoreId;
	private String categoryTemplateId;
	private String nameCn;
	private String shortNameCn;
	private boolean isInviteAddress;
	private String provinceCn;
	private String cityCn;
	private String addressCn;
	private String area;
	private double longitude;
	private double latitude;
	private String polygon;
	private String telephone;
	private String operateTime;
	private String cityId;
	private boolean isSetted;
	/**
	 * SetDefaultStoreActivity sets this on map taps: 1 for another store, 2 for the default store,
	 * 3 for a store whose delivery area contains the tapped point.
	 */
	private int status;
	private int defaultColor;
	private float distance;
	private int storeType;
	private int defaultStoreFlag;
	/**
	 * The four values meant for storeType. Nothing in this class checks that storeType holds one
	 * of them.
	 */
	public static final int STORE_TYPE_GOLDEN = 0;/*金标*/
	public static final int STORE_TYPE_SILVER = 1;/*银标*/
	public static final int STORE_TYPE_BRONZE = 2;/*铜标*/
	public static final int STORE_TYPE_FTZ = 3;/*自贸区*/
	
	public StoreEntity(){}
	
	/**
	 * Fields not passed here keep their Java defaults: 0 for status, storeType, defaultColor,
	 * defaultStoreFlag and distance, and false for isSetted and isInviteAddress.
	 */
	public StoreEntity(int storeId, int orderStoreId,String categoryTemplateId,
			String cityId, String nameCn, String shortNameCn,
			String provinceCn, String cityCn, String area,
			String addressCn, String operateTime, String telephone,
			double longitude, double latitude,String polygon) {
		super();
		this.storeId = storeId;
		this.orderStoreId = orderStoreId;
		this.categoryTemplateId = categoryTemplateId;
		this.cityId = cityId;
		this.nameCn = nameCn;
		this.shortNameCn = shortNameCn;
		this.provinceCn = provinceCn;
		this.cityCn = cityCn;
		this.area = area;
		this.addressCn = addressCn;
		this.operateTime = operateTime;
		this.telephone = telephone;
		this.longitude = longitude;
		this.latitude = latitude;
		this.polygon = polygon;
	}
	public int getStoreId() {
		return storeId;
	}

	public int getOrderStoreId() {
		return orderStoreId;
	}


	public String getCategoryTemplateId() {
		return categoryTemplateId;
	}

	public void setCategoryTemplateId(String categoryTemplateId) {
		this.categoryTemplateId = categoryTemplateId;
	}

	public void setStoreId(int storeId) {
		this.storeId = storeId;
	}

	public String getNameCn() {
		return nameCn;
	}
	public void setNameCn(String nameCn) {
		this.nameCn = nameCn;
	}
	public String getShortNameCn() {
		return shortNameCn;
	}
	public void setShortNameCn(String shortNameCn) {
		this.shortNameCn = shortNameCn;
	}
	public void setInviteAddress(boolean isInviteAddress) {
		this.isInviteAddress = isInviteAddress;
	}
	public boolean isInviteAddress() {
		return isInviteAddress;
	}
	public String getProvinceCn() {
		return provinceCn;
	}
	public void setProvinceCn(String provinceCn) {
		this.provinceCn = provinceCn;
	}
	public String getCityCn() {
		return cityCn;
	}
	public void setCityCn(String cityCn) {
		this.cityCn = cityCn;
	}
	public String getAddressCn() {
		return addressCn;
	}
	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setAddressCn(String addressCn) {
		this.addressCn = addressCn;
	}
	/**
	 * Returns the double as text, for example "22.5". A coordinate that was never set comes back
	 * as "0.0", never null or empty.
	 */
	public String getLongitude() {
		return String.valueOf(longitude);
	}
	
	public String getLatitude() {
		return String.valueOf(latitude);
	}
	
	public String getPolygon() {
		return polygon;
	}
	public void setPolygon(String polygon) {
		this.polygon = polygon;
	}
	/**
	 * Returns the value it stored, not the previous one.
	 */
	public int setOrderStoreId(int orderStoreId) {
		this.orderStoreId = orderStoreId;
		return orderStoreId;
	}

	public String getOperateTime() {
		return operateTime;
	}

	public void setOperateTime(String operateTime) {
		this.operateTime = operateTime;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public boolean isSetted() {
		return isSetted;
	}

	public void setSetted(boolean isSetted) {
		this.isSetted = isSetted;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getDefaultColor() {
		return defaultColor;
	}

	public void setDefaultColor(int defaultColor) {
		this.defaultColor = defaultColor;
	}

	public float getDistance() {
		return distance;
	}

	public void setDistance(float distance) {
		this.distance = distance;
	}

	/**
	 * Joins the four parts with single spaces. A null part appears as the text "null", so a null
	 * area gives "province city null address".
	 */
	public String getFullStoreAddress(){
		return provinceCn + " " + cityCn + " " + area + " " + addressCn;
	}

	public String getCityId() {
		// A null, empty, "0" or "null" id is replaced with "518000" and stored back, so later
		// reads and serialization see that value.
		if(TextUtils.isEmpty(cityId) || cityId.equals("0") || cityId.equals("null")){
			cityId = "518000";
		}
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public int getStoreType() {
		return storeType;
	}

	public void setStoreType(int storeType) {
		this.storeType = storeType;
	}

	public int getDefaultStoreFlag() {
		return defaultStoreFlag;
	}

	public void setDefaultStoreFlag(int defaultStoreFlag) {
		this.defaultStoreFlag = defaultStoreFlag;
	}
}
