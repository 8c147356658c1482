/*
 * Holds a name and a resource code as two plain string properties, each read and written through
 * its own getter and setter.
 */
package com.dravevel.exitandentryxz.me.bean;

public class RegisterResouce {

    private String NAME;
    private String RESOURCE_CODE;

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public String getRESOURCE_CODE() {
        return RESOURCE_CODE;
    }

    public void setRESOURCE_CODE(String RESOURCE_CODE) {
        this.RESOURCE_CODE = RESOURCE_CODE;
    }
}
