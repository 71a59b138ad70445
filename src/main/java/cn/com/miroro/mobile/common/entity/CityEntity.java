/*
 * Holds one city of the province tree together with its list of districts. It is plain data with
 * getters and setters and no logic, and the fields are the keys of the Gson cache.
 */
package cn.com.miroro.mobile.common.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 城市, with its spellings for the pinyin index and its districts. Stored with Gson inside the
 * cached province lists, so the field names are the JSON keys of that cache.
 */
public class CityEntity implements Serializable {

    /**
     * Fixed, so cities serialized by Java read back as long as their fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    /** 城市编号 */
    private String id;

    /** 中文名 */
    private String cnName;

    /** 英文名 */
    private String enName;

    /** 全拼, e.g. "shanghai" */
    private String fullSpell;

    /** 首字母, e.g. "sh" */
    private String firstSpell;

    /** 区县 */
    private List<DistrictEntity> childs = new ArrayList<DistrictEntity>();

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

    public String getFullSpell() {
        return fullSpell;
    }

    public void setFullSpell(String fullSpell) {
        this.fullSpell = fullSpell;
    }

    public String getFirstSpell() {
        return firstSpell;
    }

    public void setFirstSpell(String firstSpell) {
        this.firstSpell = firstSpell;
    }

    /**
     * Returns the stored list itself, not a copy, so callers' edits change this city. It starts
     * empty, but setChilds can put null in its place.
     */
    public List<DistrictEntity> getChilds() {
        return childs;
    }

    public void setChilds(List<DistrictEntity> childs) {
        this.childs = childs;
    }
}
