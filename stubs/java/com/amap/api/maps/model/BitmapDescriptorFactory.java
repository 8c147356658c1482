/*
 * Stand-in for the AMap SDK (a native map renderer that cannot run on the JVM): it draws no map,
 * it only keeps what the app gives it. Members are those the app calls.
 */
package com.amap.api.maps.model;

import android.view.View;

public class BitmapDescriptorFactory {

    /**
     * The view is kept as is; the SDK draws it into a bitmap.
     */
    public static BitmapDescriptor fromView(View view) {
        return new BitmapDescriptor(view);
    }
}
