/*
 * Holds the id and the Chinese and English names of one district, with plain getters and setters.
 */
package cn.com.miroro.mobile.common.entity;

import java.io.Serializable;

/**
 * 区县, the last level of the province/city/district tree that ResponseParser builds.
 */
public class DistrictEntity implements Serializable {

    /**
     * Fixed id for Java serialization of the tree.
     */
    private static final long serialVersionUID = 1L;

    /** 区县编号 */
    private String id;

    /** 中文名 */
    private String cnName;

    /** 英文名 */
    private String enName;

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
}
