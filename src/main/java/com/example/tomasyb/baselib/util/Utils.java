/*
 * Holds the Application in a static field; getApp returns null until init has been called.
 */
package com.example.tomasyb.baselib.util;

import android.app.Application;

/**
 * 工具类读取的Application, 在Application.onCreate中初始化
 */
public final class Utils {
    private static Application sApp;

    public static void init(Application app) {
        sApp = app;
    }

    public static Application getApp() {
        return sApp;
    }
}
