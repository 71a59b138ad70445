/*
 * Row record for the province/city list: type 1 marks a province row and type 2 a city row.
 */
package cn.com.miroro.mobile.store;

public class CityItem {
    final ProvinceCityAdapter adapter;
    public String id, enName, cnName;
    public int type;

    public CityItem(ProvinceCityAdapter adapter, String id, String enName, String cnName, int type) {
        this.adapter = adapter;
        this.id = id;
        this.enName = enName;
        this.cnName = cnName;
        this.type = type;
    }
}
