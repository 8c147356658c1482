/*
 * Sets the status bar's look through window flags: a translucent status bar, a solid color drawn
 * by the window, or dark icons for a light background.
 */
package com.example.tomasyb.baselib.util;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

/**
 * 状态栏: 透明, 颜色, 浅色模式
 */
public final class StatusBarUtil {

    public static void setTranslucentForImageView(Activity activity, View needOffsetView) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    public static void setColor(Activity activity, int color, int statusBarAlpha) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }

    public static void setLightMode(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // ORs the light-status-bar flag into the existing visibility flags, so flags already set
        // stay.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
