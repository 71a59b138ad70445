package cn.com.miroro.mobile.account.address;

import java.io.Serializable;

import cn.com.miroro.mobile.common.util.StringUtil;

/**
 * 收货地址。Field names are the JSON keys of the address list (ResponseParser.parseAddress); Gson
 * writes the same keys when an address is added, updated or cached. address1 is the road (the
 * POI's snippet), address2 the place (the POI's title) and address3 the detail the user types.
 */
public class AddressEntity implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    private String addressId;
    private String province;
    private String city;
    private String district;
    private String deliveryPhone;
    private String deliveryName;
    private String idNumber;
    /** 1 marks the default address. */
    private int isDefault;
    private double latitude;
    private double longitude;
    private boolean isChoosed;
    private boolean outOfRange;
    private String address1;
    private String address2;
    private String address3;

    public String getAddressId() {
        return addressId;
    }

    public void setId(String addressId) {
        this.addressId = addressId;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getDeliveryPhone() {
        return deliveryPhone;
    }

    public void setDeliveryPhone(String deliveryPhone) {
        this.deliveryPhone = deliveryPhone;
    }

    public String getDeliveryName() {
        return deliveryName;
    }

    public void setDeliveryName(String deliveryName) {
        this.deliveryName = deliveryName;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public boolean isDefaultChoosed() {
        return isDefault == 1;
    }

    public void setDefaultChoosed(boolean defaultChoosed) {
        this.isDefault = defaultChoosed ? 1 : 0;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public boolean isChoosed() {
        return isChoosed;
    }

    public void setChoosed(boolean choosed) {
        this.isChoosed = choosed;
    }

    public boolean isOutOfRange() {
        return outOfRange;
    }

    public void setOutOfRange(boolean outOfRange) {
        this.outOfRange = outOfRange;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    /**
     * For text from a POI: null becomes "", and the \u0001 that joins stored address lines (see
     * AddressModel.splitAddressLines) is dropped.
     */
    public void setAddress1WithCheck(String address1) {
        this.address1 = address1 == null ? "" : address1.replace("\u0001", "");
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    /** As setAddress1WithCheck. */
    public void setAddress2WithCheck(String address2) {
        this.address2 = address2 == null ? "" : address2.replace("\u0001", "");
    }

    public String getAddress3() {
        return address3;
    }

    public void setAddress3(String address3) {
        this.address3 = address3;
    }

    /** Province, city, district, place, (road) and detail, e.g. "广东深圳南山A大厦(B路)C室". */
    public String getFullAddress() {
        String road = StringUtil.isBlank(address1) ? "" : "(" + address1 + ")";
        return getRegion() + nonNull(address2) + road + nonNull(address3);
    }

    /** As getFullAddress, without the road. */
    public String getFullAddressWithoutRoad() {
        return getRegion() + nonNull(address2) + nonNull(address3);
    }

    private String getRegion() {
        return nonNull(province) + nonNull(city) + nonNull(district);
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
