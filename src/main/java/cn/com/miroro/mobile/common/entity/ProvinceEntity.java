/*
 * Holds one province with its list of CityEntity children; plain data with getters and setters.
 */
package cn.com.miroro.mobile.common.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 省份, the root of the province/city/district tree. StoreDataLoader and FtzPickUpLoader cache
 * these with Gson, so the field names are the JSON keys of that cache.
 */
public class ProvinceEntity implements Serializable {

    /**
     * Fixed id for Java serialization of the tree.
     */
    private static final long serialVersionUID = 1L;

    /** 省份编号 */
    private String id;

    /** 中文名 */
    private String cnName;

    /** 英文名 */
    private String enName;

    /** 城市 */
    private List<CityEntity> childs = new ArrayList<CityEntity>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCnName() {
        return cnName;
    }

    public void setCnName(String cnName) {
        this.cnName = cnName;
    }

    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    /**
     * Returns the live list. CitySelectProvinceLoadCallback iterates it directly, so a null set
     * through setChilds makes that loop throw.
     */
    public List<CityEntity> getChilds() {
        return childs;
    }

    public void setChilds(List<CityEntity> childs) {
        this.childs = childs;
    }
}
