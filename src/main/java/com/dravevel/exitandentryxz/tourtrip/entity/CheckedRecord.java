/*
 * Holds one check-in record as plain string fields with getters and setters, and has no
 * validation, parsing or conversion of its own.
 */
package com.dravevel.exitandentryxz.tourtrip.entity;

/**
 * 打卡记录
 * <p>
 */

public class CheckedRecord {
    private String REMARK; // 备注
    private String SITE; // 地址
    /**
     * The creation time is kept as text, so sorting or comparing records by time needs parsing
     * outside this class.
     */
    private String CREATED_TIME; // 创建时间
    private String CHECK_NAME;  // 名称    类型
    /**
     * Longitude and latitude are also strings, so turning them into numbers for a map is left to
     * callers, and an unset value stays null.
     */
    private String LONGITUDE; // 经度
    private String ID; // 主键
    private String LATITUDE; // 纬度

    public String getREMARK() {
        return REMARK;
    }

    public void setREMARK(String REMARK) {
        this.REMARK = REMARK;
    }

    public String getSITE() {
        return SITE;
    }

    public void setSITE(String SITE) {
        this.SITE = SITE;
    }

    public String getCREATED_TIME() {
        return CREATED_TIME;
    }

    public void setCREATED_TIME(String CREATED_TIME) {
        this.CREATED_TIME = CREATED_TIME;
    }

    public String getCHECK_NAME() {
        return CHECK_NAME;
    }

    public void setCHECK_NAME(String CHECK_NAME) {
        this.CHECK_NAME = CHECK_NAME;
    }

    public String getLONGITUDE() {
        return LONGITUDE;
    }

    public void setLONGITUDE(String LONGITUDE) {
        this.LONGITUDE = LONGITUDE;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getLATITUDE() {
        return LATITUDE;
    }

    public void setLATITUDE(String LATITUDE) {
        this.LATITUDE = LATITUDE;
    }
}
