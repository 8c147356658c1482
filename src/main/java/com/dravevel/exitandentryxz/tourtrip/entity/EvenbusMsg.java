/*
 * Carries a single refresh flag as a message payload; it is false until setRefresh is called.
 */
package com.dravevel.exitandentryxz.tourtrip.entity;

/**
 * eventbus 数据传递
 */
public class EvenbusMsg {

    /**
     * isRefresh : true
     */

    private boolean isRefresh;

    public boolean isRefresh() {
        return isRefresh;
    }

    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }
}
