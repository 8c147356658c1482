/*
 * Holds one row of a tour listing as plain fields with getters and setters, and has no logic
 * beyond storing the values.
 */
package com.dravevel.exitandentryxz.tourtrip.entity;

public class TourList {

    /**
     * ID : 102
     * LINE_NAME : 七天六夜全景香港（三大乐园+维多利亚港夜）
     * TEAM_NO : BB18MAY100
     * TRAVEL_NAME : 游客
     * TEAM_STATUS : 0
     * CHECK_STATUS : 0
     * ROWNUM_ : 1
     */

    private int ID;
    private String LINE_NAME;
    private String TEAM_NO;
    private String TRAVEL_NAME;
    /**
     * TEAM_STATUS is an int, so an unset field reads 0, the same as the sample value, and the two
     * cannot be told apart.
     */
    private int TEAM_STATUS;
    /**
     * CHECK_STATUS is a String even though the sample shows 0, so checks against it must compare
     * strings, and an unset value is null rather than 0.
     */
    private String CHECK_STATUS;
    /**
     * ROWNUM_ is only stored here, and nothing keeps it in step with the row's position in a list.
     */
    private int ROWNUM_;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getLINE_NAME() {
        return LINE_NAME;
    }

    public void setLINE_NAME(String LINE_NAME) {
        this.LINE_NAME = LINE_NAME;
    }

    public String getTEAM_NO() {
        return TEAM_NO;
    }

    public void setTEAM_NO(String TEAM_NO) {
        this.TEAM_NO = TEAM_NO;
    }

    public String getTRAVEL_NAME() {
        return TRAVEL_NAME;
    }

    public void setTRAVEL_NAME(String TRAVEL_NAME) {
        this.TRAVEL_NAME = TRAVEL_NAME;
    }

    public int getTEAM_STATUS() {
        return TEAM_STATUS;
    }

    public void setTEAM_STATUS(int TEAM_STATUS) {
        this.TEAM_STATUS = TEAM_STATUS;
    }

    public String getCHECK_STATUS() {
        return CHECK_STATUS;
    }

    public void setCHECK_STATUS(String CHECK_STATUS) {
        this.CHECK_STATUS = CHECK_STATUS;
    }

    public int getROWNUM_() {
        return ROWNUM_;
    }

    public void setROWNUM_(int ROWNUM_) {
        this.ROWNUM_ = ROWNUM_;
    }
}
