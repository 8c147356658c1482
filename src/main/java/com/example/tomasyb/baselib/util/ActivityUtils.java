/*
 * Starts an activity from the application context, which needs FLAG_ACTIVITY_NEW_TASK because that
 * context is not an activity.
 */
package com.example.tomasyb.baselib.util;

import android.content.Intent;

public final class ActivityUtils {

    public static void startActivity(Class<?> cls) {
        Intent intent = new Intent(Utils.getApp(), cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Utils.getApp().startActivity(intent);
    }
}
