/*
 * Wraps the app's private SharedPreferences file named spUtils. Utils.init must run first, because
 * getInstance reads the Application from it.
 */
package com.example.tomasyb.baselib.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用的一个SharedPreferences文件
 */
public final class SPUtils {
    private final SharedPreferences sp;

    private SPUtils(SharedPreferences sp) {
        this.sp = sp;
    }

    /**
     * A new wrapper is built on each call, over the same file.
     */
    public static SPUtils getInstance() {
        return new SPUtils(Utils.getApp().getSharedPreferences("spUtils", Context.MODE_PRIVATE));
    }

    public String getString(String key) {
        return sp.getString(key, "");
    }

    public void put(String key, String value) {
        // apply writes the change to disk in the background.
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public void clear() {
        sp.edit().clear().apply();
    }
}
